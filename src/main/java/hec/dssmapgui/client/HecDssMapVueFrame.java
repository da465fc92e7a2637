/*
 * Sets up the HEC-DSS Map VUE main window and handles its workspace and help menu actions. The
 * constructor hides the alert and tool panels and registers two modes, each with a preset map tool
 * button. It then sets the icon and title and resets the workspace. New and Open refresh the title
 * and reset the workspace only when the app reports success, while Save only refreshes the title.
 * The about dialog reads version properties found for this class and falls back to the values
 * given to setVersion.
 */
package hec.dssmapgui.client;

import hec.client.AboutDialog;
import hec.client.ClientApp;
import hec.client.ClientMode;
import hec.client.ClientWorkspace;
import hec.client.HecClientFrame;
import hec.map.MapToolPanel;
import hec.watershed.client.DssMapVueConfigMode;

import java.awt.Button;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.Properties;

import rma.awt.RmaImage;
import rma.util.RMAIO;

/**
 * Main frame of the HecDssMapVue application.
 */

public class HecDssMapVueFrame extends HecClientFrame 
                              implements ActionListener, ItemListener 
{
	String _versionNumber = "";
	String _versionDate = "";

  /**
   * Modes are created before the title and workspace are set up, and the icon is applied only when
   * the image loads.
   */
  public HecDssMapVueFrame() 
  {
    super();
		setAlertPanel(false);
		setToolPanel(false);
    createModes();
    Image icon = RmaImage.loadURLImage(this,"Images/HecDssVue.png");
    if (icon != null)
      setIconImage(icon);
    setAppTitle("HecDssMapVue");
    updateTitle();
    resetWorkspace();
  }

  public static void setHecDssMapVueFrame(HecDssMapVueFrame frame) {
		ClientApp.setClientFrame(frame);
  }

  public void setHecDssMapVueApp(HecDssMapVue app) {
		super.setApp(app);
  }

  /**
   * With no workspace the caption stays "HEC-DSS Map VUE"; with a workspace named "Basin" it
   * becomes "HEC-DSS Map VUE - Basin".
   */
  public void updateTitle() {
		String caption = "HEC-DSS Map VUE";
    ClientWorkspace wksp = HecDssMapVue.Workspace(); 
		if (wksp != null) {
			caption += " - " + wksp.getName();
		}
    setTitle(caption);
  }

  public void actionPerformed(ActionEvent evt) {
    Object src = evt.getSource();
    if (src instanceof Button) {
      Button source = (Button)src;
    }
    else if (src instanceof MenuItem) {
      MenuItem source = (MenuItem)src;
    }
  }

	void menuSaveAll_Action(java.awt.event.ActionEvent e) {
		HecDssMapVue.app();
		ClientApp.Workspace().saveAllManagers();
	}

	/**
	 * The two modes are set up the same way: each is added, then the same button is selected on
	 * its map tool panel. After both are added, selectMode picks which mode is shown first.
	 */
	void createModes()
	{
		ClientMode mode = new DmgDataVisMode(this);
		addMode(mode);
		MapToolPanel mtp = mode.mapTools();
		mtp.selectButton(3);
		
		mode = new DssMapVueConfigMode(this);
		addMode(mode);
		mtp = mode.mapTools();
		mtp.selectButton(3);

		selectMode(1);
	}

	/**
	 * When newWorkspace returns false, the title and the current workspace are left untouched.
	 */
	protected void menuItemNew_Action(ActionEvent e)
	{
		if (!ClientApp.app().newWorkspace())
			return;
		updateTitle();
		resetWorkspace();
	}

	protected void menuItemOpen_Action(ActionEvent e)
	{
		if (!ClientApp.app().openWorkspace())
			return;
		updateTitle();
		resetWorkspace();
	}

	/**
	 * The title is refreshed after saving so it shows the workspace's current name.
	 */
	protected void menuItemSave_Action(ActionEvent e)
	{
		ClientApp.app().saveWorkspace();
		updateTitle();
	}

  /**
   * Sets the version shown on the about dialog when no version
   * properties are available.
   */
  public void setVersion(String versionNumber, String versionDate)
  {
	_versionNumber = versionNumber;
	_versionDate = versionDate;
  }

  public void helpAbout() {
	String appName = "HEC-DSS MapVue";
	RMAIO.getVersionStamp();
	helpAbout(appName);
  }

  /**
   * With no version properties, the message uses the setVersion values and adds build lines only
   * when both stamp entries are non-null. Otherwise it uses the shortVersion, versionDate and
   * fullVersion properties, and shows a build line only when the first stamp entry exists.
   */
  public void helpAbout(String appName) {
		String message;
		Properties props = RMAIO.getAppVersionProperties(getClass());
		String vsn[] = RMAIO.getVersionStamp();
		if (props == null) {
			message = appName + "\nVersion " + _versionNumber + ", " + _versionDate;
			if (vsn[0] != null && vsn[1] != null) {
				message += "\nBuild: " + vsn[0] + "\nBuild Date: " + vsn[1];
			}
		}
		else {
			message = appName + "\nVersion "
							+ props.getProperty("shortVersion", "") + ", "
							+ props.getProperty("versionDate", "");
			message += "\nRevision: " + props.getProperty("fullVersion", "");
			if (vsn[0] != null) {
				// A missing isCwmsVersion key counts as true, so the build is labelled CWMS unless
				// the property holds another value.
				boolean isCwmsVersion =
					"true".equalsIgnoreCase(props.getProperty("isCwmsVersion", "true"));
				if (isCwmsVersion)
					message += "\nCWMS Build: " + vsn[0];
				else
					message += "\nBuild: " + vsn[0];
			}
		}
		message += " \n \n";
		message += "\n<br><br>For more information contact:"
						+ "\n<br><FONT SIZE=4>Sample Modeling Office</FONT>"
						+ "\nExample Research Division"
						+ "\nExample Public Agency"
						+ "\n100 Example Road"
						+ "\nAnytown, XX 00000";
    AboutDialog about = new AboutDialog(this, true,
      appName,
      message,
      "www.maker.example",
      getHelpAboutImageFilename());
    // The dialog is centred on this frame before it is shown.
    about.setLocationRelativeTo(this);
    about.setVisible(true);
  }

  public void resetWorkspace() {
    super.resetWorkspace();
  }
}
