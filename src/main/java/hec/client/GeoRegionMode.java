/*
 * Client mode for editing one stream alignment on the map. At construction it builds its menu,
 * side panel and map toolbar. Button and menu-item actions then go to rename, delete, insert and
 * node-edit operations on the StreamAlignment held in _alignment. resetWorkspace opens the first
 * alignment in the workspace, or creates and saves one, and updateManagerMaps hands it to the map
 * panel for drawing. The node and element popup menus store the popup object and point, which the
 * later action handlers read back through getPopupObject and getPopupPoint. Most edits end by
 * painting the map, waiting for that paint, and repainting the frame.
 */
package hec.client;

import hec.io.Identifier;
import hec.lang.NamedType;
import hec.map.ButtonGifStrings;
import hec.map.LocalPt;
import hec.map.MapPanel;
import hec.map.MapToolPanel;
import hec.map.MousePanAdapter;
import hec.map.WorldPt;
import hec.map.streamAlignment.StreamAlignmentGlyph;
import hec.map.streamAlignment.StreamAlignmentGlyphDialog;
import hec.map.streamAlignment.StreamNodeDialog;
import hec.map.streamAlignment.StreamNodeEditorJDialog;
import hec.model.StreamAlignment;
import hec.model.StreamElement;
import hec.model.StreamNode;
import hec.gui.NameDialog;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

import rma.util.RMAIO;

public class GeoRegionMode
    extends ClientMode
    implements ActionListener, ItemListener {

  /**
   * The alignment being edited. It is null until resetWorkspace opens or creates one, and the
   * rename, delete, insert and node-delete actions return early while it is null.
   */
  StreamAlignment _alignment = null;

  /**
   * Created on the first editStreamNode call and reused after that.
   */
  StreamNodeDialog _streamNodeDlg = null;
  /**
   * Created on the first node edit and reused; createNodeEditDialog reloads it with the chosen
   * node each time.
   */
  StreamNodeEditorJDialog _sneDialog = null;

  /**
   * Created on the first Alignment Properties press and reused.
   */
  StreamAlignmentGlyphDialog _streamAlignDlg = null;
  /**
   * Set to false after resetWorkspace first runs while this mode is current, so the starting tool
   * is forced only on that first reset.
   */
  boolean _first = true;

  /**
   * Builds the menu, control panel and map toolbar once. The toolbar step reads the frame's map
   * panel, so the frame must already have one.
   */
  public GeoRegionMode(HecClientFrame frame) {
    super(frame);
    createModeMenu();
    createModePanel();
    createModeToolbar();
  }

  /**
   * createModeMenu
   */
  protected void createModeMenu() {
    setMenuName("Stream Alignment");

    JMenu menu = new JMenu("Alignment");
    menu.setMnemonic('A');
    // Both items start disabled; actionPerformed matches them by the component name set here, not
    // by their labels.
    JMenuItem mitem = new JMenuItem("Import Alignment");
    mitem.setMnemonic('I');
    mitem.setName("ImportAlignment");
    mitem.addActionListener(this);
    mitem.setEnabled(false);
    menu.add(mitem);

    mitem = new JMenuItem("Edit Stream Node");
    mitem.setMnemonic('E');
    mitem.setName("editStreamNode");
    mitem.addActionListener(this);
    mitem.setEnabled(false);
    menu.add(mitem);

    setMenu(menu);
  }

  protected void createModePanel() {
    // Stacks a title label, a separator and two buttons in one column, each placed on the next row
    // by the RELATIVE gridy.
    JLabel txt = new JLabel("Stream Alignment");
    txt.setOpaque(true);
    txt.setBackground(new Color(0, 128, 128));
    txt.setForeground(Color.white);
    txt.setHorizontalAlignment(SwingConstants.CENTER);
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.NORTH;
    gbc.gridx = 0;
    gbc.gridy = GridBagConstraints.RELATIVE;
    gbc.weighty = 0;
    gbc.insets = new Insets(5, 0, 0, 0);
    gbc.weightx = 1.0;
    gbc.gridheight = 1;
    addControlPanelComponent(txt, gbc);

    JSeparator separator = new JSeparator();
    gbc = new GridBagConstraints();
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.NORTH;
    gbc.gridx = 0;
    gbc.gridy = GridBagConstraints.RELATIVE;
    gbc.weightx = 1.0;
    gbc.weighty = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.insets = new Insets(5, 0, 0, 0);
    // Adds 100 pixels to the separator's minimum width, which sets a floor on the width of the
    // whole column.
    gbc.ipadx = 100;
    addControlPanelComponent(separator, gbc);

    JButton button = new JButton("Geographic Extents");
    button.setMnemonic('G');
    // The buttons' names are what actionPerformed compares to choose the handler.
    button.setName("GeographicExtents");
    button.addActionListener(this);
    gbc = new GridBagConstraints();
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.NORTH;
    gbc.gridx = 0;
    gbc.gridy = GridBagConstraints.RELATIVE;
    gbc.weightx = 1;
    gbc.weighty = 0;
    gbc.gridheight = 1;
    gbc.insets = new Insets(5, 0, 0, 0);
    gbc.ipadx = 0;
    addControlPanelComponent(button, gbc);

    button = new JButton("Alignment Properties");
    button.setMnemonic('P');
    button.setName("AlignmentProperties");
    button.addActionListener(this);
    gbc = new GridBagConstraints();
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.NORTH;
    gbc.gridx = 0;
    gbc.gridy = GridBagConstraints.RELATIVE;
    gbc.weightx = 1;
    // weighty 1 and gridheight 0 (REMAINDER) give this last button all the leftover height. With
    // the NORTH anchor it stays at the top, keeping the column packed upward.
    gbc.weighty = 1;
    gbc.gridheight = 0;
    gbc.insets = new Insets(5, 0, 0, 0);
    gbc.ipadx = 0;
    addControlPanelComponent(button, gbc);
  }

  /**
   * createModeToolbar
   */
  protected void createModeToolbar() {
    // Buttons are added in a fixed order, and forceSelectButton(1) below and in resetWorkspace
    // depend on that order.
    setMapTools(new MapToolPanel(_frame.getMapPanel()));
    // This one constraints object is reused for every tool button, so the inset and weighty
    // changes made further down carry over to each button added after them.
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = GridBagConstraints.RELATIVE;
    gbc.weightx = 0;
    gbc.weighty = 0;
    gbc.anchor = GridBagConstraints.NORTH;
    gbc.fill = GridBagConstraints.NONE;

    // add a Pointer button
    JToggleButton button = new JToggleButton();
    ButtonGifStrings bgstr = new ButtonGifStrings();
    bgstr.up = "Images/Point.gif";
    bgstr.down = "Images/Point.gif";
    bgstr.over = "Images/Point.gif";
    bgstr.on = "Images/Point.gif";
    bgstr.borderPainted = true;
    // adapter gives, as a fully qualified class name, the mouse adapter tied to this tool.
    bgstr.adapter = "hec.map.PointerMouseAdapter";
    _mapTools.addToolButton(button, bgstr, gbc);

    // add a Zoom Button
    button = new JToggleButton();
    bgstr = new ButtonGifStrings();
    bgstr.up = "Images/ZoomUp.gif";
    bgstr.down = "Images/ZoomDown.gif";
    bgstr.over = "Images/ZoomUp.gif";
    bgstr.on = "Images/ZoomDown.gif";
    bgstr.borderPainted = true;
    bgstr.adapter = "hec.map.MouseZoomAdapter";
    _mapTools.addToolButton(button, bgstr, gbc);

    // add a Pan Button
    button = new JToggleButton();
    bgstr = MousePanAdapter.buildDefaultButtonGifStrings();
    _mapTools.addToolButton(button, bgstr, gbc);

    // add a Stream button
    button = new JToggleButton();
    bgstr = new ButtonGifStrings();
    bgstr.up = "Images/Icons/stream.gif";
    bgstr.down = "Images/Icons/stream.gif";
    bgstr.over = "Images/Icons/stream.gif";
    bgstr.on = "Images/Icons/stream.gif";
    bgstr.adapter = "hec.map.streamAlignment.StreamAlignmentAdapter";
    bgstr.borderPainted = true;
    // A 10-pixel top inset sets the two stream tools apart from the navigation tools above them.
    gbc.insets = new Insets(10, 0, 0, 0);
    _mapTools.addToolButton(button, bgstr, gbc);

    // add a streamNode button
    button = new JToggleButton();
    bgstr = new ButtonGifStrings();
    bgstr.up = "Images/Icons/streamNode.gif";
    bgstr.down = "Images/Icons/streamNode.gif";
    bgstr.over = "Images/Icons/streamNode.gif";
    bgstr.on = "Images/Icons/streamNode.gif";
    bgstr.adapter = "hec.map.streamAlignment.StreamNodeAdapter";
    bgstr.borderPainted = true;
    gbc.insets = new Insets(0, 0, 0, 0);
    // The last button takes the leftover height, so the tool column stays packed at the top.
    gbc.weighty = 1;
    _mapTools.addToolButton(button, bgstr, gbc);

    // Chooses the tool at index 1 as the one selected when the toolbar is first built.
    _mapTools.forceSelectButton(1);

  }

  /****************************************************************
   **                    Event methods
   ***************************************************************/
  public void actionPerformed(ActionEvent event) {
    // Panel buttons are matched by component name. Menu items are matched first by name, for the
    // two mode-menu items, and then by label, for popup items. A popup item's name carries the
    // stream element name or the node label, so a popup item whose element name equals one of
    // those two names takes the name branch.
    Object object = event.getSource();
    if (object instanceof JButton) {
      JButton b = (JButton)object;
      if (b.getName().compareTo("GeographicExtents") == 0) {
        _frame.menuItemGeoDialog_Action(null);
      }
      else if (b.getName().compareTo("AlignmentProperties") == 0) {
        buttonAlignmentProperties_Action();
      }
    }
    else if (object instanceof JMenuItem) {
      JMenuItem m = (JMenuItem)object;

      if (m.getName().compareTo("ImportAlignment")==0) {
      } else if (m.getName().compareTo("editStreamNode") == 0) {
        editStreamNode(null);
      } else if (m.getText().equals("Rename Stream Element")) {
        String regionName = m.getName();
        renameStreamElement(regionName);
      } else if (m.getText().equals("Delete Stream Element")) {
        String regionName = m.getName();
        deleteStreamElement(regionName);
      } else if (m.getText().equals("Insert Stream Node")) {
        String name = m.getName();
        // getPopupPoint returns the local point saved when the element popup was shown, so the new
        // node goes where the menu was opened.
        insertStreamNode(name, getPopupPoint());
      } else if (m.getText().equals("Edit Node")) {
        createNodeEditDialog();
      }
      else if (m.getText().equals("Delete Node")) {
        deleteNode();
      }
      else if (m.getText().equals("Disconnect Downstream")) {
        // The item's name is the stream element name set when the popup was built.
        _alignment.removeReachFromJunction(m.getName(), false); //false means disconnects downstream
        _frame.getMapPanel().paintMap();
      }
      else if (m.getText().equals("Disconnect Upstream")) {
        _alignment.removeReachFromJunction(m.getName(), true); //true means disconnects upstream
        _frame.getMapPanel().paintMap();
      }
    }

  }

  /**
   * Returns silently when there is no alignment or no reach by that name. On OK it writes the new
   * name and description back, flags both the element and the alignment modified, and repaints.
   */
  public void renameStreamElement(String regionName) {
    if(_alignment == null)
      return;

    StreamElement res = _alignment.findReach(regionName);
    if(res == null)
      return;

    NameDialog dlg = new NameDialog (ClientApp.app().frame(), true);

    dlg.setName(res.getName());
    dlg.setDescription(res.getDescription());
    dlg.setTitle("Name Stream");
    dlg.setVisible(true);
    if (dlg.isCanceled()) {
      return;
    }

    res.setName(dlg.getName());
    res.setDescription(dlg.getDescription());
    _alignment.setModified(true);
    res.setModified(true);
    _frame.getMapPanel().paintMap();
    _frame.repaint();
  }

  /**
   * Returns without asking when there is no alignment; otherwise it asks for confirmation and
   * deletes only on Yes.
   */
  public void deleteStreamElement(String regionName) {
    if(_alignment == null)
      return;
    int i = JOptionPane.showConfirmDialog(_frame,
                                          "Warning: do not delete a stream that is used by any "
                                          +"model configuration.  Are you sure you want to delete "
                                          +"Stream " + regionName + "?",
                                          "Confirm Delete",
                                          JOptionPane.YES_NO_OPTION,
                                          JOptionPane.QUESTION_MESSAGE);
    // 0 is JOptionPane.YES_OPTION; answering No or closing the dialog leaves the stream in place.
    if (i == 0) {

      //need to find the StreamAlignmentGlyph and clear the selection of the
      // glyph we are deleting so that when we resize the application frame the
      // deselected glyph won't paint itself

      StreamAlignmentGlyph glyph = (StreamAlignmentGlyph)_frame.getMapPanel().
          findGlyphOfClass("hec.map.streamAlignment.StreamAlignmentGlyph");
      if (glyph != null)
        glyph.clearSelection(regionName);

      _alignment.deleteReach(regionName);
      _alignment.setModified(true);
    }
    // The map is repainted whether or not anything was deleted.
    _frame.getMapPanel().paintMap();
    _frame.getMapPanel().waitforPaintComplete();
    _frame.repaint();
  }

  /**
   * nodeName is not read. The dialog is created once and shown again on later calls, each followed
   * by a map and frame repaint.
   */
  public void editStreamNode(String nodeName) {
    if (_streamNodeDlg == null)
      _streamNodeDlg = new StreamNodeDialog(_frame, false);
    _streamNodeDlg.setVisible(true);
    _frame.getMapPanel().paintMap();
    _frame.repaint();
  }

  /**
   * Nothing is shown when the map has no StreamAlignmentGlyph, though the dialog is still created
   * on the first call. The map is repainted only when the dialog reports OK.
   */
  public void buttonAlignmentProperties_Action() {
    if (_streamAlignDlg == null) {
      _streamAlignDlg = new StreamAlignmentGlyphDialog(_frame, true);
    }
    StreamAlignmentGlyph glyph = (StreamAlignmentGlyph)_frame.getMapPanel().
        findGlyphOfClass("hec.map.streamAlignment.StreamAlignmentGlyph");
    if (glyph == null) {
      return;
    }
    _streamAlignDlg.setLocation();
    _streamAlignDlg.setVisible(true);
    if (_streamAlignDlg.isOK()) {
      _frame.getMapPanel().paintMap();
      _frame.getMapPanel().waitforPaintComplete();
      _frame.repaint();
    }
  }

  public void itemStateChanged(ItemEvent e) {
    // Only SELECTED events go on; DESELECTED ones are dropped.
    if (e.getStateChange() == ItemEvent.DESELECTED)
      return;

    try {
      if (e.getSource() instanceof JComboBox) {
        JComboBox obj = (JComboBox)e.getSource();
        obj.getSelectedIndex();
      }
    }
    catch (Exception ex) {
    }
  }

  /**
   * need to disable change of selection if user doesn't want to save
   * or there is an error in the dialog
   *
   * @return boolean
   */
  public boolean validateManagers() {
    // Any result from checkAndSaveManagerChanges below OK_SAVE makes this return false.
    if (checkAndSaveManagerChanges("", _alignment,
                                   "hec.model.StreamAlignment", "Stream Alignment", false) <
        OK_SAVE) {
      return false;
    }
    return true;
  }

  /**
   * With no workspace open, only the superclass update runs; otherwise the alignment is pushed to
   * the map.
   */
  public void updateWorkspace() {
    super.updateWorkspace();
    if (ClientApp.app().Workspace() == null)
      return;
    updateManagerMaps();
  }

  public void resetWorkspace() {
    super.resetWorkspace();
    if (ClientApp.app().Workspace() == null)
      return;

    // Cleared first so an alignment from a previous workspace is never kept.
    _alignment = null;

    java.util.Vector idlist = ClientApp.app().Workspace().getManagerIDList(
        "hec.model.StreamAlignment");
    // With no StreamAlignment in the workspace, a new one is made with path stream.align and name
    // Stream Alignment and is saved at once.
    if (idlist.size() <= 0) {
      _alignment = (StreamAlignment) ClientApp.app().Workspace().newManager(
          "hec.model.StreamAlignment");
      Identifier id = _alignment.getIdentifier();
      id.setPath("stream.align");
      _alignment.getIdentifier().setName("Stream Alignment");
      ClientApp.app().Workspace().saveManager(_alignment);
    }
    else {
      // Only the first listed alignment is opened; a null entry there leaves _alignment null.
      Identifier id = (Identifier) idlist.elementAt(0);
      if (id != null) {
        _alignment =
            (StreamAlignment) ClientApp.app().Workspace().openManager(id);
      }
    }

    // Runs once, and only when this mode is the current one, to pick the starting tool.
    if (_frame.getCurrentMode() == this && _first) {
      _mapTools.forceSelectButton(1);
      _first = false;
    }
  }

  /**
   * The map gets a vector holding just the alignment, or an empty vector when there is none. The
   * map is then painted, the code waits for that paint, and the frame repaints.
   */
  public void updateManagerMaps() {
    Vector vec = new Vector();
    if (_alignment != null)
      vec.addElement(_alignment);
    _frame.getMapPanel().resetManagerMaps(vec);
    _frame.getMapPanel().paintMap();
    _frame.getMapPanel().waitforPaintComplete();
    _frame.repaint();
  }

  public StreamAlignment getAlignment(){
    return _alignment;
  }

  /**
   * Node is checked before element; any other type, or null, returns false with no menu shown.
   */
  public boolean objectPopupMenu(NamedType obj, LocalPt pt) {
    if (obj instanceof StreamNode) {
      return objectPopupMenu( (StreamNode) obj, pt);
    }
    else if (obj instanceof StreamElement)
      return objectPopupMenu( (StreamElement) obj, pt);

    return false;
  }

  /**
   * objectPopupMenu
   *
   * @param node StreamNode
   * @param pt LocalPt
   * @return boolean
   */
  public boolean objectPopupMenu(StreamNode node, LocalPt pt) {
    // Returns false with no menu when the alignment, point or node is missing.
    if (_alignment == null || pt == null || node == null)
      return false;

    // Saved so the Edit Node and Delete Node handlers can read the node back through
    // getPopupObject.
    setPopupObject(node);

    double station = node.getStation();
    String station2 = RMAIO.setPrecision2(station, 3);
    // The header item has this label but no listener, so picking it does nothing; the other items
    // reuse the same label as their name.
    String nodeName = "Station: " + station2;

    JMenuItem mitem;

    JPopupMenu menu = new JPopupMenu("SN");

    mitem = new JMenuItem(nodeName);
    mitem.setName(nodeName);
    menu.add(mitem);
    menu.addSeparator();

    mitem = new JMenuItem("Edit Node");
    mitem.setName(nodeName);
    mitem.addActionListener(this);
    menu.add(mitem);

    mitem = new JMenuItem("Delete Node");
    double streamCoord = node.getStreamCoord();
    // A stream coordinate under 0.0001 or over 0.9999, such as 0.00005 or 0.99995, marks an end
    // node, whose delete item is disabled. deleteNode applies the same bounds.
    if(streamCoord < 0.0001 || streamCoord > 0.9999) {
      mitem.setEnabled(false);
    }
    mitem.setName(nodeName);
    mitem.addActionListener(this);
    menu.add(mitem);

    //show the menu
    setPopupPoint(pt);
    menu.show(_frame.getMapPanel().viewport(), pt.x, pt.y);
    return true;
  }

  /**
   * objectPopupMenu
   *
   * @param elem StreamElement
   * @param pt LocalPt
   * @return boolean
   */
  public boolean objectPopupMenu(StreamElement elem, LocalPt pt) {
    // Each actionable item is named with the element name, which the handlers use to find the
    // reach. Unlike the node menu, this one does not set the popup object.
    if(elem == null)
      return false;

    String element = "Stream Element";

    JMenuItem mitem;

    JPopupMenu menu = new JPopupMenu(elem.getName());

    mitem = new JMenuItem(elem.getName());
    menu.add(mitem);
    menu.addSeparator();

    mitem = new JMenuItem("Edit " + element);
    mitem.setName(elem.getName());
    mitem.addActionListener(this);
    // The edit item is shown but always disabled.
    mitem.setEnabled(false);
    menu.add(mitem);

    mitem = new JMenuItem("Rename " + element);
    mitem.setName(elem.getName());
    mitem.addActionListener(this);
    menu.add(mitem);

    mitem = new JMenuItem("Delete " + element);
    mitem.setName(elem.getName());
    mitem.addActionListener(this);
    menu.add(mitem);

    menu.addSeparator();
    mitem = new JMenuItem("Insert Stream Node");
    mitem.setName(elem.getName());
    mitem.addActionListener(this);
    menu.add(mitem);

    mitem = new JMenuItem("Disconnect Upstream");
    mitem.setName(elem.getName());
    mitem.addActionListener(this);
    menu.add(mitem);
    StreamNode node = elem.getUpstreamNode();
    // Disconnect Upstream is enabled only when the upstream node exists and has a junction; the
    // downstream item below uses the same test.
    if(node == null || node.getJunction() == null) {
      mitem.setEnabled(false);
    }

    menu.addSeparator();
    mitem = new JMenuItem("Disconnect Downstream");
    mitem.setName(elem.getName());
    mitem.addActionListener(this);
    menu.add(mitem);
    node = elem.getDownstreamNode();
    if(node == null || node.getJunction() == null){
      mitem.setEnabled(false);
    }

    // Saved for Insert Stream Node, which places the new node at this point.
    setPopupPoint(pt);
    menu.show(_frame.getMapPanel().viewport(), pt.x, pt.y);

    return true;
  }

  private void createNodeEditDialog(){
    // Does nothing unless the last popup object is a StreamNode.
    if(getPopupObject() == null || !(getPopupObject() instanceof StreamNode))
      return;

    if (_sneDialog == null)
      _sneDialog = new StreamNodeEditorJDialog(_frame, false);
    // Data is set before fillDialog each time, so the reused dialog shows the current node.
    _sneDialog.setData((StreamNode)getPopupObject());
    _sneDialog.fillDialog();
    _sneDialog.setVisible(true);
    if (_frame != null) {
      _frame.getMapPanel().paintMap();
      _frame.getMapPanel().waitforPaintComplete();
      _frame.repaint();
    }
  }

  /**
   * Refuses end nodes and nodes on a junction, with a message for each, then asks for confirmation
   * and shows the station to one decimal. On Yes the node is removed from both the alignment and
   * its own stream, and the glyph selection is cleared.
   */
  public void deleteNode(){
    if(_alignment == null)
      return;
    if(getPopupObject() == null || !(getPopupObject() instanceof StreamNode))
      return;

    StreamNode node = (StreamNode)getPopupObject();
    double sCoord = node.getStreamCoord();
    if(sCoord < 0.0001 || sCoord > 0.9999) {
      JOptionPane.showMessageDialog(_frame, "End Stream Nodes cannot be deleted");
      return;
    }

    if(node.getJunction() != null){
      JOptionPane.showMessageDialog(_frame, "Stream Nodes connected to Stream Junctions cannot be deleted");
      return;
    }

    String stationStr = RMAIO.setPrecision2(node.getStation(), 1);
    int i = JOptionPane.showConfirmDialog(_frame,
                                          "Are you sure you want to delete Stream Node at station " +
                                          stationStr + "?",
                                          "Confirm Delete",
                                          JOptionPane.YES_NO_OPTION,
                                          JOptionPane.QUESTION_MESSAGE);
    if(i == 0) {
      _alignment.deleteStreamNode(node);
      StreamElement stream = node.getStream();
      stream.deleteStreamNode(node);
      node = null;

      StreamAlignmentGlyph glyph = (StreamAlignmentGlyph)_frame.getMapPanel().
              findGlyphOfClass("hec.map.streamAlignment.StreamAlignmentGlyph");
      glyph.clearSelection();
    }

    // The map is repainted on every path past the checks, even when the user answered No.
    _frame.getMapPanel().paintMap();
    _frame.getMapPanel().waitforPaintComplete();
    _frame.repaint();
  }

  /**
   * Converts the local point to world coordinates through the map scale and stores that as the new
   * node's location. It derives the node's coordinate along the stream from the same point, then
   * adds the node to the stream and flags the alignment modified.
   */
  public void insertStreamNode(String streamName, LocalPt pt){
    if(_alignment == null)
      return;

    StreamElement stream = _alignment.findReach(streamName);
    if(stream == null){
      return;
    }
    // The node is created from the alignment before its location and coordinate are set.
    StreamNode node = _alignment.newStreamNode(stream);

    MapPanel mapPanel = _frame.getMapPanel();
    WorldPt wpt = mapPanel.scale().lp2wp(pt);
    node.setLocation(wpt);
    double coord = stream.getCoordByLocation(wpt);
    node.setStreamCoord(coord);
    stream.addNode(node);

    _alignment.setModified(true);

    _frame.getMapPanel().paintMap();
    _frame.getMapPanel().waitforPaintComplete();
    _frame.repaint();
  }

} //end GeoRegionMode
