// Stand-in for the maker's hec.appInterface package (absent): a mode (module) of the running
// application's frame, written from its callers.
package hec.appInterface;

import hec.lang.NamedType;
import hec.map.LocalPt;
import hec.map.MapGlyph;

import java.awt.event.ActionListener;

public interface ApplicationModule extends ActionListener
{
	public ToolBarButtonManager getToolBarButtonManager();

	public boolean hasWriteLock(MapGlyph g);

	public boolean objectDoubleClick(NamedType obj, LocalPt pt);

	public boolean objectPopupMenu(NamedType obj, LocalPt pt);
}
