package hec.gfx2d;

import hec.geometry.Axis;
import hec.heclib.util.HecTime;

import javax.swing.table.TableModel;

import rma.awt.RmaJTable;
import rma.awt.table.RmaTableModelInterface;
import rma.util.RMAIO;

/**
 * Table data drawn as a plain curve through the table's points: one point per non-blank row,
 * unlike the SimpleJTableStepData it extends, which holds each value until the next row.
 */
public class SimpleJTableData extends SimpleJTableStepData {

    public SimpleJTableData()
    {
        super();
        name = new String("Simple Table Data");
        _rows = 0;
    }

    /** fill the arrays xdata and ydata with the x and y columns of the table */
    public void setData(RmaJTable tbl, int xCol, int yCol)
    {
        if(tbl == null) {
            super.setData(tbl, xCol, yCol);
            return;
        }
        int rowCount = tbl.getRowCount();
        xdata = new double[rowCount];
        ydata = new double[rowCount];
        _rows = 0;
        HecTime ht = new HecTime();
        for(int i=_startRow; i<rowCount; i++) {
            try {
                Object xObj = tbl.getCell(i, xCol);
                Object yObj = tbl.getCell(i, yCol);
                // rows with a blank x or y are left out
                if(xObj == null || yObj == null
                   || xObj.toString().trim().equals("") || yObj.toString().trim().equals(""))
                    continue;
                xdata[_rows] = parseCell(xObj.toString(), _xAxisType, ht);
                ydata[_rows] = parseCell(yObj.toString(), _yAxisType, ht);
                _rows++;
            }
            catch(Exception e) {
            }
        }
        TableModel tm = tbl.getModel();
        if(tm instanceof RmaTableModelInterface) {
            int paramId = ((RmaTableModelInterface)tm).getColumnParameter(xCol);
            if(paramId != -1)
                setXParameterId(paramId);
            paramId = ((RmaTableModelInterface)tm).getColumnParameter(yCol);
            if(paramId != -1)
                setYParameterId(paramId);
            setUnitSystem(((RmaTableModelInterface)tm).getUnitSystem());
        }
        bounds = null;
        setChanged();
        notifyObservers("reset data");
        clearChanged();
    }

    /**
     * A number, or on a time axis (type 1) a time in minutes given as an integer or a date.
     */
    static double parseCell(String text, int axisType, HecTime ht)
    {
        if(axisType == Axis.TIME) {
            int t = RMAIO.parseInt(text);
            if(t == Integer.MIN_VALUE)
                ht.set(text);
            else
                ht.set(t);
            return ht.value();
        }
        return RMAIO.parseDouble(text, UNDEF_DBL);
    }
}
