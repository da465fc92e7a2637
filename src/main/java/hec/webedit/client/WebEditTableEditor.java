/*
 * Edits one WebEditTable: its visible row count, its on-screen location, and whether it shows a
 * date/time model or a time-series data model. setObject binds the table and calls changeModel,
 * which puts either the date-format panel or the data panel into tableConfigPanel and fills it
 * from the model. Edits in the data panel all go through timeSeriesDataChanged, which rebuilds the
 * table's first column from the selected DBI or Local DSS tab. Selections from the DSS browser
 * come back through addPathnames or replacePathnames. Every change is announced through the shared
 * support object, and the handlers read table with no null check, so setObject must run before any
 * user input.
 */
package hec.webedit.client;

import hec.dssgui.BrowseDSS;
import hec.dssgui.DataReference;
import hec.dssgui.IBrowseDSSParent;
import hec.io.TimeSeriesContainer;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import rma.awt.RMADecimalField;
import rma.awt.RMAInsets;
import rma.awt.RMAIntegerField;
import rma.awt.RmaJComboBox;
import rma.util.RMAIO;

public class WebEditTableEditor extends JPanel implements WebEditCustomizer, IBrowseDSSParent, PropertyChangeListener {

	/**
	 * Listeners registered through addPropertyChangeListener hear "location" when the table moves,
	 * and an event with an empty name and null values after any other edit.
	 */
	protected PropertyChangeSupport	support	= new PropertyChangeSupport(this);

	/**
	 * Assigned only by setObject and null until then.
	 */
	private WebEditTable			table;

	private RMAIntegerField			numRowsTextfield;

	private JRadioButton			datetimeRadioButton;
	private JRadioButton			dataRadioButton;

	private JPanel					tableConfigPanel;
	/**
	 * The two models are remembered separately, so switching the radio buttons back and forth
	 * brings back the earlier model instead of creating a new one each time.
	 */
	private TimeSeriesTableModel	timeSeriesTableModel;
	private DateTableModel			dateTableModel;

	private JPanel					dateTimePanel;
	private JPanel					dataPanel;

	/**
	 * Its value is a Point, and this panel listens to it so that propertyChange can move the
	 * table's scroll pane.
	 */
	private LocationEditor			locationEditor;
	private CustomPropertyEditorPanel	customLocationEditor;
	private RmaJComboBox			dateFormatCombo;

	/**
	 * Builds the editor components and selects the date/time table by default.
	 */

	public WebEditTableEditor() {

		super();
		// The date and data panels are built here but not shown; changeModel later adds one of
		// them to tableConfigPanel.
		buildComponents();
		buildDateTimePanel();
		buildDataPanel();
		datetimeRadioButton.setSelected(true);

		// The radio handlers read table.getModel(), so they depend on setObject having been called
		// first.
		datetimeRadioButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				datetimeRadioButtonAction();

			}

		});
		dataRadioButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				dataRadioButtonAction();

			}

		});

	}

	/** 
	 * Does the work of building the main components of the WebEditTableEditor.
	 */

	private void buildComponents() {

		setLayout(new GridBagLayout());

		//
		// numRows label/textfield
		//

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.insets = RMAInsets.INSETS0500;

		add(new JLabel("Number of Rows (Gloabl Setting):"), gbc);

		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.insets = RMAInsets.INSETS0505;
		gbc.ipadx = 30;

		numRowsTextfield = new RMAIntegerField(5, 2);
		// Losing focus and pressing Enter both apply the row count, so the value is committed
		// whichever way the user leaves the field.
		numRowsTextfield.addFocusListener(new FocusAdapter() {

			@Override
			public void focusLost(FocusEvent e) {

				visRowsChanged();

			}

		});
		numRowsTextfield.addKeyListener(new KeyAdapter() {

			@Override
			public void keyPressed(KeyEvent e) {

				if (e.getKeyCode() == KeyEvent.VK_ENTER) visRowsChanged();

			}

		});
		add(numRowsTextfield, gbc);

		//
		// Location panel
		//

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.insets = RMAInsets.INSETS0500;

		add(new JLabel("Location:"), gbc);

		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1;
		gbc.insets = RMAInsets.INSETS0505;
		gbc.ipadx = 60;

		locationEditor = new LocationEditor();
		locationEditor.addPropertyChangeListener(this);

		// The listener is registered on locationEditor itself; the wrapper panel is only what gets
		// laid out.
		customLocationEditor = new CustomPropertyEditorPanel(locationEditor);
		add(customLocationEditor, gbc);

		//
		// table configuration panel
		//

		JPanel panel = new JPanel();
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1;
		gbc.weighty = 0;

		add(panel, gbc);

		datetimeRadioButton = new JRadioButton("Date/Time Table");
		dataRadioButton = new JRadioButton("Data Table");
		// The group keeps exactly one of the two table kinds selected.
		ButtonGroup bg = new ButtonGroup();
		bg.add(datetimeRadioButton);
		bg.add(dataRadioButton);
		panel.add(datetimeRadioButton);
		panel.add(dataRadioButton);

		// Holds at most one child, dateTimePanel or dataPanel, in CENTER; changeModel clears it
		// before adding.
		tableConfigPanel = new JPanel(new BorderLayout());
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1;
		gbc.weighty = 1;

		add(tableConfigPanel, gbc);

	}

	private void buildDateTimePanel() {

		dateTimePanel = new JPanel();
		dateTimePanel.setLayout(new GridBagLayout());

		JLabel label = new JLabel("Date Format:");
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.WEST;

		dateTimePanel.add(label, gbc);

		// The choices come from WebEditProperties.DATE_FORMATS, and a selection is applied through
		// dateFormatAction.
		dateFormatCombo = new RmaJComboBox(WebEditProperties.DATE_FORMATS);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.weightx = 1;
		gbc.weighty = 1;

		dateTimePanel.add(dateFormatCombo, gbc);

		dateFormatCombo.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				dateFormatAction();

			}

		});

	}

	/**
	 * Field initializers run before the constructor body, so both shared listeners exist by the
	 * time buildDataPanel attaches them. Every data and Local DSS text field uses them, so focus
	 * loss or Enter in any field rebuilds the column.
	 */
	FocusListener	focusListener	= new FocusAdapter() {

										@Override
										public void focusLost(FocusEvent e) {

											timeSeriesDataChanged();

										}

									};

	KeyListener		keyListener		= new KeyAdapter() {

										@Override
										public void keyPressed(KeyEvent e) {

											if (e.getKeyCode() == KeyEvent.VK_ENTER)
												timeSeriesDataChanged();

										}

									};

	/**
	 * Filled in by buildDataPanel and buildLocalDssPanel and read back by timeSeriesDataChanged
	 * and fillData.
	 */
	RMAIntegerField			colwidthTextfield;
	RMAIntegerField			precisTextfield;
	RMADecimalField			minvalTextfield;
	RMADecimalField			maxvalTextfield;
	JTextField				localDssSourceTextfield;
	JTextField				localDssIdentifierTextfield;
	JTextField				localDssUnitsTextfield;
	JTextField				localDssTypeTextfield;
	JTabbedPane				dataTabbedPane;
	DbiUrlEditor			dbiPanel;

	private void buildDataPanel() {

		dataPanel = new JPanel(new GridBagLayout());

		JLabel label = new JLabel("Column Width:");
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = RMAInsets.INSETS0555;

		dataPanel.add(label, gbc);

		colwidthTextfield = new RMAIntegerField();
		colwidthTextfield.addFocusListener(focusListener);
		colwidthTextfield.addKeyListener(keyListener);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = RMAInsets.INSETS0555;

		dataPanel.add(colwidthTextfield, gbc);

		label = new JLabel("Num Decimals:");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = RMAInsets.INSETS0555;

		dataPanel.add(label, gbc);

		precisTextfield = new RMAIntegerField();
		precisTextfield.addFocusListener(focusListener);
		precisTextfield.addKeyListener(keyListener);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = RMAInsets.INSETS0555;

		dataPanel.add(precisTextfield, gbc);

		label = new JLabel("Min Value:");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = RMAInsets.INSETS0555;

		dataPanel.add(label, gbc);

		minvalTextfield = new RMADecimalField();
		minvalTextfield.addFocusListener(focusListener);
		minvalTextfield.addKeyListener(keyListener);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = RMAInsets.INSETS0555;

		dataPanel.add(minvalTextfield, gbc);

		label = new JLabel("Max Value:");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = RMAInsets.INSETS0555;

		dataPanel.add(label, gbc);

		maxvalTextfield = new RMADecimalField();
		maxvalTextfield.addFocusListener(focusListener);
		maxvalTextfield.addKeyListener(keyListener);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 3;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = RMAInsets.INSETS0555;

		dataPanel.add(maxvalTextfield, gbc);

		dataTabbedPane = new JTabbedPane();
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.gridwidth = 2;
		gbc.weighty = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = RMAInsets.INSETS0555;

		// The tab order is relied on elsewhere: index 0 must be DBI and index 1 Local DSS, because
		// timeSeriesDataChanged and fillData select by index.
		dataPanel.add(dataTabbedPane, gbc);

		//
		// DBI panel and tab
		//

		JPanel dbiPanel = buildDbiPanel();
		dataTabbedPane.add("DBI", dbiPanel);

		//
		// Local DSS panel and tab
		//

		JPanel localDssPanel = buildLocalDssPanel();
		dataTabbedPane.add("Local DSS", localDssPanel);

	}

	private JPanel buildDbiPanel() {

		boolean hasBrowse = true; // show browse button
		// Assigns the field dbiPanel; the local variable of the same name in buildDataPanel refers
		// to this same object.
		dbiPanel = new DbiUrlEditor(hasBrowse);
		// Only changes to the "dbiIdentifier" property rebuild the column.
		dbiPanel.addPropertyChangeListener("dbiIdentifier", new PropertyChangeListener() {

			public void propertyChange(PropertyChangeEvent e) {

				timeSeriesDataChanged();

			}
		});

		return dbiPanel;

	}

	/**
	 * Holds the source file, DSS path, units and type fields, plus a Browse button that opens the
	 * DSS browser and returns its selection through setDssPath.
	 */
	private JPanel buildLocalDssPanel() {

		JPanel localDssPanel = new JPanel(new GridBagLayout());

		JLabel label = new JLabel("Source:");
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = RMAInsets.INSETS0555;

		localDssPanel.add(label, gbc);

		localDssSourceTextfield = new JTextField();
		localDssSourceTextfield.addFocusListener(focusListener);
		localDssSourceTextfield.addKeyListener(keyListener);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = RMAInsets.INSETS0555;

		localDssPanel.add(localDssSourceTextfield, gbc);

		label = new JLabel("DSS Path:");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = RMAInsets.INSETS0555;

		localDssPanel.add(label, gbc);

		localDssIdentifierTextfield = new JTextField();
		localDssIdentifierTextfield.addFocusListener(focusListener);
		localDssIdentifierTextfield.addKeyListener(keyListener);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = RMAInsets.INSETS0555;

		localDssPanel.add(localDssIdentifierTextfield, gbc);

		label = new JLabel("DSS Units:");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = RMAInsets.INSETS0555;

		localDssPanel.add(label, gbc);

		localDssUnitsTextfield = new JTextField();
		localDssUnitsTextfield.addFocusListener(focusListener);
		localDssUnitsTextfield.addKeyListener(keyListener);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = RMAInsets.INSETS0555;

		localDssPanel.add(localDssUnitsTextfield, gbc);

		label = new JLabel("DSS Type:");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = RMAInsets.INSETS0555;

		localDssPanel.add(label, gbc);

		localDssTypeTextfield = new JTextField();
		localDssTypeTextfield.addFocusListener(focusListener);
		localDssTypeTextfield.addKeyListener(keyListener);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 3;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = RMAInsets.INSETS0555;

		localDssPanel.add(localDssTypeTextfield, gbc);

		JButton browseDss = new JButton("Browse");
		browseDss.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				browseDss();

			}

		});
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.weighty = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = RMAInsets.INSETS0555;

		localDssPanel.add(browseDss, gbc);

		return localDssPanel;

	}

	/**
	 * Fires only from locationEditor. Moves the scroll pane to the editor's Point, then
	 * invalidates, validates and repaints so the move is drawn, and reports both the old and the
	 * new point as "location".
	 */
	public void propertyChange(PropertyChangeEvent evt) {

		Point oldLocation = table.getScrollPane().getLocation();
		Point newLocation = (Point)locationEditor.getValue();

		table.getScrollPane().setLocation(newLocation);
		table.invalidate();
		table.validate();
		table.repaint();

		support.firePropertyChange("location", oldLocation, newLocation);

	}

	/**
	 * The argument must be a WebEditTable, or the cast throws.
	 */
	public void setObject(Object o) {

		// table is assigned before locationEditor.setValue, so if that call notifies this panel,
		// propertyChange already has a table to move.
		table = (WebEditTable)o;

		locationEditor.setValue(table.getScrollPane().getLocation());

		WebEditTableModel model = (WebEditTableModel)table.getModel();
		// setSelected fires no ActionEvent, so the radio handlers don't run here; changeModel is
		// called directly instead. A model of neither type selects no button and installs no
		// config panel.
		if (model instanceof TimeSeriesTableModel) {
			timeSeriesTableModel = (TimeSeriesTableModel)model;
			dataRadioButton.setSelected(true);
		}
		else if (model instanceof DateTableModel) {
			dateTableModel = (DateTableModel)model;
			datetimeRadioButton.setSelected(true);
		}

		if (model != null) changeModel(model);

	}

	/**
	 * Kept as a field so that setDssPath can read its selected data containers after the dialog
	 * returns a selection.
	 */
	private BrowseDSS	browseDss;

	/**
	 * Opens a DSS browser preset with the current local DSS file and path.
	 */

	private void browseDss() {

		// Only one browser exists at a time; the previous one is disposed before a new one is
		// made.
		if (browseDss != null) browseDss.dispose();
		browseDss = new BrowseDSS(this, "Browse DSS", false);

		// The panel must sit inside a WebEditBaseFrame, or this cast throws.
		WebEditBaseFrame w = (WebEditBaseFrame)SwingUtilities.getWindowAncestor(this);
		File currentDir = w.getCurrentDirectory();
		if (currentDir != null) browseDss.setDirectory(currentDir.getAbsolutePath());

		String filename = localDssSourceTextfield.getText();
		String pathname = localDssIdentifierTextfield.getText();

		// Blank fields are not passed on, so the browser keeps its own defaults for them.
		if (filename != null && filename.trim().length() > 0) {

			browseDss.setDSSFilename(filename);

		}

		if (pathname != null && pathname.trim().length() > 0) {

			browseDss.addToSelection(pathname);

		}

		browseDss.setVisible(true);

	}

	/**
	 * Adding and replacing both go to setDssPath, so either way the Local DSS fields are
	 * overwritten with the first selected item.
	 */
	public void addPathnames(Vector selectionList) {

		setDssPath(selectionList);

	}

	/**
	 * From the IBrowseDSSParent interface
	 * 
	 * @param selectionList
	 */

	public void replacePathnames(Vector selectionList) {

		setDssPath(selectionList);

	}

	private void setDssPath(Vector selectionList) {

		// An empty selection returns at once and leaves the browser visible.
		if (selectionList.size() < 1) return;

		List<TimeSeriesContainer>[] selDataContArray = browseDss.getSelectedDataContainers();

		String filename = null;
		String dssPath = null;

		// Data containers are preferred because only they carry units and type. For example, if
		// the first list's first container names a file and path, all four fields are filled.
		// Otherwise the first DataReference supplies only the file and path, and the units and
		// type fields keep their old text.
		if (selDataContArray != null && selDataContArray.length > 0) {

			List<TimeSeriesContainer> tsContList = selDataContArray[0];
			if (tsContList.size() > 0) {

				TimeSeriesContainer tsCont = tsContList.get(0);

				filename = tsCont.fileName;
				dssPath = tsCont.fullName;

				String units = tsCont.units;
				String type = tsCont.type;

				// write the units and type here - the Cont is the only place we have to get them
				localDssUnitsTextfield.setText(units);
				localDssUnitsTextfield.setCaretPosition(0);
				localDssTypeTextfield.setText(type);
				localDssTypeTextfield.setCaretPosition(0);

			}

		}
		else {

			DataReference ref = (DataReference)selectionList.get(0);
			filename = ref.getFilename();
			dssPath = ref.getPathname();

		}

		// The fields change and the column is rebuilt only when both the file and the path are
		// known. The file is shown relative to the process working directory.
		if (filename != null && dssPath != null) {

			String basePath = System.getProperty("user.dir");
			String relativePath = RMAIO.getRelativePath(basePath, filename, true, true);

			File base = new File(basePath);
			File source = new File(filename);

			localDssSourceTextfield.setText(relativePath);
			localDssSourceTextfield.setCaretPosition(0);
			localDssIdentifierTextfield.setText(dssPath);
			localDssIdentifierTextfield.setCaretPosition(0);

			timeSeriesDataChanged();

		}

		// Reached for every non-empty selection, so the browser is hidden whether or not the
		// fields changed.
		browseDss.setVisible(false);

	}

	final void visRowsChanged() {

		// 5 is the value used when the field is undefined; the model is written only when the
		// count really differs.
		int visRows = numRowsTextfield.getValueUndefined(5);

		WebEditTableModel model = (WebEditTableModel)table.getModel();
		if (visRows != model.getVisibleRowCount()) model.setVisibleRowCount(visRows);

	}

	/**
	 * Commits any data-panel text still being typed, the same way Enter or focus loss would.
	 */
	public void stopEditing() {

		timeSeriesDataChanged();

	}

	/**
	 * Rebuilds column 0 from the current form. With no time-series model, or a model with no
	 * columns, nothing is rebuilt, so this only replaces an existing first column and never adds
	 * the first one.
	 */
	final void timeSeriesDataChanged() {

		if( timeSeriesTableModel == null ) return;

		int count = timeSeriesTableModel.getColumnCount();
		if (count < 1) return;

		String source = "";
		String id = "";

		Date startDate = timeSeriesTableModel.getStartDate();
		Date endDate = timeSeriesTableModel.getEndDate();

		String units = "";
		String type = "";

		// The DBI tab uses the literal source "DBI" and the first selected identifier. The Local
		// DSS tab reads all four text fields, and only that tab supplies units and type.
		if( dataTabbedPane.getSelectedIndex() == 0 ) {
			source = "DBI";
			List list = dbiPanel.getSelectedItems();
			if( list.size() > 0 ) id = list.get(0).toString();
		}
		else if( dataTabbedPane.getSelectedIndex() == 1 ) {
			source = localDssSourceTextfield.getText();
			id = localDssIdentifierTextfield.getText();
			units = localDssUnitsTextfield.getText();
			type = localDssTypeTextfield.getText();
		}

		// An empty source or id stops here; for example, a Local DSS tab with a file but a blank
		// path leaves the table unchanged.
		if (source.length() < 1 || id.length() < 1) return;

		// Only local file sources are checked. If the parent directory is missing, the user is
		// asked whether to create it. Answering no still goes on to build the column.
		if( !source.equals("DBI") && !source.startsWith("//")) {

			File file = new File( source );
			File parent = file.getParentFile();
			if( parent != null && !parent.exists() ) {
				int answer = RMAIO.postYesNoWarning( this, "Do you want to create the directory:\n"+parent.toString() );
				if( answer == JOptionPane.YES_OPTION ) parent.mkdirs();
			}

		}

		TimeSeriesColumnTableModel ctm = ColumnTableModelFactory.createColumnTableModel(source, id, startDate, endDate, units, type);

		// Safe to remove index 0 because count was checked to be at least 1; the start and end
		// dates read earlier carry over to the new column.
		timeSeriesTableModel.removeTimeSeriesColumnTableModel(0);
		timeSeriesTableModel.addTimeSeriesColumnTableModel(ctm);
		timeSeriesTableModel.loadTimeSeries();

		// Double.MIN_VALUE and Double.MAX_VALUE stand for "no bound" when a field is blank, and
		// fillData turns these same values back into blank fields.
		double min = minvalTextfield.getValueUndefined(Double.MIN_VALUE);
		double max = maxvalTextfield.getValueUndefined(Double.MAX_VALUE);

		// Blank width and precision fall back to 5 and 2.
		int width = colwidthTextfield.getValueUndefined(5);
		int precis = precisTextfield.getValueUndefined(2);

		timeSeriesTableModel.setWidth(0, width);
		timeSeriesTableModel.setPrecision(0, precis);
		timeSeriesTableModel.setMinimumValue(0, min);
		timeSeriesTableModel.setMaximumValue(0, max);
		timeSeriesTableModel.resetTimeArray();
		table.resizeScrollPane();
		table.repaint();
		// PropertyChangeSupport delivers events whose old and new values are both null, so this
		// always notifies listeners.
		support.firePropertyChange("", null, null);

	}

	/**
	 * Does nothing until a date model exists; resizing the scroll pane lets the table fit the new
	 * pattern's width.
	 */
	private void dateFormatAction() {

		String pattern = (String)dateFormatCombo.getSelectedItem();
		if (pattern != null && dateTableModel != null) {
			dateTableModel.setFormatPattern(pattern);
			table.resizeScrollPane();
			support.firePropertyChange("", null, null);
		}

	}

	/**
	 * Creates the time-series model on first use, and returns early if the table already shows it.
	 * A date model being replaced is remembered. For example, table shows date model D: the first
	 * Data click creates T, stores D and installs T; a later Date click finds D, stores T and
	 * reinstalls D.
	 */
	private void dataRadioButtonAction() {

		WebEditTableModel model = (WebEditTableModel)table.getModel();
		if (timeSeriesTableModel == null) {
			timeSeriesTableModel = new TimeSeriesTableModel();
		}
		else {
			if (model != null && model.equals(timeSeriesTableModel)) return;
		}

		if (model instanceof DateTableModel) {
			dateTableModel = (DateTableModel)model;
		}

		table.setModel(timeSeriesTableModel);
		changeModel(timeSeriesTableModel);

	}

	/**
	 * Mirror of dataRadioButtonAction: reuses or creates the date model, and remembers a
	 * time-series model being replaced so a later Data click can restore it.
	 */
	private void datetimeRadioButtonAction() {

		WebEditTableModel model = (WebEditTableModel)table.getModel();
		if (dateTableModel == null) {
			dateTableModel = new DateTableModel();
		}
		else {
			if (model != null && model.equals(dateTableModel)) return;
		}

		if (model instanceof TimeSeriesTableModel) {
			timeSeriesTableModel = (TimeSeriesTableModel)model;
		}

		table.setModel(dateTableModel);
		changeModel(dateTableModel);

	}

	/**
	 * Swaps the config panel to match the model and fills it, shows the model's row count, resizes
	 * the table and notifies listeners. A model of neither type leaves tableConfigPanel empty.
	 */
	private void changeModel(WebEditTableModel model) {

		tableConfigPanel.removeAll();
		numRowsTextfield.setValue(model.getVisibleRowCount());

		if (model instanceof DateTableModel) {
			tableConfigPanel.add(dateTimePanel, BorderLayout.CENTER);
			fillDate();
		}
		else if (model instanceof TimeSeriesTableModel) {
			tableConfigPanel.add(dataPanel, BorderLayout.CENTER);
			fillData();
		}

		table.resizeScrollPane();
		support.firePropertyChange("", null, null);

		// refresh the parent
		Window w = SwingUtilities.getWindowAncestor(this);
		if (w != null) {
			w.invalidate();
			w.validate();
			w.repaint();
		}

	}

	private void fillDate() {

		// Shows the model's current pattern in the combo so the two agree.
		String javaPattern = dateTableModel.getFormatPattern();
		dateFormatCombo.setSelectedItem(javaPattern);

	}

	private void fillData() {

		// Only the first column is read. A DBI column selects tab 0 and a DSS column selects tab
		// 1; any other column type leaves the tab as it was but still fills the numeric fields.
		if( timeSeriesTableModel == null ) return;

		int count = timeSeriesTableModel.getColumnCount();
		if (count < 1) return;

		TimeSeriesColumnTableModel cm = timeSeriesTableModel.getTimeSeriesColumnTableModel(0);
		String id = cm.getTimeSeriesIdentifier();
		String source = cm.getDataSource();
		String units = cm.getUnits();
		String type = cm.getType();

		if( cm instanceof DBIColumnTableModel ) {
			dataTabbedPane.setSelectedIndex(0);
			dbiPanel.setDbiIdentifier(id);
		}
		else if( cm instanceof DssColumnTableModel ) {
			dataTabbedPane.setSelectedIndex(1);
			localDssSourceTextfield.setText(source);			
			// Caret at 0 keeps the start of a long path visible.
			localDssSourceTextfield.setCaretPosition(0);			
			localDssIdentifierTextfield.setText(id);
			localDssIdentifierTextfield.setCaretPosition(0);	
			localDssUnitsTextfield.setText(units);
			localDssUnitsTextfield.setCaretPosition(0);	
			localDssTypeTextfield.setText(type);
			localDssTypeTextfield.setCaretPosition(0);	
		}

		double min = timeSeriesTableModel.getMinimumValue(0);
		double max = timeSeriesTableModel.getMaximumValue(0);
		int width = timeSeriesTableModel.getWidth(0);
		int precis = timeSeriesTableModel.getPrecision(0);

		// A bound equal to its "no bound" value shows as blank, so timeSeriesDataChanged turns it
		// back into the same value on the next commit.
		if( min == Double.MIN_VALUE )
			minvalTextfield.setText("");
		else   
			minvalTextfield.setValue(min);

		if( max == Double.MAX_VALUE)
			maxvalTextfield.setText("");
		else 
			maxvalTextfield.setValue(max);

		colwidthTextfield.setValue(width);
		precisTextfield.setValue(precis);

	}

	/**
	 * Registers with the shared support object, which receives location and change events.
	 */
	public void addPropertyChangeListener(PropertyChangeListener l) {

		support.addPropertyChangeListener(l);

	}

	/**
	 * Removes a listener from the shared support object.
	 */
	public void removePropertyChangeListener(PropertyChangeListener l) {

		support.removePropertyChangeListener(l);

	}

}
