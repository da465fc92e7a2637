package hec.gfx2d;

import hec.data.Units;
import hec.geometry.Axis;

import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Observable;
import java.util.Observer;

import rma.awt.UnitsComponent;

public class AxisLabel extends G2dLabel implements Observer, UnitsComponent {
	Axis _axis = null;
	int _displayUnitSystem = 0;
	AxisLabelDrawProp _drawProp = new AxisLabelDrawProp();

    public AxisLabel( G2dPanel p, Axis ax, int align ) {
        super( p, 1 );
		_axis = ax;
		// Observing the axis lets update() repaint this label when the axis scale is recomputed.
		_axis.addObserver( this );
        _alignment = align;

		// labels on these alignments are drawn rotated
		if ((align == 0) || (align == 1))
    		_drawProp.rotation = 90;

		setProperties(_drawProp);	
    }

   /**
    * UnitsComponent interface
    */

    /**
      * Sets the units system used to display the parameter data
      * @see Units
      * @param units  a valid Unit system constant
      */
    public void setDisplayUnitsSystem(int units)
    {
        // System 0 is always accepted. An invalid id throws only when the DEBUG system property is
        // true; otherwise it is stored anyway.
        if (!Units.isValidUnitsSystem(units) && units != 0 ){
           if ( Boolean.getBoolean("DEBUG"))
               throw new IllegalArgumentException("ERROR <AxisLabel.setDisplayUnitsSystem()> : Invalid Unit System Id " + units);
        }
        _displayUnitSystem = units;
    }
    
    /**
     * Sets the scaling factor to use for the presentation of data 
     *
     * @param paramId
     * @param scaleFactor
     */
    public void setDisplayScaleFactor( int paramId, double scaleFactor )
    {
    }
    
    public String getDisplayUnitsString(int v) {
      return "";
    }
    
	/**
	 * Observer interface
	 */

	public void update(Observable o, Object arg) {
		// Repaints only after a scale computation, and only while the label is visible.
		if ((o instanceof Axis) &&
			(arg == Axis.COMPUTED_SCALE) &&
			isVisible()) {
				paintGfx();
		}
	}

	/**
	 * The text is set here too, so the label is sized for it at the first layout.
	 */
	public Dimension getPreferredSize()
	{
		if (_axis != null)
			setText(replaceUnitTemplate(_axis.getScaledLabel()));
		return super.getPreferredSize();
	}

	public void paintGfx(Graphics g)
	{
		if (_axis == null) return;

		// The text is rebuilt on every paint, so it follows the current axis label and display
		// units.
		String units = replaceUnitTemplate( _axis.getScaledLabel());

		// reset axislabel text
		setText( units);

         super.paintGfx( g);
    }
    
       
    private String replaceUnitTemplate( String val) {

               if (val == null) return "";
               
               int indexL = -1;
               int indexS = -1;
               
                   
               // Short-circuit: if "%L" is found, indexS is never computed and stays -1, so "%S"
               // is replaced only when there is no "%L". Only the first occurrence is replaced.
               if ( ((indexL=val.indexOf("%L")) == -1) && (indexS=val.indexOf("%S")) == -1) return val;

                       
               StringBuffer sb = new StringBuffer( val);
               
               // shown as stored (0): the units of the data
               String unitsLbl = _axis.getDisplayUnitsString(_displayUnitSystem != 0 ? _displayUnitSystem : _axis.getDataUnitSystem());
               
               if (indexL >= 0) {
                       // Removes the two-character token, then inserts the units. For example,
                       // "Flow (%L)" with "cfs" gives "Flow (cfs)".
                       sb.replace( indexL, indexL+2, "");
                       sb.insert( indexL, unitsLbl);
               }
               
               if (indexS >= 0) {
                       sb.replace( indexS, indexS+2, "");
                       sb.insert( indexS, unitsLbl);
               }
               
               return sb.toString();
       }
}
