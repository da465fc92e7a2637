/*
 * Wraps another DBFSerializable and forwards ID, name and tag lookups to it, while
 * getMappingInformation adds an 8-digit numeric PARENT_ID column indexed by TAG_PARENT to the
 * wrapped object's mapping. setCollectionObject must run before any forwarding call, because
 * _slave starts null. getFieldObject returns null, and setFieldObject and setId return false
 * without changing anything.
 */
package hec.io.dbf;

import hec.fda.model.Structure;
import hec.io.DBFMappingClass;
import hec.io.DBFSerializable;

import java.lang.reflect.Field;

public class DBFCollectionObject implements DBFSerializable {
    DBFSerializable _slave;
    long _parentID;
    String _slaveClassName;
    private static final String PID_TAG = "TAG_PARENT";

    public void DBFCollectionObject(){
    }

    public Object getFieldObject(Field fld) {
       return null;
    }

    public void setCollectionObject(DBFSerializable cObj){
        _slave = cObj;
        _slaveClassName = cObj.getClass().getName();
        System.out.println(_slaveClassName);
    }

    public String getIDTag() {
        return _slave.getIDTag();
    }

    public long getId() {
        return _slave.getId();
    }

    public DBFMappingClass getMappingInformation() {
        DBFMappingClass mapClass = _slave.getMappingInformation();
        mapClass.addDbfMap("_parentID", "PARENT_ID", 'N', 8, 0, false, "TAG_PARENT", "PARENT_ID", ".NOT. DELETED()", (byte)0, false);
        return mapClass;
    }

    public String getName() {
        return _slave.getName();
    }

    public String getNameTag() {
        return _slave.getNameTag();
    }

    public boolean setFieldObject(Field fld, Object fobj) {

        return false;
    }

    public boolean setId(long id) {
        return false;
    }

    /**
     * Wraps a new Structure, which prints its class name.
     */
    public static void main(String[] args) {
        new DBFCollectionObject().setCollectionObject(new Structure());
    }
}
