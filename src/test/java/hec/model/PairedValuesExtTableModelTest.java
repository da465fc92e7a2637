package hec.model;

import static org.junit.Assert.assertEquals;

import hec.data.ParamDouble;
import hec.data.Parameter;
import hec.data.Units;

import org.junit.Test;

public class PairedValuesExtTableModelTest
{
    @Test
    public void loadedCurvesFillTheRowsAndAClearedCellIsStoredUndefined()
    {
        PairedValuesExt pv = new PairedValuesExt();
        pv.setUnitSystem(Units.ENGLISH_ID);
        pv.setParamXId(Parameter.PARAMID_STAGE);
        pv.setParamYId(Parameter.PARAMID_FLOW);
        pv.addPair(1., new double[] {10., 100.});
        pv.addPair(2., new double[] {20., 200.});
        PairedValuesExtTableModel model = new PairedValuesExtTableModel(
            new String[] {"Stage", "Flow A", "Flow B"}, pv, new boolean[] {true, true, true});
        assertEquals(2., ((ParamDouble) model.getValueAt(1, 0)).getValue(), 0.);
        assertEquals(200., ((ParamDouble) model.getValueAt(1, 2)).getValue(), 0.);

        model.setValueAt("", 1, 2);
        PairedValuesExt stored = new PairedValuesExt();
        model.storeData(stored);
        assertEquals(2, stored.size());
        assertEquals(20., stored.getYValue(1, 0), 0.);
        assertEquals(100., stored.getYValue(0, 1), 0.);
        assertEquals(Double.NEGATIVE_INFINITY, stored.getYValue(1, 1), 0.);
    }
}
