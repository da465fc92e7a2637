package hec.dssgui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.io.File;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Tabulating a time series, editing its values and quality, and saving it back to the file. */
public class TimeSeriesDataModelTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void editedValuesAndQualityAreSavedToTheFile() {
        String file = new File(folder.getRoot(), "table.dss").getPath();
        TimeSeriesContainer tsc = new TimeSeriesContainer();
        tsc.fullName = "/BASIN/GAGE/FLOW//1HOUR/OBS/";
        tsc.numberValues = 3;
        tsc.times = new int[3];
        tsc.values = new double[] {10., 20., 30.};
        tsc.quality = new int[3];
        HecTime t = new HecTime("01Jan2005", "0100");
        for (int i = 0; i < 3; i++) {
            tsc.times[i] = t.value();
            t.add(60);
        }
        tsc.interval = 60;
        tsc.units = "CFS";
        tsc.type = "INST-VAL";
        CombinedDataManager dataManager = new CombinedDataManager(false);
        assertEquals(0, dataManager.setDSSFileName(file, false));
        assertEquals(0, dataManager.writeData(tsc));

        DataReference reference = new DataReference("/BASIN/GAGE/FLOW/01JAN2005/1HOUR/OBS/", file);
        TimeSeriesContainer read = new TimeSeriesContainer();
        assertEquals(0, dataManager.readData(reference, read));
        Vector sets = new Vector();
        sets.add(read);
        TimeSeriesDataModel model = new TimeSeriesDataModel();
        model.setData(sets, false, 2);
        model.setEditable(true);
        // columns: ordinate, date and time, value, quality (hex); two header rows (units, type)
        assertEquals(4, model.getColumnCount());
        assertSame(model._doubleRenderer, model.getCellRenderer(null, 3, 2));
        model.setValueAt("25", 3, 2);
        model.setValueAt("0000 0003", 3, 3);
        assertEquals(0, model.updateContainers(new int[1]));
        assertEquals(0, dataManager.writeData(read));

        TimeSeriesContainer saved = new TimeSeriesContainer();
        assertEquals(0, dataManager.readData(reference, saved));
        assertEquals(25., saved.values[1], 0.);
        assertEquals(3, saved.quality[1]);
    }

    /** A time series of the given values an hour apart from 01Jan2005 0100, with quality flags. */
    static TimeSeriesContainer series(int interval, double[] values) {
        TimeSeriesContainer tsc = new TimeSeriesContainer();
        tsc.fullName = "/BASIN/GAGE/FLOW//" + (interval == 0 ? "IR-MONTH" : "1HOUR") + "/OBS/";
        tsc.numberValues = values.length;
        tsc.times = new int[values.length];
        tsc.values = values;
        tsc.quality = new int[values.length];
        HecTime t = new HecTime("01Jan2005", "0100");
        for (int i = 0; i < values.length; i++) {
            tsc.times[i] = t.value();
            t.add(60);
        }
        tsc.interval = interval;
        return tsc;
    }

    static TimeSeriesDataModel table(TimeSeriesContainer tsc) {
        Vector sets = new Vector();
        sets.add(tsc);
        TimeSeriesDataModel model = new TimeSeriesDataModel();
        model.setData(sets, false, 2);
        model.setEditable(true);
        return model;
    }

    @Test
    public void shortHexQualityBeginningWithEightIsStoredAsTyped() {
        TimeSeriesContainer tsc = series(60, new double[] {10., 20., 30.});
        TimeSeriesDataModel model = table(tsc);
        model.setValueAt("80", 3, 3);
        assertEquals(0, model.updateContainers(new int[3]));
        assertEquals(0x80, tsc.quality[1]);
    }

    @Test
    public void deletingSeparateRowsOfAnIrregularSeriesRemovesThoseValues() {
        TimeSeriesContainer tsc = series(0, new double[] {10., 20., 30., 40.});
        TimeSeriesDataModel model = table(tsc);
        // table rows 2 and 4 are the first and third values, below the two header rows
        model.deleteRows(new int[] {2, 4});
        assertEquals(0, model.updateContainers(new int[3]));
        assertEquals(2, tsc.numberValues);
        assertEquals(20., tsc.values[0], 0.);
        assertEquals(40., tsc.values[1], 0.);
    }
}
