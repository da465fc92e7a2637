/*
 * Runs one external command line in a child process and returns an integer status, adapting path
 * separators and the launch form to the operating-system type RMAIO reports. execute picks the
 * form, and one of the two exec overloads starts the process. waitForProcess then either returns
 * at once or streams the child's output and error lines through printMessage and printErrorMessage
 * until the child exits. Those two methods send text to a local UserInterface if one was set, else
 * to a remote RmiProgress, else to standard output.
 */
package hec.io;

import hec.csinterface.RmiProgress;
import hec.model.UserInterface;
import hec.server.RemoteWrapper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.rmi.RemoteException;
import java.util.Arrays;

import rma.util.RMAIO;

public class RunProcess {
	private String _cmdLine;
	private boolean _waitForProcess;
	private UserInterface _userInterface;
	private RemoteWrapper _uiWrapper;
	
	public RunProcess(String cmdLine) {	this(cmdLine, true); }
	public RunProcess(String cmdLine, boolean waitForProcess){
		_cmdLine = cmdLine;
		_waitForProcess = waitForProcess;
	}
	public void setUserInterface( RemoteWrapper uiWrapper ) { _uiWrapper = uiWrapper; }
	public void setUserInterface( UserInterface ui ) { _userInterface = ui; }
	/**
	 * Returns the child's exit status when waiting, 0 when not waiting, -1 for an unknown OS type,
	 * -3 if the process cannot start and -2 if the wait is interrupted; a child's own exit code
	 * can take the same values.
	 */
	public int execute(){	
		int ostyp = RMAIO.getOSType();
		String cmd = null;
		if (ostyp == 0) {
			// java uses "\" for file name separators on windows
			// so convert all slashes to backslash
			cmd = _cmdLine.replace('/', File.separatorChar);
            
			// Every command runs under "cmd /c" so shell built-ins, "start" among them, work.
			cmd = "cmd /c " + cmd;
			System.out.println("exec:" + _cmdLine);
			
			// On a system whose separator is a backslash, bin/run.bat becomes cmd /c bin\run.bat,
			// passed as one string that Runtime.exec splits on whitespace.
			return exec(cmd);
		}
		else if (ostyp == 2) {
			// Backslashes become the platform separator here, the reverse of the other two
			// branches.
			cmd = _cmdLine.replace('\\', File.separatorChar);
			
	        System.out.println("exec:" + _cmdLine);
			
			return exec(cmd);
		}
		else if (ostyp == 1){
			cmd = _cmdLine.replace('/', File.separatorChar);
			// Passed as a three-element array, so the whole converted command line is one argument
			// after /wait and is not split on spaces.
			String [] cmdLine = {"start", "/wait", cmd};
			System.out.println("exec: " + Arrays.toString(cmdLine));
			return exec(cmdLine);
		}
		else {
			System.out.println("Unknown OS Type " + ostyp);
			return -1;
		}
	}
	
	/**
	 * Array form: each element reaches the child as a single argument.
	 */
	private int exec( String[] cmdline ){
		Runtime rt = Runtime.getRuntime();
		Process proc;
		try {
			proc = rt.exec(cmdline);
			return this.waitForProcess(proc);			
		} catch (IOException ioe) {
			printErrorMessage( "Exec failed " + ioe);
			return -3;
		}
	}
	
	private int exec( String cmdline ) {
		Runtime rt = Runtime.getRuntime();
		Process proc;
		try {
			proc = rt.exec(cmdline);
			return this.waitForProcess(proc);			
		} catch (IOException ioe) {
			printErrorMessage( "Exec (" + cmdline + ") failed " + ioe);
			return -3;
		}
	}
	
	/**
	 * When not waiting, the child's output is never read and 0 is returned at once.
	 */
	private int waitForProcess( Process proc ){
		if(proc == null)
			return -1;
		
		if(!_waitForProcess )
			return 0;
		
		try {
			// Both streams are drained on their own threads so the child does not stall on a full
			// pipe while waitFor blocks below.
			ReaderThread inThread = new ReaderThread(proc.getInputStream(), false);
			ReaderThread errThread = new ReaderThread(proc.getErrorStream(), true);
			
			inThread.start();
			errThread.start();
			
	    	proc.waitFor();
	    	int istatus = proc.exitValue();
	    	System.out.println(" Process status = " + Integer.toString(istatus));
	    	return istatus;
		} catch (InterruptedException e) {
			System.out.println(e);
			return -2;
		}    
	}

	/**
	 * Inner class so each thread can call the outer printMessage or printErrorMessage; run ends
	 * when its stream reaches end of file.
	 */
	class ReaderThread extends Thread
	{
            private InputStream _is;
            private boolean _isErrorStream;

            public ReaderThread( InputStream is, boolean isErrorStream )
            {
                super( isErrorStream ? "ErrorReaderThread" : "InputReaderThread" );
                _is = is;
                _isErrorStream = isErrorStream;
                super.setPriority(NORM_PRIORITY + 1);
            }
            public void run()
            {
                try
                {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(_is));
                    String line;
                    while( (line = reader.readLine()) != null )
                    {
                            if( _isErrorStream  )
                                printErrorMessage(line);
                            else
                                printMessage(line);
                    }
                    reader.close();
                }
                catch(IOException ioe)
                {
                        System.out.println("run: IOError reading process output " + ioe);
                }
            }
    }
	
	/**
	 * A set UserInterface takes precedence. Otherwise the message goes to the wrapper's remote
	 * object only when it is an RmiProgress, and a RemoteException from that call falls back to
	 * standard output. The local and standard-output paths prefix ERROR and add a newline, while
	 * the remote path passes msg unchanged.
	 */
	protected void printErrorMessage( String msg )
	{
	    if( _userInterface == null )
	    {
	    	if ((_uiWrapper != null) && (_uiWrapper.getRemote() != null) && (_uiWrapper.getRemote() instanceof RmiProgress)) {
	    		try {
					((RmiProgress)_uiWrapper.getRemote()).printErrorMessage(msg);
				} catch (RemoteException re) {
					System.out.println("ERROR "+msg+"\n");
				}
	    	} else {
	    		System.out.println("ERROR "+msg+"\n");
	    	}
	    }
	    else
	        _userInterface.printMessage("ERROR "+msg+"\n");
	}
	
	/**
	 * Same routing as printErrorMessage, without the ERROR prefix.
	 */
	protected void printMessage( String msg )
	{
	    if( _userInterface == null )
	    {
	    	if ((_uiWrapper != null) && (_uiWrapper.getRemote() != null) && (_uiWrapper.getRemote() instanceof RmiProgress)) {
	    		try {
					((RmiProgress)_uiWrapper.getRemote()).printMessage(msg);
				} catch (RemoteException re) {
					System.out.println(msg+"\n");
				}
	    	} else {
	    		System.out.println(msg+"\n");
	    	}
	    }
	    else
	        _userInterface.printMessage(msg+"\n");
	}
	
	/**
	 * Joins the arguments with spaces, so a and b give "a b " with a trailing space that the
	 * whitespace split ignores. It then runs the command, waits for it, and discards the status.
	 */
	public static void main(String args[]) 
	{
		StringBuffer buf = new StringBuffer();
		for(int i=0; i<args.length; ++i) {
			buf.append(args[i]);
			buf.append(" ");
		}
		
		RunProcess rp = new RunProcess(buf.toString());
		rp.execute();
	}
}
