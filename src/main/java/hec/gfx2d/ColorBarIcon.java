package hec.gfx2d;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Line2D;

/** 
 * Icon for a G2dColorBar. 
 * 
*/
public class ColorBarIcon extends PlotIconBase {

  /*
  * Array of colors which will be used to draw on screen
  */
  Color[] _colors = null;
  /*
  * Array of integer values that correspond to colors
  */
  int[]  _intColorValues = null;
  /*
  * Array of integer values that will be used to color the lines
  */
  int[]  _intValues = null;
  /*
  * Array of double values that corresponds to colors
  */
  double[] _doubColorValues = null;
  /*
  * Array of double values that will be used to color the lines
  */
  double[] _doubValues = null;
  /*
  * Array of time values that are used to determine the length of colored lines 
  */
  int[]  _times = null;
  
  /*
  * Array of Line2D objects which are the drawn portion of the color bar
  */
  Line2D[] _line2D = null;
  
  /*
  * Array of integers that correspond to the colors at each line segment
  */
  int[] _lineColors = null;
  
  /*
  * Total Height of color bar to draw
  */
  double _totalHeight = 1;
  
  /*
  * This boolean will be used to force recomputation
  */
  boolean _forceRecompute = false;



  /**
   * Draws a horizontal bar made of one line segment per run of values that map to the same color.
   * Each segment spans the times of its run.
   */
  public ColorBarIcon() {
    super();
  }
  /*
  * Sets both integer values and associated times. Setting both times and values
  * guarantees that the color between each colored portion of the line does not
  * change
  */
  public void setData(int[] times, int[] values) {
     // times and values are parallel: _times[i] is the x position of value i. The double data is
     // cleared so that arrayLength and determineColorPosition use these values, and _size = 0
     // forces paintIcon to recompute.
     _intValues = values;
     _times = times;
     //This guarantees that the line will be recomputed
     _doubValues = null;
     _line2D = null;
     _size = 0;
  }

  /*
  * Sets both double values and associated times. Setting both times and values
  * guarantees that the color between each colored portion of the line does not
  * change
  */
  public void setData(int[] times, double[] values) {
     _doubValues = values;
     _times = times;
     //This guarantees that the line will be recomputed
     _intValues = null;
     _line2D = null;
     _size = 0;
  }

  /**
   * _size is left unchanged, but paintIcon paints the no-data color once _line2D is null.
   */
  public void clearData() {
     _doubValues = null;
     _intValues = null;
     _times = null;
     _line2D = null;
  }
  /**
  * Sets the Integer color values and the colors associated with those values
  * Color values indicate the color values that should be displayed on screen
  * and specify the color.  For example if my color values are 1,2,3,4,5 then
  * any time value 1,2,3,4,5 in my integer values are present in a time interval
  * then it will be displayed as the a line of that color in the color bar.
  */
  public void setColorValues(int[] colorValues, Color[] colors) {
     // Arrays of different lengths are ignored, and the previous colors stay in effect.
     if(colorValues.length!=colors.length)
       return;
     _intColorValues=colorValues;
     _colors=colors;
     _size = 0;
  }

  /** Sets the double color values and the colors associated with those values
  * Color values are thresholds; each value is displayed in the color of the
  * highest color value it exceeds.
  */
  public void setColorValues(double[] colorValues,Color[] colors) {
     // Arrays of different lengths are ignored, and the previous colors stay in effect.
     if(colorValues.length!=colors.length)
       return;
     _doubColorValues=colorValues;
     _colors=colors;
     _size = 0;
  }


  /**
  * Determines the color to be displayed on portion of line.
  * Compares value at position loc to corresponding color values
  * and returns highest color value that is exceeded
  * @param loc position to check
  * @return color position. If double or integer array values is null or against position
  * is greater than size of array then value will be -1.
  */
 protected int determineColorPosition(int loc) {
   // Double values are matched against ascending thresholds. With thresholds {0, 10, 20}, a value
   // of 15 exceeds 0 and 10, stops at 20, and gives 1. A value at or below the first threshold
   // gives 0. Integer values need an exact match, and no match also gives 0.
   int position=0;
    //Check to see if double array is in use
    if(_doubValues != null) {
      //Check to see that loc does not exceed array bounds
      if(loc>=_doubValues.length)
        return -1;
      //If greater than _doubColorValues use less that value to find the first less than value
      for(int i=0;i<_doubColorValues.length;i++)
      {
        //NaN values compare false and fall into the first category.
          if(_doubValues[loc] > _doubColorValues[i])
             position  = i;
          else
            break;
      }
      return position;
    }
    //Most likely using an integer array
    else if (_intValues != null) {
      //Check to see that loc does not exceed array bounds
      if(loc>=_intValues.length)
        return -1;
      //Linear search allows for a non sorted color array
      for(int i=0;i<_intColorValues.length;i++) {
        if(_intColorValues[i]==_intValues[loc])
          return i;
      }
    }
    //If not this was called inappropriately
    return position;
 }

 /** Finds the length of the data value arrays
  * @return length of the data value arrays
  */
 protected int arrayLength() {
    if (_doubValues != null) {
       return _doubValues.length;
    }
    else if (_intValues != null) {
       return _intValues.length;
    }
    else {
       return 0;
    }
  }

  /**
  * Forces Recalculation of drawn line the next time paint icon is called.
  */
  public void recompute() {
    _forceRecompute = true;
  }


  public void paintIcon(Component c, Graphics g, int x, int y) {
    //Make sure graphics object is correct
    Graphics2D g2 = (Graphics2D) g;
    //Check to see that colors are set.
    //Only clear to the no data color if they are not
    if (_colors == null) {
      g2.setBackground(_noDataColor);
      if (_dimension.height > 0) {
         g2.clearRect(x,y,_dimension.width,_dimension.height);
      }
      return;
    }
    Dimension dim;
    // A fixed dimension takes precedence over the component's current size.
    if (_fixedDimension != null) {
       dim = _fixedDimension;
    }
    else {
       dim = c.size();
    }
    // The cached segments are reused unless size, location or data changed or recompute() was
    // called, because they hold absolute coordinates.
    if(_size==0 || dim.height != _dimension.height ||
        dim.width != _dimension.width || x != _xLoc ||
        y != _yLoc || _forceRecompute) {
       //Some sign that we need to recompute our Line
       _forceRecompute = false;
       _dimension = dim;
       _xLoc = x;
       _yLoc = y;
       //Only compute if we have data
       if(_times != null)
         computeLine();
    }
    //Determine current stroke type for use later
    Stroke originalStroke = g2.getStroke();
    //Draw the bar only if line segments exist
    if (_line2D != null) {
        g2.setBackground(_backgroundColor);
        if (_dimension.height > 0) {
           g2.clearRect(x,y,_dimension.width,_dimension.height);
        }
       paintColorBar(g2);
    }
    else {
      g2.setBackground(_noDataColor);
      if (_dimension.height > 0) {
         g2.clearRect(x,y,_dimension.width,_dimension.height);
      }
    }
    //Must return the stroke to what it was before our color bar
    g2.setStroke(originalStroke);
  }

  /** draws color bar using the prepolulated information for the line segments
   *@n Precondition: Line should be computed
   */
  protected void paintColorBar(Graphics2D g2) {
      // The stroke is as wide as the whole bar and uses butt caps. Each segment therefore fills
      // the full height and ends exactly at its x endpoints, with no overlap.
      BasicStroke s = new BasicStroke((float)_totalHeight,BasicStroke.CAP_BUTT,BasicStroke.JOIN_BEVEL);
      g2.setStroke(s);
      int size = _size;
      if(size>_lineColors.length)
        size=_lineColors.length;
      if(size > _line2D.length)
         size=_line2D.length;
      for(int i=0;i<_size;i++)
      {
         //Only change the color if the index is within the color array
         int icolor =_lineColors[i];
         // An index outside the color array keeps the color of the previous segment.
         if(icolor < _colors.length)
         {
            g2.setColor(_colors[icolor]);
         }
         g2.draw(_line2D[i]);
      }
  }

  /** Computes the Line Segments based on color values and
   * the associated value.
   */
  protected void computeLine() {
  //Zero length dont bother with the computations
  if(arrayLength()==0) return;
  //Initialize sizes to np dimension
  double minX = _times[0];
  // Times are taken as ascending, so the first and last give the data's x range.
  double maxX = _times[_times.length-1];
  //Accomodate for intended minX and maxX; -3.4028234663852886E38 marks an unset value
  if(_minXSet != -3.4028234663852886E38 && _minXSet < minX )
    minX = _minXSet;
  if(_maxXSet != -3.4028234663852886E38 && _maxXSet > maxX )
    maxX = _maxXSet;
  double diffX = maxX - minX;
  //currently these lengths are all parallel should not be a problem
  double totalWidth = (double) _dimension.width;
  _totalHeight =  (double) _dimension.height;
  //Vertical center of the bar
  double yPosition= (_yLoc + _dimension.height/2.0);
  //Start x point
  double startPosition;;
  //End x point
  double endPosition;

  // Sized for the worst case of one segment per value, then trimmed to _size below.
  Line2D[] tempLine2D = new Line2D[arrayLength()];
  int[] tempColor = new int[arrayLength()];
  // Maps a time to pixels. With range 0..100, width 200 and _xLoc 10, time 25 maps to 25/100*200 +
  // 10 = 60.
  startPosition =     ((_times[0] - minX)/diffX)*totalWidth + _xLoc;
  endPosition = totalWidth + _xLoc;

  // A segment closes when the color changes or at the last value, and takes the color of the run
  // it ends. The last value only marks where the final segment ends. A single value produces no
  // segments.
  int previousColor = determineColorPosition(0);
  _size=0;
  for(int i=1;i<arrayLength();i++)
  {
    //Determine the current color
    int currentColor = determineColorPosition(i);
    //Switch to new color
    if (currentColor!=previousColor || i== arrayLength()-1 )
    {
       endPosition = ((_times[i]- minX)/diffX)*totalWidth + _xLoc;
       tempLine2D[_size] = new Line2D.Double(startPosition,yPosition,endPosition,yPosition);
       tempColor[_size]=previousColor;
       _size++;
       startPosition=endPosition;
       previousColor = currentColor;
    }
  }
  _line2D = new Line2D[_size];
  _lineColors = new int[_size];
  for(int i=0;i<_size;i++)
  {
    _line2D[i]=tempLine2D[i];
    _lineColors[i]=tempColor[i];
  }
    tempLine2D=null;
    tempColor=null;
  }

} // end class ColorBarIcon
