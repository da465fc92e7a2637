package hec.map;

import hec.appInterface.AppDaddy;
import hec.appInterface.FileOpener;
import hec.event.GlyphSelectionEvent;
import hec.event.GlyphSelectionListener;
import hec.lang.NamedType;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.GeneralPath;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

import rma.lang.RmaMath;

/**
 TODO use MapIdentifier to configure rendering TODO get rid of map panel set functionality TODO make the name method
 return the value of the MapIdentifier. TODO remove mappoint stuff
 <p>
 MapGlyph can either stand alone or contain a MapObject 1) Stand alone glyph: set by using setMapPanel(), getMapPanel()
 2) MapObject glyph: set with setMap(), getMap()
 <p>
 MapObject is associated with MapIdentifier
 <p>
 MapGlyph has a getName method that gets the name from the MapObject
 */
public abstract class MapGlyph {
  /**
   * Sort key for ordering glyphs in the MapPanel.
   */
  protected float _glyphLevel = 0;

  // probably the containing MapPanel if it is a standalone glyph
  protected MapPanel _mapPanel = null;
  // the MapObject - for MapObject glyphs
  protected MapObjectInterface _map = null;
  // the Identifier that should contain the maximum and minimum scale
  // for the map object or the multithreaded glyph
  protected MapIdentifier _mapIdentifier = null;

  protected EventListenerList _listenerList = new EventListenerList();
  protected transient ChangeEvent _changeEvent;

  /**
   * Static, so one flag applies to every glyph.
   */
  protected static boolean _paintOk = true;

  protected static Color XOR_COLOR = new Color(255, 255, 255);

  // Shared buffers for the screen coordinates of lines and polygons
  protected static int maxPtArraySz = 10000;
  /**
   * These buffers are shared by every glyph and overwritten on each draw call. They only grow,
   * through checkXYArraySize.
   */
  protected static int[] xarray = new int[maxPtArraySz];
  protected static int[] yarray = new int[maxPtArraySz];
  // Shared buffers for the diamond drawn at each point,
  // so that no new arrays need to be allocated for every point
  private static int[] _xpt = new int[4];
  private static int[] _ypt = new int[4];

  // Cached listener classes, loaded on first use
  static Class glyphSelectionListenerClass;
  static Class changeListenerClass;

  /**
 Constructor
 */
  public MapGlyph() {
  }

  /**
 Constructor
 */
  public MapGlyph(MapPanel panel, MapObjectInterface map) {
    this();
    setMapPanel(panel);
    setMap(map);
  }

  /**
 Set the maximum scale in meters per pixel where the map may be viewed TODO goes to MapObject Proxy
 @param maxScale the maximum scale in meters per pixel
 <p>
 */
  public void setMaximumScale(int maxScale) {
    if (_mapIdentifier == null) return;
    _mapIdentifier.setMaximumScale(maxScale);
  }

  /**
 Set the minimum scale in meters per pixel where the map may be viewed
 :TODO: goes to MapObject Proxy */
  public void setMinimumScale(int minScale) {
    if (_mapIdentifier == null) return;
    _mapIdentifier.setMinimumScale(minScale);
  }

  /**
 Set the glyph level used for sorting in the MapPanel
 @param glyphLevel
 */
  public void setGlyphLevel(float glyphLevel) {
    _glyphLevel = glyphLevel;
  }

  /**
 :TODO: goes to MapObject Proxy
 @return the glyphLevel used for sorting in the MapPanel
 */
  public float getGlyphLevel() {
    return _glyphLevel;
  }

  /**
   TODO replace with map setter
   */
  public void setMapPanel(MapPanel panel) {
    _mapPanel = panel;
    // Extents grow only when a map with bounds is present.
    if (_map != null && getBounds() != null)
      _mapPanel.growRegionExtents(getBounds());
    init();
  }

  /**
   TODO make the mapIdentifier stuff modular, so it can be replaced with other stuff
   */
  public void setMap(MapObjectInterface map) {
    if (map == null) return;
    _map = map;
    GlyphDataRecord gdr = null;
    if (_mapIdentifier != null)
      gdr = _mapIdentifier.getGlyphDataRecord();
    // A data record already set on the old identifier is carried over to the new map's identifier.
    _mapIdentifier = _map.getMapIdentifier();
    if (gdr != null)
      _mapIdentifier.setGlyphDataRecord(gdr);


    if (_mapPanel != null && getBounds() != null)
      _mapPanel.growRegionExtents(getBounds());

    // Loads or unloads the map data according to this glyph's shown state in the identifier.
    fillMap(_mapIdentifier.getMapShown(this));
    init();
  }

  /**
 overridden by subclass
 */
  public void setDataRecord(GlyphDataRecord rec) {
    if (_mapIdentifier == null) return;
    _mapIdentifier.setGlyphDataRecord(rec);
  }

  /**
 set the glyph as shown or not */
  public void setShown(boolean shown) {
    // Without an identifier this does nothing and fires no event.
    if (_mapIdentifier != null) {
      _mapIdentifier.setMapShown(shown, this);
      fillMap(shown);
      fireStateChanged();
    }
  }

  /**
 TODO goes to Map Proxy */
  public int getMaximumScale() {
    // Without an identifier the full int range is returned, so no scale limit applies.
    if (_mapIdentifier == null) return Integer.MAX_VALUE;
    return _mapIdentifier.getMaximumScale();
  }

  /**
 TODO goes to Map Proxy */
  public int getMinimumScale() {
    if (_mapIdentifier == null) return Integer.MIN_VALUE;
    return _mapIdentifier.getMinimumScale();
  }

  /**
 overridden by subclass */
  public GlyphDataRecord getDefaultDataRecord() {
    return null;
  }

  /**
 get the map panel for this glyph TODO goes to MapObject Proxy
 */
  public MapPanel getMapPanel() {
    return _mapPanel;
  }

  /**
 get the mapobject for this glyph TODO goes to MapObject Proxy
 */
  public MapObjectInterface getMap() {
    return _map;
  }

  /**
   TODO at the MapObject interface level
   */
  public GlyphDataRecord getDataRecord() {
    GlyphDataRecord data = null;

    // A default record is created only when none is stored. It is then stored, so later calls
    // return the same record.
    if (_mapIdentifier != null) {
      data = _mapIdentifier.getGlyphDataRecord();
      if (data == null) {
        data = getDefaultDataRecord();
        if (data != null) {
          if (data.useAsciiSerialization()) {
            Object obj = getMap();
            if (obj instanceof MapObject) {
              MapObject map = (MapObject) obj;
              FileOpener fo = map.getFileOpener();
              // ASCII-serialized records are read from the identifier's path through the map's
              // file opener.
              data.readAsciiSerialized(map.getMapIdentifier().getPath(), fo);
            }
          }
          setDataRecord(data);
        }
      }
    }
    return data;
  }

  /**
 get the name of the glyph from the mapobject TODO goes to Map Interface
 @return the name of the glyph, or null if there is no mapobject
 */
  public String getName() {
    if (_map != null)
      return _map.getName();

    return null;
  }

  /**
 return true if this glyph is displayable TODO goes to MapObject Proxy
 @return true if displayable
 */
  public boolean isShown() {
    if (_mapIdentifier == null) return false;
    return _mapIdentifier.getMapShown(this);
  }

  /*********************************************************
   bounds */
  public WorldRect getBounds() {

    return _map.getExtent();
  }

  /**
   get tooltip text TODO on Map Toolkit
   @param pt The point at which the tooltip text is retrieved.
   @param e Optional mouse event information.
   @return The String which the tooltip control displays.  If this method
   returns null, then the tooltip control doesn't display any string.
   */
  public String getToolTipText(WorldPt pt, MouseEvent e) {
    return null;
  }

  /**
   Does the mapobject have the attribute TODO on Map Toolkit
   @param id
   @return true if the attribute exists
   */
  public boolean isAttributeAvailable(String id) {
    return true;
  }

  /*********************************************************
   test for write lock

   @return write lock */
  public boolean isWriteLocked() {
    return AppDaddy.getFrame().getCurrentModule().hasWriteLock(this);
  }

  /*********************************************************
   get attribute set */
  public ModelDrawingAttributeSet getAttributeSet() {
    return null;
  }

  /*********************************************************
   get selected object
   */
  public NamedType getSelectedObject() {
    return null;   // default has no selection
  }

  /**
 Get an array of selected objects. Generally for editing. TODO on Map Toolkit
 @return Array of Selected objects or empty array for none.
 */
  public NamedType[] getSelections() {
    NamedType nt = getSelectedObject();
    // Never returns null; no selection gives an empty array.
    if (nt == null) return new NamedType[0];
    else return new NamedType[]{nt};
  }

  /*********************************************************
   to string */
  @Override
  public String toString() {
    if (_map == null) return super.toString();
    return getMap().getMapIdentifier().getName();
  }

  /*********************************************************
   find object */
  public NamedType findObject(LocalPt pt) {
    return null;
  }

  /**
 return true if the glyph has a MapObject associated with it TODO on Map Toolkit
 @return true if MapObject
 */
  public boolean hasMap() {
    boolean tf = _map != null;
    return tf;
  }

  /**
   TODO on Map Toolkit
   @param glyphName The name of the MapGlyph whose element is being set shown
   or hidden.
   @param glyphElement The element being set show or hide. Must be "shown".
   @param show The final state - true for show, false for hide.
   */
  public void showMapElement(String glyphName, String glyphElement, boolean show) {
    // glyphName is not used; only the element "shown" has an effect.
    if (glyphElement.equals("shown"))
      setShown(show);
  }

  /*********************************************************
   fill the map with data*/
  public void fillMap(boolean load) {
    if (load) {
      // Load failures are printed, not thrown, and the extents are then not grown.
      try {
        _map.load();
        if (_mapPanel != null)
          _mapPanel.growRegionExtents(getBounds());
      } catch (Exception e) {
        System.out.println("Error loading map " + _map.getName() + " from Map Panel  " + e);
        e.printStackTrace();
      }
    }
    else {
      if (!MapIdentifier._useEachGlyphShownState)
        _map.unload();
    }
  }

  /*********************************************************
   popup menu */
  public boolean objectPopupMenu(LocalPt pt, int modifiers) {
    return false;
  }

  /*********************************************************
   object select */
  public NamedType objectSelect(LocalPt pt, int modifiers) {
    return null;
  }

  /**
 object double click. Used to bring up the metaeditor for an object. TODO on Map Toolkit
 @param pt A local point on the mappanel where the double click happend.
 @param modifiers Mask of mouse modifiers (shift, control, etc.).
 @return True if an object was double clicked, false otherwise.
 */
  public boolean objectDoubleClick(LocalPt pt, int modifiers) {
    return false;
  }

  /**
   TODO on Map Toolkit
   @param g Graphics device for drawing
   @param scl MapScale of device
    */
  public abstract void draw(Graphics g, MapScale scl);

  /**
 Draw a string conformed to the shape of a polyline. TODO on Map Toolkit
 @param g Graphics device for drawing
 @param scl MapScale of device
 @param line Line following which string is conformed.
 @param text String to be drawn
 @param coord Coord (0 to 1) of line index along which string is centered.
 @param baseoffset Extra pixel distance between the line and the string.
 @param font String font
 @param color String color
 @param bank Side of the line to draw on, 1 or -1 (other values are taken as 1).
 */
  public void drawConformingString(Graphics g, MapScale scl, WorldLine line,
                                   String text, double coord, int baseoffset,
                                   Font font, Color color, int bank, float priority) {

    int ioff;

    // Set the bank to +1 or -1
    if (bank != 1 && bank != -1) bank = 1;

    //UGH! to boost performance, must save and restore the graphics font
    Font f = g.getFont();
    // The metrics below come from the current font, so the font must be set first. The fonts are
    // compared by reference.
    if (f != font)
      g.setFont(font);

    // Get stats for the font and string.
    FontMetrics metrics = g.getFontMetrics();
    int strwidth = metrics.stringWidth(text);
    int h = metrics.getHeight();
    int ascent = metrics.getAscent();
    int descent = metrics.getDescent();
    int hoff = (int) (((double) h) / 2.0 + 0.5) - ascent;
    int maxadv = metrics.getMaxAdvance();

    // Get index of line point just before coord.
    int strlen = text.length();
    // A negative index means coord lies on no segment, and nothing is drawn.
    int icenter = line.getPtIndexBeforeCoord(coord);
    // If could not find index, then return with no string drawn.
    if (icenter < 0) {
      if (f != font)
        g.setFont(f);
      return;
    }
    int npts = line.pts.size();

    // Copy world pt to pt array and convert to map scale.
    WorldPt cpt = line.getLocationByCoord(coord);
    // The interpolated centre point goes into slot icenter + 1. Points 0..icenter keep their own
    // index and later points move up by one, so these arrays hold npts + 1 entries.
    xarray[icenter + 1] = scl.e2x(cpt.e);
    yarray[icenter + 1] = scl.n2y(cpt.n);

    // Search forward and backward for two pts that lay off either end
    // of the center point by 60% (back) 120% (forw) of the string width.
    double len = 0;
    int istart = 0;
    int iend = npts;
    double fac;
    WorldPt pt;
    // Walks back from the centre. Distance is the straight pixel distance to the centre, not the
    // length along the path.
    for (int i = icenter; i >= 0; i--) {
      // Copy selected world pt to pt array and convert to map scale.
      pt = (WorldPt) line.pts.elementAt(i);
      xarray[i] = scl.e2x(pt.e);
      yarray[i] = scl.n2y(pt.n);
      // Get pixel length of subsection of line from center to i index.
      double len2 = Math.sqrt((xarray[icenter + 1] - xarray[i]) * (xarray[icenter + 1] - xarray[i])
        + (yarray[icenter + 1] - yarray[i]) * (yarray[icenter + 1] - yarray[i]));
      // On crossing 60% of the width, fac places the point between the previous distance (len) and
      // this one. For example, with strwidth 100, len 50 and len2 80, fac = (60 - 50) / 30 = 1/3.
      // Slot i then moves a third of the way from slot i + 1 toward the original point.
      if (len2 >= strwidth * 0.6) {
        // Found! Adjust last pt to place it at exactly 60% of string width.
        fac = (strwidth * 0.6 - len) / (len2 - len);
        xarray[i] = xarray[i + 1] + (int) ((xarray[i] - xarray[i + 1]) * fac);
        yarray[i] = yarray[i + 1] + (int) ((yarray[i] - yarray[i + 1]) * fac);
        len = strwidth * 0.6;
        istart = i;
        break;
      }
      len = len2;
    }
    // Walks forward, measuring from the trimmed start point istart, until 120% of the width. With
    // strwidth 100 that is 120 px. If no point gets that far, iend stays npts, the last slot of
    // the shifted arrays.
    for (int i = icenter + 1; i < npts; i++) {
      pt = (WorldPt) line.pts.elementAt(i);
      xarray[i + 1] = scl.e2x(pt.e);
      yarray[i + 1] = scl.n2y(pt.n);
      double len2 = Math.sqrt((xarray[i + 1] - xarray[istart]) * (xarray[i + 1] - xarray[istart])
        + (yarray[i + 1] - yarray[istart]) * (yarray[i + 1] - yarray[istart]));
      if (len2 >= strwidth * 1.2) {
        fac = (strwidth * 1.2 - len) / (len2 - len);
        xarray[i + 1] = xarray[i] + (int) ((xarray[i + 1] - xarray[i]) * fac);
        yarray[i + 1] = yarray[i] + (int) ((yarray[i + 1] - yarray[i]) * fac);
        len = strwidth * 1.2;
        iend = i + 1;
        break;
      }
      len = len2;
    }
    // Line too short for the string - fail to draw.
    if (len < strwidth && istart == 0) return;

    // Find the bounding box of the subsection we are going to use.
    int xmin = Integer.MAX_VALUE, xmax = Integer.MIN_VALUE;
    int ymin = Integer.MAX_VALUE, ymax = Integer.MIN_VALUE;
    // The bounding box covers slots istart..iend inclusive, which is the same range that is fitted
    // below.
    for (int i = istart; i <= iend; i++) {
      if (xmin > xarray[i]) xmin = xarray[i];
      if (xmax < xarray[i]) xmax = xarray[i];
      if (ymin > yarray[i]) ymin = yarray[i];
      if (ymax < yarray[i]) ymax = yarray[i];
    }

    // Choose which axis the line subsection is most closely aligned to.
    int[] xa, ya;
    // Swapping the arrays makes the fit run along the wider extent. A near-vertical run then gives
    // a small slope instead of a huge one.
    if (xmax - xmin >= ymax - ymin) {
      xa = xarray;
      ya = yarray;
    }
    else {
      ya = xarray;
      xa = yarray;
    }

    // Get the line parameters y=m*x+b.
    double[] mb = RmaMath.bestFitLinear(xa, ya, iend - istart + 1, istart);
    double ang = Math.PI / 2;
    if (xmax - xmin < ymax - ymin) ang = 0;
    // A slope of NEGATIVE_INFINITY from the fit leaves the default angle. When the axes were
    // swapped the slope is dx/dy, so the angle is atan(1/m). A zero dx/dy means the run is
    // vertical.
    if (mb[0] != Double.NEGATIVE_INFINITY) {
      if (xmax - xmin >= ymax - ymin) {
        ang = Math.atan(mb[0]);
      }
      else {
        if (mb[0] != 0)
          ang = Math.atan(1 / mb[0]);
        else
          ang = Math.PI / 2;
      }
    }

    // The angle is now computed.
    // Rotate all the pts according to the angle.
    // Determine if the line is left or right bank wrt to starting pt.

    double ca = Math.cos(-ang);
    double sa = Math.sin(-ang);
    // These variable are only used for selecting which side to draw text.
    double ytmax = -999999;
    double ytmin = 999999;
    double yt, xt0;
    for (int i = istart; i <= iend; i++) {
      // yt is a point's perpendicular offset from the centre after rotating by -ang. ytmax and
      // ytmin give how far the curve bends to each side, so the text can be pushed clear of it.
      yt = sa * (xarray[i] - xarray[icenter + 1]) + ca * (yarray[i] - yarray[icenter + 1]);
      if (ytmax < yt)
        ytmax = yt;
      if (ytmin > yt)
        ytmin = yt;
    }
    xt0 = ca * (xarray[istart] - xarray[icenter + 1]) - sa * (yarray[istart] - yarray[icenter + 1]);
    // xt0 > 0 means the start point lies ahead of the centre in the rotated frame, so the path
    // runs backwards and the side is mirrored. Below the line the offset is baseoffset + ascent +
    // ytmax. Above it, it is ytmin - descent - baseoffset.
    if (xt0 > 0) bank = -1 * bank;

    // Now select above or below line. This will require a flip and mirror
    // of the left and right banks.
    // Always computing the y offset wrt the right bank, so if bank is left
    // the y poition is mirrored.
    if (bank <= 0) {
      // Draw below the line.
      ioff = baseoffset + ascent + (int) ytmax;
    }
    else {
      // Draw above the line.
      ioff = (int) ytmin - descent - baseoffset;
    }

    // Add the string to the map panel viewport list for deferred drawing
    // in the priority sorted order.
    _mapPanel.viewport().addMapTextObject(new RotatedMapText(text,
      xarray[icenter + 1],
      yarray[icenter + 1],
      ang, ioff, priority, font, color, null, g));

    //UGH! restore the graphics font
    if (f != font)
      g.setFont(f);
  }


  /**
 Draw a string conformed to the shape of a polyline.
 @param g Graphics
 @param scl MapScale of graphics.
 @param line Line following which the string is conformed to.
 @param text String to be drawn.
 @param coord Relative coordinate (0-1) along line.
 @param font Font
 @param color String color
 @param bank Side of the line to draw on, 1 or -1 (other values are taken as 1).
 */
  public void drawConformingString2(Graphics g, MapScale scl, WorldLine line,
                                    String text, double coord, Font font, Color color, int bank) {
    if (bank != 1 && bank != -1) bank = 1;

    double strmlen = line.getLength();
    WorldPt pt = (WorldPt) line.pts.elementAt(0);
    // This is the line's world length expressed in pixels along the easting axis. localScl is then
    // pixels per world unit.
    double strmlenLocal = scl.e2x(pt.e + strmlen) - scl.e2x(pt.e);
    double localScl = strmlenLocal / strmlen;
    // coordScl is coord units per pixel, taking coord 0..1 to span the whole line.
    double coordScl = 1.0 / strmlenLocal;

    FontMetrics metrics = g.getFontMetrics();
    int strwidth = metrics.stringWidth(text);
    int h = metrics.getHeight();
    int ascent = metrics.getAscent();
    int descent = metrics.getDescent();
    int hoff = (int) (((double) h) / 2.0 + 0.5) - ascent;
    int maxadv = metrics.getMaxAdvance();

    // Get size of string.
    int strlen = text.length();
    // This is the fraction of the line the label covers. For example, a line of 1000 world units
    // shown as 500 px, with a 50 px label, gives 0.1. The window below is then 0.13 wide, starting
    // 0.065 before coord.
    double strCoordLen = ((double) strwidth) * coordScl;
    // World distance equal to descent + height pixels, used as the first offset away from the
    // line.
    double offset = scl.x2e((int) (descent + h + .5)) - scl.x2e(0);
    double offset2 = scl.x2e(h / 2) - scl.x2e(0);
    // Init the left and right bank limits around coord, 1.3 times the label length apart.
    double coord0 = coord - strCoordLen * 0.65;
    // The window starts 0.65 label lengths before coord and is clamped at 0.
    if (coord0 < 0) coord0 = 0;
    double coord1 = coord0 + strCoordLen * 1.3;
    // A window that runs past the end is shifted back to end at 1. If the label is then longer
    // than the whole line (coord0 < 0), nothing is drawn.
    if (coord1 > 1) {
      coord1 = 1;
      coord0 = coord1 - strCoordLen * 1.3;
      if (coord0 < 0) return;
    }

    // Cut and offset the line.
    WorldLine offline = line.createOffsetLine(coord0, coord1, offset, bank);
    // A null offset line means no label is drawn.
    if (offline == null) return;

    // The second offset moves half a text height back toward the original line, on the opposite
    // bank.
    offline = offline.createOffsetLine(0, 1, offset2, -1 * bank);

    // Draw the label along the offset line
    _mapPanel.viewport().addMapTextObject(new ConformingMapText(text,
      offline, scl, 0.1F, font, color, null, g));
  }


  /*********************************************************
   clear selection*/
  public void clearSelection() {
  }

  /*********************************************************
   clear selection*/
  public void clearSelection(String id) {
  }

  /*********************************************************
   add glyph selection listener
   */
  public void addGlyphSelectionListener(GlyphSelectionListener msl) {
    if (msl == null)
      return;

    // The listener class is looked up once and cached for all glyphs. Add, remove and fire must
    // use the same Class object, because matching is by identity.
    _listenerList.add(glyphSelectionListenerClass != null ? glyphSelectionListenerClass :
      (glyphSelectionListenerClass = loadClass("hec.event.GlyphSelectionListener")),
      msl);
  }

  /*********************************************************
   remove glyph selection listener*/
  public void removeGlyphSelectionListener(GlyphSelectionListener msl) {
    if (msl == null)
      return;

    _listenerList.remove(glyphSelectionListenerClass != null ? glyphSelectionListenerClass :
      (glyphSelectionListenerClass = loadClass("hec.event.GlyphSelectionListener")),
      msl);
  }

  /*********************************************************
   add change listener */
  public void addChangeListener(ChangeListener cl) {
    if (cl == null)
      return;

    _listenerList.add(changeListenerClass != null ? changeListenerClass :
      (changeListenerClass = loadClass("javax.swing.event.ChangeListener")), cl);
  }

  /*********************************************************
   remove change listener */
  public void removeChangeListener(ChangeListener cl) {
    if (cl == null)
      return;

    _listenerList.remove(changeListenerClass != null ? changeListenerClass :
      (changeListenerClass = loadClass("javax.swing.event.ChangeListener")), cl);
  }

  /**
 close TODO on Map Toolkit
 */
  public void close() {
    // Does nothing by default.
  }

  /**
 return true if there are glyphs hieracrhical underneath this one
 */
  public boolean hasChildGlyphs() {
    return false;
  }

  /*********************************************************
   glyph vector */
  public Vector glyphVector() {
    return null;
  }

  /*********************************************************
   find glyph of class */
  public MapGlyph findGlyphOfClass(String classname) {
    return null;
  }

  /*********************************************************
   init */
  protected void init() {
    // do nothing, unless an extender wants to override it
  }

  /******************************************************
   fire state changed */
  protected void fireStateChanged() {
    Object[] listeners = _listenerList.getListenerList();
    // EventListenerList stores class/listener pairs, so the loop steps by 2, notifying the most
    // recently added listener first. One ChangeEvent is created once and reused, since its source
    // is always this glyph.
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == (changeListenerClass != null ? changeListenerClass :
        (changeListenerClass = loadClass("javax.swing.event.ChangeListener")))) {
        if (_changeEvent == null) {
          _changeEvent = new ChangeEvent(this);
        }
        ((ChangeListener) listeners[i + 1]).stateChanged(_changeEvent);
      }
    }
  }

  /*********************************************************
   fire glyph selection changed*/
  protected void fireGlyphSelectionChanged(NamedType selectedObj) {
    Object[] listeners = _listenerList.getListenerList();
    GlyphSelectionEvent e = null;
    // A single event is created per call and shared by every selection listener.
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == (glyphSelectionListenerClass != null ? glyphSelectionListenerClass :
        (glyphSelectionListenerClass = loadClass("hec.event.GlyphSelectionListener")))) {
        if (e == null) {
          e = new GlyphSelectionEvent(this, selectedObj);
        }
        ((GlyphSelectionListener) listeners[i + 1]).glyphSelectionChanged(e);
      }
    }
  }

  /**
 Draw a line on the screen with given characteristics.
 @param g Graphices object
 @param line The WorldLine object for recK or elem.
 @param scl Scale for conversion from world to screen.
 @param halfwidth Screen world pixel size of the half width of the line.
 @param fillColor Line fill color, or null for none.
 @param outlineColor Line outline color, or null for none.
 */
  public void drawLine(Graphics g, WorldLine line,
                       MapScale scl, double halfwidth,
                       Color fillColor, Color outlineColor) {

    drawLine(g, line, scl, halfwidth,
      fillColor, outlineColor, false, null, 0);

  }


  /**
 Draw a line on the screen with given characteristics, optionally marking its points.
 Uses drawLine2D when the system property "drawLines2d" is set.

 @param g Graphices object
 @param line The WorldLine object for recK or elem.
 @param scl Scale for conversion from world to screen.
 @param halfwidth Screen world pixel size of the half width of the line.
 @param fillColor Line fill color, or null for none.
 @param outlineColor Line outline color, or null for none.
 */
  public void drawLine(Graphics g, WorldLine line,
                       MapScale scl, double halfwidth,
                       Color fillColor, Color outlineColor,
                       boolean drawPoints, Color pointColor, int halfPointSize) {
    // Boolean.getBoolean is true only when the system property equals "true", ignoring case.
    if (Boolean.getBoolean("drawLines2d"))
      drawLine2D(g, line, scl, halfwidth, fillColor, outlineColor,
        drawPoints, pointColor, halfPointSize, false);
    else
      drawLine(g, line, scl, halfwidth, fillColor, outlineColor,
        drawPoints, pointColor, halfPointSize, false);

  }

  public void drawLine(Graphics g, WorldLine line,
                       MapScale scl, double halfwidth,
                       Color fillColor, Color outlineColor,
                       boolean drawPoints, Color pointColor, int halfPointSize,
                       boolean isXOR) {

    if (g == null || line == null || scl == null) {
      return;
    }

    int offset = 0;
    int ilength;
    int icnt;

    // In XOR mode the caller's XOR setting is left in place.
    if (!isXOR)
      g.setPaintMode();

    do {
      // the region outline needs about twice as many points as the line
      int maxSz = xarray.length;
      ilength = line.pts.size() - offset;
      // The region outline for n points needs up to 2n - 1 slots. With 10000 slots a chunk takes
      // at most 4999 points, which needs 9997 slots.
      if ((ilength * 2) - 1 > maxSz) {
        ilength = (maxSz - 1) / 2;
      }
      icnt = line.getLocalRegionArrays(scl, xarray, yarray, halfwidth,
        offset, ilength);

      if (icnt > 0) {
        if (fillColor != null) {
          g.setColor(fillColor);
          g.fillPolygon(xarray, yarray, icnt);
        }
        if (outlineColor != null) {
          g.setColor(outlineColor);
          g.drawPolygon(xarray, yarray, icnt);
        }
        if (drawPoints) {
          if (pointColor != null && halfPointSize > 0) {
            g.setColor(pointColor);
            for (int i = 0; i < icnt; i++) {
              // Diamond corners in order: left, bottom, right, top, each halfPointSize from the
              // point.
              _xpt[0] = xarray[i] - halfPointSize;
              _ypt[0] = yarray[i];
              _xpt[1] = xarray[i];
              _ypt[1] = yarray[i] + halfPointSize;
              _xpt[2] = xarray[i] + halfPointSize;
              _ypt[2] = yarray[i];
              _xpt[3] = xarray[i];
              _ypt[3] = yarray[i] - halfPointSize;
              g.fillPolygon(_xpt, _ypt, 4);
            }
          }
        }
      }
      // Consecutive chunks share one point, so the drawn pieces join without a gap. For 12000
      // points the chunks start at 0, 4998 and 9996, and the loop ends when offset reaches 12000.
      // An empty line draws nothing and stops at once.
      offset += ilength;
      if (offset >= line.pts.size())
        break;
      else
        --offset;
    } while (offset < line.pts.size());

  }


  public void drawLine2D(Graphics g, WorldLine line,
                       MapScale scl, double halfwidth,
                       Color fillColor, Color outlineColor,
                       boolean drawPoints, Color pointColor, int halfPointSize,
                       boolean isXOR) {

    if (g == null || line == null || scl == null) {
      return;
    }


    int offset = 0;
    int ilength;
    int icnt;

    if (!isXOR)
      g.setPaintMode();

    //setting up to draw polyline
    Graphics2D g2 = (Graphics2D)g;
    // The caller's stroke is restored after all chunks are drawn.
    Stroke oldStroke = g2.getStroke();
    Stroke fillStroke = null;
    if(fillColor!=null)
      fillStroke = new BasicStroke((float)halfwidth);
    Stroke outlineStroke = null;
    if (outlineColor != null)
      outlineStroke = new BasicStroke(1);
    GeneralPath polyline = new GeneralPath(GeneralPath.WIND_NON_ZERO, 1000);

    do {
      // keep the chunk size consistent with drawLine
      int maxSz = xarray.length;
      ilength = line.pts.size() - offset;
      if ((ilength * 2) - 1 > maxSz) {
        ilength = (maxSz - 1) / 2;
      }

      icnt = line.getLocalArrays(scl, xarray, yarray, offset, ilength);

      if(icnt > 0) {
        polyline.moveTo(xarray[0], yarray[0]);
        for(int index = 1; index < icnt; index++)
          polyline.lineTo(xarray[index], yarray[index]);

        if(fillColor != null) {
          g2.setPaint(fillColor);
          g2.setStroke(fillStroke);
          g2.draw(polyline);
        }

        if(outlineColor != null) {
          g2.setPaint(outlineColor);
          g2.setStroke(outlineStroke);
          g2.draw(polyline);
        }
        if(drawPoints && pointColor!=null && halfPointSize>0) {
          g.setColor(pointColor);
          for (int i = 0; i < icnt; i++) {
            _xpt[0] = xarray[i] - halfPointSize;
            _ypt[0] = yarray[i];
            _xpt[1] = xarray[i];
            _ypt[1] = yarray[i] + halfPointSize;
            _xpt[2] = xarray[i] + halfPointSize;
            _ypt[2] = yarray[i];
            _xpt[3] = xarray[i];
            _ypt[3] = yarray[i] - halfPointSize;
            g.fillPolygon(_xpt, _ypt, 4);
          }
        }
      }
      offset += ilength;
      if (offset >= line.pts.size())
        break;
      else
        --offset;
    } while (offset < line.pts.size());

    g2.setStroke(oldStroke);
  }



  /**
 set paint ok

 @param paintOk paint ok*/
  public static void setPaintOk(boolean paintOk) {
    _paintOk = paintOk;
  }

  /**
 get paint ok

 @return paint ok*/
  public static boolean isPaintOk() {
    return _paintOk;
  }

  public static boolean isShiftDown(int modifiers) {
    return (modifiers & InputEvent.SHIFT_MASK) != 0;
  }

  public static boolean isControlDown(int modifiers) {
    return (modifiers & InputEvent.CTRL_MASK) != 0;
  }

  public static boolean isMetaDown(int modifiers) {
    return (modifiers & InputEvent.META_MASK) != 0;
  }

  public static boolean isAltDown(int modifiers) {
    return (modifiers & InputEvent.ALT_MASK) != 0;
  }

  /**
   * The buffers only grow. Growing replaces the shared arrays, which drops any coordinates they
   * held.
   */
  public static void checkXYArraySize(int size) {
    if (size > maxPtArraySz) {
      maxPtArraySz = size;
      xarray = new int[maxPtArraySz];
      yarray = new int[maxPtArraySz];
    }
  }


  /*********************************************************
   contains selection*/
  public boolean containsSelection(Object object) {
    System.out.println("MapGlyph.containsSelection TODO implement me");
    return false;
  }

  public class Selection {
    public Object object = null;
    public boolean editing = false;

    public Selection(Object obj, boolean ed) {
      object = obj;
      editing = ed;
    }

    /**
     * Equality and hashCode depend only on object; the editing flag is ignored.
     */
    public boolean equals(Object that) {
      if (that == null) return false;
      if (that instanceof Selection) {
        if (object == null) return this == that;
        return object.equals(((Selection) that).object);
      }
      return false;
    }

    public int hashCode() {
      if (object == null) return super.hashCode();
      return object.hashCode();
    }
  }

  /**
   * Load a class by name.
   * @param className fully qualified class name
   * @return the class
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      // A missing class is rethrown as an Error, so callers need no checked-exception handling.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
