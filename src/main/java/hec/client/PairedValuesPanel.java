/*
 * Shows an editable two-column table of x/y pairs next to a small plot of the same pairs.
 * createControls builds the table model, the plot and a SimpleJTableData that reads its points
 * straight from the table columns. fillForm loads a PairedValues into the table model, storeForm
 * reads the cells back into a copy of a given PairedValues, and each load, clear or finished cell
 * edit calls pairedValuesReplot to rebind the plot data to the table. The reverse flag swaps which
 * column feeds the plot's x axis.
 */
package hec.client;

import hec.data.Parameter;
import hec.gfx2d.G2dDialog;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.G2dPanelProp;
import hec.gfx2d.G2dPlotProp;
import hec.gfx2d.SimpleJTableData;
import hec.model.PairedValues;
import hec.model.PairedValuesTableModel;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

import rma.awt.RmaGridBagConstraints;
import rma.awt.RmaJTable;
import rma.awt.print.PageText;
import rma.util.RMAIO;

public class PairedValuesPanel extends JPanel
{
    String _xColLabel = "Stage (%S)";
    String _yColLabel = "Discharge (%S)";

	String[] _colLabels = {_xColLabel, _yColLabel};
	String[] _plotLabels = {_xColLabel, _yColLabel};

    RmaJTable _table = new RmaJTable(this); // show a table

    // plot panel, can also show a titled popup plot
    MyG2dPanel _plot = new MyG2dPanel();
    boolean _reversePlot = false;
	String _plotLegendName = "";
	String _plotTitle = "";
	String _lineStyleName = "";

    SimpleJTableData _tableData;

	int[] _paramIDs = {Parameter.PARAMID_STAGE,
					   Parameter.PARAMID_FLOW};

	public PairedValuesPanel()
	{
		createControls();
	}

	public PairedValuesPanel(String[] collabels, int[] paramIDs)
	{
		// Uses the column labels as plot labels too, and turns plot reversal on.
		this(collabels, collabels, paramIDs, true);
	}

	public PairedValuesPanel(String[] collabels, int[] paramIDs,
		boolean reverse)
	{
		this(collabels, collabels, paramIDs, reverse);
	}

	public PairedValuesPanel(String[] collabels, String[] plotlabels,
		int[] paramIDs, boolean reverseplot)
	{
		// These fields must be set before createControls, which reads the labels and the reverse
		// flag to build the table model, axes and plot data.
		_colLabels = collabels;
		_plotLabels = plotlabels;
		_paramIDs = paramIDs;
		_reversePlot = reverseplot;

		createControls();

		// Starts with an empty set of pairs that carries the workspace unit system and the first
		// two parameter ids, so paramIDs needs at least two entries.
		PairedValues rc = new PairedValues();
		rc.setUnitSystem(ClientApp.Workspace().getUnitSystem());
		rc.setParamXId(_paramIDs[0]);
		rc.setParamYId(_paramIDs[1]);
		fillForm(rc);
	}

	public void setEnabled(boolean b)
	{
		super.setEnabled(b);
		_table.setEnabled(b);
		// A disabled table takes the look-and-feel's disabled text-field background rather than
		// white.
		_table.setBackground(b ? Color.white:
			(Color)UIManager.get("TextField.disabledBackground"));
		_plot.setEnabled(b);
	}

	// set the headers for the table print header functions
	public void setTablePrintHeaders(String header)
	{
		PageText pt = new PageText(header, 0);
		_table.setPrintTitle(pt);
	}

	public void fillForm(PairedValues rc)
	{
		// Clearing happens first, so a null argument leaves an empty table and a refreshed plot.
		clearPanel();
		if (rc == null) return;

		((PairedValuesTableModel)_table.getModel()).setPairedValues(rc);

		pairedValuesReplot();
	}

	public PairedValues storeForm(PairedValues pv)
	{
		// Works on a clone of pv with its values cleared, so the result holds only the rows now in
		// the table.
		PairedValues rc = (PairedValues) pv.clone();
		rc.clearValues();

        // Commits any cell still being typed so its value is included.
        _table.commitEdit(true);

		// copy from table to result object
		Vector cells = _table.getCells();
		double xval, yval;
		double undef = Double.NEGATIVE_INFINITY;

		for (int i = 0; i < cells.size(); i++)
		{
			// if both values are undefined, don't add pair
			if (cells.elementAt(i) == null) continue;
			// Null rows and rows with fewer than two cells are skipped.
			if (((Vector)cells.elementAt(i)).size() < 2) continue;

			Object stage = ((Vector)cells.elementAt(i)).elementAt(0);
			Object discharge = ((Vector)cells.elementAt(i)).elementAt(1);

			xval = RMAIO.parseDouble(stage);
			yval = RMAIO.parseDouble(discharge);
			// A row is dropped only when both parsed values equal negative infinity; a row with
			// just one such value is still added.
			if(xval == undef && yval == undef) continue;
			rc.addPair(xval, yval);
		}
		return rc;
	}

	public void clearPanel()
	{
		// Commits a pending edit before clearing, so it cannot be written back into the emptied
		// table afterwards.
		_table.commitEdit(true);
		_table.clearCells();

		pairedValuesReplot();
	}

	public void configurePlot(G2dPanel plot)
	{
		G2dPanelProp prop = new G2dPanelProp();

		prop.hasTitle = false;
		prop.hasToolbar = false;
		prop.hasLegend = false;

		G2dPlotProp plotprop = new G2dPlotProp();
		plotprop.hasXScroll = false;
		plotprop.hasYScroll = false;

		if(!_reversePlot)
		{
			plotprop.x1AxisProp.name = _plotLabels[0];
			plotprop.y1AxisProp.name = _plotLabels[1];
		}
		else
		{
			plotprop.x1AxisProp.name = _plotLabels[1];
			plotprop.y1AxisProp.name = _plotLabels[0];
		}
		// The y axis is reversed whether or not the plot columns are swapped.
		plotprop.y1AxisProp.isReversed = true;

		prop.addPlotProp(plotprop);

		plot.configurePanel(prop);
	}

	public void pairedValuesReplot()
	{
		// Normally column 0 gives x and column 1 gives y; reversed, the columns swap. The legend
		// name and line style are only applied when non-empty, so an empty value keeps the
		// previous one.
		if (!_reversePlot)
			_tableData.setData(_table, 0, 1);
		else
			_tableData.setData(_table, 1, 0);
		if (_plotLegendName != null && _plotLegendName.length() > 0)
		{
			_tableData.name = _plotLegendName;
		}
		if (_lineStyleName != null && _lineStyleName.length() > 0)
		{
			_tableData.lineStyleName = _lineStyleName;
		}
	}

	void createControls()
	{
		setLayout(new GridBagLayout());

		_table.setModel(new PairedValuesTableModel(_colLabels,
			new boolean[]{true/*editable*/,true}));
		_table.setDoubleCellEditor(true);
		_table.setPrecision(2);
		_table.setUnitsHeaderRenderer();
        _table.getScrollPane().setVerticalScrollBarPolicy(
			JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        _table.getScrollPane().setHorizontalScrollBarPolicy(
			JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		add(_table.getScrollPane(), new RmaGridBagConstraints(0,0,1,1,1,1,
														GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH,
														new Insets(5,5,5,0),
														0,0));

		// Only a finished edit replots; a cancelled edit changes no data.
		_table.addCellEditorListener(new CellEditorListener()
			{
				public void editingCanceled(ChangeEvent e) {};
				public void editingStopped(ChangeEvent e)
				{
					pairedValuesReplot();
				}
			});

		// The plot gets no resize weight and a fixed 75-pixel padding, so the table takes the
		// spare space.
		add(_plot, new RmaGridBagConstraints(1,0,1,1,0,0,
											GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,
											new Insets(2,2,2,2),
											75,75));
		configurePlot(_plot);
		Vector plotvec = new Vector();

		// pairedValuesReplot dereferences _tableData, so it must be created here before any fill
		// or replot.
		_tableData = getTableData();
		plotvec.addElement(_tableData);
		_plot.setPlotObjects(plotvec);
	}

	void cancel()
	{
		// Drops the active cell editor without committing its value.
		_table.removeEditor();
	}

	// create default stored plot data storage object
	private SimpleJTableData getTableData()
	{
		SimpleJTableData sa = new SimpleJTableData();

		if (!_reversePlot)
		{
			sa.xunits = _plotLabels[0];
			sa.yunits = _plotLabels[1];
		}
		else
		{
			sa.xunits = _plotLabels[1];
			sa.yunits = _plotLabels[0];
		}
		// Starts unbound to any table; the first replot points it at the table columns.
		sa.setData(null, -1, -1);

		return sa;
	}

	public void setPopupPlotLegendName(String name) {
		_plotLegendName = name;
        // Only the legend setter replots; the line style applies at the next replot and the title
        // when the popup opens.
        pairedValuesReplot();
	}
	public void setPopupPlotTitle(String plotTitle) {
		_plotTitle = plotTitle;
	}
	public void setLineStyleName(String lineStyleName) {
		_lineStyleName = lineStyleName;
	}

    /**
     * Sets the popup dialog's title from _plotTitle each time the popup is shown.
     */
    private class MyG2dPanel extends G2dPanel {
        @Override
        public void showPopupPlot() {
            G2dDialog dialog = createPopupPlot();
            dialog.setTitle(_plotTitle);
            dialog.setVisible(true);
        }
    }
}
