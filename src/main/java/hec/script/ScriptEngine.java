package hec.script;

import hec.client.ClientApp;
import hec.csinterface.RmiFileManager;
import hec.io.Identifier;
import hec.lang.ApplicationProperties;
import hec.lang.ClientAppCheck;
import hec.lang.Logger;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.python.core.Py;
import org.python.core.PyException;
import org.python.core.PySystemState;
import org.python.core.CompileMode;
import org.python.core.CompilerFlags;
import org.python.util.PythonInterpreter;

import rma.util.RMAIO;

/**
 * A factory to generate ScriptEngine objects
 * This currently is capable or supplying only a jython based ScriptEngine
 */

public class ScriptEngine
{
	
	private static ScriptEngine _engine = null;
	private static boolean initialized = false;

	/**
	 The execute call was successful
				  */
	public static final int SUCCESS = 0;

	/**
	 No file manager found
				  */
	public static final int NO_FILEMANAGER = -1;

	/**
	 The file failed to open
				  */
	public static final int OPENFILE_FAILED = -2;

	/**
	 The file could not be read
				  */
	public static final int ERROR_READING_FILE = -3;

	/**
	 Unknown exception occurred
				  */
	public static final int EXCEPTION_OCCURRED = -4;

	
	private org.python.util.PythonInterpreter _interp = null;
	
	private boolean _forwardExceptions = false;

	/**
	 * init() must run before the interpreter is built, because PythonInterpreter.initialize has to
	 * be called before any interpreter exists. The exec below sets CWMS_HOME to the absolute app
	 * home only when the environment lacks the app home variable. The r'' raw string keeps Windows
	 * backslashes literal.
	 */
	private ScriptEngine()
	{
		String appHome = init();
		String appHomeVar = ApplicationProperties.getAppHomeVariable();
		
		_interp = new org.python.util.PythonInterpreter();
		// Add the app home to the Python environment
		_interp.exec(
				"import sys, os\n" +
				"if not os.environ.has_key('" + appHomeVar + "') :\n" +
				"  os.environ['CWMS_HOME'] = r'" + appHome + "'\n"
			);
	}
	
	/**
	 * Returns the first python.path entry whose text contains "scripts" anywhere. If python.path
	 * is unset or no entry matches, returns the app home's scripts folder (the app home defaults
	 * to ".", as in init).
	 */
	public static String getCacheDirectory()
	{
		String path = System.getProperty("python.path");
		if (path != null)
		{
			StringTokenizer tokenizer = new StringTokenizer(path,File.pathSeparator);
			while (tokenizer.hasMoreTokens())
			{
				path = tokenizer.nextToken();
				if (path.indexOf("scripts") > -1)
					return path;
			}
		}
		
		String appHome = ApplicationProperties.getAppHome();
		return RMAIO.parsePathName((appHome == null ? "." : appHome) + "/"+"scripts");
	}
	
	/**
	 * Always returns the absolute app home, defaulting to "." when unset. The python.path and
	 * interpreter setup below runs only until one call completes.
	 */
	static String init()
	{
		// If the system property python.path cannot be retrieved, 
		// we'll fall back upon the standard python path
		String appHome = ApplicationProperties.getAppHome();
		if ( appHome == null )
			appHome = ".";
		String sep = File.separator;

		try 
		{
			appHome = new File(appHome).getAbsolutePath();
			// getAbsolutePath keeps a trailing ".", e.g. "." becomes "/work/."; the last two
			// characters are cut to give "/work".
			if ( appHome.endsWith(sep+".") )
				appHome = appHome.substring(0, appHome.length() - 2); 
		} 
		catch ( Exception e ) 
		{ // this should never happen, but ...
		}
		if (initialized)
			return appHome;
		
		String pythonPath = System.getProperty("python.path");
		
		// An explicit python.path is used as given. Otherwise it becomes "<home>/scripts" plus the
		// jythonlib lib entry, e.g. "/opt/app/scripts:/opt/app/jar/jythonlib.jar/lib" when the jar
		// is not on the classpath.
		if (pythonPath == null) {
			pythonPath = appHome;
			
			String classpath = System.getProperty("java.class.path");
			StringTokenizer tokenizer = new StringTokenizer(classpath, File.pathSeparator);
			String token = null;
			boolean found = false;
			while (tokenizer.hasMoreTokens()) {
				token = tokenizer.nextToken();
				if (token.indexOf("jythonlib.jar") > -1) {
					found = true;
					System.out.println("found jythonlib.jar in classpath" + token);
					break;
				}
			}
			
			if (found) {
				// The token is the jar path itself; "/lib" names the folder inside that jar.
				token = token +"/lib";
			} else {
				token = appHome + File.separator
						+ "jar"+File.separator + "jythonlib.jar/lib";				
			}
			
			if (!pythonPath.endsWith(sep))
				pythonPath += sep;
				
			pythonPath +=  "scripts"
					+ File.pathSeparator +
					token;

			System.setProperty("python.path", pythonPath);
		}
		
		String appHomeVar = ApplicationProperties.getAppHomeVariable();
		
		System.out.println("::::::::");
		System.out.println("::");
		System.out.println(
				":: Initializing Jython interpreter environment." );
		System.out.println(":: Application home variable = " + appHomeVar );
		if (ApplicationProperties.getAppHome() == null) 
			System.out.println(":: " + appHomeVar + " = null, defaulted to "+ appHome);
		else System.out.println(":: " + appHomeVar + " = " + appHome);
		System.out.println(":: Jython script path = " +	pythonPath );
		System.out.println("::");
		System.out.println("::::::::");
		
		Properties props = new Properties();
		props.setProperty("python.path", pythonPath);
		// scripts import the Java packages with "from hec.script import *", which lists their
		// classes only when Jython scans the class path into its package cache
		if (System.getProperty("python.cachedir.skip") == null) {
			props.setProperty("python.cachedir.skip", "false");
			props.setProperty("python.cachedir", System.getProperty("java.io.tmpdir")
				+ File.separator + "jythoncache");
		}
	
		// The props argument carries python.path on top of the system properties. This must
		// precede every PythonInterpreter construction.
		PythonInterpreter.initialize(System.getProperties(), props, new String[] { "" });

		Py.getSystemState();
		
		// Jython will have access to the following classes
		PySystemState.add_package("hec.script");
		PySystemState.add_package("wcds.script");
		PySystemState.add_package("hec.hecmath");
		PySystemState.add_classdir("/code");
		
		// Set only after initialization finishes, so an exception above lets the next call retry.
		initialized = true;
		return appHome;
	}
	
	/**
	 * get the script engine
	 * @return the script engine
	 */
	public static ScriptEngine engine()
	{
		// Created on the first call and shared afterward, so variables set by one script stay
		// visible to later ones.
		if (_engine == null)
			_engine = new ScriptEngine();
		
		return _engine;
	}

	/**
	 * set whether to forward exceptions generated by the script
	 */
	public void setForwardExceptions(boolean b){
		_forwardExceptions = b;
	}

	/**
	 * compile a string containing script.
	 * @param script to compiles
	 * @return null if success, else error message
	 */
	public String compile(String script, Component parent)
	{
		if (script == null)
			throw new IllegalArgumentException("Null script to compile");

		try
		{
			if (Logger.canDebug("scripting"))
				System.out.println("compiling: "+script);
			// Compiles only, with an empty reported file name; nothing is executed. Success
			// returns null.
			Py.compile_flags(script, "", CompileMode.exec, new CompilerFlags());

			return null;
		}

		catch (PyException pye)
		{
			String exception=pye.toString();

			StringTokenizer token=new StringTokenizer(exception,"\r\n");
			StringBuffer buffer=new StringBuffer(100);
			while (token.hasMoreTokens())
			{
				String s=token.nextToken();

				if (s.indexOf("SyntaxError:")>-1)
				{

					// A SyntaxError line replaces the traceback collected so far with a single
					// formatted HTML message.
					buffer.setLength(0);

					parseSyntaxError(buffer,s, 0);

					break;
				}
				buffer.append(s);
				buffer.append("\n");
			}

			System.out.println("ScriptEngine.compile:Error in script "+buffer);

			if (parent != null)
			{
				JOptionPane.showMessageDialog(parent,                                      
				                              buffer, 
				                              "Compile Failed",
				                              JOptionPane.ERROR_MESSAGE);

			}
			return buffer.toString();
		}
	}
	
	/**
	 * compile a string containing script.
	 * @param script to compiles
	 * @param fileName file name reported by the compiler
	 * @param headerLines number of header lines, subtracted from the row of a syntax error
	 * @return null if success, else error message
	 */
	public String compile(Script script, String fileName, int headerLines, Component parent)
	{
		if (!(script instanceof JPythonScript))
			throw new IllegalArgumentException("Script "+script.getClass()+"is not a JPythonScript");

		if (script.getScript() == null)
			throw new IllegalArgumentException("Script.getScript()  is null ");

		try
		{
			if (Logger.canDebug("scripting"))
				System.out.println("compiling: "+script.getScript());
			Py.compile_flags(script.getScript(), fileName, CompileMode.exec, new CompilerFlags());

			return null;
		}

		catch (PyException pye)
		{
			String exception=pye.toString();

			StringTokenizer token=new StringTokenizer(exception,"\r\n");
			StringBuffer buffer=new StringBuffer(100);
			while (token.hasMoreTokens())
			{
				String s=token.nextToken();

				if (s.indexOf("SyntaxError:")>-1)
				{

					buffer.setLength(0);

					parseSyntaxError(buffer,s, headerLines);

					break;
				}
				buffer.append(s);
				buffer.append("\n");
			}

			System.out.println("ScriptEngine.compile:Error in script "+buffer);

			if (parent != null)
			{
				JOptionPane.showMessageDialog(parent,                                      
				                              buffer, 
				                              "Compile Failed",
				                              JOptionPane.ERROR_MESSAGE);

			}
			return buffer.toString();
		}
	}
	
	/**
	 * execute a script
	 * @param script to execute including header
	 * @param scriptName name of the script
	 */
	public int execute(Script script, String userName, String scriptName)
	{
		if (!(script instanceof JPythonScript))
			throw new IllegalArgumentException("Script "+script.getClass()+"is not a JPythonScript");

		if (script.getScript() == null)
			throw new IllegalArgumentException("Script.getScript()  is null ");

		// Parameters come from "name=value" entries; an entry with an empty name or value is
		// skipped. Values are set as strings.
		_interp.set("arg1", userName);
		_interp.set("arg2", scriptName);
		Vector args = script.getArgs();
		if (args != null)
		{
			for(int i = 0; i<args.size();i++)
			{
				Object obj = args.get(i);
				if(obj != null)
				{
					String line = obj.toString();
		
					String type = RMAIO.getType(line, "=");
					String param = RMAIO.getParam(line, "=");
	
					if(type != null && type.length() != 0 && param != null && param.length() != 0)
					{
						_interp.set(type, param);
					}
				}
			}
		}

		try
		{
			if (Logger.canDebug("scripting"))
				System.out.println("executing: "+script.getScript());
			// Header lines (name, description, displaytouser, iconname) are stripped before
			// running.
			_interp.exec(removeScriptHeader(script.getScript()));

			return SUCCESS;
		}

		catch (PyException pye)
		{
			String exception=pye.toString();

			StringTokenizer token=new StringTokenizer(exception,"\r\n");
			StringBuffer buffer=new StringBuffer(100);
			while (token.hasMoreTokens())
			{
				String s=token.nextToken();

				// The traceback is cut at the first frame inside this class, so only the script's
				// own frames are shown.
				if (s.indexOf("hec.script.ScriptEngine")>-1)
				{

					buffer.append("...\n");

					break;
				}
				buffer.append(s);
				buffer.append("\n");
			}

			System.out.println("ScriptEngine.execute:Error in script "+pye);

			if (ClientApp.frame() != null)
			{
				JOptionPane.showMessageDialog(ClientApp.frame(),                                      
				                              "Error Occurred at:\n"+buffer,
				                              "Script Failed",
				                              JOptionPane.ERROR_MESSAGE);

			}
			
			return EXCEPTION_OCCURRED;
		}
	}

	/**
	 * execute a script file without additional arguments
	 */
	public int execute( String scriptFile, String userName, String scriptName ) throws Exception
	{
		return execute(scriptFile, userName, scriptName, (Object[][]) null);
	}

	/**
	* execute a script file.  The first three arguments must be supplied for a user name
	* and a script name.  Any additional arguments required by the script should be name value pairs 
	* passed in using the argument scriptArgs. 
	* @param userName name for the user display
	* @param scriptName name to use for the script internally
	* @param scriptArgs an array of name value pairs; each name is a String
	*/
	public int execute( String scriptFile, String userName, String scriptName, Object [][] scriptArgs ) throws Exception
	{
		if ( scriptFile == null || scriptFile.length() < 1 )
			throw new IllegalArgumentException("ScriptFile is null or empty");
		
		BufferedReader reader = null;
		
		System.out.println("ScriptEngine.execute: running script " + scriptFile);
		
		// if we have an open GUI of the client app, then try to find the file the way this would be done by the client app
		if ( ClientAppCheck.haveClientApp() ) 
		{
			RmiFileManager fm = (RmiFileManager)ClientApp.app().getFileManager().getRemote();
			if (fm == null )
			{
				System.out.println("ScriptEngine.execute: failed to get FileManager from ClientApp");
				return NO_FILEMANAGER;

			}

			Identifier id = new Identifier(scriptFile);

			try 
			{
				id = fm.openFile(userName,id);
			} 
			catch (RemoteException re) 
			{
				System.out.println("ScriptEngine.execute: error opening file " + id + " error "+re);
				return OPENFILE_FAILED;
			}

			if ( id == null || id.getFile() == null)
			{
				System.out.println("ScriptEngine.execute: failed to open file " + id);
				return OPENFILE_FAILED;
			}
			reader = id.getFile().getBufferedReader();
		}
		else 
		{
			// otherwise simply open the file
			try 
			{
				reader = new BufferedReader( 
					new FileReader( 
						scriptFile ) );
			}
			catch ( IOException ioe )
			{
				System.out.println("ScriptEngine.execute: failed to open file " + scriptFile + " Error:"+ioe);
				return OPENFILE_FAILED;
			}
			
		}

		StringBuffer scriptBuffer = new StringBuffer();
		String line = null;
		
		try 
		{
			// Every line, including the last, ends with "\n" whatever the file's original line
			// endings were.
			while ( (line = reader.readLine() ) != null )
			{
				scriptBuffer.append( line );
				scriptBuffer.append("\n");
			}
			reader.close();
		}
		catch (IOException ioe)
		{
			System.out.println("ScriptEngine.execute: Error reading file " + scriptFile + " error " + ioe);
			try { reader.close(); } catch (IOException ce) { }
			return ERROR_READING_FILE;
		}
		
		String scriptText = scriptBuffer.toString();
		
		// A null name leaves arg1 or arg2 from an earlier run in the shared interpreter.
		if ( userName != null )
		{
			_interp.set("arg1", userName);
		}
		if ( scriptName != null )
		{
			_interp.set("arg2", scriptName);
		}
		
		if ( scriptArgs != null )
		{
			for(int i = 0; i < scriptArgs.length; i++)
			{
				// Each entry needs at least two elements: name, then value. An entry with a
				// non-String name or a null value is logged and skipped.
				if ( scriptArgs[i][0] instanceof String && scriptArgs[i][1] != null )
				{
					_interp.set((String)scriptArgs[i][0], scriptArgs[i][1]);
				}
				else
				{
					System.out.println("execute:invalid arg[" + i + "](" + scriptArgs[i][0] + ") is a " + scriptArgs[i][1] );
				}
			}
		}
		else
		{
			 System.out.println("execute:no additional arguments");
		}

		if (Logger.canDebug("scripting"))
			System.out.println("executing: " + scriptText);

		try
		{
			_interp.exec( removeScriptHeader(scriptText) );
		}

		catch (PyException pye)
		{
			System.out.println("ScriptEngine.execute: Error in script "+pye);
			System.out.println("ScriptEngine.execute: Script Failed");
			
			// With forwarding on, the caller gets the exception instead of EXCEPTION_OCCURRED.
			if(_forwardExceptions){
				throw pye;
			}
			
			return EXCEPTION_OCCURRED;
		}
		catch ( Exception e )
		{
			System.out.println("ScriptEngine.execute: Error in script "+e);
			System.out.println("ScriptEngine.execute: Script Failed");
			
			if(_forwardExceptions){
				throw e;
			}
			
			return EXCEPTION_OCCURRED;
		}
		finally
		{
			// Resets to null every name set above, so arguments do not carry into the next script.
			// arg1 and arg2 are left set.
			if ( scriptArgs != null )
			{
				for(int i = 0; i < scriptArgs.length; i++)
				{
					if ( scriptArgs[i][0] instanceof String && scriptArgs[i][1] != null )
					{
						_interp.set((String)scriptArgs[i][0], (Object) null );
					}
				}
			}
		}

		return SUCCESS;		
	}

	
	/**
	 * Delimiters are returned as tokens, so each "\n" is kept. A recognised header comment is
	 * dropped together with its following newline. Example: "#name=Foo\nprint 1\n" gives "print
	 * 1\n". Other comment lines stay.
	 */
	protected String removeScriptHeader(String scriptText)
	{
		StringTokenizer tokenizer = new StringTokenizer(scriptText, "\n", true);
		StringBuffer buf = new StringBuffer(scriptText.length());
		
		while(tokenizer.hasMoreTokens()){
		  String tmpline = null;
		  String type = null;
		  String token = tokenizer.nextToken();
		  
		  if ( token.startsWith("#") )
		  {
			  tmpline = token.substring(1);

			  type=RMAIO.getType(tmpline ,"=");
			  if ( "name".equalsIgnoreCase(type) 
					  || "description".equalsIgnoreCase(type) 
					  || "displaytouser".equalsIgnoreCase(type) 
					  || "iconname".equalsIgnoreCase(type) )
			  {
			  	if (tokenizer.hasMoreTokens())
			  		tokenizer.nextToken(); // pass over \n
			  }
			  else buf.append( token );
		  }
		  else buf.append( token );
		}
		
		return buf.toString();
	}
	
	
	/**
	 * Expects the text from the first colon onward to split into exactly five comma-separated
	 * fields: message, file name, row, column and source line. Any other count, e.g. a source line
	 * containing a comma, yields the raw line. The row is reduced by headerLines, e.g. 12 with 4
	 * header lines shows row 8.
	 */
	private static void parseSyntaxError(StringBuffer buffer,
	final String syntaxError, int headerLines)
	{
		int idx=syntaxError.indexOf(":");

		if (idx==-1)
		{
			buffer.append(syntaxError);
			return;
		}

		buffer.append("<html>");
		buffer.append(syntaxError.substring(0,idx));
		buffer.append(" compiling");

		StringTokenizer tokenizer=new StringTokenizer(syntaxError.substring(idx),
		                              ",");

		if (tokenizer.countTokens() != 5)
		{
			buffer.setLength(0);

			buffer.append(syntaxError);

			return;
		}

		String error=tokenizer.nextToken();
		String s=tokenizer.nextToken();

		buffer.append(RMAIO.removeChar(RMAIO.removeChar(s,'\''),'('));

		buffer.append("<br>Error is");

		buffer.append(RMAIO.removeChar(RMAIO.removeChar(error,'\''),'('));

		buffer.append(" at row ");

		s=tokenizer.nextToken().trim();

		int row=RMAIO.parseInt(s,-1);
		// An unparsable row is reported as "unknown" rather than being offset.
		if (row==-1)
			buffer.append("unknown");
		else buffer.append(row-headerLines);

		buffer.append(", column ");
		s=tokenizer.nextToken().trim();

		buffer.append(s);

		buffer.append(" line:<br><b>");

		buffer.append(RMAIO.replace(tokenizer.nextToken(),"))",""));

		buffer.append("</b></html>");
	}

	/**
	 * Always a JPythonScript, the only Script type compile and execute accept.
	 */
	public static Script getNewScript()
	{
		return new JPythonScript();
	}
	
	/**
	 * Method to return the interpreter
	 */
	
	public PythonInterpreter getInterpreter(){
		return _interp;
	}
}
