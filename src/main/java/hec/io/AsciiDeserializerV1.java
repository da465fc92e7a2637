/*
 * Rebuilds an object graph from a line-based text format in which each line is split by RMAIO into
 * a type and a parameter around "=", for example "Integer=5" or "BEGIN OBJECT=<class name>".
 * deserializeObject scans for the block naming the caller's class and fills that very object
 * through readOBJECT, which recurses via readNextObject into fields, arrays, Vectors and
 * Hashtables. All readers share one cursor (_curLine, _curType, _curParam) and leave it on the
 * last line they consumed, so each caller reads the following line itself. Objects are registered
 * by their ID lines in _objectTable, and REFERENCE lines resolve back to them.
 */
package hec.io;

import hec.appInterface.AppDaddy;
import hec.heclib.util.HecTime;
import hec.lang.DeserializeObjectException;

import java.io.BufferedReader;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import rma.util.RMAHashkey;
import rma.util.RMAIO;

public class AsciiDeserializerV1
{
    BufferedReader _in=null;
	/**
	 * Integer id from an ID line to the object or array it labels; it lives for the whole read, so
	 * a REFERENCE resolves only to something whose ID line came earlier in the input, including an
	 * enclosing object still being filled.
	 */
	Hashtable _objectTable=new Hashtable();
	Stack _objectStack=new Stack();
	Object _currentObject=null;
	/**
	 * Shared cursor: the current line and its type and parameter parts, overwritten by every read
	 * method.
	 */
	String _curLine;
	String _curType;
	String _curParam;
	String _delim="=";
	RMAHashkey _refId=new RMAHashkey();

	public AsciiDeserializerV1(BufferedReader in)
	{
		_in=in;
	}
	/**
	 * Returns true only when a "BEGIN OBJECT" block whose class name equals obj's runtime class is
	 * found and read. Blocks for other classes are passed over line by line, and running out of
	 * input without a match gives false.
	 */
	public boolean deserializeObject(Object obj)
	{
		if (obj==null) return false;
        long t1 = System.currentTimeMillis();
		try
		{
			_curLine= _in.readLine();
			while(_curLine!=null)
			{
				if ( _curLine.length()==0){ _curLine=_in.readLine(); continue; }
				_curType=RMAIO.getType(_curLine,_delim);
				if(_curType.equals("BEGIN OBJECT"))
				{
					_curParam=RMAIO.getParam(_curLine,_delim);
					// The name must match exactly, so readOBJECT gets an oldobj of the same class
					// and fills it in place instead of building a new instance.
					if(obj.getClass().getName().equals(_curParam))
					{
                        try 
                        {
                            if(readOBJECT(obj)==null) return false;
                        }    
                        catch(DeserializeObjectException e)
                        {
                            // DeserializeObjectException is thrown without being declared by
                            // readOBJECT and its helpers, so it reaches here unchecked; it is
                            // reported and the load fails.
                            System.out.println("DeserializeObject error "+e);
                            if(AppDaddy.getApp() != null)
                                AppDaddy.getApp().postError("Load Error "+e,"Error");
                            return false;
                        }
                        long t2 = System.currentTimeMillis();
                        System.out.println("DeserializeObject "+obj.getClass() +" took "+(t2-t1)+" ms" );
						return true;
					} //same class
				}
				_curLine=_in.readLine();
			}
			return false;
		}
		catch(IOException e)
		{
			System.out.println("Error reading file in AsciiDeserializer.");
			return false;
		}
	}
	//implement all of the recursive read functions here.
	private Object readNextObject()  throws DeserializeObjectException
	{
        // Reads forward to the next value line and returns its value; null comes back at end of
        // input, on ID, FIELD or END lines that close the current value list, and for any value
        // that fails to parse. Lines with unknown types are skipped.
        Object obj=null;
		try
		{
			_curLine= _in.readLine();
			while(_curLine!=null)
			{
				if ( _curLine.length()==0){ _curLine=_in.readLine(); continue; }
				_curType=RMAIO.getType(_curLine,_delim);
                
				if(_curType.equals("Integer"))
				{
					return readInteger();
				}
                else if(_curType.equals("Byte"))
                {
                    return readByte();
                }
				else if(_curType.equals("Float"))
				{
					return readFloat();
				}
                else if(_curType.equals("Double"))
				{
					return readDouble();
				}
                else if(_curType.equals("Long"))
                {
                    return readLong();
                }
                else if(_curType.equals("Short"))
                {
                    return readShort();
                }
                else if(_curType.equals("Character"))
                {
                    return readCharacter();
                }
                else if(_curType.equals("Boolean"))
				{
					return readBoolean();
				}
                else if(_curType.equals("Class"))
				{
                    return readClass();
                }
                else if(_curType.equals("String"))
				{
					return readString();
				}
                else if(_curType.equals("hec.heclib.util.HecTime"))
				{
                    return readHecTime();
                }
                else if(_curType.equals("REFERENCE"))
				{
					return readREFERENCE();
				}
				else if(_curType.equals("BEGIN OBJECT"))
				{
					return readOBJECT(null);
				}
                else if(_curType.indexOf("BEGIN")==0) 
                {
                    // Any other block, such as a stray BEGIN VECTOR here, is skipped whole, nested
                    // blocks included, and scanning continues after its END.
                    skipToNextEnd();
                }
                else if(_curType.equals("ID"))
				{
					// An ID or FIELD line belongs to the enclosing object, so reaching one means
					// there is no value here; the line itself is not handed back to the caller.
					return null;
				}
                else if(_curType.equals("FIELD"))
				{
					return null;
				}
                else if(_curType.indexOf("END") == 0)
                    return null;
				_curLine=_in.readLine();
			}
			return obj;
		}
		catch(IOException e)
		{
			System.out.println("Error reading file in AsciiDeserializer."+e);
			throw(new DeserializeObjectException("Error reading file in AsciiDeserializer."+e));
		}

	}
	/**
	 * Returns null on an unparsable number, which makes readOBJECT and readArrayOBJECT leave the
	 * object unregistered.
	 */
	private Integer readInteger()
	{
		_curParam=RMAIO.getParam(_curLine,_delim);
        try {
            return new Integer(_curParam);
        }
        catch(NumberFormatException e)
        {
            return null;
        }
	}
    private Byte readByte()
    {
        _curParam = RMAIO.getParam(_curLine,_delim);
        try {
            return new Byte(_curParam);
        } catch(NumberFormatException e)
        {
            return null;
        }
    }
	private Float readFloat()
	{
		_curParam=RMAIO.getParam(_curLine,_delim);
        try {
            return new Float(_curParam);
        }
        catch(NumberFormatException e)
        {
            return null;
        }
	}
	private Long readLong()
	{
		_curParam=RMAIO.getParam(_curLine,_delim);
        try {
            return new Long(_curParam);
        }
        catch(NumberFormatException e)
        {
            return null;
        }
	}
	private Double readDouble()
	{
		_curParam=RMAIO.getParam(_curLine,_delim);
        try {
            return new Double(_curParam);
        }
        catch(NumberFormatException e)
        {
            return null;
        }
	}
    private Short readShort()
    {
        _curParam=RMAIO.getParam(_curLine,_delim);
        try {
            return new Short(_curParam);
        }
        catch(NumberFormatException e)
        {
            return null;
        }

    }
    /**
     * Takes the first character of the parameter; an empty parameter gives null.
     */
    private Character readCharacter()
    {
        _curParam = RMAIO.getParam(_curLine, _delim);
        try {
            return new Character(_curParam.charAt(0));
        }
        catch(IndexOutOfBoundsException e)
        {
            return null;
        }
    }
    private Boolean readBoolean()
    {
        _curParam=RMAIO.getParam(_curLine,_delim);
        try {
            // The Boolean string constructor never throws; "true" in any case gives true and any
            // other text gives false.
            return new Boolean(_curParam);
        } catch(NumberFormatException e)
        {
            return null;
        }
    }
	private String readString()
	{
        // Each character '\001' in the stored text becomes a newline, the only way a string read
        // one line at a time can carry line breaks.
        return RMAIO.getParam(_curLine,_delim).replace('\001','\n');
	}
    private Class readClass()
    {
        _curParam = RMAIO.getParam(_curLine,_delim);
        Class cls=null;
        try
        {
            cls = Class.forName(_curParam);
            return cls;    
        }    
        catch(ClassNotFoundException ce)
        {
			System.out.println("Class not found "+_curParam);
            throw(new DeserializeObjectException("Error finding class for object "+_curParam+" Error "+ce.toString()));
        }
    }
    /**
     * The parameter holds two integers split at the first comma: "12,3" gives new HecTime(12, 3).
     * Text with no comma makes substring throw and the exception propagates.
     */
    private HecTime readHecTime()
    {
        _curParam = RMAIO.getParam( _curLine,_delim);
        int idx = _curParam.indexOf(",");
        int val = Integer.parseInt(_curParam.substring(0,idx));
        int incr= Integer.parseInt(_curParam.substring(idx+1));
        return new HecTime(val,incr);
    }
    /**
     * Looks up an id registered earlier from an ID line; a missing id prints a warning and yields
     * null, so the field or element keeps no value.
     */
    private Object readREFERENCE()
    {
        _curParam=RMAIO.getParam(_curLine,_delim);
        Integer id;
        try {
            id = new Integer(_curParam);
        } catch(NumberFormatException e)
        {
            id = null;
        }
        if (id == null) return null;
        Object obj=_objectTable.get(id);
        if(obj==null)
        {
            System.out.println("WARNING:readREFERENCE: ref "+id+" is null");
        }
        return obj;
    }

	/**
	 * Creates or reuses the object named in the current BEGIN OBJECT line and then consumes its
	 * body up to END OBJECT. oldobj is reused only when its class is exactly the named class;
	 * otherwise the class needs an accessible no-argument constructor. The literal parameter
	 * "null" gives a null object whose body is still read.
	 */
	private Object readOBJECT(Object oldobj)
	{
		Object o;
		_curParam=RMAIO.getParam(_curLine,_delim);
        if (_curParam.equals("null"))
        {
            o=null;
        }
        else
        {
            Class c;
            try 
            {
                c = Class.forName(_curParam);
            }
            catch(ClassNotFoundException e)
            {
                System.out.println("Error finding class for object "+_curParam+" Error "+e.toString());
                throw(new DeserializeObjectException("Error finding class for object "+_curParam+" Error "+e.toString()));
            }
            catch(UnsatisfiedLinkError e)
            {
                System.out.println("Error finding class for object "+_curParam+" Error "+e.toString());
                throw(new DeserializeObjectException("Error finding class for object "+_curParam+" Error "+e.toString()));
            }
            // Array classes use their own layout with a BEGIN ARRAY length line, so the same
            // header is handed on.
            if(c.isArray()) return readArrayOBJECT(oldobj);
            else if (oldobj != null && oldobj.getClass() == c) o = oldobj;
            else {
                try 
                {
                   o=c.newInstance();
                }
                catch(UnsatisfiedLinkError e)
                {
                    System.out.println("Error creating object "+c.getName()+" Error "+e.toString());
                    throw(new DeserializeObjectException("Error creating object "+c.getName()+" Error "+e.toString()));
                }
                catch(NoSuchMethodError e)
                {
                    System.out.println("Error creating object. (probably no default constructor) "+c.getName()+" Error "+e.toString());
                    throw(new DeserializeObjectException("Error creating object. (probably no default constructor) "+c.getName()+" Error "+e.toString()));
                }
                catch(InstantiationException e)
                {
                    System.out.println("Error creating object "+c.getName()+" Error "+e.toString());
                    throw(new DeserializeObjectException("Error creating object "+c.getName()+" Error "+e.toString()));
                }
                catch(IllegalAccessException e)
                {
                    System.out.println("Error creating object "+c.getName()+" Error "+e.toString());
                    throw(new DeserializeObjectException("Error creating object "+c.getName()+" Error "+e.toString()));
                } 
            }
        }
		try
		{
			_curLine= _in.readLine();
			while(_curLine!=null)
			{
				if (_curLine.length()==0) { _curLine=_in.readLine(); continue; }
				_curType=RMAIO.getType(_curLine,_delim);
				// Registering on the ID line, before the fields are read, lets fields further down
				// refer back to this object.
				if(_curType.equals("ID"))
				{
					Integer id=readInteger();
                    if (id != null) _objectTable.put(id,o);
				}
				else if(_curType.equals("FIELD"))
				{
					readObjectField(o);
				}
                else if(_curType.equals("BEGIN VECTOR"))
                {
                    // These exact tests come before the generic "BEGIN" test so that collection
                    // contents are read rather than skipped; a Vector or Hashtable block on a
                    // different class is skipped instead.
                    if (o instanceof java.util.Vector) readObjectVector((java.util.Vector)o);
                    else {
                        System.out.println("incorrect vector data in AsciiDeserialize");
                        skipToNextEnd();
                    }
                }
                else if(_curType.equals("BEGIN HASH"))
                {
                    if (o instanceof java.util.Hashtable) readObjectHash((java.util.Hashtable)o);
                    else {
                        System.out.println("incorrect vector data in AsciiDeserialize");
                        skipToNextEnd();
                    }
                }
                else if (_curType.equals("END OBJECT"))
                {
                    return o;
                }
                else if (_curType.indexOf("BEGIN") == 0)
                    skipToNextEnd();
                    
				_curLine=_in.readLine();
			}
			// Input ended without END OBJECT; the partly filled object is still returned.
			return o;
		}
		catch(IOException e)
		{
			System.out.println("readObject():Error reading file in AsciiDeserializer. "+e.toString());
			throw(new DeserializeObjectException("Error reading file in AsciiDeserializer. Error "+e.toString()));
		}

	}
	/**
	 * Reads an array block whose header names an array class such as "[I". The length comes from
	 * the BEGIN ARRAY line; an ID line must come before it for the array to be registered. An
	 * unknown class or a bad or negative length yields null.
	 */
	private Object readArrayOBJECT(Object oldobj)
	{
		Object obj=null;

		Class c;
		Integer id=null;
		_curParam=RMAIO.getParam(_curLine,_delim);
		try 
        {
            c = Class.forName(_curParam);
        }
		catch(ClassNotFoundException e)
		{
			return null;
		}
		int len;
		try
		{
			_curLine=_in.readLine();
			while(_curLine!=null)
			{
				if ( _curLine.length()==0) { _curLine=_in.readLine(); continue; }
				_curType=RMAIO.getType(_curLine,_delim);
				if(_curType.equals("ID"))
				{
					id=readInteger();
				}
				else if(_curType.equals("BEGIN ARRAY"))
				{
					_curParam=RMAIO.getParam(_curLine,_delim);
					len=RMAIO.parseInt(_curParam);
                    // parseInt reports an unparsable length as Integer.MIN_VALUE
                    if (len == Integer.MIN_VALUE) return null;
					int dim[] = new int[1];
					dim[0] = len;
                    // A reused array keeps its own length, so elements past its end fail in
                    // Array.set and are only printed.
                    if(oldobj != null && oldobj.getClass() == c)  obj = oldobj;
                    else {
    					try
                        {
                            // dim holds one entry, so this builds a one-dimensional array of the
                            // component type: "BEGIN ARRAY=3" for "[I" gives a new int[3].
                            obj=Array.newInstance(c.getComponentType(),dim);
                        }
    					catch(NegativeArraySizeException e)
    					{
    						System.out.println("readArrayOBJECT() negative array error for "+c.getName()+" error "+e.toString());
    						return null;
    					}
    					catch(IllegalArgumentException e)
    					{
    						System.out.println("readArrayOBJECT() IllegalArgumentException error for "+c.getName()+" error "+e.toString());
    						return null;
    					}
                    }
                    if (id != null)
                    {
                        // Registered before the elements are read so that elements can refer back
                        // to the array.
                        _objectTable.put(id,obj);
                    }
					readArrayElements(obj);
				}
                else if (_curType.equals("END OBJECT"))
                {
                    return obj;
                }

                else if (_curType.indexOf("BEGIN") == 0)
					skipToNextEnd();

				_curLine=_in.readLine();
			}
		}
		catch(IOException e)
		{
			System.out.println("Error reading file in AsciiDeserializer. "+e.toString());
			throw(new DeserializeObjectException("Error reading file in AsciiDeserializer. Error "+e.toString()));
		}
		return obj;
	}
	/**
	 * The FIELD parameter is a field name, searched among declared fields from the runtime class
	 * up through each superclass, so private fields of a parent are found. If no class has it, the
	 * value line is left for readOBJECT's loop, which ignores a plain value line and skips a
	 * nested block.
	 */
	private void readObjectField(Object obj) throws IOException
	{
		Field fld=null;
		_curParam=RMAIO.getParam(_curLine,_delim);
        String fname = _curParam;

        Class fclass = obj.getClass();
        while(fclass != null)
        {
            try 
            {
                fld = fclass.getDeclaredField(fname);
                break;
            } catch(NoSuchFieldException e)
            {
                fclass = fclass.getSuperclass();
            } 
            catch(SecurityException e)
            {
                System.out.println(e.toString());
                return;
            }
        }
        if(fld == null)
        {
            System.out.println("Error finding Field "+fname);
            return;
        }
        
		// A null value, from a failed parse, a missing reference or "null", leaves the field as
		// the constructor set it.
		Object fobj=readNextObject();
		if(fobj!=null)
		{
			try 
            {
                // Public fields are set by reflection, which unwraps a wrapper such as Integer
                // into an int field; a type mismatch is printed and ignored.
                if(Modifier.isPublic(fld.getModifiers()))
                {
                    fld.set(obj,fobj);
                }
                else {
                    // A non-public field is set only when the object implements AsciiSerializable;
                    // otherwise the value is dropped.
                    if(obj instanceof AsciiSerializable)
                    {
                        ((AsciiSerializable)obj).setFieldObject(fld,fobj);
                    }
                }
            }
			catch(IllegalAccessException e)
			{
				System.out.println(e.toString());
			}
			catch(IllegalArgumentException e)
			{
				System.out.println(e.toString());
			}
		}
	}
	/**
	 * Fills slots from index 0 in input order until END ARRAY or end of input. A null value still
	 * takes its slot: "Integer=5", "Integer=x", "END ARRAY" sets index 0 to 5, tries null at index
	 * 1 (printed as an error for an int array) and stops.
	 */
	private void readArrayElements(Object obj) throws IOException
	{
		Object vobj = readNextObject();
		int icnt = 0;
		// _curType still holds the type of the last line readNextObject consumed, which tells a
		// null element apart from the closing END ARRAY.
		while(vobj != null || (_curLine != null && !_curType.equals("END ARRAY")))
		{
            try
            {
			    Array.set(obj,icnt,vobj);
            }
            catch(Exception e)
            {
                System.out.println("readArrayElements() error "+e.toString());
            }
			icnt++;
			vobj = readNextObject();
		}
	}
    
    /**
     * Same loop as for arrays, but a null value is appended as an element, so the Vector's size
     * counts every value line read.
     */
    private void readObjectVector(java.util.Vector obj) throws IOException
    {
        Object vobj = readNextObject();
		while(vobj != null || (_curLine != null && !_curType.equals("END VECTOR")))
		{
			obj.addElement(vobj);
			vobj = readNextObject();
        }
    }
    
	/**
	 * Values alternate key then value until END HASH.
	 */
	private void readObjectHash(java.util.Hashtable obj) throws IOException
	{
		Object kobj = readNextObject();
		while(kobj != null || (_curLine != null && !_curType.equals("END HASH")))
		{
			Object tobj = readNextObject();
            // A key with no value before END HASH or end of input ends the table without adding
            // the dangling key.
            if (tobj == null && (_curLine == null || _curType.equals("END HASH"))) break;
			// Hashtable accepts no null key or value, so a pair with either side null is dropped
			// and reading continues with the next key.
			if (kobj != null && tobj != null) obj.put(kobj,tobj);
			kobj = readNextObject();
		}
    }
    
    /**
     * Called with the cursor on a BEGIN line; consumes lines until the matching END, recursing on
     * nested BEGIN lines so an inner END does not end the outer block. Returns with _curLine on
     * that END, or null at end of input.
     */
    private void skipToNextEnd() throws IOException
    {
        _curLine=_in.readLine();
        while(_curLine!=null)
        {
            if(_curLine.length() == 0)
            {
                _curLine = _in.readLine();
                continue;
            }
            _curType=RMAIO.getType(_curLine,_delim);
            if (_curType.indexOf("END") == 0)
                return;
            if(_curType.indexOf("BEGIN") == 0)
                skipToNextEnd();
                            
            _curLine=_in.readLine();
        }
        return;
    }

}
