/*
 * Reports exceptions by printing a separator and the message to standard output. When a stream was
 * given, it also writes the separator, the message, the full stack trace and a blank line to that
 * stream.
 */
package hec.webedit.io;

import java.beans.ExceptionListener;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

public class XMLExceptionListener implements ExceptionListener {

    static final String SEPERATOR = "---------------------------------------------------------------------------";
    OutputStream outputStream = null;

    public XMLExceptionListener() {

    }

    public XMLExceptionListener(OutputStream osStream){
        outputStream = osStream;
    }

    public void exceptionThrown (Exception e){
        System.out.println(SEPERATOR);
        System.out.println(e.getMessage());

        if(outputStream!=null) {
            // Write failures are dropped, so reporting never throws; text is encoded with the
            // platform default charset.
            try{
                outputStream.write(SEPERATOR.concat("\n").getBytes());
                outputStream.write((e.getMessage() + "\n").getBytes());
                // Left unclosed, because closing a PrintStream also closes the stream it wraps.
                java.io.PrintStream  writer = new PrintStream(outputStream);
                e.printStackTrace(writer);
                outputStream.write("\n\n".getBytes());
                outputStream.flush();
            } catch(IOException exc) {
            }
        }
    }
}
