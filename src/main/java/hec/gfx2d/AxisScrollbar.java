package hec.gfx2d;

import hec.geometry.Axis;

import java.awt.Color;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JScrollBar;

/**
 * Scroll bar that scrolls up to two axes and follows their zoom.
 */
public class AxisScrollbar extends JScrollBar implements Observer
{
	G2dPanel _g2dPanel = null;
	/**
	 * Holds at most two axes. The order matters: the axis in slot 1 is driven through
	 * updateRatedFunctionScroll rather than as a plain listener.
	 */
	Axis[] _axisArray = new Axis[2];

	/**
	 * Maximum range value for the scroll bar.
	 */
	public static final int MAX_RANGE_VALUE = 10000;

	/**
	 * Minimum range value for the scroll bar.
	 */
	public static final int MIN_RANGE_VALUE = 0;
	Color _axisScrollColor = new Color(174, 174, 174);

	/**
	 * @param g2dPanel
	 * @param axis
	 * @param orientation
	 */
	public AxisScrollbar(G2dPanel g2dPanel, Axis axis, int orientation)
	{
		super(orientation);
		_g2dPanel = g2dPanel;
		_axisArray[0] = axis;
		_axisArray[1] = null;
		// The axis must be non-null because it is used right away.
		_axisArray[0].addObserver(this);
		addAdjustmentListener(_axisArray[0]);
		computeScaling();
	}

	/**
	 * @param g2dPanel
	 * @param axisArray
	 * @param orientation
	 */
	public AxisScrollbar(G2dPanel g2dPanel, Axis[] axisArray, int orientation)
	{
		super(orientation);
		_g2dPanel = g2dPanel;
		for (int i = 0; (i < axisArray.length) && (i < _axisArray.length); i++)
		{
			_axisArray[i] = axisArray[i];
			if (_axisArray[i] != null)
			{
				addAdjustmentListener(_axisArray[i]);
				_axisArray[i].addObserver(this);
			}
		}
		computeScaling();
	}
	
	/**
	 * Fire an "Adjustment Value Changed" event originating with this scrollbar
	 *
	 * @param id the type of the event
	 * @param type the adjustment type
	 * @param value the current value of the adjustment
	 */
	protected void fireAdjustmentValueChanged(int id, int type, int value)
	{
		Object[] listeners = listenerList.getListenerList();
		AdjustmentEvent e = null;
		// The listener list holds (class, listener) pairs. Index 1 is the first listener and index
		// 3 the second. Both are cast to Axis, so only axes should be registered here.
		for (int i = 0; i < listeners.length; i += 2)
		{
			if (listeners[i] == AdjustmentListener.class)
			{
				if (e == null)
				{
					e = new AdjustmentEvent(this, id, type, value);
				}
				// The second listener is a rated function axis; it is passed the
				//  first axis so that the source can be re-assigned and the
				//  scrolling handled without involving the G2dPanel.
				if (i == 2)
				{
					((Axis)listeners[i + 1]).updateRatedFunctionScroll((Axis)listeners[1], e);
				}
				else
				{
					((AdjustmentListener)listeners[i + 1]).adjustmentValueChanged(e);
				}
			}
		}
	}

	/**
	 * @param axis
	 */
	public void addAxis(Axis axis)
	{
		for (int i = 0; i < _axisArray.length; i++)
		{
			if (_axisArray[i] == null)
			{
				_axisArray[i] = axis;
				addAdjustmentListener(_axisArray[i]);
				_axisArray[i].addObserver(this);
				computeScaling();
				return;
			}
		}
		computeScaling();
		System.out.println("There are no slots left in the Axis array to add a new Axis.  Remove an Axis first");
	}

	/**
	 * @param axis
	 */
	public void removeAxis(Axis axis)
	{
		removeAdjustmentListener(axis);
		if (axis != null)
			axis.deleteObserver(this);
		for (int i = 0; i < _axisArray.length; i++)
		{
			if (_axisArray[i] == axis)
				_axisArray[i] = null;
		}
		computeScaling();
	}

	/**
	 * @param obs
	 * @param arg
	 */
	public void update(Observable obs, Object arg)
	{
		if ((obs instanceof Axis) && (arg == Axis.NEW_ZOOM))
		{
			computeScaling((Axis)obs);
		}
	}

	public void computeScaling()
	{
		for (int i = 0; i < _axisArray.length; i++)
			computeScaling(_axisArray[i]);
		updateUI();
	}

	/**
	 * @param axis
	 */
	private void computeScaling(Axis axis)
	{
		if (axis == null)
			return;
		// The scroll range is fixed at 0..10000, and the thumb width is the visible fraction of
		// it. For example, zoom 0.25 gives a page of 2500, a unit step of 25 and a block step of
		// 250. A zoom of 1 or more is clamped to 10000.
		int pgwidth = (int)(axis.getZoom() * MAX_RANGE_VALUE);
		if (pgwidth > MAX_RANGE_VALUE)
			pgwidth = MAX_RANGE_VALUE;
		int lineinc = pgwidth / 100;
		// Keeps the unit step at least 1 when the page is under 100, that is, zoom below 0.01.
		if (lineinc < 1)
			lineinc = 1;
		int ival;
		// A full page shows everything, so the thumb is pinned at the start.
		if (pgwidth == MAX_RANGE_VALUE)
			ival = 0;
		else
			ival = axis.computeScrollPosition();
		// Listeners are detached while the values are set so that this change does not echo back
		// into the axes. They are re-added in slot order, which keeps slot 0 first in the listener
		// list.
		for (int i = 0; i < _axisArray.length; i++)
		{
			if (_axisArray[i] != null)
				removeAdjustmentListener(_axisArray[i]);
		}
		setValues(ival, pgwidth, MIN_RANGE_VALUE, MAX_RANGE_VALUE);
		setBlockIncrement(lineinc * 10);
		setUnitIncrement(lineinc);
		// Block 1000 comes only from a page of 10000 to 10099, which means fully zoomed out after
		// clamping. In that case the bar is hidden.
		if (getBlockIncrement() != MAX_RANGE_VALUE / 10)
			setVisible(true);
		else
			setVisible(false);
		for (int i = 0; i < _axisArray.length; i++)
		{
			if (_axisArray[i] != null)
				addAdjustmentListener(_axisArray[i]);
		}
	}

	/**
	 * Sets the axisScrollColor attribute of the AxisScrollbar object
	 * @param c The new axisScrollColor value
	 */
	public void setAxisScrollColor(Color c)
	{
		_axisScrollColor = c;
		setBackground(c);
		setForeground(c);
	}

	/**
	 * Gets the axisScrollColor attribute of the AxisScrollbar object
	 * @return The axisScrollColor value
	 */
	public Color getAxisScrollColor()
	{
		return _axisScrollColor;
	}
}
