/*
 * Lists every StoragePool in the open study's data list as a table row and writes edited rows back
 * to those pools. fillPanel clears the table, looks up the StoragePool list, and appends one row
 * per pool, with the pool object itself in a last, hidden column. savePanel first commits any
 * pending cell edit, then copies the cells of each row recorded in m_modifiedRows into the pool
 * found in that hidden column, and finally clears the record. The cell order built in fillPanel
 * must match the indexes read in savePanel and the editors set in buildControls. main shows the
 * panel alone in a frame.
 */
package hec.watershed.client;

import hec.model.DataList;
import hec.model.DataObject;
import hec.model.StreamElement;
import hec.watershed.model.StoragePool;
import hec.watershed.model.Study;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JFrame;

import rma.awt.RMACellEditor;
import rma.awt.RMAIntegerField;
import rma.awt.RmaTableModel;
import rma.util.RMAIO;

/**
 * Table editor for the off channel storage areas of the open study.
 * 
 */
public class OffChannelStorageTablePanel extends ProjectTablePanel

{

    private static final String TABNAME = "Off Channel Storage Area";


    public OffChannelStorageTablePanel()
    {
        buildControls();
    }

    private void buildControls()
    {
        // Eight columns: seven editable fields plus a read-only last column holding each row's
        // StoragePool, which is how savePanel finds the object to update.
        boolean[] editable = new boolean[] { true, true, true, true, true, true, true, false };
        String[] colNames = new String[] { " \nName",
                "Stream\nName", "Existing\nProject",
                "Corps\nProject", "Year in\nService",
                "Label\nPosition", "Description", "" };

        RmaTableModel tableModel = new RmaTableModel(colNames, new Object[0][0], editable);
        this.setTableModel(tableModel);
        m_projectTable.setMlHeaderRenderer();
        setMapLabelItemColumn(5);

        m_projectTable.setCheckBoxCellEditor(2);
        m_projectTable.setCheckBoxCellEditor(3);
        m_projectTable.getColumnModel().getColumn(4)
                .setCellEditor(new RMACellEditor(new RMAIntegerField()));

        // The label position column gets a combo box editor that starts with no items before it is
        // registered as the map label item column.
        m_projectTable.setComboBoxEditor(5, new Object[0]);
        setMapLabelItemColumn(5);

        m_projectTable.setColumnWidth(0, 150);
        // With eight entries, editable.length - 2 is 6, the Description column, and
        // editable.length - 1 is 7, the hidden pool column.
        m_projectTable.setColumnWidth(editable.length - 2, 250);
        m_projectTable.setColumnVisible(editable.length - 1, false, 0);

    }


    /**
     * Returns the name of this tab.
     * 
     * @return String
     */
    public String getTabname()
    {
        return TABNAME;
    }


    /**
     * fills panel with the contents of the storagePools.
     */
    public void fillPanel()
    {
        super.fillPanel();
        // Rows are cleared before the study and list checks, so a missing study or list leaves an
        // empty table rather than stale rows.
        m_projectTable.deleteCells();

        Study study = super.getOpenStudy();
        if ( study == null )
            return;

        // The pool list is looked up by class name in the study's data list container; a null
        // result means there is nothing to show.
        DataList dl = ( (DataList)study.getDataList() ).getDataListContainer().getDataList(
                "hec.watershed.model.StoragePool", "");

        if ( dl == null )
            return;

        // Column 1 is set up for stream elements before rows are added; getStreamElement turns
        // each pool's stream id into the element shown there.
        setStreamElementColumn(1);
        DataObject[] objects = dl.getObjects();
        for ( int i = 0; i < objects.length; i++ )
        {
            StoragePool pool = (StoragePool)objects[i];
            // The order of addElement calls fixes the column indexes that savePanel reads back.
            Vector rowData = new Vector();
            rowData.addElement(pool.getName());
            rowData.addElement(getStreamElement(pool.getStreamId()));
            rowData.addElement(new Boolean(pool.isExisting()));
            rowData.addElement(new Boolean(pool.isCorpsProject()));
            rowData.addElement(new Integer(pool.getYearInService()));
            rowData.addElement(new Integer(pool.getLabelPosition()));
            rowData.addElement(pool.getDescription());
            rowData.addElement(pool);

            m_projectTable.appendRow(rowData);
        }
    }


    /**
     * Saves the modified rows back to their storage pools.
     * 
     * @return boolean
     */
    public boolean savePanel()
    {
        // Committing first makes a cell that is still being edited part of the row data read
        // below.
        m_projectTable.commitEdit(true);

        for ( int i = 0; i < m_modifiedRows.size(); i++ )
        {
            int row = ( (Integer)m_modifiedRows.elementAt(i) ).intValue();
            Vector rowData = m_projectTable.getRow(row);

            if ( rowData != null )
            {
                // getColumnCount() - 1 is 7, the hidden column holding the pool this row came
                // from.
                StoragePool pool = (StoragePool)rowData.elementAt(m_projectTable.getModel()
                        .getColumnCount() - 1);
                pool.setName( (String)rowData.elementAt(0) );

                StreamElement elem = (StreamElement)rowData.elementAt(1);
                // An empty stream cell saves -1 as the stream id.
                pool.setStreamId((elem != null) ? elem.getIndex() : -1);
                pool.setIsExisting( (Boolean)rowData.elementAt(2) );
                pool.setIsCorpsProject( (Boolean)rowData.elementAt(3) );
                // The year goes through RMAIO.parseInt rather than a cast, then is narrowed to
                // short, so a value outside the short range wraps.
                pool.setYearInService( (short)RMAIO.parseInt(rowData.elementAt(4)) );
                pool.setLabelPosition( (Integer)rowData.elementAt(5) );
                pool.setDescription( (String)rowData.elementAt(6) );
            }
        }
        // Clearing the record keeps the next save from writing the same rows again.
        m_modifiedRows.removeAllElements();
        return true;
    }


    /**
     * Shows the panel in a test frame.
     * 
     * @param args String[]
     */
    public static void main(String [] args)
    {
        // Only the constructor runs here and fillPanel is never called, so the frame shows the
        // column headers without rows.
        JFrame frame = new JFrame();
        frame.getContentPane().setLayout(new BorderLayout());
        frame.getContentPane().add(new OffChannelStorageTablePanel(), BorderLayout.CENTER);
        frame.setLocation(200, 200);
        frame.setSize(200, 200);
        frame.setVisible(true);
    }
}
