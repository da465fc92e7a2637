package hec.hecmath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import org.junit.Test;

/**
 * TimeSeriesMath on small hourly series, one test a family of functions, each checked against
 * values worked out by hand.
 */
public class TimeSeriesMathTest {
    private static final double U = HecMath.UNDEFINED;

    // An hourly series starting 01JAN2000 0100
    private static TimeSeriesMath hourly(double[] values) throws HecMathException {
        TimeSeriesMath tsm = (TimeSeriesMath) HecMath.generateRegularIntervalTimeSeries(
                "01JAN2000 0100", "01JAN2000 " + pad(values.length) + "00", "1HOUR", 0.);
        TimeSeriesContainer tsc = (TimeSeriesContainer) tsm.getData();
        tsc.values = values.clone();
        tsc.type = "INST-VAL";
        tsc.units = "CFS";
        tsc.parameter = "FLOW";
        tsm.setData(tsc);
        return tsm;
    }

    private static String pad(int hour) {
        return (hour < 10 ? "0" : "") + hour;
    }

    private static double[] values(HecMath math) throws HecMathException {
        TimeSeriesContainer tsc = (TimeSeriesContainer) math.getData();
        double[] v = new double[tsc.numberValues];
        System.arraycopy(tsc.values, 0, v, 0, v.length);
        return v;
    }

    @Test
    public void arithmeticKeepsMissingValuesAndMatchesTimes() throws Exception {
        TimeSeriesMath a = hourly(new double[] { 1, 2, 3, U, 5 });
        TimeSeriesMath b = hourly(new double[] { 10, 20, 30, 40, 50 });
        assertEquals(22., values(a.add(b))[1], 1e-9);
        assertEquals(U, values(a.add(b))[3], 0.);
        assertEquals(2.5, values(a.divide(2.))[4], 1e-9);
        assertEquals(U, values(a.sqrt().subtract(100.).sqrt())[0], 0.);
        // a second series shifted an hour has no value at the first time
        assertEquals(U, values(a.add(b.shiftInTime("1HOUR")))[0], 0.);
    }

    @Test
    public void statisticsOfValidValues() throws Exception {
        TimeSeriesMath t = hourly(new double[] { 2, 4, 4, 4, U, 5, 5, 7, 9 });
        assertEquals(5., t.mean(), 1e-9);
        assertEquals(40., t.sum(), 1e-9);
        assertEquals(Math.sqrt(32. / 7.), t.standardDeviation(), 1e-9);
        assertEquals(9., t.max(), 0.);
        assertEquals(8, t.numberValidValues());
        assertEquals(1, t.numberMissingValues());
        // y = 1 + 2x exactly gives the coefficients 1 and 2
        TimeSeriesMath x = hourly(new double[] { 1, 2, 3, 4 });
        TimeSeriesMath y = hourly(new double[] { 3, 5, 7, 9 });
        PairedDataContainer coefs = (PairedDataContainer) y.multipleRegression(
                new HecMath[] { x }, U, U).getData();
        assertEquals(1., coefs.yOrdinates[0][0], 1e-9);
        assertEquals(2., coefs.yOrdinates[0][1], 1e-9);
        // hourly data over two days: each hour of the day averages its two values
        double[] twoDays = new double[48];
        for (int i = 0; i < 48; i++) twoDays[i] = i;
        TimeSeriesMath cycle = (TimeSeriesMath) HecMath.generateRegularIntervalTimeSeries(
                "01JAN2000 0100", "03JAN2000 0000", "1HOUR", 0.);
        TimeSeriesContainer c = (TimeSeriesContainer) cycle.getData();
        c.values = twoDays;
        cycle.setData(c);
        HecMath[] stats = cycle.cyclicAnalysis();
        assertEquals(12., values(stats[0])[0], 1e-9);
        assertEquals(24., values(stats[2])[0], 0.);
        assertEquals(2., values(stats[4])[23], 0.);
        // three hours of one day: only the hours with data are listed
        double[] part = values(hourly(new double[] { 1, 2, 3 }).cyclicAnalysis()[0]);
        assertEquals(3, part.length);
        assertEquals(2., part[1], 1e-9);
    }

    @Test
    public void movingAverages() throws Exception {
        TimeSeriesMath t = hourly(new double[] { 1, 2, 3, 4, 10 });
        double[] centered = values(t.centeredMovingAverage(3, false, false));
        assertEquals(U, centered[0], 0.);
        assertEquals(2., centered[1], 1e-9);
        assertEquals(17. / 3., centered[3], 1e-9);
        double[] forward = values(t.forwardMovingAverage(2));
        assertEquals(U, forward[0], 0.);
        assertEquals(7., forward[4], 1e-9);
        // olympic smoothing of 5 drops 1 and 10 and averages 2, 3, 4
        assertEquals(3., values(t.olympicSmoothing(5, false, false))[2], 1e-9);
    }

    @Test
    public void timeFunctions() throws Exception {
        TimeSeriesMath t = hourly(new double[] { 1, 2, 3, 4, 5 });
        TimeSeriesContainer tsc = (TimeSeriesContainer) t.getData();
        assertEquals(5, tsc.numberValues);
        assertEquals(60, tsc.times[1] - tsc.times[0]);
        // two hour averages of the periods ending 0200, 0400 and 0600: instantaneous values
        // are joined linearly, (2+3)/2 and (3+4)/2 over 0200-0400, and 0000 and 0600 lie outside
        TimeSeriesContainer ave = (TimeSeriesContainer) t.transformTimeSeries("2HOUR", "0MIN",
                "AVE").getData();
        assertEquals(3, ave.numberValues);
        assertEquals(tsc.times[1], ave.times[0]);
        assertEquals("PER-AVER", ave.type);
        assertEquals(U, ave.values[0], 0.);
        assertEquals(3., ave.values[1], 1e-9);
        assertEquals(U, ave.values[2], 0.);
        // period averages ending 0300 and 0400 average to 3.5
        t.setType("PER-AVER");
        assertEquals(3.5, values(t.transformTimeSeries("2HOUR", "0MIN", "AVE"))[1], 1e-9);
        t.setType("INST-VAL");
        assertEquals(tsc.times[0] + 90, ((TimeSeriesContainer) t.shiftInTime("90MIN")
                .getData()).times[0]);
        // values at the half hours between the hourly values
        TimeSeriesContainer half = (TimeSeriesContainer) t.interpolateDataAtRegularInterval(
                "30MIN", "0MIN").getData();
        assertEquals(1.5, half.values[1], 1e-9);
        assertEquals(15., values(t.accumulation())[4], 1e-9);
        assertEquals(1., values(t.successiveDifferences())[2], 1e-9);
        // period totals accumulate to cumulative values, whose differences are totals again
        t.setType("PER-CUM");
        assertEquals("INST-CUM", ((TimeSeriesContainer) t.accumulation().getData()).type);
        assertEquals("PER-CUM", ((TimeSeriesContainer) t.accumulation().successiveDifferences()
                .getData()).type);
        t.setType("INST-VAL");
        // only the values of 0200 through 0300 are kept
        double[] kept = values(t.extractTimeSeriesDataForTimeSpecification("TIME", "0200-0300",
                true, 0, true));
        assertEquals(2, kept.length);
        assertEquals(3., kept[1], 0.);
    }

    @Test
    public void routingAndGageProcessing() throws Exception {
        // K 1 hour, X 0, hourly: C0 = C1 = C2 = 1/3
        double[] out = values(hourly(new double[] { 0, 10, 0, 0 }).muskingumRouting(1, 1., 0.));
        assertEquals(0., out[0], 1e-9);
        assertEquals(10. / 3., out[1], 1e-9);
        assertEquals(10. / 3. + 10. / 9., out[2], 1e-9);
        assertEquals((10. / 3. + 10. / 9.) / 3., out[3], 1e-9);
        // accumulated counts over accumulated operating minutes; a fall of the count is a reset
        TimeSeriesMath gage = hourly(new double[] { 0., 120., 300., 250. });
        HecMath flow = gage.flowAccumulatorGageProcessor(hourly(new double[] { 0., 60., 120., 180. }));
        assertEquals("PER-AVER", ((TimeSeriesContainer) flow.getData()).type);
        assertEquals(U, values(flow)[0], 0.);
        assertEquals(3., values(flow)[2], 1e-9);
        assertEquals(U, values(flow)[3], 0.);
    }

    @Test
    public void dataPairsNamedWithLocationInBPart() throws Exception {
        TimeSeriesMath stage = hourly(new double[] { 1, 2 });
        TimeSeriesContainer tsc = (TimeSeriesContainer) stage.getData();
        tsc.location = "GAGE";
        tsc.parameter = "STAGE";
        stage.setData(tsc);
        PairedDataContainer pairs = (PairedDataContainer) stage.generateDataPairs(
                hourly(new double[] { 10, 20 }), true).getData();
        assertEquals("//GAGE/STAGE-FLOW////", pairs.fullName);
    }

    @Test
    public void ratingTableInterpolation() throws Exception {
        PairedDataContainer pdc = new PairedDataContainer();
        pdc.numberOrdinates = 3;
        pdc.numberCurves = 1;
        pdc.xOrdinates = new double[] { 0., 10., 20. };
        pdc.yOrdinates = new double[][] { { 0., 100., 400. } };
        pdc.xparameter = "STAGE";
        pdc.yparameter = "FLOW";
        pdc.xunits = "FEET";
        pdc.yunits = "CFS";
        pdc.xtype = "UNT";
        pdc.ytype = "UNT";
        PairedDataMath rating = new PairedDataMath();
        rating.setData(pdc);
        TimeSeriesMath stage = hourly(new double[] { 5., 15., 30. });
        double[] flow = values(stage.ratingTableInterpolation(rating));
        assertEquals(50., flow[0], 1e-9);
        assertEquals(250., flow[1], 1e-9);
        assertFalse(stage.isValid(-1));
        // two curves labelled z 1 and 3: at z 2 the curve is their mean; x 20 is the table's end
        pdc.numberCurves = 2;
        pdc.yOrdinates = new double[][] { { 0., 100., 400. }, { 0., 300., 600. } };
        pdc.labelsUsed = true;
        pdc.labels = new String[] { "1", "3" };
        rating.setData(pdc);
        double[] y = values(hourly(new double[] { 5., 20. }).twoVariableRatingTableInterpolation(
                rating, hourly(new double[] { 2., 2. })));
        assertEquals(100., y[0], 1e-9);
        assertEquals(500., y[1], 1e-9);
    }
}
