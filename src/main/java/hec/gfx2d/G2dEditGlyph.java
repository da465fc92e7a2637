package hec.gfx2d;

import hec.geometry.LocalPt;

/**
 * A glyph whose points can be picked and moved with the G2dEditAdapter.
 */
public interface G2dEditGlyph
{
	/**
	 * @return true if the pointer is over an editable part of the glyph
	 */
	public boolean pointerOver(LocalPt pt);

	public void mousePressed(LocalPt pt, int modifiers);

	public void selectPt(LocalPt pt, int modifiers);

	public void movePt(LocalPt pt);

	public void objectEditPopupMenu(LocalPt pt, int modifiers);
}
