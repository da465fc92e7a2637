/*
 * Copies every byte written to it to up to three places: an open log file, an attached user
 * interface as decoded text, and the process's standard output. The file and console copies are
 * flushed after each write, so output is not held back in memory, but each call pays for a flush.
 * Public constructors open the file after the private constructor has wrapped standard output.
 * setFileName and setUserInterface can retarget the file and the interface at any time.
 */
package hec.io;

import hec.model.UserInterface;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.rmi.RMISecurityException;

/** A class to support logging messages.
 *
 * @see HecSwappingOutputStream
 */
public class HecOutputStream extends OutputStream {

    FileOutputStream _file=null;
    FileOutputStream _sysOut=null;
    UserInterface _ui=null;

    /**
     * Wraps the standard output descriptor itself rather than System.out, so console output goes
     * straight to the descriptor even if System.out has been replaced.
     */
    private HecOutputStream () throws IOException {

        try{
            _sysOut= new FileOutputStream(FileDescriptor.out);
        }catch(RMISecurityException se) {
            System.out.println("Caught RMISecurityException se "+se);
        }
    }

    public HecOutputStream(String name) throws IOException {
        this();
        _file = new FileOutputStream(name);

    }

    public HecOutputStream(String name,boolean append) throws IOException {
        this();
        _file = new FileOutputStream(name,append);
    }
    public HecOutputStream(File f) throws IOException {
        this();
        _file = new FileOutputStream(f);

    }
    /**
     * _sysOut is only flushed, since closing it would also close the process's standard output
     * descriptor, which System.out shares.
     */
    public void close() throws IOException {
        if(_file != null) _file.close();
        _sysOut.flush();
    }
    /**
     * Closes any current file, ignoring close errors, then opens the new name and truncates it; if
     * opening fails, _file becomes null and later writes reach only the interface and the console.
     */
    public void setFileName(String logFileName) {
        if(_file != null) {
            try {
                _file.close();
            }catch(IOException ioe) {}
        }
        try {
            _file = new FileOutputStream(logFileName);
        }catch(IOException ioe) {
            System.out.println("HecOutputStream.setFileName: IOException creating "+
            "new FileOutputStream("+logFileName+")");
            _file = null;
        }
    }
    public void setUserInterface(UserInterface ui) {
        _ui=ui;
    }
    public void write(byte b[]) throws IOException {
        if(_file != null) {
            _file.write(b);
            _file.flush();
        }
        if(_ui != null )_ui.printMessage(new String(b));
        // Console failures are swallowed so they never interrupt logging, while file failures
        // above still propagate to the caller.
        try {
            _sysOut.write(b);
            _sysOut.flush();
        } catch (IOException ioe) { }
    }

    public void write(byte b[], int off, int len) throws IOException {
        if(_file != null) {
            _file.write(b, off, len);
            _file.flush();
        }
        if(_ui != null )_ui.printMessage(new String(b,off,len));
        try {
            _sysOut.write(b,off,len);
            _sysOut.flush();
        } catch (IOException ioe) { }

    }

    public void write(int b) throws IOException {
        if(_file != null) {
            _file.write(b);
            _file.flush();
        }
        // The byte is decoded with the platform default charset.
        if(_ui != null )_ui.printMessage(new String(new byte[] {(byte)b}));
        try {
            _sysOut.write(b);
            _sysOut.flush();
        } catch (IOException ioe) { }
    }


}
