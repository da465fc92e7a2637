package hec.client;

import hec.data.Parameter;
import hec.gfx2d.G2dDialog;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.G2dPanelProp;
import hec.gfx2d.G2dPlotProp;
import hec.gfx2d.SimpleJTableData;
import hec.model.PairedValuesExt;
import hec.model.PairedValuesExtTableModel;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

import rma.awt.RmaGridBagConstraints;
import rma.awt.RmaJTable;
import rma.awt.print.PageText;
import rma.util.RMAIO;

/**
 * PairedValuesExtPanel is a panel that displays paired values in a JTable. The user
 * enters the paired values in the table, and they are displayed to a g2d plot.
 */
public class PairedValuesExtPanel extends JPanel
{

	String _xColLabel = "Stage (%S)";
	String _yColLabel = "Discharge (%S)";
	String[] _colLabels = {_xColLabel,_yColLabel};
	String[] _plotLabels = {_xColLabel,_yColLabel};
	String[] _plotLegendNames = null;

	String _plotTitle = "";
	String _lineStyleName = "FLOW-OUT";

	RmaJTable _table = new RmaJTable(this);
	MyG2dPanel _plot = new MyG2dPanel(this);

	boolean _reversePlot = false;
	SimpleJTableData _tableData;
	int[] _paramIDs = {Parameter.PARAMID_STAGE, Parameter.PARAMID_FLOW};
	
	/**
	 * Uses the default stage and discharge labels and ids, and starts with an empty table.
	 */
	public PairedValuesExtPanel()
	{
		createControls();
	}
	
	public PairedValuesExtPanel(String[] collabels,int[] paramIDs) 
	{
		// This form defaults to a reversed plot, while the no-argument constructor leaves
		// _reversePlot false.
		this(collabels,collabels,paramIDs,true);
	}
	
	public PairedValuesExtPanel(String[] collabels,int[] paramIDs,boolean reverse) 
	{
		this(collabels,collabels,paramIDs,reverse);
	}
	
	public void setEnabled(boolean b)
	{
		super.setEnabled(b);
		_table.setEnabled(b);
		
		// The disabled background comes from the look and feel.
		_table.setBackground(b ? Color.white : 
					UIManager.getColor("TextField.disabledBackground"));
		_plot.setEnabled(b);
	}
	
	/**
	 * Labels and parameter ids must be assigned before createControls, because the table model and
	 * plot read them. paramIDs needs at least two entries.
	 */
	public PairedValuesExtPanel(String[] collabels,String[] plotlabels,
					int[] paramIDs, boolean reverseplot) 
	{
		_colLabels = collabels;
		_plotLabels = plotlabels;
		_paramIDs = paramIDs;
		_reversePlot = reverseplot;
		createControls();
		PairedValuesExt rc = new PairedValuesExt();
		rc.setUnitSystem(ClientApp.Workspace().getUnitSystem());
		rc.setParamXId(_paramIDs[0]);
		rc.setParamYId(_paramIDs[1]);
		fillForm(rc);
	}

	void createControls() 
	{
		setLayout(new GridBagLayout());
		_table.setModel(new PairedValuesExtTableModel(_colLabels,new boolean[]{true,true,true,true}));
		_table.setDoubleCellEditor(true);
		_table.setPrecision(2);
		_table.setUnitsHeaderRenderer();
		add(_table.getScrollPane(), new RmaGridBagConstraints(0, 0, 1, 2, 1.0, 1.0, 
					GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 0), 0, 0));
		_table.addCellEditorListener(new CellEditorListener() 
		{

			public void editingCanceled(ChangeEvent e) 
			{}

			public void editingStopped(ChangeEvent e) 
			{
				pairedValuesReplot();
			}
		});
		
		// The plot is not stretched. The 75-pixel internal padding gives it its minimum size.
		add(_plot, new RmaGridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 75, 75));
		
		configurePlot(_plot);
		Vector plotvec = new Vector();
		// Until the first replot the plot holds a single empty line for column 1.
		_tableData = getTableData(1);
		plotvec.addElement(_tableData);
		_plot.setPlotObjects(plotvec);
	}

	/**
	 * Set the print table headers
	 */
	public void setTablePrintHeaders(String header) 
	{
		PageText pt = new PageText(header, 0);
		_table.setPrintTitle(pt);
	}

	/**
	 * Fills the panels with the pairedvalues
	 * @param rc pairedvalues to put in the panel
	 */
	public void fillForm(PairedValuesExt rc) 
	{
		clearPanel();
		if (rc == null) return;
		((PairedValuesExtTableModel)_table.getModel()).setPairedValues(rc);
		pairedValuesReplot();
	}

	/**
	 * Creates a new pairedvalues from the data in the table. 
	 * @param pv reference pairedvalues for the return
	 * @return A new pairedvalues from the table
	 */
	public PairedValuesExt storeForm(PairedValuesExt pv) 
	{
		// pv must not be null. The clone keeps pv's other settings and drops its pairs. The edit
		// is committed first so a cell still being typed is included.
		PairedValuesExt rc = (PairedValuesExt)pv.clone();
		rc.clearValues();
		_table.commitEdit(true);

		//get cells and null entries
		Vector cells = _table.getCells();
		double undef = Double.NEGATIVE_INFINITY;
		int ncol = _table.getColumnCount();
		// One entry per y column, refilled for each row.
		double[] yvals = new double[ncol-1];

		for( int i = 0; i < cells.size(); i++)
		{
			if( cells.elementAt(i) != null)
			{
				Vector row = (Vector)cells.elementAt(i);
				Object xobj = row.elementAt(0);
				double xval = RMAIO.parseDouble(xobj);
				// A row whose x value parses to negative infinity is treated as undefined and
				// skipped.
				if( xval == undef) continue;

				for ( int ic = 1; ic < ncol; ++ic)
				{
					Object yobj = ((Vector)cells.elementAt(i)).elementAt(ic);
					yvals[ic-1] = RMAIO.parseDouble(yobj);
				}

				rc.addPair(xval, yvals);
			}
		}
		return rc;
	}
	
	/**
	 * Returns the PairedValue table
	 */
	public RmaJTable getTable() {return _table;}

	/**
	 * Clears the table
	 */
	public void clearPanel()
	{
		_table.commitEdit(true);
		_table.clearCells();
		pairedValuesReplot();
	}
	
	/**
	 * Sets the names to use for each of the paired value plot lines
	 */
	public void setPopupPlotLegendNames(String[] names) 
	{
		_plotLegendNames = names;
	}

	/**
	 * Sets the title of the plot.
	 */
	public void setPopupPlotTitle(String plotTitle) 
	{
		_plotTitle = plotTitle;
	}

	/**
	 * Sets the line style name of the plot.
	 */
	public void setLineStyleName(String lineStyleName) 
	{
		_lineStyleName = lineStyleName;
	}

	/**
	 * Configures the pairedvalues graphics panel
	 * @param plot
	 */
	public void configurePlot(G2dPanel plot)
	{
		//don't need the toolbar
		G2dPanelProp prop = new G2dPanelProp();
		prop.hasTitle = false;
		prop.hasToolbar = false;
		prop.hasLegend = false;
		G2dPlotProp plotprop = new G2dPlotProp();
		
		//disable scrollbars
		plotprop.hasXScroll = false;
		plotprop.hasYScroll = false;
		// A reversed plot swaps the axis names.
		if (!_reversePlot)
		{
			//labels
			plotprop.x1AxisProp.name = _plotLabels[0];
			plotprop.y1AxisProp.name = _plotLabels[1];
		}
		else
		{
			//labels
			plotprop.x1AxisProp.name = _plotLabels[1];
			plotprop.y1AxisProp.name = _plotLabels[0];
		}

		//the y axis is always reversed
		plotprop.y1AxisProp.isReversed = true;
		prop.addPlotProp(plotprop);
		plot.configurePanel(prop);
	}
	
	private void pairedValuesReplot()
	{
		//setup plot objects
		Vector plotVec = new Vector();
		// Draws one line per y column, from column 1 on, each against column 0.
		for (int i = 1; i < _table.getColumnModel().getColumnCount(); i++)
		{
			
			SimpleJTableData plotData = getTableData(i);
			if (!_reversePlot)
				plotData.setData(_table,0,i);
			else
				plotData.setData(_table,i,0);
			// A legend name is used only when one is given for this column and it is not empty.
			// Otherwise the default name stays.
			if(_plotLegendNames != null
					&& (i-1) < _plotLegendNames.length
					&& _plotLegendNames[i-1].length() > 0)
				plotData.setName(_plotLegendNames[i-1]);
			plotData.lineStyleName = _lineStyleName;
			plotVec.addElement(plotData);
		}

		//set plot objects in plot
		_plot.setPlotObjects(plotVec);

		//plot it!
		_plot.paintGfx();
		_plot.revalidate();
	}

	void cancel() 
	{
		// Drops an edit in progress, unlike commitEdit.
		_table.removeEditor();
	}

	/**
	 * Returns the table data. If the plot is reversed, x&y units are swapped.
	 * @param icol table column holding the y values
	 * @return The tabledata
	 */
	private SimpleJTableData getTableData(int icol)
	{

		SimpleJTableData sa = new SimpleJTableData();
		// With labels {"Stage", "Discharge"} and icol 1: unreversed gives x "Stage", y
		// "Discharge"; reversed gives x "Discharge", y "Stage".
		if (!_reversePlot)
		{
			sa.xunits = _plotLabels[0];
			sa.yunits = _plotLabels[icol];
		}
		else
		{
			sa.xunits = _plotLabels[icol];
			sa.yunits = _plotLabels[0];
		}	
		// Starts unbound to any table. pairedValuesReplot binds it to columns 0 and i.
		sa.setData(null,-1,-1);
		return sa;
	}

	
	private static class MyG2dPanel extends G2dPanel
	{
		private final PairedValuesExtPanel owner;

		private MyG2dPanel(PairedValuesExtPanel owner)
		{
			this.owner = owner;
		}
		
		public void showPopupPlot()
		{
			G2dDialog dialog = createPopupPlot();
			// The title is read each time the popup opens, so setPopupPlotTitle affects later
			// popups.
			dialog.setTitle(owner._plotTitle);
			dialog.setVisible(true);
		}
	}

}
