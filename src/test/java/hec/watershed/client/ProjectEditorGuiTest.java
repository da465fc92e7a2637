package hec.watershed.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import hec.client.ClientApp;
import hec.gui.CloseDialog;
import hec.map.WorldPt;
import hec.wat.client.HecWat;
import hec.watershed.model.ChannelMod;
import hec.watershed.model.OtherProject;
import hec.watershed.model.Project;
import hec.watershed.model.Study;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.junit.Before;
import org.junit.Test;

import rma.awt.RMADecimalField;

/**
 * The project editors of Watershed Setup in HecWat, started as its main starts it, on a new
 * watershed: what the user enters in a project's panel or in the projects table is saved, and the
 * all-projects editor acts on the project selected in its table.
 * Needs a display (CI runs it under Xvfb).
 */
public class ProjectEditorGuiTest {

	private Study _study;

	@Before
	public void newWatershed() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless());
		WatershedConfigModeGuiTest.startOnNewWatershed();
		_study = (Study)ClientApp.Workspace().getDataListContainer().getDataList("hec.watershed.model.Study").getObjects()[0];
	}

	@Test
	public void otherProjectStreamStationIsSaved() {
		OtherProject project = _study.addOtherProject(new WorldPt(500, 0), "Pump Station", "");
		OtherProjectsPanel panel = (OtherProjectsPanel)ProjectEditorPanelFactory.getPanelForObject(project);
		panel.fillPanel((Project)project);
		((RMADecimalField)labelled(panel, "Stream Station:").getLabelFor()).setValue(1250.5);
		panel.savePanel();
		assertEquals(1250.5, project.getStreamStation(), 0.0);
	}

	/** a new watershed has no streams, so the panel finds no reach for the modification */
	@Test
	public void channelModificationWithoutItsReachIsSaved() {
		ChannelMod mod = _study.addChannelMod(0, 0, 100, 300, "Cut", "");
		ChannelModificationPanel panel = (ChannelModificationPanel)ProjectEditorPanelFactory.getPanelForObject(mod);
		panel.fillPanel(mod);
		panel.m_labelPositionCmb.setSelectedIndex(3);
		panel.savePanel();
		assertEquals(3, mod.getLabelPosition());
		assertEquals(100, mod.getStartStation(), 0.0);
	}

	@Test
	public void otherProjectsTableKeepsTheEditedLabelPosition() {
		OtherProject project = _study.addOtherProject(new WorldPt(500, 0), "Pump Station", "");
		project.setLabelPosition(1);
		OtherProjectsTablePanel panel = new OtherProjectsTablePanel();
		panel.fillPanel();
		// the first of the table's two Label Position columns, chosen as the user chooses it
		panel.m_projectTable.editCellAt(0, 6);
		((JComboBox)((DefaultCellEditor)panel.m_projectTable.getCellEditor()).getComponent()).setSelectedIndex(3);
		panel.savePanel();
		assertEquals(3, project.getLabelPosition());
	}

	@Test
	public void allProjectsEditorAsksToDeleteTheSelectedProject() throws Exception {
		_study.addOtherProject(new WorldPt(500, 0), "Pump Station", "");
		ProjectsListEditor editor = new ProjectsListEditor(HecWat.hecWatFrame(), false);
		editor.fillForm();
		editor.getTabbedPane().setSelectedIndex(5);
		((ProjectTablePanel)editor.getTabbedPane().getSelectedComponent()).m_projectTable.setRowSelectionInterval(0, 0);
		CloseDialog answer = new CloseDialog("Confirm Delete");
		editor.deleteProject();
		answer.join();
		assertTrue(((String)answer._message).endsWith(" Pump Station?"));
	}

	private static JLabel labelled(Container c, String text) {
		for (int i = 0; i < c.getComponentCount(); i++) {
			Component comp = c.getComponent(i);
			if (comp instanceof JLabel && text.equals(((JLabel)comp).getText()))
				return (JLabel)comp;
			if (comp instanceof Container) {
				JLabel label = labelled((Container)comp, text);
				if (label != null)
					return label;
			}
		}
		return null;
	}
}
