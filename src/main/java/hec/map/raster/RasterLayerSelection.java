package hec.map.raster;

import hec.map.ColorContourJPanel;
import hec.map.ElevationGlyphDataRecord;
import hec.map.ElevationGlyphOptionJDlg;
import hec.map.JLayerSelection;
import hec.map.JLayerSelectionParent;
import hec.map.MapGlyph;
import hec.map.MapPanel;

import java.awt.BorderLayout;

import javax.swing.JFrame;

/**
 * The Class RasterLayerSelection.
 */
public class RasterLayerSelection extends JLayerSelection
{

    /** The _dialog. */
    ElevationGlyphOptionJDlg _dialog = null;

    /** The _cc panel. */
    ColorContourJPanel _ccPanel = null;

    /**
     * Instantiates a new raster layer selection.
     *
     * @param parent the parent
     * @param parentFrame the parent frame
     * @param mapPanel the map panel
     * @param glyph the glyph
     */
    public RasterLayerSelection(JLayerSelectionParent parent, JFrame parentFrame, MapPanel mapPanel, MapGlyph glyph)
    {
        super(parent, parentFrame, mapPanel, glyph);
        _ccPanel = new ColorContourJPanel();
        // The panel is given a data record only when the glyph already has one.
        if (glyph.getDataRecord() != null) {
            _ccPanel.setDataRecord( (ElevationGlyphDataRecord) glyph.getDataRecord());
        }
        _extraPanel.add(_ccPanel, BorderLayout.WEST);
        addOptionsPopupMenu();
        refresh();
    }

    /**
     * Allow scale adjustment.
     *
     * @return true, if successful
     */
    protected boolean allowScaleAdjustment()
    {
        return true;
    }


    /**
     * Checks for option dialog.
     *
     * @return true, if successful
     */
    public boolean hasOptionDialog()
    {
        return(true);
    }

    /**
     * Refresh.
     */
    public void refresh()
    {
        super.refresh();
        // Guards against refresh running before the constructor has assigned _ccPanel.
        if (_ccPanel != null) {
            _ccPanel.setDataRecord((ElevationGlyphDataRecord) _glyph.getDataRecord());
            _ccPanel.paintScale();
        }
    }

    /**
     * Show option dialog.
     */
    public void showOptionDialog()
    {
        // If no record is set yet, there is nothing to edit, so this only refreshes the panel.
        if((_glyph.getDataRecord() == null) ||
            (!((RasterGlyphDataRecord)_glyph.getDataRecord()).getSet()))
        {
            refresh();
            return;
        }

        // The option dialog works only with a RasterGlyph; any other glyph gets no dialog.
        if ( ! (this._glyph instanceof RasterGlyph) ) {
            return;
        }

        // The dialog is built once and then reused. Later calls only pass it the current copy of
        // the data.
        if(_dialog == null) {
            _dialog = new ElevationGlyphOptionJDlg(this._parentFrame, false, this._mapPanel, (RasterGlyph) this._glyph, (ElevationGlyphDataRecord)_copyOfData, this);
        }
        else {
            _dialog.setGlyphDataRecord((ElevationGlyphDataRecord)_copyOfData);
        }
        _dialog.setVisible(true);


        refresh();
    }

    /**
     * Close option dialog.
     */
    public void closeOptionDialog()
    {
        if(_dialog != null) {
            _dialog.setVisible(false);
        }
    }

}
