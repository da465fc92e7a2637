package hec.io;

import hec.client.ClientApp;
import hec.lang.HtmlAttributes;
import hec.properties.HECProperties;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.StringTokenizer;

/**
 * Writes progress lines to a log file, as plain text or, when client.useHtmlForLogs is true, as an
 * HTML page. Tab-separated rows become table rows, and the next plain write closes the open table.
 */
public class RmiProgessLogFileWriter 
{
	  public static final String SEP = "--------------------------------------------------------------------------------";
	  
    HecFile 		_logfile;
    BufferedWriter 	_logWriter;
    boolean 		_useHtmlForLogging = false;
    HtmlAttributes 	_htmlAttributes = new HtmlAttributes();
    StringBuffer    _htmlbuf;
    boolean    		_lastWasTable = false;
    
    public RmiProgessLogFileWriter(HecFile logfile, String backgroundColor)
    {
    	_logfile = logfile;
    	// The HTML flag is read after the writer is taken, so the page header is written only when
    	// the flag is set.
    	_logWriter = _logfile.getBufferedWriter();
    	checkForHtmlFlag();
    	if( _useHtmlForLogging )
    	{
    		// If the header cannot be written, HTML stays off so later lines are not wrapped in
    		// tags with no enclosing page.
    		try
    		{
    		    _logWriter.write("<HTML><HEAD></HEAD><BODY BGCOLOR="+backgroundColor+">");
    		    _logWriter.newLine();
    		    _htmlbuf = new StringBuffer();
    		}
    		catch(IOException ioe)
    		{
    			// turn off html logging bc of errors.
    		    _useHtmlForLogging = false;
    		}
    	}
    	
    }
    
    public void close()
    {
      try
	    {
	  	    if( _logWriter != null )
	  	    {
			  try
			  {
			    if( _useHtmlForLogging )
			    {
	  		      _logWriter.write("</BODY></HTML>");
			    }
			  }
			  finally
			  {
	  	        _logWriter.close();
			  }
	  	    }
	    }
	    catch(IOException ioe)
	    {
	        System.out.println("write2log: IO error closing log file " + ioe );
	    }
    }

    /**
     * Determine if html logging is turned on.
     */
    private void checkForHtmlFlag()
    {
        HECProperties props = ClientApp.app().getProperties();
    	// With no properties the flag keeps its default, false.
    	if (props == null)
    		return;
    	
        _useHtmlForLogging = Boolean.valueOf(props.getProp("client.useHtmlForLogs", "false")).booleanValue();
    	
	    if( _useHtmlForLogging )
	    	_htmlbuf = new StringBuffer();
     }

    /**
     * @return true, if html logging is enabled
     */
    public boolean usingHtmlForLogging()
    {
    	return _useHtmlForLogging;
    }
    
    //---------------------------------------------------------------------- getLineAttributes
    /**
     * The "current" line attributes. These define how the next line of text
     * written to the log file will appear.
     */
    public HtmlAttributes getLineAttributes()
    {
        return _htmlAttributes;
    }
    
    //---------------------------------------------------------------------- setLineAttributes
    /**
     * The "current" line attributes. These define how the next line of text
     * written to the log file will appear.
     */
    public void setLineAttributes(HtmlAttributes a)
    {
        if(a == null)
            a = new HtmlAttributes();
        _htmlAttributes = a;
    }
    
    public void printSeparator()
    {
    	if( _useHtmlForLogging )
    	{
        	write("<HR>");
    	}
    	else
    	{
    		write(SEP);
    	}
    }

    /**
     * Rows are written only in HTML mode and are dropped otherwise. A header row opens a new
     * TABLE, which stays open across further rows until write closes it. StringTokenizer skips
     * empty cells between adjacent tabs.
     */
    public void printTableRow(boolean isHeader, String tableRow)
    {
    	if( _useHtmlForLogging )
    	{
    		_htmlbuf.setLength(0);
    		if(isHeader)
    			_htmlbuf.append("<TABLE>\n");
    		_htmlbuf.append("<TR>");
    		String cellStart, cellEnd;
    		if(isHeader)
    		{
    			cellStart = "<TH>";
    			cellEnd   = "</TH>";
    		}
    		else
    		{
    			cellStart = "<TD>";
    			cellEnd   = "</TD>";
    		}
    		StringTokenizer token = new StringTokenizer(tableRow, "\t");
    		while( token.hasMoreTokens() )
    		{
    			_htmlbuf.append(cellStart);
    			_htmlbuf.append(token.nextToken());
    			_htmlbuf.append(cellEnd);
    		}
    		_htmlbuf.append("</TR>");
        	// Calls _writeRaw rather than write so the open table is not closed between rows and
        	// the row is not wrapped in paragraph and font tags.
        	_writeRaw(_htmlbuf.toString());
        	_lastWasTable = true;
    	}
    }
    
    //---------------------------------------------------------------------- write
    /**
     * Write to log file on a "new line" with the current line attributes.
     * <p>
     * @param msg Text to write to output stream
     */
    public void write(String msg)
    {
    	// A pending table is closed before any other output so the text does not land inside it.
    	if( _lastWasTable )
    	{
    		_writeRaw("</TABLE>");
    		_lastWasTable = false;
    	}
    	_write(msg);
    }
    
    /**
     * Without a writer the message is dropped. Every message ends with a newline. In HTML mode it
     * is wrapped in a paragraph carrying the current alignment, style and font.
     */
    private void _write(String msg)
    {
    	if(_logWriter != null)
    	{
    		try
    		{
    		    if( _useHtmlForLogging )
    		    {
    		        int size;
    		        int style;
    		        
    		        _htmlbuf.setLength(0);
    		        if( _htmlAttributes != null )
    		        {
    		            style = _htmlAttributes.getLineStyle();
	    		        _htmlbuf.append("<P ALIGN="+_htmlAttributes.getAlignmentString()+">");
	    		        // style bit 1 is bold, bit 2 is italic
	    		        if( (style & 1) > 0 )
	    		            _htmlbuf.append("<B>");
	    		        if( (style & 2) > 0 )
	    		            _htmlbuf.append("<I>");
	    		        size = _htmlAttributes.getFontSize();
	    		        // A negative font size leaves out the FONT tag. Tags close in reverse
	    		        // order so the nesting stays balanced.
	    		        if( size > -1 )
	    		            _htmlbuf.append("<FONT SIZE=+"+size+" COLOR=\""+_htmlAttributes.getLineColor()+"\">");
	    		        _htmlbuf.append(msg);
	    		        if( size > -1 )
	    		            _htmlbuf.append("</FONT>");
	    		        if( (style & 2) > 0 )
	    		            _htmlbuf.append("</I>");
	    		        if( (style & 1) > 0 )
	    		            _htmlbuf.append("</B>");
	    		        _htmlbuf.append("</P>");
	    		        _logWriter.write(_htmlbuf.toString());
    		        }
    		        else
    		        {
    		            _logWriter.write(msg);
    		        }
    		    }
    		    else
    		    {
    		        _logWriter.write(msg);
    		    }
    		    _logWriter.newLine();
    		}
    		catch(IOException ioe)
    		{
    		    // IO errors go to standard output and are not thrown, so a logging failure never
    		    // stops the caller.
    		    System.out.println("write2log: IO error writing to log file " + ioe );
    		}
    	}
    }

    /**
     * Writes the message as is, followed by a newline, with no paragraph or font tags.
     */
    private void _writeRaw(String msg)
    {
    	if(_logWriter != null)
    	{
    		try
    		{
    		    _logWriter.write(msg);
    		    _logWriter.newLine();
    		}
    		catch(IOException ioe)
    		{
    		    System.out.println("write2log: IO error writing to log file " + ioe );
    		}
    	}
    }
    
}
