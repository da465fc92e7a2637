/*
 * Interface for modes that show data as plot dialogs or table frames; each kind takes either data
 * vectors or pathname and parameter strings, plus a flag to suppress the dialog.
 */
package hec.client;

import hec.dssgui.TableFrame;
import hec.gfx2d.G2dDialog;

import java.util.Vector;

/**
 * A mode that can display data in plots and tables.
 */
public interface PlottableMode {

	public G2dDialog displayPlot(Vector plotdata, String name, boolean suppressDialog, Vector legend, String XUnit);
	public G2dDialog displayPlot(String pathnames, String parameters,
		boolean suppressDialog, Vector plotLegends, String XUnit);
	public TableFrame displayTable(Vector tabledata, String name, boolean suppressDialog, String units);
	public TableFrame displayTable(String pathnames, String parameters, boolean suppressDialog, String units);

}
