/*
 * Overrides newPt so that this line type produces WorldPt3d points.
 */
package hec.map;

public class WorldLine3d extends WorldLine {
	public WorldPt newPt() {
		return new WorldPt3d();
	}
}
