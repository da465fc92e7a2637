// Plain stand-in for a class of another program of the same suite (not part of this code),
// with the members that this code calls: a simulation run, computed when run.
package hec.rss.model;

import java.io.Serializable;

public class RssRun implements Runnable, Serializable
{
    /**
     * The compute belongs to the other program.
     */
    public void run()
    {
        throw new UnsupportedOperationException("The reservoir simulation program is not part of this suite");
    }
}
