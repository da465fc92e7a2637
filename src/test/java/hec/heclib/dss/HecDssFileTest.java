package hec.heclib.dss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hec.heclib.util.HecTime;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.io.File;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HecDssFileTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void writesCatalogsAndReadsBackInsideTimeWindow()
	{
		String file = new File(folder.getRoot(), "new.dss").getPath();

		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.fullName = "/BASIN/GAGE/FLOW//1HOUR/OBS/";
		tsc.numberValues = 24;
		tsc.values = new double[24];
		tsc.times = new int[24];
		HecTime t = new HecTime("01Jan2005", "0100");
		for (int i = 0; i < 24; i++) {
			tsc.times[i] = t.value();
			tsc.values[i] = 10. * i;
			t.add(60);
		}
		tsc.units = "cfs";
		HecTimeSeries ts = new HecTimeSeries();
		ts.setDSSFileName(file);
		assertEquals(0, ts.write(tsc));

		PairedDataContainer pdc = new PairedDataContainer();
		pdc.fullName = "/BASIN/GAGE/STAGE-FLOW///RATING/";
		pdc.xOrdinates = new double[] {1., 2., 3.};
		pdc.yOrdinates = new double[][] {{100., 250., 500.}};
		pdc.numberOrdinates = 3;
		pdc.numberCurves = 1;
		HecPairedData pd = new HecPairedData();
		pd.setDSSFileName(file);
		assertEquals(0, pd.write(pdc));

		HecDSSUtilities utilities = new HecDSSUtilities();
		assertEquals(0, utilities.setDSSFileName(file, true));
		Vector catalog = new Vector();
		assertEquals(2, utilities.searchDSSCatalog("", catalog));
		assertEquals("/BASIN/GAGE/FLOW/01JAN2005/1HOUR/OBS/", catalog.elementAt(0));
		assertEquals(100, utilities.recordType((String)catalog.elementAt(0)));
		assertEquals(200, utilities.recordType("/BASIN/GAGE/STAGE-FLOW///RATING/"));

		HecTimeSeries reader = new HecTimeSeries();
		reader.setDSSFileName(file);
		reader.setPathname((String)catalog.elementAt(0));
		reader.setTimeWindow(new HecTime("01Jan2005", "0600"), new HecTime("01Jan2005", "1000"));
		TimeSeriesContainer read = new TimeSeriesContainer();
		assertEquals(0, reader.read(read, true));
		assertEquals(5, read.numberValues);
		assertEquals(50., read.values[0], 0.);
		assertEquals(90., read.values[4], 0.);
		assertEquals("01Jan2005, 06:00", new HecTime(read.times[0]).toString(4));
		assertEquals(60, read.interval);

		HecPairedData pdReader = new HecPairedData();
		pdReader.setDSSFileName(file);
		pdReader.setPathname("/BASIN/GAGE/STAGE-FLOW///RATING/");
		PairedDataContainer pdRead = new PairedDataContainer();
		assertEquals(0, pdReader.read(pdRead));
		assertEquals(3, pdRead.numberOrdinates);
		assertEquals(250., pdRead.yOrdinates[0][1], 0.);

		// a deleted record can be undone until the file is squeezed
		Vector delete = new Vector();
		delete.addElement("/BASIN/GAGE/STAGE-FLOW///RATING/");
		assertEquals(0, utilities.delete(delete));
		assertFalse(utilities.recordExists("/BASIN/GAGE/STAGE-FLOW///RATING/"));
		assertEquals(0, utilities.undoLastDelete());
		assertTrue(utilities.recordExists("/BASIN/GAGE/STAGE-FLOW///RATING/"));
		assertEquals(0, utilities.delete(delete));
		assertEquals(0, utilities.squeeze());
		assertEquals(0, utilities.undelete(delete));
		assertFalse(utilities.recordExists("/BASIN/GAGE/STAGE-FLOW///RATING/"));
	}
}
