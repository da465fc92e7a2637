package hec.client;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import hec.gfx2d.DataType;
import hec.gfx2d.DataTypeFactory;

import java.awt.GraphicsEnvironment;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import rma.util.RMAUtil;

/**
 * The line styles editor's window: a Defaults tab edit is saved into its own data type only, however
 * many rows are selected after it. Needs a display (CI runs it under Xvfb).
 */
public class DataTypeEditorGuiTest {
	@Rule
	public TemporaryFolder _tmp = new TemporaryFolder();

	@Test
	public void anEditMarksOnlyItsOwnDataType() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless());
		String home = System.getProperty("user.home");
		System.setProperty("user.home", _tmp.getRoot().getPath());
		try {
			DataTypeFactory.setFactory(new DataTypeFactory() {});
			DataTypeFactory.getFactory().addDataType("Flow", "aflow", "INST-VAL", false, 1);
			DataTypeFactory.getFactory().addDataType("Flow", "bflow", "INST-VAL", false, 1);
			DataTypeFactory.getFactory().addDataType("Flow", "cflow", "INST-VAL", false, 1);
			final DataTypeEditor editor = new DataTypeEditor();
			editor.fillForm();
			final int a = row(editor, "AFLOW"), b = row(editor, "BFLOW"), c = row(editor, "CFLOW");
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					editor._dataTypeTable.setRowSelectionInterval(a, a);
					RMAUtil.findButtonFromText(JCheckBox.class, "Reverse Axis", editor.getContentPane()).doClick();
					editor._dataTypeTable.setRowSelectionInterval(b, b);
					editor._dataTypeTable.setRowSelectionInterval(c, c);
				}
			});
			assertTrue(type(editor, a).isModified());
			assertFalse(type(editor, b).isModified());
			editor.dispose();
		} finally {
			DataTypeFactory.setFactory(null);
			System.setProperty("user.home", home);
		}
	}

	private static int row(DataTypeEditor editor, String name) {
		for (int i = 0; i < editor._dataTypeTable.getRowCount(); i++) {
			if (name.equals(type(editor, i).getName()))
				return i;
		}
		throw new AssertionError(name + " not found");
	}

	private static DataType type(DataTypeEditor editor, int row) {
		return (DataType)editor._dataTypeTable.getValueAt(row, 0);
	}
}
