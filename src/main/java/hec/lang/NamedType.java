package hec.lang;

import hec.io.AsciiSerializable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;
import java.util.Stack;
import java.util.Vector;

import rma.lang.Modifiable;

/**
 *
 * All SEE-IT objects will have a name associated with them.
 * An object with a name has an extension of the NamedType
 * class.
 *
 *
 * Example:<br>
 * If you are calculating flood stages, you may want a flood stage
 * calculation object.  Adding the NamedType to this object
 * lets you assign a name to this object (ie. Quincy flood
 * stage) as well as view its name.<br>
 *
 *
 * NamedTypes serve as the abstract base class for all complicated
 * objects that need to be easily identified by a name.
 * The purpose of this class is to provide an optional
 * label to any class; by attaching a label (with rename()), the
 * object and its label then become part of the local namespace.
 * All objects that derive from this class also posses an index
 * field which is for internal use and should
 * not be used by application programmers.  All objects that derive
 * from NamedType also possess an isModified() field with explicit
 * and/or recursive modified states.
 * Finally, each object of this class possesses an optional
 * "description" field to further identify the content of
 * the object.
 *
 */

// Developer Notes:
// The modified test is done in 2 stages.  The first check
// is the explicit modified flag.  If useRecursiveModifiedTest
// returns false, only that flag is used.
// Otherwise, the object and its children are scanned for
// possible changes.
public abstract class NamedType
  extends Observable
  implements Serializable, Cloneable, AsciiSerializable,
             Observer, Modifiable, Comparable
{
   /**
    * Changing this value makes previously serialized NamedType data unreadable.
    */
   static final long serialVersionUID = -2020130821625251277L;

   /** Changed state due to a name change. */
   public static final String NAME_CHANGED = "NAME_CHANGED";

   /** Changed state due to a description change. */
   public static final String DESCRIPTION_CHANGED = "DESCRIPTION_CHANGED";

   /** Changed state due to a rename event. */
   public static final String RENAME_EVENT = "RENAME_EVENT";

   /** The name of the type. */
   public String _name = "";

   /** The extended description of the type. */
   public String _description = "";

   /** For internal use only. */
   public int _index = Integer.MIN_VALUE;

   /**
    * Transient, so every deserialized object starts unmodified.
    */
   transient boolean _modified = false;

   transient boolean _ignoreModifiedEvents = false;

   /**
    * Transient; readObject sets it back to true after deserialization.
    */
   transient boolean _isValid = true;

   /** Default name of all objects at creation. */
   public final static String defaultName = "Untitled";

   /** Default description of all objects at creation. */
   public final static String defaultDescription = "";

   /**
    * Shared by all instances and keyed by class name; each class's field list is built once, on
    * first use.
    */
   private static final Hashtable _aggregateFieldsTable = new Hashtable();
   static Class cachedNamedTypeClass, cachedCollectionClass;

   /** Default constructor. */
   public NamedType() {
      // Events are suppressed so a new object starts unmodified. Observable only notifies after
      // setChanged, so nothing is sent during construction.
      _ignoreModifiedEvents = true;
      setName(defaultName);
      setDescription(defaultDescription);
      _ignoreModifiedEvents = false;
   }

   /**
    * Constructor specifying the identifying name of the type.
    * @param name The name of the object
    */
   public NamedType(String name) {
      // this() already set the default name; the given name replaces it without marking the object
      // modified.
      this();
      _ignoreModifiedEvents = true;
      setName(name);
      _ignoreModifiedEvents = false;
   }

   /**
    * Constructor specifying the identifying name and description of the type.
    * @param name The name of the object
    * @param descript The description of the object
    */
   public NamedType(String name, String descript) {
      this();
      _ignoreModifiedEvents = true;
      setName(name);
      setDescription(descript);
      _ignoreModifiedEvents = false;
   }

   /** Copy constructor. */
   public NamedType(NamedType nt) {
      // This constructor does not call this(), so a null source leaves name and description empty,
      // not defaultName.
      if (nt == null)
         return;
      _ignoreModifiedEvents = true;
      setName(nt.getName());
      setDescription(nt.getDescription());
      // The modified flag is not copied; a copy always starts unmodified.
      _index = nt._index;
      _isValid = nt._isValid;
      _ignoreModifiedEvents = false;
   }

   /**
    * Returns the display name of the type.
    */
   public String getDisplayName() {
      return getName();
   }

   /**
    * Sets the name of the type.
    * @param name The name of the object
    */
   public void setName(String name) {
      // Must run before notifyObservers; Observable sends nothing unless changed is set.
      // notifyObservers then clears changed, but _modified stays true.
      setModified(true);
      _name = name;
      notifyObservers(NAME_CHANGED);
   }

   /**
    * Allows to rename this name type.
    * The rename event is broadcast to the observers.
    * @param newName The new name of the object
    */
   public void rename(String newName) {
      // Unlike setName, a null name is ignored here; an empty name is accepted.
      if (newName == null)
         return;
      String oldName = _name;
      _name = newName;
      setModified(true);
      // Sends "RENAME_EVENT:old:new", e.g. "RENAME_EVENT:Untitled:Quincy". A name containing ':'
      // makes the parts ambiguous to split.
      notifyObservers(new StringBuffer().append(RENAME_EVENT).append(":").append(oldName).append(":").append(_name).toString());
   }

   /**
    * Returns the name of the type.
    */
   public String getName() {
      return _name;
   }

   /**
    * Sets the description of the type.
    * @param description Extended description of the named type
    */
   public void setDescription(String description) {
      setModified(true);
      _description = description;
      notifyObservers(DESCRIPTION_CHANGED);
   }

   /**
    * Returns the description of the type.
    */
   public String getDescription() {
      return _description;
   }

   /**
    * Internal use only; returns the index.
    */
   public int getIndex() {
      return _index;
   }

   /**
    * Internal use only; sets the index.
    * @param index Internal id of the object in the workspace.
    */
   public void setIndex(int index) {
      _index = index;
   }

   /**
    * Determines if the content of this object has changed.
    * See also NamedType.useRecursiveModifiedTest
    */
   public boolean isModified() {
      // The explicit flag wins; child objects are scanned only when a subclass opts in through
      // useRecursiveModifiedTest.
      if (_modified == true)
         return true;
      if (useRecursiveModifiedTest() == true)
         return isModifiedRecursive();
      return false;
   }

   /**
    * Set/reset content modified.
    * See also NamedType.useRecursiveModifiedTest.
    * @param flag Set true to indicate modified
    */
   public void setModified(boolean flag) {
      // While ignoring events, neither _modified nor Observable's changed state is touched.
      if (_ignoreModifiedEvents)
         return;
      // Keeps Observable's changed state in step with the modified flag.
      if (flag == true && super.hasChanged() == false)
         super.setChanged();
      if (flag == false && super.hasChanged() == true)
         super.clearChanged();

      _modified = flag;
      // Only clearing is pushed down to children; setting true marks this object alone.
      if (flag == false && useRecursiveModifiedTest() == true)
         setModifiedRecursive(flag);
   }

   /**
    * Enables or disables modified events on this object.
    */
   public void setIgnoreModifiedEvents(boolean ignore) {
      _ignoreModifiedEvents = ignore;
   }

   public boolean getIgnoreModifiedEvents() {
      return _ignoreModifiedEvents;
   }

   /**
    * Returns true if the contents are valid.
    */
   public boolean isValid() {
      return _isValid;
   }

   /**
    * Set/reset object valid.
    * @param flag Set true to indicate valid.
    */
   public void setValid(boolean flag) {
      _isValid = flag;
   }

   /** Restores the transient valid flag that the field initializer would set. */
   private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
      in.defaultReadObject();
      _isValid = true;
   }

   /**
    * Override this method to return true if modified recursive testing is
    * desired for a model object.
    */
   public boolean useRecursiveModifiedTest() {
      // Default is the explicit flag only; override to also scan aggregate fields.
      return false;
   }

   /**
    * Reports true as soon as any aggregate field, or any element it holds, reports modified;
    * children may in turn scan their own fields.
    */
   private boolean isModifiedRecursive() {
      Collection v;
      Class c;
      Field fld;
      Vector fieldVec;
      Object fldObj = null;
      Object o;
      int ii, mods;
      boolean isAsciiSerializable;

      fieldVec = getAggregateFields();
      if (fieldVec == null)
         return false;
      // Always true, since NamedType itself implements AsciiSerializable.
      isAsciiSerializable = (this instanceof AsciiSerializable);
      for (Enumeration e = fieldVec.elements(); e.hasMoreElements();) {
         fldObj = null;
         fld = (Field) e.nextElement();
         mods = fld.getModifiers();
         if (Modifier.isPublic(mods)) {
            try {
               fldObj = fld.get(this);
            } catch (IllegalAccessException ex) {
               fldObj = null;
            }
         }
         else {
            // Non-public fields are read through getFieldObject; NamedType's version returns null
            // on access failure, so such fields are skipped unless a subclass overrides it.
            if (isAsciiSerializable)
               fldObj = getFieldObject(fld);
         }
         if (fldObj == null)
            continue;
         if (fldObj instanceof Modifiable) {
            if (((Modifiable) fldObj).isModified() == true)
               return true;
         }
         else
         if ( fldObj instanceof Collection ) {
            v = (Collection) fldObj;
            for ( Iterator ve = v.iterator(); ve.hasNext(); ) {
               o = ve.next();
               if ( o instanceof Modifiable && ((Modifiable) o).isModified() )
                  return true;
            }
         } else if (fldObj.getClass().isArray()) {
            c = (cachedNamedTypeClass == null) ? cachedNamedTypeClass = classForName("hec.lang.NamedType") : cachedNamedTypeClass;
            if (c.isAssignableFrom(fldObj.getClass().getComponentType())) {
               NamedType[] array = (NamedType[]) fldObj;
               for (ii = 0; ii < array.length; ii++) {
                  if (array[ii] != null && array[ii].isModified() == true)
                     return true;
               }
            }
            else
               {
                  c = (cachedCollectionClass == null) ? cachedCollectionClass = classForName("java.util.Collection") : cachedCollectionClass;
                  if (fldObj.getClass().getComponentType() == c ) {
                  Collection[] array = (Collection[]) fldObj;
                  for (ii = 0; ii < array.length; ii++) {
                     for ( Iterator ve = array[ii].iterator(); ve.hasNext(); ) {
                        o = ve.next();
                        if ( o instanceof NamedType && ((NamedType) o).isModified() )
                           return true;
                     }
                  }
               }
            }
         }
      }
      return false;
   }

   /**
    * Pushes a modified state to NamedType children only; other Modifiable objects are not reset.
    */
   private void setModifiedRecursive(boolean modified) {
      Field fld;
      Vector fieldVec;
      Collection v;
      Class c;
      Object fldObj = null;
      Object o;
      int ii, mods;
      boolean isAsciiSerializable;

      fieldVec = getAggregateFields();
      if (fieldVec == null)
         return;
      isAsciiSerializable = (this instanceof AsciiSerializable);
      for (Enumeration e = fieldVec.elements(); e.hasMoreElements();) {
         fldObj = null;
         fld = (Field) e.nextElement();
         mods = fld.getModifiers();
         if (Modifier.isPublic(mods)) {
            try {
               fldObj = fld.get(this);
            } catch (IllegalAccessException ex) {
               fldObj = null;
            }
         }
         else {
            if (isAsciiSerializable)
               fldObj = getFieldObject(fld);
         }
         if (fldObj == null)
            continue;
         if (fldObj instanceof NamedType) {
            ((NamedType) fldObj).setModified(modified);
         }
         else
         if ( fldObj instanceof Collection ) {
            v = (Collection) fldObj;
            for ( Iterator ve = v.iterator(); ve.hasNext(); ) {
               o = ve.next();
               if ( o instanceof NamedType )
                  ((NamedType) o).setModified(modified);
            }
         } else if (fldObj.getClass().isArray()) {
            c = (cachedNamedTypeClass == null) ? cachedNamedTypeClass = classForName("hec.lang.NamedType") : cachedNamedTypeClass;
            if (c.isAssignableFrom(fldObj.getClass().getComponentType())) {
               NamedType[] array = (NamedType[]) fldObj;
               for (ii = 0; ii < array.length; ii++)
                  if (array[ii] != null)
                     array[ii].setModified(modified);
            }
            else
            {
               c = (cachedCollectionClass == null) ? cachedCollectionClass = classForName("java.util.Collection") : cachedCollectionClass;
               if (fldObj.getClass().getComponentType() == c ) {
                  Collection[] array = (Collection[]) fldObj;
                  for (ii = 0; ii < array.length; ii++) {
                     for ( Iterator ve = array[ii].iterator(); ve.hasNext(); ) {
                        o = ve.next();
                        if ( o instanceof NamedType )
                           ((NamedType) o).setModified(modified);
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Returns the non-static, non-transient fields whose declared type is a NamedType, a
    * Collection, or an array of either. The list is cached per class name.
    */
   private Vector getAggregateFields() {
      Class c;
      Class fldClass;
      Class supclass;
      Class objclass;
      Stack classStack;
      Vector fieldVec;

      objclass = getClass();
      fieldVec = (Vector) _aggregateFieldsTable.get(objclass.getName());
      if (fieldVec != null)
         return fieldVec;

      fieldVec = new Vector();
      classStack = new Stack();

      // Create a stack with all of the classes from
      // objclass to the first Object.  The stack will have the
      // superclasses pushed last, so they are popped first.
      c = objclass;
      classStack.push(c);
      // Object is pushed last, so it is popped first.
      while ((supclass = c.getSuperclass()) != null) {
         classStack.push(supclass);
         c = supclass;
      }

      // Since the superclass fields may reference fields with the same
      // name appearing in the subclass, we must enumerate the superclass
      // fields first.
      Field[] fieldArray;
      int mods;
      while (classStack.empty() == false) {
         c = (Class) classStack.pop();
         fieldArray = c.getDeclaredFields();
         for (int i = 0; i < fieldArray.length; i++) {
            mods = fieldArray[i].getModifiers();
            // Static and transient fields are excluded, matching what serialization keeps.
            if (Modifier.isTransient(mods) || Modifier.isStatic(mods))
               continue;
            fldClass = fieldArray[i].getType();
            if (classExtends(fldClass, cachedNamedTypeClass == null ? cachedNamedTypeClass = classForName("hec.lang.NamedType") : cachedNamedTypeClass)) {
               fieldVec.addElement(fieldArray[i]);
            } else if (classExtends(fldClass, cachedCollectionClass == null ? cachedCollectionClass = classForName("java.util.Collection") : cachedCollectionClass)) {
               fieldVec.addElement(fieldArray[i]);
            } else if (fldClass.isArray() && (classExtends(fldClass.getComponentType(), cachedNamedTypeClass == null ? cachedNamedTypeClass = classForName("hec.lang.NamedType") : cachedNamedTypeClass) ||
                                              classExtends(fldClass.getComponentType(), cachedCollectionClass == null ? cachedCollectionClass = classForName("java.util.Collection") : cachedCollectionClass))) {
               fieldVec.addElement(fieldArray[i]);
            }
         }
      }
      _aggregateFieldsTable.put(objclass.getName(), fieldVec);
      return fieldVec;
   }

   /**
    * Implemented interfaces count as well, so any type implementing an interface ancestor such as
    * Collection matches it.
    */
   private boolean classExtends(Class c, Class ancestor) {
      Class supclass;

      if (ancestor.isAssignableFrom(c))
         return true;

      while ((supclass = c.getSuperclass()) != null) {
         if (supclass == ancestor)
            return true;
         c = supclass;
      }
      return false;
   }

   /**
    * Shallow copy. Fields referring to other objects are shared, including Observable's observer
    * list.
    */
   public synchronized Object clone() throws CloneNotSupportedException {
      NamedType nt;

      try {
         nt = (NamedType) super.clone();
         nt._name = this._name;
         nt._description = this._description;
         nt._index = this._index;
         return nt;
      } catch (CloneNotSupportedException e) {
         System.out.println(new StringBuffer().append("Exception: ").append(e.getMessage()).toString());
         return null;
      }
   }

   /**
    * Override the Comparable method.
    */
   public int compareTo(Object object) {
      // Ordering is by name alone, case-sensitive; distinct objects with equal names compare as 0.
      // The argument must be a NamedType.
      return _name.compareTo(((hec.lang.NamedType) object).getName());
   }

   /** Retrieves the object associated with field fld. */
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

   /** Sets the object associated with field fld. */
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

   /**
    * Override the Observer method; does nothing by default.
    */
   public void update(Observable o, Object obj) {
   }
   
   static Class classForName(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException ex) {
         // Rethrown as an Error so callers need not declare a checked exception.
         throw new NoClassDefFoundError(ex.getMessage());
      }
   }
   
}
