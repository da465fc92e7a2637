/*
 * Keeps one cached set of watershed default settings per workspace, held in a map whose values may
 * themselves be maps. The map is seeded with configuration-mode defaults and then the client
 * application's defaults map. getDefaults finds or creates the workspace's defaults manager and
 * rebuilds the cached instance when the workspace path changes. readFile and writeFile persist the
 * object through the ASCII serializer, and after a read, keys missing from the file are filled in
 * from the table held before the read.
 */
package hec.watershed.model;

import hec.client.ClientApp;
import hec.io.AsciiDeserializer;
import hec.io.AsciiSerializer;
import hec.io.Identifier;
import hec.lang.ClientAppCheck;
import hec.model.Manager;
import hec.msgsystem.Msg;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * WatershedDefaults
 * 
 * Used to store and maintain Watershed default values.
 * Default values are stored using a hashtable.  
 */
public class WatershedDefaults extends Manager {
	
	/**
	 * Cached instance, cleared by getDefaults when the current workspace path differs from
	 * m_workspacePath.
	 */
	static WatershedDefaults DEFAULTS = null;
	
	private Map m_defaults;
	
	/**
	 * Path of the workspace that DEFAULTS was loaded for; set to null whenever there is no client
	 * application or workspace.
	 */
	private static String m_workspacePath = null;
	
	public WatershedDefaults() {
		init();
	}
	
	/**
	 * Returns the static instance of the WatershedDefaults object.
	 * If the static instance does not exist, it will be created.
	 * The returned value may be null if the DefaultsManager could
	 * not be initialized properly.
	 * 
	 * @return the defaults instance, or null
	 */
	public static WatershedDefaults getDefaults() {
		if( !ClientAppCheck.haveClientApp() ) {
			m_workspacePath = null;
			return null;
        }
        
        if( ClientApp.app().Workspace() == null ) {
        	m_workspacePath = null;
            return null;
        }
        
        //m_workspacePath is initialized when DEFAULTS is first called
        //check to see that the workspace hasn't changed.
        if( m_workspacePath != null ) {
        	// The workspace has changed since the last call, so the cached instance is dropped and
        	// reloaded below from the new workspace.
        	if( !ClientApp.app().Workspace().getWorkspacePath().equals(m_workspacePath) ) {
        		DEFAULTS = null;
        	}
        }
        
        //Check if DEFAULTS already exists.
		if( DEFAULTS != null ) {
			return DEFAULTS;
		}
		
		//Initialize the workspace path.
		m_workspacePath = ClientApp.app().Workspace().getWorkspacePath();
		
		// When several identifiers exist, only the first is used.
		Vector idlist = ClientApp.app().Workspace().getManagerIDList( "main", "hec.watershed.model.WatershedDefaults" );
    	
        //NOTE:  If there is more than one defaults object attached to the workspace
        //this will assume the first manager found was the default one.  It ignores all the others
        if( idlist == null || idlist.size() == 0 ) {
        	// No defaults manager is stored yet, so one is created under a study-level identifier
        	// and saved at once.
        	Identifier id = 
        		ClientApp.app().Workspace().getManagerIdentifier("study", "hec.watershed.model.WatershedDefaults", "WatershedDefaults","def");
        	
        	id.setDescription( "Watershed Defaults" );
        	
            DEFAULTS = (WatershedDefaults)ClientApp.app().Workspace().newManager("main", "hec.watershed.model.WatershedDefaults");
            
            boolean success = ClientApp.app().Workspace().saveManagerAs("main", DEFAULTS, id);
            
            // After a failed save, null is returned and DEFAULTS stays null, so the next call
            // tries to create the manager again.
            if(!success) {
            	ClientApp.app().errMsgBox( new Msg( "Unable to create Watershed Defaults", 1 ) );
            	DEFAULTS = null;
            }
            
        } else {
        	//Get the defaults object from the workspace;
        	DEFAULTS = (WatershedDefaults)ClientApp.app().Workspace().openManager("main", (Identifier)idlist.elementAt(0));
        }
        
        return DEFAULTS;
	}
	
	public synchronized void init() {
		// Each call builds a fresh table; the later putAll of the application's map overrides a
		// configuration-mode entry with the same key.
		m_defaults = new Hashtable();

		m_defaults.put( "hec.watershed.client.WatershedConfigMode", (new WatershedModeDefaults()).getDefaults() );

        // Without a client application only the configuration-mode defaults are present.
        if( !ClientAppCheck.haveClientApp() ) return; // localMode
        
		Map appDefaults = ClientApp.app().getWatershedDefaultsMap();
		
		if( appDefaults == null ) return;
				
		m_defaults.putAll( appDefaults );
				
	}
	
	public synchronized boolean writeFile( Identifier id ) {
		BufferedWriter writer = null;
		
		try {
			// Reloading is turned off during the write and turned back on in the finally block,
			// even when the write fails.
			setReloadOk(false);
			
			writer = id.getFile().getBufferedWriter();
			
			AsciiSerializer serializer = new AsciiSerializer( writer );
			
			boolean value = serializer.serializeObject(this);
			
			writer.flush();
			writer.close();
			
			return value;
		} catch(Exception e) {
			if( writer != null ) {
				try { writer.close(); } catch(Exception ex) { }
			}
			return false;
		} finally {
			setReloadOk(true);
		}
	}
	
	public synchronized boolean readFile( Identifier id ) {
		// m_defaults is nulled so that deserialization fills it from the file; if deserialization
		// reports failure, the saved table is restored.
		Map tempTable = m_defaults;
		m_defaults = null;
		
		super.readFile(id);
		
		BufferedReader reader = id.getFile().getBufferedReader();
		
		AsciiDeserializer deserializer = new AsciiDeserializer( reader );
		
		boolean returnValue;
		try {
			returnValue = deserializer.deserializeObject( this );
		} finally {
			try { reader.close(); } catch(Exception e) { }
		}
		
		if (!returnValue) {
			m_defaults = tempTable;
			return false;
		}
		
		// Entries from the table held before the read are merged into the loaded one, so keys the
		// file lacks are kept.
		updateTables( m_defaults, tempTable );
		
		return true;
	}
	
	/**
	 * Copies into baseTable each inputTable key that baseTable lacks, recursing where baseTable
	 * holds a map; values already in baseTable win. Example: base {a:1, m:{x:1}} and input {a:2,
	 * b:3, m:{x:2, y:4}} give {a:1, b:3, m:{x:1, y:4}}.
	 */
	private void updateTables( Map baseTable, Map inputTable ) {
		if( baseTable.equals(inputTable) ) return;
		
		Iterator baseKeys = baseTable.keySet().iterator();

		Iterator inputKeys = inputTable.keySet().iterator();
		
		while( inputKeys.hasNext() ) {
			Object key = inputKeys.next();
			
			Object value = baseTable.get( key );
			
			if( value == null ) {
				baseTable.put( key, inputTable.get(key) );
			} else if( value instanceof Map ) {
				updateTables( (Map)baseTable.get(key), (Map)inputTable.get(key) );
			}
		}
	}
	
	public synchronized Object getDefaultValue( String key ) {
		
		return getDefaultValue( key, m_defaults );
		
	}
	
	/**
	 * A direct hit is returned first; otherwise each nested map is searched depth first in
	 * iteration order, and the first non-null result is returned, or null if there is none.
	 */
	private Object getDefaultValue( String key, Map defaults ) {
		Object value = null;
		
		value = defaults.get(key);
		
		if( value != null ) return value;
		
		Object defaultValue = null;
		
		Iterator keys = defaults.keySet().iterator();
		
		while( keys.hasNext() ) {
			String k = (String)keys.next();
			
			value = defaults.get( k );
			
			if( value instanceof Map ) {
				defaultValue = getDefaultValue( key, (Map)value );
				
				if( defaultValue != null ) return defaultValue;
			}
		}
		
		return defaultValue;
	}
	
	public synchronized Map getDefaults( String key ) {
		
		return (Map) m_defaults.get( key );
		
	}
	
	public synchronized void setDefaults( String key, Map defaults ) {
		
		m_defaults.put( key, defaults );
		
	}
	
	/**
	 * The serializer reads fields through this method; the superclass is used when reflective
	 * access is denied.
	 */
	public synchronized Object getFieldObject( Field fld ) {
		
		try {
			Object obj = fld.get( this );
			
			return obj;
		} catch(IllegalAccessException e) {
			// fall back to the superclass
		}
		
		return super.getFieldObject(fld);
	}
	
	/**
	 * Falls back to the superclass when access is denied or the value does not fit the field's
	 * type.
	 */
	public synchronized boolean setFieldObject( Field fld, Object fobj) {
		
		try {
            fld.set( this, fobj );

            return true;

        } catch( IllegalAccessException ex ) {
        	// fall back to the superclass

        } catch( IllegalArgumentException ex ) {
        	// fall back to the superclass

        }
        
        return super.setFieldObject( fld, fobj );
	}
	
	/**
	 * If no manager of the queried class exists, a new WatershedDefaults is created under a
	 * StateManager identifier and saved; otherwise the first manager found is opened and saved
	 * again.
	 */
	public static void runTest() {
		WatershedDefaults manager;
		
		Vector v = ClientApp.app().Workspace().getManagerIDList("hec.watershed.model.DefaultStateManager");
		
        if( v == null || v.size() == 0 ) {
            Identifier id = 
        		ClientApp.app().Workspace().getManagerIdentifier("study", "hec.watershed.model.WatershedDefaults", "StateManager","dat");
        	
            id.getPath();
            
            manager = (WatershedDefaults)ClientApp.app().Workspace().newManager("main", "hec.watershed.model.WatershedDefaults");
            
            if( manager == null ) return;
            
            manager.getIdentifier().copy( id );
            
            manager.setName( "WatershedDefaults" );
            
            manager.saveManager();
        } else {
        	manager = (WatershedDefaults)ClientApp.app().Workspace().openManager("main", (Identifier)v.elementAt(0));
        	
        	manager.saveManager();
        }
        
	}
}
