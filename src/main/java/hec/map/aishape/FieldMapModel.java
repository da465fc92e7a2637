/*
 * Backs a two-column table that pairs each object attribute, shown read-only in column 0, with a
 * shape field descriptor picked in column 1. Picks are stored in a map keyed by the attribute
 * object. A second set tracks every descriptor already picked, and together with the full
 * descriptor set it feeds the combo box model used for editing. The constructor builds all state
 * before applying defaults, which go through the same setValueAt path as user edits.
 */
package hec.map.aishape;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.ComboBoxModel;

import rma.awt.AbstractRmaTableModel;
import rma.awt.PruningComboBoxModel;

public class FieldMapModel extends AbstractRmaTableModel {

    // list of shape file attributes
    Vector _objectAttributes;

    // selected, pruned and all field descriptors
    HashMap _selectedFieldDescriptors;
    /**
     * Holds the descriptors currently picked; updatePrunedItems keeps it in step with the
     * selection map.
     */
    TreeSet _prunedFieldDescriptors;
    TreeSet _allFieldDescriptors;

    String _type;

    public FieldMapModel(Vector objectAttributes,
                         Vector fieldDescriptors,
                         Map defaults,
                         String type) {

        _objectAttributes = objectAttributes;
        // A TreeSet sorts the descriptors by their natural ordering and drops duplicates.
        _allFieldDescriptors = new TreeSet(fieldDescriptors);
        _selectedFieldDescriptors = new HashMap(objectAttributes.size());
        _prunedFieldDescriptors = new TreeSet();
        m_columnNames = new String[]{type + " Attribute", "Shape Field"};
        _type = type;
        // This must run last, because it reads rows and calls setValueAt, which need the attribute
        // list and both sets built above.
        fillDefaults(defaults);
    }

    /**
     * Fill in default field values that are defined
     * in the defaults map
     * @param defaults
     */
    private void fillDefaults( Map defaults){
    	for(int ii=0; ii<getRowCount(); ii++){
    		Object key = getValueAt(ii,0);
    		Object fieldName = defaults.get(key);
    		
    		if(fieldName!=null){
    			for(Iterator iter = _allFieldDescriptors.iterator(); iter.hasNext(); ) {
    				AiShapeFieldDescriptor fd = (AiShapeFieldDescriptor)iter.next();
    				
    				// Defaults are looked up by the column 0 attribute object and matched against
    				// each descriptor's text; the first match in sorted order wins.
    				if(fieldName.equals(fd.toString())){
    					setValueAt(fd, ii,1);
    					break;
    				}
    			}
    		}
    	}
    }

    public String getType(){
    	return _type;
    }
    /**
     * Set the column classes
     * @param columnIndex
     * @return
     */
    public Class getColumnClass(int columnIndex) {

    		 // Every column reports Object; the class is loaded once and then cached in the static
    		 // field.
    		 return (objectClass == null) ? objectClass = loadClass("java.lang.Object") : objectClass;
    }


    // TableModel interface methods

    public int getRowCount() {
        return _objectAttributes.size();
    }

    public Object getValueAt(int rowIndex, int columnIndex) {

        if( columnIndex < 0 || columnIndex >= getColumnCount())
            return null;
        if (rowIndex < 0) return null;

        switch (columnIndex) {
            case 0:
                if (rowIndex >= _objectAttributes.size()) return null;
                return _objectAttributes.get(rowIndex);
            case 1:
                if (rowIndex >= _objectAttributes.size()) return null;
                Object key = _objectAttributes.get(rowIndex);
                Object value = _selectedFieldDescriptors.get( key );
                return value;
        }
        return null;
    }


    public AiShapeFieldDescriptor getFieldDescriptor( Object shapeAttribute ){
    	return (AiShapeFieldDescriptor)_selectedFieldDescriptors.get(shapeAttribute);
    }
    
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        if ( columnIndex == 1 ) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Stores the pick under the fixed key "Name Field", so it is pruned but shows as a row only if
     * an attribute equals that key.
     */
    public void setNameField( Object aValue ) {
        updatePrunedItems("Name Field", aValue);
    }

    public void updatePrunedItems( Object key, Object aValue ){
        // put returns the descriptor this key held before, so replacing a pick frees the old one:
        // if row A goes from X to Y, X leaves the pruned set and Y joins it.
        Object oldValue = _selectedFieldDescriptors.put( key, aValue );
        if ( oldValue != null ) {
            _prunedFieldDescriptors.remove(oldValue);
        }
        // A null value clears the pick without adding anything to the pruned set.
        if ( aValue != null ) {
            _prunedFieldDescriptors.add(aValue);
        }
    }

    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {

        if ( columnIndex != 1 ) {
            return;
        }

        // Out-of-range rows are ignored rather than throwing.
        if (rowIndex < 0 || rowIndex >= _objectAttributes.size()) return;

        Object key = _objectAttributes.get(rowIndex);

        updatePrunedItems( key, aValue);
    }

    public ComboBoxModel getFieldDescriptorComboBoxModel() {
        // A new combo model is created on each call from the pruned and full descriptor sets.
        return new PruningComboBoxModel(_prunedFieldDescriptors, _allFieldDescriptors);
    }


    // utility method for loading a class
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            // Turns a missing class into an unchecked Error, so callers of getColumnClass need no
            // catch.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }


    private static Class objectClass;
}
