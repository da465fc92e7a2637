package hec.model;

import static org.junit.Assert.assertEquals;

import hec.heclib.util.HecTime;

import org.junit.Test;

public class RunTimeWindowTest
{
    @Test
    public void timeStepNamesMatchInAnyCase()
    {
        RunTimeWindow rtw = new RunTimeWindow();
        rtw.setStartTime(new HecTime("02Jun2003", "0100"));
        rtw.setLookbackTime(new HecTime("01Jun2003", "0100"));
        rtw.setEndTime(new HecTime("03Jun2003", "0100"));
        rtw.setTimeStep(" 1Day");
        assertEquals(2, rtw.getNumSteps());
    }
}
