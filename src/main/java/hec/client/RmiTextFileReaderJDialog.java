package hec.client;

import hec.io.HecFile;
import hec.io.Identifier;
import hec.lang.ClientAppCheck;
import hec.properties.HECGlobalProperties;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JColorChooser;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Document;
import javax.swing.text.html.HTMLDocument;

import rma.awt.FontChooser;
import rma.awt.RmaGridBagConstraints;
import rma.awt.RmaJFrame;
import rma.awt.event.ReflectMultiListener;
import rma.util.RMAIO;
import rma.util.RMAUtil;

/** 
	RMI Text File Reader Dialog
	Handles display of Text files.
*/
public class RmiTextFileReaderJDialog extends RmaJFrame implements Printable
{
	/** Property name for font */
	public static final String FONT_PROP = "textFileReader.font";

	private static final String BACKGROUND_PROP = "textFileReader.background";

	private static final String FOREGROUND_PROP = "textFileReader.foreground";

	/** Text component */
	protected JEditorPane jTA_text = new JEditorPane();

	/** Scroll pane for text */
	JScrollPane jSP_sPane;

	/** Filename display */
	protected JTextArea jTxtFileName = new JTextArea();

	/** Filename label */
	JLabel jLblFileName = new JLabel("Filename:");

	JMenu _searchMenu;

	JMenu _formatMenu;

	/** stored for enable/disable */
	JMenuItem _printMenuItem;

	JMenuItem _refreshMenuItem;

	/** Find String */
	FindTextJDialog _findDialog = null;

	/** search variables */
	boolean _matchCase;

	boolean _initd; //prevents re-initialization

	boolean _refresh = false; // true if refresh

	int _searchDirection;

	String _searchText = "";

	/** Identifier for file to read */
	Identifier _id = null;

	/** indicates whether file is remote or local */
	boolean _remote = true;

	/** indicates whether the file should be treated as an HTML File */
	boolean _useHttp = false;

	/** utility for messages */
	ReflectMultiListener _listener;
	/**
	* Creates new form for a modeless dialog
	*/
	public RmiTextFileReaderJDialog(Dialog owner, boolean modal)
	{
		super();
		buildControls();
	}

	/**
	 * Creates new form for a modal dialog with a title
	 */
	public RmiTextFileReaderJDialog(Dialog owner, boolean modal, String sTitle)
	{
		this(owner, modal);
		setTitle(sTitle.trim());
	}

	/**
	 * Creates new form RmiTextFileReader
	 * @param owner the parent frame
	 * @param modal whether the dialog is modal.
	 */
	public RmiTextFileReaderJDialog(Frame owner, boolean modal)
	{
		super();
		buildControls();
	}

	/**
	 * Creates new form for a dialog with a title
	 * @param owner Frame for this modal dialog
	 * @param modal whether the dialog is modal.
	 * @param sTitle Window title
	 */
	public RmiTextFileReaderJDialog(Frame owner, boolean modal, String sTitle)
	{
		this(owner, modal);
		setTitle(sTitle.trim());
	}

	/** MultiListener registration of components */
	protected void buildControls()
	{
		setSize(700, 400);
		setLocation();

		_listener = new ReflectMultiListener();
		Insets anInset = new Insets(5,5,5,5);

		JMenuBar menuBar = new JMenuBar();
		JMenu menu = new JMenu("File");
		menu.setMnemonic('f');
		_refreshMenuItem = new JMenuItem("Refresh",'r');
		menu.add(_refreshMenuItem);
		_printMenuItem = new JMenuItem("Print", 'p');
		menu.add(_printMenuItem);
		menu.addSeparator();
		JMenuItem closeMenuItem = new JMenuItem("Close",'c');
		menu.add(closeMenuItem);
		menuBar.add(menu);

		_searchMenu = new JMenu("Search");
		_searchMenu.setMnemonic('S');
		JMenuItem findMenuItem = new JMenuItem("Find",KeyEvent.VK_F);
		findMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, ActionEvent.CTRL_MASK, false));
		_searchMenu.add(findMenuItem);
		JMenuItem findNextMenuItem = new JMenuItem("Find Next",KeyEvent.VK_N);
		findNextMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0, false));
		_searchMenu.add(findNextMenuItem);
		menuBar.add(_searchMenu);
		setJMenuBar(menuBar);


		// The Format menu, init() and the select methods all rely on ClientApp global properties,
		// so the menu exists only when a client app is present.
		if(ClientAppCheck.haveClientApp())
		    buildFormatMenu();

		jSP_sPane = new JScrollPane(jTA_text,
		                            ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
		                            ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		jTA_text.setEditable(false);
		jTA_text.setMargin(new Insets(5,5,5,5));

		jTxtFileName.setEditable(false);
		jTxtFileName.setBackground(getContentPane().getBackground());
		//layout display
		getContentPane().setLayout(new GridBagLayout());
		getContentPane().add(jLblFileName, new RmaGridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, anInset, 0, 0));
		getContentPane().add(jTxtFileName, new RmaGridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, anInset, 0, 0));
		getContentPane().add(jSP_sPane, new RmaGridBagConstraints(0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, anInset, 0, 0));

		//listeners to controls
		closeMenuItem.addActionListener(_listener.add(this, closeMenuItem, "jB_Ok_actionPerformed"));
		_refreshMenuItem.addActionListener(new ActionListener()
		                                   {
                public void actionPerformed(ActionEvent evt)
				{
					// Tells fillForm that this is a reload of the current _id and _remote, so the
					// title and filename are not reset.
					_refresh = true;
					fillForm(_id, _remote);
				}
		});

		_printMenuItem.addActionListener(_listener.add(this, _printMenuItem, "printFile"));
		findMenuItem.addActionListener(_listener.add(this, findMenuItem, "displayFindDialog"));
		findNextMenuItem.addActionListener(_listener.add(this, findNextMenuItem, "search"));

		// Makes the filename field's document use "\n" as its line separator.
		jTxtFileName.getDocument().putProperty(DefaultEditorKit.EndOfLineStringProperty, "\n");
	}

	private void init()
	{
		if(_initd)return;
		Color backColor = null;
		Color foreColor = null;
		Font textFont = null;
		
		if(ClientAppCheck.haveClientApp()) 
		{	
			HECGlobalProperties props = ClientApp.app().getGlobalProperties();			
			String fontProp = props.getProp(FONT_PROP);
			textFont = UIManager.getFont("TextField.font");
			if(fontProp != null)
			{
				Font f = Font.decode(fontProp);
				if(f != null) textFont = f;
			}

			String backColorProp = props.getProp(BACKGROUND_PROP);
			// With no stored colour, the background defaults to white and the foreground to the
			// look-and-feel text area colour.
			if(backColorProp == null)
				backColor = Color.white;
			else
				backColor = new Color(RMAIO.parseInt(backColorProp));
			
			String foreColorProp = props.getProp(FOREGROUND_PROP);
			if(foreColorProp == null)
				foreColor = UIManager.getColor("TextArea.foreground");
			else
				foreColor = new Color(RMAIO.parseInt(foreColorProp));
			
			if(backColor != null)
				jTA_text.setBackground(backColor);
			
			if(foreColor != null)
				jTA_text.setForeground(foreColor);
			
			if(textFont != null)
				jTA_text.setFont(textFont);									
		}
	}

	/** builds only if client app available */
	protected void buildFormatMenu()
	{
		_formatMenu = new JMenu("Format");
		JMenuItem menuItem = new JMenuItem("Font", KeyEvent.VK_F);
		menuItem.addActionListener(_listener.add(this, menuItem,
		        "selectFont"));
		_formatMenu.add(menuItem);
		JMenu	menu2 = new JMenu("Colors");
		menu2.setMnemonic('C');
		_formatMenu.add(menu2);
		
		menuItem = new JMenuItem("Foreground");		
		menuItem.addActionListener(_listener.add(this, menuItem,"selectForeground"));
		menu2.add(menuItem);
		
		menuItem = new JMenuItem("Background");
		menuItem.addActionListener(_listener.add(this, menuItem,"selectBackground"));
		menu2.add(menuItem);
		

		
		getJMenuBar().add(_formatMenu);
	}

	/** fill controls with 'text', but don't read it from a file          */
	public void fillForm(String text)
	{
		
		
		jTxtFileName.setVisible(false);
		jLblFileName.setVisible(false);
		_refreshMenuItem.setVisible(false);
		setHTTPText(false);

		// Marks the content as loaded so setVisible(true) will show the window.
		_readFile = true;
		Document doc = jTA_text.getDocument();
		try
		{
			// Inserting at offset 0 puts the text before anything already in the document.
			doc.insertString(0, text, null);
		}
		catch(BadLocationException bel)
		{
			System.out.println(bel);
		}
	}

	/**
	 * fill controls with data from the file specified by 'id'
	 * calls 'fillForm(id, remote=true)
	 * @param id Identifier of the file to read
	 */
	public void fillForm(Identifier id)
	{
		fillForm(id, true);
	}

	/**
	 * <PRE>
	 * fill controls with data from file specified by 'id'
	 * if remote is true, then open the file as an (remote) RMI file
	 * else load the file from a local path
	 * </pre>
	 *@param id Identifier of the file to read
	 *@param remote true if the file is (remote) RMI file
	 */
	public void fillForm(Identifier id, boolean remote)
	{
		// A null id returns here with _readFile false, so a later setVisible(true) does nothing.
		_readFile = false;
		if(id == null)
		{
			return;
		}

		_id = id;
		_remote = remote;

		// A refresh reloads the same file, so the title and filename field are left as they are;
		// the flag is one-shot and cleared for the next call.
		if(_refresh == false)
		{
			setTitle(RMAIO.getFileFromPath(_id.getPath()));
			jTxtFileName.setText(id.getPath());
		}
		_refresh = false;
		BufferedReader reader = null;
		long fileSize = 1024;
		if(remote)
		{
			HecFile file;
			// An identifier without an attached file is opened through the workspace first; a null
			// from either route aborts with a message.
			if(_id.getFile() == null)
			{
				ClientApp.app();
				Identifier retId = ClientApp.Workspace().openRemoteFileID(id);
				if(retId == null)
				{
					JOptionPane.showMessageDialog(getParent(), "Can't find file " + id.getPath());
					return;
				}
				file = retId.getFile();
			}
			else
				file = _id.getFile();
			if(file == null)
			{
				JOptionPane.showMessageDialog(getParent(), "Can't find file " + id.getPath());
				return;
			}

			reader = file.getBufferedReader();
			fileSize = file.length();
		}
		else
		{
			try
			{
				reader = new BufferedReader(new FileReader(id.getPath()));
				File f = new File(id.getPath());
				fileSize = f.length();
			}
			catch(FileNotFoundException nfe)
			{
				System.out.println("fillForm: FileNotFoundException " + nfe);

				JOptionPane.showMessageDialog(getParent(), "Can't find file " + id.getPath());
				return;
			}
		}

		try
		{
			if(_useHttp)
				jTA_text.read(reader, new HTMLDocument());
			else
			{
				// Presized to the file length plus 20, with 1024 as the fallback when no length
				// was read.
				StringBuffer buffer = new StringBuffer((int) fileSize + 20);
				String line;
				while((line = reader.readLine()) != null)
				{
					// readLine() strips the line terminators, so every line is rejoined with "\n";
					// CR LF files become LF and a last line without a terminator gains one.
					buffer.append(line);
					buffer.append("\n");
				}
				jTA_text.setText(buffer.toString());
			}
			_readFile = true;
		}
		catch(Exception e)
		{
			System.out.println("Exception: " + e.getMessage());
		}
		// The reader is closed outside the read block, so it is closed whether or not the read
		// threw.
		try
		{
			reader.close();
		}
		catch(IOException ioe)
		{
			System.out.println("Failed to close reader " + ioe);
		}
		jTA_text.setCaretPosition(0); //set the caret to the top of the window to start
	}

	/** set the filename field to be visible or invisible */
	public void setFileNameFieldVisible(boolean b)
	{
		jLblFileName.setVisible(b);
		jTxtFileName.setVisible(b);
	}

	protected boolean _readFile;

    @Override
	public void setVisible(boolean b)
	{
		// The window refuses to show until some text has been loaded; fillForm(Identifier,
		// boolean) clears _readFile first and sets it only after a successful read, so a failed
		// load keeps the window hidden.
		if(b && !_readFile)return;
		if(b)
		{
			init();
			// Deferred so the focus request and caret reset run after the window is actually
			// shown.
			SwingUtilities.invokeLater(new Runnable(){
				public void run()
				{
					jTA_text.requestFocus();
					jTA_text.setCaretPosition(0);
				}
			});
		}
		super.setVisible(b);
	}

	/** Closes the dialog (as its button ok is pressed) */
	public void jB_Ok_actionPerformed()
	{
		WindowClosing();
	}

	/** Closes the dialog (as its X button is pressed) */
	void WindowClosing()
	{
		setVisible(false);
	}

	/**
	 * <PRE>
		search the text area for the searchText specified in
		the FindDialog. Also stores _searchDirection, _searchText, and
		_matchCase in order to be able to perform FindNext
		Invoked by the "find" menu item
		</pre>
	 */
	public void displayFindDialog()
	{
		if(_findDialog == null)
		{
			// The dialog is built once and reused; match case is forced on and locked, and
			// wrap-around is disabled, because search() uses a case-sensitive indexOf from the
			// caret with no wrap.
			_findDialog = new FindTextJDialog(this,true);
			_findDialog.setMatchCase(true);
			_findDialog.setMatchCaseEnabled(false);
			_findDialog.setWrapAroundEnabled(false);
		}
		_findDialog.setVisible(true);
		if(_findDialog.isCanceled()) return;

		_matchCase = _findDialog.isMatchCase();
		_searchDirection = _findDialog.getSearchDirection();
		_searchText = _findDialog.getSearchText();
		search();
	}

	/** Search the text area for "_searchText" */
	public void search()
	{
		if(_searchText == null || _searchText.length() == 0)
		{
			System.out.println("no Search text specified");
			return;
		}
		int caretPos = jTA_text.getCaretPosition();
		if(caretPos < 0)
		{
			caretPos = 0;
		}
		Document doc = jTA_text.getDocument();
		//start where we left off
		int i = _searchDirection;
		FindTextJDialog dialog = _findDialog;
		// only a forward, case sensitive search is supported
		if(i == FindTextJDialog.NEXT)
		{
			// search down
			int loc = jTA_text.getText().indexOf(_searchText, caretPos);
			if(loc == -1)
			{
				JOptionPane.showMessageDialog(this,  "<html>String <b>" + _searchText + "</b> not found</html>", "Search Failed", JOptionPane.INFORMATION_MESSAGE);

			}
			else
			{
				try
				{
					jTA_text.setCaretPosition(loc);
					jTA_text.scrollRectToVisible(jTA_text.modelToView(loc));
					// select() leaves the caret at the end of the match, so the next Find Next
					// searches from just past it.
					jTA_text.select(loc, loc + _searchText.length());
				}
				catch(BadLocationException be)
				{
					System.out.println(be);
				}
			}
		}
	}

	public void setHTTPText(boolean useHttp)
	{
		_useHttp = useHttp;
		if(useHttp)
		{
			jTA_text.setContentType("text/html");
			// Search is hidden for HTML because it works on getText() offsets, which for HTML
			// include markup and do not match positions in the displayed document.
			_searchMenu.setVisible(false);
			_printMenuItem.setVisible(true);
			if(_formatMenu != null)
				_formatMenu.setVisible(false);
		}
		else
		{
			jTA_text.setContentType("text/plain");
			_searchMenu.setVisible(true);
			_printMenuItem.setVisible(true);
			if(_formatMenu != null)
				_formatMenu.setVisible(true);
		}
	}

    public void selectForeground()
    {
        Color c = JColorChooser.showDialog(this, "Select Foreground Color", jTA_text.getForeground());
		if(c == null) return;	//aborted
		jTA_text.setForeground(c);
		HECGlobalProperties props = ClientApp.app().getGlobalProperties();
		// Persisted as the getRGB() int so that init() restores it the next time the window is
		// shown.
		props.setProp(FOREGROUND_PROP, "" + c.getRGB());
    }
    
	public void selectBackground()
	{
		Color c = JColorChooser.showDialog(this, "Select Background Color", jTA_text.getBackground());
		if(c == null) return;	//aborted
		jTA_text.setBackground(c);
		HECGlobalProperties props = ClientApp.app().getGlobalProperties();
		props.setProp(BACKGROUND_PROP, "" + c.getRGB());
	}

	public void selectFont()
	{
		FontChooser chooser = new FontChooser(this, "Select Font", true, jTA_text.getFont());
		Font f = chooser.getSelectedFont();
		if(f == null) return; //aborted
		jTA_text.setFont(f);
		HECGlobalProperties props = ClientApp.app().getGlobalProperties();
		// Saved so that init() restores this font the next time the window is shown.
		props.setProp(FONT_PROP, RMAUtil.getFontString(f));
	}

	/**
	 *	Cache to hold the lines of each printed page, keyed by page index.
	 */
	private Hashtable m_printCache = new Hashtable();

	public void printFile()
	{
		try
		{
			PrinterJob prnJob = PrinterJob.getPrinterJob();
			prnJob.setPrintable(this);
			if(!prnJob.printDialog())
			return;
			// These are reset only after the user confirms the print dialog, because every print()
			// call of the job reads from this state; a cancelled dialog leaves it untouched.
			_printDateStr = null;
			m_printCache.clear();
			// StringTokenizer treats runs of newlines as one delimiter, so blank lines yield no
			// token and are not printed.
			_printTokenizer = new StringTokenizer(jTA_text.getText(), "\n");
			prnJob.print();
		}
		catch(PrinterException e)
		{
			e.printStackTrace();
			System.err.println("Printing error: " + e.toString());
		}
	}

	private String _printDateStr;
	StringTokenizer _printTokenizer;
	public int print(Graphics g, PageFormat pageFormat, int pageIndex)throws PrinterException
	{
		String fileName = _id != null ? RMAIO.getFileFromPath(_id.getPath()) : "";
		if(_printDateStr == null)
		{
			// Drops the leading weekday and its space from Date.toString(), once per print job
			// since printFile() clears the field.
			_printDateStr = new Date().toString().substring(4).toString();
		}
		if(!_printTokenizer.hasMoreTokens() && !m_printCache.containsKey(new Integer(pageIndex)))
		{
			return Printable.NO_SUCH_PAGE;
		}

		Graphics2D g2 = (Graphics2D) g;
		g2.setColor(Color.black);
		g2.setFont(new Font("Helvetica", Font.PLAIN, 10));
		int fontHeight = g2.getFontMetrics().getHeight();
		int fontDesent = g2.getFontMetrics().getDescent();

		// leave room for page number
		double pageHeight = pageFormat.getImageableHeight() - fontHeight;
		double pageWidth = pageFormat.getImageableWidth();
		double areaWidth = jTA_text.getWidth();

		double scale = 1;
		if(areaWidth >= pageWidth)
		{
			scale = pageWidth / areaWidth;
		}
		int linesOnPage = (int) (pageHeight / (fontHeight + fontDesent));
		linesOnPage = linesOnPage - 2;
		int x = (int) pageFormat.getImageableX() + 10;
		int y = (int) pageFormat.getImageableY() + 12;
		g.drawString("File: " + fileName + ", Page: " + (pageIndex + 1), x, y);
		y += 36;
		pageHeight = pageFormat.getImageableY() + pageFormat.getImageableHeight();
		// PrinterJob may call print() more than once for the same page index, but the tokenizer
		// can be read only once, so lines are taken from it on the first call for a page and
		// cached under that index for any later call.
		Vector printCacheData = (Vector) m_printCache.get(new Integer(pageIndex));
		if(printCacheData == null)
		{
			printCacheData = new Vector();
			m_printCache.put(new Integer(pageIndex), printCacheData);
			// Line positions are absolute; with imageable Y 72 and height 648 the first line sits
			// at 120 and the loop stops once y + 12 reaches 720, giving 49 lines at 12 points
			// apart.
			while(y + 12 < pageHeight && _printTokenizer.hasMoreTokens())
			{
				String str = _printTokenizer.nextToken();
				printCacheData.addElement(str);
				g.drawString(str, x, y);
				y += 12;
			}
		}
		else
		{
			for(int i = 0; i < printCacheData.size(); i++)
			{
				g.drawString((String) printCacheData.elementAt(i), x, y);
				y += 12;
			}
		}
		return Printable.PAGE_EXISTS;
	}
}
