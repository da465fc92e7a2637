/*
 * Shows one table row per alternative item of a simulation run and, on OK, either copies each
 * checked row's model data from the run to the base workspace or restores it from there, depending
 * on the mode. Callers set the simulation, the run and optionally the restore mode, then call
 * fillForm, which loads the program order from the supplemental workspace and builds the rows. The
 * OK button runs saveForm, which dispatches on _dialogMode to copyData or refreshData, and the
 * dialog hides only when that returns true. Cancel only sets the flag that isCanceled reports.
 */
package hec.client;

import hec.lang.ModelReference;
import hec.lang.WorkspaceNameFactory;
import hec.model.AbstractSimulation;
import hec.model.AltItem;
import hec.model.CommonDataList;
import hec.model.DataObject;
import hec.model.Manager;
import hec.model.ManagerProxyListContainer;
import hec.model.ModelAlt;
import hec.model.SimulationPeriod;
import hec.model.SimulationRun;
import hec.model.SimulationTrialRun;
import hec.supplemental.SupplementalRmiWorkspace;
import hec.supplemental.model.ProgramOrderItem;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;
import rma.awt.RmaJTable;
import rma.awt.RmaJTextField;
import rma.awt.table.ColumnGroup;
import rma.awt.table.GroupableTableHeader;

public class CopySimulationRunDataDialog extends RMAJDialog
{
    /**
     * Column indexes into each row vector built by buildTrialTable: a Boolean check box, a
     * ProgramOrderItem or program String, a ModelAlt or null, and the run-name slice.
     */
    private static final int CHECK_BOX_COL = 0;
    private static final int PROGRAM_NAME_COL = 1;
    private static final int MODEL_ALT_COL = 2;
    private static final int MODEL_COL = 3;
    /**
     * Dialog modes that saveForm dispatches on; any other value makes saveForm return false.
     */
    private static final int COPY_DATA = 1;
    private static final int REFRESH_DATA = 2;

    /**
     * Set to COPY_DATA in buildControls and changed only by setRefreshData.
     */
    private int _dialogMode;

    private RmaJTextField simulationTxt;
    private RmaJTextField simulationRunTxt;
    private RmaJTextField trialRunTxt;
    private RmaJTextField configurationTxt;

    private ButtonCmdPanel cmdPanel;

    /**
     * Set by the button listener; stays false until a button is pressed.
     */
    private boolean _canceled = false;

    private AbstractSimulation _simulation;
    private SimulationRun _baseRun;
    private SimulationRun _newRun;

    private JPanel runListPanel;
    private RmaJTable _runTable;
    /**
     * Filled by fillForm; while it is null, getProgramOrderItem finds nothing, so every row is
     * built disabled.
     */
    private Vector _modelOrder = null;
    private Vector _altIdList = null;
    private Vector _labelList = new Vector();
    /**
     * Header group spanning all four columns; setSimulationRun puts the run's user name in its
     * title.
     */
    ColumnGroup _columnGroup;

    public CopySimulationRunDataDialog(Frame parent, boolean modal)
    {
        super(parent, modal);
        buildControls();
    }

    private void buildControls()
    {
        // The dialog starts in copy mode; setRefreshData is the only way to switch it to restore.
        _dialogMode = COPY_DATA;

        getContentPane().setLayout(new GridBagLayout());
        setTitle("Save SimulationRun Model Parameters to Base Directory");

        JLabel label = new JLabel("Configuration:", SwingConstants.RIGHT);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RMAInsets.insets(5, 5, 0, 0);
        getContentPane().add(label, gbc);

        configurationTxt = new RmaJTextField();
        configurationTxt.setEditable(false);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RMAInsets.insets(5, 5, 0, 5);
        getContentPane().add(configurationTxt, gbc);

        label = new JLabel("Simulation:", SwingConstants.RIGHT);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RMAInsets.insets(5, 5, 0, 0);
        getContentPane().add(label, gbc);

        simulationTxt = new RmaJTextField();
        simulationTxt.setEditable(false);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.weightx = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RMAInsets.insets(5, 5, 0, 5);
        getContentPane().add(simulationTxt, gbc);

        label = new JLabel("Simulation Run:", SwingConstants.RIGHT);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RMAInsets.insets(5, 5, 0, 0);
        getContentPane().add(label, gbc);

        simulationRunTxt = new RmaJTextField();
        simulationRunTxt.setEditable(false);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.weightx = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RMAInsets.insets(5, 5, 0, 5);
        getContentPane().add(simulationRunTxt, gbc);

        // the trial label and field are built but not added to the dialog
        label = new JLabel("Trial:", SwingConstants.RIGHT);
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 2;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RMAInsets.insets(5, 5, 0, 0);

        trialRunTxt = new RmaJTextField();
        trialRunTxt.setEditable(false);
        gbc = new GridBagConstraints();
        gbc.gridx = 3;
        gbc.gridy = 2;
        gbc.weightx = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RMAInsets.insets(5, 5, 0, 5);

        JSeparator sep = new JSeparator();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.gridwidth = 4;
        gbc.weightx = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RMAInsets.insets(5, 5, 0, 5);
        getContentPane().add(sep, gbc);

        //------- Create Table -----------
        String[] columns = new String[]{"Copy\nData", "Program",
            "Model Simulation\nAlternative","Model"};

        // The fixed 100-pixel viewport height keeps the table short however many rows there are.
        // The GroupableTableHeader override is what lets the cast at the header lookup below
        // succeed.
        _runTable = new RmaJTable(this, columns)
        {
            public Dimension getPreferredScrollableViewportSize()
            {
                Dimension d = super.getPreferredScrollableViewportSize();
                d.height = 100;
                return d;
            }

            protected JTableHeader createDefaultTableHeader()
            {
               return new GroupableTableHeader(columnModel);
            }
        };
        // Widths in column order: check box, program, alternative, model; they total 450 pixels.
        _runTable.setColumnWidths(new int[]{53, 144, 200, 53});
        _runTable.setMlHeaderRenderer();
        TableColumnModel cm = _runTable.getColumnModel();
        _columnGroup = new ColumnGroup("");

        _columnGroup.add(cm.getColumn(0));
        _columnGroup.add(cm.getColumn(1));
        _columnGroup.add(cm.getColumn(2));
        _columnGroup.add(cm.getColumn(3));
        _columnGroup.setBackground(new Color(0x008080));
        _columnGroup.setForeground(Color.white);
        GroupableTableHeader header = (GroupableTableHeader)_runTable.getTableHeader();
        header.addColumnGroup(_columnGroup);
        // Only whole rows can be selected, and only the check box column is editable, so a row's
        // contents can change only through its check box.
        _runTable.setCellSelectionEnabled(false);
        _runTable.setColumnSelectionAllowed(false);
        _runTable.setRowSelectionAllowed(true);
        _runTable.setCheckBoxCellEditor(CHECK_BOX_COL);
        _runTable.setColumnEnabled(false, PROGRAM_NAME_COL);
        _runTable.setColumnEnabled(false, MODEL_ALT_COL);
        _runTable.setColumnEnabled(false, MODEL_COL);
        _runTable.setPopupMenuEnabled(false);
        _runTable.setRowHeight(20);

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.gridwidth = 4;
        gbc.weightx = 1;
        gbc.weighty = 2;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RMAInsets.insets(5, 5, 0, 5);
        getContentPane().add(_runTable.getScrollPane(), gbc);

        // OK and Cancel buttons
        cmdPanel = new ButtonCmdPanel(12);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 5;
        gbc.gridwidth = 4;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RMAInsets.insets(5, 5, 5, 5);
        getContentPane().add(cmdPanel, gbc);

        // OK hides the dialog only when saveForm succeeds, so a failed check leaves it open and
        // keeps _canceled as it was.
        cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener()
        {
            public void buttonCmdActionPerformed(ActionEvent e)
            {

                switch (e.getID())
                {
                    case 8: // OK
                        if (saveForm())
                        {
                            _canceled = false;
                            setVisible(false);
                        }
                        break;
                    case 4: // Cancel
                        _canceled = true;
                        _runTable.columnSizes();
                        setVisible(false);
                        break;
                }
            }
        });

        // Packed before any rows exist; buildTrialTable packs again once the rows are in.
        pack();
        setLocation();
    }

    /**
     * The period is stored as the AbstractSimulation that buildTrialTable opens alternatives
     * through and copyData and refreshData save, unload or refresh with. A null period leaves the
     * simulation text field unchanged.
     */
    public void setSimulation(SimulationPeriod period)
    {
        _simulation = period;
        if (_simulation != null)
        {
            simulationTxt.setText(period.getName());
        }
    }

    /**
     * Must be called before OK is pressed, since saveForm reads the mode then. The new widths keep
     * the same 450-pixel total.
     */
    public void setRefreshData()
    {
        this.setTitle("Restore SimulationRun Model Parameters from Base Directory");
        TableColumnModel cm = _runTable.getColumnModel();
        cm.getColumn(CHECK_BOX_COL).setHeaderValue("Restore\nData");
        _runTable.setColumnWidths(new int[]{55, 146, 194, 55});
        _dialogMode = REFRESH_DATA;

    }

    /**
     * Must come before fillForm, which builds the table from _baseRun; null clears the group
     * header.
     */
    public void setSimulationRun(SimulationRun run)
    {
        _baseRun = run;
        if (run != null)
        {
            trialRunTxt.setText(run.getName());
            _columnGroup.setHeaderValue(run.getUserName());
        } else
        {
            trialRunTxt.setText("");
            _columnGroup.setHeaderValue("");
        }
    }

    public boolean isCanceled()
    {
        return _canceled;
    }

    /**
     * Call after setSimulation and setSimulationRun. If the supplemental workspace is absent or
     * the remote call fails, _modelOrder keeps its earlier value, null the first time.
     */
    public void fillForm()
    {
        try
        {
            ClientApp.app();
            SupplementalRmiWorkspace smWksp = (SupplementalRmiWorkspace) ClientApp.Workspace().getChildWorkspace("supplemental");
            if (smWksp != null)
            {
                _modelOrder = smWksp.getOrderedModels(ClientApp.app().getAppType());
            }

        } catch (RemoteException re)
        {
            System.out.println("createAlternativePanel: failed to get model execution order from Supplemental RmiWorkspace "
                    + re);
        }

        this.buildTrialTable(_runTable, _baseRun);

    }

    /**
     * fillForm passes _baseRun as run, so the alt list and the name sliced below come from the
     * same run. A null run leaves an empty table, and an empty alt list returns before the closing
     * pack.
     */
    private void buildTrialTable(RmaJTable table, SimulationRun run)
    {
        table.deleteCells();
        table.clearColors();
        if (run == null)
        {
            return;
        }
        configurationTxt.setText("");
        simulationRunTxt.setText(run.getUserName());
        ClientApp.app();
        CommonDataList cdl = ClientApp.Workspace().getCommonDataList("hec.watershed.model.Condition", "");
        // A configuration id of -1 means none, and the field stays blank.
        if (cdl != null && run.getConfigurationId() != -1L)
        {
            DataObject c = cdl.findObjectById(run.getConfigurationId(), "hec.watershed.model.Condition");
            if (c != null)
                configurationTxt.setText(c.getName());
        }
        String name;
        Vector altList = run.getAltList();
        if (altList == null || altList.size() < 1)
            return;
        // Alternatives are opened through the simulation, so setSimulation must have been called
        // with a non-null period for any row that has an alt index.
        ManagerProxyListContainer wksp = _simulation;
        // The name holds one fixed-width alternative name per item: a trial run's key, otherwise
        // the run name.
        if (_baseRun instanceof SimulationTrialRun)
        {
            name = _baseRun.getKey();
        } else
        {
            name = _baseRun.getName();
        }
        // width of each alternative name within the run name
        int offset = 11;
        // Only a SimulationPeriod supplies its own width; other simulations use 11.
        if (_simulation instanceof SimulationPeriod)
        {
            offset = ((SimulationPeriod) _simulation).getMaxAlternativeNameLength();
        }
        // Row i takes characters offset*i up to offset*(i+1) of the name; with offset 11, item 2
        // reads substring(22, 33). The name must be at least offset times the item count long, or
        // substring throws StringIndexOutOfBoundsException.
        for (int i = 0; i < altList.size(); i++)
        {
            boolean rowEnabled = true;
            Vector tableRow = new Vector(3);
            AltItem altItem = (AltItem) altList.elementAt(i);
            // Null items add no row, which later makes the row-count check in copyData and
            // refreshData fail.
            if (altItem == null)
            {
                continue;
            }
            ProgramOrderItem poi = this.getProgramOrderItem(altItem);
            // Every row starts unchecked, so getSelectedRows returns nothing until the user ticks
            // boxes.
            tableRow.add(new Boolean(false));
            if (poi != null)
            {
                String labelName = null;
                if (poi.isStandardModel())
                {
                    labelName = poi.getDescription() + " (" + poi.toString() + ")";
                } else
                {
                    labelName = poi.getName();
                }

                tableRow.add(poi);

            } else
            {
                // With no matching ProgramOrderItem, the raw program name is shown and the row is
                // disabled.
                String labelName = altItem.getProgram();
                rowEnabled = false;
                tableRow.add(labelName);
            }
            // Rows without an alternative get a null cell, and copyData and refreshData skip those
            // rows when they are checked.
            if (altItem.getAltIndex() == AltItem.NO_ALT_INDEX)
            {
                tableRow.add(null);
            } else
            {
                ModelAlt alt = (ModelAlt) wksp.openManager(ClientApp.app().getAppType(), "hec.model.ModelAlt", altItem.getAltIndex());
                if (alt != null)
                {
                    tableRow.add(alt);
                } else
                {
                    tableRow.add(null);
                }
            }
            int start = (offset * i);
            int end = (start + offset);

            String altName = name.substring(start, end);
            tableRow.add(altName);

            // A slice that is exactly "--" disables the row as well.
            if(altName.equals("--"))
            {
                rowEnabled = false;
            }

            table.appendRow(tableRow);
            // appendRow adds at the end, so the last index is the new row.
            int row = table.getRowCount() - 1;
            table.setRowEnabled(rowEnabled, row);
            if(!rowEnabled)
            {
                table.setRowBackground(row, (Color) UIManager.get("TextField.disabledBackground"));
            }
        }

        // size table and width of columns
        this.pack();
    }

    /**
     * Linear, case-insensitive match of the item's program against the names in _modelOrder; the
     * first match wins. It returns null for a null item, a null program name, a null order list or
     * no match.
     */
    public ProgramOrderItem getProgramOrderItem(AltItem altItem)
    {
        if (altItem == null)
        {
            return null;
        }
        String programName = altItem.getProgram();
        if (programName == null)
        {
            return null;
        }
        if (_modelOrder == null)
        {
            return null;
        }

        for (int i = 0; i < _modelOrder.size(); i++)
        {
            ProgramOrderItem poi = (ProgramOrderItem) _modelOrder.elementAt(i);
            if (poi != null && poi.getName().equalsIgnoreCase(programName))
            {
                return poi;
            }
        }
        return null;
    }

    /**
     * The return value decides whether the OK handler hides the dialog.
     */
    private boolean saveForm()
    {
        if (_dialogMode == COPY_DATA)
        {
            return copyData();
        } else if (_dialogMode == REFRESH_DATA)
        {
            return refreshData();
        }
        return false;
    }

    /**
     * Returns false without a message when there is no run or the table row count differs from the
     * alt list size. With no checked rows it warns and returns false, so the dialog stays open.
     */
    private boolean copyData()
    {
        ClientApp.app();
        ClientWorkspace wksp = ClientApp.Workspace();


        if (_baseRun == null)
        {
            return false;
        }

        int[] rows = this.getSelectedRows();


        Vector runAltList = _baseRun.getAltList();
        if (runAltList.size() != _runTable.getRowCount())
        {
            return false;
        }

        if(rows == null || rows.length <= 0)
        {
            JOptionPane.showMessageDialog(this, "No rows selected to save","", JOptionPane.WARNING_MESSAGE);
            return false;
        }

        for(int i=0; i<rows.length; i++)
        {
            // The cell holds the alternative opened from the run in buildTrialTable.
            ModelAlt simulationModelAlt = (ModelAlt) this._runTable.getCell(rows[i], MODEL_ALT_COL);
            if(simulationModelAlt == null)
            {
                System.out.println("copyData: failed to find ModelAlt in table for row " + rows[i]);
                continue;
            }
            ModelReference ref = simulationModelAlt.getModelRef();
            if (ref == null)
            {
                System.out.println("copyData: failed to find ModelReference from " + simulationModelAlt);
                continue;
            }
            // The base workspace's manager is opened by the reference's id. The run's own manager
            // comes from the ModelAlt.
            String wkspName = WorkspaceNameFactory.getWorkspaceName(ref.wkspName);
            Manager wkspAltMgr = wksp.openManager(wkspName, ref.className,
                        ref.id);

            if (wkspAltMgr == null)
            {
                System.out.println("copyData: failed to load Model Manager from ModelReference " +
                        ref);
                    continue;
            }



            Manager simulationAltMgr = simulationModelAlt.getManager();
            if(simulationAltMgr == null)
            {
                System.out.println("copyData: failed to get Run's Model Manager from Model Reference " + ref);
                continue;
            }
            //save run's data file
            if(simulationAltMgr.isModified())
            {
                this._simulation.saveManager(wkspName, simulationAltMgr);
            }

            //copy simulation model data file to base directory
            boolean copiedOk = wkspAltMgr.refreshData(simulationAltMgr);
            // A failed copy is logged and shown to the user. Both managers are still unloaded and the loop goes on.
            if(!copiedOk)
            {
                System.out.println("copyData: failed to copy data to base directory");
                JOptionPane.showMessageDialog(this, "Save for " + simulationModelAlt.getName() + " failed",
                    "Save Failed", JOptionPane.WARNING_MESSAGE);
            }

            //unload to clean up memory
            this._simulation.unloadManager(wkspName, simulationAltMgr.getIdentifier());
            wksp.unloadManager(wkspName, wkspAltMgr.getIdentifier());
        }
         // Returns true even when rows were skipped or failed, so the dialog closes.
         return true;
    }

    /**
     * Checks and selection are the same as in copyData. It then resolves the base manager, the
     * row's program item, the run's own ModelAlt and the run's manager, and unloads all four
     * without copying data; saveForm does not dispatch here.
     */
    private boolean copyDataOld()
    {
        ClientApp.app();
        ClientWorkspace wksp = ClientApp.Workspace();


        if (_baseRun == null)
        {
            return false;
        }

        int[] rows = this.getSelectedRows();


        Vector runAltList = _baseRun.getAltList();
        if (runAltList.size() != _runTable.getRowCount())
        {
            return false;
        }

        if(rows == null || rows.length <= 0)
        {
            JOptionPane.showMessageDialog(this, "No rows selected to save","", JOptionPane.WARNING_MESSAGE);
            return false;
        }

        for(int i=0; i<rows.length; i++)
        {
            ModelAlt alt = (ModelAlt) this._runTable.getCell(rows[i], MODEL_ALT_COL);
            if(alt == null)
            {
                System.out.println("copyData: failed to find ModelAlt in table for row " + rows[i]);
                continue;
            }
            ModelReference ref = alt.getModelRef();
            if (ref == null)
            {
                System.out.println("copyData: failed to find ModelReference from " + alt);
                continue;
            }
            String wkspName = WorkspaceNameFactory.getWorkspaceName(ref.wkspName);
            Manager mgr = wksp.openManager(wkspName, ref.className,
                        ref.id);

            if (mgr == null)
            {
                System.out.println("copyData: failed to load Model Manager from ModelReference " +
                        ref);
                    continue;
            }


            ProgramOrderItem poi = (ProgramOrderItem) this._runTable.getCell(rows[i], PROGRAM_NAME_COL);
            if(poi == null)
            {
                System.out.println("copyData: failed to find ProgramOrderItem in Table for row " + rows[i]);
                continue;
            }
            // rows[i] indexes the alt list directly, which relies on the row-count check above.
            AltItem runAltItem = (AltItem) runAltList.get(rows[i]);
            if(runAltItem == null || runAltItem.getAltIndex() == AltItem.NO_ALT_INDEX)
            {
                System.out.println("copyData: failed to find trial AltItem for row " + rows[i]);
                continue;
            }
            ModelAlt runAlt = (ModelAlt) this._simulation.openManager(ClientApp.app().getAppType(), "hec.model.ModelAlt",
                runAltItem.getAltIndex());
            if(runAlt == null)
            {
                System.out.println("copyData: failed to get ModelAlt for " + poi + " from Run " + this._baseRun);
                continue;
            }
            ModelReference runRef = runAlt.getModelRef();


            if(runRef == null)
            {
                System.out.println("copyData: failed to get ModelReference from Trial Alt " + runAlt);
                continue;
            }
            String runWkspName = WorkspaceNameFactory.getWorkspaceName(runRef.wkspName);
            // The run's manager is opened by the reference's newId, unlike the base lookup, which
            // uses id.
            Manager runMgr = this._simulation.openManager(runWkspName, runRef.className,
                runRef.newId);
            if(runMgr == null)
            {
                System.out.println("copyData: failed to get Trial's Model Manager from Model Reference " + ref);
                continue;
            }

            this._simulation.unloadManager(runWkspName,  runMgr.getIdentifier());
            // The ModelAlt objects are unloaded from the "cavi" workspace name, separate from
            // their model workspaces.
            this._simulation.unloadManager("cavi", runAlt.getIdentifier());
            wksp.unloadManager(wkspName, mgr.getIdentifier());
            wksp.unloadManager("cavi", alt.getIdentifier());


        }
         return true;
    }

    /**
     * Uses the same row-count and selection checks as copyData. Each checked alternative refreshes
     * its data file, from the simulation for a trial run and from the client workspace otherwise.
     */
    private boolean refreshData()
    {
        ClientApp.app();
        ClientApp.Workspace();

        if (_baseRun == null)
        {
            return false;
        }

        int[] rows = this.getSelectedRows();


        Vector trialAltList = _baseRun.getAltList();
        if (trialAltList.size() != _runTable.getRowCount())
        {
            return false;
        }

        if(rows == null || rows.length <= 0)
        {
            JOptionPane.showMessageDialog(this, "No rows selected to refresh","", JOptionPane.WARNING_MESSAGE);
            return false;
        }

        for(int i=0; i<rows.length; i++)
        {
            ModelAlt alt = (ModelAlt) this._runTable.getCell(rows[i], MODEL_ALT_COL);
            if(alt == null)
            {
                System.out.println("refreshData: failed to find ModelAlt in table for row " + rows[i]);
                continue;
            }

            boolean refreshedOk;
            if (this._baseRun instanceof SimulationTrialRun)
            {
                refreshedOk = alt.refreshDataFile(this._simulation);
            }
            else
            {
                ClientApp.app();
                refreshedOk = alt.refreshDataFile(ClientApp.Workspace());
            }

            // A failed refresh is reported per row and the loop continues; the method still
            // returns true.
            if(!refreshedOk)
            {
                JOptionPane.showMessageDialog(this, "Refresh for " + alt.getName() + " failed",
                    "Refresh Failed", JOptionPane.WARNING_MESSAGE);
            }

        }

        //if Simulation Period, rerun extracts
        if(this._simulation instanceof SimulationPeriod)
        {
            // Extracts are rerun once after all rows, so they see every restored file.
            SimulationPeriod simPeriod = (SimulationPeriod) _simulation;
            simPeriod.runExtract(simPeriod.getSimulationExtract());
        }

        //repaint the map
        ClientApp.app();
        // The map is repainted whatever the simulation type.
        ClientApp.frame().getMapPanel().paintMap();


         return true;
    }

    /**
     * Collects indexes of rows whose check box cell reads "true" in any case, in table order. For
     * four rows with 0 and 2 checked, allRows becomes [0,2,0,0], idx is 2, and the result is
     * [0,2]. With nothing checked it returns an empty array, not null.
     */
    private int[] getSelectedRows()
    {
        int rowCnt = _runTable.getRowCount();
        int[] allRows = new int[rowCnt];
        String s;

        int idx = 0;
        for (int i = 0; i < rowCnt; i++)
        {
            s = this._runTable.getCell(i, CHECK_BOX_COL).toString();
            if (s.equalsIgnoreCase("true"))
            {
                allRows[idx++] = i;
            }
        }
        int[] selectedRows = new int[idx];
        System.arraycopy(allRows, 0, selectedRows, 0, idx);
        return selectedRows;
    }
}
