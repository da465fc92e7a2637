/*
 * Models one time-series station on the map: a list of data set names, each carrying layers,
 * per-module icon types and optional threshold colors, plus the location, label position and icon
 * settings. The owning manager must be a TSLocationSet, since visibility, icon choice and pasting
 * cast it to read the current module, the layers and the other nodes. getIconType works out the
 * icon type once per dirty cycle and caches it; getPlotIcon then builds the matching plot icon and
 * feeds it the active data names. Layer edits, pasting and setDirty raise the dirty flag, and the
 * next getIconType clears it and drops a plot icon whose data no longer match. readData and
 * writeData keep "Node key=value" lines ahead of the superclass's own data.
 */
package hec.dssmapgui.model;

import hec.data.LocationID;
import hec.dssmapgui.client.QualityColorBarContainer;
import hec.dssmapgui.client.ThresholdColorBarContainer;
import hec.dssmapgui.client.ThumbnailPlot;
import hec.dssmapgui.client.TsDataSetName;
import hec.gfx2d.PlotIconBase;
import hec.map.LocalRect;
import hec.model.Manager;
import hec.model.Node;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Vector;

import rma.util.RMAIO;

public class TsNode extends Node {
    /**
     * readData keeps these names as written instead of resolving them against the workspace path;
     * they are matched without regard to case.
     */
    private static final String[] SPECIAL_FILE_NAMES = {
            "forecast.dss", "simulation.dss", "simulati.DSS"
    };
    protected LocationID _locationId = null;
    protected String _iconName = "TimeSeries"; // The name of the base icon
    /**
     * Built lazily by getPlotIcon and reset to null by getIconType when its data set names no
     * longer match, or by setDirty when regeneration is requested.
     */
    protected PlotIconBase _plotIcon = null;
    protected String _propertiesPath = null;
    protected String _iconCurveColors = null;
    /**
     * Starts true so the first getIconType call computes the type rather than returning the
     * initial -2.
     */
    protected boolean _dirty = true;
    /**
     * Order matters: getIconType takes its type from the first qualifying entry, and DataLayer,
     * DataModule and ThresholdColors lines in a file attach to the entry read just before them.
     */
    protected Vector _dataNameList = new Vector();  // Contains TsDataSetName objects
    /**
     * Cached result of getIconType, valid only while _dirty is false; values of 2 and up index
     * IconTypes and select a plot icon class.
     */
    protected int _iconType = -2;      // -2=unknown -1=no icon 0=base
    protected int _labelPosition = 0;
    /**
     * readData stores a module's icon as its index here, writeData writes it back by name, and
     * getPlotIcon maps indexes 2, 3 and 4 to the three plot icon classes, so the order carries
     * meaning.
     */
    public static String[] IconTypes = {
            "Graphic Symbol", "Dot",                       // Not icon types
            "ThumbnailPlot", "QualityColorBar", "ThresholdColorBar"}; // icon types

    public TsNode(Manager sys, int numInputs) {
        super(sys, numInputs);
    }

    /**
     * Gets the Location ID.
     *
     * @return The Location ID.
     */
    public LocationID getLocationId() {
        return _locationId;
    }

    /**
     * Sets the Location ID.
     *
     * @param locId The new Location ID.
     */
    public void setLocationId(LocationID locId) {
        _locationId = locId;
    }

    /**
     * Gets the icon name
     *
     * @return The icon's name
     */
    public String getIconName() {
        return _iconName;
    }

    /**
     * Gets the DataSetName list.
     *
     * @return The DataSetName list.
     */
    public Vector getDataNameList() {
        return _dataNameList;
    }

    /**
     * Sets the DataSetName list.
     *
     * @param nameList The new DataSetName list.
     */
    public void setDataNameList(Vector nameList) {
        _dataNameList = nameList;
    }

    /**
     * Gets the colors for all the data.
     *
     * @return The colors for all the data.
     */
    public String getIconCurveColors() {
        return _iconCurveColors;
    }

    /**
     * Gets the plot properties path.
     *
     * @return The plot properties path.
     */
    public String getPlotPropertiesPath() {
        return _propertiesPath;
    }

    /**
     * Sets the plot properties path.
     *
     * @param path The new plot properties path.
     */
    public void setPlotPropertiesPath(String path) {
        _propertiesPath = path;
    }

    public Manager getManager() {
        return _manager;
    }

    /**
     * Returns the object in the field parameter.
     *
     * @return the object in the field parameter.
     */
    public Object getFieldObject(Field fld) {

        try {
            // Reflective read of a field of this node; if access is refused, the superclass is
            // asked instead.
            Object obj = fld.get(this);
            return obj;
        } catch (IllegalAccessException iae) {
            return super.getFieldObject(fld);
        }
    }

    /**
     * sets the object in the field parameter.
     *
     * @return true if the field was set here, otherwise the result of the superclass.
     */
    public boolean setFieldObject(Field fld, Object fobj) {

        try {
            // IllegalArgumentException arises when the field is not declared on this object or the
            // value has the wrong type; both failures fall back to the superclass.
            fld.set(this, fobj);
            return true;
        } catch (IllegalAccessException iae) {
            return super.setFieldObject(fld, fobj);
        } catch (IllegalArgumentException iax) {
            return super.setFieldObject(fld, fobj);
        }
    }

    public boolean isVisible() {
        // This call may recompute the icon type and clear the dirty flag as a side effect.
        int iconType = getIconType();
        if (iconType >= 0) return true; // Always show nodes that have an icon

        String moduleName = ((TSLocationSet) _manager).getCurrentModuleName();
        // The check ignores case and matches a substring, so a module named "Model Setup" shows
        // every station.
        if (moduleName.toLowerCase().indexOf("setup") > -1) return true;  // Model setup shows all stations
        if (moduleName.length() == 0) return true;  // No module selected

        return false;  // No icon for the current module
    }

    public String getToolTip() {
        // _plotIcon is only filled by getPlotIcon, so until an icon has been built the tooltip is
        // just the node name.
        if (_plotIcon == null) {
            return getName();  // Base icon or unknown icon
        }

        // A plot icon
        Vector dataNames = getActiveDataNameList();
        if (dataNames == null || dataNames.size() == 0) {
            return getName();  // Unknown icon
        }

        // Builds an HTML tooltip with one active data set name per line; with names A and B the
        // result is "<html>A<BR>B</html>", the break going only between entries.
        StringBuffer tip = new StringBuffer();
        tip.append("<html>");
        for (int i = 0; i < dataNames.size(); i++) {
            TsDataSetName dataSetName = (TsDataSetName) dataNames.elementAt(i);
            tip.append(dataSetName.name());
            if (i + 1 < dataNames.size()) {
                tip.append("<BR>");
            }
        }
        tip.append("</html>");
        return tip.toString();
    }

    public void addActiveLayer(String layerName) {
        for (int i = 0; i < _dataNameList.size(); i++) {
            TsDataSetName dataSetName = (TsDataSetName) _dataNameList.elementAt(i);
            // The layer is added to every data set of the node, not only to those already active.
            dataSetName.addLayer(layerName);
        }
        // Forces the next getIconType call to re-evaluate which data sets are active.
        _dirty = true;
    }

    public void removeLayer(String layerName) {
        for (int i = 0; i < _dataNameList.size(); i++) {
            TsDataSetName dataSetName = (TsDataSetName) _dataNameList.elementAt(i);
            dataSetName.layers.remove(layerName);
        }
        _dirty = true;
    }

    public boolean readData(BufferedReader input) {
        try {
            String line;
            // The superclass re-reads these same lines after reset(), so everything read here must
            // fit within the mark limit of 1 << 20 characters; past that, reset() may throw, and
            // the method then returns false.
            input.mark(1 << 20);
            // Holds the most recent DataSet entry; layer, module and threshold lines seen before
            // any DataSet line are ignored.
            TsDataSetName dataSetName = null;

            line = input.readLine();
            String wkspPath = _manager.getWorkspacePath();
            // Blank lines are skipped; the first non-blank line without "Node" in it, or a "Node
            // End" line, ends this pass, and unrecognised Node keys are ignored.
            while (line != null) {
                if (line.length() == 0) {
                    line = input.readLine();
                    continue;
                }
                if (line.indexOf("Node") < 0) {
                    break;
                }

                String type = RMAIO.getType(line, "=");
                String param = RMAIO.getParam(line, "=").trim();
                // Both spellings of the key are accepted; writeData produces the "LocationID"
                // form.
                if (type.compareTo("Node LocationId") == 0 || type.compareTo("Node LocationID") == 0) {
                    setLocationId(new LocationID(param));
                } else if (type.compareTo("Node DataSet") == 0) {
                    dataSetName = new TsDataSetName(param);
                    if (dataSetName.fromOracle() == false) {
                        String fileName = dataSetName.filename();
                        if (!isSpecialFileName(fileName)) {
                            // A relative file name becomes absolute against the workspace path,
                            // the counterpart of the relative path writeData stores.
                            fileName = RMAIO.makeAbsolutePath(wkspPath, fileName);
                            dataSetName.setFilename(fileName);
                        }
                    }
                    _dataNameList.addElement(dataSetName);
                } else if (type.compareTo("Node LabelPosition") == 0) {
                    setLabelPosition(RMAIO.parseInt(param, 0));
                } else if (type.compareTo("Node DataLayer") == 0) {
                    if (dataSetName != null) {
                        dataSetName.addLayer(param);
                    }
                } else if (type.compareTo("Node DataModule") == 0) {
                    if (dataSetName != null) {
                        // The parameter has the form "module,icon"; for "Forecast,ThumbnailPlot"
                        // the loop finds index 2 and records module Forecast with type 2, while an
                        // icon name not in IconTypes adds nothing.
                        String module = RMAIO.getType(param, ",");
                        String icon = RMAIO.getParam(param, ",");
                        for (int i = 0; i < IconTypes.length; i++) {
                            if (icon.equalsIgnoreCase(IconTypes[i]) == true) {
                                dataSetName.addModule(module, new Integer(i)); // Index number
                                break;
                            }
                        }
                    }
                } else if (type.compareTo("Node ThresholdColors") == 0) {
                    if (dataSetName != null) {
                        dataSetName.setThresholdColors(param);
                    }
                } else if (type.compareTo("Node IconName") == 0) {
                    setIconName(param);
                } else if (type.compareTo("Node IconCurveColors") == 0) {
                    setIconCurveColors(param);
                } else if (type.compareTo("Node PlotPropertiesPath") == 0) {
                    // Assigned directly, unlike the other keys that go through setters.
                    _propertiesPath = param;
                } else if (type.compareTo("Node End") == 0) {
                    break;
                }

                line = input.readLine();
            }
            // Rewinds to the mark so the superclass reads from the same starting line.
            input.reset();
            super.readData(input);

            // A few important defaults
            if (_locationId == null) {
                _locationId = new LocationID(getName());
            }
            if (_iconName == null) {
                _iconName = "ModelA";
            }

            return true;
        } catch (IOException ioe) {
            // Any read failure, including a failed reset past the mark limit, is reported as false
            // rather than thrown.
            return false;
        }
    }

    public boolean writeData(BufferedWriter out) {
        try {
            // A null location ID throws here, and the catch below turns that into a false return.
            out.write("Node LocationID=" + getLocationId().toString());
            out.newLine();
            out.write("Node IconName=" + getIconName());
            out.newLine();
            out.write("Node LabelPosition=" + getLabelPosition());
            out.newLine();

            String wkspPath = _manager.getWorkspacePath();
            for (int i = 0; i < _dataNameList.size(); i++) {
                TsDataSetName dataSetName = (TsDataSetName) _dataNameList.elementAt(i);
                // Entries that were never set are skipped entirely, together with their layers and
                // modules.
                if (dataSetName.hasBeenSet()) {
                    if (dataSetName.fromOracle()) {
                        out.write("Node DataSet=" + dataSetName.oracleName());
                    } else if (dataSetName.isFilenameGiven()) {
                        String filename = dataSetName.filename();
                        // The file is stored relative to the workspace, as
                        // "relativeFile:pathname", so readData can make it absolute again.
                        filename = RMAIO.getRelativePath(wkspPath, filename);
                        out.write("Node DataSet=" + filename + ":" + dataSetName.pathname());
                    } else {
                        out.write("Node DataSet=" + dataSetName.combinedPathAndFilename());
                    }
                    out.newLine();
                    // Threshold colors, layers and modules are written after their DataSet line
                    // because readData attaches them to the most recently read data set.
                    if (dataSetName.thresholdColors != null && dataSetName.thresholdColors.length() > 0) {
                        out.write("Node ThresholdColors=" + dataSetName.thresholdColors);
                        out.newLine();
                    }
                    for (int j = 0; j < dataSetName.layers.size(); j++) {
                        String layer = (String) dataSetName.layers.elementAt(j);
                        out.write("Node DataLayer=" + layer);
                        out.newLine();
                    }
                    for (int j = 0; j < dataSetName.modules.size(); j++) {
                        String module = (String) dataSetName.modules.elementAt(j);
                        // modules and iconTypes are parallel vectors; the stored index is written
                        // out by name from IconTypes.
                        Integer type = (Integer) dataSetName.iconTypes.elementAt(j);
                        out.write("Node DataModule=" + module + "," + IconTypes[type.intValue()]);
                        out.newLine();
                    }
                }
            }

            if (_iconCurveColors != null) {
                out.write("Node IconCurveColors=" + _iconCurveColors);
                out.newLine();
            }
            if (_propertiesPath != null) {
                out.write("Node PlotPropertiesPath=" + _propertiesPath);
                out.newLine();
            }

            // The superclass output follows the node lines, and its result becomes this method's
            // result.
            return super.writeData(out);
        } catch (Exception e) {
            System.out.println("Error writing node data");
            return false;
        }
    }

    // Sets dirty and optionally resets the icon
    public void setDirty(boolean dirty, boolean regenerateIcon) {
        _dirty = dirty;
        // The plot icon is only discarded when the node is being marked dirty, so getPlotIcon
        // builds a fresh one next time.
        if (_dirty && regenerateIcon) _plotIcon = null;
    }

    public boolean isDirty() {
        // Calling getIconType below recomputes and clears _dirty, so a second call to isDirty
        // returns false until the node changes again.
        if (_dirty == false) return false;

        // Since the node has changed, check whether the icon types are the same.
        // If so, then the icon is not dirty.
        int oldType = _iconType;
        int newType = getIconType();
        if (oldType != newType) {
            return true;
        }

        // An unchanged type below 2 needs no plot icon, so nothing has to be redrawn.
        if (oldType < 2) {  // Base icon or no icon
            return false;
        } else if (_plotIcon != null) { // A PlotIconBase
            return false;
        } else {
            return true;
        }
    }

    // Removes all data set names that are not from Oracle
    public void clearPathnameList() {
        // Iterates from the end so removals do not shift elements that are still to be visited;
        // _dirty is left unchanged.
        for (int i = _dataNameList.size() - 1; i >= 0; i--) {
            TsDataSetName dsn = (TsDataSetName) _dataNameList.elementAt(i);
            if (dsn.fromOracle() == false) {
                _dataNameList.removeElementAt(i);
            }
        }
    }

    public void setIconName(String name) {
        _iconName = name;
    }

    public void setIconCurveColors(String curveColors) {
        _iconCurveColors = curveColors;
        // The instanceof test also excludes null; only an existing thumbnail plot gets the colors
        // now, and later icons receive them when getPlotIcon builds them.
        if (_plotIcon != null && _plotIcon instanceof ThumbnailPlot) {
            _plotIcon.setColorSettings(_iconCurveColors);
        }
    }

    // Returns an integer constant of the required icon type
    //     -2 = unknown
    //      0 = use base icon
    //      1 = dot
    //      Values greater than 1 are plot icon types (index into IconTypes)
    public int getIconType() {
        // Recomputes only while dirty; otherwise the cached _iconType is returned without
        // consulting the manager.
        if (_dirty == true) {
            int oldType = _iconType;
            _iconType = -2; // Unknown type

            boolean sameIcons = false;
            if (_dataNameList.size() > 0) {
                Vector allLayers = ((TSLocationSet) _manager).getAllLayers();
                String moduleName = ((TSLocationSet) _manager).getCurrentModuleName();
                Vector activeLayers = ((TSLocationSet) _manager).getActiveLayers();
                // With no layers defined anywhere, the first data set having a type of 0 or more
                // for the current module decides, and layer activity is not checked.
                if (allLayers.size() == 0) {
                    // There are no layers, so just check if the node supports the module
                    for (int i = 0; i < _dataNameList.size(); i++) {
                        TsDataSetName dsn = (TsDataSetName) _dataNameList.elementAt(i);
                        int type = dsn.getIconType(moduleName);
                        if (type >= 0) {
                            _iconType = type; // Always use
                            break;
                        }
                    }
                } else {
                    // Check for any layers
                    // Find the icon type of the first data object that is active
                    for (int i = 0; i < _dataNameList.size(); i++) {
                        TsDataSetName dsn = (TsDataSetName) _dataNameList.elementAt(i);
                        if (dsn.isActive(activeLayers) == true) {
                            int type = dsn.getIconType(moduleName);
                            if (type >= 0) {
                                _iconType = type;
                                break;
                            }
                        }
                    }
                }

                // When the type is unchanged and an icon exists, the names that would feed the
                // icon are rebuilt and compared with its current names; icon names [A, B] against
                // active [A, B] keep the icon, while [A] alone discards it.
                if (oldType == _iconType && _plotIcon != null) {
                    // An icon is defined, so check if it is the same
                    Vector names = new Vector();
                    for (int i = 0; i < _dataNameList.size(); i++) {
                        TsDataSetName dsn = (TsDataSetName) _dataNameList.elementAt(i);
                        if (dsn.isActive(activeLayers) || allLayers.size() == 0) {
                            int type = dsn.getIconType(moduleName);
                            if (type == _iconType) {
                                if (dsn.fromOracle()) {
                                    names.addElement(dsn.oracleName());
                                } else {
                                    names.addElement(dsn.combinedPathAndFilename());
                                }
                            }
                        }
                    }

                    Vector plotIconNames = _plotIcon.getDataSetNames();
                    if (names.size() == plotIconNames.size() && names.containsAll(plotIconNames)) {
                        sameIcons = true;
                    }
                }
            } else {
                // A node with no data sets always uses the base icon.
                _iconType = 0; // Base icon, node has no data
            }

            // Clearing the icon here is what lets getPlotIcon and isDirty see that a rebuild is
            // needed.
            if (sameIcons == false) _plotIcon = null;  // Old plot icon no longer valid
            _dirty = false;
        }
        return _iconType;
    }

    public PlotIconBase getPlotIcon() {
        int iconType = getIconType();
        // Types below 2, such as base icon, dot or unknown, have no plot icon.
        if (iconType < 2) {
            return null;
        }

        if (_plotIcon == null) {
            // Generate a new one
            if (iconType == 2) {
                _plotIcon = new ThumbnailPlot();
            } else if (iconType == 3) {
                _plotIcon = new QualityColorBarContainer();
            } else if (iconType == 4) {
                _plotIcon = new ThresholdColorBarContainer();
            }
        } else {
            return _plotIcon; // Icon has already been set
        }

        // Set the datasets the icon is associated with
        Vector activeNameList = getActiveDataNameList();
        Vector thresholdColors = new Vector();
        Vector names = new Vector();
        for (int i = 0; i < activeNameList.size(); i++) {
            TsDataSetName dsn = (TsDataSetName) activeNameList.elementAt(i);
            if (dsn.fromOracle()) {
                names.addElement(dsn.oracleName());
            } else {
                names.addElement(dsn.combinedPathAndFilename());
            }
            if (_plotIcon instanceof ThresholdColorBarContainer) {
                // Threshold colors are gathered in the same order as the names, one per data set,
                // even when a data set has none.
                thresholdColors.add(dsn.thresholdColors);
            }
        }
        _plotIcon.setDataSetNames(names);

        // Set the color thresholds and the icon curve colors
        if (_plotIcon instanceof ThresholdColorBarContainer) {
            ((ThresholdColorBarContainer) _plotIcon).setColorSettings(thresholdColors);
        } else if (_plotIcon instanceof ThumbnailPlot) {
            if (_iconCurveColors != null) {
                ((ThumbnailPlot) _plotIcon).setColorSettings(_iconCurveColors);
            }
        }

        return _plotIcon;
    }

    // Just get the data names that are currently active, based on the active layer
    // set and the current module
    public Vector getActiveDataNameList() {
        Vector nameList = new Vector();
        int iconType = getIconType();
        // An unknown or missing type yields an empty list, never null.
        if (iconType < 0) return nameList;  // No icon to display

        // Create a list of all the plottable data names
        Vector activeLayers = ((TSLocationSet) _manager).getActiveLayers();
        Vector allLayers = ((TSLocationSet) _manager).getAllLayers();
        String moduleName = ((TSLocationSet) _manager).getCurrentModuleName();
        for (int i = 0; i < _dataNameList.size(); i++) {
            TsDataSetName dsn = (TsDataSetName) _dataNameList.elementAt(i);
            // When no layers exist at all, every data set counts as active, matching the rule in
            // getIconType.
            if (dsn.isActive(activeLayers) == true || allLayers.size() == 0) {
                int type = dsn.getIconType(moduleName);
                if (iconType == type) {
                    nameList.addElement(dsn);
                }
            }
        }
        return nameList;
    }

    public Vector getAllValidDataNameList() {
        Vector nameList = new Vector();
        String moduleName = ((TSLocationSet) _manager).getCurrentModuleName();
        for (int i = 0; i < _dataNameList.size(); i++) {
            TsDataSetName dsn = (TsDataSetName) _dataNameList.elementAt(i);
            // Unlike getActiveDataNameList, layers are ignored; any data set with a type for the
            // current module qualifies.
            int type = dsn.getIconType(moduleName);
            if (type >= 0) {
                nameList.addElement(dsn);
            }
        }
        return nameList;
    }

    // Returns "Dot", the base icon name, or the name of the plot icon type
    public String getIconTypeName() {
        int type = getIconType();
        // Base, unknown and no-icon types all fall back to the configured icon name; for type 3
        // the result is "QualityColorBar".
        if (type < 2) {
            if (type == 1) {
                return "Dot";
            } else {
                return _iconName;
            }
        } else {
            return IconTypes[type];
        }
    }

    public LocalRect getRectangle() {
        // Only a plot icon supplies a rectangle; until getPlotIcon has built one this returns
        // null.
        if (_plotIcon != null) {
            return _plotIcon.getRectangle();
        }
        return null;
    }

    public void setLabelPosition(int p) {
        _labelPosition = p;
    }

    public int getLabelPosition() {
        return _labelPosition;
    }

    // This returns a list of all the unique location names
    public Vector getLocationNames() {
        Vector names = new Vector();
        // Oracle-sourced locations are gathered in a first pass and file-based ones in a second,
        // so Oracle names come first; empty names are skipped and duplicates compared ignoring
        // case, so oracle "ABC", file "abc" and file "XYZ" give [ABC, XYZ].
        for (int i = 0; i < _dataNameList.size(); i++) {
            TsDataSetName dataSetName = (TsDataSetName) _dataNameList.elementAt(i);
            String loc = dataSetName.getLocationName();
            if ((dataSetName.fromOracle())
                    && (loc.length() > 0)) {
                boolean found = false;
                for (int j = 0; j < names.size(); j++) {
                    String name = (String) names.elementAt(j);
                    if (loc.equalsIgnoreCase(name)) {
                        found = true;
                        break;
                    }
                }
                if (found == false) {
                    names.addElement(loc);
                }
            }

        }
        for (int i = 0; i < _dataNameList.size(); i++) {
            TsDataSetName dataSetName = (TsDataSetName) _dataNameList.elementAt(i);
            String loc = dataSetName.getLocationName();
            if ((dataSetName.fromOracle() == false)
                    && (loc.length() > 0)) {
                boolean found = false;
                for (int j = 0; j < names.size(); j++) {
                    String name = (String) names.elementAt(j);
                    if (loc.equalsIgnoreCase(name)) {
                        found = true;
                        break;
                    }
                }
                if (found == false) {
                    names.addElement(loc);
                }
            }
        }

        return names;
    }

    public void paste(TsNode fromNode, Vector fromLocationNames, Vector toLocationNames) {
        Vector fromDataSet = fromNode.getDataNameList();
        for (int i = 0; i < fromDataSet.size(); i++) {
            // Each source entry is cloned before its location is changed, so the source node's
            // data sets are not touched by the renaming.
            TsDataSetName dataSetName = (TsDataSetName) ((TsDataSetName) fromDataSet.elementAt(i)).clone();

            String location = dataSetName.getLocationName();
            // fromLocationNames and toLocationNames are parallel: a location equal, ignoring case,
            // to fromLocationNames[j] becomes toLocationNames[j], and the first match wins.
            for (int j = 0; j < fromLocationNames.size(); j++) {
                String fromName = (String) fromLocationNames.elementAt(j);
                if (location.equalsIgnoreCase(fromName)) {
                    dataSetName.setLocationName((String) toLocationNames.elementAt(j));
                    break;
                }
            }

            _dataNameList.addElement(dataSetName);
        }
        _iconCurveColors = fromNode.getIconCurveColors();
        // Copying the source's type may make the source recompute its own; this node is marked
        // dirty below and recomputes anyway.
        _iconType = fromNode.getIconType();
        _labelPosition = fromNode.getLabelPosition();
        _propertiesPath = fromNode.getPlotPropertiesPath();
        // Requires a location ID; a location starting with "Location " is replaced by the first
        // target name, but only if no node in the manager, this one included, already has that
        // name ignoring case.
        if (_locationId.getLocation().startsWith("Location ") &&
                toLocationNames.size() > 0) {
            getName();
            String newName = (String) toLocationNames.elementAt(0);
            boolean nameIsUnique = true;
            Vector allNodes = ((TSLocationSet) getManager()).getNodeVector();
            for (int i = 0; i < allNodes.size(); i++) {
                TsNode node = (TsNode) allNodes.elementAt(i);
                if (node != null) {
                    if (newName.equalsIgnoreCase(node.getName())) {
                        nameIsUnique = false;
                        break;
                    }
                }
            }
            if (nameIsUnique) {
                setName(newName);
            }

            // The source's icon name is taken only while this node still has the default
            // "TimeSeries" name.
            if (_iconName.equals("TimeSeries")) {
                // In this case, get icon name from the fromNode
                _iconName = fromNode.getIconName();
            }
        }
        // Ensures the next getIconType rebuilds the icon type and plot icon from the pasted data.
        _dirty = true;
    }

    private boolean isSpecialFileName(String fileName) {
        // A null file name is never special, so readData resolves everything else against the
        // workspace.
        if (fileName == null) {
            return false;
        }
        for (int i = 0; i < SPECIAL_FILE_NAMES.length; i++) {
            if (fileName.equalsIgnoreCase(SPECIAL_FILE_NAMES[i])) {
                return true;
            }
        }
        return false;
    }
}
