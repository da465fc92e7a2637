package hec.io;

import java.lang.reflect.Field;

/**
 * An object that AsciiSerializer writes and AsciiDeserializer reads field by field.
 * Fields the serializer can not reach by reflection itself are got and set through
 * these two methods, which the class implements with its own access rights.
 */
public interface AsciiSerializable {

  /** Returns the value of the field fld of this object. */
  public Object getFieldObject(Field fld);

  /** Sets the field fld of this object to fobj; returns false if it could not. */
  public boolean setFieldObject(Field fld, Object fobj);
}
