// Replacement for an unavailable library class, written for this project from its callers:
// the time series handed to the time-series editor, and its listeners.
package hec.data.tx;

import hec.data.DataEditorListener;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The time series handed to the time-series editor, with their time window and the listeners that
 * save, plot or tabulate them.
 */
public class TsContainerDataSourceList
{
	private HecTime _startTime;
	private HecTime _endTime;
	private Vector _containers;
	private Vector _listeners = new Vector();

	public TsContainerDataSourceList(HecTime startTime, HecTime endTime, Vector containers)
	{
		_startTime = startTime;
		_endTime = endTime;
		_containers = (containers == null) ? new Vector() : containers;
	}

	public void addDataEditorListener(DataEditorListener listener)
	{
		if (!_listeners.contains(listener))
			_listeners.addElement(listener);
	}

	public int size()
	{
		return _containers.size();
	}

	public TimeSeriesContainer getContainer(int index)
	{
		return (TimeSeriesContainer)_containers.elementAt(index);
	}

	public HecTime getStartTime()
	{
		return _startTime;
	}

	public HecTime getEndTime()
	{
		return _endTime;
	}

	public void save(TimeSeriesContainer tsc)
	{
		for (int i = 0; i < _listeners.size(); i++)
			((DataEditorListener)_listeners.elementAt(i)).save(tsc);
	}

	public void saveAs(TimeSeriesContainer tsc)
	{
		for (int i = 0; i < _listeners.size(); i++)
			((DataEditorListener)_listeners.elementAt(i)).saveAs(tsc);
	}

	public void plot()
	{
		List list = new ArrayList(_containers);
		for (int i = 0; i < _listeners.size(); i++)
			((DataEditorListener)_listeners.elementAt(i)).plot(list);
	}

	public void tabulate()
	{
		List list = new ArrayList(_containers);
		for (int i = 0; i < _listeners.size(); i++)
			((DataEditorListener)_listeners.elementAt(i)).tabulate(list);
	}
}
