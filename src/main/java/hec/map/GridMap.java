package hec.map;

/** <p>GridMap is an elevation map which may support a no-data value.</p>
 *
 */
public interface GridMap extends ElevationMap {
  public boolean supportsNoDataValue();
  /**
   * Check supportsNoDataValue before relying on this value.
   */
  public double getNoDataValue();
}
