package hec.lang;

import hec.io.AsciiSerializable;
import hec.model.CommonDataList;
import hec.model.DataObject;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * <CODE>DataObjectReference</CODE> refers from one DataObject to another
 * by the id and the class name of the referenced object. The object itself
 * is found through the data list of the owning object when the reference is
 * loaded; it is transient and not serialized.
 */
public class DataObjectReference implements Serializable, AsciiSerializable {
   static final long serialVersionUID = 4171640583826532115L;

   /** The id of the referenced object. */
   public long id = Long.MIN_VALUE;

   /** The class name of the referenced object. */
   public String className;

   /** The referenced object, once loaded. */
   transient Object _object = null;

   /** Set when a load has failed, so later loads skip the reference. */
   transient boolean _notLoadable = false;

   /** Default DataObjectReference constructor. */
   public DataObjectReference() { }

   /**
    * @param objId id of the referenced object
    * @param clsName class name of the referenced object
    */
   public DataObjectReference(long objId, String clsName) {
      id = objId;
      className = clsName;
   }

   /** Returns the referenced object, or null when it is not loaded. */
   public Object getObject() {
      return _object;
   }

   /**
    * Finds the referenced object through the data list of its owner.
    * @param owner the DataObject that holds this reference
    * @return true if the referenced object is loaded
    */
   public boolean loadObjectRef(DataObject owner) {
      if (_object != null)
         return true;
      if (owner == null || className == null)
         return false;
      CommonDataList dl = owner.getDataList();
      if (dl == null)
         return false;
      DataObject obj = dl.findObjectById(id, className);
      if (obj == null)
         return false;
      _object = obj;
      obj.incrementRefCnt();
      return true;
   }

   public boolean isLoadable() {
      return !_notLoadable;
   }

   public void setLoadable(boolean loadable) {
      _notLoadable = !loadable;
   }

   /** References are equal when they name the same id of the same class. */
   public boolean equals(Object obj) {
      if (!(obj instanceof DataObjectReference))
         return false;
      DataObjectReference ref = (DataObjectReference) obj;
      return ref.id == id
         && (className == null ? ref.className == null : className.equals(ref.className));
   }

   public int hashCode() {
      return (int) (id ^ (id >>> 32));
   }

   public String toString() {
      return className + ":" + id;
   }

   public Object getFieldObject(Field fld) {
      try {
         return fld.get(this);
      } catch (java.lang.IllegalAccessException e) {
         return null;
      }
   }

   public boolean setFieldObject(Field fld, Object fobj) {
      try {
         fld.set(this, fobj);
         return true;
      } catch (java.lang.IllegalAccessException e) {
         return false;
      } catch (java.lang.IllegalArgumentException e) {
         return false;
      }
   }
}
