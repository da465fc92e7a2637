/*
 * Lists every OtherProject in the open study's data list as one table row and writes edited rows
 * back. fillPanel clears the table, looks up the OtherProject list and appends a fourteen-cell row
 * per project, the last, hidden cell holding the project object. Columns 7 to 11 share a grouped
 * header, and the label position appears twice, in columns 6 and 10, so savePanel must decide
 * which edit to keep. savePanel commits the pending edit, copies each row recorded in
 * m_modifiedRows into its project, then clears the record. Cell order in fillPanel has to match
 * the indexes in savePanel and buildControls.
 */
package hec.watershed.client;

import hec.map.WorldPt;
import hec.model.DataList;
import hec.model.StreamElement;
import hec.watershed.model.OtherProject;
import hec.watershed.model.Study;

import java.util.Vector;

import javax.swing.SwingConstants;

import rma.awt.RMACellEditor;
import rma.awt.RMAIntegerField;
import rma.awt.RmaTableModel;
import rma.awt.table.ColumnGroup;
import rma.awt.table.GroupableTableHeader;
import rma.util.RMAIO;

/**
 *
 * Editor/viewer for OtherProjects
 * 
 */
public class OtherProjectsTablePanel extends ProjectTablePanel
{
    private static final String TABNAME = "Other Projects";

    /**
     * Index of the year column, shared by its editor, its alignment and the save code.
     */
    private static final int YEAR_IN_SERVICE_COL = 5;

    public OtherProjectsTablePanel()
    {
        buildControls();
    }
    


    private void buildControls()
    {
        // Fourteen columns; the last, read-only one holds the row's OtherProject for savePanel.
        boolean[] editable = new boolean[] { true, true, true, true, true, true, true, true,
                true, true, true, true, true, false };

        // Ungrouped headers have three lines, while columns 7 to 11 have two lines under the group
        // caption, so the header rows line up.
        String[] colNames = new String[] { " \n \nName",
                " \nStream\nName", " \nConnect\nto Stream", " \nExisting\nProject",
                " \nCorps\nProject",
                " \nYear in\nService",
                " \nLabel\nPosition", "Stream\nStation",
                " \nEasting",
                " \nNorthing", "Label\nPosition",
                "Do Not Generate\nComputation Point",
                " \n \nDescription", "" };

        RmaTableModel tableModel = new RmaTableModel(colNames, new Object[0][0], editable);
        this.setTableModel(tableModel);
        m_projectTable.setMlHeaderRenderer();

        // The groupable header replaces the default one so that columns 7 to 11 can share one
        // caption.
        GroupableTableHeader header = new GroupableTableHeader(m_projectTable.getColumnModel());
        m_projectTable.setTableHeader(header);

        ColumnGroup cg = new ColumnGroup("Common Computation Point Information");
        // Columns 7 to 11 inclusive: stream station, easting, northing, the second label position
        // and the computation point flag.
        for ( int i = 7; i <= 11; i++ )
            cg.add(m_projectTable.getColumnModel().getColumn(i));
        header.addColumnGroup(cg);

        m_projectTable.setColumnEditor(YEAR_IN_SERVICE_COL, new RMACellEditor(new RMAIntegerField()));
        m_projectTable.setHorizontalAlignment(SwingConstants.RIGHT, YEAR_IN_SERVICE_COL);
        m_projectTable.setCheckBoxCellEditor(2);
        m_projectTable.setCheckBoxCellEditor(3);
        m_projectTable.setCheckBoxCellEditor(4);
        m_projectTable.setCheckBoxCellEditor(11);
        m_projectTable.setDoubleCellEditor(7, 9, true);
        setMapLabelItemColumn(6);
        setMapLabelItemColumn(10);

        // editable.length - 2 is 12, Description, and editable.length - 1 is 13, the hidden
        // project column.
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
     * savePanel saves the modified rows back to their other projects.
     * 
     * @return boolean
     */
    public boolean savePanel()
    {
        m_projectTable.commitEdit(true);
        // row counts through the recorded list, while index is the table row it names.
        for ( int row = 0; row < m_modifiedRows.size(); row++ )
        {
            int index = ( (Integer)m_modifiedRows.elementAt(row) ).intValue();
            Vector rowData = m_projectTable.getRow(index);
            // getColumnCount() - 1 is 13, the hidden column holding this row's project.
            OtherProject op = (OtherProject)rowData.elementAt(m_projectTable.getModel()
                    .getColumnCount() - 1);
            op.setName( (String)rowData.elementAt(0) );
            StreamElement stream = (StreamElement)rowData.elementAt(1);
            // An empty stream cell saves -1 as the stream id.
            op.setStreamId((stream != null) ? stream.getIndex() : -1);
            op.setConnectedtoStream( (Boolean)rowData.elementAt(2) );
            op.setIsExisting( (Boolean)rowData.elementAt(3) );
            op.setIsCorpsProject( (Boolean)rowData.elementAt(4) );
            op.setYearInService( (short)RMAIO.parseInt(rowData.elementAt(YEAR_IN_SERVICE_COL)) );
            // Columns 6 and 10 both show the label position; an edit in column 6 wins.
            Integer labelPos = (Integer)rowData.elementAt(6);
            // If column 6 still equals the stored position it was not edited, so column 10 is
            // used; for a stored 2, cells 2 and 5 save 5, while cells 3 and 5 save 3.
            if ( labelPos.equals(new Integer(op.getLabelPosition())) )
                labelPos = (Integer)rowData.elementAt(10);
            op.setLabelPosition( labelPos );
            // The location cells go through RMAIO.parseDouble rather than a cast to turn each cell
            // value into a double.
            op.setStreamStation( RMAIO.parseDouble(rowData.elementAt(7)) );
            double easting = RMAIO.parseDouble(rowData.elementAt(8));
            double northing = RMAIO.parseDouble(rowData.elementAt(9));
            WorldPt pt = new WorldPt(easting, northing);
            op.setReferencePt(pt);
            // The table shows "do not generate", so the flag is inverted back before it is stored.
            op.setGenerateCompPt( !( (Boolean)rowData.elementAt(11) ).booleanValue() );
            op.setDescription( (String)rowData.elementAt(12) );
        }
        // Clearing the record keeps the next save from writing the same rows again.
        m_modifiedRows.removeAllElements();
        return true;
    }

    /**
     * fillPanel fills the panel from the open Study.
     */
    public void fillPanel()
    {
        super.fillPanel();
        // Column 1 is set up for stream elements before rows are added; getStreamElement maps each
        // stream id to the element shown there.
        setStreamElementColumn(1);
        
        m_projectTable.deleteCells();
        
        Study study = super.getOpenStudy();
        if ( study == null )
            return;

        DataList dl = ( (DataList)study.getDataList() ).getDataListContainer().getDataList(
                "hec.watershed.model.OtherProject", "");
        if ( dl == null )
            return;

        Object[] dataObjList = dl.getObjects();

        // A null object array or a null entry is skipped rather than producing a row.
        for ( int i = 0; dataObjList != null && i < dataObjList.length; i++ )
        {
            OtherProject op = (OtherProject)dataObjList[i];
            if ( op != null )
            {
                Vector rowData = new Vector();
                rowData.addElement(op.getName());
                rowData.addElement(getStreamElement(op.getStreamId()));
                rowData.addElement(new Boolean(op.isConnectedToStream()));
                rowData.addElement(new Boolean(op.isExisting()));
                rowData.addElement(new Boolean(op.isCorpsProject()));
                rowData.addElement(new Integer(op.getYearInService()));
                rowData.addElement(new Integer(op.getLabelPosition()));
                rowData.addElement(new Double(op.getStreamStation()));
                rowData.addElement(new Double(op.getReferencePt().e));
                rowData.addElement(new Double(op.getReferencePt().n));
                // The same label position fills column 10, so both copies start equal, which
                // savePanel relies on to spot which one was edited.
                rowData.addElement(new Integer(op.getLabelPosition()));
                // Stored inverted to match the "Do Not Generate" heading.
                rowData.addElement(new Boolean(!op.getGenerateCompPt()));
                rowData.addElement(op.getDescription());
                
                rowData.addElement(op);
                
                m_projectTable.appendRow(rowData);
            }
        }
        // Easting and northing are disabled in the table, though savePanel still writes their cell
        // values back to the reference point.
        m_projectTable.setColumnEnabled(false, 8);
        m_projectTable.setColumnEnabled(false, 9);
    }
}
