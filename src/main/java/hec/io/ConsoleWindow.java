/*
 * Dialog that serves as a UserInterface message sink: plain, error and warning messages and status
 * text are all appended to the end of the dialog's text area document with no prefix or styling.
 * Appends happen on the event dispatch thread, and progress, completion and cancel hooks do
 * nothing.
 */
package hec.io;

import hec.client.RmiTextFileReaderJDialog;
import hec.model.UserInterface;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import rma.awt.RmaJTextArea;
import rma.util.RMAIO;

/**
 * Console window.  Displays messages through UserInterface interface.
 */
public class ConsoleWindow extends RmiTextFileReaderJDialog
	implements UserInterface
{
	RmaJTextArea _text;
	public ConsoleWindow()
	{ 
		super((JFrame)null,false);
		
		this.setTitle("Console Output");
		_readFile = true;
		setHTTPText(false);
		buildFormatMenu();
		setSystemClosable(false);
	}
		
	public void printMessage(final String msg)
	{
		// On the event dispatch thread the text is appended at once; from any other thread the
		// append is queued with invokeLater, so Swing's document is only modified on that thread.
		if(SwingUtilities.isEventDispatchThread())
		{			
			try{
				Document doc = jTA_text.getDocument();
				int len = doc.getLength();
				// Inserting at the current length appends; a failed insert is printed and the
				// message is dropped.
				doc.insertString(len, msg, null);
			}catch(BadLocationException ble)
			{
				System.out.println(ble);
			}	
		}
		else
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					try{
						Document doc = jTA_text.getDocument();
						int len = doc.getLength();
						doc.insertString(len, msg, null);
					}catch(BadLocationException ble)
					{
						System.out.println(ble);
					}	
				}
			});
		}
	}
	
	/**
	 * Always reports not canceled.
	 */
	public boolean isCanceled(){return false;}
	public void computeComplete(){}
	public void setProgress(int i){}
	
	public void printErrorMessage(String msg)
	{
		printMessage(msg);
	}
	
	public void printWarningMessage(String msg)
	{
		printMessage(msg);
	}
	
	public void printStatus(String status)
	{
		printMessage(status);
	}
	
	public void setToolTipText(String text)
	{
		// Sets the tooltip on the text area and shows RMAIO.getParam's result for the text with
		// "=" in the file name field.
		jTA_text.setToolTipText(text);
		jTxtFileName.setText(RMAIO.getParam(text,"="));
	}
}
