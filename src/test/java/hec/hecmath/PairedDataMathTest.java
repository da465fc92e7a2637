package hec.hecmath;

import static org.junit.Assert.assertEquals;

import hec.io.PairedDataContainer;
import hec.io.StreamRatingSeriesContainer;

import org.junit.Test;

public class PairedDataMathTest {
    private static PairedDataMath labelled(String[] labels) throws HecMathException {
        PairedDataContainer pdc = new PairedDataContainer();
        pdc.numberOrdinates = 2;
        pdc.numberCurves = labels.length;
        pdc.xOrdinates = new double[] { 0., 10. };
        pdc.yOrdinates = new double[labels.length][];
        for (int i = 0; i < labels.length; i++) pdc.yOrdinates[i] = new double[] { i, i + 1. };
        pdc.labelsUsed = true;
        pdc.labels = labels;
        pdc.xparameter = "STAGE";
        pdc.yparameter = "FLOW";
        pdc.xunits = "FEET";
        pdc.yunits = "CFS";
        pdc.xtype = "UNT";
        pdc.ytype = "UNT";
        PairedDataMath pdm = new PairedDataMath();
        pdm.setData(pdc);
        return pdm;
    }

    @Test
    public void mergedSelectedCurveKeepsItsLabel() throws Exception {
        PairedDataMath other = labelled(new String[] { "HIGH", "TOP" });
        other.setCurve(1);
        HecMath merged = labelled(new String[] { "LOW" }).mergePairedDataSets(other);
        merged.setCurve("TOP");
        assertEquals(1, merged.getSelectedCurve());
    }

    @Test
    public void streamRatingWithoutVersionReadsBackFromXml() throws Exception {
        String xml = StreamRatingMath.createStreamRatingMath("RIVER", "GAGE", "01JAN2000", "",
                "FEET", "CFS", 0., false).toXMLString();
        StreamRatingSeriesContainer srsc = (StreamRatingSeriesContainer)
                StreamRatingMath.createStreamRatingMathFromXML(xml).getData();
        assertEquals("", srsc.version);
        assertEquals("/RIVER/GAGE/STAGE-FLOW/SERIESINFO/RATING//", srsc.fullName);
    }
}
