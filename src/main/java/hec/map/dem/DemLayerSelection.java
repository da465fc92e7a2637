/*
 * Builds a DEM layer's row in the layer selection panel: a colour contour scale at the west of the
 * extra panel, an options popup and an options dialog. The scale first shows the working copy of
 * the data record, and each refresh points it at the glyph's current record and repaints it.
 * showOptionDialog opens one reusable dialog on the copy, and closeOptionDialog only hides it.
 */
package hec.map.dem;

import hec.map.ColorContourJPanel;
import hec.map.ElevationGlyphDataRecord;
import hec.map.ElevationGlyphOptionJDlg;
import hec.map.JLayerSelection;
import hec.map.JLayerSelectionParent;
import hec.map.MapGlyph;
import hec.map.MapPanel;

import java.awt.BorderLayout;

import javax.swing.JFrame;

/** Shows a DemGlyphDataRecord in a Component
* @see MapGlyph */
public class DemLayerSelection extends JLayerSelection
{
	ElevationGlyphOptionJDlg       _dialog     = null;
	ColorContourJPanel  _ccPanel    = null;
	public DemLayerSelection( JLayerSelectionParent parent
		, JFrame            parentFrame
		, MapPanel          mapPanel
		, MapGlyph          glyph
		)
	{
		super( parent, parentFrame, mapPanel, glyph );
		_ccPanel = new ColorContourJPanel();
		if( _copyOfData != null )
			_ccPanel.setDataRecord( (ElevationGlyphDataRecord)_copyOfData );
		_extraPanel.add( _ccPanel, BorderLayout.WEST );
		addOptionsPopupMenu();

		refresh();
	}

	protected boolean allowScaleAdjustment()
	{
		return true;
	}

	public boolean hasOptionDialog()
	{
		return true;
	}

	/** Updates the component graphics */
	public void refresh()
	{
		super.refresh();

		if( _ccPanel != null )
		{
			_ccPanel.setDataRecord( (ElevationGlyphDataRecord)_glyph.getDataRecord() );
			_ccPanel.paintScale();
		}
	}

	/** Shows the currently defined ElevationGlyphDataRecord in a dialog */
	public void showOptionDialog()
	{
		// The dialog opens only for a DemGlyph whose record exists and reports getSet as true.
		// Later calls hand the existing dialog the current copy instead of building a new one.
		if(_glyph.getDataRecord() != null && ((DemGlyphDataRecord)_glyph.getDataRecord()).getSet())
		{
			if(!(_glyph instanceof DemGlyph))
				return;
			if( _dialog == null )
				_dialog = new ElevationGlyphOptionJDlg( _parentFrame
					, false
					, _mapPanel
					, (DemGlyph )_glyph
					, (ElevationGlyphDataRecord)_copyOfData
					, this
					);
			else
				_dialog.setGlyphDataRecord( (ElevationGlyphDataRecord)_copyOfData );
			_dialog.setVisible( true );
		}
		refresh();
	}
	/** Closes the ElevationGlyphDataRecord Dialog  */
	public void closeOptionDialog()
	{
		if( _dialog != null )
			_dialog.setVisible( false );
	}

}
