package hec.script;

import hec.client.ClientApp;
import hec.client.ClientMode;
import hec.client.PlottableMode;
import hec.dssmapgui.client.TsDataSetName;
import hec.gfx2d.G2dDialog;
import hec.gfx2d.PlotLayout;
import hec.rss.client.RssAltConfigMode;

import java.awt.Color;
import java.util.Vector;

/**
 * Scriptable plot of data sets. For example:
 * 
 * <pre>
 * x = Plot()
 * x.setTitle(&quot;My Graph&quot;)
 * x.setLineColor(&quot;red&quot;)
 * x.setLineColor(&quot;lightGray&quot;)
 * x.setSize(300, 300)
 * x.setLocation(100, 100)
 * x.setTimeWindow(&quot;10Oct1952 0000&quot;, &quot;10Oct1952 0000&quot;)
 * x.getData(&quot;dss&quot;, &quot;/EXAMPLE/Richmond/FLOW/05SEPT1952/5MIN/XXXX/&quot;)
 * x.getData(&quot;dss&quot;,
 * 	&quot;/NOGO/Richmond/FLOW/01OCT1951/IR-YEAR/XXXX/&quot;)
 * x.plot()
 * time.sleep(10) # let the plot appear for a bit
 * x.setTitle(&quot;I've Changed&quot;)
 * x.show()
 * time.sleep(3) # let the plot appear for a bit
 * x.hide()
 * x.show()
 * x.close()
 * </pre>
 * 
 * 
 */
public class Plot {
    /**
     * Default title, replaced by the constructor argument or setTitle; plot() reads it only when
     * the dialog is created.
     */
    String _title = "Plot";
    G2dDialog _dialog = null;
    Vector _dataSetList = null;
    Vector _colorVec = null;
    /**
     * Integer.MIN_VALUE means "not set" for position and size; setSizeAndLoc applies a pair only
     * when both of its values differ from it.
     */
    int _x = Integer.MIN_VALUE;
    int _y = Integer.MIN_VALUE;
    int _width = Integer.MIN_VALUE;
    int _height = Integer.MIN_VALUE;
    Color _currentColor = null;
    String _timeWindow = null;

    /**
     * constructor
     * 
     */
    public Plot() {
    }

    /**
     * constructor
     * 
     * @param title
     */
    public Plot(String title) {
        _title = title;
    }

    /**
     * Creates an HEC-DSSVue DSS Plot
     * @return Window object can be used to change dialog size, etc.
     */
    public static G2dDialog newPlot() {
        return new G2dDialog();
    }    

    /**
     * Creates an HEC-DSSVue DSS Plot with provided title
     * @param title Title of plot
     * @return Window object can be used to change dialog size, etc.
     */
    public static G2dDialog newPlot(String title) {
        G2dDialog dialog = new G2dDialog();
        dialog.setTitle(title);
        return dialog;
    }
    
    /**
     * Creates an HEC-DSSVue DSS Plot Layout
     * @return PlotLayout object
     */
    public static PlotLayout newPlotLayout() {
        PlotLayout layout = new PlotLayout();
        return layout;        
    }
    
    /**
     * title
     * 
     * @param title
     *            String
     */
    public void setTitle(String title) {
        _title = title;
    }

    /**
     * setTimeWindow
     * 
     * @param startTime
     *            String
     * @param endTime
     *            String If either is null, then an "auto" time window will be
     *            used.
     */
    public void setTimeWindow(String startTime, String endTime) {
        // A null start or end clears any earlier window, so a later plot uses the automatic range.
        if (startTime == null || endTime == null)
            _timeWindow = null;
        else
            _timeWindow = "" + startTime + ";" + endTime;

    }

    /**
     * setLineColor allowed colors are blue black cyan darkGray gray green
     * lightGray magenta pink red white yellow orange
     * 
     * @param color
     *            String
     */
    public void setLineColor(String color) {
        // An unknown or empty name yields null, which stops colors from being recorded for data
        // sets added afterwards.
        _currentColor = getColor(color);
    }

    /**
     * Add data set to plot
     * 
     * @param source
     *            String "dss" or "oracle"
     * @param path
     *            String For DSS /filename/A/B/C//D/F/
     */
    public void getData(String source, String path) {
        TsDataSetName dataSet = null;
        // Source matching ignores case; a null source throws NullPointerException here.
        if (source.equalsIgnoreCase("dss")) {
            dataSet = new TsDataSetName(false, path);
        } else if (source.equalsIgnoreCase("oracle")) {
            dataSet = new TsDataSetName(true, path);
        } else {
            System.out.println("Plot.getData: unknown source " + source);
            return;
        }
        if (_dataSetList == null) {
            _dataSetList = new Vector();
        }
        if (dataSet != null) {
            _dataSetList.addElement(dataSet);
        }
        // A color is recorded only once a line color is set, so data sets added before that get no
        // entry and _colorVec can be shorter than _dataSetList.
        if (_currentColor != null) {
            if (_colorVec == null) {
                _colorVec = new Vector();
            }

            _colorVec.addElement(_currentColor);
        }
    }

    /**
     * Plot the plot
     */
    public void plot() {
        // Nothing is shown until at least one data set has been added.
        if (_dataSetList == null)
            return;
        ClientApp.app();
        ClientMode module = ClientApp.frame().getCurrentMode();
        if (module instanceof PlottableMode) {
            PlottableMode plottableModule = (PlottableMode) module;
            System.out.println("plot: plotting " + _dataSetList.size()
                    + " data element(s)");
            _dialog = plottableModule.displayPlot(_dataSetList, _title, true,
                    _colorVec, _timeWindow);
            // Size and location set before plot() are applied only once the dialog exists.
            setSizeAndLoc();
        } else if ((Object) module instanceof RssAltConfigMode) {
            RssAltConfigMode plottableModule = (RssAltConfigMode) (Object) module;
            _dialog = plottableModule.displayPlot(_dataSetList, _title, true,
                    _colorVec);
            setSizeAndLoc();
        }
    }

    /**
     * Display a plot for the current selected icon
     */
    public void plotIcon(String iconName) {
        ClientApp.app();
        ClientMode module = ClientApp.frame().getCurrentMode();
        if (module instanceof PlottableMode) {
            PlottableMode plottableModule = (PlottableMode) module;
            // The icon name serves as both the data name and the title, with no colors.
            _dialog = plottableModule.displayPlot(iconName, iconName, true,
                    null, _timeWindow);
            setSizeAndLoc();
        }
    }

    /**
     * Hide the plot
     */
    public void hide() {
        if (_dialog == null)
            return;
        _dialog.setVisible(false);
    }

    /**
     * Show the plot
     */
    public void show() {
        if (_dialog == null)
            return;
        _dialog.setVisible(true);
    }

    /**
     * Shut down the plot window
     */
    public void close() {
        // The dialog is hidden and disposed; afterwards show and hide do nothing, and plot()
        // creates a new dialog.
        hide();
        if (_dialog != null) {
            _dialog.dispose();
        }
        _dialog = null;
    }

    /**
     * setLocation
     * 
     * @param x
     *            int
     * @param y
     *            int
     */
    public void setLocation(int x, int y) {
        _x = x;
        _y = y;
        if (_dialog != null) {
            _dialog.setLocation(x, y);
        }
    }

    /**
     * setSize
     * 
     * @param width
     *            int
     * @param height
     *            int
     */
    public void setSize(int width, int height) {
        _width = width;
        _height = height;
        if (_dialog != null) {
            // Invalidate, validate and repaint lay out and redraw the dialog at its new size.
            _dialog.setSize(width, height);
            _dialog.invalidate();
            _dialog.validate();
            _dialog.repaint();
        }
    }

    /**
     * setSizeAndLoc
     */
    private void setSizeAndLoc() {
        if (_dialog == null)
            return;
        if (_x != Integer.MIN_VALUE && _y != Integer.MIN_VALUE) {
            _dialog.setLocation(_x, _y);
        }
        if (_width != Integer.MIN_VALUE && _height != Integer.MIN_VALUE) {
            _dialog.setSize(_width, _height);
            _dialog.invalidate();
            _dialog.validate();
            _dialog.repaint();
        }
    }

    /**
     * getColor
     * 
     * @param c
     *            String
     * @return Color
     */
    Color getColor(String c) {
        // Null or empty input, and any name not listed below, returns null. Matching ignores case.
        if (c == null || c.length() < 1)
            return null;
        Color color = null;
        if (c.equalsIgnoreCase("blue")) {
            color = Color.blue;
        } else if (c.equalsIgnoreCase("black")) {
            color = Color.black;
        } else if (c.equalsIgnoreCase("cyan")) {
            color = Color.cyan;
        } else if (c.equalsIgnoreCase("darkGray")) {
            color = Color.darkGray;
        } else if (c.equalsIgnoreCase("gray")) {
            color = Color.gray;
        } else if (c.equalsIgnoreCase("green")) {
            color = Color.green;
        } else if (c.equalsIgnoreCase("lightGray")) {
            color = Color.lightGray;
        } else if (c.equalsIgnoreCase("magenta")) {
            color = Color.magenta;
        } else if (c.equalsIgnoreCase("pink")) {
            color = Color.pink;
        } else if (c.equalsIgnoreCase("red")) {
            color = Color.red;
        } else if (c.equalsIgnoreCase("white")) {
            color = Color.white;
        } else if (c.equalsIgnoreCase("yellow")) {
            color = Color.yellow;
        } else if (c.equalsIgnoreCase("orange")) {
            color = Color.orange;
        } 
        return color;
    }
    
    public G2dDialog getWindow() {
        return _dialog;
    }
}
