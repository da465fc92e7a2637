package hec.gfx2d;

import hec.geometry.Axis;
import hec.geometry.WorldRect;
import hec.heclib.util.HecTime;

import javax.swing.table.TableModel;

import rma.awt.RmaJTable;
import rma.awt.table.RmaTableModelInterface;
import rma.util.RMAConst;
import rma.util.RMAIO;

/** class representing table data,
 * the data in the table is of the "Simple Step Function" type,
 * where each element has a value and a date
 */
public class SimpleJTableStepData extends G2dData implements G2dObject {

    /** arrays of XY data values */
    public double []xdata, ydata;
    /**
     * Number of leading xdata/ydata slots that are drawn. setData sets it to the shorter of the
     * two filled lengths. It stays 0 after the default constructor, so the glyph draws none of the
     * sample data until setData runs.
     */
    public int _rows = 0;
    /**
     * fillData skips table rows before this index.
     */
    public int _startRow = 0;
    /**
     * Value stored for numeric cells that fail to parse. getBounds leaves it out of the y range,
     * and the glyph stops drawing at the first y equal to it.
     */
    public static final double UNDEF_DBL = -901.1;
    /**
     * 1 selects a time axis: cells are parsed through HecTime instead of as plain numbers.
     */
    int _xAxisType = 0;
    int _yAxisType = 0;
    boolean _wrap = false;

    /** constructor - creates a default dataset with
     *  arrays 100 elements big and filled with values*/
    public SimpleJTableStepData()
    {
        name = new String("Simple Table Step Data");
        xunits = new String("xunits");
        yunits = new String("yunits");

        xdata = new double[100];
        ydata = new double[100];
        // Sample curve with x from 0 to 99*PI/20 (about 15.55) and y = 5*sin(x).
        for(int i=0; i<100; i++)
        {
            xdata[i] = Math.PI*(double)i/20.;
            ydata[i] = (double)5*Math.sin(xdata[i]);
        }
    }

    /** returns a String with the X-axis units label*/
    public String getXAxisName()
    {return xunits;}

    /** returns a String with the Y-axis units label*/
    public String getYAxisName()
    {return yunits;}


    public void setXAxisType(int xAxis) {
        _xAxisType = xAxis;
    }

    public int getXAxisType() {
        return _xAxisType;
    }

    public void setYAxisType(int yAxis) {
        _yAxisType = yAxis;
    }


    public int getYAxisType() {
        return _yAxisType;
    }

    public void setWrap(boolean wrap) {
        _wrap = wrap;
    }

    /**
     * xCol and yCol must be non-empty; element 0 of each gives the parameter Id. The arrays get
     * two slots per table row, since fillData can write two per row.
     */
    public void setData(RmaJTable tbl, int[] xCol, int[] yCol) {
        int xRows=0, yRows=0;

        if(tbl != null) {
            xdata = new double[tbl.getRowCount()*2];
            ydata = new double[tbl.getRowCount()*2];

            // Here y is filled with isX true and x with false, the reverse of the single-column
            // overload. So y gets every value doubled, and x gets all but its first value doubled.
            yRows = fillData(tbl, ydata, yCol, xCol, _yAxisType, true);
            xRows = fillData(tbl, xdata, xCol, yCol, _xAxisType, false);
            _rows = yRows < xRows ? yRows: xRows;

            /** get the parameter Ids out of the table model */
            TableModel tm = tbl.getModel();
            if(tm instanceof RmaTableModelInterface) {
                int paramId = -1;
                paramId = ((RmaTableModelInterface)tm).getColumnParameter(xCol[0]);
                if(paramId != -1)
                    super.setXParameterId(paramId);
                paramId = ((RmaTableModelInterface)tm).getColumnParameter(yCol[0]);
                if(paramId != -1)
                    super.setYParameterId(paramId);
                setUnitSystem(((RmaTableModelInterface)tm).getUnitSystem());
            }
        }
        else {
            xdata = null;
            ydata = null;
        }
        // Bounds are cached; clearing them makes getBounds recompute from the new arrays before
        // observers repaint.
        bounds = null;
        setChanged();
        notifyObservers("reset data");
        clearChanged();
    }

    /** fill the arrays xdata and ydata with the information from
     *  the table passed in */
    public void setData(RmaJTable tbl, int xCol, int yCol)
    {
        int yRows=0, xRows =0;
        int numPts;

        if(tbl != null)
        {
            /**
             * get the parameter Ids out of the table model
             * */
            if(tbl.getModel() instanceof RmaTableModelInterface) {
                int paramId;
                paramId = ((RmaTableModelInterface)tbl.getModel()).getColumnParameter(yCol);
                setYParameterId(paramId);
                paramId = ((RmaTableModelInterface)tbl.getModel()).getColumnParameter(xCol);
                setXParameterId(paramId);
            }

            // Two slots per row, because fillData may write each value twice to form the step
            // corners.
            xdata = new double[tbl.getRowCount()*2];
            ydata = new double[tbl.getRowCount()*2];

            // With x as time, x gets t0,t1,t1,t2,t2 and y gets y0,y0,y1,y1,y2,y2. The pairs
            // (t0,y0),(t1,y0),(t1,y1),(t2,y1),(t2,y2) hold each value until the next time. For
            // three rows, _rows = min(5, 6) = 5.
            yRows = fillData(tbl, ydata, yCol, xCol, _yAxisType, false);
            xRows = fillData(tbl, xdata, xCol, yCol, _xAxisType, true);
            _rows = yRows < xRows ? yRows: xRows;

            // time axis: close the year by repeating the last value one year after the first point
            if(_xAxisType == Axis.TIME && _rows > 0) {
                    // One year in minutes, 365*24*60 = 525600, so time values are taken as
                    // minutes; leap days are not counted.
                    double year_minutes = 365*24*60;
                    numPts = _rows;
                    // Runs only when the data spans less than a year. The added point repeats the
                    // last y at the first time + 525600.
                    if( (xdata[0] + year_minutes) > xdata[numPts-1]) {
                        double[] tmparray = new double[numPts+1];
                        System.arraycopy(xdata, 0, tmparray, 0, numPts);
                        xdata = tmparray;
                        tmparray = new double[numPts+2];
                        System.arraycopy(ydata, 0, tmparray, 0, numPts);
                        ydata = tmparray;
                        xdata[numPts] = xdata[0] + year_minutes;
                        ydata[numPts] = ydata[numPts-1];
                        _rows++;
                    }
            }

            /**
             * get the parameter Ids out of the table model
             * */
            TableModel tm = tbl.getModel();
            // Parameter Ids were already set above, -1 included; this pass overwrites them only
            // with Ids other than -1.
            if(tm instanceof RmaTableModelInterface) {
                int paramId = -1;
                paramId = ((RmaTableModelInterface)tm).getColumnParameter(xCol);
                if(paramId != -1)
                    super.setXParameterId(paramId);
                paramId = ((RmaTableModelInterface)tm).getColumnParameter(yCol);
                if(paramId != -1)
                    super.setYParameterId(paramId);
                setUnitSystem(((RmaTableModelInterface)tm).getUnitSystem());
            }
        }
        else {
            xdata = null;
            ydata = null;
        }
        bounds = null;
        setChanged();
        notifyObservers("reset data");
        clearChanged();
    }

    /** clear all data from the data object */
     public void clearData()
     {
     xdata = null;
     ydata = null;
     setChanged();
     notifyObservers("reset data");
     }
     /**
      * Positions past the end are ignored and negative ones throw. The cached bounds are left as
      * they are.
      */
     public void setXDataElement(int xPos, double data) {
             if(xPos >= xdata.length)
                     return;
             xdata[xPos] = data;
     }

     public void setYDataElement(int yPos, double data) {
             if(yPos >= ydata.length)
                     return;
             ydata[yPos] = data;
     }

    public void setStartRow(int row) {
        _startRow = row;
    }

    public int getStartRow(){
        return _startRow;
    }
    /**
     * Returns the number of array slots written, not the number of rows. A row whose cell in col
     * or in pairCol is blank adds nothing, and any exception on a row, such as a null cell in
     * either, drops that row silently; so the x and y arrays leave out the same rows.
     */
    protected int fillData(RmaJTable tbl, double[] dataArray, int col, int pairCol, int axisType, boolean isX){
        Object dataObj;
        int rows = 0;
        int t;
        double dbl;
        HecTime ht = null;

        if(axisType == Axis.TIME){
            ht = new HecTime();
        }

        for(int i=_startRow; i<tbl.getRowCount(); i++) {
            try {
                dataObj = tbl.getCell(i, col);
                if(!dataObj.toString().trim().equals("")
                   && !tbl.getCell(i, pairCol).toString().trim().equals("")) {
                    if(axisType == Axis.TIME) {
                        try {
                            // A parseInt result of Integer.MIN_VALUE is taken as "not an integer",
                            // and the text is then parsed as a date-time string. Integers go to
                            // HecTime in its int form.
                            t = RMAIO.parseInt(dataObj.toString());
                            if(t == Integer.MIN_VALUE)
                                ht.set(dataObj.toString());
                            else
                                ht.set(t);
                        }
                        catch(NumberFormatException nfe) {
                            ht.set(dataObj.toString());
                        }
                        dbl = ht.value();
                        dataArray[rows++] = dbl;
                        // Both branches double every value after the first, so a time column
                        // yields t0,t1,t1,t2,t2.
                        if(isX) {
                            if(rows >1)
                                dataArray[rows++] = dbl;
                        }
                        else {
                            if(rows >1)
                                dataArray[rows++] = dbl;
                        }
                    }
                    else {
                        dbl = RMAIO.parseDouble(dataObj.toString(), UNDEF_DBL);
                        dataArray[rows++] = dbl;
                        // Numeric values are always written twice, whatever isX is.
                        if(isX)
                            dataArray[rows++] = dbl;
                        else
                            dataArray[rows++] = dbl;
                    }
                }
            }
            catch(Exception e) {

            }
        }
        return rows;
    }

    /**
     * Multi-column variant. A row's cells are joined with single spaces, so a value split across
     * columns is parsed as one string. For X, every value is doubled; otherwise all but the first
     * are. A row left out in pairCol, joined the same way, is left out here too.
     */
    int fillData(RmaJTable tbl, double[] dataArray, int[] col, int[] pairCol, int axisType, boolean isX){
        Object dataObj = null;
        Object pairObj = null;
        int rows = 0;
        int t;
        double dbl;
        HecTime ht = null;
        int colIdx;

        if(axisType == Axis.TIME){
            ht = new HecTime();
        }

        for(int i=_startRow; i<tbl.getRowCount(); i++) {
            try {
                dataObj = tbl.getCell(i, col[0]);
                for(colIdx=1; colIdx<col.length; colIdx++)
                    dataObj = new StringBuffer().append(dataObj.toString()).append(" ").
                            append(tbl.getCell(i, col[colIdx]).toString()).toString();
                pairObj = tbl.getCell(i, pairCol[0]);
                for(colIdx=1; colIdx<pairCol.length; colIdx++)
                    pairObj = new StringBuffer().append(pairObj.toString()).append(" ").
                            append(tbl.getCell(i, pairCol[colIdx]).toString()).toString();
                if(!dataObj.toString().trim().equals("") && !pairObj.toString().trim().equals("")) {
                    if(axisType == Axis.TIME) {
                        try {
                            t = RMAIO.parseInt(dataObj.toString());
                            if(t == Integer.MIN_VALUE)
                                ht.set(dataObj.toString());
                            else
                                ht.set(t);
                        }
                        catch(NumberFormatException nfe) {
                            ht.set(dataObj.toString());
                        }
                        dbl = ht.value();
                        dataArray[rows++] = dbl;
                        if(isX)
                            dataArray[rows++] = dbl;
                        else if(rows >1)
                                dataArray[rows++] = dbl;
                    }
                    else {
                        dbl = RMAIO.parseDouble(dataObj.toString(), UNDEF_DBL);
                        dataArray[rows++] = dbl;
                        if(isX)
                            dataArray[rows++] = dbl;
                        else if(rows >1)
                                dataArray[rows++] = dbl;
                    }
                }
            }
            catch(Exception e) {

            }
        }
        return rows;
    }
    public void load(){};
    public void unload(){};
    /** calculating, setting and returning this object's bounds
     * [the max min values]
     * calculating them only if they are not set yet*/
    public WorldRect getBounds()
    {
        int i;
        if(xdata == null || ydata == null)return null;
        if(xdata.length == 0 || ydata.length == 0)return null;
        // Clamps _rows to the array lengths so this loop and the glyph stay in range.
        if(_rows > xdata.length) _rows = xdata.length;
        if(_rows > ydata.length) _rows = ydata.length;

        if(bounds == null)
        {
            // x is seeded from element 0 even if that value is invalid; y from the first defined
            // value. Because w<=e and s<=n always hold, the else-if cannot miss an extreme.
            bounds = new WorldRect(xdata[0], ydata[0], xdata[0], ydata[0]);
            for(i=0; i<_rows && (!RMAConst.isValidValue(ydata[i]) || ydata[i] == UNDEF_DBL); i++);
            if(i < _rows) {
                bounds.s = ydata[i];
                bounds.n = ydata[i];
            }
            for(i=1; i<_rows; i++)
            {
                if(    RMAConst.isValidValue(xdata[i]) ) {
                    if(bounds.w > xdata[i])
                        bounds.w = xdata[i];
                    else if(bounds.e < xdata[i])
                        bounds.e = xdata[i];
                }
                // Undefined y cells are left out of the range; x has no such check.
                if( RMAConst.isValidValue(ydata[i]) && ydata[i] != UNDEF_DBL) {
                    if(bounds.s > ydata[i])
                        bounds.s = ydata[i];
                    else if(bounds.n < ydata[i])
                        bounds.n = ydata[i];
                }
            }
        }
        return bounds;
    }
}
