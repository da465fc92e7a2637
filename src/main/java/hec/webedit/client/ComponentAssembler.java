/*
 * Builds an editable panel from a Form. For each viewport it places tables, each inside a scroll
 * pane, over one HTML label that shows all of the form's text lines. It adds a vertical scroll bar
 * at the right edge of the text. Character columns are scaled by PIXELS_PER_CHAR and rows by
 * ROW_HEIGHT to get pixel positions and sizes. createTable reads the static time window stored by
 * setTimeWindow, so setTimeWindow must be called before buildForm if the date and time series
 * models are to get that window.
 */
package hec.webedit.client;

import hec.webedit.model.Form;
import hec.webedit.model.TableDefinitionsSpecification;
import hec.webedit.model.ViewportSpecification;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.BufferedWriter;
import java.util.Date;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

import rma.util.RMAIO;

public class ComponentAssembler
{

  /**
   * Shared by every table built later; both stay null until setTimeWindow is called.
   */
  private static transient Date START_DATE;
  private static transient Date END_DATE;
  private static final boolean MLINE = false;
  private static BufferedWriter htmlOutput;

  /**
   * Set Start Date for time window
   */
  public static void setTimeWindow(Date startDate, Date endDate)
  {
    START_DATE = startDate;
    END_DATE = endDate;
  }

  /**
   * Build a component panel from a Form specification.
   *
   * @param f a Form.
   * @return a component panel containing all the user editable fields in
   *         the Form.
   */
  public static WebEditComponentPanel buildForm(Form f)
  {
    // A null form still yields a usable, empty panel.
    if (f == null)
      return new WebEditComponentPanel();

    WebEditComponentPanel jform = new WebEditComponentPanel();
    List viewports = f.getViewports();
    int textStartRow = 0;
    List asciiform = f.getAsciiForm();
    int maxwidth = 0;
    int offset = 5;
    // Finds the longest text line in characters; for example, a longest line of 40 characters
    // makes the text area 40 * PIXELS_PER_CHAR pixels wide.
    for (int i = 0; i < asciiform.size(); i++)
    {
      String str = (String) asciiform.get(i);
      if (str.length() > maxwidth)
        maxwidth = str.length();
    }
    // Viewport tables are added before the label, and Swing paints earlier-added children on top,
    // so the tables sit over the transparent text.
    for (int i = 0; i < viewports.size(); i++)
    {
      ViewportSpecification vps = (ViewportSpecification) viewports.get(i);
      buildViewport(f, jform, vps);
    }
    // Row 0 up to the list size renders every text line.
    String str = createHtmlString(asciiform, textStartRow, asciiform.
      size());
    JComponent label = new WebEditLabel(str);
    label.setFont(WebEditProperties.WEBEDIT_FONT);
    label.setOpaque(false);
    jform.add(label);
    Dimension d = null;
    d = new Dimension(maxwidth * WebEditProperties.PIXELS_PER_CHAR,
                      asciiform.size() *
                      WebEditProperties.ROW_HEIGHT);
    JScrollBar jscrollBar = new JScrollBar(JScrollBar.VERTICAL);
    Dimension scrolldim = jscrollBar.getPreferredSize();
    // Sits just right of the widest text line and spans the full text height.
    jscrollBar.setBounds(maxwidth * WebEditProperties.PIXELS_PER_CHAR,
                         0, scrolldim.width,
                         asciiform.size() *
                         WebEditProperties.ROW_HEIGHT);
    jform.add(jscrollBar);
    jscrollBar.setMinimum(0);
    // Only the first viewport's row count sets the scroll bar's visible amount and the panel's
    // visible rows.
    if (f.getNumViewports() > 0)
    {
      ViewportSpecification vps = (ViewportSpecification) f.
        getViewports().get(0);
      jscrollBar.setVisibleAmount(vps.getNumRows());
      jform.setVisibleRows(vps.getNumRows());
    }
    // Widened after the scroll bar is positioned, so the preferred size and label width include
    // the scroll bar column; the label height uses ROW_HEIGHT + 1 per row.
    d.width += scrolldim.width;
    label.setBounds(0, 0, d.width,
                    asciiform.size() *
                    (WebEditProperties.ROW_HEIGHT + 1));
    jform.setPreferredSize(d);
    jform.invalidate();
    jform.validate();
    return jform;
  }

  private static void buildViewport(Form masterForm, WebEditComponentPanel form,
                                    ViewportSpecification vps)
  {
    if (vps == null || form == null)
      return;
    // Form rows and columns are 1-based: column 1 maps to x = 0, and row r gives y = r *
    // ROW_HEIGHT - 5.
    int vstartY = vps.getFormRowStart() *
      WebEditProperties.ROW_HEIGHT - 5;
    int vstartX = (vps.getFormColumnStart() - 1) * WebEditProperties.PIXELS_PER_CHAR;
    int vwidth = vps.getFormColumnEnd() * WebEditProperties.PIXELS_PER_CHAR + 100;
    int vheight = vps.getNumRows() * WebEditProperties.ROW_HEIGHT;
    int scrollPaneBorderHeight = 0;
    int numTables = vps.getNumTableDefintions();
    for (int i = 0; i < numTables; i++)
    {
      TableDefinitionsSpecification tds = vps.getTableDefinition(i);
      WebEditTable table = createTable(tds);
      // Every table in the viewport shares the viewport's top y; x comes from the table's own
      // 1-based start column, less 2 pixels.
      int startX = (tds.getStartColumn() - 1) * WebEditProperties.PIXELS_PER_CHAR - 2;
      int startY = vstartY;
      JScrollPane sp = table.getScrollPane();
      table.setWebEditComponentPanel(form);
      table.resizeScrollPane();
      sp.setLocation(startX, startY);
      form.add(sp);
    }
    List asciiform = masterForm.getAsciiForm();
    // Converts to a 0-based start plus row count; for example, start row 3 with 4 rows gives
    // indices 2 up to 6.
    int start = vps.getFormRowStart() - 1;
    int end = start + vps.getNumRows();
    if (start < 0)
    {
      System.out.println("Error, negative starting row in form: "
                         + masterForm.getName() + ".");
      return;
    }
    // The end is rejected even when it equals the line count: 10 lines with start index 6 and 4
    // rows gives end 10, which is reported. These checks only print a message; the tables are
    // already added.
    if (end >= asciiform.size())
    {
      System.out.println("Error, ending row greater than form line count"
                         + " in form: " + masterForm.getName() + ".");
      return;
    }
  }

  private static WebEditTable createTable(TableDefinitionsSpecification tds)
  {
    WebEditTable table = new WebEditTable();
    int width = tds.getColumnWidth();
    String df = tds.getDataFormat();
    // A label starting with '@' makes a date column; otherwise a data format starting with 'n' or
    // 'N' makes a time series column. An empty label or format throws at charAt(0), and any other
    // format leaves the table with no model set.
    if (tds.getLabel().charAt(0) == '@')
    {
      // Intrinsic Time series labels
      DateTableModel dateTableModel = new DateTableModel();
      dateTableModel.setFormatPattern(WebEditProperties.createDateFormatFromIntrinsic(tds.getLabel()));
      dateTableModel.setStartDate(START_DATE);
      dateTableModel.setEndDate(END_DATE);
      table.setModel(dateTableModel);
    }
    else if ((df.charAt(0) == 'n') || (df.charAt(0) == 'N'))
    {
      // A time series
      int df_len = df.length();
      // Digits after the leading letter give the precision: "n2" gives 2 decimals, and a bare "n"
      // keeps 0.
      int numDecimals = 0;
      if (df_len > 1)
      {
        numDecimals = RMAIO.parseInt(df.substring(1, df.length()), 0);
      }

      String dataSource = tds.getDataSource();
      String timeSeriesId = tds.getTimeSeriesId();
      
      TimeSeriesTableModel model = new TimeSeriesTableModel();
      model.setStartDate(START_DATE);
      model.setEndDate(END_DATE);
      
      ColumnTableModel ctm = ColumnTableModelFactory.createColumnTableModel(dataSource, timeSeriesId, START_DATE,
                  END_DATE, tds.getDefaultUnits(), tds.getDefaultType());

      // The factory model replaces column 0 only when it is a time series column model; otherwise
      // the default column stays.
      if (ctm instanceof TimeSeriesColumnTableModel)
      {
        model.removeTimeSeriesColumnTableModel(0);
        model.addTimeSeriesColumnTableModel( (TimeSeriesColumnTableModel) ctm);
      }

      // Width, precision and value limits go to the last column.
      int columnCount = model.getColumnCount();
      model.setWidth(columnCount - 1, width);
      model.setPrecision(columnCount - 1, numDecimals);
      double maxStr = tds.getMaxValue();
      model.setMaximumValue(columnCount - 1, maxStr);
      maxStr = tds.getMinValue();
      model.setMinimumValue(columnCount - 1, maxStr);
      table.setModel(model);
    }
    return table;
  }

  /**
   * Renders rows from start up to stop as HTML, one line per row. Spaces become &nbsp; so HTML
   * does not collapse them and columns stay aligned. Negative indices are skipped and stop is
   * clipped to the list size.
   */
  private static String createHtmlString(List strings, int start, int stop)
  {
    StringBuffer sb = new StringBuffer();
    sb.append(
      "<HTML><HEAD></HEAD><BODY><CODE><font face=\"" +
      WebEditProperties.fontName + "\">");
    // '&' is escaped first so that the entities added by the later replacements are not escaped
    // again.
    for (int z = start; z < stop && z < strings.size(); z++)
    {
      if (z < 0)
        continue;
      else
        sb = sb.append( ( (String) strings.get(z)).replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;").replaceAll(" ", "&nbsp;")).
          append(
          "<br>");
    }
    sb = sb.append("</FONT></BODY></HTML>");
    String str = sb.toString();
    return str;
  }

  private static class ToolTipPanel extends JPanel
  {
    public ToolTipPanel()
    {
    }

    /**
     * Show the mouse position as the tool tip.
     */
    public String getToolTipText(MouseEvent e)
    {
      // Returns the mouse position, such as "(12,40)", as the tool tip text.
      Point p = e.getPoint();
      return "(" + p.x + "," + p.y + ")";
    }
  }
}
