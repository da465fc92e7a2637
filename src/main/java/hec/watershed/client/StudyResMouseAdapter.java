/*
 * Provides mouse and keyboard handling on the map canvas for drawing a new reservoir along stream
 * reaches and for editing an existing one. Creation starts in initiateCreateObject, grows one
 * snapped node per click in creatingMouseMoved and addReservoirNode, and ends in createReservoir,
 * which checks segments and computation points before handing the points to _sysglyph. Editing
 * uses the press, drag and release handlers: a press picks a node, the reference point or a region
 * vertex, a drag moves it with XOR drawing, and a release commits or rolls back. _mode, _node, the
 * point fields and the two vectors carry state between these calls.
 */
package hec.watershed.client;

import hec.map.LocalPt;
import hec.map.LocalRect;
import hec.map.MapCanvas;
import hec.map.MapPanel;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.WorldRegion;
import hec.model.Node;
import hec.model.StreamElement;
import hec.model.StreamSegment;
import hec.watershed.model.ComputationPoint;
import hec.watershed.model.Reservoir;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.JOptionPane;

public class StudyResMouseAdapter extends StudyMouseAdapter
    implements MouseListener, MouseMotionListener, KeyListener
{
  /**
   * Scratch corner arrays reused by drawPt for the four diamond vertices; being static, they are
   * shared by every instance.
   */
  static int[] _xpt = new int[4];
  static int[] _ypt = new int[4];

  /**
   * Current snapped cursor position in pixels; it is the far end of the rubber-band line and the
   * position of the pending node.
   */
  LocalPt _pt = new LocalPt();
  WorldPt _wpt = new WorldPt();
  /**
   * Last committed node position in pixels, where the rubber-band line starts.
   */
  LocalPt _pt0 = new LocalPt();
  LocalPt _pt1 = new LocalPt();
  WorldPt _wpt0 = new WorldPt();
  /**
   * World points of the committed nodes, kept in step with _nodeVec: both gain an element in the
   * same steps and lose the same index in removeRecentReserviorNode.
   */
  Vector _wptList = new Vector();
  Vector _nodeVec = new Vector();
  Node _selectedNode = null;
  LocalPt _selectedPt = null;
  WorldPt _selectedWPt = null;
  LocalRect _lrc = new LocalRect();
  WorldRect _wrc = new WorldRect();
  /**
   * Pending node that follows the cursor; addReservoirNode copies it, and during editing it holds
   * the dragged location until release.
   */
  Node _node = new Node();

  Reservoir _reservoir;
  /**
   * True while a rubber-band line and marker are on screen, so the next XOR draw erases them
   * first.
   */
  boolean _moving = false;

  public StudyResMouseAdapter(MapPanel mapPanel, MapCanvas mapCanvas)
  {
    super(mapPanel, mapCanvas);
  }


  @Override
  public void abort()
  {
    super.abort();
    _selectedNode = null;
    _selectedPt = null;
    _selectedWPt = null;
    _moving = false;
  }

  @Override
  public void keyReleased(KeyEvent e)
  {
    // Only Escape is handled; it undoes the last creation click or cancels editing.
    if (e.getKeyCode() != KeyEvent.VK_ESCAPE)
    {
      return;
    }

    switch (_mode)
    {
      case CREATING: // creating
        removeRecentReserviorNode();
        break;

      case EDITING: // editing
        abortEditing();
        break;

      default:
        break;
    }
  }

  @Override
  protected void creatingMouseReleased(MouseEvent e)
  {
    // A control-click adds a node and stays in creation mode; a plain click adds the final node
    // and builds the reservoir.
    if (e.isControlDown())
    {
      addReservoirNode(e);
    }
    else
    {
      addReservoirNode(e);
      createReservoir(e);
    }
  }

  @Override
  protected void creatingMouseMoved(MouseEvent e)
  {
    final Graphics g = _mapCanvas.getGraphics();
    g.setXORMode(Color.white);

    // Redrawing the previous line and marker in XOR mode erases them before the new position is
    // drawn.
    if (_moving)
    {
      g.drawLine(_pt0.x, _pt0.y, _pt.x, _pt.y);
      drawPt(_pt, true);
    }

    _moving = true;

    _pt1.init(e.getX(), e.getY());
    // The cursor snaps to the nearest location on the closest reach; with no reach found it is
    // only converted to world units.
    StreamElement strm = _alignglyph.findNearestReach(_pt1);

    if (strm != null)
    {
      final WorldPt wpt = _mapPanel.scale().lp2wp(_pt1);
      strm.getLine().getNearestLocation(wpt, _wpt);
      _mapPanel.scale().wp2lp(_wpt, _pt1);
    }
    else
    {
      _mapPanel.scale().lp2wp(_pt1, _wpt);
    }

    // A location inside an existing reservoir is refused, so the marker stays at its previous
    // position and _node keeps its earlier stream data.
    if (_sysglyph.findReservoir(_wpt) == null)
    {
      _pt.init(_pt1);

      if (strm != null)
      {
        _node.setStreamIndex(strm.getIndex());
        _node.setStreamStation(strm.getStationByLocation(_wpt));
        _node.setStreamCoord(strm.getCoordByLocation(_wpt));
        _node.setLocation(_wpt);
      }
    }

    g.drawLine(_pt0.x, _pt0.y, _pt.x, _pt.y);
    drawPt(_pt, true);
    g.setPaintMode();
    g.dispose();
  }

  @Override
  protected void editingMouseReleased(MouseEvent e)
  {
    // The node's current values are saved, the dragged values are applied, and the node list is
    // checked; if segment lookup fails, the saved values are put back so the reservoir is
    // unchanged.
    if (_selectedNode != null)
    {
      final Node node = new Node();
      node.setStreamIndex(_selectedNode.getStreamIndex());
      node.setStreamStation(_selectedNode.getStreamStation());
      node.setStreamCoord(_selectedNode.getStreamCoord());
      node.setLocation(new WorldPt(_selectedNode.getLocation()));
      _selectedNode.setStreamIndex(_node.getStreamIndex());
      _selectedNode.setStreamStation(_node.getStreamStation());
      _selectedNode.setStreamCoord(_node.getStreamCoord());
      _selectedNode.setLocation(new WorldPt(_node.getLocation()));
      final Vector ndirVec = new Vector();
      final Vector segVec = new Vector();
      String errstr = null;
      errstr = _alignglyph.getStreamSegmentsByNodes(
          _reservoir.getNodeVector(), ndirVec, segVec);

      if (errstr != null)
      {
        JOptionPane.showMessageDialog(_mapPanel, errstr,
            "Cannot change reservoir node location", JOptionPane.INFORMATION_MESSAGE);
        _selectedNode.setStreamIndex(node.getStreamIndex());
        _selectedNode.setStreamStation(node.getStreamStation());
        _selectedNode.setStreamCoord(node.getStreamCoord());
        _selectedNode.setLocation(new WorldPt(node.getLocation()));
      }
      else
      {
        _reservoir.updateComputationPoint(_selectedNode);
        _sysglyph.updateReservoirDiversions(_reservoir,
            _selectedNode.getStreamIndex());

        // The direction list is refilled in place, while the segment vector is replaced outright.
        _reservoir.getNodeDirVector().removeAllElements();
        _reservoir.getNodeDirVector().addAll(ndirVec);
        _reservoir.setStreamSegmentVector(segVec);
        _reservoir.setModified(true);
      }

      _selectedNode = null;
      _mapPanel.paintMap();
    }

    if (_selectedPt != null)
    {
      _selectedPt = null;
      _selectedWPt = null;
      _mapPanel.paintMap();
    }
  }

  @Override
  protected void editingMousePressed(MouseEvent e)
  {
    // Order matters: popup first, then control+shift removes a region vertex, control alone
    // inserts one, and otherwise the press picks something to drag.
    if (e.isPopupTrigger() || pressedButton3(e))
    {
      showPopupMenu(e);
    }
    else if (e.isControlDown() && e.isShiftDown())
    {
      _pt.init(e.getX(), e.getY());

      final WorldPt wpt = _mapPanel.scale().lp2wp(_pt);
      // Tolerance is the world width of 5 pixels at the current scale, so hit testing feels the
      // same at any zoom.
      final double tol = _mapPanel.scale().x2e(_pt.x + 5)
                         - _mapPanel.scale().x2e(_pt.x);

      if (_reservoir.getRegion().removePt(wpt, tol))
      {
        _reservoir.setModified(true);
      }

      _mapPanel.paintMap();

      return;
    }
    else if (e.isControlDown())
    {
      _pt.init(e.getX(), e.getY());

      final WorldPt wpt = _mapPanel.scale().lp2wp(_pt);
      final double tol = _mapPanel.scale().x2e(_pt.x + 5)
                         - _mapPanel.scale().x2e(_pt.x);

      if (_reservoir.getRegion().insertPt(wpt, tol))
      {
        _reservoir.setModified(true);
      }

      drawReservoir(_reservoir, false, false);

      return;
    }
    else
    {
      _pt.init(e.getX(), e.getY());
      _pt0.init(_pt);
      // Nodes and the reference point are hit within 8 pixels, checked before region vertices,
      // which use a tighter 3-pixel box.
      _lrc.init(_pt.x - 8, _pt.y - 8, _pt.x + 8, _pt.y + 8);

      final LocalPt lpt = new LocalPt();
      final Vector nodevec = _reservoir.getNodeVector();

      for (int in = 0; in < nodevec.size(); ++in)
      {
        final Node node = (Node) nodevec.elementAt(in);
        final StreamElement elem =
          _alignglyph.findReach(node.getStreamIndex());
        WorldPt wpt;

        if (elem != null)
        {
          // A node on a known reach is placed by its station along that reach; otherwise its
          // stored location is used.
          wpt = elem.getLocationByStation(node.getStreamStation());
        }
        else
        {
          wpt = node.getLocation();
        }

        _mapPanel.scale().wp2lp(wpt, lpt);

        if (_lrc.contains(lpt))
        {
          _selectedNode = node;
          // _node starts as a copy of the selected node so a drag can change it without touching
          // the reservoir until release.
          _node.setStreamIndex(_selectedNode.getStreamIndex());
          _node.setStreamStation(_selectedNode.getStreamStation());
          _node.setStreamCoord(_selectedNode.getStreamCoord());
          _node.setLocation(new WorldPt(_selectedNode.getLocation()));
          _pt0.init(lpt);
          _pt.init(lpt);
          drawPt(_pt0, false);

          return;
        }
      }

      WorldPt wpt = _reservoir.getReferencePt();

      _mapPanel.scale().wp2lp(wpt, lpt);

      if (_lrc.contains(lpt))
      {
        // The selected local point and its world point are kept together; the drag handler
        // rewrites the world point from the local one.
        _selectedPt = lpt;
        _selectedWPt = wpt;

        return;
      }

      _lrc.init(_pt.x - 3, _pt.y - 3, _pt.x + 3, _pt.y + 3);

      for (int i = 0; i < _reservoir.getRegion().pts.size(); ++i)
      {
        // elementAt returns the region's own WorldPt, so a later drag moves that vertex in place.
        wpt = (WorldPt) _reservoir.getRegion().pts.elementAt(i);

        if (wpt != null)
        {
          _mapPanel.scale().wp2lp(wpt, lpt);

          if (_lrc.contains(lpt))
          {
            _selectedPt = lpt;
            _selectedWPt = wpt;

            return;
          }
        }
      }
    }
  }

  @Override
  protected void editingMouseMoved(MouseEvent e)
  {
    if (_reservoir == null)
    {
      return;
    }

    final WorldRegion region = _reservoir.getRegion();
    _pt.init(e.getX(), e.getY());

    // The cursor becomes a crosshair only while within 3 pixels of a region vertex, hinting that
    // it can be dragged.
    final int size = region.pts.size();
    _lrc.init(_pt.x - 3, _pt.y - 3, _pt.x + 3, _pt.y + 3);

    final LocalPt lpt = new LocalPt();
    boolean assignedCursor = false;

    for (int i = 0; i < size; ++i)
    {
      final WorldPt wpt = (WorldPt) region.pts.get(i);

      if (wpt != null)
      {
        _mapPanel.scale().wp2lp(wpt, lpt);

        if (_lrc.contains(lpt))
        {
          _mapPanel.viewport().setCursor(
              Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
          assignedCursor = true;

          break;
        }
      }
    }

    if (!assignedCursor)
    {
      _mapPanel.viewport().setCursor(getCursor());
    }
  }

  @Override
  protected void editingMouseDragged(MouseEvent e)
  {
    if ((_selectedNode != null) && (_reservoir != null))
    {
      StreamElement strm;
      final Graphics g = _mapCanvas.getGraphics();
      g.setXORMode(Color.white);
      drawPt(_pt, true);
      _pt1.init(e.getX(), e.getY());
      // A dragged node stays on its own reach, since it is snapped to the reach with its current
      // stream index and that index is never changed here.
      strm = _alignglyph.findReach(_selectedNode.getStreamIndex());

      if (strm != null)
      {
        final WorldPt wpt = _mapPanel.scale().lp2wp(_pt1);
        strm.getLine().getNearestLocation(wpt, _wpt);
        _mapPanel.scale().wp2lp(_wpt, _pt1);
      }

      final Reservoir res = _sysglyph.findReservoir(_wpt);

      // The move is accepted when the spot is outside every reservoir or inside this one; a spot
      // inside another reservoir leaves the marker where it was.
      if ((res == null) || (res == _reservoir))
      {
        _pt.init(_pt1);

        if (strm != null)
        {
          _node.setStreamStation(strm.getStationByLocation(_wpt));
          _node.setStreamCoord(strm.getCoordByLocation(_wpt));
          _node.setLocation(new WorldPt(_wpt));
          _reservoir.setModified(true);
        }
      }

      drawPt(_pt, true);
      g.setPaintMode();
      g.dispose();
    }
    else if ((_selectedPt != null) && (_reservoir != null))
    {
      // Drawing the outline in XOR before and after the vertex moves erases the old shape and
      // shows the new one.
      drawReservoir(_reservoir, true, false);
      _selectedPt.init(e.getX(), e.getY());
      _mapPanel.scale().lp2wp(_selectedPt, _selectedWPt);
      _reservoir.setModified(true);
      drawReservoir(_reservoir, true, false);
    }
  }

  void removeRecentReserviorNode()
  {
    final Graphics g = _mapCanvas.getGraphics();
    final int npts = _wptList.size();

    // With one point or none left there is nothing to step back to, so creation is cancelled and
    // the map repainted.
    if (npts <= 1)
    {
      _wptList.removeAllElements();
      _mode = READY;
      _moving = false;
      g.dispose();
      _mapPanel.paintMap();

      return;
    }

    g.setXORMode(Color.white);

    if (_moving)
    {
      drawPt(_pt, true);
      g.drawLine(_pt0.x, _pt0.y, _pt.x, _pt.y);
    }

    // Example with three points: the marker at the third is XOR-erased, the line from the third to
    // the second is XOR-erased, index 2 is dropped from both lists, and _pt0 moves to the second
    // point.
    drawPt(_pt0, true);

    final WorldPt wpt = (WorldPt) _wptList.elementAt(npts - 2);
    _mapPanel.scale().wp2lp(wpt, _pt1);

    g.drawLine(_pt0.x, _pt0.y, _pt1.x, _pt1.y);
    _wptList.removeElementAt(npts - 1);
    _nodeVec.removeElementAt(npts - 1);
    _pt0.init(_pt1);

    // The rubber-band line is redrawn from the new anchor to the cursor.
    if (_moving)
    {
      g.setXORMode(Color.white);
      g.drawLine(_pt0.x, _pt0.y, _pt.x, _pt.y);
      drawPt(_pt, true);
    }

    g.setPaintMode();
    g.dispose();
  }

  @Override
  protected void initiateCreateObject(MouseEvent e)
  {
    if (!findStudySystemGlyph())
    {
      return;
    }

    // Creating is refused unless the watershed configuration is write-locked.
    if (!_sysglyph.isWriteLocked())
    {
      JOptionPane.showMessageDialog(_mapPanel,
          "You must first lock the watershed configuration.",
          "Cannot create reservoir", JOptionPane.INFORMATION_MESSAGE);

      return;
    }

    if (!findStreamAlignmentGlyph())
    {
      return;
    }

    _pt.init(e.getX(), e.getY());

    if (_sysglyph.findReservoir(_pt) != null)
    {
      JOptionPane.showMessageDialog(_mapPanel,
          "A reservoir already exists at this location",
          "Cannot create reservoir", JOptionPane.INFORMATION_MESSAGE);

      return;
    }

    final StreamElement stream = _alignglyph.findReach(_pt);

    if (stream == null)
    {
      JOptionPane.showMessageDialog(_mapPanel,
          "Click near a stream to begin creating a reservoir.",
          "Cannot create reservoir", JOptionPane.INFORMATION_MESSAGE);

      return;
    }

    _wptList.removeAllElements();
    _nodeVec.removeAllElements();

    _mapPanel.scale().lp2wp(_pt, _wpt);
    // The first click is snapped onto the stream line, and that snapped point becomes both the
    // first world point and the first node.
    stream.getLine().getNearestLocation(_wpt, _wpt0);
    _mapPanel.scale().wp2lp(_wpt0, _pt0);
    _wptList.addElement(new WorldPt(_wpt0));
    _node.setStreamIndex(stream.getIndex());
    _node.setStreamStation(stream.getStationByLocation(_wpt0));
    _node.setStreamCoord(stream.getCoordByLocation(_wpt0));

    final Node node = new Node();
    node.setStreamIndex(_node.getStreamIndex());
    node.setStreamStation(_node.getStreamStation());
    node.setStreamCoord(_node.getStreamCoord());
    node.setLocation(new WorldPt(_wpt0));
    _nodeVec.addElement(node);

    drawPt(_pt0, false);
    _pt.init(_pt0);
    // From here on, mouse moves and releases go to the creating handlers.
    _mode = CREATING;
  }

  void addReservoirNode(MouseEvent e)
  {
    _mapPanel.scale().lp2wp(_pt, _wpt);

    final WorldPt wpt = (WorldPt) _wptList.lastElement();

    // Clicking twice on the same snapped spot beeps and adds nothing, which keeps consecutive
    // nodes distinct.
    if ((wpt != null) && _wpt.equals(wpt))
    {
      Toolkit.getDefaultToolkit().beep();

      return;
    }

    _wptList.addElement(new WorldPt(_wpt));

    final Node node = new Node();
    node.setStreamIndex(_node.getStreamIndex());
    node.setStreamStation(_node.getStreamStation());
    node.setStreamCoord(_node.getStreamCoord());
    // The node copies _node, which creatingMouseMoved last updated to the snapped cursor location.
    node.setLocation(new WorldPt(_node.getLocation()));
    _nodeVec.addElement(node);

    // The committed marker is drawn solid and becomes the new anchor; clearing _moving stops the
    // next move from XOR-erasing it.
    drawPt(_pt, false);
    _pt0.init(_pt);
    _moving = false;
  }

  void createReservoir(MouseEvent e)
  {
    final Vector ndirVec = new Vector();
    final Vector segVec = new Vector();
    String errstr = null;
    // Segments between the nodes are looked up first; a non-null string is an error message and
    // stops creation.
    errstr = _alignglyph.getStreamSegmentsByNodes(_nodeVec, ndirVec, segVec);

    if (errstr == null)
    {
      boolean foundCp = false;
      boolean foundCpOk = false;
      final LocalPt lpt = new LocalPt();

      for (int i = 0; i < segVec.size(); ++i)
      {
        final StreamSegment ss = (StreamSegment) segVec.get(i);
        // Each segment is checked for a computation point within its coordinate range; one is
        // allowed only when a clicked node lies on it, otherwise the reservoir would enclose it.
        final ComputationPoint cp = _sysglyph.findCompPt(ss.streamIndex,
            ss.upstreamCoord, ss.downstreamCoord);

        if (cp != null)
        {
          foundCpOk = false;

          for (int j = 0; j < _wptList.size(); j++)
          {
            _mapPanel.scale().wp2lp((WorldPt) _wptList.get(j), lpt);

            if (_sysglyph.findCompPt(lpt) == cp)
            {
              foundCpOk = true;

              break;
            }
          }

          if (!foundCpOk)
          {
            JOptionPane.showMessageDialog(_mapPanel,
                "Can not create a Reservoir that encloses existing Computation Points",
                "Cannot create Reservoir", JOptionPane.INFORMATION_MESSAGE);
            foundCp = true;
            _mapPanel.paintMap();

            break;
          }
        }
      }

      if (!foundCp)
      {
        final Vector ptvec = new Vector();

        for (int i = 0; i < _wptList.size(); ++i)
        {
          // The world points are converted back to pixels at the current scale before being passed
          // to createReservoir.
          ptvec.addElement(_mapPanel.scale().wp2lp((WorldPt) _wptList.elementAt(
                i)));
        }

        _sysglyph.createReservoir(ptvec, _nodeVec, ndirVec, segVec);
      }
    }
    else
    {
      JOptionPane.showMessageDialog(_mapPanel, errstr,
          "Cannot create reservoir", JOptionPane.INFORMATION_MESSAGE);
      _mapPanel.paintMap();
    }

    // Whether creation succeeded or failed, the adapter goes back to ready and stops drawing the
    // rubber band.
    _mode = READY;
    _moving = false;
  }

  void showPopupMenu(MouseEvent e)
  {
    if (!findStudySystemGlyph())
    {
      return;
    }

    _pt.init(e.getX(), e.getY());
    _sysglyph.reservoirPopupMenu(_pt);
  }

  @Override
  protected void selectObject(MouseEvent e)
  {
    if (!findStudySystemGlyph())
    {
      return;
    }

    _pt.init(e.getX(), e.getY());

    final Reservoir iregion = _sysglyph.findReservoir(_pt);

    // Clicking empty map clears the selection; clicking the current reservoir keeps its editing
    // flag; clicking another one selects it and drops back to ready.
    if (iregion == null)
    {
      _sysglyph.clearSelection();
    }
    else if (iregion == _reservoir)
    {
      _sysglyph.selectReservoir(iregion, false, _mode == EDITING);
    }
    else
    {
      _sysglyph.selectReservoir(iregion, false, false);
      _mode = READY;
    }

    setReservoir(iregion);
  }

  @Override
  void abortEditing()
  {
    _selectedPt = null;
    _selectedWPt = null;
    setReservoir(null);
    super.abortEditing();
  }

  @Override
  protected void selectObjectForEditing(MouseEvent e)
  {
    if (!findStudySystemGlyph())
    {
      return;
    }

    _pt.init(e.getX(), e.getY());

    final Reservoir iregion = _sysglyph.findReservoir(_pt);

    if (iregion != null)
    {
      // Editing is entered only when the configuration is write-locked; otherwise the reservoir is
      // selected but the mode stays ready.
      if (!_sysglyph.isWriteLocked())
      {
        JOptionPane.showMessageDialog(_mapPanel,
            "You must first lock the watershed configuration.",
            "Cannot edit reservoir", JOptionPane.INFORMATION_MESSAGE);
        _mode = READY;
      }
      else
      {
        _mode = EDITING;
      }

      _sysglyph.selectReservoir(iregion, false, _mode == EDITING);
    }
    else
    {
      _mode = READY;
    }

    setReservoir(iregion);
  }

  /**
   * Fills a diamond with 5-pixel half-diagonals, solid black or in XOR; for a point at (100,50)
   * the corners are (95,50), (100,55), (105,50) and (100,45).
   */
  synchronized void drawPt(LocalPt pt, boolean isXOR)
  {
    final Graphics g = _mapCanvas.getGraphics();

    if (isXOR)
    {
      g.setXORMode(Color.white);
    }
    else
    {
      g.setColor(Color.black);
    }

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
   * Nothing is drawn unless both the system glyph and the reservoir are present.
   */
  void drawReservoir(Reservoir ireg, boolean isXOR, boolean fillPolygon)
  {
    if ((_sysglyph == null) || (ireg == null))
    {
      return;
    }

    final Graphics g = _mapCanvas.getGraphics();
    _sysglyph.drawSelectedReservoir(g, _mapPanel.scale(), ireg, isXOR,
        _mode == EDITING, fillPolygon);
    g.dispose();
  }

  private void setReservoir(Reservoir newres)
  {
    if (_reservoir != null)
    {
      if (_reservoir != newres)
      {
      }
    }

    _reservoir = newres;

    // Clearing the current reservoir always returns the adapter to ready.
    if (_reservoir == null)
    {
      _mode = READY;
    }
  }
}
