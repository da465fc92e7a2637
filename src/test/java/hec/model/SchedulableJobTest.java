package hec.model;

import static org.junit.Assert.assertEquals;

import hec.script.ScriptJob;

import org.junit.Test;

public class SchedulableJobTest
{
    @Test
    public void aJobRepeatsByTheDayTheSchedulerOffers()
    {
        // the script scheduler's interval list holds the three constants
        ScriptJob job = new ScriptJob("nightly", "nightly.py");
        job.setRecurring(true);
        job.setRecurringAmount(2);
        job.setRecurringInterval(SchedulableJob.DAY_INTERVAL);
        assertEquals(2L * 24 * 60 * 60 * 1000, job.getPeriod());
        job.setRecurringInterval(SchedulableJob.HOUR_INTERVAL);
        assertEquals(2L * 60 * 60 * 1000, job.getPeriod());
    }
}
