/*
 * Sends progress, status, warning and error messages to a log file writer, or to standard output
 * when no writer is set. Each print method adds a prefix and picks a color name, then hands the
 * text to write2log. For HTML logs, write2log puts that color on the writer's line attributes only
 * for that one line. setLogFile opens the writer, and workComplete closes it, so later messages go
 * back to standard output.
 */
package hec.client;

import hec.csinterface.RMIComputeCanceledCallback;
import hec.io.HecFile;
import hec.io.RmiProgessLogFileWriter;
import hec.lang.HtmlAttributes;

import java.awt.Color;

import rma.text.ColorFormatter;

/**
*<p>This <code>RMIProgressDisplay</code> implementation writes to a file instead of a Graphical Display.
*@see            RMIProgressDisplay
*/

public class RMIProgressFile implements RMIProgressDisplay {

	Runnable _run = null;
	int	_factor = 1;
	RmiProgessLogFileWriter _logWriter;
	transient Thread _rmiThread = null;

	/**
	 * The writer reads this only when setLogFile creates it, so setBackground must come before
	 * setLogFile to take effect.
	 */
	String _backgroundColorString = "gray";
	String _warningColorString="yellow";
	String _errorColorString="red";
	String _textColorString="black";
	Color _warningColor=Color.yellow;
	Color _errorColor=Color.red;
	Color _textColor=Color.black;

	public void setProgress(int progress) {
		// For progress 40 the line is "Progress 40%".
		write2log("Progress " + progress + "%", true, _textColorString);
	}

	public void printMessage(String message) {
		write2log(message, true, _textColorString);
	}

	public void setProgressFactor(int factor) {
	}

	public void printStatus(String message) {
		write2log("Status : " + message, true, _textColorString);
	}

	public void printErrorMessage(String message) {
		write2log("ERROR: " + message, true, _errorColorString);
	}

	public void printWarningMessage(String message) {
		write2log("WARNING: " + message, true, _warningColorString);
	}

	public void printLogMessage(String message) {
		write2log(message, false, _textColorString);
	}

	/**
	 * Setting the field to null sends later messages to standard output until setLogFile is called
	 * again.
	 */
	public void workComplete() {
		if (_logWriter != null) {
			_logWriter.close();
			_logWriter = null;
		}
	}

	public void setRmiCall(Runnable run) {
		_run = run;
	}

	/**
	 * The Runnable runs on the calling thread, so this returns only when the run ends.
	 */
	public void startRun(boolean start){
		if (start) {
			try {
				_run.run();
			} catch (Exception e) {
				// exceptions from the run are ignored
			}
		}
	}

	public void setLineAttributes(HtmlAttributes attributes){
		if (_logWriter != null)		_logWriter.setLineAttributes(attributes);
	}

	public void printTableRow(boolean isHeader, String tableRow) {
		if (_logWriter != null)	_logWriter.printTableRow(isHeader, tableRow);
	}

	public void printSeparator(){
		if (_logWriter != null)  _logWriter.printSeparator();
	}

	public void setLogFile(HecFile logFile) {
		// Closing the old writer first keeps only one log file open at a time.
		if (_logWriter != null)
			_logWriter.close();
		_logWriter = new RmiProgessLogFileWriter(logFile, _backgroundColorString);
	}

	private void write2log(String msg, boolean echo2StdOut, String color) {
		if (_logWriter != null)  {
			if (_logWriter.usingHtmlForLogging() ) {
				HtmlAttributes ha = _logWriter.getLineAttributes();
				// Saving and restoring the color keeps the caller's line color for later lines.
				String saveColor = ha.getLineColor();
				ha.setLineColor(color);
				_logWriter.setLineAttributes(ha);
				_logWriter.write(msg);
				ha.setLineColor(saveColor);  // restore original color
				_logWriter.setLineAttributes(ha);
			} else {
				_logWriter.write(msg);
			}
		}  else {
			System.out.println(msg);
		}


	}

	public void setBackground(String color) {
		_backgroundColorString = color;
	}
	public void setWarningColor(String color){
		_warningColorString=color;
		// colorForName can return null, and then the Color field keeps its old value while the
		// name still changes.
		Color c = ColorFormatter.colorForName(color);
		if(c!=null)_warningColor = c;
	}
	public void setErrorColor(String color){
		_errorColorString=color;
		Color c = ColorFormatter.colorForName(color);
		if(c!=null)_errorColor = c;
	}

	public void setTextColor(String color){
		_textColorString=color;
		Color c = ColorFormatter.colorForName(color);
		if(c!=null)_textColor = c;
	}

	public Thread getThread(){
		return _rmiThread;
	}

	public void setComputeCanceledCallback(RMIComputeCanceledCallback callback) {		
	}

	public void setCanceledComputeFinished(boolean success) {		
	}

}
