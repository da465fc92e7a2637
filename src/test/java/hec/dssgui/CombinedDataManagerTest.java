package hec.dssgui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hec.heclib.dss.HecDssText;
import hec.heclib.util.HecTime;
import hec.heclib.util.stringContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.io.File;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The viewer's record utilities on DSS files, through its data manager. */
public class CombinedDataManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static final String FLOW = "/BASIN/GAGE/FLOW/01JAN2005/1HOUR/OBS/";
    private static final String RATING = "/BASIN/GAGE/STAGE-FLOW///RATING/";

    private CombinedDataManager open(String name) {
        CombinedDataManager dataManager = new CombinedDataManager(false);
        assertEquals(0, dataManager.setDSSFileName(new File(folder.getRoot(), name).getPath(), false));
        return dataManager;
    }

    private Vector list(String a, String b) {
        Vector v = new Vector();
        v.add(a);
        if (b != null) v.add(b);
        return v;
    }

    private Vector catalog(CombinedDataManager dataManager) {
        Vector v = new Vector();
        dataManager.searchDSSCatalog("", v);
        return v;
    }

    private CombinedDataManager sampleFile(String name) {
        CombinedDataManager dataManager = open(name);
        TimeSeriesContainer tsc = new TimeSeriesContainer();
        tsc.fullName = "/BASIN/GAGE/FLOW//1HOUR/OBS/";
        tsc.numberValues = 4;
        tsc.times = new int[4];
        tsc.values = new double[] {1., 2., 3., 4.};
        HecTime t = new HecTime("01Jan2005", "0100");
        for (int i = 0; i < 4; i++) {
            tsc.times[i] = t.value();
            t.add(60);
        }
        tsc.interval = 60;
        assertEquals(0, dataManager.writeData(tsc));
        PairedDataContainer pdc = new PairedDataContainer();
        pdc.fullName = RATING;
        pdc.xOrdinates = new double[] {1., 2.};
        pdc.yOrdinates = new double[][] {{100., 250.}};
        pdc.numberOrdinates = 2;
        pdc.numberCurves = 1;
        assertEquals(0, dataManager.writeData(pdc));
        return dataManager;
    }

    @Test
    public void renamesDuplicatesDeletesAndRestoresRecords() {
        CombinedDataManager dataManager = sampleFile("a.dss");
        assertEquals(0, dataManager.renameRecords(list(RATING, null), list("/BASIN/GAGE/STAGE-FLOW///NEW/", null)));
        assertEquals(0, dataManager.duplicateRecords(list(FLOW, null), list("/BASIN/COPY/FLOW/01JAN2005/1HOUR/OBS/", null)));
        assertEquals(list("/BASIN/COPY/FLOW/01JAN2005/1HOUR/OBS/", "/BASIN/GAGE/FLOW/01JAN2005/1HOUR/OBS/"),
                new Vector(catalog(dataManager).subList(0, 2)));
        assertTrue(dataManager.recordExists("/BASIN/GAGE/STAGE-FLOW///NEW/"));
        assertFalse(dataManager.recordExists(RATING));

        assertEquals(0, dataManager.delete(list(FLOW, "/BASIN/GAGE/STAGE-FLOW///NEW/")));
        assertEquals(1, catalog(dataManager).size());
        assertEquals(0, dataManager.undoLastDelete());
        assertEquals(3, catalog(dataManager).size());
        assertEquals(0, dataManager.delete(list(FLOW, "/BASIN/GAGE/STAGE-FLOW///NEW/")));
        assertEquals(2, dataManager.zinqir("DELE"));
        Vector deleted = new Vector();
        dataManager.searchDSSPaths("DELETE", deleted);
        assertEquals(2, deleted.size());
        assertEquals(0, dataManager.undelete(list(FLOW, null)));
        assertTrue(dataManager.recordExists(FLOW));
        assertEquals(0, dataManager.undelete(list("ALL", null)));
        assertEquals(3, catalog(dataManager).size());
        assertEquals(0, dataManager.delete(list(FLOW, null)));
        assertEquals(0, dataManager.squeeze());
        assertEquals(0, dataManager.zinqir("DELE"));
        assertEquals(2, catalog(dataManager).size());
    }

    @Test
    public void copiesAndMergesRecordsIntoAnotherFile() {
        CombinedDataManager dataManager = sampleFile("a.dss");
        CombinedDataManager other = open("b.dss");
        assertEquals(0, dataManager.copyRecordsFrom(other, other.DSSFileName(), list(RATING, null)));
        assertEquals(list(RATING, null), catalog(other));
        CombinedDataManager merged = open("c.dss");
        assertTrue(dataManager.copyFile(merged, merged.DSSFileName()) >= 0);
        assertEquals(catalog(dataManager), catalog(merged));
        TimeSeriesContainer tsc = new TimeSeriesContainer();
        assertEquals(0, merged.readData(new DataReference(FLOW, merged.DSSFileName()), tsc));
        assertEquals(4., tsc.values[3], 0.);
    }

    @Test
    public void pairedDataTableIsNamedFromThePathname() {
        CombinedDataManager dataManager = sampleFile("a.dss");
        PairedDataContainer pdc = new PairedDataContainer();
        assertEquals(0, dataManager.readData(new DataReference(RATING, dataManager.DSSFileName()), pdc));
        PairedDataModel model = new PairedDataModel();
        model.setData(pdc, false);
        assertEquals("GAGE-STAGE-FLOW", model.getName());
    }

    @Test
    public void readsTextRecords() {
        CombinedDataManager dataManager = open("a.dss");
        HecDssText text = new HecDssText();
        text.setDSSFileName(dataManager.DSSFileName());
        text.setPathname("/BASIN/GAGE/NOTES///TEXT/");
        stringContainer written = new stringContainer();
        written.string = "Gage installed 2004.";
        assertEquals(0, text.write(written));
        // the viewer shows a text record only when the read returns more than 0
        stringContainer read = new stringContainer();
        assertTrue(dataManager.readTextData(new DataReference("/BASIN/GAGE/NOTES///TEXT/", dataManager.DSSFileName()), read) > 0);
        assertEquals("Gage installed 2004.", read.string);
    }

    @Test
    public void readOnlyFileRefusesWrites() {
        CombinedDataManager dataManager = sampleFile("a.dss");
        String name = dataManager.DSSFileName();
        dataManager.close();
        assertTrue(new File(name).setWritable(false));
        CombinedDataManager readOnly = open("a.dss");
        assertFalse(readOnly.writeAccess());
        assertEquals(1, readOnly.zinqir("READ"));
        assertTrue(readOnly.delete(list(FLOW, null)) != 0);
        assertTrue(readOnly.recordExists(FLOW));
    }
}
