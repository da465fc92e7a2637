package hec.event;

import java.util.EventObject;

/**
 * Tells that the object selected on a map glyph changed.
 */
public class GlyphSelectionEvent extends EventObject
{
  private Object _selectedObject;

  public GlyphSelectionEvent(Object source, Object selectedObject)
  {
    super(source);
    _selectedObject = selectedObject;
  }

  public Object getSelectedObject()
  {
    return _selectedObject;
  }
}
