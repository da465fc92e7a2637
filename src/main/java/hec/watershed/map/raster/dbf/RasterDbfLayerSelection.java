/*
 * Builds the layer-list entry for a raster-DBF glyph, adding a color contour panel to the extra
 * panel plus an options popup. refresh pushes the glyph's current data record into that panel and
 * repaints its scale. The option dialog is created on the first request, for a RasterDbfGlyph
 * whose record is set. It is then reused with the current copy of the data and hidden by
 * closeOptionDialog.
 */
package hec.watershed.map.raster.dbf;

import hec.map.ColorContourJPanel;
import hec.map.ElevationGlyphDataRecord;
import hec.map.ElevationGlyphOptionJDlg;
import hec.map.JLayerSelection;
import hec.map.JLayerSelectionParent;
import hec.map.MapGlyph;
import hec.map.MapPanel;

import java.awt.BorderLayout;

import javax.swing.JFrame;

public class RasterDbfLayerSelection extends JLayerSelection
{
    ElevationGlyphOptionJDlg _dialog = null;
    ColorContourJPanel       _ccPanel = null;

    public RasterDbfLayerSelection(JLayerSelectionParent parent, JFrame parentFrame,
                                   MapPanel mapPanel, MapGlyph glyph)
    {
        super(parent, parentFrame, mapPanel, glyph);

        _ccPanel = new ColorContourJPanel();
        // Without a data record the panel is left unset here; the refresh at the end of the
        // constructor reads the record again.
        if(glyph.getDataRecord() != null)
        {
          _ccPanel.setDataRecord((ElevationGlyphDataRecord)glyph.getDataRecord());
        }
        _extraPanel.add(_ccPanel,BorderLayout.WEST);

        addOptionsPopupMenu();
        refresh();
    }

    protected boolean allowScaleAdjustment(){ return true; }
    public boolean hasOptionDialog(){ return true; }

    public void refresh()
    {
        super.refresh();
        if(_ccPanel != null)
        {
            _ccPanel.setDataRecord((ElevationGlyphDataRecord)_glyph.getDataRecord());
            _ccPanel.paintScale();
        }
    }

    public void showOptionDialog()
    {
        // The dialog opens only when the record exists and is marked set, and refresh runs whether
        // or not it opens.
        if(   (_glyph.getDataRecord() != null)
           && ((ElevationGlyphDataRecord)_glyph.getDataRecord()).getSet() )
        {
            if( !(_glyph instanceof RasterDbfGlyph) ) return;

            if(_dialog == null)
            {
                _dialog = new ElevationGlyphOptionJDlg( _parentFrame, false,
                                                        _mapPanel, (RasterDbfGlyph)_glyph,
                                                        (ElevationGlyphDataRecord)_copyOfData, this );
            }
            else
            {
                _dialog.setGlyphDataRecord((ElevationGlyphDataRecord)_copyOfData);
            }
            _dialog.setVisible(true);
        }
        refresh();
    }

    public void closeOptionDialog()
    {
        if(_dialog != null)
        {
            _dialog.setVisible(false);
        }
    }
}
