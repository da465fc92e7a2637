package hec.geometry;

/**
 * A WorldPt with an elevation; the points of a WorldLine3d.
 */
public class WorldPt3d extends WorldPt
{
/**
 * Double.NEGATIVE_INFINITY marks an unset elevation, as for e and n.
 */
public double z = Double.NEGATIVE_INFINITY;

public WorldPt3d()
{
}

}  //WorldPt3d
