/*
 * Turns mouse events on an edit component into edits on its G2dEditGlyph objects. A button-1 click
 * or a popup-trigger release first looks for the first editable glyph under the pointer and keeps
 * it in _glyph; the click then selects a point on it and the release opens its popup menu. A press
 * goes to every editable glyph, and a drag moves a point on whichever glyph the last search kept.
 */
package hec.gfx2d;

import hec.geometry.LocalPt;

import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Glyph edit adapter implementation
 */
public class G2dEditAdapter extends G2dMouseAdapter {

	G2dEditComponent eComp = null;
	G2dEditGlyph _glyph = null;

	/**
	 * Scratch list rebuilt on each findGlyph call; it holds only the component's editable glyphs.
	 */
	Vector _editableGlyphs = new Vector();

	public G2dEditAdapter(G2dEditComponent c, JPanel comp) {
		super();
		// The panel argument is not kept; all glyph lookups go through eComp.
		eComp = c;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (!pressedButton1(e))
			return;
		LocalPt pt = new LocalPt(e.getX(), e.getY());
		if (!findGlyph(pt))
			return;
		if (_glyph == null)
			return;
		int modifiers = e.getModifiers();
		_glyph.selectPt(pt, modifiers);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (!(e.isPopupTrigger() || pressedButton3(e)))
			return;

		LocalPt pt = new LocalPt(e.getX(), e.getY());
		if (!findGlyph(pt))
			return;
		if (_glyph == null)
			return;


		_glyph.objectEditPopupMenu(pt, e.getModifiers());
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// Unlike click and release, a press does no hit test: every editable glyph receives it and
		// decides for itself.
		if (!pressedButton1(e))
			return;

		LocalPt pt = new LocalPt(e.getX(), e.getY());

		if (eComp != null) {
			int modifiers = e.getModifiers();
			Vector glyphVec = eComp.getGlyphVector();
			int nglyphs = glyphVec.size();
			for (int i = 0; i < nglyphs; i++) {
				G2dGlyph g = (G2dGlyph) glyphVec.elementAt(i);
				if (g instanceof G2dEditGlyph)
					((G2dEditGlyph) g).mousePressed(pt, modifiers);
			}

		}

	}

	@Override
	public void mouseDragged(MouseEvent e) {
		// _glyph is set only by findGlyph, so a drag moves the glyph found by the most recent
		// click or release, not by this press.
		if (_glyph == null)
			return;
		if (pressedButton1(e)) {
			LocalPt pt = new LocalPt(e.getX(), e.getY());
			if (eComp != null) {
				_glyph.movePt(pt);
			}
		}
	}

	@Override
	public void mouseMoved(MouseEvent e) {
	}

	boolean findGlyph(LocalPt pt) {

		if (eComp == null)
			return false;

		Vector glyphVec = eComp.getGlyphVector();
		int nglyphs = glyphVec.size();

		_editableGlyphs.removeAllElements();

		for (int i = 0; i < nglyphs; i++) {
			G2dGlyph g = (G2dGlyph) glyphVec.elementAt(i);
			if (g instanceof G2dEditGlyph)
				_editableGlyphs.add(g);
		}

		if (_editableGlyphs == null || _editableGlyphs.size() < 1)
			return false;

		nglyphs = _editableGlyphs.size();
		_glyph = null;
		for (int i = 0; i < nglyphs; i++) {
			G2dEditGlyph g = (G2dEditGlyph) _editableGlyphs.elementAt(i);
			// The first glyph in vector order that reports the pointer over it wins, so glyphs
			// earlier in the vector take priority where they overlap.
			if (g.pointerOver(pt)) {
				_glyph = g;
				return true;
			}
		}

		_glyph = null;
		return false;
	}
}
