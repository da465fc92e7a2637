package hec.properties;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Properties;

import rma.util.RMAIO;

/**
 * Initializes a properties object stored in the file whose path is
 * resolved by RMAIO.getPropertyFilePath.
 * If the properties file does not exist it will be created by writing out
 * the default properties.
*/

public abstract class HECProperties extends Properties implements Serializable
{

    /**
     * Every get and set method in this class reads and writes this field, not the inherited table.
     */
    protected Properties properties;
    private   File  _file;
    private   String _header = "HEC Properties";
    protected boolean _loaded;
    private   boolean _modified;

	public static final String PROPERTIES_PATH="properties.path";

	public static final String DEFAULT_LOG_DIRECTORY = "dated/logs";

    public HECProperties()
    {
        // Runs before subclass field initializers, so createProperties overrides must not rely on
        // their own instance fields; static fields are already set.
        properties = createProperties(new Properties());
    }

    /**
     * The order matters: defaults are built first, then the file overlays them, or the defaults
     * are written out when there is no file.
     */
    public HECProperties(String filename)
    {
        this();
        
        // see if we have to prefix the filename with the property path
        filename = RMAIO.getPropertyFilePath(filename);

	    _file = new File(filename);

	    // When writing the default properties, make sure that directories exist.
        File parent = _file.getParentFile();
        // Parent directories are created so that saving the defaults can open the file.
        if (parent != null && !parent.exists())
            parent.mkdirs();
	
        // A missing path or a directory is not a file, so in either case the defaults are saved.
        if (_file.isFile())
            loadProperties();	
        else
            saveProperties();
    }

    public boolean isLoaded()
    {
        return _loaded;
    }

    /**
        @return true if the current properties have been marked as modified.
     */
    public boolean isModified()
    {
        return _modified;
    }

	/**
	 * Only clearProperties and this method change the flag; setProp saves at once instead.
	 */
	public void setModified(boolean b)
	{
	    _modified = b;
	}

    /**
        Return the String value associated with key.  If it's not there,
        return null.
    */
    public String getProp(String key)
    {
        return properties.getProperty(key);
    }

    /**
        Return  the String value associated with key. If it's not there,
        return defaultValue
    */
    public String getProp(String key, String defaultValue)
    {
        return properties.getProperty(key,defaultValue);
    }

    public abstract Properties createProperties(Properties properties);

    public void loadProperties()
    {
	    try
	    {
	        // Entries in the file overwrite the defaults, and keys absent from the file keep them.
	        // _loaded becomes true only if reading succeeds.
	        BufferedInputStream in = new BufferedInputStream(new FileInputStream(_file));
	        try
	        {
	            properties.load(in);
	        }
	        finally
	        {
	            in.close();
	        }
	        _loaded = true;
	    }
	    catch(IOException ioe)
	    {
	        // If reading fails, the defaults stay in place.
	        System.out.println("Properties file " + _file.toString() + " not found");
	        System.out.println("using default properties");
	    }
    }

    public void saveProperties()
    {
	    try
	    {
	        FileOutputStream  fos= new FileOutputStream(_file);
	        properties.save(fos,getHeader());
	        fos.close();
	    }
	    catch(IOException ioe)
	    {
	        System.out.println("Properties file " +  _file.toString() + " not found");
	        System.out.println("using default properties");
	    }
    }

    /**
        Return the header that is used when saving the properties file
    */
    public String getHeader()
    {
	    return _header;
    }

    /**
        Set the header that is used when saving the properties file
    */
    public void setHeader(String header)
    {
	    _header = header;
    }

   /**
        Return an Enumeration over all keys in this property list.
    */
    public Enumeration getKeys()
    {
        return properties.keys();
    }

   /**
       Return the number of properties in the current property set.
    */
    public int getSize()
    {
        return properties.size();
    }

    public void listProperties()
    {
        // Enumerate over the keys of the properties.
        Enumeration enumeration = properties.keys();

        // Loop until there are no more keys.
        while(enumeration.hasMoreElements())
        {
            // Next properties key and value.
            String key = (String)(enumeration.nextElement());

            // Print the current key and its value.
            System.out.println(key + " value is " + properties.getProperty(key));
        }
    }

   /**
        Given a key delete the value in the current properties object.
        Note that returns the value of the key that was deleted
     */
    public String deleteProp(String key)
    {
        if (key == null) return null;
        // Returns null when the key is null or was not present.
        return (String)properties.remove(key);
    }

    /**
     * Every call rewrites the whole file.
     */
    public void setProp(String key,String value)
    {
	    // Add the value.
	    properties.put(key,value);

	    // save the changes.
	    saveProperties();
    }

    /**
     * Nothing is saved here; the cleared set reaches the file only when saveProperties is called.
     */
    public void clearProperties()
    {
	    // Remove all the properties.
	    properties.clear();

	    // Mark that the properties has been modified.
	    _modified = true;
    }
}
