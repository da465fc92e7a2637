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

    @Test
    public void secondStepsCountWholeSteps()
    {
        RunTimeWindow rtw = new RunTimeWindow();
        rtw.setLookbackTime(new HecTime("01Jun2003", "0100"));
        rtw.setStartTime(new HecTime("01Jun2003", "0130"));
        rtw.setEndTime(new HecTime("01Jun2003", "0200"));
        rtw.setTimeStep("90sec");
        assertEquals(40, rtw.getNumSteps());
        assertEquals("01Jun2003 0130", rtw.getTimeStringAtStep(20));
        assertEquals(21, rtw.getStepAtTime(rtw.getTimeAtStep(21)));
    }
}
