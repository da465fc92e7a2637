package hec.supplemental.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeFalse;

import hec.client.ClientApp;
import hec.gui.CloseDialog;
import hec.supplemental.SupplementalRmiWorkspace;
import hec.supplemental.model.ProgramOrderItem;
import hec.wat.client.HecWat;
import hec.watershed.client.WatershedConfigModeGuiTest;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Program Sequence of the watershed client, on a new watershed: a program inserted before
 * others keeps each program's input on the program it named; Programs > Save saves the sequence.
 * Needs a display (CI runs it under Xvfb).
 */
public class ProgramOrderJDialogGuiTest {

	private static ProgramOrderItem program(String name, int index, int input) {
		ProgramOrderItem poi = new ProgramOrderItem(name, "", true, input);
		poi.setIndex(index);
		return poi;
	}

	@Test
	public void insertingAProgramKeepsTheInputsOnTheirPrograms() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless());
		WatershedConfigModeGuiTest.startOnNewWatershed();
		SupplementalRmiWorkspace programs =
			(SupplementalRmiWorkspace)ClientApp.Workspace().getChildWorkspace("supplemental");
		// a program taken out of the sequence earlier, still numbered as it was
		programs.addProgram(ClientApp.app().getAppType(), program("MFP", 1, -1));
		Vector sequence = new Vector();
		sequence.add(program("HFP", 1, -1));
		sequence.add(program("RSS", 2, 1));
		sequence.add(program("RAS", 3, 2));
		final ProgramOrderJDialog dialog = new ProgramOrderJDialog(HecWat.hecWatFrame(), true);
		dialog.fillForm(sequence);

		// Edit > Insert Before with no row selected, then the program picked in Select Program
		Thread user = new Thread() {
			public void run() {
				final SelectSupplementalModelDialog select =
					(SelectSupplementalModelDialog)CloseDialog.showing("Select Program");
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						Component[] fields = select.getContentPane().getComponents();
						for (int i = 0; i < fields.length; i++)
							if (fields[i] instanceof JComboBox)
								((JComboBox)fields[i]).setSelectedIndex(0);
						select.okAction();
					}
				});
			}
		};
		user.start();
		dialog.insertModel();
		user.join();

		assertEquals("MFP", dialog.modelOrder.getCell(0, 1).toString());
		assertEquals("2 HMS", dialog.modelOrder.getCell(2, 2));
		assertEquals("3 ResSim", dialog.modelOrder.getCell(3, 2));
		dialog.dispose();
	}

	@Test
	public void saveInTheProgramsMenuSavesTheSequence() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless());
		WatershedConfigModeGuiTest.startOnNewWatershed();
		Vector sequence = new Vector();
		sequence.add(program("HFP", 1, -1));
		sequence.add(program("RSS", 2, 1));
		ProgramOrderJDialog dialog = new ProgramOrderJDialog(HecWat.hecWatFrame(), true);
		dialog.fillForm(sequence);
		// as an edit of the table does; it enables Save
		dialog.setModified(true);

		CloseDialog answer = new CloseDialog("Confirm Save");
		dialog.saveMenuItem.doClick();
		answer.join();

		Vector saved = ((SupplementalRmiWorkspace)ClientApp.Workspace().getChildWorkspace("supplemental"))
			.getModels(ClientApp.app().getAppType());
		assertEquals(2, saved.size());
		assertEquals("RSS", ((ProgramOrderItem)saved.get(1)).getName());
		dialog.dispose();
	}
}
