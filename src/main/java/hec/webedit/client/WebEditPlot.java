/*
 * Plots the time series held by a list of TimeSeriesColumnTableModel objects inside a designer
 * component. The plot panel is created lazily by buildPlot, which also runs on first paint, on
 * becoming visible, and after a time window or reload is applied, each time rebuilding from the
 * current list. Setting a time window passes the dates to every column model before the rebuild.
 * For saving, the transient plot is taken out of the component tree and put back afterwards.
 * Selection, bounds, location and size follow the same rules as the other editable components.
 */
package hec.webedit.client;

import hec.data.Parameter;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.TimeSeriesDataSetBase;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

import rma.awt.UnitsComponent;

/**
 * A component that can display G2dPanel plot in a designer
 */
public class WebEditPlot extends JPanel implements IWebEditComponent, TimeWindowSetter, UnitsComponent
{
    /**
     * Transient and rebuilt on demand; plotDataList is the saved state that buildPlot turns into
     * data sets.
     */
    private transient G2dPanel plot;
    /**
     * Every reader casts each element to TimeSeriesColumnTableModel, so only those may be stored;
     * getPlotDataList hands out this live list itself.
     */
    private List plotDataList = new ArrayList();
    
    public WebEditPlot() 
    {
        super();
        setLayout(new BorderLayout());
    }
    
    private transient boolean _selected;
    private transient Border _oldBorder;
    private transient Border _selectedBorder;
    { _selected = false; }
    
    /**
     * Last window given to setTimeWindow; transient, so null after deserialization until set
     * again.
     */
    private transient Date startDate;
    private transient Date endDate;
    
    public boolean isSelected() 
    { return _selected;}
    
    public void setSelected(boolean tf) 
    {
        // The early return keeps _oldBorder from being replaced by the blue border on a repeated
        // select.
        if(_selected == tf) return;
        if(tf)
        {
            _oldBorder = getBorder();
            if(_selectedBorder == null)
            {
                _selectedBorder = new  LineBorder(Color.BLUE, 2);
            }
            setBorder(_selectedBorder);
        }
        else
        {
            setBorder(_oldBorder);
        }
        _selected = tf;
    }
    
    public boolean isResizeable() {return true;};
    
    public void setBounds(Rectangle newBounds)
    {
        Rectangle oldBounds = getBounds();
        // Same 5-pixel floor as the other editable components, applied to the caller's rectangle
        // in place.
        if(newBounds.width < 5)
            newBounds.width = 5;
        if(newBounds.height < 5)
            newBounds.height = 5;    
        super.setBounds(newBounds);
        firePropertyChange("bounds", oldBounds, newBounds);
    }
    public void setLocation(Point newPoint)
    {
        Point oldPoint = getLocation();
        super.setLocation(newPoint);
        firePropertyChange("location", oldPoint, newPoint);
    }
    public void setSize(Dimension newSize)
    {
        Dimension oldSize = getSize();
        if(newSize.height < 5)
            newSize.height = 5;
        if(newSize.width < 5)
            newSize.width = 5;
        super.setSize(newSize);
        firePropertyChange("size", oldSize, newSize);
    }

    public void prepareSerialize()
    {
        // The plot is still a child component even though its field is transient, so it is removed
        // to keep it out of the saved component tree; postSerialize must follow to put it back.
        if(plot != null)
        {
            remove(plot); 
        }    
    }
    public void postSerialize()
    {
        if(plot != null)
        {
            // Re-adds the same plot instance at the centre; if no plot was ever built nothing is
            // added, and the next paint builds one.
            add(plot, BorderLayout.CENTER);
        }    
    }
    

    public List getPlotDataList()
    {
        return plotDataList;
    }
    public void setPlotDataList(List dataList)
    {
        // Clears first, so a null or empty argument leaves no data; other element types are
        // skipped, so a list holding a column model and a String keeps only the model. The plot is
        // not rebuilt here.
        plotDataList.clear();
        if(dataList == null) return;
        for(int i = 0; i < dataList.size(); i++)
        {
            if(dataList.get(i) instanceof TimeSeriesColumnTableModel)
            {
                addPlotData((TimeSeriesColumnTableModel)dataList.get(i));        
            }    
        }    
    }
    
    public void addPlotData(TimeSeriesColumnTableModel tsctm)
    {
        // Null is ignored; the same model can be added twice and is then plotted twice.
        if(tsctm == null) return;
        plotDataList.add(tsctm);
    }

    
    public void removePlotData(TimeSeriesColumnTableModel tsctm)
    {
        if(tsctm == null) return;
        // List.remove drops only the first occurrence of a model added more than once.
        plotDataList.remove(tsctm);
    }
    public void setTimeWindow(Date startDate, Date endDate)
    {
        this.startDate = startDate;
        this.endDate = endDate;
        // Every column model gets the same window, then the whole plot is rebuilt from them.
        for(int ii=0;ii<plotDataList.size();++ii)
        {
            TimeSeriesColumnTableModel tcm = 
                (TimeSeriesColumnTableModel)plotDataList.get(ii);
            tcm.setTimeWindow(startDate,endDate);
        }
        buildPlot();
    }
    
    public void loadTimeSeries()
    {
        for(int ii=0;ii<plotDataList.size();++ii)
        {
            TimeSeriesColumnTableModel tcm = 
                (TimeSeriesColumnTableModel)plotDataList.get(ii);
            tcm.loadTimeSeries();
        }
        buildPlot();
    }
    public Date getStartDate()
    {
        return startDate;
    }
    public Date getEndDate()
    {
        return endDate;
    }
    
    public void setVisible(boolean tf)
    {
        if(tf)
        {
            // Builds before showing so the plot matches the current list when it appears.
            buildPlot();
        }
        super.setVisible(tf);
    }
    public void paintComponent(Graphics g)
    {
        // The first paint after creation or deserialization builds the plot; later paints reuse
        // it.
        if(plot == null)
            buildPlot();
        super.paintComponent(g);
    }

    //********************************************************
    // UnitsComponent Interface
    //********************************************************
    private int unitSystem = 0;

    public void setDisplayScaleFactor(int parameterId,double factor)
    {
        
    }

    public String getDisplayUnitsString(int parameterId)
    {
        return "";
    }

    public void setDisplayUnitsSystem(int unitSystem)
    {
        this.unitSystem = unitSystem;
    }

    public void buildPlot() 
    {
        // On the first build all existing children are removed, so the plot is the only component
        // at the centre.
        if(plot == null)
        {
            plot = new G2dPanel();
            removeAll();
            add(plot, BorderLayout.CENTER);
        }
        Vector plotvec = new Vector();
        
        for(int ii=0;ii<plotDataList.size();++ii)
        {
            final TimeSeriesColumnTableModel cm = 
                (TimeSeriesColumnTableModel)plotDataList.get(ii);
            // A model without a container is loaded once here; if it still has none, it is left
            // out of the plot.
            if(cm.m_tsContainer == null)
                cm.loadTimeSeries();
            if(cm.m_tsContainer == null) continue;
            TimeSeriesDataSetBase tsds = new TimeSeriesDataSetBase(
                cm.m_tsContainer )
            {
                // The axis label is the parameter text of the container when getYParameterId
                // returns -1, otherwise the name for that id, followed by units in brackets,
                // preferring yunits over the container's units; for example, parameter Flow with
                // container units cfs and no yunits gives "Flow (cfs)".
                public String getYAxisName()
                {
                    StringBuffer sb = new StringBuffer();
                    if(getYParameterId() == -1)
                    {
                        sb.append(cm.m_tsContainer.parameter);                        
                    }
                    else sb.append(Parameter.getParamString(getYParameterId()));                        
                    if(yunits != null && yunits.length() > 0)
                        sb.append(" (").append(yunits).append(")");
                    else if(cm.m_tsContainer.units != null && 
                            cm.m_tsContainer.units.length() > 0)
                        sb.append(" (").append(cm.m_tsContainer.units).append(")");
                    return sb.toString();
                }
            };
            plotvec.add(tsds);
        }
        // With no usable series the panel shows its default components instead of a chart.
        if(plotvec.size() < 1)
        {
            plot.buildDefaultComponents();
        }
        else
        {
            plot.buildComponents(
                plotvec,
                false,
                false);
        }
        // Invalidate and validate lay out the newly added or rebuilt plot at once, then repaint
        // draws it.
        invalidate();
        validate();
        repaint();
        
        
    }

}
