// Replacement for an unavailable library interface, written for this project from its callers:
// what a data editor (time-series or rating editor) calls back to save, plot or tabulate its data.
package hec.data;

import java.util.List;

public interface DataEditorListener
{
	public void save(Object dataObject);

	public void saveAs(Object dataObject);

	public void plot(List dataObjects);

	public void tabulate(List dataObjects);
}
