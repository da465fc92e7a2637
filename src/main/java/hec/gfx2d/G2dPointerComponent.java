package hec.gfx2d;

import hec.geometry.LocalPt;

/**
 * A component that the G2dPointerAdapter hands clicks and popup requests to.
 */
public interface G2dPointerComponent
{
	public boolean objectSelect(LocalPt pt, int modifiers);

	public boolean objectPopupMenu(LocalPt pt, int modifiers);
}
