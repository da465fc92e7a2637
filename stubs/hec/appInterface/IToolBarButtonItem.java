// Stand-in for the maker's hec.appInterface package (absent): one tool bar button of a map
// layer, written from its callers.
package hec.appInterface;

import hec.io.Identifier;

public interface IToolBarButtonItem
{
	public String getName();

	public String getAttributeName();

	public Identifier getGlyphId();

	public Identifier getChildGlyphId();

	public String getToolTipText();

	public String getSelectedIconName();

	public String getUnselectedIconName();
}
