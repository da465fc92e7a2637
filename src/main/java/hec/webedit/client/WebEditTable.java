package hec.webedit.client;

import java.awt.Color;
import java.awt.Insets;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

import rma.awt.RmaJTable;
import rma.lang.Editable;

/**
 * WebEditTable extends JTable that is a spreadsheet-like view of data.
 */
public class WebEditTable extends RmaJTable
    implements Editable, TimeWindowSetter, PropertyChangeListener
{
    /**
     * Kept on the table as well as on the model so that setModel can hand the panel and time
     * window to each newly installed model.
     */
    private transient WebEditComponentPanel componentPanel;
    private transient Date startDate;
    private transient Date endDate;

    // scroller which we use to scroll in our scrolled table.
    private WebEditJScrollPane scrollPane = new WebEditJScrollPane();


   /**
    * Creates a WebEditTable object.
    */
    public WebEditTable()
    {
        // Field initializers, including scrollPane, run only after super() returns, so any
        // override reached from a superclass constructor sees scrollPane as null.
        super();
        // listen to the scrollpane changes
        scrollPane.addPropertyChangeListener(this);

        scrollPane.setTable(this);
        // resizeScrollPane reads the insets of this border, so the scroll pane must have a
        // non-null border before it is sized.
        scrollPane.setBorder(BorderFactory.createLineBorder(Color.black));

        // neither a horizontal nor a vertical scrollbar is shown.
        scrollPane.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // With no scrollbars the pane shows exactly the area set by resizeScrollPane. Rows beyond
        // the visible count are reached by moving the selection rather than by a scrollbar.
        scrollPane.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_NEVER);

        // column margin is 0 so we can look like a spreadsheet...
        getColumnModel().setColumnMargin(0);

        // make sure horizontal lines are not visible in the table..
        setShowHorizontalLines(false);

        // make sure we are opaque.
        setOpaque(true);

        // use the custom WebEdit font...
        setFont(WebEditProperties.WEBEDIT_FONT);

        // use a TimeSeriesTable model as table's table model..
        setModel(new TimeSeriesTableModel());

        // remove the header - we don't want to see it.
        setTableHeader(null);

        // set the rows to be a standard height
        setRowHeight(WebEditProperties.ROW_HEIGHT);

        // resize the scroll pane so the viewport is good sized.
        resizeScrollPane();

        // Get rid of the pop up menu.
        super.setPopupMenuEnabled(false);

    }

    /**
     * Keeps the previously selected row selected (in the first column) after the
     * table has changed, as long as that row still exists.
     *
     * @param e TableModelEvent.
     */
    public void tableChanged(TableModelEvent e)
    {
        // Read before super.tableChanged, which can clear the selection. The row is restored only
        // if it still exists: row 7 is not restored after the model shrinks to 5 rows. The
        // selected column is always reset to 0.
        int curRow = getSelectedRow();
        super.tableChanged(e);
        if (curRow >= 0 && curRow < getRowCount()){
            changeSelection(curRow, 0, false, false);
        }
    }

    /**
     * Returns the number of rows visible on the scrollpane.
     *
     * @return the number of visible rows.
     * @see #setVisibleRowCount
     */
    public int getVisibleRowCount()
    {
        // Falls back to 5 rows for a model that is not a DimensionTableModel, the same number
        // WebEditTableModel returns when it has no panel.
        TableModel model = getModel();
        if (!(model instanceof DimensionTableModel))
            return WebEditProperties.DEFAULT_VISIBLE_ROWS;
        DimensionTableModel dtm = (DimensionTableModel)model;
        return dtm.getVisibleRowCount();
    }

    /**
     * Sets the number of rows visible on the scrollpane.
     *
     * @param rowCount - the number of rows visible..
     * @see #getVisibleRowCount
     */
    public void setVisibleRowCount(int rowCount)
    {
        // Ignored for other models. The scroll pane is not resized here; call resizeScrollPane
        // afterwards for the new count to show.
        TableModel model = getModel();
        if (!(model instanceof DimensionTableModel))
            return;
        DimensionTableModel dtm = (DimensionTableModel)model;
        dtm.setVisibleRowCount(rowCount);
    }

    // Overridden to replace the tab and arrow key handling that JTable sets up
    // with the WebEdit navigation, insert and delete actions.
    public void updateUI()
    {
        // Runs on every look-and-feel change, so the bindings are put back each time, after
        // super.updateUI. Each key is bound in all three input maps. It therefore acts while the
        // table or its cell editor has focus, and also while another component in the same window
        // has it.
        super.updateUI();

        // change arrow keys and enter to move up and down rather than across...
        getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
            KeyStroke.getKeyStroke("shift TAB"), "tabbackward");
        getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke("shift TAB"), "tabbackward");
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("shift TAB"), "tabbackward");
        getActionMap().get("tabbackward");
        getActionMap().put("tabbackward", new TabBackwardAction());

        // Make sure tabbing backwards selects cell to the left...
        getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
            KeyStroke.getKeyStroke("shift TAB"), "selectPreviousColumnCell");
        // Same keystroke in the same maps as above, so these entries replace the "tabbackward"
        // bindings; both action names lead to TabBackwardAction.
        getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke("shift TAB"),
            "selectPreviousColumnCell");
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("shift TAB"),
            "selectPreviousColumnCell");
        getActionMap().put("selectPreviousColumnCell", new TabBackwardAction());

        // tab forward
        getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
            KeyStroke.getKeyStroke("TAB"), "tabforward");
        getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke("TAB"), "tabforward");
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("TAB"), "tabforward");
        getActionMap().put("tabforward", new TabForwardAction());

        getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("UP"),
            "up arrow");
        getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke("UP"), "up arrow");
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("UP"), "up arrow");
        getActionMap().put("up arrow", new UpArrowAction());

        getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
            KeyStroke.getKeyStroke("KP_UP"), "kp up arrow");
        getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke("KP_UP"), "kp up arrow");
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("KP_UP"),
            "kp up arrow");
        getActionMap().put("kp up arrow", new UpArrowAction());

        // pressing enter
        getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
            KeyStroke.getKeyStroke("ENTER"), "enter");
        getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke("ENTER"), "enter");
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("ENTER"), "enter");
        // Enter moves like the down arrow and shift Enter like the up arrow, so typing a run of
        // values goes down the column rather than across.
        getActionMap().put("enter", new DownArrowAction());

        getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("DOWN"),
            "down arrow");
        getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke("DOWN"), "down arrow");
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("DOWN"),
            "down arrow");
        getActionMap().put("down arrow", new DownArrowAction());

        getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
            KeyStroke.getKeyStroke("KP_DOWN"), "kp down arrow");
        getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke("KP_DOWN"), "kp down arrow");
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("KP_DOWN"),
            "kp down arrow");
        getActionMap().put("kp down arrow", new DownArrowAction());

        // pressing shift enter
        getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put( KeyStroke.getKeyStroke(
        KeyEvent.VK_ENTER, InputEvent.SHIFT_MASK), "shift enter");
        getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,
            InputEvent.SHIFT_MASK), "shift enter");
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put( KeyStroke.getKeyStroke(
        KeyEvent.VK_ENTER, InputEvent.SHIFT_MASK), "shift enter");
        getActionMap().put("shift enter", new UpArrowAction());

        // Left and right arrows reuse the tab actions, so they move the same way as shift TAB and
        // TAB.
        getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
            KeyStroke.getKeyStroke("LEFT"), "backward");
        getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke("LEFT"), "backward");
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("LEFT"), "backward");
        getActionMap().put("backward", new TabBackwardAction());

        getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
            KeyStroke.getKeyStroke("KP_LEFT"), "kpbackward");
        getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke("KP_LEFT"), "kpbackward");
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put( KeyStroke.getKeyStroke("KP_LEFT"),
            "kpbackward");
        getActionMap().put("kpbackward", new TabBackwardAction());

        getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
            KeyStroke.getKeyStroke("RIGHT"), "forward");
        getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke("RIGHT"), "forward");
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("RIGHT"), "forward");
        getActionMap().put("forward", new TabForwardAction());

        getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
            KeyStroke.getKeyStroke("KP_RIGHT"), "kpforward");
        getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke("KP_RIGHT"), "kpforward");
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("KP_RIGHT"),
            "kpforward");
        getActionMap().put("kpforward", new TabForwardAction());

        getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put( KeyStroke.getKeyStroke("F2"),
           "insert");
        getInputMap(JComponent.WHEN_FOCUSED).put( KeyStroke.getKeyStroke("F2"), "insert");
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("F2"), "insert");
        // F2 and F4 are in the window map too, so they reach these actions from anywhere in the
        // focused window.
        getActionMap().put("insert", new InsertRowAction(this));

        getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put( KeyStroke.getKeyStroke("F4"),
           "delete");
        getInputMap(JComponent.WHEN_FOCUSED).put( KeyStroke.getKeyStroke("F4"), "delete");
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("F4"), "delete");
        getActionMap().put("delete", new DeleteRowAction(this));
    }

    // The key bindings are installed in updateUI.
    protected void setUpTabKeys()
    {
    }

    /**
     * Returns the scroll pane which paints the table.
     *
     * @return scroll pane for this WebEditTable.
     * @see #setScrollPane
     */
    public JScrollPane getScrollPane()
    {
        return scrollPane;
    }

    /**
     * Sets the scroll pane for scrolling the table.
     *
     * @param sp - the scroll pane for the table.
     * @see #getScrollPane
     */
    public void setScrollPane(JScrollPane sp)
    {
        // The argument must be a WebEditJScrollPane or this throws ClassCastException. A null pane
        // is stored, and resizeScrollPane then fails.
        scrollPane = (WebEditJScrollPane)sp;
    }

    /**
     * Resizes the scroll pane components to reflect the size
     * of the data..
     *
     */
    public void resizeScrollPane()
    {
        // make sure model of table is the right type..
        TableModel model = getModel();
        if (!(model instanceof DimensionTableModel))
            return;

        DimensionTableModel wtm = (DimensionTableModel)model;

        // compute the dimensions...
        int width = 0;
        // Sums the per-column widths from the model and scales by 8 to get pixels: widths 10 and
        // 12 give 22 * 8 = 176. Height is visible rows times row height, e.g. 5 rows of 16 give
        // 80.
        for (int ii = 0; ii < model.getColumnCount(); ii++)
        {
            width += wtm.getWidth(ii);
        }

        // scale the total column width..
        width *= 8;

        //OK compute the number of rows
        int numrows = getVisibleRowCount();

        // height of a single row...
        int rowheight = getRowHeight();
        int height = numrows * rowheight;

        //dynamically calculate the insets...of the scroll pane...
        WebEditJScrollPane sp = (WebEditJScrollPane)getScrollPane();
        // getBorder must not return null. The constructor's black line border is one pixel wide,
        // adding 1 on each side: 176 x 80 becomes 178 x 82.
        Insets ins = sp.getBorder().getBorderInsets(sp);

        // pad it with the border insets..
        int spwidth = width + ins.right + ins.left;
        int spheight = height + ins.bottom + ins.top;

        // resize the scroll pane
        sp.setSize(spwidth, spheight);
        // Validated right away so the viewport and table are laid out at the new size before the
        // repaint.
        sp.invalidate();
        sp.validate();
        sp.repaint();
    }

    /**
     * Handles the property change of the scroll pane.
     * Passes the event along to the listeners of this table.
     *
     * @param e PropertyChangeEvent.
     */
    public void propertyChange(PropertyChangeEvent e)
    {
         // Passes scroll pane changes on as this table's own property changes, with this table as
         // the source. An event whose old and new values are equal and non-null is not passed on.
         firePropertyChange(e.getPropertyName(), e.getOldValue(), e.getNewValue());
    }

    public void setWebEditComponentPanel(WebEditComponentPanel panel)
    {
        // Stored even when the current model is not a WebEditTableModel, so a later setModel still
        // passes it on.
        componentPanel = panel;

        // Set it on my tablemodel if it is a WebEdit table model
        TableModel model = getModel();
        if (model instanceof WebEditTableModel)
        {
            ((WebEditTableModel)model).setWebEditComponentPanel(panel);
        }
    }

    public void setTimeWindow(Date sDate, Date eDate)
    {
        // As with the panel, the window is kept for the next model. Null dates are stored as
        // given.
        startDate = sDate;
        endDate = eDate;

        // Set it on my tablemodel if it is a WebEdit table model
        TableModel model = getModel();
        if (model instanceof WebEditTableModel)
        {
            ((WebEditTableModel)model).setTimeWindow(startDate, endDate);
        }
    }

    public void loadTimeSeries()
    {
        // Make sure the cell is not being edited now

        if (isEditing() && (getCellEditor() != null))
        {
            // Ends an edit in progress before the reload, giving the editor its chance to commit
            // the value first and keeping it from staying open over new data. If the editor
            // refuses to stop, loading still goes ahead.
            getCellEditor().stopCellEditing();
        }

        TableModel model = getModel();
        if (model instanceof TimeSeriesTableModel)
        {
            ((TimeSeriesTableModel)model).loadTimeSeries();
        }
    }

    public void setModel(TableModel model)
    {
        // The base model is installed first. The stored panel and time window then go to the new
        // model before it loads, since without a panel it reports 0 rows. During the constructor
        // both are still null.
        super.setModel(model);

        if (model instanceof WebEditTableModel)
        {
            ((WebEditTableModel)model).setWebEditComponentPanel(componentPanel);
            ((WebEditTableModel)model).setTimeWindow(startDate, endDate);
            ((WebEditTableModel)model).loadTimeSeries();
        }
    }

    protected void createDefaultRenderers()
    {
        super.createDefaultRenderers();
        // Set after the JTable defaults so these entries replace them. JTable looks a cell class
        // up its superclass chain, so Integer and Long cells also get DecimalCellRenderer through
        // Number. Classes JTable registers itself, such as Date and Boolean, keep its renderers.
        setDefaultRenderer(objectClass == null ? (objectClass = classForName("java.lang.Object")) : objectClass, new WidthCellRenderer());
        setDefaultRenderer(stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, new WidthCellRenderer());
        setDefaultRenderer(numberClass == null ? (numberClass = classForName("java.lang.Number")) : numberClass, new DecimalCellRenderer());
        setDefaultRenderer(floatClass == null ? (floatClass = classForName("java.lang.Float")) : floatClass, new DecimalCellRenderer());
        setDefaultRenderer(doubleClass == null ? (doubleClass = classForName("java.lang.Double")) : doubleClass, new DecimalCellRenderer());
    }

    public void createDefaultEditors()
    {
        super.createDefaultEditors();
        // Float cells have no entry of their own here and reach DecimalCellEditor through Number.
        setDefaultEditor(numberClass == null ? (numberClass = classForName("java.lang.Number")) : numberClass, new DecimalCellEditor());
        setDefaultEditor(doubleClass == null ? (doubleClass = classForName("java.lang.Double")) : doubleClass, new DecimalCellEditor());
    }

    /**
     * Deletes the selected rows from the table through the component panel.  A warning
     * dialog is shown if no row is selected.
     *
     */
    public void deleteRow()
    {
        // JTable returns an empty array, not null, when nothing is selected; either case shows the
        // warning and deletes nothing.
        int[] selectedRows = getSelectedRows();
        if (selectedRows == null || selectedRows.length == 0){
            JOptionPane.showMessageDialog(this, "Please select a row to delete.",
                "Warning!", JOptionPane.WARNING_MESSAGE);
            return;
        }
        else
        {
            // Requires a WebEditTableModel with a component panel set, otherwise this throws. All
            // selected row indices go to the panel in one call.
            WebEditComponentPanel panel = ((WebEditTableModel)getModel()).getWebEditComponentPanel();
            panel.deleteRow(selectedRows);
        }
    }

    /**
     * Inserts a row in the data set (time) through the component panel.
     *
     */
    public void insertRow()
    {
        // Same precondition as deleteRow: a WebEditTableModel whose panel has been set.
        WebEditComponentPanel panel = ((WebEditTableModel)getModel()).getWebEditComponentPanel();
        panel.insertRow();
    }

    /**
     * Gets the tooltip text to be shown when the mouse cursor hovers over this component.
     *
     * @return tooltip stating that time is not on a regular interval.
     */
    public String getToolTipText()
    {
        return "Time not on regular interval";
    }

    /**
     * Handles tooltips for the table. Gets the tooltip of the cell under the mouse
     * and replaces the codes for missing and not logged on values with a description.
     *
     * @param event MouseEvent object containing location of mouse event.
     */
    public String getToolTipText(MouseEvent event)
    {
        // Cell tooltips equal to the codes "M" and "**" are replaced by a description. The match
        // is exact and case-sensitive, so "m" is shown as is. A null tip stays null, so no tooltip
        // appears.
        String value = super.getToolTipText(event);
        if (value == null)
        {
            return value;
        }
        else if (value.equals("M"))
        {
             return "Missing";
        }
        else if (value.equals("**"))
        {
             return "Not logged on";
        }
        else

        // any other tooltip is returned unchanged
        return value;
    }

    /**
    * Sets the editable flag thru the table model.
    *
    * @param tf true for the data to be editable.
    * @see WebEditTableModel#setEditable
    */
    public void setEditable(boolean tf)
    {
        // The flag lives in the model, so installing a new model through setModel drops it back to
        // that model's own default. Throws ClassCastException for other model types.
        WebEditTableModel model = (WebEditTableModel)getModel();
        model.setEditable(tf);
    }

    //cache for fast...
    private static Class objectClass;
    private static Class stringClass;
    private static Class numberClass;
    private static Class floatClass;
    private static Class doubleClass;

    /**
     * Gets a Class for the class identified by <code>className</code>, delegating to
     * <code>Class.forName</code>, transforming a ClassNotFoundException to a
     * NoClassDefFoundError.
     *
     * @return a class representation for a class identified
     * @see java.lang.Class
     * @see java.lang.NoClassDefFoundError
     */
    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        } catch (ClassNotFoundException e)
        {
            // Turns the checked exception into an Error so the lookups can sit inside expressions
            // without a throws clause. Only the message is kept, not the original exception.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
