/*
 * Layer-selection entry for a TIN glyph that allows scale adjustment and offers an options dialog.
 * The dialog is built on the first request and afterwards only reloaded with the current copy of
 * the layer's data. The entry is refreshed each time the dialog is shown.
 */
package hec.map.tin;

import hec.map.JLayerSelection;
import hec.map.JLayerSelectionParent;
import hec.map.MapGlyph;
import hec.map.MapPanel;

import javax.swing.JFrame;

public class TinLayerSelection extends JLayerSelection {

	TinGlyphOptionDlg _dialog=null;

	public TinLayerSelection(JLayerSelectionParent parent,
		JFrame parentFrame, MapPanel mapPanel, MapGlyph glyph) {

		super(parent, parentFrame, mapPanel, glyph);

		addOptionsPopupMenu();
		refresh();
	}
	
	protected boolean allowScaleAdjustment(){
		return true;
	}

	public boolean hasOptionDialog() {
		return true;
	}

	public void showOptionDialog() {

		// safety check in case _glyph holds the wrong kind of object
		if (!(_glyph instanceof TinGlyph)){
			return;
		}
		
		// The dialog is built once; later calls only hand the existing dialog the latest data
		// copy.
		if (_dialog == null) {
			_dialog = new TinGlyphOptionDlg(_parentFrame, false, _mapPanel,
				(TinGlyph)_glyph, (TinGlyphDataRec)_copyOfData, this);
		}
		else {
			_dialog.setDataRecord((TinGlyphDataRec)_copyOfData);
		}

		_dialog.setVisible(true);
		refresh();
	}

	public void closeOptionDialog() {
		if (_dialog != null) {
			_dialog.setVisible(false);
		}
	}
}
