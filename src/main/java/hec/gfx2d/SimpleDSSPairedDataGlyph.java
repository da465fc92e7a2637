/*
 * Draws each Y curve of a paired-data set as a line against the shared X ordinates, giving the
 * line the visible rectangle. Entries of the Y vector that are not doubleArrayContainer are
 * skipped.
 */
package hec.gfx2d;

import hec.geometry.Scale;
import hec.heclib.util.doubleArrayContainer;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

public class SimpleDSSPairedDataGlyph extends G2dGlyph
{
    /** The Object to draw */
    SimpleDSSPairedData _obj;
    
    public SimpleDSSPairedDataGlyph(Viewport view, SimpleDSSPairedData map, Scale scl)
    {
	super(view, map, scl);
	
	_obj = map;
    }
    
    public void draw(Graphics g)
    {
	Rectangle rect = getVisibleRect();
	int ioff = 0;

	Vector yData = _obj.ydata;
	// The buffers are reused for every curve and are sized to hold all X ordinates.
	int bufSize = Math.max(10000, _obj.xdata.length);
	double[] dxarray = new double[bufSize];
	double[] dyarray = new double[bufSize];

	for (int yIdx = 0; yIdx < yData.size(); yIdx++)
	{
	    Object yobj = yData.elementAt(yIdx);
	    if(yobj instanceof doubleArrayContainer)
	    {
		doubleArrayContainer yArr = (doubleArrayContainer)yobj;
		int xIdx = 0;
		for (xIdx = 0; xIdx < _obj.xdata.length; xIdx++)
		{
		    dxarray[xIdx] = _obj.xdata.array[xIdx];
		    dyarray[xIdx] = yArr.array[xIdx];
		}
		// After the copy loop, xIdx equals the number of X ordinates, so setLineData receives the
		// count of valid entries in the reused buffers.
		_line.setLineData(dxarray, dyarray, xIdx);
		_line.drawLine(g, rect);
	    }
	}
    }

}
