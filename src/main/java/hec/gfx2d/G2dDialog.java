package hec.gfx2d;

import hec.data.Units;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.List;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import rma.awt.UnitsComponent;

/**
 * A window holding a G2dPanel that plots a list of data: time series and paired data containers
 * are turned into their plot objects, other plot objects are plotted as they are. Its menus
 * print the plot, save and load the plot properties and switch the data type line styles on or
 * off.
 */
public class G2dDialog extends JDialog
{
	/** line styles of the data types for new plots, instead of plain colours */
	static boolean s_useLineStyles = false;
	/** every dialog not yet disposed */
	static Vector s_dialogs = new Vector();

	protected G2dPanel _gfxPanel = null;
	protected String _timewindow = null;
	protected int _displayUnitSystem = -1;
	protected PrintProperties _printProperties = new PrintProperties();
	JCheckBoxMenuItem _lineStylesItem;

	public G2dDialog()
	{
		this((Frame)null, "", false);
	}

	public G2dDialog(Frame parent, String title, boolean modal)
	{
		super(parent, title, modal);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		s_dialogs.addElement(this);
		addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				s_dialogs.removeElement(G2dDialog.this);
			}
		});
	}

	/**
	 * Plots the data with the data type line properties (see setUseLineStyles).
	 *
	 * @param data DataContainers or G2dObjects
	 */
	public G2dDialog(Frame parent, String title, boolean modal, Vector data)
	{
		this(parent, title, modal, data, (Vector)null);
	}

	/**
	 * @param data DataContainers or G2dObjects
	 * @param colorVec a Color or G2dLineProperties for each curve; null for the data type line
	 * properties
	 */
	public G2dDialog(Frame parent, String title, boolean modal, Vector data, Vector colorVec)
	{
		this(parent, title, modal);
		Vector objects = createPlotObjects(data);
		if (colorVec == null) {
			DataTypeFactory.getFactory().reset();
			colorVec = DataTypeFactory.getFactory().getLineProperties(objects, s_useLineStyles);
		}
		initDialog(objects, colorVec, null);
	}

	/**
	 * @param data DataContainers or G2dObjects
	 * @param prop the panel properties the plot is laid out with
	 */
	public G2dDialog(Frame parent, String title, boolean modal, Vector data, G2dPanelProp prop)
	{
		this(parent, title, modal);
		Vector objects = createPlotObjects(data);
		DataTypeFactory.getFactory().reset();
		Vector colorVec = DataTypeFactory.getFactory().getLineProperties(objects, s_useLineStyles);
		initDialog(objects, colorVec, prop);
	}

	void initDialog(Vector objects, Vector colorVec, G2dPanelProp prop)
	{
		setSize(600, 500);
		getContentPane().setLayout(new BorderLayout());
		_gfxPanel = new G2dPanel();
		_gfxPanel.buildComponents(objects, colorVec);
		if (prop != null)
			_gfxPanel.resetProperties(prop);
		getContentPane().add(_gfxPanel, BorderLayout.CENTER);
		makeMenus();
	}

	/**
	 * Lays the plot out as the layout describes (its viewports, their curves and axis labels);
	 * the dialog made by G2dDialog() gets its plot panel here.
	 */
	public void configurePlotLayout(PlotLayout layout)
	{
		if (layout == null)
			return;
		if (_gfxPanel == null) {
			setSize(600, 500);
			getContentPane().setLayout(new BorderLayout());
			_gfxPanel = new G2dPanel();
			getContentPane().add(_gfxPanel, BorderLayout.CENTER);
			makeMenus();
		}
		_gfxPanel.buildComponents(layout);
		validate();
		repaint();
	}

	/**
	 * The plot objects of the data: a TimeSeriesDataSet for a TimeSeriesContainer, a
	 * PairedDataSet for a PairedDataContainer, and G2dObjects as they are; anything else is left
	 * out.
	 */
	public static Vector createPlotObjects(List data)
	{
		Vector objects = new Vector();
		for (int i = 0; data != null && i < data.size(); i++) {
			Object o = data.get(i);
			if (o instanceof G2dObject)
				objects.addElement(o);
			else if (o instanceof TimeSeriesContainer)
				objects.addElement(new TimeSeriesDataSet((TimeSeriesContainer)o));
			else if (o instanceof PairedDataContainer)
				objects.addElement(new PairedDataSet((PairedDataContainer)o));
		}
		return objects;
	}

	/* ====================================================== */
	// access
	/* ====================================================== */

	public G2dPanel getPlotpanel()
	{
		return _gfxPanel;
	}

	/**
	 * @return the viewports of the plot
	 */
	public Vector getViewports()
	{
		if (_gfxPanel == null)
			return new Vector();
		return _gfxPanel.getViewportVector();
	}

	/**
	 * @return the plot dialogs now showing
	 */
	public static Vector getVisibleDialogs()
	{
		Vector v = new Vector();
		for (int i = 0; i < s_dialogs.size(); i++) {
			G2dDialog dlg = (G2dDialog)s_dialogs.elementAt(i);
			if (dlg.isVisible())
				v.addElement(dlg);
		}
		return v;
	}

	public static boolean getUseLineStyles()
	{
		return s_useLineStyles;
	}

	public static void setUseLineStyles(boolean b)
	{
		s_useLineStyles = b;
	}

	public void dispose()
	{
		s_dialogs.removeElement(this);
		super.dispose();
	}

	/* ====================================================== */
	// units
	/* ====================================================== */

	public void setDisplayUnitsSystem(int units)
	{
		_displayUnitSystem = units;
		updateUnitSystem(getContentPane());
	}

	/**
	 * Sets the display unit system of this dialog on the units components in c, when one has
	 * been set.
	 */
	protected void updateUnitSystem(Container c)
	{
		if (c == null || !Units.isValidUnitsSystem(_displayUnitSystem))
			return;
		if (c instanceof UnitsComponent) {
			((UnitsComponent)c).setDisplayUnitsSystem(_displayUnitSystem);
			return;
		}
		Component[] comps = c.getComponents();
		for (int i = 0; i < comps.length; i++) {
			if (comps[i] instanceof UnitsComponent)
				((UnitsComponent)comps[i]).setDisplayUnitsSystem(_displayUnitSystem);
			else if (comps[i] instanceof Container)
				updateUnitSystem((Container)comps[i]);
		}
	}

	/* ====================================================== */
	// menus
	/* ====================================================== */

	protected void makeMenus()
	{
		JMenuBar bar = new JMenuBar();
		JMenu file = new JMenu("File");
		file.setMnemonic('F');
		addItem(file, "Print...", new ActionListener() {
			public void actionPerformed(ActionEvent e) { printPlot(); }
		});
		addItem(file, "Page Setup...", new ActionListener() {
			public void actionPerformed(ActionEvent e) { pageSetup(); }
		});
		file.addSeparator();
		addItem(file, "Export Properties...", new ActionListener() {
			public void actionPerformed(ActionEvent e) { exportProperties(); }
		});
		addItem(file, "Import Properties...", new ActionListener() {
			public void actionPerformed(ActionEvent e) { importProperties(); }
		});
		file.addSeparator();
		addItem(file, "Close", new ActionListener() {
			public void actionPerformed(ActionEvent e) { setVisible(false); dispose(); }
		});
		bar.add(file);

		JMenu view = new JMenu("View");
		view.setMnemonic('V');
		addItem(view, "Zoom to All", new ActionListener() {
			public void actionPerformed(ActionEvent e) { _gfxPanel.zoomToAll(); }
		});
		_lineStylesItem = new JCheckBoxMenuItem("Use Line Styles", s_useLineStyles);
		_lineStylesItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				_gfxPanel.useLineStyles(_lineStylesItem.isSelected());
			}
		});
		view.add(_lineStylesItem);
		view.addSeparator();
		addItem(view, "Default Plot Properties...", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				DefaultPlotPropertiesDialog dlg = new DefaultPlotPropertiesDialog(
						(Frame)(getOwner() instanceof Frame ? getOwner() : null), true);
				dlg.setLocationRelativeTo(G2dDialog.this);
				dlg.setVisible(true);
			}
		});
		bar.add(view);
		setJMenuBar(bar);
	}

	private static void addItem(JMenu menu, String text, ActionListener l)
	{
		JMenuItem item = new JMenuItem(text);
		item.addActionListener(l);
		menu.add(item);
	}

	/* ====================================================== */
	// printing
	/* ====================================================== */

	public void pageSetup()
	{
		PageSetupJDialog dlg = new PageSetupJDialog(this, true);
		dlg.setPrintProperties(_printProperties);
		dlg.setLocationRelativeTo(this);
		dlg.setVisible(true);
	}

	/**
	 * Prints the plot on one page, with the orientation, margins, frame and page number of the
	 * page setup.
	 */
	public void printPlot()
	{
		if (_gfxPanel == null)
			return;
		PrinterJob job = PrinterJob.getPrinterJob();
		PageFormat pf = job.defaultPage();
		int layout = _printProperties.getLayout();
		pf.setOrientation(layout == 0 ? PageFormat.LANDSCAPE
				: (layout == 2 ? PageFormat.REVERSE_LANDSCAPE : PageFormat.PORTRAIT));
		Paper paper = pf.getPaper();
		Margin m = _printProperties.getMargins();
		double l = m.getLeftMargin() * 72, r = m.getRightMargin() * 72;
		double t = m.getTopMargin() * 72, b = m.getBottomMargin() * 72;
		if (pf.getOrientation() == PageFormat.LANDSCAPE) {
			// the paper is portrait; its edges lie across the landscape page
			double tl = l;
			l = t; t = r; r = b; b = tl;
		}
		else if (pf.getOrientation() != PageFormat.PORTRAIT) {
			// the paper is portrait; its edges lie across the landscape page
			double tl = l;
			l = b; b = r; r = t; t = tl;
		}
		paper.setImageableArea(l, t, paper.getWidth() - l - r, paper.getHeight() - t - b);
		pf.setPaper(paper);
		job.setPrintable(new Printable() {
			public int print(java.awt.Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {
				return _gfxPanel.print(g, pageFormat, pageIndex, true, _printProperties);
			}
		}, pf);
		if (!job.printDialog())
			return;
		try {
			job.print();
		}
		catch (PrinterException pe) {
			JOptionPane.showMessageDialog(this, pe.getMessage(), "Print Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	/* ====================================================== */
	// plot properties files
	/* ====================================================== */

	/** Saves the properties of the plot to a file. */
	public void exportProperties()
	{
		JFileChooser fc = new JFileChooser();
		fc.setDialogTitle("Export Plot Properties");
		if (fc.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
			return;
		File f = fc.getSelectedFile();
		try {
			BufferedWriter writer = new BufferedWriter(new FileWriter(f));
			try {
				_gfxPanel.getProperties().writeProperties(writer);
			}
			finally {
				writer.close();
			}
		}
		catch (Exception e) {
			JOptionPane.showMessageDialog(this, "Unable to write " + f + "\n" + e.getMessage(),
					"Error Writing Properties File", JOptionPane.ERROR_MESSAGE);
		}
	}

	/** Lays the plot out with the properties read from a file. */
	public void importProperties()
	{
		JFileChooser fc = new JFileChooser();
		fc.setDialogTitle("Import Plot Properties");
		if (fc.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
			return;
		File f = fc.getSelectedFile();
		G2dPanelProp prop = new G2dPanelProp();
		try {
			BufferedReader reader = new BufferedReader(new FileReader(f));
			try {
				prop.readProperties(reader);
			}
			finally {
				reader.close();
			}
		}
		catch (Exception e) {
			JOptionPane.showMessageDialog(this, "Unable to read " + f + "\n" + e.getMessage(),
					"Error Reading Properties File", JOptionPane.ERROR_MESSAGE);
			return;
		}
		_gfxPanel.resetProperties(prop);
		updateUnitSystem(_gfxPanel);
	}
}
