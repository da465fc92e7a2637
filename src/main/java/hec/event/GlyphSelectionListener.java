package hec.event;

import java.util.EventListener;

/**
 * Listener for selection changes on a map glyph.
 */
public interface GlyphSelectionListener extends EventListener
{
  public void glyphSelectionChanged(GlyphSelectionEvent event);
}
