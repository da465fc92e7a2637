package hec.lang;

import hec.io.LogPrintStream;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import rma.util.RMAIO;

/**
 * The Logger class provides a simple leveled system for tracking debugging,
 * logging, miscellaneous runtime conditions, and warnings.
 */
public class Logger implements LoggingConstants
{
   private static LogPrintStream _writer = null;
   /**
    * Maps each flag name to an Integer level.
    */
   private static Hashtable _flags = new Hashtable();

	static
	{
		// Runs on class load. Without CWMS_HOME the path is relative to the working directory.
		String cwmsHome =  System.getProperty("CWMS_HOME");
		String path = "";
		if(cwmsHome != null){
			path = cwmsHome + "/";
		}
		path = path.concat( "config/properties/" );
		path = path.concat( DEFAULT_PROP_FILE );
		Logger.load(path);
	}

	public static void init()
	{

	}

   public static void load( String propFile )
   {
	   Properties props = new Properties();
	   // Clears everything first, so levels set through setDebugFlag before a reload are lost.
	   _flags.clear();
	   Field[] fields = LoggingConstants.class.getFields();
	   for (int i = 0; i < fields.length; i++) {
		   // Every String constant of LoggingConstants except the file name becomes a flag with
		   // DEFAULT_LOGGING, keyed by its value; for example "units" maps to 5.
		   if (!fields[i].getType().getName().equals("java.lang.String"))
			  continue;
		   if(fields[i].getName().equals("DEFAULT_PROP_FILE")) continue;
		   try {
			   Object obj = fields[i].get(null);
			   // If two constants share a value, the first one seen is kept.
			   if (_flags.get(obj) == null) {
				  _flags.put(obj, new Integer(DEFAULT_LOGGING));
			   }
		   }
		   catch (Exception e) {
		   }
	   }

	   BufferedInputStream in = null;
	   try
	   {
		   // A missing or unreadable file leaves the defaults in place and reports nothing.
		   in = new BufferedInputStream(new FileInputStream(propFile));
		   props.load(in);
	   }
	   catch (Exception e)
	   {
		   return;
	   }
	   finally
	   {
		   if (in != null)
		   {
			   try { in.close(); } catch (Exception ex) { }
		   }
	   }
	   Enumeration e = props.keys();
	   while (e.hasMoreElements())
	   {
		   Object key = e.nextElement();
		   Object value = props.get(key);
		   Integer i = new Integer(RMAIO.parseInt(value.toString(), 0));
		   // File entries override defaults and may add names that are not constants.
		   _flags.put(key, i);
	   }
   }

   /**
   * The logger's constructor is private since all operations are static.
   */
   private Logger()
   {
   }

   /**
    * Return if the flag's level is greater than the one passed in.
    * @return  boolean
    */
   public static boolean checkFlag( String flag, int val )
   {
      if ( flag == null ) return false;
      Object obj = _flags.get( flag );
      if ( obj == null ) return false;
      if ( obj instanceof Integer )
         return( ( ( Integer ) obj ).intValue() > val );
      return false;
   }


   /**
   * Whether the flag's level is above NO_LOGGING.
   * @return  boolean
   * @see Logger#NO_LOGGING
   */
   public static boolean canLog( String flag )
   {
      // Needs a level of 11 or more.
      return checkFlag( flag, NO_LOGGING );
   }

   /**
   * Whether the flag's level is above DEBUG.
   * @return  boolean
   * @see Logger#DEBUG
   */
   public static boolean canDebug( String flag )
   {
      return checkFlag( flag, DEBUG );
   }

   /**
   * Whether the flag's level is above WARN.
   * @return  boolean
   * @see Logger#WARN
   */
   public static boolean canWarn( String flag )
   {
      return checkFlag( flag, WARN );
   }

   /**
   * Logs a non important message provided the flag allows logging.
   * @param flag Flag to check whether the class can log
   * @param msg message to log
   */
   public static void log( String flag, String msg )
   {
      if ( canLog( flag ) )
      {
		   System.out.println( msg );
      }
   }

   /**
   * Logs a debug message provided the flag allows debugging.
   * @param flag Flag to check whether the class can log
   * @param msg message to log
   */
   public static void debug( String flag, String msg )
   {
      if ( canDebug( flag ) )
      {
         System.out.println( "[DEBUG]" + msg );
      }
   }

   /**
   * Logs a warning provided the flag allows warnings.
   * @param flag Flag to check whether the class can log
   * @param msg message to log
   */
   public static void warn( String flag, String msg )
   {
      if ( canWarn( flag ) )
      {
         System.out.println( "{WARNING]" + msg );
      }
   }

   /**
   * Get the hashtable which contains the logging levels
   * for various classes.
   * @return  Hashtable
   */
   public static Hashtable getLogTable()
   {
      // Returns a copy; changing it does not change the logger's levels.
      return ( Hashtable ) _flags.clone() ;
   }

   /**
   * Get the debug level to use for a specified flag.
   * If the flag isn't found, this returns -1.
   * return int
   */
   public static int getDebugLevel( String flag )
   {
      if ( flag == null ) return -1;
      // load and setDebugFlag only ever store Integer, so this cast holds.
      Integer i = ( Integer ) _flags.get( flag );
      if ( i == null )
      {
         return -1;
      }
      return i.intValue();
   }

   /**
   * set the debug level for a specified flag.
   * @param flag Flag that you want to set
   * @param level What level to set it to
   */
   public static void setDebugFlag( String flag, int level )
   {
	  if ( flag == null ) return;
      _flags.put( flag, new Integer( level ) );
   }
}
