package hec.map.dlg;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Test;

/**
 * A DLG layer's display settings as the workspace keeps them: written with the map's entry and
 * read back when the workspace opens.
 */
public class DlgGlyphDataRecordTest {

	@Test
	public void saturationAndBrightnessAreKept() throws Exception {
		DlgGlyphDataRecord rec = new DlgGlyphDataRecord();
		rec.setSaturation(0.25);
		rec.setBrightness(0.5);
		StringWriter text = new StringWriter();
		BufferedWriter out = new BufferedWriter(text);
		rec.write(out);
		out.write("GlyphDataRecordEnd");
		out.close();

		DlgGlyphDataRecord read = new DlgGlyphDataRecord();
		read.read(new BufferedReader(new StringReader(text.toString())));
		assertEquals(0.25, read.getSaturation(), 0);
		assertEquals(0.5, read.getBrightness(), 0);
	}
}
