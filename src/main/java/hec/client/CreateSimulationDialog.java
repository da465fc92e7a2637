/*
 * Builds a dialog that collects a simulation's name, description, lookback, start and end
 * date-times, time step, extract and compute options, plus a checkbox table of alternatives.
 * Callers pick the mode with setEditMode and fill the form with one of the fillForm methods: from
 * an existing SimulationPeriod to edit it, or from a model and run class to create one. They then
 * show the dialog and read the getters after it hides. m_simulation is the shared state that tells
 * edit from new. The focus listeners use it to flag a new extract, and validForm uses it to decide
 * whether the name and directory checks run. OK hides the dialog only after validForm passes,
 * while Cancel and closing the window set the canceled flag instead.
 */
package hec.client;

import com.sun.java.swing.plaf.windows.WindowsLookAndFeel;

import hec.csinterface.RmiFileManager;
import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;
import hec.io.Identifier;
import hec.model.Manager;
import hec.model.ManagerProxy;
import hec.model.RunTimeWindow;
import hec.model.SimulationPeriod;
import hec.model.SimulationRun;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.text.PlainDocument;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.DateTimeGroup;
import rma.awt.RMACalendarField;
import rma.awt.RMADescriptionField;
import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;
import rma.awt.RMAMiltaryTimeField;
import rma.awt.RmaJCheckBox;
import rma.awt.RmaJComboBox;
import rma.awt.RmaJTable;
import rma.awt.RmaJTextField;
import rma.awt.TimeZoneComponent;
import rma.awt.event.ReflectMultiListener;
import rma.awt.text.FilenameDocument;
import rma.util.RMAIO;

/**
 * Results stay in the Swing fields after the dialog hides, so callers read the getters after
 * setVisible(false). The Enter and Escape helpers and setLocation come from RMAJDialog.
 */
public class CreateSimulationDialog extends RMAJDialog {

    /**
     * Three-letter month abbreviations that validSimulationDate compares, ignoring case, with
     * characters 2 to 4 of a date such as 14Jan1999.
     */
    String[] months =
      {
        "jan",
        "feb",
        "mar",
        "apr",
        "may",
        "jun",
        "jul",
        "aug",
        "sep",
        "oct",
        "nov",
        "dec" };

    /**
     * Each entry is a count, one space and a unit. getTimestep reads the part before the first
     * space and getTimeStepType the part after it, so "15 Minutes" yields 15 and type 1.
     * fillForm(SimulationPeriod) rebuilds the same wording, so new entries must keep this shape.
     */
    String[] timeSteps =
      {
        "15 Minutes",
        "30 Minutes",
        "1 Hour",
        "3 Hours",
        "6 Hours",
        "12 Hours",
        "1 Day" };

    /**
     * Null while a new simulation is being created; fillForm(SimulationPeriod) sets it to the
     * edited period and fillForm(String, String) clears it again. validForm and the lookback and
     * end focus listeners branch on it.
     */
    protected SimulationPeriod m_simulation = null;

    protected JLabel jLabelStartDate;
    protected JLabel jLabelStartTime;
    protected RMAMiltaryTimeField jTFStartTime;
    protected RMACalendarField jTFStartDate;
    /**
     * Pairs the start date field with its time field. getDateTime returns a HecTimeArray whose
     * element 0 the getters and listeners read.
     */
    protected DateTimeGroup m_StartDateGroup;
    
    protected JLabel jLabelLookbackDate;
    protected JLabel jLabelLookbackTime;
    protected RMAMiltaryTimeField jTFLookbackTime;
    protected RMACalendarField jTFLookbackDate;
    protected DateTimeGroup m_lookbackDateGroup;

    protected JLabel jLabelEndTime;
    protected JLabel jLabelEndDate;
    protected RMAMiltaryTimeField jTFEndTime;
    protected RMACalendarField jTFEndDate;
    protected DateTimeGroup m_endDateGroup;
    
    /**
     * Default compute options, read back only through computeUnRegulatedFlow and
     * computeReservoirHoldouts; nothing in this class sets them.
     */
    protected RmaJCheckBox computeUnRegFlowCheck;
    protected RmaJCheckBox computeResHoldoutsCheck;

    JLabel jLabelName;
    protected JLabel jLTimeStep;
    RmaJTextField jTFName;
    protected RMADescriptionField jTFDescription;
    protected RmaJComboBox jCBTimeStep;
    /**
     * setEditMode forces this on and locks it for new simulations. In edit mode the lookback and
     * end focus listeners switch it on when either value changes, and nothing here switches it off
     * again.
     */
    protected RmaJCheckBox runNewExtractCB;
    protected ButtonCmdPanel cmdPanel;
    /**
     * Column 0 holds the selection flag, column 1 a ManagerProxy, SimulationRun or AltName, and
     * column 2 the description. getSelectedRuns depends on this layout.
     */
    protected RmaJTable alternativeTable;
    /**
     * Hidden until configureNewSimRunButton attaches a handler.
     */
    protected JButton newSimRunButton;
    protected SimulationTimePanel jPanelDatesTimes;

    /**
     * Starts false and becomes true on Cancel or window close. Only an OK that passes validForm
     * resets it to false.
     */
    private boolean _canceled = false;
    protected JPanel tablePanel;

    /**
     * Created on the first configureNewSimRunButton call and reused afterwards, so the earlier
     * registration can be removed before the new one is added.
     */
    ReflectMultiListener _listener;

    /**
     * Modes accepted by setEditMode; any other value falls back to NEW_SIMULATION with a console
     * message.
     */
    public final static int NEW_SIMULATION = 0;
    public final static int EDIT_SIMULATION = 1;

    /**
     * Builds the whole component tree with GridBagLayout: name and description rows, then the
     * Simulation Times panel, the Alternatives table and the command buttons. It then wires the
     * listeners and packs. setTitle runs here before jPanelDatesTimes exists, which is why
     * setTitle checks that field for null.
     */
    public CreateSimulationDialog(Frame frame, boolean modal) {
        super(frame, modal);
        setTitle("Simulation Period");
        getContentPane().setLayout(new GridBagLayout());

        //////////////////////////////
        // Simulation name components    
        jLabelName = new JLabel("Name");
        jLabelName.setDisplayedMnemonic('N');
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = gbc.NORTHWEST;
        gbc.fill = gbc.NONE;
        gbc.insets = RMAInsets.insets(5, 5, 0, 0);
        getContentPane().add(jLabelName, gbc);

        jTFName = new RmaJTextField();
        jLabelName.setLabelFor(jTFName);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.anchor = gbc.NORTHWEST;
        gbc.fill = gbc.HORIZONTAL;
        gbc.insets = RMAInsets.insets(5, 5, 0, 5);
        getContentPane().add(jTFName, gbc);

        //////////////////////////////
        // Simulation description components
        JLabel label = new JLabel("Description");
        label.setDisplayedMnemonic('D');
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.anchor = gbc.NORTHWEST;
        gbc.fill = gbc.NONE;
        gbc.insets = RMAInsets.insets(5, 5, 0, 0);
        getContentPane().add(label, gbc);

        jTFDescription = new RMADescriptionField();
        label.setLabelFor(jTFDescription);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        gbc.anchor = gbc.NORTHWEST;
        gbc.fill = gbc.HORIZONTAL;
        gbc.insets = RMAInsets.insets(5, 5, 0, 5);
        getContentPane().add(jTFDescription, gbc);

        //////////////////////////////////////////
        // Simulation Start/end/lookback date/time
        jPanelDatesTimes = new SimulationTimePanel(this, new GridBagLayout());
        jPanelDatesTimes.setBorder(new TitledBorder("Simulation Times"));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.gridwidth = 2;
        gbc.anchor = gbc.NORTHWEST;
        gbc.fill = gbc.BOTH;
        gbc.insets = RMAInsets.insets(5, 5, 5, 5);
        getContentPane().add(jPanelDatesTimes, gbc);

        // Simulation start date components

        jLabelStartDate = new JLabel("Start Date");
        jLabelStartDate.setDisplayedMnemonic('S');
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = gbc.NORTHWEST;
        gbc.fill = gbc.NONE;
        gbc.insets = RMAInsets.insets(5, 5, 0, 0);
        jPanelDatesTimes.add(jLabelStartDate, gbc);

        // Date field with pattern "DDMMMYYYY" and empty initial text; the lookback and end date
        // fields use the same pattern.
        jTFStartDate =
          new RMACalendarField("DDMMMYYYY", "");
        jLabelStartDate.setLabelFor(jTFStartDate);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.anchor = gbc.NORTHWEST;
        gbc.fill = gbc.HORIZONTAL;
        gbc.insets = RMAInsets.insets(5, 5, 0, 0);
        jPanelDatesTimes.add(jTFStartDate, gbc);

        // Simulation Start time components
        jLabelStartTime = new JLabel("Time");
        jLabelStartTime.setDisplayedMnemonic('i');
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.anchor = gbc.NORTHWEST;
        gbc.fill = gbc.NONE;
        gbc.insets = RMAInsets.insets(5, 5, 0, 0);
        jPanelDatesTimes.add(jLabelStartTime, gbc);

        jTFStartTime = new RMAMiltaryTimeField();
        jTFStartTime.setColumns(5);
        jLabelStartTime.setLabelFor(jTFStartTime);
        gbc = new GridBagConstraints();
        gbc.gridx = 3;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.anchor = gbc.NORTHWEST;
        gbc.fill = gbc.HORIZONTAL;
        gbc.insets = RMAInsets.insets(5, 5, 0, 5);
        jPanelDatesTimes.add(jTFStartTime, gbc);

        // The start date and time are read together through this group; getStartDate and the start
        // focus listeners use it rather than the raw fields.
        m_StartDateGroup =
          new DateTimeGroup(jTFStartDate, jTFStartTime);

        //Separator
        JSeparator sep = new JSeparator();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        gbc.gridwidth = 4;
        gbc.anchor = gbc.NORTHWEST;
        gbc.fill = gbc.HORIZONTAL;
        gbc.insets = RMAInsets.insets(5, 5, 0, 5);
        jPanelDatesTimes.add(sep,gbc);
        
        // Simulation lookback date components

        jLabelLookbackDate = new JLabel("Lookback Date");
        jLabelLookbackDate.setDisplayedMnemonic('L');
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.anchor = gbc.NORTHWEST;
        gbc.fill = gbc.NONE;
        gbc.insets = RMAInsets.insets(5, 5, 0, 0);
        jPanelDatesTimes.add(jLabelLookbackDate, gbc);

        jTFLookbackDate =
          new RMACalendarField("DDMMMYYYY", "");
        jLabelLookbackDate.setLabelFor(jTFLookbackDate);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 3;
        gbc.weightx = 1.0;
        gbc.anchor = gbc.NORTHWEST;
        gbc.fill = gbc.HORIZONTAL;
        gbc.insets = RMAInsets.insets(5, 5, 0, 0);
        jPanelDatesTimes.add(jTFLookbackDate, gbc);

        // Simulation lookback time components
        jLabelLookbackTime = new JLabel("Time");
        jLabelLookbackTime.setDisplayedMnemonic('m');
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 3;
        gbc.anchor = gbc.NORTHWEST;
        gbc.fill = gbc.NONE;
        gbc.insets = RMAInsets.insets(5, 5, 0, 0);
        jPanelDatesTimes.add(jLabelLookbackTime, gbc);

        jTFLookbackTime = new RMAMiltaryTimeField();
        jTFLookbackTime.setColumns(5);
        jLabelLookbackTime.setLabelFor(jTFLookbackTime);
        gbc = new GridBagConstraints();
        gbc.gridx = 3;
        gbc.gridy = 3;
        gbc.weightx = 1.0;
        gbc.anchor = gbc.NORTHWEST;
        gbc.fill = gbc.HORIZONTAL;
        gbc.insets = RMAInsets.insets(5, 5, 0, 5);
        jPanelDatesTimes.add(jTFLookbackTime, gbc);

        m_lookbackDateGroup =
          new DateTimeGroup(jTFLookbackDate, jTFLookbackTime);

        // Simulation end components
        jLabelEndDate = new JLabel("End Date");
        jLabelEndDate.setDisplayedMnemonic('E');
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.anchor = gbc.NORTHWEST;
        gbc.fill = gbc.NONE;
        gbc.insets = RMAInsets.insets(5, 5, 5, 0);
        jPanelDatesTimes.add(jLabelEndDate, gbc);

        jTFEndDate =
          new RMACalendarField("DDMMMYYYY", "");
        jLabelEndDate.setLabelFor(jTFEndDate);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 4;
        gbc.weightx = 1.0;
        gbc.anchor = gbc.NORTHWEST;
        gbc.fill = gbc.HORIZONTAL;
        gbc.insets = RMAInsets.insets(5, 5, 5, 0);
        jPanelDatesTimes.add(jTFEndDate, gbc);

        // Simulation end time components
        jLabelEndTime = new JLabel("Time");
        jLabelEndTime.setDisplayedMnemonic('e');
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 4;
        gbc.anchor = gbc.NORTHWEST;
        gbc.fill = gbc.NONE;
        gbc.insets = RMAInsets.insets(5, 5, 5, 0);
        jPanelDatesTimes.add(jLabelEndTime, gbc);

        jTFEndTime = new RMAMiltaryTimeField();
        jTFEndTime.setColumns(5);
        jLabelEndTime.setLabelFor(jTFEndTime);
        gbc = new GridBagConstraints();
        gbc.gridx = 3;
        gbc.gridy = 4;
        gbc.weightx = 1.0;
        gbc.anchor = gbc.NORTHWEST;
        gbc.fill = gbc.HORIZONTAL;
        gbc.insets = RMAInsets.insets(5, 5, 5, 5);
        jPanelDatesTimes.add(jTFEndTime, gbc);

        m_endDateGroup =
          new DateTimeGroup(jTFEndDate, jTFEndTime);

        // Time step combo and New Extract components
        jLTimeStep = new JLabel("Time Step");
        jLTimeStep.setDisplayedMnemonic('T');
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 5;
        gbc.weighty = 0;
        gbc.anchor = gbc.NORTHWEST;
        gbc.fill = gbc.NONE;
        gbc.insets = RMAInsets.insets(5, 5, 0, 0);
        jPanelDatesTimes.add(jLTimeStep, gbc);

        // Preselects "1 Hour" at index 2, the same entry fillForm(String, String) restores for a
        // new simulation.
        jCBTimeStep = new RmaJComboBox(timeSteps);
        jCBTimeStep.setSelectedItem(timeSteps[2]);
        jLTimeStep.setLabelFor(jCBTimeStep);
        jCBTimeStep.setBorder(UIManager.getBorder("TextField.border"));
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 5;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = gbc.NORTHWEST;
        gbc.fill = gbc.NONE;
        gbc.insets = RMAInsets.insets(5, 5, 0, 5);
        jPanelDatesTimes.add(jCBTimeStep, gbc);

        runNewExtractCB = new RmaJCheckBox("Run New Extract");
        runNewExtractCB.setMnemonic('r');
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 5;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.gridwidth = 2;
        gbc.anchor = gbc.NORTHWEST;
        gbc.fill = gbc.NONE;
        gbc.insets = RMAInsets.insets(5, 5, 0, 5);
        jPanelDatesTimes.add(runNewExtractCB, gbc);

        //////////////////////////
        // Default compute options
        JPanel defaultComputeOptions =
          new JPanel(new GridBagLayout());
        defaultComputeOptions.setBorder(
          new TitledBorder("Default Compute Options"));

        computeUnRegFlowCheck =
          new RmaJCheckBox("Compute Unregulated Flow");
        computeUnRegFlowCheck.setMnemonic('u');
        computeUnRegFlowCheck.setMargin(RMAInsets.insets(0,0,0,0));
        defaultComputeOptions.add(
          computeUnRegFlowCheck,
          new GridBagConstraints(
            0,
            0,
            1,
            1,
            0.0,
            0.0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE,
            RMAInsets.insets(0, 5, 5, 5),
            0,
            0));

        computeResHoldoutsCheck =
          new RmaJCheckBox("Compute Reservoir Holdouts");
        computeResHoldoutsCheck.setMnemonic('R');
        computeResHoldoutsCheck.setMargin(RMAInsets.insets(0,0,0,0));
        defaultComputeOptions.add(
          computeResHoldoutsCheck,
          new GridBagConstraints(
            0,
            1,
            1,
            1,
            0.0,
            1.0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE,
            RMAInsets.insets(0, 5, 5, 5),
            0,
            0));
        
        //////////////////
        // Alternatives
        tablePanel = new JPanel(new GridBagLayout());
        tablePanel.setBorder(new TitledBorder("Alternatives"));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.gridwidth = 2;
        gbc.anchor = gbc.NORTHWEST;
        gbc.fill = gbc.BOTH;
        gbc.insets = RMAInsets.insets(5, 5, 0, 5);
        getContentPane().add(tablePanel, gbc);

        // The anonymous subclass fixes the preferred viewport height at 150 pixels and keeps the
        // computed width, so the scroll pane asks for a constant height whatever the row count.
        alternativeTable =
          new RmaJTable(
            this,
            new String[] {
              "Select",
              "Name",
              "Description" }) {
                    public Dimension getPreferredScrollableViewportSize() {
                        Dimension d =
                          super.getPreferredScrollableViewportSize();
                        d.height = 150;
                        return d;
                    }
                    // Returns the table's general tooltip text, set to an empty string below,
                    // whatever cell the mouse is over.
                    public String getToolTipText(MouseEvent e) {
                        int column = alternativeTable.columnAtPoint(e.getPoint());
                        String tip = super.getToolTipText();
                        return tip;
                    }
                };
        // Column 0 edits as a checkbox. Columns 1 and 2 are display-only and rows cannot be added
        // or removed, so only fillForm and fillAlternativeTable control the row set.
        alternativeTable.setCheckBoxCellEditor(0);
        alternativeTable.setAddRemoveEnabled(false);
        alternativeTable.setColumnEnabled(false,1);
        alternativeTable.setColumnEnabled(false,2);
        alternativeTable.setRowHeight(20);
        // Starting pixel widths for the Select, Name and Description columns.
        alternativeTable.setColumnWidths(
          new int[] { 57, 171, 153 });
        alternativeTable.setCellSelectionEnabled(false);
        alternativeTable.setColumnSelectionAllowed(false);
        alternativeTable.setRowSelectionAllowed(true);
        alternativeTable.setToolTipText("");

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = gbc.NORTHWEST;
        gbc.fill = gbc.BOTH;
        gbc.insets = RMAInsets.insets(0, 5, 5, 5);
        tablePanel.add(alternativeTable.getScrollPane(), gbc);
        
        newSimRunButton = new JButton("New...");
        newSimRunButton.setVisible(false);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.anchor = gbc.SOUTH;
        gbc.fill = gbc.NONE;
        gbc.insets = RMAInsets.insets(0, 5, 5, 5);
        tablePanel.add(newSimRunButton,gbc);

        // OK and Cancel buttons
        cmdPanel = new ButtonCmdPanel(12);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.gridwidth = 2;
        gbc.anchor = gbc.SOUTHWEST;
        gbc.fill = gbc.HORIZONTAL;
        gbc.insets = RMAInsets.insets(5, 5, 5, 5);
        getContentPane().add(cmdPanel, gbc);

        // Enter and Escape are routed through RMAJDialog helpers; the key binding below also maps
        // the release of Enter to enterPressed.
        registerEnterKey(true);
        registerEscapeKey(true);

        //////////////////////
        // Set listeners for buttons
        cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener() {
            // Event ID 4 goes to Cancel and 8 to OK; other IDs from the command panel are ignored.
            public void buttonCmdActionPerformed(ActionEvent e) {
                switch (e.getID()) {
                    case 4 : // Cancel
                        jBCancel_actionPerformed();
                        break;
                    case 8 : // OK
                        jBOK_actionPerformed();
                        break;
                }
            }
        });
        // Closing the window is handled exactly like Cancel, so isCanceled then reports true.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                jBCancel_actionPerformed();
            }
        });
        ((JComponent) getContentPane()).registerKeyboardAction(
          new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                enterPressed();
            }
        },
          KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true),
          JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        jTFStartTime.addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent e) {
            }
            // Temporary focus losses, such as another window taking focus, skip validation and the
            // name rebuild.
            public void focusLost(FocusEvent e) {
                if (!e.isTemporary()) {
                    // validate time
                    if (jTFStartTime.getText().equals("")) {
                        RMAIO.postError(
                          CreateSimulationDialog.this,
                          "Cannot have a blank Simulation Start Time!");
                        jTFStartTime.requestFocus();
                        return;
                    }
                    // create new default sim name               
                    if (!jTFName.isModified()) {
                        HecTimeArray hTimeArray =
                          m_StartDateGroup.getDateTime();
                        HecTime hTime = hTimeArray.element(0);
                        buildSimulationtDir(
                          hTime.date(4)
                            + ", "
                            + hTime.time());
                    }
                }
            }
        });
        jTFStartDate.addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent e) {
            }
            // Same blank check and name rebuild as the start time listener, triggered from the
            // start date field.
            public void focusLost(FocusEvent e) {
                if (!e.isTemporary()) {
                    // validate date
                    if (jTFStartDate.getText().equals("")) {
                        RMAIO.postError(
                          CreateSimulationDialog.this,
                          "Cannot have a blank Simulation Start Date!");
                        jTFStartDate.requestFocus();
                        return;
                    }
                    // create new default sim name
                    if (!jTFName.isModified()) {
                        HecTimeArray hTimeArray =
                          m_StartDateGroup.getDateTime();
                        HecTime hTime = hTimeArray.element(0);
                        buildSimulationtDir(
                          hTime.date(4)
                            + ", "
                            + hTime.time());
                    }
                }
            }
        });
        
        //Listeners to logic that determines whether we need to rerun the extractor
        FocusListener lookbackFocusListener = new FocusAdapter() {
            // Shared by both lookback fields. Only in edit mode does it compare the current
            // lookback string with the stored period's, ignoring case; when they differ it turns
            // on Run New Extract.
            public void focusLost(FocusEvent e) {
                //Reset if the lookback changes
                String newLookback = getLookbackDate();
                if (m_simulation != null) {    //if editing existing
                    String oldLookback = m_simulation.getLookbackDateString();
                    if(!newLookback.equalsIgnoreCase(oldLookback)) {
                        runNewExtractCB.setSelected(true);
                    }
                }
            }
        }; 
        FocusListener endFocusListener = new FocusAdapter() {
            // End-field counterpart of the lookback listener: a changed end date-time in edit mode
            // turns on Run New Extract.
            public void focusLost(FocusEvent e) {
                //Reset if the end changes
                String newEnd = getEndDate();
                if (m_simulation != null) {    //if editing existing
                    String oldEnd = m_simulation.getEndDateString();
                    if(!newEnd.equalsIgnoreCase(oldEnd)) {
                        runNewExtractCB.setSelected(true);
                    }
                }
            }
        }; 
        jTFEndDate.addFocusListener(endFocusListener);
        jTFEndTime.addFocusListener(endFocusListener);
        
        jTFLookbackDate.addFocusListener(lookbackFocusListener);
        jTFLookbackTime.addFocusListener(lookbackFocusListener);
        
        pack();

    }

    /**
     * sTitle replaces the default "Simulation Period" title. setTitle also renames the times
     * border from the title's first word.
     */
    public CreateSimulationDialog(Frame frame, boolean modal, String sTitle) {
        this(frame, modal);
        setTitle(sTitle);
    }

    /**
     * Same as the previous constructor with the arguments in a different order.
     */
    public CreateSimulationDialog(Frame owner, String title, boolean modal) {
        this(owner, modal);
        setTitle(title);
    }

    /**
     * Creates a non-modal dialog with no owner and an empty title. The empty title has no space,
     * so the times border keeps "Simulation Times".
     */
    public CreateSimulationDialog() {
        this(null, "", false);
    }

    /**
     * Showing positions the dialog through RMAJDialog's setLocation. Hiding clears the name
     * field's modified flag, so a later focus loss on the start fields can rebuild the default
     * name.
     */
    public void setVisible(boolean b) {

        if (b)
            setLocation();
        else // if !b
            {
            // reset field modified
            jTFName.setModified(false);
        }
        super.setVisible(b);
    }

    /**
     * Call this before fillForm, because setDocument installs a new empty document and drops any
     * name already filled in. New mode keeps the start fields and name editable with a
     * FilenameDocument and forces extract on. Edit mode fixes the start and the name and makes
     * extract optional, starting unchecked.
     */
    public void setEditMode(int editMode) {
        if (editMode != NEW_SIMULATION && editMode != EDIT_SIMULATION) {
            System.out.println(
              "Invalide Edit Mode ("
                + editMode
                + ") Defaulting to NEW SIMULATION MODE");
            editMode = NEW_SIMULATION;
        }

        if (editMode == NEW_SIMULATION) {
            runNewExtractCB.setSelected(true);
            runNewExtractCB.setEnabled(false);
            jTFStartDate.setEditable(true);
            jTFStartTime.setEditable(true);
            jTFName.setEditable(true);
            jTFName.setDocument(new FilenameDocument());
        } else {
            runNewExtractCB.setSelected(false);
            runNewExtractCB.setEnabled(true);
            jTFStartDate.setEditable(false);
            jTFStartTime.setEditable(false);
            jTFName.setEditable(false);
            jTFName.setDocument(new PlainDocument());
        }

    }

    /**
     * Null clears the selection, after which getTimestep returns 1 and getTimeStepType returns 2.
     * Any other string goes straight to setSelectedItem.
     */
    public void setDefaultTimeStep(String timeStep) {
        if (timeStep == null)
            jCBTimeStep.setSelectedIndex(-1);
        else
            jCBTimeStep.setSelectedItem(timeStep);
    }

    /**
     * Returns HecTime.date(4), a comma, and the time with colons removed, so 14:00 ends in
     * ",1400". validTimeWindow later swaps the comma for a space.
     */
    public String getStartDate() {
        HecTimeArray array = m_StartDateGroup.getDateTime();
        return array.element(0).date(4)
          + ","
          + RMAIO.removeChar(array.element(0).time(), ':');
    }

    /**
     * Same format as getStartDate; the end focus listener compares it with getEndDateString,
     * ignoring case.
     */
    public String getEndDate() {
        HecTimeArray array = m_endDateGroup.getDateTime();
        return array.element(0).date(4)
          + ","
          + RMAIO.removeChar(array.element(0).time(), ':');
    }

    /**
     * Same format as getStartDate; the lookback focus listener compares it with
     * getLookbackDateString, ignoring case.
     */
    public String getLookbackDate() {
        HecTimeArray array = m_lookbackDateGroup.getDateTime();
        return array.element(0).date(4)
          + ","
          + RMAIO.removeChar(array.element(0).time(), ':');
    }

    /**
     * Meaningful after the dialog hides: true after Cancel or window close, false after a
     * validated OK.
     */
    public boolean isCanceled() {
        return _canceled;
    }

    /**
     * Overrides Component.getName to return the name field text, which validForm also uses as the
     * simulation directory name.
     */
    public String getName() {
        return jTFName.getText();
    }

    public String getDescription() {
        return jTFDescription.getText();
    }

    /**
     * Parses the count before the first space, so "15 Minutes" gives 15 and "1 Day" gives 1. With
     * no selection, or with text lacking a space, it returns 1.
     */
    public int getTimestep() {
        String ts = (String) jCBTimeStep.getSelectedItem();
        int timeStep = 1;
        if (ts != null) {
            int idx = ts.indexOf((int)' ');
            if (idx > -1) {
                ts = ts.substring(0, idx);
                timeStep = RMAIO.parseInt(ts, 1);
            }
        }
        return timeStep;
    }

    /**
     * Reads the text after the first space: "Minutes" gives 1, "Hour" or "Hours" gives 2, and
     * "Day" gives 3. No selection or an unmatched unit keeps the default 2.
     */
    public int getTimeStepType() {
        String ts = (String) jCBTimeStep.getSelectedItem();
        // increment types: 0 second, 1 minute, 2 hour, 3 day
        int incType = 2;
        if (ts != null) {
            int idx = ts.indexOf((int)' ');
            if (idx > -1) {
                ts = ts.substring(idx).trim();
                if (ts.equalsIgnoreCase("Hour"))
                    incType = 2;
                else
                    if (ts.equalsIgnoreCase("Hours"))
                        incType = 2;
                    else
                        if (ts.equalsIgnoreCase("Minute"))
                            incType = 1;
                        else
                            if (ts.equalsIgnoreCase("Minutes"))
                                incType = 1;
                            else
                                if (ts.equalsIgnoreCase("Day"))
                                    incType = 3;
                                else
                                    if (ts.equalsIgnoreCase("Second"))
                                        incType = 0;
            }
        }
        return incType;
    }

    /**
     * Walks every row and counts it when column 0's text is "true" in any case. Column 1 becomes a
     * plain name: ManagerProxy and SimulationRun through getName, AltName through its name field
     * rather than the shown userName. A row shown as "alt1" for the name "alt1--" therefore
     * returns "alt1--". Values that are still not strings are skipped, and with nothing checked
     * the result is an empty array, which validForm rejects.
     */
    public String[] getSelectedRuns() {
        Vector cells = alternativeTable.getCells();
        Vector selections = new Vector();
        for (int i = 0; i < cells.size(); i++) {
            Vector row = (Vector) cells.elementAt(i);
            Object obj = row.elementAt(0);
            String shouldAddRow = obj.toString();
            if (shouldAddRow.equalsIgnoreCase("true")) {
                obj = row.elementAt(1);
                if (obj instanceof ManagerProxy) {
                    obj = ((ManagerProxy) obj).getName();
                } else if (obj instanceof SimulationRun) {
                    obj = ((SimulationRun) obj).getName();
                } else if (obj instanceof AltName) {
                    obj = ((AltName) obj).name;
                }
                if (obj instanceof String) {
                    String runName = (String) obj;
                    selections.addElement(runName);
                    System.out.println("selected alt is " + runName);
                }
            }
        }
        selections.trimToSize();
        String[] names = new String[selections.size()];
        selections.copyInto(names);
        return names;
    }

    /**
     * Edit path. Stores the period in m_simulation and copies its name, description and three
     * run-time-window instants, read with the period's GMT offset. It rebuilds the table with
     * every alternative of the period's model and run class, checking those named in
     * getAlternatives. Finally it selects the matching time step text.
     */
    public void fillForm(SimulationPeriod simulation) {

        if (simulation == null)
            return; // should not happen

        String simRunClass = simulation.getSimulationRunClass();
        String model = simulation.getSimulationAppType();

        ClientWorkspace wksp = ClientApp.Workspace();
        m_simulation = simulation;
        jTFName.setText(simulation.getName());
        jTFDescription.setText(simulation.getDescription());
        RunTimeWindow rtw = simulation.getRunTimeWindow();
        m_StartDateGroup.setDateTime(rtw.getStartTime(),simulation.getGmtOffset());
        m_endDateGroup.setDateTime(rtw.getEndTime(),simulation.getGmtOffset());
        m_lookbackDateGroup.setDateTime(rtw.getLookbackTime(),simulation.getGmtOffset());

        // Clears old rows before rebuilding. If the workspace lists no alternatives, the method
        // returns with an empty table and never reaches the time-step selection at the end.
        alternativeTable.setNumRows(0);
        String[] altNames = simulation.getAlternatives();

        // Boolean.getBoolean reads the JVM system property useSimulationManagers. When it is true,
        // full SimulationRun managers are opened; otherwise ManagerProxy entries are listed.
        if (Boolean
          .getBoolean("useSimulationManagers")) {
            Vector altIds = wksp.getManagerIDList(model, simRunClass);
            if (altIds == null || altIds.size() == 0)
                return;

            for (int i = 0; i < altIds.size(); i++) {
                Identifier id = (Identifier) altIds.elementAt(i);
                // Each manager is opened only to read its name and description, then unloaded once
                // its row is appended. Column 1 keeps the SimulationRun object itself.
                SimulationRun alternative =
                  (SimulationRun) wksp.openManager(model, id);
                if (alternative != null) {
                    Vector row = new Vector();
                    boolean found = false;
                    // Linear, case-sensitive search of the period's alternative names that skips
                    // null entries; a null altNames array leaves every row unchecked.
                    for (int j = 0;
                      altNames != null && j < altNames.length;
                      j++) {
                        if (altNames[j] != null
                          && altNames[j].equals(alternative.getName())) {
                            found = true;
                            break;
                        }
                    }
                    if (found) {
                        row.addElement(new Boolean(true));
                    } else {
                        row.addElement(new Boolean(false));
                    }
                    row.addElement(alternative);
                    row.addElement(alternative.getDescription());

                    alternativeTable.appendRow(row);
                    wksp.unloadManager(model, alternative.getIdentifier());
                }
            }
        } else {
            Vector altProxies = wksp.getManagerProxyList(model, simRunClass);
            if (altProxies == null || altProxies.size() == 0)
                return;

            for (int i = 0; i < altProxies.size(); i++) {
                ManagerProxy proxy = (ManagerProxy) altProxies.elementAt(i);
                if (proxy != null) {
                    Vector row = new Vector();
                    boolean found = false;
                    for (int j = 0;
                      altNames != null && j < altNames.length;
                      j++) {
                        if (altNames[j] != null
                          && altNames[j].equals(proxy.getName())) {
                            found = true;
                            break;
                        }
                    }
                    if (found) {
                        row.addElement(new Boolean(true));
                    } else {
                        row.addElement(new Boolean(false));
                    }
                    // Column 1 holds an AltName, so the table shows getUserName's trimmed text
                    // while getSelectedRuns still returns the full proxy name. The text
                    // "(Simulation Run)" is stripped from the description.
                    AltName altName =
                      new AltName(proxy.getName(), getUserName(proxy.getName()));
                    row.addElement(altName);
                    row.addElement(
                      RMAIO.replace(proxy.getDescription(), "(Simulation Run)", ""));

                    alternativeTable.appendRow(row);
                }
            }
        }
        // Rebuilds the combo text from count and increment type, singular for a count of 1. Step 1
        // of type 2 gives "1 Hour" and step 6 of type 2 gives "6 Hours", matching the timeSteps
        // entries. Types other than 1, 2 and 3 use "Hour".
        int time = simulation.getTimestep();
        String type;
        switch (simulation.getTimeIncrementType()) {
            case 1 : // minute
                type = (time == 1) ? "Minute" : "Minutes";
                break;
            case 2 : // hour
                type = (time == 1) ? "Hour" : "Hours";
                break;
            case 3 : // day
                type = (time == 1) ? "Day" : "Days";
                break;
            default :
                type = "Hour";
        }
        jCBTimeStep.setSelectedItem(new StringBuffer().append(time).append(" ").append(type).toString());
    }

    /**
     * New-simulation path. Clears m_simulation, resets the time step to "1 Hour" and sets
     * lookback, start and end all to the current time truncated to the hour. It then derives the
     * default name, clears the description and fills the table. Because the three instants are
     * equal, validTimeWindow rejects OK until lookback is moved earlier and end later.
     */
    public void fillForm(String model, String runClassName) {

        m_simulation = null;

        ClientWorkspace wksp = ClientApp.Workspace();
        jCBTimeStep.setSelectedItem(timeSteps[2]);

        GregorianCalendar cal = new GregorianCalendar();
        int year = cal.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, hence the +1. Single-digit parts get a leading zero below,
        // so 9:05 becomes "0905" in the "MM/DD/YYYY, hhmm" text that HecTime parses.
        String month = String.valueOf((cal.get(Calendar.MONTH) + 1));
        String day = String.valueOf(cal.get(Calendar.DATE));
        String hours = String.valueOf(cal.get(Calendar.HOUR_OF_DAY));
        String minutes = String.valueOf(cal.get(Calendar.MINUTE));

        String time =
          ((hours.length() == 1) ? "0" + hours : hours)
            + ((minutes.length() == 1) ? "0" + minutes : minutes);

        String date =
          ((month.length() == 1) ? "0" + month : month)
            + "/"
            + ((day.length() == 1) ? "0" + day : day)
            + "/"
            + String.valueOf(year);

        String simDateTime = date + ", " + time;
        HecTime hTime = new HecTime(simDateTime);

        String startDate = hTime.date(4);
        // Keeps only the two hour digits of time() and appends "00", so 14:37 becomes "1400".
        String startTime = hTime.time().substring(0, 2) + "00";
        // Round-trips through a java.util.Date with offset 0 to get a HecTime for the truncated
        // instant. The groups store it with the workspace zone but display it in the client's
        // zone.
        Date tempDate =
          new HecTime(startDate + ", " + startTime).getJavaDate(0);
        HecTime hStartDateTime = new HecTime(tempDate, 0);
        m_StartDateGroup.setDateTime(hStartDateTime,wksp.getTimeZone());
        m_lookbackDateGroup.setDateTime(hStartDateTime,wksp.getTimeZone());
        m_endDateGroup.setDateTime(hStartDateTime,wksp.getTimeZone());
        m_StartDateGroup.setDisplayTimeZone(ClientApp.app().getClientTimeZone());
        m_lookbackDateGroup.setDisplayTimeZone(ClientApp.app().getClientTimeZone());
        m_endDateGroup.setDisplayTimeZone(ClientApp.app().getClientTimeZone());

        // Colons are removed from the time before the default name is built.
        buildSimulationtDir(
          hStartDateTime.date(4)
            + ", "
            + RMAIO.removeChar(hStartDateTime.time(), ':'));

        jTFDescription.setText("");

        alternativeTable.setNumRows(0);
        fillAlternativeTable(model, runClassName);
    }

    /**
     * Replaces the table contents with the alternatives for model and run class. Rows are
     * preallocated with setNumRows and filled by index in columns 1 and 2. In the manager branch,
     * a Manager that is not a SimulationRun leaves its row's cells unset. In the proxy branch a
     * null or empty list returns before deleteCells, so existing rows stay unless the caller
     * cleared them first, as fillForm(String, String) does.
     */
    public void fillAlternativeTable(String model, String runClassName) {
        ClientWorkspace wksp = ClientApp.Workspace();
        if (Boolean.getBoolean("useSimulationManagers")) {
            Vector altIds = wksp.getManagerIDList(model, runClassName);
            alternativeTable.deleteCells();
            if (altIds == null || altIds.size() == 0)
                return;
            alternativeTable.setNumRows(altIds.size());
            for (int i = 0; i < altIds.size(); i++) {
                Identifier id = (Identifier) altIds.elementAt(i);
                Manager mgr = wksp.openManager(model, id);
                if (mgr instanceof SimulationRun) {
                    alternativeTable.setCell(mgr, i, 1);
                    alternativeTable.setCell(mgr.getDescription(), i, 2);
                    wksp.unloadManager(model, mgr.getIdentifier());
                }
            }
        } else {
            Vector altProxies = wksp.getManagerProxyList(model, runClassName);
            if (altProxies == null || altProxies.size() == 0)
                return;
            alternativeTable.deleteCells();
            alternativeTable.setNumRows(altProxies.size());
            for (int i = 0; i < altProxies.size(); i++) {
                ManagerProxy proxy = (ManagerProxy) altProxies.elementAt(i);
                AltName altName =
                  new AltName(proxy.getName(), getUserName(proxy.getName()));
                alternativeTable.setCell(altName, i, 1);
                alternativeTable.setCell(RMAIO.replace(proxy.getDescription(), "(Simulation Run)", ""), i, 2);
            }
        }
    }

    /**
     * Drops trailing '-' characters. Scanning from the end, slots stay '\0' until the first other
     * character; from then on every character, inner hyphens included, is copied. "alt-1--"
     * becomes "alt-1" and an all-hyphen name becomes empty. A null name throws a
     * NullPointerException at toCharArray.
     */
    public String getUserName(String name) {
        char[] namearray = name.toCharArray();
        char[] newNamearray = new char[namearray.length];
        boolean noValidFound = true;
        for (int i = namearray.length - 1; i >= 0; i--) {
            if (!(namearray[i] == '-' && noValidFound)) {
                newNamearray[i] = namearray[i];
                noValidFound = false;
            }
        }

        // Counts up to the first '\0'. For a name with no '\0' of its own, that is the original
        // length minus the dropped trailing hyphens.
        int length = 0;
        for (length = 0;
          length < newNamearray.length && newNamearray[length] != '\0';
          length++);
        char[] newName = new char[length];
        System.arraycopy(newNamearray, 0, newName, 0, length);
        return new String(newName);
    }

    /**
     * Hides the dialog only when validForm passes; on failure the dialog stays open with the error
     * already shown.
     */
    public void jBOK_actionPerformed() {

        if (validForm()) {
            _canceled = false;
            setVisible(false);
        }
    }

    /**
     * Also reached from the window-closing listener.
     */
    public void jBCancel_actionPerformed() {
        _canceled = true;
        setVisible(false);
    }

    public boolean computeReservoirHoldouts() {
        return computeResHoldoutsCheck.isSelected();
    }

    public boolean computeUnRegulatedFlow() {
        return computeUnRegFlowCheck.isSelected();
    }

    public boolean runSimulationExtract() {
        return runNewExtractCB.isSelected();
    }

    /**
     * The name field doubles as the directory name under the workspace's simulation folder.
     */
    private String getSimulationDirectory() {
        return jTFName.getText();
    }

    /**
     * Turns a parseable date-time into the default name. isoTime()/100 is padded to four digits,
     * so 93000 gives 930 and then "0930". The dots inserted at positions 4 and 7 split an
     * eight-digit isoDate into YYYY.MM.DD, giving YYYY.MM.DD-0930, which overwrites the name
     * field.
     */
    private void buildSimulationtDir(String fName) {
        HecTime hecTime = new HecTime(fName);
        String dt = Integer.toString(hecTime.isoDate());
        String tm = Integer.toString(hecTime.isoTime() / 100);

        int tlen = tm.length();
        for (int it = 0; it < (4 - tlen); it++)
            tm = "0" + tm;
        StringBuffer sb = new StringBuffer(dt + "-" + tm);
        sb.insert(4, ".");
        sb.insert(7, ".");
        jTFName.setText("" + sb);

    }

    /**
     * Expects exactly nine characters such as 14Jan1999: digits at positions 0–1 and 5–8, and
     * letters at 2–4 matched against months. Each error message carries a trailing digit (0, 1 or
     * 2) that tells which check failed.
     */
    private boolean validSimulationDate(String fName) {
        String msg =
          "Simulation Date must be the format \'ddMMMCCYY\'(14Jan1999)";

        if (fName == null || fName.equals("") || fName.length() != 9) {
            JOptionPane.showMessageDialog(
              ClientApp.frame(),
              msg + 0,
              "Error",
              JOptionPane.ERROR_MESSAGE);
            return false;
        }

        for (int i = 0; i < fName.length(); i++) {
            String mon;
            char ch = fName.charAt(i);
            switch (i) {
                case 0 :
                case 1 :
                case 5 :
                case 6 :
                case 7 :
                case 8 :
                    if (!Character.isDigit(ch)) {
                        JOptionPane.showMessageDialog(
                          ClientApp.frame(),
                          msg + 1,
                          "Error",
                          JOptionPane.ERROR_MESSAGE);
                        return false;
                    }
                    break;
                case 2 :
                    mon = fName.substring(2, 5);
                    for (int j = 0; j < months.length; j++)
                        if (mon.equalsIgnoreCase(months[j]))
                            return true;
                    JOptionPane.showMessageDialog(
                      ClientApp.frame(),
                      msg + 2,
                      "Error",
                      JOptionPane.ERROR_MESSAGE);
                    return false;
                case 3 :
                case 4 :
                    break;
                default :
                    return false;
            }
        }
        return true;
    }

    /**
     * Accepts a whole-hour time with at least four characters that parses as an integer from 0 to
     * 2400 and is divisible by 100. "1300" and "2400" pass; "1330" fails on the minutes, "2500" on
     * the range and "13:0" on parsing. field names the time in the messages.
     */
    private boolean validSimulationTime(String fName, String field) {
        String msg =
          field + " time must be the format \'hhmm\'(1300) and end on the hour";
        String msg2 = field + " time must be between 0000 and 2400";

        if (fName == null || fName.equals("") || fName.length() < 4) {
            JOptionPane.showMessageDialog(
              ClientApp.frame(),
              msg,
              "Error",
              JOptionPane.ERROR_MESSAGE);
            return false;
        }

        Integer num;
        try {
            num = new Integer(fName);
        } catch (NumberFormatException nfe) {
            JOptionPane.showMessageDialog(
              ClientApp.frame(),
              msg,
              "Error",
              JOptionPane.ERROR_MESSAGE);
            return false;
        }

        if (num < 0 || num > 2400) {
            JOptionPane.showMessageDialog(
              ClientApp.frame(),
              msg2,
              "Error",
              JOptionPane.ERROR_MESSAGE);
            return false;
        } else
            if ((num % 100) != 0) {
                JOptionPane.showMessageDialog(
                  ClientApp.frame(),
                  msg,
                  "Error",
                  JOptionPane.ERROR_MESSAGE);
                return false;
            }
        return true;
    }

    /**
     * Used by the Enter binding; doClick fires the same action as pressing the default button.
     */
    private void enterPressed() {
        JButton b = getRootPane().getDefaultButton();
        if (b == null)
            return;

        b.doClick();
    }

    /**
     * Checks run in order: the time window, then, for new simulations only, the name against
     * existing SimulationPeriod identifiers of the app type, ignoring case. Next the name must be
     * non-empty and no directory may already exist for it on the server. Last, at least one
     * alternative must be checked. Each failure shows its own message and returns false.
     */
    protected boolean validForm() {

        if (!validTimeWindow())
            return false;

        // A null m_simulation means a new simulation. In edit mode the name is fixed, so the
        // duplicate and directory checks are skipped.
        if (m_simulation == null) {
            String name = jTFName.getText();
            Vector idList =
              ClientApp.Workspace().getManagerIDList(
                ClientApp.app().getAppType(),
                "hec.model.SimulationPeriod");
            for (int i = 0; i < idList.size(); i++) {
                Identifier id = (Identifier) idList.get(i);
                if (name.equalsIgnoreCase(id.getName())) {
                    JOptionPane.showMessageDialog(
                      this,
                      "Simulation Period "
                        + name
                        + " already exists.  Please enter a new name",
                      "Duplication Simulation Name",
                      JOptionPane.WARNING_MESSAGE);
                    jTFName.requestFocus();

                    return false;
                }
            }
            if (name == null || name.equals("")) {
                RMAIO.postError(this, "Invalid Simulation Name");
                return false;
            }
            // Builds the workspace path plus "/simulation/" plus the name, and asks the RMI file
            // manager about it, so the check reflects the server's file system.
            String simulationDir =
              ClientApp.Workspace().getWorkspacePath().concat("/").concat("simulation").concat("/").concat(
                getSimulationDirectory());

            Identifier id = new Identifier(simulationDir);
            id._directory = true;

            // does the directory exist on the server at this location
            RmiFileManager fm = (RmiFileManager) ClientApp.app().getFileManager().getRemote();
            try {
                if (fm.fileExists(id.getPath())) {
                    JOptionPane.showMessageDialog(
                      this,
                      "Directory Structure\n\n"
                        + simulationDir
                        + "\n\nfor Simulation "
                        + getName()
                        + " already exists.\n\nUse Simulation Open if you want use this Simulation date/time again.",
                      "New Simulation Error",
                      JOptionPane.WARNING_MESSAGE);
                    return false;
                }
            } catch (RemoteException re) {
                System.out.println(
                  "validForm: RMI Error checking existance of directory "
                    + id);
                RMAIO.postError(this, "Unable to check whether the simulation directory exists");
                return false;
            }
        }

        // at least one alternative must be selected
        if (getSelectedRuns().length == 0) {
            JOptionPane.showMessageDialog(
              this,
              "There must be atleast one alternative selected for the simulation.",
              "Simulation Error",
              JOptionPane.WARNING_MESSAGE);
            return false;
        }

        return true;
    }

    /**
     * Builds a temporary RunTimeWindow from the three getter strings with the comma replaced by a
     * space. It requires lookback < start < end strictly, so equal values fail.
     */
    protected boolean validTimeWindow() {
        RunTimeWindow runtimewindow = new RunTimeWindow();
        String dateandtime = getLookbackDate();
        dateandtime = dateandtime.replace(',', ' ');
        runtimewindow.setLookbackTime(dateandtime);

        dateandtime = getStartDate();
        dateandtime = dateandtime.replace(',', ' ');
        runtimewindow.setStartTime(dateandtime);

        dateandtime = getEndDate();
        dateandtime = dateandtime.replace(',', ' ');
        runtimewindow.setEndTime(dateandtime);

        if (runtimewindow.getStartTime().lessThanEqualTo(runtimewindow.getLookbackTime())) {
            JOptionPane.showMessageDialog(
              this,
              "Simulation Start Date must be after Lookback Date",
              "Time Window Error",
              JOptionPane.ERROR_MESSAGE);
            return false;
        }
        if (runtimewindow.getEndTime().lessThanEqualTo(runtimewindow.getStartTime())) {
            JOptionPane.showMessageDialog(
              this,
              "Simulation End Date must be after Start Date",
              "Time Window Error",
              JOptionPane.ERROR_MESSAGE);
            return false;
        }

        return true;
    }

    /**
     * Also renames the times border from the first word of the title: "New Simulation" gives "New
     * Times", and a title with no space leaves the border as it is. The null check covers calls
     * made before the panel exists, including the one in the constructor.
     */
    public void setTitle(String title) {
        super.setTitle(title);
        if (jPanelDatesTimes != null) {
            TitledBorder border = (TitledBorder) jPanelDatesTimes.getBorder();
            if (border != null) {
                int idx = title.indexOf(" ");
                if (idx > -1) {
                    title = title.substring(0, idx);
                    border.setTitle(title + " Times");
                }
            }
        }
    }
    
    /**
     * Null keeps the current border; any other title replaces the border object.
     */
    public void setTablePanelBorderTitle(String title) {
        if (title == null)
            return;
        tablePanel.setBorder(new TitledBorder(title));
    }
    
    /**
     * Passes methodContainer and the method name to ReflectMultiListener and attaches the listener
     * it returns. Removing the shared listener first keeps repeated calls to one registration. The
     * button is then shown and the dialog repacked to fit it.
     */
    public void configureNewSimRunButton(Object methodContainer, String method) {
        if (_listener == null) {
            _listener = new ReflectMultiListener();
        } else {
            newSimRunButton.removeActionListener(_listener);
        }
        newSimRunButton.addActionListener(
        _listener.add(methodContainer, newSimRunButton, method));
        newSimRunButton.setVisible(true);
        pack();
    }

    /**
     * Standalone preview. It applies the Windows look and feel when available and ignores a
     * failure, then shows an empty modal dialog at 100,100. setVisible blocks for a modal dialog,
     * so System.exit runs only after it closes.
     */
    public static void main(String[] args) {
        try {
            UIManager.setLookAndFeel(new WindowsLookAndFeel());
        } catch (Exception e) {
        }

        CreateSimulationDialog dlg =
          new CreateSimulationDialog((Frame) null, true);
        dlg.setLocation(100, 100);
        dlg.setVisible(true);
        System.exit(0);
    }

    /**
     * Table cell value for proxy alternatives. name is the full proxy name that getSelectedRuns
     * returns; userName is getUserName's trimmed text, which toString shows in the Name column.
     */
    public class AltName {
        public String name;
        public String userName;
        public AltName(String nm, String unm) {
            name = nm;
            userName = unm;
        }
        public String toString() {
            return userName;
        }
    }

    /**
     * Routes time-zone changes from the times panel to the dialog's three date groups through the
     * back reference; getTimeZone returns null.
     */
    protected static class SimulationTimePanel extends JPanel implements TimeZoneComponent 
    {
        private final CreateSimulationDialog dialog;
            
        public SimulationTimePanel(CreateSimulationDialog dialog, LayoutManager layout) {
            super(layout);
            this.dialog = dialog;
        }
        public void setTimeZone(TimeZone tz) {
            dialog.m_StartDateGroup.setDisplayTimeZone(tz);
            dialog.m_lookbackDateGroup.setDisplayTimeZone(tz);
            dialog.m_endDateGroup.setDisplayTimeZone(tz);
        }        

        public TimeZone getTimeZone() {
            return null;
        }
    }
}
