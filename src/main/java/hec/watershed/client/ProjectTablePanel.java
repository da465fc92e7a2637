/*
 * Supplies the shared table setup for the per-type project tabs: a non-auto-resizing table with a
 * print and export popup, a sorter installed by setTableModel, and combo-box editors for stream
 * elements and label positions. A cell-editor listener records the sorter-mapped index of each row
 * whose edit stops in m_modifiedRows, which subclasses read when saving and then clear. Subclasses
 * call setTableModel from their own setup, which runs after this constructor has built the table.
 * The open Study and the stream alignment are fetched from the client workspace.
 */
package hec.watershed.client;

import hec.client.AbstractEditorPanel;
import hec.client.ClientApp;
import hec.lang.NamedType;
import hec.map.MapLabelItem;
import hec.model.DataList;
import hec.model.StreamAlignment;
import hec.model.StreamElement;
import hec.watershed.model.Study;
import hec.watershed.model.StudyDataList;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;

import rma.awt.RMACellEditor;
import rma.awt.RMADecimalField;
import rma.awt.RmaJTable;
import rma.awt.RmaJTableSorter;
import rma.awt.table.RmaTableModelInterface;
import rma.util.IntVector;
import rma.util.RMAConst;
import rma.util.RMAIO;

/**
 * Base class from which to get a type-specific panel to display Projects
 * in the ProjectEditor
 *
 */

public class ProjectTablePanel extends AbstractEditorPanel
{
    /* table view of data */
    protected RmaJTable m_projectTable;
    /**
     * Indices of rows edited since the last save, each held once; filled by the cell editor
     * listener and emptied by subclasses after they write rows back.
     */
    protected IntVector m_modifiedRows;
    /**
     * Stays null until setTableModel runs, so sorting and row mapping are skipped before then.
     */
    RmaJTableSorter m_sortingTableModel = null;
    protected static final int TABLE_PRECISION = 3;

    public ProjectTablePanel()
    {
        // The table is built before m_modifiedRows exists; the listener registered there only
        // reads the list once an edit stops, which is after construction.
        buildControls();
        m_modifiedRows = new IntVector();
    }
    private void buildControls()
    {
        m_projectTable = new RmaJTable( this ) {
            public Dimension getPreferredScrollableViewportSize()
            { return new Dimension( 600, 250 ); }
        };
        // Zero is JTable.AUTO_RESIZE_OFF, so columns keep their set widths and the scroll pane
        // scrolls sideways instead of squeezing them.
        m_projectTable.setAutoResizeMode( 0 );
        m_projectTable.setMlHeaderRenderer();
        addPopupMenu( m_projectTable );
        setLayout(new GridBagLayout());
        add( m_projectTable.getScrollPane(),new GridBagConstraints( 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets( 5, 5, 5, 5 ), 0, 0 ) );

        m_projectTable.addCellEditorListener(new CellEditorListener() {
            public void editingStopped(ChangeEvent ce) {
                Object obj = ce.getSource();
                int rowNum = -1;
                Component comp=null;
                // The editing component is taken from either editor type; any other editor is only
                // reported on the console, and its edit is not recorded.
                if(obj instanceof RMACellEditor){
                    RMACellEditor rce = (RMACellEditor)obj;
                    comp = rce.getComponent();
                }
                else if(obj instanceof DefaultCellEditor){
                    DefaultCellEditor dce = (DefaultCellEditor)obj;
                    comp = dce.getComponent();
                }
                else{
                    System.out.println("editor is a " + obj.getClass());
                    return;
                }
                if(comp == null)
                    return;
                // The editor component sits over the cell being edited, so its top-left corner
                // falls in that row; with 20-pixel rows, a component at y=40 gives view row 2.
                Point p = comp.getLocation();
                rowNum=m_projectTable.rowAtPoint(p);
                if(rowNum>-1){
                    // Once a sorter exists, the view row goes through getMappedRow, so the stored
                    // index follows the sorter's mapping rather than the on-screen position.
                    if(m_sortingTableModel != null){
                        rowNum=m_sortingTableModel.getMappedRow(rowNum);
                    }
                    // Repeated edits to one row leave a single entry, so each row is written back
                    // once per save.
                    if(!m_modifiedRows.contains(rowNum)){
                        m_modifiedRows.add(rowNum);
                    }
                }
            }
            public void editingCanceled(ChangeEvent ce) {
            }
        });
    }
    /**
     * adds a PopupMenu to the panel.  Assumes a table is specified.
     */
    private void addPopupMenu( RmaJTable table )
    {
        // The table itself handles each item, receiving the print, printPreview and export action
        // commands.
        JPopupMenu popupMenu = new JPopupMenu();
        JMenuItem mi = new JMenuItem( "Print..." );
        mi.setActionCommand( "print" );
        mi.addActionListener( table );
        popupMenu.add( mi );

        mi = new JMenuItem( "Print Preview..." );
        mi.setActionCommand( "printPreview" );
        mi.addActionListener( table );
        popupMenu.add( mi );

        mi = new JMenuItem( "Export..." );
        mi.setActionCommand( "export" );
        mi.addActionListener( table );
        popupMenu.add( mi );

        table.setPopupMenu( popupMenu );
    }
    protected void setStreamElementColumn(int column){
        Vector elements = getStreamElements();
        // With no alignment, the editor gets an empty choice list instead of null.
        m_projectTable.setComboBoxEditor( column, (elements != null ? elements : new Vector()));
    }
    protected void setMapLabelItemColumn(int column){
        // The choices are MapLabelItem.POSITION_STRINGS; both rendering and editing of this column
        // go through the MapLabelItem classes.
        JComboBox comboBox = new JComboBox<String>(MapLabelItem.POSITION_STRINGS);
        m_projectTable.getColumnModel().getColumn(column).setCellRenderer(new MapLabelItemRenderer());
        m_projectTable.getColumnModel().getColumn(column).setCellEditor(new MapLabelItemEditor(comboBox));
    }
    protected void setTableModel(RmaTableModelInterface model){
        // Wraps the model in a sorter keyed on column 0; the tableChanged override passes each
        // model event straight on to the table's listeners.
        m_sortingTableModel = new RmaJTableSorter(model,0){
            public void tableChanged(TableModelEvent e){
                fireTableChanged(e);
            }
        };
        m_projectTable.setModel(m_sortingTableModel);
    }
    /**
     * default returns an empty string
     */
    public String getTabname()
    {
        return "";
    }
    /**
     * saves the project info from the panel into the appropriate Data Object
     * Subclasses should ensure that the dobj is Project type
     * @param dobj is Project type
     */
    public boolean savePanel( NamedType dobj )
    {
        return true;
    }
    public void fillPanel( NamedType dobj )
    {
    }
    public void fillPanel()
    {
    }

    public void print()
    {
        m_projectTable.printData();
    }
    protected Study getOpenStudy(){
        // A missing list, or one that is not a StudyDataList, gives null, which callers treat as
        // no open study.
        DataList cdl = ClientApp.app().Workspace().getDataListContainer().
                getDataList("hec.watershed.model.Study","");
        if(!(cdl instanceof StudyDataList))
            return null;
        StudyDataList sdl = (StudyDataList)cdl;
        Study stdy = sdl.getOpenStudy();
        return stdy;
    }
    protected StreamElement getStreamElement( int streamId )
    {
        // Opens the alignment manager just for this lookup and unloads it afterwards; null comes
        // back when no alignment can be opened.
        StreamAlignment alignment = (StreamAlignment)ClientApp.app().
                Workspace().openManager("stream.align");
        if(alignment == null)
            return null;
        StreamElement elem = alignment.getReach(streamId);
        ClientApp.app().Workspace().unloadManager(
                "main",alignment.getIdentifier());
        return elem;
    }
    protected Vector getStreamElements(){
        // The element vector is returned while the alignment stays open; null means no alignment
        // is available.
        StreamAlignment alignment = (StreamAlignment)ClientApp.app().
                Workspace().openManager("stream.align");
        if(alignment == null)
            return null;
        Vector elements = alignment.getElementVector();
        return elements;
    }
    /**
     * the top-level Panel in a Frame, or sometimes the Dialog,
     * queries this panel for any menu items to add to its menu bar
     */
    public Vector getPanelMenus()
    {
        // A fresh Sort menu is built on each call; ProjectsListEditor appends it to its menu bar
        // whenever this tab becomes selected.
        Vector v = new Vector();
        JMenu menu = new JMenu("Sort");
        JMenuItem menuItem = new JMenuItem("Alphabetic");
        menu.add(menuItem);
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e){
                sortTableAlphabetically();
            }
        });
        v.addElement(menu);
        return v;
    }
    /**
     * sorts the table ascending by its first column
     */
    protected void sortTableAlphabetically(){
        // Until setTableModel installs the sorter there is nothing to sort.
        if(m_sortingTableModel == null)
            return;
        m_sortingTableModel.sortByColumn(0,true);
    }
    /**
     * RMACellEditor for right-aligned decimal values.
     */
    protected static class ProjectDoubleCellEditor extends RMACellEditor {
        /**
         * Panel this editor belongs to; the one-argument constructor reads TABLE_PRECISION through
         * it.
         */
        private final ProjectTablePanel panel;
            public ProjectDoubleCellEditor(ProjectTablePanel panel) {
                // Delegates to the two-argument constructor with a new decimal field, then
                // right-aligns that field and sets its precision to TABLE_PRECISION.
                this(panel, new RMADecimalField(0,5));
            RMADecimalField editorComponent = (RMADecimalField)this.editorComponent;
            ((RMADecimalField)this.editorComponent).setHorizontalAlignment(JLabel.RIGHT);
            ((RMADecimalField)this.editorComponent).setPrecision (panel.TABLE_PRECISION);
        }
        public ProjectDoubleCellEditor(ProjectTablePanel panel,final RMADecimalField textField ) {
            this.panel = panel;
            editorComponent = textField;
            // Editing starts on a double click.
            this.clickCountToStart = 2;
            delegate = new EditorDelegate(this) {
                public void setValue(Object value) {
                    // Values that RMAConst.isValidValue rejects are shown as empty text.
                    double dvalue = RMAIO.parseDouble(value);
                    if(RMAConst.isValidValue(dvalue))
                        textField.setValue(dvalue);
                    else
                        textField.setText("");
                }
                // The edited cell receives the field's text, a String, not a parsed number.
                public Object getCellEditorValue() {
                    return textField.getText();
                }
            };
            // Registering the delegate lets the field's action event, such as pressing Enter,
            // reach the editor.
            textField.addActionListener(delegate);
        }
    }
}
