/*
 * Turns mouse gestures on the map canvas into levee creation and editing, using the study system
 * glyph for levee work and the stream alignment glyph for reach geometry. A control-release on a
 * reach starts a levee at a point snapped onto it. Mouse moves then rubber-band an XOR line and,
 * on passing a junction node into another reach, close the current reach's station range and
 * switch reaches. The next release closes the last range and passes the segments and bank side to
 * createLevee. Double-clicking picks a levee to edit; presses then insert, remove or pick points,
 * drags move them, and the release repaints.
 */
package hec.watershed.client;

import hec.map.LocalPt;
import hec.map.LocalRect;
import hec.map.MapCanvas;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.streamAlignment.StreamAlignmentGlyph;
import hec.model.StreamElement;
import hec.model.StreamNode;
import hec.watershed.model.Levee;
import hec.watershed.model.StreamSegmentIdentifier;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.List;
import java.util.Vector;

public class StudyLeveeMouseAdapter
    extends StudyMouseAdapter
    implements MouseListener, MouseMotionListener {




  StreamAlignmentGlyph _alignglyph = null;
  Vector _ptVec = new Vector();
  boolean _creatingLevee = false;
  boolean _editingLevee = false;
  LocalPt _beginPt = new LocalPt();
  LocalPt _endPt = new LocalPt();
  LocalPt _pt = new LocalPt();
  LocalPt _pt0 = new LocalPt();
  LocalPt _pt1 = new LocalPt();

  LocalPt _selectedPt = null;
  WorldPt _selectedWPt = null;
  LocalRect _lrc = new LocalRect();
  WorldRect _wrc = new WorldRect();
  Levee _leveeData = null;
  StreamElement _stream = null;
  boolean _poppingUp = false;
  boolean _movingStartNode = false;
  boolean _movingEndNode = false;
  /**
   * Negative infinity marks an unset coordinate or station; mouseMoved does no creation work until
   * the start coordinate is set.
   */
  double _leveeCoordStart = Double.NEGATIVE_INFINITY;
  double _leveeCoordEnd = Double.NEGATIVE_INFINITY;
  double _leveeStationStart = Double.NEGATIVE_INFINITY;
  double _leveeStationEnd = Double.NEGATIVE_INFINITY;
  /**
   * Integer.MIN_VALUE marks an unset reach index.
   */
  int _leveeStreamElemIndexStart = Integer.MIN_VALUE;
  int _leveeStreamElemIndexEnd = Integer.MIN_VALUE;
  /**
   * Bank side values passed to createLevee; RIGHT is chosen for a negative signed distance from
   * the reach, LEFT otherwise.
   */
  private static final int NONE = 0;
  private static final int LEFT = -1;
  private static final int RIGHT = 1;
  int _lastDirection = NONE; // keep track of last leveebank direction to prohibit user from changing direction
                              // when crossing over a reconnected riverToRiver reach
  StreamNode _streamNode = null;
  /**
   * Holds at most one StreamSegmentIdentifier per reach index, because a reach that is already
   * listed has its entry widened instead of duplicated.
   */
  Vector _streamSegmentList = new Vector();
  boolean _moving = false;
  /**
   * Scratch corner arrays for drawPt, shared by every instance.
   */
  static int _xpt[] = new int[4];
  static int _ypt[] = new int[4];
  static int _xp[] = new int[4000];
  static int _yp[] = new int[4000];

  private static boolean _debug = false;


  public StudyLeveeMouseAdapter(MapPanel mappanel, MapCanvas canvas) {
    super(mappanel, canvas);
  }

  public void init() {
    findStudySystemGlyph();
  }

  /**
   * Leaves creation and edit mode and drops the selection, the collected segments and the bank
   * side; a later creation sets the start fields afresh.
   */
  public void abort()
  {
    findStudySystemGlyph();
    if (_sysglyph != null) {
      _sysglyph.clearSelection();
    }
    _creatingLevee = false;
    _editingLevee = false;
    _lastDirection = NONE;
    _leveeData = null;
    _streamSegmentList.clear();
    _streamNode = null;
  }

  /**
   * Clears both references first so that glyphs no longer on the panel are not kept. Returns true
   * as soon as both kinds have been seen and false if either is missing; a kind seen twice before
   * the other keeps the later one.
   */
  protected boolean findStudySystemGlyph() {
    _sysglyph = null;
    _alignglyph = null;
    List gvec = _mapPanel.managerGlyphList();
    for (int i = 0; i < gvec.size(); ++i) {
      MapGlyph g = (MapGlyph)gvec.get(i);
      if (g != null) {
        if (g instanceof StudySystemGlyph) {
          _sysglyph = (StudySystemGlyph) g;
        }
        if (g instanceof StreamAlignmentGlyph) {
          _alignglyph = (StreamAlignmentGlyph) g;
        }
        if (_sysglyph != null && _alignglyph != null) {
          return true;
        }
      }
    }
    return false;
  }

  public void mouseReleased(MouseEvent e) {
    if (_creatingLevee) {
      // _pt is the last snapped pointer position; if it is on the start point, the release cancels
      // the creation instead of making a zero-length levee.
      if (_pt.equals(_pt0)) { // cancel this operation
        _creatingLevee = false;
        _leveeStationStart = Double.NEGATIVE_INFINITY;
        _leveeStationEnd = Double.NEGATIVE_INFINITY;
        _leveeCoordStart = Double.NEGATIVE_INFINITY;
        _leveeCoordEnd = Double.NEGATIVE_INFINITY;
        _moving = false;
        _streamSegmentList.clear();
        _lastDirection = NONE;
        _stream = null;
        _streamNode = null;
        return;
      }
      // The end uses the raw release position on the nearest reach, not the last snapped
      // rubber-band point.
      _pt1.init(e.getX(), e.getY());
      _stream = _alignglyph.findNearestReach(_pt1);
      _selectedWPt = _mapPanel.scale().lp2wp(_pt1);
      double station = _stream.getStationByLocation(_selectedWPt);
      double coord = _stream.getCoordByLocation(_selectedWPt);
      _leveeStationEnd = station;
      _leveeCoordEnd = coord;
      boolean addSsi = true;
      int streamId = _stream.getIndex();
      // An entry for this reach is widened: its start drops to the current start station if that
      // is lower, and the release station becomes its end. Example: entry (reach 3, 100, 180),
      // start 120, release at 250 gives (3, 100, 250).
      for (int i = 0; i < _streamSegmentList.size(); ++i) {
        StreamSegmentIdentifier ssi =
            (StreamSegmentIdentifier) _streamSegmentList.elementAt(i);
        if (ssi.streamId == streamId) {
          addSsi = false;
          if (ssi.startStation > _leveeStationStart) {
            ssi.startStation = _leveeStationStart;
          }
          ssi.endStation = _leveeStationEnd;
          break;
        }
      }
      if (addSsi) {
        StreamSegmentIdentifier ssi = new StreamSegmentIdentifier(
            _stream.getIndex(), _leveeStationStart, _leveeStationEnd);
        // A range whose start equals its end is skipped, so a release exactly at the current start
        // station adds nothing for this reach.
        if (ssi.endStation != ssi.startStation) {
          if (_debug) {
            System.out.println("added last Stream " + ssi.streamId +
                      " startStation=" + ssi.startStation +
                      " endStation=" + ssi.endStation);
          }
          _streamSegmentList.addElement(ssi);
        }
      }
      _leveeStreamElemIndexEnd = _stream.getIndex();
      // A levee that never turned onto another reach has no bank side yet, so it defaults to LEFT.
      if (_lastDirection == NONE) {
        _lastDirection = LEFT;
      }
      if (_debug) {
        System.out.println("creating levee bank = " + ( (_lastDirection ==
          LEFT) ? "left" : "right"));
      }

      _sysglyph.createLevee(_streamSegmentList, _lastDirection);

      // All creation state is reset so that the next control-release starts a fresh levee.
      _creatingLevee = false;
      _moving = false;
      _leveeCoordStart = Double.NEGATIVE_INFINITY;
      _leveeCoordEnd = Double.NEGATIVE_INFINITY;
      _leveeStationStart = Double.NEGATIVE_INFINITY;
      _leveeStationEnd = Double.NEGATIVE_INFINITY;
      _leveeStreamElemIndexStart = Integer.MIN_VALUE;
      _leveeStreamElemIndexEnd = Integer.MIN_VALUE;
      _lastDirection = NONE;
      _stream = null;
      _streamNode = null;
      _streamSegmentList.clear();

      return;
    }
    else if (!_creatingLevee && e.isControlDown()) {
      if (!findStudySystemGlyph()) {
        return;
      }
      // Creation proceeds only when isConfigurationLocked returns true for this message.
      if (!isConfigurationLocked("Cannot Edit Levees")) {
        return;
      }
      _ptVec.removeAllElements();
      _pt0.init(e.getX(), e.getY());
      _stream = _alignglyph.findReach(_pt0);
      if (_stream == null) {
        // no reach under the cursor
        return;
      }
      _creatingLevee = true;
      _mapPanel.printStatus("Creating Levee on Stream " + _stream.getName());
      // Snaps the press onto the reach by converting pixels to world, world to a coordinate along
      // the reach, and that coordinate back to a reach location and pixels, so the start marker
      // sits on the reach line.
      _selectedWPt = _mapPanel.scale().lp2wp(_pt0);
      double coord = _stream.getCoordByLocation(_selectedWPt);
      _selectedWPt = _stream.getLocationByCoord(coord);
      _pt0 = _mapPanel.scale().wp2lp(_selectedWPt);
      _pt.init(_pt0);
      // Drawn in XOR; mouseMoved never redraws a marker at _pt0, so this one stays visible until
      // the map is repainted.
      drawPt(_pt, true);
      _moving = false;
      _ptVec.addElement(new LocalPt(_pt));
      _leveeCoordStart = coord;
      _leveeStationStart = _stream.getStationByCoord(coord);
      _leveeStreamElemIndexStart = _stream.getIndex();
    }
    else if (_selectedPt != null) {
      if (_debug) {
        System.out.println("movingEndNode=" + _movingEndNode +
                           " movingStartNode=" + _movingStartNode);
      }
      WorldLine line = _leveeData.getLine();
      if (line != null) {
        // The class is loaded by name on the first use and cached in streamAlignmentGlyphClass for
        // later releases.
        StreamAlignmentGlyph alignGlyph = (StreamAlignmentGlyph)
            _mapPanel.
            findGlyphOfClass((streamAlignmentGlyphClass == null ?
                             (streamAlignmentGlyphClass =
                             loadClass(
            "hec.map.streamAlignment.StreamAlignmentGlyph")) :
                             streamAlignmentGlyphClass).getName());
        if (alignGlyph != null) {
          _stream = alignGlyph.findReach(_selectedPt);
          if (_stream != null) {
            double station = _stream.getStationByLocation(_selectedWPt);
            if (_movingStartNode || _movingEndNode) {
              // now fix the stations in the levee data if required???
            }
          }
        }
      }

      // Ends a point move by restoring the cursor, dropping the selection and repainting the whole
      // map, which replaces the XOR drawing.
      _mapPanel.viewport().setCursor(getCursor());
      _selectedPt = null;
      _selectedWPt = null;
      _movingStartNode = false;
      _movingEndNode = false;
      _mapPanel.paintMap();
    }
    else if (!e.isPopupTrigger() && pressedButton3(e)) {
    }

  }

  public void mousePressed(MouseEvent e) {
    _poppingUp = false;
    if (!e.isPopupTrigger() && !pressedButton3(e)) {
      // Control plus shift is tested before control alone; otherwise a removal gesture would
      // insert a vertex.
      if (_editingLevee && e.isControlDown() && e.isShiftDown()) {
        _pt.init(e.getX(), e.getY());
        WorldPt wpt = _mapPanel.scale().lp2wp(_pt);
        // The hit tolerance is the world distance spanned by five pixels horizontally; for
        // example, at 2 world units per pixel it is 10.
        double tol = _mapPanel.scale().x2e(_pt.x + 5) -
            _mapPanel.scale().x2e(_pt.x);
        if (_leveeData.getLine().removePt(wpt, tol)) {
          _leveeData.setModified(true);
        }
        _mapPanel.paintMap();
      }
      else if (_editingLevee && e.isControlDown() && _leveeData != null) { // add a new vertex
        _pt.init(e.getX(), e.getY());
        WorldPt wpt = _mapPanel.scale().lp2wp(_pt);
        double tol = _mapPanel.scale().x2e(_pt.x + 5) -
            _mapPanel.scale().x2e(_pt.x);
        if (_leveeData.getLine().insertPt(wpt, tol)) {
          _leveeData.setModified(true);
        }
        // Draws the levee normally, not in XOR, over the current map.
        drawLevee(_leveeData, false);
      }
      else if (_editingLevee && _leveeData != null &&
               !_leveeData.getFollowsStream()) {
        _pt.init(e.getX(), e.getY());
        _pt0.init(_pt);
        LocalPt lpt = new LocalPt();
        WorldPt wpt = _leveeData.getReferencePt();
        _mapPanel.scale().wp2lp(wpt, lpt);
        // The reference point is tested first with a box 8 pixels each side of the press, and the
        // vertices after it with 3 pixels each side, so a press near both picks the reference
        // point.
        _lrc.init(_pt.x - 8, _pt.y - 8, _pt.x + 8, _pt.y + 8);

        if (_lrc.contains(lpt)) { // clicked in it
          _selectedPt = lpt;
          _selectedWPt = wpt;
        }
        else {
          _movingStartNode = false;
          _movingEndNode = false;
          _lrc.init(_pt.x - 3, _pt.y - 3, _pt.x + 3, _pt.y + 3);
          // The first vertex inside the box wins; index 0 marks the start node and the last index
          // marks the end node, and a one-vertex line counts as the start.
          int size = _leveeData.getLine().pts.size();
          for (int i = 0; i < size; ++i) {
            wpt = (WorldPt) _leveeData.getLine().pts.elementAt(i);
            if (wpt == null) {
              continue;
            }
            _mapPanel.scale().wp2lp(wpt, lpt);
            if (_lrc.contains(lpt)) { // clicked on a vertex
              // lpt is reused on every pass of the loop, so returning here leaves it holding this
              // vertex's pixel position.
              _selectedPt = lpt;
              _selectedWPt = wpt;
              if (i == 0) {
                _movingStartNode = true;
              }
              else if (i == size - 1) {
                _movingEndNode = true;
              }
              _mapPanel.viewport().setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
              return;
            }
          }
        }
      }
    }
    else { // brought up leveePopupMenu
      // Right button or popup trigger: shows the levee popup at the press position and records
      // this in _poppingUp.
      if (!findStudySystemGlyph()) {
        return;
      }
      LocalPt pt = new LocalPt(e.getX(), e.getY());
      _poppingUp = true;
      _sysglyph.leveePopupMenu(pt);
    }
  }

  public void mouseMoved(MouseEvent e) {
    // Active only once a creation has a start coordinate; otherwise the superclass handles the
    // movement.
    if (_creatingLevee && _leveeCoordStart != Double.NEGATIVE_INFINITY) {
      LocalPt pt = new LocalPt(e.getX(), e.getY());
      WorldPt wpt = _mapPanel.scale().lp2wp(pt);

      // A node found on the previous move means the pointer may have crossed into another reach at
      // that junction.
      if (_streamNode != null) { // only when not only beginning
        StreamElement stream = _alignglyph.findNearestReach(pt);
        if (stream != _stream) {
          if (_debug) {
            System.out.println("found new stream " + stream + " old stream " +
                             _stream);
          }
          boolean okToTurn = true;
          // Signed distance from the pointer to the current reach; a negative value is taken as
          // the right bank, anything else as the left.
          double bank = _stream.getLine().getNearestLocationSigned(wpt, new WorldPt());
          if (_debug) {
            System.out.println("bank = " + (bank < 0 ? "right" : "left") +
                             " lastDirection = " +
                         (_lastDirection == NONE ?
                          "none" :
                          (_lastDirection == LEFT ? "left" : "right")));
          }
          // The first turn fixes the bank side; a later turn that would put the levee on the other
          // bank is refused, and the levee stays on the current reach.
          if (_lastDirection != NONE) {
            if (bank < 0 && _lastDirection == LEFT) {
              okToTurn = false;
            }
            else if (bank > 0 && _lastDirection == RIGHT) {
              okToTurn = false;
            }
          }
          else {
            _lastDirection = ( (bank < 0.0) ? RIGHT : LEFT);
          }
          if (okToTurn) {
            // Closes the current reach's range at the junction's station; an existing entry only
            // widens, keeping the lower start and the higher end. Example: entry (2, 50, 90),
            // start 40, node at 120 gives (2, 40, 120).
            double endStation = _stream.getStationByLocation(_streamNode.
                getLocation());
            if (_debug) {
              System.out.println("endstation is " + endStation);
            }
            int streamId = _stream.getIndex();
            boolean addSsi = true;
            for (int i = 0; i < _streamSegmentList.size(); ++i) {
              StreamSegmentIdentifier ssi = (StreamSegmentIdentifier) (
                  _streamSegmentList.elementAt(i));
              if (ssi.streamId == streamId) {
                addSsi = false;
                if (ssi.startStation > _leveeStationStart) {
                  ssi.startStation = _leveeStationStart;
                }
                if (ssi.endStation < endStation) {
                  ssi.endStation = endStation;
                }
                break;
              }
            }
            if (addSsi) {
              StreamSegmentIdentifier ssi = new StreamSegmentIdentifier(
                  _stream.getIndex(), _leveeStationStart, endStation);
              if (ssi.endStation != ssi.startStation) {
                if (_debug) {
                  System.out.println("added next Stream " + ssi.streamId +
                    " startStation=" + ssi.startStation + " endStation=" +
                    ssi.endStation);
                }
                _streamSegmentList.addElement(ssi);
              }
            }
            // Creation continues on the new reach from the junction's station measured on that
            // reach.
            _stream = stream;
            _leveeStationStart = _stream.getStationByLocation(_streamNode.
                getLocation());
          }
          else {
            if (_debug) {
              System.out.println("can't turn wrong way");
            }
          }
        }
        // Cleared whether or not the turn happened, because it is found again below from the
        // current pointer position.
        _streamNode = null;
      }

      // In XOR mode, repeating the previous line and marker erases them before the new ones are
      // drawn; the marker is skipped on the start point so the start diamond is not toggled off.
      Graphics g = _mapCanvas.getGraphics();
      g.setXORMode(new Color(255, 255, 255));
      g.drawLine(_pt0.x, _pt0.y, _pt.x, _pt.y);
      if (!_pt.equals(_pt0)) {
        drawPt(_pt, true);
      }
      _moving = true;
      double coord = _stream.getLine().getCoordAtLocation(wpt);
      // Looks ahead for a junction, using the upstream node when the pointer's coordinate is at or
      // past the start coordinate and the downstream node otherwise; only nodes with a junction
      // are kept.
      if (coord >= _leveeCoordStart) {
        _streamNode = _alignglyph.findUpstreamNode(_stream, pt);
      }
      else {
        _streamNode = _alignglyph.findDownstreamNode(_stream, pt);
      }
      if (_streamNode != null) {
        if (_streamNode.getJunction() == null) { // not another riverToRiver
          _streamNode = null; // terminate
        }
      }
      // The rubber band ends at the pointer snapped onto the current reach, but it always starts
      // at the original start pixel _pt0, even after reaches switch.
      pt = _mapPanel.scale().wp2lp(_stream.getLocationByCoord(coord));
      _pt.init(pt);
      g.drawLine(_pt0.x, _pt0.y, _pt.x, _pt.y);
      if (!_pt.equals(_pt0)) {
        drawPt(_pt, true);
      }
      g.setPaintMode();
      g.dispose();
    }
    else {
      super.mouseMoved(e);
    }
  }

  public void mouseDragged(MouseEvent e) {
    if (_selectedPt != null && _leveeData != null) {
      // Erases the levee in XOR, moves the selected point and draws it again; lp2wp writes the new
      // position into _selectedWPt, the levee's own point object taken in mousePressed, so the
      // levee geometry changes directly.
      drawLevee(_leveeData, true);
      _selectedPt.init(e.getX(), e.getY());
      _mapPanel.scale().lp2wp(_selectedPt, _selectedWPt);
      drawLevee(_leveeData, true);
    }
  }

  public void mouseClicked(MouseEvent e) {
    if (!_creatingLevee) {
      // A double-click picks a levee for editing; if isConfigurationLocked returns false, the
      // previous selection and edit state stay unchanged.
      if (e.getClickCount() == 2) { // choose the levee to edit
        if (!findStudySystemGlyph()) {
          return;
        }
        _pt.init(e.getX(), e.getY());
        Levee res = _sysglyph.selectLevee(_pt, false, true);
        if (res != null) {
          if (!isConfigurationLocked("Cannot Edit Levees")) {
            return;
          }
          _editingLevee = true;
        }
        else {
          _editingLevee = false;
        }
        _leveeData = res;
      }
      else if (!_editingLevee) {
        if (!findStudySystemGlyph()) {
          return;
        }
        _pt.init(e.getX(), e.getY());
        Levee res = _sysglyph.selectLevee(_pt, false, false);
        _editingLevee = false;
        _leveeData = res;
      }
    }
  }

  void drawPt(LocalPt pt, boolean isXOR) {
    Graphics g = _mapCanvas.getGraphics();
    if (isXOR) {
      g.setXORMode(new Color(255, 255, 255));
    }
    else {
      g.setColor(Color.black);
    }
    // Diamond with corners five pixels left, below, right and above the point; XOR with white lets
    // a second identical call erase it.
    _xpt[0] = pt.x - 5;
    _ypt[0] = pt.y;
    _xpt[1] = pt.x;
    _ypt[1] = pt.y + 5;
    _xpt[2] = pt.x + 5;
    _ypt[2] = pt.y;
    _xpt[3] = pt.x;
    _ypt[3] = pt.y - 5;
    g.fillPolygon(_xpt, _ypt, 4);
    g.setPaintMode();
    g.dispose();
  }

  void drawLevee(Levee levData, boolean isXOR) {
    // Does nothing without a system glyph or a levee, and disposes the graphics context after each
    // draw.
    if (_sysglyph != null && levData != null) {
      Graphics g = _mapCanvas.getGraphics();
      _sysglyph.drawSelectedLevee(g, _mapPanel.scale(), levData,
                                    isXOR, _editingLevee);
      g.dispose();
    }
  }

  /**
   * Converts ClassNotFoundException into NoClassDefFoundError, an unchecked error, so callers need
   * no try block.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  static Class streamAlignmentGlyphClass;

}
