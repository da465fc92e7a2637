package hec.hecmath;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import hec.dssgui.CombinedDataManager;
import hec.dssgui.DataReference;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.io.File;
import java.io.FileWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The script launcher as its command line runs a Jython script with name=value arguments. */
public class ScriptLauncherTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static final String OBS = "/BASIN/GAGE/FLOW/01JAN2005/1HOUR/OBS/";
    private static final String SCALED = "/BASIN/GAGE/FLOW/01JAN2005/1HOUR/SCALED/";

    private File script(String name, String text) throws Exception {
        File f = new File(folder.getRoot(), name);
        FileWriter w = new FileWriter(f);
        w.write(text);
        w.close();
        return f;
    }

    @Test
    public void scriptReadsComputesAndWritesDssData() throws Exception {
        String dss = new File(folder.getRoot(), "flow.dss").getPath();
        CombinedDataManager dataManager = new CombinedDataManager(false);
        assertEquals(0, dataManager.setDSSFileName(dss, false));
        TimeSeriesContainer tsc = new TimeSeriesContainer();
        tsc.fullName = OBS;
        tsc.numberValues = 3;
        tsc.times = new int[3];
        tsc.values = new double[] {1., 2., 3.};
        HecTime t = new HecTime("01Jan2005", "0100");
        for (int i = 0; i < 3; i++) {
            tsc.times[i] = t.value();
            t.add(60);
        }
        tsc.interval = 60;
        tsc.units = "CFS";
        tsc.type = "INST-VAL";
        assertEquals(0, dataManager.writeData(tsc));

        File py = script("scale.py",
            "# name=Scale\n"
            + "from hec.hecmath import *\n"
            + "f = DSS.open(dssfile)\n"
            + "paths = f.getCatalogedPathnames()\n"
            + "m = f.read(paths[0]).multiply(float(factor))\n"
            + "m.setPathname('" + SCALED + "')\n"
            + "f.write(m)\n");
        ScriptLauncher launcher = new ScriptLauncher(false,
            new String[] {"dssfile=" + dss, py.getPath(), "factor=2.5"});
        assertTrue(launcher.execute());

        TimeSeriesContainer scaled = new TimeSeriesContainer();
        CombinedDataManager reader = new CombinedDataManager(false);
        assertEquals(0, reader.setDSSFileName(dss, true));
        assertEquals(0, reader.readData(new DataReference(SCALED, dss), scaled));
        assertArrayEquals(new double[] {2.5, 5., 7.5}, scaled.values, 1e-9);
    }

    @Test
    public void failingScriptsAndMissingNamesAreReported() throws Exception {
        File py = script("bad.py", "raise ValueError('no data')\n");
        assertFalse(new ScriptLauncher(py.getPath()).execute());
        try {
            new ScriptLauncher(false, new String[] {"out=result.py", "a=1"});
            fail("a name=value argument is no script");
        } catch (IllegalArgumentException e) {
        }
    }
}
