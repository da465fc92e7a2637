/*
 * Collects the choices needed to create a model trial for a simulation run and builds it through
 * Simulation.createNewTrialRun. A caller sets the simulation and either a run or a base trial,
 * then calls fillForm, which loads the model execution order and fills the model combo, and then
 * shows the dialog. Picking a model refills the trial combo from the simulation's used and unused
 * trials. The two radio buttons then drive getNewTrialName and setTrialKey, which derive the
 * default trial name and patch one digit of the key. Pressing the save command runs saveForm,
 * after which isCanceled and getNewTrialRun report the outcome.
 */
package hec.client;

import hec.lang.WorkspaceNameFactory;
import hec.model.AltItem;
import hec.model.CommonDataList;
import hec.model.DataObject;
import hec.model.ModelAlt;
import hec.model.ModelConstants;
import hec.model.Simulation;
import hec.model.SimulationRun;
import hec.model.TrialRun;
import hec.supplemental.SupplementalRmiWorkspace;
import hec.supplemental.model.ProgramOrderItem;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.UIManager;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.JButtonGroup;
import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;
import rma.awt.RMAListModel;
import rma.awt.RmaJComboBox;
import rma.awt.RmaJRadioButton;
import rma.awt.RmaJTextField;
import rma.util.RMAIO;

/**
 * <p>Title: Create Trial Run Dialog </p>
 * <p>Description: The dialog which prompts user to enter information to create a new model trial.
 * </p>
 */
public class CreateTrialRunDialog extends RMAJDialog implements ModelConstants, ItemListener
{
	/**
	 * Marker used as the trial selection in new-trial mode; entries equal to it in _usedTrialList
	 * are skipped when numbering.
	 */
	protected final static String NEW_MODEL_TRIAL_ITEM = "New";
	// this number is the character position in the trial keys for the model trial number.
	private final static int TRIAL_NUMBER_POS = 11;

	private RmaJTextField simulationTxt;
	private RmaJTextField simulationRunTxt;
	private RmaJTextField configurationTxt;
	RmaJTextField trialRunNameTxt;
	protected RmaJTextField trialKeyTxt;
	protected RmaJComboBox modelCombo;
	protected RmaJComboBox trialCombo;
	protected ButtonCmdPanel cmdPanel;
	protected JLabel simulationLabel;
	protected JLabel simulationRunLabel;
	protected RmaJRadioButton _newTrialRadio;
	protected JLabel _newTrialBaseLabel;
	protected RmaJRadioButton _useExistingRadio;
	private boolean _canceled = false;
	/**
	 * True while the name field holds a generated name; a keystroke clears it so automatic
	 * renaming stops, and emptying the field on focus loss sets it again.
	 */
	boolean _useDefaultName = true;
	private Simulation _simulation;
	private TrialRun _baseTrial;
	private TrialRun _newTrial;
	private SimulationRun _run;
	/**
	 * Ordered ProgramOrderItem list from the supplemental workspace; stays null if that workspace
	 * is absent or the remote call fails, and getProgramOrderItem then resolves only the built-in
	 * models.
	 */
	private Vector _modelOrder = null;
	/**
	 * Alternatives of the current run; updateTrialCombo reads it by the model combo's selected
	 * index.
	 */
	private Vector _altList = null;
	private Vector _labelList = new Vector();
	private Color _cbDisabledColor;
	/**
	 * Kept in a field so updateTrialCombo can detach it while refilling the trial combo and
	 * reattach it afterwards.
	 */
	private ItemListener _trialComboListener;
	/**
	 * Single "--" placeholder shown when no trial choice applies; updateTrialCombo compares
	 * against this exact instance.
	 */
	private Vector _dashList = new Vector(1);
	/**
	 * Width of one model's block in the trial key, and the 1-based position of the trial digit in
	 * a generated name; starts at TRIAL_NUMBER_POS and is replaced by the run's model name length
	 * in setSimulationRun.
	 */
	private int _trialNumPos = TRIAL_NUMBER_POS;
	/**
	 * Names of trials already made for the selected model alternative; getNewTrialName parses the
	 * text from offset _trialNumPos-1 of each as a trial number.
	 */
	protected Vector _usedTrialList = new Vector();

	/**
	 * Constructor for the CreateTrialRunDialog object
	 *
	 * @param parent
	 * @param modal
	 */
	public CreateTrialRunDialog(Frame parent, boolean modal)
	{
		super(parent, modal);
		buildControls();
	}

	/**
	 * Builds the dialog's controls and registers their listeners.
	 */
	private void buildControls()
	{
		_dashList.add("--");
		
		getContentPane().setLayout(new GridBagLayout());
		setTitle("Create Trial Run");
		
		//simulation:
		simulationLabel = new JLabel("Simulation:", JLabel.RIGHT);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.insets(5, 5, 0, 0);
		getContentPane().add(simulationLabel, gbc);

		simulationTxt = new RmaJTextField(20);
		simulationTxt.setEditable(false);

		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		getContentPane().add(simulationTxt, gbc);

		//simulationrun:
		simulationRunLabel = new JLabel("SimulationRun Run:", JLabel.RIGHT);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.insets(5, 5, 0, 0);
		getContentPane().add(simulationRunLabel, gbc);

		simulationRunTxt = new RmaJTextField();
		simulationRunTxt.setEditable(false);

		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		getContentPane().add(simulationRunTxt, gbc);

		//configuration:
		JLabel label = new JLabel("Configuration:", JLabel.RIGHT);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.insets(5, 5, 0, 0);
		getContentPane().add(label, gbc);

		configurationTxt = new RmaJTextField();
		configurationTxt.setEditable(false);

		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		getContentPane().add(configurationTxt, gbc);

		JSeparator sep = new JSeparator();
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.gridwidth = 2;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		getContentPane().add(sep, gbc);

		//trial key:
		label = new JLabel("Key:", JLabel.RIGHT);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.insets(5, 5, 0, 0);
		getContentPane().add(label, gbc);

		trialKeyTxt = new RmaJTextField();
		trialKeyTxt.setEditable(false);
		trialKeyTxt.setTrimWhiteSpace(true);
		
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 4;
		gbc.gridwidth = 2;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		getContentPane().add(trialKeyTxt, gbc);

		//Trial name
		label = new JLabel("Trial Name:", JLabel.RIGHT);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 5;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.insets(5, 5, 0, 0);
		getContentPane().add(label, gbc);

		trialRunNameTxt = new RmaJTextField();
		trialRunNameTxt.setEditable(false);
		trialRunNameTxt.setTrimWhiteSpace(true);
		
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 5;
		gbc.gridwidth = 2;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		getContentPane().add(trialRunNameTxt, gbc);


		//Model: 
		label = new JLabel("Model:", JLabel.RIGHT);
		label.setDisplayedMnemonic('M');
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 6;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.insets(5, 5, 0, 0);
		getContentPane().add(label, gbc);

		modelCombo = new RmaJComboBox(new RMAListModel(false));
		label.setLabelFor(modelCombo);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 6;
		gbc.gridwidth = 2;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		getContentPane().add(modelCombo, gbc);

		//New Trial Radio 
		_newTrialRadio = new RmaJRadioButton("New Trial based on:");
		_newTrialRadio.setMnemonic('N');

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 7;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RMAInsets.insets(5, 5, 0, 0);
		getContentPane().add(_newTrialRadio, gbc);

		_newTrialBaseLabel = new JLabel();
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 7;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.insets(8, 5, 0, 0);
		getContentPane().add(_newTrialBaseLabel, gbc);

		//Use existing:
		_useExistingRadio = new RmaJRadioButton("Use Existing Trial:");
		_useExistingRadio.setMnemonic('E');

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 8;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RMAInsets.insets(5, 5, 0, 0);
		getContentPane().add(_useExistingRadio, gbc);

		trialCombo = new RmaJComboBox(new RMAListModel(false));
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 8;
		gbc.gridwidth = 1;
		gbc.weightx = 1.0;
		gbc.weighty = .01;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		getContentPane().add(trialCombo, gbc);

		// The ok and cancel buttons.
		cmdPanel = new ButtonCmdPanel(12);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 9;
		gbc.gridwidth = 2;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.insets(5, 5, 5, 5);
		getContentPane().add(cmdPanel, gbc);

		// add event listeners:
		trialRunNameTxt.addKeyListener(new KeyAdapter()
		{
			public void keyTyped(KeyEvent ke)
			{
				// Any keystroke marks the name as user-entered, so setTrialNameAndKey stops
				// overwriting it.
				_useDefaultName = false;
			}
		});
		trialRunNameTxt.addFocusListener(new FocusAdapter()
		{
			public void focusLost(FocusEvent e)
			{
				// An emptied name field falls back to the generated name; with no model selected
				// getNewTrialName also pops up a warning, and its null result leaves the field
				// empty.
				if (trialRunNameTxt.getText().length() == 0)
				{
					String trialName = getNewTrialName(false);
					if (trialName == null)
					{
						trialName = "";
					}
					trialRunNameTxt.setText(trialName);
					_useDefaultName = true;
				}
			}
		});
		modelCombo.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				// Item events arrive for both the old and the new selection; only the selection
				// event is handled.
				if (e.getStateChange() == ItemEvent.DESELECTED)
				{
					return;
				}

				trialRunNameTxt.setText("");
				if (_baseTrial != null)
				{
					// Resetting the key to its unpatched form before setTrialKey runs means only
					// the newly selected model's digit differs from the base key.
					trialKeyTxt.setText(_baseTrial.getTrialKey());
				}
				else
				{
		            trialKeyTxt.setText(_run.getName());					
				}
				updateTrialCombo();
				
				// follow up by triggering other actions:
				if (_newTrialRadio.isSelected())
				{
					newTrialRadioAction();
				}
			}
		});
		
		_trialComboListener = new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				if (e.getStateChange() == ItemEvent.DESELECTED)
				{
					return;
				}
				// Choosing an existing trial regenerates the default name and the key digit from
				// that selection.
				setTrialNameAndKey();
			}
		};
		
		trialCombo.addItemListener(_trialComboListener);

		cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener()
		{
			public void buttonCmdActionPerformed(ActionEvent e)
			{
				switch (e.getID())
				{
				// ID 8 saves and closes only when saveForm succeeds; a refused or failed save
				// keeps the dialog open.
				case 8:
					if (saveForm() == true)
					{
						_canceled = false;
						setVisible(false);
					}

					break;
				// ID 4 closes without saving and marks the dialog canceled.
				case 4:
					_canceled = true;
					setVisible(false);
					break;
				}
			}
		});

		//add buttons to a button group.
		JButtonGroup bg = new JButtonGroup();
		// Grouping makes the two radio buttons mutually exclusive; the shared listener below
		// routes by event source.
		bg.add(_useExistingRadio);
		bg.add(_newTrialRadio);
		//listen for either:
		ActionListener al = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				Object src = e.getSource();
				if (src == _newTrialRadio)
				{
					newTrialRadioAction();
				}
				else if (src == _useExistingRadio)
				{
					useExistingRadioAction();
				}
			}

		};
		_newTrialRadio.addActionListener(al);
		_useExistingRadio.addActionListener(al);
		
		pack();
		setLocation();
	}

	public void newTrialRadioAction()
	{
		// New-trial mode ignores the trial combo, since the trial number is computed from
		// _usedTrialList.
		trialCombo.setEnabled(false);
		setTrialNameAndKey();
	}

	public void useExistingRadioAction()
	{
		trialCombo.setEnabled(true);
		setTrialNameAndKey();
	}

	protected void setTrialNameAndKey()
	{
		// A user-typed name is kept; only the key digit is refreshed.
		if (_useDefaultName)
		{
			String trialName = getNewTrialName(false);
			if (trialName == null)
			{
				trialName = "";
			}
			trialRunNameTxt.setText(trialName);
		}
		setTrialKey();
	}

	/**
	 * Sets the simulation attribute
	 *
	 * @param simulation The new simulation value
	 */
	public void setSimulation(Simulation simulation)
	{
		_simulation = simulation;
		if (_simulation != null)
		{
			this.simulationTxt.setText(simulation.getName());
		}
	}

	/**
	 * Sets the BaseTrial attribute of the CreateTrialRunDialog object
	 *
	 * @param trial The new BaseTrial value
	 */
	public void setBaseTrial(TrialRun trial)
	{
		_baseTrial = trial;
		// A base trial supplies the run as its parent, and its key becomes both the starting key
		// and the base label from which getNewTrialName takes its name prefix.
		if (_baseTrial != null)
		{
			_run = _baseTrial.getRunParent();
			this.trialKeyTxt.setText(_baseTrial.getTrialKey());
			_newTrialBaseLabel.setText(_baseTrial.getTrialKey());
		}
	}


	/**
	 * Sets the SimulationRun attribute
	 *
	 * @param run The new SimulationRun value
	 */
	public void setSimulationRun(SimulationRun run)
	{
		_run = run;
		// run must not be null.
		trialKeyTxt.setText(run.getName());	
		modelCombo.setEnabled(true);
		trialCombo.setEnabled(false);
		// Block width for setTrialKey and digit offset for getNewTrialName come from the run's
		// model name length instead of TRIAL_NUMBER_POS.
		_trialNumPos = _run.getModelNameLength();
		_newTrialBaseLabel.setText(run.getKey());
	}


	/**
	 * Set true by command ID 4 and false after a successful save.
	 */
	public boolean isCanceled()
	{
		return _canceled;
	}

	/**
	 * Fill the form with models, model alts, and available programs
	 *
	 */
	public void fillForm()
	{
		// Reads _run and _baseTrial, so it has to follow setSimulation and setSimulationRun or
		// setBaseTrial.
		_useDefaultName = true;

		// get available programs:
		try
		{
			// A missing supplemental workspace or a RemoteException leaves _modelOrder as it was;
			// the exception is only printed.
			SupplementalRmiWorkspace smWksp = (SupplementalRmiWorkspace)ClientApp.Workspace().getChildWorkspace("supplemental");
			if (smWksp != null)
			{
				_modelOrder = smWksp.getOrderedModels();
			}
		}
		catch (RemoteException re)
		{
			System.out.println("createAlternativePanel: failed to get model execution order from Supplemental RmiWorkspace "+re);
		}

		fillModelCombo(_run);

		//if baseTrial is not null, disable the model combo, and select the 
		// model for the base trial:
		if (_baseTrial != null)
		{
			// The base trial's position is taken as the model combo index, and the combo is locked
			// so the new trial stays on that model.
			modelCombo.setSelectedIndex(_baseTrial.getTrialPosition());
			modelCombo.setEnabled(false);
		}
		
		// Starts disabled; getNewTrialName turns it on once both a model and a trial choice exist.
		cmdPanel.getButton(8).setEnabled(false);
	}

	/**
	 * Fills the model combo with the models of the simulation run's alternatives
	 *
	 * @param run
	 */
	private void fillModelCombo(SimulationRun run)
	{
		RMAListModel model = (RMAListModel)modelCombo.getModel();
		model.clear();
		// With no run the combo stays empty and the read-only text fields keep their earlier
		// contents.
		if (run == null)
		{
			return;
		}
		
		configurationTxt.setText("");
		simulationRunTxt.setText(run.getUserName());

		//Get the condition
		CommonDataList cdl = ClientApp.Workspace().getCommonDataList("hec.watershed.model.Condition", "");
		// A configuration id of -1 marks a run with no configuration, leaving the field blank.
		if ((cdl != null) && (run.getConfigurationId() != -1L))
		{
			DataObject c = cdl.findObjectById(run.getConfigurationId(), "hec.watershed.model.Condition");
			if (c != null)
			{
				configurationTxt.setText(c.getName());
			}
		}

		_altList = run.getAltList();
		if ((_altList == null) || (_altList.size() < 1))
		{
			return;
		}

		ClientApp.Workspace();

		boolean hasButton = false;
		int i = 0;
		Vector trialList = null;

		Vector poiList = new Vector();

		for (i = 0; i < _altList.size(); i++)
		{
			AltItem altItem = (AltItem)_altList.elementAt(i);
			if (altItem == null)
			{
				continue;
			}
			// Alternatives with no matching ProgramOrderItem are left out of the combo.
			ProgramOrderItem poi = getProgramOrderItem(altItem);
			String labelName;
			if (poi != null)
			{
				labelName = poi.isStandardModel() ? poi.getDescription() + " (" + poi.toString() + ")" : poi.getName();
			}
			else
			{
				labelName = altItem.getProgram();
			}
			if (poi != null)
			{
				poiList.addElement(poi);
			}
		}
		model.setAll(poiList);
		
		// A single model is selected at once, which fires the model combo listener and fills the
		// trial combo.
		if (model.getSize()==1)
		{
			modelCombo.setSelectedIndex(0);
		}
	}

	
	
	private void updateTrialCombo()
	{
		// remove trial combo listener to avoid multiple trigger of events:
		trialCombo.removeItemListener(_trialComboListener);
		
		int idx = modelCombo.getSelectedIndex();
		RMAListModel model = (RMAListModel)trialCombo.getModel();
		model.clear();
		// No model selected: show the placeholder and lock the trial combo and name field;
		// getNewTrialName finds no model here, shows its warning and returns null, so the name is
		// cleared.
		if (idx < 0)
		{
			model.addAll(_dashList);
			trialCombo.setSelectedIndex(0);
			trialCombo.setEnabled(false);
			String trialName = getNewTrialName(false);
			if (trialName == null)
			{
				trialName = "";
			}
			trialRunNameTxt.setText(trialName);
			trialRunNameTxt.setEditable(false);
			return;
		}
		
		// The combo index is used directly as the _altList index.
		AltItem altItem = (AltItem)_altList.elementAt(idx);
		if (altItem == null)
		{
			return;
		}
		Vector trialList;

		// An alternative without an alt index has no trials to reuse, so the placeholder is shown.
		if (altItem.getAltIndex() == AltItem.NO_ALT_INDEX)
		{
			trialList = _dashList;
		}
		else
		{
			ModelAlt alt = _run.getModelAlt(altItem.getProgram());
			if (alt != null)
			{
				// _usedTrialList is refreshed only here; it feeds the numbering in
				// getNewTrialName.
				_usedTrialList = _simulation.getModelTrials(altItem.getProgram(), alt.getAltId());
				trialList = _simulation.getUnusedModelTrials(altItem.getProgram(), alt.getAltId());
			}
			else
			{
				trialList = null;
			}
		}
		
		model.addAll(trialList);
		// No unused trials means existing-trial mode cannot apply, so the new-trial radio is
		// clicked, which runs newTrialRadioAction immediately.
		if ((trialList.size() == 0))
		{
			_useExistingRadio.setEnabled(false);
			_newTrialRadio.doClick(0);
			//allow trial name to be edited:
			trialRunNameTxt.setEditable(true);
		}
		else
		{
			// if trialList is dashList, set string to index 0 and disable combo.
			// Also disable user from changing trial name.
			if (trialList == _dashList)
			{
				trialCombo.setSelectedIndex(0);
				trialCombo.setEnabled(false);
				trialRunNameTxt.setText("");
				trialRunNameTxt.setEditable(false);
			}
			else
			{
				//allow trial name to be edited:
				trialRunNameTxt.setEditable(true);
				// Clearing the selection forces an explicit pick; in existing mode the save
				// command stays off until one is made.
				trialCombo.setSelectedIndex(-1);
				if (_useExistingRadio.isSelected())
				{
					cmdPanel.getButton(8).setEnabled(false);
				}
			}

		}
		trialCombo.addItemListener(_trialComboListener);
	}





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
		
		// The program name is first mapped to its workspace name; RSS, RAS and FIA map to fixed
		// items regardless of case.
		programName = WorkspaceNameFactory.getWorkspaceName(programName);
		if (programName.equalsIgnoreCase("RSS"))
		{
			return ProgramOrderItem.RSS_MODEL;
		}
		if (programName.equalsIgnoreCase("RAS"))
		{
			return ProgramOrderItem.RAS_MODEL;
		}
		if (programName.equalsIgnoreCase("FIA"))
		{
			return ProgramOrderItem.FIA_MODEL;
		}
		
		// Programs sharing the rma workspace are told apart by their own program name against
		// three known items; any other rma program has no item.
		if (programName.equalsIgnoreCase("rma"))
		{
			programName = altItem.getProgram();
			if (programName.equalsIgnoreCase(ProgramOrderItem.HEC5Q_MODEL.getName()))
			{
				return ProgramOrderItem.HEC5Q_MODEL;
			}
			if (programName.equalsIgnoreCase(ProgramOrderItem.RMA2_MODEL.getName()))
			{
				return ProgramOrderItem.RMA2_MODEL;
			}
			if (programName.equalsIgnoreCase(ProgramOrderItem.RMA11_MODEL.getName()))
			{
				return ProgramOrderItem.RMA11_MODEL;
			}
			return null;
		}
		
		// Other programs are matched case-sensitively by mapped name in the order list loaded by
		// fillForm; before fillForm, or if loading failed, they resolve to null.
		if (_modelOrder == null)
		{
			return null;
		}
		
		for (int i = 0; i < _modelOrder.size(); i++)
		{
			ProgramOrderItem poi = (ProgramOrderItem)_modelOrder.elementAt(i);
			if (poi != null)
			{
				if (poi.getName().equals(programName))
				{
					return poi;
				}
			}
		}
		return null;
	}	


	/**
	 * The action event when the ok button is pressed when the user is defining information to create 
	 * a new trial.
	 *
	 */
	private boolean saveForm()
	{
		// The wait cursor is restored in the finally block on every return path.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try
		{
			Vector trialNames = _simulation.getTrialRunNames();
			// A null name means getNewTrialName has already warned about a missing model, disabled
			// saving, or run out of trial digits.
			String newTrialname = getNewTrialName(false);
			if (newTrialname == null)
			{
				return false;
			}
			
			// The generated name, not the typed display name, must be unique among the
			// simulation's trial names.
			if (trialNames.contains(newTrialname))
			{
				JOptionPane.showMessageDialog(this, "A Trial corresponding to " + newTrialname + " already exists.", "Duplicate Trial", JOptionPane.ERROR_MESSAGE);
				return false;
			}
			
			int modelPosition = modelCombo.getSelectedIndex();
			
			// The generated name becomes the trial's identity; the name field's text and the
			// patched key are passed alongside, with the model combo index as position.
			_newTrial = _simulation.createNewTrialRun(newTrialname, trialRunNameTxt.getText(), trialKeyTxt.getText(), _run, _baseTrial, modelPosition);

			return (_newTrial != null);
		}

		finally
		{
			setCursor(Cursor.getDefaultCursor());
		}


	}

	/**
	 * Holds the trial made by the last saveForm; null before any save.
	 */
	public TrialRun getNewTrialRun()
	{
		return _newTrial;
	}


	protected void setTrialKey()
	{
		// The key is treated as consecutive blocks of _trialNumPos characters, one per model
		// index. Example with width 11 and model index 2: idx becomes 22, the key must have at
		// least 33 characters, and character 22 + 10 = 32 is replaced by character 10 of the
		// model-only name, which in new mode is its trial digit.
		int idx = modelCombo.getSelectedIndex();
		if (idx < 0)
		{
			return;
		}
		idx = idx*_trialNumPos;
		String s = getNewTrialName(true);
		if (s == null)
		{
			return;
		}
		String trialKey = trialKeyTxt.getText();
		// A key too short for this model's block is left untouched.
		if (trialKey.length() < (idx + _trialNumPos))
		{
			return;
		}
		// replace char at TRIAL_NUMBER_POS with the trial number char of s:
		char[] array = trialKey.toCharArray();
		System.out.println("setTrialKey:trialKey=[" + trialKey+"]");
		array[idx + (TRIAL_NUMBER_POS - 1)] = s.charAt(_trialNumPos -1);
		trialKeyTxt.setText(new String(array));
		
	}


	/**
	 * Builds either the full name, model text plus " trial " plus a suffix, or with onlyModelPart
	 * just the suffix. The suffix is the selected existing trial's text, or in new mode the first
	 * _trialNumPos-1 characters of the base label followed by the next free trial digit. Along the
	 * way it warns and refocuses when no model is chosen, and enables or disables the save command
	 * by whether a trial choice exists.
	 */
	public String getNewTrialName(boolean onlyModelPart)
	{
		ProgramOrderItem poi = (ProgramOrderItem)modelCombo.getSelectedItem();

		String selection;
		if (_useExistingRadio.isSelected())
		{
			selection = (String)trialCombo.getSelectedItem();
		}
		else
		{
			selection = NEW_MODEL_TRIAL_ITEM;
		}
		if (poi == null)
		{
			JOptionPane.showMessageDialog(this, "Please select the model to create the new trial from.", "No Model Selected", JOptionPane.WARNING_MESSAGE);
			modelCombo.requestFocus();
			return null;
		}
		
		// In existing mode a cleared trial combo yields null and disables saving until a trial is
		// picked.
		if (selection == null)
		{
			cmdPanel.getButton(8).setEnabled(false);
			trialCombo.requestFocus();
			return null;
		}
		cmdPanel.getButton(8).setEnabled(true);
		StringBuffer buf = new StringBuffer();
		if (onlyModelPart == false)
		{
			buf.append(poi.toString());
			buf.append(" trial ");
		}
		int last = 0;
		// Slots 0 to 9 record which single-digit trial numbers are taken.
		String[] usedTrialNumbers = new String[10];

		//find next value:
		if (_newTrialRadio.isSelected())
		{
			int size2 = _usedTrialList.size();
			for (int ii = 0; ii < size2; ii++)
			{
				String item = (String)_usedTrialList.get(ii);
				if (item.equals(NEW_MODEL_TRIAL_ITEM))
				{
					continue;
				}
				int curr = RMAIO.parseInt(item.substring(_trialNumPos - 1));
				usedTrialNumbers[curr] = "x";
				last = Math.max(curr, last);
			}
			// Numbering continues after the highest used number: used numbers 1 and 3 give 4. Once
			// that passes 9 the lowest free slot is reused instead, so used 1 to 9 give 0, and
			// with all ten taken the method returns null.
			last++;
			if (last > 9)
			{
				for (int i = 0; i < usedTrialNumbers.length; i++)
				{
					if (usedTrialNumbers[i] == null)
					{
						last = i;
						break;
					}
				}
				if (last > 9)
				{
					return null;
				}
			}

			buf.append(_newTrialBaseLabel.getText().substring(0, _trialNumPos-1)+last);
		}
		else
		{
			// Existing mode reuses the chosen trial's text unchanged as the suffix.
			buf.append(selection);
		}
		return buf.toString();
	}

	/**
	 * Regenerates the default name on a new selection and, while the dialog is showing, syncs the
	 * other labelled combos with the source combo.
	 */
	public void itemStateChanged(ItemEvent e)
	{
		if (e.getStateChange() == ItemEvent.DESELECTED)
		{
			return;
		}

		if (_useDefaultName)
		{
			trialRunNameTxt.setText(getNewTrialName(false));
		}

		if(isVisible())
			updateComboState((JComboBox)e.getSource());
	}

	private void updateComboState(JComboBox cb)
	{
		if (cb == null)
		{
			return;
		}

		Object obj = cb.getSelectedItem();
		if (obj == null)
		{
			return;
		}
		// Each combo linked from a label in _labelList, other than the source and holding more
		// than one item, is enabled only in existing-trial mode.
		boolean enabled = _useExistingRadio.isSelected();
		for (int i = 0; i < _labelList.size(); i++)
		{
			JLabel label = (JLabel)_labelList.get(i);
			JComboBox box = (JComboBox)label.getLabelFor();
			// if combo has one item, don't change its state
			if (box.getItemCount() > 1)
			{
				if (box != cb)
				{
					box.setEnabled(enabled);
				}
			}
		}
	}


	/**
	 * Sets the Visible attribute of the CreateTrialRunDialog object
	 *
	 * @param b The new Visible value
	 */
	public void setVisible(boolean b)
	{
		if (b)
		{
			// The look-and-feel's disabled combo foreground is saved and set to black while the
			// dialog is shown, then restored when it is hidden.
			_cbDisabledColor = UIManager.getColor("ComboBox.disabledForeground");
			UIManager.put("ComboBox.disabledForeground", Color.black);

			// Each showing starts in new-trial mode; the click runs newTrialRadioAction, so
			// fillForm should already have filled the combos.
			_newTrialRadio.doClick(0);
		}
		else
		{
			if (_cbDisabledColor != null)
			{
				UIManager.put("ComboBox.disabledForeground", _cbDisabledColor);
			}
		}

		super.setVisible(b);
	}

}
