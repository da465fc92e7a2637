package hec.watershed.client;

import hec.model.DataList;
import hec.model.DataObject;
import hec.watershed.model.Diversion;
import hec.watershed.model.Study;

import java.util.Vector;

import rma.awt.RMACellEditor;
import rma.awt.RMAIntegerField;
import rma.awt.RmaTableModel;
import rma.util.RMAIO;

/**
 * Table editor for the diversions of the open study.
 */
public class DiversionTablePanel extends ProjectTablePanel
{
    private static final String TABNAME = "Diversions";

    public DiversionTablePanel()
    {
        buildControls();
    }

    private void buildControls()
    {
        // The last column carries the Diversion itself, so it is not editable and is hidden below.
        boolean[] editable = new boolean[] { true, false, true, true, true, true, true, false };
        String[] colNames = new String[] { " \nName", "Stream\nName", "Existing\nProject",
                "Corps\nProject", "Year in\nService", "Label\nPosition", "Description", "" };
        RmaTableModel tableModel = new RmaTableModel(colNames, new Object[0][0], editable);
        setTableModel(tableModel);
        m_projectTable.setMlHeaderRenderer();
        m_projectTable.setCheckBoxCellEditor(2);
        m_projectTable.setCheckBoxCellEditor(3);
        m_projectTable.getColumnModel().getColumn(4)
                .setCellEditor(new RMACellEditor(new RMAIntegerField()));
        setMapLabelItemColumn(5);
        m_projectTable.setColumnWidth(0, 150);
        m_projectTable.setColumnWidth(editable.length - 2, 250);
        m_projectTable.setColumnVisible(editable.length - 1, false, 0);
    }

    public String getTabname()
    {
        return TABNAME;
    }

    public void fillPanel()
    {
        super.fillPanel();
        m_projectTable.deleteCells();
        Study study = super.getOpenStudy();
        if ( study == null )
            return;
        DataList dl = ( (DataList)study.getDataList() ).getDataListContainer().getDataList(
                "hec.watershed.model.Diversion", "");
        if ( dl == null )
            return;
        DataObject[] objects = dl.getObjects();
        for ( int i = 0; i < objects.length; i++ )
        {
            Diversion div = (Diversion)objects[i];
            Vector rowData = new Vector();
            rowData.addElement(div.getName());
            // the stream a diversion leaves from is set by drawing it on the map
            rowData.addElement(getStreamElement(div.getStreamId()));
            rowData.addElement(new Boolean(div.isExisting()));
            rowData.addElement(new Boolean(div.isCorpsProject()));
            rowData.addElement(new Integer(div.getYearInService()));
            rowData.addElement(new Integer(div.getLabelPosition()));
            rowData.addElement(div.getDescription());
            rowData.addElement(div);
            m_projectTable.appendRow(rowData);
        }
    }

    public boolean savePanel()
    {
        m_projectTable.commitEdit(true);
        for ( int i = 0; i < m_modifiedRows.size(); i++ )
        {
            Vector rowData = m_projectTable.getRow(m_modifiedRows.elementAt(i));
            if ( rowData == null )
                continue;
            Diversion div = (Diversion)rowData.elementAt(m_projectTable.getModel().getColumnCount() - 1);
            div.setName( (String)rowData.elementAt(0) );
            div.setIsExisting( ((Boolean)rowData.elementAt(2)).booleanValue() );
            div.setIsCorpsProject( ((Boolean)rowData.elementAt(3)).booleanValue() );
            div.setYearInService( (short)RMAIO.parseInt(rowData.elementAt(4)) );
            div.setLabelPosition( RMAIO.parseInt(rowData.elementAt(5)) );
            div.setDescription( (String)rowData.elementAt(6) );
        }
        m_modifiedRows.removeAllElements();
        return true;
    }
}
