/*
 * Editor tab for a single ChannelMod. fillPanel clears the form and remembers the object in
 * m_channelMod. It then looks up the object's reach in the stream alignment manager to show the
 * stream name and build a two-row table giving the upstream and downstream station, easting and
 * northing. Last it sets the year, the project flags and the label position. savePanel writes
 * those fields and the two edited stations back, and falls back to the remembered object when none
 * is passed. runTest shows the panel alone in a selector dialog over the open study's channel
 * modifications.
 */
package hec.watershed.client;

import hec.client.AbstractEditorPanel;
import hec.client.ClientApp;
import hec.gui.SelectorPanelEditor;
import hec.lang.NamedType;
import hec.map.MapLabelItem;
import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.model.DataList;
import hec.model.DataObject;
import hec.model.StreamAlignment;
import hec.model.StreamElement;
import hec.watershed.model.ChannelMod;
import hec.watershed.model.Study;
import hec.watershed.model.StudyDataList;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import rma.awt.RMAIntegerField;
import rma.awt.RmaJCheckBox;
import rma.awt.RmaJComboBox;
import rma.awt.RmaJTable;
import rma.awt.RmaJTextField;
import rma.awt.RmaTableModel;
import rma.util.RMAIO;

public class ChannelModificationPanel extends AbstractEditorPanel
{
    JPanel jPanel1 = new JPanel();
    RmaJTable m_streamTable;
    JPanel jPanel2 = new JPanel();
    GridBagLayout gridBagLayout3 = new GridBagLayout();
    JLabel jLabel1 = new JLabel();
    /**
     * setIsEditable is overridden with an empty body, so calls to it cannot make the stream name
     * field editable; it stays read-only as set in jbInit.
     */
    RmaJTextField m_streamText = new RmaJTextField()
    {
        public void setIsEditable(boolean flag)
        {
        }
    };
    RMAIntegerField m_yearInServiceTxt = new RMAIntegerField();
    RmaJCheckBox m_existingProjectChk = new RmaJCheckBox("Existing Project");
    RmaJCheckBox m_corpsProjectChk = new RmaJCheckBox("Corps Project");
    JLabel m_labelPositionLbl = new JLabel();
    RmaJComboBox m_labelPositionCmb = new RmaJComboBox();

    /**
     * Set by fillPanel, and null when the last filled object was not a ChannelMod. savePanel()
     * with no argument writes to it.
     */
    ChannelMod m_channelMod = null;

    public ChannelModificationPanel()
    {
        try
        {
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception
    {
        m_streamTable = new RmaJTable(this)
        {
            public Dimension getPreferredScrollableViewportSize()
            {
                Dimension d = super.getPreferredScrollableViewportSize();
                // The viewport is sized to exactly two rows, matching the upstream and downstream
                // rows that fillPanel adds.
                d.height = 2 * getRowHeight();
                return d;
            }
        };

        this.setLayout(new GridBagLayout());
        jPanel1.setLayout(new GridBagLayout());
        jPanel2.setLayout(new GridBagLayout());
        String colNames[] =
        {
            " ", "Station", "Easting", "Northing"
        };
        Object[][] data =
        {
        };
        // Only the Station column can be edited; the row label and the coordinates are derived
        // from the reach.
        boolean[] canEdit =
        {
            false, true, false, false
        };
        m_streamTable.setModel(new RmaTableModel(colNames, data, canEdit));
        m_streamTable.setPrecision(2);
        m_streamTable.setDoubleCellEditor(1, 3, true);
        m_streamTable.setPopupMenuEnabled(false);
        // The year in service is limited to four characters.
        m_yearInServiceTxt.setMaxLength(4);
        // Vertical order: the header panel sits at grid row 0, the table at row 2, and the flags
        // and label position at row 4. Only the table takes extra vertical space.
        this.add(jPanel1, new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0, GridBagConstraints.SOUTHWEST,
                                                 GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        this.add(new JScrollPane(m_streamTable), new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
                 GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0));
        this.add(jPanel2, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                                                 GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        jPanel2.add(new JLabel("Stream Name:"), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
        jPanel2.add(m_streamText, new GridBagConstraints(1, 0, 1, 3, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                                                         GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
        jPanel2.add(new JLabel("Year In Service"), new GridBagConstraints(2, 0, 1, 2, 0.0, 0.0, GridBagConstraints.EAST,
                    GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
        jPanel2.add(m_yearInServiceTxt, new GridBagConstraints(3, 0, 1, 1, 0.0, 1.0, GridBagConstraints.EAST,
                                                               GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 75, 0));
        jPanel1.add(m_existingProjectChk, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                                               GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));
        jPanel1.add(m_corpsProjectChk, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                                               GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));
        jPanel1.add(new JLabel("Label Position:"), new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                          GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));
        jPanel1.add(m_labelPositionCmb, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0,GridBagConstraints.EAST,
                                                               GridBagConstraints.HORIZONTAL, new Insets(5,5, 5,5), 0,0)) ;
        m_streamText.setEditable(false);
        m_labelPositionCmb.setModel(new DefaultComboBoxModel(MapLabelItem.POSITION_STRINGS));
        m_labelPositionCmb.setModifiable(true);

    }

    public String getTabname()
    {
        return "Channel Modification Information";
    }

    public boolean savePanel()
    {
        return savePanel(m_channelMod);
    }
    public boolean savePanel(NamedType dobj)
    {
        ChannelMod cmod = null;
        // A null argument means the remembered object. An argument of any other type leaves cmod
        // null, and the call returns true without writing anything.
        if(dobj== null)
        {
            cmod = m_channelMod;
        }
        else if(dobj instanceof ChannelMod)
        {
            cmod = (ChannelMod)dobj;
        }
        if(cmod==null)
        {
            return true;
        }

        cmod.setIsCorpsProject(m_corpsProjectChk.isSelected());
        cmod.setIsExisting(m_existingProjectChk.isSelected());
        // The field value is narrowed to short before it is stored.
        cmod.setYearInService((short)m_yearInServiceTxt.getValue());
        // The combo's index is stored as-is, matching the order of MapLabelItem.POSITION_STRINGS
        // loaded in jbInit.
        cmod.setLabelPosition(m_labelPositionCmb.getSelectedIndex());

        // Fewer than two rows means fillPanel found no reach, so the stations are left as they
        // were.
        if(m_streamTable.getRowCount() < 2)
        {
            return true;
        }
        Vector upRow    = m_streamTable.getRow(0);
        Vector downRow  = m_streamTable.getRow(1);
        // Column 1 of row 0 holds the start station and column 1 of row 1 the end station, with
        // 0.0 passed as the parse default.
        cmod.setStartStation(RMAIO.parseDouble(upRow.elementAt(1),0.0));
        cmod.setEndStation(RMAIO.parseDouble(downRow.elementAt(1),0.0));
        return true;
    }


    public void clearPanel()
    {
        // The checkboxes and the label combo are not reset here; fillPanel sets them after
        // clearing.
        m_streamText.setText("");
        m_yearInServiceTxt.setText("");
        m_streamTable.deleteCells();
    }
    public void fillPanel(NamedType dObj)
    {
        clearPanel();
        // For any other type, including null, the remembered object is cleared so that a later
        // savePanel() does nothing.
        if(!(dObj instanceof ChannelMod))
        {
            m_channelMod = null;
            return;
        }

        m_channelMod = (ChannelMod)dObj;
        // The alignment manager is opened only to read the reach and is then unloaded; the reach
        // reference is kept and used for the coordinates below.
        StreamAlignment align =
                (StreamAlignment) ClientApp.app().Workspace().openManager("stream.align");
        StreamElement reach = null;
        if(align != null)
        {
            reach = align.getReach(m_channelMod.getStreamId());
            if(reach != null)
            {
                m_streamText.setText(reach.getName());
            }
            ClientApp.app().Workspace().unloadManager("main",align.getIdentifier());
        }

        double startSta = m_channelMod.getStartStation();
        double endSta   = m_channelMod.getEndStation();
        Double missing = new Double(Double.NEGATIVE_INFINITY);
        // Rows are added only when a reach was found. Each pass converts both stations to
        // coordinates along the reach and takes the segment between them, using its first point
        // for Upstream and its last for Downstream. Example: start 100 and end 250 give the rows
        // Upstream 100.0 and Downstream 250.0, each with the matching segment end point.
        for(int i=0;i < 2; i++)
        {
            if(reach != null)
            {
                Vector v = new Vector();
                double c1 = reach.getCoordByStation(startSta);
                double c2 = reach.getCoordByStation(endSta);
                WorldLine line = reach.getLineSegment(c1,c2);
                if(i == 0)
                {
                    v.addElement("Upstream");
                    v.addElement(new Double(startSta));
                    if(line != null)
                    {
                        WorldPt pt = line.getFirstPt();
                        v.addElement(new Double(pt.e));
                        v.addElement(new Double(pt.n));
                    }
                    else
                    {
                        // Negative infinity fills the coordinate cells when no segment could be
                        // built.
                        v.addElement(missing);
                        v.addElement(missing);
                    }

                }
                else
                {
                    v.addElement("Downstream");
                    v.addElement(new Double(m_channelMod.getEndStation()));
                    if(line != null)
                    {
                        WorldPt pt = line.getLastPt();
                        v.addElement(new Double(pt.e));
                        v.addElement(new Double(pt.n));
                    }
                    else
                    {
                        v.addElement(missing);
                        v.addElement(missing);
                    }
                }
                m_streamTable.appendRow(v);
            }
        }

        m_yearInServiceTxt.setValue(m_channelMod.getYearInService());
        m_existingProjectChk.setSelected(m_channelMod.isExisting());
        m_corpsProjectChk.setSelected(m_channelMod.isCorpsProject());
        m_labelPositionCmb.setSelectedIndex(m_channelMod.getLabelPosition());
    }

    public static void runTest()
    {
        // Needs an open application workspace, and returns quietly if the study list is not a
        // StudyDataList.
        SelectorPanelEditor pe = new SelectorPanelEditor(new JFrame(), true);
        pe.addPanel(new ChannelModificationPanel());
        DataList cdl =
            ClientApp.app().Workspace().getDataListContainer().getDataList("hec.watershed.model" +
        ".Study",
                                                         "");
        if(!(cdl instanceof StudyDataList))
        {
            return;
        }
        StudyDataList sdl = (StudyDataList)cdl;
        Study stdy = sdl.getOpenStudy();
        DataList dl = ((DataList)stdy.getDataList()).getDataListContainer().getDataList(
                "hec.watershed.model" +
                ".ChannelMod",
                "");
        // Every ChannelMod of the open study becomes a selection choice, and the first one fills
        // the form.
        DataObject dobjs[] = dl.getObjects();
        Vector v=  new Vector();
        for(int i=0; i < dobjs.length; i++)
        {
            v.addElement(dobjs[i]);
        }
        pe.setSelectionList(v);
        pe.fillForm((NamedType)dobjs[0]);
        pe.pack();
        pe.setLocation(200,200);
        pe.setVisible(true);
    }
}
