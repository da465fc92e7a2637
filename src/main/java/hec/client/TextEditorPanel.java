/*
 * Shows a text file named by an Identifier in a scrollable text area, with a status row whose
 * middle-right field reports the caret as line:column, and writes edits back to the file on save.
 * The nested EditorPanel owns the text area and a Format menu, and reads or writes font, colors,
 * word wrap and window size through the client app's global properties, skipping them when no
 * client app exists. The constructor lays out the controls and then loads the file. createMenus
 * must run before init, since init loads properties that update the word-wrap menu item. init also
 * looks up the enclosing window, so it belongs after the panel is placed in one. Hiding the panel
 * records the window size, which loadProperties later restores.
 */
package hec.client;

import hec.io.HecFileImpl;
import hec.io.Identifier;
import hec.lang.ClientAppCheck;
import hec.properties.HECGlobalProperties;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import rma.awt.AbstractTextEditorPanel;
import rma.awt.FontChooser;
import rma.awt.RMAInsets;
import rma.awt.RmaJTextField;
import rma.util.RMAIO;
import rma.util.RMAUtil;

/**
 * Title: TextEditorPanel<br>
 * Description: panel for viewing / editing text file.<br>
 */
public class TextEditorPanel extends javax.swing.JPanel {
	/**
	 * Keys under which the editor's display settings are stored in the global properties; window
	 * size is stored as "width,height".
	 */
	private static final String FONT_PROP = "textFileEditor.font";
	private static final String WINDOW_SIZE_PROP = "textFileEditor.size";
	private static final String WORD_WRAP_PROP = "textFileEditor.wordWrap";
	private static final String BACKGROUND_PROP = "textFileEditor.background";
	private static final String FOREGROUND_PROP = "textFileEditor.foreground";

	private EditorPanel _editorPanel;
	private Identifier _identifier;

	private RmaJTextField _statusLine, _insertLine;
	/**
	 * Package-private so EditorPanel's caret listener can write the caret position into it.
	 */
	RmaJTextField _positionLine;

	/**
	 * Constructor
	 * 
	 * @param id
	 *            Identifer
	 */
	public TextEditorPanel(Identifier id, boolean editable) {
		super(new GridBagLayout());

		setSize(400, 600);
		buildControls();

		fillForm(id);
		_editorPanel.setEditable(editable);
	}

	/** lays out the status line and the editor area */
	protected void buildControls() {
		// The status row goes in grid row 1, below the editor added at row 0 at the end of this
		// method; weighty 0 keeps it at its preferred height while the editor takes extra vertical
		// space.
		JPanel statusPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.insets = RMAInsets.insets(0, 0, 0, 0);
		add(statusPanel, gbc);

		_statusLine = new RmaJTextField(80);
		_statusLine.setEditable(false);

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 0.8;
		gbc.weighty = 0.0;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		statusPanel.add(_statusLine, gbc);

		_positionLine = new RmaJTextField(10);
		_positionLine.setHorizontalAlignment(RmaJTextField.CENTER);
		_positionLine.setEditable(false);

		// GridBagLayout places by gridx, not by order of adding, so this field sits in column 2,
		// to the right of the insert field added next in column 1.
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 0.2;
		gbc.weighty = 0.0;
		gbc.insets = RMAInsets.insets(5, 0, 0, 5);
		statusPanel.add(_positionLine, gbc);

		_insertLine = new RmaJTextField(10);
		_insertLine.setEditable(false);

		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 0.2;
		gbc.weighty = 0.0;
		gbc.insets = RMAInsets.insets(5, 0, 0, 5);
		statusPanel.add(_insertLine, gbc);
		// The editor gets a back-reference to this panel so its caret listener and saveAction can
		// reach _positionLine and _identifier.
		_editorPanel = new EditorPanel(this);
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		// Weights of 1.0 in both directions let the scrolled editor absorb all resizing of the
		// panel.
		add(new JScrollPane(_editorPanel), gbc);
	}

	public void closeAction() {
		_editorPanel.closeAction();
	}

	public void createMenus() {
		_editorPanel.createMenus();
	}

	public void init() {
		_editorPanel.loadProperties();

		// set title

		if (_identifier == null)
			return;

		// windowForComponent returns null while the panel is not in a window; then neither branch
		// matches and no title is set.
		Window w = SwingUtilities.windowForComponent(this);

		if (w instanceof JDialog)
			((JDialog) w).setTitle(RMAIO.getFileFromPath(_identifier.getPath()));
		else if (w instanceof JFrame)
			((JFrame) w).setTitle(RMAIO.getFileFromPath(_identifier.getPath()));
	}

	/**
	 * (re)load identifier file to text area.
	 * 
	 * @return true if successfully reloaded file.
	 */
	public boolean reloadForm() {
		// Uses the stored id; if the last fillForm stored null, this clears the text and returns
		// false.
		return fillForm(_identifier);
	}

	/**
	 * Fill text editor with contents of id.
	 * 
	 * @param id
	 * @return true if file contents loaded
	 */
	public boolean fillForm(Identifier id) {
		// Stored before validation, so a later reload or save uses this id even when it has no
		// file. A failed read restores the previous id.
		Identifier previous = _identifier;
		_identifier = id;

		// A null id, or one without a file, clears the text area but stays stored as the current
		// id.
		if (id == null || id.getFile() == null) {
			_editorPanel.setText("");
			System.out.println("fillForm: null Identifier or no file");
			return false;
		}

		HecFileImpl file = (HecFileImpl) id.getFile();
		// Every line is appended with the platform separator, so the text area always holds local
		// separators and gains a trailing one even if the file lacked it; for example "a\r\nb"
		// read on a platform using "\n" becomes "a\nb\n".
		StringBuffer buffer = new StringBuffer((int) file.length());
		BufferedReader reader = file.getBufferedReader();
		String localSep = System.getProperty("line.separator");
		String line = null;

		try {
			System.out.println("fillForm:reading:" + file.getPath());
			while ((line = reader.readLine()) != null) {
				buffer.append(line);
				buffer.append(localSep);
			}
		} catch (IOException ioe) {
			System.out.println("fillForm: Error reading " + id.getPath() + " Error:" + ioe);
			// On a read failure the text area keeps its old contents and the old id is restored.
			_identifier = previous;
			return false;
		} finally {
			// The reader is closed whether reading succeeded or not; a failure while closing is
			// ignored.
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException ioe) {
				}
			}
		}

		_editorPanel.setText(buffer.toString());
		return true;
	}

	/**
	 * @return true if file line separator != local file line separator. To save
	 *         ok with other platforms.
	 */
	private boolean replaceSeparator(HecFileImpl file) {
		// For example a file using "\r\n" on a platform using "\n" gives true.
		String lineSep = file.getLineSeparator();
		String localSep = System.getProperty("line.separator");
		return !lineSep.equals(localSep);
	}

	public void setVisible(boolean visible) {
		super.setVisible(visible);

		if (!visible) {
			// save size
			Window w = SwingUtilities.windowForComponent(this);
			// Falls back to the panel's own size when it is not inside a window; the stored value
			// looks like "800,600".
			Dimension size = (w != null) ? w.getSize() : getSize();
			_editorPanel.saveProp(WINDOW_SIZE_PROP, "" + size.width + "," + size.height);
		}
	}

	/**
	 * Text area with a Format menu (word wrap, font) whose settings are kept in
	 * the global properties.
	 */
	static class EditorPanel extends AbstractTextEditorPanel {
		private JCheckBoxMenuItem _wordWrapMenuItem;
		final TextEditorPanel textEditor;

		EditorPanel(TextEditorPanel textEditor) {
			this.textEditor = textEditor;
			// listen for caret position changes and set label
			_txtArea.addCaretListener(new CaretListener() {
				public void caretUpdate(CaretEvent e) {
					try {
						int pos = _txtArea.getCaretPosition();
						int line = _txtArea.getLineOfOffset(pos);
						int col = pos - _txtArea.getLineStartOffset(line);
						textEditor._positionLine.setText(String.valueOf(line + 1) + ":" + (col + 1));
					} catch (Exception ee) {
						System.out.println(ee);
						textEditor._positionLine.setText("");
					}
				}
			});
		}

		protected boolean canCreateMenus() {
			return true;
		}

		public javax.swing.JMenuBar createMenus() {
			JMenuBar mbar = super.createMenus();
			JMenu formatMenu = new JMenu("Format");
			formatMenu.setMnemonic('o');
			mbar.add(formatMenu);

			JMenuItem menuItem;
			_wordWrapMenuItem = new JCheckBoxMenuItem("Word Wrap");
			_wordWrapMenuItem.setMnemonic('W');

			// Action handlers are wired by passing the method name as a string, which matches
			// wordWrapAction below; renaming one side breaks the menu item.
			_wordWrapMenuItem.addActionListener(_listener.add(this, _wordWrapMenuItem, "wordWrapAction"));

			formatMenu.add(_wordWrapMenuItem);

			menuItem = new JMenuItem("Font...", KeyEvent.VK_F);
			menuItem.addActionListener(_listener.add(this, menuItem, "fontAction"));

			formatMenu.add(menuItem);

			return mbar;
		}

		public void wordWrapAction() {
			boolean wrapIt = _wordWrapMenuItem.isSelected();
			setWordWrap(wrapIt);

			saveProp(WORD_WRAP_PROP, String.valueOf(wrapIt));
		}

		/**
		 * Wraps at word boundaries when on. The checkbox is only changed when it disagrees, which
		 * keeps it in step when called from loadProperties; it requires createMenus to have run
		 * first.
		 */
		public void setWordWrap(boolean wrapIt) {
			_txtArea.setLineWrap(wrapIt);
			_txtArea.setWrapStyleWord(wrapIt);

			if (_wordWrapMenuItem.isSelected() != wrapIt)
				_wordWrapMenuItem.setSelected(wrapIt);
		}

		/**
		 * Opens a modal chooser owned by the enclosing dialog or frame and seeded with the current
		 * font; a null selection leaves the font unchanged.
		 */
		public void fontAction() {
			Window w = SwingUtilities.windowForComponent(this);
			FontChooser chooser = null;

			if (w instanceof JDialog)
				chooser = new FontChooser((JDialog) w, "Select Font", true, _txtArea.getFont());
			else if (w instanceof JFrame)
				chooser = new FontChooser((JFrame) w, "Select Font", true, _txtArea.getFont());

			Font f = chooser.getSelectedFont();

			if (f == null)
				return;

			_txtArea.setFont(f);
			// The string form is what loadProperties later passes to Font.decode.
			saveProp(FONT_PROP, RMAUtil.getFontString(f));

		}

		void saveProp(String propKey, String propValue) {
			// Without a client app, settings are silently not saved.
			if (!ClientAppCheck.haveClientApp())
				return;

			HECGlobalProperties props = ClientApp.app().getGlobalProperties();
			props.setProp(propKey, propValue);
		}

		/**
		 * A null identifier counts as success without writing; an identifier without a file fails.
		 * Before writing, the text's local separators are replaced by the file's own, so "a\nb\n"
		 * goes out as "a\r\nb\r\n" for a file using "\r\n".
		 */
		public boolean saveAction() {
			if (textEditor._identifier == null)
				return true;

			HecFileImpl file = (HecFileImpl) textEditor._identifier.getFile();
			if (file == null)
				return false;
			BufferedWriter writer = file.getBufferedWriter();
			String text = getText();
			String lineSep = file.getLineSeparator();
			String localSep = System.getProperty("line.separator");
			boolean replaceSep = !lineSep.equals(localSep);

			if (replaceSep)
				text = RMAIO.replace(text, localSep, lineSep);

			try {
				writer.write(text);
				writer.flush();
			} catch (IOException ioe) {
				System.out.println("saveAction: Error writing " + textEditor._identifier.getPath() + " Error:" + ioe);
				return false;
			} finally {
				// The writer is closed in every case; a failure while closing is ignored and the
				// result stays true if writing succeeded.
				if (writer != null) {
					try {
						writer.close();
					} catch (IOException ioe) {
					}
				}
			}

			return true;
		}

		private void loadProperties()
		{
			Color backColor = null;
			Color foreColor = null;
			Font textFont = null;

			if (!ClientAppCheck.haveClientApp())
				return;

			// load font or sys default
			HECGlobalProperties props = ClientApp.app().getGlobalProperties();
			String fontProp = props.getProp(FONT_PROP);
			// Starts from the look-and-feel text field font, replaced only when a stored font
			// decodes to a non-null font.
			textFont = UIManager.getFont("TextField.font");

			if (fontProp != null) {
				Font f = Font.decode(fontProp);

				if (f != null)
					textFont = f;
			}

			String backColorProp = props.getProp(BACKGROUND_PROP);

			if (backColorProp == null)
				backColor = UIManager.getColor("TextArea.background");
			else
				backColor = new Color(RMAIO.parseInt(backColorProp));

			String foreColorProp = props.getProp(FOREGROUND_PROP);

			if (foreColorProp == null)
				foreColor = UIManager.getColor("TextArea.foreground");
			else
				foreColor = new Color(RMAIO.parseInt(foreColorProp));

			// Word wrap is on only when the stored value is "true" in any case; a missing value
			// turns it off.
			boolean wordWrap = "true".equalsIgnoreCase(props.getProp(WORD_WRAP_PROP));

			if (backColor != null)
				_txtArea.setBackground(backColor);

			if (foreColor != null)
				_txtArea.setForeground(foreColor);

			if (textFont != null)
				_txtArea.setFont(textFont);

			setWordWrap(wordWrap);

			// set window size if in properties file
			String windowSize = props.getProp(WINDOW_SIZE_PROP);

			if (windowSize != null) {
				Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
				Rectangle screenSize = new Rectangle(size);
				// The two numbers come from either side of the comma in the stored "width,height"
				// string, with -1.0 passed to parseDouble as its fallback value.
				int width = (int) RMAIO.parseDouble(RMAIO.getType(windowSize, ","), -1.0);
				int height = (int) RMAIO.parseDouble(RMAIO.getParam(windowSize, ","), -1.0);

				// The size is tested as a rectangle at the screen origin, so a stored "1200,900"
				// on a 1024x768 screen is ignored.
				if (screenSize.contains(new Rectangle(width, height))) {
					// fits on screen
					if (width > -1 && height > -1) {
						Window w = SwingUtilities.windowForComponent(this);

						if (w != null)
							w.setSize(width, height);
					}
				}
			}
		}
	} // end Class EditorPanel

} // end Class TextEditorPanel
