// Plain stand-in for a class of another program of the same suite (not part of this code),
// with the members that this code calls: the zone editor (hec.server.AddRemoveFrame) tells
// its parent frame that zones changed.
package wcds.hfp.server;

public class HfpFrame
{
    public void updateLossZones()
    {
        System.out.println("HfpFrame: loss zones changed");
    }

    public void updateBaseflowZones()
    {
        System.out.println("HfpFrame: baseflow zones changed");
    }
}
