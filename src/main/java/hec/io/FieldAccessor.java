package hec.io;

import java.lang.reflect.Field;

/**
 * An object whose fields, private ones included, can be got and set by
 * reflection through the object itself.
 */
public interface FieldAccessor
{
	public Object getFieldObject(Field fld);

	public boolean setFieldObject(Field fld, Object fobj);
}
