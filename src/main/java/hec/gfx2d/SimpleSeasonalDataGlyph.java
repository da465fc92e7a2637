package hec.gfx2d;

import hec.data.DataSetException;
import hec.data.Units;
import hec.geometry.LocalPt;
import hec.geometry.Scale;
import hec.geometry.WorldPt;
import hec.heclib.util.Heclib;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import rma.util.RMAConst;
import rma.util.RMAIO;

public class SimpleSeasonalDataGlyph extends G2dGlyph
{
	SimpleSeasonalData _obj;

	/**
	 * Data points are drawn as symbols of size 3.
	 */
	public SimpleSeasonalDataGlyph(Viewport view, SimpleSeasonalData map,
		Scale scl)
	{
		super(view, map, scl);
		_obj = map;
		G2dLineProperties prop = _line.getProperties();
		prop._drawPoints = true;
		prop._symbolSize = 3.0f;
		_line.setProperties(prop);
	}

	/**
	* Draws this Data object within the visible region using the given
	* graphics context. Invalid values split the line into separate segments.
	* @param g	Graphics context for drawing
	*/
	public void draw(Graphics g)
	{
		int number;
		if(_obj.tdata == null || _obj.ydata == null)
			return;
		Rectangle rect = getVisibleRect();
		_line.clearLineData();
		double dx,dy;
		number = 0;
		// Points are buffered and handed to the line in batches. An invalid value ends the current
		// batch, leaving a gap in the line.
		double dxarray[] = new double[10000];
		double dyarray[] = new double[10000];
		for(int i = 0; i < _obj.tdata.length; i++)
		{
			dx = (double) _obj.tdata[i];
			dy = _obj.ydata[i];
			if(RMAConst.isValidValue(dx)
				&&RMAConst.isValidValue(dy))
			{
				dxarray[number] = dx;
				dyarray[number] = dy;
				number++;
			}
			else if(number > 0)
			{
				_line.addLineData(dxarray, dyarray, number);
				number = 0;
			}
			// The buffer is flushed when full so the index stays within the 10000 entries.
			if(number >= 10000)
			{
				_line.addLineData(dxarray, dyarray, number);
				number = 0;
			}
		}
		if(number > 0)
			_line.addLineData(dxarray, dyarray, number);
		_line.drawLine(g, rect);
	}

	/**
	 * Returns a String describing the data point nearest to the mouse
	 * pointer in world coordinates. This is used for displaying
	 * tool tips in the interface. Returns null if the pointer is not
	 * on the line.
	 */
	public String getToolTipText(MouseEvent e)
	{
		if(e == null)
			return null;
		LocalPt pt = new LocalPt(e.getX(), e.getY());
		if(_line.contains(pt))
		{
			LocalPt rpt = _line.getNearestDataPt(pt);
			WorldPt wp = new WorldPt();
			double distance = _line.getNearestDataPt(pt, wp);
			// Negative infinity means no nearest point was found.
			if(distance != Double.NEGATIVE_INFINITY)
			{
				// The x axis is in minutes, so dividing by 1440 gives a day number. For example,
				// 2880 minutes is day 2.
				int julianDay
					= (int)_scale.getAxis(0).l2w(rpt.x)/1440;
				String xvalstr=Heclib.juldat(julianDay,4);
				xvalstr = xvalstr.substring(0,xvalstr.length()-4);
				try
				{
					double yVal;
					// Conversion needs a parameter id and valid data and display unit systems.
					// Otherwise the stored value is shown.
					if(_obj.getYParameterId() != -1
						&&Units.isValidUnitsSystem(_obj.getUnitSystem())
						&&Units.isValidUnitsSystem(_scale.getDisplayUnitSystem()))
						yVal = Units.convertUnits(wp.n,_obj.getYParameterId(),
							_obj.getUnitSystem(),_scale.getDisplayUnitSystem());
					else
						yVal = wp.n;
					return new String("["+xvalstr+" ,"
						+RMAIO.setPrecision2(yVal,0)+"]");
				}
				catch (DataSetException exp)
				{
					// If conversion fails, the unconverted value is shown.
					return new String("["+xvalstr+" ,"
						+RMAIO.setPrecision2(wp.n,0)+"]");
				}
			}
		}
		return null;
	}
}
