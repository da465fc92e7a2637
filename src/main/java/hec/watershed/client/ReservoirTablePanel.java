/*
 * Shows the open study's reservoirs as rows of an eight-column table and writes edited rows back
 * to the Reservoir objects. buildControls runs after the base constructor has made the table, and
 * installs the model and the per-column editors. fillPanel rebuilds all rows and puts each
 * Reservoir in a hidden last column. savePanel copies only the rows recorded in m_modifiedRows
 * back into those objects. fillPanel, savePanel and the width and editable arrays all index by
 * column position, so the column order must stay the same in all of them.
 */
package hec.watershed.client;

import hec.model.StreamElement;
import hec.watershed.model.Reservoir;
import hec.watershed.model.Study;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;

import rma.awt.RMACellEditor;
import rma.awt.RMAIntegerField;
import rma.awt.RmaCellRenderer;
import rma.awt.RmaTableModel;
import rma.util.RMAIO;

/**
 * Table panel listing the Reservoirs of the open Study
 */

public class ReservoirTablePanel extends ProjectTablePanel
{
    private static final String TABNAME = "Reservoirs"; 
    public ReservoirTablePanel()
    {
        buildControls();
    }
    public void buildControls()
    {
        boolean[] editable = { true, true, true, true, true, true, true, false }; // last one is non-visible column for obj
        String[] colNames = { "Name", "Stream\nName", "Existing\nProject", "Corps\nProject", "Year in\nService", "Label\nPosition", "Description", ""}; // last one is non-visible column for obj
        RmaTableModel tableModel = new RmaTableModel( colNames, new Object[0][0], editable );
        setTableModel(tableModel);
        m_projectTable.setColumnEnabled( false, 1);

        // set the right alignment
        m_projectTable.setCheckBoxCellEditor( 2 );
        m_projectTable.setCheckBoxCellEditor( 3 );
        RmaCellRenderer rightAlignedLabel = new RmaCellRenderer( new JLabel() );
        rightAlignedLabel.setHorizontalAlignment( JLabel.RIGHT );
        // Year in Service (column 4) is right-aligned for display and edited through an integer
        // field.
        m_projectTable.getColumnModel().getColumn( 4 ).setCellRenderer( rightAlignedLabel );
        RMAIntegerField field = new RMAIntegerField();                          
        field.setHorizontalAlignment( JLabel.RIGHT );
        RMACellEditor editor = new RMACellEditor(field);
        m_projectTable.getColumnModel().getColumn( 4 ).setCellEditor( editor );
    
        setMapLabelItemColumn(5);
        m_projectTable.setMlHeaderRenderer();
        // The hidden object column gets zero width as well as being made invisible.
        m_projectTable.setColumnWidths( new int[] { 150, 75, 75, 75, 75, 75, 250, 0 } );
        m_projectTable.setColumnVisible( editable.length-1, false, 0 ); // last one is non-visible column for obj
    }
    /**
     * returns the name of this tab
     */
    public String getTabname()
    {
        return ReservoirTablePanel.TABNAME;
    }
    public static void main(String[] args)
    {
        JFrame frame = new JFrame();
        frame.getContentPane().setLayout(new java.awt.BorderLayout());
        // The panel appears empty, because fillPanel is not called here.
        frame.getContentPane().add(new ReservoirTablePanel(), BorderLayout.CENTER);
        frame.pack();
        frame.setLocation(200, 200); 
        frame.setVisible(true);
    }
    /**
     * push values from form into the object
     */
    public boolean savePanel()
    {
        // Commits any edit in progress first, so its value is in the table before rows are read.
        m_projectTable.commitEdit(true);
        for(int row=0; row<m_modifiedRows.size(); row++){        
            Vector rowData = m_projectTable.getRow( m_modifiedRows.elementAt(row));
            // The last column holds the Reservoir this row came from, so changes go straight into
            // that object.
            Reservoir res = (Reservoir)rowData.elementAt(m_projectTable.getModel().getColumnCount()-1);
            res.setName( (String)rowData.elementAt(0) );
            StreamElement s = (StreamElement)rowData.elementAt(1);
            // A row without a stream element stores -1 as the stream id.
            res.setStreamId( s != null ? s.getIndex() : -1 );
            res.setIsExisting((Boolean)rowData.elementAt(2));
            res.setIsCorpsProject((Boolean)rowData.elementAt(3));
            // The year text is parsed and narrowed to short: "1985" stores 1985, while 40000 wraps
            // to -25536.
            res.setYearInService((short)RMAIO.parseInt(rowData.elementAt(4)));
            res.setLabelPosition( RMAIO.parseInt(rowData.elementAt(5)));
            res.setDescription( (String)rowData.elementAt(6) );
        }
        // Clearing the list means a second save with no new edits writes nothing.
        m_modifiedRows.removeAllElements();
        return true;
    }
    public void fillPanel(  )
    {
        // Rows are cleared first, so a missing study leaves the table empty.
        m_projectTable.deleteCells();
        Study study = super.getOpenStudy();
        if(study == null)
            return;
        Object dataObjList[] = study.getReservoirList();
        for (int row = 0; (dataObjList != null && row < dataObjList.length); row++) {
            Reservoir res = (Reservoir)dataObjList[row];
            if(res!=null){
                Vector rowData = new Vector();
                rowData.addElement( res.getName() );
                // The element is looked up by stream id and is null when no alignment can be
                // opened.
                StreamElement elem = getStreamElement(res.getStreamId());
                rowData.addElement(elem);
                rowData.addElement( new Boolean( res.isExisting()));
                rowData.addElement( new Boolean( res.isCorpsProject()));
                // The year goes in as text and the label position as an Integer; savePanel parses
                // both back with RMAIO.parseInt.
                rowData.addElement( Short.toString(res.getYearInService()));
                rowData.addElement( new Integer( res.getLabelPosition()));
                rowData.addElement( res.getDescription());
                rowData.addElement( res );
                m_projectTable.appendRow(rowData);
            }
        }
    }
}
