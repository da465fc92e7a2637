package hec.hecmath;

import hec.lang.UserId;
import hec.script.JPythonScript;
import hec.script.ScriptEngine;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Vector;

/** This class is for launching a jpython script specified on the command line
 *  with parameter values that need to be passed to the script 
 *  through the ScriptEngine.
 *
 */
public class ScriptLauncher
{
	private JPythonScript _script;
	private boolean _startedFromMain;
	private String _fileName;
    //
    // turn on/off debug printing
    //
	private static boolean _debug = false;
	
	/**
	 * The single-file constructor is treated as not started from main, so a missing name throws
	 * instead of exiting. The name must end in ".py" and contain no "=".
	 */
	public ScriptLauncher(String fileName)
	{
		this(false, new String[] {fileName});
	}
	
	public ScriptLauncher(boolean startedFromMain, String[] args)
	{
		_script = new JPythonScript();
		_startedFromMain = startedFromMain;
		
		if (_debug) dumpArgs(args);
		
        // Every argument containing "=" is passed to the script in its original order, whatever
        // its position relative to the file name.
        Vector scriptArgs = parseArgs(args);
        
		_fileName = getFileName(args);
		
		// When started from main, a missing name exits with status 2. Otherwise the caller gets an
		// IllegalArgumentException.
		if (_fileName == null)
        {
			if (_startedFromMain)
            {
				System.out.println("Error: Can't find script name");
				System.out.println("USAGE: ScriptLauncher [param=value][...] script");
				System.exit(2);
			}
			throw new IllegalArgumentException("Can't find file name in arg list");
		}
        
		String scriptText = readFile(_fileName);
		_script.setScript(scriptText);
        _script.setArgs(scriptArgs);
	}
	
	/** executes the jpy script
	 *
	 *  @return true if the script executed without error and false otherwise
	 *
	 */
	public boolean execute()
	{
		int rv = ScriptEngine.engine().execute(_script, UserId.getUserId(), _fileName);
		// When started from main, the process exits with the engine's return code, so execute does
		// not return to the caller.
		if (_startedFromMain)
        {
			if (rv == ScriptEngine.SUCCESS) System.exit(0);
			System.exit(rv);
		}
        
		// A return code of 0 counts as success.
		return (rv==ScriptEngine.SUCCESS);
	}
	
	/** returns the first file name found in the argument list that ends
	 *  in ".py" and does not contain an "=" character
	 *
	 */
	protected String getFileName(String[] args)
	{
		for(int i=0; i<args.length; i++)
        {
			// An argument containing "=" is always a parameter, even one ending in ".py", such as
			// "out=a.py".
			if (args[i].indexOf("=") > -1) continue;
			if (args[i].endsWith(".py"))
            {
				if (_debug) System.out.println("found jpython script " + args[i]);
				return args[i];
			}
		}
		return null;
	}
	
	/**
	 *
	 *  @return a vector of strings of the format ["name=value", "name2=value2", ...]
	 *
	 */
	protected Vector parseArgs(String[] args)
	{
		Vector v = new Vector();
		for(int i=0; i<args.length; i++)
        {
			if (args[i].indexOf("=") > -1)
            {
				if (_debug) System.out.println("add argument " + args[i]);
				v.add(args[i]);
			}
		}
		return v;
	}
	
	protected String readFile(String fileName)
	{
		if (_debug) System.out.println("reading file " + fileName);
        
		File f = new File(fileName);
		// The buffer is presized to the file length in bytes, cast to int.
		StringBuffer buffer = new StringBuffer((int)f.length());
		try
        {
			BufferedReader reader = new BufferedReader(new FileReader(fileName));
			String line;
			// Every line, including the last, gets a "\n" appended, so the original line
			// terminators are replaced.
			while((line = reader.readLine())!=null)
            {
				buffer.append(line);
				buffer.append("\n");
			}
			reader.close();
		}
		catch(Exception e)
        {
			System.out.println("Exception reading " + fileName + " Error:" + e);
			// Any read error returns null instead of the script text.
			return null;
		}
		return buffer.toString();
	}
	
	private static void dumpArgs(String[] args)
	{
		if (args==null)
        {
			System.out.println("no arguments to dump");
			return;
		}
		for(int i=0;i<args.length;i++)
        {
			System.out.println("arg " + i + "=[" + args[i] + "]");
		}
	}
	
	public static void main(String[] args)
	{
		// Running with no arguments prints the usage message and exits with status 1.
		if (args==null || args.length==0)
        {
			System.out.println("USAGE: ScriptLauncher [param=value][...] script");
			System.exit(1);
		}
		
		// "-d" must be set before construction so that the constructor dumps the arguments. It
		// contains no "=" and does not end in ".py", so both parsers ignore it.
		if ("-d".equals(args[0])) _debug = true;
		
		ScriptLauncher sl = new ScriptLauncher(true,args);
		sl.execute();
	}
}
