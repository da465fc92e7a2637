// Plain stand-in for a class of another program of the same suite (not part of this code),
// with the members that this code calls: the current time of a simulation run.
package hec.rss.model;

public class RunTime
{
    /** days since the HEC julian base date */
    public int hecJul;
    /** minutes into the day */
    public int hecMin;
    public int year;
}
