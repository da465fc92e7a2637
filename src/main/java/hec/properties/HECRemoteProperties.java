/*
 * Keeps a property set in a file reached through a remote file manager, with the path resolved by
 * PreferencesManager from a location code and a relative name. Construction fills defaults through
 * createProperties, then opens the file, loading it over the defaults or, when the manager must
 * create it, writing the defaults into it. setProp only marks the set modified, so callers must
 * call saveProperties to persist changes.
 */
package hec.properties;

import hec.client.ClientApp;
import hec.csinterface.RmiFileManager;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.lang.UserId;
import hec.model.PreferencesManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.rmi.RemoteException;

import rma.lang.Modifiable;

/**
 * Initializes a properties object that resides in the directory specified by
 * the user's preferences. The preferences may specify local or remote.
*/

public abstract class HECRemoteProperties extends HECProperties implements Serializable, Modifiable
{
	/**
	 * Null when the file could not be opened or created; load and save then do nothing.
	 */
	private HecFile _hecFile;
	RmiFileManager  _fileManager;
	protected static boolean _debug;
	/**
	 * After opening, replaced by the location PreferencesManager reports for the file's path, when
	 * that location is valid.
	 */
	protected int _propsLocation;
	private String _relativeFileName;
	/**
	 * True when openFile had to create the file, so it received the defaults instead of being
	 * read.
	 */
	protected boolean _newFile;

	static
	{
	 	_debug = Boolean.getBoolean("HECRemoteProperties.debug");	
	}

    public HECRemoteProperties()
    {
    	super();
		_fileManager = (RmiFileManager)ClientApp.app().getFileManager().getRemote();
    }

    /**
        Uses the default properties location for the given file name.
    */
    public HECRemoteProperties(String fileName)
    {
    	this(fileName, 1);
    }
    
    /**
        Uses the preferences path to determine the location of the dependent properties
        file.
    */
    public HECRemoteProperties(String filename, int propertiesLocation)
    {
        this();
        _relativeFileName = filename;
        _propsLocation = propertiesLocation;
        
        // Must run after both fields are set, because the path lookup reads them; createProperties
        // has already run inside super().
        initializeProperties();
    }
    
    protected void initializeProperties()
    {
		// Registers this file manager only if none is set yet, so the first instance created
		// decides it.
		if (PreferencesManager.getFileManager() == null) {
			PreferencesManager.setFileManager(_fileManager);
		}        
        // Tries the relative name alone first and falls back to the name under _propsLocation when
        // that lookup returns null.
        String dFileName = PreferencesManager.getFileName(_relativeFileName);
        if (dFileName == null) {
        	dFileName = PreferencesManager.getFileName(_propsLocation, _relativeFileName);
        }
        if (_debug) {
        	System.out.println("HECRemoteProperties: filename " + _relativeFileName 
        			+ "->" + dFileName);        	
        }
        openFile(dFileName);    	
    }

    boolean openFile(String dFileName)
    {
        _newFile = false;
        Identifier id = new Identifier(dFileName);
        Identifier openId = null;
        try {
            // try to get un-versioned file from rma system if it exists
            openId = _fileManager.openFile(UserId.getUserId(), id);
            if (openId == null) {
                // create new file if not found
                openId = _fileManager.newFile(UserId.getUserId(), id);
                if (_debug) System.out.println("openFile:created new file " + openId.getPath());
                _newFile = true;
            }
            else if (_debug) System.out.println("openFile:opened existing file " + openId.getPath());
        }
        catch (RemoteException re)
        {
            // On a remote error openId stays null, so _hecFile is null and the load or save below
            // returns without touching any file.
            System.out.println("HECRMIProperties: RMI Error opening " + id +
                " with RmiFileManager " + re);
        }

        _hecFile = openId == null ? null : openId.getFile();

		// A file that existed is read over the defaults; a new one is written with them, so it
		// starts populated.
		if (!_newFile) {
      		loadProperties();
		}
		else {
		  saveProperties();
		}
		
		if (_hecFile != null) {
			int loc = PreferencesManager.getLocationForFile(_hecFile.getPath());
			// Adopts the location the file actually lives in, so a later saveProperties(int)
			// naming that location writes in place.
			if (PreferencesManager.isValidLocation(loc)){
				_propsLocation = loc;
			}
		}
		
		return _hecFile != null;
    }
    
    public void loadProperties()
    {
        if (_hecFile == null) return;

	    try
	    {
			ByteArrayInputStream bais = _hecFile.getByteArrayInputStream();
			properties.load(bais);
			bais.close();
	        _loaded = true;
	    }
	    catch(Exception ioe)
	    {
	        System.out.println("Properties file " + _hecFile.getPath() + " not found " + ioe);
	        System.out.println("using default properties");
	    }
    }
    
    public void saveProperties(int propsLocation)
    {
    	// if the requested location is the same as the current one
    	// we should just save this file.
    	if (propsLocation == _propsLocation && _hecFile != null && PreferencesManager.getLocationForFile(_hecFile.getPath()) == propsLocation) {
    		saveProperties();
    		return;
    	}
        String dFileName = PreferencesManager.getFileName(propsLocation, _relativeFileName);
        if (_debug) {
        	System.out.println("saveProperties: filename " + _relativeFileName 
        			+ "->" + dFileName);        	
        }
        Identifier id = new Identifier(dFileName);
        Identifier openId = null;
        try {
            // try to get un-versioned file from rma system if it exists
            openId = _fileManager.openFile(UserId.getUserId(), id);
            if (openId == null) {
                // create new file if not found
                openId = _fileManager.newFile(UserId.getUserId(), id);
                if (_debug) System.out.println("saveProperties:created new file " + openId);
            }
            else if (_debug) System.out.println("saveProperties:opened existing file " + openId);
        }
        catch (RemoteException re)
        {
            System.out.println("saveProperties: RMI Error opening " + id +
                " with RmiFileManager " + re);
        }
        
        HecFile hecFile = openId == null ? null : openId.getFile();
        // The other file is used for this write only; _hecFile and _propsLocation still refer to
        // the original.
        saveProperties(hecFile);
    }
    
    public void saveProperties()
    {
    	saveProperties(_hecFile);
    }

    /**
     * Writes the whole set and the header into the file's output stream; a null file is skipped,
     * and errors are only printed.
     */
    private void saveProperties(HecFile hecFile)
    {
	    if (hecFile == null) return;
	    if (_debug) System.out.println("saveProperties:saving to " + hecFile.getPath());
	    
    	try
	    {
			ByteArrayOutputStream baos = hecFile.getByteArrayOutputStream();
	        properties.save(baos,getHeader());
	        baos.close();
	        
	    }
	    catch(Exception ioe)
	    {
	        System.out.println("savePropertiesProperties file " +  hecFile.getPath() + " not found " + ioe);
	        System.out.println("saveProperties using default properties");
	    }    	
    }

    /**
     * Unlike the base class, this does not save; the change stays in memory until saveProperties
     * runs.
     */
    public void setProp(String prop, String value)
    {
        properties.put(prop,value);
        setModified(true);
    }
}
