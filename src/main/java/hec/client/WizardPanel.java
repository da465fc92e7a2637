package hec.client;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Subclasses must provide a panel name and must know what the <b>next</b> panel name is based on user input; The panel must know what the previous panel name is. In addition the panel must provide
 * support for the method <b>goingToNextPanel</b> which will be called if the user clicks the next button on this panel. For example suppose we are using a wizard to help the user enter data into a
 * compute and the user has been presented with panel 1 which allows him to select to enter data in tabular form or graphically. Panel 2 has a list of available data sets the user can bind to the
 * compute. Panel 3 has a tabular editor in which to enter data. Panel 4 has a list of available elements the user can pick up (this list is dynamically built by the program based on which data sets
 * are used). Panel 5 allows the user to enter compute descriptions; Panel 6 is a final summary
 * 
 * If the user says "dont show me this step" on panel 2 then pressing the next button should access another panel in the next step (instead of the data entry panel)
 * 
 * If the user says "return errors immediately" then the next button should go directly to element picker...
 * 
 * Some programs may pick up and process paramaters before switching panels, so it becomes crucial the panel data is available. The goingToNextPanel() method hook is provided to accomidate that.
 * 
 * @see hec.client.WizardDialog
 */
public abstract class WizardPanel extends JPanel 
{

	/**
	 * The "" defaults mean no previous panel (Back disabled) and no next panel (the dialog shows
	 * Finish).
	 */
	private String _backPanelName = "";	
	private String _nextPanelName = "";	
	/**
	 * The dialog applies any non-null title, so this "" default blanks the title bar. A null title
	 * keeps the dialog's previous one.
	 */
	private String _windowTitle = "";


	protected WizardPanel(LayoutManager lm)
	{
		super(lm);
	}

	/**
	 * Returns the name of the panel that should be shown previous to this panel. The wizard dialog disables the back button
	 * when this is the empty string.
	 * 
	 * @return String
	 */
	public String getBackPanelName()
	{
		return _backPanelName;
	}

	/**
	 * Returns the name of the panel that should be shown after this panel
	 * 
	 * @return String
	 */
	public String getNextPanelName()
	{
		return _nextPanelName;
	}
	
	/**
	 * Return the text the wizard dialog should put in the title bar
	 * @return String
	 */
	public String getWindowTitle()
	{
		return _windowTitle;
	}
	/**
	 * Sets the values to use as the window title.
	 * @param title String - text to use
	 */
	public void setWindowTitle(String title)
	{
		_windowTitle = title;
	}
	
	/**
	 * Each panel in a wizard must have its own name
	 * @return String
	 */
	public abstract String getPanelName();	

	/**
	 * WizardPanels need to implement this method to let the parent dialog know it is not ok to go to whatever the next panel is.
	 * Since the implementing subclass determines who the next panel is it can be used to determine valididty. 
	 * Any validity checks - such as "has the user selected a computable for this panel" - should be checked with
	 * this method and the userr should be informed.
	 * @return true if valid data has been entered otherwise false.
	 */
	public abstract boolean isValidPanel();
	/**
	 * Sets the name of the panel that should be shown before this panel
	 * 
	 * @param panelName
	 *        String may be ""
	 */
	public void setBackPanelName(String panelName)
	{
		_backPanelName = panelName;
	}

	/**
	 * Sets the name of the next panel to be shown
	 * 
	 * @param panelName
	 *        String may be ""
	 */
	public void setNextPanelName(String panelName)
	{
		// The dialog reads this name only when the panel becomes current. A change made while the
		// panel is shown does not relabel Next until the next switch.
		_nextPanelName = panelName;
	}

	/**
	 * Notification that this panel is about to switch to the panel specified in next panel name. 
	 * Subclasses can override this method to take care of anything they want to do. 
	 * Client should use isValidPanel() performed by the parent wizard dialog BEFORE calling this method
	 */
	public void goingToNextPanel()
	{

	}

}
