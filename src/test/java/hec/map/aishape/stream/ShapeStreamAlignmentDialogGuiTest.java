package hec.map.aishape.stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeFalse;

import hec.client.ClientApp;
import hec.csinterface.RmiFileManager;
import hec.gui.CloseDialog;
import hec.io.Identifier;
import hec.map.MapGlyph;
import hec.map.MapIdentifier;
import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.map.aishape.AiShapeArc;
import hec.map.aishape.AiShapeFieldDescriptor;
import hec.map.aishape.AiShapeGlyph;
import hec.map.aishape.AiShapeMap;
import hec.map.aishape.Attribute;
import hec.map.aishape.Field;
import hec.map.streamAlignment.StreamAlignmentGlyph;
import hec.wat.client.HecWat;
import hec.watershed.client.WatershedConfigModeGuiTest;

import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.Test;

import rma.util.RMAUtil;

/**
 * Watershed > Import Stream Alignment: the streams listed for import are named from the shapefile
 * the user picks under Choose Shapefile. Needs a display (CI runs it under Xvfb).
 */
public class ShapeStreamAlignmentDialogGuiTest {

	/** a line shapefile of one stream, its name in the given fields, added as a map layer */
	private static void addShapefile(File dir, String name, String[] fields, String[] values) throws Exception {
		RmiFileManager fm = (RmiFileManager)ClientApp.app().getFileManager().getRemote();
		String user = ClientApp.app().getUser();
		Identifier id = fm.newFile(user, new Identifier(new File(dir, name + ".shp").getPath()));
		Vector descriptors = new Vector();
		Field[] row = new Field[fields.length];
		for (int i = 0; i < fields.length; i++) {
			descriptors.add(new AiShapeFieldDescriptor(fields[i], 'C', 12, 0));
			row[i] = new Field(values[i]);
		}
		WorldLine line = new WorldLine();
		line.pts.add(new WorldPt(0, 100));
		line.pts.add(new WorldPt(100, 0));
		Vector lines = new Vector();
		lines.add(line);
		Vector shapes = new Vector();
		shapes.add(new AiShapeArc(1, lines));
		Vector attributes = new Vector();
		attributes.add(new Attribute(1, row));
		new AiShapeMap(new MapIdentifier(id)).writeData(3, descriptors, shapes, attributes);
		ClientApp.Workspace().addMap(new MapIdentifier(fm.openFile(user, id)));
		HecWat.hecWatFrame().updateWorkspace();
	}

	private static MapGlyph glyph(String name) {
		List glyphs = HecWat.hecWatFrame().getMapPanel().cloneCombinedGlyphList();
		for (int i = 0; i < glyphs.size(); i++) {
			MapGlyph glyph = (MapGlyph)glyphs.get(i);
			if (glyph.getName().endsWith("/" + name + ".shp") || name.equals(glyph.getClass().getName()))
				return glyph;
		}
		return null;
	}

	private static JList list(Container c, int[] count, int which) {
		for (int i = 0; i < c.getComponentCount(); i++) {
			if (c.getComponent(i) instanceof JList && count[0]++ == which)
				return (JList)c.getComponent(i);
			if (c.getComponent(i) instanceof Container) {
				JList found = list((Container)c.getComponent(i), count, which);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	@Test
	public void streamsAreNamedFromTheChosenShapefile() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless());
		WatershedConfigModeGuiTest.startOnNewWatershed();
		final File dir = File.createTempFile("streams", "");
		dir.delete();
		dir.mkdirs();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					addShapefile(dir, "named", new String[] {"NAME", "Stream_ID"}, new String[] {"n1", "Creek A"});
					addShapefile(dir, "plain", new String[] {"RIVER"}, new String[] {"Creek B"});
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		AiShapeGlyph named = (AiShapeGlyph)glyph("named");
		final AiShapeGlyph plain = (AiShapeGlyph)glyph("plain");
		StreamAlignmentGlyph streams = (StreamAlignmentGlyph)glyph(StreamAlignmentGlyph.class.getName());

		ShapeStreamAlignmentDialog dialog = new ShapeStreamAlignmentDialog(HecWat.hecWatFrame(), false, named, streams);
		Thread user = new Thread() {
			public void run() {
				final JDialog chooser = CloseDialog.showing("Choose Shapefile");
				try {
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							RMAUtil.findButtonFromText(JButton.class, "<<", chooser.getContentPane()).doClick();
							list(chooser.getContentPane(), new int[1], 0).setSelectedValue(plain, false);
							RMAUtil.findButtonFromText(JButton.class, ">", chooser.getContentPane()).doClick();
							RMAUtil.findButtonFromText(JButton.class, "OK", chooser.getContentPane()).doClick();
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		user.start();
		dialog.chooseShapefile();
		user.join();
		dialog._model.fillModel();
		assertEquals(1, dialog._model.getRowCount());
		assertEquals("Creek B", dialog._model.getShapeImportNames().get(0).toString().trim());
		dialog.dispose();
	}
}
