/*
 * Layer-selection entry for a manager glyph that shows a gray square swatch and keeps its shown
 * toggle in step with the glyph's drawing attribute set. The set is taken from the glyph at
 * construction. refresh copies its shown flag onto _layerShown, and attributeChanged does the same
 * when the named model reports a shown change. Its option dialog, if any, is the attribute set's
 * draw-properties dialog.
 */
package hec.map;

import hec.event.AttributeChangedListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.beans.PropertyVetoException;

import javax.swing.JFrame;

import symantec.itools.awt.shape.Square;

public class ManagerGlyphSelection extends JLayerSelection implements AttributeChangedListener
{
	protected Square _layerSquare;
	protected Color _color = null;	
	protected ModelDrawingAttributeSet _modelDas;
	
	String _attributeName;
	
	/**
	 * refresh runs last because it reads _modelDas, which must be assigned first.
	 */
	public ManagerGlyphSelection(JLayerSelectionParent parent, JFrame parentFrame, MapPanel mapPanel, MapGlyph glyph, String attributeName)
	{
		super(parent, parentFrame, mapPanel, glyph);
		
		_layerSquare = new Square();
		// A vetoed fill color or fill mode is ignored and the square keeps its earlier setting.
		try
		{
			_layerSquare.setFillColor(Color.gray);
		}
		catch(PropertyVetoException e)
		{
		}
		try
		{
			_layerSquare.setFillMode(true);
		}
		catch(PropertyVetoException e)
		{
		}
		_layerSquare.setBounds(30, 35, 16, 16);
		_extraPanel.add(_layerSquare, BorderLayout.WEST);
		_layerSquare.addMouseListener(_aSymMouse);
		
		_attributeName = attributeName;
		_modelDas = _glyph.getAttributeSet();
		addOptionsPopupMenu();
		this.refresh();

	}
	
	/**
	 * The color is stored even when the square does not exist yet.
	 */
	public void setLayerColor(Color color)
	{
		_color = color;

		if(_layerSquare == null)
		return;

		try
		{
			_layerSquare.setFillColor(color);
		}
		catch(PropertyVetoException e)
		{
		}
	}
	
	public Color getLayerColor()
	{
		return _color;
	}	
	
		public boolean hasOptionDialog()
	{
		// Checks the glyph's current attribute set, whereas showOptionDialog and closeOptionDialog
		// use the set captured at construction.
		ModelDrawingAttributeSet aset = _glyph.getAttributeSet();
		boolean rv;
                if(aset != null && aset.getDrawPropDialogClassname() != null) {
			rv = true;
                }
		else {
			rv = false;
                }
		return rv;
	}
	
	public void showOptionDialog()
	{
          if(_modelDas == null) {
                return;
          }
          _modelDas.displayDrawPropDialogClass(_parentFrame, false);
	}

        public void closeOptionDialog()
        {
          if(_modelDas == null) {
            return;
          }
          _modelDas.closeDrawPropDialog();
        }
	
        public  boolean isRemovable()
	{
		return false;
	}
        protected boolean hasChangableLabel()
	{
		return false;
	}	
	public boolean hasLegend()
	{
		return false;
	}	
	
	public void refresh()
	{
		super.refresh();
          // Clicking _layerShown, instead of setting its state, runs the same handling as a user
          // click. It only happens when the two states disagree, so repeated refreshes do not
          // toggle it back and forth.
          if(_modelDas != null && _modelDas.isShown() != _layerShown.isSelected()) {
			_layerShown.doClick();
          }

		if(_copyOfData == null)
		return;
	}
	
	public void attributeChanged(String model, String attrName, boolean shown)
	{
          // Events for other models are ignored, and within this model only the attribute named
          // shown is acted on.
          if (!model.equals(_attributeName)){
				return;
                }

          if(attrName.equals("shown")) {
            if(shown != _layerShown.isSelected()) {
                  _layerShown.doClick();
            }
          }
	}
	
}
