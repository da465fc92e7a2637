// Replacement for the unavailable rma.lang library class, written from its callers:
// an exception that carries the exception it was raised for.
package rma.lang;

import java.io.PrintWriter;
import java.io.StringWriter;

public class NestingException extends Exception
{
    public NestingException(Exception nested)
    {
        super(nested == null ? null : nested.toString(), nested);
    }

    /**
     * @return the stack trace, with that of the nested exception, as text
     */
    public String getStackTraceString()
    {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }
}
