package hec.watershed.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import hec.client.ClientApp;
import hec.client.ClientWorkspace;
import hec.csinterface.RmiWorkspace;
import hec.gui.CloseDialog;
import hec.io.Identifier;
import hec.map.MapPanel;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.WorldRegion;
import hec.model.DataListContainer;
import hec.wat.client.HecWat;
import hec.wat.client.HecWatFrame;
import hec.watershed.model.ComputationPoint;
import hec.watershed.model.Condition;
import hec.watershed.model.ConditionDataList;
import hec.watershed.model.ImpactArea;
import hec.watershed.model.OtherProject;
import hec.watershed.model.Study;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

import rma.awt.RmaJCheckBox;
import rma.util.RMAUtil;

/**
 * Watershed Setup in HecWat, started as its main starts it, on a new watershed: a question the
 * user closes by its window button is not taken as Yes, and closing an editor asks to save;
 * opened again, it is unchanged and editable, and discarding changes keeps the saved items.
 * Needs a display (CI runs it under Xvfb).
 */
public class WatershedConfigModeGuiTest {

	private RmiWorkspace _rmiWorkspace;
	private WatershedConfigMode _mode;
	private Study _study;

	@Before
	public void newWatershed() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless());
		_rmiWorkspace = startOnNewWatershed();
		_mode = (WatershedConfigMode)HecWat.hecWatFrame().getModeByClass(WatershedConfigMode.class);
		_study = (Study)ClientApp.Workspace().getDataListContainer().getDataList("hec.watershed.model.Study").getObjects()[0];
	}

	/**
	 * HecWat as its main starts it, then a new watershed "Creek" as File > New Watershed makes it.
	 */
	public static RmiWorkspace startOnNewWatershed() throws Exception {
		HecWat.setHecWatApp(new HecWat(ClientApp.getLoginInfo()));
		HecWat.setHecWatFrame(new HecWatFrame());
		// the new frame takes up an earlier test's watershed: it lets it go, as a close does
		if (ClientApp.Workspace() != null)
			HecWat.hecWatFrame().workspaceClosing();
		HecWat.hecWatFrame().setHecWatApp(HecWat.hecWatApp());
		File dir = File.createTempFile("watershed", "");
		dir.delete();
		dir.mkdirs();
		Identifier id = new Identifier();
		id.setName("Creek");
		RmiWorkspace ws = HecWat.hecWatApp().getAppServer().newWorkspace(HecWat.hecWatApp().getUser(), id, dir.getPath(), 1, 0);
		ClientApp.setWorkspace(new ClientWorkspace(HecWat.hecWatApp(), ws));
		HecWat.hecWatFrame().resetWorkspace();
		return ws;
	}

	@Test
	public void closingTheDeleteQuestionKeepsTheObject() throws Exception {
		WorldRegion square = new WorldRegion();
		square.pts.add(new WorldPt(400, 100));
		square.pts.add(new WorldPt(400, 300));
		square.pts.add(new WorldPt(600, 300));
		ImpactArea area = _study.addImpactArea(square, "North Area", "");
		CloseDialog answer = new CloseDialog("Confirm Deletion");
		_mode.deleteObject(area, "Delete Impact Area");
		answer.join();
		assertTrue(answer._closed);
		assertEquals(area, area.getDataList().getObject("North Area"));
	}

	@Test
	public void closingTheRemoveQuestionKeepsTheProjectInTheConfiguration() throws Exception {
		ConditionDataList conditions = (ConditionDataList)ClientApp.Workspace().getDataListContainer().getDataList("hec.watershed.model.Condition");
		Condition future = (Condition)conditions.newDataObject("Future", "");
		conditions.addNewObject(future);
		_mode.updateConditionList();
		_mode.setSelectedCondition(future);
		OtherProject project = _study.addOtherProject(new WorldPt(500, 0), "Pump Station", "");
		assertTrue(future.hasProject(project));
		CloseDialog answer = new CloseDialog("Confirm Removal");
		_mode.removeProjectFromCondition(project);
		answer.join();
		assertTrue(answer._closed);
		assertTrue(future.hasProject(project));
	}

	@Test
	public void closingTheSaveQuestionKeepsTheWatershedOpen() throws Exception {
		ClientApp.Workspace().setModified(true);
		CloseDialog answer = new CloseDialog("Save changes to Creek?");
		assertFalse(HecWat.hecWatFrame().closeWorkspace());
		answer.join();
		assertTrue(answer._closed);
		assertTrue(_rmiWorkspace.getUsers().contains(HecWat.hecWatApp().getUser()));
	}

	@Test
	public void closingTheChangedDrawingPropertiesAsksToSave() throws Exception {
		Thread user = new Thread() {
			public void run() {
				final JDialog editor = CloseDialog.showing("Drawing Properties Editor");
				if (editor == null)
					return;
				try {
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							RMAUtil.findButtonFromText(RmaJCheckBox.class, "Draw Reservoir Name", editor.getContentPane()).doClick();
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
				new CloseDialog("Drawing Properties Editor");
			}
		};
		user.start();
		CloseDialog answer = new CloseDialog("Data has changed. Save Changes?");
		_mode.displayDrawingPropertiesDialog();
		user.join();
		answer.join();
		assertTrue(answer._closed);
	}

	/** saves the watershed and opens it again as File > Open Watershed does */
	private void reopen() throws Exception {
		_mode.saveConfiguration();
		ClientApp.app().saveWorkspace();
		HecWat.hecWatApp().openWorkspace(_rmiWorkspace.getIdentifier(), true);
	}

	@Test
	public void anOpenedWatershedCanBeEdited() throws Exception {
		reopen();
		assertFalse(_mode._editConfigMenuItem.isSelected());
		_mode.editConfiguration(true);
		assertTrue(_mode._editConfigMenuItem.isSelected());
	}

	@Test
	public void discardingChangesKeepsTheSavedItems() throws Exception {
		_study.addOtherProject(new WorldPt(500, 0), "Pump Station", "");
		_study.addCompPt(new WorldPt(300, 0), false, "Gage", "");
		reopen();
		assertFalse(_mode.isConfigurationModified());
		_mode.editConfiguration(true);
		_mode._study.addOtherProject(new WorldPt(700, 0), "Weir", "");
		CloseDialog answer = new CloseDialog("Configuration has changed. Save Changes?");
		_mode.editConfiguration(false);
		answer.join();
		assertTrue(answer._closed);
		DataListContainer lists = ClientApp.Workspace().getDataListContainer();
		assertNotNull(lists.getDataList("hec.watershed.model.OtherProject").getObject("Pump Station"));
		assertNull(lists.getDataList("hec.watershed.model.OtherProject").getObject("Weir"));
		assertNotNull(lists.getDataList("hec.watershed.model.ComputationPoint").getObject("Gage"));
		assertEquals(1, _mode._conditioncombo.getItemCount());
		assertSame(lists.getDataList("hec.watershed.model.Study").getObjects()[0], _mode._study);
		assertFalse(_mode.isConfigurationModified());
	}

	@Test
	public void lookingUpAMissingStudyKeepsTheOpenStudysProjects() throws Exception {
		_study.addOtherProject(new WorldPt(500, 0), "Pump Station", "");
		DataListContainer lists = ClientApp.Workspace().getDataListContainer();
		assertNull(lists.getDataList("hec.watershed.model.Study").getObject(_study.getId() + 1000));
		assertNotNull(lists.getDataList("hec.watershed.model.OtherProject").getObject("Pump Station"));
	}

	@Test
	public void theDataEditorRefusesATakenName() throws Exception {
		_study.addCompPt(new WorldPt(300, 0), false, "Gage A", "");
		ComputationPoint gage = _study.addCompPt(new WorldPt(600, 0), false, "Gage B", "");
		WatershedDataEditor editor = new WatershedDataEditor(HecWat.hecWatFrame(), false);
		editor.fillForm();
		editor.setEditable(true);
		for (int row = 0; row < editor._table.getRowCount(); row++) {
			if (editor._table.getValueAt(row, 1).equals("Gage B"))
				editor._table.setValueAt("Gage A", row, 1);
		}
		CloseDialog answer = new CloseDialog("Name Conflict");
		assertFalse(editor.saveForm());
		answer.join();
		assertTrue(answer._closed);
		assertEquals("Gage B", gage.getName());
	}

	@Test
	public void theDataEditorRefusingANameKeepsTheOtherRows() throws Exception {
		ComputationPoint gageA = _study.addCompPt(new WorldPt(300, 0), false, "Gage A", "");
		ComputationPoint gageB = _study.addCompPt(new WorldPt(600, 0), false, "Gage B", "");
		WatershedDataEditor editor = new WatershedDataEditor(HecWat.hecWatFrame(), false);
		editor.fillForm();
		editor.setEditable(true);
		for (int row = 0; row < editor._table.getRowCount(); row++) {
			if (editor._table.getValueAt(row, 1).toString().startsWith("Gage"))
				editor._table.setValueAt("Gage C", row, 1);
		}
		CloseDialog answer = new CloseDialog("Name Conflict");
		assertFalse(editor.saveForm());
		answer.join();
		assertEquals("Gage A", gageA.getName());
		assertEquals("Gage B", gageB.getName());
	}

	@Test
	public void aToolTipDoesNotChangeWhatAClickSelects() throws Exception {
		ComputationPoint gage = _study.addCompPt(new WorldPt(500, 200), false, "Gage", "");
		WorldRegion square = new WorldRegion();
		square.pts.add(new WorldPt(400, 100));
		square.pts.add(new WorldPt(400, 300));
		square.pts.add(new WorldPt(600, 300));
		square.pts.add(new WorldPt(600, 100));
		_study.addImpactArea(square, "North Area", "");
		MapPanel map = HecWat.hecWatFrame().getMapPanel();
		map.scale().setViewRect(new Dimension(100, 100));
		map.scale().setRegionExtents(new WorldRect(0, 1000, 1000, 0));
		map.scale().showAll();
		StudySystemGlyph glyph = (StudySystemGlyph)map.findGlyphOfClass(StudySystemGlyph.class.getName());
		WorldPt spot = new WorldPt(500, 200);
		assertEquals("Computation Point: Gage", glyph.getToolTipText(spot, null));
		assertSame(gage, glyph.findObject(spot));
	}
}
