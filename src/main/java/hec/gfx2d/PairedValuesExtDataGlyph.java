package hec.gfx2d;

import hec.data.DataSetException;
import hec.data.Units;
import hec.geometry.LocalPt;
import hec.geometry.Scale;
import hec.geometry.WorldPt;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import rma.util.RMAConst;
import rma.util.RMAIO;

/**
 * Glyph that draws the curves of a {@link PairedValuesExtData} object.
 **/


public class PairedValuesExtDataGlyph extends G2dGlyph
{
  PairedValuesExtData _obj;

	/**
	 * Create a g2dglyph with name and initial data.
	 */

  public PairedValuesExtDataGlyph( Viewport view, PairedValuesExtData map, Scale scl )
  {

  	super( view, map, scl );
  	_obj = map;

	// Points are drawn with symbols of size 3 as well as the line.
	G2dLineProperties prop =_line.getProperties();

	prop._drawPoints = true;

	prop._symbolSize = 3.0f;

	this._line.setProperties( prop );

	// Each line is named after the data object plus its curve label, or the curve index when there
	// are no labels. curveLabels must then hold at least one label per line.
	for( int i=0; i<_lineArray.length; i++ )
	{
		_lineArray[i].setName( this._obj.getName() + " " +
					(_obj.curveLabels!=null?_obj.curveLabels[i]:" " + i ) );
	}

  }


  public void draw( Graphics g )
  {

   double[] xarray, yarray;
   int icnt, icurve;

   Rectangle rect = this.getVisibleRect();

   if( this._obj.xdata == null || this._obj.ydata == null )
   {
   	return;
   }

   // Lines are handed over in chunks of at most 10000 points. An invalid x or y also ends a chunk,
   // leaving a gap in the line.
   xarray = new double[10000];
   yarray = new double[10000];

   double dx, dy;
   int i, ioff, imax, ilen;

   ilen = this._obj.xdata.length;

   icnt = 0;

   for( icurve = 0; icurve <  _obj.numberCurves; icurve++ )
   {
   	   // Chunks overlap by one point so that consecutive pieces join. For example, 25000 valid
   	   // points are drawn as 0-9999, 9999-19998 and 19998-24999.
   	   for( ioff = 0; ioff < ilen; ioff+=i  )
  	   {
         // step backwards one position in the array to
         // catch the last point.

     		if( ioff > 0 && icnt > 0 )
     			ioff--;

     		imax = 10000;
     		if( imax > ilen-ioff )
     			imax = ilen-ioff;

    		icnt = 0;

    		for( i = 0; i < imax; i++ )
    		{

    			dx = this._obj.xdata[i+ioff];
    			dy = this._obj.ydata[icurve][i+ioff];

     		    if ( !RMAConst.isValidValue( dx ) )
    			{
    				// i is advanced past the invalid point so the next chunk starts after it.
    				i++;
    				break;
    			}

     		    if (  !RMAConst.isValidValue( dy ) )
    			{
    				i++;
    				break;
    			}

    				xarray[i]  = dx ;
    				yarray[i]  = dy ;
    				icnt++;

    		}


    		// Swapping the buffer references puts x on the vertical axis. Both buffers have the
    		// same size, so later chunks may fill either one.
    		if( this._obj.getPlotXvsY() )
    		{
    			double[] tmpArray = xarray;
    			xarray = yarray;
    			yarray = tmpArray;
    			tmpArray = null;
    		}

   			if( icnt > 0)
    		{
    			this._lineArray[icurve].setLineData( xarray, yarray, icnt );
   	    		this._lineArray[icurve].drawLine(  g, rect );
    		}

		}//i

	}//icurve
 }

 /**
  * Returns a string containing the graph scaled time/value.
  * @param e Mouse event usually from a mouse event.
  */

  public String getToolTipText( MouseEvent e )
  {

  	LocalPt pt;
 	WorldPt wp;
	LocalPt rpt;

	String xvalstr;
	double yVal;

	if( e == null )
	{
		return null;
	}

	pt = new LocalPt( e.getX(), e.getY() );

	// Leaves _line set to the last line tested.
	for( int icurve = 0; icurve <  _lineArray.length; icurve++ )
	{

    	_line = _lineArray[icurve];

		if ( _line.contains( pt) )
  		{

			// now ask the line class for the nearest point
  			rpt = _line.getNearestDataPt( pt );

	  		// now ask the line class to return our point

			wp = new WorldPt();

  			double distance = _line.getNearestDataPt( pt, wp );

   			if( distance != Double.NEGATIVE_INFINITY )
       		{

				// The screen x is converted to the world x value shown in the tooltip.
				xvalstr = "" + RMAIO.setPrecision2( _scale.getAxis( 0 ).l2w( rpt.x ), 0 );

  				try
  				{
    				// The value is converted from the data's unit system to the display one. If
    				// conversion fails, the unconverted value is shown.
    				yVal = Units.convertUnits( wp.n, _obj.getYParameterId(), _obj.getUnitSystem(), _scale.getDisplayUnitSystem() );
				return new String( "[" + xvalstr + " ," +
					RMAIO.setPrecision2( yVal, 0 ) + "]" );
  				}
  				catch( DataSetException exp)
  				{
				return new String( "[" + xvalstr + " ," +
                                        RMAIO.setPrecision2( wp.n, 0 ) + "]" );
  				}

			}
		}
   	}
	return null;
  }
}
