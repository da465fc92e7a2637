package hec.security;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import rma.util.RMAIO;

/**
 * This class reads in the user types of applications from the file appUserTypes
 *
 *
 */
public class ClientAppUserTypesFile
{
	/**
	 * Maps each application name to a Vector of its user type names, read once at construction.
	 */
	public static final String APPUSERTYPES = "appUserTypes";
	public static final String COMMENT = "#";
	private String _baseDir;
	private Hashtable _entries = new Hashtable();

	
	public ClientAppUserTypesFile(String baseDir)
	{
		_baseDir = baseDir;
		readFile();
	}
	
	private void readFile()
	{	
		String realPath = null;
		try
		{
			String jarPath = "hec/" + APPUSERTYPES;
			System.out.println("Trying AppUserType file " + jarPath);
			InputStream inputStream = null;
		
			//first check in the classpath for an appUserTypes file.  If there, use that stream.
			//If it's not there, then read in the file appUserTypes from the base directory.
			BufferedReader reader = null;
			String path = _baseDir + "/"+APPUSERTYPES;
			try
			{
				// getSystemResourceAsStream returns null when the resource is absent. Wrapping
				// null throws, which sends control to the file under the base directory.
				inputStream = ClassLoader.getSystemResourceAsStream(jarPath);		
				reader = new BufferedReader(new InputStreamReader(inputStream));
				realPath = jarPath;
			}
			catch(Exception npe)
			{
				System.out.println("Trying AppUserType file " + path);
				reader = new BufferedReader(new FileReader(path));
				realPath = path;				
			}
			if (reader == null)
			{
				System.out.println("Failed to find userType file at resourcePath "+jarPath+" or on harddrive at"+ path);
				throw new FileNotFoundException("Failed to find AppUserType file at resourcePath "+jarPath+
							" or on harddrive at "+ path);
			}
			String line = null;
			UserTypeEntry ute = null;	
			// Blank lines and lines starting with "#" are skipped. A later line for the same
			// application replaces the earlier one.
			try
			{
			while ((line = reader.readLine()) != null)
			{
				line = line.trim();
				if (line.length() < 1)
					continue;	
				if (line.startsWith(COMMENT))
					continue;
				//parse line app:type1,type2
				String app = RMAIO.getType(line, ":");
				String types = RMAIO.getParam(line, ":");
				//now break out types from comma separated to vector
				StringTokenizer tokenizer = new StringTokenizer(types, ",");
				Vector typesVector = new Vector(tokenizer.countTokens());
				while (tokenizer.hasMoreTokens())
					typesVector.add(tokenizer.nextToken());
				_entries.put(app, typesVector);

			}//while reading lines	
			}
			finally
			{
				reader.close();
			}
		
		}//try
		catch (Exception e)
		{
			// Read errors are only printed. The constructor does not throw, and the entries parsed
			// so far remain.
			System.out.println("readFile: error reading " + realPath + " Error " + e);
			e.printStackTrace();
		}
	}//readFile

	/** 
	 * 	
	 * Takes an application name and returns the a Vector of the UserTypes
	 * available for that application or null 
	 * @param app is a String application name specific to an application
	 */
	public Vector getUserTypesForApp(String app)
	{
		// Returns null for an application with no entry.
		return (Vector) _entries.get(app);
	}

}
