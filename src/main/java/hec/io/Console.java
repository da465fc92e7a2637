package hec.io;

import java.io.File;
import java.io.PrintStream;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Sends System.out and System.err to a log file shown in a console window.
 */
public class Console 
{
    protected ConsoleWindow _console = null;

    public boolean hasConsoleWindow()
    {
        return (_console != null);
    }
    public void showConsole()
	{
        // An iconified window is restored; any other window is made visible.
        if(_console != null)
        {
            if(_console.getState() == JFrame.ICONIFIED)
                _console.setState(JFrame.NORMAL);
            else
                _console.setVisible(true);
        }
		else
        {
            System.out.println("showConsole: no console created");
        }
	}
	
    /**
     * Returns null unless the LOGFILE system property is set, so callers must check for null.
     */
    public static Console getConsole()
    {
		//get LOGFILE system property
		String logFile = System.getProperty("LOGFILE");
		
		//if LOGFILE is set create a console logging to it.
		if(logFile != null)
		{
			Console c = new Console();
			c.setLogFile(logFile);
			return c;
		}
		return null;
    }

	/**
	 * Set the error and output streams to a specified log file.
	 * Backup old log file and set the stream.
	 */
	public void setLogFile(String logFileName)
	{
		System.out.println("setLogFile: set to "+logFileName);
		// 1. move old log file to logfile.bak, if it exists.
		File logFile = new File(logFileName);
		// Only one earlier log is kept: "run.log" becomes "run.log.bak", and any older backup is
		// deleted first.
		if (logFile.exists()) 
		{
			// check for existence of backup log file, and delete
			File logFileBak = new File(logFileName + ".bak");
			if (logFileBak.exists()) 
			{
				logFileBak.delete();
			}
			// move logFile to logFileBak
			logFile.renameTo(logFileBak);
		}
		// 2. set the error and output log files
		try 
		{
			// Sets the error and output stream to a file
			// specified as an argument.  If anything is 
			// printed out, it goes into this file.
			HecOutputStream _output = new HecOutputStream(logFile);

			//create the console
			_console = new ConsoleWindow();
			_console.setToolTipText("LogFile="+logFile.getAbsolutePath());
			//console will now print the messages
			_output.setUserInterface(_console);

			// Autoflush makes each println reach the file and window at once.
			PrintStream out = new PrintStream(_output, true);
			// assign stream to system error and out
			System.setOut(out);
			System.setErr(out);
		} 
		catch (Exception e) 
		{
			// If setup failed before the streams were replaced, this still goes to the previous
			// output.
			System.out.println("setLogFile:Error setting output streams "+e);
			e.printStackTrace(System.out);
			JOptionPane.showMessageDialog(null, "Failed to set output streams "+e);
		}
	}
}
