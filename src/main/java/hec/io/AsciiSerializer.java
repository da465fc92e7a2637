package hec.io;

import java.io.BufferedWriter;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;
import java.util.Vector;

/**
 * Writes an object and everything it holds as lines of text, one token a line
 * (see AsciiSerializableConstants).  AsciiDeserializer reads it back.
 * <pre>
 * AsciiSerializer=2
 * {=class name               an object; "{=null" for a null value
 * ID=n                       its number, for later REF=n lines
 * FLD=field name             followed by the value of the field
 * {VECTOR ... }VECTOR        the elements of a Vector
 * {HASH ... }HASH            key, value pairs of a Hashtable
 * {MAP ... }MAP              key, value pairs of another Map
 * {COLLECT ... }COLLECT      the elements of another Collection
 * {[=length ... }]           the elements of an array
 * }                          end of the object
 * I=, J=, D=, F=, S=, B=, C=, Z=   primitive values; STR= a string; L= a class
 * </pre>
 * The fields written are the non-static, non-transient, non-final ones of an
 * AsciiSerializable object; fields it does not let reflection reach are read
 * through its getFieldObject.  Other objects of this program are written with
 * their public fields when they have a public no-argument constructor; other
 * library objects are left out.
 * Lines are not indented; AsciiSerializerFormatter indents them.
 */
public class AsciiSerializer implements AsciiSerializableConstants
{
    public static final String VERSION = "2";

    BufferedWriter _out;
    IdentityHashMap _objectTable = new IdentityHashMap();
    int _nextId = 1;

    public AsciiSerializer(BufferedWriter out)
    {
        _out = out;
    }

    /**
     * Writes to a new writer, with a fresh table of written objects.
     */
    public void reset(BufferedWriter out)
    {
        _out = out;
        _objectTable.clear();
        _nextId = 1;
    }

    /**
     * Writes obj, with a header line, and flushes the writer.
     * @return false if obj is null or the writing failed
     */
    public boolean serializeObject(Object obj)
    {
        if (obj == null || _out == null) return false;
        try
        {
            writeLine(HEADER, VERSION);
            writeObject(obj);
            _out.flush();
            return true;
        }
        catch(IOException e)
        {
            System.out.println("AsciiSerializer: error writing "+obj.getClass().getName()+" "+e);
            return false;
        }
    }

    private void writeLine(String type, String param) throws IOException
    {
        _out.write(type);
        if (param != null)
        {
            _out.write(DELIM);
            _out.write(param);
        }
        _out.newLine();
    }

    /**
     * Returns true if obj can be written (see the class comment).
     */
    static boolean isWritable(Object obj)
    {
        if (obj == null || obj instanceof String || obj instanceof Number
            || obj instanceof Boolean || obj instanceof Character || obj instanceof Class
            || obj instanceof AsciiSerializable || obj instanceof Map
            || obj instanceof Collection || obj.getClass().isArray())
            return true;
        String name = obj.getClass().getName();
        if (name.startsWith("java.") || name.startsWith("javax."))
            return false;
        try
        {
            Constructor ctor = obj.getClass().getConstructor(new Class[0]);
            return Modifier.isPublic(obj.getClass().getModifiers()) && ctor != null;
        }
        catch(NoSuchMethodException e)
        {
            return false;
        }
    }

    private void writeValue(Object obj) throws IOException
    {
        if (obj instanceof String)
            writeLine(STRING, ((String)obj).replace('\n','\001').replace('\r','\002'));
        else if (obj instanceof Integer)
            writeLine(INT, obj.toString());
        else if (obj instanceof Double)
            writeLine(DOUBLE, obj.toString());
        else if (obj instanceof Long)
            writeLine(LONG, obj.toString());
        else if (obj instanceof Float)
            writeLine(FLOAT, obj.toString());
        else if (obj instanceof Boolean)
            writeLine(BOOLEAN, obj.toString());
        else if (obj instanceof Short)
            writeLine(SHORT, obj.toString());
        else if (obj instanceof Byte)
            writeLine(BYTE, obj.toString());
        else if (obj instanceof Character)
            writeLine(CHAR, Integer.toString(((Character)obj).charValue()));
        else if (obj instanceof Class)
            writeLine(CLASS, ((Class)obj).getName());
        else
            writeObject(obj);
    }

    private void writeObject(Object obj) throws IOException
    {
        if (obj == null)
        {
            writeLine(BEGIN_OBJECT, "null");
            writeLine(END_OBJECT, null);
            return;
        }
        Integer ref = (Integer)_objectTable.get(obj);
        if (ref != null)
        {
            writeLine(REFERENCE, ref.toString());
            return;
        }
        Integer id = new Integer(_nextId++);
        _objectTable.put(obj, id);
        Class c = obj.getClass();
        writeLine(BEGIN_OBJECT, c.getName());
        writeLine(ID, id.toString());
        if (c.isArray())
        {
            int len = Array.getLength(obj);
            writeLine(BEGIN_ARRAY, Integer.toString(len));
            for (int i = 0; i < len; i++)
            {
                Object elem = Array.get(obj, i);
                writeValue(isWritable(elem) ? elem : null);
            }
            writeLine(END_ARRAY, null);
        }
        else
        {
            if (obj instanceof AsciiSerializable || !c.getName().startsWith("java."))
                writeFields(obj);
            if (obj instanceof Vector)
            {
                writeLine(BEGIN_VECTOR, null);
                writeElements(((Vector)obj).iterator());
                writeLine(END_VECTOR, null);
            }
            else if (obj instanceof Hashtable)
            {
                writeLine(BEGIN_HASH, null);
                Hashtable table = (Hashtable)obj;
                for (Enumeration e = table.keys(); e.hasMoreElements(); )
                {
                    Object key = e.nextElement();
                    Object value = table.get(key);
                    if (isWritable(key) && isWritable(value))
                    {
                        writeValue(key);
                        writeValue(value);
                    }
                }
                writeLine(END_HASH, null);
            }
            else if (obj instanceof Map)
            {
                writeLine(BEGIN_MAP, null);
                for (Iterator it = ((Map)obj).entrySet().iterator(); it.hasNext(); )
                {
                    Map.Entry entry = (Map.Entry)it.next();
                    if (isWritable(entry.getKey()) && isWritable(entry.getValue()))
                    {
                        writeValue(entry.getKey());
                        writeValue(entry.getValue());
                    }
                }
                writeLine(END_MAP, null);
            }
            else if (obj instanceof Collection)
            {
                writeLine(BEGIN_COLLECTION, null);
                writeElements(((Collection)obj).iterator());
                writeLine(END_COLLECTION, null);
            }
        }
        writeLine(END_OBJECT, null);
    }

    private void writeElements(Iterator it) throws IOException
    {
        while (it.hasNext())
        {
            Object elem = it.next();
            if (isWritable(elem))
                writeValue(elem);
        }
    }

    /**
     * Writes the fields of obj, those of its superclasses first.
     */
    private void writeFields(Object obj) throws IOException
    {
        Stack classStack = new Stack();
        for (Class c = obj.getClass(); c != null && c != Object.class; c = c.getSuperclass())
        {
            // the private fields of library superclasses (such as Observable) are left out
            if (!c.getName().startsWith("java.") && !c.getName().startsWith("javax."))
                classStack.push(c);
        }
        while (!classStack.empty())
        {
            Field[] fields = ((Class)classStack.pop()).getDeclaredFields();
            for (int i = 0; i < fields.length; i++)
            {
                Field fld = fields[i];
                int mods = fld.getModifiers();
                if (Modifier.isStatic(mods) || Modifier.isTransient(mods)
                    || Modifier.isFinal(mods) || fld.isSynthetic())
                    continue;
                Object fobj;
                boolean reached = false;
                try
                {
                    fobj = fld.get(obj);
                    reached = true;
                }
                catch(IllegalAccessException e)
                {
                    fobj = null;
                }
                if (!reached)
                {
                    if (!(obj instanceof AsciiSerializable))
                        continue;
                    fobj = ((AsciiSerializable)obj).getFieldObject(fld);
                }
                if (!isWritable(fobj))
                    continue;
                writeLine(FIELD, fld.getName());
                writeValue(fobj);
            }
        }
    }
}
