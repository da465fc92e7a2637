package hec.gfx2d;

import hec.lang.PreferencesConstants;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Shared access to the default attributes of plot components.
 * Defaults are read from and written to files in the user's home
 * directory, named by each plot component class.
 */

public class PlotDefaults implements PreferencesConstants
{

	/**
	 * Shared instance, created on the first getDefaults call or set by setDefaults.
	 */
	static  PlotDefaults m_plotDefaults = null;

  private static Class[] emptyClsArgs = new Class[0];
  private static Class[] loadDefaultsClsArgs =
	{
    	BufferedReader.class
	};

  private static Object[] emptyObjArgs = new Object[0];

	/**
	 *
	 * constructor made protected so only should be accessed through
	 *  getDefaults();
	 */
	protected PlotDefaults()
	{
   }

  /**
   * Allows you to reset the defaults in code,
   * rather than reading from a file. The file can be read using the
   * loadPlotComponentDefaults() method.
   */
  public static void setDefaults( PlotDefaults defaults )
  {
    // Passing null makes the next getDefaults call create a fresh instance.
    m_plotDefaults = defaults;
  } //setDefaults()


  /**
   * Returns the shared defaults, creating them if needed.
   */
  public static PlotDefaults getDefaults()
  {
    if( m_plotDefaults == null )
    {
      m_plotDefaults = new PlotDefaults();
    }

    return m_plotDefaults;
  }

  /**
   * loads the PlotComponent defaults from a file to all plot components.
   * @param plotCompClass the class which needs the defaults
   */

  public boolean loadPlotComponentDefaults( Class plotCompClass )
  {
    if(plotCompClass == null)
    {
      return false;
    }

    // obtain PropertiesFile name from the plotComponent(derived from PlotComponent)
    String fileName = getFileName(plotCompClass);
    // The file lives in the user's home directory, under the name returned by the class's static
    // getFileName().
    if(fileName == null || fileName.length() == 0)
    {
      System.out.println( "loadPlotComponentDefaults:No default properties file returned for " + plotCompClass);
      return false;
    }

		try
		{
    // open the file
    String dir = System.getProperty( "user.home" );
    dir = dir.concat(File.separator).concat(fileName);

    // if the file does'nt exist return false
    File file = new File ( dir );
    // A missing file returns false without a message, so a component with no saved defaults is not
    // reported.
    if ( !file.exists() )
    {
      return false;
    }

    BufferedReader reader = new BufferedReader( new FileReader(dir) );

    if(reader == null)
    {
      System.out.println( "loadPlotComponentDefaults:Failed to get Reader for " + dir);
      return false;
    }
    else
    {
      // loadDefaults closes the reader after a successful call.
      return loadDefaults(reader,plotCompClass);
    }
		}

		catch ( FileNotFoundException nfe )
		{
			return false;
		}

  } // loadPlotComponentDefaults

  /**
   * Calls the static loadDefaults(BufferedReader) method of the plot component class.
   * @param reader BufferedReader
   * @param plotCompClass Class
   */
  protected static boolean loadDefaults( BufferedReader reader, Class plotCompClass )
  {
    if(reader == null){return false;}

		Method m = null;

		try
		{
 			// The component class must declare a public loadDefaults(BufferedReader). It is
 			// invoked with a null target, so it must be static.
 			m = plotCompClass.getMethod("loadDefaults",loadDefaultsClsArgs);
		}
		catch ( NoSuchMethodException nsme )
		{
			System.out.println("loadDefaults:No such method "+ nsme );
			try { reader.close(); } catch ( IOException ioe ) { }
			return false;

		}

    if(m == null)
    {
      System.out.println("loadDefaults:Can't find 'loadDefaults' " +
                         "method in " + plotCompClass);
      return false;
    }

    Object[] loadDefaultsObjArgs = { reader };
    Boolean  retVal = Boolean.FALSE;

    try
    {
      retVal = (Boolean) m.invoke(null,loadDefaultsObjArgs);
      reader.close();
      // A null result counts as failure.
      if(retVal == null)
      {
        return false;
      }
      return retVal.booleanValue();
    }
    catch(InvocationTargetException ite)
    {
      System.out.println("loadDefaults:Invocation Exception "+ite);
      try { reader.close(); } catch ( IOException ioe ) { }
      return false;
    }
    catch(IOException ioe)
    {
      // A failure while closing the reader does not change the result of the load.
      return retVal.booleanValue();
    }
    catch(IllegalAccessException iae)
    {
      System.out.println("loadDefaults:IllegalAccess "+iae);
      try { reader.close(); } catch ( IOException ioe ) { }
      return false;
    }

  }// loadDefaults

  /**
   * Opens a writer on the defaults file of the plot component class.
   * @param plotCompClass Class
   */
  public BufferedWriter getBufferedWriter(Class plotCompClass)
  {

    String fileName = getFileName(plotCompClass);

    if(fileName == null)
    {
      return null;
    }

		BufferedWriter writer = null;

	String dir = null;

	dir = System.getProperty( "user.home" );

  dir = dir.concat(File.separator).concat(fileName);

		try
		{
    		// FileWriter replaces any existing file. The caller owns the writer and must close it
    		// to flush the contents.
    		writer = new BufferedWriter( new FileWriter( dir ) );

		}
		catch ( IOException ioe )
		{
			System.out.println("getBufferedWriter:IOException "+ioe);
			return null;
		}

		if(writer == null){
			System.out.println( "getBufferedWriter:Failed to get Writer for " +
			                    fileName);
			return null;
		}
		return writer;

  } //getBufferedWriter

  protected static String getFileName(Class plotCompClass)
  {
		Method m = null;

		try
		{
			// Needs a public static no-argument getFileName() on the component class. An empty
			// name counts as none.
			m = plotCompClass.getMethod("getFileName",emptyClsArgs);
		}
		catch ( NoSuchMethodException nsme )
		{
			System.out.println("getFileName:No such method in "+
													plotCompClass.getName() );
			return null;
		}


    if(m == null)
    {
      System.out.println("getFileName:Can't find 'getFileName' " +
                         "method in " + plotCompClass);
      return null;
    }

    String fileName = null;
    try{
      fileName = (String) m.invoke(null,emptyObjArgs);
    }catch(InvocationTargetException ite){
      System.out.println("getFileName:Invocation Exception "+ite);
      return null;
    }catch(IllegalAccessException iae){
      System.out.println("getFileName:IllegalAccess "+iae);
      return null;
    }
    if(fileName == null || fileName.length() == 0){ return null;}
    return fileName;

  } // getFileName


}//class PlotDefaults
