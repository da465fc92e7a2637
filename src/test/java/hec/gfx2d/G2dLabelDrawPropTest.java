package hec.gfx2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.StringReader;

import org.junit.Test;

/**
 * The title and label styles read from a plot template.
 */
public class G2dLabelDrawPropTest
{
	@Test
	public void aLineThatFailsToParseLeavesTheRestOfTheBlockRead() throws Exception
	{
		BufferedReader r = new BufferedReader(new StringReader(
			"fontSize=large\nspace=7\ndrawBorder=true\nLabel End\nname=after the block\n"));
		G2dLabelDrawProp p = new G2dLabelDrawProp();
		p.readProperties(r, "Label End");
		assertEquals(7, p.space);
		assertTrue(p.drawBorder);
		assertEquals("name=after the block", r.readLine());
	}
}
