/*
 * Represents a trial variant of a simulation run that remembers its parent run only by index and
 * class name. The parent can then be reopened on demand through the owning simulation's proxy
 * list. Trial state lives in plain fields: base, current and accepted flags, plus a key and a
 * position. Changing the current or accepted flag marks the run modified, and a true modified flag
 * is pushed up to the simulation. Reflective field access tries this object first and falls back
 * to the superclass.
 */
package hec.model;

import hec.io.Identifier;
import hec.lang.ModelReference;

import java.lang.reflect.Field;

public class SimulationTrialRun extends SimulationRun implements TrialRun {
	
	/**
	 * A value of -1 means no parent, and getRunParent then returns null.
	 */
	private int m_parentIndex=-1;
	/**
	 * Transient, so it is not serialized; after loading it starts null and is rebuilt from
	 * m_parentIndex and m_simulationRunClassName.
	 */
	private transient SimulationRun m_runParent=null;
	private boolean m_current=false;
	private boolean m_isBaseTrial = false;
	private String _trialKey;
	private int _trialPosition=-1;
	private boolean _current = false;
	/**
	 * Class name handed to openManager when the parent is reopened; setRunParent fills it from the
	 * parent's runtime class.
	 */
	private String m_simulationRunClassName="";
	public static String FILE_EXT = ".trun";
	private boolean _accepted;

	public SimulationTrialRun() {
		super();
	}
	public void setSimulationRunClassName(String name) {
		m_simulationRunClassName=name;
	}
	public SimulationTrialRun(boolean isBaseTrial){
		this();
		m_isBaseTrial = isBaseTrial;
	}
	
	public void setIsBaseTrial(boolean b) {
		m_isBaseTrial = b;
	}
	/**
	 * Keeping the index and class name lets getRunParent reopen this parent once the transient
	 * reference is gone; passing null resets the index to -1 so getRunParent returns null.
	 */
	public void setRunParent(SimulationRun run) {
		m_runParent=run;
		if(m_runParent!=null) {
			m_parentIndex=run.getIndex();
			setSimulationRunClassName(run.getClass().getName());
		} else {
			m_parentIndex=-1;
		}
	}

	public SimulationRun getRunParent() { 
		if(m_parentIndex==-1) {
			return null;
		}
		// lazily reopen the parent run through the simulation's proxy list
		if(m_runParent==null && getSimulation()!=null) {
			// The owning simulation must be a SimulationPeriod here; the reopened run is cached in
			// m_runParent so later calls skip the lookup.
			m_runParent=(SimulationRun) ((SimulationPeriod) getSimulation()).getProxyList().openManager(m_simulationRunClassName, m_parentIndex);
		}
		return m_runParent; 
	}

	public String getModelAltWorkspaceName() {
		// Goes through getRunParent, so a parent that is not yet loaded is reopened first.
		return getRunParent().getModelAltWorkspaceName();
	}
	public String getTrialRunClassName() {
		return getClass().getName();
	}

	public Identifier getIdentifier() {
	    return(super.getIdentifier());
	}
	
	public void setActiveTrial(boolean b){
		setActiveRun(b);
	}
	
	

	public void setCurrentTrial(boolean b) {
		_current = b;
		setModified(true);
	}
	
	/**
	 * Only true is passed up, so clearing this trial's flag leaves the simulation's flag as it
	 * was.
	 */
	public void setModified(boolean b){
		super.setModified(b);
		if (b && getSimulation()!= null){
			getSimulation().setModified(b);
		}
	}
	
	public boolean isBaseTrial(){
		return m_isBaseTrial;
	}
	
	public boolean isActiveTrial(){
		return isActiveRun();
	}
	
	public boolean isCurrentTrial() {
		return _current;
	}
	
	public String toString() {
		return getUserName();
	}
	public String getKey(){
		return getTrialKey();
	}
	/**
	 * Resolves the model alt for the program, then looks up its model proxy by lower-cased
	 * workspace name, class name and id; returns null if either the alt or the proxy is missing.
	 */
	public String getModel(String programName){
		ModelAlt mAlt = getModelAlt(programName);
		if (mAlt == null) return null;
		ModelReference modelRef = mAlt.getModelRef();
           ManagerProxy model = _proxyList.getManagerProxy(modelRef.wkspName.toLowerCase(), modelRef.className, modelRef.newId);
        if (model != null) {
        	return model.getName();
        }
        return null;
	}
	
	public String getFileExtension(){return FILE_EXT;}

	public String getTrialKey(){
		return _trialKey;
	}

	public void setTrialKey(String trialKey){
		_trialKey = trialKey;
	}
	public void setTrialPosition(int pos) {
		_trialPosition=pos;
	}
	public int getTrialPosition() {
		return _trialPosition;
	}
	
	/**
	 * If the field cannot be set on this object (access denied or wrong value type), the
	 * superclass gets a chance instead.
	 */
	public boolean setFieldObject(Field fld, Object fobj) {
		try {
			fld.set(this, fobj);
			return true;
		} catch (IllegalAccessException e) {
			return super.setFieldObject(fld, fobj);
		} catch (IllegalArgumentException e) {
			return super.setFieldObject(fld, fobj);
		}
	}
public Object getFieldObject(Field fld) {
	try{
		Object obj = fld.get(this);
		return obj;
	} catch (IllegalAccessException e) {
		return super.getFieldObject(fld);
	}
}
public void setAccepted(boolean accepted) {
	_accepted = accepted;
	setModified(true);
}
public boolean isAccepted() {
	return _accepted;
}
}
