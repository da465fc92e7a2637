/*
 * Contract for map glyphs that supply elevations: their range, the value under a pixel, region
 * statistics, a shared data record and scale limits.
 */
package hec.map;

import java.awt.Graphics;

public interface ElevationGlyph {
  public String     getName();
  public GlyphDataRecord getDataRecord();
  public void       setDataRecord(GlyphDataRecord gdr);
  public double     getMaximumElevation();
  public double     getMinimumElevation();
  /**
   * x and y are canvas pixels, as ElevationAdapter passes them from mouse events.
   */
  public float      getElevationAt(int x, int y);
  public void       drawElevationStats(Graphics gfx, LocalRegion currentRegion);

  public void              setMinimumScale(int minScale);
  public void              setMaximumScale(int maxScale);
  public int              getMinimumScale();
  public int              getMaximumScale();
}
