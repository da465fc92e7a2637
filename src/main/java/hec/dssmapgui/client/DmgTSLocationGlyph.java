package hec.dssmapgui.client;

import hec.client.ClientApp;
import hec.client.ClientMode;
import hec.client.HecClientFrame;
import hec.client.ModePopupMenuFactory;
import hec.dssmapgui.model.TSLocationSet;
import hec.dssmapgui.model.TsNode;
import hec.gfx2d.PlotIconBase;
import hec.lang.NamedType;
import hec.map.LocalPt;
import hec.map.LocalRect;
import hec.map.MapGlyph;
import hec.map.MapLabelItem;
import hec.map.MapMouseAdapter;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.ModeDrawingAttributeSet;
import hec.map.ModelDrawingAttributeSet;
import hec.map.WorldPt;
import hec.watershed.client.WatershedConfigMode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;

import rma.awt.RmaImage;
import rma.util.RMAIO;

/** 
 A MapGlyph that draws time series location icons.
*/
public class DmgTSLocationGlyph extends MapGlyph implements ActionListener {
    TSGlobalProperties _props = new TSGlobalProperties();

    TSLocationSet _sysmap = null;

    /**
     * Name of the node chosen by Copy. It is cleared when that node is deleted.
     */
    String _copyNode = null;

    /**
     * Holds Selection entries, and draw() paints selected nodes in this order.
     */
    Vector _selectionVector = new Vector();

    static Vector _iconInfoVector;

    static String _iconImagePropFilePath = RMAIO.getPropertyFilePath("iconimage.properties");

    static {
        Properties iconImageProp = new Properties();
        _iconInfoVector = new Vector();
        try {
            // This runs once per class load and fills the icon list shared by every glyph.
            // Properties enumerates keys in no fixed order, so the list order, and with it which
            // of two entries with the same name and size is found first, is not fixed.
            // Without a file in the properties.path directory (or the working directory), the copy
            // shipped with the classes is read.
            if (new File(_iconImagePropFilePath).exists()) {
                FileInputStream in = new FileInputStream(_iconImagePropFilePath);
                try {
                    iconImageProp.load(in);
                }
                finally {
                    in.close();
                }
            }
            else
                iconImageProp.load(DmgTSLocationGlyph.class.getResourceAsStream("/iconimage.properties"));
            Enumeration enumeration = iconImageProp.keys();
            String delim = ",";
            String key, str;
            while (enumeration.hasMoreElements()) {
                key = enumeration.nextElement().toString();
                str = iconImageProp.getProperty(key);
                // Each property value must hold six comma-separated tokens: name, size, image
                // path, selected image path, width, height. A value with fewer tokens throws here,
                // which ends the loop, so every entry not yet read is skipped while entries
                // already added stay loaded.
                StringTokenizer st = new StringTokenizer(str, delim);
                String name = st.nextToken();
                String strSize = st.nextToken();
                String filepath = st.nextToken();
                String selFilepath = st.nextToken();
                String strWidth = st.nextToken();
                String strHeight = st.nextToken();
                int size = RMAIO.parseInt(strSize);
                int width = RMAIO.parseInt(strWidth);
                int height = RMAIO.parseInt(strHeight);
                // A parse result of Integer.MIN_VALUE counts as unparsed, so a blank or
                // non-numeric size becomes 0 and a bad width or height becomes 20.
                if (size == Integer.MIN_VALUE) {
                    size = 0; // default size is 0
                }
                if (width == Integer.MIN_VALUE) {
                    width = 20;
                } // default icon width is 20
                if (height == Integer.MIN_VALUE) {
                    height = 20;
                } // default icon height is 20

                IconInfo info = new IconInfo(name, size);
                info.width = width;
                info.height = height;
                info.imagePath = filepath;
                info.selectedImagePath = selFilepath;
                _iconInfoVector.addElement(info);
            }
        }
        catch (Exception e) {
            System.out.println(
                    "Error loading Icon Images from file: "
                        + _iconImagePropFilePath
                        + "  "
                        + e);
            System.out.println("Using default graphic icons.");
            ClientApp.app();
            // This runs during class initialization, so the warning dialog appears the first time
            // the class is used, before any glyph exists.
            JOptionPane.showMessageDialog(ClientApp.frame(),
            		"Cannot access icon image property file: "+_iconImagePropFilePath+"\n"+e,
            		" ",
            		JOptionPane.WARNING_MESSAGE);
        }

    }

	public DmgTSLocationGlyph(MapPanel panel, TSLocationSet map) {
        super(panel, map);
        _sysmap = map;
        ClientApp.app();
        ModeDrawingAttributeSet das =
                ModeDrawingAttributeSet.getModeAttributeSet(
                        ClientApp.frame().getCurrentMode().toString());


        if (das == null) {
            return;
        }
        // The attribute set is looked up by the current mode's name at construction. If that mode
        // has no set, this returns early and _tsDas stays null.
        _tsDas = (DmgTsLocationAttributeSet) das.getModelAttributeSet("Time Series Icons");
    }

    /** Get a sorted String[] of all known icon names.
     Names with an image come first, then names without one.
     @return A String[] containing all icon names
     */
    public String[] getIconNames() {
        // Names with an image path longer than one character go first, then the rest, each group
        // sorted on its own. For example, image names {b, a} and imageless {c} give [a, b, c]. A
        // name can appear in both groups if one of its sizes has an image and another does not.
        Vector names = new Vector();
        Vector namesNoImage = new Vector();
        for (int i = 0; i < _iconInfoVector.size(); i++) {
            IconInfo info = (IconInfo) _iconInfoVector.elementAt(i);
            if ((info.imagePath != null) && (info.imagePath.length() > 1)) {
                if (!names.contains(info.name)) {
                    names.add(info.name);
                }

            }
            else {
                if (!namesNoImage.contains(info.name)) {
                    namesNoImage.add(info.name);
                }

            }

        }

        int numberWith = names.size();
        names.addAll(namesNoImage);
        String[] strArray = new String[names.size()];
        names.copyInto(strArray);
        Arrays.sort(strArray, 0, numberWith);
        Arrays.sort(strArray, numberWith, names.size());
        return strArray;
    }

    public int getNumIcons() {
        // Icons are counted by distinct name, so several sizes of one name count once.
        Hashtable hash = new Hashtable();

        Enumeration enumeration = _iconInfoVector.elements();
        while (enumeration.hasMoreElements()) {
            IconInfo info = (IconInfo) enumeration.nextElement();
            hash.put(info.name, info);
        }
        return hash.size();
    }

    public ImageIcon getIconImage(String name, int size) {
        IconInfo info = getIconInfo(name, size);
        if (info == null) {
            return null;
        }

        // The loaded image is cached on the shared IconInfo, so every glyph reuses it. A failed
        // load is not cached and is retried on each call.
        if (info.image == null) {
            Image img = RmaImage.loadURLImage(_mapPanel, info.imagePath);

            if (img == null) {
                return null;
            }

            info.image = new ImageIcon(img);
        }
        return info.image;
    }

    public ImageIcon getSelectedIconImage(String name, int size) {
        IconInfo info = getIconInfo(name, size);
        if (info == null) {
            return null;
        }

        if (info.selectedImage == null) {
            Image img =
                    RmaImage.loadURLImage(_mapPanel, info.selectedImagePath);

            if (img == null) {
                return null;
            }

            info.selectedImage = new ImageIcon(img);
        }
        return info.selectedImage;
    }

    public int[] getIconWidthAndHeight(String name, int size) {
        return getIconWidthAndHeight(name, size, "");
    }

    /** Get the width and height of the given icon at the given icon
     *  size. Size 3 uses the custom sizes of the active layer; otherwise
     *  the icon info sizes are used, or defaults if there is none.
     *  @param name String containing the name of the icon
     *  @param size int containing the icon size
     *  @param activeLayerName String containing the name of the active layer
     *  @return int[] containing the width and height of the icon
     */
    public int[] getIconWidthAndHeight(
            String name,
            int size,
            String activeLayerName) {
        int[] num = new int[2];
        // Size 3 never looks up icon info. Width and height come from the layer's custom settings,
        // and names here compare case-insensitively.
        if (size == 3) // custom sizes for the layer
        {
            if (name.equalsIgnoreCase("ThumbnailPlot")) {
                num[0] = _props.getCustomThumbWidth(activeLayerName);
                num[1] = _props.getCustomThumbHeight(activeLayerName);
            }
            else if (
                    name.equalsIgnoreCase("QualityColorBar")
                            || name.equalsIgnoreCase("ThresholdColorBar")) {
                num[0] = _props.getCustomColorWidth(activeLayerName);
                num[1] = _props.getCustomColorHeight(activeLayerName);
            }
            else {
                num[0] = _props.getCustomGraphicWidth(activeLayerName);
                num[1] = _props.getCustomGraphicHeight(activeLayerName);
            }

            return num;
        }

        IconInfo info = getIconInfo(name, size);

        if (info == null) // no icon info, use default sizes
        {
            if (name.equalsIgnoreCase("ThumbnailPlot")) {
                num[0] = 30;
                num[1] = 30;
            }
            else if (name.equalsIgnoreCase("QualityColorBar")) {
                num[0] = 70;
                num[1] = 8;
            }
            else if (name.equalsIgnoreCase("ThresholdColorBar")) {
                num[0] = 70;
                num[1] = 8;
            }
            else {
                num[0] = 8;
                num[1] = 8;
            }

            return num;
        }

        num[0] = info.width;
        num[1] = info.height;
        return num;
    }

   
    /** Get the LocalRect of the icon for the given TsNode
     *  @param tsNode TsNode containing the corresponding TS node
     *  @param iconSize int containing the icon size
     *  @return LocalRect containing the corresponding rectangle
     */
	public LocalRect getIconRectangle(TsNode tsNode, int iconSize)
	{
		// A rectangle stored on the node takes precedence over any size computed from the icon
		// tables.
		LocalRect rect = tsNode.getRectangle();
		if(rect != null)
		{
			return rect;
		}

		int[] dim;
		String activeLayerName = getActiveLayerName(tsNode);
		if(activeLayerName == null)
		{ 
			activeLayerName = "";
		}
		
		dim = getIconWidthAndHeight(tsNode.getIconTypeName(), iconSize, 
			activeLayerName);

		rect = new LocalRect();
		// The rectangle is centered on the node's position. An odd extent puts the extra pixel
		// right or below: width 21 gives l = -10, r = 11.
		rect.l = -(dim[0] / 2);
		rect.r = dim[0] + rect.l;
		rect.t = -(dim[1] / 2);
		rect.b = dim[1] + rect.t;
		return rect;
	}

	/** Find the icon info for the name and size, falling back to smaller sizes. */
	private IconInfo getIconInfo(String name, int size) {
        IconInfo info;
        for (int ii = 0; ii < _iconInfoVector.size(); ii++) {
            info = (IconInfo) _iconInfoVector.elementAt(ii);
            if (info.name.equals(name) && (info.size == size)) {
                return info;
            }
        }
        if (size > 0) {
            // A size with no entry for the name falls back one size at a time down to 0. For
            // example, a request for size 3 when only size 1 exists checks 3, then 2, then 1. A
            // negative size is scanned once and gives null. Names match case-sensitively here.
            return getIconInfo(name, size - 1);
        }
        return null;
    }

    public int getNameIndex(String name) {
        Hashtable hash = new Hashtable();

        Enumeration enumeration = _iconInfoVector.elements();
        while (enumeration.hasMoreElements()) {
            IconInfo info = (IconInfo) enumeration.nextElement();
            hash.put(info.name, info);
        }
        // The index follows Hashtable key order, not the list or sorted order. A name not present
        // yields the count of distinct names.
        enumeration = hash.keys();

        int ii = 0;
        while (enumeration.hasMoreElements()) {
            if (name.equals(enumeration.nextElement().toString())) {
                break;
            }
            ii++;
        }
        return ii;
    }

    /** Perform the left-mouse-button-double-click ('doubleClick') action
     *  on an object.
     *  @param pt LocalPt at the mouse position
     *  @return False to skip objectSelect()
     */
    public boolean objectDoubleClick(LocalPt pt, int modifiers) {
        TsNode tsNode = findTSNode(pt);
        if(tsNode != null)
		{
			defaultMouseAction(tsNode);
			// Returning false when a node was hit skips the single-click selection that would
			// otherwise follow.
			return false;
		}
		return true;
    }

    /** Perform the default mouse action.
     *  @param tsnode TsNode on which to act
     */
    public void defaultMouseAction(TsNode tsnode) {
        // The action goes to the current mode's plot action and does nothing while the glyph is
        // hidden. The given node is not passed on.
        if (!isShown()) {
            return;
        }

		ClientApp.app();
		HecClientFrame cf=ClientApp.frame();
		ClientMode mode=cf.getCurrentMode();        
		mode.plot_Action();
    }

	/** Perform the right-button-click ('popup menu') action.
	 *  With the shift modifier the node at the point is added to the
	 *  selection. Otherwise, if the node under the mouse is not selected,
	 *  the selection is cleared and only that node is selected.
	 *  @param pt LocalPt at the mouse position
	 *  @return False to skip further processing for this action.
	 */
	public boolean objectPopupMenu(LocalPt pt, int modifiers)
	{
		TsNode tsnode = null;
		// Bit 1 of the modifiers is the shift key. With shift held, selectTSNode toggles, so a
		// node that was already selected is deselected and null is passed on. nodePopupMenu then
		// finds the node at the point again.
		if((modifiers & 1) != 0)
		{
			tsnode = selectTSNode(pt, true, /*editing*/false);
		}
		else
		{
			// Ensure first clicked-on node is selected
			tsnode = findTSNode(pt);
			if(tsnode != null)
			{
				Vector v = getSelectedObjects();
				// Right-clicking a node that is already selected keeps the whole selection, so the
				// menu acts alongside a multi-node selection.
				if(! v.contains(tsnode))
				{
					clearSelection();
					selectTSNode(tsnode, /*dontClear*/false, /*editing*/false);
				}
			}
		}
		return nodePopupMenu(pt, tsnode);
	}


    /** Bring up a popup menu for a TsNode.
     @param pt LocalPt at the mouse position
     @return false if nodePopupMenu was not shown
     */
    public boolean nodePopupMenu(LocalPt pt) {
        return nodePopupMenu(pt, null);
    }

    /** Show the context sensitive popup menu for a node.
     @param pt LocalPt at the mouse position
     @param tsnode TsNode, or null to use the node at the point
     @return false if nodePopupMenu was not shown
     */
    public boolean nodePopupMenu(LocalPt pt, TsNode tsnode) {
        if (!isShown()) {
            return false;
        }
        if (_sysmap == null) {
            return false;
        }
        if (pt == null) {
            return false;
        }

        LocalRect lp;
        Vector nvec = _sysmap.getNodeVector();
        lp = new LocalRect();
        TsNode tsNode = null;
        if (tsnode != null) {
            tsNode = tsnode;
        }
        else {
            tsNode = findTSNode(pt);
        }
        if (tsNode == null) {
            return false;
        }

		ClientApp.app();
		HecClientFrame cf = ClientApp.frame();
		ClientMode mode = cf.getCurrentMode();
		// Menu items are built with this glyph as the listener. actionPerformed reads each item's
		// component name as the node name, so that convention must hold for every item.
		JPopupMenu mm = ModePopupMenuFactory.buildPopupMenu(tsNode.getName(), mode, tsNode, this);
		JMenu plot  = null; 
		JMenu tabulate  = null; 
		JMenu plotLiveData  = null; 
		for (int ii=0; ii < mm.getComponentCount(); ii++) { 
			Object obj = mm.getComponentAtIndex(ii); 
			if (obj instanceof JMenu) { 
				JMenu item = (JMenu)obj; 
				if (item.getText().equals("Plot Parameter")){ 
					plot = item; 
				} else if (item.getText().equals("Tabulate Parameter")) { 
					tabulate = item; 
				} else if (item.getText().equals("Plot Live Data")) { 
					plotLiveData = item; 
				} 
			} 
		} 


        tsNode.getManager().getDSSFileManager();

		mm.show(_mapPanel.viewport(), pt.x, pt.y);
        return true;

    }

   

    /** Process ActionEvents from the popup menu.
     @param event ActionEvent of a menu item
     */
    public void actionPerformed(ActionEvent event) {
        Object object = event.getSource();
        if (_sysmap == null) {
            return;
        }

        if (object instanceof JMenuItem) {
            JMenuItem mitem = (JMenuItem) object;
            
            // Menu actions are chosen by item text. Each item's component name carries the node
            // name the action applies to.
            if (mitem.getText().equals("Properties...")) {
                String regionName = mitem.getName();

                // Find the node associated with the clicked on menu item
                TsNode tsnode = _sysmap.findNode(regionName);
                if (tsnode == null) {
                    return;
                }

				ClientApp.app();
				HecClientFrame cf=ClientApp.frame();
				ClientMode mode=cf.getCurrentMode();
                                
                ClientApp.app();
				TsNodePropertiesJDialog dlg =
                        new TsNodePropertiesJDialog(
                                ClientApp.frame(),
                                _mapPanel,
                                false,
                                tsnode,
                                this,
                                mode);

                dlg.pack();
                dlg.setVisible(true);
            	_mapPanel.paintMap();

            } else if (mitem.getText().equals("Icon Legend")) {
                String regionName = mitem.getName();

                // Find the node associated with the clicked on menu item
                TsNode tsnode = _sysmap.findNode(regionName);
                if (tsnode == null) {
                    return;
                }

                PlotIconBase pib = tsnode.getPlotIcon();
                if (pib == null) // not an icon code type plot
                {
                    return;
                }

                if (pib instanceof QualityColorBarContainer) {
                    ClientApp.app();
                    QualityColorBarLegend qcbl =
                            new QualityColorBarLegend(
                                    ClientApp.frame(),
                                    (QualityColorBarContainer) pib);
                    qcbl.setVisible(true);
                }
                else
                if (pib instanceof ThresholdColorBarContainer) {
                    ClientApp.app();
                    ThresholdColorBarLegend tcbl =
                            new ThresholdColorBarLegend(
                                    ClientApp.frame(),
                                    (ThresholdColorBarContainer) pib,
                                    tsnode.getLocationId().getLocation());
                    tcbl.setVisible(true);
                }
                else
                if (pib instanceof ThumbnailPlot) {
                    ClientApp.app();
                    ThumbnailPlotLegend tnbl =
                            new ThumbnailPlotLegend(
                                    ClientApp.frame(),
                                    (ThumbnailPlot) pib,
                                    tsnode.getLocationId().getLocation());
                    tnbl.setVisible(true);
                }

            }
            else if (mitem.getText().equals("Move")) {

                MapMouseAdapter ita = _mapPanel.getMapMouseAdapter();
                if (ita == null) {
                    return;
                }
                
                if (ita instanceof DmgTSMouseAdapter)
				{
					String nodeName = mitem.getName();
					((DmgTSMouseAdapter)ita).moveMode(nodeName);
                }

                // The map is marked modified even when the adapter is not a DmgTSMouseAdapter and
                // move mode was not entered.
                setModified(true);

            }
            else if (mitem.getText().equals("Delete")) {
                String regionName = mitem.getName();

                Object[] options = { "Yes", "No" };
                ClientApp.app();
                int ret =
                        JOptionPane.showOptionDialog(
                                ClientApp.frame(),
                                "Ok to delete time series location "
                                        + regionName
                                        + "?",
                                "",
                                JOptionPane.DEFAULT_OPTION,
                                JOptionPane.QUESTION_MESSAGE,
                                null,
                                options,
                                options[0]);

                // Only option 0 ("Yes") deletes. Closing the dialog returns -1 and is treated as
                // No.
                if (ret == 0) { // yes
					// Forget the copied node if it is the one being deleted, so a later Paste
					// reports that there is nothing to copy instead of using a stale name.
					if (_copyNode != null && _copyNode.equals(regionName))
					{
						_copyNode = null;
					}
                    // remove from the selection
                    clearSelection(regionName);
                    if (_sysmap != null) {
                        _sysmap.deleteNode(regionName);
                    }
                    _mapPanel.paintMap();
                    ClientApp.app();
                    ClientApp.frame()
                            .printMessage(
                                    "\nTime Series location "
                                            + regionName
                                            + " deleted.");
                    setModified(true);

                }

            }
            else if (mitem.getText().equals("Copy")) {
                _copyNode = mitem.getName();

            }
            else if (mitem.getText().equals("Paste")) {

                if (_copyNode == null) {
					ClientApp.app();
					JOptionPane.showMessageDialog(ClientApp.frame(),
											"No node to copy from",
											" ",
											 JOptionPane.INFORMATION_MESSAGE);
                    return;

                }
                TsNode copyFrom = _sysmap.findNode(_copyNode);

                if (copyFrom == null) {
                    return;
                }
                Vector locationNames = copyFrom.getLocationNames();

                // Create copy of location names - this gets modified when
                // user specifies new location names in table editor
                Vector updatedNames = (Vector) locationNames.clone();

                String copyTo = mitem.getName();

                AbstractTableModel dataModel =
                        new PasteDataTableModel(this, locationNames,
                                                updatedNames);
                JTable pasteTable = new JTable(dataModel);

                // Add the table header since the table is not in a scroll pane
				JPanel panel = new JPanel();
				panel.setLayout(new BorderLayout());
				panel.add(pasteTable.getTableHeader(), BorderLayout.NORTH);
				panel.add(pasteTable, BorderLayout.CENTER);

                String msg =
                        "Copy data names in icon "
                                + _copyNode
                                + " to icon "
                                + copyTo;

                String msg0 =
                        "and change the location name(s) as follows?\n ";

                Object[] msgs = { msg, msg0, panel };

                Object[] options = { "Yes", "No" };
                ClientApp.app();
                int ret =
                        JOptionPane.showOptionDialog(
                                ClientApp.frame(),
                                msgs,
                                "Paste Icon",
                                JOptionPane.DEFAULT_OPTION,
                                JOptionPane.QUESTION_MESSAGE,
                                null,
                                options,
                                options[0]);

                if (ret == 0) // yes
                {

                    // Leave cell editor
                    TableCellEditor editor = pasteTable.getCellEditor();
                    // Stopping the editor commits a cell that is still being edited. Without it,
                    // the last typed name would not reach updatedNames.
                    if (editor != null) {
                        editor.stopCellEditing();
                    }

                    // Find the node associated with the clicked on menu item
                    TsNode copyTo0 = _sysmap.findNode(copyTo);

                    if (copyTo0 == null) {
                        return;
                    }
                    copyTo0.paste(copyFrom, locationNames, updatedNames);

                    _mapPanel.paintMap();

                    setModified(true);

                }

            }

        }

    }

    public boolean isShown() {
        return _tsDas.isShown();
    }

    public void setShown(boolean show) {
        _tsDas.setShown(show);
    }

    /** Clear all elements from the selected list.
     */
    public void clearSelection() {
        _selectionVector.removeAllElements();
        _mapPanel.paintMap();

    }

    /** Remove the element with the given name from the selected list.
     */
    public void clearSelection(String name) {

        boolean found = false;
        for (int i = 0; i < _selectionVector.size(); i++) {
            Selection sel = (Selection) _selectionVector.elementAt(i);
            if (sel == null) {
                continue;
            }

            if (sel.object instanceof NamedType) {
                NamedType ireg = (NamedType) sel.object;
                if (name.equals(ireg.getName())) {
                    // Only the first selection entry with this name is removed, and the map
                    // repaints only if one was found.
                    _selectionVector.removeElement(sel);
                    found = true;
                    break;
                }
            }

        }
        if (found) {
            _mapPanel.paintMap();
        }

    }

    /** Return a Vector of all selected object.
     @return Vector
     */
    public Vector getSelectedObjects() {
        // A new Vector is returned, so changes by the caller do not alter the selection.
        Vector vec = new Vector();
        int size = _selectionVector.size();
        for (int i = 0; i < size; i++) {
            vec.addElement(((Selection) _selectionVector.elementAt(i)).object);
        }
        return vec;
    }

    /** Find TsNode at the given point.
     @param pt LocalPt mouse position
     @return TsNode near the given position
     */
    public TsNode findTSNode(LocalPt pt){
   	 TsNode tsNode = null;
		if(_sysmap == null || pt == null)
        {
            return null;
        }

        LocalRect lp;
		Vector nvec = _sysmap.getNodeVector();
        String activeLayerName;
        lp = new LocalRect();
        // Nodes are searched from last to first because draw() paints them first to last. The node
        // painted on top therefore wins the hit test. Hidden nodes never match.
        for(int i = (nvec.size() - 1); i >= 0; i--)
        {
            TsNode nd = (TsNode)nvec.elementAt(i);
            if(nd == null)
			{
                continue;
			}

            activeLayerName = getActiveLayerName(nd);

			LocalRect rect = getIconRectangle(nd, _props.getIconSize(activeLayerName));
            WorldPt wpt = nd.getLocation();
            LocalPt lpt = _mapPanel.scale().wp2lp(wpt);
            lp.init(lpt.x + rect.l, lpt.y + rect.t, lpt.x + rect.r, lpt.y + 
				rect.b);

            if(lp.contains(pt) && nd.isVisible())
            {
                tsNode = nd;
                break;
            }

        }
        return tsNode;
   }

   /** Select the object at the given point.
     *  @param pt LocalPt at the mouse position
     *  @return the object that was selected
     */
    public NamedType objectSelect(LocalPt pt, int modifiers) {

        boolean add = false;
        if ((modifiers & 1) != 0) {
            add = true;
        }
        TsNode tsnode = selectTSNode(pt, add, /*editing*/false);

        return tsnode;
    }

    /** Select the TsNode at the given point.
     @param pt LocalPt mouse position
     @param add boolean if true, add to selected group else, replace
     @param editing boolean if true, display editing handles
     @return TsNode that was selected, or null if no node was selected
     */
    public TsNode selectTSNode(LocalPt pt, boolean add, boolean editing) {

        // When not adding, the selection is cleared before any check, so a click that hits
        // nothing, or any early return, still empties the selection.
        if (!add) {
            _selectionVector.removeAllElements();
        }

        if (_sysmap == null) {
            return null;
        }
        if (pt == null) {
            return null;
        }

        TsNode regn;
        MapMouseAdapter ita = _mapPanel.getMapMouseAdapter();
        if (ita == null) {
            return null;
        }

        // Point selection works only while the map's mouse adapter is a DmgTSMouseAdapter.
        // Otherwise null is returned, and the selection may already have been cleared.
        if (ita instanceof DmgTSMouseAdapter) {
            regn = findTSNode(pt);
            return selectTSNode(regn, add, editing);
        }
        return null;
    }

    /** Select the given TsNode, or deselect it if it is already selected.
     @param node TsNode
     @param add boolean if true, add to selected group else, replace
     @param editing boolean if true, display editing handles
     @return TsNode that was selected, or null if no node was selected
     */
    TsNode selectTSNode(TsNode node, boolean add, boolean editing) {
        if (node != null) {
            Selection sel = new Selection(node, editing);
            boolean found = false;
            for (int i = 0; i < _selectionVector.size(); i++) {
                Selection sel0 =
                        (Selection) _selectionVector.elementAt(i);
                // Nodes are matched by identity, not by name.
                if (sel.object == sel0.object) {
                    found = true;
                    break;
                }

            }
            if (!found) {
                _selectionVector.addElement(sel);
                // When adding to a group, only this node is drawn straight onto the viewport. A
                // replacing selection repaints the whole map instead, so previously selected nodes
                // are redrawn unselected.
                if (add) {
                    Graphics g = _mapPanel.viewport().getGraphics();
                    boolean isXOR = false;
                    drawSelectedTSNode(g, _mapPanel.scale(), node, isXOR,
                                       editing);
                    g.dispose();
                }
                else {
                    _mapPanel.paintMap();
                }

            }
            else {
                _selectionVector.remove(sel);
                Graphics g = _mapPanel.viewport().getGraphics();
                drawTSNode(g, _mapPanel.scale(), node);
                g.dispose();
                _mapPanel.paintMap();

                // Clicking an already selected node returns null, not the node.
                return null;
            }

            return node;
        }

        // A miss with no add still repaints, so the cleared selection becomes visible.
        if (!add) {
            _mapPanel.paintMap();
        }
        return node;
    }

    /** Select a node using the node's name.
     @param name String node name
     @param add boolean if true, add to selected group else, replace
     @param editing boolean if true, display editing handles
     @return TsNode that was selected, null if none was selected
     */
    public TsNode selectTSNode(String name, boolean add, boolean editing) {
        TsNode node = null;
        if (!add) {
            _selectionVector.removeAllElements();
        }

        if (_sysmap == null) {
            return null;
        }
        if (name == null) {
            return null;
        }
        if (name.length() < 1) {
            return null;
        }

        Vector nvec = _sysmap.getNodeVector();
        // The search runs from the last node, matching the topmost-first order of findTSNode. The
        // name must match exactly.
        for (int i = (nvec.size() - 1); i >= 0; i--) {
            TsNode nd = (TsNode) nvec.elementAt(i);
            if (nd == null) {
                continue;
            }

            if (nd.getName().equals(name)) {
                node = nd;
                break;
            }

        }
        if (node == null) {
            System.out.println("selectTSNode: failed to find TsNode named "
                                       + name);
            return null;
        }

        return selectTSNode(node, add, editing);
    }

    /** Create new time series icon at the given point.
     @param pt LocalPt mouse position
     @return new TsNode that was defined, or null if an error occurred
     */
    public TsNode createTSNode(LocalPt pt) {
        TsNode node = null;
        if (_sysmap == null) {
            return node;
        }

        WorldPt wpt = _mapPanel.scale().lp2wp(pt);
        // The new node joins the current selection without clearing it.
        node = _sysmap.addNode(wpt);
        if (node != null) {
            selectTSNode(node, true, false);
        }

        return node;
    }
	/** Table model used in the context menu when pasting icons.
	 *  Each row holds a (name_from, name_to) pair.
	 */
	public static class PasteDataTableModel extends AbstractTableModel
	{
		Vector _fromLocationNames;
		Vector _toLocationNames;
		public PasteDataTableModel(DmgTSLocationGlyph slot, Vector fromLocationNames, Vector toLocationNames)
		{
			super();
			_fromLocationNames = null;
			_toLocationNames = null;
			_fromLocationNames = fromLocationNames;
			_toLocationNames = toLocationNames;
		}

	public int getColumnCount() {
		return 2;
	}
	public int getRowCount()
	{
		// Rows follow the "to" list. Both lists come from the same clone, so their lengths match.
		return _toLocationNames.size();		
	}
	public Class getColumnClass(int c) {
		return getValueAt(0, c).getClass();
	}
	public Object getValueAt(int r, int c) {
		if (c == 0) {
			return (String)_fromLocationNames.elementAt(r);
		} else {
			return  (String)_toLocationNames.elementAt(r);
		}
	}
	public void setValueAt(Object object, int r, int c) 
	{
		if (c == 1) {			
			// Edits go only into the "to" list, which is the updatedNames vector later passed to
			// paste.
			_toLocationNames.setElementAt(object, r);
		}
	}
	public boolean isCellEditable(int r, int c)
	{
		if (c == 0) { // the "From" column is not editable
			return false;
		} 
		return true;	
	}
	public String getColumnName(int c) {
		if (c == 0) {
			return "From";			
		} else {
			return "To";
		}
	}
}	

    public void setModified(boolean modified) {
        _sysmap.setModified(modified);

    }

    /** Get the first shown layer of the node whose scale range contains the
     current map scale.
     @return "" if the node has no layers, null if no layer is active
     */
    public String getActiveLayerName(TsNode tsNode) {
        // The map scale is truncated before comparison. Both bounds are inclusive, so a layer with
        // min 0 and max 50000 is active at a scale of 24000.9, compared as 24000.
        int mapScale = (int) _mapPanel.viewport().computeMapScale();
        Vector vec = tsNode.getActiveDataNameList();
        if (vec == null) {
            return "";
        }

        if (vec.size() == 0) {
            return "";
        }

        TsDataSetName tdi;
        int totalLayers = 0;
        // The first shown layer in range wins, in data-name order and then layer order. If layers
        // exist but none are shown and in range, the result is null, and drawTSNode then skips the
        // node entirely. With no data names or no layers at all, the result is "".
        for (int i = 0; i < vec.size(); i++) {
            tdi = (TsDataSetName) vec.elementAt(i);
            if ( tdi.layers == null )
                continue;
            for (int j = 0; (tdi.layers != null) && (j < tdi.layers.size());
                 j++) {
                ++totalLayers;

                String layerName = (String) tdi.layers.elementAt(j);
                if (!(getAttributeSet().isAttributeShown(layerName))) {
                    continue;
                }

                int max = _props.getMaximumScale(layerName);
                int min = _props.getMinimumScale(layerName);

                if ((mapScale >= min) && (mapScale <= max)) {
                    return (String) tdi.layers.elementAt(j);
                }
            }

        }

        if (totalLayers == 0) {
            return "";
        }

        return null;
    }

    /** Draw the given TsNode (not selected).
     @param g Graphics
     @param scl MapScale
     @param tsnode TsNode
     */
    public void drawTSNode(Graphics g, MapScale scl, TsNode tsnode) {

        if (tsnode == null) {
            return;
        }
        if (!tsnode.isVisible()) {
            return;
        }
        String activeLayerName = getActiveLayerName(tsnode);
        // A null layer means the node is outside every layer's scale range at this zoom, so it is
        // neither drawn nor labelled.
        if (activeLayerName == null) {
            return;
        }

        // Get the location position in world coordinates 
        WorldPt pt = tsnode.getLocation();
        // Convert to position in local coordinates
        int x = scl.e2x(pt.e);
        int y = scl.n2y(pt.n);

        PlotIconBase pib = tsnode.getPlotIcon();

        // Plot/Icon stuff
        int[] size;
        String name = tsnode.getIconTypeName();
        int iconSize = _props.getIconSize(activeLayerName);
        size = getIconWidthAndHeight(name, iconSize, activeLayerName);

        if (pib == null) // not an icon code type plot
		{
            ImageIcon img = getIconImage(name, _props.getIconSize(activeLayerName));
            if (!_paintOk) // painting was interrupted
            {
                return;
            }
            if (img != null) { 
                // Paint the image such that the icon's center is at the world
                // position
                g.drawImage(img.getImage(), x - size[0] / 2, y - size[1]/2,
                                size[0],
                                size[1],
                                _mapPanel);
            }
            else {
                // Cannot find icon - paint a red circle
                g.setColor(Color.red);
                // If no image is found, an 8-pixel red disc with a blue outline is drawn, centered
                // on the node.
                g.fillOval(x - 4, y - 4, 8, 8);
                g.setColor(Color.blue);
                g.drawOval(x - 4, y - 4, 8, 8);
            }

        }
        else { 
            pib.setSize(new Dimension(size[0], size[1])); 
            // Paint the png plot or color bar such that the png's center is at the world pos
            int pw = size[0];
            int ph = size[1];
            pib.paintIcon(_mapPanel, g, x - pw / 2, y - ph / 2);
        }

        if (!_paintOk) // painting was interrupted
        {
            return;
        }

        if (!_props.drawLabels(activeLayerName)) {
            return;
        }
        float labelLayer = 0;
        if (_props.overlapLabels(activeLayerName)) {
            labelLayer = -1;
        }
        else {
            // A layer with overlapping labels uses label layer -1. Otherwise the label goes just
            // above this glyph's level, which draw() must set before any node is drawn.
            labelLayer = _glyphLevel + .3f;
        }

        LocalRect dim = tsnode.getRectangle();
		int height = 0;
		int width = 0;
		if(dim == null)
        {
            height =  size[1];
            width = size[0];
        }
        else
        {
            height = dim.height();
            width = dim.width();
        }

        _mapPanel.viewport().addMapLabelItem(
                new MapLabelItem(tsnode.getName(),
                                 x,
                                 y,
                                 tsnode.getLabelPosition(),
                                 width,
                                 height,
                                 labelLayer,
                                 _props.getFont(activeLayerName),
                                 _props.getLabelForeground(activeLayerName),
                                 _props.getBackgroundColor(activeLayerName),
                                 false,
                                 g));
    }

    public void drawSelectedTSNode(
            Graphics g,
            MapScale scl,
            TsNode tsnode,
            boolean isXOR,
            boolean editing) {

        if (tsnode == null) {
            return;
        }
        if (!tsnode.isVisible()) {
            return;
        }

        if (isXOR) {
            g.setXORMode(new Color(255, 255, 255));
        }

        // Get the TsNode position in world coordinates 
        WorldPt pt = tsnode.getLocation();
        // Convert to position in local coordinates
        int x = scl.e2x(pt.e);
        int y = scl.n2y(pt.n);

        PlotIconBase pib = tsnode.getPlotIcon();

        // Plot/Icon stuff
        String name = tsnode.getIconTypeName();

        String activeLayerName = getActiveLayerName(tsnode);
        int[] size = getIconWidthAndHeight(name, _props.getIconSize(activeLayerName), activeLayerName);

        if (pib == null) // not an icon code type plot
        {
            ImageIcon img = getSelectedIconImage(name, _props.getIconSize(activeLayerName));
            if (!_paintOk) // painting was interrupted
            {
                return;
            }
            if (img != null) 
            { 
              g.drawImage(img.getImage(), x - size[0] / 2, y - size[1]/2, 
					size[0], size[1], _mapPanel); 
            }
            else {
                // Cannot find icon - paint a red circle
                g.setColor(Color.red);
                g.fillOval(x - 4, y - 4, 8, 8);
                g.setColor(Color.blue);
                g.drawOval(x - 4, y - 4, 8, 8);

            }

        }
        else { 
            pib.setSize(new Dimension(size[0], size[1])); // Paint the png plot or color bar such that the png's center is at the world pos
            int pw = size[0];
            int ph = size[1];

            // The plot icon belongs to the node and is also used by the unselected draw, so the
            // selected flag is set only around this paint and then cleared.
            pib.setSelected(true); // must paint selected color bar if selected
            pib.paintIcon(_mapPanel, g, x - pw / 2, y - ph / 2);
            pib.setSelected(false);
        }

        if (!_paintOk) // painting was interrupted
        {
            return;
        }

        if (editing) {
            // Draw editing handles at the icon corners
            g.setColor(Color.black);
            // The handles are 4-pixel squares just outside the icon corners. For a width of 20 at
            // x, the left handles span x-14 to x-10, touching the icon edge, and the right handles
            // span x+12 to x+16, leaving a 2-pixel gap. Heights work the same way.
            g.fillRect(x - (size[0] / 2 + 4), y - (size[1] / 2 + 4), 4, 4);
            g.fillRect(x - (size[0] / 2 + 4), y + (size[1] / 2 + 2), 4, 4);
            g.fillRect(x + (size[0] / 2 + 2), y - (size[1] / 2 + 4), 4, 4);
            g.fillRect(x + (size[0] / 2 + 2), y + (size[1] / 2 + 2), 4, 4);
        }

        if (!_paintOk) // painting was interrupted
        {
            return;
        }
        // Show descriptive text name next to selected time series icon
        FontMetrics fm = g.getFontMetrics();
        int h = fm.getHeight();
        int dy = h - fm.getAscent();

        float labelLayer;
        if (_props.overlapLabels(activeLayerName)) {
            labelLayer = -3.0f;
        }
        else {
            labelLayer = -3.0f;
        }
        LocalRect dim = tsnode.getRectangle();
		int height = 0;
		int width = 0;
		if(dim == null)
        {
            height =  size[1];
            width = size[0];
        }
        else
        {
            height = dim.height();
            width = dim.width();
        }
        _mapPanel.viewport().addMapLabelItem(
                new MapLabelItem(tsnode.getName(),
                                 x,
                                 y,
                                 tsnode.getLabelPosition(),
                                 width,
                                 height,
                                 labelLayer,
                                 _props.getFont(activeLayerName),
                                 _props.getLabelForeground(activeLayerName),
                                 _props.getBackgroundColor(activeLayerName),
                                 false,
                                 g));

        if (isXOR) {
            g.setPaintMode();
        }

    }

    public void draw(Graphics g, MapScale scl) {

        if (_sysmap == null) {
            return;
        }

        // _glyphLevel must be read before drawing because drawTSNode places non-overlapping labels
        // relative to it.
        _glyphLevel = _mapPanel.getGlyphLevel(this);

        // draw the un-selected ones
        Vector tsVec = _sysmap.getNodeVector();

        for (int i = 0; _paintOk && (i < tsVec.size()); i++) {
            TsNode node = (TsNode) tsVec.elementAt(i);
            if (node != null) {
                drawTSNode(g, scl, node);
            }

        }

        // Draw the selected TS icons and their names
        for (int i = 0; _paintOk && (i < _selectionVector.size()); i++) {
            Selection sel = (Selection) _selectionVector.elementAt(i);
            if (sel.object == null) {
                continue;
            }

            if (sel.object instanceof TsNode) {
                TsNode node = (TsNode) sel.object;
                drawSelectedTSNode(g, scl, node, /*isXOR*/false, sel.editing);
            }

        }

    }
    public void showMapElement(String groupName, String name, boolean show) 
    { 
        if (name == null)
        {
            return;
        }
   		DmgTsLocationAttributeSet das = _tsDas;
        // The element name "shown" (any case) switches the whole glyph on or off. Any other name
        // sets that named attribute, such as a layer.
        if( name.equalsIgnoreCase("shown") )
        {
        	_tsDas.setShown(show);
        }
        else
        {
			_tsDas.setAttribute(name, show);
		}
	} 
    
	DmgTsLocationAttributeSet _tsDas = null;
    int _glyphLevel;
    LocalPt _lpt = new LocalPt();

    public ModelDrawingAttributeSet getAttributeSet() {
        return _tsDas;
    }

    /** Get the tool tip text that pertains to given point (in world units).
     @param wpt WorldPt to test
     @param mevt MouseEvent to test
     @return String containing the tool tip text
     */
    public String getToolTipText(WorldPt wpt, MouseEvent mevt) {
        if (wpt == null) {
            return null;
        }

        // The point is converted into the reused _lpt field. The tool tip is taken from the
        // topmost visible node under it.
        _mapPanel.scale().wp2lp(wpt, _lpt);
        TsNode tsnode = findTSNode(_lpt);
        
		if(tsnode != null)
		{
			return tsnode.getToolTip();
		}
		return null;
    }
    public TSGlobalProperties getProperties() {
        return _props;
    }

    public boolean isWriteLocked() {

		HecClientFrame cf = ClientApp.frame();
		ClientMode mode = cf.getCurrentMode();
		if(mode == null)
        {
            return false;
        }

        if(mode.hasWriteLock(this))
        {
            return true;
        }

        if(mode instanceof WatershedConfigMode)
        {
            WatershedConfigMode wcMode = (WatershedConfigMode)mode;
            // In configuration mode, checking the lock first starts configuration editing. That
            // side effect happens on every call that reaches this branch.
            wcMode.editConfiguration(true);
            return wcMode.hasWriteLock(this);
        }

        return false;
    }
}
