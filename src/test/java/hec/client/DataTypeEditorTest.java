package hec.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hec.gfx2d.DataType;
import hec.gfx2d.DataTypeFactory;
import hec.gfx2d.DataTypeProperties;
import hec.gfx2d.G2dLineProperties;

import java.awt.Color;
import java.io.File;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The line styles editor's job as its window runs it: a new data type (File > New Parameter), its
 * Defaults tab saved from the panel (a minimum above the maximum is refused), a line colour,
 * File > Save, and the user file read back by a new factory.
 */
public class DataTypeEditorTest {
	@Rule
	public TemporaryFolder _tmp = new TemporaryFolder();

	@Test
	public void newDataTypeIsSavedAndReadBack() throws Exception {
		String home = System.getProperty("user.home");
		File dir = _tmp.getRoot();
		System.setProperty("user.home", dir.getPath());
		try {
			DataTypeFactory.setFactory(new DataTypeFactory() {});
			DataTypeFactory.getFactory().addDataType("Flow", "myflow", "INST-VAL", false, 2);
			DataType dataType = find(DataTypeFactory.getFactory().getDataTypes(), "MYFLOW");

			DataTypeProperties props = dataType.getProperties();
			props.setHasDefaultMinAxisValue(true);
			props.setHasDefaultMaxAxisValue(true);
			props.setDefaultMinAxisValue(10);
			props.setDefaultMaxAxisValue(5);
			DataTypePanel panel = new DataTypePanel();
			panel.setData(props);
			panel.fillPanel();
			assertFalse(panel.savePanel());
			props.setDefaultMinAxisValue(1);
			panel.fillPanel();
			assertTrue(panel.savePanel());
			((G2dLineProperties) dataType.getG2dLinesList().get(1)).setLineColor(Color.magenta);
			assertTrue(DataTypeFactory.getFactory().writeFile());

			DataTypeFactory.setFactory(new DataTypeFactory() {});
			DataType read = find(DataTypeFactory.getFactory().getDataTypes(), "MYFLOW");
			assertEquals("FLOW", read.getParameter());
			assertEquals(2, read.getG2dLinesList().size());
			assertEquals(Color.magenta, ((G2dLineProperties) read.getG2dLinesList().get(1)).getLineColor());
			assertEquals(1.0, read.getDefaultMinAxisValue(), 0);
			assertEquals(5.0, read.getDefaultMaxAxisValue(), 0);
		} finally {
			DataTypeFactory.setFactory(null);
			System.setProperty("user.home", home);
		}
	}

	private static DataType find(Vector dataTypes, String name) {
		for (int i = 0; i < dataTypes.size(); i++) {
			if (name.equals(((DataType) dataTypes.get(i)).getName()))
				return (DataType) dataTypes.get(i);
		}
		throw new AssertionError(name + " not found");
	}
}
