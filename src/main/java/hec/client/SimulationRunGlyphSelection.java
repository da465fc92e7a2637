/*
 * A layer panel entry that keeps its "layer shown" checkbox in step with the drawing attribute
 * sets of a run glyph's child glyphs. The constructor registers this object as a listener on each
 * child's attribute set. attributeChanged then clicks the checkbox when the first set is shown or
 * the last shown set is hidden.
 */
package hec.client;

import hec.map.JLayerSelectionParent;
import hec.map.ManagerGlyphSelection;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.ModeDrawingAttributeSet;
import hec.map.ModelDrawingAttributeSet;

import java.awt.Color;
import java.util.Vector;

import javax.swing.JFrame;

/**
 * Creates a GUI panel for the control of the visibility of glyphs
 * associated with a SimulationRun.
 *
 */
public class SimulationRunGlyphSelection extends ManagerGlyphSelection {

	protected Color _color = null;	
	protected Vector _modelDrawingAttribSets = new Vector();
	/**
	 * @param parent Parent dialog
	 * @param parentFrame  Parent frame
	 * @param mapPanel Map panel for the layer glyph list
	 * @param glyph The MapGlyph top node for this class
	 */
	public SimulationRunGlyphSelection(JLayerSelectionParent parent, JFrame parentFrame,
							MapPanel mapPanel, MapGlyph glyph) {
		super(parent,parentFrame, mapPanel, glyph, null);	
		
		ClientApp.app();
		ModeDrawingAttributeSet modeDas 
			= ModeDrawingAttributeSet.getModeAttributeSet(ClientApp.frame().getCurrentMode().toString());
		
		// Without the mode's attribute set the checkbox is disabled and no listeners are added, so
		// attributeChanged never fires for this panel.
		if (modeDas == null) {
			System.out.println("SimulationRunGlyphSelection: Failed to find the module drawing attribute set");
			
			_layerShown.setEnabled(false);
			return;
		}	

		Vector childGlyphs = glyph.glyphVector();

		if (childGlyphs != null)
		{
			for (int i = 0; i < childGlyphs.size(); ++i)
			{
				MapGlyph mapGlyph = (MapGlyph)childGlyphs.elementAt(i);

				ModelDrawingAttributeSet attribSet = mapGlyph.getAttributeSet();
				if (attribSet != null)
				{
					attribSet.addAttributeChangedListener(this);
					_modelDrawingAttribSets.addElement(attribSet);
				}
			}
		}
	}
	
	public void attributeChanged(String model, String attribute, boolean bSet)
	{
		System.out.println("attributeChanged: " + model + " " + attribute + " " + bSet);
		for (int i = 0; i < _modelDrawingAttribSets.size(); ++i)
		{
			ModelDrawingAttributeSet attribSet 
				= (ModelDrawingAttributeSet)_modelDrawingAttribSets.elementAt(i);
				
			if (!model.equals(attribSet.getName()))
				continue;
				
			if (attribute.equals("shown"))
			{
				boolean somethingShown = false;
				
				for (int j = 0; j < _modelDrawingAttribSets.size(); ++j)
					somethingShown 
						= somethingShown 
							|| ((ModelDrawingAttributeSet)_modelDrawingAttribSets.elementAt(j)).isShown();
							
				// If a set was hidden while others are still shown, nothing changes. If a set was
				// shown yet none reports shown, the method also returns.
				if ((!bSet && somethingShown) || (bSet && !somethingShown))
					return;
					
				// doClick acts like a user click, firing the checkbox's listeners, and is called
				// only when the checkbox disagrees with bSet.
				if (!bSet && !somethingShown && bSet != _layerShown.isSelected())
					_layerShown.doClick();
				else if (bSet && somethingShown && bSet != _layerShown.isSelected())
					_layerShown.doClick();
			}
			
			// Only the first attribute set whose name matches the model is handled.
			break;
		}
	}
}
