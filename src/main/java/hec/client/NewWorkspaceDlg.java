/*
 * Modal or modeless dialog that collects a new workspace's name and description, location, unit
 * system and time zone, and reports them through getters once it is hidden. Every constructor path
 * ends in createControls, which lays out a NameDescriptionPanel, a location combo, a units combo
 * and a time zone button that opens a lazily created editor. OK hides the dialog only after
 * isValidForm finds every field filled and, when an application server is available, finds no
 * workspace of that name at the chosen location. Cancel or closing the window sets the canceled
 * flag instead, so callers should check isCanceled before reading the values.
 */
package hec.client;

import hec.gui.PanelEditor;
import hec.csinterface.RmiApp;
import hec.io.Identifier;
import hec.lang.NamedType;
import hec.model.WatershedLocation;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.rmi.RemoteException;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;
import rma.awt.RMAListModel;
import rma.awt.RmaJComboBox;
import rma.awt.text.DssPathnamePartDocument;
import rma.util.RMAIO;

public class NewWorkspaceDlg extends RMAJDialog {
    /**
     * Doubles as the "no zone chosen" marker: isValidForm compares the button text to this string
     * to detect an unset time zone.
     */
    static final String DEFAULT_TZ_BUTTON_TEXT = "Time Zones...";
    String timeZones[];
    int gmtOffsets[] = { -9, -8, -7, -6, -5, -4, 0 };
	NameDescriptionPanel nameDescPanel;
	JLabel unitsLabel;
    JLabel timeZoneLabel;
    JLabel locationsLabel;
    JComboBox unitsComboBox;
    TimeZoneButton timeZoneButton;
    RmaJComboBox availableLocations;
    ButtonCmdPanel cmdPanel;
    /**
     * Ensures addNotify shifts components by the frame insets only once, even if the peer is
     * recreated.
     */
    boolean fComponentsAdjusted = false;
    private boolean     _controlsCreated = false;
    /**
     * Set by Cancel and by window closing, and cleared by a successful OK.
     */
    boolean _canceled = false;

	public NewWorkspaceDlg(Frame parent, boolean modal)
	{
		super(parent, modal);
		setTitle("New Workspace");
		createControls();
	}
	public NewWorkspaceDlg(Dialog parent, boolean modal)
	{
		super(parent, modal);
		setTitle("New Workspace");
		createControls();
	}

	public NewWorkspaceDlg(Dialog parent, String title, boolean modal)
        {
           this(parent, modal);
           setTitle(title);
        }
        public NewWorkspaceDlg(Frame parent, String title, boolean modal)
        {
           this(parent,modal);
           setTitle(title);
        }

        public NewWorkspaceDlg(Frame parent)
        {
                this(parent, false);
        }
        public NewWorkspaceDlg(Dialog parent)
        {
		this(parent, false);
	}

	public NewWorkspaceDlg(String title)
	{
		this();
		this.setTitle(title);
	}

	public NewWorkspaceDlg()
	{
		// Delegates to the Frame constructor with modal false, so this dialog has no owner and is
		// modeless.
		this((Frame)null);
	}
	/**
	 * A null vector just empties the list; otherwise the first entry becomes selected so the form
	 * starts with a location chosen.
	 */
	public void setWatershedLocations(Vector locations){
		((RMAListModel)availableLocations.getModel()).clear();
		if (locations!=null){
			((RMAListModel)availableLocations.getModel()).addAll(locations);
			if  (availableLocations.getItemCount()>0)
				availableLocations.setSelectedIndex(0);
		}
	}

	public int getUnitSystemId()
	{
		// Maps "English" to 1 and anything else to 2, matching setDefaultUnits; a unit must be
		// selected first, which isValidForm enforces before OK succeeds.
		String unitSystem = (String) unitsComboBox.getSelectedItem();
		if (unitSystem.equals("English"))
			return 1;

		return 2;
	}

	public int getGmtOffset() {
		// Returns -1 while no time zone has been chosen.
		return timeZoneButton.getTimeZoneOffset();
	}
	public boolean isCanceled(){
		return _canceled;
	}
	public String getDescription(){
		return nameDescPanel.getDescription();
	}
	public String getName(){
		return nameDescPanel.getName();
	}
	public String getWatershedLocation(){

		Object obj = availableLocations.getSelectedItem();
		if (obj instanceof WatershedLocation){
			String dir = ((WatershedLocation)obj).getDirectory();
			// Removes every trailing slash, so "data/ws//" becomes "data/ws"; returns null when
			// nothing or a non-WatershedLocation is selected.
			while (dir.endsWith("/")){
				dir = dir.substring(0,dir.length()-1);
			}
			return dir;
		}
	return null;
	}
	public void addNotify() {
		// The size is read before the peer exists so that, once super.addNotify makes the insets
		// known, the frame can grow around it. For example, 400x200 with insets of 4, 4, 30 and 4
		// becomes 408x234.
		Dimension d = getSize();

		super.addNotify();

		if (fComponentsAdjusted)
			return;

		// Adjust components according to the insets
		Insets ins = getInsets();
		setSize(ins.left + ins.right + d.width, ins.top + ins.bottom + d.height);
		Component components[] = getContentPane().getComponents();
		// Moves each content-pane component right and down by the left and top insets so it sits
		// inside the decorations.
		for (int i = 0; i < components.length; i++) {
			Point p = components[i].getLocation();
			p.translate(ins.left, ins.top);
			components[i].setLocation(p);
		}
		fComponentsAdjusted = true;
	}
	protected void createControls()
	{
		// Guards against building a second set of controls if this is called again.
		if( _controlsCreated )
			return;

		getContentPane().setLayout(new GridBagLayout());

                nameDescPanel = new NameDescriptionPanel();
    		getContentPane().add( nameDescPanel,
					new GridBagConstraints(0,0,2,1,0.0,0.0,
					GridBagConstraints.NORTHWEST,
					GridBagConstraints.HORIZONTAL,
					RMAInsets.insets(0,0, 0, 5), 0, 0));
		// The name field gets a DssPathnamePartDocument, so what the user can type is controlled
		// by that document class.
		nameDescPanel.setNameDocument(new DssPathnamePartDocument());

   		timeZones = new String[]
		{
			"(GMT -09:00) Alaska",
			"(GMT -08:00) Pacific Time",
			"(GMT -07:00) Mountain Time",
			"(GMT -06:00) Central Time",
			"(GMT -05:00) Eastern Time",
			"(GMT -04:00) Atlantic Time",
			"(GMT -00:00) Greenwich Mean Time"
		};
		unitsLabel = new JLabel("Units:");
		unitsComboBox = new JComboBox(new DefaultComboBoxModel(new String[]{"English", "SI"}));
		// Starts with no unit selected so isValidForm can require an explicit choice unless
		// setDefaultUnits is called.
		unitsComboBox.setSelectedIndex(-1);

		// Initialize to a bunch of spaces to insure that the label does not get smaller
		timeZoneLabel = new JLabel("          ");
		timeZoneButton = new TimeZoneButton(this);
		timeZoneLabel.setLabelFor(timeZoneButton);

		locationsLabel = new JLabel("Location:");
		availableLocations = new RmaJComboBox(new RMAListModel(true)){
			 public String getToolTipText(){
				Object obj = getSelectedItem();
				if (obj instanceof WatershedLocation){
					return ((WatershedLocation)obj).getDirectory();
				}
				return null;
			 }
		};
		// Setting any non-null tip registers the combo with Swing's tooltip manager, which is what
		// makes the overridden getToolTipText showing the selected directory take effect.
		availableLocations.setToolTipText("");

		getContentPane().add(locationsLabel,
					new GridBagConstraints(0,1,1,1,0.0,0.0,
						GridBagConstraints.NORTHWEST,
						GridBagConstraints.HORIZONTAL,
						RMAInsets.insets(5,5, 0, 0), 0, 0));

		getContentPane().add(availableLocations,
					new GridBagConstraints(1,1,1,1,0.0,0.0,
						GridBagConstraints.NORTHWEST,
						GridBagConstraints.HORIZONTAL,
						RMAInsets.insets(5,8, 0, 5), 0, 0));


		getContentPane().add(unitsLabel,
					new GridBagConstraints(0,3,1,1,0.0,0.0,
						GridBagConstraints.NORTHWEST,
						GridBagConstraints.NONE,
						RMAInsets.insets(5,5, 0, 0), 0, 0));

		getContentPane().add(unitsComboBox,
					new GridBagConstraints(1,3,1,1,1.0,0.0,
						GridBagConstraints.NORTHWEST,
						GridBagConstraints.HORIZONTAL,
						RMAInsets.insets(5,8, 0, 5), 0, 0));

		// The extra 35 pixels of internal padding widen the label column together with the
		// space-filled text.
		getContentPane().add(timeZoneLabel,
					new GridBagConstraints(0,4,1,1,0.0,0.0,
						GridBagConstraints.NORTHWEST,
						GridBagConstraints.NONE,
						RMAInsets.insets(5,5, 0, 0), 35, 0));

		getContentPane().add(timeZoneButton,
					new GridBagConstraints(1,4,1,1,1.0,0.0,
						GridBagConstraints.NORTHWEST,
						GridBagConstraints.HORIZONTAL,
						RMAInsets.insets(5, 8, 0, 5), 0, 0));



		_controlsCreated = true;

		// OK and Cancel buttons
		cmdPanel = new ButtonCmdPanel( 12 );
		getContentPane().add( cmdPanel,
				new GridBagConstraints(0,5,2,1,1.0,0.0,
					GridBagConstraints.SOUTHWEST,
					GridBagConstraints.HORIZONTAL,
					RMAInsets.insets(5, 5, 5, 5), 0, 0));

		cmdPanel.addCmdPanelListener(
			new ButtonCmdPanelListener()
			{
				public void buttonCmdActionPerformed(ActionEvent e)
				{
					// The action IDs 4 and 8 identify the Cancel and OK buttons as labelled below.
					switch(e.getID())
					{
						// Cancel
						case 4:
							_canceled = true;
							setVisible(false);
							break;
						// OK
						case 8:
							// An invalid form leaves the dialog open after isValidForm has shown
							// its message.
							if (isValidForm()){
								_canceled = false;
								setVisible(false);
							}
							break;
					}
				}
			});

		locationsLabel.setDisplayedMnemonic('L');
		locationsLabel.setLabelFor(availableLocations);

		unitsLabel.setLabelFor(unitsComboBox);
		unitsLabel.setDisplayedMnemonic('U');

		timeZoneLabel.setLabelFor(timeZoneButton);
		timeZoneLabel.setDisplayedMnemonic('T');

		// Packs once to measure, raises the width to at least 400 pixels, records that as the
		// default size and packs again.
		pack();

		Dimension d = getPreferredSize();
		if (d.width < 400) d.width = 400;
		setDefaultSize(d.width, d.height);
		pack();

		setLocation();
		setResizable(false);
		// The window's close box counts as a cancel, so isCanceled reports true afterwards.
		addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e){
				_canceled = true;
			}
		});
		timeZoneButton.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e)
					{
						selectTimeZone();
					}
				});
	}

	void NewWorkspaceDlg_WindowClosing(WindowEvent event)
	{
		dispose();
	}
	/**
	  * Checks that the form is complete and that the workspace does not already exist.
	*/
	private boolean isValidForm(){
		Component c = null;
		String msg = null;
		// Checks run in a fixed order and only the first missing item is reported. Focus moves to
		// the offending control, except for the name, where no component is set.
		if (unitsComboBox.getSelectedIndex()== -1){
			msg = "Please select the Watershed Units";
			c = unitsComboBox;
		}
		else if (timeZoneButton.getText().equals(DEFAULT_TZ_BUTTON_TEXT)){
			msg = "Please select the Watershed Timezone";
			c = timeZoneButton;
		}
		else if (nameDescPanel.getName().length()==0){
			msg = "Please enter a Watershed name";
		}
		else if (availableLocations.getSelectedItem()==null){
			msg = "Please select a Watershed location";
			c = availableLocations;
		}
		if (c!=null)
			c.requestFocus();

		if (msg!=null){
			JOptionPane.showMessageDialog(this, msg, "Incomplete Information",JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		// check for pre-existing workspace
		RmiApp rmiApp = ClientApp.app().getAppServer();

		// With no application server, the duplicate-workspace check is skipped and the form is
		// accepted.
		if(rmiApp != null )
		{
			try{
				String dir = getWatershedLocation();
				String baseDir = ClientApp.app().getBaseWkspDirectory();
				if( baseDir != null )
				{
					// The base workspace directory is appended directly to the location string, so
					// the server is asked about location followed by base directory.
					dir = dir.concat( baseDir );
				}

				Identifier id = new Identifier();
				// The server is queried with the file-name form of the name, while the warning
				// shows the name as typed.
				id.setName(RMAIO.userNameToFileName(nameDescPanel.getName()));
				if (rmiApp.workspaceExists( id, dir) )
				{
					JOptionPane.showMessageDialog(this, "Watershed '"+nameDescPanel.getName() + "' already exists at\n"+dir, "Watershed already Exists",JOptionPane.WARNING_MESSAGE);
				    return false;
				}
			}
			catch(RemoteException re )
			{
				// A remote failure is only printed, and the method then falls through to accept
				// the form.
				System.out.println( "RMI Error checking for existing workspace " + re );
			}
		}
		return true;
	}
	public boolean setDefaultTimeZone(TimeZone tz){
		if (tz ==null){
			timeZoneButton.setTimeZone(null, -1);
		}
		else{
			// Integer division truncates toward zero, so -18000000 ms gives -5 and a +5:30 zone
			// (19800000 ms) gives 5. The button shows the zone ID. A null zone restores the
			// default text and offset -1.
			int offset = tz.getRawOffset()/3600000;
			timeZoneButton.setTimeZone(tz.getID(), offset);
		}
		return false;
	}
	public boolean setDefaultUnits(int units){
		// 1 selects English and 2 selects SI; any other value clears the selection and returns
		// false.
		switch (units){
		   case 1:
		   	unitsComboBox.setSelectedIndex(0);
		   	break;
		   case 2:
		   	unitsComboBox.setSelectedIndex(1);
		   	break;
		   default:
			unitsComboBox.setSelectedIndex(-1);
			return false;
		}
		return true;
	}
	public void setUnitsComboBoxVisible(boolean b){
		unitsComboBox.setVisible(b);
		unitsLabel.setVisible(b);
	}
	public void setTimeZoneComboBoxVisible(boolean b){
		timeZoneButton.setVisible(b);
		timeZoneLabel.setVisible(b);
	}

	static public void main(String args[])
		{
		    NewWorkspaceDlg  nd = new NewWorkspaceDlg(new javax.swing.JFrame(),false);
		    nd.setLocation(100,100);
		    nd.setVisible(true);
		    nd.pack();
		}
		public void setVisible(boolean b)
		{
			super.setVisible(b);
		}


	class SymWindow extends java.awt.event.WindowAdapter
	{
		public void windowClosing(java.awt.event.WindowEvent event)
		{
			Object object = event.getSource();
			if (object == NewWorkspaceDlg.this)
				NewWorkspaceDlg_WindowClosing(event);
		}
	}

	/**
	 * Carries the chosen hour offset alongside its text; the text falls back to
	 * DEFAULT_TZ_BUTTON_TEXT whenever the zone is cleared.
	 */
	static class TimeZoneButton extends JButton {
		private int    _timeZoneOffset;
		TimeZoneButton(NewWorkspaceDlg nd){
			super(DEFAULT_TZ_BUTTON_TEXT);
			_timeZoneOffset = -1;
		}
		void setTimeZone(String label, int offset){
			setText(label);
			_timeZoneOffset = offset;
			// A null label or an offset of -1 resets both text and offset, so an actual -1 hour
			// offset is also treated as unset.
			if (label == null || offset == -1){
				setText(DEFAULT_TZ_BUTTON_TEXT);
				_timeZoneOffset = -1;
			}

		}
		int getTimeZoneOffset(){
			return _timeZoneOffset;
		}
	}
	private void selectTimeZone(){
		// The editor and its panel are built once and reused, so later openings keep the previous
		// selection.
		if (_timeZoneEditor == null){
			_timeZoneEditor = new PanelEditor(this,false);
			TimeZonePanel tzp = new TimeZonePanel(){
				public boolean savePanel(NamedType nt){
					// The button is updated only after the base panel accepts its save.
					if (!super.savePanel(nt)) return false;
					timeZoneButton.setTimeZone(timeZoneCombo.getSelectedItem().toString(), getHoursOffset());
					return true;
				}
			};
			_timeZoneEditor.setLocationRelativeTo(ClientApp.frame().getMapPanel());
			_timeZoneEditor.setTitle("Select a Time Zone");
			_timeZoneEditor.addPanel(tzp);
			_timeZoneEditor.fillForm(null);
			_timeZoneEditor.pack();
		}
		_timeZoneEditor.setVisible(true);
	}
	/**
	 * Stays null until the time zone button is first pressed.
	 */
	PanelEditor _timeZoneEditor;

}
