/*
 * Dialog for choosing a color for each quality category and an optional no-report threshold in
 * hours. The constructor places the stored settings after the defaults, pulls out any no-report
 * value to preset the check box and text field, and fills the color table from the parsed name and
 * color pairs. On apply it builds a settings string holding the optional no-report entry and only
 * the colors that differ from the defaults. It hands that string to a ClientMode parent unless it
 * equals the string the editor was opened with.
 */
package hec.dssmapgui.client;

import hec.client.ClientMode;
import hec.heclib.util.ColorBase;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Editor for quality colors and the no report time.
 */
public class QualityColorBarEditor extends ColorEditorBase {


	JCheckBox _showNoReportCheckBox = new JCheckBox("");
	JTextField _noReportHoursText = new JTextField();

    Object _parent;
    String _originalParameters="";
 
	/**
	 * The params string is kept as given so apply_action can tell whether anything was edited.
	 */
	public QualityColorBarEditor( Object parent, JFrame frame, String params)
	{
		super(frame,"Quality Color Bar Editor","Quality",false);
		_parent = parent;
		_originalParameters = params;
		
		String colorParams;
		if ( params == null || params.length() == 0 ) {
			colorParams = QualityColorBar.defaultColorSettings;
		}
		else {
			colorParams = QualityColorBar.defaultColorSettings + "," + params;
			StringTokenizer st = new StringTokenizer(colorParams, ",");
			while (st.hasMoreTokens()) {
				String token = st.nextToken();
				// Either keyword is accepted, and the token after it is the threshold. The loop
				// stops after the first value that parses, but a value of zero or less presets
				// nothing, and an unparsable one lets the search go on.
				if ( token.equalsIgnoreCase("Absent Time") || token.equalsIgnoreCase("No Report Time") ) {
					token = st.nextToken();
					try {
						Double value = Double.valueOf(token);
						if ( value > 0.0 ) {
							setNoReportTime(token);
						}
						break;
					}
					catch (Exception e) {}
				}
			}
		}
		Vector names = new Vector();
		Vector colors = new Vector();
		ColorBase.parseSettingsString(colorParams, names, colors, false);
		setParameters(names,colors);
	}

	/**
	 *  initialization override
	 */
	protected void initialize()
	{

		getContentPane().setLayout(new GridBagLayout());
		
		buildSize();
		GridBagConstraints gbc = new GridBagConstraints();
        gbc.weightx = 1;
        gbc.weighty = 1;
		gbc.insets = new Insets(15, 20, 12, 20);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
	    gbc.fill = GridBagConstraints.BOTH;
		((GridBagLayout)getContentPane().getLayout()).setConstraints(_colorTablePanel, gbc);
		getContentPane().add(_colorTablePanel);
		
	
		buildDisplayNoReport();

		buildOKPanel();
	
		setListeners();
        // Components are stacked top to bottom in the order added, each taking a full row; the
        // dialog is then made 30 pixels wider and 40 taller than its current size.
        Dimension d = getSize();
        d.width += 30;
        d.height += 40;
        setSize(d);

	} 	
	
	protected void buildDisplayNoReport()
	{
		JPanel jPanelNoReport = new JPanel();
		GridBagLayout gridBagLayout = new GridBagLayout();
		jPanelNoReport.setLayout(gridBagLayout);

		jPanelNoReport.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
		jPanelNoReport.setForeground(new java.awt.Color(0));
		GridBagConstraints gbc = new GridBagConstraints(); 
		gbc.gridwidth = GridBagConstraints.REMAINDER;
 		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new java.awt.Insets(4, 32, 4, 32);

		//  Call setConstraints and add the components.
		((GridBagLayout)getContentPane().getLayout()).setConstraints(jPanelNoReport, gbc);
		getContentPane().add(jPanelNoReport);

		_showNoReportCheckBox.setMnemonic('S');
		_showNoReportCheckBox.setEnabled(_editable);
		
		// The inner components omit the full-row width, so the check box, label, field and unit
		// label sit side by side in one row, with the field taking the largest share of spare
		// width.
		gbc = new GridBagConstraints();
		gbc.weightx = 0.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;

		//  Call setConstraints and add the button.
		((GridBagLayout)jPanelNoReport.getLayout()).setConstraints(_showNoReportCheckBox, gbc);
		jPanelNoReport.add(_showNoReportCheckBox);

		JLabel noReportLabel = new JLabel("Show no report after");
		noReportLabel.setLabelFor(_showNoReportCheckBox);
		noReportLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
		noReportLabel.setForeground(new Color(0));
		
		gbc = new GridBagConstraints();
		gbc.weightx = .5;
		gbc.fill = GridBagConstraints.HORIZONTAL;

		//  Call setConstraints and add the label.
		((GridBagLayout)jPanelNoReport.getLayout()).setConstraints(noReportLabel, gbc);
		jPanelNoReport.add(noReportLabel);

		_noReportHoursText.setFont(new Font("Dialog", Font.PLAIN, 12));
		_noReportHoursText.setForeground(new Color(0));
		_noReportHoursText.setColumns(2);
		_noReportHoursText.setHorizontalAlignment(JTextField.RIGHT);
		_noReportHoursText.setEnabled(_editable);

		gbc = new GridBagConstraints();
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;

		//  Call setConstraints and add the text field.
		((GridBagLayout)jPanelNoReport.getLayout()).setConstraints(_noReportHoursText, gbc);
		jPanelNoReport.add(_noReportHoursText);

		JLabel hoursLabel = new JLabel("  hours");
		hoursLabel.setDisplayedMnemonic('h');
		hoursLabel.setLabelFor(_noReportHoursText);
		hoursLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
		hoursLabel.setForeground(new Color(0));
		
		gbc = new GridBagConstraints();
		gbc.weightx = 0.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;

		//  Call setConstraints and add the label.
		((GridBagLayout)jPanelNoReport.getLayout()).setConstraints(hoursLabel, gbc);
		jPanelNoReport.add(hoursLabel);
				
	}

	
	/**
	 * Override for enabling and disabling extra fields
	 */
	public void setEditable(boolean editable) {
		super.setEditable(editable);
		// The null checks cover a call that arrives before this class's field initializers have
		// run, as a call made from the superclass constructor would.
		if ( _showNoReportCheckBox != null ) _showNoReportCheckBox.setEnabled(_editable);
		if ( _noReportHoursText != null ) _noReportHoursText.setEnabled(_editable);
	}

	public String getParameterString()
	{
		return this.getSelections();
	}
	
	/**
	 * Returns only the name,color pairs whose color differs from the default
	 */
	public String getChangedSelections()
	{
		// Each table row is matched to the default list by exact name; rows whose name is blank or
		// not among the defaults are left out. A pair is added only when the selected color name
		// differs from the default color's name, so Rejected set to Blue gives Rejected,Blue,
		// while a row left at its default adds nothing.
		Vector defaultNames = new Vector();
		Vector defaultColors = new Vector();
		ColorBase.parseSettingsString(QualityColorBar.defaultColorSettings, defaultNames, defaultColors, false);

		StringBuffer params = new StringBuffer();
		for ( int i = 0; i < _names.size(); i++ ) {
			String name = ((String)_names.elementAt(i)).trim();
			if ( name.length() > 0 ) {
				// Combos are indexed in step with _names, so the combo at row i holds the color
				// for name i.
				JComboBox combo = (JComboBox)_colorTablePanel._colorCombos.elementAt(i);
				int indexColor = combo.getSelectedIndex();
				int indexName = defaultNames.indexOf(name);
				if ( indexColor >= 0  && indexName >= 0 ) {
					String setColorName = ColorBase.getNameFromIndex(indexColor);
					String defautlColorName = ColorBase.getNameFromColor((Color)defaultColors.elementAt(indexName));
					if ( !setColorName.equals( defautlColorName )) {
						params.append(name);
						params.append(",");
						params.append(setColorName);
						params.append(",");
					}
				}
			}
		}
		// Drops the trailing comma; with no changes the result is an empty string.
		if ( params.length() > 1 )
			params.deleteCharAt(params.length()-1);
		else
			params.append("");
		return params.toString();
	}
	
	public void setNoReportTime(String noReportTime)
	{
		// A null time only clears the check box and leaves the old text in the field.
		if ( noReportTime != null ) {
			_showNoReportCheckBox.setSelected(true);
			_noReportHoursText.setText(noReportTime);
		}
		else {
			_showNoReportCheckBox.setSelected(false);
		}
	}
	
    protected int apply_action() 
	{
		// The base action runs first; a read-only editor then returns 0 without building or
		// sending anything.
		super.apply_action();
		if ( !_editable ) return 0;
		
		String params = null;
		String noReportTime = null;
		// A checked box with zero or a negative number behaves like an unchecked one, while text
		// that is not a number shows a warning and returns -1 without notifying the parent.
		if ( _showNoReportCheckBox.isSelected() ) {
			try {
				Double value = Double.valueOf(_noReportHoursText.getText());
				if (value > 0.0) {
					noReportTime = _noReportHoursText.getText().trim();
				}				
			}
			catch (Exception e) { 
				String mess = "Invalid number: " + _noReportHoursText.getText();
				System.out.println(mess);
				JOptionPane.showMessageDialog((Component)_parent,mess,"",JOptionPane.WARNING_MESSAGE);
				return -1;
			}
		}
		
		if ( noReportTime != null ) {
			// For example, 6 hours with Rejected set to Blue gives No Report Time,6,Rejected,Blue,
			// the format that setColorSettings in QualityColorBar reads back.
			params = "No Report Time," + noReportTime + "," + getChangedSelections();
		}
		else {
			params = getChangedSelections();
		}
		
		if ( params != null && _originalParameters != null && params.equals(_originalParameters) ) return 0;

		if ( _parent instanceof ClientMode ) ((ClientMode)_parent).setIconQualityInformation(params);
		
		return 0;
	}

	
}
