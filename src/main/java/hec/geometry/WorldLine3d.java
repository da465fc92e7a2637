/*
 * Makes inherited point-creating code, such as parseString, build WorldPt3d points.
 */
package hec.geometry;

public class WorldLine3d extends WorldLine
{

public WorldPt newPt()
{
return new WorldPt3d();
}

}  //WorldLine3d
