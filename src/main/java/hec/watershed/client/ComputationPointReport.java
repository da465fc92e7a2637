/*
 * Shows the workspace's computation points in a read-only, sortable table and highlights the
 * selected ones on the map. The constructor builds the labels, the table, the command buttons and
 * the menus, but loads no rows. A caller first passes a stream alignment to setAlignment, then
 * calls fillForm, which reads the ComputationPoint data list into the table. Each change of row
 * selection runs updateMap, which finds each selected point through the hidden ID column, marks it
 * on the study-system glyph and repaints the map.
 */
package hec.watershed.client;

import hec.client.ClientApp;
import hec.lang.NamedType;
import hec.map.LocalPt;
import hec.map.WorldPt;
import hec.model.DataList;
import hec.model.StreamAlignment;
import hec.watershed.model.ComputationPoint;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMAInsets;
import rma.awt.RmaJFrame;
import rma.awt.RmaJTable;
import rma.awt.RmaJTableSorter;
import rma.awt.table.RmaTableModelInterface;
import rma.util.RMASort;

public class ComputationPointReport extends RmaJFrame
{
	/**
	 * Column indices match the order in which fillForm adds values to each row, and updateMap
	 * reads the point id back through ID_COL.
	 */
	private static final int ID_COL = 0;
	private static final int NAME_COL = 1;
	private static final int DESC_COL = 2;
	private static final int STREAM_COL = 3;
	private static final int PROJECT_COL = 4;
	private static final int STREAM_STATION_COL = 5;
	
	/**
	 * The parent and modal arguments are not used, so the frame is built the same way for any
	 * caller.
	 */
	public ComputationPointReport(Frame parent, boolean modal)
	{
		buildControls();
	}
	
	private void buildControls()
	{
		
		getContentPane().setLayout(new GridBagLayout());
		setTitle("Computation Points");
		setSize(450, 150);
		setLocation();
		
		
		watershedNameLabel = new JLabel("", SwingConstants.CENTER);			
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx=0;              gbc.gridy=0;
		gbc.anchor=GridBagConstraints.NORTH;
		gbc.fill=GridBagConstraints.HORIZONTAL;
		gbc.insets=RMAInsets.insets(0,0,0,0);  gbc.weightx=1.0;		
		getContentPane().add(watershedNameLabel,gbc);
		
		reportTypeLabel= new JLabel("", SwingConstants.CENTER);			
		gbc = new GridBagConstraints();
		gbc.gridx=0;              gbc.gridy=1;
		gbc.anchor=GridBagConstraints.NORTH;
		gbc.fill=GridBagConstraints.HORIZONTAL;
		gbc.insets=RMAInsets.insets(0,0,0,0);  gbc.weightx=1.0;		
		getContentPane().add(reportTypeLabel,gbc);
			
		
				
		
		// Each header holds a newline so the multi-line header renderer set below shows two lines,
		// and single-word headers start with a blank line so all headers line up.
		cpTable = new RmaJTable(this,
						new String[]{" \nID", " \nName"," \nDescription","Stream\nName", 
						"Project\nName", "Stream\nStation"});
		
		
		// Wrapping the model in the sorter lets a header click sort the rows, and later casts of
		// getModel() to RmaTableModelInterface depend on this wrapping.
		RmaJTableSorter sorter = new RmaJTableSorter((RmaTableModelInterface)cpTable.getModel());
		cpTable.setModel(sorter);		
		cpTable.setMlHeaderRenderer();
		cpTable.setEditable(false);	
		
		// The id column is disabled and then hidden, but it stays in the model because updateMap
		// needs it to turn a table row back into a ComputationPoint.
		cpTable.setColumnEnabled(false,0);
		// Column 5 receives the Double stream station that fillForm adds to each row.
		cpTable.setDoubleCellEditor(5,true);
				
		cpTable.setColumnVisible(0,false,0);
		cpTable.setCellSelectionEnabled(false);
		cpTable.setColumnSelectionAllowed(false);
		cpTable.setRowSelectionAllowed(true);
		// Allowing several ranges of rows lets more than one computation point be highlighted on
		// the map at once.
		cpTable.getSelectionModel().setSelectionMode(ListSelectionModel.
											MULTIPLE_INTERVAL_SELECTION);
		
		sorter.addMouseListenerToHeaderInTable(cpTable);
	
		
		gbc = new GridBagConstraints();
		gbc.gridx=0;              gbc.gridy=2;
		gbc.anchor=GridBagConstraints.NORTHEAST;
		gbc.insets=RMAInsets.insets(5,5,0,5);
		gbc.fill=GridBagConstraints.BOTH;
		gbc.weightx=1.00;         gbc.weighty=2.00;


		getContentPane().add(cpTable.getScrollPane(),gbc);
		
		cmdPanel = new ButtonCmdPanel(256);
		gbc = new GridBagConstraints();
		gbc.gridx=0; gbc.gridy=3;
		gbc.weightx=1.00; gbc.weighty=0.00;
		gbc.anchor=GridBagConstraints.SOUTHWEST;
		gbc.insets=RMAInsets.insets(5, 5, 5, 5);
		gbc.fill=GridBagConstraints.HORIZONTAL;
		getContentPane().add(cmdPanel, gbc);		
		
		// both command buttons (ids 256 and 4) close the report
		cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener() {

			public void buttonCmdActionPerformed(ActionEvent e) {
				switch(e.getID())
				{
					case 256:
						if(isModified())
						;
					case 4:
					setVisible(false);
						break;
					default:
				}
			}});
			
		// Any change in the row selection runs updateMap, so the map follows the table selection.
		cpTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
			{
				public void valueChanged( ListSelectionEvent e)
				{
					
					updateMap();
						
				}
			}
		);
		
		//Add menu to frame
		JMenuBar menuBar = new JMenuBar();
		
		
		JMenu menu = new JMenu("File");
		menu.setMnemonic('f');
		menuBar.add(menu);
		
		JMenuItem menuItem = new JMenuItem("Print", 'p');
		menuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				cpTable.printData();
			}
		});		
		menu.add(menuItem);
		
		
		menuItem = new JMenuItem("Export",'e');
		menuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				cpTable.exportData();
			}
		});
		menu.add(menuItem);
		
		menu.addSeparator();
		
		menuItem = new JMenuItem("Close", 'c');
		menuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				setVisible(false);
			}
		});
		menu.add(menuItem);
		
		menu = new JMenu("Help");
		menu.setMnemonic('h');
		menuBar.add(menu);
	
		menuItem = new JMenuItem("About", 'a');
		menuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				ClientApp.app().frame().helpAbout();
			}
		});
		menu.add(menuItem);
		setJMenuBar(menuBar);
		
		pack();
	}
	
	/**
	 * fillForm uses the stored alignment to look up stream names, so it must be set before
	 * fillForm runs or the stream column stays blank.
	 */
	public void setAlignment( StreamAlignment alignment)
	{
		_alignment = alignment;
		if(_alignment != null)
		{

		}
	}

	
	public void fillForm()
	{
	
		// With a workspace titled "Basin", the frame title becomes "Basin - List of Computation
		// Points".
		String wtrshdName = ClientApp.app().Workspace().getTitleName();
		watershedNameLabel.setText(wtrshdName);
		reportTypeLabel.setText("List of Computation Points");
		setTitle(wtrshdName + " - " + "List of Computation Points");
		// Deleting the existing cells first means that each call rebuilds the table instead of
		// adding rows to it.
		cpTable.deleteCells();
		DataList dl = ClientApp.app().Workspace().getDataListContainer().
				getDataList("hec.watershed.model.ComputationPoint");
		// If there is no computation point data list, the table is left empty.
		if(dl == null)
			return;
		Object[] objs = dl.getObjects();

		for(int i = 0; i < objs.length; i++)
		{
			ComputationPoint cp = (ComputationPoint)objs[i];
			// Null entries in the list are skipped, so they add no row.
			if( cp == null)
				continue;
			Vector row = new Vector();
			row.addElement(new Long(cp.getId()));
			row.addElement(cp.getName());
			row.addElement(cp.getDescription());
			
			if(_alignment != null)
			{	
				row.addElement(_alignment.findReach(cp.getStreamId()));
			}
			else
			{
				row.addElement("");
			}			
			
				// Only the first project's name is shown, and a point with no projects gets an
				// empty string.
				Vector v = cp.getProjects();
				if (v.size()>0)
					row.addElement(((NamedType)v.elementAt(0)).getName());
				else row.addElement("");
				row.addElement(new Double(cp.getStreamStation()));
				
				
				
				cpTable.appendRow(row);
		
		
		}
		
		// The model's data vector is sorted on column 0, the id, with the flag true, so rows start
		// in id order before any header click.
		Vector rows = ((RmaTableModelInterface)cpTable.getModel()).getDataVector();
		int[] sortCols = new int[1];
		sortCols[0] = 0;
		
		RMASort.multipleColumnSort( sortCols , rows , true );
		
	}
	
	
	private void updateMap()
	{
	
			int[] rows = cpTable.getSelectedRows();
			if( rows.length == 0)
				return;
	
			for( int i = 0; i < rows.length; i++)
			{
				int row = rows[i];
				if( row < 0)
					continue;
				// The glyph and the data list are looked up again for each selected row, and if
				// either is missing the method returns before the map is repainted.
				StudySystemGlyph glyph = (StudySystemGlyph) ClientApp.app().frame().getMapPanel().findGlyphOfClass("hec.watershed.client.StudySystemGlyph");
				if( glyph == null)
					return ;		
				DataList dl = ClientApp.app().Workspace().getDataListContainer().
					getDataList("hec.watershed.model.ComputationPoint");		
				if( dl == null)
					return ;
				ComputationPoint cp = 
					(ComputationPoint) dl.getObject(((Long)cpTable.getCell(row,ID_COL)).longValue());
		
				// A point that is missing, or that has no reference point, stops the loop, so
				// later selected rows are not marked and paintMap is not reached.
				if( cp == null)
					return;
				WorldPt wpt = cp.getReferencePt();
				if( wpt == null)
					return ;
				LocalPt pt = ClientApp.app().frame().getMapPanel().scale().wp2lp(wpt);
				// Only the first selected row passes false as the second argument of selectCompPt;
				// every later row passes true.
				if (i == 0)
				{
					glyph.selectCompPt(pt, false, false);
				}
				else
				{
					glyph.selectCompPt(pt, true, false);
				}
			}
        
        ClientApp.app().frame().getMapPanel().paintMap();
	}
	
	


	private RmaJTable cpTable;
	private JLabel watershedNameLabel;
	/**
	 * buildControls replaces this label with a centred one before it is added to the frame.
	 */
	private JLabel reportTypeLabel = new JLabel(); 
	private ButtonCmdPanel cmdPanel;
	private Vector _streamList = new Vector();
	private StreamAlignment _alignment;

}
