/*
 * Holds one mapping between a DBF field, with its index tag settings, and a Java field reached by
 * a possibly dotted path. The static helpers resolve such paths: getJField walks declared field
 * types to find the reflective Field, while getFieldObject and setFieldObject walk live objects
 * through FieldAccessor to read or write the leaf value. Custom serialization leaves out the
 * reflective Field and Constructor.
 */
package hec.io;

import hec.io.dbf.DBFFieldDescriptor;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/**
 * Mapping between a DBF field and a Java object field.
 */
public class DBFMapObject implements Serializable
{
	public DBFFieldDescriptor cbFieldDescriptor;
	public String cbTagName ;
	public boolean cbDescending;
	public byte cbUnique;
	public String cbFilter;
	public String cbExpression;
	public boolean allowNull;
	public boolean isCompound=false;

	public String jFieldName;
	public String relationalObjClass;
	public Field jField;
	public String jFullFieldName;
	public Constructor constructor;
	public String jclassName;

	private void writeObject(ObjectOutputStream out) throws IOException
	{
		// Field and Constructor are not Serializable, so they are nulled for defaultWriteObject
		// and restored in finally even if writing fails; a deserialized copy therefore has both
		// null.
		Field savedField = jField;
		Constructor savedConstructor = constructor;
		jField = null;
		constructor = null;
		try
		{
			out.defaultWriteObject();
		}
		finally
		{
			jField = savedField;
			constructor = savedConstructor;
		}
	}

	/**
	 * Returns null when the class or name is null or no field matches along the path.
	 */
	public static Field getJField(Class cls, String fieldName)
	{
		if (cls == null || fieldName == null)
		{
			return null;
		}
		
		// Splits at the first dot, so "a.b.c" resolves "a" and then recurses with "b.c" on a's
		// type.
		int idx = fieldName.indexOf('.');
		if (idx != -1)
		{
			String strContainingField = fieldName.substring(0, idx); 
			Field containingField = getJField(cls, strContainingField);
			if (containingField == null)
			{
				return null;
			}
			
			String strSubField = fieldName.substring(idx+1);
			// Uses the field's declared type, not the runtime class of any value it holds.
			Class containingClass = containingField.getType();
			
			Field subField = getJField(containingClass, strSubField);
			return subField;
		}
		else
		{
			try
			{
				Field f = cls.getDeclaredField(fieldName);
				return f;
			}
			catch (NoSuchFieldException e)
			{
				// recurse
				return getJField(cls.getSuperclass(), fieldName);
			}
		}
		
	}
	
	/**
	 * Walks the dotted path on live objects; the given field is used only at the last segment, and
	 * any intermediate value that is not a FieldAccessor, including null, yields null.
	 */
	public static Object getFieldObject(FieldAccessor dbfObj, String strFieldName, Field field)
	{
		if (dbfObj == null || strFieldName == null || field == null)
		{
			return null;
		}

		int idx = strFieldName.indexOf('.');
		if (idx != -1)
		{
			String strContainingObject = strFieldName.substring(0, idx);
			Field containingField = getJField(dbfObj.getClass(), strContainingObject);
			if (containingField == null)
			{
				return null;
			}
			
			Object containingObject = dbfObj.getFieldObject(containingField);
			if (containingObject instanceof FieldAccessor)
			{
				dbfObj = (FieldAccessor)containingObject;
				strFieldName = strFieldName.substring(idx+1);
				return getFieldObject(dbfObj, strFieldName, field);
			}
			else
			{
				return null;
			}
		}
		else
		{
			return dbfObj.getFieldObject(field);
		}
	}


	/**
	 * Mirrors getFieldObject for writing; returns false when any path segment cannot be resolved,
	 * otherwise the result of the leaf object's setFieldObject.
	 */
	public static boolean setFieldObject(FieldAccessor dbfObj, String strFieldName, 
                                         Field field, Object data)
	{
		if (dbfObj == null || strFieldName == null || field == null)
		{
			return false;
		}
		
		int idx = strFieldName.indexOf('.');
		if (idx != -1)
		{
			String strContainingObject = strFieldName.substring(0, idx);
			Field containingField = getJField(dbfObj.getClass(), strContainingObject);
			if (containingField == null)
			{
				return false;
			}
			
			Object containingObject = dbfObj.getFieldObject(containingField);
			if (containingObject instanceof FieldAccessor)
			{
				dbfObj = (FieldAccessor)containingObject;
				strFieldName = strFieldName.substring(idx+1);
				return setFieldObject(dbfObj, strFieldName, field, data);
			}
			return false;
		}
		
		return dbfObj.setFieldObject(field, data);
	}
}
