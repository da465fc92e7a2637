package hec.map.transform;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

/**
 * A known point through CoordinateTransform and its native library rmaUtil.
 */
public class CoordinateTransformTest {

	@Test
	public void geographicToUtm() throws Exception {
		// the state plane data files must be present, though UTM does not read them
		File dir = File.createTempFile("stateplane", "");
		dir.delete();
		dir.mkdirs();
		new File(dir, "nad27sp").createNewFile();
		new File(dir, "nad83sp").createNewFile();
		System.setProperty("statePlane.directory", dir.getPath());

		double[] x = {-93.}, y = {45.}, ox = new double[1], oy = new double[1];
		long status = CoordinateTransform.transform(x, y,
			new GeographicCoordinateInfo("Degrees of Arc"), ox, oy,
			new UTMCoordinateInfo(CoordinateTransformConstants.METERS, "WGS 84", 15, 0., 0.));
		assertEquals(0, status);
		// on the central meridian of zone 15: easting 500000, northing 0.9996 times the meridian arc
		assertEquals(500000., ox[0], 0.01);
		assertEquals(4982950.4, oy[0], 0.1);
	}
}
