package hec.watershed.model;

import hec.io.AsciiSerializable;
import hec.model.DataObject;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * ProjectRef are used to define logical reference (relationships or
 * associations) between projects. The reference does not involve
 * containment.
 */
public class ProjectRef implements Serializable, AsciiSerializable {

  /** serial version UID */
  static final long serialVersionUID = 5583053550794403219L;

  /** Id of the paired project */
  private long _id;
  /** Class name of the type of the paired object */
  private String _type;
  /** stores the notes associated with the project */
  private String _notes;

  /**
   * constructor takes no arguments
   */
  public ProjectRef() {}

  /**
   * constructor takes a data object, type of object, and the notes
   * @param dobj
   * @param type
   * @param notes
   */
  public ProjectRef(DataObject dobj, String type, String notes) {
    // The object and the type are required; notes may be null.
    if (dobj == null)
      throw new IllegalArgumentException("Data Object can not be null");
    if (type == null)
      throw new IllegalArgumentException("Object type can not be null");
    _id = dobj.getId();
    _type = type;
    _notes = notes;
  }

  /**
   * constructor takes a project and the notes
   * @param proj
   * @param notes
   */
  public ProjectRef(Project proj, String notes) {
    if (proj == null)
      throw new IllegalArgumentException("Project can not be null");
    // The type comes from getType, which is the project's fully qualified runtime class name.
    _id = proj.getId();
    _type = proj.getType();
    _notes = notes;
  }

  /**
   * get the project id
   * @return project id
   */
  public long getProjectId() {
    return _id;
  }

  /**
   * get the project type
   * @return project type
   */
  public String getProjectType() {
    return _type;
  }

  /**
   * get notes
   * @return notes
   */
  public String getNotes() {
    return _notes;
  }

  /**
   * set the notes
   * @param notes
   */
  public void setNotes(String notes) {
    _notes = notes;
  }

  /**
   * short type name followed by the project id
   * @return to string
   * @see java.lang.Object#toString()
   */
  public String toString() {
    // With no dot, lastIndexOf gives -1 and the whole type is kept. For example,
    // "hec.watershed.model.Levee" with id 7 gives "Levee 7".
    int idx = _type.lastIndexOf('.');
    return _type.substring(idx+1)+" "+_id;
  }
  /**
   * Get the object value base on the instance field.
   * @param fld - Field object.
   * @return Object value of the field or null if not found.
   */
  public Object getFieldObject(Field fld) {
    Object obj = null;
    try {
      // An inaccessible field gives null, which looks the same as a field whose value is null.
      obj = fld.get(this);
    } catch (IllegalAccessException e) {
      obj = null;
    }
    return obj;
  }

  /**
   * Set the instance field object.
   * @param fld -- field object to set.
   * @param fobj -- object to set field to.
   * @return true if this field was changed.
   */
  public boolean setFieldObject(java.lang.reflect.Field fld, Object fobj) {
    // True means only that the set succeeded, not that the value differed. An access failure or a
    // wrong value type gives false.
    boolean changed = false;
    try {
      fld.set(this,fobj);
      changed = true;
    } catch (IllegalAccessException e) {
      changed = false;
    } catch (IllegalArgumentException e) {
      changed = false;
    }
    return changed;
  }

  /**
   * Transient, so it is never written out; a deserialized reference has it false.
   */
  public transient boolean needsRemoved = false;
}
