/*
 * Holds one impact area's notes text and symbol-display flag as the values of Condition's notes
 * table, with reflective field access for ASCII serialization.
 */
package hec.watershed.model;

import hec.io.AsciiSerializable;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * Holds the notes and the symbol display flag for one impact area.
 */
public class ConditionNotesRef implements Serializable, AsciiSerializable {
    private long _id;
    private boolean _displaySymbol = false;
    private String _notes = "";
    public transient boolean needsRemoved = false;

    public ConditionNotesRef() {
        super();
    }
    public ConditionNotesRef(long impactAreaId, boolean displaySymbol, String notes) {
        super();
        // Negative ids are rejected only here; the no-argument constructor leaves the id at 0.
        // Notes are stored as passed, null included, unlike setNotes.
        if (impactAreaId < 0) {
            throw new IllegalArgumentException("Impact Area id can not be less than 0");
        }
        _id = impactAreaId;
        _displaySymbol = displaySymbol;
        _notes = notes;
    }

    public long getImpactAreaId() {
        return _id;
    }

    public String getNotes() {
        return _notes;
    }

    public void setNotes(String notes) {
        if (notes == null) {
            _notes = "";
        } else {
            _notes = notes;
        }
    }

    public boolean getDisplaySymbol() {
        return _displaySymbol;
    }

    public void setDisplaySymbol(boolean displaySymbol){
        _displaySymbol = displaySymbol;
    }

    public String toString() {
        return "Impact Area " + _id;
    }

    /**
     * Returns null when the field cannot be accessed.
     */
    public Object getFieldObject(Field fld) {
        try {
            Object obj = fld.get(this);
            return obj;
        } catch (IllegalAccessException ex) {
            return null;
        }
    }

    /**
     * Returns false on denied access or a value of the wrong type.
     */
    public boolean setFieldObject(Field fld, Object fobj) {
        try {
            fld.set(this, fobj);
            return true;
        } catch (IllegalAccessException ex) {
            return false;
        } catch (IllegalArgumentException ex) {
            return false;
        }
    }
}
