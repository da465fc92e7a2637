/*
 * Shows CdecStation's shared sensor definitions in a read-only dialog with a close button. The
 * constructor builds the table first and then fills it, so fillForm depends on buildControls
 * having created _defsTable. Closing only hides the dialog and does not dispose it.
 */
package hec.dssgui.plugins.cdec;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;
import rma.awt.RmaJFrame;
import rma.awt.RmaJTable;

/**
 * StationDefsDialog displays a table with station definitions.
 * <P>
 *
 * 
 */
public class StationDefsDialog extends RMAJDialog{

	/**
	 * sensor definitions table
	 */
	private RmaJTable _defsTable;

	/**
	 * Command Panel containing close button.
	 */
	private ButtonCmdPanel _cmdPanel;

	/**
	 * Construct the StationDefsDialog dialog
	 * @param parent parent frame
	 */
	public StationDefsDialog(RmaJFrame parent){
		super(parent, false);
		buildControls();

		fillForm();
		pack();
		setLocationRelativeTo(getParent());
		setVisible(true);
	}

	/**
	 * Lay out controls on the form.
	 */
	protected void buildControls(){
		setTitle( "Station Definitions");
		getContentPane().setLayout(new GridBagLayout());

		String columnNames[] = {"Sensor\nNo.","Sensor","PE Code", "Description","Units","DSS\nParameter","DSS\nUnits"};

		_defsTable = new RmaJTable(this, columnNames);
		_defsTable.setAddRemoveEnabled(false);
		_defsTable.setMlHeaderRenderer();
		_defsTable.setEditable(false);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RMAInsets.INSETS5505;
		getContentPane().add(_defsTable.getScrollPane(), gbc);

		_cmdPanel = new ButtonCmdPanel(256);

		gbc.gridy++;

		// The button row gets no extra height, so the table takes all the vertical growth when the
		// dialog is resized.
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.SOUTH;
		getContentPane().add(_cmdPanel, gbc);

		_cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener(){
			public void buttonCmdActionPerformed(ActionEvent e){
				setVisible(false);
			}
		});
	}

	/**
	 * Fill the table with the sensor definitions.
	 */
	protected void fillForm(){
		// The definitions load only once. If loading fails, the next call resets every slot and
		// reads the file again.
		CdecStation.loadSensorDefinitions();
		// Clears old rows so that filling the table again does not duplicate them.
		_defsTable.deleteCells();

		if (CdecStation._sensorDefs == null) {
			return;
		}
		for (int i=0; i<CdecStation._sensorDefs.length; ++i) {
			SensorDef sd = CdecStation._sensorDefs[i];
			// Slots not filled from the file keep _sensorNumber -1 and are skipped.
			if ( sd == null || sd._sensorNumber == -1 ) continue;
			Vector row = new Vector();
			row.add(String.valueOf(sd._sensorNumber));
			row.add(sd._shortCdecName);
			row.add(sd._peCode);
			row.add(sd._cdecName);
			// These columns show the raw CDEC and DSS values, not the resolved _paramName and
			// _units.
			row.add(sd._cdecUnits);
			row.add(sd._dssParamName);
			row.add(sd._dssUnits);
			_defsTable.appendRow(row);
		}
	}
}
