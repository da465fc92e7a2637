/*
 * Read-only window listing the quality colors from a settings string, plus a line stating the
 * no-report threshold when the string carries a positive one. Both constructors go through
 * initialize, which must parse the settings before laying out, because the parse sets the
 * threshold that decides whether the extra line is built. The command panel's event with id 8 is
 * routed to jButtonOk_actionPerformed.
 */
package hec.dssmapgui.client;

import hec.client.HecClientFrame;
import hec.heclib.util.ColorBase;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JTextField;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;

public class QualityColorBarLegend extends IconLegendFrame
{

	ColorEditorTablePanel _colorTablePanel;
	/**
	 * Threshold text exactly as it appears in the settings; it stays null when none is given or
	 * the value is not above zero.
	 */
	protected String _noReportTime=null;
	
	public QualityColorBarLegend(HecClientFrame parent, QualityColorBarContainer baseContainer)
	{
		super(parent);

		String params = baseContainer.getColorSettings();
		initialize(params);
	}

	public QualityColorBarLegend(HecClientFrame parent, String params)
	{
		super(parent);

		initialize(params);
	}
	
	protected void initialize(String params)
	{

		setTitle("Quality Color Bar Legend");

		_colorTablePanel = new ColorEditorTablePanel("Quality",false);
		_colorTablePanel.setEditable(false);
		
		// A null string becomes empty so that the parsing and tokenizing below have input.
		if ( params == null ) params = "";
		
		setParameterString(params);
		
		
		getContentPane().setLayout(new GridBagLayout());
		
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.insets = new Insets(15, 20, 12, 20);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;
		((GridBagLayout)getContentPane().getLayout()).setConstraints(_colorTablePanel, gbc);
		getContentPane().add(_colorTablePanel);

		if ( _noReportTime != null) {
			JTextField noReportHours = new JTextField(" Data shows no report after " +
					_noReportTime + " hours");
			noReportHours.setEditable(false);
			
			noReportHours.setBackground(new Color(240, 240, 240));
			gbc = new GridBagConstraints();
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			gbc.weightx = 1;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = new Insets(2, 24, 7, 24);
			
			//  Call setConstraints and add the components.
			((GridBagLayout)getContentPane().getLayout()).setConstraints(noReportHours, gbc);
			getContentPane().add(noReportHours);
		}
		
		ButtonCmdPanel cmdPanel = new ButtonCmdPanel(8);
		cmdPanel.setApplyAlwaysOn(true);
		gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(2, 2, 2, 2);
		((GridBagLayout)getContentPane().getLayout()).setConstraints(cmdPanel, gbc);
		getContentPane().add(cmdPanel);
		
		
		cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener() {
			public void buttonCmdActionPerformed(ActionEvent e) {
				if (e.getID() == 8) {
					jButtonOk_actionPerformed(e); 
				}
			}
		});

	} 	
	
	
	
	public void setVisible(boolean visible)
	{
		// set the minimum size after the frames packing
		if (visible)
		{
			Dimension d = getSize();
			// A height under 10 is taken as not yet sized. The size then comes from the table plus
			// 92 pixels of height, 30 more for the no-report line and 40 of width, and the window
			// is placed at 60,60.
			if (d.getHeight() < 10.)
			{
				d = _colorTablePanel.getTableSize();
				d.height += 92;
				if ( _noReportTime != null) {
					d.height += 30;
				}
				d.width += 40;
				setSize(d);
				
				setLocation(60,60);

			}
		}
		super.setVisible(visible);
	}
	
	
	
	public void setParameterString(String params)
	{
		Vector thresholdValues = new Vector();
		Vector thresholdColors = new Vector();
		ColorBase.parseSettingsString(params, thresholdValues,	thresholdColors, false);
		_colorTablePanel.setParameters(thresholdValues, thresholdColors);
		
		// Unlike the editor, this loop does not stop at a match, so the last positive value wins:
		// No Report Time,6,Absent Time,3 leaves 3, while a later 0 keeps 6.
		StringTokenizer st = new StringTokenizer(params, ",");
		while (st.hasMoreTokens()) {
			String token = st.nextToken();
			if ( token.equalsIgnoreCase("Absent Time") || token.equalsIgnoreCase("No Report Time") ) {
				token = st.nextToken();
				try {
					Double value = Double.valueOf(token);
					if ( value > 0.0 ) {
						_noReportTime = token;
					}
				}
				catch (Exception e) {}
			}
		}
	}

}
