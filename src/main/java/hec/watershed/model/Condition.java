/*
 * Models one named condition of a study: which projects it includes, per-impact-area notes and
 * symbol flags, GIS layer lists by layer kind, model alternatives grouped by model type, a time
 * step, and listeners told when projects are added or removed. The condition named "Study" is
 * special: its project queries read every project straight from the data list container, and
 * adding or removing projects only fires events. Any other condition stores ProjectRef entries
 * (project id plus type) and resolves them against the container on demand, pruning refs whose
 * project no longer exists and marking itself modified. The transient lookup key, listener list
 * and project cache are rebuilt by loadData.
 */
package hec.watershed.model;

import hec.event.DataChangeEvent;
import hec.event.LockEvent;
import hec.io.AsciiSerializable;
import hec.lang.LongContainer;
import hec.lang.ModelReference;
import hec.lang.WorkspaceNameFactory;
import hec.model.AbstractDataObject;
import hec.model.DataList;
import hec.model.DataObject;
import hec.model.DataObjectProxy;
import hec.model.DataStruct;
import hec.model.ManagerProxy;
import hec.model.ManagerProxyListContainer;
import hec.watershed.event.ConditionEvent;
import hec.watershed.event.ConditionListener;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * WARNING! this class is not thread safe.
 * <p/>
 */
public class Condition extends AbstractDataObject
        implements Serializable, AsciiSerializable {
    /**
     * Fixed serialization id, so persisted Conditions stay readable after the class changes.
     */
    static final long serialVersionUID = 8949730299769260728L;

    /**
     * isStudyCondition compares getName against this exactly and case-sensitively.
     */
    public static final String STUDY_CONDITION_NAME = "Study";
    //newLayers
    public static final String LAND_USE = "Land Use Layer";
    public static final String CENSUS = "Census Layer";
    public static final String TERRAIN = "Terrain Layer";
    public static final String INUNDATION = "Inundation Layer";

    /**
     * Persisted ProjectRef entries for a non-study condition, each matched to a project by id and
     * type; the getProjects methods drop entries whose project no longer exists.
     */
    private Vector _projectRefs = new Vector();

    //cache of the projects resolved from the refs when we are not the Study Condition.
    private transient Vector _projects;

    /**
     * One list per layer kind. getGISLayers hands out these Vectors themselves, while setGISLayers
     * replaces them with a clone of the caller's Vector.
     */
    private Vector _landUseLayers = new Vector();
    private Vector _censusLayers = new Vector();
    private Vector _terrainLayers = new Vector();
    private Vector _inundationLayers = new Vector();

    /**
     * Maps an impact-area id, wrapped in a LongContainer, to its ConditionNotesRef. Either setter
     * creates the record on first use, so notes and symbol flag share one entry per area.
     */
    private Hashtable _conditionNotes = new Hashtable();
    /**
     * Reused lookup key for reads and removes: its _value is overwritten before each use. Because
     * it is transient it must be recreated after deserialization, which loadData does.
     */
    private transient LongContainer _key;
    private transient Vector _conditionListenerList;

    private String _conditionDate;

    /**
     * Model type Integer to a Vector of ModelReference; filled by addModelAlt and setModelAlts.
     */
    private Hashtable _modelAlts = new Hashtable();
    private int _timeStep = 1;//assume 1Year
    /**
     * Increment type paired with _timeStep; setTimestep resets it to this same default of 2.
     */
    private int _timeIncrement = 2;

    /**
     * Sets up the transient fields, since the notes lookups, listener calls and project cache all
     * use them without null checks.
     */
    public Condition() {
        _key = new LongContainer();
        _conditionListenerList = new Vector();
        _projects = new Vector();
    }

    /**
     * Sets only the step count and forces the increment type back to 2.
     */
    public void setTimestep(int ts) {
        setTimeStep(ts, 2);
    }

    public int getTimeIncrementType() {
        return _timeIncrement;
    }

    public void setTimeStep(int timeStep, int increment) {
        _timeStep = timeStep;
        _timeIncrement = increment;
    }

    public int getTimestep() {
        return _timeStep;
    }

    /**
     * Returns an empty string rather than null when the area has no record.
     */
    public String getConditionNotes(long impactAreaId) {
        _key._value = impactAreaId;
        ConditionNotesRef ref = (ConditionNotesRef) _conditionNotes.get(_key);
        if (ref == null) return "";
        return ref.getNotes();
    }

    /**
     * Defaults to false when the area has no record.
     */
    public boolean getDisplaysSymbol(long impactAreaId) {
        _key._value = impactAreaId;
        ConditionNotesRef ref = (ConditionNotesRef) _conditionNotes.get(_key);
         if (ref == null) return false;
          return ref.getDisplaySymbol();
    }

    /**
     * The int id is widened into the shared key. The condition is marked modified even if no
     * record existed.
     */
    public void removeConditionNotes(int impactAreaId) {
        _key._value = impactAreaId;
        _conditionNotes.remove(_key);
        setModified(true);
    }


    /**
     * A new key object is built instead of reusing _key because a new record stores this key in
     * the table; a reused _key would later be overwritten and corrupt the stored key. A new record
     * keeps notes as passed, even null, while an existing record goes through setNotes, which
     * turns null into an empty string.
     */
    public void setConditionNotes(long impactAreaId, String notes) {
        LongContainer key = new LongContainer(impactAreaId);
        ConditionNotesRef ref = (ConditionNotesRef) _conditionNotes.get(key);
        if (ref == null) {
            ref = new ConditionNotesRef(impactAreaId, false, notes);
            _conditionNotes.put(key, ref);
        } else {
            ref.setNotes(notes);
        }
        setModified(true);
    }

    /**
     * A new record created here starts with empty notes.
     */
    public void setDisplaysSymbol(long impactAreaId, boolean displaysSymbol) {
        LongContainer key = new LongContainer(impactAreaId);
        ConditionNotesRef ref = (ConditionNotesRef) _conditionNotes.get(key);
        if (ref == null) {
            ref = new ConditionNotesRef(impactAreaId, displaysSymbol, "");
            _conditionNotes.put(key, ref);
        } else {
            ref.setDisplaySymbol(displaysSymbol);
        }
        setModified(true);
    }

    /**
     * Method getProjects
     *
     * @param type a Project Type.  This must be one of the Constants in Project
     * @return Vector of Project instances of type <b>type</b>
     */
    public Vector getProjects(String type) {
        // For the study condition the result is every non-null object in the data list named by
        // type, and the refs only size the result. Otherwise each ref of that type is resolved by
        // id; refs whose project is missing are flagged and then dropped in a second pass.
        int size = _projectRefs.size();
        Vector projs = new Vector(size);
        if (isStudyCondition()) {
            DataList dl = ((DataList) getDataList()).getDataListContainer().getDataList(type);
            if (dl == null){
                return projs;
            }
            Object[] objs = dl.getObjects();
            for (int o = 0; o < objs.length; o++) {
                if (objs[o] != null)
                    projs.add(objs[o]);
            }
            return projs;
        } else {
            /*
            * check each reference against our known lists to see
            * if the project still exists
            */
            for (int i = 0; i < size; i++) {
                ProjectRef ref = (ProjectRef) _projectRefs.elementAt(i);
                if (ref == null) continue;
                // A ref whose type has no data list (dl null) is skipped but not flagged, so it
                // survives the pruning pass.
                if (ref.getProjectType().equals(type)) {
                    DataList dl = ((DataList) getDataList()).getDataListContainer().getDataList(ref.getProjectType());
                    if (dl != null) {
                        Project proj = (Project) dl.getObject(ref.getProjectId());
                        if (proj == null) {
                            ref.needsRemoved = true;
                        } else {
                            projs.add(proj);
                        }
                    }
                }
            }
            boolean needToSave = false;
            // The pass runs backwards so that removing an element does not shift the indices still
            // to be visited.
            for (int i = size - 1; i >= 0; i--) {
                ProjectRef ref = (ProjectRef) _projectRefs.elementAt(i);
                if (ref.needsRemoved) {
                    _projectRefs.removeElementAt(i);
                    needToSave = true;
                }
            }
            if (needToSave) {
                setModified(true);
            }
            return projs;
        }
    }

    public Vector getProjects() {
        // Non-study conditions return the shared _projects cache itself, rebuilt only when its
        // size differs from the number of refs. Example: three refs, one pointing at a deleted
        // project: two projects are cached, the dead ref is removed, refs drop to two, and the
        // next call sees 2 == 2 and returns the cache without lookups. A ref whose type has no
        // data list is neither cached nor removed, so the sizes keep differing and every call
        // rebuilds.
        int size = _projectRefs.size();
        Vector projs = new Vector(size);
        // For the study condition every known project type is scanned and a new Vector is returned
        // each time.
        if (isStudyCondition()) {
            String[] projTypes = Project.KNOWN_PROJECT_TYPES;
            for (int i = 0; i < projTypes.length; i++) {
                DataList dl = ((DataList) getDataList()).getDataListContainer().getDataList(projTypes[i]);
                if (dl == null)continue;
                Object[] objs = dl.getObjects();
                for (int o = 0; o < objs.length; o++) {
                    if (objs[o] != null)
                        projs.add(objs[o]);
                }
            }
            return projs;
        } else {
            //if the number changed then getProjects from the refs and
            //removed ones not found :-)
            if (_projects.size() != _projectRefs.size()) {
                for (int i = 0; i < size; i++) {
                    ProjectRef ref = (ProjectRef) _projectRefs.elementAt(i);
                    if (ref != null) {
                        DataList dl = ((DataList) getDataList()).getDataListContainer().getDataList(ref.getProjectType());
                        if (dl != null) {
                            Project proj = (Project) dl.getObject(ref.getProjectId());
                            if (proj == null) {
                                ref.needsRemoved = true;
                            } else {
                                projs.add(proj);
                            }
                        }
                    }
                }
                // The cache is refilled from the resolved projects before pruning, so it matches
                // the refs that remain afterwards.
                _projects.clear();
                _projects.addAll(projs);
                boolean needToSave = false;
                for (int i = size - 1; i >= 0; i--) {
                    ProjectRef ref = (ProjectRef) _projectRefs.elementAt(i);
                    if (ref.needsRemoved) {
                        _projectRefs.removeElementAt(i);
                        needToSave = true;
                    }
                }
                if (needToSave) {
                    setModified(true);
                }
            }
                return _projects;
        }
    }

    public Vector getProjectRefs() {
        // The study condition builds fresh ProjectRefs with empty notes on each call, so edits to
        // them are not kept. Other conditions return the live internal Vector.
        if (isStudyCondition()) {
            Vector projs = new Vector();
            String[] projTypes = Project.KNOWN_PROJECT_TYPES;
            for (int i = 0; i < projTypes.length; i++) {
                DataList dl = ((DataList) getDataList()).getDataListContainer().getDataList(projTypes[i]);
                if (dl == null)continue;
                Object[] objs = dl.getObjects();
                for (int o = 0; o < objs.length; o++) {
                    if (objs[o] != null)
                        projs.add(new ProjectRef((Project) objs[o], ""));
                }
            }
            return projs;
        } else {
            return _projectRefs;
        }
    }

    /**
     * Sets the Projects to this Condition.  >> Only the Project ID and its type are saved. <<
     *
     * @param projs
     */
    public void setProjects(Vector projs) {
        // Elements that are not Projects are skipped. findProjectRef searches the current refs, so
        // it must run before _projectRefs is replaced; matching refs are reused and keep their
        // notes, and new ones get empty notes. Clearing the cache makes the next getProjects()
        // rebuild it.
        int size = projs.size();
        Vector v = new Vector(size);
        if (_projects != null){
            _projects.clear();
        }else{
            _projects = new Vector();
        }
        for (int i = 0; i < size; i++) {
            Object obj = projs.elementAt(i);
            if (obj instanceof Project) {
                Project p = (Project) obj;
                ProjectRef ref = findProjectRef(p);
                if (ref == null) {
                    ref = new ProjectRef(p, "");
                }
                v.addElement(ref);
            }
        }
        _projectRefs = v;
        setModified(true);
    }

    public ProjectRef addProject(Project proj, String notes) {
        if (proj == null) return null;

        // Clearing the cache makes the next getProjects() call re-resolve the refs.
        _projects.clear();
        // The study condition stores no ref: it marks itself modified, fires the event and returns
        // null. A duplicate project on any other condition also returns null, with no event.
        if (isStudyCondition()) {
            setModified(true);
            fireProjectAdded(proj);
            return null;
        } else {
            if (findProjectRef(proj) == null) {
                ProjectRef ref = new ProjectRef(proj, notes);
                _projectRefs.addElement(ref);
                System.out.println(getName() + ".addProject: added " + proj);
                setModified(true);
                fireProjectAdded(proj);
                return ref;
            }
        }
        return null;
    }

    public boolean removeProject(Project proj) {
        if (proj == null) return false;

        // The study condition always reports true and fires the event without changing anything.
        // Otherwise only the first ref that matches by id and type is removed.
        int size = _projectRefs.size();
        _projects.clear();
        if (isStudyCondition()) {
            fireProjectRemoved(proj);
            return true;
        } else {
            for (int i = 0; i < size; i++) {
                ProjectRef ref = (ProjectRef) _projectRefs.elementAt(i);
                if (ref == null) continue;
                if (ref.getProjectId() == proj.getId() && ref.getProjectType().equals(proj.getType())) {
                    _projectRefs.removeElementAt(i);
                    fireProjectRemoved(proj);
                    setModified(true);
                    return true;
                }
            }
        }
        return false;
    }

    public boolean hasProject(Project proj) {
        if (proj == null) return false;
        // The study condition is treated as containing every project.
        if (isStudyCondition()) return true;
        return findProjectRef(proj) != null;

    }

    public ProjectRef findProjectRef(Project proj) {
        if (proj == null) return null;
        // Linear search matching id and type together, so projects of different types that share
        // an id do not match each other.
        int size = _projectRefs.size();
        for (int i = 0; i < size; i++) {
            ProjectRef ref = (ProjectRef) _projectRefs.elementAt(i);
            if (ref == null) continue;
            if (ref.getProjectId() == proj.getId() && ref.getProjectType().equals(proj.getType())) {
                return ref;
            }
        }
        return null;
    }

    public String getConditionDate() {
        return _conditionDate;
    }

    public void setConditionDate(String dt) {
        _conditionDate = dt;
    }

    public void copyInto(DataObject dobj) {

    }

    public boolean loadData() {
        // Reloads only when not yet loaded or marked out of date. After copying, it clears the
        // modified flag and rebuilds the transient key and project cache; the listener list is
        // created only if absent, so registered listeners are kept.
        if ((!_loaded) || (_outOfDateData)) {
            Object obj = _dataList.loadObject(this);
            if (obj instanceof Condition) {
                // The cast selects copyInto(Condition) rather than the empty copyInto(DataObject)
                // overload.
                copyInto((Condition) obj);
            }
            if (super.loadData()) {
                _loaded = true;
            }
            setModified(false);
            _key = new LongContainer();
            if (_conditionListenerList == null) _conditionListenerList = new Vector();
            _projects = new Vector();
        }
        return _loaded;
    }


    /**
     * Vector and Hashtable clones are shallow, so the ProjectRef and ConditionNotesRef objects are
     * shared with cond. Model alternatives and the time step are not copied.
     */
    public void copyInto(Condition cond) {
        if (cond == null) return;
        setName(cond.getName());
        setDescription(cond.getDescription());
        _projectRefs = (Vector) cond._projectRefs.clone();
        _landUseLayers = (Vector) cond._landUseLayers.clone();
        _censusLayers = (Vector) cond._censusLayers.clone();
        _terrainLayers = (Vector) cond._terrainLayers.clone();
        _inundationLayers = (Vector) cond._inundationLayers.clone();
        _conditionNotes = (Hashtable) cond._conditionNotes.clone();
        _conditionDate = cond._conditionDate;
    }


    public void copyInto(DataStruct dstruct) {
        if (dstruct instanceof DataObjectProxy) {
            System.out.println("");
        }
    }

    public void DataChanged(DataChangeEvent evt) {

    }

    public void locked(LockEvent evt) {

    }

    public boolean loadId() {
        return true;
    }

    public String toString() {
        return getName();
    }

    public Vector getGISLayers(String layerName) {
        // A null or empty name, or any name other than the four layer constants, gives null. Names
        // match without regard to case.
        if ((layerName == null) || (layerName.length() < 1)) {
            return null;
        }
        if (layerName.equalsIgnoreCase(LAND_USE)) {
            return _landUseLayers;
        } else if (layerName.equalsIgnoreCase(CENSUS)) {
            return _censusLayers;
        } else if (layerName.equalsIgnoreCase(TERRAIN)) {
            return _terrainLayers;
        } else if (layerName.equalsIgnoreCase(INUNDATION)) {
            return _inundationLayers;
        } else {
            return null;
        }
    }

    public void setGISLayers(String layerName, Vector layers) {
        // For a recognized name, layers must be non-null because it is cloned. Unrecognized names
        // return before the modified flag is set.
        if ((layerName == null) || (layerName.length() < 1)) {
            return;
        }
        if (layerName.equalsIgnoreCase(LAND_USE)) {
            _landUseLayers = (Vector) layers.clone();
        } else if (layerName.equalsIgnoreCase(CENSUS)) {
            _censusLayers = (Vector) layers.clone();
        } else if (layerName.equalsIgnoreCase(TERRAIN)) {
            _terrainLayers = (Vector) layers.clone();
        } else if (layerName.equalsIgnoreCase(INUNDATION)) {
            _inundationLayers = (Vector) layers.clone();
        } else {
            return;
        }
        setModified(true);
    }

    public boolean isStudyCondition() {
        // getName must not be null here, since equals is called on it.
        return getName().equals(STUDY_CONDITION_NAME);
    }

    public void addConditionListener(ConditionListener cl) {
        if (cl == null) return;
        // Duplicates are not checked, so a listener added twice is called twice.
        _conditionListenerList.add(cl);
    }

    public void removeConditionListener(ConditionListener cl) {
        if (cl == null) return;
        _conditionListenerList.remove(cl);
    }

    public void fireProjectAdded(Project proj) {
        fireProjectListChanged(proj, ConditionEvent.PROJECT_ADDED);
    }

    public void fireProjectRemoved(Project proj) {
        fireProjectListChanged(proj, ConditionEvent.PROJECT_REMOVED);
    }

    private void fireProjectListChanged(Project proj, int eventType) {
        // Listeners are visited from the end, so one that removes itself during its callback does
        // not cause the next to be skipped. One event is built lazily, only when a listener
        // exists, and shared by all listeners.
        int size = _conditionListenerList.size();
        ConditionEvent e = null;
        for (int i = size - 1; i >= 0; i--) {
            ConditionListener cl = (ConditionListener) _conditionListenerList.get(i);
            if (e == null) {
                e = new ConditionEvent(this, proj, eventType);
            }
            cl.conditionChanged(e);
        }
    }

    /**
     * Please don't use this directly.  It is to help parse model.
     * The <b>Object</b> returned and passed into the setter is
     * whatever you like it to be.
     *
     * @param modelType, one of the model type constants in Model Executor
     * @param modelAltId, one of the model alt ids in ModelReference
     * @return Object or null.
     */
    public Object getModelAlt(int modelType, int modelAltId) {
        // -1 is the "none" value for both arguments. The match is on ModelReference.id within the
        // list for modelType.
        if (modelType == -1 || modelAltId == -1) return null;
        Vector v = getModelAlts(modelType);
        if (v == null || v.size() < 1) return null;
        int size = v.size();
        for (int i = 0; i < size; i++) {
            ModelReference mr = (ModelReference) v.get(i);
            if (mr == null) continue;
            if (mr.id == modelAltId) {
                return mr;
            }
        }
        return null;
    }

    /**
     * Please don't use this directly.  It is to help parse model.
     * The <b>Object</b> returned and passed into the setter is
     * whatever you like it to be.
     *
     * @param modelType
     * @return Object or null
     */
    public Vector getModelAlts(int modelType) {
        // Returns the stored Vector itself, so changes by the caller change this condition.
        if (modelType == -1) return null;
        Object obj = _modelAlts.get(new Integer(modelType));
        if (obj instanceof Vector) return (Vector) obj;
        return null;
    }

    public void addModelAlt(int modelType, ModelReference ref) {
        // Negative types are rejected here, while the other model-alt methods test only for -1.
        // Duplicates are detected with contains, and the condition is not marked modified.
        if (ref == null || modelType < 0) return;

        Integer i = new Integer(modelType);
        Vector v = (Vector) _modelAlts.get(i);
        if (v == null) {
            v = new Vector(1);
        }
        if (!v.contains(ref))
            v.add(ref);
        _modelAlts.put(i, v);
    }

    public void setModelAlts(int modelType, Vector v) {
        if (modelType == -1) return;
        // Replaces the whole list for the type; v may be null, which getModelAlts then reports as
        // null.
        _modelAlts.put(new Integer(modelType), v);
        setModified(true);
    }

    //return a Vector of Integers that represent the Model type as defined in
    //Model Executor.
    public Vector getModels() {
        // Keys come out in the Hashtable's order, which is not sorted.
        int size = _modelAlts.size();
        Vector v = new Vector(size);
        for (Enumeration e = _modelAlts.keys(); e.hasMoreElements();) {
            v.add(e.nextElement());
        }
        return v;
    }

    public Vector getManagerProxiesForModel(int modelIdx) {
        if (modelIdx == -1) return null;
        // Returns null when there is no proxy container or no alternatives for the model.
        ManagerProxyListContainer mplc = getDataList().getCommonDataListContainer().getProxyListContainer();
        if (mplc == null)return null;
        Vector modelAltRefs = getModelAlts(modelIdx);
        if (modelAltRefs == null || modelAltRefs.size() < 1)return null;
        ModelReference mref = (ModelReference) modelAltRefs.get(0);
        // The workspace name comes from the first reference only and is used for every reference;
        // when it resolves to null, "supplemental" is used.
        String model = WorkspaceNameFactory.getWorkspaceName(mref.wkspName, true);
        if (model == null) model = "supplemental";
        int size = modelAltRefs.size();
        Vector retV = new Vector(size);

        for (int i = 0; i < size; i++) {
            mref = (ModelReference) modelAltRefs.get(i);
            if (mref == null) continue;
            // From the proxy list for that workspace and class, keeps the proxies whose index
            // equals the reference id.
            Vector proxyList = mplc.getManagerProxyList(model,mref.className);
            int size2 = proxyList.size();
            for(int ii = 0; ii < size2; ii++){
                ManagerProxy proxy = (ManagerProxy) proxyList.get(ii);
                if(proxy != null && proxy.getIndex() == mref.id){
                    retV.add(proxy);
                }
            }
        }
        retV.trimToSize();
        return retV;
    }

    /**
     * Reads the field reflectively and falls back to the superclass when access is denied.
     */
    public Object getFieldObject(Field fld) {
        try {
            Object obj = fld.get(this);
            return obj;
        } catch (IllegalAccessException ex) {
            return super.getFieldObject(fld);
        }
    }

    /**
     * Falls back to the superclass when access is denied or the value does not fit the field's
     * type.
     */
    public boolean setFieldObject(Field fld, Object fobj) {
        try {
            fld.set(this, fobj);
            return true;
        } catch (IllegalAccessException ex) {
            return super.setFieldObject(fld, fobj);
        } catch (IllegalArgumentException ex) {
            return super.setFieldObject(fld, fobj);
        }
    }

}
