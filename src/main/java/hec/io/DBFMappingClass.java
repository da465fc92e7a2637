package hec.io;

import hec.io.dbf.DBFFieldDescriptor;

import java.io.Serializable;
import java.util.Vector;

/**
 * The mapping of the fields of a DBFSerializable class to the fields and index
 * tags of a dBASE file, one DBFMapObject a field, in field order.
 */
public class DBFMappingClass implements Serializable
{
	protected Vector _mapObjects = new Vector();

	public DBFMappingClass()
	{
	}

	/**
	 * Maps a Java field to a dbf field with no index tag.
	 * @param jFieldName the Java field name; a dotted name reaches into a contained object
	 * @param dbfFieldName the dbf field name (at most 10 characters)
	 * @param fieldType the dbf field type ('C', 'N', 'F', 'L', 'D', 'M')
	 */
	public void addDbfMap(String jFieldName, String dbfFieldName, char fieldType,
		int fieldSize, int numDecimal, boolean allowNull)
	{
		addDbfMap(jFieldName, dbfFieldName, null, fieldType, fieldSize, numDecimal,
			allowNull, null, null, null, (byte)0, false);
	}

	/**
	 * Maps a Java field to a dbf field and, when tagName is not null, an index tag.
	 * @param expression the tag's key expression
	 * @param filter the tag's filter expression
	 * @param unique the tag's unique code
	 */
	public void addDbfMap(String jFieldName, String dbfFieldName, char fieldType,
		int fieldSize, int numDecimal, boolean allowNull, String tagName,
		String expression, String filter, byte unique, boolean descending)
	{
		addDbfMap(jFieldName, dbfFieldName, null, fieldType, fieldSize, numDecimal,
			allowNull, tagName, expression, filter, unique, descending);
	}

	/**
	 * As above, with a description of the field.
	 */
	public void addDbfMap(String jFieldName, String dbfFieldName, String description,
		char fieldType, int fieldSize, int numDecimal, boolean allowNull, String tagName,
		String expression, String filter, byte unique, boolean descending)
	{
		DBFMapObject mapObj = new DBFMapObject();
		mapObj.jFieldName = jFieldName;
		mapObj.jFullFieldName = jFieldName;
		mapObj.cbFieldDescriptor = new DBFFieldDescriptor(dbfFieldName, description,
			fieldType, fieldSize, numDecimal);
		mapObj.allowNull = allowNull;
		mapObj.isCompound = jFieldName.indexOf('.') != -1;
		mapObj.cbTagName = tagName;
		mapObj.cbExpression = expression;
		mapObj.cbFilter = filter;
		mapObj.cbUnique = unique;
		mapObj.cbDescending = descending;
		_mapObjects.addElement(mapObj);
	}

	public int numObjects()
	{
		return _mapObjects.size();
	}

	public DBFMapObject getMapObject(int i)
	{
		return (DBFMapObject)_mapObjects.elementAt(i);
	}

	/**
	 * The dbf field descriptors, in field order.
	 */
	public DBFFieldDescriptor[] getFieldDescriptorList()
	{
		DBFFieldDescriptor[] fds = new DBFFieldDescriptor[_mapObjects.size()];
		for (int i = 0; i < fds.length; i++)
			fds[i] = getMapObject(i).cbFieldDescriptor;
		return fds;
	}
}
