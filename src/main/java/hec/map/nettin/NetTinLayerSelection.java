/*
 * Layer selection row for a net TIN map that adds a color contour scale panel and an elevation
 * options dialog to the generic row. The panel and the dialog both work on the selection's working
 * copy of the glyph data, which must be an ElevationGlyphDataRecord or the casts fail. refresh
 * pushes that copy into the panel and repaints its scale. The dialog is built on first request and
 * then reused, being handed the current copy each time it is shown.
 */
package hec.map.nettin;

import hec.map.ColorContourJPanel;
import hec.map.ElevationGlyph;
import hec.map.ElevationGlyphDataRecord;
import hec.map.ElevationGlyphOptionJDlg;
import hec.map.JLayerSelection;
import hec.map.JLayerSelectionParent;
import hec.map.MapGlyph;
import hec.map.MapPanel;

import javax.swing.JFrame;

/**
  *********************************************************************
  *
  * NetTinLayerSelection.java
  * 
  ********************************************************************
  **/
public class NetTinLayerSelection 
  	extends JLayerSelection
{
  /**
   * Created by the first showOptionDialog call that gets past its checks, then kept for later
   * calls; closeOptionDialog does nothing while it is null.
   */
  ElevationGlyphOptionJDlg _dialog = null;
  ColorContourJPanel _ccPanel = null;

/**
  *********************************************************************
  *
  * NetTinLayerSelection constructor
  * 
  ********************************************************************
  **/
  public NetTinLayerSelection(JLayerSelectionParent parent, 
  	JFrame parentFrame, MapPanel mapPanel, MapGlyph glyph)
  {
    super(parent, parentFrame, mapPanel, glyph);
    // The panel exists only from this line on, which is why refresh checks it for null before
    // using it.
    _ccPanel = new ColorContourJPanel();
    if(_copyOfData != null) {
      _ccPanel.setDataRecord((ElevationGlyphDataRecord)_copyOfData);
    }
     
    // The panel goes on the west side of the inherited extra panel, and the explicit refresh after
    // the popup menu is added paints its first scale.
    _extraPanel.add(_ccPanel, "West");
    addOptionsPopupMenu();
    refresh();
  }

/**
  *********************************************************************
  *
  * allowScaleAdjustment
  * 
  ********************************************************************
  **/
  protected boolean allowScaleAdjustment() {
    return true;
  }
  
/**
  *********************************************************************
  *
  * hasOptionDialog
  * 
  ********************************************************************
  **/
  public boolean hasOptionDialog() {
    return true;
  }

/**
  *********************************************************************
  *
  * refresh
  * 
  ********************************************************************
  **/
  public void refresh() {
    super.refresh();
    if((_ccPanel != null) && (_copyOfData != null)) {
      _ccPanel.setDataRecord((ElevationGlyphDataRecord)_copyOfData);
      _ccPanel.paintScale();
    }
  }
    
/**
  *********************************************************************
  *
  * showOptionDialog
  * 
  ********************************************************************
  **/
  public void showOptionDialog() {
    if(_copyOfData != null) {
      // The dialog opens only when the record's getSet flag is true; a glyph that is not an
      // ElevationGlyph returns at once and skips the refresh below.
      if(((ElevationGlyphDataRecord)_copyOfData).getSet()) {
        if(!(_glyph instanceof ElevationGlyph)) return;
        if(_dialog == null) {
          _dialog = new ElevationGlyphOptionJDlg(_parentFrame, false, _mapPanel,
            (ElevationGlyph)_glyph, (ElevationGlyphDataRecord)_copyOfData, this);
        }
        else {
          // Reusing the dialog keeps one window per selection; the record is set again so it edits
          // the current copy rather than the one it was built with.
          _dialog.setGlyphDataRecord((ElevationGlyphDataRecord)_copyOfData);
        }
        _dialog.setVisible(true);
      }
    }
    refresh();
  }

/**
  *********************************************************************
  *
  * closeOptionDialog
  * 
  ********************************************************************
  **/
  public void closeOptionDialog() {
    if(_dialog != null) _dialog.setVisible(false);
  }
}
