/*
 * Edits the workspace's list of Configuration records (Condition objects) in a dialog. A selector
 * combo picks the current record. Tabs show projects, GIS and an optional models panel, and menus
 * create, copy, rename and delete records, choose their projects and change their time step. The
 * constructor runs buildControls, which looks up _conditionList once and calls buildMenus. Each
 * menu action then works on the selector panel's selected item and keeps the combo model and menu
 * enablement in step. fillForm loads the list without the study condition, and saveForm writes the
 * date back and tells the current WatershedConfigMode.
 */
package hec.watershed.client;

import hec.client.AbstractEditorPanel;
import hec.client.ClientApp;
import hec.client.ClientMode;
import hec.gui.MoverDialog;
import hec.client.RenameDlg;
import hec.gui.SelectorPanelEditor;
import hec.lang.NamedType;
import hec.lang.TimeStep;
import hec.gui.NameDialog;
import hec.watershed.model.Condition;
import hec.watershed.model.ConditionDataList;
import hec.watershed.model.Project;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import rma.awt.RMAInsets;
import rma.awt.RMAListModel;
import rma.awt.RmaJComboBox;
import rma.awt.RmaJTextArea;
import rma.awt.RmaJTextField;
import rma.awt.event.ReflectMultiListener;
import rma.util.RMAIO;

/**
 * Selector-driven editor whose tab panels and menus all act on the Condition currently chosen in
 * the selector combo.
 */
public class ConditionEditor extends SelectorPanelEditor
{
	private ConditionProjectsPanel projectsPanel;
	private ConditionGISPanel gisPanel;
	/**
	 * Loaded by reflection in buildControls; stays null when not requested or when loading fails,
	 * and then no models tab is added.
	 */
	private AbstractEditorPanel modelsPanel;

	/**
	 * Menu items are kept as fields so setMenusState and setEditable can enable or disable them
	 * after the menus are built.
	 */
	private JMenuItem newMenuItem;
	private JMenuItem saveAsMenuItem;
	private JMenuItem deleteMenuItem;
	private JMenuItem editProjMenuItem;
	private JMenuItem projectNotesMenuItem;
	private JMenuItem timeStepMenuItem;
	private JMenuItem renameMenuItem;

	/**
	 * Shown only while the first (projects) tab is selected; see the tab change listener in
	 * buildControls.
	 */
	private JMenu projectsMenu;

	/**
	 * Workspace data list holding every Condition, including the study condition; null if the
	 * workspace has no such list, which setVisible and fillForm check.
	 */
	private ConditionDataList _conditionList;
    private JPanel _topPanel;
    private RmaJTextField conditionNameTxt;
    private RmaJTextArea conditionDescTxt;

	/**
	 * The same selector panel the superclass holds, kept with its concrete type so the condition
	 * date and time-step setters can be called.
	 */
	private ConditionSelectorPanel _selectorPanel;


	/**
	 * Construct a ConditionEditor.
	 */
	public ConditionEditor(Frame parent, boolean modal)
	{
		// Builds the editor without the optional models tab.
		this(parent, modal, false);
	}

	/**
	 * Construct a ConditionEditor.
	 */
	public ConditionEditor(Frame parent, boolean modal, boolean hasModelsPanel)
	{
		// The selector panel is created here and handed to the superclass, which owns it; the next
		// line casts it back for typed access.
		super(parent, modal, new ConditionSelectorPanel());

		_selectorPanel = (ConditionSelectorPanel)getSelectorPanel();

        buildControls(hasModelsPanel);
	}

	private void buildControls(boolean hasModelsPanel)
	{
		setSize(400, 400);
		setDefaultSize(400, 400);

		this.setLocation();
		this.setTitle("Configuration Editor");

		// The list is found by its class-name key, so renaming the Condition class would leave
		// this lookup returning nothing.
		_conditionList = (ConditionDataList)ClientApp.app().Workspace().
			getDataListContainer().getDataList("hec.watershed.model.Condition");

		buildMenus();

		// Create the panels.

		projectsPanel = new ConditionProjectsPanel(this);
		gisPanel = new ConditionGISPanel();

		// The models panel class is loaded by name, so this file compiles without it; any failure
		// is only printed and the tab is skipped.
		if (hasModelsPanel) {
			try {
				Class c = Class.
				forName("hec.watershed.client.ConditionModelPanel");

				modelsPanel = (AbstractEditorPanel)c.newInstance();
			}
			catch (Exception e) {
				System.out.println("Exception creating the ConditionModelPanel " + e);
			}
		}

		// The order of addPanel calls fixes the tab indices: projects 0, GIS 1, models 2. The
		// listener below and the enable rule for index 1 depend on this order.
		this.addPanel(projectsPanel);
		this.addPanel(gisPanel);

		if (modelsPanel != null)
			this.addPanel(modelsPanel);

		//Listener to manage different menu item sets based on which tab is selected
		JTabbedPane tabPane = this.getTabbedPane();
		if (tabPane != null)
		{
			tabPane.addChangeListener(
				new ChangeListener()
				{
					public void stateChanged(ChangeEvent e)
					{
						// Example: selecting the GIS tab gives index 1, so visible is false and
						// the Projects menu disappears.
						boolean visible = (tabPane.getSelectedIndex() == 0);
						projectsMenu.setVisible(visible);
					}
				}
			);
		}

		// The second tab is only enabled for the "fda" application type.
		this.getTabbedPane().setEnabledAt(1, ClientApp.app().getAppType() == "fda");

		// The navigation panel is hidden for this editor.
		this.setNavPanelVisible(false);
	}

	private void buildMenus()
	{
        JMenuItem menuItem;
		JMenuBar menuBar = new JMenuBar();

		JMenu menu = new JMenu("Configuration");
		menu.setMnemonic('c');

		// Ctrl+N opens the new-configuration flow.
		newMenuItem = new JMenuItem("New...", KeyEvent.VK_N);
		newMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, ActionEvent.CTRL_MASK, false));
		newMenuItem.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					newCondition();
				}
			}
		);
		menu.add(newMenuItem);

		saveAsMenuItem = new JMenuItem("Save As...", KeyEvent.VK_S);
		saveAsMenuItem.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					saveConditionAs();
				}
			}
		);
		menu.add(saveAsMenuItem);

		renameMenuItem = new JMenuItem("Rename As...", KeyEvent.VK_R);
		renameMenuItem.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					renameCondition();
				}
			}
		);
		menu.add(renameMenuItem);

		deleteMenuItem = new JMenuItem("Delete", 'd');
		// Ctrl+Delete deletes the selected configuration after confirmation.
		deleteMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, ActionEvent.CTRL_MASK, false));
		deleteMenuItem.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					deleteCondition();
				}
			}
		);
		menu.add(deleteMenuItem);

		menu.addSeparator();

		menuItem = new JMenuItem("Close", 'c');
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W, ActionEvent.CTRL_MASK, false));
		menuItem.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// windowClosing runs before the dialog is hidden, so any closing handling sees
					// the editor still visible.
					windowClosing();
					setVisible(false);
				}
			}
		);
		menu.add(menuItem);

		menuBar.add(menu);

		menu = new JMenu("Edit");
		menu.setMnemonic('e');
		menuBar.add(menu);

		projectNotesMenuItem = new JMenuItem("Project Notes", 'p');
		// ReflectMultiListener dispatches by method name, so the protected projectNotes and
		// editTimeStep methods must keep exactly these names.
		ReflectMultiListener listener = new ReflectMultiListener();
		projectNotesMenuItem.addActionListener( listener.add(this, projectNotesMenuItem, "projectNotes"));
		menu.add(projectNotesMenuItem);

		timeStepMenuItem = new JMenuItem("Time Step", 't');
		timeStepMenuItem.addActionListener(listener.add(this, timeStepMenuItem, "editTimeStep"));

		projectsMenu = new JMenu("Projects");
		projectsMenu.setMnemonic('p');

		editProjMenuItem = new JMenuItem("Edit Project List...", 'e');
		editProjMenuItem.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					selectProject();
				}
			}
		);
		projectsMenu.add(editProjMenuItem);

		menuBar.add(projectsMenu);

		setJMenuBar(menuBar);
	}

	public void newCondition()
	{
		// The time-step chooser is added to the name dialog, so one dialog collects the name,
		// description and time step together.
		TimeStepPanel tsPanel = new TimeStepPanel(this);

		// Clears the default that TimeStepPanel.build preselects, so the user has to choose a time
		// step on purpose.
		tsPanel.setSelectedTimeStep(null);	// Start with no time step selected.

		NameDialog namedlg = new NameDialog(this, true);

		namedlg.addAuxilaryPanel(tsPanel);

		String workspaceName = "";
		if (ClientApp.app().Workspace() != null)
			workspaceName = ClientApp.app().Workspace().getTitleName() + " - ";
		namedlg.setTitle(workspaceName + "Create a New Configuration");
		namedlg.setNameLabel("Name:");

		namedlg.setLocation();

		String name = "";
		String descr = "";
		boolean done = false;
		Condition c = null;

		// The dialog is shown again until one of these happens: Cancel is pressed, the name is
		// empty, newDataObject returns null, or a unique name with a time step is accepted.
		while (!done)
		{
			namedlg.setVisible(true);

			if (namedlg.isCanceled()) {
				return;
			}
			else if (tsPanel.getSelectedTimeStep() == null) {
				// A missing time step is reported, and the loop reshows the dialog with the
				// entered values still in it.
				JOptionPane.showMessageDialog(this, "You must select a Time Step for the new Configuration",  "No Time Step Selected",
											  JOptionPane.WARNING_MESSAGE);
				done = false;
				continue;
			}

			name = namedlg.getName().trim();
			descr = namedlg.getDescription().trim();

			// A name that is empty after trimming ends the flow without creating anything.
			if (name.length() == 0) {
				return;
			}

			String timeStep = tsPanel.getSelectedTimeStep();

			done = true;

			Object[] conditions = _conditionList.getObjects();

			//check for duplicate name
			for (int i = 0; i < conditions.length; i++)
			{
				c = (Condition)conditions[i];
				if (c != null)
				{
					// The comparison ignores case, so "Base" conflicts with an existing "base".
					// The study condition is in getObjects too, so its name is also taken.
					if(name.equalsIgnoreCase(c.getName()))
					{
						JOptionPane.showMessageDialog(this, name +
							" is used by another Configuration, enter a unique name.",
							"Name Conflict", JOptionPane.ERROR_MESSAGE);
						done = false;
						break;
					}
				}
			}

			if (!done)
				continue;

			c = (Condition)_conditionList.newDataObject(name, descr);

			// A null from newDataObject leaves c null, so the modified flags below are not set.
			if (c == null)
				break;

			// Initialize the projects.
			c.setProjects(getExistingProjects());
			c.setTimeStep(TimeStep.getTimeStep(timeStep), TimeStep.getTimeIncrement(timeStep));

			// Add it to the DataList then add it to the selection combo.
			if (_conditionList.addNewObject(c))
			{
				((RMAListModel)selectorPanel.getComboBox().getModel()).addElement(c);
				selectorPanel.setSelectedItem(c);
				selectorPanel.updateNavPanel();
				setMenusState(c);
			}
		}

		// Both the new condition and the editor are marked modified, so the change is saved with
		// the form.
		if (c != null)
		{
			c.setModified(true);
			setModified(true);
		}

		this.repaint();

		namedlg.dispose();
	}

	public void saveConditionAs()
	{
		Condition c = (Condition)selectorPanel.getSelectedItem();

		if (c == null) {
			return;
		}

		RenameDlg dlg = new RenameDlg(this, "Save As..", true);
		dlg.setShowConfirmMsg(false);
		dlg.setName(c.getName());
		dlg.setDescription(c.getDescription());
		dlg.removeFileComponents();

		dlg.setVisible(true);

		if (dlg.getCanceled()) {
			return;
		}

		String newName = dlg.getName();
		String newDesc = dlg.getDescription();

		// The copy gets a new data object from the list, so it has its own identity apart from the
		// original.
		Condition newC = (Condition)_conditionList.newDataObject(newName, newDesc);

		newC.copyInto(c);

		// This will be overwritten by what is in the RenameDlg.
		newC.setName(newName);
		// Name and description are set after copyInto, so newC ends up with the values entered in
		// the dialog whatever copyInto changes.
		newC.setDescription(newDesc);

		_conditionList.addNewObject(newC);

		// Reloads the selection list so the combo includes the new object.
		fillForm();

		// newC is a Condition, so Java picks the private fillForm(Condition) overload, which also
		// updates the menus, date and time step.
		fillForm(newC);
	}

	public void renameCondition()
	{
		Condition c = (Condition)selectorPanel.getSelectedItem();

		if (c == null)
			return;

		RenameDlg dlg = new RenameDlg(this, "Rename to..", true);
		dlg.setShowConfirmMsg(false);
		dlg.setName(c.getName());
		dlg.setDescription(c.getDescription());
		dlg.removeFileComponents();

		dlg.setVisible(true);

		if (dlg.getCanceled())
			return;

		String newName = dlg.getName();
		String newDesc = dlg.getDescription();

		// rename is applied to the existing object in place. fillForm then rebuilds the combo, and
		// the first entry is selected again.
		c.rename(newName);
		c.setDescription(newDesc);

		fillForm();
	}

	public void deleteCondition()
	{
		Condition c = (Condition)selectorPanel.getSelectedItem();

		if (c == null)
			return;

		int opt = JOptionPane.showConfirmDialog(this,
			"Okay to delete Configuration " + c.getName(), "Confirm Delete",
			JOptionPane.YES_NO_OPTION);

		if (opt != JOptionPane.YES_OPTION)
		{
			return;
		}

		// The object is removed by id. Only on success is it taken out of the combo, which then
		// selects the first remaining entry or index -1 when none are left.
		if (_conditionList.removeObject(c.getId()))
		{
			((RMAListModel)selectorPanel.getComboBox().getModel()).removeElement(c);
			if (selectorPanel.getComboBox().getItemCount() > 0)
				selectorPanel.getComboBox().setSelectedIndex(0);
			else
				selectorPanel.getComboBox().setSelectedIndex(-1);
		}
		else
		{
			JOptionPane.showMessageDialog(this, "Failed to remove Configuration "
				+ c.getName());

		}

	}

	public boolean saveForm()
	{
		// The superclass save must succeed first; its failure is passed on unchanged.
		if (!super.saveForm()) {
			return false;
		}

		// Having nothing selected still counts as a successful save.
		if (_selectedItem == null) {
			return true;
		}

        ((Condition)_selectedItem).setConditionDate(_selectorPanel.getConditionDate());

        // When the main frame is in WatershedConfigMode, that mode refreshes its list and selects
        // the condition just saved.
        ClientMode mode = ClientApp.app().frame().getCurrentMode();

        if (mode instanceof WatershedConfigMode) {
        	WatershedConfigMode wscm = (WatershedConfigMode)mode;
			wscm.updateConditionList();
        	wscm.setSelectedCondition((Condition)_selectedItem);
        }

		return true;
	}

	private void saveCondition(Condition c)
	{
		if (c == null)
			return;

		// The projects panel is saved before the modified check, so edits in the panel reach c
		// before deciding whether to save.
		projectsPanel.savePanel();

		if (c.isModified())
		{
			c.save();
		}
	}

	public void selectProject()
	{

		Condition c = (Condition)selectorPanel.getSelectedItem();

		if (c == null)
			return;

		MoverDialog moverDialog = new MoverDialog(this, true, "Project Selector");

		// We don't need to see the description.
		moverDialog.setDescVisible(false);

		JPanel topPanel = getMoverDialogTopPanel();

		moverDialog.addTopPanel(topPanel);

		// Get the available projects.
		Vector available = _conditionList.getStudyCondition().getProjects();

		// Get the selected projects.
		Vector selected = c.getProjects();

		moverDialog.setData(available, selected);
		moverDialog.setAvailableListLabel("Available Projects");
		moverDialog.setSelectedListLabel("Projects in Configuration");
		moverDialog.pack();
		moverDialog.setSize(100, 50);
		moverDialog.setVisible(true);
		ConditionEditor.this.repaint();

		// On cancel the dialog is disposed and the condition's projects stay unchanged.
		if (moverDialog.isCanceled()) {
			moverDialog.dispose();
			return;
		}

		Vector newSelections = moverDialog.getSelectedObjectsVector();

		// Set the new projects.
		c.setProjects(newSelections);

		moverDialog.dispose();

		projectsPanel.fillPanel(c);
		gisPanel.fillPanel(c);
	}

	/**
	 * Builds a read-only header for the mover dialog: labels in column 0, fields in column 1
	 * stretching across. The description row has weighty 1, so it takes any extra height.
	 */
	private JPanel getMoverDialogTopPanel()
	{
		JPanel topPanel = new JPanel(new GridBagLayout());

		JLabel label = new JLabel("Name:", JLabel.RIGHT);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.0;
		gbc.insets = RMAInsets.insets(5, 5, 0, 0);

		topPanel.add(label, gbc);

		// This local text field shadows the field of the same name, so setting its text here does
		// not touch the field.
		RmaJTextField conditionNameTxt = new RmaJTextField();
		conditionNameTxt.setEditable(false);

		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.insets = RMAInsets.insets(5, 5, 0, 0);

		topPanel.add(conditionNameTxt, gbc);

		label = new JLabel("Description:", JLabel.RIGHT);

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.0;
		gbc.insets = RMAInsets.insets(5, 5, 0, 0);

		topPanel.add(label, gbc);

		RmaJTextArea conditionDescTxt = new RmaJTextArea(2, 50);
		conditionDescTxt.setEditable(false);
		conditionDescTxt.setWrapStyleWord(true);
		conditionDescTxt.setLineWrap(true);

		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.ipady = 10;
		gbc.insets = RMAInsets.insets(5, 5, 0, 0);

		topPanel.add(new JScrollPane(conditionDescTxt), gbc);

		Condition c = this.getSelectedCondition();

		// With no selection the header is returned with empty fields.
		if (c == null)
			return topPanel;

		conditionNameTxt.setText(c.getName());
		conditionDescTxt.setText(c.getDescription());

		return topPanel;
	}

	public void removeProject()
	{
		;
	}

	public void setVisible(boolean b)
	{
		// Showing is refused with a message when the condition list was not found; hiding is
		// always passed on.
		if (b && _conditionList == null)
		{
			System.out.println("setVisible: Unable to find Configuration List");
			JOptionPane.showMessageDialog(this, "Unable to find Configuration List");
		}
		else
		{
			super.setVisible(b);
		}
	}

	public void fillForm()
	{
		if(_conditionList == null)
			return;

		// Example: objects {study, A, B} give the list [A, B], and A becomes selected. Null
		// entries are skipped.
		Object[] conditions = _conditionList.getObjects();

		Vector list = new Vector(conditions.length);

		for (int i = 0; i < conditions.length; i++)
		{
			if(conditions[i] != null)
			{
				Condition c = (Condition)conditions[i];

				// Leave out the study condition.
				if (!c.isStudyCondition()) {
					list.add(c);
				}
			}
		}

		this.setSelectionList(list);

		if (list.size() > 0)
			selectorPanel.setSelectedIndex( 0 );
	}

	public void fillForm(NamedType nt)
	{
		super.fillForm( nt );
		// A null or non-Condition only gets the superclass fill; date and time step are set only
		// for a Condition.
		if (nt == null || !(nt instanceof Condition))
			return;
		_selectorPanel.setConditionDate( ((Condition)nt).getConditionDate() );
		_selectorPanel.setTimeStep( TimeStep.getTimeStepString( ((Condition)nt).getTimestep(), ((Condition)nt).getTimeIncrementType()) );

	}

	private void fillForm(Condition c)
	{
		// Menus are updated before the superclass fill, and a null condition disables the
		// selection-dependent items.
		setMenusState(c);
		super.fillForm(c);

		if (c == null)
			return;

		_selectorPanel.setConditionDate(c.getConditionDate());
		_selectorPanel.setTimeStep(TimeStep.getTimeStepString(c.getTimestep(), c.getTimeIncrementType()));

	}

	/**
	 * Maps increment codes 0 to 3 to seconds, minutes, hours and days; for example (15, 1) gives
	 * "15 Minute(s)". Any other code gives "Invalid Time Increment".
	 */
	private String generateTimeStepString(int timeStep, int timeInc)
	{
		switch (timeInc)
		{
			case 0:
				return timeStep + " Second(s)";

			case 1:
				return timeStep + " Minute(s)";

			case 2:
				return timeStep + " Hour(s)";

			case 3:
				return timeStep + " Day(s)";

			default:
				return "Invalid Time Increment";
		}
	}

	/**
	 * Returns the number before the first space, so "15 Minute(s)" gives 15. A null string or one
	 * with no space gives -1.
	 */
	private int parseTimeStep(String timeInc)
	{
		if (timeInc == null)
			return -1;

		int index = timeInc.indexOf(" ");

		if (index < 0)
			return -1;

		return RMAIO.parseInt(timeInc.substring(0, index).trim());
	}

	private int parseTimeIncrement(String timeInc)
	{
		if (timeInc == null)
			return -1;

		int index = timeInc.indexOf(" ");

		if (index < 0)
			return -1;

		// The text after the first space is matched in the order Hour, Day, Minute, Second. This
		// reverses generateTimeStepString, so "6 Hour(s)" gives 2; anything else gives -1.
		String increment = timeInc.substring(index).trim();

		if (increment.indexOf("Hour") != -1)
		{
			return 2;
		}
		else if (increment.indexOf("Day") != -1)
		{
			return 3;
		}
		else if(increment.indexOf("Minute") != -1)
		{
			return 1;
		}
		else if(increment.indexOf("Second") != -1)
		{
			return 0;
		}
		else
		{
			return -1;
		}
	}

	/**
	 * Returns a new vector that the caller can change without affecting the study condition's
	 * list. It is empty when there is no study condition or it has no projects.
	 */
	private Vector getExistingProjects()
	{
		Vector v = new Vector();

		// Get the default projects from the study condition.
		Condition c = _conditionList.getStudyCondition();

		if (c == null) {
			return v;
		}

		Vector projects = c.getProjects();

		if (projects == null) {
			return v;
		}

		Project p;
		int size = projects.size();

		for (int i = 0; i < size; i++) {
			p = (Project)projects.elementAt(i);

			// Null entries and projects that do not report isExisting are left out.
			if (p != null && p.isExisting()) {
				v.addElement(p);
			}
		}

		return v;
	}

	private void setMenusState(Condition c)
	{
		// These items depend on a selection. New and Rename are not changed here.
		boolean enabled = (c != null);

		saveAsMenuItem.setEnabled(enabled);
		deleteMenuItem.setEnabled(enabled);
		editProjMenuItem.setEnabled(enabled);
		projectNotesMenuItem.setEnabled(enabled);
		timeStepMenuItem.setEnabled(enabled);
	}

	//Begin menu methods

	protected void projectNotes()
	{
		// Called by name through ReflectMultiListener from the Project Notes menu item.
		projectsPanel.projectNotes();
	}

	protected void editTimeStep()
	{
		Condition c = this.getSelectedCondition();

		if (c == null)
		{
			// Without a selected configuration there is no time step to edit, so an error is
			// posted instead.
			RMAIO.postError(this, "Need to create a Configuration first");
			return;
		}

		String currentTimeStep = TimeStep.getTimeStepString(c.getTimestep(), c.getTimeIncrementType());
		// The list offers every string in items with the current value preselected. A null result
		// means the user cancelled.
		String timeStep = (String)JOptionPane.showInputDialog(this,
														"Edit Time Steps:",
														"Edit Configuration Time Step",
														JOptionPane.WARNING_MESSAGE,
														null,
														items,
														currentTimeStep);

		if (timeStep == null)
			return;

		c.setTimeStep(TimeStep.getTimeStep(timeStep), TimeStep.getTimeIncrement(timeStep));

		// The selector display is rebuilt from the stored values, so it shows what the condition
		// actually holds after the change.
		_selectorPanel.setTimeStep(TimeStep.getTimeStepString(c.getTimestep(), c.getTimeIncrementType()));
	}

	//End menu methods

	public Condition getSelectedCondition()
	{
		return (Condition)selectorPanel.getSelectedItem();
	}

	/**
	 * Enables or disables every item listed here alike; Rename is not among them.
	 */
	public void setEditable(boolean editable)
	{
		super.setEditable(editable);

		newMenuItem.setEnabled(editable);
		saveAsMenuItem.setEnabled(editable);
		deleteMenuItem.setEnabled(editable);
		editProjMenuItem.setEnabled(editable);
		projectNotesMenuItem.setEnabled(editable);
		timeStepMenuItem.setEnabled(editable);
	}

	/**
	 * A shared list of time-step strings, used by TimeStepPanel's combo and by editTimeStep's
	 * choice dialog.
	 */
	String[] items = TimeStep.TIME_STEP_STRINGS;

	/**
	 * An extra panel for the new-configuration NameDialog. It is static, so it reaches the
	 * editor's items only through the editor reference passed to it.
	 */
	private static class TimeStepPanel extends JPanel
	{
		RmaJComboBox timeStepCombo;

		private final ConditionEditor editor;

		public TimeStepPanel(ConditionEditor editor)
		{
			super();

			this.editor = editor;

			build();
		}

		private void build()
		{
			this.setLayout(new GridBagLayout());

			JLabel label = new JLabel("Time Step:");
			timeStepCombo = new RmaJComboBox();

			add(label, new GridBagConstraints(0, 0, 1, 1, 0, 1,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,10,0,0), 0, 0));

			add(timeStepCombo, new GridBagConstraints(1, 0, 1, 1, 1, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0,11,0,0), 0, 0));

			timeStepCombo.setModel(new DefaultComboBoxModel(editor.items));
			timeStepCombo.setToolTipText("The Time Step used for computing models.");

			// A default selection; newCondition clears it again through setSelectedTimeStep(null).
			String timeString = TimeStep.getTimeStepString(1, 2);
			timeStepCombo.setSelectedItem(timeString);
		}

		public String getSelectedTimeStep()
		{
			return (String)timeStepCombo.getSelectedItem();
		}

		/**
		 * A null clears the selection to index -1, so getSelectedTimeStep returns null, which
		 * newCondition treats as no time step chosen.
		 */
		public void setSelectedTimeStep(String timeString)
		{
			if (timeString == null) {
				timeStepCombo.setSelectedIndex(-1);
			}
			else {
				timeStepCombo.setSelectedItem(timeString);
			}
		}
	}

}
