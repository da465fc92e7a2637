/*
 * Table editor that lists each ChannelMod of the open study, one row per object. The columns are
 * name, stream element, start station with easting and northing, end station with easting and
 * northing, the existing and Corps flags, year in service, description, and a hidden last column
 * holding the ChannelMod itself. fillPanel rebuilds the rows from the study's data list. savePanel
 * commits any active cell edit, copies each row listed in the inherited m_modifiedRows back into
 * its stored object, and then empties that list.
 */
package hec.watershed.client;

import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.model.DataList;
import hec.model.StreamElement;
import hec.watershed.model.ChannelMod;
import hec.watershed.model.Study;

import java.util.Vector;

import rma.awt.RmaTableModel;
import rma.util.RMAIO;

public class ChannelModificationTablePanel extends ProjectTablePanel
{

    private static final String TABNAME = "Channel Modifications";

    public ChannelModificationTablePanel()
    {
        buildControls();
    }

    private void buildControls()
    {
        // One entry per column, thirteen in all. The coordinate columns and the hidden object
        // column cannot be edited.
        boolean[] canEdit =
        {
            true, true, true, false, false, true, false, false, true, true, true, true,     false
        };
        String colnames[] =
        {
            " \nName", "Stream\nName", "Starting\nStation", "Starting\nEasting", "Starting\nNorthing",
         "Ending\nStation", "Ending\nEasting", "Ending\nNorthing",
         "Existing\nProject", "Corps\nProject", "Year in\nService",
        "Description", ""
        };
        RmaTableModel tm = new RmaTableModel(colnames, new Object[0][0], canEdit);
        setTableModel(tm);
        m_projectTable.setMlHeaderRenderer();
        m_projectTable.setDoubleCellEditor(2, 7, true);
        m_projectTable.setCheckBoxCellEditor(8);
        m_projectTable.setCheckBoxCellEditor(9);
        m_projectTable.setColumnWidth(0, 150);
        // canEdit.length - 2 is 11, the description column, and canEdit.length - 1 is 12, the
        // hidden object column.
        m_projectTable.setColumnWidth(canEdit.length - 2, 250);
        m_projectTable.setColumnVisible(canEdit.length - 1, false, 0);
    }

    public String getTabname()
    {
        return TABNAME;
    }

    public boolean savePanel()
    {
        // Commits any in-progress cell edit first so that its value is in the rows read below.
        m_projectTable.commitEdit(true);
        Vector row = null;
        for (int i = 0; i < m_modifiedRows.size(); i++)
        {
            int rowNum = m_modifiedRows.elementAt(i);
            row = m_projectTable.getRow(rowNum);
            if (row != null)
            {
                // The object is read from the last model column, so the hidden column must stay
                // last.
                ChannelMod mod = (ChannelMod)row.elementAt(m_projectTable.getModel().
                                                           getColumnCount() - 1);
                mod.setName((String) row.elementAt(0));
                StreamElement sElem = (StreamElement)row.elementAt(1);
                // A row without a stream element stores stream id -1.
                mod.setStreamId( sElem != null ? sElem.getIndex(): -1);
                mod.setStartStation(RMAIO.parseDouble(row.elementAt(2), 0.0));
                mod.setEndStation(RMAIO.parseDouble(row.elementAt(5), 0.0));
                // Columns 8 and 9 must hold Boolean values, which fillPanel and the checkbox
                // editors provide.
                mod.setIsExisting( (Boolean) row.elementAt(8) );
                mod.setIsCorpsProject( (Boolean) row.elementAt(9) );
                // The year is parsed as an int and narrowed to short.
                mod.setYearInService( (short) RMAIO.parseInt(row.elementAt(10)));
                mod.setDescription((String) row.elementAt(11));
            }
        }
        // Clearing the list means the next save writes only rows edited after this one.
        m_modifiedRows.removeAllElements();
        return true;
    }

    public void fillPanel()
    {
        // The base fill runs first, and then all rows are removed before reloading, so repeated
        // calls do not duplicate rows.
        super.fillPanel();
        m_projectTable.deleteCells();
        Study study = super.getOpenStudy();
        if (study == null)
        {
            return;
        }

        DataList dl = ( (DataList) study.getDataList()).getDataListContainer().getDataList(
                "hec.watershed.model." +
                "ChannelMod", "");
        if (dl == null)
        {
            return;
        }
        Object[] vect = dl.getObjects();
        for (int i = 0; vect != null && i < vect.length; i++)
        {
            ChannelMod mod = (ChannelMod) vect[i];
            if (mod != null)
            {
                Vector v = new Vector();
                v.addElement(mod.getName());
                StreamElement sElem = getStreamElement(mod.getStreamId());
                v.addElement(sElem);
                double upStation = mod.getStartStation();
                double downStation = mod.getEndStation();
                v.addElement(new Double(upStation));
                if(sElem != null)
                {
                    double upC = sElem.getCoordByStation(upStation);
                    double downC = sElem.getCoordByStation(downStation);
                    // The segment is requested with the end coordinate first. The start easting
                    // and northing come from its last point, and the end easting and northing from
                    // its first.
                    WorldLine line = sElem.getLineSegment(downC,upC);
                    WorldPt wp = line != null ? line.getLastPt() : null;
                    if(wp != null)
                    {
                        v.addElement(new Double(wp.e));
                        v.addElement(new Double(wp.n));
                    }
                    else
                    {
                        // Blank strings fill the coordinate cells when no segment or point exists,
                        // which keeps the later columns in their positions.
                        v.addElement("");
                        v.addElement("");
                    }
                    v.addElement(new Double(downStation));
                    wp = line != null ? line.getFirstPt() : null;
                    if(wp != null)
                    {
                        v.addElement(new Double(wp.e));
                        v.addElement(new Double(wp.n));
                    }
                    else
                    {
                        v.addElement("");
                        v.addElement("");
                    }
                }
                else
                {
                    // keep the remaining columns aligned when there is no stream
                    v.addElement("");
                    v.addElement("");
                    v.addElement(new Double(downStation));
                    v.addElement("");
                    v.addElement("");
                }
                v.addElement(new Boolean(mod.isExisting()));
                v.addElement(new Boolean(mod.isCorpsProject()));
                v.addElement(new Integer(mod.getYearInService()));
                v.addElement(mod.getDescription());
                // The object itself goes in the hidden last column, where savePanel reads it back.
                v.addElement(mod);
                m_projectTable.appendRow(v);
            }
        }
        // After loading, column 1, the stream, is disabled even though canEdit marks it editable.
        m_projectTable.setColumnEnabled(false, 1);
    }

}
