/*
 * Turns mouse input on the map into creating and editing diversions. A ctrl-press on a reservoir
 * or stream starts a diversion, and each later press adds a point. A release without ctrl finishes
 * it, snapping the outflow to a stream and handing the points to the study system glyph. A double
 * click selects a diversion for editing; after that a press picks the inflow node, the outflow end
 * or a line point, drags draw XOR feedback, and the release commits the move. The handlers share
 * state through the mode flags, the selection fields and the _pt0/_pt rubber-band pair, so a press
 * must set up what the drag and release read.
 */
package hec.watershed.client;

import hec.client.ClientApp;
import hec.map.LocalPt;
import hec.map.LocalRect;
import hec.map.LocalRegion;
import hec.map.MapCanvas;
import hec.map.MapPanel;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.streamAlignment.StreamAlignmentGlyph;
import hec.model.Node;
import hec.model.StreamElement;
import hec.watershed.model.ComputationPoint;
import hec.watershed.model.Diversion;
import hec.watershed.model.Reservoir;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.JOptionPane;

import rma.awt.RmaImage;

/**
 * Provides mouse control for creating and editing diversions and displaying
 * no drag cursor if mouse is over Reservoir and connecting outflow.
 *
 */
public class StudyDiversionMouseAdapter extends StudyMouseAdapter implements
		MouseListener, MouseMotionListener {
	/**
	 * Name given to the custom cursor built in the static initializer; that cursor is shown
	 * whenever the mouse is over a reservoir during creation or a drag.
	 */
	public final static String NODRAG_CURSOR = "NoDragCursor";

	/**
	 * Holds world points in press order while a diversion is being created. The first element is
	 * the inflow node's location, and the whole vector goes to createDiversion on release.
	 */
	Vector _ptVec = new Vector(); // points of the diversion being created
	boolean _creatingDiv = false;
	boolean _editingDiv = false;
	boolean _movingOutflow = false;
	boolean _movingInflow = false;
	boolean _toolTipShowing = false;
	/**
	 * Set to 1 when creation starts on a reservoir and 0 when it starts on a stream; passed to
	 * createDiversion as the inflow type.
	 */
	int _inFlowType = 0;

	LocalPt _beginPt = new LocalPt();
	LocalPt _endPt = new LocalPt();
	/**
	 * _pt is the moving end of the rubber band and _pt0 its anchor. Because the line is drawn in
	 * XOR mode, drawing the same segment a second time erases it, so _pt must still hold the
	 * previous end when the next event arrives.
	 */
	LocalPt _pt = new LocalPt();
	LocalPt _pt0 = new LocalPt();
	/**
	 * Local position of the line point, outflow end or snapped inflow location being moved. It is
	 * set by a press and cleared by the release.
	 */
	LocalPt _selectedPt = null;
	/**
	 * For line-point moves this is the line's own WorldPt element, so converting the dragged pixel
	 * position into it moves the point in place.
	 */
	WorldPt _selectedWPt = null;
	/**
	 * Scratch rectangles for hit tests; _wrc is reinitialised on every findStream call.
	 */
	LocalRect _lrc = new LocalRect();
	WorldRect _wrc = new WorldRect();

	Diversion _diversion;
	Node _selectedNode = null;
	/**
	 * Inflow node created when creation starts, and the outflow node created at the end or when an
	 * outflow is connected (null while the outflow dangles).
	 */
	Node _divNode0, _divNode1;
	StreamElement _stream = null;

	private static Cursor _noDragCursor;

	static {
		// Runs once when the class loads, so the application frame and its map panel must already
		// exist. The cursor hotspot is the image's top-left corner.
		MapCanvas canvas = ClientApp.frame().getMapPanel().viewport();
		Image img = RmaImage
				.loadURLImage(canvas, "Images/NoDragCursor.gif");
		_noDragCursor = Toolkit.getDefaultToolkit().createCustomCursor(img,
				new Point(0, 0), NODRAG_CURSOR);
	}

	/**
	 * Scratch coordinate arrays shared by every instance. _xpt/_ypt hold one diamond marker;
	 * _xp/_yp hold a polygon outline, which caps drawRegion at 4000 vertices.
	 */
	static int[] _xpt = new int[4];
	static int[] _ypt = new int[4];
	static int[] _xp = new int[4000];
	static int[] _yp = new int[4000];

	public StudyDiversionMouseAdapter(MapPanel panel, MapCanvas canvas) {
		super(panel, canvas);
	}

	/**
	 * Leaves creation and edit modes and drops the current diversion. It does not reset _ptVec or
	 * the moving flags.
	 */
	public void abort() {
		if (_sysglyph != null)
			_sysglyph.clearSelection();

		_creatingDiv = false;
		_editingDiv = false;
		setDiversion(null);
	}

	/**
	 * Check whether a world coordinate lies on a reservoir.
	 * 
	 * @param wpt
	 *            input world coordinate
	 * @return the input coordinate if it is on a reservoir, otherwise null.
	 */
	WorldPt findReservoir(WorldPt wpt) {
		// Returns null when no study system glyph is available, as well as when no reservoir
		// contains the point.
		if (!findStudySystemGlyph())
			return null;

		Reservoir res = _sysglyph.findReservoir(wpt);
		if (res == null)
			return null;

		return wpt;
	}

	/**
	 * Find the point on a stream reach close to world coordinate.
	 * 
	 * @param wpt
	 *            input world coordinate
	 * @return location on the reach within a few pixels, otherwise null.
	 */
	WorldPt findStream(WorldPt wpt) {
		// Finds the reach under the mouse in pixel space, projects the point onto that reach's
		// line, and accepts the projection only if it lies within 5 pixels of the input in each
		// direction.
		StreamAlignmentGlyph glyph = (StreamAlignmentGlyph) _mapPanel.findGlyphOfClass(StreamAlignmentGlyph.class.getName());
		if (glyph == null)
			return null;

		LocalPt lpt = _mapPanel.scale().wp2lp(wpt);
		StreamElement reach = glyph.findReach(lpt, null);
		if (reach == null)
			return null;

		// World width of 5 pixels at the current scale. For example, if 5 pixels span 50 easting
		// units, the box is 100 by 100 units centred on wpt.
		double tol = _mapPanel.scale().x2e(lpt.x + 5)
				- _mapPanel.scale().x2e(lpt.x);
		_wrc.init(wpt.e - tol, wpt.n + tol, wpt.e + tol, wpt.n - tol);

		double coord = reach.getLine().getCoordAtLocation(wpt);
		// A negative-infinity coordinate means the point could not be placed on the reach line.
		if (coord == Double.NEGATIVE_INFINITY)
			return null;

		WorldPt rchWpt = reach.getLocationByCoord(coord);

		if (_wrc.contains(rchWpt))
			return rchWpt;
		else
			return null;
	}

	/**
	 * Finish creating a new diversion, or finish moving the inflow node or a
	 * point of an existing diversion. Outflow is connected to a computation
	 * point or left dangling.
	 * 
	 * @param e
	 *            mouse event
	 */
	public void mouseReleased(MouseEvent e) {
		if (!findStudySystemGlyph())
			return;

		// With ctrl still down the release is ignored, so the ctrl-press that starts creation does
		// not immediately finish it.
		if (_creatingDiv && !e.isControlDown()) {
			_creatingDiv = false;
			LocalPt pt = new LocalPt(e.getX(), e.getY());
			WorldPt wpt = _mapPanel.scale().lp2wp(pt);

			WorldPt endWpt = null;
			Reservoir res = _sysglyph.findReservoir(wpt);
			// A release on a reservoir is allowed only when a computation point is also under the
			// mouse; otherwise the user may redirect the end to the reservoir's upstream node.
			if (res != null && _sysglyph.findCompPt(pt) == null) {
				int opt = JOptionPane.showConfirmDialog(_mapPanel,
						"Diversion outflow can not end on in a Reservoir.\nWould you like to connect " +
						"the Diversion to the upstream Computation Point?",
						"Invalid ending location", JOptionPane.YES_NO_OPTION);

				// Declining ends creation without calling createDiversion; repainting clears the
				// XOR rubber band.
				if (opt != JOptionPane.YES_OPTION) {
					_mapPanel.viewport().setCursor(getCursor());
					_mapPanel.paintMap();
					return;

				} else {
					Node node = res.getUpstreamNode();
					wpt = node.getLocation();
					_mapPanel.scale().wp2lp(wpt, pt);
				}
			}

			// The outflow node is created only if the end lies within 5 pixels of a stream. It is
			// placed at the pixel point rather than the snapped endWpt. Otherwise the diversion is
			// created with a null outflow node.
			if ((endWpt = findStream(wpt)) != null)
				_divNode1 = _sysglyph.createDiversionNode(pt, _divNode0);
			else
				_divNode1 = null;

			_sysglyph.createDiversion(_divNode0, _divNode1, _ptVec, _inFlowType);
			_mapPanel.viewport().setCursor(getCursor());

		} else if (_selectedNode != null) {
			// move the inflow node along its stream
			WorldPt wpt = _mapPanel.scale().lp2wp(_pt);
			// The inflow move commits _pt, the last stream-snapped drag position, rather than the
			// release position. Coordinate, reach index, station and location are all updated from
			// that one snapped coordinate.
			StreamAlignmentGlyph alignmentGlyph = (StreamAlignmentGlyph) _mapPanel.findGlyphOfClass(StreamAlignmentGlyph.class.getName());
			_stream = alignmentGlyph.findReach(_selectedNode.getStreamIndex());
			double coord = _stream.getLine().getCoordAtLocation(wpt);
			_selectedNode.setStreamCoord(coord);
			_selectedNode.setStreamIndex(_stream.getIndex());
			_selectedNode.setStreamStation(_stream.getStationByCoord(coord));
			_selectedNode.setLocation(wpt);
			_selectedNode = null;
			_selectedPt = null;
			_selectedWPt = null;
			_movingInflow = false;

			if (_diversion != null)
				_diversion.setModified(true);

			_mapPanel.paintMap();
			_mapPanel.viewport().setCursor(getCursor());

		} else if (_selectedPt != null) { // moving pt
			// A line point or the outflow end is being moved; connectDiversionElement is applied
			// to the moved point before any outflow handling.
			LocalPt pt = new LocalPt(e.getX(), e.getY());
			Reservoir res = _sysglyph.findReservoir(pt);

			_sysglyph.connectDiversionElement(_diversion, _selectedPt);

			if (_movingOutflow) {
				// Dropping the outflow on a reservoir falls back to _selectedPt. Drags over a
				// reservoir never update it, so it holds the last position reached outside one.
				if (res != null)
					pt = _selectedPt;

				WorldPt wpt = _mapPanel.scale().lp2wp(pt);
				WorldPt endWpt = findStream(wpt);

				if (endWpt != null) {
					Node node = _diversion.getDownstreamNode();

					// An existing downstream node just moves to the snapped point. Without one, a
					// computation point under the snapped location can be connected after
					// confirmation.
					if (node != null) {
						node.setLocation(endWpt);
						_diversion.setModified(true);

					} else {
						pt = _mapPanel.scale().wp2lp(endWpt);

						ComputationPoint cp = _sysglyph.findCompPt(pt);
						if (cp != null) {
							int opt = JOptionPane.showConfirmDialog(
									_mapPanel,
									"<html>Connection Diversion <b>"
											+ _diversion.getName()
											+ "</b>'s outflow to Computation Point <b>"
											+ cp.getName() + "</b>?",
									"Connection Found",
									JOptionPane.YES_NO_OPTION);

							if (opt == JOptionPane.YES_OPTION) {
								_divNode1 = _sysglyph.createDiversionNode(pt,
										_diversion.getUpstreamNode());
								_diversion.connectDownstream(_divNode1, cp);
							}
						}
					}

					// The line's last point is overwritten with the snapped location so the drawn
					// end meets the stream.
					wpt = _diversion.getLine().getLastPt();
					wpt.init(endWpt);

				} else {
					// Released away from any stream, the outflow is disconnected by removing its
					// downstream node.
					Node node = _diversion.getDownstreamNode();
					if (node != null)
						_diversion.removeNode(node);
				}
				_diversion.setModified(true);
			}

			_selectedPt = null;
			_selectedWPt = null;
			_movingOutflow = false;
			_mapPanel.viewport().setCursor(getCursor());
			_mapPanel.paintMap();

		} else if (!e.isPopupTrigger() && pressedButton3(e)) {

		}
	}

	/**
	 * Ctrl-press on a reservoir or stream starts a new diversion; further
	 * presses while creating add points. While editing, ctrl adds a point and
	 * ctrl+shift removes one; a plain press picks the inflow node, the outflow
	 * end or a line point to move.
	 * 
	 * @param e
	 *            mouse event
	 */
	public void mousePressed(MouseEvent e) {
		// make a pop up menu when right clicked
		if ((e.isPopupTrigger() || pressedButton3(e)) && !e.isControlDown()) {
			// No return follows the menu, so the same press still goes through the checks below;
			// for example, a right press while creating also adds a point.
			if (!findStudySystemGlyph())
				return;

			LocalPt pt = new LocalPt(e.getX(), e.getY());
			_sysglyph.diversionPopupMenu(pt);
		}

		StreamAlignmentGlyph alignmentGlyph = (StreamAlignmentGlyph) _mapPanel.findGlyphOfClass(StreamAlignmentGlyph.class.getName());
		// Each press while creating moves the anchor to the previous point, marks the new one and
		// appends its world location.
		if (_creatingDiv) {
			_pt0.init(_pt);
			_pt.init(e.getX(), e.getY());
			drawPt(_pt, true);

			WorldPt wpt = _mapPanel.scale().lp2wp(new LocalPt(_pt));
			_ptVec.addElement(wpt);
		} else if (_editingDiv && e.isControlDown() && e.isShiftDown()) {
			_pt.init(e.getX(), e.getY());
			WorldPt wpt = _mapPanel.scale().lp2wp(_pt);
			double tol = _mapPanel.scale().x2e(_pt.x + 5)- _mapPanel.scale().x2e(_pt.x);
			_diversion.getLine().removePt(wpt, tol);
			_diversion.setModified(true);
			_mapPanel.paintMap();

		} else if (_editingDiv && e.isControlDown() && _diversion != null) {
			_pt.init(e.getX(), e.getY());
			WorldPt wpt = _mapPanel.scale().lp2wp(_pt);
			double tol = _mapPanel.scale().x2e(_pt.x + 5)- _mapPanel.scale().x2e(_pt.x);
			_diversion.getLine().insertPt(wpt, tol);
			_diversion.setModified(true);
			drawDiversion(_diversion, false);

		} else if (!_creatingDiv && e.isControlDown()) {

			if (!findStudySystemGlyph())
				return;

			// Creation continues only when isConfigurationLocked returns true; otherwise the press
			// is ignored.
			if (!isConfigurationLocked("Cannot Create Diversions"))
				return;

			LocalPt pt = new LocalPt(e.getX(), e.getY());
			WorldPt wpt = _mapPanel.scale().lp2wp(pt);
			WorldPt startWpt;

			// Start of the diversion can be a reservoir or a stream
			if ((startWpt = findReservoir(wpt)) == null) {
				if ((startWpt = findStream(wpt)) == null) {
					_inFlowType = 0;
					return;
				} else
					_inFlowType = 0;
			} else
				_inFlowType = 1;

			LocalPt startLpt = _mapPanel.scale().wp2lp(startWpt);
			_pt0.init(startLpt);
			_pt.init(_pt0);
			drawPt(_pt, true);
			// The inflow node is created at the snapped pixel location; if that fails, creation
			// never starts and _creatingDiv stays false.
			_divNode0 = _sysglyph.createDiversionNode(_pt, null);
			_ptVec.removeAllElements();

			wpt = _mapPanel.scale().lp2wp(new LocalPt(_pt));
			if (_divNode0 == null)
				return;

			// the inflow node location is the first point of the new line
			_creatingDiv = true;
			_mapPanel.viewport().setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
			_ptVec.addElement(_divNode0.getLocation());
		} else if (_editingDiv && _diversion != null) {
			// The hit tests run in a fixed order: the reference point within 8 pixels starts an
			// inflow move, then the last line point within 8 pixels starts an outflow move, then
			// any line point within 3 pixels is picked.
			_pt.init(e.getX(), e.getY());
			_pt0.init(_pt);
			LocalPt lpt = new LocalPt();
			WorldPt wpt = _diversion.getReferencePt();
			_mapPanel.scale().wp2lp(wpt, lpt);
			_lrc.init(_pt.x - 8, _pt.y - 8, _pt.x + 8, _pt.y + 8);

			if (_lrc.contains(lpt)) {
				_selectedNode = _diversion.getUpstreamNode();

				if (_selectedNode == null)
					return;

				int streamId = _selectedNode.getStreamIndex();
				_stream = alignmentGlyph.findReach(streamId);
				// The press location is projected onto the node's reach. The rubber band then runs
				// from the press position (_pt0) to that snapped point (_pt).
				double coord = _stream.getLine().getCoordAtLocation(wpt);
				lpt = _mapPanel.scale().wp2lp(_stream.getLocationByCoord(coord));
				_pt.init(lpt);
				_movingInflow = true;
				_movingOutflow = false;
				_selectedPt = lpt;
				_selectedWPt = wpt;
				_mapPanel.viewport().setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
				return;
			}

			_movingInflow = false;
			wpt = _diversion.getLine().getLastPt();
			_mapPanel.scale().wp2lp(wpt, lpt);
			_lrc.init(_pt.x - 8, _pt.y - 8, _pt.x + 8, _pt.y + 8);

			// The outflow end can be dragged only while it has no downstream node; a connected
			// outflow is left alone.
			if (_lrc.contains(lpt)) {
				// Check to see if we can move outflow point
				if (_diversion.getDownstreamNode() != null) {
					// Nothing to be done
					return;

				} else {
					_movingOutflow = true;
					_selectedPt = lpt;
					_selectedWPt = wpt;
					_mapPanel.viewport().setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
				}

			} else {

				_movingOutflow = false;
				_lrc.init(_pt.x - 3, _pt.y - 3, _pt.x + 3, _pt.y + 3);
				// The first line point within 3 pixels wins. lpt is overwritten on each pass, so
				// _selectedPt ends up holding the hit point's pixel position.
				for (int i = 0; i < _diversion.getLine().pts.size(); i++) {
					wpt = (WorldPt) _diversion.getLine().pts.elementAt(i);
					if (wpt != null) {
						_mapPanel.scale().wp2lp(wpt, lpt);
						if (_lrc.contains(lpt)) {
							_selectedPt = lpt;
							_selectedWPt = wpt;
							_mapPanel.viewport().setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
							return;
						}
					}
				}
			}
		}
	}

	/**
	 * If in create diversion mode then draw line from anchor point to mouse
	 * location. Also check to see if we are over a reservoir in which case the
	 * no drag cursor is enabled
	 * 
	 * @param e
	 *            mouse event
	 */
	public void mouseMoved(MouseEvent e) {
		// Erases the previous rubber-band segment and draws the new one. The cursor switches to
		// the no-drag image over a reservoir and back to a crosshair elsewhere.
		if (_creatingDiv) {
			Graphics g = _mapCanvas.getGraphics();
			g.setXORMode(new Color(255, 255, 255));
			g.drawLine(_pt0.x, _pt0.y, _pt.x, _pt.y);

			_pt.init(e.getX(), e.getY());
			g.drawLine(_pt0.x, _pt0.y, _pt.x, _pt.y);
			Reservoir res = _sysglyph.findReservoir(_pt);
			if (res != null) {

				try {
					_mapPanel.viewport().setCursor(_noDragCursor);
				} catch (Exception ee) {
					System.out
							.println("failed to find no drag cursor " + ee);
				}
			} else
				_mapPanel.viewport().setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));

			g.setPaintMode();
			g.dispose();
			return;

		} else
			super.mouseMoved(e);

	}

	/**
	 * While moving the inflow node, draw a rubber-band line from the anchor
	 * point to the matching location on the stream. While moving a point of
	 * the diversion, update the line. The no drag cursor is shown over a
	 * reservoir.
	 * 
	 * @param e
	 *            mouse event
	 */
	public void mouseDragged(MouseEvent e) {
		// Three drag cases are handled: a selected node on a reservoir-type diversion, a selected
		// node otherwise, and a selected line point.
		if (_selectedNode != null && _diversion != null
				&& _diversion.getInflowType() == 1) {

			// erase the previous rubber-band line
			Graphics g = _mapCanvas.getGraphics();
			g.setXORMode(new Color(255, 255, 255));
			g.drawLine(_pt0.x, _pt0.y, _pt.x, _pt.y);

			if (!_pt.equals(_pt0))
				drawPt(_pt, true);

			LocalPt pt = new LocalPt(e.getX(), e.getY());
			WorldPt wpt = _mapPanel.scale().lp2wp(pt);
			Reservoir res = null;

			// Outside a reservoir the previous feedback is erased and nothing new is drawn until
			// the mouse returns over one.
			if ((res = _sysglyph.findReservoir(wpt)) == null) {
				g.setPaintMode();
				g.dispose();
				return;

			} else {
				Node resNode = res.getDownstreamNode();
				double resCoord1 = resNode.getStreamCoord();

				double coord = _diversion.getLine().getCoordAtLocation(wpt);
				if (_movingInflow) {
					wpt = _mapPanel.scale().lp2wp(pt);
					coord = _stream.getLine().getCoordAtLocation(wpt);
					double dCoord = _diversion.getUpstreamNode()
							.getStreamCoord();
					// Positions with a stream coordinate below the reservoir's downstream node
					// leave the feedback erased.
					if (coord < resCoord1) {
						g.setPaintMode();
						g.dispose();
						return;
					}

					Node neighbor = null;

					if (coord < dCoord) {
						if (neighbor != null && coord < neighbor.getStreamCoord())
							return;
					} else {
						if (neighbor != null && coord > neighbor.getStreamCoord())
							return;
					}

					// The mouse position is snapped to the stream at the computed coordinate, and
					// the resulting pixel point becomes the new rubber-band end.
					pt = _mapPanel.scale().wp2lp(_stream.getLocationByCoord(coord));
					wpt = _mapPanel.scale().lp2wp(pt);

				} else if (res != null) { // res is never null here, so the
											// crosshair branch is not reached
					try {
						_mapPanel.viewport().setCursor(_noDragCursor);
					} catch (Exception ee) {
						System.out.println("failed to find no drag cursor " + ee);
					}
				} else
					_mapPanel.viewport().setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
			}

			// This is for drawing
			_pt.init(pt);
			g.drawLine(_pt0.x, _pt0.y, _pt.x, _pt.y);

			if (!_pt.equals(_pt0))
				drawPt(_pt, true);

			g.setPaintMode();
			g.dispose();

		} else if (_selectedNode != null && _diversion != null) {
			// erase the previous rubber-band line
			Graphics g = _mapCanvas.getGraphics();
			g.setXORMode(new Color(255, 255, 255));
			g.drawLine(_pt0.x, _pt0.y, _pt.x, _pt.y);

			if (!_pt.equals(_pt0))
				drawPt(_pt, true);

			LocalPt pt = new LocalPt(e.getX(), e.getY());
			WorldPt wpt = _mapPanel.scale().lp2wp(pt);

			// moving diversion inflow station
			double coord = _diversion.getLine().getCoordAtLocation(wpt);
			if (_movingInflow) {
				wpt = _mapPanel.scale().lp2wp(pt);
				coord = _stream.getLine().getCoordAtLocation(wpt);
				double dCoord = _diversion.getUpstreamNode().getStreamCoord();

				Node neighbor = null;

				if (coord < dCoord) {
					if (neighbor != null && coord < neighbor.getStreamCoord())
						return;
				} else {
					if (neighbor != null && coord > neighbor.getStreamCoord())
						return;
				}

				// Snaps the dragged inflow position onto its reach so that the feedback line ends
				// on the stream.
				pt = _mapPanel.scale().wp2lp(_stream.getLocationByCoord(coord));
				wpt = _mapPanel.scale().lp2wp(pt);

			} else if (_movingOutflow) {
				// moving diversion outflow station
				wpt = _mapPanel.scale().lp2wp(pt);
				coord = _stream.getLine().getCoordAtLocation(wpt);
				double dCoord = _diversion.getDownstreamNode().getStreamCoord();

				Reservoir res = _sysglyph.findReservoir(wpt);
				if (res != null) {
					try {
						_mapPanel.viewport().setCursor(_noDragCursor);
					} catch (Exception ee) {
						System.out.println("failed to find no drag cursor "
								+ ee);
					}
				} else
					_mapPanel.viewport().setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));

				Node neighbor = null;

				if (coord < dCoord) {
					if (neighbor != null && coord < neighbor.getStreamCoord())
						return;
				} else {
					if (neighbor != null && coord > neighbor.getStreamCoord())
						return;
				}

				pt = _mapPanel.scale().wp2lp(_stream.getLocationByCoord(coord));
				wpt = _mapPanel.scale().lp2wp(pt);
			}

			// This is for drawing
			_pt.init(pt);
			g.drawLine(_pt0.x, _pt0.y, _pt.x, _pt.y);

			if (!_pt.equals(_pt0))
				drawPt(_pt, true);

			g.setPaintMode();
			g.dispose();

		} else if (_selectedPt != null && _diversion != null) {
			// Over a reservoir the point is not moved and the diversion is not redrawn; only the
			// cursor changes.
			LocalPt pt = new LocalPt(e.getX(), e.getY());
			Reservoir res = _sysglyph.findReservoir(pt);
			if (res != null) {
				try {
					_mapPanel.viewport().setCursor(_noDragCursor);
				} catch (Exception ee) {
					System.out.println("failed to find no drag cursor " + ee);
				}
				return;
			} else
				_mapPanel.viewport().setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));

			// The XOR redraw before the point changes erases the old shape, and the redraw after
			// it draws the new one; the two calls must stay paired around the update.
			drawDiversion(_diversion, true);
			_selectedPt.init(e.getX(), e.getY());
			_mapPanel.scale().lp2wp(_selectedPt, _selectedWPt);
			drawDiversion(_diversion, true);
			_diversion.setModified(true);
		}
	}

	/**
	 * A double click on a diversion selects it for editing; a single click
	 * outside editing mode selects the diversion under the mouse.
	 * 
	 * @param e
	 *            mouse event
	 */
	public void mouseClicked(MouseEvent e) {
		// Clicks are ignored while creating. A double click searches within 10 pixels; editing is
		// enabled only when isConfigurationLocked returns true, and a miss leaves edit mode.
		if (!_creatingDiv) {
			if (e.getClickCount() == 2) {
				if (!findStudySystemGlyph())
					return;

				this._pt.init(e.getX(), e.getY());
				WorldPt wpt = _mapPanel.scale().lp2wp(this._pt);
				double tol = _mapPanel.scale().x2e(_pt.x + 10)
						- _mapPanel.scale().x2e(_pt.x);

				Diversion div = _sysglyph.findDiversion(wpt, tol);

				if (div != null) {
					if (isConfigurationLocked("Cannot Edit Diversions"))
						_editingDiv = true;
					else
						_editingDiv = false;

					_sysglyph.selectDiversion(div, false, _editingDiv);

				} else
					_editingDiv = false;

				setDiversion(div);
			} else if (!_editingDiv) {
				// A single click outside edit mode selects whatever diversion the glyph finds at
				// the pixel point, or none.
				if (!findStudySystemGlyph())
					return;

				_pt.init(e.getX(), e.getY());
				Diversion div = _sysglyph.selectDiversion(_pt, false, false);
				_editingDiv = false;
				setDiversion(div);
			}
		}
	}

	/**
	 * Draws a filled diamond 3 pixels from the centre, for example (97,50), (100,53), (103,50),
	 * (100,47) for a point at (100,50). In XOR mode a second call erases it.
	 */
	void drawPt(LocalPt pt, boolean isXOR) {
		Graphics g = _mapCanvas.getGraphics();

		if (isXOR)
			g.setXORMode(new Color(255, 255, 255));
		else
			g.setColor(Color.black);

		_xpt[0] = pt.x - 3;
		_ypt[0] = pt.y;
		_xpt[1] = pt.x;
		_ypt[1] = pt.y + 3;
		_xpt[2] = pt.x + 3;
		_ypt[2] = pt.y;
		_xpt[3] = pt.x;
		_ypt[3] = pt.y - 3;
		g.fillPolygon(_xpt, _ypt, 4);
		g.setPaintMode();
		g.dispose();
	}

	void drawRegion(LocalRegion lreg, boolean isXOR) {
		Graphics g = _mapCanvas.getGraphics();

		if (isXOR)
			g.setXORMode(new Color(255, 255, 255));
		else
			g.setColor(Color.black);

		LocalPt pt;
		int icnt = 0;
		// Each non-null point gets a diamond marker and becomes an outline vertex; null points are
		// skipped, and the loop stops after 4000 entries.
		for (int i = 0; (i < lreg.pts.size() && i < 4000); i++) {
			pt = (LocalPt) lreg.pts.elementAt(i);
			if (pt != null) {
				_xpt[0] = pt.x - 3;
				_ypt[0] = pt.y;
				_xpt[1] = pt.x;
				_ypt[1] = pt.y + 3;
				_xpt[2] = pt.x + 3;
				_ypt[2] = pt.y;
				_xpt[3] = pt.x;
				_ypt[3] = pt.y - 3;
				g.fillPolygon(_xpt, _ypt, 4);
				_xp[icnt] = pt.x;
				_yp[icnt] = pt.y;
				icnt++;
			}
		}

		g.drawPolygon(_xp, _yp, icnt);
		g.setPaintMode();
		g.dispose();
	}

	/**
	 * Does nothing without a glyph or diversion. Drawing is delegated to the glyph, using the
	 * current edit flag to choose the editing appearance.
	 */
	void drawDiversion(Diversion ireg, boolean isXOR) {
		if (_sysglyph == null || ireg == null)
			return;

		Graphics g = _mapCanvas.getGraphics();
		_sysglyph.drawSelectedDiversion(g, _mapPanel.scale(), ireg, isXOR, _editingDiv);
		g.dispose();
	}

	/**
	 * Replaces the current diversion, which is the one that edits and drags apply to.
	 */
	private void setDiversion(Diversion div) {
		if (_diversion != null && _diversion.isModified() && div != _diversion) {
		}
		_diversion = div;
	}

}
