package hec.io;

import hec.lang.DeserializeObjectException;

import java.io.BufferedReader;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

/**
 * Reads an object written by AsciiSerializer back into an object of the same
 * class (see AsciiSerializer for the format).  Files of the older format, whose
 * objects begin with "BEGIN OBJECT", are handed to AsciiDeserializerV1.
 * Indented lines, as AsciiSerializerFormatter writes them, are read as well.
 */
public class AsciiDeserializer implements AsciiSerializableConstants
{
    /** The longest line that may be read back when an old format file is found. */
    static final int MARK_LIMIT = 1 << 20;
    /** Returned by readNextValue for a line that ends a block. */
    static final Object END_MARK = new Object();

    BufferedReader _in;
    Hashtable _objectTable = new Hashtable();
    String _curLine;
    String _curType;
    String _curParam;

    public AsciiDeserializer(BufferedReader in)
    {
        _in = in;
    }

    /**
     * Reads from a new reader, with a fresh table of read objects.
     */
    public void reset(BufferedReader in)
    {
        _in = in;
        _objectTable.clear();
    }

    /**
     * Finds the next object of obj's class in the input and reads its fields
     * and elements into obj.
     * @return true if the object was found and read
     */
    public boolean deserializeObject(Object obj)
    {
        if (obj == null || _in == null) return false;
        String className = obj.getClass().getName();
        try
        {
            while (true)
            {
                _in.mark(MARK_LIMIT);
                if (!nextLine()) return false;
                if (_curType.equals(OLD_BEGIN_OBJECT))
                {
                    _in.reset();
                    return new AsciiDeserializerV1(_in).deserializeObject(obj);
                }
                if (_curType.equals(BEGIN_OBJECT) && _curParam.equals(className))
                {
                    try
                    {
                        readObject(obj);
                        return true;
                    }
                    catch(DeserializeObjectException e)
                    {
                        System.out.println("DeserializeObject error "+e);
                        return false;
                    }
                }
            }
        }
        catch(IOException e)
        {
            System.out.println("Error reading file in AsciiDeserializer. "+e);
            return false;
        }
    }

    /**
     * Reads the next line that is not empty and splits it into type and parameter.
     * @return false at the end of the input
     */
    private boolean nextLine() throws IOException
    {
        while ((_curLine = _in.readLine()) != null)
        {
            if (_curLine.trim().length() == 0) continue;
            int idx = _curLine.indexOf(DELIM);
            if (idx < 0)
            {
                _curType = _curLine.trim();
                _curParam = "";
            }
            else
            {
                _curType = _curLine.substring(0, idx).trim();
                _curParam = _curLine.substring(idx + 1);
            }
            return true;
        }
        return false;
    }

    private void nextLineOrFail() throws IOException
    {
        if (!nextLine())
            throw new DeserializeObjectException("Unexpected end of file in AsciiDeserializer");
    }

    /**
     * Reads one value: a primitive, a string, a class, a reference or an object.
     * @return the value, or END_MARK for a line that ends a block
     */
    private Object readNextValue() throws IOException
    {
        while (true)
        {
            nextLineOrFail();
            try
            {
                if (_curType.equals(STRING))
                    return _curParam.replace('\001', '\n').replace('\002', '\r');
                else if (_curType.equals(INT))
                    return Integer.valueOf(_curParam.trim());
                else if (_curType.equals(DOUBLE))
                    return Double.valueOf(_curParam.trim());
                else if (_curType.equals(LONG))
                    return Long.valueOf(_curParam.trim());
                else if (_curType.equals(FLOAT))
                    return Float.valueOf(_curParam.trim());
                else if (_curType.equals(BOOLEAN))
                    return Boolean.valueOf(_curParam.trim());
                else if (_curType.equals(SHORT))
                    return Short.valueOf(_curParam.trim());
                else if (_curType.equals(BYTE))
                    return Byte.valueOf(_curParam.trim());
                else if (_curType.equals(CHAR))
                    return new Character((char)Integer.parseInt(_curParam.trim()));
            }
            catch(NumberFormatException e)
            {
                throw new DeserializeObjectException("Bad number in line "+_curLine);
            }
            if (_curType.equals(CLASS))
                return classForName(_curParam.trim());
            else if (_curType.equals(REFERENCE))
            {
                Object obj = _objectTable.get(_curParam.trim());
                if (obj == null)
                    System.out.println("WARNING:readReference: ref "+_curParam+" is null");
                return obj;
            }
            else if (_curType.equals(BEGIN_OBJECT))
                return readObject(null);
            else if (_curType.startsWith(END))
                return END_MARK;
            else if (_curType.startsWith(BEGIN))
                skipToEnd();
        }
    }

    private static Class classForName(String name)
    {
        if (name.equals("int")) return Integer.TYPE;
        if (name.equals("double")) return Double.TYPE;
        if (name.equals("long")) return Long.TYPE;
        if (name.equals("float")) return Float.TYPE;
        if (name.equals("boolean")) return Boolean.TYPE;
        if (name.equals("short")) return Short.TYPE;
        if (name.equals("byte")) return Byte.TYPE;
        if (name.equals("char")) return Character.TYPE;
        try
        {
            return Class.forName(name);
        }
        catch(ClassNotFoundException e)
        {
            System.out.println("Error finding class for object "+name+" Error "+e);
            throw new DeserializeObjectException("Error finding class for object "+name+" Error "+e);
        }
        catch(LinkageError e)
        {
            System.out.println("Error finding class for object "+name+" Error "+e);
            throw new DeserializeObjectException("Error finding class for object "+name+" Error "+e);
        }
    }

    /**
     * Reads the object whose begin line is the current line, up to its end line.
     * @param oldobj an object to read into if it is of the class named, else null
     * @return the object read, or null for a null object
     */
    private Object readObject(Object oldobj) throws IOException
    {
        String className = _curParam.trim();
        if (className.equals("null"))
        {
            skipToEnd();
            return null;
        }
        Class c = classForName(className);
        Object o = null;
        String id = null;
        if (!c.isArray())
            o = (oldobj != null && oldobj.getClass() == c) ? oldobj : newInstance(c);
        while (true)
        {
            nextLineOrFail();
            if (_curType.equals(ID))
            {
                id = _curParam.trim();
                if (o != null) _objectTable.put(id, o);
            }
            else if (_curType.equals(FIELD))
                readField(o, _curParam.trim());
            else if (_curType.equals(BEGIN_ARRAY))
            {
                int len;
                try
                {
                    len = Integer.parseInt(_curParam.trim());
                }
                catch(NumberFormatException e)
                {
                    throw new DeserializeObjectException("Bad array length in line "+_curLine);
                }
                if (c.isArray() && oldobj != null && oldobj.getClass() == c
                    && Array.getLength(oldobj) == len)
                    o = oldobj;
                else if (c.isArray())
                    o = Array.newInstance(c.getComponentType(), len);
                if (id != null && o != null) _objectTable.put(id, o);
                readArrayElements(o);
            }
            else if (_curType.equals(BEGIN_VECTOR) || _curType.equals(BEGIN_COLLECTION))
                readElements(o instanceof Collection ? (Collection)o : null);
            else if (_curType.equals(BEGIN_HASH) || _curType.equals(BEGIN_MAP))
                readMapEntries(o instanceof Map ? (Map)o : null);
            else if (_curType.equals(END_OBJECT))
                return o;
            else if (_curType.startsWith(BEGIN))
                skipToEnd();
        }
    }

    private Object newInstance(Class c)
    {
        try
        {
            Constructor ctor = c.getDeclaredConstructor(new Class[0]);
            ctor.setAccessible(true);
            return ctor.newInstance(new Object[0]);
        }
        catch(Exception e)
        {
            System.out.println("Error creating object "+c.getName()+" Error "+e);
            throw new DeserializeObjectException("Error creating object "+c.getName()+" Error "+e);
        }
        catch(LinkageError e)
        {
            System.out.println("Error creating object "+c.getName()+" Error "+e);
            throw new DeserializeObjectException("Error creating object "+c.getName()+" Error "+e);
        }
    }

    private void readField(Object obj, String fname) throws IOException
    {
        Field fld = null;
        for (Class fclass = obj.getClass(); fclass != null && fld == null; fclass = fclass.getSuperclass())
        {
            try
            {
                fld = fclass.getDeclaredField(fname);
            }
            catch(NoSuchFieldException e)
            {
            }
        }
        Object fobj = readNextValue();
        if (fobj == END_MARK)
            throw new DeserializeObjectException("No value for field "+fname+" of "+obj.getClass().getName());
        if (fld == null)
        {
            System.out.println("Error finding Field "+fname+" in "+obj.getClass().getName());
            return;
        }
        if (fobj == null && fld.getType().isPrimitive())
            return;
        try
        {
            fld.set(obj, fobj);
        }
        catch(IllegalAccessException e)
        {
            if (obj instanceof AsciiSerializable)
                ((AsciiSerializable)obj).setFieldObject(fld, fobj);
        }
        catch(IllegalArgumentException e)
        {
            System.out.println("Error setting Field "+fname+" of "+obj.getClass().getName()+" "+e);
        }
    }

    private void readArrayElements(Object array) throws IOException
    {
        int icnt = 0;
        Object vobj;
        while ((vobj = readNextValue()) != END_MARK)
        {
            if (array != null && icnt < Array.getLength(array)
                && !(vobj == null && array.getClass().getComponentType().isPrimitive()))
            {
                try
                {
                    Array.set(array, icnt, vobj);
                }
                catch(IllegalArgumentException e)
                {
                    System.out.println("readArrayElements() error "+e);
                }
            }
            icnt++;
        }
    }

    private void readElements(Collection coll) throws IOException
    {
        Object vobj;
        while ((vobj = readNextValue()) != END_MARK)
        {
            if (coll != null) coll.add(vobj);
        }
    }

    private void readMapEntries(Map map) throws IOException
    {
        Object key;
        while ((key = readNextValue()) != END_MARK)
        {
            Object value = readNextValue();
            if (value == END_MARK) return;
            if (map != null && key != null && value != null) map.put(key, value);
        }
    }

    /**
     * Skips the lines up to the end of the block begun by the current line.
     */
    private void skipToEnd() throws IOException
    {
        int depth = 0;
        while (nextLine())
        {
            if (_curType.startsWith(END))
            {
                if (depth == 0) return;
                depth--;
            }
            else if (_curType.startsWith(BEGIN))
                depth++;
        }
    }
}
