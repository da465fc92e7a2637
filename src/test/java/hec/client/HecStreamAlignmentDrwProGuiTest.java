package hec.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeFalse;

import hec.map.streamAlignment.StreamAlignmentDPData;
import hec.watershed.client.WatershedConfigModeGuiTest;

import java.awt.GraphicsEnvironment;

import org.junit.Test;

/**
 * The stream drawing properties of a watershed, one set per map scale: a scale takes the set of
 * the nearest scale at or above it. Needs a display (CI runs it under Xvfb).
 */
public class HecStreamAlignmentDrwProGuiTest {

	private static StreamAlignmentDPData scale(int mapScale, int streamWidth) {
		StreamAlignmentDPData data = new StreamAlignmentDPData(mapScale);
		data.setStreamWidth(streamWidth);
		return data;
	}

	@Test
	public void aScaleTakesTheNearestLargerSet() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless());
		WatershedConfigModeGuiTest.startOnNewWatershed();
		HecStreamAlignmentDrwPro props = new HecStreamAlignmentDrwPro();
		props.getScaleList().clear();
		props.addDPData(scale(-1, 6));
		props.addDPData(scale(100000, 1));
		props.addDPData(scale(24000, 3));
		assertEquals(3, props.getDrawingProperties(20000).getStreamWidth());
		assertEquals(1, props.getDrawingProperties(50000).getStreamWidth());
	}
}
