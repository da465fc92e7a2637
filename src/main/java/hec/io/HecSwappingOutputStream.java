/*
 * Keeps one process-wide log stream that replaces System.out and writes into a rotating set of log
 * files, optionally echoing to the console. getOutputStream builds the instance once, from
 * arguments or from system properties. Later calls return that same instance and ignore their
 * arguments until close clears it. Before every write, the current file's length on disk is
 * compared with the limit; once it is exceeded, output moves to the next name in the ring, which
 * is emptied first.
 */
package hec.io;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.rmi.RMISecurityException;

import rma.util.RMAIO;

/** A class to support logging messages.
 *
 * Output is written to a log file that is rotated among a fixed number of
 * files once it grows past the maximum size.
 */

public class HecSwappingOutputStream extends OutputStream {
    FileOutputStream _fOut =null;
    FileOutputStream _sysOut =null;
    File _file = null;
    protected  String [] _logFileNames;
    protected  String _logFileName2;
    protected long _logFileSize = 50 * 1024;

    static HecSwappingOutputStream _log=null;
    boolean _toConsole;

    protected int _currentLogFileName;

    public static HecSwappingOutputStream getOutputStream(
        String name,int numLogs,int logSize,boolean toConsole)
        throws IOException
    {
        if(_log == null) {
            System.out.println("logfile name="+name+" number="+numLogs+" size="+logSize+" toConsole="+toConsole);
            _log = new HecSwappingOutputStream(name,numLogs,logSize,toConsole);
        }
        return _log;
    }

    public static HecSwappingOutputStream getOutputStream() throws IOException
    {
        if(_log == null) {
            // Defaults are /tmp/jre.out, two files and 51200 bytes; Boolean.getBoolean is true
            // only when logfile.print is set to "true", ignoring case.
            String name =System.getProperty("logfile.name","/tmp/jre.out");
            String nlogs=System.getProperty("logfile.count","2");
            String lsize=System.getProperty("logfile.size",""+50*1024);

            int numLogs=RMAIO.parseInt(nlogs,2);
            int logSize=RMAIO.parseInt(lsize,50*1024);
            boolean toConsole=Boolean.getBoolean("logfile.print");
            return getOutputStream(name,numLogs,logSize,toConsole);
        }
        else {
            return _log;
        }
    }

    private HecSwappingOutputStream() throws IOException{ }

    private HecSwappingOutputStream(String name,int numLogs,
    int logSize,boolean toConsole) throws IOException
    {
        super();
        // System.out is saved first because init replaces it; if opening the log fails, the
        // original stream is put back.
        PrintStream origOut = System.out;
        try{
            _file = new File(name);
            init(numLogs,logSize,toConsole);
            _fOut = new FileOutputStream(_file);
        }catch(Exception e) {
            System.setOut(origOut);
            System.err.println("HecSwappingOutputStream: error opening file "+name+ " error "+e);
        }
    }

    private void init(int numLogs,int logSize,boolean toConsole) {
        try{
            _sysOut= new FileOutputStream(FileDescriptor.out);
        }catch(RMISecurityException se) {
            System.err.println("init:Caught RMISecurityException se "+se);
        } catch(Exception e) {
            System.err.println("init:Error Creating file for System.out"+e);
        }
        // From here on, anything printed to System.out passes through this object's write methods,
        // which is why this class reports its own problems on System.err: printing to System.out
        // inside write would re-enter it.
        java.io.PrintStream pstream = new java.io.PrintStream(this);
        System.setOut(pstream);

        if(!_file.canWrite()) {
            System.err.println("init(): Can't write to "+_file.getAbsolutePath());
        }

        if(_file.exists()) _file.delete();
        setLogFileSize(logSize);
        // a size of 0 means unlimited, so only one log file is needed
        setLogFileNames(_file.getPath(),(_logFileSize == 0)?1:numLogs);
        _toConsole=toConsole;
    }

    public String getLogFileName() {
        return _logFileNames[_currentLogFileName];
    }


    public void close() throws IOException {
        if(_fOut != null) _fOut.close();
        _sysOut.flush();
        // Restores an autoflushing console stream and clears the singleton, so the next
        // getOutputStream call builds a fresh instance.
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true));
        _log = null;
    }

    private boolean needsSwapping() {
        // The check runs before each write, so the write that crosses the limit still lands in the
        // current file and the swap happens on the next write.
        if( _logFileSize != 0 && _file.length() > _logFileSize) {
            System.err.println("logFileSize is "+_file.length()+ " Max is "+_logFileSize);
            return true;
        }
        return false;
    }

    private void swap() {
        try{
            swapFileNames();
            String s = getLogFileName();

            File next = new File(s);
            if(next.exists()) next.delete();

            // The new stream is opened before the old one is closed, so if opening throws, the
            // exception is caught and writing continues in the old file.
            FileOutputStream nextOut = new FileOutputStream(next);
            _fOut.close();
            _file = next;
            _fOut = nextOut;
        }catch(Exception e) {
            System.err.println("swap():Error swapping to other logfile "+e);
        }
    }

    private void swapFileNames(){
        // With three names the index runs 0, 1, 2, 0, so the oldest file is reused.
        _currentLogFileName= (_currentLogFileName + 1)%(_logFileNames.length);
    }


    public void write(byte b[]) throws IOException {
        if(needsSwapping())
            swap();
        _fOut.write(b);
        if(_toConsole)_sysOut.write(b);
    }

    public void write(byte b[], int off, int len) throws IOException {
        if(needsSwapping())
            swap();
        _fOut.write(b, off, len);
        _fOut.flush();
        if(_toConsole)_sysOut.write(b,off,len);

    }

    public void write(int b) throws IOException {
        if(needsSwapping())
            swap();
        _fOut.write(b);
        if(_toConsole)_sysOut.write(b);
    }


    /**
     * For base name /tmp/jre.out and numLogs 3 this yields /tmp/jre.out, /tmp/jre.out1 and
     * /tmp/jre.out2; counts below 1 are raised to 1.
     */
    private void setLogFileNames(String logFileName,int numLogs) {
        if(numLogs < 1) numLogs = 1;
        _logFileNames = new String[numLogs];
        _logFileNames[0]=logFileName;
        for(int i=1; i<numLogs; i++) {
            _logFileNames[i]=logFileName+i;
        }
        _currentLogFileName=0;
    }

    private void setLogFileSize(int size) {
        // Negative sizes are ignored and leave the 51200-byte default; 0 is accepted and means
        // unlimited.
        if(size > -1) _logFileSize = size;
    }
}
