/*
 * Sets up a glyph-selection editor for the "Stream Alignment" layer and ties it to that model's
 * attribute set, found under the mode attribute set of the frame's current module.
 */
package hec.map;

import hec.appInterface.AppDaddy;

import javax.swing.JFrame;

/**
	Class for editing Stream Alignment glyph appearance
*/

public class StreamAlignmentGlyphSelection extends ManagerGlyphSelection
{

  public StreamAlignmentGlyphSelection(JLayerSelectionParent parent, JFrame parentFrame, MapPanel mapPanel, MapGlyph glyph)
  {
    super(parent, parentFrame, mapPanel, glyph, "Stream Alignment");
    ModeDrawingAttributeSet modeDas =
        ModeDrawingAttributeSet.getModeAttributeSet(
            AppDaddy.getFrame().getCurrentModule().toString());
    // With no mode set, _layerShown is disabled and the constructor returns before any listener is
    // registered.
    if (modeDas == null)
    {
      System.out.println("StreamAlignmentGlyphSelection: Failed to find the module drawing attribute set");
      _layerShown.setEnabled(false);
      return;
    }
    _modelDas = modeDas.getModelAttributeSet("Stream Alignment");
    _modelDas.addAttributeChangedListener(this);
  }
}
