/*
 * Resolves and opens preference files through a shared static RmiFileManager, using four numbered
 * locations: 0 is the user's workspace folder, 1 the user's All folder, 2 the CWMS workspace
 * folder and 3 the CWMS All folder. Callers set the user directory, then the base directory, the
 * workspace name and the file manager, and every path is then built by getDirectoryForLocation
 * from that state. Writing methods refuse the CWMS locations, and the workspace locations need a
 * workspace name. Lookups by name alone scan locations 0 through 3 and take the first file that
 * opens.
 */
package hec.model;

import hec.csinterface.RmiFileManager;
import hec.io.Identifier;
import hec.lang.Logger;
import hec.lang.PreferencesConstants;
import hec.lang.UserId;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.rmi.RemoteException;
import java.util.Properties;

import rma.util.RMAIO;

/**
 * Manager of user and shared preferences files.  Provides access 
 * to files in different locations via RmiFileManager.  
 *
 */
public class PreferencesManager implements PreferencesConstants 
{
	private static final String ALL_DIR = "All";
	private static final String CWMS_DIR = "CWMS";
	private static final String USERS_DIR = "users";
	private static final String PREF_DIR = "preferences";
	/**
	 * Bounds of the location numbers, used both for validation and as the range scanned by the
	 * lookups that take only a file name.
	 */
	private static final int FIRST_LOC = 0;
	private static final int LAST_LOC = 3;
	
	/**
	 * All configuration lives in static fields, so every caller in the process shares one setup.
	 */
	private static String _userDir = null;
	private static String _baseDir = null;
	private static String _wkspName = null;
	private static RmiFileManager _fileMgr = null;

/**
 * All members are static, so no instance is ever needed.
 */
private PreferencesManager()
{
}

/**
   Set the user sub directory below the users directory
   @param dir The name of the sub directory
 */	
public static void setUserDirectory( String dir )
{
	_userDir = dir;
}

/**
   Set the base top level directory that contains the users directory
   @param dir The name of the top level directory
	@see #setUserDirectory
 */	
public static void setBaseDirectory( String dir )
{
	// With "/data" the base becomes "/data/users"; with null it is just the relative "users".
	if ( dir != null )
		_baseDir = dir + "/" + USERS_DIR;
	else
		_baseDir = USERS_DIR;
		
	System.setProperty( "USERS_DIRECTORY", _baseDir );
	// _userDir is read here, so setUserDirectory must run first or this property ends in the text
	// null.
	System.setProperty( "USER_PREFERENCES", _baseDir + "/" + _userDir );
	System.setProperty( "SYSTEM_PREFERENCES", _baseDir + "/" + CWMS_DIR );
}

public static void setWorkspaceName( String wkspName )
{
	// The name is stored in the form returned by RMAIO.userNameToFileName, and that form is what
	// the paths for locations 0 and 2 use.
	_wkspName = RMAIO.userNameToFileName( wkspName );
}

/**
   Set the file manager to use.
   @param fileManager The file manager
 */
public static void setFileManager( RmiFileManager fileManager )
{
	_fileMgr = fileManager;
}

public static RmiFileManager getFileManager()
{
	return _fileMgr;
}


/**
  Get a BufferedWriter to write to a file in specified location
  @param location Location to write file; the CWMS area (2 and 3)
	is not allowed
  @param fileName file name
 */
public static BufferedWriter getBufferedWriter( int location, 
		String fileName )
{

	if ( !isValidLocation( location ) )
		throw new IllegalArgumentException( "Invalid Preference Location" );
	if ( fileName == null || fileName.length( ) < 1 )
		throw new NullPointerException( "FileName is null or empty" );
	
	// Locations 2 and 3 are the shared CWMS area and cannot be written through this method.
	if ( location == 2 
		|| location == 3 )
	{
		throw new IllegalArgumentException( 
			"Location can not be in the CWMS area" );
	}

	// Location 0 builds its path from the workspace name, so it cannot be written without one.
	if ( location == 0 && _wkspName == null )
		throw new IllegalStateException( 
		"Attempt to save to user watershed directory with no watershed defined");

	// Without a file manager nothing is opened and null is returned.
	if ( _fileMgr != null )
	{
		String absFileName = getFileName( location, fileName );
	
		Identifier id = new Identifier( absFileName );
		String userId;
		Identifier openId;
	
		try
		{
			userId = UserId.getUserId( );
			openId = _fileMgr.openFile( userId, id );	
			
			// An existing file is reused, otherwise a new one is created, so a first save still
			// gets a writer.
			if ( openId == null )
				openId = _fileMgr.newFile( userId, id ); 
	
			if ( openId != null && openId.getFile() != null )
				return openId.getFile().getBufferedWriter( );
			else
				return null;	
		} catch ( RemoteException re )
		{
			// RMI failures are printed to standard output and become a null result instead of
			// being rethrown.
			System.out.println( "setUserPreference: RMI Error opening file " 
				+ id.getPath() + " with FileManager " + re );
			return null;
		}
	}
	return null;
}

/**
 * Get a BufferedReader for a file in the specified location.
 * @param location location of the file
 * @param fileName file name
 * @return the reader, or null if the file could not be opened
 */
public static BufferedReader getBufferedReader( int location, String fileName )
{

	if ( !isValidLocation( location ) )
		throw new IllegalArgumentException( "Invalid Preference Location" );
	if ( fileName == null || fileName.length( ) < 1 )
		throw new NullPointerException( "FileName is null or empty" );

	// Reading is allowed from every location, but the workspace locations 0 and 2 still need a
	// workspace name to build their path.
	if ( location == 0 || location == 2 )
	{
		if (_wkspName == null)
			throw new IllegalStateException(
				"Attempt to save to watershed directory with no watershed defined");
	}
	
	if ( _fileMgr != null )
	{
		String absFileName = getFileName( location, fileName );
	
		Identifier id = new Identifier( absFileName );
		String userId;
		Identifier openId;
	
		try
		{
			userId = UserId.getUserId( );
			// Unlike the writer, a missing file is not created here; the method returns null.
			openId = _fileMgr.openFile( userId, id );	
			
			if ( openId != null && openId.getFile() != null )
				return openId.getFile().getBufferedReader( );
			else
				return null;	
		} catch ( RemoteException re )
		{
			System.out.println( "getPreference: RMI Error opening file " 
				+ id.getPath() + " with FileManager " + re );
			return null;
		}
	}
	return null;
}

/**
 * Get a BufferedReader for the first location, in location order,
 * where the file can be opened.
 */
public static BufferedReader getBufferedReader( String fileName )
{

	if ( fileName == null || fileName.length( ) < 1 )
		throw new NullPointerException( "FileName is null or empty" );
	
	if ( _fileMgr != null )
	{
		Identifier openId = null;
		Identifier id;
		String absFileName;
		String userId;

		userId = UserId.getUserId( );
		int location = FIRST_LOC;
		// Order is 0, 1, 2, 3; with no workspace set only 1 and 3 are tried, so a file in the
		// user's All folder is found before the CWMS All copy.
		while ( ( openId == null ) && ( location <= LAST_LOC ) )
		{
			if ( ( location != 0 && location != 2 ) 
				|| _wkspName != null )
			{	
				absFileName = getFileName( location, fileName);
				
				if ( Logger.canDebug( "preferences" ) )
					System.out.println( "getBufferedReader: checking file " 
						+ absFileName );
				id = new Identifier( absFileName );
			
				try
				{
					openId = _fileMgr.openFile( userId, id );	
				
					if ( openId != null && openId.getFile() != null )
					{
						if ( Logger.canDebug( "preferences" ) )
							System.out.println( "getBufferedReader:found " 
								+ fileName + " at " + absFileName );
						return openId.getFile().getBufferedReader( );
					}
				} catch ( RemoteException re )
				{
					System.out.println( "getPreference: RMI Error opening file " 
						+ id.getPath() + " with FileManager " + re );
					// An RMI error ends the whole search rather than moving to the next location,
					// and the method falls through to return null.
					break;
				}
			}
			// Reached after a skipped workspace location or a file that did not open.
			location++;
		}
	}
	if ( Logger.canDebug( "preferences" ) )
		System.out.println( "getBufferedReader: failed to find file " 
			+ fileName );
	return null;

}


/**
 * Same search as getBufferedReader(String), but returns the path reported by the file manager for
 * the first file that opens.
 */
public static String getFileName( String fileName )
{

	if ( fileName == null || fileName.length( ) < 1 )
		throw new NullPointerException( "FileName is null or empty" );
	
	if ( _fileMgr != null )
	{
		Identifier openId = null;
		Identifier id;
		String absFileName;
		String userId;

		userId = UserId.getUserId( );
		int location = FIRST_LOC;
		while ( ( openId == null ) && ( location <= LAST_LOC ) )
		{
			if ( ( location != 0 && location != 2 ) 
				|| _wkspName != null )
			{	
				// The location is advanced inside this call, so the else branch only covers
				// skipped workspace locations.
				absFileName = getFileName( location++, fileName );
				
				id = new Identifier( absFileName );
			
				try
				{
					openId = _fileMgr.openFile( userId, id );	
				
					if ( openId != null && openId.getFile() != null )
					{
						if ( Logger.canDebug( "preferences" ) )
							System.out.println( "getFileName:found " 
								+ fileName + " at " + absFileName );
						return openId.getPath();
					}
				} catch ( RemoteException re )
				{
					System.out.println( "getFileName: RMI Error opening file " 
						+ id.getPath() + " with FileManager " + re );
					break;
				}
			}else
				location++;
		}
	}
	if ( Logger.canDebug( "preferences" ) )
		System.out.println( "getFileName: failed to find file " 
			+ fileName );
	return null;

}


/**
 * Returns the first location from 0 to 3 where the file manager reports the file exists, or -1
 * when none does, the name is null or an RMI error occurs.
 */
public static int getLocationForFile( String fileName )
{
	if ( fileName == null )
		return -1;

	Identifier openId = null;

	int location = FIRST_LOC;
	String absFileName;

	while ( ( openId == null ) && ( location <= LAST_LOC ) )
	{
		if ( ( location == 0 || location == 2 ) 
			&& _wkspName == null )
		{	
			location++;
			continue;
		}

		absFileName = getFileName( location, fileName );
		
		try
		{
			// Only checks that the file exists; the file is not opened.
			if ( _fileMgr.fileExists( absFileName ) )
			{
				if ( Logger.canDebug( "preferences" ) )
					System.out.println( "getFileName:found " 
						+ fileName + " at " + absFileName );
				return location;
			} 
		} catch ( RemoteException re )
		{
			System.out.println( "getFileName: RMI Error opening file " 
				+ absFileName + " with FileManager " + re );
			break;
		}
		location++;
	}
	return -1;
}


/**
 * Example: base "/data", user "u1", workspace "ws", location 0 and "a.prefs" give
 * /data/users/u1/ws/preferences/a.prefs; location 3 gives
 * /data/users/CWMS/All/preferences/a.prefs.
 */
public static String getFileName( int location, String fileName )
{
		  
	String path = getDirectoryForLocation( location );
	path = path + "/" + fileName;
	
	if ( Logger.canDebug( "preferences" ) )
		System.out.println( "getFileName: returning " + path );

	return path;
}

/**
 * Same as the two-argument form, but the preferences subfolder is appended only when addPrefDir is
 * true.
 */
public static String getFileName( int location, String fileName,
	boolean addPrefDir )
{
		  
	String path = getDirectoryForLocation( location, addPrefDir );
	return path.concat( "/" ).concat( fileName );
}

public static String getDirectoryForLocation( int location )
{
	return getDirectoryForLocation( location, true );
}

public static String getDirectoryForLocation( int location, 
	boolean addPrefDirectory )
{
	// Every path builder goes through this check, so an out-of-range location always throws here.
	if ( !isValidLocation( location ) )
	{
		throw new IllegalArgumentException( 
			"Invalid Preference Location " + location );
	}

	String loc = null;
	String path = null;
	String userPart = null;

	switch ( location ) 
	{
		case 0 :
		case 2 :
			loc = _wkspName;
			break;

		case 1 :
		case 3 :
			loc = ALL_DIR;
			break;
		}

	// locations 2 and 3 are in the shared CWMS area
	if ( location == 2 || location == 3 )
		userPart = CWMS_DIR;
	else
		userPart = _userDir;

	// _baseDir, the user directory and, for locations 0 and 2, the workspace name must all be set,
	// since String.concat throws NullPointerException on a null argument.
	path = _baseDir.concat( "/" ).concat( userPart ).concat( "/" ).concat( loc );	
	
	if ( addPrefDirectory )
		path = path + "/" + PREF_DIR;

	return path;
}

/**
 Get java.util.Properties from a file in specified location
 @param location Location of the file
 @param fileName file name ("Foo", for example)
 */
public static Properties getProperties( int location, String fileName )
{
	if ( !isValidLocation( location ) )
		throw new IllegalArgumentException( "Invalid Preference Location" );
	if ( fileName == null || fileName.length( ) < 1 )
		throw new NullPointerException( "FileName is null or empty" );

	if ( location == 0 
		|| location == 2 )
	{
		if (_wkspName == null)
		{
			throw new IllegalStateException( 
			"Attempt to save to watershed directory with no watershed defined");
		}
	}

	if ( _fileMgr != null )
	{
		String absFileName = getFileName( location, fileName );
		
		Identifier id = new Identifier( absFileName );
		String userId;
		Identifier openId;

		try
		{
			userId = UserId.getUserId( );

			openId = _fileMgr.openFile( userId, id );	
		
			if ( openId != null && openId.getFile() != null )
			{
				// The contents are read from an in-memory byte stream of the file; any read or
				// parse error, like an RMI error, is printed and yields null.
				Properties props = new Properties();
	
				ByteArrayInputStream stream = 
					openId.getFile().getByteArrayInputStream();
				props.load( stream );
				stream.close( );
				return props;
			} 
		} catch ( RemoteException re )
		{
			System.out.println( "getProperties: RMI Error opening file " 
				+ id.getPath() + " with FileManager " + re );
		} catch ( Exception e )
		{
			System.out.println( "getProperties: Error reading file " 
				+ id.getPath() + " Error:" + e );
		}
	}
	return null;
}

/**
  Set java.util.Properties to a file in specified location
  @param location Location to write file; the CWMS area (2 and 3)
	is not allowed
  @param fileName file name
 */
public static boolean setProperties( int location, String fileName,
		Properties props, String header )
{
	if ( !isValidLocation( location ) )
		throw new IllegalArgumentException( "Invalid Preference Location" );

	if ( location == 2 
		|| location == 3 )
	{
		throw new IllegalArgumentException( 
			"Location can not be in the CWMS area" );
	}

	if ( fileName == null || fileName.length( ) < 1 )
		throw new NullPointerException( "FileName is null or empty" );

	if ( props == null )
		throw new NullPointerException( "Properties is null" );

	if ( location == 0 
		|| location == 2 )
	{
		if ( _wkspName == null )
			throw new IllegalStateException( 
				"Attempt to save to watershed directory with no watershed defined");
	}
	
	if ( _fileMgr != null )
	{
		String absFileName = getFileName( location, fileName );
	
		Identifier id = new Identifier( absFileName );
		String userId;
		Identifier openId;

		try
		{
			userId = UserId.getUserId( );
			openId = _fileMgr.openFile( userId, id );	
			
			// As with getBufferedWriter, a missing file is created so the properties can be stored
			// on first save.
			if ( openId == null )
				openId = _fileMgr.newFile( userId, id ); 

			if ( openId != null && openId.getFile() != null )
			{
				ByteArrayOutputStream stream = 
					openId.getFile().getByteArrayOutputStream();
				// Properties.store writes header as a leading comment line before the entries.
				props.store( stream, header );
				stream.close( );
				return true;
			} 
		} catch ( RemoteException re )
		{
			System.out.println( "setProperties: RMI Error opening file " 
				+ id.getPath() + " with FileManager " + re );
		} catch ( Exception e )
		{
			System.out.println( 
				"setProperties: Exception writing properties to " +
				fileName + " Error:" + e );
		}
	}
	// False means no file manager, no usable file, or a failure already printed above.
	return false;
}

public static boolean isValidLocation( int location )
{
	// Valid locations are 0 through 3 inclusive.
	if ( location < FIRST_LOC || location > LAST_LOC )
		return false;
	else 
		return true;
}

}
