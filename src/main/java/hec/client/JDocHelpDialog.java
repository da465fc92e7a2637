/*
 * Shows a browsable history of HTML help pages in a dialog with Prev/Next buttons, an HTML viewer
 * and a command panel. Each pushJDoc call wraps a title plus inline HTML text or a URL in a
 * JDocInfo, appends it to _jDocInfo and hands it to fillForm, which shows it and sets
 * _currentIndex and the button states. Prev, Next and Alt+Left/Alt+Right pass a neighbouring entry
 * back to fillForm. Clicked links are resolved to URLs and pushed later on the event thread by
 * PageLoader, with a wait cursor shown meanwhile.
 */
package hec.client;

import hec.io.JavaDocParser;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.Document;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;
import rma.awt.RmaImage;

public class JDocHelpDialog extends RMAJDialog
{	private JButton _prevButton;
	private JButton _nextButton;
	private JEditorPane _editorPane;
	private ButtonCmdPanel _cmdPanel;
	/**
	 * Pushed entries in push order; each push appends at the end even while an earlier entry is
	 * showing, so later entries stay reachable with Next.
	 */
	private List _jDocInfo = new ArrayList();
	/**
	 * Index of the entry on screen, or -1 before the first push or after a lone entry fails to
	 * load.
	 */
	private int _currentIndex = -1;

	public JDocHelpDialog(Dialog parent)
	{	super(parent);
		buildControls();
	}

	public JDocHelpDialog(Frame parent)
	{	super(parent);
		buildControls();
	}

	/**
	 * Builds three rows in the content pane: buttons, scrolling HTML pane, command panel; then
	 * wires link clicks, the command button and Alt+arrow keys. Both constructors call it, so the
	 * fields exist before any push.
	 */
	protected void buildControls()
	{	getContentPane().setLayout(new GridBagLayout());
		Action prevAction = new AbstractAction() 
		{	public void actionPerformed(ActionEvent e) 
			{	prevJavaDoc();
			}
		};
		prevAction.putValue(AbstractAction.SMALL_ICON, RmaImage.getImageIcon("Images/backbutton.gif"));
		prevAction.putValue(AbstractAction.NAME, "Prev");
		prevAction.putValue(AbstractAction.SHORT_DESCRIPTION, "Previous Page");

		// build button panel and add to this at 1,1
		JPanel buttonPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;	gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.weighty = 0.1; 
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5); 
		// GridBagLayout copies the constraints on add, so reusing gbc below does not move this
		// panel.
		getContentPane().add(buttonPanel, gbc);

		_prevButton = new JButton(prevAction);
		_prevButton.setVerticalTextPosition(JButton.BOTTOM);
		_prevButton.setHorizontalTextPosition(JButton.CENTER);

		gbc.gridx = 0;	gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.weighty = 0.1; 
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5); 
		buttonPanel.add(_prevButton,gbc);

		Action nextAction = new AbstractAction() 
		{	public void actionPerformed(ActionEvent e) 
			{	nextJavaDoc();
			}
		};
		nextAction.putValue(AbstractAction.SMALL_ICON, RmaImage.getImageIcon("images/forwardbutton.gif"));
		nextAction.putValue(AbstractAction.NAME, "Next");
		nextAction.putValue(AbstractAction.SHORT_DESCRIPTION, "Next Page");

		_nextButton = new JButton(nextAction);
		_nextButton.setVerticalTextPosition(JButton.BOTTOM);
		_nextButton.setHorizontalTextPosition(JButton.CENTER);

		gbc.gridx = 1;	gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5); 
		buttonPanel.add(_nextButton,gbc);

		_editorPane = new JEditorPane();
		_editorPane.setContentType("text/html");
		_editorPane.setEditable(false);
		// add text scroll area to this at at 1,2
		gbc = new GridBagConstraints();
		gbc.gridx = 0;	gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;	gbc.weighty = 1.0;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5); 
		getContentPane().add(new JScrollPane(_editorPane), gbc);

		// add command panel at 1,3
		_cmdPanel = new ButtonCmdPanel(256);
		// gbc keeps weightx 1.0 from the pane, so this panel spans the width while weighty 0 fixes
		// its height.
		gbc.gridx = 0;	gbc.gridy = 2;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5); 
		gbc.weighty = 0.0; 
		getContentPane().add(_cmdPanel, gbc);

		// add hyper link listener
		_editorPane.addHyperlinkListener( new HyperlinkListener() 
		{	public void hyperlinkUpdate(HyperlinkEvent ev) 
			{	if (ev.getEventType() == HyperlinkEvent.EventType.ACTIVATED) 
				{	// if this was created in line then we must create a url ourself
					URL url = ev.getURL();
					// A null URL is resolved by hand: every leading ../ is stripped and the rest
					// is put under the JavaDoc home, so ../../java/lang/String.html becomes file:
					// plus home plus java/lang/String.html.
					if (url == null)
					{	String desc = ev.getDescription();
						String jdocHome = JavaDocParser.getJavaDocHome();
						while (desc.startsWith("../"))
							desc = desc.substring(3);
						String newUrl = "file:" + jdocHome + desc;
						try
						{	url = new URL(newUrl);
						}
						catch (Exception e)
						{	System.out.println("error creating URL " +
												newUrl + " Error:"+e);
							// A malformed URL ends this click without pushing a page.
							return;
						}
					}
					linkActivated(url);
				}
			}
		});
		// link listener for the command panel buttons
		_cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener()
		{ 	public void buttonCmdActionPerformed(ActionEvent e) 
			{	switch (e.getID())
				{
					case 256:
						setVisible(false);
						break;
				}
			}
		});

		// Size is set first so centring uses the final 500 by 500.
		setSize(500,500); 
		setLocationRelativeTo(getParent());  

        	//assign for back ward and forward
	        JComponent contentPane = (JComponent)this.getContentPane();

        	contentPane.getActionMap().put("prev", prevAction);
        	// WHEN_IN_FOCUSED_WINDOW lets Alt+Left and Alt+Right work whichever component has
        	// focus; they reuse the button Actions.
        	contentPane.getInputMap(
           	 JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(
                        KeyEvent.VK_LEFT,KeyEvent.ALT_MASK), "prev");
        	contentPane.getActionMap().put("next", nextAction);
        	contentPane.getInputMap(
           	 JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(
                        KeyEvent.VK_RIGHT,KeyEvent.ALT_MASK), "next");

	}
	public void pushJDoc(String title, String text)
	{	JDocInfo info = new JDocInfo(title, text);
		_jDocInfo.add(info);
		fillForm(info);
	}
	/**
	 * At the last entry, or with an empty list where -1 >= -1 holds, it only disables Next;
	 * otherwise fillForm shows the following entry and resets the index and buttons.
	 */
	void nextJavaDoc()
	{	int size = _jDocInfo.size();
		if (_currentIndex >= size-1)
		{	_nextButton.setEnabled(false);
			return;
		}
		JDocInfo info = (JDocInfo)_jDocInfo.get(_currentIndex+1);
		fillForm(info);
	}
	/**
	 * Mirror of nextJavaDoc: at index 0 or -1 it only disables Prev.
	 */
	void prevJavaDoc()
	{	int size = _jDocInfo.size();
		if (_currentIndex <= 0)
		{	_prevButton.setEnabled(false);
			return;
		}
		JDocInfo info = (JDocInfo)_jDocInfo.get(_currentIndex-1);
		fillForm(info);
	}
	/**
	 * If the file cannot become a URL, the error is printed and nothing is added.
	 */
	public void pushJDoc(String title, File htmlFile)
	{	try
		{	JDocInfo info = new JDocInfo(title, htmlFile.toURL());
			_jDocInfo.add(info);
			fillForm(info);
		}
		catch (Exception e)
		{	System.out.println("pushJDoc: Exception " + e);
			return;
		}
	}
	public void pushJDoc(String title, URL url)
	{	JDocInfo info = new JDocInfo(title,url);
		_jDocInfo.add(info);
		fillForm(info);
	}
	/**
	 * indexOf matches by identity, since JDocInfo keeps Object.equals, so each entry is found even
	 * when titles or URLs repeat.
	 */
	protected void fillForm(JDocInfo info)
	{	int saveIndex = _currentIndex;
		_currentIndex = _jDocInfo.indexOf(info);

		_nextButton.setEnabled(false);
		_prevButton.setEnabled(false);
		// With three entries, index 0 enables only Next, 2 only Prev, 1 both; a lone entry enables
		// neither.
		if (_currentIndex == 0 && _jDocInfo.size() > 1)
			_nextButton.setEnabled(true);
		else if (_currentIndex == _jDocInfo.size()-1 && _currentIndex != 0)
			_prevButton.setEnabled(true);
		else if (_currentIndex > 0 && _jDocInfo.size() > 1)
		{	_nextButton.setEnabled(true);	_prevButton.setEnabled(true);	}
	
		this.setTitle(info.title);
		// Inline text wins; url is only used by entries built from a File or URL.
		if (info.text != null)
			_editorPane.setText(info.text);
		else
		{
		    try
		    {	_editorPane.setPage(info.url);
		    }
		    catch (IOException ioe)
		    {   System.out.println("fillForm: Error loading URL " +info.url + " Error:" + ioe);
			// A failed load drops the entry and returns to the previous one, fetched by reference
			// first so indexOf still finds it after removal shifts later indices down.
			JDocInfo savInfo = saveIndex < 0 ? null : (JDocInfo)_jDocInfo.get(saveIndex);
			_jDocInfo.remove(info);
			if (savInfo != null)
				fillForm(savInfo);
			else
				_currentIndex = -1;
		    }
		}
		
	}
	// inner classes
	private class JDocInfo
	{
		public JDocInfo(String t, String txt) { title = t; text = txt; }
		public JDocInfo(String t, URL theUrl) { title = t; url = theUrl; }
		public String title;
		public String text;
		public URL url;
	}
	// callback from hyperlink listener
	protected void linkActivated(URL u)
	{	Cursor c = _editorPane.getCursor();
		Cursor waitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
		_editorPane.setCursor(waitCursor);
		SwingUtilities.invokeLater(new PageLoader(u, c));
	}

	// inner classes. 
	class PageLoader implements Runnable 
	{
		PageLoader(URL u, Cursor c) 
		{	_url = u;	_cursor = c;
		}
		public void run() 
		{	if (_url == null)
			{
				// restore the original cursor
				System.out.println("null url");
				_editorPane.setCursor(_cursor);

				Container parent = _editorPane.getParent();
				parent.repaint();
			}
			else
			{
				Document doc = _editorPane.getDocument();
				try 
				{
					// The URL path becomes the title, and the page is appended after every
					// existing entry.
					pushJDoc(_url.getPath(),_url);
				} 
				catch (Exception ioe) 
				{	_editorPane.setDocument(doc);
					getToolkit().beep();
					System.out.println("IOException loading"+_url + " Error:"+ioe);
				} 
				finally 
				{
					// schedule the cursor to revert after
					// the paint has happended.
					_url = null;
					SwingUtilities.invokeLater(this);
				}
			}
		}
		URL _url;
		Cursor _cursor;
	}
	public static void main(String args[])
	{
		JDocHelpDialog jdoc = new JDocHelpDialog(new Frame());
		jdoc.setVisible(true);
	}
}
