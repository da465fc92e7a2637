/*
 * Test window that opens a saved panel layout from an XML file and shows it for data entry. The
 * constructor builds a File menu, then reads control-character replacements from
 * webedit.properties in the user's home directory. Opening a file decodes one
 * WebEditComponentPanel and gives it those replacements and the configured time window. It then
 * loads the panel's time series and places the panel in the frame. Save asks the shown panel to
 * commit its edits. main sets the system look and feel and panel editability before creating the
 * frame.
 */
package hec.webedit.client;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.XMLDecoder;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

import rma.util.RMAFilenameFilter;

public class TestFrame extends JFrame
{
	/**
	 * Holds each key from webedit.properties that starts with "^", mapped to its value. It is
	 * filled once by the constructor and passed to every panel opened later.
	 */
	private Map m_controlCharMap = new HashMap();

	/**
	 * Panel currently shown; it stays null until a file has been opened successfully.
	 */
	private WebEditComponentPanel m_form = null;

	public TestFrame()
	{
		buildControls();
		// Runs after the menu is built; the map it fills is only read when a file is opened.
		loadProperties();
	}

	private void loadProperties()
	{
		Properties properties = new Properties();
		String userDirectory = System.getProperty("user.home");
		userDirectory = new StringBuffer().append(userDirectory).append(
			File.separator).append("webedit.properties").toString();
		try
		{
			// A missing or unreadable file lands in the catch below, which only prints the message
			// and leaves the map empty.
			FileInputStream in = new FileInputStream(userDirectory);
			try { properties.load(in); } finally { in.close(); }
			Enumeration propNames = properties.propertyNames();
			if (propNames == null)
			{
				return;
			}

			while (propNames.hasMoreElements())
			{
				Object key = propNames.nextElement();
				if (key == null)
				{
					continue;
				}
				Object value = properties.getProperty(key.toString());
				// Only keys beginning with "^" are kept, e.g. a line ^A=x stores "^A" -> "x". A
				// key with no value is stored with "", and all other keys are ignored.
				if (key.toString().startsWith("^"))
					m_controlCharMap.put(key, (value != null ? value : ""));
			}
		}
		catch (Exception e)
		{
			System.out.println(e.getMessage());
		}
	}

	public void buildControls()
	{
		getContentPane().setLayout(new BorderLayout());

		JMenuBar menuBar = new JMenuBar();
		setJMenuBar(menuBar);
		JMenu menu = new JMenu("File");
		menu.setMnemonic('f');
		JMenuItem menuItem = menu.add(new JMenuItem("Open...", 'o'));

		menuBar.add(menu);

		menuItem.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					actionOpenXMLFile();
				}
			});

		menuItem = new JMenuItem("Save", 's');
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,
			ActionEvent.CTRL_MASK));
		menu.add(menuItem);
		menuItem.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					actionSaveFile();
				}
			});

		menu.addSeparator();
		ExitAction exitAction = new ExitAction(
			this);
		menuItem = new JMenuItem(exitAction);
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X,
			ActionEvent.CTRL_MASK));
		menu.add(menuItem);
		// The same ExitAction object handles both the menu item and window events, so closing the
		// window takes the same path as choosing Exit.
		addWindowListener(exitAction);
	}

	/**
	 * Lets the user choose an XML file and opens it.
	 */
	public void actionOpenXMLFile()
	{
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.addChoosableFileFilter(
			new RMAFilenameFilter("xml", "XML File (*.xml)"));
		// Cancelling or closing the dialog ends here without touching the current panel.
		if (fileChooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) return;
		File file = null;
		if ( (file = fileChooser.getSelectedFile()) == null)
		{
			return;
		}

		try
		{
			// The overload closes this stream when it closes the decoder.
			actionOpenXMLFile(new FileInputStream(file));
		}
		catch (FileNotFoundException fnfe)
		{
			JOptionPane.showMessageDialog(this, fnfe.getMessage(), "Error!",
										  JOptionPane.ERROR_MESSAGE);
		}
	} //end actionOpenXMLFile

	public void actionSaveFile()
	{
		// Save before any file has been opened does nothing.
		if ( m_form != null )
		{
			// Commit any changes
			m_form.savePanel();
		}
	}
	
	public void actionOpenXMLFile(InputStream inputStream)
	{
		try
		{
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			XMLDecoder decoder = new XMLDecoder(new BufferedInputStream(
				inputStream));

			Object object;
			try
			{
				// Only the first object is read. It must be a WebEditComponentPanel; otherwise the
				// cast below throws ClassCastException after the decoder is closed.
				object = decoder.readObject();
			}
			finally
			{
				decoder.close();
			}
			((WebEditComponentPanel)object).updateControlCharacters(m_controlCharMap);
			// the time window of the settings, as the data entry window starts with
			WebEditProperties properties = WebEditProperties.getWebEditProperties();
			((WebEditComponentPanel)object).setTimeWindow(properties.getStartDate(), properties.getEndDate());
			((WebEditComponentPanel)object).loadTimeSeriesData();
			// Assigned only after control characters, time window and data are in place, so a
			// failing load leaves the previous panel as the one Save commits.
			m_form = (WebEditComponentPanel) object;
			// the size the panel was made with, before a shown frame's peer reports its own
			m_form.updatePreferredSize();
		
			// Put content on the screen.
			getContentPane().removeAll();
			// removeAll first leaves only the newly opened panel in the center. pack then sizes
			// the frame to the preferred size set just above.
			getContentPane().add((Component) object, BorderLayout.CENTER);
			pack();
		}
		finally
		{
			// Restored in finally so that a failed decode or load does not leave the wait cursor
			// showing.
			setCursor(Cursor.getDefaultCursor());
		}
	}

	public static void main(String[] args)
	{
		try
		{
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
		catch (Exception ex)
		{}

		// Set before the frame is created, so it is already in place for every panel decoded
		// later.
		WebEditComponentPanel.EDITABLE_DEFAULT = true;
		TestFrame f = new TestFrame();
		f.setLocation(250, 250);
		f.setSize(500, 300);
		f.setVisible(true);
	}

}
