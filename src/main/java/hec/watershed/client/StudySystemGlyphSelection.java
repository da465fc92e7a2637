package hec.watershed.client;

import hec.appInterface.AppDaddy;
import hec.map.JLayerSelectionParent;
import hec.map.ManagerGlyphSelection;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.ModeDrawingAttributeSet;

import javax.swing.JFrame;

/**
 * Layer selection row of the study glyph (projects, impact areas and computation points); it
 * follows the "shown" attribute of the mode's "Study" attribute set.
 */
public class StudySystemGlyphSelection extends ManagerGlyphSelection
{
	public StudySystemGlyphSelection(JLayerSelectionParent parent, JFrame parentFrame, MapPanel mapPanel, MapGlyph glyph)
	{
		super(parent, parentFrame, mapPanel, glyph, "Study");
		ModeDrawingAttributeSet modeDas =
			ModeDrawingAttributeSet.getModeAttributeSet(
				AppDaddy.getFrame().getCurrentModule().toString());
		if (modeDas == null)
		{
			System.out.println("StudySystemGlyphSelection: Failed to find the module drawing attribute set");
			_layerShown.setEnabled(false);
			return;
		}
		_modelDas = modeDas.getModelAttributeSet("Study");
		_modelDas.addAttributeChangedListener(this);
	}
}
