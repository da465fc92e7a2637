package hec.gfx2d;

import hec.data.Units;
import hec.geometry.Axis;
import hec.geometry.AxisFactory;
import hec.geometry.AxisProp;
import hec.geometry.LocalPt;
import hec.geometry.Scale;
import hec.geometry.TSAxis;
import hec.lang.ClientAppCheck;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import rma.awt.RMAJMenuLabel;
import rma.awt.TimeZoneComponent;
import rma.awt.UnitsComponent;
import rma.lang.RmaMath;

public class G2dPanel extends JPanel implements G2dPointerComponent, G2dToolbarListener, UnitsComponent, TimeZoneComponent, ObjectSelectionListener, Printable  {

  // axis identifiers
  public static final int X1 = 0;
  public static final int X2 = 1;
  public static final int Y1 = 2;
  public static final int Y2 = 3;

  /**
   * The legend containers are placed at this row and column so they sort after every plot cell.
   * Plot row r uses grid rows up to 6r + 6, so rows 0 to 40 (grid rows up to 246) stay before it.
   */
  protected static final int MAX_COMPONENT_ROW = 250;
  protected static final int MAX_COMPONENT_COLUMN = 250;

  /**
   * GridBagLayout stores its own copy of the constraints on add, so this single instance can serve
   * every legend placement.
   */
  protected static final GridBagConstraints LEGEND_CONTAINER_GRIDBAGCONSTRAINTS = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);

  protected JPanel VERTICAL_LEGEND_CONTAINER = new JPanel(new GridBagLayout());
  protected JPanel HORIZONTAL_LEGEND_CONTAINER = new JPanel(new GridBagLayout());

  JMenu _editMenu = null;
  TimeWindowPlotData _timeWindowData;

  Hashtable _viewportLinkTable = new Hashtable();
  Vector _horizontalSpacerTable = new Vector();
  Hashtable _xAxisTable = new Hashtable();
  Hashtable _yAxisTable = new Hashtable();
  Hashtable _scaleTable = new Hashtable();
  Vector _viewportVector = new Vector();
  Dimension _referenceSize = null;
  double _fontZoom = 1;
  boolean _paintEnabled = true;

  ////////////////////////////////////////////////////////////////////////////////////////////////////////
  AxisLabel _x1label;
  AxisLabel _x2label;
  AxisLabel _y1label;
  AxisLabel _y2label;
  AxisTics _x1tics;
  AxisTics _x2tics;
  AxisTics _y1tics;
  AxisTics _y2tics;
  /////////////////////////////////////////////////////////////////////////////////////////////////////

  G2dTitle _title = null;

  Color _ticBottom = new Color(0, 0, 0);
  Color _ticTextBottom = new Color(0, 0, 0);
  Color _ticLeft = new Color(0, 0, 0);
  Color _ticTextLeft = new Color(0, 0, 0);

  Color _gridX = Color.lightGray;
  Color _gridY = Color.lightGray;

  Color _plotDialog = new Color(174, 174, 174);
  Color _plotBackground = new Color(255, 255, 255);

  Color _scrollX = new Color(0, 255, 0);
  Color _scrollY = new Color(0, 0, 0);

  G2dMouseAdapter _mouseAdapter = null;
  ViewportToolbar _toolbar = null;

  int _displayUnitSystem = -1;

  static Color[] _lineColor = new Color[] { Color.blue, Color.red, Color.green.darker(), Color.darkGray, Color.magenta, Color.orange, Color.black };
  static Color[] _fillColor = new Color[] { Color.blue, Color.red, Color.green.darker(), Color.darkGray, Color.magenta, Color.orange, Color.cyan, Color.magenta, Color.gray, Color.yellow, Color.pink, Color.black, Color.white };

  LegendPanel _legend = null;
  JPanel _legendContainer = new JPanel(new BorderLayout());

  List _components = null;
  G2dPanelProp _panelProperties = new G2dPanelProp();

  private MouseInputHandler _mouseListener;
  private Vector _focusListenerList = new Vector();

  static Class objectSelectionListenerClass;

  // Popup plot support

  /**
   * Removes popup plot windows from the list of open windows when they close.
   */
  private WindowClosingListener m_windowClosingListener = new WindowClosingListener(this);

  private Vector m_openPopupWindows = new Vector();

  private List m_colorVector = new Vector();

  private int m_deviceResolution = G2dResolutionConst.PRINTER_SCALE;

  static PopupPlotCreator m_popupPlotCreator = new DefaultPopupPlotCreator();

  public G2dPanel() {
    setBackground(_panelProperties.backgroundColor);
    VERTICAL_LEGEND_CONTAINER.setBackground(null);
    HORIZONTAL_LEGEND_CONTAINER.setBackground(null);
    // Ctrl+D (on release) dumps the plot property defaults
    registerKeyboardAction(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        PlotProperties.dumpDefaults();
      }
    }, KeyStroke.getKeyStroke(68, 2, true), 1);
    addMouseListener(new PopupPlotMouseAdapter(this, this));
  }

    /**
     * call by the client application to register a PopupPlotCreator that will be used
     * when creating a popup plot.
     *
     * @param creator
     */
    public static void registerPopupPlotCreator(PopupPlotCreator creator) {
      // The creator is static, so registering it affects every panel. null is ignored and keeps
      // the current creator.
      if (creator == null) {
        return;
      }
      m_popupPlotCreator = creator;
    }

  /**
   * @return the registered popup plot creator
   */
  public static PopupPlotCreator getPopupPlotCreator() {
    return m_popupPlotCreator;
  }

  protected void setDeviceResolution(int dpi) {
    m_deviceResolution = dpi;
    // This also sets the resolution field in Gfx2dDrawUtil, which is static and so seen by every
    // panel.
    Gfx2dDrawUtil.DEVICE_RESOLUTION = dpi;
  }

  public int getDeviceResoultion() {
    return m_deviceResolution;
  }


  protected G2dDialog createPopupPlot() {

    // The creator may return null; then no title is set and nothing is registered.
    G2dDialog dialog = m_popupPlotCreator.createPopupPlot(this);

    // Set the dialogs title to the title of this plot
    String title = getTitle();
    if ((title != null) && (dialog != null)) {
      dialog.setTitle(title);
    }
    // add the new dialog
    addPopupWindow(dialog);
    return dialog;
  }


  /**
   * Add a popup plot.
   *
   * @param dialog to show.
   */
  protected void addPopupWindow(G2dDialog dialog) {
    // Only registered dialogs are refreshed by setPlotObjects, and the closing listener removes
    // them again.
    if (dialog == null) {
      return;
    }
    dialog.addWindowListener(m_windowClosingListener);
    m_openPopupWindows.add(dialog);
  }

  /**
   * Show the popup menu for thumbnail plots
   *
   * @param parent the source
   * @param x x coord.
   * @param y y coord.
   */
  public void showThumbnailPopupMenu(Component parent, int x, int y) {
    if (ignorePopupPlotEvent()) {
      return;
    }

    JPopupMenu pMenu = new JPopupMenu();
    pMenu.add(new RMAJMenuLabel("Thumbnail Plot"));
    pMenu.addSeparator();

    JMenuItem popupAction = new JMenuItem("Show Popup");
    popupAction.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        showPopupPlot();
      }
    });

    pMenu.add(popupAction);
    pMenu.show(parent, x, y);
  }



  /**
   *  Show a popup plot window.
   */
  public void showPopupPlot() {

    if (ignorePopupPlotEvent()) {
      return;
    }

    Window dialog = createPopupPlot();
    if (dialog == null) {
      return;
    }

    dialog.setVisible(true);
  }


  private boolean m_ignorePopupPlotEvents = false;


  /**
   *  Set to true if this plot should ignore showing popup plots
   * @param b
   */
  public void setIgnorePopupPlotEvents(boolean b) {
    m_ignorePopupPlotEvents = b;
  }

  /**
   * @return true if to ignore popup plot events.
   */
  public boolean ignorePopupPlotEvent() {
    Window w = SwingUtilities.windowForComponent(this);
    // A plot already inside a popup dialog never opens another popup.
    if (w instanceof G2dDialog) {
      return true;
    }
    // no popups from plots inside a modal dialog
    if (((w instanceof Dialog) && ((Dialog)w).isModal())) {
      return true;
    }

    return m_ignorePopupPlotEvents;

  }

  /**
   * Get the viewport owned by this plot panel.
   *
   * @return the viewports.
   */
  public Viewport[] getViewports() {
    // The caller gets a snapshot; changing the array does not change the panel's viewports.
    Viewport[] viewportArray = new Viewport[_viewportVector.size()];
    _viewportVector.copyInto(viewportArray);
    return viewportArray;
  }


  /**
   * @return the viewport toolbar
   */
  public ViewportToolbar getViewportToolbar() {
    return _toolbar;
  }


  /**
   * @return true if painting is enabled; false otherwise
   */
  public boolean isPaintEnabled() {
    return _paintEnabled;
  }


  /**
   * Call by the client application to set is the graphics should be painted.
   *
   * @param b
   */
  public void setPaintEnabled(boolean b) {
    _paintEnabled = b;
  }


  public void addLegendToPosition(LegendPanel legend, int position) {

    // clear the legend containers
    VERTICAL_LEGEND_CONTAINER.removeAll();
    HORIZONTAL_LEGEND_CONTAINER.removeAll();

    // TOP is folded into BOTTOM and every other value becomes RIGHT, since there are only two
    // containers. Both containers are emptied first so the legend sits in only one.
    if ((position == G2dPanelProp.TOP) || (position == G2dPanelProp.BOTTOM)) {
      _panelProperties.legendPosition = G2dPanelProp.BOTTOM;
      HORIZONTAL_LEGEND_CONTAINER.add(legend, LEGEND_CONTAINER_GRIDBAGCONSTRAINTS);
    }
    // default position for legend is at the right
    else {
      VERTICAL_LEGEND_CONTAINER.add(legend, LEGEND_CONTAINER_GRIDBAGCONSTRAINTS);
      _panelProperties.legendPosition = G2dPanelProp.RIGHT;
    }

  }


  /**
   * Call by the client application to move the legend to the new position.
   * Values are restricted to the LegendProperties constants.
   *
   * @param position
   */
  public void moveLegendToPosition(int position) {

    // no legend
    if (_legend == null) {
      return;
    }

    // Unlike addLegendToPosition, the value is stored as given, so TOP is kept here until
    // getProperties replaces it with getLegendLocation.
    _panelProperties.legendPosition = position;

    Container fromParent;
    Container toParent;
    int legendLayout;


    // Moving to the top or the bottom: horizontal layout
    if ((position == G2dPanelProp.TOP) || (position == G2dPanelProp.BOTTOM)) {
      fromParent = VERTICAL_LEGEND_CONTAINER;
      toParent = HORIZONTAL_LEGEND_CONTAINER;
      legendLayout = 1;
    }
    // default position for legend is at the right: vertical layout
    else {
      fromParent = HORIZONTAL_LEGEND_CONTAINER;
      toParent = VERTICAL_LEGEND_CONTAINER;
      legendLayout = 0;
    }

    // Removing from the other container does nothing when the legend is already in the target one.
    // The legend is then re-added there after its layout is rebuilt.
    fromParent.remove(_legend);

    // Layout 1 is the horizontal arrangement for top and bottom, and 0 the vertical one for the
    // right, the same choice configurePanel makes.
    _legend.setLayout(legendLayout);
    _legend.rebuildall();

    toParent.add(_legend, LEGEND_CONTAINER_GRIDBAGCONSTRAINTS);
    repaint();

  }

  public void paintGfx() {
    // With painting disabled nothing is drawn. Otherwise the whole panel is painted synchronously
    // on the calling thread.
    if (!_paintEnabled)
      return;
    Dimension dim = getSize();
    paintImmediately(0, 0, dim.width, dim.height);
  }

  // Implementation of Printable interface
  public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {
    return print(g, pageFormat, pageIndex, true, new PrintProperties());
  }


  /**
   * Print the plot scaled to fit the imageable area of the page.
   * @param g
   * @param pageFormat
   * @param pageIndex
   * @param useLocalPageFormat draw the optional frame and page footer
   * @param printProperties
   * @return
   * @throws PrinterException
   */

  public int print(Graphics g, PageFormat pageFormat, int pageIndex, boolean useLocalPageFormat, PrintProperties printProperties) throws PrinterException {

    // Only page 0 exists; any later index ends the print job.
    if (pageIndex > 0) {
      return NO_SUCH_PAGE;
    }

    double imageableX = pageFormat.getImageableX();
    double imageableY = pageFormat.getImageableY();
    double pageWidth = pageFormat.getImageableWidth();
    double pageHeight = pageFormat.getImageableHeight();

    Graphics2D g2 = (Graphics2D)g;
    g2.setColor(Color.black);

    Font origFont = g2.getFont();

    double scaleX = 1.0, scaleY = 1.0;
    double plotWidth = getWidth();
    double plotHeight = getHeight();

    // The plot is only ever shrunk, never enlarged. A 1000-pixel-wide plot on a 500-point
    // imageable width gives scaleX 0.5; a narrower plot prints at full size.
    if (plotWidth > pageWidth)
      scaleX = pageWidth / plotWidth;
    double plotWidthOnPage = plotWidth * scaleX;

    // Translate g2 to the Paper Starting X, Y location if not 0,0.
    // This is important for Landscape Printing to setup the correct X, Y (Upper Left)
    // position so the Plot does not get shifted
    g2.translate(imageableX,imageableY);

    // Setup the drawing destination (g) to produce a border around the plot
    // using the local page format derrived from PageSetup dialog.
    if (useLocalPageFormat && printProperties.usePlotFrame()) {
      Color oldColor = g.getColor();
      g.setColor(Color.black);
      g.drawRect(0, 0, (int)pageWidth, (int)pageHeight);
      g.setColor(oldColor);
    }


    // Retrieve the current date displayed on the bottom left corner of the page
    // of the print-out
    String printDateStr = (new Date()).toString().substring(4);

    // Get the Font Height so we know approximately how much room to reserve
    // for the footer when printing the page number
    int fontHeight = g2.getFontMetrics().getHeight();
    int fontDesent = g2.getFontMetrics().getDescent();

    // create empty space and setup vars for optional attributes of the print (if turned on)
    int footerHeight = 0;
    int headerHeight = 0;

    if (useLocalPageFormat && printProperties.usePageNumber()){
      String pageStr = new StringBuffer().append("Page: ").append(pageIndex + 1).toString();

      // get the width of the string so we can calc the center of the page
      int pageStrLen = g.getFontMetrics().stringWidth(pageStr);

      // Draw the date
      g2.drawString(printDateStr, 2, (int)(pageHeight - fontDesent));
      // Draw the page Number
      g2.drawString(new StringBuffer().append("Page: ").append(pageIndex + 1).toString(), (int)((plotWidthOnPage / 2.0) - (pageStrLen / 2)), (int)(pageHeight - fontDesent));
      // setup reserver space at bottom of page for page and date info.
      footerHeight = 2 * fontHeight ;
    }

    // The footer of two font heights is taken off before the vertical fit. With an imageable
    // height of 720 and a font height of 12, 696 remain, so an 800-pixel plot gets scaleY 0.87. X
    // and Y are scaled separately, so the aspect ratio can change.
    if (plotHeight > pageHeight - footerHeight - headerHeight) {
      scaleY = (pageHeight - footerHeight - headerHeight) / plotHeight;
    }

    if (pageIndex == 0){
      // reserve the header space at the top of the page
      g2.translate(0.0,headerHeight);
    }
    g2.scale(scaleX, scaleY);
    // paintGfx(Graphics) draws each component at its panel position into the printer graphics
    // instead of going through Swing painting.
    paintGfx(g);
    // The scale is undone with its reciprocal before the translations are reversed.
    g2.scale(1 / scaleX, 1 / scaleY);

    // reset anything and put back how it was
    if (pageIndex == 0){
      g2.translate(0.0,-headerHeight);
    }
    g2.translate(-imageableX, -imageableY);
    g2.setFont(origFont);

    return PAGE_EXISTS;

  }

  public void printStatus(String txt) {
  }

    public double getFontScl() {
      return _fontZoom;
    }

    public void resetFontScl() {
      // The current size becomes the new reference, so the present layout counts as zoom 1.
      _referenceSize = this.getSize();
      _fontZoom = 1;
    }


    public void setBounds(Rectangle rc) {
      super.setBounds(rc);
    }

    public void setBounds(int x, int y, int w, int h) {
      super.setBounds(x, y, w, h);
      // The first non-zero size becomes the reference, and the font zoom is the smaller of the two
      // ratios to it. With a reference of 400x300, resizing to 800x450 gives ratios 2.0 and 1.5,
      // so the zoom is 1.5.
      if (w != 0 && h != 0) {
        if (_referenceSize == null) {
          _referenceSize = new Dimension(w, h);
        }
        double xscl = ((double)w) / _referenceSize.width;
        double yscl = ((double)h) / _referenceSize.height;

        _fontZoom = Math.min(xscl, yscl);
      }
      else {
        // A zero width or height sets the zoom to 0 and keeps the reference size.
        _fontZoom = 0.0;
      }
    }

    public void setSize(Dimension dim) {
      super.setSize(dim);
    }

    public void setSize(int w, int h) {
      super.setSize(w, h);
    }

  /**
   * Clear the existing sub-components.
   */
  public void clearPanel(){
    removeAll();
    HORIZONTAL_LEGEND_CONTAINER.removeAll();
    VERTICAL_LEGEND_CONTAINER.removeAll();
    _scaleTable.clear();
    _xAxisTable.clear();
    _yAxisTable.clear();
    _viewportVector.removeAllElements();
    _viewportLinkTable.clear();
    _horizontalSpacerTable.removeAllElements();
    _legend=null;
    clearFocusListeners();
  }


  void clearPlot(){
    clearPlot(true);
  }

  void clearPlot (boolean reval) {

    Viewport v;
    // clear the plotted data from each viewport

    for (Enumeration ev=_viewportVector.elements(); ev.hasMoreElements(); ) {
      v = (Viewport) ev.nextElement();
      v.clearPlot(false);
    }
    if (reval)
      this.revalidate();

  }


 /**
  * Add scale to the table
  *
  * @param key
  * @param scl
  */
  public void addScaleToTable(String key, Scale scl){
    if(key == null || scl == null){
      return;
    }
    _scaleTable.put(key, scl);
  }


/**
 * @param plotLayout
 */
  public void buildComponents(PlotLayout plotLayout) {

    // no external plot layout to use as a guide
    if (plotLayout == null) {
      return;
    }
    // clear the panel
    clearPanel();

    // Starts from the legend's current position so a rebuild keeps the legend where it was.
    G2dPanelProp panelProperties = new G2dPanelProp();
    panelProperties.legendPosition = getLegendLocation();

  // has a legend
    panelProperties.hasLegend = plotLayout.hasLegend();

    // has a toolbar
    panelProperties.hasToolbar = plotLayout.hasToolbar();

    // number of viewports
    int numViewports = plotLayout.getViewportCount();

  // set toolbar order and selection order
    panelProperties.toolbarProp  = createDefaultToolbarProperties();


    List dataList = new Vector();
    // get the viewport layout information
    List viewportLayoutList = plotLayout.getViewports();

    // get the row weight
    double[] viewportRowWeights = plotLayout.getViewportWeights();
    // make sure the row weight are normalized between 0 and 1
    RmaMath.normalize(viewportRowWeights, 1.0);

    // drawing properties of each data object
    List drawingPropertiesList = new ArrayList();

    // Loop through each viewport layout
    for (int i = 0; i < numViewports; i++) {
      // get the current viewport layout
      ViewportLayout viewLayout = (ViewportLayout)viewportLayoutList.get(i);

      // created for plotting  properties
      G2dPlotProp plotProperties = new G2dPlotProp();
      panelProperties.addPlotProp(plotProperties);

      // column is always 0
      plotProperties.col = 0;
      // row is the current position
      plotProperties.row = i;
      // row weight is normalized
      plotProperties.rowweight = viewportRowWeights[i];

      // X1 Properties
      plotProperties.hasX1Label = false;  // default to false
      // only the last row shows the X tics and the X scrollbar
      if (i == (numViewports-1)) {
        plotProperties.hasX1Tics = true;
        plotProperties.hasXScroll = true;
      }
      else {
        plotProperties.hasX1Tics = false;
        plotProperties.hasXScroll = false;
      }
      plotProperties.hasX1Axis = true;

      /////////////////////////////////////////////////
      // Support for Y1 Axis
      boolean hasY1Data = viewLayout.hasY1Data();
      plotProperties.hasY1Axis = hasY1Data;
      plotProperties.hasY1Tics = hasY1Data;
      plotProperties.hasY1Label = hasY1Data;

      if (hasY1Data) {
        // Get the Y1 data
        List y1Data = viewLayout.getY1Data();
        // Get the Y1 data drawing properties
        List y1DataDrawProp = viewLayout.getY1DataProperties();

        // use the first data obeject on the list to retrieve the axis properties
        G2dObject dataObj = (G2dObject)y1Data.get(0);

        // get the data type object associated with object
        DataType dataType = DataTypeFactory.getFactory().getDataType(dataObj);

        // ad all the Y1 data onto the list
        dataList.addAll(y1Data);
        drawingPropertiesList.addAll(y1DataDrawProp);

        String yTypeName = getYName(dataObj, dataType);
        plotProperties.y1AxisProp.name = yTypeName;
        plotProperties.y1AxisProp.type = dataObj.getYAxisType();

        plotProperties.y1AxisProp.isReversed = !dataType.isYAxisReversed();

        // X1 data propeties
        plotProperties.x1AxisProp.name = dataObj.getXAxisName().trim();
        plotProperties.x1AxisProp.type = dataObj.getXAxisType();

        plotProperties.x1AxisProp.label = viewLayout.getAxisLabel("X1");
        plotProperties.y1AxisProp.label = viewLayout.getAxisLabel("Y1");
      }
      /////////////////////////////////////////////////

      /////////////////////////////////////////////////
      // Support for Y2 Axis
      boolean hasY2Data = viewLayout.hasY2Data();
      plotProperties.hasY2Axis = hasY2Data;
      plotProperties.hasY2Tics = hasY2Data;
      plotProperties.hasY2Label = hasY2Data;

      if (hasY2Data) {
        // Get the Y2 data
        List y2Data = viewLayout.getY2Data();
        // Get the Y2 data drawing properties
        List y2DataDrawProp = viewLayout.getY2DataProperties();

        // use the first data obeject on the list to retrieve the axis properties
        G2dObject dataObj = (G2dObject)y2Data.get(0);

        dataList.addAll(y2Data);
        drawingPropertiesList.addAll(y2DataDrawProp);

        DataType dataType = DataTypeFactory.getFactory().getDataType(dataObj);
        String yTypeName = getYName(dataObj, dataType);

        plotProperties.y2AxisProp.name = yTypeName;
        plotProperties.y2AxisProp.type = dataObj.getYAxisType();

        plotProperties.y2AxisProp.isReversed = !dataType.isYAxisReversed();

        // the X1 axis is taken from the Y2 data
        plotProperties.x1AxisProp.name = dataObj.getXAxisName();
        plotProperties.x1AxisProp.type = dataObj.getXAxisType();
        plotProperties.y2AxisProp.rateData = viewLayout.hasAutoRatedAxis();
        plotProperties.y2AxisProp.ratingFunction = viewLayout.getRatingFunction();

        plotProperties.x1AxisProp.label = viewLayout.getAxisLabel("X1");
        plotProperties.y2AxisProp.label = viewLayout.getAxisLabel("Y2");


      }
      /////////////////////////////////////////////////

      // check to see if we have a label for the X axis
      // if the current row is the last row and X1 is not a time series axis
      // we set the have label to true.
      if (i == (numViewports-1) && (plotProperties.x1AxisProp.type != Axis.TIME)) {
        plotProperties.hasX1Label = true;
      }
    }

    // Configer the panel with the information we've gather
    configurePanel(panelProperties);

    // Done with the data drawing properties with current values
    DataTypeFactory.getFactory().reset();
    // retrieve the defaul line properties
    List dataLineSytles = DataTypeFactory.getFactory().getLineProperties(dataList, true);

    // Use the line styles
    int propCntr = 0;
    for (int j = 0; j < viewportLayoutList.size(); j++) {

      // Get the viewport layout
      ViewportLayout viewLayout = (ViewportLayout)viewportLayoutList.get(j);

      // Only viewports that configurePanel actually created receive data. propCntr walks the data
      // in the same order it was added to dataList: Y1 then Y2, viewport by viewport.
      if (j < _viewportVector.size()) {
        Viewport v = (Viewport)_viewportVector.get(j);

        // Get the Y1 data objects
        List dataObjects = viewLayout.getY1Data();
        for (int z = 0; z < dataObjects.size(); z++) {
          // Retrieve the drawing properties for the data object we are going to add to viewport
          G2dLineProperties lineProp =  (G2dLineProperties) drawingPropertiesList.get(propCntr);
          // Drawing properties given in the layout win. A null entry falls back to the factory
          // default at the same index.
          if (lineProp == null && propCntr < dataLineSytles.size() ) {
            lineProp = (G2dLineProperties) dataLineSytles.get(propCntr);
          }
          v.addG2dObject((G2dObject) dataObjects.get(z), lineProp);
          propCntr += 1;
        }

        // Get the Y2 data objects
        dataObjects = viewLayout.getY2Data();
        for (int z = 0; z < dataObjects.size(); z++) {
          // Retrieve the drawing properties for the data object we are going to add to viewport
          G2dLineProperties lineProp =  (G2dLineProperties) drawingPropertiesList.get(propCntr);
          if (lineProp == null) {
            lineProp = (G2dLineProperties) dataLineSytles.get(propCntr);
          }
          v.addG2dObject((G2dObject) dataObjects.get(z), lineProp);
          propCntr += 1;
        }

        v.updateRatingAxisValues();
      }
    }

    // refresh the legend if there is one
    if(_legend != null){
      _legend.fillGlyphVector();
    }

    // update all the rating axis
    for (int i = 0; i < _viewportVector.size(); i++) {
      Viewport v = (Viewport)_viewportVector.get(i);
      v.updateRatingAxisValues();
    }

    invalidate();
    validate();

    repaint();

  }

  public void buildDefaultComponents(){
    clearPanel();


    Axis x = new Axis("X Axis");
    _xAxisTable.put(x.getName(), x);


    Axis y = new Axis("Y Axis");
    y.setReversed(true);
    _yAxisTable.put(y.getName(), y);

    Axis y2 = new Axis("Y2 Axis");
    y2.setReversed(true);
    _yAxisTable.put(y2.getName(),y2);

    Hashtable masterAxisTable = new Hashtable();
    // Key 0 holds the X axis and key 1 the Y axis, as in configurePanel.
    masterAxisTable.put(new Integer(1), y);
    masterAxisTable.put(new Integer(0), x);

    Scale scl = new Scale("scale1");
    // Slot 0 of a scale is its X axis and slot 1 its Y axis; buildComponents reads them back the
    // same way.
    scl.setAxis(x, 0);
    scl.setAxis(y, 1);

    Scale scl2 = new Scale("scale2");
    scl2.setAxis(x, 0);
    scl2.setAxis(y2, 1);

    GridBagLayout gridbag = new GridBagLayout();
    this.setLayout(gridbag);
    GridBagConstraints gc;

    Insets insets = new Insets(3,3,3,3);

    Axis[] ax = new Axis[1];
    Axis[] ay = new Axis[1];
    Scale[] vs = new Scale[1];
    boolean[] showXtics = new boolean[1];
    boolean[] showXlabel = new boolean[1];
    boolean[] showYtics = new boolean[1];
    boolean[] showYlabel = new boolean[1];

    ax[0] = x;
    ay[0] = y;
    vs[0] = scl;
    showXtics[0] = false;
    showXlabel[0] = false;
    boolean showXscroll = false;
    showYtics[0] = true;
    showYlabel[0] = true;
    boolean showYscroll = true;
    Viewport v1 =
        buildPlotComponents(0, 0, 1.0, 0.3,
                            1, 1,
                            ax, ay, vs,
                            showXtics, showXlabel, showXscroll,
                            showYtics, showYlabel, showYscroll);
    v1.setMasterAxisTable(masterAxisTable);
    // add sample data

    v1.addG2dObject(new SimpleArray());

    ax[0] = x;
    ay[0] = y2;
    vs[0] = scl2;
    showXtics[0] = true;
    showXlabel[0] = true;
    showXscroll = true;
    showYtics[0] = true;
    showYlabel[0] = true;
    showYscroll = true;

    masterAxisTable.clear();
    masterAxisTable.put(new Integer(1), y2);
    masterAxisTable.put(new Integer(0), x);

    Viewport v2 =
        buildPlotComponents(0, 1, 1.0, 1.0,
                            1, 1,
                            ax, ay, vs,
                            showXtics, showXlabel, showXscroll,
                            showYtics, showYlabel, showYscroll);
    v2.setMasterAxisTable(masterAxisTable);
    // add sample data
    v2.addG2dObject(new SimpleArray());


    TitlePanel title = new TitlePanel(this, "Sample Plot");
    gc = new GridBagConstraints();
    gc.gridx = 3;
    gc.gridy = 0;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.weightx = 1.0;
    gc.weighty = 0.0;
    gc.insets = insets;
    gridbag.setConstraints(title,gc);
    this.add(title);

    ViewportToolbar tools = new ViewportToolbar(this);

    createDefaultMapTools(tools);

    tools.addViewport(v1);
    tools.addViewport(v2);

    gc = new GridBagConstraints();
    gc.gridx = 0;
    gc.gridy = 0;
    gc.gridheight = 0;
    gc.fill = GridBagConstraints.VERTICAL;
    gc.weightx = 0.0;
    gc.weighty = 1.0;
    gc.insets = new Insets(0,0,0,0);
    gridbag.setConstraints(tools,gc);
    this.add(tools);
    _toolbar = tools;

    tools.addToolbarListener(this);
    Component comps[] = this.getComponents();
    if(comps == null)
      return;
    for(int i=0; i<comps.length; i++)
      if(comps[i] instanceof AxisTics
      || comps[i] instanceof Viewport)
        tools.addToolbarListener((G2dComponent) comps[i]);
    tools.forceSelectButton(1);
  }


  /**
   * Add the default legend containers
   */
  public void addLegendContainers(){


    GridBagConstraints gc = new GridBagConstraints();
    gc.gridx = MAX_COMPONENT_COLUMN;
    gc.gridy = 1;
    gc.gridwidth = 1;
    gc.fill = GridBagConstraints.VERTICAL;
    gc.weightx = 0.0;
    gc.weighty = 1.0;
    gc.gridheight = 0;
    gc.insets = new Insets(3, 3, 3, 3);
    this.add(VERTICAL_LEGEND_CONTAINER, gc);

    gc = new GridBagConstraints();
    gc.gridx = 1;
    gc.gridy = MAX_COMPONENT_ROW;
    gc.gridwidth = 0;
    gc.fill = GridBagConstraints.BOTH;
    gc.weightx = 1.0;
    gc.weighty = 0.0;
    gc.insets = new Insets(3, 3, 3, 3);
    this.add(HORIZONTAL_LEGEND_CONTAINER, gc);
  }

   /**
   * Build sub-component plot based on the new set of plot objects using default colors
   *
   */
  public void buildComponents(List objvec){
    buildComponents(objvec, true, true);
  }

  /**
   * Build sub-component plot based on the new set of plot objects using default colors
   *
   * @param objvec the new plot objects
   * @param addToolbar add the toolbar
   * @param addLegend add the legend
   */
  public void buildComponents(List objvec, boolean addToolbar, boolean addLegend){
    int i;
    if(objvec == null || objvec.size() < 1){
      buildDefaultComponents();
      return;
    }

    Vector colorvec = new Vector();

    for(i=0; i<objvec.size(); i++){
      // One colour per object, repeating after seven, so the eighth object gets blue again. The
      // four-argument overload then pads the list to one entry per curve.
      colorvec.addElement(_lineColor[i%_lineColor.length]);
    }

    buildComponents(objvec, colorvec, addToolbar, addLegend);
  }

  /**
   * Build sub-component plot based on the new set of plot objects
   *
   * @param objvec the new plot objects
   * @param colorvec the line colors
   */
  public void buildComponents(List objvec, List colorvec){
    buildComponents(objvec, colorvec, true, true);
  }

  /**
   * Build sub-component plot based on the new set of plot objects
   *
   * @param objvec the new plot objects
   * @param colorvec the line colors
   * @param addToolbar add the toolbar
   * @param addLegend add the legend
   */
  public void buildComponents(List objvec, List colorvec, boolean addToolbar, boolean addLegend){
    int ncol, maxrow;
    int i, icnt, icol, irow, curvecnt, iscl;
    int [][] sclcolrow;
    int [] nrow;

    if(objvec == null || objvec.size() < 1){
      buildDefaultComponents();
      return;
    }

    if(colorvec == null)
      colorvec = new Vector();

    //count number of curves instead of number of G2dObjects
    int numCurves = 0;
    for(i=0; i<objvec.size(); i++){
      numCurves += ((G2dObject)objvec.get(i)).getCurveCount();
    }
    // Pads colorvec to one entry per curve, cycling through _lineColor from the first missing
    // index. With 3 entries given and 9 curves, entries 3 to 8 get line colours 3, 4, 5, 6, 0, 1.
    if(colorvec.size() < numCurves){
      int istart = colorvec.size();
      for(i=istart; i<numCurves; i++)
        colorvec.add(_lineColor[i%_lineColor.length]);
    }

    // Stored after padding, so m_colorVector holds at least one entry per curve. Unless it was
    // null, this is the caller's list, extended in place.
    m_colorVector  = colorvec;
    _components = objvec;
    clearPanel();

    double rowWeight = 1.0F;

    for(i=0; i<objvec.size(); i++){
      Object o = objvec.get(i);
      if(o instanceof G2dObject){
        G2dObject go = (G2dObject) o;

        DataType dataType = DataTypeFactory.getFactory().getDataType(go);

        String xname = go.getXAxisName();
        // The axis tables are keyed by lower-cased name, so names differing only in case share one
        // axis.
        Axis xa = (Axis) (_xAxisTable.get(xname.toLowerCase()));
        if(xa == null){

          xa = AxisFactory.createAxis(go.getXAxisType(), xname);
          xa.setTicColor(_ticBottom);
          xa.setTicTextColor(_ticTextBottom);
          _xAxisTable.put(xname.toLowerCase(),xa);
        }

        String yname = getYName(go, dataType);
        // If there is a custom DataType and it has a custom weight, use custom weight
        if (dataType != null && dataType != DataTypeFactory.UNDEFINED_DATA_TYPE) {
          if (dataType.hasViewportWeight()) {
            rowWeight = dataType.getViewportWeight();
          }
          else {
            rowWeight = 1.0F;
          }
        }
        else {
          rowWeight = 1.0F;
        }

        Axis ya = (Axis) (_yAxisTable.get(yname.toLowerCase()));
        if(ya == null){
          ya = AxisFactory.createAxis(go.getYAxisType(), yname);
          if(dataType != null) {
            ya.setReversed(!dataType.isYAxisReversed());
            ya.setParameterId(dataType.getParameterId());
            if(dataType.hasDefaultMaxAxisValue()) {
              go.setDefaultMaxYValue(dataType.getDefaultMaxAxisValue());
            }
            if(dataType.hasDefaultMinAxisValue()) {
              go.setDefaultMinYValue(dataType.getDefaultMinAxisValue());
            }
          } else {
            ya.setReversed(true);
          }
          ya.setTicColor(_ticLeft);
          ya.setTicTextColor(_ticTextLeft);
          _yAxisTable.put(yname.toLowerCase(),ya);
        }

        // The scale key is "<y name> vs <x name>" in lower case, e.g. "flow vs time".
        // configurePanel, resetProperties and addPlotObject rebuild the same key to find the
        // scale, so all of them must build it the same way.
        String sclname = yname.toLowerCase() + " vs " + xname.toLowerCase();

        Scale scl = (Scale) (_scaleTable.get(sclname));

        if(scl == null){
          scl = new Scale(sclname);
          scl.setRowWeight(rowWeight);
          scl.setAxis(xa, 0);
          scl.setAxis(ya, 1);
          this.addScaleToTable(sclname, scl);
        }
        else{ // now row weight can change for the same scale key.
          scl.setRowWeight(rowWeight);
        }
      }
    }

    icnt = 0;
    ncol = _xAxisTable.size();
    maxrow = _yAxisTable.size();

    Axis[] xaOrder = new Axis[ncol];
    icnt = 0;
    for(Enumeration e=_xAxisTable.elements(); e.hasMoreElements() ;) {
      xaOrder[icnt] = (Axis) e.nextElement();
      icnt++;
    }

    Axis[][] yaOrder = new Axis[ncol][maxrow];

    nrow = new int[ncol];
    for(i=0; i<ncol; i++)
      nrow[i] = 0;

    icol = 0;
    irow = 0;
    iscl = 0;

    // sclcolrow is filled by one enumeration of _scaleTable and read by a second one, both indexed
    // by the same running counter. The table must not change between the two loops, or a column
    // and row would be paired with a different scale.
    sclcolrow = new int[2][_scaleTable.size()];

    for(Enumeration e1=_scaleTable.elements(); e1.hasMoreElements() ; ){
      Scale scl = (Scale)e1.nextElement();
      Axis xscl = scl.getAxis(0);
      Axis yscl = scl.getAxis(1);

      // A scale's column is the position of its X axis in xaOrder. Its row is the position of its
      // Y axis among the Y axes already met in that column, so each new Y axis adds a row under
      // its X axis.
      icol = -1;
      for(i=0; i<ncol; i++)
        if(xscl == xaOrder[i]){
          icol = i;
          break;
        }
      // A scale whose X axis is not in _xAxisTable gets no column. iscl still advances so the
      // slots stay aligned with the second enumeration.
      if (icol < 0) {
        iscl++;
        continue;
      }

      irow = -1;
      for(i=0; i<nrow[icol]; i++)
        if(yscl == yaOrder[icol][i]){
          irow = i;
          break;
        }
      if(irow < 0){
        irow = nrow[icol];
        yaOrder[icol][irow] = yscl;
        nrow[icol]++;
      }

      sclcolrow[0][iscl] = icol;
      sclcolrow[1][iscl] = irow;
      iscl++;
    }

    GridBagLayout gridbag = new GridBagLayout();
    this.setLayout(gridbag);
    GridBagConstraints gc;
    Insets insets = new Insets(3,3,3,3);

    Axis[] ax = new Axis[1];
    Axis[] ay = new Axis[1];
    Scale[] vs = new Scale[1];
    boolean[] showXtics = new boolean[1];
    boolean[] showXlabel = new boolean[1];
    boolean[] showYtics = new boolean[1];
    boolean[] showYlabel = new boolean[1];

    iscl = 0;
    for(Enumeration e2=_scaleTable.elements(); e2.hasMoreElements() ; ){
      Scale scl = (Scale)e2.nextElement();

      vs[0] = scl;

      ax[0] = vs[0].getAxis(0);
      ay[0] = vs[0].getAxis(1);

      icol = sclcolrow[0][iscl];
      irow = sclcolrow[1][iscl];
      boolean showXscroll;

      // Only the bottom viewport of each column shows X tics and the X scrollbar. There the X
      // label is also left off when the axis is a TSAxis.
      if(irow == nrow[icol]-1){
        showXtics[0] = true;
        if (ax[0] instanceof TSAxis) {
          showXlabel[0] = false;
        }else {
          showXlabel[0] = true;
        }
        showXscroll = true;
      } else{
        showXtics[0] = false;
        showXlabel[0] = false;
        showXscroll = false;
      }

      showYtics[0] = true;
      showYlabel[0] = true;
      boolean showYscroll = true;

      Viewport v1 =
          buildPlotComponents(icol, irow, 1.0, scl.getRowWeight(),
                              1, 1,
                              ax, ay, vs,
                              showXtics, showXlabel, showXscroll,
                              showYtics, showYlabel, showYscroll);
      v1.addObjectSelectionListener(this);

      _viewportVector.addElement(v1);
      iscl++;
    }

    curvecnt = 0;
    int objcnt = 0;
    for(int z=0; z<objvec.size(); z++){
      G2dObject go = (G2dObject) objvec.get(z);
      DataType dataType = DataTypeFactory.getFactory().getDataType(go);
      String yname = getYName(go, dataType);
      String sclname = yname.toLowerCase() + " vs " + go.getXAxisName().toLowerCase();
      Scale scl = (Scale)(_scaleTable.get(sclname));
      for(Enumeration ev=_viewportVector.elements(); ev.hasMoreElements(); ){
        Viewport v = (Viewport) ev.nextElement();
        // Each object goes only to the first viewport whose scale matches. objcnt advances once
        // for every non-matching viewport passed on the way. It picks the fill colour, so fill
        // colours follow viewport order, not object order.
        if(v.getScale() != scl || scl == null) {
          objcnt++;
          continue;
        }
        G2dLineProperties[] lineProp = new G2dLineProperties[go.getCurveCount()];
        for(int zz=0; zz<go.getCurveCount(); zz++) {
          // colorvec is indexed per curve, not per object. An entry is either a ready
          // G2dLineProperties, used as is, or a Color from which new properties are built. Any
          // other entry leaves that curve's properties null.
          Object colorObj = colorvec.get(curvecnt);
          if (colorObj instanceof G2dLineProperties) {
            lineProp[zz]  = (G2dLineProperties)colorObj;
          }
          else if (colorObj instanceof Color) {
            lineProp[zz] = new G2dLineProperties();
            lineProp[zz].setLineColor((Color)colorvec.get(curvecnt));
            lineProp[zz].setFillColor(_fillColor[objcnt%_fillColor.length]);

            if(go instanceof TimeSeriesDataSet) {
              TimeSeriesDataSet tsdt = (TimeSeriesDataSet)go;
              // period data is drawn as steps
              if(tsdt._timeSeries.type.toUpperCase().startsWith("PER"))
                lineProp[zz].setLineStepStyle(1);
            }
          }

          curvecnt++;
        }
        v.addG2dObject(go, lineProp);
        break;
      }
    }

    _title = new G2dTitle(this);

    gc = new GridBagConstraints();
    gc.gridx = 1;
    gc.gridy = 0;
    gc.gridwidth = GridBagConstraints.REMAINDER;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.weightx = 1.0;
    gc.weighty = 0.0;
    gc.insets = new Insets(0,0,0,0);
    this.add(_title, gc);

    if(addLegend){
      addLegendContainers();
      // Keep the legend at the right if it was there before, or if forced
      if ((_panelProperties.legendPosition == G2dPanelProp.RIGHT) || Boolean.getBoolean("FORCE_VERTICAL_LAYOUT")) {
        _legend = new LegendPanel(this, 0);
        addLegendToPosition(_legend, G2dPanelProp.RIGHT);
      }
      else {
        _legend = new LegendPanel(this);
        addLegendToPosition(_legend, G2dPanelProp.BOTTOM);
      }
      _legend.setBorder(BorderFactory.createLoweredBevelBorder());

      for (Enumeration ev = _viewportVector.elements(); ev.hasMoreElements(); ) {
        _legend.addViewport( (Viewport) ev.nextElement());
      }
    }


    if(addToolbar){

      ViewportToolbar tools = new ViewportToolbar(this);
      _toolbar = tools;
      createDefaultMapTools(tools);
      for(Enumeration ev=_viewportVector.elements(); ev.hasMoreElements();){
        tools.addViewport((Viewport) ev.nextElement());
      }

      gc = new GridBagConstraints();
      gc.gridx = 0;
      gc.gridy = 0;
      gc.gridheight = 0;
      gc.fill = GridBagConstraints.VERTICAL;
      gc.weightx = 0.0;
      gc.weighty = 1.0;
      gc.insets = insets;
      gridbag.setConstraints(tools,gc);
      this.add(tools);

      tools.addToolbarListener(this);
      Component comps[] = this.getComponents();
      if(comps == null)
        return;
      for(int z=0; z<comps.length; z++)
        if(comps[z] instanceof AxisTics
             || comps[z] instanceof Viewport)
          tools.addToolbarListener((G2dComponent) comps[z]);
      tools.forceSelectButton(1);
    }
  }


  /**
   * Get all the plot objects from the viewports.
   *
   * @return the plot objects
   */
  public Vector getPlotObjects(){
    G2dGlyph ag2dglyph;
    G2dObject gobj;
    Vector ObjectVector;
    Viewport ag2dviewport;

    Vector viewportvec = getViewportVector();
    Vector Objects = new Vector();

    if(viewportvec == null)
      return Objects;
    for (int i = 0; i < viewportvec.size(); i++) {
      ag2dviewport = (Viewport) viewportvec.elementAt(i);
      ObjectVector = ag2dviewport.getGlyphVector();
      if(ObjectVector != null){
        for (int j = 0; j < ObjectVector.size(); j++) {
          ag2dglyph = (G2dGlyph) ObjectVector.elementAt(j);
          gobj = ag2dglyph.getG2dObject();
          if(gobj != null){
            Objects.addElement(gobj);
          }
        }
      }
    }

    return Objects;
  }

  /**
   * Get copies of the line properties of all lines in the viewports.
   *
   * @return the line properties
   */
  public Vector getLinePropertyObjects(){
    G2dGlyph ag2dglyph;
    G2dLine gobj;
    Vector ObjectVector;
    Viewport ag2dviewport;

    Vector viewportvec = getViewportVector();
    Vector linePropsList = new Vector();

    if(viewportvec == null)
      return linePropsList;
    for (int i = 0; i < viewportvec.size(); i++) {
      ag2dviewport = (Viewport) viewportvec.get(i);
      ObjectVector = ag2dviewport.getGlyphVector();
      if(ObjectVector != null){
        for (int j = 0; j < ObjectVector.size(); j++) {
          ag2dglyph = (G2dGlyph) ObjectVector.get(j);
          gobj = ag2dglyph.getLine();
          if(gobj != null){
            // Clones are returned, so edits to them leave the plotted lines unchanged.
            linePropsList.add(gobj.getProperties().clone());
          }
        }
      }
    }

    return linePropsList;
  }


  /**
   * Get the panel properties from the sub-plot components.
   *
   * @return Property panel
   */
   public G2dPanelProp getProperties(){
    G2dPlotProp plotProp;

    // Cleared first, so every call creates a fresh G2dPlotProp per viewport. plotPropVector always
    // ends with exactly one entry per viewport.
    _panelProperties.plotPropVector.clear();
    for (int i = 0; i < _viewportVector.size(); i++) {
      if(i >= _panelProperties.plotPropVector.size()){
        plotProp = new G2dPlotProp();
        _panelProperties.plotPropVector.addElement(plotProp);
      }
      else{
        plotProp = (G2dPlotProp)_panelProperties.plotPropVector.elementAt(i);
      }
      Viewport view = (Viewport) _viewportVector.elementAt(i);
      // Every viewport in _viewportVector comes from buildPlotComponents, which registers its link
      // record. A viewport added any other way would have no record here.
      ViewportLinkRecord vlr = (ViewportLinkRecord) _viewportLinkTable.get(view);

      plotProp.hasY1Tics = determineAxisTicProperties(vlr.y1axistics, plotProp.y1TicsProp);
      plotProp.hasY2Tics = determineAxisTicProperties(vlr.y2axistics, plotProp.y2TicsProp);
      plotProp.hasX1Tics = determineAxisTicProperties(vlr.x1axistics, plotProp.x1TicsProp);
      plotProp.hasX2Tics = determineAxisTicProperties(vlr.x2axistics, plotProp.x2TicsProp);

      plotProp.hasY1Label = determineLabelProperties(vlr.y1label, plotProp.y1LabelProp);
      plotProp.hasY2Label = determineLabelProperties(vlr.y2label, plotProp.y2LabelProp);
      plotProp.hasX1Label = determineLabelProperties(vlr.x1label, plotProp.x1LabelProp);
      plotProp.hasX2Label = determineLabelProperties(vlr.x2label, plotProp.x2LabelProp);

      plotProp.hasX1Axis = determineAxisProperties(vlr.x1axis, plotProp.x1AxisProp);
      plotProp.hasX2Axis = determineAxisProperties(vlr.x2axis, plotProp.x2AxisProp);
      plotProp.hasY1Axis = determineAxisProperties(vlr.y1axis, plotProp.y1AxisProp);
      plotProp.hasY2Axis = determineAxisProperties(vlr.y2axis, plotProp.y2AxisProp);

      plotProp.hasXScroll = vlr.hasXScroll;
      plotProp.hasYScroll = vlr.hasYScroll;
      plotProp.viewportDrawProp = view.getProperties();

      GridBagConstraints gbc = ((GridBagLayout)this.getLayout()).getConstraints(view);
      // Row and column are read back from the viewport's own grid bag cell, which is the one cell
      // that round-trips through convertPropertyRowColToGridBag.
      plotProp.row = convertGridBagToRowCol(gbc.gridy );
      plotProp.col = convertGridBagToRowCol(gbc.gridx);
      plotProp.rowweight = gbc.weighty;
      plotProp.colweight = gbc.weightx;
    }

    if(_toolbar != null){
      _panelProperties.toolbarProp = _toolbar.getProperties();
    }

    if(_legend != null){
      _panelProperties.legendProp = _legend.getProperties();
      _panelProperties.legendPosition = getLegendLocation();
    }

    if (_title != null) {
      _panelProperties.titleProp = _title.getTitleProperties();
    }

    return _panelProperties;
  }

  /**
   * Determine where the legend is currently located: to the right or at the bottom.
   *
   * @return the legend location
   */
  public int getLegendLocation() {
    // Only RIGHT or BOTTOM is ever reported. TOP shares the horizontal container and reads back as
    // BOTTOM, and a panel with no legend also reports BOTTOM.
    return VERTICAL_LEGEND_CONTAINER.getComponentCount() > 0 ? G2dPanelProp.RIGHT : G2dPanelProp.BOTTOM;

  }


  /**
   * Copy the properties of the axis into prop.
   *
   * @param axis
   * @param prop
   *
   * @return <code>true</code> if the axis exists; false otherwise
   */
  private boolean determineAxisProperties(Axis axis, AxisProp prop) {
    if (axis != null) {
      prop.set(axis.getAxisProp());
      return true;
    }
    return false;
  }

  /**
   * Copy the properties of the axis label into prop.
   *
   * @param label
   * @param prop
   *
   * @return <code>true</code> if the label exists; false otherwise
   */
  private boolean determineLabelProperties(G2dLabel label, G2dLabelDrawProp prop) {
    if (label != null) {
      prop.set(label.getProperties());
      return true;
    }
    return false;
  }


  /**
   * Copy the properties of the axis tics into prop.
   *
   * @param tics
   * @param prop
   *
   * @return <code>true</code> if the axis tics exist; false otherwise
   */
  private boolean determineAxisTicProperties(AxisTics tics, AxisTicsDrawProp prop) {
    if (tics != null) {
      prop.set(tics.getProperties());
      return true;
    }
    return false;
  }

 /**
  * Set the panel properties. If null, nothing is done.
  *
  * @param panelProperties
  */
  public void resetProperties(G2dPanelProp panelProperties){

    if(panelProperties == null){
        return;
    }

    // The plot objects must be read before clearPanel, which empties the viewport list that
    // getPlotObjects walks.
    Vector plotObjects = getPlotObjects();

    // clear the panel before we can add anything else
    clearPanel();

    Vector droppedDataObject = new Vector();
    Vector newGlyphProperties = new Vector();
    Vector droppedPanelProperties = new Vector();

    // New plot properties for unmatched objects take rows after the highest stored row. Stored
    // rows 0 and 1 give new rows 2, 3 and on. With no stored properties the first new row is 0.
    int row = -1;
    for (int i = 0; i < panelProperties.plotPropVector.size(); i++) {
      G2dPlotProp prop = (G2dPlotProp) panelProperties.plotPropVector.elementAt(i);
      if (prop != null) {
        if (prop.row > row) {
          row = prop.row;
        }
      }
    }
    // a new row will be one more than the largest row.
    row = row + 1;

  //Loop through each plot object and determine if an existing plot
  // property generate a scale (x value versus y value) the plot object.
  // if it can be found then the G2dGlyphDrawingProperties is reused.
  // This is accomplished via the line properties.

  Hashtable glyphCounter = new Hashtable();
  // Each object is matched to the first stored plot property whose Y1 or Y2 scale key equals the
  // object's key. glyphCounter holds the object's 1-based position among the objects matched to
  // that property so far, which picks the stored glyph properties at that index.
  for(int i=0; plotObjects!=null && i<plotObjects.size(); i++) {
    G2dObject go = (G2dObject) plotObjects.elementAt(i);
    // The time window is skipped here; setPlotObjects adds _timeWindowData again on its own.
    if(go instanceof TimeWindowPlotData)
      continue;
    DataType dataType = DataTypeFactory.getFactory().getDataType(go);
    String yname = getYName(go, dataType).trim();
    String sclname = yname.toLowerCase() + " vs " + go.getXAxisName().toLowerCase();
    boolean found = false;
    for(int j=0; j<panelProperties.plotPropVector.size(); j++) {
      G2dPlotProp plotProp = (G2dPlotProp)panelProperties.plotPropVector.elementAt(j);
      String propScaleKey = plotProp.y1AxisProp.name.toLowerCase() + " vs " + plotProp.x1AxisProp.name.toLowerCase();
      String propScaleKey2 = plotProp.y2AxisProp.name.toLowerCase() + " vs " + plotProp.x1AxisProp.name.toLowerCase();
      // if the plot Object match the current plot property
      if(sclname.equals(propScaleKey) || sclname.equals(propScaleKey2)){
        found = true;
        Integer count = (Integer) glyphCounter.get(plotProp);
        if(count == null) {
          count = new Integer(1);
        }
        int intCount = count.intValue();
        // When more objects match than there are stored glyph properties, a new empty glyph
        // property is appended and queued for generated line properties. A property with two
        // stored glyphs and three matching objects gets a third glyph for the third object.
        if(intCount > plotProp.viewportDrawProp.glyphProperties.size()) {
          G2dGlyphDrawProp glyphProp = new G2dGlyphDrawProp();
          plotProp.viewportDrawProp.addGlyphProperties(glyphProp);
          // droppedDataObject and newGlyphProperties always grow together, so index z names the
          // same object in both. The generated line properties are handed out by that index.
          droppedDataObject.addElement(go);
          newGlyphProperties.addElement(glyphProp);
        }
        else {
          G2dGlyphDrawProp glyphProp = (G2dGlyphDrawProp) plotProp.viewportDrawProp.glyphProperties.elementAt(intCount - 1);
          // A stored glyph whose line properties are missing, or marked to use default line
          // styles, is also queued so that generated defaults are added to it.
          if((glyphProp.lineProperties == null) || (glyphProp.lineProperties.size() > 0 && ((G2dLineProperties)glyphProp.lineProperties.get(0)).useDefaultLineStyles())) {
          // line properties need to be generated for this data
            droppedDataObject.addElement(go);
            newGlyphProperties.addElement(glyphProp);
          }
        }
        glyphCounter.put(plotProp, new Integer(count.intValue() + 1));
        break;
      }
    }
    if(!found) {
  // none of the old plot properties match the plot object
      G2dPlotProp tempPlotProp = null;
      // Unmatched objects with the same key share one new plot property and so land in the same
      // new viewport.
      for(int z=0; z<droppedPanelProperties.size(); z++) {
        G2dPlotProp plotProp = (G2dPlotProp)droppedPanelProperties.elementAt(z);
        String propScaleKey = plotProp.y1AxisProp.name.toLowerCase() + " vs " + plotProp.x1AxisProp.name.toLowerCase();
        String propScaleKey2 = plotProp.y1AxisProp.name.toLowerCase() + " vs " + plotProp.x1AxisProp.name.toLowerCase();
        if(sclname.equals(propScaleKey) || sclname.equals(propScaleKey2)) {
          tempPlotProp = plotProp;
          break;
        }
      }
      // add a new plot property
      if(tempPlotProp == null) {
        tempPlotProp = new G2dPlotProp();
        tempPlotProp.x1AxisProp.name = go.getXAxisName();
        tempPlotProp.y1AxisProp.name = yname;
        tempPlotProp.hasX1Label = (go.getXAxisType() != Axis.TIME);
        tempPlotProp.col = 0;
        // Each unmatched key gets a viewport in column 0 on the next free row.
        tempPlotProp.row = row++;
        if(dataType != null) {
          tempPlotProp.y1AxisProp.isReversed =  dataType!=null && !dataType.isYAxisReversed();
          if(dataType.hasDefaultMaxAxisValue()) {
            go.setDefaultMaxYValue(dataType.getDefaultMaxAxisValue());
          }
          if(dataType.hasDefaultMinAxisValue()) {
            go.setDefaultMinYValue(dataType.getDefaultMinAxisValue());
          }
        }
        droppedPanelProperties.addElement(tempPlotProp);
      }
      G2dGlyphDrawProp glyphProp = new G2dGlyphDrawProp();
      tempPlotProp.viewportDrawProp.addGlyphProperties(glyphProp);
      newGlyphProperties.addElement(glyphProp);
      droppedDataObject.addElement(go);
    }
  }
  for(int i=0; i<droppedPanelProperties.size(); i++) {
    panelProperties.addPlotProp((G2dPlotProp) droppedPanelProperties.elementAt(i));
  }
  // get the new line properties for the data without drawing properties
  DataTypeFactory.getFactory().reset();
  Vector lineProperties = DataTypeFactory.getFactory().getLineProperties(droppedDataObject, true);
  // set the new line properties
  for(int z=0; z<newGlyphProperties.size(); z++) {
    ((G2dGlyphDrawProp)newGlyphProperties.elementAt(z)).lineProperties.add((G2dLineProperties) lineProperties.elementAt(z));
  }

    //configure the panel
    this.configurePanel(panelProperties);

    // One null entry per object. setPlotObjects builds no line properties from a null entry and
    // adds colours only for curves beyond the number of objects.
    Vector lProperties = new Vector();
    for(int i=0; i<plotObjects.size(); i++)
      lProperties.addElement(null);

    if (plotObjects.size() >  0) {
      this.setPlotObjects(plotObjects, lProperties);
    }

    // Loop through all the plot properties to set new axis Properties
    for (int j = 0; j < panelProperties.plotPropVector.size(); j++) {
      // Axis properties are applied after setPlotObjects, so the stored values are the last ones
      // this method sets on each axis.
      G2dPlotProp plotProp = (G2dPlotProp)panelProperties.plotPropVector.elementAt(j);

      // grap the X1 axis
      Axis  axis = (Axis)_xAxisTable.get(plotProp.x1AxisProp.name.toLowerCase());
      if (axis != null) {
        axis.setAxisProp(plotProp.x1AxisProp);
      }

      // grap the X2 axis
      axis = (Axis)_xAxisTable.get(plotProp.x2AxisProp.name.toLowerCase());
      if (axis != null) {
        axis.setAxisProp(plotProp.x2AxisProp);
      }

      // grab the Y1 axis
      axis = (Axis)_yAxisTable.get(plotProp.y1AxisProp.name.toLowerCase());
      if (axis != null) {
        axis.setAxisProp(plotProp.y1AxisProp);
      }

      // grab the Y2 axis
      axis = (Axis)_yAxisTable.get(plotProp.y2AxisProp.name.toLowerCase());
      if (axis != null) {
        axis.setAxisProp(plotProp.y2AxisProp);
      }
    }

    // Update the axis ratings for each viewport.
    Viewport[] viewports = this.getViewports();
    if (viewports != null) {
      for (int i = 0; i < viewports.length; i++) {
        Viewport aViewport = viewports[i];
        aViewport.updateRatingAxisValues();
      }
    }
    invalidate();
    validate();
    repaint();

  }

  /**
   * configure the panel based on the properties. If properties exist, then those
   * values are used.
   *
   * @param prop set the panel properties
   */
  public void configurePanel(G2dPanelProp prop){
    int i, j;
    G2dPlotProp pp;

    if(prop == null)
      return;

    // number of plots do create
    int nplots = prop.getPlotCount();
    // With no plot properties the panel is left as it is, including its current properties.
    if(nplots < 1)
      return;

  // set the new panel properties
    _panelProperties = prop;

  // clear the panel
    clearPanel();

    // create a new grid bag layout
    GridBagLayout gridbag = new GridBagLayout();
    this.setLayout(gridbag);
    GridBagConstraints gc = null;
    this.setBackground(_panelProperties.backgroundColor);

    Axis[] xa = new Axis[2];
    Axis[] ya = new Axis[2];
    Scale[] scl = new Scale[4];
    boolean[] showXtics = new boolean[2];
    boolean[] showXlabel = new boolean[2];
    boolean[] showYtics = new boolean[2];
    boolean[] showYlabel = new boolean[2];

  // create a plot for each plot property
    int maxrow = 0;
    Hashtable masterAxisTable = new Hashtable();

  for(int cnt = 0; cnt < prop.plotPropVector.size();cnt++){
    masterAxisTable.clear();
      pp = (G2dPlotProp) prop.plotPropVector.elementAt(cnt);

      // The arrays are reused for every plot property, so every slot is reset first.
      for(i=0; i<2; i++)
        xa[i] = null;
      for(i=0; i<2; i++)
        ya[i] = null;
      for(i=0; i<4; i++)
        scl[i] = null;

      if(pp.hasX1Axis){
        xa[0] = (Axis)_xAxisTable.get(pp.x1AxisProp.name.toLowerCase());
        if(xa[0] == null){
          xa[0] = AxisFactory.createAxis(pp.x1AxisProp.type, pp.x1AxisProp.name);
          xa[0].setAxisProp(pp.x1AxisProp);
          _xAxisTable.put(pp.x1AxisProp.name.toLowerCase(), xa[0]);
        }
        showXtics[0] = pp.hasX1Tics;
        showXlabel[0] = pp.hasX1Label;

        masterAxisTable.put(new Integer(0),xa[0]);
      }
      else{ // no X1 axis
        showXtics[0] = false;
        showXlabel[0] = false;
      }

      if(pp.hasX2Axis){
        xa[1] = (Axis)_xAxisTable.get(pp.x2AxisProp.name.toLowerCase());
        if(xa[1] == null){
          xa[1] = AxisFactory.createAxis(pp.x2AxisProp.type, pp.x2AxisProp.name);
          xa[1].setAxisProp(pp.x2AxisProp);
          _xAxisTable.put(pp.x2AxisProp.name.toLowerCase(), xa[1]);
        }
        showXtics[1] = pp.hasX2Tics;
        showXlabel[1] = pp.hasX2Label;
        if(masterAxisTable.get(new Integer(0)) == null){
          masterAxisTable.put(new Integer(0),xa[1]);
        }
      }
      else {// no X2 axis
        showXtics[1] = false;
        showXlabel[1] = false;
      }

      if(pp.hasY1Axis){
        ya[0] = (Axis)_yAxisTable.get(pp.y1AxisProp.name.toLowerCase());
        if(ya[0] == null){
          ya[0] = AxisFactory.createAxis(pp.y1AxisProp.type, pp.y1AxisProp.name);
          ya[0].setAxisProp(pp.y1AxisProp);
          _yAxisTable.put(pp.y1AxisProp.name.toLowerCase(), ya[0]);
        }
        showYtics[0] = pp.hasY1Tics;
        showYlabel[0] = pp.hasY1Label;
        // Key 0 of the master table holds the X axis and key 1 the Y axis. Y1 takes key 1 when
        // present; Y2 fills it only when it is still empty.
        masterAxisTable.put(new Integer(1),ya[0]);
      }
      else{  // no Y1 axis
        showYtics[0] = false;
        showYlabel[0] = false;
      }

      if(pp.hasY2Axis){
        ya[1] = (Axis)_yAxisTable.get(pp.y2AxisProp.name.toLowerCase());
        if(ya[1] == null){
          ya[1] = AxisFactory.createAxis(pp.y2AxisProp.type, pp.y2AxisProp.name);
          ya[1].setAxisProp(pp.y2AxisProp);
          _yAxisTable.put(pp.y2AxisProp.name.toLowerCase(), ya[1]);
        }
        showYtics[1] = pp.hasY2Tics;
        showYlabel[1] = pp.hasY2Label;
        if(masterAxisTable.get(new Integer(1)) == null){
          masterAxisTable.put(new Integer(1),ya[1]);
        }
      }
      else{ // no Y2 axis
        showYtics[1] = false;
        showYlabel[1] = false;
      }

      // An X axis requested as both X1 and X2 is drawn once, as X1. The test also holds when
      // neither is set, since both are null.
      if(xa[0] == xa[1]){
        showXlabel[1] = false;
        showXtics[1] = false;
        xa[1] = null;
      }
      // A plot property with no X axis or no Y axis gets no viewport, so there can be fewer
      // viewports than plot properties.
      if((xa[0] == null && xa[1] == null)
      || (ya[0] == null && ya[1] == null)){
        continue;
      }

      if(maxrow < pp.row){
        maxrow = pp.row;
      }

      // Scale slot i*2+j: 0 is Y1 vs X1, 1 is Y2 vs X1, 2 is Y1 vs X2, 3 is Y2 vs X2. A scale with
      // the same key already in the table is reused, so viewports can share scales.
      for(i=0; i<2; i++){
        for(j=0; j<2; j++){
          if(xa[i] != null && ya[j] != null){
            String sclname = ya[j].getName().toLowerCase() + " vs " + xa[i].getName().toLowerCase();
            scl[i*2+j] = (Scale)_scaleTable.get(sclname);
            if(scl[i*2+j] == null){
              scl[i*2+j] = new Scale(sclname);
              scl[i*2+j].setAxis(xa[i], 0);
              scl[i*2+j].setAxis(ya[j], 1);
              this.addScaleToTable(sclname, scl[i*2+j]);
            }
          }
        }
      }

      Viewport v1 =
          buildPlotComponents(pp.col, pp.row, pp.colweight, pp.rowweight,
                              pp.colwidth, pp.rowheight,
                              xa, ya, scl,
                              showXtics, showXlabel, pp.hasXScroll,
                              showYtics, showYlabel, pp.hasYScroll);


      // masterAxisTable is cleared for each plot property, so each viewport gets its own copy.
      v1.setMasterAxisTable((Hashtable)masterAxisTable.clone());
      v1.setProperties(pp.viewportDrawProp);
      v1.addObjectSelectionListener(this);

      _viewportVector.addElement(v1);


      if(_x1tics != null)
        _x1tics.setProperties(pp.x1TicsProp);
      if(_x2tics != null)
        _x2tics.setProperties(pp.x2TicsProp);
      if(_y1tics != null)
        _y1tics.setProperties(pp.y1TicsProp);
      if(_y2tics != null)
        _y2tics.setProperties(pp.y2TicsProp);

      if(_x1label != null)
        _x1label.setProperties(pp.x1LabelProp);
      if(_x2label != null)
        _x2label.setProperties(pp.x2LabelProp);
      if(_y1label != null)
        _y1label.setProperties(pp.y1LabelProp);
      if(_y2label != null)
        _y2label.setProperties(pp.y2LabelProp);
    }

    //create the title object
    _title = new G2dTitle(this, prop.titleProp.align);
    // With hasTitle false the text is emptied, but the title component is still created and added.
    _title.setText(prop.hasTitle ? prop.titleProp.text : "");
    _title.setProperties(prop.titleProp);

    gc = new GridBagConstraints();
    gc.gridx = 1;
    gc.gridy = 0;
    gc.gridwidth = GridBagConstraints.REMAINDER;
    gc.anchor = GridBagConstraints.CENTER;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.weightx = 1.0;
    gc.weighty = 0.0;
    gc.insets = new Insets(0,0,0,0);

    gridbag.setConstraints(_title, gc);
    this.add(_title);

    // Add the legend container for current location
    addLegendContainers();

    // Add a legend if previous did have one
    if (prop.hasLegend) {
      // horizontal layout (1) at the top or bottom, vertical layout (0) otherwise
      int layoutConfig = (prop.legendPosition == G2dPanelProp.BOTTOM || prop.legendPosition == G2dPanelProp.TOP) ? 1 : 0;
      // Layout 1 is horizontal for top and bottom placement, 0 vertical for the right.
      _legend = new LegendPanel(this, prop.legendProp, layoutConfig);
      _legend.setBorder(BorderFactory.createLoweredBevelBorder());
      _legend.setProperties(prop.legendProp);
      for(Enumeration ev=_viewportVector.elements(); ev.hasMoreElements();)
        _legend.addViewport( (Viewport) ev.nextElement());
      addLegendToPosition(_legend,prop.legendPosition);

    }

    // create and add the toolbar
    if(prop.hasToolbar){
      ViewportToolbar tools = new ViewportToolbar(this);
      _toolbar = tools;
      tools.configureToolbar(prop.toolbarProp);
      for(Enumeration ev=_viewportVector.elements(); ev.hasMoreElements();)
        tools.addViewport( (Viewport) ev.nextElement());

      gc = new GridBagConstraints();
      gc.gridx = 0;
      gc.gridy = 0;
      gc.gridheight = 0;
      gc.fill = GridBagConstraints.VERTICAL;
      gc.weightx = 0.0;
      gc.weighty = 1.0;
      gc.insets = prop.insets;
      gridbag.setConstraints(tools, gc);
      this.add(tools);

      tools.addToolbarListener(this);
      Component comps[] = this.getComponents();
      if(comps == null)
        return;
      for(int z=0; z<comps.length; z++)
        if(comps[z] instanceof AxisTics
             || comps[z] instanceof Viewport)
          tools.addToolbarListener((G2dComponent) comps[z]);
       tools.forceSelectButton(prop.toolbarProp.defaultButton);
    }
  }

  public String getTitle(){
    if (_title == null)
      return "";
    else {
      return _title.getText();
    }
  }
  public void setTitle(String title){
    if(title == null){
      return;
    }
    // Requires a prior build, which is what creates _title.
    _title.setText(title);
    _title.setDrawTitleOn();
  }

  public void setPlotObjects(List plotvec){
    int i;

    Vector colorvec = new Vector();

    int numCurves = 0;
    for(i=0; i<plotvec.size(); i++){
      numCurves += ((G2dObject)plotvec.get(i)).getCurveCount();
    }
    // Every object counts as at least one curve, so an object that reports zero curves still takes
    // a colour slot.
    if(numCurves < plotvec.size())
      numCurves = plotvec.size();
    for(i=0; i<numCurves; i++)
      colorvec.addElement(_lineColor[i%_lineColor.length]);

    setPlotObjects(plotvec, colorvec);
  }


  public void setPlotObjects(List plotvec, List colorvec){
    int i, z, zz, objcnt, curvecnt;

    DataTypeFactory.getFactory().reset();
    G2dObject go;
    _components = plotvec;
    if(colorvec == null)
      colorvec = new Vector();

  //count number of curves instead of number of G2dObjects
    int numCurves = 0;
    for(i=0; i<plotvec.size(); i++)
      numCurves += ((G2dObject)plotvec.get(i)).getCurveCount();
    if(numCurves < plotvec.size())
      numCurves = plotvec.size();

    if(colorvec.size() < numCurves){
      int istart = colorvec.size();
      for(i=istart; i<numCurves; i++)
        colorvec.add(_lineColor[i%_lineColor.length]);
    }
    this.clearPlot(false);

    objcnt = 0;
    curvecnt = 0;

    for(z=0; z<plotvec.size(); z++){
      go = (G2dObject) plotvec.get(z);
      G2dLineProperties[] lineProp = new G2dLineProperties[go.getCurveCount()];
      for(zz=0; zz<go.getCurveCount(); zz++) {
        Object colorObj = colorvec.get(curvecnt);
        if (colorObj instanceof G2dLineProperties) {
          lineProp[zz]  = (G2dLineProperties)colorObj;
        }
        else if (colorObj instanceof Color) {
          lineProp[zz]  = new G2dLineProperties();
          lineProp[zz].setLineColor((Color)colorvec.get(curvecnt));
          lineProp[zz].setFillColor(_fillColor[objcnt%_fillColor.length]);
        }

        curvecnt++;
      }
      addPlotObject(go, lineProp, false);

      objcnt++;
    }

    if(_timeWindowData != null)
      addPlotObject(_timeWindowData, Color.black, Color.black, false);


    if(_legend != null) {
      _legend.fillGlyphVector();
    }

    m_colorVector = colorvec;

    // Update any open popup window showing this plot.
    DataTypeFactory.getFactory().reset();
    // Each open popup gets the same plot objects with line properties from a freshly reset
    // factory, not this panel's colours.
    for (i = 0; i < m_openPopupWindows.size(); i++) {
      final G2dDialog dlg = (G2dDialog)m_openPopupWindows.elementAt(i);
      G2dPanel panel = dlg.getPlotpanel();
      panel.setPlotObjects(plotvec, DataTypeFactory.getFactory().getLineProperties(plotvec));
    }
  }

  /**
   * Add a new plot object to the viewport whose scale matches it,
   * using blue lines.
   *
   * @param obj the plot object to add
   */
  public void addPlotObject(G2dObject obj) {
    // The public single-argument form ignores null, and refreshes the legend after adding.
    if (obj == null) {
      return;
    }
    addPlotObject(obj, Color.blue, Color.blue, true);
  }

  /**
   * Add a new plot object with the given line and fill colors.
   *
   * @param go the plot object to add
   */
  private void addPlotObject(G2dObject go, Color lineColor, Color fillColor, boolean refreshComponents) {
    G2dLineProperties lineProp = new G2dLineProperties();
    lineProp.setLineColor(lineColor);
    lineProp.setFillColor(fillColor);
    addPlotObject(go, lineProp, refreshComponents);
  }

  /**
   * Add a new plot object with the given line properties.
   *
   * @param go the plot object to add
   */
  public void addPlotObject(G2dObject go, G2dLineProperties lineProp, boolean refreshComponents) {
    addPlotObject(go, new G2dLineProperties[] {lineProp}, refreshComponents);
  }
  /**
   * Add a new plot object. The object is added to the first viewport that has
   * a scale matching the object's scale; a TimeWindowPlotData is added to
   * every viewport with a time series X axis.
   *
   * @param go the plot object to add
   */
  private void addPlotObject(G2dObject go, G2dLineProperties[] lineProp, boolean refreshComponents) {

    DataType dataType = DataTypeFactory.getFactory().getDataType(go);
    String yname = getYName(go, dataType).trim();
    String sclname = yname.toLowerCase() + " vs " + go.getXAxisName().toLowerCase();
    Scale scl = (Scale) _scaleTable.get(sclname);

    boolean found = false;
    Viewport v;

    // The label lets a match end both loops at once. An ordinary object goes to the first viewport
    // holding its scale in any scale slot. The time window is added to each viewport whose X1 or
    // X2 axis is a TSAxis.
    N:for(Enumeration ev=_viewportVector.elements(); ev.hasMoreElements() && !found;) {
      v = (Viewport) ev.nextElement();
      for (int j=0; j<v.numScaleElements(); j++) {
        if(go instanceof TimeWindowPlotData) {
          ViewportLinkRecord vlr = (ViewportLinkRecord)_viewportLinkTable.get(v);
          if(vlr.x1axis instanceof TSAxis || vlr.x2axis instanceof TSAxis) {
            v.addG2dObject(go, lineProp, v.getScale());
          }
          break;
        }
        else if(v.getScale(j) == scl && scl != null) {
          v.addG2dObject(go, lineProp);
          found = true;
          break N;
        }
      }
    }
    if(_legend != null && refreshComponents) {
      _legend.fillGlyphVector();
    }
  }

  public void plotTimeWindow(TimeWindowPlotData data) {
    _timeWindowData = data;
    // The data is kept even when there are no viewports yet; setPlotObjects adds it once viewports
    // exist.
    int numberOfViewports = _viewportVector.size();
    if (numberOfViewports > 0 && _timeWindowData != null) {
      addPlotObject(_timeWindowData);
    }
  }

  public void zoomToAll() {
    Viewport v;
    int i;
    for (i = 0; _viewportVector!=null
         && i < _viewportVector.size(); i++) {
      v = (Viewport) _viewportVector.elementAt(i);
      v.zoomByFactor(1e6);
    }
  }

  /**
   * Convert row and column coordiate to the actual GridBag coordinate.
   * Each row or column spans 6 GridBag cells and is offset by 3.
   */
  private int convertPropertyRowColToGridBag(int row_col) {
    // Each plot row or column owns a block of six grid bag cells. The viewport sits at offset 3 in
    // its block, so the components around it fit at offsets 1 to 6. Row 0 puts the viewport at
    // gridy 3. Row 2 puts it at gridy 15, with the X2 label at 13, X2 tics at 14, X1 tics at 16,
    // X1 label at 17 and the X scrollbar at 18.
    return (row_col * 6) + 1 + 2;
  }

  /**
   * Convert GridBag coordinate to the actual row or column coordinate.
   * Each row or column spans 6 GridBag cells and is offset by 3.
   */
  private int convertGridBagToRowCol(int gridBag) {
    // first remove the offset
    gridBag = gridBag - 2 - 1;
    // Inverse of convertPropertyRowColToGridBag: gridy 15 gives (15 - 3) / 6 = 2. The round trip
    // is exact only for the viewport's own cell. Cells 13 and 14 of the same block divide down to
    // 1.
    return (gridBag) / 6;
  }

  public Viewport buildPlotComponents(int plotcol, int plotrow,
                                      double colwgt, double rowwgt,
                                      Axis x[], Axis y[],
                                      Scale vs[],
                                      boolean showXtic[], boolean showXlabel[], boolean showXscroll,
                                      boolean showYtic[], boolean showYlabel[], boolean showYscroll){
    return buildPlotComponents(plotcol, plotrow,
                               colwgt, rowwgt,
                               1, 1,// width and height of the plot in number of grid. 1x1 for now
                               x, y, vs,
                               showXtic, showXlabel, showXscroll, showYtic, showYlabel, showYscroll);

  }
    /**
     * Build a viewport together with its axis labels, tics, spacers and
     * scrollbars and add them to this panel's grid bag layout.
     */
  public Viewport buildPlotComponents(int plotcol, int plotrow,
                                         double colwgt, double rowwgt,
                                         int colwth, int rowht,
                                         Axis x[], Axis y[],
                                         Scale vs[],
                                         boolean showXtic[], boolean showXlabel[], boolean showXscroll,
                                         boolean showYtic[], boolean showYlabel[], boolean showYscroll){
    int gx, gy, gwth;
    GridBagLayout gridbag = (GridBagLayout) this.getLayout();
    GridBagConstraints gc;
    Insets insets = new Insets(3,3,3,3);

    Viewport view;

    ViewportLinkRecord vlr = new ViewportLinkRecord();

    // The link record keeps which axes, labels, tics and scrollbars belong to this viewport.
    // getProperties and the getViewport* lookups read it back.
    if(x.length >= 1)
      vlr.x1axis = x[0];
    if(x.length >= 2)
      vlr.x2axis = x[1];
    if(y.length >= 1)
      vlr.y1axis = y[0];
    if(y.length >= 2)
      vlr.y2axis = y[1];

    Boolean.getBoolean("STACK_VIEWPORTS");
    // Column 0 and row 0 put the viewport at grid cell (3, 3).
    gx = convertPropertyRowColToGridBag( plotcol );
    gy = convertPropertyRowColToGridBag( plotrow );
    // gwth is the cells the plot spans past its first column, 0 for a width of 1, so the Y2 tics,
    // label and scrollbar take offsets 4 to 6 of its last block. The viewport's gridwidth is only
    // set when the plot spans more than one column.
    gwth =  convertPropertyRowColToGridBag( colwth ) - convertPropertyRowColToGridBag( 1 );

    view = new Viewport(this);

    for(int iscl=0; iscl<vs.length; iscl++)
      view.addScale(vs[iscl]);

    gc = new GridBagConstraints();
    gc.gridx = gx;
    gc.gridy = gy;
    gc.fill = GridBagConstraints.BOTH;
    gc.weightx = colwgt;
    gc.weighty = rowwgt;
    if (colwth > 1)
      gc.gridwidth = gwth;

    gridbag.setConstraints(view, gc);
    // The name uses the count of viewports built since the last clear, plus one, and gx - 2. The
    // first viewport in column 0 is "Viewport (1,1)".
    String name = "Viewport ("+(_viewportLinkTable.size()+1)+","+(gx-2)+")";
    view.setName(name);
    this.add(view);

    if(showXlabel != null
    && showXlabel.length >= 1
    && showXlabel[0]){
      // _x1label and the other label and tic fields are overwritten on every call that shows them,
      // so they refer to the most recently built viewport.
      _x1label = new AxisLabel(this, x[0], 2);

      gc = new GridBagConstraints();
      gc.gridx = gx-1;
      gc.gridy = gy+2;
      gc.gridwidth = colwth > 1 ? gwth + 1 : 3;
      gc.fill = GridBagConstraints.BOTH;
      gc.weighty = 0.0;
      gridbag.setConstraints(_x1label, gc);
      this.add(_x1label);
      vlr.x1label = _x1label;
    }

    if(showXtic != null
    && showXtic.length >= 1
    && showXtic[0]){
      _x1tics = AxisTicFactory.createAxisTics(this, x[0], view, 2);
      gc = new GridBagConstraints();
      gc.gridx = gx-1;
      gc.gridy = gy+1;
      gc.gridwidth = gwth+3;
      gc.fill = GridBagConstraints.BOTH;
      gc.weightx = 0.0;
      gc.weighty = 0.0;
      gridbag.setConstraints(_x1tics, gc);
      this.add(_x1tics);
      vlr.x1axistics = _x1tics;
    }

    // The spacer below the viewport is registered for viewport spacing on every row. The one above
    // is registered only after the first row, so the top viewport gets no extra gap above it.
    G2dSpacer spacer = new G2dSpacer(this,y[0],2);
    gc = new GridBagConstraints();
    gc.gridx = gx;
    gc.gridy = gy+1;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.weightx = 0.0;
    gc.weighty = 0.0;
    gridbag.setConstraints(spacer, gc);
    this.add(spacer);
    if(plotrow >= 0){
      _horizontalSpacerTable.addElement(spacer);
      spacer.setPixelSpacing(_panelProperties.viewportSpaceSize);
    }

    if(showXlabel != null
    && showXlabel.length >= 2
    && showXlabel[1]){
      _x2label = new AxisLabel(this, x[1], 3);
      gc = new GridBagConstraints();
      gc.gridx = gx-1;
      gc.gridy = gy-2;
      gc.gridwidth = colwth > 1 ? 6 * colwth + 1 : 3;
      gc.fill = GridBagConstraints.BOTH;
      gc.weightx = 0.0;
      gc.weighty = 0.0;
      gridbag.setConstraints(_x2label, gc);
      this.add(_x2label);
      vlr.x2label = _x2label;
    }

    if(showXtic != null
    && showXtic.length >= 2
    && showXtic[1]){
      _x2tics = AxisTicFactory.createAxisTics(this, x[1], view, 3);
      gc = new GridBagConstraints();
      gc.gridx = gx-1;
      gc.gridy = gy-1;
      gc.gridwidth = colwth > 1 ? 6*colwth+1 : 3;
      gc.fill = GridBagConstraints.BOTH;
      gc.weightx = 0.0;
      gc.weighty = 0.0;
      gridbag.setConstraints(_x2tics, gc);
      this.add(_x2tics);
      vlr.x2axistics = _x2tics;
    }

    G2dSpacer spacer1 = new G2dSpacer(this,y[0],3);
    gc = new GridBagConstraints();
    gc.gridx = gx;
    gc.gridy = gy-1;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.weightx = 0.0;
    gc.weighty = 0.0;
    gc.gridwidth = colwth > 1 ? 6*colwth+1 : 3;
    gridbag.setConstraints(spacer1, gc);
    this.add(spacer1);
    if(plotrow > 0){
      _horizontalSpacerTable.addElement(spacer1);
      spacer1.setPixelSpacing(_panelProperties.viewportSpaceSize);
    }

    if(showXscroll){
      AxisScrollbar xscroll = new AxisScrollbar(this, x, 0);
      xscroll.setBorder(BorderFactory.createLineBorder(Color.gray));
      // The X scrollbar is added hidden.
      xscroll.setVisible(false);
      xscroll.setAxisScrollColor(_scrollX);
      gc = new GridBagConstraints();
      gc.gridx = gx;
      gc.gridy = gy+3;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.weightx = 0.0;
      gc.weighty = 0.0;
      if (colwth > 1) {
        gc.gridwidth = 6*colwth;
      }
      gridbag.setConstraints(xscroll, gc);
      this.add(xscroll);
      vlr.hasXScroll = true;
    }

    if(showYlabel != null
    && showYlabel.length >= 1
    && showYlabel[0]){
      _y1label = new AxisLabel(this, y[0], 0);
      gc = new GridBagConstraints();
      gc.gridx = gx-2;
      gc.gridy = gy-1;
      gc.gridheight = 3;
      gc.fill = GridBagConstraints.BOTH;
      gc.weightx = 0.0;
      gc.weighty = rowwgt;
      gridbag.setConstraints(_y1label, gc);
      this.add(_y1label);
      vlr.y1label = _y1label;
    }

    if(showYtic != null
    && showYtic.length >= 1
    && showYtic[0]){
      _y1tics = AxisTicFactory.createAxisTics(this, y[0], view, 0);
      gc = new GridBagConstraints();
      gc.gridx = gx-1;
      gc.gridy = gy-1;
      gc.gridheight = 3;
      gc.fill = GridBagConstraints.BOTH;
      gc.weightx = 0.0;
      gridbag.setConstraints(_y1tics, gc);
      this.add(_y1tics);
      vlr.y1axistics = _y1tics;
    }

    G2dComponent spacer2 = new G2dSpacer(this,x[0],0);
    gc = new GridBagConstraints();
    gc.gridx = gx-1;
    gc.gridy = gy;
    gc.fill = GridBagConstraints.VERTICAL;
    gc.weightx = 0.0;
    gc.weighty = 0.0;
    gridbag.setConstraints(spacer2, gc);
    this.add(spacer2);

    if(showYlabel != null
    && showYlabel.length >= 2
    && showYlabel[1]){
      _y2label = new AxisLabel(this, y[1], 1);
      gc = new GridBagConstraints();
      gc.gridx = gx+2+gwth;
      gc.gridy = gy-1;
      gc.gridheight = 3;
      gc.fill = GridBagConstraints.BOTH;
      gc.weightx = 0.0;
      gc.weighty = rowwgt;
      gridbag.setConstraints(_y2label, gc);
      this.add(_y2label);
      vlr.y2label = _y2label;
    }

    if(showYtic != null
    && showYtic.length >= 2
    && showYtic[1]){
      _y2tics = AxisTicFactory.createAxisTics(this, y[1], view, 1);
      gc = new GridBagConstraints();
      gc.gridx = gx+1+gwth;
      gc.gridy = gy-1;
      gc.gridheight = 3;
      gc.fill = GridBagConstraints.BOTH;
      gc.weightx = 0.0;
      gc.weighty = 0.0;
      gridbag.setConstraints(_y2tics, gc);
      this.add(_y2tics);
      vlr.y2axistics = _y2tics;
    }

    G2dComponent spacer3 = new G2dSpacer(this,x[0],1);
    gc = new GridBagConstraints();
    gc.gridx = gx+1+gwth;
    gc.gridy = gy;
    gc.fill = GridBagConstraints.VERTICAL;
    gc.weightx = 0.0;
    gc.weighty = 0.0;
    gridbag.setConstraints(spacer3, gc);
    this.add(spacer3);

    if(showYscroll){
      AxisScrollbar yscroll = new AxisScrollbar(this, y, 1);
      yscroll.setBorder(BorderFactory.createLineBorder(Color.gray));
      gc = new GridBagConstraints();
      gc.gridx = gx+3+gwth;
      gc.gridy = gy;
      gc.fill = GridBagConstraints.VERTICAL;
      gc.weightx = 0.0;
      gc.weighty = 0.0;
      gridbag.setConstraints(yscroll, gc);
      this.add(yscroll);
      vlr.hasYScroll = true;
    }

    // The viewport is registered last; clearPanel empties this table.
    _viewportLinkTable.put(view,vlr);

    return view;
  }

  /**
   * @return spacing between viewports in pixels
   */
  public int getHorizontalViewportSpacing() {
    return (this._panelProperties.viewportSpaceSize);
  }

  /**
   * Set the pixel width between viewport in this panel
   *
   * @param pixelWidth pixel width
   */
  public void setHorizontalViewportSpacing(int pixelWidth) {
    // Only the spacers registered in buildPlotComponents change. The value is also stored so that
    // later builds use it.
    for(int i=0; i<_horizontalSpacerTable.size(); i++) {
      ( (G2dSpacer) _horizontalSpacerTable.elementAt(i)).setPixelSpacing(pixelWidth);
    }
    _panelProperties.viewportSpaceSize = pixelWidth;
    invalidate();
    validate();
    repaint();
  }

  /**
   * Create the toolbar
   * @param tools
   */
  public void createDefaultMapTools(ViewportToolbar tools) {
    JToggleButton button;
    ToolbarButtonProp bgstr;
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.insets = new Insets(0, 0, 0, 0);
    gbc.anchor = GridBagConstraints.NORTH;
    gbc.fill = GridBagConstraints.NONE;
    button = new JToggleButton();

    bgstr = new ToolbarButtonProp();
    bgstr.up = "Images/Point.gif";
    bgstr.down = "Images/Point.gif";
    bgstr.over = "Images/Point.gif";
    bgstr.on = "Images/Point.gif";
    bgstr.adapter = "hec.gfx2d.G2dPointerAdapter";

    gbc.gridy++;
    tools.addToolButton(button, bgstr, gbc);
    button = new JToggleButton();

    bgstr = new ToolbarButtonProp();
    bgstr.up = "Images/ZoomUp.gif";
    bgstr.down = "Images/ZoomDown.gif";
    bgstr.over = "Images/ZoomUp.gif";
    bgstr.on = "Images/ZoomDown.gif";
    bgstr.adapter = "hec.gfx2d.G2dZoomAdapter";
    // Only the last button takes vertical weight, so the extra height goes below the buttons and,
    // with NORTH anchoring, they stay packed at the top. gridy is raised before each add, so the
    // buttons sit in rows 1 and 2.
    gbc.weighty = 1.0;
    gbc.gridy++;
    tools.addToolButton(button, bgstr, gbc);
  }

  /**
   * add a new Tool button
   */
  public JToggleButton addTool(ToolbarButtonProp bprop) {
    if (_toolbar == null) {
      return null;
    }

    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 0.0;
    gbc.weighty = 1.0;
    gbc.insets = new Insets(0, 0, 0, 0);
    gbc.anchor = GridBagConstraints.NORTH;
    gbc.fill = GridBagConstraints.NONE;

    JToggleButton lastButton = (JToggleButton)_toolbar._buttonVector.lastElement();
    GridBagLayout gridbag = (GridBagLayout)_toolbar.getLayout();
    GridBagConstraints gc = gridbag.getConstraints(lastButton);
    // The current last button gives up its vertical weight and the new button below it takes it,
    // so the buttons stay packed at the top.
    gc.weighty = 0.0;
    gridbag.setConstraints(lastButton, gc);

    JToggleButton button = new JToggleButton();
    gbc.gridy = gc.gridy+1;
    _toolbar.addToolButton(button, bprop, gbc);

    return button;
  }

  /**
   * Return an Axis contained by a Viewport
   * @param view
   * @param axis
   * @return
   */
  public Axis getViewportAxis(Viewport view, int axis){
    if(view == null)
      return null;
    ViewportLinkRecord vlr = (ViewportLinkRecord) _viewportLinkTable.get(view);
    if(vlr == null){
      System.out.println("getViewportAxis: failed to find link record for " + view);
      return null;
    }

    // The codes match the X1, X2, Y1 and Y2 constants 0 to 3.
    switch (axis) {
      case X1:
        return vlr.x1axis;
      case X2:
        return vlr.x2axis;
      case Y1:
        return vlr.y1axis;
      case Y2:
        return vlr.y2axis;
      default: {
        System.out.println("getViewportAxis: invalid axis specified " + axis);
        return null;
      }
    }
  }

  public AxisLabel getViewportAxisLabel(Viewport view, int axis){
    if(view == null)
      return null;
    ViewportLinkRecord vlr = (ViewportLinkRecord) _viewportLinkTable.get(view);

    if(vlr == null){
      System.out.println("getViewportAxisLabel: failed to find link record for " + view);
      return null;
    }

    switch(axis){
      case X1:
          return vlr.x1label;
      case X2:
          return vlr.x2label;
      case Y1:
          return vlr.y1label;
      case Y2:
          return vlr.y2label;
    }
    System.out.println("getViewportAxisLabel: invalid axis specified " + axis);
    return null;
  }

  public AxisTics getViewportAxisTics(Viewport view, int axis){
    if(view == null)
      return null;

    ViewportLinkRecord vlr = (ViewportLinkRecord) _viewportLinkTable.get(view);
    if(vlr == null){
      System.out.println("getViewportAxisLabel: failed to find link record for " + view);
      return null;
    }

    switch(axis){
      case X1:
          return vlr.x1axistics;
      case X2:
          return vlr.x2axistics;
      case Y1:
          return vlr.y1axistics;
      case Y2:
          return vlr.y2axistics;
    }
    System.out.println("getViewportAxisLabel: invalid axis specified " + axis);
    return null;
  }

  public AxisLabel getAxisLabel(int axis){

    switch(axis){
      case X1:
          return _x1label;
      case X2:
          return _x2label;
      case Y1:
          return _y1label;
      case Y2:
          return _y2label;
    }
    return null;
  }

  public AxisTics getAxisTics(int axis){
    switch(axis){
      case X1:
          return _x1tics;
      case X2:
          return _x2tics;
      case Y1:
          return _y1tics;
      case Y2:
          return _y2tics;
    }

    return null;

  }

  public void setLabelFontSizes(int sz, int tiny, int min, int max){

    if(_x1label != null)
      _x1label.setFontSizes(sz, tiny, min, max);
    if(_x2label != null)
      _x2label.setFontSizes(sz, tiny, min, max);
    if(_y1label != null)
      _y1label.setFontSizes(sz, tiny, min, max);
    if(_y2label != null)
      _y2label.setFontSizes(sz, tiny, min, max);

  }
  /////////////////////////////////////////////////////////////////////////
  public void setTicFontSizes(int sz, int tiny, int min, int max){
    if(_x1tics != null)
      _x1tics.setFontSizes(sz, tiny, min, max);
    if(_x2tics != null)
      _x2tics.setFontSizes(sz, tiny, min, max);
    if(_y1tics != null)
      _y1tics.setFontSizes(sz, tiny, min, max);
    if(_y2tics != null)
      _y2tics.setFontSizes(sz, tiny, min, max);
  }


  public void resetAllDataLimits(){
      // Cached extents are invalidated on every scale before the viewports recompute their limits.
      for (Enumeration e = _scaleTable.elements(); e.hasMoreElements(); ) {
        Scale scl = (Scale) e.nextElement();
        scl.invalidateRegionExtents();
      }

      for(int i=0; i<_viewportVector.size(); i++) {
        Viewport vp = (Viewport)_viewportVector.elementAt(i);
        vp.resetAllDataLimits();
        vp.zoomByFactor(10000.0);
      }
  }




  // implemented to support Printing
  public void paintGfx(Graphics g) {

    // Start with a clean slate if a background color is specified.
    // This allowed the plot to be painted with full back ground color
    // when printed
    if (_panelProperties.backgroundColor != null) {
      Dimension size = getSize();
      Color oldColor = g.getColor();
      g.setColor(_panelProperties.backgroundColor);
      g.fillRect(0, 0, size.width - 1, size.height - 1);
    }

    // now paint all the components using the Graphics Context passed in
    paintGfxComponents(getComponents(), g);
  }

  /**
   * Containers that are not G2dComponents are walked recursively. The graphics is shifted by each
   * container's bounds so nested components draw at their position within this panel, and the
   * shift is undone after each one.
   */
  private void paintGfxComponents(Component[] comps, Graphics g){
    if(comps == null)
      return;
    for(int i=0; i<comps.length; i++){
      if(comps[i] instanceof G2dComponent){
        drawToGraphics((G2dComponent)comps[i], g);
      }
      else if(comps[i] instanceof Container){
        Rectangle rect = comps[i].getBounds();
        g.translate(rect.x,rect.y);
        paintGfxComponents(((Container)comps[i]).getComponents(), g);
        g.translate(-rect.x,-rect.y);
      }
    }
  }

  private void drawToGraphics(G2dComponent comp, Graphics g){
    Rectangle rect = comp.getBounds();
    g.translate(rect.x,rect.y);
    comp.paintGfx(g);
    g.translate(-rect.x,-rect.y);
  }


  public boolean objectPopupMenu(LocalPt pt, int modifiers){
    Rectangle rect;
    Component x = this.getComponentAt(pt.x,pt.y);

    // if we found a G2dComponent let it handle the popup
    if (x instanceof G2dComponent) {
      ((G2dComponent)x).objectPopupMenu(pt, modifiers);
    }

    // Handle if the legend is at the VERTICAL or HORIZONTAL position
    if (x == VERTICAL_LEGEND_CONTAINER || x == HORIZONTAL_LEGEND_CONTAINER) {
      rect = x.getBounds();
      pt.init(pt.x - rect.x, pt.y - rect.y);
      _legend.objectPopupMenu(pt, modifiers);
    }
    return true;
  }
  public void pointerOver(LocalPt pt){
    return;
  }
  public boolean mouseDragged(LocalPt pt){
    return false;
  }
  public boolean objectSelect(LocalPt pt, int modifiers){
    return false;
  }

  public void objectSelectionChanged(ObjectSelectionEvent e){
    fireObjectSelectionChanged(e);
  }


    public void addObjectSelectionListener(ObjectSelectionListener l)
    {
        // The class object is looked up once and cached in the static field.
        listenerList.add(objectSelectionListenerClass != null? objectSelectionListenerClass : (objectSelectionListenerClass = classForName("hec.gfx2d.ObjectSelectionListener")),  l);
    }

    public void removeObjectSelectionListener(ObjectSelectionListener l)
    {
        listenerList.remove(objectSelectionListenerClass != null ? objectSelectionListenerClass : (objectSelectionListenerClass = classForName("hec.gfx2d.ObjectSelectionListener")),  l);
    }

    protected void fireObjectSelectionChanged(ObjectSelectionEvent event)
    {
        ObjectSelectionEvent e = null;
        Object listeners[] = listenerList.getListenerList();
        // The listener list stores pairs of class and listener, so it is walked two at a time from
        // the end. Listeners added last are notified first.
        for(int i = listeners.length - 2; i >= 0; i -= 2)
            if(listeners[i] == (objectSelectionListenerClass != null? objectSelectionListenerClass : (objectSelectionListenerClass = classForName("hec.gfx2d.ObjectSelectionListener"))))
                ((ObjectSelectionListener)listeners[i + 1]).objectSelectionChanged(event);
    }


  public G2dMouseAdapter getMouseAdapter(){
    return _mouseAdapter;
  }
  public void setMouseAdapter(String className){
    if(className == null)
      return;
    G2dMouseAdapter adapter = null;
    // The class is loaded by name, and its first declared constructor whose parameter types all
    // accept this panel is chosen. It is called with the panel passed twice. Any exception is
    // printed and leaves the current adapter in place. Only when no constructor qualifies is the
    // adapter cleared and the cursor reset.
    try{
      Class adapterClass = Class.forName(className);
      Constructor constructor = null;
      Class[] cparamClasses;
      Object[] cparam;
      boolean tf = true;
      Constructor[] cparamConstructor;

      cparamConstructor = adapterClass.getDeclaredConstructors();
      for(int i=0;
          cparamConstructor != null && i<cparamConstructor.length;
          i++){
        constructor = cparamConstructor[i];
        tf = true;
        cparamClasses = cparamConstructor[i].getParameterTypes();
        for(int j=0;
            cparamClasses != null && j<cparamClasses.length;
            j++){
          if(!cparamClasses[j].isAssignableFrom(this.getClass())){
            tf = false;
            break;
          }
        }
        if(tf)
          break;
      }
      if(!tf){
        setMouseAdapter((G2dMouseAdapter)null);
        setCursor(Cursor.getDefaultCursor());
        return;
      }
      cparam = new Object[] { this, this };
      adapter = (G2dMouseAdapter)constructor.newInstance(cparam);
    }
    catch(Exception e){
      System.out.println("Can't load class " + className);
    }
    if(adapter != null)
      setMouseAdapter(adapter);
  }
  public G2dMouseAdapter setMouseAdapter(G2dMouseAdapter adapter){

    // The old adapter is aborted and detached before the new one is initialised and attached. The
    // previous adapter is returned, and null clears the adapter.
    if(_mouseAdapter != null){
      _mouseAdapter.abort();
      removeMouseListener(_mouseAdapter);
      removeMouseMotionListener(_mouseAdapter);
    }
    if(adapter != null){
      adapter.init();
      addMouseListener(adapter);
      addMouseMotionListener(adapter);
    }
    G2dMouseAdapter oldadapter = _mouseAdapter;
    _mouseAdapter = adapter;
    return oldadapter;
  }


  /** sets the current display Unit system
  */
  public void setDisplayUnitsSystem(int units) {
    // An invalid unit system throws before anything is changed.
    if (!Units.isValidUnitsSystem(units))
      throw new IllegalArgumentException("ERROR <G2dPanel.setDisplayUnitsSystem()> : Invalid Unit System Id "+units);
    boolean isVisible = isVisible();
    // Hide the panel while updating to avoid the flickering caused by
    // each updated component triggering a repaint
    setVisible(false);

    _displayUnitSystem = units;

    // Update all subcomponents
    updateUnitSystem(this);

    Scale scl;
    for (Enumeration e = _scaleTable.elements(); e.hasMoreElements(); ) {
      scl = (Scale) e.nextElement();
      scl.setDisplayUnitSystem(units);
    }
    // Data limits are reset after the scales switch units, so the zoom is recomputed in the new
    // units.
    this.resetAllDataLimits();

    if(isVisible)
      setVisible(true);
    this.repaint();
  }

  /**
   @return false if failed to set unit system for one of the components
  */
  private boolean updateUnitSystem(Container c) {
    // Recursion stops at any UnitsComponent, which is trusted to update its own children.
    Component[] comps = null;

    if (c == null)
      return false;

    comps = c.getComponents();
    for (int i=0; i<comps.length; i++) {
      if(comps[i] instanceof UnitsComponent)
        ((UnitsComponent)comps[i]).setDisplayUnitsSystem(_displayUnitSystem);
      else if((comps[i] instanceof Container) && !updateUnitSystem((Container)comps[i]))
        return false;

    }
    return true;
  }

  public void setDisplayScaleFactor(int paramId, double scaleFactor) {
    Scale scl;
    for (Enumeration e = _scaleTable.elements(); e.hasMoreElements(); ) {
      scl = (Scale) e.nextElement();
      scl.setDisplayScaleFactor(paramId, scaleFactor);
    }
    this.resetAllDataLimits();
    this.repaint();
  }

  public String getDisplayUnitsString(int v){
    return "";
  }

  public void setTimeZone(TimeZone tz){
    Scale scl;
    for (Enumeration e = _scaleTable.elements(); e.hasMoreElements(); ) {
      scl = (Scale)e.nextElement();
      scl.setDisplayTimeZone(tz);
    }
    resetAllDataLimits();
    repaint();
  }
  public TimeZone getTimeZone(){
    return null;
  }



  public int getSelectedToolbarButton(){
    if(_toolbar == null)
      return -1;
    return _toolbar.getSelectedButton();
  }
  public void setSelectedToolbarButton(int selected){
    if(_toolbar == null)
      return;
    _toolbar.forceSelectButton(selected);
  }


  public void addFocusListener(FocusListener fl){
    super.addFocusListener(fl);
    // The null check covers a call that runs before this class's field initialisers, such as one
    // made during superclass construction. The listener is also attached to every viewport that
    // exists now; viewports built later do not get it.
    if(_focusListenerList == null)
      return;
    if(fl != null)
      if(!_focusListenerList.contains(fl))
        _focusListenerList.add(fl);

    // request the focus when the panel is pressed
    if (_mouseListener == null) {
      _mouseListener = new MouseInputHandler(this);
      this.addMouseListener(_mouseListener);
    }

    if(_viewportVector == null)
      return;
    for(int i=0; i < _viewportVector.size(); i++)
      ( (Component) _viewportVector.get(i)).addFocusListener(fl);

  }
  public void removeFocusListener(FocusListener fl){
    super.removeFocusListener(fl);
    if(_focusListenerList == null)
      return;
    if(fl != null)
      _focusListenerList.remove(fl);
    if(_viewportVector == null)
      return;
    for(int i=0; i<_viewportVector.size(); i++)
      ( (Component) _viewportVector.get(i)).removeFocusListener(fl);
  }
  public boolean isFocusTraversable(){
    return false;
  }
  private void clearFocusListeners(){
    // removeFocusListener drops the last element each time, so the loop ends once the list is
    // empty.
    while(_focusListenerList.size() > 0){
      FocusListener fl = (FocusListener) _focusListenerList.lastElement();
      removeFocusListener(fl);
    }
  }

  /**
   *  Replaces the line properties of all plotted lines with the defaults
   *  of their data types.
   */
  public void useLineStyles(boolean useStyles) {

    // create lists hold the G2dObject and G2dGlyph we are working with
    Vector g2dObjList = new Vector();
    Vector g2dGlyphList = new Vector();

    for (int i = 0; i < _viewportVector.size(); i++) {
      Viewport v = (Viewport)_viewportVector.get(i);
      Vector glyphVector = v.getGlyphVector();
      for (int g = 0; g < glyphVector.size(); g++) {
        G2dGlyph glyph = (G2dGlyph)glyphVector.get(g);
        g2dObjList.add(glyph.getG2dObject());
        g2dGlyphList.add(glyph);
      }
      v.setDirty();
    }

  // getting line properties for any given DataType (within the context of this G2Panel)
  DataTypeFactory.getFactory().reset();
  Vector lineProps = DataTypeFactory.getFactory().getLineProperties(g2dObjList, useStyles);

    if(lineProps == null) {
      return;
    }

    int colorIndex = 0;
    // g2dGlyphList and the object list passed to the factory share an index. lineProps holds one
    // entry per curve, so colorIndex runs across glyphs and stops early if the factory returns
    // fewer entries than there are curves.
    for (int i = 0; i < g2dGlyphList.size(); i++) {
      G2dGlyph glyph = (G2dGlyph)g2dGlyphList.elementAt(i);
      for (int j = 0; j < glyph.getCurveCount() && colorIndex < lineProps.size(); colorIndex++, j++) {
        G2dLineProperties prop = (G2dLineProperties)lineProps.get(colorIndex);
        glyph.getLine(j).setProperties(prop);
      }
    }
    paintGfx();
  }

  String getYName(G2dObject go, DataType dataType){
    // "Y Axis" is the name when there is no object. A defined data type names the axis; with no
    // client app and G2dData, the name depends on the data's Y units. Otherwise the object's own Y
    // axis name is used. The result is always trimmed.
    String yname = "Y Axis";

    if (go == null) {
      return yname;
    }

    if(dataType != null && dataType != DataTypeFactory.UNDEFINED_DATA_TYPE) {
      if (!ClientAppCheck.haveClientApp())
        yname = (go instanceof G2dData) ? dataType.getYAxisName(((G2dData)go).yunits) : dataType.getYAxisName();
      else
        yname = dataType.getYAxisName();
    }
    else {
      yname = go.getYAxisName();
    }
    return yname.trim();

  }

  public Scale[] getScales() {

    Scale[] returnValues = new Scale[_scaleTable.size()];
    Enumeration enumeration = _scaleTable.elements();
    int i = 0;
    while (enumeration.hasMoreElements()) {
      returnValues[i++]  = (Scale)enumeration.nextElement();
    }
    return returnValues;
  }

  public Vector getViewportVector() {
    return _viewportVector;
  }

  public Color[] getLineColors() {
    // The static arrays are returned without copying, so changing them affects every panel.
    return _lineColor;
  }

  public Color[] getFillColors() {
    return _fillColor;
  }


  public LegendPanel getLegendPanel(){
    return _legend;
  }

  public void setLegendPanel(LegendPanel panel){
    _legend = panel;
  }

  /**
   * @return a current configuration of ToolbarProperties
   */
  private ViewportToolbarProp createDefaultToolbarProperties() {

    ViewportToolbarProp properties = new ViewportToolbarProp();
    ToolbarButtonProp buttonProp = new ToolbarButtonProp();
    buttonProp.up = "Images/Point.gif";
    buttonProp.down = "Images/Point.gif";
    buttonProp.over = "Images/Point.gif";
    buttonProp.on = "Images/Point.gif";
    buttonProp.adapter = "hec.gfx2d.G2dPointerAdapter";
    properties.addButtonProp(buttonProp);
    buttonProp = new ToolbarButtonProp();
    buttonProp.up = "Images/ZoomUp.gif";
    buttonProp.down = "Images/ZoomDown.gif";
    buttonProp.over = "Images/ZoomUp.gif";
    buttonProp.on = "Images/ZoomDown.gif";
    buttonProp.adapter = "hec.gfx2d.G2dZoomAdapter";
    properties.addButtonProp(buttonProp);
    return properties;
  }

  static Class classForName(String className){
      try
      {
          return Class.forName(className);
      }
      catch(ClassNotFoundException e)
      {
          // A missing class is rethrown as an error rather than a checked exception, so callers
          // need no try block.
          throw new NoClassDefFoundError(e.getMessage());
      }
  }

  private static class MouseInputHandler extends MouseAdapter {
    private final G2dPanel panel;

    MouseInputHandler(G2dPanel panel) {
      this.panel = panel;
    }

    /**
     * Request a focus when a mouse is pressed on the component
     * @param e
     */
    public void mousePressed(MouseEvent e) {
      // Pressing anywhere on the panel moves keyboard focus to it, so the focus listeners added
      // through addFocusListener fire.
      panel.requestFocus();
    }

  }


  /**
   * Listener to detect when a popup plot window is closing. Once being
   * notified, the dialog is removed from the list of open popup plots
   */
  private static class WindowClosingListener extends WindowAdapter {
    private final G2dPanel panel;

     private WindowClosingListener(G2dPanel panel) {
        this.panel = panel;
     }

  /**
   * windowClosing and windowClosed both remove the dialog. removeElement on a window that is
   * already gone does nothing, so getting both events is harmless.
   */
  public void windowClosing(WindowEvent e) {
    Object src = e.getSource();
    // found the source that is close. Remove it from the list
    panel.m_openPopupWindows.removeElement(src);
    ((Window)src).removeWindowListener(this);
  }

  public void windowClosed(WindowEvent e) {
       Object src = e.getSource();
       // found the source that is close. Remove it from the list
       panel.m_openPopupWindows.removeElement(src);
       ((Window)src).removeWindowListener(this);
  }
 }

}
