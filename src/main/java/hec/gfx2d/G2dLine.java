/*
 * Holds one plotted curve as one or more separate parts of world x/y data, turns them into pixel
 * coordinates through a Scale and draws them with the styling in a G2dLineProperties, including
 * optional step expansion, area fills, symbols and a label. Text callouts are kept in a table
 * keyed by world point and drawn on top of the curve with a short leader line and a boxed label.
 * The same scaled data backs hit-testing (contains) and several nearest-point queries, which
 * report either vertices or points on segments. A popup menu, built by createPopupMenu and shown
 * by showPopup, edits the properties and adds, hides or clears callouts. The scale must be set
 * before drawing or running any pixel-based query, and the glyph must be set before the menu
 * actions touch the viewport.
 */
package hec.gfx2d;

import hec.geometry.LocalPt;
import hec.geometry.LocalRect;
import hec.geometry.Scale;
import hec.geometry.WorldPt;
import hec.heclib.util.intContainer;
import hec.io.AsciiSerializable;
import hec.lang.NamedType;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import rma.awt.DefaultJPanel;
import rma.awt.RMAJMenuLabel;
import rma.awt.RmaColor;
import rma.util.RmaDrawConst;

/**
 * Each setter and getter below reads or writes the one G2dLineProperties held in _properties. Each
 * drawing or query path reads the parts from the three parallel vectors, not from _xdata and
 * _ydata.
 */
public class G2dLine extends NamedType
    implements AsciiSerializable, Serializable, ActionListener {
  /**
   * Style and label settings for the curve. The constructors and setProperties store a clone, so
   * the caller's object is never shared.
   */
  G2dLineProperties _properties;
  /**
   * Parallel part lists: element z of _xdataVec, _ydataVec and _dataSizeVec together describe part
   * z. Parts are drawn as separate polylines, with no segment joining them.
   */
  Vector _xdataVec = new Vector();
  Vector _ydataVec = new Vector();
  /**
   * intContainer point counts, one per part, in the same order as the coordinate vectors.
   */
  Vector _dataSizeVec = new Vector();
  /**
   * Used as a loop cursor: most methods below point these at each part in turn, so afterwards they
   * refer to the last part visited, not to the whole curve.
   */
  double[] _xdata=null, _ydata = null;
  /**
   * Running total of points over all parts. It is tested for zero to short-cut the queries and the
   * hit test.
   */
  int _numPts=0;

  /**
   * Rebuilt by createPopupMenu, which showPopup calls every time the menu opens.
   */
  JPopupMenu _popupMenu = null;
  RMAJMenuLabel _nameMenuItem = null;  // name of line displayed in first popup
  /**
   * Supplies the viewport that the callout and properties actions mark dirty and repaint.
   */
  G2dGlyph _glyph = null;
  /**
   * World-to-pixel mapping (e2x, n2y) and its inverse (x2e, y2n) used by every draw and pixel
   * query.
   */
  Scale _scale = null;
  /**
   * Pixel position of the last popup request. The Add Callout menu item reads it when chosen.
   */
  LocalPt m_lPoint = null;


  /**
   * Maps each callout's WorldPt anchor to its text. drawCallouts walks the keys in whatever order
   * the Hashtable enumerates them.
   */
  Hashtable m_calloutTable = new Hashtable();
  /**
   * Toggled by the Show/Hide Callouts menu item and read by drawCallouts and createPopupMenu.
   */
  boolean _drawCallouts = true;

  public G2dLine() {
    super();
    _properties = new G2dLineProperties();
    createPopupMenu();
  }

 /**
   *
   * @param prop G2dLineProperties
   */
  public G2dLine(G2dLineProperties prop) {
    super();
    // The clone keeps later edits to prop from changing this line, and edits to this line from
    // changing prop.
    this._properties = (G2dLineProperties)prop.clone();
    createPopupMenu();
  }

 /**
   *
   * @param prop G2dLineProperties
   * @param xarray double[]
   * @param yarray double[]
   * @param size int
   */
  public G2dLine(G2dLineProperties prop, double[] xarray, double[] yarray, int size) {
    this(prop);
    // Loads the data as a single part, replacing whatever this(prop) left.
    setLineData(xarray,yarray,size);
    createPopupMenu();
  }

 /**
   *
   * @param xarray double[]
   * @param yarray double[]
   * @param numPts int
   */
  public void setLineData(double[] xarray, double[] yarray, int numPts) {
    // Only the first numPts entries are copied, so the input arrays may be longer, but a shorter
    // array makes arraycopy throw. Because the values are copied, later changes to the caller's
    // arrays do not reach the line.
    this._numPts = numPts;
    this._xdata = new double[numPts];
    this._ydata = new double[numPts];
    System.arraycopy(xarray, 0, this._xdata, 0, this._numPts);
    System.arraycopy(yarray, 0, this._ydata, 0, this._numPts);

    // put the data in the vectors
    _xdataVec.removeAllElements();
    _ydataVec.removeAllElements();
    _dataSizeVec.removeAllElements();

    // The vectors were emptied first, so after this the line has exactly one part holding the
    // copied arrays.
    _dataSizeVec.addElement(new intContainer(numPts));
    _xdataVec.addElement(this._xdata);
    _ydataVec.addElement(this._ydata);
  }

 /**
   *
   * @param prop G2dLineProperties
   */
  public void copyCurveProperties(G2dLineProperties prop) {
    // A null argument leaves the current properties unchanged.
    if (prop == null) return;
    this._properties.copyCurveProperties(prop);
  }

 /**
   *
   * @param prop G2dLineProperties
   */
  public void setProperties(G2dLineProperties prop) {
    // Stores a clone, as the constructor does. A null argument throws NullPointerException at the
    // clone call.
    this._properties = (G2dLineProperties)prop.clone();
  }

 /**
   *
   * @param s Scale
   */
  public void setScale(Scale s) {
    this._scale = s;
  }

 /**
   *
   * @param g G2dGlyph
   */
  public void setGlyph(G2dGlyph g) {
    this._glyph = g;
  }

 /**
   *
   * @param fld Field
   * @param fobj Object
   * @return boolean
   */
  public boolean setFieldObject(Field fld, Object fobj) {
    return false;
  }

 /**
   *
   * @return G2dLineProperties
   */
  public G2dLineProperties getProperties() {
    // Returns a clone, so changing the result does not restyle the line; use setProperties to
    // apply it.
    return (G2dLineProperties)this._properties.clone();
  }

 /**
   *
   * @return int
   */
  public int getNumPoints() {
    return this._numPts;
  }

 /**
   *
   * @return float
   */
  public float getLineWidth() { return _properties._lineWidth; }
 /**
   *
   * @param pt WorldPt
   * @param interpolate boolean
   * @return WorldPt
   */
  public WorldPt getNearestDataPt(WorldPt pt, boolean interpolate) {
    // Vertex search in world units: returns a WorldPt holding the vertex closest to pt by straight
    // Euclidean distance over all parts, or null when the line has no points.
    if (this._numPts == 0) {
      return null;
    }
    double x1 = -1, x2 = -1, y1 = -1, y2 = -1;
    double dist = Double.POSITIVE_INFINITY;
    WorldPt closestPt = null;
    int closestSegmentIndex=-1, closestPointIndex=-1;

    for (int z = 0; z < this._xdataVec.size(); z++) {
      // Points the shared cursor fields at part z; this leaves them on the last part when the loop
      // ends.
      this._xdata = (double[]) this._xdataVec.elementAt(z);
      this._ydata = (double[]) this._ydataVec.elementAt(z);
      int numPts = ((intContainer) (this._dataSizeVec.elementAt(z))).value;
      if (closestPt == null) {
        // Seeds the result with the first vertex of the first part. The init call below then
        // overwrites it in place whenever a closer vertex turns up.
        closestPt = new WorldPt(this._xdata[0],
                                this._ydata[0]);
      }

      for (int i = 0; i < numPts; i++) {
        x1 = this._xdata[i];
        y1 = this._ydata[i];

        double dx = pt.e - x1;
        double dy = pt.n - y1;

        // a zero distance, this is our point
        if ( (dx == 0) && (dy == 0)) {
          // An exact hit returns the argument object itself rather than a new point.
          return pt;
        }

        double tmp = Math.sqrt( (dx) * (dx) + (dy) * (dy));
        // The strict less-than keeps the earliest vertex on ties. For example, with pt at (1,0)
        // and vertices (0,0) and (2,0), both at distance 1, the result is (0,0).
        if (tmp < dist) {
          dist = tmp;
          closestPt.init(x1, y1);
          closestSegmentIndex = z;
          closestPointIndex = i;
        }
      }
    }
    return closestPt;
  }

 /**
   *
   * @param pt LocalPt
   * @return LocalPt
   */
  public LocalPt getNearestDataPt(LocalPt pt) {
    // Delegates to the pixel-space vertex search with interpolation off.
    return getNearestDataPt(pt, false);
  }

 /**
   *
   * @param pt LocalPt
   * @param interpolate boolean
   * @return LocalPt
   */
  public LocalPt getNearestDataPt(LocalPt pt, boolean interpolate) {
    // Same vertex search as the WorldPt version, but each part is first scaled to pixels, so
    // distances are measured in screen pixels and the result holds integer pixel coordinates.
    if (this._numPts == 0) {
      return null;
    }
    int x1 = -1, x2 = -1, y1 = -1, y2 = -1;
    double dist = Double.POSITIVE_INFINITY;
    LocalPt closestPt = null;
    int closestSegmentIndex=-1, closestPointIndex=-1;
    for (int z = 0; z < this._xdataVec.size(); z++) {
      this._xdata = (double[]) this._xdataVec.elementAt(z);
      this._ydata = (double[]) this._ydataVec.elementAt(z);
      int numPts = ((intContainer) (this._dataSizeVec.elementAt(z))).value;

      // Sized to the full array length, while only the first numPts entries are scaled and
      // searched.
      int[] xdata = new int[this._xdata.length];
      int[] ydata = new int[this._ydata.length];

      scale(this._xdata, this._ydata, xdata, ydata, numPts);

      if (closestPt == null) {
        closestPt = new LocalPt(xdata[0],
                                ydata[0]);
      }

      for (int i = 0; i < numPts; i++) {
        x1 = xdata[i];
        y1 = ydata[i];

        double dx = pt.x - x1;
        double dy = pt.y - y1;

        // a zero distance, this is our point
        if ( (dx == 0) && (dy == 0)) {
          // An exact pixel hit returns the caller's own LocalPt.
          return pt;
        }

        double tmp = Math.sqrt( (dx) * (dx) + (dy) * (dy));
        if (tmp < dist) {
          dist = tmp;
          closestPt.init(x1, y1);
          closestSegmentIndex = z;
          closestPointIndex = i;
        }
      }
    }
    return closestPt;
  }

  /**
   * Picks the vertex closest to the screen point lpt in pixels, writes that vertex's world
   * coordinates into ptnbest and returns its world distance from lpt converted back to world
   * units. It returns NEGATIVE_INFINITY when either argument is null, there are no parts, or no
   * vertex is found.
   */
  public double getNearestDataPt(LocalPt lpt, WorldPt ptnbest )
  {
    // if we have nothing, we have nothing:
    if( lpt == null )
       return Double.NEGATIVE_INFINITY;

    if( ptnbest == null )
       return Double.NEGATIVE_INFINITY;

    //check for data
    if( this._xdataVec.size() == 0 )
        return Double.NEGATIVE_INFINITY;

    int x1 = -1, x2 = -1, y1 = -1, y2 = -1;
    double dist = Double.POSITIVE_INFINITY;
    LocalPt closestPt = null;
    int ifound=0;
    double worldMinDist = Double.MAX_VALUE;
    int closestSegmentIndex=-1, closestPointIndex=-1;

    //---- find the nearest data point
    for (int z = 0; z < this._xdataVec.size(); z++)
       {
         //---- get the contour data, and scale it
         this._xdata = (double[]) this._xdataVec.elementAt(z);
         this._ydata = (double[]) this._ydataVec.elementAt(z);
         int numPts = ((intContainer) (this._dataSizeVec.elementAt(z))).value;
         int[] xdata = new int[this._xdata.length];
         int[] ydata = new int[this._ydata.length];
         scale(this._xdata, this._ydata, xdata, ydata, numPts);

         if (closestPt == null) {
            closestPt = new LocalPt(xdata[0], ydata[0]);
         }

         for (int i = 0; i < numPts; i++)
         {
              x1 = xdata[i];
              y1 = ydata[i];

              double dx = lpt.x - x1;
              double dy = lpt.y - y1;

              double tmp = Math.sqrt( (dx) * (dx) + (dy) * (dy));
              if( tmp < dist )
              {
                //if this measures out to be smaller,
                //mark it, in case it's the best.
                WorldPt tempPt = new WorldPt( _scale.x2e( lpt.x ), _scale.y2n( lpt.y ) );
                // World distance from the converted cursor to the chosen vertex. For example, a
                // cursor at world (5,5) and a vertex at (8,9) gives sqrt(16+9) = 5.
                dx = tempPt.n -  this._ydata[i];
                dy = tempPt.e -  this._xdata[i];
                worldMinDist = Math.sqrt(dx*dx + dy*dy);
                ptnbest.init( this._xdata[i], this._ydata[i] );
                dist = tmp;
                closestPt.init(x1, y1);
                closestSegmentIndex = z;
                closestPointIndex = i;
                ifound = 1;
              }//end if
          }//end point search loop
      }//end for loop

        // ifound is set only inside the improvement branch, so a result other than
        // NEGATIVE_INFINITY means ptnbest was written.
        if( ifound == 1 )
              return  worldMinDist;

        return Double.NEGATIVE_INFINITY;

  }//end method

  /**
   * Finds the point on any segment nearest the screen point lpt. The segment is chosen by pixel
   * distance, so the one that looks closest on screen wins even when the axes use different world
   * units per pixel. It returns that segment's world distance and writes the matching world point
   * into ptnbest, or returns NEGATIVE_INFINITY when nothing qualifies.
   */
  public double getNearestLocation(LocalPt lpt, WorldPt ptnbest )
  {
    if( lpt == null )
       return Double.NEGATIVE_INFINITY;

    if( ptnbest == null )
       return Double.NEGATIVE_INFINITY;

    if( this._xdataVec.size() == 0 )
       return Double.NEGATIVE_INFINITY;

    // Scratch points reused for every segment. ptNearLineSeg's return value is used as the
    // distance, and its third argument as the output nearest point.
    LocalPt lTempBest = new LocalPt();
    LocalPt lSegPt1   = new LocalPt();
    LocalPt lSegPt2   = new LocalPt();

    WorldPt wSegPt1   = new WorldPt();
    WorldPt wSegPt2   = new WorldPt();
    WorldPt wTempBest = new WorldPt();

    double lmindist = Double.MAX_VALUE;
    double wmindist = Double.MAX_VALUE;
    double tempWorldBest = Double.MAX_VALUE;
    int ifound = -1;

    //---- this is a WorldPt version of the input local point
    WorldPt wpt = new WorldPt( _scale.x2e( lpt.x ), _scale.y2n( lpt.y ) );

    //---- find the nearest data point
    for (int z = 0; z < this._xdataVec.size(); z++)
       {
         //---- get the contour data
         this._xdata = (double[]) this._xdataVec.elementAt(z);
         this._ydata = (double[]) this._ydataVec.elementAt(z);
         int numPts = ((intContainer) (this._dataSizeVec.elementAt(z))).value;
         double d = 0;

         // Runs over consecutive vertex pairs, so a part with fewer than two points adds no
         // segments and cannot produce a match.
         for (int i = 0; i < (numPts-1); i++)
         {
             //---- get local points and segment
             lSegPt1.init( _scale.e2x(this._xdata[i]),_scale.n2y(this._ydata[i]) );
             lSegPt2.init(_scale.e2x(this._xdata[i+1]),_scale.n2y(this._ydata[i+1]) );

             //---- get the distance to the segment from world points
             wSegPt1.init( this._xdata[i], this._ydata[i] );
             wSegPt2.init( this._xdata[i+1], this._ydata[i+1] );
             // The world-space nearest point and distance are computed for every segment but kept
             // only when the pixel test below improves.
             tempWorldBest = wpt.ptNearLineSeg( wSegPt1, wSegPt2, wTempBest );

             //---- get the distance from the local points
             d = lpt.ptNearLineSeg( lSegPt1, lSegPt2, lTempBest );
             // The strict less-than keeps the first of several segments at equal pixel distance.
             if( d < lmindist )
             {
                 //---- best so far
                 lmindist = d;
                 wmindist = tempWorldBest;
                 // ptnbest is updated from the world-space result, so the caller gets world
                 // coordinates even though the choice was made in pixels.
                 ptnbest.init( wTempBest );
                 ifound = 1;

             }
         }//end point search loop

      }//end for loop


      // NEGATIVE_INFINITY tells the caller that ptnbest was not written.
      if( ifound == 1 ) return wmindist;

      return Double.NEGATIVE_INFINITY;

  }//end method



 /**
   *
   * @param fld Field
   * @return Object
   */
  public Object getFieldObject(Field fld) {
    return null;
  }

  /**
   * Empties every part and the cursor fields, leaving the line in the same no-data state the
   * queries check for.
   */
  public void clearLineData() {
    this._xdata = null;
    this._ydata = null;
    this._xdataVec.removeAllElements();
    this._ydataVec.removeAllElements();
    this._dataSizeVec.removeAllElements();
    this._numPts = 0;
  }

 /**
   *
   * @param p LocalPt
   */
  public void addCallout(LocalPt p) {
    // Asks for callout text, then anchors it at the point on the curve nearest the clicked pixel
    // p.
    String text;
    Window w = SwingUtilities.windowForComponent(_glyph.getViewport());
    if (Boolean.getBoolean("DEBUG_CALLOUT"))
      text = "+++";
    else
      text = JOptionPane.showInputDialog(w, "Callout Text", "Add Callout", JOptionPane.QUESTION_MESSAGE);
    // A cancelled dialog (null) or an empty entry adds nothing. Setting the DEBUG_CALLOUT system
    // property to true skips the dialog and uses fixed text.
    if (text == null || text.equals(""))
      return;

    WorldPt shortestPt = new WorldPt();
    // The return value is not checked; the anchor stored below is whatever this call left in
    // shortestPt.
    this.getNearestLocation(p,shortestPt);

    m_calloutTable.put(shortestPt,text);

    // Repaints at once so the new callout appears without waiting for another paint.
    if ((w != null) && (_glyph != null)){
      _glyph.getViewport().setDirty();
      _glyph.getViewport().paintGfx();
    }
  }

 /**
   *
   * @param g Graphics
   * @param clipRect Rectangle
   */
  public void drawLine(Graphics g, Rectangle clipRect) {
    // Draws every part in turn, clipped to clipRect, then draws the callouts on top. Offset and
    // skip values are read once here but may be rescaled per part for step lines.
    boolean autoSkipPoints;
    int numOffsetPoints, numSkipPoints,numPts=1;

    // get the properties that may have changed from
    // before

    autoSkipPoints = _properties.getAutoSkipPoints();
    numOffsetPoints = _properties.getOffsetPoint();
    numSkipPoints = _properties.getSkipPoints();

    // Each part is scaled and drawn as its own polyline, so separate parts are never joined.
    for (int z = 0; z < this._xdataVec.size(); z++) {
      this._xdata = (double[]) this._xdataVec.elementAt(z);
      this._ydata = (double[]) this._ydataVec.elementAt(z);
      numPts = ((intContainer) (this._dataSizeVec.elementAt(z))).value;
      int[] xdata = new int[numPts];
      int[] ydata = new int[numPts];

      scale(this._xdata, this._ydata, xdata, ydata, numPts);

      int[] tempXData, tempYData;

      // determine if the line needs step data calculated
      if (_properties._lineStepStyle == 0) {
        // Step style 0 draws the scaled vertices unchanged.
        tempXData = new int[numPts];
        tempYData = new int[numPts];
        System.arraycopy(xdata, 0, tempXData, 0, numPts);
        System.arraycopy(ydata, 0, tempYData, 0, numPts);
      }
      else if (_properties._lineStepStyle == 1) {
        // A step line of n points needs 2n-1 vertices: 3 points become 5. With no points the count
        // would be -1, so it is clamped to 0.
        numPts = (numPts * 2) - 1;
        if (numPts < 0)
          numPts = 0;
        tempXData = new int[numPts];
        tempYData = new int[numPts];
        // The x and y arrays are expanded with different rules so that the pairs form horizontal
        // and vertical runs; generateStepLine shows the pattern.
        generateStepLine(xdata, tempXData, 0);
        generateStepLine(ydata, tempYData, 1);
        // In the expanded array the original point k sits at index 2k, so the symbol offset is
        // doubled and the skip spacing rescaled to keep symbols on the original vertices. For
        // example, an offset of 1 becomes 2 and a skip of 1 becomes 3.
        numOffsetPoints = _properties.getOffsetPoint()*2;
        numSkipPoints = 1 + (_properties.getSkipPoints() * 2);
      }
      else if (_properties._lineStepStyle == 3) {
        tempXData = new int[1];
        tempYData = new int[1];
        numPts = 1;
      }
      else {
        // this needs to be the number of data ppints
        tempXData = new int[1];
        tempYData = new int[1];
        numPts = 1;
      }

      // check for fill type and do fills
      if (_properties.getFillType() == 1) {
        // Fill type 1 closes the curve's polygon above the line: from the last vertex to the clip
        // top, then to row 0 at the first x, then back to the first vertex. The fill needs at
        // least one vertex, because it reads index numPts-1.
        int[] xtemp = new int[numPts + 3];
        int[] ytemp = new int[numPts + 3];
        System.arraycopy(tempXData, 0, xtemp, 0, numPts);
        System.arraycopy(tempYData, 0, ytemp, 0, numPts);
        xtemp[numPts] = xtemp[numPts-1];
        ytemp[numPts] = clipRect.y;
        xtemp[numPts + 1] = xtemp[0];
        ytemp[numPts + 1] =0;
        xtemp[numPts + 2] = xtemp[0];
        ytemp[numPts + 2] = ytemp[0];
        g.setColor(_properties.getFillColor());
        Gfx2dDrawUtil.fillPolygonClipped(g, clipRect, xtemp, ytemp,
                                             numPts + 3, _properties.getFillPattern());
      }
      else if (_properties.getFillType() == 2) {
        // Fill type 2 closes the polygon down to the bottom edge of the clip rectangle at both the
        // last and first x, filling the area under the curve.
        int[] xtemp = new int[numPts + 3];
        int[] ytemp = new int[numPts + 3];
        System.arraycopy(tempXData, 0, xtemp, 0, numPts);
        System.arraycopy(tempYData, 0, ytemp, 0, numPts);
        xtemp[numPts] = xtemp[numPts-1];
        ytemp[numPts] = clipRect.y+clipRect.height;
        xtemp[numPts + 1] = xtemp[0];
        ytemp[numPts + 1] = clipRect.y+clipRect.height;
        xtemp[numPts + 2] = xtemp[0];
        ytemp[numPts + 2] = ytemp[0];
        g.setColor(_properties.getFillColor());
        Gfx2dDrawUtil.fillPolygonClipped(g, clipRect, xtemp, ytemp,
                                             numPts + 3, _properties.getFillPattern());
      }

      // plot the line
      if (g instanceof Graphics2D) {
        Graphics2D g2d=(Graphics2D)g;
        Stroke oldStroke = g2d.getStroke();
        // Width, end cap and dash pattern come from the properties; the join is miter with a limit
        // of 10 and the dash phase starts at 0.
        BasicStroke bs = new BasicStroke(
              _properties.getLineWidth(),
              _properties._endStyle,
              BasicStroke.JOIN_MITER,
              10,
              _properties.getLinePattern(),
              0);
	g2d.setStroke(bs);
        Gfx2dDrawUtil.plotPolyLineClipped(g2d, clipRect, tempXData, tempYData, numPts,
                            _properties.drawLine(),
                            _properties.getLineColor(),
                            _properties.drawPoints(),
                            _properties.getSymbolType(),
                            _properties.getSymbolSize(),
                            _properties.getPointFillColor(),
                            _properties.getPointLineColor(),
                            autoSkipPoints,
                            numOffsetPoints,
                            numSkipPoints,
                            _properties.hasLabel(),
                            _properties.getLabel(),
                            _properties.getLabelAlignment(),
                            _properties.getLabelPosition(),
                            _properties.getLabelFont(),
                            _properties.getLabelColor());

 	// Restoring the previous stroke keeps this line's width and dashes from leaking into later
 	// drawing on the same Graphics.
 	g2d.setStroke(oldStroke);

      }
      else {
        // A plain Graphics cannot take a stroke, so width and dash pattern are not applied here.
        Gfx2dDrawUtil.plotPolyLineClipped(g, clipRect, tempXData, tempYData, numPts,
                            _properties.drawLine(),
                            _properties.getLineColor(),
                            _properties.drawPoints(),
                            _properties.getSymbolType(),
                            _properties.getSymbolSize(),
                            _properties.getPointFillColor(),
                            _properties.getPointLineColor(),
                            autoSkipPoints,
                            numOffsetPoints,
                            numSkipPoints,
                            _properties.hasLabel(),
                            _properties.getLabel(),
                            _properties.getLabelAlignment(),
                            _properties.getLabelPosition(),
                            _properties.getLabelFont(),
                            _properties.getLabelColor());
      }
    }
    // Called after every part is drawn, so callouts paint over the curve and its fills.
    drawCallouts(g, clipRect);
  }

 /**
   *
   * @return boolean
   */
  public boolean isCalloutsVisible() {
    return _drawCallouts;
  }
 /**
   *
   * @param b boolean
   */
  public void setCalloutsVisible(boolean b) {
    _drawCallouts = b;
  }

  public void clearCallouts() {
    // Only empties the table; the caller must repaint to remove callouts already on screen.
    this.m_calloutTable.clear();
  }

 /**
   *
   * @param c Color
   */
  public void setLabelColor(Color c) {
    // A null color is ignored, leaving the previous label color.
    if (c == null)
      return;

    _properties.setLabelColor(c);
  }

 /**
   *
   * @param g Graphics
   * @param clipRect Rectangle
   */
  public void drawCallouts(Graphics g, Rectangle clipRect) {

    //
    // If draw callouts if false .. don't draw 'em
    //
    if (!_drawCallouts)
      return;

    // For each callout: find the nearest vertex, aim a 20-pixel leader perpendicular to the
    // direction toward that vertex, keep it inside the plot if possible, then draw a boxed label,
    // a marker and the leader.
    Enumeration e = m_calloutTable.keys();
    while (e.hasMoreElements()) {
      WorldPt p = (WorldPt) e.nextElement();
      String calloutTxt = (String) m_calloutTable.get(p);
      _glyph.getScale();
//
// Find the closest pt .. give a little reference
// line to the pt
//
      WorldPt lpt1 = this.getNearestDataPt(p, false);
      // A callout is skipped when the line has no data to measure against.
      if (lpt1 == null)
        continue;

      // Pixel offset from the nearest vertex to the callout anchor; it sets the local direction of
      // the curve used below.
      int dx = _scale.e2x(p.e) - _scale.e2x(lpt1.e);
      int dy = _scale.n2y(p.n) - _scale.n2y(lpt1.n);

      // Fixed leader length in pixels.
      int calloutLength = 20; // pixels
      double slope = 0;
      double theta = 0;
      int newX=0,newY=0;
      double xoffset =0 , yoffset =0;
      // The offset (20 sin θ, -20 cos θ) is perpendicular to (dx, dy). For example, with dx=10 and
      // dy=0, θ=0, so the leader ends 20 pixels straight up at (px, py-20).
      if (dx != 0) {
        slope = (double) dy / dx;
        theta = Math.atan(slope);
        xoffset = (double) calloutLength *
            Math.sin(theta);
        yoffset = -1*(double) calloutLength *
            Math.cos(theta);
        newX = (int) (_scale.e2x(p.e) + xoffset);
        newY = (int) (_scale.n2y(p.n) + yoffset);
      } else {
        // dx==0
        xoffset = 0; // pixels
        // With dx of zero the slope is undefined, so the leader points 20 pixels straight down
        // instead.
        yoffset = (double) calloutLength; // pixels
        newX = _scale.e2x(p.e);
        newY = (int) (_scale.n2y(p.n) + yoffset);
      }
      // Trace output is printed only when the DEBUG system property is true.
      if( Boolean.getBoolean("DEBUG")){
        System
        .out.println("Callout Pt = (" + p.e + "," + p.n + ")");
        System
            .out.println("Line To PT = (" + newX + "," + newY + ")");
        System
            .out.println("Slope      = " + slope);
        System.
            out.println("Theta      = " + theta);
        System.
            out.println("Pt Nearest Callout Pt = (" + lpt1.e + "," + lpt1.n + ")");
      }


      // Label box height comes from the current font, and its width is the text width plus 4,
      // leaving 2 pixels of padding on each side.
      FontMetrics fm = g.getFontMetrics();
      int height = fm.getHeight();
      int strLength = fm.stringWidth(calloutTxt);
      int rectLength =strLength+4;

      g.setColor(Color.black);
      // If the new PT is still in the view range, else.... swing out the
      // arrow
      if (clipRect.contains(newX - rectLength, newY-height) ) {
      }
      else {
        // The new pt is out of the line clip region. Therefore,
        // we should try to not go out the side of the graph or above
        // Up ... by reflecting as if we were connecting to the
        // derivate
        if ( newY+height >= (clipRect.y+clipRect.height)){
          // When the box would run past the bottom of the clip area, the leader is mirrored
          // through the anchor by subtracting twice the offset. For example, a leader end at (px,
          // py+20) moves to (px, py-20).
          newX = (int) (newX-2.0*xoffset);
          newY = (int) (newY-2.0*yoffset);
        }
      }

      int lpe = _scale.e2x(p.e);
      int lpy = _scale.n2y(p.n);
      // Pale yellow label background.
      java.awt.Color backGroundColor = new Color(0xFFFFE1);

      // The four branches place the box on the side of the leader end facing away from the anchor.
      // Here the end is left of and below the anchor, so the box extends left and down from it.
      if( newX < lpe && newY > lpy ) {
        g.setColor(backGroundColor);
        g.fillRect(newX-rectLength, newY, rectLength, height);
        g.setColor(Color.black);
        g.drawString(calloutTxt, (newX + 2)-rectLength, newY+height-fm.getDescent());
        g.drawRect(newX-rectLength, newY, rectLength, height);
      }
      else if( newX < lpe && newY <= lpy ) {
        g.setColor(backGroundColor);
        g.fillRect(newX-rectLength,newY-height,rectLength,height);
        g.setColor(Color.black);
        g.drawString(calloutTxt,(newX+2)-rectLength,newY-fm.getDescent());
        g.drawRect(newX-rectLength,newY-height,rectLength,height);
      }
      else if( newX >= lpe && newY <= lpy ) {
        g.setColor(backGroundColor);
        g.fillRect(newX,newY-height,rectLength,height);
        g.setColor(Color.black);
        g.drawString(calloutTxt,(newX+2),newY-fm.getDescent());
        g.drawRect(newX,newY-height,rectLength,height);
      }
      else {
        g.setColor(backGroundColor);
        g.fillRect(newX,newY,rectLength,height);
        g.setColor(Color.black);
        g.drawString(calloutTxt,(newX+2),newY+height-fm.getDescent());
        g.drawRect(newX,newY,rectLength,height+2);
      }
      // Marks the anchor with a 4-pixel black symbol of type 1.
      Symbol.draw(g, _scale.e2x(p.e),_scale.n2y(p.n),
                  1,
                  Color.black,
                  Color.black,
                  4 //symbol size
                  );

      // The leader runs from the anchor to the box corner at (newX, newY).
      g.drawLine(_scale.e2x(p.e),_scale.n2y(p.n),
                 newX,newY);
    }
  }

 /**
   *
   * @param xarray double[]
   * @param yarray double[]
   * @param numPts int
   */
  public void addLineData(double[] xarray, double[] yarray, int numPts) {
    // Appends points to the last part so they connect to it, unlike addLineSegment, which starts a
    // new part. With no parts yet it behaves like setLineData.
    this._numPts += numPts;
    if (_xdataVec.size() == 0) {
      setLineData(xarray,yarray,numPts);
      return;
    }
    // get the last connected pt in the line
    double[] tempXarray = (double[]) _xdataVec.get(_xdataVec.size()-1);
    double[] tempYarray = (double[]) _ydataVec.get(_ydataVec.size()-1);

    // add the data to the end of the array
    _xdata = new double[numPts + tempXarray.length];
    _ydata = new double[numPts + tempYarray.length];
    System.arraycopy(tempXarray, 0, this._xdata, 0, tempXarray.length);
    System.arraycopy(tempYarray, 0, this._ydata, 0, tempXarray.length);
    System.arraycopy(xarray, 0, this._xdata, tempXarray.length, numPts);
    System.arraycopy(yarray, 0, this._ydata, tempXarray.length, numPts);

    // add the data to the vector
    if (_dataSizeVec.size() == 0) {
      _dataSizeVec.addElement(new intContainer(this._xdata.length));
      _xdataVec.addElement(this._xdata);
      _ydataVec.addElement(this._ydata);
    } else {
      // replace the current data
      _dataSizeVec.setElementAt(new intContainer(this._xdata.length),
                                this._dataSizeVec.size() - 1);
      // The index is taken from the size vector, which lines up with the coordinate vectors
      // because the three always change together.
      _xdataVec.setElementAt(this._xdata, this._dataSizeVec.size() - 1);
      _ydataVec.setElementAt(this._ydata, this._dataSizeVec.size() - 1);
    }

  }

 /**
   *
   * @param xarray double[]
   * @param yarray double[]
   * @param numPts int
   */
  public void addLineSegment(double[] xarray, double[] yarray, int numPts) {
    // Starts a new, separate part that is drawn unconnected to the previous ones, adding its count
    // to the running total.
    this._numPts += numPts;

    this._xdata = new double[numPts];
    this._ydata = new double[numPts];

    System.arraycopy(xarray, 0, this._xdata, 0, numPts);
    System.arraycopy(yarray, 0, this._ydata, 0, numPts);

        // add the data to the vector
    _dataSizeVec.addElement(new intContainer(numPts));
    _xdataVec.addElement(this._xdata);
    _ydataVec.addElement(this._ydata);
  }

  /**
   * @return Object
   */
  public Object clone() throws CloneNotSupportedException {

    return null;
  }

  /**
   *
   * @throws Throwable
   */
  public void finalize() throws Throwable {
  }



 /**
   *
   * @param e ActionEvent
   */
  public void actionPerformed(ActionEvent e) {
    // Handles only the Edit Properties item, identified by its component name. The other menu
    // items have their own listeners set up in createPopupMenu.
    Object obj = e.getSource();

    if (obj instanceof JMenuItem)
    {
      // handle the Edit Properties
      JMenuItem menuItem = (JMenuItem)obj;
      if (menuItem.getName().equals("EDIT_PROPERTIES"))
      {
        editLineProperties();
      }
    }
  }

 /**
   *
   * @return DefaultJPanel[]
   */
  protected DefaultJPanel[] buildPropertiesPanel()
  {
      // Two tabs, line styling and label styling, both initialized from the current properties
      // object.
      G2dLinePropertiesPanel panel = new G2dLinePropertiesPanel();
      panel.setData( _properties );
      G2dLineLabelPropertiesPanel panel2 = new G2dLineLabelPropertiesPanel();
      panel2.setData( _properties );
      DefaultJPanel[] propertiesPanels = new DefaultJPanel[2];
      propertiesPanels[0] = panel;
      propertiesPanels[1] = panel2;

      return propertiesPanels;
  }

  G2dPropertiesDlg m_propertiesDialog;
  public void editLineProperties() {
    // Opens the properties dialog owned by the viewport's window. Each listener from
    // getOKListeners is added to the dialog's OK handling.
    DefaultJPanel[] propertiesPanels = buildPropertiesPanel();

    Window w = null;
    if (_glyph.getViewport() != null )
      w = SwingUtilities.windowForComponent(_glyph.getViewport());
    new PropertiesOKListener();

    m_propertiesDialog = null;
    // The owner is cast to Frame when it is one, and to Dialog otherwise, matching the two dialog
    // constructors.
    if( w instanceof Frame )
        m_propertiesDialog = new G2dPropertiesDlg(
          (Frame)w, false,
          "Edit Curve Properties", propertiesPanels);
    else
        m_propertiesDialog = new G2dPropertiesDlg(
          (Dialog)w, false,
          "Edit Curve Properties", propertiesPanels);


    List listeners = getOKListeners();
    for( int i=0; i<listeners.size(); i++ )
        m_propertiesDialog.addOKListener( (ActionListener)listeners.get(i) );
    m_propertiesDialog.setVisible(true);

  }

  /**
   * Returns one PropertiesOKListener by default. Because it is protected and not final, a subclass
   * can override it to attach more actions to OK.
   */
  protected List getOKListeners()
  {
      List l = new ArrayList();
      l.add( new PropertiesOKListener() );
      return l;
  }

 /**
   *
   * @param c Component
   * @param x int
   * @param y int
   */
  public void showPopup(Component c, int x, int y){
    // Rebuilding on every show refreshes the Show/Hide Callouts label, which is chosen from
    // _drawCallouts when the menu is built.
    createPopupMenu();
    _nameMenuItem.setText(getName());
    // Remembered so a later Add Callout choice anchors near where the menu was opened.
    m_lPoint = new LocalPt(x,y);
    _popupMenu.show(c, x, y);
  }

 /**
   * used to determine if the line selection box is hit by the user.
   * uses line equation .. etc ...
   *
   * @param pt LocalPt
   * @return boolean
   */
  public boolean contains(LocalPt pt) {
    // Pixel hit test: a single-point part is hit within a 10-by-10 box around its point. A segment
    // is hit when the point lies within 2 pixels of its x range and within 10 pixels of the
    // segment line both vertically and horizontally.
    if( this._numPts == 0) {
      return false;
    }

    int x1 = -1, x2 = -1, y1 = -1, y2 = -1;
    boolean found = false;
    int numPts=0;
    // loop through each of the line segements, checking to see if the x location
    // lies in the range of that line.
    for (int z = 0; z < this._xdataVec.size(); z++) {
      // get the line data
      this._xdata = (double[]) this._xdataVec.elementAt(z);
      this._ydata = (double[]) this._ydataVec.elementAt(z);

      // determine what the data is scaled to
      int[] xdata = new int[this._xdata.length];
      int[] ydata = new int[this._ydata.length];
      scale(this._xdata, this._ydata, xdata, ydata, xdata.length);

      // setup the number of data points in this line
      numPts = ((intContainer) (this._dataSizeVec.elementAt(z))).value;

      int yTest=-1;
      // Box from x-5,y-5 to x+5,y+5 around the lone point.
      if (numPts==1) {
        x1 = xdata[0]-5;
        y1 = ydata[0]-5;
        x2 = x1+10;
        y2 = y1+10;
        LocalRect rct = new LocalRect(x1,y1,x2,y2);
        boolean tf = rct.contains(pt);
        if (tf) {
          return true;}
      }
        else  {
        for (int i = 0; i < (numPts-1); i++) {
          // check that the post falls within the range of this segment of the line
          x1 = xdata[i];
          x2 = xdata[i + 1];
          y1 = ydata[i];
          y2 = ydata[i + 1];

          // Endpoints are swapped so that x1 ≤ x2, which lets the range test below work for
          // segments drawn in either direction.
          if (x1 > x2) {
            x2 = xdata[i];
            x1 = xdata[i + 1];
            y2 = ydata[i];
            y1 = ydata[i + 1];
          }

          // Only points horizontally within the segment, plus a 2-pixel margin, go on to the
          // distance checks.
          if ( (pt.x >= (x1-2)) && (pt.x <= (x2+2))) {
            // now compute the slope of the line
            int deltax = x2 - x1;
            int deltay = y2 - y1;
            double slope = deltax != 0 ? ( (double) deltay / deltax) : 1.0E+11;

            // determine the y intercept
            double b = y1 - slope * x1;

            // now determine the location of the data point relative to the line
            yTest = (int) ( (slope * pt.x) + b);

            // check to see if the pt is within the range of the line location
            double bounds = 10.0;
            // For a vertical segment, any y within 10 pixels of its span counts as a hit.
            if (deltax == 0 && pt.y >= Math.min(y1, y2) - bounds && pt.y <= Math.max(y1, y2) + bounds) {
              return true;
            }
            // xTest is where the line reaches pt.y. A horizontal line has no such single x, so
            // pt.x itself is used and the x check always passes.
            double xTest = slope!=0 ? ( (pt.y - b) / slope) : pt.x;

            // Both tolerances must hold. For example, on segment (0,0)-(100,50), with slope 0.5
            // and intercept 0, point (40,23) gives yTest 20 and xTest 46 and is a hit. Point
            // (40,26) gives xTest 52, which is 12 away, so it misses.
            if ( (pt.y >= (yTest-bounds)) && (pt.y <= (yTest+bounds))) {
              if( (pt.x >= (xTest-bounds)) && (pt.x <= (xTest+bounds))) {
                return true;
              }
            }
          }
        }
      }
    }

    return false;
  }

 /**
   *
   * @return String
   */
  public String toString() {
    return this._name;
  }

  // create the popup menu
  protected void createPopupMenu() {
    // Builds a title label, a separator and four items: Edit Properties, Add Callout, Show or Hide
    // Callouts, and Clear Callouts.
    this._popupMenu = new JPopupMenu("Line Properties");

    _nameMenuItem = new RMAJMenuLabel("Line Properties");
    _popupMenu.add(_nameMenuItem);

    _popupMenu.addSeparator();

    JMenuItem jm = new JMenuItem("Edit Properties");
    jm.setName("EDIT_PROPERTIES");
    jm.addActionListener(this);
    _popupMenu.add(jm);

    jm = new JMenuItem("Add Callout");
    jm.addActionListener(
        new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Uses the click point stored by showPopup.
        addCallout(m_lPoint);
      }
    }
    );
    _popupMenu.add(jm);

    // The label reflects _drawCallouts at build time, which is why showPopup rebuilds the menu.
    jm = new JMenuItem(_drawCallouts ? "Hide Callouts" : "Show Callouts");
    jm.addActionListener(
        new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Flips visibility, then marks the viewport dirty and repaints its window so the change
        // shows.
        _drawCallouts = !_drawCallouts;
        // Show the call outs
        _glyph.getViewport().setDirty();
        Window w = SwingUtilities.windowForComponent(_glyph.
            getViewport());
        w.repaint();
      }
    }
    );
    _popupMenu.add(jm);

    jm = new JMenuItem("Clear Callouts");
    jm.addActionListener(
        new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Removes every callout and repaints, unlike clearCallouts, which only empties the table.
        m_calloutTable.clear();
        _glyph.getViewport().setDirty();
        Window w = SwingUtilities.windowForComponent(_glyph.
            getViewport());
        w.repaint();
      }
    }
    );
    _popupMenu.add(jm);

  }

 /**
   *
   * @param worldXData double[]
   * @param worldYData double[]
   * @param scaledXData int[]
   * @param scaledYData int[]
   * @param numPoints int
   */
  private void scale(double[] worldXData, double[] worldYData,
                             int[] scaledXData, int[] scaledYData,
                             int numPoints) {
    // Converts the first numPoints world coordinates to pixels into the caller's arrays, which
    // must each hold at least numPoints entries.
    for (int i = 0; i < numPoints; i++) {
      scaledXData[i] = _scale.e2x(worldXData[i]);
      scaledYData[i] = _scale.n2y(worldYData[i]);
    }
  }

 /**
   *
   * @param dataArray int[]
   * @param outArray int[]
   * @param axis int
   */
  private void generateStepLine(int[] dataArray, int[] outArray, int axis) {
    // Expands n pixel values to 2n-1 for a step line. With n=3, x becomes x0,x0,x1,x1,x2 and y
    // becomes y0,y1,y1,y2,y2, giving the vertices (x0,y0),(x0,y1),(x1,y1),(x1,y2),(x2,y2): a
    // vertical move at each x, then a horizontal run.
    int rows = 0;
    int npts2 = (dataArray.length * 2) -2;

    for (int i = 0; i < dataArray.length; i++) {
      int data = dataArray[i];
      outArray[rows++] = data;


      // For x, every value except the last is written twice, stopping once 2n-2 slots are filled.
      if (axis == 0) {
        if (rows < (npts2)) {
          outArray[rows++] = data;
        }
        else
        {
          int dum=0;
        }
      }
      else {
        // For y, every value except the first is written twice, which gives the vertical jump
        // before each horizontal run.
        if (rows > 1) {
          outArray[rows++] = data;
        }
      }

    }

  }

 /**
   *
   * @param dataArray int[]
   * @param outArray int[]
   * @param axis int
   */
  private void generateCubicLine(int[] dataArray, int[] outArray, int axis) {

  }

// pass thru methods
  public void setLabelAlignment(int align) {
    _properties.setLabelAlignment(align);
  }

  public void setLabelPosition(int position) {
    _properties.setLabelPosition(position);
  }

  public void setLabelFont(Font f) {
    _properties.setLabelFont(f);
  }

  // g2dline line label functions
  /**
   * toggles line names
   * Sets flag for drawing line names
   * @param b boolean
   */
  public void setLineLabelVisible( boolean b )
  {
      this._properties.setHasLabel( b );
  }

  /**
   *
   * @return boolean
   */
  public boolean isLineLabelVisible()
  {
    return this._properties.hasLabel();
  }

  /**
   *
   * @return String
   */
  public String getLineLabel()
  {
      return this._properties._label;
  }
  /**
   *
   * @param label String
   */
  public void setLineLabel( String label )
  {
      // A null label is stored as an empty string.
      if (label==null)
        label = "";
      this._properties._label = label;
  }

  /**
   *
   * @param fillStyle String
   */
  public void setFillType(String fillStyle) {
    // Null sets fill type 0, for which drawLine draws no fill; only types 1 and 2 fill.
    if (fillStyle == null) {
      this._properties.setFillType(0);
    } else {
      this._properties.setFillType(G2dLineProperties.lookupFill(fillStyle));
    }
  }
  /**
   *
   * @return String
   */
  public String getFillTypeString(){
    return G2dLineProperties.lookupFillName(_properties.getFillType());
  }

  /**
   *
   * @return int
   */
  public int getFillType(){
    return _properties.getFillType();
  }

  /**
   *
   * @param fillPattern String
   */
  public void setFillPattern(String fillPattern) {
    if( fillPattern == null )
    {
        // Null falls back to the pattern looked up by the name "solid".
        this._properties.setFillPattern( RmaDrawConst.lookupFillPattern( "solid" ) );
    }
    else
    {
        _properties.setFillPattern( RmaDrawConst.lookupFillPattern( fillPattern) );
    }
  }
  public String getFillPatternString(){
    return RmaDrawConst.lookupFillPatternName(_properties.getFillPattern());
  }
  public int getFillPattern(){
    return _properties.getFillPattern();
  }

  /**
   *
   * @param fillColor String
   */
  public void setFillColor(String fillColor) {
    if( fillColor == null )
    {
        // Null is passed through and stored as the fill color.
        this._properties.setFillColor( null );
    }
    else
    {
        _properties.setFillColor( RmaColor.parseColorString( fillColor  ) );
    }
  }
  public String getFillColorString(){
    return RmaColor.color2String(_properties.getFillColor());
  }
  public Color getFillColor(){
    return _properties.getFillColor();
  }

  /**
   *
   * @param lineColor String
   */
  public void setLineColor(String lineColor) {
    if( lineColor == null )
    {
        this._properties.setLineColor( null );
    }
    else
    {
        _properties.setLineColor( RmaColor.parseColorString( lineColor  ) );
    }
  }


  /**
   *
   * @return String
   */
  public String getLineColorString()
  {
    return RmaColor.color2String(_properties.getLineColor());
  }


  /**
   *
   * @return Color
   */
  public Color getLineColor(){
    return _properties.getLineColor();
  }

  /**
   *
   * @param lineStyle String
   */
  public void setLineStyle(String lineStyle) {
    // Converts the style name to the dash array that drawLine hands to BasicStroke.
    _properties.setLinePattern(G2dLineProperties.lookupStyle(lineStyle));
  }
  /**
   *
   * @return String
   */
  public String getLineStyleString() {
    return G2dLineProperties.lookupStyleName(_properties.getLinePattern());
  }
  /**
   *
   * @return float[]
   */
  public float[] getLineStyle(){
    return _properties.getLinePattern();
  }

  /**
   * Sets attribute for whether line is drawn
   * @param state boolean
   */
  public void setLineVisible(boolean state)
  {
      this._properties.setDrawLine( state );
  }

  /**
   * Sets attribute for line visibility to true
   */
  public void setDrawLineOn()
  {
      this.setLineVisible( true );
  }

  /**
   * Sets attribute for line visibility to false
   */
  public void setDrawLineOff()
  {
      this.setLineVisible( false );
  }

  /**
   * @returns boolean describing paint status
   */
  public boolean isLineVisible()
  {
      return this._properties._drawLine;
  }

  /**
   * @returns boolean describing draw status
   */
  public boolean isLineDrawn()
  {
      return this.isLineVisible();
  }

  /**
   * Sets attribute for symbol fill color
   * @param symbolFillColor String
   */
  public void setSymbolFillColor(String symbolFillColor)
  {
      if( symbolFillColor == null )
      {
          this._properties.setSymbolFillColor( null );
      }
      else
      {
          this._properties.setSymbolFillColor(
              RmaColor.parseColorString( symbolFillColor  ) );
      }
  }

  /**
   * Gets attribute for symbol fill color
   * @returns String
   */
  public  String getSymbolFillColorString()
  {
      return RmaColor.color2String( this._properties.getPointFillColor()  );
  }

  /**
   * @returns Color
   */
  public Color getSymbolFillColor()
  {
      return this._properties.getPointFillColor();
  }

  /**
   * Sets attribute for symbol line color
   * @param symbolLineColor String
   */
  public void setSymbolLineColor(String symbolLineColor)
  {
      if( symbolLineColor == null )
      {
          this._properties.setSymbolLineColor( null );
      }
      else
      {
          this._properties.setSymbolLineColor(
              RmaColor.parseColorString( symbolLineColor  ) );
      }
  }

  /**
   * @return String
   */
  public String getSymbolLineColorString()
  {
      return RmaColor.color2String( this._properties.getPointLineColor()  );
  }

  /**
   * @return Color
   */
  public Color getSymbolLineColor()
  {
      return this._properties.getPointLineColor();
  }

  /**
   *
   * @param state boolean
   */
  public void setSymbolsVisible(boolean state)
  {
      this._properties.setDrawPoints( state );
  }

  public void setDrawSymbolsOn()
  {
      this.setSymbolsVisible( true );
  }

  public void setDrawSymbolsOff()
  {
      this.setSymbolsVisible( false );
  }

  /**
   * @returns boolean describing paint status
   */
  public boolean areSymbolsVisible()
  {
      return this._properties._drawPoints;
  }

  /**
   * @returns boolean describing draw status
   */
  public boolean areSymbolsDrawn()
  {
      return this.areSymbolsVisible();
  }

  /**
   * @param stepStyle String
   */
  public void setLineStepStyle(String stepStyle)
  {
      // Null means style 0, a normal line. Names are matched case-insensitively by prefix:
      // "step..." gives 1, "cubic..." gives 3, anything else 0.
      if( stepStyle == null )
      {
          this._properties.setLineStepStyle( 0 );
      }
      else
      {
          stepStyle=stepStyle.toLowerCase();
          if( stepStyle.startsWith("step")) {
            this._properties.setLineStepStyle( 1 );
          } else if( stepStyle.startsWith("cubic")) {
            this._properties.setLineStepStyle( 3 );
          } else {
            this._properties.setLineStepStyle( 0 );
          }
      }
  }

  /**
   * @returns line step style of curve
   */
  public int getLineStepStyle()
  {
      return this._properties.getLineStepStyle();
  }

  /**
   * @return String
   */
  public String getLineStepStyleString()
  {
      String styleString = new String();

      // Reverse of setLineStepStyle's mapping; any unknown code is reported as "normal".
      switch( this._properties.getLineStepStyle() )
      {
          case 1:
              styleString = new String( "step" );
              break;

          case 0:
              styleString = new String( "normal" );
              break;

          case 3:
              styleString = new String( "cubic" );
              break;

          default:
              styleString = new String( "normal" );
      }

      return styleString;
  }

  /**
   *
   * @param width float
   */
  public void setLineWidth(float width) {
    this._properties.setLineWidth(width);
  }

  /**
   *
   * @param offset int
   */
  public void setFirstSymbolOffset(int offset)
  {
      this._properties.setOffsetPoint( offset );
  }

  /**
   * @param offset int
   */
  public void setSymbolOffset(int offset)
  {
    setFirstSymbolOffset(offset);
  }

  /**
   * @return int
   */
  public int getFirstSymbolOffset()
  {
      return this._properties.getOffsetPoint();
  }

  /**
   * @return int
   */
  public int getSymbolOffset()
  {
    return this.getFirstSymbolOffset();
  }

  /**
   * @param skipCount int
   */
  public void setSymbolSkipCount(int skipCount)
  {
      this._properties.setSkipPoints( skipCount );
  }
  public void setSymbolInterval(int interval)
  {
    // An interval counts every Nth symbol, while the skip count is the gap between them, so an
    // interval of 3 stores a skip count of 2.
    this.setSymbolSkipCount(interval-1);
  }
  public void setSymbolsSkipInterval(int skipInterval)
  {
    this.setSymbolSkipCount(skipInterval);
  }

  /**
   *
   * @return int
   */
  public int getSymbolSkipCount()
  {
      return this._properties.getSkipPoints();
  }
  public int getSymbolInterval()
  {
    // Inverse of setSymbolInterval: a skip count of 2 reports an interval of 3.
    return this.getSymbolSkipCount()+1;
  }
  public int getSymbolSkipInterval()
  {
    return this.getSymbolSkipCount();
  }

  /**
   *
   * @param size float
   */
  public void setSymbolSize(float size) {
    this._properties.setSymbolSize(size);
  }
  public float getSymbolSize(){
    return _properties.getSymbolSize();
  }

  /**
   *
   * @param type int
   */
  public void setSymbolType(int type) {
    _properties.setSymbolType(type);
  }
  /**
   *
   * @param name String
   */
  public void setSymbolType(String name) {
    int type = Symbol.getSymbolType(name);
    // Integer.MIN_VALUE is treated as an unknown symbol name, and the current type is kept.
    if (type != Integer.MIN_VALUE)
      _properties.setSymbolType(type);
  }
  public int getSymbolType(){
    return _properties.getSymbolType();
  }
  public String getSymbolTypeString(){
    return Symbol.getSymbolName(_properties.getSymbolType());
  }


  /**
   *
   * @param state boolean
   */
  public void setSymbolsAutoInterval( boolean state )
  {
      this._properties.setAutoSkipPoints( state );
  }

  public void setAutoSkipSymbolsOn()
  {
      this.setSymbolsAutoInterval( true );
  }

  public void setAutoSkipSymbolsOff()
  {
      this.setSymbolsAutoInterval( false );
  }

  /**
   * @returns boolean describing auto interval value
   */
  public boolean areSymbolsAutoInterval()
  {
      return _properties.getAutoSkipPoints();
  }

  /**
   * @returns boolean describing auto interval value
   */
  public boolean getAutoSkipSymbols()
  {
      return areSymbolsAutoInterval();
  }

  /**
   * Runs when the properties dialog's OK is pressed: it marks the glyph's viewport dirty and
   * repaints its window so the edited style is drawn. It does nothing when no glyph is set.
   */
  class PropertiesOKListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      if (_glyph == null)
        return;

      // Show the curve properties
      Window w = SwingUtilities.windowForComponent(_glyph.getViewport());
      if (w != null) {
          if ((_glyph != null)) {
            _glyph.getViewport().setDirty();
          }
          w.repaint();
      }
    }
  }

}
