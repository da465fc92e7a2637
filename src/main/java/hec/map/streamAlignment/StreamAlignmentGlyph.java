/*
 * Renders a stream alignment onto a map panel: stream lines with station tics and names,
 * junctions, nodes and highlighted selections. It also turns map clicks into selections, popup
 * menus, node and junction editing, and the creation of new streams. The constructor takes a read
 * lock on the alignment and close() releases it with UNLOCK. Most queries convert a screen point
 * to world coordinates and a pixel tolerance (usually 5 pixels) to world units, then delegate to
 * the alignment object. Editing paths consult isWriteLocked(), and changes end with a map repaint
 * so the panel redraws through draw().
 */
package hec.map.streamAlignment;

import hec.appInterface.AppDaddy;
import hec.appInterface.ApplicationFrame;
import hec.appInterface.ApplicationModule;
import hec.io.FileLock;
import hec.lang.NamedType;
import hec.map.ConformingMapText;
import hec.map.LocalPt;
import hec.map.MapGlyph;
import hec.map.MapLabelItem;
import hec.map.MapMouseAdapter;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.ModeDrawingAttributeSet;
import hec.map.ModelDrawingAttributeSet;
import hec.map.WorldLine;
import hec.map.WorldLineSeg;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.model.StreamElement;
import hec.model.StreamJunction;
import hec.model.StreamNode;
import hec.model.StreamPolyLine;
import hec.model.StreamPt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

import rma.awt.RmaImage;
import rma.awt.RmaJPopupMenu;
import rma.util.RMAIO;

/**
 * Draws a StreamAlignment on the map.
 */
public class StreamAlignmentGlyph extends MapGlyph implements ActionListener {
    /** The Map to draw */
    StreamAlignmentIfc _sysmap;
    /** The set of default drawing properties to use */
    StreamAlignmentProps _drawProp = StreamAlignmentDrwPro.getInstance();
    /** The drawing properties for the current map scale */
    StreamAlignmentDPData _drawPropData;
    /** Keeps track of the objects that are currently selected */
    Vector _selectionVector;
    /** if false this StreamSystemGlyph is not painted, if true it is painted */
    boolean _isShown = true;    // whether streams should be shown
    /**
     * Only popupMenu() sets this, and getPopupPoint() hands it to whatever handles the stream
     * menu's actions afterwards.
     */
    LocalPt _popupPoint;    // location at which previous popupMenu() was created
    /**
     * Set by nodePopupMenu() and read later, when the node menu's edit or delete item fires;
     * deleteNode() clears it.
     */
    StreamNode _selectedNode;    // pointer to node on last popup menu
    /**
     * Set by junctionPopupMenu() and loaded into the junction editor when its menu item fires.
     */
    StreamJunction _selectedJunc; // pointer to junction on last popup menu
    /**
     * Both editors are created on first use and reused; each opening refills them from the chosen
     * item and the current write-lock state.
     */
    StreamNodeEditorJDialog sneDialog;
    StreamJunctionEditor sjeDialog;
    /**
     * Refreshed at the start of every draw() and passed with each tic label and stream name, so
     * they are placed on this glyph's level.
     */
    transient int _glyphLevel;
    static int[] _xpt = new int [4];
    static int[] _ypt = new int [4];
    WorldPt _loc = new WorldPt();
    WorldPt _slp = new WorldPt();

    /**
     * Static, so the images are loaded once, on the first construction whose lock succeeds, and
     * are shared by every instance.
     */
    static Image _impactImage = null;    // image to label an impact area calc
    static Image _reachImage = null;    // image to label a stream
    static Image _tsImage = null;    // image to label area with timeseries data

    /**
     * Per-module display switches for this layer. It stays null when the module has no attribute
     * set or the read lock fails; isShown() and getShown() then return false and setShown() does
     * nothing.
     */
    StreamAlignmentAttributeSet _streamDas = null;

    //--------------------------------------------------------------------------
    public StreamAlignmentGlyph(MapPanel panel, StreamAlignmentIfc map) {
        super(panel, map);
        _selectionVector = new Vector();
        _sysmap = map;
        // Without the read lock the constructor stops here. The images, the alignment's own draw
        // properties and the attribute set are then never loaded, and the glyph keeps the
        // singleton defaults.
        if (!_sysmap.setLocked(FileLock.READ_LOCK)) {
            JOptionPane.showMessageDialog(panel,
                                          "Unable to display Stream Alignment.\nCurrently being edited.");
            System.out.println("failed to get read lock on stream alignment file");
            return;
        }
        if (_impactImage == null) {
            _impactImage = (RmaImage.loadURLImage(panel, "Images/fia3.gif"));
        }
        if (_reachImage == null) {
            _reachImage = (RmaImage.loadURLImage(panel, "Images/fia3.gif"));
        }
        if (_tsImage == null) {
            _tsImage = (RmaImage.loadURLImage(panel, "Images/modelup.gif"));
        }
        // Replaces the singleton defaults from the field initializer with the property set held by
        // the alignment itself.
        _drawProp = _sysmap.getDrawProp(); // these are the default properties

        // here we deal with what is being displayed
        ModeDrawingAttributeSet modeDas = ModeDrawingAttributeSet.
          getModeAttributeSet(AppDaddy.getFrame().getCurrentModule().
                              toString());
        // The mode attribute set is looked up by the current module's string name, so each module
        // can show or hide this layer on its own.
        if (modeDas == null) return; // dont have a drawing attribute set we are sunk.
        // The cast requires the module's "Stream Alignment" entry to be a
        // StreamAlignmentAttributeSet.
        _streamDas = (StreamAlignmentAttributeSet) modeDas.
          getModelAttributeSet("Stream Alignment");
    }

    //---------------------------------------------------------------------------
    private StreamAlignmentDPData getDrawingPropertiesForCurrentScale() {
        // The scale is truncated to an int before the lookup, so a computed scale of 24000.9
        // selects the properties for 24000.
        int scale = (int) _mapPanel.viewport().computeMapScale();
        return _drawProp.getDrawingProperties(scale);
    }

    //---------------------------------------------------------------------------
    public StreamAlignmentDPData getDrawingProperties() {
        // Fills the cache lazily on the first call. Because draw() overwrites it on every paint,
        // between paints this returns the set for the scale of the last draw.
        if (_drawPropData == null) {
            _drawPropData = getDrawingPropertiesForCurrentScale();
        }
        return _drawPropData;
    }

    //---------------------------------------------------------------------------
    public boolean popupMenu(LocalPt pt) {
        if (_sysmap == null || pt == null) {
            return false;
        }

        // This is 5 pixels expressed in world units at the click's x; at 2 world units per pixel,
        // tol is 10. The same conversion recurs in the other pick methods.
        double tol = _mapPanel.scale().x2e(pt.x + 5) - _mapPanel.scale().x2e(pt.x);
        WorldPt wpt = _mapPanel.scale().lp2wp(pt);
        StreamElement reach = _sysmap.findReach(wpt, tol);
        StreamElement elem = reach;
        String element = "Stream Element";
        // A click away from every stream shows no menu and returns false, so the caller can try
        // other handling.
        if (reach == null) {
            return false;
        }

        ApplicationFrame frame = AppDaddy.getFrame();
        ApplicationModule mode = frame.getCurrentModule();

        JMenuItem mitem;
        // The element name heads the menu and is also stored as each action item's component name,
        // so the listening module can tell which stream an action is for.
        JPopupMenu menu = new RmaJPopupMenu(elem.getName());
        mitem = new JMenuItem(elem.getName());
        menu.add(mitem);
        menu.addSeparator();

        mitem = new JMenuItem("Edit " + element);
        mitem.setName(elem.getName());
        // Stream actions go to the current module rather than to this glyph, so actionPerformed()
        // here never sees them.
        mitem.addActionListener(mode);
        // The Edit item is shown but always disabled.
        mitem.setEnabled(false);
        menu.add(mitem);

        mitem = new JMenuItem("Rename " + element);
        mitem.setName(elem.getName());
        mitem.addActionListener(mode);
        menu.add(mitem);

        mitem = new JMenuItem("Delete " + element);
        mitem.setName(elem.getName());
        mitem.addActionListener(mode);
        menu.add(mitem);

        menu.addSeparator();
        mitem = new JMenuItem("Insert Stream Node");
        mitem.setName(elem.getName());
        mitem.addActionListener(mode);
        menu.add(mitem);

        // position the popupMenu and show it
        _popupPoint = pt;
        // The menu is placed in the viewport's pixel space, the same space as pt.
        menu.show(_mapPanel.viewport(),
                  pt.x, pt.y);
        return true;
    }

    /**
     * Returns the location of the cursor on the last call to popupMenu
     * @return LocalPt
     */
    public LocalPt getPopupPoint() {
        return _popupPoint;
    }

    //--------------------------------------------------------------------------
    public boolean junctionPopupMenu(LocalPt pt, StreamJunction junc) {
        if (_sysmap == null || pt == null || junc == null) {
            return false;
        }
        _selectedJunc = junc;
        String junctionName = "Stream Junction";

        // isWriteLocked() may itself ask a StreamModule to start editing, so just opening this
        // menu can try to acquire the write lock.
        boolean editable = isWriteLocked();

        JMenuItem mitem;
        JPopupMenu menu = new RmaJPopupMenu("JN");
        mitem = new JMenuItem(junctionName);
        menu.add(mitem);
        menu.addSeparator();

        // The label follows the lock state, but the component name stays "Edit Junction" in both
        // cases; that name is what actionPerformed() matches. The editor then opens read-only when
        // the glyph is unlocked.
        mitem = new JMenuItem(editable ? "Edit Stream Junction..." : "View Stream Junction");
        mitem.setName("Edit Junction");
        mitem.addActionListener(this);
        menu.add(mitem);

        menu.add(mitem);

        // position the popupMenu and show it
        menu.show(_mapPanel.viewport(), pt.x, pt.y);
        return true;
    }

    //--------------------------------------------------------------------------
    public boolean nodePopupMenu(LocalPt pt, StreamNode node) {
        if (_sysmap == null || pt == null || node == null) {
            return false;
        }
        _selectedNode = node;
        // The station is shown in the menu header with precision argument 3.
        String station = RMAIO.setPrecision2(node.getStation(), 3);
        String stationName = "Station: " + station;
        boolean editable = isWriteLocked();

        JMenuItem mitem;
        JPopupMenu menu = new RmaJPopupMenu("SN");
        mitem = new JMenuItem(stationName);
        menu.add(mitem);
        menu.addSeparator();

        mitem = new JMenuItem(editable ? "Edit Node..." : "View Node...");
        mitem.setName("Edit Node");
        mitem.addActionListener(this);
        menu.add(mitem);

        mitem = new JMenuItem("Delete Node");
        mitem.setName("Delete Node");
        mitem.setEnabled(editable);
        // The two end nodes sit at stream coordinate 0 and 1, and any node within 0.0001 of either
        // end cannot be deleted. This matches the guard in deleteNode(StreamNode, boolean).
        if (node.getStreamCoord() < .0001 || node.getStreamCoord() > .9999) {
            mitem.setEnabled(false);
        }
        mitem.addActionListener(this);
        menu.add(mitem);

        // position the popupMenu and show it
        menu.show(_mapPanel.viewport(), pt.x, pt.y);
        return true;
    }

    //---------------------------------------------------------------------------
    public void actionPerformed(ActionEvent event) {
        Object object = event.getSource();
        if (object instanceof JMenuItem) {
            JMenuItem mitem = (JMenuItem) object;
            // Edit items are told apart by component name, but delete is matched by its visible
            // text. Both are "Delete Node" in nodePopupMenu(), so a change to either string there
            // must be mirrored here.
            if ("Edit Node".equals(mitem.getName())) {
                createNodeEditDialog();
            }
            else if ("Delete Node".equals(mitem.getText())) {
                deleteNode();
            }
            else if ("Edit Junction".equals(mitem.getName())) {
                creatingJunctionEditingDialog();
            }
        }
    }

    //---------------------------------------------------------------------------
    private void creatingJunctionEditingDialog() {
        ApplicationFrame frame = AppDaddy.getFrame();
        if (sjeDialog == null) {
            sjeDialog = new StreamJunctionEditor((Frame) frame, false);
        }
        // Each opening points the reused editor at this alignment, then sets it editable or
        // read-only from the lock. Only then is it filled from the junction chosen on the last
        // junction menu.
        sjeDialog.setAlignment(_sysmap);
        sjeDialog.setEditable(isWriteLocked());
        sjeDialog.fillForm(_selectedJunc);
        sjeDialog.setVisible(true);
        // After the editor is shown, the whole map is repainted and the call blocks until painting
        // completes, then the frame repaints. Both frame casts require AppDaddy's frame to be a
        // java.awt.Frame.
        if (frame != null) {
            frame.getMapPanel().paintMap();
            frame.getMapPanel().waitforPaintComplete();
            ( (Frame) frame).repaint();
        }
    }

    //---------------------------------------------------------------------------
    private void createNodeEditDialog() {
        ApplicationFrame frame = AppDaddy.getFrame();
        if (sneDialog == null) {
            sneDialog = new StreamNodeEditorJDialog((Frame) frame, false);
        }
        // Follows the junction editor's pattern: editability is rechecked on every opening, then
        // the node from the last node menu is loaded and the form filled, in that order.
        sneDialog.setEditable(isWriteLocked());
        sneDialog.setData(_selectedNode);
        sneDialog.fillDialog();
        sneDialog.setVisible(true);
        if (frame != null) {
            frame.getMapPanel().paintMap();
            frame.getMapPanel().waitforPaintComplete();
            ( (Frame) frame).repaint();
        }
    }

     public void resetStreamTics(StreamElement stream) {
     }

    //---------------------------------------------------------------------------
    public boolean deleteAll() {
        // The alignment's result is returned as is, and the map repaints whether or not anything
        // was deleted.
        boolean tf = _sysmap.deleteAll();
        _mapPanel.paintMap();
        return tf;
    }

    //---------------------------------------------------------------------------
    public void deleteNode() {
        // Deletes the node from the last node menu after a confirmation prompt. The stored pointer
        // and the whole selection are cleared whether or not the user confirmed.
        this.deleteNode(_selectedNode, true);
        _selectedNode = null;
        clearSelection();

    }

    //---------------------------------------------------------------------------
    public boolean deleteNode(StreamNode node, boolean askConfirm) {
        // End nodes bound the stream, so a node within 0.0001 of coordinate 0 or 1 is refused with
        // false before any prompt is shown.
        double sCoord = node.getStreamCoord();
        if (sCoord < .0001 || sCoord > .9999) {
            System.out.println("deleteNode:end nodes must stay");
            return false;
        }
        int opt = 0;
        if (askConfirm) {
            opt = JOptionPane.showConfirmDialog( (Component) AppDaddy.getFrame(),
                                                "Confirm deletion of Stream Node",
                                                "Confirm Delete", JOptionPane.YES_NO_OPTION);
        }
        // Without a prompt, opt stays 0, which equals YES_OPTION. With a prompt, only an explicit
        // Yes lets the deletion go ahead.
        if ( (opt != JOptionPane.YES_OPTION)) {
            return false;
        }

        // The node is removed from three places: the alignment, its stream, and its junction. The
        // junction step is skipped for a node that belongs to none.
        _sysmap.deleteStreamNode(node);
        StreamElement stream = node.getStream();
        stream.deleteStreamNode(node);
        StreamJunction junc = node.getJunction();
        if (junc != null) {
            junc.removeNode(node);
        }
        // The repaint is waited on, so the node is gone from the map before control returns to the
        // caller.
        _mapPanel.paintMap();
        _mapPanel.waitforPaintComplete();
        return true;
    }

    //---------------------------------------------------------------------------
    public boolean isShown() {
        if (_streamDas == null)
             return false;
        return _streamDas.isShown();
    }

    // ---------------------------------------------------------------
    public void clearSelection() {
        _selectionVector.removeAllElements();
        _mapPanel.paintMap();
    }

    //---------------------------------------------------------------------------
    public void clearSelection(String name) {
        // Removes only the first selection whose object has this name, then stops. Every selection
        // object must be a NamedType or the cast fails. The map repaints only when something was
        // removed.
        boolean found = false;
        for (int i = 0; i < _selectionVector.size(); i++) {
            MapGlyph.Selection sel = (MapGlyph.Selection) _selectionVector.elementAt(i);
            if (sel == null) {
                continue;
            }
            NamedType ireg = (NamedType) sel.object;
            if (name.equals(ireg.getName())) {
                _selectionVector.removeElement(sel);
                found = true;
                break;
            }
        }
        if (found) {
            _mapPanel.paintMap();
        }
    }

    //---------------------------------------------------------------------------
    public void draw(Graphics g, MapScale scl) {

        // Nothing is drawn without an alignment or when _isShown is false. _isShown starts true,
        // and setShown() changes the attribute set, not this flag.
        if (_sysmap == null || !_isShown) {
            return;
        }
        // The level and the draw properties are refreshed on every paint, so zooming switches to
        // the property set for the new scale.
        _glyphLevel = _mapPanel.getGlyphLevel(this);
        // draw the individual objects in the map
        // first draw all of the streams to be onscreen
        _drawPropData = getDrawingPropertiesForCurrentScale();

        Vector elemVec = _sysmap.getElementVector();
        // Layers are painted in a fixed order: streams, then junctions, then nodes, then
        // selections, so each later layer covers the earlier ones. Every loop stops as soon as
        // _paintOk turns false, which cuts a paint short part way.
        if (_streamDas.isAttributeShown("Streams")) {
            for (int i = 0; _paintOk && i < elemVec.size(); i++) {
                Object obj = elemVec.get(i);
                if (obj == null || !(obj instanceof StreamElement)) {
                    continue;
                }
                drawReach(g, scl, (StreamElement) obj);
            }
        }
        if (_streamDas.isAttributeShown("Stream Junctions")) {
            // Junctions appear only when both the layer switch and the current scale's properties
            // allow them; nodes below follow the same two-level rule.
            if (_drawPropData.isDrawJunctions()) {
                Vector jvec = _sysmap.getJunctionVector();
                for (int i = 0; _paintOk && i < jvec.size(); i++) {
                    Object obj = jvec.get(i);
                    if (obj == null || !(obj instanceof StreamJunction)) {
                        continue;
                    }
                    drawJunction(g, scl, (StreamJunction) obj);
                }
            }
        }
        if (_streamDas.isAttributeShown("Stream Nodes")) {
            if (_drawPropData.isDrawNodes()) {
                Vector nodevec = _sysmap.getNodeVector();
                for (int i = 0; _paintOk && i < nodevec.size(); i++) {
                    Object obj = nodevec.get(i);
                    if (obj == null || !(obj instanceof StreamNode)) {
                        continue;
                    }
                    drawNode(g, scl, (StreamNode) obj);
                }
            }
        }
        // Selections are drawn last so the highlights sit on top. Each kind obeys the same
        // switches as its normal layer, so a selected node stays hidden while nodes are hidden.
        for (int i = 0; _paintOk && i < _selectionVector.size(); i++) {
            MapGlyph.Selection sel = (MapGlyph.Selection) _selectionVector.elementAt(i);
            if (sel.object == null) {
                continue;
            }
            if (sel.object instanceof StreamElement) { // draw selected streams
                if (_streamDas.isAttributeShown("Streams")) {
                    drawSelectedReach(g, scl,
                                      (StreamElement) sel.object, false, sel.editing);
                }
            }
            else if (sel.object instanceof StreamJunction) {
                if (_streamDas.isAttributeShown("Stream Junctions")) {
                    if (_drawPropData.isDrawJunctions()) {
                        drawSelectedJunction(g, scl, (StreamJunction) sel.object, sel.editing);
                    }
                }
            }
            else if (sel.object instanceof StreamNode) {
                if (_streamDas.isAttributeShown("Stream Nodes")) {
                    if (_drawPropData.isDrawNodes()) {
                        drawSelectedNode(g, scl, (StreamNode) sel.object, sel.editing);
                    }
                }
            }
        }
    }

    public void selectJunction(Graphics g, MapScale scl, StreamJunction junc, boolean add,
                               boolean editing) {
        // Without add, the selection is cleared first, even when junc turns out to be null.
        if (!add) {
            _selectionVector.removeAllElements();
        }
        if (junc == null) {
            return;
        }
        MapGlyph.Selection sel = new MapGlyph.Selection(junc, editing);
        if (!_selectionVector.contains(sel)) {
            _selectionVector.addElement(sel);
        }
        // The junction is drawn at once on g, and then the whole map repaints anyway.
        drawSelectedJunction(g, scl, junc, editing);
        _mapPanel.paintMap();
    }

    //---------------------------------------------------------------------------
    public void drawSelectedJunction(Graphics g, MapScale scl, StreamJunction junc, boolean editing) {
        WorldPt pt = junc.getLocation();
        // A junction whose location is not valid is skipped.
        if (!pt.isValid()) {
            return;
        }
        int x = scl.e2x(pt.e);
        int y = scl.n2y(pt.n);
        int width = _drawPropData.getJunctionWidth();
        int halfwidth = width / 2;

        int[] size = new int[] {2, 2};
        if (!_paintOk) {
            return;
        }
        // The circle is filled with a darker version of the normal junction colour, at the scale's
        // junction width, and outlined in blue.
        g.setColor(_drawPropData.getJunctionColor().darker());
        g.fillOval(x - halfwidth, y - halfwidth, width, width);

        g.setColor(Color.blue);    // just to draw outline
        g.drawOval(x - halfwidth, y - halfwidth, width, width);

        if (!_paintOk) {
            return;
        }
        // Editing handles are four 5x5 squares just outside the corners of the circle's bounding
        // box. With width 10 at x=100, the left squares span x 90..95 and the right ones 105..110.
        if (editing) {
            g.setColor(Color.black);
            g.fillRect(x - halfwidth - 5, y - halfwidth - 5, 5, 5);
            g.fillRect(x - halfwidth - 5, y + halfwidth, 5, 5);
            g.fillRect(x + halfwidth, y - halfwidth - 5, 5, 5);
            g.fillRect(x + halfwidth, y + halfwidth, 5, 5);
        }
        if (!_paintOk) {
            return;
        }
    }

    //---------------------------------------------------------------------------
    public void selectNode(Graphics g, MapScale scl, StreamNode node, boolean editing) {
        if (node == null) {
            return;
        }
        // Node selection always replaces the whole selection; unlike junctions and streams, there
        // is no add mode.
        _selectionVector.removeAllElements();
        MapGlyph.Selection sel = new MapGlyph.Selection(node, editing);
        if (!_selectionVector.contains(sel)) {
            _selectionVector.addElement(sel);
        }
        drawSelectedNode(g, scl, node, editing);
        _mapPanel.paintMap();
    }

    //---------------------------------------------------------------------------
    public void drawSelectedNode(Graphics g, MapScale scl, StreamNode node,
                                 boolean editing) {
        WorldPt pt = node.getLocation();
        int x = scl.e2x(pt.e);
        int y = scl.n2y(pt.n);

        int[] size = new int[] {2, 2};
        if (!_paintOk) {
            return;
        }

        // A selected node is drawn 2 pixels wider than normal, filled yellow with a blue outline.
        int width = _drawPropData.getNodeWidth()+2;
        int halfWidth = width/2;
        g.setColor(Color.yellow);
        g.fillOval(x - halfWidth, y - halfWidth, width, width);
        g.setColor(Color.blue);    // just to draw outline
        g.drawOval(x - halfWidth, y - halfWidth, width, width);


        if (!_paintOk) {
            return;
        }
        // Handle offsets come from the fixed size {2, 2}, not from the node width. The 4x4 squares
        // therefore span x-6..x-2 and x+4..x+8 (the same for y) whatever the node's size.
        if (editing) {
            g.setColor(Color.black);
            g.fillRect(x - (size[0] / 2 + 5), y - (size[1] / 2 + 5), 4, 4);
            g.fillRect(x - (size[0] / 2 + 5), y + (size[1] / 2 + 3), 4, 4);
            g.fillRect(x + (size[0] / 2 + 3), y - (size[1] / 2 + 5), 4, 4);
            g.fillRect(x + (size[0] / 2 + 3), y + (size[1] / 2 + 3), 4, 4);
        }
    }

    //---------------------------------------------------------------------------
    public StreamElement selectElement(String name, boolean add, boolean editing) {
        // Selecting for editing needs the write lock; without it nothing changes and null is
        // returned.
        if (editing && !isWriteLocked()) {
            return null;
        }
        // The selection is cleared before the null checks, so a non-add call with a null name
        // still empties it, though without a repaint.
        if (!add) {
            _selectionVector.removeAllElements();
        }
        if (_sysmap == null || name == null) {
            return null;
        }
        StreamElement reach = findReach(name);
        if (reach != null) {
            selectElement(reach, add, editing);
        }
        else if (!add) {
            _mapPanel.paintMap();
        }
        return reach;
    }

    // ---------------------------------------------------------------
    public NamedType objectSelect(LocalPt pt, int modifiers) {
        if (pt == null)
             return null;

        // Bit 1 of the modifiers is the AWT shift mask; a shift-click adds to the selection
        // instead of replacing it.
        boolean shiftPressed = (modifiers & 1) != 0;
        NamedType reach = selectElement(pt, shiftPressed, false);
        return reach;
    }

    //---------------------------------------------------------------------------
    public StreamElement selectElement(LocalPt pt, boolean add, boolean editing) {
        if (editing && !isWriteLocked()) {
            return null;
        }
        // This is 5 pixels in world units at the click, as in popupMenu(). It is computed before
        // the null checks, so pt must not be null.
        double tol = _mapPanel.scale().x2e(pt.x + 5) - _mapPanel.scale().x2e(pt.x);
        if (!add) {
            _selectionVector.removeAllElements();
        }
        if (_sysmap == null || pt == null) {
            return null;
        }
        WorldPt wpt = _mapPanel.scale().lp2wp(pt);
        StreamElement reach = _sysmap.findReach(wpt, tol);
        if (reach != null) {
            selectElement(reach, add, editing);
        }
        else if (!add) {
            _mapPanel.paintMap();
        }
        return reach;
    }

    /**
     * Shared by both public selectElement() overloads after they have found the reach.
     */
    private void selectElement(StreamElement reach, boolean add, boolean editing) {
        MapGlyph.Selection sel = new MapGlyph.Selection(reach, editing);
        if (!_selectionVector.contains(sel)) {
            _selectionVector.addElement(sel);
        }
        // Adding draws only the new highlight, directly on the viewport's graphics. Replacing
        // needs the full repaint so the earlier highlights disappear.
        if (add) {
            Graphics g = _mapPanel.viewport().getGraphics();
            drawSelectedReach(g, _mapPanel.scale(), reach, false, editing);
            // The viewport's getGraphics() creates a new context, so it is disposed here after
            // use.
            g.dispose();
        }
        else {
            _mapPanel.paintMap();
        }
    }

//==============================================================================
    public StreamElement createElement(String streamName,
                                       StreamPolyLine streamPolyLine, double tolerance,
                                       boolean createJunctions) {
        // The new reach is painted at once on the viewport's graphics, then the whole map
        // repaints; the repaint happens even when creation failed and reach is null.
        StreamElement reach = createReach(streamName, streamPolyLine, tolerance,
                                          createJunctions);
        if (reach != null) {
            Graphics g = _mapPanel.viewport().getGraphics();
            drawReach(g,
                      _mapPanel.scale(), reach);
            g.dispose();
        }
        _mapPanel.paintMap();
        return reach;
    }

//==============================================================================
    public StreamElement createElement(Vector ptVec) {
        return createElement(null, ptVec);
    }

//==============================================================================
    public StreamElement createElement(String name, Vector ptVec) {

        //---------------------------------------------------------------
        // sanity checks
        if (_sysmap == null || ptVec == null) {
            return null;
        }
        // An empty list returns null; a single point still makes a stream, as the next branch
        // shows.
        if (ptVec.size() < 1) {
            return null;
        }
        //---------------------------------------------------------------
        // make base WorldLine
        StreamPolyLine reg = new StreamPolyLine();
        LocalPt pt = new LocalPt();
        double e, n;
        // A single click becomes a two-point line running 30 pixels east of the point at the same
        // height, so the stream has non-zero length.
        if (ptVec.size() < 2) {
            pt = (LocalPt) ptVec.elementAt(0);
            if (pt == null) {
                return null;
            }
            e = _mapPanel.scale().x2e(pt.x);
            n = _mapPanel.scale().y2n(pt.y);
            reg.pts.addElement(new StreamPt(e, n));
            e = _mapPanel.scale().x2e(pt.x + 30);
            n = _mapPanel.scale().y2n(pt.y);
            reg.pts.addElement(new StreamPt(e, n));
        }
        else {
            // Points are read from last to first. The last clicked point becomes the line's first
            // point (the coordinate 0 end). The first clicked point becomes the last point (the
            // coordinate 1 end, which createReach() calls upstream). Null entries are skipped.
            for (int i = ptVec.size() - 1; i >= 0; i--) {
                pt = (LocalPt) ptVec.elementAt(i);
                if (pt == null) {
                    continue;
                }
                e = _mapPanel.scale().x2e(pt.x);
                n = _mapPanel.scale().y2n(pt.y);
                reg.pts.addElement(new StreamPt(e, n));
            }
        }
        // The junction search radius is 15 divided by getAvgW2LScale(); a value of 0.5 gives 30.
        double tol = 15.0 / _mapPanel.scale().getAvgW2LScale();
        return this.createElement(name, reg, tol, true);
    }

    //---------------------------------------------------------------------------
    StreamElement createReach(StreamPolyLine line, double tol) {
        // This overload creates an unnamed reach and always searches for junctions.
        return createReach(null, line, tol, true);
    }

    //---------------------------------------------------------------------------
    StreamElement createReach(String streamName, StreamPolyLine line, double tol,
                              boolean createJunctions) {
        //---------------------------------------------
        if (line == null) {
            return null;
        }
        StreamElement reach = _sysmap.newStreamElement();
        reach.setLine(line);
        if (streamName != null) {
            reach.setName(streamName);
        }
        //---------------------------------------------
        StreamNode node0 = _sysmap.newStreamNode(reach);
        node0.setStreamCoord(1.);
        reach.addNode(node0);
        StreamNode node1 = _sysmap.newStreamNode(reach);
        node1.setStreamCoord(0.);
        reach.addNode(node1);
        if (createJunctions) {
            // Pass 1 looks for an existing node of another stream inside a square of side 2*tol
            // around each end. Because of the else-if, one existing node is offered to at most one
            // end, the upstream end first.
            boolean connectedUp = false, connectedDown = false;
            WorldPt p0 = node0.getLocation();
            // WorldRect takes west, north, east, south, matching the w, n, e, s fields read in
            // drawJunction(). An end at (100, 200) with tol 15 gives a box 85..115 east and
            // 185..215 north.
            WorldRect rc0 = new WorldRect(p0.e - tol, p0.n + tol, p0.e + tol,
                                          p0.n - tol);
            WorldPt p1 = node1.getLocation();
            WorldRect rc1 = new WorldRect(p1.e - tol, p1.n + tol, p1.e + tol,
                                          p1.n - tol);
            int opt;
            StreamJunction j = null;
            Vector nodeVector = _sysmap.getNodeVector();
            for (int i = 0; i < nodeVector.size(); i++) {
                StreamNode n = (StreamNode) nodeVector.elementAt(i);
                if (n == null || n == node0 || n == node1) {
                    continue;
                }
                WorldPt p = n.getLocation();
                if (!connectedUp && rc0.contains(p)) {
                    opt = JOptionPane.showConfirmDialog(_mapPanel,
                        "Ok to connect Stream " +
                        reach.getName() + " with Stream " +
                        n.getStream().getName() + "?",
                        "Connect Upstream Stream Node",
                        JOptionPane.YES_NO_OPTION);
                    if (opt == JOptionPane.YES_OPTION) {
                        // A junction already on the found node is reused; otherwise a new junction
                        // is made holding that node, and the new end then joins it.
                        j = (StreamJunction) n.getJunction();
                        if (j == null) {
                            j = _sysmap.newStreamJunction();
                            j.addNode(n);
                        }
                        // The upstream end node moves onto the found node, and the line's last
                        // point moves with it, so the line still ends at its node.
                        node0.setLocation( (WorldPt) n.getLocation().clone());
                        node0.setStreamCoord(1.);
                        reach.getLine().getLastPt().init( (WorldPt) node0.
                            getLocation().clone());
                        j.addNode(node0);
                        connectedUp = true;
                    }
                }
                else if (!connectedDown && rc1.contains(p)) {
                    opt = JOptionPane.showConfirmDialog(_mapPanel,
                        "Ok to connect Stream " +
                        reach.getName() + " with Stream " +
                        n.getStream().getName() + "?",
                        "Connect DownStream Stream Node",
                        JOptionPane.YES_NO_OPTION);
                    if (opt == JOptionPane.YES_OPTION) {
                        j = (StreamJunction) n.getJunction();
                        if (j == null) {
                            j = _sysmap.newStreamJunction();
                            j.addNode(n);
                        }
                        // The same happens for the downstream end, which is the line's first
                        // point.
                        node1.setLocation( (WorldPt) n.getLocation().clone());
                        reach.getLine().getFirstPt().init( (WorldPt) node1.
                            getLocation().clone());
                        j.addNode(node1);
                        connectedDown = true;
                    }
                }
                // The scan stops once both ends are connected.
                if (connectedUp && connectedDown) {
                    break;
                }
            }
            //--------------------------------------------------------------
            WorldPt loc = new WorldPt();
            // Pass 2 handles an end still without a junction that may touch the middle of another
            // stream. The first stream within tol that the user accepts gets a new node at the
            // nearest coordinate, and the end moves onto that node.
            if (node0.getJunction() == null) {
                Vector lineVector = _sysmap.getElementVector();
                for (int i = 0; i < lineVector.size(); i++) {
                    StreamElement s = (StreamElement) lineVector.elementAt(i);
                    if (s == null || s == reach) {
                        continue;
                    }
                    double dist = s.getLine().getNearestLocation(node0
                        .getLocation(), loc);
                    if (dist <= tol) {
                        double coord = s.getLine().getCoordAtLocation(loc);
                        // A NEGATIVE_INFINITY result from getCoordAtLocation marks a location that
                        // could not be mapped to a coordinate, and that stream is passed over.
                        if (coord != Double.NEGATIVE_INFINITY) {
                            opt = JOptionPane.showConfirmDialog(_mapPanel,
                                "Ok to connect upstream end of new Stream " +
                                reach.getName() + " with Stream " +
                                s.getName() + "?",
                                "Connect Stream Reaches",
                                JOptionPane.YES_NO_OPTION);
                            if (opt == JOptionPane.YES_OPTION) {
                                StreamNode newnode = _sysmap.newStreamNode(s);
                                newnode.setStreamCoord(coord);
                                s.addNode(newnode);
                                j = _sysmap.newStreamJunction();
                                j.addNode(newnode);
                                node0.setLocation( (WorldPt) newnode.
                                    getLocation().
                                    clone());
                                j.addNode(node0);
                                // updateLocation() is called only after both nodes are in the new
                                // junction.
                                j.updateLocation();
                                // Each end joins at most one stream: the loop ends at the first
                                // accepted prompt, and a declined prompt moves on to the next
                                // stream.
                                break;
                            }
                        }
                    }
                }
            }
            // This is the same search as above for the downstream end, node1.
            if (node1.getJunction() == null) {
                Vector lineVector = _sysmap.getElementVector();
                for (int i = 0; i < lineVector.size(); i++) {
                    StreamElement s = (StreamElement) lineVector.elementAt(i);
                    if (s == null || s == reach) {
                        continue;
                    }
                    double dist = s.getLine().getNearestLocation(node1
                        .getLocation(), loc);
                    if (dist <= tol) {
                        double coord = s.getLine().getCoordAtLocation(loc);
                        if (coord != Double.NEGATIVE_INFINITY) {
                            opt = JOptionPane.showConfirmDialog(_mapPanel,
                                "Ok to connect new Stream " +
                                reach.getName() + " with Stream " +
                                s.getName() + "?",
                                "Connect Stream Reaches",
                                JOptionPane.YES_NO_OPTION);
                            if (opt == JOptionPane.YES_OPTION) {
                                StreamNode newnode = _sysmap.newStreamNode(s);
                                newnode.setStreamCoord(coord);
                                s.addNode(newnode);
                                j = _sysmap.newStreamJunction();
                                j.addNode(newnode);
                                node1.setLocation( (WorldPt) newnode.
                                    getLocation().
                                    clone());
                                j.addNode(node1);
                                j.updateLocation();
                                break;
                            }
                        }
                    }
                }
            }
            //--------------------------------------------------------------
            if (node0.getJunction() == null && node1.getJunction() == null) {
                WorldPt intersectPt = new WorldPt();
                Vector lineVector = _sysmap.getElementVector();
                StreamPolyLine firstLineSegment = (StreamPolyLine) (line.
                    getFirstSegment());
                for (int i = 0; i < lineVector.size(); i++) {
                    StreamElement s = (StreamElement) lineVector.elementAt(i);
                    if (s == null || s == reach) {
                        continue;
                    }

                    if (firstLineSegment.intersects(s.getLine(), intersectPt)) {
                        double tmpcoord = reach.getCoordByLocation(
                            intersectPt);
                        // A crossing that falls at coordinate exactly 1 of the new reach is not
                        // offered.
                        if (tmpcoord != 1) {
                            opt = JOptionPane.showConfirmDialog(_mapPanel,
                                "Ok to connect new Stream " +
                                reach.getName() + " with Stream " +
                                s.getName() + "?",
                                "Stream Reaches Intersect",
                                JOptionPane.YES_NO_OPTION);
                            if (opt == JOptionPane.YES_OPTION) {
                                boolean truncated = false;
                                // An existing node of the crossed stream within 5 pixels of the
                                // crossing is reused. Otherwise a new node is built there, at the
                                // crossed stream's coordinate for that point.
                                LocalPt lpt = _mapPanel.scale().wp2lp(
                                    intersectPt);
                                StreamNode newNode = findStreamNode(s, lpt);
                                double coord = s.getCoordByLocation(intersectPt);
                                if (newNode == null) {
                                    newNode = _sysmap.newStreamNode(s);
                                    newNode.setStreamCoord(coord);
                                    newNode.setLocation(intersectPt);
                                    j = (StreamJunction) newNode.getJunction();
                                } else{
                                    j = (StreamJunction) newNode.getJunction();
                                }
                                s.addNode(newNode);
                                // From here on, the crossing location is the node's own location,
                                // which can differ from the computed intersection when an existing
                                // node was reused.
                                intersectPt = newNode.getLocation();
                                if (j == null) {
                                    j = _sysmap.newStreamJunction();
                                    j.addNode(newNode);
                                }
                                // if the intersection is already a point of the
                                // new line, truncate there; otherwise insert it
                                // into the line first
                                for (int k = 0; k < reach.getLine().pts.size();
                                                     k++) {
                                    if (reach.getLine().pts.get(k).equals(
                                        intersectPt)) {
                                        reach.getLine().removePtsAfter(
                                            intersectPt);
                                        truncated = true;

                                        break;
                                    }
                                }
                                // When the crossing is not already a vertex, it is inserted into
                                // the line with a 5-pixel world tolerance measured at the
                                // crossing, and the line is then cut after it.
                                if (!truncated) {
                                    tol = _mapPanel.scale().x2e(lpt.x + 5) -
                                        _mapPanel.scale().x2e(lpt.x);
                                    reach.getLine().insertPt(intersectPt, tol);
                                    reach.getLine().removePtsAfter(
                                        intersectPt);
                                }
                                // The downstream end node moves to the crossing and joins the
                                // junction there.
                                node1.setLocation( (WorldPt) intersectPt.clone());
                                j.addNode(node1);
                                j.updateLocation();
                                break;
                            }
                        }
                    }
                }
            }
            //--------------------------------------------------------------
        }
        // The alignment is marked modified for every non-null line, even when all prompts were
        // declined or createJunctions was false.
        _sysmap.setModified(true);
        return reach;
    }

    //---------------------------------------------------------------------------
    public void connectElement(StreamElement elem, LocalPt pt) {
        if (_sysmap == null || elem == null) {
            return;
        }
        // Uses 15 pixels in world units at pt, a wider radius than the 5 used for picking; pt must
        // not be null.
        double tol = _mapPanel.scale().x2e(pt.x + 15) - _mapPanel.scale().x2e(pt.x);
        _sysmap.connectReach(elem, tol);
    }

    /**
     * Try to connect the streams of the alignment.
     * @param tolerance double - tolerance in crs units
     */
    public void connectAlignment(double tolerance) {
        _sysmap.connectAlignment(tolerance);
    }

    //---------------------------------------------------------------------------
    public void drawJunction(Graphics g, MapScale scl, StreamJunction junc) {
        if (junc == null) {
            return;
        }
        WorldRect rc = new WorldRect();
        int width = _drawPropData.getJunctionWidth();
        int halfwidth = width / 2;

        // Builds a box around every node of the junction: the first node starts it and each later
        // node grows it.
        Vector nodevec = junc.getNodeVector();
        for (int i = 0; _paintOk && i < nodevec.size(); i++) {
            StreamNode node = (StreamNode) nodevec.elementAt(i);
            if (i == 0) {
                rc.initToPoint(node.getLocation());
            }
            else {
                rc.growToPoint(node.getLocation());
            }
        }
        // A valid box is drawn as an oval covering it plus halfwidth on every side, so a junction
        // whose nodes sit apart stretches over all of them. Nodes 6 pixels apart horizontally at
        // width 8 give an oval 14 wide and 8 high.
        if (rc.isValid()) {
            int x0 = scl.e2x(rc.w);
            int y0 = scl.n2y(rc.n);
            int x1 = scl.e2x(rc.e);
            int y1 = scl.n2y(rc.s);
            if (!_paintOk) {
                return;
            }
            g.setPaintMode();
            g.setColor(_drawPropData.getJunctionColor());
            g.fillOval(x0 - halfwidth, y0 - halfwidth, x1 - x0 + width,
                       y1 - y0 + width);
            g.drawOval(x0 - halfwidth, y0 - halfwidth, x1 - x0 + width,
                       y1 - y0 + width);
        }
        else {
            // Otherwise a single circle of the junction width is drawn at the box's e and n
            // values.
            int x = scl.e2x(rc.e);
            int y = scl.n2y(rc.n);

            g.setPaintMode();
            g.setColor(_drawPropData.getJunctionColor());
            g.fillOval(x - halfwidth, y - halfwidth, width, width);
        }
    }

    //---------------------------------------------------------------------------
    public void drawNode(Graphics g, MapScale scl, StreamNode node) {
        if (node == null) {
            return;
        }
        WorldPt pt = node.getLocation();
        // A node without a valid location is skipped silently.
        if (pt == null || !pt.isValid()) {
            return;
        }

        int x = scl.e2x(pt.e);
        int y = scl.n2y(pt.n);
        int width = _drawPropData.getNodeWidth();
        int halfWidth = width / 2;

        // The node is filled with the node colour and outlined with the outline colour, centred on
        // its location.
        g.setPaintMode();
        g.setColor(_drawPropData.getNodeColor());
        g.fillOval(x - halfWidth, y - halfWidth, width, width);
        g.setColor(_drawPropData.getNodeOutlineColor());
        g.drawOval(x - halfWidth, y - halfWidth, width, width);

    }

    //---------------------------------------------------------------------------
    public void drawReach(Graphics g, MapScale scl, StreamElement reach) {
        if (reach == null) {
            return;
        }
        // The font is changed only after the early returns below and is restored before each later
        // exit, because tic labels and names set their own fonts.
        Font oldFont = g.getFont();

        Color streamColor = _drawPropData.getStreamColor();
        g.setColor(streamColor);
        WorldLine line = reach.getLine();
        WorldRect wrc = scl.getWorldRect();
        // A stream that fails this containment test against the visible world rectangle is skipped
        // entirely, tics and name included.
        if (!wrc.contains(line)) {
            return;
        }
        double halfwidth = _drawPropData.getStreamWidth() / 2.;
        drawLine(g, line, scl, halfwidth, streamColor, null);

        if (_drawPropData.isDrawTics()) {
            double st0 = reach.getStationByCoord(0), st1 = reach.getStationByCoord(
                1);
            double reachLength = reach.getLine().getLength();
            // The tic spacing starts from 20 pixels in world units times stations per unit of line
            // length, and getBestInterval() rounds it to 1, 2 or 5 times a power of ten. If 20
            // pixels is 40 units on a 1000-unit line spanning 2000 stations, the raw spacing is
            // 80, giving tics every 50 stations.
            double tol = scl.x2e(xarray[0] + 20) - scl.x2e(xarray[0]);
            double stTicIntv = getBestInterval(tol *
                                               Math.abs( (st1 - st0) /
                reachLength));
            int majorIntv = 10;
            boolean thous = false;
            // Every 10th tic is major. When a major step reaches 1000 stations, labels switch to
            // thousands with a K suffix; intervals of 100 give major steps of 1000 and therefore K
            // labels.
            if (stTicIntv * majorIntv >= 1000) {
                thous = true;
            }

            Vector pts = line.pts;
            WorldPt firstPt = null, lastPt = null;

            WorldLineSeg lseg = new WorldLineSeg();
            WorldLineSeg lclipped = new WorldLineSeg();
            // Each segment is clipped to the view rectangle to find the first and last visible
            // points, so tics are placed only along the visible part of the stream.
            for (int i = 0; i < pts.size() - 1; i++) {
                WorldPt pt0 = (WorldPt) pts.elementAt(i);
                WorldPt pt1 = (WorldPt) pts.elementAt(i + 1);
                lseg.init(pt0, pt1);
                lclipped.init(pt0, pt1);
                boolean icontain = wrc.intersect(lseg, lclipped);
                if (icontain) {
                    if (firstPt == null) {
                        firstPt = new WorldPt(lclipped.pt0);
                    }
                    if (lastPt == null) {
                        lastPt = new WorldPt(lclipped.pt1);
                    }
                    else {
                        lastPt.init(lclipped.pt1);
                    }
                }
            }
            // If no segment is visible, no tics and no name are drawn; the font has not been
            // changed at this point.
            if (lastPt == null || firstPt == null) // had us a logical problem
                return;

            st0 = reach.getStationByLocation(firstPt);
            st1 = reach.getStationByLocation(lastPt);

            // The first tic is the first multiple of the interval at or above the visible start
            // station. With interval 50 and start 1230, stmin is 1250.
            double stmin = Math.ceil(st0 / stTicIntv) * stTicIntv;
            // ioff is stmin's place in the cycle of 10, so majors land on multiples of 10
            // intervals. For stmin 1250 at interval 50, ioff is 5, so the sixth tic, 1500, is
            // major. The +.01 keeps a quotient such as 24.9999 from truncating to 24.
            int ioff = (int) (stmin / stTicIntv + .01) % majorIntv;

            g.setFont(_drawPropData.getTicLabelFont());
            WorldPt ticPt = new WorldPt();
            WorldPt ticSlope = new WorldPt();
            int icnt = 0;
            // Each station is recomputed as stmin + icnt*interval rather than by repeated adding,
            // so rounding error does not build up along long streams. The loop ends past the
            // visible end station or when painting is cancelled.
            for (double st = stmin; _paintOk && st <= st1; st =
                         stmin + icnt * stTicIntv) {
                double coord = reach.getCoordByStation(st);
                reach.getLine().getSlopeAtCoord(coord, ticPt, ticSlope);
                // The north component is flipped to screen orientation, where y grows downwards,
                // before drawStationTic() offsets the tic perpendicular to the line.
                ticSlope.n *= -1;
                if ( (icnt + ioff) % majorIntv == 0) {
                    // nudge the station slightly before labeling it
                    double strnd = st + .0001 * stTicIntv;
                    // With the nudge, a station that arithmetic leaves at 2999.9999999 still
                    // counts as 3000 in the hundreds test inside drawStationTic().
                    drawStationTic(g, scl,
                                   strnd, ticPt, ticSlope,
                                   true, thous);
                }
                else {
                    drawStationTic(g, scl, st, ticPt, ticSlope, false, thous);
                }
                icnt++;
            }
        }

        // With stream names turned off, the font is restored here and nothing more is drawn.
        if (!_drawPropData.isShowStreamName()) {
            g.setFont(oldFont);
            return;
        }

        if (_paintOk) {
            Font nameFont = _drawPropData.getNameFont();
            g.setFont(nameFont);
            // The name is placed at the reach's own name coordinate, offset by half the stream
            // width, and follows the line through drawConformingString().
            double coord = reach.getNameCoord();
            drawConformingString(g, scl, reach.getLine(), reach.getName(), coord,
                                 (int) halfwidth,
                                 nameFont, streamColor, 1, _glyphLevel);
        }
        g.setFont(oldFont);
    }

    //---------------------------------------------------------------------------
    public void drawSelectedReach(Graphics g, MapScale scl, StreamElement lreg,
                                  boolean isXOR,
                                  boolean editing) {
        // Highlights are red with a half-width of 3. Editing draws through the longer drawLine
        // call, which also takes blue, a size of 3 and the XOR flag.
        WorldLine line = lreg.getLine();
        if (isXOR) {
            g.setXORMode(XOR_COLOR);
        }
        g.setColor(Color.red);
        if (editing) {
            drawLine(g, line, scl, 3., Color.red, null, true,
                     Color.blue, 3, isXOR);
        }
        else {
            drawLine(g, line, scl, 3., Color.red, null);
        }
        // Paint mode is restored after drawing, so later drawing on g is not XORed.
        g.setPaintMode();
        if (isXOR) {
            g.setXORMode(XOR_COLOR);
        }
        if (isXOR) {
            g.setPaintMode();
        }
    }

    //---------------------------------------------------------------------------
    public StreamElement findNearestReach(LocalPt pt) {
        if (_sysmap == null || pt == null) {
            return null;
        }
        // wptBest receives the nearest point but is then dropped; only the reach is returned.
        WorldPt wptBest = new WorldPt();
        WorldPt wpt = _mapPanel.scale().lp2wp(pt);
        return _sysmap.findNearestReach(wpt, wptBest);
    }

    //---------------------------------------------------------------------------
    public StreamElement findReach(LocalPt pt) {
        if (_sysmap == null || pt == null) {
            return null;
        }
        WorldPt wpt = _mapPanel.scale().lp2wp(pt);
        return findReach(wpt);
    }

    //---------------------------------------------------------------------------
    public StreamElement findReach(WorldPt wpt) {
        if (_sysmap == null || wpt == null) {
            return null;
        }
        // The tolerance is 5 pixels measured from pixel 0 rather than from the point itself.
        double tol = _mapPanel.scale().x2e(5) - _mapPanel.scale().x2e(0);
        return _sysmap.findReach(wpt, tol);
    }

    //---------------------------------------------------------------------------
    public StreamElement findReach(LocalPt pt, StreamElement rch0) {
        if (_sysmap == null || pt == null) {
            return null;
        }
        double tol = _mapPanel.scale().x2e(pt.x + 5) - _mapPanel.scale().x2e(pt.x);
        WorldPt wpt = _mapPanel.scale().lp2wp(pt);
        // rch0 is passed straight through to the alignment's search.
        return _sysmap.findReach(wpt, tol, rch0);
    }

    //---------------------------------------------------------------------------
    public StreamElement findReach(String name) {
        if (_sysmap == null || name == null) {
            return null;
        }
        return _sysmap.findReach(name);
    }

    public StreamElement findReach(int idx) {
        // A negative index returns null without asking the alignment.
        if (_sysmap == null || idx < 0) {
            return null;
        }
        return _sysmap.findReach(idx);
    }

    //---------------------------------------------------------------------------
    public void drawStationTic(Graphics g, MapScale scl, double st,
                               WorldPt midpt, WorldPt slope,
                               boolean major, boolean thousands) {
        // Major tics are longer by the factor getMajorTicLength()/getTicLength(); lengths 10 and
        // 15 give 1.5.
        double ticlen = _drawPropData.getTicLength();
        double maxfac = 1.;
        if (major) {
            maxfac = _drawPropData.getMajorTicLength() / ticlen;
        }
        int iside = 1; // upper left=1, lower right=-1
        if (midpt == null)
             return;

        int x = scl.e2x(midpt.e);
        int y = scl.n2y(midpt.n);

        // The tic runs perpendicular to the line from midpt. With slope (e, n) already flipped to
        // screen orientation, its end is offset by (-n, e) times the length; iside fixes the side
        // at 1.
        int x1 = x - (int) (iside * ticlen * maxfac * slope.n);
        int y1 = y + (int) (iside * ticlen * maxfac * slope.e);
        g.drawLine(x, y, x1, y1);

        if (major && _drawPropData.isDrawTicLabels()) {
            FontMetrics metrics = g.getFontMetrics();
            String str;
            if (thousands) {
                // In thousands mode, one decimal is kept only when the hundreds digit is non-zero.
                // For 2500, stK is 25, so the label is formatted with precision 1. For 3000, stK
                // is 30, so precision is 0.
                int stK = (int) (st / 100);
                if (stK % 10 > 0) {
                    str = RMAIO.setPrecision2(st / 1000., 1) + "K";
                }
                else {
                    str = RMAIO.setPrecision2(st / 1000., 0) + "K";
                }
            }

            else {
                str = RMAIO.setPrecision(st, 0);
            }
            int w = metrics.stringWidth(str);
            int xt, yt;
            int dx = x1 - x, dy = y1 - y;
            // For a mostly horizontal tic, the label sits past the tic's end: to the right of a
            // right-pointing tic, or ending at a left-pointing one. Otherwise it is centred on the
            // end. Vertically it sits above the end when the tic points up and below it otherwise.
            if (Math.abs(dx) > Math.abs(dy)) {
                if (dx < 0) {
                    xt = x1 - w;
                }
                else {
                    xt = x1;
                }
            }
            else {
                xt = x1 - w / 2;
            }
            if (dy < 0) {
                yt = y1 - metrics.getMaxDescent();
            }
            else {
                yt = y1 + metrics.getMaxAscent();
            }
            // The label is queued on the viewport as a MapLabelItem at this glyph's level instead
            // of being drawn on g.
            _mapPanel.viewport().addMapLabelItem(new MapLabelItem(str, xt, yt,
                _glyphLevel,
                _drawPropData.getTicLabelFont(),
                _drawPropData.
                getStreamColor(), null, g));
        }

    }

    //---------------------------------------------------------------------------
    public void drawStationTic(Graphics g, MapScale scl, StreamElement reach,
                               double st,
                               boolean major, boolean thousands) {

        WorldPt midpt = new WorldPt();
        WorldPt slope = new WorldPt();
        // Works out the tic point and direction from the station itself, and skips stations
        // outside the view.
        double coord = reach.getCoordByStation(st);
        reach.getLine().getSlopeAtCoord(coord, midpt, slope);
        if (!scl.contains(midpt)) {
            return;
        }
        // The north component is flipped to screen orientation, as in drawReach().
        slope.n *= -1;
        double ticlen = _drawPropData.getTicLength();
        double maxfac = 1.;
        if (major) {
            maxfac = _drawPropData.getMajorTicLength() / ticlen;
        }
        int iside = 1; // upper left=1, lower right=-1

        int x = scl.e2x(midpt.e);
        int y = scl.n2y(midpt.n);
        int x1 = x - (int) (iside * ticlen * maxfac * slope.n);
        int y1 = y + (int) (iside * ticlen * maxfac * slope.e);
        g.drawLine(x, y, x1, y1);
        if (major && _drawPropData.isDrawTicLabels()) {
            FontMetrics metrics = g.getFontMetrics();
            String str;
            if (thousands) {
                // Unlike the other overload, thousands labels here are truncated integers (2500
                // gives "2K"), and the text is drawn straight onto g.
                str = Integer.toString( (int) (st / 1000.)) + "K";
            }
            else {
                str = Integer.toString( (int) st);
            }
            int w = metrics.stringWidth(str);
            int xt, yt;
            int dx = x1 - x, dy = y1 - y;
            if (Math.abs(dx) > Math.abs(dy)) {
                if (dx < 0) {
                    xt = x1 - w;
                }
                else {
                    xt = x1;
                }
            }
            else {
                xt = x1 - w / 2;
            }
            if (dy < 0) {
                yt = y1 - metrics.getMaxDescent();
            }
            else {
                yt = y1 + metrics.getMaxAscent();
            }
            g.drawString(str, xt, yt);
        }

    }

    //---------------------------------------------------------------------------
    public void drawArrow(Graphics g, MapScale scl, WorldPt loc, WorldPt wslope) {
        // All sizes are in pixels: the shaft is 20 long and sits 10 to the side of loc, and the
        // head arms reach 5 back and 3 across.
        double offset = 10., alen = 20., hlen = 5., hoff = 3;
        int iside = -1; // upper left=1, lower right=-1
        int idir = -1;
        WorldPt slope = new WorldPt(wslope);
        slope.n *= -1;
        int x = scl.e2x(loc.e);
        int y = scl.n2y(loc.n);
        // The shaft runs along the flipped slope from x0 to x1, centred on loc after the sideways
        // shift by offset.
        int x0 = x + (int) (-iside * slope.n * offset - slope.e * alen / 2.);
        int y0 = y + (int) (iside * slope.e * offset - slope.n * alen / 2.);
        int x1 = x + (int) (-iside * slope.n * offset + slope.e * alen / 2.);
        int y1 = y + (int) (iside * slope.e * offset + slope.n * alen / 2.);
        g.drawLine(x0, y0, x1, y1);
        // idir is fixed at -1, so the head is drawn at x0, the start of the shaft.
        if (idir > 0) {
            x0 = x1 + (int) (-slope.n * hoff - slope.e * hlen);
            y0 = y1 + (int) (slope.e * hoff - slope.n * hlen);
            g.drawLine(x0, y0, x1, y1);
            x0 = x1 + (int) (slope.n * hoff - slope.e * hlen);
            y0 = y1 + (int) ( -slope.e * hoff - slope.n * hlen);
            g.drawLine(x0, y0, x1, y1);
        }
        else {
            x1 = x0 - (int) (-slope.n * hoff - slope.e * hlen);
            y1 = y0 - (int) (slope.e * hoff - slope.n * hlen);
            g.drawLine(x0, y0, x1, y1);
            x1 = x0 - (int) (slope.n * hoff - slope.e * hlen);
            y1 = y0 - (int) ( -slope.e * hoff - slope.n * hlen);
            g.drawLine(x0, y0, x1, y1);
        }
    }

    //---------------------------------------------------------------------------
    public double getBestInterval(double delta) {

        // Multiplying by .4342944819 turns the natural log into log10, and 2.302585093 turns it
        // back, so b is the power of ten at or just below delta. delta must be positive for the
        // log.
        double l = Math.floor(Math.log(delta) * .4342944819);
        double b = Math.exp(l * 2.302585093);
        double c = delta / b;
        // The ratio c picks 5b, 2b or b. For delta 37, b is 10 and c is 3.7, giving 50. For delta
        // 18, c is 1.8, giving 20. For delta 12, the result is 10.
        if (c >= 3.) {
            return b * 5.;
        }
        else if (c > 1.5) {
            return b * 2.;
        }
        else {
            return b;
        }

    }

    //---------------------------------------------------------------------------
    public void drawConformingString_new(Graphics g, MapScale scl,
                                         WorldLine line,
                                         String str, double coord) {
        // The stream's world length is converted to pixels with an east-west span at its first
        // point, so coordScl is coordinate per pixel; a stream 600 pixels long gives 1/600.
        double strmlen = line.getLength();
        WorldPt pt = (WorldPt) line.pts.elementAt(0);
        double strmlenLocal = scl.e2x(pt.e + strmlen) - scl.e2x(pt.e);
        double coordScl = 1. / strmlenLocal;

        FontMetrics metrics = g.getFontMetrics();

        int strwidth = metrics.stringWidth(str);
        int h = metrics.getHeight();
        double strCoordLen = strwidth * coordScl;
        double offset = scl.x2e( (int) (_drawPropData.getTicLength() / 2. + h + .5)) -
            scl.x2e(0);
        double offset2 = scl.x2e(h / 2) - scl.x2e(0);
        // The label takes 1.3 times its width in coordinate, centred on coord with 0.65 on each
        // side, and is pushed inward at either end. A 60-pixel name on a 600-pixel stream takes
        // 0.13, which is 0.435..0.565 at coord 0.5 and becomes 0..0.13 at coord 0.02.
        double coord0 = coord - strCoordLen * .65;
        if (coord0 < 0.) {
            coord0 = 0.;
        }
        double coord1 = coord0 + strCoordLen * 1.3;
        if (coord1 > 1.) {
            coord1 = 1.;
            coord0 = coord1 - strCoordLen * 1.3;
            // If the stream is shorter than the span the label needs, no label is drawn.
            if (coord0 < 0.) {
                return;
            }
        }

        // The text path is offset to side 1 by half a tic length plus one text height, then back
        // to side -1 by half a text height. With tic length 10 and height 12, that is 17 pixels
        // out and 6 back.
        WorldLine offline = line.createOffsetLine(coord0, coord1, offset, 1);
        if (offline == null) {
            return;
        }
        offline = offline.createOffsetLine(0., 1., offset2, -1);

        // The text is queued as a ConformingMapText that follows the offset path, rather than
        // being drawn on g.
        _mapPanel.viewport().addMapTextObject(new ConformingMapText(str, offline,
            scl, .1f,
            _drawPropData.getNameFont(),
            _drawPropData.
            getStreamColor(),
            null, g));
    }

    //---------------------------------------------------------------------------
    public void drawConformingString_old(Graphics g, MapScale scl,
                                         StreamElement stream,
                                         String str, double coord) {
        WorldLine line = stream.getLine();
        double strmlen = line.getLength();
        WorldPt pt = (WorldPt) line.pts.elementAt(0);
        double strmlenLocal = scl.e2x(pt.e + strmlen) - scl.e2x(pt.e);
        double localScl = strmlenLocal / strmlen;
        double coordScl = 1. / strmlenLocal;

        FontMetrics metrics = g.getFontMetrics();
        int h = metrics.getHeight();
        int ascent = metrics.getAscent();
        int w = metrics.getMaxAdvance();
        int numchar = str.length();
        // This is a rough string length in coordinate units, assuming every character is as wide
        // as the font height.
        double strCoordLen = numchar * h * coordScl;

        // step is half a text height in world units and cstep the same in coordinate units. The
        // baseline runs 2 steps (one height) to the side of the stream.
        double step = h / localScl / 2; // in world units
        double cstep = h * coordScl / 2;
        double offset = 2 * step;
        int iside = 1; // upper left=1, lower right=-1

        WorldLine strline = new WorldLine();
        double c0 = coord - strCoordLen / 2;
        double c1 = coord + strCoordLen / 2;

        pt = new WorldPt();
        WorldPt baseSlope = new WorldPt();
        line.getSlopeAtCoord(coord, pt, baseSlope);
        // Nothing is drawn when the centre point is outside the view.
        if (!scl.contains(pt)) {
            return;
        }
        WorldPt basePt = new WorldPt(pt.e - iside * offset * baseSlope.n,
                                     pt.n + iside * offset * baseSlope.e);
        strline.pts.addElement(basePt);
        WorldPt nextPt = basePt, nextSlope = baseSlope, lastPt, lastSlope, bestPt =
            new WorldPt();
        double c, cbest, de, dn, dist;

        // Walks outwards from the centre in half-height steps, backwards to c0 and then forwards
        // to c1. Each new point follows the previous slope and is pulled back to exactly offset
        // from its nearest point on the stream; that point's slope is then used for the next step.
        for (c = coord - cstep; _paintOk && c >= c0; c -= cstep) {
            lastPt = nextPt;
            lastSlope = nextSlope;
            nextPt = new WorldPt(lastPt.e - lastSlope.e * step,
                                 lastPt.n - lastSlope.n * step);
            dist = line.getNearestLocation(nextPt, bestPt);
            de = nextPt.e - bestPt.e;
            dn = nextPt.n - bestPt.n;
            nextPt.init(bestPt.e + de * offset / dist,
                        bestPt.n + dn * offset / dist);
            strline.pts.insertElementAt(nextPt, 0);
            cbest = line.getCoordAtLocation(bestPt);
            nextSlope = new WorldPt();
            line.getSlopeAtCoord(cbest, bestPt, nextSlope);
        }
        nextPt = basePt;
        nextSlope = baseSlope;
        for (c = coord + cstep; _paintOk && c <= c1; c += cstep) {
            lastPt = nextPt;
            lastSlope = nextSlope;
            nextPt = new WorldPt(lastPt.e + lastSlope.e * step,
                                 lastPt.n + lastSlope.n * step);
            dist = line.getNearestLocation(nextPt, bestPt);
            de = nextPt.e - bestPt.e;
            dn = nextPt.n - bestPt.n;
            nextPt.init(bestPt.e + de * offset / dist,
                        bestPt.n + dn * offset / dist);
            strline.pts.addElement(nextPt);
            cbest = line.getCoordAtLocation(bestPt);
            nextSlope = new WorldPt();
            line.getSlopeAtCoord(cbest, bestPt, nextSlope);
        }
        Color bgclr = _mapPanel.viewport().getBackground();
        Color fontClr = g.getColor();

        char[] strchar = new char[numchar + 1];
        str.getChars(0, numchar, strchar, 0);

        cstep = 1. / numchar;
        int idir = 1;
        // When the baseline runs westwards, characters are placed from its end, so the text reads
        // left to right on screen.
        if (strline.getFirstPt().e > strline.getLastPt().e) {
            idir = -1;
        }

        nextPt = new WorldPt();
        nextSlope = new WorldPt();
        coordScl = 1. / (strline.getLength() * localScl);
        c = 0.;
        if (idir < 0) {
            c = 1.;
        }
        for (int i = 0; _paintOk && i < numchar; i++) {
            strline.getSlopeAtCoord(c, nextPt, nextSlope);
            xarray[i] = scl.e2x(nextPt.e);
            yarray[i] = scl.n2y(nextPt.n);
            w = metrics.charWidth(strchar[i]) + 1;
            // Steepness test: when the line rises more than h over w for this character, each step
            // is one ascent along the line. Otherwise the step is the character width divided by
            // |slope.e|, so the horizontal advance matches the width.
            if (Math.abs(nextSlope.n) / Math.abs(nextSlope.e) >= h / (double) w) {
                c += idir * ascent * coordScl;
            }
            else {
                c += idir * w / Math.abs(nextSlope.e) * coordScl;
            }
        }

        // Characters are placed from the middle of the baseline outwards, the first half backwards
        // from 0.5 and the second half forwards, so the label stays centred.
        c = 0.5;
        strline.getSlopeAtCoord(c, nextPt, nextSlope);
        for (int i = numchar / 2 - 1; _paintOk && i >= 0; i--) {
            w = metrics.charWidth(strchar[i]) + 1;
            if (Math.abs(nextSlope.n) / Math.abs(nextSlope.e) >= h / (double) w) {
                c -= idir * ascent * coordScl;
            }
            else {
                c -= idir * w / Math.abs(nextSlope.e) * coordScl;
            }
            strline.getSlopeAtCoord(c, nextPt, nextSlope);
            xarray[i] = scl.e2x(nextPt.e);
            yarray[i] = scl.n2y(nextPt.n);
        }

        c = 0.5;
        for (int i = numchar / 2; _paintOk && i < numchar; i++) {
            strline.getSlopeAtCoord(c, nextPt, nextSlope);
            xarray[i] = scl.e2x(nextPt.e);
            yarray[i] = scl.n2y(nextPt.n);
            w = metrics.charWidth(strchar[i]);
            if (Math.abs(nextSlope.n) / Math.abs(nextSlope.e) >= h / (double) w) {
                c += idir * ascent * coordScl;
            }
            else {
                c += idir * w / Math.abs(nextSlope.e) * coordScl;
            }
        }
        // Each character's box is cleared to the viewport background first, then all characters
        // are drawn in the colour g had on entry.
        g.setColor(bgclr);
        for (int i = 0; _paintOk && i < numchar; i++) {
            w = metrics.charWidth(strchar[i]) + 1;
            g.fillRect(xarray[i], yarray[i] - ascent, w, h);
        }
        g.setColor(fontClr);
        for (int i = 0; _paintOk && i < numchar; i++) {
            g.drawChars(strchar, i, 1, xarray[i], yarray[i]);
        }

    }

    //---------------------------------------------------------------------------
    public StreamJunction findStreamJunction(StreamElement stream, LocalPt pt) {
        if (_sysmap == null || pt == null || stream == null) {
            return null;
        }
        // Uses 5 pixels in world units at pt for the junction search.
        double tol = _mapPanel.scale().x2e(pt.x + 5) - _mapPanel.scale().x2e(pt.x);
        WorldPt wpt = _mapPanel.scale().lp2wp(pt);
        return _sysmap.findStreamJunction(stream, wpt, tol);
    }

    //---------------------------------------------------------------------------
    public StreamNode findStreamNode(StreamElement stream, LocalPt pt) {
        if (_sysmap == null || pt == null) {
            return null;
        }
        // Uses 5 pixels in world units at pt. createReach() also calls this to reuse an existing
        // node at a crossing.
        double tol = _mapPanel.scale().x2e(pt.x + 5) - _mapPanel.scale().x2e(pt.x);
        WorldPt wpt = _mapPanel.scale().lp2wp(pt);
        return _sysmap.findStreamNode(stream, wpt, tol);
    }

    //---------------------------------------------------------------------------
    public StreamNode findDownstreamNode(StreamElement stream, LocalPt pt) {
        if (_sysmap == null || pt == null) {
            return null;
        }
        WorldPt wpt = _mapPanel.scale().lp2wp(pt);
        // The click becomes a coordinate on the stream, and the alignment picks the node on the
        // downstream side of it; stream must not be null.
        double coord = stream.getCoordByLocation(wpt);
        return _sysmap.findDownstreamNode(stream, coord);
    }

    //---------------------------------------------------------------------------
    public StreamNode findUpstreamNode(StreamElement stream, LocalPt pt) {
        if (_sysmap == null || pt == null) {
            return null;
        }
        WorldPt wpt = _mapPanel.scale().lp2wp(pt);
        // Mirrors findDownstreamNode() but asks the alignment for the upstream node.
        double coord = stream.getCoordByLocation(wpt);
        return _sysmap.findUpstreamNode(stream, coord);
    }

    //---------------------------------------------------------------------------
    public void showMapElement(String glyphName, String glyphElement, boolean show) {
        if (_streamDas == null || glyphElement == null)
             return;

        // The element name "shown", in any case, switches the whole layer. Any other name switches
        // that single attribute, such as "Streams", "Stream Junctions" or "Stream Nodes", which
        // draw() reads.
        if (glyphElement.equalsIgnoreCase("shown")) {
          _streamDas.setShown(show);
        }
        else {
          _streamDas.setAttribute(glyphElement, show);
        }
    }

    //---------------------------------------------------------------------------
    public void setShown(boolean show) {
        if (_streamDas == null)
             return;
        _streamDas.setShown(show);
    }

    //---------------------------------------------------------------------------
    public boolean getShown() {
        if (_streamDas == null)
             return false;
        return _streamDas.isShown();
    }

    //---------------------------------------------------------------------------
    public boolean objectDoubleClick(LocalPt pt, int modifiers) {
        ApplicationFrame frame = AppDaddy.getFrame();
        MapMouseAdapter adapter = frame.getMapPanel().getMapMouseAdapter();
        ApplicationModule mode = frame.getCurrentModule();
        // The double-click is handled only when the map's mouse adapter is one of the two stream
        // adapters or the module is a StreamModule.
        if (!(adapter instanceof StreamAlignmentAdapter)
            && !(adapter instanceof StreamNodeAdapter)
            && !(mode instanceof StreamModule)) {
            return false; // not our job
        }

        NamedType obj = null;
        obj = findReach(pt);
        if (obj != null) {
            _selectionVector.removeAllElements();
            // The double-clicked stream replaces the selection and is marked as editing only under
            // a stream adapter. The module then decides what the double-click does.
            MapGlyph.Selection sel = new MapGlyph.Selection(obj,
                (adapter instanceof StreamAlignmentAdapter) ||
                (adapter instanceof StreamNodeAdapter));
            _selectionVector.addElement(sel);
            _mapPanel.paintMap();
            return mode.objectDoubleClick(obj, pt);
        }
        // A miss clears the selection and reports the click as unhandled.
        clearSelection();
        return false;
    }

    //---------------------------------------------------------------------------
    public boolean objectPopupMenu(LocalPt pt, int modifiers) {
        ApplicationFrame frame = AppDaddy.getFrame();
        MapMouseAdapter adapter = frame.getMapPanel().getMapMouseAdapter();
        NamedType obj = null;

        // The adapter decides what a right-click picks: a stream under the alignment adapter, or a
        // node on that stream under the node adapter. Anything else gives no menu.
        if (adapter instanceof StreamAlignmentAdapter) {
            StreamElement stream = findReach(pt);
            if (stream != null) {
                obj = stream;
            }
        }
        else if (adapter instanceof StreamNodeAdapter) {
            StreamElement stream = findReach(pt);
            if (stream != null) {
                StreamNode node = findStreamNode(stream, pt);
                if (node != null)
                     obj = node;
            }
        }
        if (obj == null)
             return false;

        ApplicationModule mode = frame.getCurrentModule();
        // The map is repainted and waited on before the module shows its menu.
        _mapPanel.paintMap();
        _mapPanel.waitforPaintComplete();
        return mode.objectPopupMenu(obj, pt);
    }

    //---------------------------------------------------------------------------
    public void close() {
        if (_sysmap != null) {
            // Releases the lock taken in the constructor, passing UNLOCK where the constructor passed
            // READ_LOCK.
            _sysmap.setLocked(FileLock.UNLOCK);
        }
    }

    public ModelDrawingAttributeSet getAttributeSet() {
        // May return null when the constructor found no attribute set or failed to lock.
        return _streamDas;
    }

    //---------------------------------------------------------------------------
    public String getToolTipText(WorldPt wpt, MouseEvent e) {
        // Precedence: a junction near the point wins, then a node, then the stream itself. The
        // point is converted to pixels so the 5-pixel searches apply.
        StreamElement se = findReach(wpt);
        if (se != null) {
            LocalPt lpt = _mapPanel.scale().wp2lp(wpt);
            StreamJunction sj = findStreamJunction(se, lpt);
            if (sj != null)
                 return "Stream Junction";
            else {
                StreamNode sn = findStreamNode(se, lpt);
                if (sn != null) {
                    WorldPt pt = sn.getLocation();
                    // HTML markup lets the tip span two lines.
                    return "<html>Stream Node: " + RMAIO.setPrecision(sn.getStation(), 3) + "<BR>"
                           + RMAIO.setPrecision(pt.e, 3) + ", " +
                           RMAIO.setPrecision(pt.n, 3)
                           + "</html>";
                }
                else {
                    double station = se.getStationByLocation(wpt);
                    return "<html>Stream: " + se.getName() + "<BR>" + "Station:" +
                           RMAIO.setPrecision2(station, 2) + "</html>";
                }
            }
        }
        return null;
    }

//==============================================================================
    public String getStreamSegmentsByNodes(Vector nodeVec, Vector ndirVec,
                                           Vector segVec) {
        // Returns a message string when no alignment is set; otherwise returns the alignment's own
        // string result.
        if (_sysmap == null) {
            return "Stream Alignment not available";
        }
        return _sysmap.getStreamSegmentsByNodes(nodeVec, ndirVec, segVec);
    }

    //---------------------------------------------------------------------------
    public boolean isWriteLocked() {
        ApplicationModule mode = AppDaddy.getFrame().getCurrentModule();
        if (mode == null) {
            return false;
        }
        // If the module lacks the lock and is a StreamModule, it is asked to start editing and
        // then asked again. This check can therefore acquire the lock as a side effect, and menu
        // builders and editors act on the answer after that attempt.
        if (mode.hasWriteLock(this)) {
            return true;
        }
        if (mode instanceof StreamModule) {
            StreamModule sm = (StreamModule) mode;
            sm.editConfiguration(true);
            return sm.hasWriteLock(this);
        }
        return false;
    }

}
