package hec.io;

import hec.lang.NamedType;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;

import rma.util.RMAIO;

/**
 * The base data object for I/O elements
 */

public class Identifier extends NamedType implements Serializable, Comparable{
    /**
     * Fixed so serialized instances stay readable while the fields are unchanged.
     */
    static final private long serialVersionUID = -7190855186692778112l;
    /**
     * Keys are identifier class names or file extensions with the leading dot. Values are class
     * names.
     */
    protected static final Hashtable RMI_FILE_MAP=new Hashtable();
    protected static final String DEFAULT_RMI_FILE="hec.server.RmiFileImpl";

    public String _path;
    public Class _type;
    public String _stringClass;
    public HecFile _file;
    public boolean _directory;

    static
    {
        RMI_FILE_MAP.put(".dbf","hec.server.RmiDbfFileImpl");
        RMI_FILE_MAP.put("hec.io.dbf.DbfIdentifier","hec.server.RmiDbfFileImpl");
    }

    /**
     * Lookup order is the exact class name of id, then the extension, then the default. Map values
     * may be Class objects or class names. Any lookup or construction failure prints a message and
     * returns null.
     */
    public static Object instantiateRmiFile(Identifier id,String extension,Object[] constructorArgs)
    {
        Object obj= RMI_FILE_MAP.get(id.getClass().getName());

        if(obj==null)
            obj=RMI_FILE_MAP.get(extension);
        if(obj==null)
            obj=DEFAULT_RMI_FILE;
        Class c = null;
        if(obj instanceof Class)
        {
            c=(Class)obj;
        }
        else
        {
            try
            {
                c=Class.forName(obj.toString());
            }
            catch(ClassNotFoundException e)
            {
                System.out.println("Unable to determine Remote File Type for: "+obj);
                return null;
            }
        }
        Object instance = null;
        try{
            if(constructorArgs != null && constructorArgs.length > 0){
                // Parameter types are the runtime classes of the arguments, so getConstructor
                // needs an exact match. A constructor declared with a supertype or primitive
                // parameter is not found.
                Class[] paramTypes = new Class[constructorArgs.length];
                for (int ii=0;ii<constructorArgs.length;ii++)
                    paramTypes[ii]=constructorArgs[ii].getClass();
                Constructor constructor = null;
                constructor=c.getConstructor(paramTypes);
                instance = constructor.newInstance(constructorArgs);
            }
            else{
                // With no arguments or an empty array, the public no-argument constructor is used.
                instance = c.newInstance();
            }
        }catch(NoSuchMethodException e){
            System.out.println("Unable to determine Rmi File Constructor to use with: "+constructorArgs);
            return null;
        }catch(InstantiationException e){
            System.out.println("Unable to instantiate Rmi File. "+e);
            return null;
        }catch(InvocationTargetException e){
            System.out.println("Exception when instantiating Rmi File. "+e);
            return null;
        }catch (IllegalAccessException e) {
          System.out.println("Unable to instantiate Rmi File. "+e);
          return null;
        }

        return instance;

    }

    // Subclass could override these if they did not use files
    protected long _length=-1;
    protected long _lastModified=-1;
    protected boolean _readOnly = false;
    protected boolean _hidden = false;

    /** Constructs an identifier with no explicitly set arguments */
    public Identifier() {
        super();
        _path=null;
        _file=null;
        _directory=false;
    }


    /** Constructs an identifier with a Path Name */
    public Identifier(String path) {
        this();
        setPath(path);
    }

    /** Constructs an identifier with a specified path and file */
    public Identifier(String path,HecFile file) {
        this();
        // The file is attached before the path.
        setFile(file);
        setPath(path);
    }

    /** Constructs an identifier that is a copy of the parameter as long as the parameter isn't null. */
    public Identifier(Identifier o) {
        // Null fields in o are skipped and keep this object's defaults. copy() instead copies
        // nulls too.
        this();

        if (o != null) {
            if (o.getName() != null)
                setName(o.getName());
            if (o.getDescription() != null)
                setDescription(o.getDescription());
            if (o.getPath() != null)
                setPath(o.getPath());
            if (o.getFile() != null)
                setFile(o.getFile());
            if (o.getType() != null)
                setType(o.getType());
            _directory = o._directory;
        }
    }

    /** Copies the parameter as long as the parameter isn't null into this identifier. */
    public void copy(Identifier o) {
        if (o != null) {
            this.setName(o.getName());
            this.setDescription(o.getDescription());
            this.setPath(o.getPath());
            // setFile() runs after setName(), so the file's name replaces the name only when o's
            // name is "Untitled". The HecFile reference is shared, not duplicated.
            this.setFile(o.getFile());
            this.setType(o.getType());
            this._directory = o._directory;
        }
    }

    // Subclass could override these if they did not use HecFile
    public void setFile(HecFile file) {
        _file=file;
        if(getName().equals("Untitled") && _file != null){
            this.setName(_file.getName());
        }
    }

    /** Defines the unique Identifier path for the file object. */
    public void setPath(String path) {
        _path=path;
    }

    /** Returns the unique Identifier path for the file object, or null if no path was specified. */
    public String getPath() {
        return _path;
    }

    /** Returns the HecFile object directly associated with the Identifier, or null if none was specified. */
    public HecFile getFile() {
        return _file;
    }

    /** Returns the name of the Identifier, or the file part of the path while the name is still "Untitled". */
    public String toString() {
        if("Untitled".equals(this.getName())&&_path!=null)
            return RMAIO.getFileFromPath(_path);
        return this.getName();
    }

    /** Returns a detailed string representation of this Identifier */
    public String paramString() {
        return "Identifier:"+
            "Path="+_path+
            (_stringClass != null?("\n Class="+_stringClass):"")+
            (_file !=null?("\n File="+_file):"")+
            "\n isDirectory="+_directory+
            " Length="+_length+
            "\n Read Only="+_readOnly+
            " Hidden="+_hidden+
            " Last Modified="+_lastModified;
    }

    public void setType(Class type) {
        _type = type;
    }

    public Class getType() {
        return _type;
    }

    public void setClassName(String type) {
        _stringClass = type;
    }

    public String getClassName() {
        return _stringClass;
    }

    public long length() {
        if(_file != null) return _file.length();
        return _length;
    }

    public long lastModified() {
        if(_file != null) return _file.lastModified();
        return _lastModified;
    }

    public void setLength(long length) {
        _length = length;
    }
    public void setLastModified(long lastModified) {
        _lastModified = lastModified;
    }
    /** Sets this object as readonly.   If set as readonly,
     * the operations that  can be performed on this object will depend on
     * the implementation of I/O class.  */
    public void setReadOnly(boolean b) {
        _readOnly = b;
    }
    public boolean isReadOnly() {
        if(_file != null) return !_file.canWrite();
        return _readOnly;
    }
    /** Sets this object as hidden. */
    public void setHidden(boolean b) {
        _hidden = b;
    }
    public boolean isHidden() {
        return _hidden;
    }


    public boolean isDirectory() {
        return _directory;
    }




    public int hashCode() {
        // Matches equals(): equal identifiers share a non-null path and so share its hash.
        if(_path == null)return super.hashCode();
        return _path.hashCode();
    }

    /** Two identifiers are equal when both have the same non-null path.
     */
    public boolean equals(Object o) {
        // Identifiers without a path equal only themselves, so two pathless identifiers are never
        // equal.
        if(o == this)return true;
        if (!(o instanceof Identifier)) return false;
        if(((Identifier)o)._path != null && _path != null) {
            if( ((Identifier)o)._path.equals(_path))
                 return true;
        }
        return false;
    }
    public int compareTo(Object o) {
        Identifier id =(Identifier)o;
        // Orders by name ignoring case, not by path, so identifiers with the same name but
        // different paths compare as 0. A non-Identifier argument throws ClassCastException.
        return _name.toLowerCase().compareTo(id._name.toLowerCase());
    }
}
