package hec.lang;

import hec.io.AsciiSerializable;

import java.lang.reflect.Field;

/**
 * ModelReference is a class that stores a reference to some other model within
 * a workspace by its class name, workspace name and identifier.  Rather than
 * maintain a direct reference that might be changed, we maintain a unique
 * identifier associated with the reference.
 * <P>
 * The original id is kept in id; newId holds the current id of the referenced
 * object.  If id and newId differ, the identifier of the referenced object
 * has changed.
 */
public class ModelReference
      extends ObjectReference
      implements AsciiSerializable {

   /**
    * Changing this value makes instances serialized under the current value unreadable.
    */
   static final long serialVersionUID = 2588907726469699160L;

   /** Name of the class of this model reference. */
   public String className;

   /**
    * The new id of this reference.  Initially the same as id;
    * this new id is dynamic.
    */
   public int newId = -1;

   /** The name of the workspace. */
   public String wkspName;

   /** Default ModelReference constructor. */
   public ModelReference() { }

   /**
    * Constructor.  NewId will be initialized to id.
    * @param idOrig Id of the original object
    * @param clsName Class name of the original object
    * @param wksp Workspace name containing the original object
    */
   public ModelReference(int idOrig, String clsName, String wksp) {
      this();
      className = clsName;
      id = idOrig;
      // A new reference starts with newId equal to id, so it reports no change until newId is set.
      newId = id;
      // The workspace name is taken from WorkspaceNameFactory rather than stored exactly as
      // passed.
      wkspName = WorkspaceNameFactory.getWorkspaceName(wksp);
   }

   /**
    * Constructor.  NewId will be initialized to the given id.
    * @param idOrig Id of the original object
    * @param idNew New id of the referenced object
    * @param clsName Class name of the original object
    * @param wksp   Workspace name containing the original object
    */
   public ModelReference(int idOrig, int idNew, String clsName, String wksp) {
      // newId is first set to idOrig by the delegated constructor, then overwritten below.
      this(idOrig, clsName, wksp);
      newId = idNew;
   }

   /** Copy constructor. */
   public ModelReference(ModelReference mr) {
      // A null source leaves the defaults: null names, id at Integer.MIN_VALUE and newId at -1.
      if (mr == null)
         return;
      className = mr.className;
      id = mr.id;
      newId = mr.newId;
      // Only identifiers are copied; the transient referenced object is not carried over.
      wkspName = mr.wkspName;
   }

   public String toString() {
      return new StringBuffer()
         .append("ModelReference: wksp=")
         .append(wkspName)
         .append(" Class=")
         .append(className)
         .append(" id=")
         .append(id)
         .append(" newId=")
         .append(newId)
         .toString();
   }

   public boolean equals(Object that) {
      if (that instanceof ModelReference)
         return equals((ModelReference) that);
      else
         return false;
   }

   public boolean equals(ModelReference that) {
      if (that == null)
         return false;
      // All four parts must match, so two references to the same original id whose current ids
      // differ are not equal.
      return (wkspName == null ? that.wkspName == null : wkspName.equals(that.wkspName))
         && (className == null ? that.className == null : className.equals(that.className))
         && id == that.id
         && newId == that.newId;
   }

   /**
    * Retrieve the object reference by this field.
    * @param fld Field containing the object reference
    */
   public Object getFieldObject(Field fld) {
      try {
         Object obj;
         obj = fld.get(this);
         return obj;
      } catch (java.lang.IllegalAccessException e) {
         // On access failure the superclass is tried, which returns null if it also cannot read
         // the field.
         return super.getFieldObject(fld);
      }
   }

   /**
    * From the interface AsciiSerializable.
    */
   public boolean setFieldObject(Field fld, Object fobj) {
      try {
         fld.set(this, fobj);
         return true;
      } catch (java.lang.IllegalAccessException e) {
         return super.setFieldObject(fld, fobj);
      } catch (java.lang.IllegalArgumentException e) {
         // A value of the wrong type also falls back to the superclass, which then returns false.
         return super.setFieldObject(fld, fobj);
      }
   }
}
