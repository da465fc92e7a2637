/*
 * Records whether a plot shows a toolbar and a legend (both on by default) and keeps an ordered
 * list of viewport layouts, each paired with a weight. Callers create viewports through
 * addViewport, then read them back with their weights by index.
 */
package hec.gfx2d;

import java.util.List;
import java.util.Vector;

public class PlotLayout {
	
	boolean m_hasToolBar = true;
	boolean m_hasLegend = true;
	/**
	 * Kept parallel with m_viewWeightList: addViewport appends to both, so index i in each refers
	 * to the same viewport.
	 */
	List m_viewportList = new Vector();
	List m_viewWeightList = new Vector();
	
	public PlotLayout() {
		
	}
	
	public void setToolbarOn() {
		setHasToolbar(true);
	}
	
	public void setToolbarOff() {
		setHasToolbar(false);
	}
	
	public void setHasToolbar(boolean b) {
		m_hasToolBar = b;
	}
	
	public boolean hasToolbar() {
		return m_hasToolBar;
	}
	
	public void setHasLegendOn() {
		setHasLegend(true);
	}
	
	public void setHasLegendOff() {
		setHasLegend(false);
	}
	
	public void setHasLegend(boolean b ) {
		m_hasLegend = b;
	}

	public boolean hasLegend() {
		return m_hasLegend;
	}
	
	public ViewportLayout addViewport() {
		// A viewport added without a weight gets 100.
		return addViewport(100.);
	}
	
	public ViewportLayout addViewport(double weight) {
		ViewportLayout view = new ViewportLayout();
		m_viewWeightList.add(new Double(weight));
		m_viewportList.add(view);
		return view;
	}
	
	public double[] getViewportWeights() {
		// Weights come back in the order the viewports were added; with no viewports the array is
		// empty.
		double[] weights = new double[m_viewWeightList.size()];
		for (int i = 0; i < weights.length; ++i) {
			weights[i] =  ((Double) m_viewWeightList.get(i)).doubleValue();
		}
		return weights;
	}
	
	public List getViewports() {
		return m_viewportList;
	}
	
	public int getViewportCount() {
		return m_viewportList.size();
	}
	
}
