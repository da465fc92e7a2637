package hec.lang;

import hec.io.AsciiSerializable;

import java.lang.reflect.Field;

/**
 *
 * <CODE>ObjectReference</CODE> is a class that associates a
 * reference to some object with its identification number. <P>
 *
 */

//
// ObjectReference objects contain the identification number of the
// referenced object as well as the reference
// itself.  The reference is transient
// (not subject to serialization).
//
public class ObjectReference implements AsciiSerializable {
	/**
	 * Changing this value makes previously serialized instances unreadable.
	 */
	static final long serialVersionUID = -5656866310190640901L;
   /**
    * A unique identifier for the referenced object.
    */
   public int	id = Integer.MIN_VALUE;

   /**
    * The actual reference to the object.
    * This transient field is not serialized.
    */
   transient Object				 _object = null;

   /** Default ObjectReference constructor. */
   public ObjectReference() { }

   /** Clears the fields of this object. */
   public void clear() {
      id = Integer.MIN_VALUE;
      _object = null;
   }

   /** Returns the object. */
   public Object getObject() {
      return _object;
   }

   /** Sets the object. */
   public void setObject(Object obj) {
      _object = obj;
   }

   /**
    * Returns the field of this class
    */
   public Object getFieldObject(Field fld) {
      try {
         Object obj;
         obj = fld.get(this);
         return obj;
      } catch (java.lang.IllegalAccessException e) {
         // A null return cannot be told apart from a field that holds null.
         return null;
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
         // Returns false for an inaccessible field or a value of the wrong type.
         return false;
      } catch (java.lang.IllegalArgumentException e) {
         return false;
      }
   }
}
