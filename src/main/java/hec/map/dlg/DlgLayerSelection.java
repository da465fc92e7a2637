/*
 * Shows a DLG layer in the layer list with a small color square filled from its record's default
 * color, and opens the option dialog for it. refresh reads the color from _copyOfData and pushes
 * it into the square through setLayerColor. showOptionDialog creates the dialog once and
 * afterwards reloads it from _copyOfData, passing itself so the dialog can hand the applied record
 * back.
 */
package hec.map.dlg;

import hec.map.JLayerSelection;
import hec.map.JLayerSelectionParent;
import hec.map.MapGlyph;
import hec.map.MapPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.beans.PropertyVetoException;

import javax.swing.JFrame;

import symantec.itools.awt.shape.Square;

/**
* DlgLayerSelection is the UI element for a DlgGlyph in the
*  layer selection list, showing the layer's default color
**/
public class DlgLayerSelection extends JLayerSelection {
	DlgGlyphOptionDlg _dialog = null;
	
	public DlgLayerSelection(JLayerSelectionParent parent, JFrame parentFrame, MapPanel mapPanel, MapGlyph glyph) {
		super(parent, parentFrame, mapPanel, glyph);
		
		_layerSquare = new Square();
		// A vetoed property change is swallowed, leaving the square with its previous fill.
		try {_layerSquare.setFillColor(Color.gray);} catch (PropertyVetoException e){}
		try {_layerSquare.setFillMode(true);} catch (PropertyVetoException e){}
		_layerSquare.setBounds(30,35,16,16);
		_extraPanel.add(_layerSquare, BorderLayout.WEST);
		_layerSquare.addMouseListener(_aSymMouse);
		addOptionsPopupMenu();
		refresh();
	}

	protected boolean allowScaleAdjustment(){
		return true;
	}
	
	protected Square _layerSquare;
	protected Color _color = null;
	
	public void setLayerColor(Color color) {
		_color = color;
		
		// the color square may not have been created yet
		if(null==_layerSquare)
			return;
		
		try {_layerSquare.setFillColor(_color);} catch (PropertyVetoException e){}
	}
	
	public Color getLayerColor() {
		return _color;
	}
	
	public boolean hasOptionDialog() {
		return true;
	}
	
	public void showOptionDialog() {
		DlgGlyphOptionDlg dialog = null;

		// Only DlgGlyph layers get a dialog; any other glyph returns with nothing shown.
		if(!(_glyph instanceof DlgGlyph))
			return;
		
		// The first call builds the dialog; later calls reuse it and reload its widgets, dropping
		// unapplied edits. _copyOfData must be a DlgGlyphDataRecord or the cast throws
		// ClassCastException.
		if (_dialog == null) {_dialog = new DlgGlyphOptionDlg(_parentFrame,
			                                                    false,
			                                                    _mapPanel,
			                                                    (DlgGlyph)_glyph,
			                                                    (DlgGlyphDataRecord)_copyOfData,
			                                                    this);}
		else _dialog.setDataRecord((DlgGlyphDataRecord)_copyOfData);
		_dialog.setVisible(true);
		// The dialog is created non-modal, so setVisible returns at once and this refresh uses the
		// record as it was when the dialog opened.
		refresh();
	}
	
	public void closeOptionDialog() {
		if (_dialog!=null)_dialog.setVisible(false);
	}
	
	public void refresh() {
		super.refresh();
		// Nothing to show until a record copy exists; the square keeps its current fill.
		if (_copyOfData==null) return;
		Color color = ((DlgGlyphDataRecord)_copyOfData).getDefaultColor();
		setLayerColor(color);
	}
}
