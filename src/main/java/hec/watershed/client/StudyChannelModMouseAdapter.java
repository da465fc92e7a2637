/*
 * Handles mouse input on a map panel for laying out and editing channel modifications along stream
 * reaches. A control-release on a reach snaps a start point onto the stream. Later mouse moves
 * rubber-band an XOR line to the pointer, snapped to the same reach. The next release creates the
 * modification through the system glyph, using the start and end reach indices and stations. A
 * double-click selects the modification near the pointer, and a press near either end marker, a
 * drag and a release then move that end's station. The mode flags, points and stations are shared
 * fields, so each gesture depends on the earlier one having set them.
 */
package hec.watershed.client;

import hec.map.LocalPt;
import hec.map.LocalRect;
import hec.map.MapCanvas;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.streamAlignment.StreamAlignmentGlyph;
import hec.model.StreamElement;
import hec.watershed.model.ChannelMod;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.List;
import java.util.Vector;

/**
 class StudyChannelModMouseAdapter
 extends StudyMouseAdapter

 This class serves as an adapter to methods that run in response to mouse moves and
 button clicks.
 <p>The adapter is used for laying out and editing ChannelMod objects. Double clicking
 on the map while the adapter is active selects the ChannelMod under the pointer for
 editing, so that its end points can be dragged along the stream. Pressing the right mouse
 button brings up a popup menu. Releasing the mouse with the control key down starts a
 channel modification layout, which is finished by releasing the mouse again at the end point.
 */
public class StudyChannelModMouseAdapter
        extends StudyMouseAdapter
        implements MouseListener, MouseMotionListener {

    //
    // Animating cursor stuff for levee segment drawing
    StreamAlignmentGlyph _alignglyph = null;
    /**
     * Holds the snapped start point of a layout; it is emptied and refilled by each
     * control-release that starts one.
     */
    Vector _ptVec = new Vector();
    /**
     * _creatingLevee is set between the release that picks a start point and the release that
     * picks the end; _editingLevee is set by a double-click on a modification and lets
     * mousePressed grab its end markers.
     */
    boolean _creatingLevee = false, _editingLevee = false;
    LocalPt _beginPt = new LocalPt(), _endPt = new LocalPt();
    /**
     * _pt0 is the snapped start point, _pt is the last snapped pointer position drawn while
     * rubber-banding, and _pt1 is the raw end-point release position.
     */
    LocalPt _pt = new LocalPt(), _pt0 = new LocalPt(), _pt1 = new LocalPt();

    //
    // Geometry stuff
    LocalPt _selectedPt = null;
    /**
     * _selectedPt and this world point track the end marker being dragged; a non-null _selectedPt
     * routes a release to the finish-drag branch of mouseReleased.
     */
    WorldPt _selectedWPt = null;
    /**
     * Scratch rectangles; mousePressed reuses _wrc as the hit box around the pointer.
     */
    LocalRect _lrc = new LocalRect();
    WorldRect _wrc = new WorldRect();

    //
    // Stream modification stuff
    ChannelMod _channelMod = null;
    /**
     * Reach being laid out on or edited, set by findReach or findNearestReach.
     */
    StreamElement _stream = null;

    //
    // Set when a popup menu is being called up on a mouse press.
    boolean _poppingUp = false;

    /**
     * NEGATIVE_INFINITY and MIN_VALUE mean no point chosen; mouseMoved rubber-bands only once
     * _leveeCoordStart differs from it, and the cancel and finish paths reset the coordinates and
     * stations.
     */
    double _leveeCoordStart = Double.NEGATIVE_INFINITY, _leveeCoordEnd = Double.NEGATIVE_INFINITY;
    double _leveeStationStart = Double.NEGATIVE_INFINITY, _leveeStationEnd = Double.NEGATIVE_INFINITY;
    int _leveeStreamElemIndexStart = Integer.MIN_VALUE, _leveeStreamElemIndexEnd = Integer.MIN_VALUE;
    /**
     * _moving is set once the pointer moves during a layout; _movingStart and _movingEnd say which
     * end of the edited modification is being dragged, and at most one is set.
     */
    boolean _moving = false;
    boolean _movingStart = false, _movingEnd = false;

    /**
     * Vertex buffers for drawPt's diamond, static and so shared by every instance.
     */
    static int _xpt[] = new int[4];
    static int _ypt[] = new int[4];
    static int _xp[] = new int[4000];
    static int _yp[] = new int[4000];

    /**
     * StudyChannelModMouseAdapter
     * constructor
     *
     * @param panel  hec.map.MapPanel
     * @param canvas hec.map.MapCanvas
     */
    public StudyChannelModMouseAdapter(MapPanel panel, MapCanvas canvas) {
        super(panel, canvas);
    }

    public void init() {
        findStudySystemGlyph();
    }

    /**
     * Clears the system glyph's selection if that glyph is found, ends layout and edit mode, and
     * drops the chosen modification.
     */
    public void abort() {
        findStudySystemGlyph();
        if (_sysglyph != null) {
            _sysglyph.clearSelection();
        }
        _creatingLevee = false;
        _editingLevee = false;
        _channelMod = null;
    }

    /**
     * findStudySystemGlyph
     */
    protected boolean findStudySystemGlyph() {
        // Both fields are reset first so that a glyph left over from an earlier search is not
        // kept.
        _sysglyph = null;
        _alignglyph = null;
        MapGlyph g = null;
        List gvec = _mapPanel.managerGlyphList();
        for (int i = 0; i < gvec.size(); i++) {
            g = (MapGlyph) gvec.get(i);
            if (g != null) {
                if (g instanceof StudySystemGlyph) {
                    _sysglyph = (StudySystemGlyph) g;
                }
                if (g instanceof StreamAlignmentGlyph) {
                    _alignglyph = (StreamAlignmentGlyph) g;
                }
                // Returns as soon as both kinds have been seen; if the list lacks either kind, the
                // result is false and the missing field stays null.
                if (_sysglyph != null && _alignglyph != null) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * mouseReleased
     *
     * @param e java.awt.event.MouseEvent
     */
    public void mouseReleased(MouseEvent e) {
        if (_creatingLevee) {
            // Releasing while the band still ends on the start point, e.g. without moving the
            // mouse, cancels the layout and clears the chosen stations and coordinates.
            if (_pt.equals(_pt0)) {
                _creatingLevee = false; // bouncing off the beginning point to cancel "creating mode"
                _leveeStationStart = Double.NEGATIVE_INFINITY;
                _leveeStationEnd = Double.NEGATIVE_INFINITY;
                _leveeCoordStart = Double.NEGATIVE_INFINITY;
                _leveeCoordEnd = Double.NEGATIVE_INFINITY;
                _moving = false;
                return;
            }
            _pt1.init(e.getX(), e.getY());
            // The end reach is the one nearest the raw release point, so it may differ from the
            // start reach; both element indices go to createChannelMod.
            _stream = _alignglyph.findNearestReach(_pt1);
            _selectedWPt = _mapPanel.scale().lp2wp(_pt1);
            double station = _stream.getStationByLocation(_selectedWPt);
            double coord = _stream.getCoordByLocation(_selectedWPt);
            _leveeStationEnd = station;
            _leveeCoordEnd = coord;
            _leveeStreamElemIndexEnd = _stream.getIndex();
            _sysglyph.createChannelMod(_leveeStreamElemIndexStart, _leveeStreamElemIndexEnd, _leveeStationStart, _leveeStationEnd);
            // Restores the adapter's own cursor after the crosshair used during layout.
            _mapPanel.viewport().setCursor(getCursor());
            _creatingLevee = false;
            _moving = false;
            // Back to the unset values, so mouseMoved stops rubber-banding until the next layout
            // starts.
            _leveeCoordStart = Double.NEGATIVE_INFINITY;
            _leveeCoordEnd = Double.NEGATIVE_INFINITY;
            _leveeStationStart = Double.NEGATIVE_INFINITY;
            _leveeStationEnd = Double.NEGATIVE_INFINITY;
            _leveeStreamElemIndexStart = Integer.MIN_VALUE;
            _leveeStreamElemIndexEnd = Integer.MIN_VALUE;
        } else if (!_creatingLevee && e.isControlDown()) {
            if (!findStudySystemGlyph())
                return;

            // Continues only when isConfigurationLocked returns true, the same result that turns
            // on edit mode in mouseClicked.
            if (!isConfigurationLocked("Cannot edit Channel Modifications"))
                return;

            _ptVec.removeAllElements();
            _pt0.init(e.getX(), e.getY());
            // If the release is not on a stream line, findReach gives null and no layout starts.
            _stream = _alignglyph.findReach(_pt0); // check if clicking on a studyStreamLine
            if (_stream != null) {
                _creatingLevee = true;
                _mapPanel.viewport().setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
                //
                // get a world point based on the local point and then move the first
                // point to the stream line
                _selectedWPt = _mapPanel.scale().lp2wp(_pt0);
                // Round-trips the point through the reach's coordinate so the start marker sits on
                // the line; a release a few pixels off the stream is moved onto it.
                double coord = _stream.getCoordByLocation(_selectedWPt);
                _selectedWPt = _stream.getLocationByCoord(coord);
                _pt0 = _mapPanel.scale().wp2lp(_selectedWPt);
                _pt.init(_pt0);
                // XOR-draws the start marker; mouseMoved skips redrawing a marker at _pt0, so this
                // one stays visible.
                drawPt(_pt, true);
                _moving = false;
                _ptVec.addElement(new LocalPt(_pt));
                _leveeCoordStart = coord;
                _leveeStationStart = _stream.getStationByCoord(coord);
                _leveeStreamElemIndexStart = _stream.getIndex();
            }
        } else if (_selectedPt != null) {
            if ((_movingStart || _movingEnd) && _stream != null && _channelMod != null) {
                // mouseDragged last set _selectedWPt to a point snapped onto _stream, so its
                // station is the new end position.
                double s0 = _stream.getStationByLocation(_selectedWPt);
                if (_movingEnd)
                    _channelMod.setEndStation(s0);
                else
                    _channelMod.setStartStation(s0);
                _mapPanel.paintMap();
            }
            // Clears the drag state whether or not a station changed, then repaints to remove the
            // XOR marks.
            _movingEnd = false;
            _movingStart = false;
            _selectedPt = null;
            _selectedWPt = null;
            _mapPanel.paintMap();
            _mapPanel.viewport().setCursor(getCursor());
        } else if (!e.isPopupTrigger() && pressedButton3(e)) {
        }
    }

    public void mousePressed(MouseEvent e) {
        // Reset on each press so that the flag reflects only the current press.
        _poppingUp = false;
        if (e.isPopupTrigger() || pressedButton3(e)) {
            if (!findStudySystemGlyph())
                return;
            LocalPt pt = new LocalPt(e.getX(), e.getY());
            _poppingUp = true;
            _sysglyph.channelModPopupMenu(pt);
        } else if (_editingLevee && _channelMod != null) {
            StreamAlignmentGlyph alignglyph;
            alignglyph = (StreamAlignmentGlyph) _mapPanel.findGlyphOfClass(StreamAlignmentGlyph.class.getName());
            if (alignglyph == null)
                return;
            // Both end stations are located on the reach of the start element index.
            _stream = alignglyph.findReach(_channelMod.getStartStreamElementIndex());
            if (_stream != null) {
                _movingEnd = false;
                _movingStart = false;
                double s0 = _channelMod.getStartStation();
                double s1 = _channelMod.getEndStation();
                _pt.init(e.getX(), e.getY());
                // tol is the world width of 5 pixels at the current scale; at 2 world units per
                // pixel, tol is 10 and the box around the pointer is 20 by 20.
                double tol = _mapPanel.scale().x2e(_pt.x + 5) - _mapPanel.scale().x2e(_pt.x);
                WorldPt wpt = _mapPanel.scale().lp2wp(_pt);
                _wrc.init(wpt.e - tol, wpt.n + tol, wpt.e + tol, wpt.n - tol);
                wpt = _stream.getLocationByStation(s0);
                WorldPt wpt1 = _stream.getLocationByStation(s1);
                // The start is tested first, so when both markers fall inside the box, the start
                // is the end that moves.
                if (_wrc.contains(wpt)) {
                    _movingStart = true;
                    _selectedWPt = wpt;
                } else if (_wrc.contains(wpt1)) {
                    _movingEnd = true;
                    _selectedWPt = wpt1;
                }
                if (_movingStart || _movingEnd) {
                    // Setting _selectedPt marks a drag in progress for mouseDragged and
                    // mouseReleased.
                    _selectedPt = _mapPanel.scale().wp2lp(_selectedWPt);
                    _mapPanel.viewport().setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
                }
            }
        }
    }

    public void mouseMoved(MouseEvent e) {
        // Rubber-bands only after a start coordinate has been chosen; otherwise the base adapter
        // handles the move.
        if (_creatingLevee && _leveeCoordStart != Double.NEGATIVE_INFINITY) {
            Graphics g = _mapCanvas.getGraphics();
            // In XOR mode the first line and marker drawn erase those from the previous move, and
            // the second pair draws the new position.
            g.setXORMode(new Color(255, 255, 255));
            g.drawLine(_pt0.x, _pt0.y, _pt.x, _pt.y);
            // Skipped at the start point so that the start marker is not XOR-erased.
            if (!_pt.equals(_pt0))
                drawPt(_pt, true);
            _moving = true;
            LocalPt pt = new LocalPt(e.getX(), e.getY());
            WorldPt wpt = _mapPanel.scale().lp2wp(pt);
            // Snaps the pointer onto the reach by its line coordinate, so the band follows the
            // stream.
            double coord = _stream.getLine().getCoordAtLocation(wpt);
            pt = _mapPanel.scale().wp2lp(_stream.getLocationByCoord(coord));
            _pt.init(pt);
            g.drawLine(_pt0.x, _pt0.y, _pt.x, _pt.y);
            if (!_pt.equals(_pt0))
                drawPt(_pt, true);
            g.setPaintMode();
            g.dispose();
        } else
            super.mouseMoved(e);
    }

    public void mouseDragged(MouseEvent e) {
        // The first branch runs unless an end is being moved and both a selected point and a
        // modification are present.
        if (!_movingStart && !_movingEnd || _selectedPt == null || _channelMod == null) {
            // Draws the modification in XOR before and after updating the point, erasing the old
            // outline and drawing the new one.
            if (_selectedPt != null && _channelMod != null) {
                drawChannelMod(_channelMod, true);
                _selectedPt.init(e.getX(), e.getY());
                _mapPanel.scale().lp2wp(_selectedPt, _selectedWPt);
                drawChannelMod(_channelMod, true);
            }
        } else {
            if (_stream == null)
                return;
            _pt0.init(e.getX(), e.getY());
            WorldPt wpt = _mapPanel.scale().lp2wp(_pt0);
            // Snaps the dragged point onto the reach, XOR-erases the old end marker, draws the new
            // one, and then stores it.
            double coord = _stream.getLine().getCoordAtLocation(wpt);
            _pt0.init(_mapPanel.scale().wp2lp(_stream.getLocationByCoord(coord)));
            drawPt(_selectedPt, true);
            drawPt(_pt0, true);
            _selectedPt.init(_pt0);
            _mapPanel.scale().lp2wp(_selectedPt, _selectedWPt);
        }
    }

    /**
     * mouseClicked
     *
     * @param e java.awt.event.MouseEvent
     */
    public void mouseClicked(MouseEvent e) {
        // Clicks are ignored while a layout is in progress.
        if (!_creatingLevee) {
            if (e.getClickCount() == 2) {
                if (!findStudySystemGlyph())
                    return;
                _pt.init(e.getX(), e.getY());
                WorldPt wpt = _mapPanel.scale().lp2wp(_pt);
                // Tolerance is the world width of 10 pixels, twice the width used to grab an end
                // marker.
                double tol = _mapPanel.scale().x2e(_pt.x + 10) - _mapPanel.scale().x2e(_pt.x);
                ChannelMod cm = _sysglyph.findChannelMod(wpt, tol);
                if (cm != null) {
                    // Edit mode turns on only when isConfigurationLocked returns true; the
                    // modification is selected either way.
                    if (isConfigurationLocked("Cannot Edit Channel Modifications"))
                        _editingLevee = true;
                    else
                        _editingLevee = false;
                    _sysglyph.selectChannelMod(cm, false, _editingLevee);
                } else
                    _editingLevee = false;
                // Stored even when null, so a double-click on empty map drops the chosen
                // modification.
                _channelMod = cm;
            } else if (!_editingLevee) {
                if (!findStudySystemGlyph())
                    return;
                _pt.init(e.getX(), e.getY());
                ChannelMod res = _sysglyph.selectChannelMod(_pt, false, false);
                _editingLevee = false;
                _channelMod = res;
            }
        }
    }

    /**
     * Draws a small diamond marker at the given point, in XOR mode when
     * isXOR is set so that drawing it again erases it ("rubber-banding").
     */
    void drawPt(LocalPt pt, boolean isXOR) {
        Graphics g = _mapCanvas.getGraphics();
        if (isXOR)
            g.setXORMode(new Color(255, 255, 255));
        else
            g.setColor(Color.black);

        // Diamond with 5-pixel half-diagonals: at (100, 50) the vertices are (95, 50), (100, 55),
        // (105, 50) and (100, 45).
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

    /**
     * draws the selected channel modification, using rubber banding when isXOR is set
     */
    void drawChannelMod(ChannelMod levData, boolean isXOR) {
        // Does nothing when no system glyph has been found or no modification is given.
        if (_sysglyph == null || levData == null)
            return;
        Graphics g = _mapCanvas.getGraphics();
        // The system glyph does the drawing, given the scale, the XOR flag and whether edit mode
        // is on.
        _sysglyph.drawSelectedChannelMod(g, _mapPanel.scale(), levData, isXOR, _editingLevee);
        g.dispose();
    }
}
