/*
 * Shows the scripts that a subclass's ScriptManager offers for one mode as a grid of
 * ScriptJButtons, filling each column top to bottom and starting a new one after a configurable
 * count. Clicking a button runs its script through ScriptEngine. A right-click makes that button
 * both active and the root pane's default, then opens a popup whose Edit, Delete, Schedule and
 * Info items act on it. Subclasses supply the mode name, the manager, the networked flag and the
 * new and edit actions. While visible, the frame listens to the manager for config changes and
 * rebuilds its buttons.
 */
package hec.script;

import hec.event.ConfigChangeListener;
import hec.event.ConfigFileChangeEvent;
import hec.event.ScriptEvent;
import hec.event.ScriptEventListener;
import hec.lang.ClientAppCheck;
import hec.lang.Logger;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import rma.awt.RMAInsets;
import rma.awt.RmaJFrame;
import rma.util.RMAIO;

public 
abstract
class AbstractScriptButtonFrame extends RmaJFrame implements ScriptConstants,
		ConfigChangeListener, ScriptEventListener
{
	/**
	 * Holds the script buttons inside the scroll pane; it is emptied and refilled on every
	 * rebuild.
	 */
	JPanel		buttonPanel;
	int			cnt = 1;
	ActionListener	_buttonAl;
	MouseListener	_buttonMl;
	/**
	 * Read once from the scriptFrame.buttonsPerColumn system property, which falls back to "10"
	 * when unset.
	 */
	int				_maxButtonsPerColumn;
	/**
	 * Built lazily on first use and reused for every later call.
	 */
	ScriptSchedulerJDialog	_scheduleDialog;
	/**
	 * Built lazily by jobStatus; hiding this frame also hides it.
	 */
	ScriptJobStatusJFrame		_statusFrame;
	/**
	 * Set to the right-clicked button; deleteScript prefers it over the default button, and
	 * rebuilds and deletions reset it to null.
	 */
	protected JButton _activeButton;


	/**
	 * The parent must be non-null because its bounds place this frame; the two listeners built
	 * here are shared by every button that updateScriptButtons adds.
	 */
	public
	AbstractScriptButtonFrame(Frame parent)
	{
		_maxButtonsPerColumn = RMAIO.parseInt(System.getProperty("scriptFrame.buttonsPerColumn", "10"), 10);
		if(Logger.canDebug("scripting"))
		{
			System.out.println("sb:init: buttons per column is " + _maxButtonsPerColumn);
		}

		setTitle("Available Scripts");
		setSize(300,300);

		getContentPane().setLayout(new GridBagLayout());
		getContentPane().setBackground(Color.blue);

		buildMenus();

		buttonPanel = new JPanel(new GridBagLayout());
		JScrollPane sp = new JScrollPane(buttonPanel);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		// ipadx and ipady add 290 pixels to the scroll pane's minimum width and height.
		gbc.ipadx = 290;
		gbc.ipady = 290;
		gbc.insets = RMAInsets.insets(0,0,0,0);
		gbc.anchor = gbc.NORTHWEST;
		gbc.fill = gbc.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;

		getContentPane().add(sp, gbc);

		// Places the frame near the parent's lower-right corner: a parent at x 100 and 800 wide,
		// with this frame 300 wide, gives 100 + 500 - 10 = 590. Any result below 10 is clamped to
		// 10.
		Rectangle bounds = parent.getBounds();
		Rectangle abounds = getBounds();
		int ix = bounds.x + ((bounds.width - abounds.width) - 10);
		if(ix < 10)
			ix = 10;
		int iy = bounds.y + ((bounds.height - abounds.height) - 10);
		if(iy < 10)
			iy = 10;
		setLocation(ix, iy);

		// It ignores sources that are not ScriptJButtons and logs and skips buttons without an
		// identifier; otherwise it runs the button's script.
		_buttonAl =
			new ActionListener()
			{
				public
				void	actionPerformed(ActionEvent e)
				{
					Object obj = e.getSource();
					if(!(obj instanceof ScriptJButton))
					{
						return;
					}
					ScriptIdentifier id =
						((ScriptJButton)obj).
							getScriptIdentifier();
					if(id == null)
					{
						System.out.println(
							"sb:Null ScriptIdentifier for button labeled " +
							((ScriptJButton)obj).getText());
						return;
					}
					runScript(id);
				}
			};

		// On a popup trigger or right press, the button becomes both default and active before the
		// menu opens, because the menu actions read one or the other. Edit, Delete and Schedule
		// appear only when ClientAppCheck reports a client app, and Info only under scripting
		// debug.
		_buttonMl =
			new MouseAdapter()
			{
				public
				void	mousePressed(MouseEvent e)
				{
					if(e.isPopupTrigger() || (SwingUtilities.isRightMouseButton(e)))
					{
						Component c = e.getComponent();
						if(!(c instanceof JButton))
							return;
						JButton button = (JButton)c;
						getRootPane().setDefaultButton(button);
						setActiveButton(button);
						button.requestFocusInWindow();
						JPopupMenu menu = new JPopupMenu();
						if(ClientAppCheck.haveClientApp())
						{
							JMenuItem item = new JMenuItem("Edit");
							menu.add(item);

							item.addActionListener(
								new ActionListener()
								{
									public
									void        actionPerformed(ActionEvent ae)
									{
										editScript();
									}
								});

							item = new JMenuItem("Delete");
							item.addActionListener(
								new ActionListener()
								{
									public
									void        actionPerformed(ActionEvent ae)
									{
										deleteScript();
									}
								});
							menu.add(item);

							menu.addSeparator();
							item = new JMenuItem("Schedule Script Job...");
							item.addActionListener(
								new ActionListener()
								{
									public
									void        actionPerformed(ActionEvent ae)
									{
										scheduleJob(true);
									}
								});
							menu.add(item);
						}
						if(Logger.canDebug("scripting"))
						{
							JMenuItem item = new JMenuItem("Info");
							item.addActionListener(
								new ActionListener()
								{
									public
									void        actionPerformed(ActionEvent ae)
									{
										scriptInfo();
									}
								});
							menu.add(item);
						}
						// When neither condition holds, the menu stays empty and is not shown.
						if(menu.getComponentCount() > 0)
							menu.show(button, e.getX(), e.getY());
					}
				}
			};
	}

  /**
   * Returns false when the manager has no script for the id; otherwise it returns true only if the
   * engine reports SUCCESS.
   */
  protected
  boolean	runScript(ScriptIdentifier id)
  {
	  Script	s = getScriptManager().getScript(id);
	  if(s == null)
		  return false;

	  int rv = ScriptEngine.engine().execute(s, id.getUserDisplayedName(), id.getName());
	  return (rv == ScriptEngine.SUCCESS);

  }

	private
	void	buildMenus()
	{
		// Open, Delete, Schedule and Status, with their separators, are added only when a client
		// app is present; Close is always added. The menu's Schedule passes false, so no script is
		// preselected.
		JMenuBar        menuBar = new JMenuBar();

		JMenu   menu = new JMenu("Script");
		menu.setMnemonic('s');

		if(ClientAppCheck.haveClientApp())
		{
			JMenuItem
			menuItem = new JMenuItem("Open", 'o');
			menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.CTRL_MASK, false));
		menu.add(menuItem);

		menuItem.addActionListener(
			new ActionListener()
			{
				public
				void        actionPerformed(ActionEvent e)
				{
					newScript();
				}
			});

			menuItem = new JMenuItem("Delete", 'd');
			menuItem.setAccelerator(KeyStroke.getKeyStroke("DELETE"));
		menu.add(menuItem);

		menuItem.addActionListener(
			new ActionListener()
			{
				public
				void        actionPerformed(ActionEvent e)
				{
					deleteScript();
				}
			});

		menu.addSeparator();

		menuItem = new JMenuItem("Schedule Script Job...", 'j');
		menu.add(menuItem);

		menuItem.addActionListener(
			new ActionListener()
			{
				public
				void	actionPerformed(ActionEvent e)
				{
					scheduleJob(false);
				}
			});

		menuItem = new JMenuItem("Status...", 's');
		menu.add(menuItem);

		menuItem.addActionListener(
			new ActionListener()
			{
				public
				void	actionPerformed(ActionEvent e)
				{
					jobStatus();
				}
			});

		menu.addSeparator();
		}

		JMenuItem
		menuItem = new JMenuItem("Close", 'c');
		menu.add(menuItem);

		menuItem.addActionListener(
			new ActionListener()
			{
				public
				void        actionPerformed(ActionEvent e)
				{
					closeFrame();
				}
			});

		menuBar.add(menu);

		setJMenuBar(menuBar);
	}


// Override the addNotify
	boolean	fComponentsAdjusted		= false;

	public
	void	addNotify()
	{
		// Record the size of the window prior to calling parents addNotify.
		Dimension d = getSize();
		// The size was read before this call because the code below adds the insets to it: 300
		// wide with 4-pixel left and right insets becomes 308.
		super.addNotify();
		// The flag limits the adjustment to the first call, so a later addNotify cannot add the
		// insets twice.
		if(fComponentsAdjusted)
			return;
		// Adjust components according to the insets
		setSize(getInsets().left + getInsets().right + d.width,
			getInsets().top + getInsets().bottom + d.height);
		Component components[] = getContentPane().getComponents();
		for(int i = 0; i < components.length; i++)
		{
			Point p = components[i].getLocation();
			p.translate(getInsets().left, getInsets().top);
			components[i].setLocation(p);
		}
		fComponentsAdjusted = true;
	}

	/**
	 * Invoked by the Open menu item.
	 */
	protected abstract void        newScript();


	/**
	 * Acts on the active button and falls back to the default button, logging and returning when
	 * neither is set; both are cast to ScriptJButton. The button is removed and the active one
	 * cleared only on OK plus a true result from the manager; any other choice just repaints the
	 * panel.
	 */
	final
	void	deleteScript()
	{
		ScriptJButton button = (ScriptJButton)getActiveButton();
		if(button == null)
		{
			button = (ScriptJButton)getRootPane().getDefaultButton();
			if(button == null)
			{
				System.out.println("deleteScript: no script button selected");
				return;
			}
		}
		int ok = JOptionPane.showConfirmDialog(this,
			"Ok to delete button " + button.getText());
		if(ok == JOptionPane.OK_OPTION)
		{
			ScriptManager sm = getScriptManager();
			if(sm.deleteScript(button.getScriptIdentifier()))
			{
				buttonPanel.remove(button);
				setActiveButton(null);
				buttonPanel.revalidate();
				invalidate();
				validate();
				repaint();
			}
		}
		else
		{
			buttonPanel.repaint();
		}
	}

	/**
	 * Called from the popup's Edit item after the right-click made the target button default and
	 * active.
	 */
	protected abstract
	void        editScript();


// method to hide this frame.
	private
	void        closeFrame()
	{
		// Routed through the overridden setVisible, so Close also unregisters the listener and
		// hides the status frame.
		setVisible(false);
	}

	/**
	 * Showing rebuilds the buttons before it registers for config changes; hiding unregisters and
	 * hides the status frame if one exists.
	 */
	@Override
	public
	void	setVisible(boolean visible)
	{
		if(visible)
		{
			updateScriptButtons();
			getScriptManager().addConfigChangeListener(this);
		}
		else
		{
			getScriptManager().removeConfigChangeListener(this);
			if (_statusFrame != null)		
				_statusFrame.setVisible(false);
		}
		super.setVisible(visible);

	}

	/**
	 * Clears the panel and active button, sets the title to the mode name plus " Scripts", and
	 * adds a button for each non-null id that is displayed to the user. The wait cursor is
	 * restored on both the empty return and the normal exit.
	 */
	public
	void	updateScriptButtons()
	{
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		buttonPanel.removeAll();
		setActiveButton(null);
		buttonPanel.revalidate();
		String s = getScriptableName();
		setTitle(s+" Scripts");

		// get the vector of script ids
		Vector v = getScriptManager().getScriptIdsForMode(s);
		int size;
		if(v == null || (size = v.size()) < 1)
		{
			setCursor(Cursor.getDefaultCursor());
			return;
		}
		int row=0, col=0;
		Insets insets = RMAInsets.insets(5,5,0,0);

		for(int i = 0; i < size; i++)
		{
			if(v.elementAt(i) == null)
				continue;
			ScriptIdentifier sid = (ScriptIdentifier)v.elementAt(i);
			if(sid.isDisplayedToUser() == false)
				continue;
			ScriptJButton button = new ScriptJButton(sid);
			GridBagConstraints gbc = new GridBagConstraints();

			gbc.gridx   = col;
			// RELATIVE stacks each new button below the earlier ones in column col.
			gbc.gridy   = GridBagConstraints.RELATIVE;

			// Counts only added buttons, since null and hidden ids skip past this point.
			row++;

			gbc.insets  = insets;
			gbc.anchor  = GridBagConstraints.CENTER;
			gbc.fill    = GridBagConstraints.HORIZONTAL;
			gbc.weighty = 1.0;
			if(i == (size-1))
				gbc.weighty = 1.0;

			buttonPanel.add(button, gbc);
			// Old buttons and their listeners leave with removeAll, so each new button gets the
			// shared listeners exactly once.
			button.addActionListener(_buttonAl);
			button.addMouseListener(_buttonMl);

			// With 10 per column, 23 visible ids fill columns 0 and 1 with ten each and column 2
			// with three.
			if(row >= _maxButtonsPerColumn)
			{
				col++;
				row = 0;
			}
		}

		buttonPanel.revalidate();
		setCursor(Cursor.getDefaultCursor());

		invalidate();
		validate();
		repaint();
	}



	protected
	abstract
	String	getScriptableName();

	protected
	abstract
	ScriptManager	getScriptManager();


	/**
	 * ConfigChangeListener method.
	 * Indicates the config file for the script ids changed.
	 */
	public
	void	configFileChanged(ConfigFileChangeEvent event)
	{
		// Reload script ids if scriptId file changed
		switch(event.getChangeType())
		{
			// Only change type 1 rebuilds the buttons; all other types are ignored.
			case 1:
			{
				updateScriptButtons();
				break;
			}
		}
	}

	/**
	 *  Display technical information about the selected script ID.
	 */
	protected
	void	scriptInfo()
	{
		// Uses the default button that the right-click set and prints its identifier's fields to
		// standard output; it does nothing without a button or identifier.
		ScriptJButton button = (ScriptJButton)getRootPane().getDefaultButton();
		if(button == null)
			return;
		ScriptIdentifier sid = button.getScriptIdentifier();
		if(sid == null)
			return;
		System.out.println("Info for button for " + sid.getUserDisplayedName());
		System.out.println("\tname=" + sid.getName());
		System.out.println("\tDescription=" + sid.getDescription());
		System.out.println("\tscriptID=" + sid.getScriptId());
		System.out.println("\tfileName=" + sid.getFileName());
		System.out.println("\tfileName overridden=" + sid.getFileNameOverridden());
		System.out.println("\tmodulePath=" + sid.getModulePath());
	}

/**
 * The dialog's form is refilled on each call; when called from the popup, the right-clicked
 * default button's script is preselected before the dialog is shown.
 */
public void scheduleJob(boolean fromButton)
{
	if (_scheduleDialog==null)
	{
		_scheduleDialog =
					new ScriptSchedulerJDialog(this, true);
	}
	_scheduleDialog.fillForm();
	if (fromButton)
	{
		JButton button = getRootPane().getDefaultButton();
		if (button != null)
		{
			ScriptJButton sb = (ScriptJButton)button;
			ScriptIdentifier si = sb.getScriptIdentifier();
			_scheduleDialog.setSelectedScript(si);
		}
	}
	_scheduleDialog.setVisible(true);
	repaint();
}

/**
 * Before each show, the subclass's networked flag is pushed to the frame and its form is refilled.
 */
public void jobStatus()
{
	if (_statusFrame==null)
	{
		_statusFrame = new ScriptJobStatusJFrame();
	}
	_statusFrame.setNetworked(isNetworked());
	_statusFrame.fillForm();
	_statusFrame.setVisible(true);
	repaint();

}



protected abstract boolean
	isNetworked();

 /**
  * Any script event rebuilds the whole button grid.
  */
 public void scriptEventPerformed(ScriptEvent se)
 {
	se.getScriptIdentifier();
	// rebuild the buttons on any script event
	updateScriptButtons();
 }

public void setActiveButton(JButton button)
{
  _activeButton = button;
}

public JButton getActiveButton()
{
  return _activeButton;
}

}
