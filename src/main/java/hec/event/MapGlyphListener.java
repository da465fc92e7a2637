package hec.event;

import java.util.EventListener;

/**
 * Listener for changes of the glyphs shown on a map.
 */
public interface MapGlyphListener extends EventListener
{
  public void mapGlyphsChanged();
}
