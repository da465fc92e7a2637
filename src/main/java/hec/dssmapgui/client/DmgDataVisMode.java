/*
 * Provides a map client mode for plotting and tabulating time-series data, with a side panel that
 * shows the current time window and a toolbar of map mouse tools. The constructor builds the menu,
 * the control panel and the toolbar; the menu items and the Time Window button report back through
 * actionPerformed. Each time-window setter passes its value to the superclass and also saves it as
 * a property, and initiateTimers reads those properties back through the superclass setters when
 * the mode opens with a location set. Script plot and table requests set _scriptTimeWindow for the
 * length of the call, which overrides what getTimeWindowString returns.
 */
package hec.dssmapgui.client;

import hec.client.ClientApp;
import hec.client.ClientMode;
import hec.client.HecClientFrame;
import hec.client.PlottableMode;
import hec.client.TimeWindowEditor;
import hec.dssgui.TableFrame;
import hec.dssmapgui.model.TsNode;
import hec.gfx2d.G2dDialog;
import hec.heclib.util.HecTime;
import hec.map.ButtonGifStrings;
import hec.map.MapGlyph;
import hec.map.MapToolPanel;
import hec.map.MousePanAdapter;
import hec.model.StreamAlignment;
import hec.script.ScriptableObject;

import java.awt.Choice;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;

/** MapVue mode for data visualization
 **/

public class DmgDataVisMode
        extends ClientMode
        implements ActionListener, ScriptableObject, ItemListener, PlottableMode {


    JTextArea _sourceText;
    JTextArea _paramText;
    /**
     * Created by createModePanel and rewritten by getTimeWindowString, so that method must not run
     * before the constructor has built the panel.
     */
    JLabel _startLabel;
    JLabel _endLabel;
    /**
     * Set true in modeOpening before the superclass opens the mode, and cleared in modeClosing.
     */
    protected boolean _modeOpen = false;

    /**
     * When not null, this is added to the manager maps ahead of the location set; resetWorkspace
     * clears it only after the location set reopens.
     */
    StreamAlignment _alignment = null;


    /**
     * Builds the menu first, then the panel that holds the time labels, then the toolbar, which
     * needs the frame's map panel.
     */
    public DmgDataVisMode(HecClientFrame frame) {
        super(frame);
        createModeMenu();
        createModePanel();
        createModeToolbar();
    }

    protected void createModeMenu() {
        setMenuName("Data Visualization");
        JMenu menu = new JMenu("Data_Visualization");
        // actionPerformed tells these two apart by their labels.
        JMenuItem item = new JMenuItem("Plot");
        item.addActionListener(this);
        menu.add(item);
        item = new JMenuItem("Tabulate");
        item.addActionListener(this);
        menu.add(item);

        setMenu(menu);
    }

    protected void createModePanel() {

        JButton button = new JButton("Time Window");
        button.addActionListener(this);
        // actionPerformed identifies this button by this name, not by its text.
        button.setName("TimeWindow");

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.gridx = 0;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.insets = new Insets(12, 0, 0, 0);
        gbc.weighty = 0.;
        gbc.weightx = 1.;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = 1;

        addControlPanelComponent(button, gbc);
        _startLabel = new JLabel("Start:");
		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.gridx = 0;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.insets = new Insets(5,4,0,0);
		gbc.weighty=0.;
		gbc.weightx=1.;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = 1;
		this.addControlPanelComponent(_startLabel,gbc);

        _endLabel = new JLabel("End:  ");
		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.gridx = 0;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.insets = new Insets(4,4,0,0);
		gbc.weighty=0.;
		gbc.weightx=1.;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = 1;
		this.addControlPanelComponent(_endLabel,gbc);


        // Filler panel that takes up the remaining vertical space
        JPanel panel = new JPanel();
		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.VERTICAL;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.gridx = 0;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.insets = new Insets(4,4,0,0);
		gbc.weighty = 1.;
		gbc.weightx=1.;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = 1;
		this.addControlPanelComponent(panel,gbc);
    }

    //============================================================================
    // Method Name:
    //		createModeToolbar
    //
    // Description:
    //		Create toolbar for the Data Visualization Mode GUI
    //
    //============================================================================

    protected void createModeToolbar() {
        // The buttons are added in this order: point, zoom, pan, model, elevation. Each adapter is
        // given as a class name string. The same constraints object is reused, so settings carry
        // over from one button to the next.
        MapToolPanel toolBar = new MapToolPanel(_frame.getMapPanel());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.weightx = 0.;
        gbc.weighty = 0.;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.fill = GridBagConstraints.NONE;
        ButtonGifStrings bgstr;


        // Add button for the Point adapter (TS locations)
        javax.swing.JToggleButton button = new javax.swing.JToggleButton();
        bgstr = new ButtonGifStrings();
        bgstr.up = "Images/PointUp.gif";
        bgstr.down = "Images/PointDown.gif";
        bgstr.over = "Images/PointUp.gif";
        bgstr.on = "Images/PointDown.gif";
        bgstr.adapter = "hec.dssmapgui.client.DmgTSPMouseAdapter";
        toolBar.addToolButton(button, bgstr, gbc);

        // Add button for the Zoom adapter
        button = new javax.swing.JToggleButton();
        bgstr = new ButtonGifStrings();
        bgstr.up = "Images/ZoomUp.gif";
        bgstr.down = "Images/ZoomDown.gif";
        bgstr.over = "Images/ZoomUp.gif";
        bgstr.on = "Images/ZoomDown.gif";
        bgstr.adapter = "hec.map.MouseZoomAdapter";
        toolBar.addToolButton(button, bgstr, gbc);

        // Add button for the Pan adapter
        button = new javax.swing.JToggleButton();
        bgstr = MousePanAdapter.buildDefaultButtonGifStrings();
        toolBar.addToolButton(button, bgstr, gbc);

        // Add button for the model adapter
        button = new JToggleButton();
        bgstr = new ButtonGifStrings();
        bgstr.up = "Images/modelup.gif";
        bgstr.down = "Images/modeldown.gif";
        bgstr.over = "Images/modelup.gif";
        bgstr.on = "Images/modeldown.gif";
        bgstr.adapter = "hec.dssmapgui.client.DmgTSMouseAdapter";
        gbc.weighty = 0.;
        toolBar.addToolButton(button, bgstr, gbc);

        // Add button for the Elevation adapter
        button = new javax.swing.JToggleButton();
        bgstr = new ButtonGifStrings();
        bgstr.up = "Images/ElevPointUp.gif";
        bgstr.down = "Images/ElevPointDown.gif";
        bgstr.over = "Images/ElevPointUp.gif";
        bgstr.on = "Images/ElevPointDown.gif";
        bgstr.adapter = "hec.map.ElevationAdapter";
        // Only the last button gets a top gap and weighty 1, so it takes up the spare height and
        // the buttons above it stay packed at the top.
        gbc.insets = new Insets(10, 0, 0, 0);
        gbc.weighty = 1.;
        toolBar.addToolButton(button, bgstr, gbc);

        // Index 0 is the time-series location point tool, because it was the first button added.
        setMapTools(toolBar);
        // Calling select forces the mode to take affect
        toolBar.selectButton(0);
    }


    /**
     * Buttons are matched by component name and menu items by label text. Each button press also
     * prints the button name to standard output.
     */
    public void actionPerformed(ActionEvent event) {
        Object object = event.getSource();
        if (object instanceof JButton) {
            JButton b = (JButton) object;
            System.out.println(b.getName());
            if (b.getName().equals("TimeWindow")) buttonTime_Action(event);
        }
        if (object instanceof JMenuItem) {
            JMenuItem menuItem = (JMenuItem) object;
            if (menuItem.getLabel().equals("Plot"))
                plot_Action();
            else if (menuItem.getLabel().equals("Tabulate"))
                tabulate_Action();
        }
    }

    public void itemStateChanged(ItemEvent e) {
        try {
            if (e.getSource() instanceof Choice) {
                Choice obj = (Choice) e.getSource();
                obj.getSelectedIndex();
            }
        }
        catch (Exception ex) {

        }
    }

    /**
     * A location set is opened only if none is loaded yet. Timers start only if a set exists
     * afterwards, because opening can leave it null.
     */
    public void modeOpening(){
        if (this._tsLocationSet==null) {
            this.openTsLocationSet(true);
        }
        _modeOpen=true;
        super.modeOpening();
        if (_tsLocationSet!=null){
            initiateTimers();
        }
    }
    public void modeClosing(){
        _modeOpen=false;
    }

    /**
     * Time-series location glyphs are always read-only in this mode; all other glyphs defer to the
     * superclass.
     */
    public boolean hasWriteLock(MapGlyph g){
        if (g instanceof hec.dssmapgui.client.DmgTSLocationGlyph) return false;
        return super.hasWriteLock(g);
    }


    public boolean showTimeSeriesIcons(){return true;}


    /**
     * Only setTimes depends on the start time being defined; the lookback and selection-type calls
     * always run, whatever the indentation suggests. Selection type 0 means relative and 1 means
     * specific. Once setVisible returns, updateManagerMaps refreshes the labels and repaints the
     * map.
     */
    protected void buttonTime_Action(ActionEvent event) {
        // Create the dialog for populating the input parameters window
        TimeWindowEditor timeWindowEditor = new TimeWindowEditor(this, _frame);
        if (this._startTime.isDefined())
                timeWindowEditor.setTimes(_startTime,_endTime);
                if (this._lookbackTime>0){
		      timeWindowEditor.setRelativeTime(_lookbackTime,_lookbackInterval,_iconUpdateInterval);
		} // end if
                if (this._useRelativeTime) {
                    timeWindowEditor.setSelectionType(0);
                } // end if
                else {
                    timeWindowEditor.setSelectionType(1);
                } // end else

                timeWindowEditor.setVisible(true);
                updateManagerMaps();
    }


    /**
     * Saves the lookback as "<number> hours" when lookbackInterval is 0 and as "<number> days"
     * otherwise, so 48 with interval 0 becomes "48 hours", the format initiateTimers parses.
     * Nothing is saved when lookbackTime is 0 or less, but the icon update interval is always
     * saved. The getTimeWindowString call only refreshes the labels.
     */
    public void setLookbackTime(int lookbackTime, int lookbackInterval, int iconUpdateInterval){
        super.setLookbackTime(lookbackTime,lookbackInterval,iconUpdateInterval);
        getTimeWindowString();
        if (lookbackTime>0){
            String interval;
            if (lookbackInterval==0) interval=" hours";
            else interval=" days";
            new hec.properties.HecDssMapVueProperties().setProp("relativeTime",lookbackTime+interval);
         }
         new hec.properties.HecDssMapVueProperties().setProp("iconUpdateInterval",new Integer(iconUpdateInterval).toString());

    }

    /**
     * Saves the start and end in date format 104, separated by a space, for initiateTimers to read
     * back with HecTime.getTimeWindow. This is skipped when the start is undefined; the end is not
     * checked.
     */
    public void setTimeWindow(HecTime start, HecTime end){
        super.setTimeWindow(start, end);
        getTimeWindowString();
        if (start.isDefined()){
            String tsstr=start.dateAndTime(104)+" "+end.dateAndTime(104);
            new hec.properties.HecDssMapVueProperties().setProp("specificTime",tsstr);
         }
    }

    /**
     * Saves "relative" or "specific"; initiateTimers treats any value containing "spec" as
     * specific.
     */
    public void setUseRelativeTime(boolean useRelativeTime){
	super.setUseRelativeTime(useRelativeTime);
        String timeType;
        if (useRelativeTime) timeType="relative";
        else timeType="specific";
        new hec.properties.HecDssMapVueProperties().setProp("selectedTime",timeType);
     }

    public void updateWorkspace(){
        super.updateWorkspace();
        updateManagerMaps();
    }

    /**
     * With no workspace, nothing is reset. The location set is cleared before the superclass reset
     * and then reopened with false. If reopening fails, the method returns early and _alignment is
     * left as it was.
     */
    public void resetWorkspace(){
        ClientApp.app();
        if(ClientApp.Workspace() == null)return;
        _tsLocationSet=null;
        super.resetWorkspace();
	getTimeWindowString();
        if (!openTsLocationSet(false)) return;
        _alignment=null;
        }


   /**
    * Puts the alignment ahead of the location set, leaves out any that are null (so the list may
    * be empty), then repaints.
    */
   public void updateManagerMaps(){
	getTimeWindowString();
        Vector vec=new Vector();
        if (_alignment!=null) vec.addElement(_alignment);
        if (_tsLocationSet!=null) vec.addElement(_tsLocationSet);
        _frame.getMapPanel().resetManagerMaps(vec);
        _frame.getMapPanel().paintMap();
    }

   /**
    * While a script plot or table is running, returns the script's window unchanged and leaves the
    * labels alone. Otherwise it returns "start;end" in format 104, or null when getTimeWindow
    * fails, and rewrites the labels in format 7 either way.
    */
   public String getTimeWindowString(){
        if (_scriptTimeWindow != null) return _scriptTimeWindow;
        String tsstr=null;
        HecTime startTime=new HecTime();
        HecTime endTime=new HecTime();
        if (this.getTimeWindow(startTime,endTime))
            tsstr=startTime.dateAndTime(104)+";"+endTime.dateAndTime(104);

        _startLabel.setText("Start: "+startTime.dateAndTime(7));
        _endLabel.setText("End:  "+endTime.dateAndTime(7));
        return tsstr;
    }

   /**
    * Applies the saved properties through the superclass setters, so the overriding setters do not
    * write the same values back. A missing or non-numeric icon interval stays 0.
    */
   public void initiateTimers(){
        hec.properties.HecDssMapVueProperties prop = new hec.properties.HecDssMapVueProperties();
        String relTime = prop.getProp("relativeTime");
        String specTime = prop.getProp("specificTime");
        String selTime = prop.getProp("selectedTime");
        String iconUpdate=prop.getProp("iconUpdateInterval");
        int iconUpdateInterval=0;
        if (iconUpdate!=null){
            try {
                iconUpdateInterval=new Integer(iconUpdate).intValue();
	        }
       catch (Exception e){
               }
        }
        // Splits at the first space: "12 days" gives numb 12 and idays 1, so setLookbackTime(12,
        // 1, …) runs; "12 hours" gives idays 0. A value that is unparsable or not positive is
        // skipped.
        if (relTime!=null){
           // decode "<number> hours" or "<number> days"
                 int i=relTime.indexOf(" ");
                 if (i>0){
                 int numb=0;
                 try {
                     numb=new Integer(relTime.substring(0,i)).intValue();
                    }
                 catch (Exception e){

                    }
                 int days=relTime.indexOf("days");
                 int idays=0;
                 if (days>0)idays=1;
                 if (numb>0)
                     super.setLookbackTime(numb,idays,iconUpdateInterval);
                 }
           }
         // Strings of 10 characters or fewer are ignored. The window is applied only when
         // getTimeWindow returns 0.
         if (specTime!=null &&specTime.length()>10){
            HecTime start=new HecTime();
            HecTime end=new HecTime();
            int stat=HecTime.getTimeWindow(specTime,start,end);
            if (stat==0) super.setTimeWindow(start,end);
          }
         if (selTime!=null){
           int i=selTime.indexOf("spec");
           if (i>=0) super.setUseRelativeTime(false);
             else super.setUseRelativeTime(true);

          }

    this.updatePlotIcons();


   }

    /** the time window ("start;end") a script's plot or table is read for, while it is read */
    private String _scriptTimeWindow = null;

    /**
     * The plots and tables scripts ask for (hec.script.Plot and Tabulate): data sets are
     * TsDataSetNames, or the active data sets of the location named, read for the script's time
     * window (the last argument), else this mode's. A suppressed dialog is left for the script to
     * show.
     */
    public G2dDialog displayPlot(Vector plotdata, String name, boolean suppressDialog,
            Vector legend, String XUnit) {
        Vector dssNameList = new Vector();
        // The last parameter carries the script's "start;end" window. The finally block clears it,
        // so later calls fall back to the mode's window even if plotting throws.
        _scriptTimeWindow = XUnit;
        try {
            expandDataSetNames(plotdata, null, dssNameList);
            return plot0(dssNameList, name, !suppressDialog, legend, new RetrieveStatus());
        } finally {
            _scriptTimeWindow = null;
        }
    }

    /**
     * The pathnames string is treated as a location name; an unknown name gives an empty data set
     * list.
     */
    public G2dDialog displayPlot(String pathnames, String parameters, boolean suppressDialog,
            Vector plotLegends, String XUnit) {
        return displayPlot(locationDataSets(pathnames), parameters, suppressDialog, plotLegends, XUnit);
    }

    public TableFrame displayTable(Vector tabledata, String name, boolean suppressDialog,
            String units) {
        Vector dssNameList = new Vector();
        _scriptTimeWindow = units;
        try {
            expandDataSetNames(tabledata, null, dssNameList);
            return tabulateTimeSeries(dssNameList, !suppressDialog, new RetrieveStatus());
        } finally {
            _scriptTimeWindow = null;
        }
    }

    public TableFrame displayTable(String pathnames, String parameters, boolean suppressDialog,
            String units) {
        return displayTable(locationDataSets(pathnames), parameters, suppressDialog, units);
    }

    /**
     * Returns an empty vector when no location set is loaded or when no node has this name.
     */
    private Vector locationDataSets(String name) {
        TsNode node = _tsLocationSet == null ? null : _tsLocationSet.findNode(name);
        return node == null ? new Vector() : node.getActiveDataNameList();
    }
}
