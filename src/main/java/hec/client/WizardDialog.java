package hec.client;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.BevelBorder;

import rma.awt.RMAJDialog;

/**
 * This class implements a simple wizard (user interface pattern) using seperate panels This dialog does not directly create each of the panels. Client classes that extend this class
 * create all the panels and pass them to the parent calss with the addWizardPanel method. It handles keeping track of which wizard panel is currently being
 * shown.
 */
public class WizardDialog extends RMAJDialog implements ActionListener 
{
	private JButton _backButton;
	private JButton _nextButton;
	private JButton _cancelButton;
	private JPanel _topPanel;

	/**
	 * Created a WizardDialog that will handle moving between various panels created by the subclass. Each panel (wizard step) must extend WizardPanel See WizardPanel for what responsibilities
	 * subclasses implement.
	 * 
	 * @param parent
	 *        Frame
	 * @param modal
	 *        boolean
	 */
	public WizardDialog(Frame parent, boolean modal)
	{
		super(parent, modal);
		buildControls();
	}

	/**
	 * Creates the ui
	 */
	protected void buildControls()
	{
		//create a layout to use
		getContentPane().setLayout(new GridBagLayout());

		//create the panel that will have the actual wizard steps
		_topPanel = new JPanel(new CardLayout());
		// CardLayout shows one wizard panel at a time, keyed by its panel name.
		_topPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		//row 0, column 0
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1; /*one wide*/
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = new Insets(5, 5, 0, 5);
		getContentPane().add(_topPanel, gbc);

		//now a separator
		JSeparator sep = new JSeparator();
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5, 5, 0, 5);
		getContentPane().add(sep, gbc);

		//create a subpanel to hold the buttons;
		JPanel buttonPanel = buildButtonPanel();
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		gbc.weightx = 1;
		gbc.anchor = GridBagConstraints.SOUTHEAST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5, 0, 5, 5);
		getContentPane().add(buttonPanel, gbc);

		pack();
		setLocationRelativeTo(getParent());

		//listen for windows events
		this.addWindowListener(new WindowAdapter()
		{
			// The button labels and title depend on the current panel, so they are set once the
			// window opens and panels have been added.
			public void windowOpened(WindowEvent e)
			{
				//someone fired off the method to put up the dialog
				//we have created it so set the title and back/next buttons;
				setButtonState();
			}

			public void windowClosing(WindowEvent e)
			{
				dialogCanceled();
			}
		});
		// Enter presses Next, which finishes on the last panel.
		this.getRootPane().setDefaultButton(_nextButton);
	}

	/**
	 * Create the control panel that has the Back,Next, and Cancel buttons
	 * 
	 * @return JPanel
	 */
	protected JPanel buildButtonPanel()
	{
		JPanel panel = new JPanel(new GridBagLayout());

		_backButton = new JButton("< Back");
		_backButton.setMnemonic('B');

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1; /*one wide*/
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.NORTHEAST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(5, 5, 0, 0);
		panel.add(_backButton, gbc);

		_nextButton = new JButton("Next >");
		_nextButton.setMnemonic('N');

		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.gridwidth = 1; /*one wide*/
		gbc.anchor = GridBagConstraints.NORTHEAST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(5, 0, 0, 5);
		panel.add(_nextButton, gbc);

		_cancelButton = new JButton("Cancel");

		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.gridwidth = 1; /*one wide*/
		gbc.anchor = GridBagConstraints.NORTHEAST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(5, 15, 0, 0);
		panel.add(_cancelButton, gbc);

		_backButton.addActionListener(this);
		_nextButton.addActionListener(this);
		_cancelButton.addActionListener(this);

		return panel;
	}

	/**
	 * Loops through the components in the panel and returns the panel that is currently visible.
	 * 
	 * @return WizardPanel
	 */
	protected WizardPanel getCurrentPanel()
	{
		// CardLayout keeps only the shown card visible, so the first visible WizardPanel is the
		// current one. Returns null if no panel was added.
		int cnt = _topPanel.getComponentCount();
		for (int i = 0; i < cnt; i++)
		{
			Component c = _topPanel.getComponent(i);
			if (c.isVisible() && c instanceof WizardPanel)
			{
				return (WizardPanel) c;
			}

		}
		System.out.println("no Wizard Panel found");
		return null;
	}

	/**
	 * Sets the title and next/back button names and enables/disables them based on info returned from current wizard panel
	 * 
	 */
	protected void setButtonState()
	{
		WizardPanel panel = getCurrentPanel();
		if (panel == null)
			return;

		//set the action command for the next and back buttons to the name of the next and back panels
		//respectively
		//this is so we don't have to have a bunch of methods for each back/next button
		_nextButton.setActionCommand(panel.getNextPanelName());
		_backButton.setActionCommand(panel.getBackPanelName());

		//if the next button has a panel name put "Next >" on it else put "Finish" on it
		String cmd = panel.getNextPanelName();
		// A null or empty next name marks the last step. The same button then finishes instead of
		// advancing.
		String nextText = (cmd == null || cmd.length() <= 0) ? "Finish" : "Next >";
		_nextButton.setText(nextText);

		//if the text for the back button is "" then disable the back button otherwise enable it
		cmd = panel.getBackPanelName();
		// Back is enabled only when the panel names a previous panel.
		_backButton.setEnabled(cmd == null || cmd.length() <= 0 ? false : true);

		//finally set the title
		String title = panel.getWindowTitle();
		// A null title keeps the previous title. An empty string blanks it.
		if(title != null)
			this.setTitle(panel.getWindowTitle());
	}

	public void actionPerformed(ActionEvent e)
	{
		Object src = e.getSource();
		//clients can provide the card layout manager with a new panel name to be shown...
		String panelName = null;

		if (src == _nextButton)
		{			
			//each wizard panel knows when it should show the next panel based on user input 
			//(ie different input may call for skipping a panel, a check box may hide a panel)
			//take care of that
			//see if the current wizard panel selections are valid before letting the user
			//go further
			if(!getCurrentPanel().isValidPanel())
			{
				System.out.println("currentPanel isn't valid");
				return;
			}
			panelName = _nextButton.getActionCommand();
			// Finish is detected by the button text, so goingToNextPanel is not called on the last
			// step.
			if ("Finish".equals(_nextButton.getText()))
			{
				dialogFinished();
				return;
			}
			// Called before changingPanels and before the card switches, while this panel is still
			// current.
			getCurrentPanel().goingToNextPanel();			
		}
		else if (src == _backButton)
		{
			panelName = _backButton.getActionCommand();
		}
		else if (src == _cancelButton)
		{
			// panelName stays null, so no card switch follows.
			dialogCanceled();
			this.setVisible(false);
		}

		// changingPanels runs while the old card is still shown. setButtonState must come after
		// show so it reads the new panel's names.
		if (panelName != null)
		{
			changingPanels(panelName);
			CardLayout cl = (CardLayout)_topPanel.getLayout();
			cl.show(_topPanel, panelName);
			setButtonState();
		}

	}

	/**
	 * Hook for sublclasses to override to implement behavior before panel is changed
	 * 
	 * @param goingToPanelName
	 *        String - the name of the panel the client is switching to
	 */
	protected void changingPanels(String goingToPanelName)
	{

	}

	/**
	 * Called when the cancel button is clicked or the window is closing. Subclasses can do any clean up they need to.
	 */
	protected void dialogCanceled()
	{

	}

	/**
	 * Called when the next button has been clicked and the name is "Finish". Subclasses can pull data from the various WizardPanels, set a flag or do anything else they want to do at this point
	 */
	protected void dialogFinished()
	{
		this.setVisible(false);
	}

	/**
	 * Clients call this method to add a wizard panel to this dialog...the client creates the panel and passes it to parent dialog to handle.
	 * 
	 * @param panel
	 *        hec.client.WizardPanel -may be null
	 */
	public void addWizardPanel(WizardPanel panel)
	{
		if (panel == null)
			return;
		// The panel name is the card key that other panels' next and back names must match.
		// CardLayout shows the first panel added at the start.
		_topPanel.add(panel.getPanelName(), panel);
	}

}
