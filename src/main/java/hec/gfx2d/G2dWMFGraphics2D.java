package hec.gfx2d;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Stroke;

import rma.util.wmf.WMF;
import rma.util.wmf.WMFGraphics2D;

/**
 * This class extends rma.util.wmf.WMFGraphics2D and overrides the
 * setStroke method and the create method
 * 
 **/
public class G2dWMFGraphics2D extends WMFGraphics2D {

	private G2dPanel _gfxPanel;

	/**
	 * Constructs a new Graphics2D object 
	 * 
	 */
	public G2dWMFGraphics2D(G2dPanel panel, WMF wmf, int width, int height) {
		this(panel, wmf, width, height, Color.black, Color.white);
	}

	/**
	 * Constructs a new Graphics2D object 
	 * 
	 */
	public G2dWMFGraphics2D(G2dPanel panel, WMF wmf, int width, int height, Color fore, Color back) {
		super(wmf,width,height,fore,back);
		_gfxPanel = panel;
	}
	
	/**
	 * Used by create(). It keeps the panel so that derived contexts scale dashes the same way.
	 */
	protected G2dWMFGraphics2D(G2dWMFGraphics2D g) {
		super(g);
		_gfxPanel = g._gfxPanel;
	}
	
	/**
	 * Wraps a plain BasicStroke in a G2dBasicStroke when calling Graphics2D.setStroke.
	 * It scales the dash array based on the printer resolution constant
	 * 
	 */
	public void setStroke(Stroke s) {
		if (s instanceof BasicStroke){
			// A stroke that is already wrapped passes through untouched, so its dashes are not
			// scaled twice.
			if (s instanceof G2dBasicStroke){
				super.setStroke(s);
			}
			else {
				// BasicStroke hands back a copy of its dash array, so scaling it here leaves the
				// caller's stroke unchanged.
				float[] dashArray = ((BasicStroke)s).getDashArray();
				
				for (int i=0; dashArray != null && i<dashArray.length; i++ ){
					// Dash lengths follow the device resolution. For example, a ratio of 2 turns
					// {4, 2} into {8, 4}.
					dashArray[i] *= _gfxPanel.getDeviceResoultion()/ G2dResolutionConst.PRINTER_SCALE;
				}
				
				super.setStroke(new G2dBasicStroke(_gfxPanel,(BasicStroke)s,dashArray));
				
			}
			
		}
		else{
			// Strokes other than BasicStroke are passed on without scaling.
			super.setStroke(s);
		}

	}

	public Graphics create() {
		G2dWMFGraphics2D g = new G2dWMFGraphics2D(this);
		return g;
	}
	
}
