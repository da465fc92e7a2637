/*
 * Main window of the client. The constructor hides the alert and tool panels, installs the
 * watershed configuration mode, sets the icon when the image loads, and then builds the title. The
 * title is rebuilt from the shared workspace's name. The New and Open menu handlers go through the
 * shared application and, on success, refresh the title and reset the frame, while Save only
 * refreshes the title. setVersion stores the values that helpAbout falls back on when no version
 * properties are found.
 */
package hec.wat.client;

import hec.client.AboutDialog;
import hec.client.ClientApp;
import hec.client.ClientMode;
import hec.client.HecClientFrame;
import hec.map.MapToolPanel;
import hec.watershed.client.WatershedConfigMode;

import java.awt.Button;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.Properties;

import rma.awt.RmaImage;
import rma.util.RMAIO;

public class HecWatFrame extends  HecClientFrame
    implements  ActionListener, ItemListener {

    String _versionNumber = "";
    String _versionDate = "";

    /**
     * frameworks constructor
     */
    public HecWatFrame() {
        super();

        setAlertPanel(false);
        setToolPanel(false);
        createModes();

        // set the icon image for the app
        Image img = RmaImage.loadURLImage(this,"Images/fia.gif");

        // A null image is skipped, so the frame keeps its default icon.
        if (img != null) {
            setIconImage(img);
        }

        setAppTitle("HecWat");

        updateTitle();
        resetWorkspace();
    }

    static public void setHecWatFrame(HecWatFrame frame) {
        ClientApp.setClientFrame(frame);
    }


    public void setHecWatApp(HecWat app) {
        super.setApp(app);
    }


    public void updateTitle() {

        String title = "HEC-WAT";

        // With no workspace the title is just the base text. With a workspace named Basin it
        // becomes the base text, then " - ", then Basin.
        if (HecWat.Workspace() != null) {
            title += " - " + HecWat.Workspace().getName();
        }
        setTitle(title);
    }

    /**
     * event listener
     * @param evt ActionEvent
     */
    public void actionPerformed(ActionEvent evt) {
        // get the source of the action
        Object src = evt.getSource();
        if (src instanceof Button) {
            Button button = (Button) src;
        } else if (src instanceof MenuItem) {
            MenuItem menuItem = (MenuItem) src;
        }
    }// end actionPerformed

    void menuSaveAll_Action(ActionEvent event) {
        ClientApp.app().Workspace().saveAllManagers();
    }

    void createModes()
    {
        // Only this one mode is added, and both the map tool button and the mode selection use the
        // fixed index 3.
        ClientMode mode = new hec.watershed.client.WatershedConfigMode(this);
        addMode(mode);
        MapToolPanel mapTools = mode.mapTools();
        mapTools.selectButton(3);
        selectMode(3);

    }

    /////////////////////////////////////////////////////////////////
    //
    // Local Routines
    //
    /////////////////////////////////////////////////////////////////
    protected void menuItemNew_Action(ActionEvent event) {
        // If newWorkspace returns false, the title and frame are left untouched; otherwise both
        // are refreshed for the new workspace.
        if (! ClientApp.app().newWorkspace())
            return;
        updateTitle();
        resetWorkspace();
    }

    /**
     * Same contract as menuItemNew_Action, but through openWorkspace.
     */
    protected void menuItemOpen_Action(ActionEvent event) {
        if (! ClientApp.app().openWorkspace())
            return;
        updateTitle();
        resetWorkspace();
    }

    /**
     * Saving does not reset the frame; only the title is refreshed.
     */
    protected void menuItemSave_Action(ActionEvent event) {
        ClientApp.app().saveWorkspace();
        updateTitle();
    }

    public void setVersion(String versionNumber, String versionDate) {
        _versionNumber = versionNumber;
        _versionDate = versionDate;
    }

    /**
     * Shows the about box under a fixed application name.
     */
    public void helpAbout() {
        String[] stuff = RMAIO.getVersionStamp();
        helpAbout("HEC-DSS MapVue");
    }

    public void helpAbout(String appName) {
        //Proper version information gathered from properties file if the file exists.
        Properties versionProps = RMAIO.getAppVersionProperties(this.getClass());
        String message;
        String[] stuff = RMAIO.getVersionStamp();
        // Without version properties, the message uses the values given to setVersion. The build
        // and build date lines are added only when both stamp entries are non-null.
        if (versionProps == null) {
            message = appName + "\n" + "Version " + _versionNumber +
            ", " + _versionDate;
            if (!(stuff[0]==null || stuff[1]==null))
               message += "\n" + "Build: " + stuff[0] + "\n"+ "Build Date: "+ stuff[1];
        } else {
            //Get the pretty version.
            message = appName + "\n" + "Version " +
            versionProps.getProperty("shortVersion","") + ", " +
            versionProps.getProperty("versionDate","");
            message += "\n" + "Revision: " +
            versionProps.getProperty("fullVersion","");
            // Missing property keys become empty strings. The build line appears only when the
            // first stamp entry is non-null. Its label depends on isCwmsVersion, which defaults to
            // true, so an absent key picks the prefixed label.
            if (stuff[0]!=null) {
                boolean isCwms = "true".equalsIgnoreCase(versionProps.getProperty("isCwmsVersion","true"));
                if (isCwms)
                    message += "\n" + "CWMS Build: " + stuff[0];
                else
                    message += "\n" + "Build: " + stuff[0];
            }
        }
        // The message mixes plain newlines with HTML break tags and ends with a fixed contact
        // block.
        message += " \n \n";
        message += "\n<br><br>For more information contact:\n<br><FONT SIZE=4>Riverbend Modeling Group</FONT>\n" +
            "Applied Flow Section\n" +
            "Sample Agency\n" +
            "100 Example Road\n"+
            "Sampletown, XX 00000";

        AboutDialog aboutDialog = new AboutDialog(this, true, appName, message,"www.modeling-group.example", getHelpAboutImageFilename());
        aboutDialog.setLocationRelativeTo(this);
        aboutDialog.setVisible(true);
    }

       /**
    * Reset the frame for a new workspace.
    */
    public void resetWorkspace() {
         // Only delegates to the base class. The constructor and the New and Open handlers call it
         // after updating the title.
         super.resetWorkspace();    // call base class first
    }
}
