/*
 * Wraps a WebEditTable in a scroll pane so it can be placed, selected and serialized as an
 * editable component. The table is kept in a field and also set as the viewport view, and getTable
 * can recover it from the viewport when the field is empty. Both setSelected and prepareSerialize
 * reach the table through getTable. Selecting swaps in a 2-pixel blue border and then asks the
 * table to resize the scroll pane, since the border changes the insets around it.
 */
package hec.webedit.client;

import java.awt.Color;
import java.awt.Point;

import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.table.TableCellEditor;

/**
 * Implements an extension of JScrollPane that wraps a WebEditTable
 */
public class WebEditJScrollPane extends JScrollPane implements IWebEditComponent
{
    private WebEditTable table;
    
    public void setTable(WebEditTable newTable)
    {
        table = newTable;
        setViewportView(table);
    }
    public WebEditTable getTable() 
    {
        // When the field is still null but the viewport already shows a WebEditTable, that table
        // is cached and returned; otherwise the result can be null.
        if(table == null && 
            getViewport().getView() instanceof WebEditTable)
            table = (WebEditTable)getViewport().getView();
        return table;
    }

    
    private transient boolean _selected;
    private transient Border _oldBorder;
    private transient Border _selectedBorder;
    { _selected = false; }
    
    public boolean isSelected() 
    { return _selected;}
    
    public void setSelected(boolean tf) 
    {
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
        // Runs after the border swap so the resize sees the new insets; getTable must return a
        // table here or this call throws.
        getTable().resizeScrollPane();
        _selected = tf;
    }
    public void setLocation(Point newLocation)
    {
        Point oldLocation = super.getLocation();
        super.setLocation(newLocation);
        // Reports the move as a bound "location" property so listeners can follow the position.
        firePropertyChange("location", oldLocation, newLocation);
    }

    public boolean isResizeable() {return false;};
    public void prepareSerialize()
    {
        WebEditTable table = getTable();
        //The cell editor needs to end editing before serialization
        if(table.isEditing())
        {
            TableCellEditor tce = table.getCellEditor();
            if(tce != null)
            {
                tce.stopCellEditing();
            }
        }
        WebEditTableModel model = (WebEditTableModel)table.getModel();
        if(model instanceof TimeSeriesTableModel)
        {
            TimeSeriesTableModel tsModel = (TimeSeriesTableModel)model;
            // Only the first column's model is validated, and only when the model has at least one
            // column.
            if(tsModel.getColumnCount() > 0)
            {
                TimeSeriesColumnTableModel column = 
                    tsModel.getTimeSeriesColumnTableModel(0);
                column.validate(this);
            }    
        }
        
    }
    public void postSerialize()
    {
    }
}
