package hec.map.aishape;

import hec.map.MapPanel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import rma.awt.AbstractRmaTableModel;
import rma.awt.RmaJTable;

/**
 * Abstract class for table containing shapeimport names
 */
public abstract class ShapeImportTableModel extends AbstractRmaTableModel {

    //COLUMN CONSTANTS
    /**
     * name column
     */
    public final static int NAME_COLUMN = 0;

    /**
     * import column
     */
    public final static int IMPORT_COLUMN = 1;
    private boolean _replaceExisting = false;

    //PRIVATE VARS
    private RmaJTable _table; //the table backed by this model
    private List _shapeHighlights = new ArrayList(); //list of shape highlights
    protected String _nameField;  //name of the shapes Column
    protected int _nameFieldIndex = -1; //shape column index for shapes names
    protected AiShapeGlyph _shapeGlyph; //the shapeglyph
    HashMap _shapeImportHash = new HashMap();
    Vector _shapeImportNames = new Vector();
    private boolean _editingAllowed = true;

    /**
     * class to back the table. Sets itself as the model of the table passed as param.
     */
    public ShapeImportTableModel(RmaJTable table) {
        _table = table;
        _table.setModel(this);
        _table.setPopupMenuEnabled(false);
        // Column 1 is IMPORT_COLUMN.
        _table.setCheckBoxCellEditor(1);
    }

    /**
     * returns true if it's the import column
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // The name column is never editable. The import box is editable only while editing is
        // enabled and the row's import has no errors.
        if (columnIndex == IMPORT_COLUMN) {
            if (!_editingAllowed)
                return false;

            String shapeName = (String) _shapeImportNames.get(rowIndex);
            ShapeImport shapeImport = getShapeImport(shapeName);
            if (shapeImport.hasErrors()) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Enables or disables editing of a column.  By default all editable columns are editable.
     * @param tf
     * @param idx
     */
    public void setColEnabled(boolean tf, int idx) {
        // Only the import column has an on/off switch; any other index is ignored.
        if (idx == IMPORT_COLUMN) {
            _editingAllowed = tf;
        }
    }

    public String getToolTip(int col, int row) {
        // Rows out of range, and rows without errors, get no tooltip.
        if (row >= 0 && row < _shapeImportNames.size()) {
            String name = (String) _shapeImportNames.get(row);
            ShapeImport shapeImport = (ShapeImport) _shapeImportHash.get(name);
            if (shapeImport.hasErrors()) {
                return shapeImport.getErrorString();
            }
        } else {
            return null;
        }
        return null;
    }

    public List getShapeImportNames() {
        // Read-only view over the live list; it reflects later rebuilds.
        return Collections.unmodifiableList(_shapeImportNames);
    }

    public ShapeImport getShapeImport(String shapeName) {
        return (ShapeImport) _shapeImportHash.get(shapeName);
    }

    //SET NAME INDEX

    /**
     * sets the index to the name field
     */
    public void setNameFieldIndex(int idx) {
        // Changing the index rebuilds every row and clears highlights and the table selection.
        _nameFieldIndex = idx;
        fillModel();
    }

    /**
     * returns the index to the name field
     */
    public int getNameFieldIndex() {
        return _nameFieldIndex;
    }

    //REPLACE EXISTING
    public boolean getReplaceExisting() {
        return _replaceExisting;
    }

    public void setReplaceExisting(boolean tf) {
        // An unchanged setting returns early, so existence checks and the table refresh are not
        // repeated.
        if (_replaceExisting == tf)
            return;
        _replaceExisting = tf;
        // When replacing, the exists error is dropped from every import. Otherwise each import is
        // checked again.
        if (getReplaceExisting()) {
            Iterator i = _shapeImportHash.values().iterator();
            while (i.hasNext()) {
                ShapeImport shapeImport = (ShapeImport) i.next();
                shapeImport.removeExistsError();
            }
        } else {
            Iterator i = _shapeImportHash.values().iterator();
            while (i.hasNext()) {
                ShapeImport shapeImport = (ShapeImport) i.next();
                if (shapeImport == null)
                    continue;
                checkExistance(shapeImport);
            }
        }
        fireTableDataChanged();
    }

    //RETURNS VALUE AT CELL
    public Object getValueAt(int rowIndex, int columnIndex) {

        if (columnIndex == NAME_COLUMN) {
            return _shapeImportNames.get(rowIndex);
        } else if (columnIndex == IMPORT_COLUMN) {
            String shapeName = (String) _shapeImportNames.get(rowIndex);
            ShapeImport shapeImport = (ShapeImport) _shapeImportHash.get(shapeName);
            // getImportShapes is false whenever errors exist, so those rows show unchecked
            // whatever their stored flag.
            return new Boolean(shapeImport.getImportShapes());
        }
        return null;
    }

    /**
     * Sets the value at the current cell
     */
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        if (aValue == null) {
            return;
        }

        String shapeName = (String) _shapeImportNames.get(rowIndex);
        ShapeImport shapeImport = (ShapeImport) _shapeImportHash.get(shapeName);

        if (columnIndex == IMPORT_COLUMN) {
            Boolean bool;
            if (aValue instanceof Boolean) {
                bool = (Boolean) aValue;
            } else {
                // A non-Boolean value is parsed as text: "true" in any case gives true, anything
                // else false.
                bool = new Boolean(aValue.toString());
            }
            shapeImport.setImportShapes(bool.booleanValue());
        }
    }

    /**
     * returns the row count.
     */
    public int getRowCount() {
        return _shapeImportNames.size();
    }

    /**
     * clears the highlighted shapes
     */
    public void clearHighlights(boolean clearTableSelection) {
        // With nothing highlighted, the table selection is left untouched even when clearing it
        // was asked for.
        if (_shapeHighlights.size() < 1) {
            return;
        }
        if (clearTableSelection) {
            _table.clearSelection();
        }

        for (int ii = 0; ii < _shapeHighlights.size(); ii++) {
            ShapeHighlight shapeHighlight = (ShapeHighlight) _shapeHighlights.get(ii);
            shapeHighlight.clearHighlight();
        }
        _shapeHighlights.clear();
    }

    /**
     * adds a shape highlight
     */
    public void addShapeHighlight(ShapeHighlight sh) {
        _shapeHighlights.add(sh);
    }

    /**
     * Re-applies the check box cell editor after the table structure changes.
     */
    public void fireTableStructureChanged() {
        super.fireTableStructureChanged();
        // Follows the super call, which rebuilds the table's columns and with them their cell
        // editors.
        _table.setCheckBoxCellEditor(IMPORT_COLUMN);
    }

    //METHODS THAT USE THE MODEL TO GENERATE THE TABLE 

    /**
     *  Returns the column name.
     */
    public String getColumnName(int columnIndex) {
        // With no glyph there are no columns, matching getColumnCount.
        if (_shapeGlyph == null) {
            return null;
        }
        switch (columnIndex) {
            case NAME_COLUMN:
                return _nameField;
            case IMPORT_COLUMN:
                return "Import";
            default:
                return null;
        }
    }

    /**
     * sets the shapeglyph
     */
    public void setShapeGlyph(AiShapeGlyph glyph) {
        _shapeGlyph = glyph;
    }

    /**
     * returns the column count. 0 columns if shapeglyph is null, otherwise 2
     */
    public int getColumnCount() {
        if (_shapeGlyph == null)
            return 0;
        else
            return 2;
    }

    /**
     * returns the column class
     */
    public Class getColumnClass(int columnIndex) {
        if (columnIndex == IMPORT_COLUMN) {
            // Looked up once and cached in static fields shared by all instances.
            return booleanClass == null
                    ? (booleanClass = classForName("java.lang.Boolean"))
                    : booleanClass;
        } else {
            return objectClass == null
                    ? (objectClass = classForName("java.lang.Object"))
                    : objectClass;
        }
    }

    /**
     * must be implemented by a sub class.
     */
    public abstract void importShapes();

    /**
     * clear the model.
     */
    private void clear() {
        _shapeImportNames.clear();
        _shapeImportHash.clear();
        clearHighlights(true);
    }

    /**
     * checks or unchecks all rows
     */
    public void setImportAll(boolean tf) {
        // Flags are set even on imports with errors; getImportShapes still reports false for
        // those.
        Iterator i = _shapeImportHash.values().iterator();
        while (i.hasNext()) {
            ShapeImport shapeImport = (ShapeImport) i.next();
            shapeImport.setImportShapes(tf);
        }
        fireTableDataChanged();
    }

    /**
     * method called when row selected
     */
    public void rowSelected(int[] rows) {
        // Keeps the table selection, since this runs for the new selection. Each selected row gets
        // its own highlight, which paints as soon as it is built.
        clearHighlights(false);
        //highlight all the selected shapes
        for (int ii = 0; ii < rows.length; ii++) {
            String shapeName = (String) _shapeImportNames.get(rows[ii]);
            ShapeImport shapeImport = (ShapeImport) _shapeImportHash.get(shapeName);
            List shapes = shapeImport.getShapes();
            AiShapeGlyphDataRecord data = (AiShapeGlyphDataRecord) _shapeGlyph.getDataRecord();
            // Drawing attributes are chosen by the data record's field, not by the name field.
            int fieldIdx = data.getFieldIndex();
            MapPanel mapPanel = _shapeGlyph.getMapPanel();
            int centerPointGraphic = shapeImport.getShapeGraphicType();
            ShapeHighlight sh = new ShapeHighlight(shapes, fieldIdx, data, mapPanel, centerPointGraphic);
            addShapeHighlight(sh);
        }
    }

    public abstract ShapeImport buildShapeImport(String shapeName);

    /**
     * fills the model with AiShapeObject.
     */
    public void fillModel() {
        // Clearing first means an out-of-range index leaves an empty model. The glyph must already
        // be set.
        clear();

        if (_nameFieldIndex < 0 || _nameFieldIndex >= _shapeGlyph.getFieldDescriptors().size()) {
            return;
        }
        _nameField = ((AiShapeFieldDescriptor) _shapeGlyph.getFieldDescriptors().get(_nameFieldIndex)).toString();
        List shapes = _shapeGlyph.getShapeObjects();
        for (int ii = 0; ii < shapes.size(); ii++) {
            AiShapeObject shape = (AiShapeObject) shapes.get(ii);
            String shapeName;
            // Shapes are grouped by the text of their name field. Example: names A, B, A give two
            // rows, with A holding two shapes.
            shapeName = shape.getAttribute().getField(_nameFieldIndex).toString();
            ShapeImport shapeImport = (ShapeImport) _shapeImportHash.get(shapeName);
            if (shapeImport == null) {
                shapeImport = buildShapeImport(shapeName);
                _shapeImportHash.put(shapeName, shapeImport);
                _shapeImportNames.add(shapeName);
            }
            shapeImport.addShape(shape);
        }
        // Rows are sorted by name in natural String order, independent of shape order.
        Collections.sort(_shapeImportNames);

        //validate shapeimports
        Iterator i = _shapeImportHash.values().iterator();
        while (i.hasNext()) {
            ShapeImport shapeImport = (ShapeImport) i.next();
            if (shapeImport == null)
                continue;
            // The result of validate is not used here.
            shapeImport.validate();
            // Existence is checked only when existing shapes are not being replaced.
            if (!getReplaceExisting()) {
                checkExistance(shapeImport);
            }
        }
        fireTableStructureChanged();
    }

    /**
     * abstract method to be implemented by subclass to check if
     * this shape import already exists.
     */
    public abstract void checkExistance(ShapeImport shapeImport);

    //Cached column classes
    static Class booleanClass;
    static Class objectClass;

    /**
     * A missing class is rethrown as an unchecked error.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
