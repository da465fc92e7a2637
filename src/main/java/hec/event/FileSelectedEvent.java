/*
 * Records which RmiFileChooserField a file selection came from.
 */
package hec.event;

import hec.io.RmiFileChooserField;

public class FileSelectedEvent
{
  private RmiFileChooserField _source;
  public FileSelectedEvent( RmiFileChooserField source)
  {
    _source = source;
  }

  public RmiFileChooserField getSource()
  {
    return _source;
  }
}
