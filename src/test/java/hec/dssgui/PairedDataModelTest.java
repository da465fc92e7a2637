package hec.dssgui;

import static org.junit.Assert.assertEquals;

import hec.io.PairedDataContainer;

import org.junit.Test;

/** Tabulating paired data whose number of curves the user changes. */
public class PairedDataModelTest {

    @Test
    public void addedCurveOfLabelledDataIsNamedWithAnEmptyLabel() {
        PairedDataContainer pdc = new PairedDataContainer();
        pdc.fullName = "/BASIN/DAM/ELEV-STOR///CURVES/";
        pdc.numberOrdinates = 2;
        pdc.numberCurves = 2;
        pdc.xOrdinates = new double[] {100., 200.};
        pdc.yOrdinates = new double[][] {{1., 2.}, {3., 4.}};
        pdc.yparameter = "STOR";
        pdc.labelsUsed = true;
        pdc.labels = new String[] {"WINTER", "SUMMER"};
        PairedDataModel model = new PairedDataModel();
        model.setData(pdc, false);
        model.numberOfPairedCurvesChanged(3);
        assertEquals("STOR SUMMER", model.getColumnName(3));
        assertEquals("STOR ", model.getColumnName(4));
    }
}
