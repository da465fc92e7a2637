package hec.map;

/** <p>ElevationMap is a map which has a minimum and maximum elevation.</p>
 *
 */
public interface ElevationMap extends MapObjectInterface {
  public float getElevation(WorldPt pt);
  public String  getName();
  /**
   * setMap in ElevationGlyphDataRecord widens the contour range using these two values.
   */
  public double   getMaximumElevation();
  public double   getMinimumElevation();
}
