package hec.map;

import hec.appInterface.AppDaddy;
import hec.appInterface.ApplicationFrame;
import hec.lang.Logger;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.image.ImageObserver;
import java.text.MessageFormat;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;

import rma.util.RMAConst;

/**
 * Canvas that draws the glyphs and labels of a MapPanel into a buffered image.
 * @see          hec.map.MapPanel
 * @see          hec.map.MapGlyph
 * @see          hec.map.MapMouseAdapter
 * @see          hec.map.MapTextObject
 * @see          hec.map.MapLabelItem
 */
public class MapCanvas  extends JPanel implements ImageObserver, ComponentListener, Runnable{

  protected MessageFormat MAP_SCALE_FORMAT = new MessageFormat("1:{0}");

  /**
   * This shows "1:?" until computeMapScale succeeds.
   */
  protected String m_mapScaleInformation= "1:?";

  
  /** A reference to the top level MapPanel*/
  MapPanel _mapPanel;
  /**
   * This is the map origin at the time the buffer was last fully painted.
   */
  WorldPt _oldOrigin = null;
  Image _imageBuffer = null;
  MapMouseAdapter _mouseAdapter = null;
  Dimension _dim = new Dimension();
  LocalRect _lrc = new LocalRect();
  /**
   * When true, paintComponent may reuse the buffer instead of redrawing the glyphs.
   */
  boolean _paintImageOnly = false;
  /**
   * This vector may contain null slots left by replaced labels.
   */
  Vector _labelVec = new Vector();
  /**
   * This point is reused for every tool tip request.
   */
  private WorldPt _toolTipWpt = new WorldPt();

  protected Color _backgroundColor=Color.white;
  protected boolean _drawGrids = true;
  /**
  * Constructor
  * @param parent MapPanel: The top level MapPanel.
  * @see MapPanel
  */
  public MapCanvas( MapPanel parent ){
    super();
    // Setting a non-null tip registers the component with the tool tip manager so that
    // getToolTipText(MouseEvent) is called.
    this.setToolTipText("");
    _mapPanel = parent;
    setBackground(Color.white);
    // Swing double buffering is off because this class paints through its own image buffer.
    setDoubleBuffered(false);
    addComponentListener(this);
  }
  /**
  * Sets the mouse motion adapter for tool interface. If a KeyListener, it is added to the application frame
  * (when that frame is a JComponent) so that selected keystroke events are forwarded.
  * @see MapMouseAdapter
  * @return Returns the replaced MapMouseAdapter.
  */
  public MapMouseAdapter setMouseAdapter( MapMouseAdapter adapter ) {
      ApplicationFrame frame = AppDaddy.getFrame();

      // The old adapter is aborted and detached before the new one is initialized, so only one
      // adapter receives events.
      if(_mouseAdapter != null) {
        _mouseAdapter.abort();
        removeMouseListener( _mouseAdapter );
        removeMouseMotionListener( _mouseAdapter );
        if( (_mouseAdapter instanceof KeyListener) && (frame instanceof JComponent) )
          ((JComponent)frame).removeKeyListener((KeyListener)_mouseAdapter);
      }
      if(adapter != null) {
        adapter.init();
        addMouseListener( adapter );
        addMouseMotionListener( adapter );
        if((adapter instanceof KeyListener) && (frame instanceof JComponent))
          ((JComponent)frame).addKeyListener((KeyListener)adapter);
        setCursor(adapter.getCursor());
      }
      MapMouseAdapter oldadapter = _mouseAdapter;
      _mouseAdapter = adapter;
      return oldadapter;
  }

  public Graphics getBufferedGraphics(){
    // This returns null until the component has been resized to a non-zero size. The caller should
    // dispose the returned graphics.
    if (_imageBuffer == null)
	return (Graphics)null;
    return _imageBuffer.getGraphics();
  }
  /**
  * returns the MapMouseAdapter which is set with setMouseAdapter.
  * @see setMouseAdapter
  * @see MapMouseAdapter
  * @return MapMouseAdapter The current MapMouseAdapter
  */
  public MapMouseAdapter getMapMouseAdapter(){
    return _mouseAdapter;
  }
  /**
   * Returns the tool tip of the topmost shown glyph under the mouse, or the
   * current map scale when Alt, Ctrl and Shift are held.
  */
  public String getToolTipText(MouseEvent e) {
      String tip = null;
      _toolTipWpt.init(_mapPanel.scale().x2e(e.getX()), _mapPanel.scale().y2n(e.getY()));

      // The list is walked from the end, so the glyph drawn last, which is on top, answers first.
      // Manager glyphs take precedence over background glyphs.
      for (int i=_mapPanel.managerGlyphList().size()-1; i>=0; --i){
          MapGlyph glyph = (MapGlyph)_mapPanel.managerGlyphList().get(i);
          if ( glyph!=null && glyph.isShown() ){        
            if ((tip=glyph.getToolTipText(_toolTipWpt, e))!=null) 
                return tip;
          }
         
      }

      for (int i=_mapPanel.backGroundGlyphList().size()-1; i>=0; --i){
          MapGlyph glyph = (MapGlyph)_mapPanel.backGroundGlyphList().get(i);
          if (glyph!=null && glyph.isShown()){        
            if ( (tip=glyph.getToolTipText(_toolTipWpt, e))!=null) 
                return tip;
          }
          
      }
      
      // The scale tip appears only when no glyph under the mouse has a tip.
      if ( e.isAltDown()                         && 
           e.isControlDown()                     && 
           e.isShiftDown()                       ) { 
          int scale = (int)computeMapScale();
          return "Current Scale is 1:" + scale;
      }
           
      return null;
  }
  /**
  * Adds a text object to the label list, replacing intersecting labels
  * according to priority.
  */
  public void addMapTextObject(MapTextObject textobj){
    if(textobj == null)
      return;
    int idx = -1;
    int imax = _labelVec.size();
    for(int i=0; i<imax; i++) {
      MapTextObject label = (MapTextObject)_labelVec.elementAt(i);
      if(label != null && textobj.intersects(label)
          && textobj._priority >= 0.0f && textobj._priority > label._priority)
        return;
    }
    for(int i=0; i<imax; i++) {
      MapTextObject label = (MapTextObject)_labelVec.elementAt(i);
      if(label == null) {
        if(idx<0) idx = i;
        continue;
      }
      // A new label is dropped when its priority is non-negative and greater than the overlapping
      // label's, so the lower priority value wins. Labels with a negative priority are never
      // removed here, and a new negative-priority label is never dropped.
      if(textobj.intersects(label)) {
        if( textobj._priority >= 0.0f && textobj._priority > label._priority )
          return;
        if(label._priority < 0.0f)
          continue;
        // A beaten label is nulled rather than removed so that indices stay stable during the
        // loop. The first freed or empty slot is then reused for the new label.
        _labelVec.setElementAt(null,i);
        if(idx<0) idx = i;
      }
    }
    if(idx >= 0)
      _labelVec.setElementAt(textobj,idx);
    else
      _labelVec.addElement(textobj);
  }
  /**
  * Adds a label item to the label list.
  */
  public void addMapLabelItem(MapLabelItem newlabel){
    addMapTextObject(newlabel);
  }
  /**
   * Paints the map using this component's graphics and lets the panel know
   * when painting is done.
   */
  public void run(){
      Graphics g= this.getGraphics();  //need to go grab graphics.
      paintMap(g);
      if (g != null)
        g.dispose();
      _mapPanel.paintComplete();  //let listeners know we are done painting.
  }
    
  /**
  * Marks the map so that the next paint redraws all glyphs instead of reusing the buffered image.
  */
  public void redrawMaps() {
    _paintImageOnly = false;
  }
  /*
  * Paints the map, reusing the buffered image when only the origin has moved
  */
  public void paintComponent(Graphics g) {
      
    MapScale scale = new MapScale( _mapPanel.scale() );
    WorldPt currentOrigin = scale.getOrigin();

    if(_imageBuffer != null) {
      if(!_paintImageOnly || _oldOrigin == null) {
        paintMap(g);
        _paintImageOnly = true;
        _oldOrigin = currentOrigin;
      }
      else {
        MapGlyph.setPaintOk(true);
        g.setColor(_backgroundColor);
        g.fillRect(0,0,getWidth(),getHeight());
        // stop() may have cleared the paint flag while the background was being filled. In that
        // case the buffer is not drawn.
        if(!MapGlyph.isPaintOk()) return;

        LocalPt oldPt = scale.wp2lp(_oldOrigin);
        LocalPt curPt = scale.wp2lp(currentOrigin);
        // This is the shift of the buffered image since it was painted. For example, an old origin
        // at local x=100 and a current origin at x=40 draws the image 60 pixels to the right.
        int x = oldPt.x - curPt.x;
        int y = oldPt.y - curPt.y;
        // The map is fully repainted only when the shifted buffer would lie entirely outside the
        // view. Otherwise the stale image is reused until redrawMaps is called.
        if(    x > getWidth() 
            || y > getHeight() 
            || x + _imageBuffer.getWidth(this) < 0 
            || y + _imageBuffer.getHeight(this) < 0 ) {
          paintMap(g);
          _paintImageOnly = true;
          _oldOrigin = currentOrigin;
        }
        else {
          g.drawImage(_imageBuffer,x,y,this);
        }
      }
    }
  }

  /**
   * Computes and returns the scale of the map,
   * i.e., 50000  would indicate 1:50000.
   *
  */
  public double computeMapScale(){
    // Find the number of pixels in width of this map area.
    int localWidth = getSize().width;
    double worldViewWidth = _mapPanel.scale().getWorldRect().width();

    // The method returns -1 when the world width, the workspace, its coordinate system or its
    // units are missing. Callers treat -1 as an unknown scale.
    if ( RMAConst.isUndefinedValue(worldViewWidth) )
        return -1;
  
    int pixelsPerInch = 
        Toolkit.getDefaultToolkit().getScreenResolution();      
    
    if ( AppDaddy.getWorkspace()==null  || AppDaddy.getWorkspace().getCoordSys()==null ) {
        return -1;
    }
    
    String coordinateUnits = 
        AppDaddy.getWorkspace().getCoordSys().getUnits();
    if ( coordinateUnits==null )
        return -1;

    double conversionFactor;
    if ( coordinateUnits.equals("U.S. Feet" ) ) {
        conversionFactor = 1;
    } else {
        conversionFactor = 3.28083;
    }  
    
    double canvasWidthInInches = (double) localWidth / pixelsPerInch;

    // Normalize the worldViewWidth into canvas-only inches...
    double scale = ((((worldViewWidth) * 12 * conversionFactor) / canvasWidthInInches));
    m_mapScaleInformation = MAP_SCALE_FORMAT.format( new String[]{ Integer.toString((int)scale) });
    return scale;
  }

  /** Ignores image update notifications; always returns false.*/
  public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
    int ii=0; 
    if((infoflags & ImageObserver.ABORT)!=0)       ii=1;
    if((infoflags & ImageObserver.ALLBITS)!=0)     ii=1;
    if((infoflags & ImageObserver.ERROR)!=0)       ii=1;
    if((infoflags & ImageObserver.FRAMEBITS)!=0)   ii=1;
    if((infoflags & ImageObserver.HEIGHT)!=0)      ii=1;
    if((infoflags & ImageObserver.PROPERTIES)!=0)  ii=1;
    if((infoflags & ImageObserver.SOMEBITS)!=0)    ii=1;
    if((infoflags & ImageObserver.WIDTH)!=0)       ii=1;
    // Returning false tells the image producer that no further updates are needed.
    return false;
  }
  /** Unused Component Listener methods*/
  public void    componentHidden(ComponentEvent e) {}
    
  /** Unused ComponentListener method*/
  public void    componentMoved(ComponentEvent e) {}
    
  /** If the map is resized, this creates a new image buffer to be drawn into by paintMap*/
  public void    componentResized(ComponentEvent e) {
    Dimension d = getSize();
    // For a zero size the buffer is null, and both paint paths then draw nothing.
    if (d.width == 0 || d.height == 0)
      _imageBuffer = null;
    else
      _imageBuffer = this.createImage(d.width,d.height);
    // The new buffer is empty, so the next paint must redraw all glyphs.
    redrawMaps();
  }
  /** Unused ComponentListener method*/
  public void    componentShown(ComponentEvent e) {}
  
  /** Paints a coordinate grid on the map*/
  public void paintCoordinateGrid(Graphics bg, MapScale scale){
    WorldRect rc = scale.getWorldRect();
    WorldRect ext = scale.getRegionExtents();
    // 0.4342944819 is log10(e), so this takes log10 of the extent. For a width of 25000, log10 is
    // about 4.40, which rounds to 4, minus 1 gives 3, and the interval is 1000. The smaller
    // exponent of the two axes is used.
    int xlog10 = (int)(0.4342944819*Math.log(ext.width())  + 0.5) - 1;
    int ylog10 = (int)(0.4342944819*Math.log(ext.height()) + 0.5) - 1;
    int log10 = xlog10<ylog10? xlog10 : ylog10;
    double interval = Math.pow(10.0, (double)log10);

    // The grid is kept inside the region extents.
    if( rc.w < ext.w )
      rc.w = ext.w;
    if( rc.e > ext.e )
      rc.e = ext.e;
    if( rc.s < ext.s )
      rc.s = ext.s;
    if( rc.n > ext.n )
      rc.n = ext.n;

    bg.setColor(Color.lightGray);
    //Paint northsouth lines
    int istart = (int)(rc.w/interval);
    // This finds the first multiple of the interval at or beyond the west edge. For example,
    // w=2500 truncates to 2000, which is moved up to 3000.
    double start = (double)istart*interval;
    if(start < rc.w)
      start += interval;
    int y0 = scale.n2y(rc.n);
    int y1 = scale.n2y(rc.s);
    double e = start;
    while( e <= rc.e ) {
      int x = scale.e2x( e );
      bg.drawLine( x, y0, x, y1);
      e += interval;
    }
    bg.setColor(Color.darkGray);
    // The dark border line is drawn only when the view reaches that edge of the region extents.
    if( rc.w == ext.w ) {
      int x = scale.e2x( rc.w );
      bg.drawLine( x, y0, x, y1);
    }
    if( rc.e == ext.e ) {
      int x = scale.e2x( rc.e );
      bg.drawLine( x, y0, x, y1);
    }

    //Paint Eastwest Lines
    istart = (int)(rc.s/interval);
    start = (double)istart*interval;
    if(start < rc.s)
      start += interval;
    int x0 = scale.e2x(rc.w);
    int x1 = scale.e2x(rc.e);
    bg.setColor(Color.lightGray);
    double n = start;
    while( n <= rc.n ) {
      int y = scale.n2y( n );
      bg.drawLine( x0, y, x1, y);
      n += interval;
    }
    bg.setColor(Color.darkGray);
    if( rc.n == ext.n ) {
      int y = scale.n2y( rc.n );
      bg.drawLine( x0, y, x1, y);
    }
    if( rc.s == ext.s ) {
      int y = scale.n2y( rc.s );
      bg.drawLine( x0, y, x1, y);
    }
  }
  public synchronized void stop() {
    MapGlyph.setPaintOk(false);
  }

  /**
   * Draws the grid, the glyphs within the current map scale and the labels into
   * the image buffer, then copies the buffer to the given graphics.
   */
  protected synchronized void    paintMap(Graphics g) {

    boolean debug= Logger.canDebug("maps");
    MapGlyph.setPaintOk(true);
    if(_imageBuffer == null)
      return;
    _dim.width = _imageBuffer.getWidth(this);
    _dim.height = _imageBuffer.getHeight(this);
    // A size of -1 means the image dimensions are not yet known.
    if(_dim.width == -1 || _dim.height == -1)
      return;
  
    _lrc.init(0,0,_dim.width,_dim.height);
    _mapPanel.scale().setViewRect(_lrc);


    /** Rendering hints chosen to improve the map drawing speed */
    Graphics bg = _imageBuffer.getGraphics();
    if( bg!=null && bg instanceof Graphics2D ) {
        Graphics2D g2 = (Graphics2D)bg;
        g2.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION,
            RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);        
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_OFF);
        g2.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING,
            RenderingHints.VALUE_COLOR_RENDER_SPEED);
        g2.setRenderingHint(RenderingHints.KEY_DITHERING,
            RenderingHints.VALUE_DITHER_DISABLE);
        g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
            RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
        g2.setRenderingHint(RenderingHints.KEY_RENDERING,
            RenderingHints.VALUE_RENDER_SPEED);
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
            RenderingHints.VALUE_TEXT_ANTIALIAS_OFF); 
    }

    Color saveColor = bg.getColor();
    bg.setColor(_backgroundColor);
    bg.fillRect(0,0,_dim.width, _dim.height);
    bg.setColor(saveColor);

    _lrc.init(0,0,_dim.width,_dim.height);
    _mapPanel.scale().setViewRect(_lrc);

    MapScale scale = new MapScale( _mapPanel.scale() );
    
    if(!MapGlyph.isPaintOk()) {
      bg.dispose();
      notifyAll();
      return;
    }
    // Labels are collected afresh on each paint and drawn after all glyphs, so they lie on top.
    _labelVec.clear();
    
    int mapScale= (int)computeMapScale();
    
    // paint the Coordinate grid
    if ( _drawGrids ) {
        paintCoordinateGrid(bg, scale);
    }

    // Paint the main glyphs
    List glyphList = _mapPanel.getCombinedGlyphList();
    int size = glyphList.size();
    int i =0;
    // The flag is checked before each glyph, so stop() can abort a paint between glyphs.
    while ( MapGlyph.isPaintOk() && i<size ) {
      MapGlyph glyph=(MapGlyph)glyphList.get(i++);
      if( glyph != null && glyph.isShown() ){            	
        int maximumScale= glyph.getMaximumScale();
        int minimumScale= glyph.getMinimumScale();
        
        // No glyph is drawn when the scale cannot be computed (-1). Glyphs are also skipped when
        // the scale lies outside their inclusive minimum to maximum range.
        if ( mapScale!=-1 && minimumScale<=(mapScale) && maximumScale>=(mapScale) ) {
            if (debug) System.out.println("paintMap:drawing Glyph " + glyph.getName() + " class:" + glyph.getClass());
            try {
                glyph.setGlyphLevel( _mapPanel.getGlyphLevel( glyph ) );
                glyph.draw(bg, scale);
            } catch( Exception e ) {
                System.out.println("paintMap: Error drawing glyph " + glyph.getName() +  " Error:" + e);
                if ( Logger.canDebug("maps") ) 
                    e.printStackTrace(System.out);
            }
        }
	  }
    }

    size = _labelVec.size();
    for(i=0;i<size; i++) {
      MapTextObject label = (MapTextObject)_labelVec.elementAt(i);
      if(label == null) continue; 
      try {
        label.draw( bg );
      } catch( Exception e ) {
          System.out.println("paintMap: Error drawing Label " + label._text +  " Error:" + e);
          if ( Logger.canDebug("maps") ) 
              e.printStackTrace(System.out);
      }
    }

    // The buffer reaches the screen only if the paint was not stopped.
    if(MapGlyph.isPaintOk())
      g.drawImage(_imageBuffer, 0, 0, this);
    bg.dispose();
    
    // This wakes threads waiting on this canvas's monitor once a paint ends or is aborted.
    notifyAll();
  }
  /**
  * set this maps background color
  */
  public void setBackgroundColor( Color color ){
    if (color != null)
      _backgroundColor = color;
  }
  //////////////////////////////////////////////////
  // some parameters that are associated with the map
  /////////////////////////////////////////////////
  /**
  * get the background color
  */
  public Color getBackgroundColor(){
    return _backgroundColor;
  }

  /**
   * set the flag that indicates if the Map should draw gridlines, 
   * defaults to true.
  */
  public void setDrawGrids(boolean drawGrids){
      this._drawGrids=drawGrids;
  }
  /**
  * return is drawing gridlines is enabled.
  */
  public boolean getDrawGrids(){
      return this._drawGrids;
  }



  
}
