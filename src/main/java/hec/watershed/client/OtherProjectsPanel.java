/*
 * Form that edits one OtherProject: its stream station, easting and northing, label and icon
 * positions, year in service, stream link and project flags. fillPanel(OtherProject) remembers the
 * project in _project and copies its values into the controls; savePanel copies them back and
 * repaints the map. setStreamAlignment fills the stream combo box, and fillPanel selects the
 * project's reach only when the inherited _alignment is already set, so the alignment should be
 * given before a project is loaded. The Connect to Stream check box enables the stream list, moves
 * the easting and northing onto the chosen reach and makes those two fields read-only while it
 * stays selected.
 */
package hec.watershed.client;

import hec.client.AbstractEditorPanel;
import hec.client.ClientApp;
import hec.lang.NamedType;
import hec.map.MapLabelItem;
import hec.map.WorldPt;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.model.StreamElement;
import hec.watershed.model.OtherProject;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import rma.awt.IntegerDocument;
import rma.awt.RMADecimalField;
import rma.awt.RMAInsets;
import rma.awt.RMAIntegerField;
import rma.awt.RMAListModel;
import rma.awt.RmaJCheckBox;
import rma.awt.RmaJComboBox;

/**
 * Edits the Other Project apendage of a Study.
 * 
 */
public class OtherProjectsPanel extends AbstractEditorPanel
{
    private RMADecimalField northingFld;
    private RMADecimalField eastingFld;
    private RMADecimalField streamStationFld;
    private RMAIntegerField yearInServiceFld;
    private RmaJCheckBox connectToStreamCB;
    private RmaJCheckBox doNotGenerateCompPt;
    private RmaJComboBox streamList;
    private RmaJCheckBox existingProject;
    private RmaJCheckBox isCorpsProject;
    private RmaJComboBox labelPositionList;
    private RmaJComboBox iconPositionList;

    /**
     * Project last passed to fillPanel; null until then or after fillPanel(null), in which case
     * savePanel() and updateCoordinates do nothing.
     */
    private OtherProject _project;


    /**
     * OtherProjectsPanel default constructor
     */
    public OtherProjectsPanel()
    {
        buildControls();
    }

    private void buildControls()
    {
        setLayout(new GridBagLayout());

        // The location group sits in outer row 2 across three columns and takes the spare space
        // through weighty 1, below the stream and flag controls in row 1.
        JPanel locationPanel = new JPanel(new GridBagLayout());
        locationPanel.setBorder(new TitledBorder("Common Computation Point Infomration:"));

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = 3;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RMAInsets.insets(5, 5, 0, 5);
        gbc.weightx = 1;
        gbc.weighty = 1;
        add(locationPanel, gbc);

        JLabel label = new JLabel("Stream Station:", SwingConstants.LEFT);
        label.setDisplayedMnemonic('s');
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.NORTHEAST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RMAInsets.insets(5, 5, 0, 5);
        gbc.weightx = 0;
        locationPanel.add(label, gbc);

        streamStationFld = new RMADecimalField();
        label.setLabelFor(streamStationFld);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        // The 200 pixel right inset keeps the number fields from stretching across the whole group
        // width.
        gbc.insets = RMAInsets.insets(5, 5, 0, 200);
        gbc.weightx = 1;
        locationPanel.add(streamStationFld, gbc);

        label = new JLabel("Easting:", SwingConstants.LEFT);
        label.setDisplayedMnemonic('e');
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RMAInsets.insets(5, 5, 0, 5);
        gbc.weightx = 0;
        locationPanel.add(label, gbc);

        eastingFld = new RMADecimalField();
        label.setLabelFor(eastingFld);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RMAInsets.insets(5, 5, 0, 200);
        gbc.weightx = 1;
        locationPanel.add(eastingFld, gbc);

        label = new JLabel("Northing:", SwingConstants.LEFT);
        label.setDisplayedMnemonic('o');
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RMAInsets.insets(5, 5, 0, 5);
        gbc.weightx = 0;
        locationPanel.add(label, gbc);

        northingFld = new RMADecimalField();
        label.setLabelFor(northingFld);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RMAInsets.insets(5, 5, 0, 200);
        gbc.weightx = 1;
        gbc.weighty = 1;
        locationPanel.add(northingFld, gbc);

        label = new JLabel("Label Position:", SwingConstants.LEFT);
        label.setDisplayedMnemonic('L');
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RMAInsets.insets(5, 5, 0, 5);
        gbc.weightx = 0;
        locationPanel.add(label, gbc);

        // The selected index of this list is what is stored as the label position, so the order of
        // MapLabelItem.POSITION_STRINGS is what maps each entry to its saved number.
        labelPositionList = new RmaJComboBox(MapLabelItem.POSITION_STRINGS);
        labelPositionList.setModifiable(true);
        label.setLabelFor(labelPositionList);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 3;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RMAInsets.insets(5, 5, 0, 200);
        gbc.weightx = 1;
        gbc.weighty = 1;
        locationPanel.add(labelPositionList, gbc);

        doNotGenerateCompPt = new RmaJCheckBox("Do Not Generate Computation Point");
        doNotGenerateCompPt.setMnemonic('g');
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RMAInsets.insets(5, 5, 5, 5);
        gbc.weightx = 1;
        gbc.weighty = 1;
        locationPanel.add(doNotGenerateCompPt, gbc);

        // Row of stream, year, icon position and flag controls, placed in outer row 1 above the
        // location group.
        JPanel cbPanel = new JPanel(new GridBagLayout());
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 3;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RMAInsets.insets(0, 0, 0, 0);
        gbc.weightx = 1;
        add(cbPanel, gbc);

        label = new JLabel("Stream Name:", SwingConstants.LEFT);
        label.setDisplayedMnemonic('s');
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RMAInsets.insets(5, 5, 0, 5);
        gbc.weightx = 0;
        cbPanel.add(label, gbc);

        // Starts with an empty model; fillStreamList replaces it with the alignment's elements.
        streamList = new RmaJComboBox(new RMAListModel(true));
        streamList.setModifiable(true);

        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RMAInsets.insets(5, 5, 0, 5);
        gbc.weightx = 1;
        gbc.weighty = 1;
        cbPanel.add(streamList, gbc);

        connectToStreamCB = new RmaJCheckBox("Connect to Stream");
        connectToStreamCB.setMnemonic('c');
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RMAInsets.insets(5, 5, 0, 5);
        gbc.weightx = 1;
        cbPanel.add(connectToStreamCB, gbc);

        label = new JLabel("Year in Service:", SwingConstants.LEFT);
        label.setDisplayedMnemonic('y');
        gbc = new GridBagConstraints();
        gbc.gridx = 3;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RMAInsets.insets(5, 5, 0, 5);
        gbc.weightx = 1;
        cbPanel.add(label, gbc);

        yearInServiceFld = new RMAIntegerField(0, 5);
        ( (IntegerDocument)yearInServiceFld.getDocument() ).setLength(4);
        label.setLabelFor(yearInServiceFld);
        gbc = new GridBagConstraints();
        gbc.gridx = 4;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RMAInsets.insets(5, 5, 0, 5);
        gbc.weightx = 1;
        cbPanel.add(yearInServiceFld, gbc);

        label = new JLabel("Icon Position:", SwingConstants.LEFT);
        label.setDisplayedMnemonic('I');
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.NORTHEAST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RMAInsets.insets(5, 5, 0, 5);
        gbc.weightx = 0;
        cbPanel.add(label, gbc);

        // Like the label list, its selected index is saved as the icon position.
        iconPositionList = new RmaJComboBox(MapLabelItem.POSITION_STRINGS);
        iconPositionList.setModifiable(true);
        label.setLabelFor(iconPositionList);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RMAInsets.insets(5, 5, 0, 5);
        gbc.weightx = 1;
        gbc.weighty = 1;
        cbPanel.add(iconPositionList, gbc);

        existingProject = new RmaJCheckBox("Existing Project");
        existingProject.setMnemonic('e');
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RMAInsets.insets(5, 5, 0, 5);
        gbc.weightx = 0;
        cbPanel.add(existingProject, gbc);

        isCorpsProject = new RmaJCheckBox("Corps Project");
        isCorpsProject.setMnemonic('c');
        gbc = new GridBagConstraints();
        gbc.gridx = 3;
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RMAInsets.insets(5, 5, 0, 5);
        gbc.weightx = 0;
        cbPanel.add(isCorpsProject, gbc);

        // Every toggle of the check box runs connectToStreamAction so the list, coordinates and
        // field locks follow the new state.
        connectToStreamCB.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                connectToStreamAction();
            }
        });
    }


    /**
     * Returns the name of this tab.
     * 
     * @return String
     */
    public String getTabname()
    {
        return "Project";
    }


    /**
     * setStreamAlignment for panel.
     * 
     * @param alignment StreamAlignmentIfc
     */
    public void setStreamAlignment(StreamAlignmentIfc alignment)
    {
        // The stream list is rebuilt from the inherited _alignment after the superclass has
        // handled the new alignment.
        super.setStreamAlignment(alignment);
        fillStreamList(_alignment);
    }


    /**
     * Enables the stream list only while connected, snaps the coordinates onto the selected reach,
     * then locks or unlocks the easting and northing fields; updateCoordinates does nothing when
     * the box was just cleared.
     */
    protected void connectToStreamAction()
    {
        streamList.setEnabled( connectToStreamCB.isSelected() );
        updateCoordinates();
        updateSnapToStream();
    }

    /**
     * Load values into panel based on the object.
     * 
     * @param obj NamedType
     */
    public void fillPanel(NamedType obj)
    {
        // Any other type, including null, leaves the panel and _project unchanged.
        if ( obj instanceof OtherProject )
            fillPanel((OtherProject)obj);
    }


    /**
     * Load values into panel based on this project.
     * 
     * @param proj OtherProject
     */
    public void fillPanel(OtherProject proj)
    {
        // _project is set before the null check, so passing null makes later savePanel() calls
        // return true without saving anything.
        _project = proj;

        if ( proj == null )
            return;

        streamStationFld.setValue(proj.getStreamStation());

        WorldPt pt = proj.getReferencePt();
        northingFld.setValue(pt.n);
        eastingFld.setValue(pt.e);

        boolean b = proj.isConnectedToStream();
        connectToStreamCB.setSelected(b);
        // The check box is the inverse of the stored flag: a project that generates a computation
        // point shows it cleared.
        doNotGenerateCompPt.setSelected( !proj.getGenerateCompPt() );
        existingProject.setSelected( proj.isExisting() );
        isCorpsProject.setSelected( proj.isCorpsProject() );
        yearInServiceFld.setValue(proj.getYearInService());
        // Stored positions are used directly as list indexes, matching how savePanel reads them
        // back.
        labelPositionList.setSelectedIndex(proj.getLabelPosition());
        iconPositionList.setSelectedIndex(proj.getIconPosition());

        int id = proj.getStreamId();
        // The reach is selected only when an alignment is known and findReach finds the id;
        // otherwise the stream list keeps whatever it showed before.
        if ( _alignment != null )
        {
            StreamElement elem = _alignment.findReach(id);
            if ( elem != null )
                streamList.setSelectedItem(elem);
        }
        // Locks or unlocks the coordinate fields to match the loaded connect state.
        updateSnapToStream();
    }


    /**
     * fillStreamList
     * 
     * @param alignment StreamAlignmentIfc
     */
    protected void fillStreamList(StreamAlignmentIfc alignment)
    {
        // A new model is built from the alignment's element vector on every call, replacing the
        // old items.
        Vector list = alignment.getElementVector();
        streamList.setModel(new RMAListModel(true, list));
    }


    /**
     * Saves values from panel to the current OtherProject.
     * 
     * @return boolean
     */
    public boolean savePanel()
    {
        // Saves into the project last given to fillPanel.
        return savePanel(_project);
    }


    /**
     * saves the panel
     * 
     * @param dobj NamedType
     * @return boolean
     */
    public boolean savePanel(NamedType dobj)
    {
        OtherProject project = null;

        // A null argument falls back to _project; a non-OtherProject argument leaves project null,
        // so the call returns true without writing anything.
        if ( dobj == null )
            project = _project;
        else if ( dobj instanceof OtherProject )
            project = (OtherProject)dobj;

        if ( project == null )
            return true;

        // The reference point is built from easting then northing, the same order fillPanel read
        // them from the point's e and n.
        WorldPt pt = new WorldPt(eastingFld.getValueUndefined(), northingFld.getValueUndefined());
        project.setReferencePt(pt);
        project.setStreamStation(streamStationFld.getValueUndefined());
        project.setGenerateCompPt( !doNotGenerateCompPt.isSelected() );
        project.setConnectedtoStream( connectToStreamCB.isSelected() );
        project.setIsExisting( existingProject.isSelected() );
        project.setIsCorpsProject( isCorpsProject.isSelected() );
        // The year field's int value is narrowed to short for the model.
        project.setYearInService( (short)yearInServiceFld.getValue() );
        project.setLabelPosition( labelPositionList.getSelectedIndex() );
        project.setIconPosition( iconPositionList.getSelectedIndex() );
        
        // The stream id is written only while connected and a reach is chosen; an unconnected save
        // keeps the project's previous stream id.
        if ( connectToStreamCB.isSelected() )
        {
            StreamElement elem = (StreamElement)streamList.getSelectedItem();
            if ( elem != null )
                project.setStreamId(elem.getIndex());
        }
        // Repaints the map so changed positions and labels show at once.
        ClientApp.app();
        ClientApp.frame().getMapPanel().paintMap();
        return true;
    }


    /**
     * Moves the entered point onto the selected reach: it finds the reach station nearest the
     * current easting and northing, then asks the reach for the location at that station and
     * writes it back. It acts only when connected, a project is loaded, a reach is selected and
     * the entered point is valid, and it leaves the fields alone if the reach returns an invalid
     * point.
     */
    private void updateCoordinates()
    {
        StreamElement reach = (StreamElement)streamList.getSelectedItem();
        if ( connectToStreamCB.isSelected() && _project != null && reach != null )
        {
           WorldPt wpt = new WorldPt(eastingFld.getValueUndefined(), northingFld.getValueUndefined());
           if ( !wpt.isValid() )
               return;

            double station = reach.getStationByLocation(wpt);
            WorldPt pt = reach.getLocationByStation(station);
            if ( pt.isValid() )
            {
                eastingFld.setValue(pt.e);
                northingFld.setValue(pt.n);
            }
        }
    }


    /**
     * While connected, the coordinates come from the reach, so the fields are read-only;
     * unconnected, they can be typed in.
     */
    private void updateSnapToStream()
    {
        boolean b = connectToStreamCB.isSelected();
        eastingFld.setEditable(!b);
        northingFld.setEditable(!b);
    }
}
