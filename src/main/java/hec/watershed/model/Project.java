package hec.watershed.model;

import hec.event.DataChangeEvent;
import hec.event.LockEvent;
import hec.map.MapLabelItem;
import hec.map.WorldPt;
import hec.model.AbstractDataObject;
import hec.model.DataObject;
import hec.model.DataStruct;

import java.io.Serializable;

/**
 * Project has a name and a reference point.
 */
public abstract class Project extends AbstractDataObject implements Serializable {

    /** serialVersionUID */
    static final long serialVersionUID = 344583493323138333L;

    /**
     * KNOWN_PROJET_TYPES
     */
    public static final String[] KNOWN_PROJECT_TYPES = { Reservoir.class.getName(),
                                                        Levee.class.getName(),
                                                        ChannelMod.class.getName(),
                                                        Diversion.class.getName(),
                                                        StoragePool.class.getName(),
                                                        OtherProject.class.getName() };

    /** is existing */
    protected boolean _isExisting;

    /** is corps project */
    protected boolean _isCorpsProject;

    /** stream id this project is located on. */
    protected int _streamId;

    /** reference point */
    protected WorldPt _referencePt;

    /** year in service */
    protected short _yearInService;

    /**
     * label position
     */
    protected int _labelPosition;

    /**
     * default constructor
     */
    public Project() {
        // Defaults: stream id -1 for no stream, year in service 1900. Label position 2 must be a
        // valid index into MapLabelItem.POSITION_STRINGS, as setLabelPosition requires.
        super();
        _isExisting = false;
        _streamId = -1;
        _referencePt = new WorldPt();
        _isCorpsProject = false;
        _yearInService = 1900;
        _labelPosition = 2;
    }

    /**
     * sets if is existing
     * 
     * @param isExisting
     */
    public void setIsExisting(boolean isExisting) {
        _isExisting = isExisting;
        setModified(true);
    }

    /**
     * sets if is corps project
     * 
     * @param corpsProject
     */
    public void setIsCorpsProject(boolean corpsProject) {
        _isCorpsProject = corpsProject;
        setModified(true);
    }

    /**
     * corps project
     * 
     * @return true if is corps project
     */
    public boolean isCorpsProject() {
        return _isCorpsProject;
    }

    /**
     * sets the stream id
     * 
     * @param streamId
     */
    public void setStreamId(int streamId) {
        _streamId = streamId;
        setModified(true);
    }

    /**
     * is existing
     * 
     * @return true if is existing
     */
    public boolean isExisting() {
        return _isExisting;
    }

    /**
     * get the stream id
     * 
     * @return stream id
     */
    public int getStreamId() {
        return _streamId;
    }

    /**
     * get year in service
     * 
     * @return year in service
     */
    public short getYearInService() {
        return _yearInService;
    }

    /**
     * sets the year in service
     * 
     * @param yearInService
     */
    public void setYearInService(short yearInService) {
        _yearInService = yearInService;
        setModified(true);
    }

    /**
     * Copy data to data structure
     * 
     * @param dstruct --
     */
    public void copyInto(DataStruct dstruct) {
        // Nothing is copied into a DataStruct.
        return;
    }

    /**
     * Copy data from dobj into this object.
     * 
     * @param dobj -- data object containing data that is used to populate this
     *            object.
     */
    public void copyInto(DataObject dobj) {
        // Objects that are not a Project are ignored. The label position is not copied.
        if (dobj instanceof Project) {
            Project p = (Project) dobj;
            this.setName(dobj.getName());
            this.setDescription(dobj.getDescription());
            this._isExisting = p._isExisting;
            this._isCorpsProject = p._isCorpsProject;
            this._streamId = p._streamId;
            // The existing reference point object is filled through init rather than replaced by
            // the other project's instance.
            this._referencePt.init(p._referencePt);
            this._yearInService = p._yearInService;
        }
    }

    /**
     * sets the labels position (or rather its alignment relative to its
     * position)
     * 
     * @param position
     */
    public void setLabelPosition(int position) {
        // Positions outside the POSITION_STRINGS range are ignored without marking the project
        // modified.
        if (position < 0
                || position >= MapLabelItem.POSITION_STRINGS.length) {
            return;
        }
        _labelPosition = position;
        setModified(true);
    }

    /**
     * get label position
     * 
     * @return label position
     */
    public int getLabelPosition() {
        return _labelPosition;
    }

    /**
     * Receive notification that one of our datalists has had some objects
     * change value.
     * 
     * @param evt -- DataChangeEvent notification.
     */
    public void DataChanged(DataChangeEvent evt) {
        return;
    }

    /**
     * Object has been locked.
     * 
     * @param evt -- LockEvent with lock information.
     */
    public void locked(LockEvent evt) {
        return;
    }

    /**
     * Load the Id for this item. For this object we do nothing.
     * 
     * @return true -- we always return a successful load of Ids.
     */
    public boolean loadId() {
        // Always true, because there are no ids to load.
        return true;
    }

    /** ***************************** Instance Methods **************************** */

    /**
     * Returns this objects class name.
     * 
     * @return type
     */
    public String getType() {
        // This is the fully qualified runtime class name, the same form used in
        // KNOWN_PROJECT_TYPES and stored by ProjectRef.
        return this.getClass().getName();
    }

    /**
     * Returns project type that is displayed in the table view column.
     * 
     * @return type
     */
    public abstract String getUserDisplayedType();

    /**
     * Returns the name of the feature, used in menues and in labels.
     * 
     * @return label name
     */
    public abstract String getLabelName();

    /**
     * toString class method to print a Project object
     * 
     * @return to string
     * @see java.lang.Object#toString()
     */
    public String toString() {
        return getName();
    }

    /**
     * set reference point
     * 
     * @param pt
     */
    public void setReferencePt(WorldPt pt) {
        if (pt == null) {
            // Null does not leave the field null; both coordinates are set to negative infinity.
            _referencePt.init(Double.NEGATIVE_INFINITY,
                    Double.NEGATIVE_INFINITY);
        } else {
            _referencePt.init(pt);
        }
        setModified(true);
    }

    /**
     * get reference point
     * 
     * @return reference point
     */
    public WorldPt getReferencePt() {
        // This returns the project's own instance, so changing it alters the project without
        // setModified being called.
        return _referencePt;
    }

    /**
     * computation point moved do nothing in cse they don't override this
     * method.
     * 
     * @param cp
     */
    public void computationPointMoved(ComputationPoint cp) {
    }

    /**
     * computation point deleted
     * 
     * @param cp
     */
    public void computationPointDeleted(ComputationPoint cp) {
    }

    /**
     * has computation point
     * 
     * @return has computation point
     */
    public boolean hasComputationPoint() {
        // False by default; subclasses that hold a point override this.
        return false;
    }

}
