// Stand-in for the maker's hec.appInterface package (absent): the main frame of the running
// application, written from its callers.
package hec.appInterface;

import hec.map.MapPanel;

import java.awt.Frame;

public interface ApplicationFrame
{
	public ApplicationModule getCurrentModule();

	public MapPanel getMapPanel();

	public boolean addMap(Frame frame);
}
