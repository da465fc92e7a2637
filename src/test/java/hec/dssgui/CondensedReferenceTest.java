package hec.dssgui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import hec.heclib.util.HecTime;

import org.junit.Test;

/** The DSS viewer's condensed view of a data set stored in several blocks. */
public class CondensedReferenceTest {

    @Test
    public void condensesBlocksIntoADateRangeAndItsTimeWindow() {
        CondensedReference ref = new CondensedReference();
        ref.addPathname("/A/B/FLOW/01JAN2000/1DAY/OBS/");
        ref.addPathname("/A/B/FLOW/01JAN2001/1DAY/OBS/");
        ref.complete();
        assertEquals("/A/B/FLOW/01JAN2000 - 01JAN2001/1DAY/OBS/", ref.toString());
        assertEquals(2, ref.size());
        HecTime start = new HecTime();
        HecTime end = new HecTime();
        ref.getPathnameTimes(null, start, end);
        assertEquals(new HecTime("01JAN2000 0000").value(), start.value());
        // a daily record's block is a year, so the last block ends at the end of 2001
        assertEquals(new HecTime("31DEC2001 2400").value(), end.value());
    }

    @Test
    public void blockDatesThatAreNotDatesGiveNoTimeWindow() {
        CondensedReference ref = new CondensedReference();
        ref.addPathname("/A/B/STAGE-FLOW///RATING/");
        ref.complete();
        assertEquals("/A/B/STAGE-FLOW///RATING/", ref.toString());
        HecTime start = new HecTime();
        HecTime end = new HecTime();
        ref.getPathnameTimes(null, start, end);
        assertFalse(start.isDefined());
    }
}
