package hec.watershed.client;

import hec.model.DataList;
import hec.model.DataObject;
import hec.watershed.model.Levee;
import hec.watershed.model.Study;

import java.util.Vector;

import rma.awt.RMACellEditor;
import rma.awt.RMAIntegerField;
import rma.awt.RmaTableModel;
import rma.util.RMAIO;

/**
 * Table editor for the levees of the open study.
 */
public class LeveeTablePanel extends ProjectTablePanel
{
    private static final String TABNAME = "Levees";
    private static final String[] BANKS = { "Left", "Both", "Right" };

    public LeveeTablePanel()
    {
        buildControls();
    }

    private void buildControls()
    {
        // The last column carries the Levee itself, so it is not editable and is hidden below.
        boolean[] editable = new boolean[] { true, true, true, true, true, true, true, true, false };
        String[] colNames = new String[] { " \nName", " \nBank", "Average\nOffset",
                "Existing\nProject", "Corps\nProject", "Year in\nService",
                "Label\nPosition", "Description", "" };
        RmaTableModel tableModel = new RmaTableModel(colNames, new Object[0][0], editable);
        setTableModel(tableModel);
        m_projectTable.setMlHeaderRenderer();
        m_projectTable.setComboBoxEditor(1, BANKS);
        m_projectTable.getColumnModel().getColumn(2)
                .setCellEditor(new RMACellEditor(new RMAIntegerField()));
        m_projectTable.setCheckBoxCellEditor(3);
        m_projectTable.setCheckBoxCellEditor(4);
        m_projectTable.getColumnModel().getColumn(5)
                .setCellEditor(new RMACellEditor(new RMAIntegerField()));
        setMapLabelItemColumn(6);
        m_projectTable.setColumnWidth(0, 150);
        m_projectTable.setColumnWidth(editable.length - 2, 250);
        m_projectTable.setColumnVisible(editable.length - 1, false, 0);
    }

    public String getTabname()
    {
        return TABNAME;
    }

    /**
     * Levee banks are -1 (left), 0 (both) and 1 (right).
     */
    private static String bankName(int bank)
    {
        return BANKS[Math.max(-1, Math.min(1, bank)) + 1];
    }

    public void fillPanel()
    {
        super.fillPanel();
        m_projectTable.deleteCells();
        Study study = super.getOpenStudy();
        if ( study == null )
            return;
        DataList dl = ( (DataList)study.getDataList() ).getDataListContainer().getDataList(
                "hec.watershed.model.Levee", "");
        if ( dl == null )
            return;
        DataObject[] objects = dl.getObjects();
        for ( int i = 0; i < objects.length; i++ )
        {
            Levee levee = (Levee)objects[i];
            Vector rowData = new Vector();
            rowData.addElement(levee.getName());
            rowData.addElement(bankName(levee.getBank()));
            rowData.addElement(new Integer(levee.getAveOffset()));
            rowData.addElement(new Boolean(levee.isExisting()));
            rowData.addElement(new Boolean(levee.isCorpsProject()));
            rowData.addElement(new Integer(levee.getYearInService()));
            rowData.addElement(new Integer(levee.getLabelPosition()));
            rowData.addElement(levee.getDescription());
            rowData.addElement(levee);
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
            Levee levee = (Levee)rowData.elementAt(m_projectTable.getModel().getColumnCount() - 1);
            levee.setName( (String)rowData.elementAt(0) );
            for ( int b = 0; b < BANKS.length; b++ )
            {
                if ( BANKS[b].equals(rowData.elementAt(1)) )
                    levee.setBank(b - 1);
            }
            levee.setAveOffset( RMAIO.parseInt(rowData.elementAt(2)) );
            levee.setIsExisting( ((Boolean)rowData.elementAt(3)).booleanValue() );
            levee.setIsCorpsProject( ((Boolean)rowData.elementAt(4)).booleanValue() );
            levee.setYearInService( (short)RMAIO.parseInt(rowData.elementAt(5)) );
            levee.setLabelPosition( RMAIO.parseInt(rowData.elementAt(6)) );
            levee.setDescription( (String)rowData.elementAt(7) );
        }
        m_modifiedRows.removeAllElements();
        return true;
    }
}
