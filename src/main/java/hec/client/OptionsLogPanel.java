/*
 * Lists each Logger debug flag with its level (0–10) in a table. On a non-networked client it also
 * offers a field for the HecLib MLEVEL. A level picked in the table is applied at once through the
 * combo box listener. The MLEVEL field is applied only in savePanel, which stores it in global
 * properties and passes it to Heclib. _dssLibDbgFld stays null when networked, and every use
 * checks for that.
 */
package hec.client;

import hec.heclib.util.Heclib;
import hec.lang.Logger;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;

import rma.awt.DefaultJPanel;
import rma.awt.RMAIntegerField;
import rma.awt.RmaJTable;
import rma.util.RMAConst;
import rma.util.RMAIO;

/**
 * Logging options panel
 */
public class OptionsLogPanel extends DefaultJPanel
{	
	/**
	 * Creates a new OptionsLogPanel
	 */
	public OptionsLogPanel()
	{
		setLayout(new GridBagLayout());
		
		debugTable = new RmaJTable(this, new String[] {"Log Flag", "Level"})
		{
			public Dimension getPreferredScrollableViewportSize() 
			{
		        // show eleven rows
		        Dimension d = super.getPreferredScrollableViewportSize();
		        // The height is fixed at eleven rows whatever the row count; for example, a row
		        // height of 16 gives 176 pixels.
		        d.height = 11 * this.getRowHeight();
		        return d;
		    }
		};
	
		// Column 1 edits through a combo box of levels 0 to 10, the same range the MLEVEL field
		// allows.
		final JComboBox cb = debugTable.setComboBoxEditor(1, new Object[] {
			new Integer(0),
			new Integer(1),
			new Integer(2),
			new Integer(3),
			new Integer(4),
			new Integer(5),
			new Integer(6),
			new Integer(7),
			new Integer(8),
			new Integer(9),
			new Integer(10)});
		
		cb.addActionListener( new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				// The flag name comes from column 0 of the selected row. With no selection there
				// is no flag to update, so the event is ignored.
				int row = debugTable.getSelectedRow();
				if( row == -1) return;
				String key = (String)debugTable.getCell(row,0);
				Integer level = (Integer)cb.getSelectedItem();
				Logger.setDebugFlag(key, level);
			}
		});

		
		debugTable.setPopupMenuEnabled(false);
		// Column 0 is disabled so flag names, which are the keys passed to Logger, cannot be
		// edited. Row-only selection keeps getSelectedRow pointing at the row being edited.
		debugTable.setColumnEnabled(false,0);
		debugTable.setCellSelectionEnabled(false);
		debugTable.setColumnSelectionAllowed(false);
		debugTable.setRowSelectionAllowed(true);
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 2;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.insets = new Insets(5,5,5,5);
		add( debugTable.getScrollPane(), gbc);
		
		// On a networked client the MLEVEL controls are never built.
		if( !ClientApp.app().isNetworked() )
		{
			JLabel label = new JLabel("HecLib Debug Level:");
			label.setDisplayedMnemonic('H');
			gbc.gridy = 1;
			gbc.fill = GridBagConstraints.NONE;
			gbc.weightx = 0;
			gbc.weighty = 0;
			gbc.gridwidth = 1;
			add( label, gbc);
			_dssLibDbgFld = new RMAIntegerField(1,10);
			label.setLabelFor(_dssLibDbgFld);
			_dssLibDbgFld.setToolTipText("The MLEVEL setting for the Hec DSS Library");
			// Limits the field to 0–10.
			_dssLibDbgFld.setMinValue(0);
			_dssLibDbgFld.setMaxValue(10);
			gbc.gridx = 1;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.weightx = .5;
			add( _dssLibDbgFld, gbc);
		}
	}
	
	/**
	 * <code>fillPanel</code> fills out the table.
	 */
	public void fillPanel()
	{		
		// Clearing first keeps repeated fills from duplicating rows. Row order follows Hashtable
		// enumeration, which is unspecified.
		debugTable.deleteCells();
		Hashtable h = Logger.getLogTable();
		Enumeration e = h.keys();
		while( e.hasMoreElements() )
		{
			Vector row = new Vector(2);
			String key = (String)e.nextElement();
			Integer i = (Integer)h.get(key);
			row.add(key);
			row.add(i);
			debugTable.appendRow(row);
		}
		if( _dssLibDbgFld != null )
		{
			// A missing property falls back to "1".
			String mlevel = ClientApp.app().getGlobalProperties().getProp("HecLib.mlevel", "1");
			_dssLibDbgFld.setValue( RMAIO.parseInt( mlevel ) );
		}
	}

	/**
	 * <code>savePanel</code> stores the HecLib debug level.
	 * @return true
	 */
	public boolean savePanel()
	{
		
		if( _dssLibDbgFld != null )
		{
			// An undefined value is skipped, leaving both the stored property and the library
			// level unchanged.
			int value = _dssLibDbgFld.getValueUndefined();
			if( !RMAConst.isUndefinedValue(value) )
			{
				ClientApp.app().getGlobalProperties().setProp("HecLib.mlevel", String.valueOf(value));
				// Applies the level to the library in the running session, in addition to storing
				// it for later.
				Heclib.zset("MLEVEL", "", value);
			}
		}
		return true;
	}

	private RmaJTable debugTable;
	private RMAIntegerField _dssLibDbgFld;
}
