package hec.model;

import hec.event.ModifiableListener;
import hec.io.AsciiDeserializer;
import hec.io.AsciiSerializable;
import hec.io.AsciiSerializer;
import hec.io.FileLock;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.lang.LockFailedException;
import hec.lang.ModelReference;
import hec.lang.UserId;
import hec.lang.WorkspaceNameFactory;
import hec.map.MapIdentifier;
import hec.map.MapObjectInterface;
import hec.map.WorldRect;
import hec.supplemental.model.ProgramOrderItem;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import rma.lang.Modifiable;
import rma.util.RMAIO;

/**
 * Representative for a model simulation. It holds the alternative items that key into
 * ModelAlt managers and the references to its TrialRuns.
 */
public abstract class SimulationRun
  extends Manager
  implements AsciiSerializable, MapObjectInterface, ModifiableListener,ModelConstants
{
  private static int MODEL_NAME_LENGTH = 11;
  static public final String NO_SELECTION = "-NONE-";
  static public final String FILE_EXT = ".simrun";

  private static final String DEFAULT_MODEL_ALT_CLASSNAME="hec.model.ModelAlt";
  
  private String _userName;   //more user friendly name
  transient protected String _baseRunName;  //name of file this Object is contained in
  protected Vector _altList = new Vector(); // items in this list define the current Alternative or Runs
  private Vector _trialList = new Vector(); // Contains the Trial references 
  private transient Vector _trials = new Vector();
  private int _version = 3;
  private boolean _computeInundation = false;
  private long _lastComputeTime;
  private transient String _toString;
	transient protected Hashtable _modelForecastAltMgrs;
  private long _configurationId = -1L;
  private transient boolean _altListInitd=false;  //have we initialized the alt list position yet
  private boolean _activeRun = false;
  private boolean _selectedRun = false;
  private transient Simulation _simulation = null;
  private transient MapIdentifier _mapId=null;  
  private boolean _expanded;

  public SimulationRun()
  {
    super();
    _modelForecastAltMgrs = new Hashtable();
  	_lastComputeTime = 0L;
    _toString = null;
    
  }

  public void init() {
    
  }
  
  public String toString() {
    return getUserName();
  }
  public int getAlternativeNameLength() {
    // A SimulationPeriod owner supplies the key widths; otherwise both default to 11 characters.
    if(_simulation instanceof SimulationPeriod) {
      return((SimulationPeriod)_simulation).getMaxAlternativeNameLength();
    }
    return MODEL_NAME_LENGTH;
  }
  public int getModelNameLength() {
    if(_simulation instanceof SimulationPeriod) {
      return((SimulationPeriod)_simulation).getKeyLength();
    }
    return MODEL_NAME_LENGTH;
    
  }

  //implementing classes must supply the workspace of the ModelForecastAlts it will returning
  public abstract String getModelAltWorkspaceName();

  //class name of the ModelAlt managers opened by this run
  public String getModelAltClassName()
  {
    return DEFAULT_MODEL_ALT_CLASSNAME;
  }

  public ModelForecastAlt getRasModelForecastAlt() {
    return (ModelForecastAlt)getModelAlt("RAS");
  }

  /**
   * Returns the ModelReference of the RAS ModelForecastAlt, or null if there is none.
   */
  protected ModelReference getRasModelReference()
  {
    ModelForecastAlt alt = getRasModelForecastAlt();
    if ( alt != null ){
      return alt.getModelRef();
    }
    return null;
  }

	public abstract String getTrialRunClassName(); // return the appropriate class name

  //keep a reference back to this simulation
  public void setSimulation(Simulation sim) {
    _simulation = sim;

  }

  public Simulation getSimulation() {
    return _simulation;
  }

  //propogate the trial change up the tree to the simulation
  public boolean acceptTrial(AltItem altItem, int pos, String newTrialKey, boolean propagate)
  {
    //ensure the key positions are all identical prior to letting Trial changes
    if(altItem == null || pos < -1 || newTrialKey == null) return false;

    String name = getName();
    if (name.length() < pos+1) {
      return false;
    }
		char[] array = name.toCharArray();
    // The name is a run of fixed-width keys, one per alt-list position, so segment pos starts at
    // pos times the key width. With width 11 and pos 2, chars 22 to 31 must match the first 10
    // chars of newTrialKey before anything changes.
    int idx = pos * getModelNameLength();
    for (int i = 0; i < getModelNameLength() - 1; i++) {
      if (array[i + idx] != newTrialKey.charAt(i)) {
        return false;
      }
    }
    // Cached ModelAlts are keyed by AltItem, so they are unloaded and dropped once the item at pos
    // is replaced; the next getModelAlt reopens from the new item.
    _altList.set(pos,altItem);
    unloading();
    //If we get all the way here then we can update the key with newTrialkey
    for (int j = 0; j < newTrialKey.length(); j++) {
      array[idx + j] = newTrialKey.charAt(j);
    }
    setName(new String(array));

    if (propagate && _simulation != null) {
      // Model positions are 1-based, so one is subtracted before the position goes up to the
      // simulation.
      _simulation.acceptTrial(this, altItem, altItem.getModelPosition()-1, newTrialKey);
    }
    return true;
  }

  public void setName(String forecastName) {
    super.setName(forecastName);
    // The cached display string depends on name and description, so it is cleared whenever either
    // changes.
    _toString = null;
  }

  public void setDescription(String forecastDescription){
    super.setDescription(forecastDescription);
    _toString = null;
  }

  public void setConfigurationId(long configId) {
    _configurationId = configId;
  }

  public long getConfigurationId() {
    return _configurationId;
  }

  public Vector getTrials()
  {
    // _trials is transient and starts empty after deserialization, so a size mismatch with the
    // persisted _trialList triggers a full rebuild.
    if(_trials.size() != _trialList.size()) {
       //something is wrong, rebuild trial list from trialreference instead
      //first unload all the current trials
      for(int i=0;i<_trials.size();i++) {
        TrialRun trialRun = (TrialRun)_trials.get(i);
        // Existing trials are unloaded before the clear so no opened manager is left without a
        // holder.
        if(trialRun != null) _proxyList.unloadManager(trialRun.getIdentifier());
      }
      _trials.clear();
      //Now reload all the Trial references
      Iterator iter=_trialList.iterator();
      while(iter.hasNext()) {
        TrialReference ref = (TrialReference)iter.next();
        if(ref == null) {
          iter.remove();
          continue;
        }
        TrialRun trialRun = (TrialRun)_proxyList.openManager(getTrialRunClassName(), ref.mgrIndex);
        if(trialRun != null) {
          trialRun.setRunParent(this);
          trialRun.setSimulation(getSimulation());
          _trials.add(trialRun);
        }
        else {
          // References that are null or fail to open are dropped from _trialList, so both lists
          // end the same size and the rebuild is not repeated on every call.
          iter.remove(); //don't attempt this again
        }
      }


    }
        return _trials;
  }

  /**
   * setComputeInundation
   * @param compute boolean
   */
  public void setComputeInundation(boolean compute)
  {
      _computeInundation = compute;
      setModified(true);
  }

	/**
	 * getComputeInundation
   * @return boolean
	 */
  public boolean getComputeInundation()
  {
    return _computeInundation;
  }

  public Vector getAltItems(String programName)
  {
    if(programName == null) return null;
    Vector v = getAltList();
    if(v==null || v.size() < 1) return null;
    Vector items = new Vector();
    for(int i=0;i<v.size();i++) {
      AltItem altItem = (AltItem)v.elementAt(i);
      if(altItem != null && altItem.getProgram().equals(programName)) {
        // Each item found has its 1-based model position refreshed from its current index.
        altItem.setModelPosition(i+1);
        items.addElement(altItem);
      }
    }
    return items;
  }
  /**
   * Since The Model data has been moved out of the simulation run specific data we can't just get the local
   * Manager
   */
  public String getModel(String programName)
	{
    ModelAlt alt = getModelAlt(programName);
    if(alt == null) return null;
    ModelReference ref = alt.getModelRef();
    ManagerProxy proxy = this._proxyList.getManagerProxy(WorkspaceNameFactory.getWorkspaceName(ref.wkspName),ref.className,ref.newId);
    if(proxy != null) return proxy.getName();
    return null;

  }


  /**
   * Returns the ModelAlt for the specified model
   * @param programName
   * @return the ModelAlt, or null if none is found
   */
  public ModelAlt getModelAlt(String programName)
  {
    if(programName == null) return null;
    Vector v = getAltList();
    if(v == null || v.size() < 1 ) return null;
    for(int i=0;i<v.size();i++) {
      AltItem altItem = (AltItem)v.elementAt(i);
      if(altItem != null && programName.equalsIgnoreCase(altItem.getProgram())) {
        //reuse an already opened ModelAlt for this item
        Object obj = _modelForecastAltMgrs.get(altItem);
        if(obj != null) return (ModelAlt)obj;

        Manager mgr = this._proxyList.openManager(getModelAltWorkspaceName(),getModelAltClassName(),altItem.getAltIndex());
        if(mgr != null) {
            _modelForecastAltMgrs.put(altItem, mgr);
        }
        return (ModelAlt)mgr;
      }
    }
    return null;
  }

  /**
   * Method determins if the passed-in ModelAlt is used in this trial
   *
   * @param malt ModelAlt is used in this trial
   * @return boolean
   */
  public boolean usesModeltAlt(ModelAlt malt) {

    if (malt == null) {
      return false;
    }
    for (int i = 0; i < _altList.size(); i++) {
      AltItem altItem = (AltItem) _altList.get(i);
      // The item's program is compared with the reference's workspace name, ignoring case, before
      // the full references are compared.
      if (altItem != null && altItem.getProgram().equalsIgnoreCase(malt.getModelRef().
          wkspName)) {
        ModelAlt alt = getModelAlt(altItem);
        if (alt != null && alt.getModelRef().equals(malt.getModelRef())) {
          return true;
        }

      }
    }
    return false;
  }


  /**
   * Public method to determine if the provided program/altIndex is already
   * being used in the _altList of this Simulation Run
   * @param program String
   * @param altIndex int
   * @return boolean
   */
  public boolean hasModelAlt(String program, int altIndex) {
    // A negative alt index never matches.
    if (program == null || altIndex < 0) {
      return false;
    }
    for (int i = 0; i < _altList.size(); i++) {
      AltItem altItem = (AltItem) _altList.get(i);
      if (altItem != null && altItem.getAltIndex() == altIndex &&
          altItem.getProgram().equalsIgnoreCase(program)) {
        return true;
      }
    }
    return false;
  }


  /**
	 * getIdForModelAlt
	 *
	 * This is a dynamically determined value. it must change if the position of the model within the alt list changes.
	 *
	 * @param alt ModelAlt
	 * @return String
	 */
  public String getIdForModelAlt(ModelAlt alt)
  {
  	ModelReference ref = alt.getModelRef();
  	if(ref == null) return null;
  	String program = ref.wkspName;
    int idx = alt.getIndex();
    // Null is returned unless the list holds an item with this program and index, compared
    // case-insensitively.
    if(!hasModelAlt(program,idx)) return null;
  	for(int i=0;i<_altList.size();i++) {
  		AltItem altItem = (AltItem)_altList.get(i);
  		if(altItem != null && altItem.getAltIndex() == idx && altItem.getProgram().equalsIgnoreCase(program)) {
  		  // The id is the name up to and including this item's key segment. With width 11 and item
  		  // index 1 it is substring(0, 22), so moving the item in the list changes its id.
  		  String id = getName().substring(0,i*getModelNameLength()+getModelNameLength());
  		  return id;
  		}
  	}
  	return null;
  }

	/**
	* Public Method for getting the ModelForecastAlt out of this instance
	*/
	public ModelAlt getModelAlt(AltItem altItem)
	{
		if(altItem == null) return null;
                // An alt index of -1 marks an item with no alternative, and no manager is opened
                // for it.
                if(altItem.getAltIndex() == AltItem.NO_ALT_INDEX) return null;

		Object obj = _modelForecastAltMgrs.get(altItem);
		if(obj != null) return (ModelAlt)obj;


		Manager mgr = this._proxyList.openManager(getModelAltWorkspaceName(),getModelAltClassName(),altItem.getAltIndex());
                if(mgr != null) {
                  _modelForecastAltMgrs.put(altItem, mgr);
                }
		return (ModelAlt)mgr;
	}

  /** writeFile
   *  Reading and writing of files must be handled through the SimulationRun not the Alternative
   */
  public boolean writeFile(Identifier id)
  {
    HecFile file = id.getFile();
    if (file == null) {
      return false;
    }

  	// A read-only run counts as written, but the modified flag is left set.
  	if (getReadOnly() ) {
      System.out.println(file.getPath() + " is readonly");
      return true;
    }
    //Prevent Changes to the state of model while writehappens
    setReloadOk(false);
    try {
      BufferedWriter writer = file.getBufferedWriter();
      if(writer == null) return false;
      System.out.println("writing " + file.getPath());
  		super.writeFile(id);
      AsciiSerializer as = new AsciiSerializer(writer);
      as.serializeObject(this);
      writer.close();
    }
    catch (Exception e) {
      System.out.println("Unable to write External Alt file -> " + id.toString());
      return false;
    }
    finally {
    	setReloadOk(true);
    }
    // The modified flag is only cleared after a successful serialize and close.
    setModified(false);
    return true;
  }


  /**
   * reLoadFile
   *
   * @param id Identifier
   * @return boolean
   */
  public boolean reLoadFile(Identifier id)
  {
    // A reload is refused while a write is in progress.
    if (getReloadOk()) {
      boolean result = readFile(id);
      return result;
    }
    else {
      return false;
    }
  }

  /**
   * Load in either an older ModelAlt or ForecastRun information.
   * @param id identifier of the file
   * @return success
   */
  public boolean readFile(Identifier id)
  {
    HecFile file = id.getFile();
    if (file == null) {
      return false;
    }
    System.out.println("opening " + file.getPath());
    try {
      BufferedReader reader = file.getBufferedReader();
      AsciiDeserializer ad = new AsciiDeserializer(reader);
      ad.deserializeObject(this);
        reader.close();
    }
    catch (Exception e) {
      System.out.println("Error in reading ForecastRun file -> " + id.getPath());
      // A failed read marks the run read-only, so a later writeFile will not overwrite the file
      // with this partly loaded state.
      setReadOnly(true);
      return false;
    }
    setModified(false);
    return true;
  }

  /**
   *
   * getModelNames lists all of the model names for this type of Model Alt.
   * @param modelName String
   * @return Vector
   */
  public Vector getModelNames(String modelName)
  {
    Vector names = new Vector();
    if(modelName == null) return names;

    Vector altList = this.getAltList();
    String name = getKey();
    // The program name is normalised through WorkspaceNameFactory and then compared
    // case-sensitively, unlike the other lookups here.
    modelName = WorkspaceNameFactory.getWorkspaceName(modelName);
    for (int i = 0; i < altList.size(); i++) {
      AltItem altItem = (AltItem) altList.get(i);
      if (altItem != null &&
          altItem.getAltIndex() != AltItem.NO_ALT_INDEX && modelName.equals(altItem.getProgram())) {
        //Extract out the Simulation Run  Name specific to this alt item
        names.add(name.substring(0,i*getModelNameLength()+getModelNameLength()));
      }
    }
    return names;
  }


  /**
   *  Opens a manager by name through the proxy list container.
   *
   * @param model  workspace name
   * @param cls    manager class name
   * @param name   manager name
   * @return     the manager, or null if it could not be loaded
   */
  protected Manager loadManager(String model,String cls,String name)
  {

    Manager manager = null;
    try {
      manager = _proxyList.getContainer().openManagerByName(model,cls,name);
    }
    catch (Exception e) {
      System.out.println("Failed to load manager " + name + "  " + e);
    }
    return manager;
  }

  public void setUserName(String name)
  {
    _userName = name;
  }

  public String getUserName()
  {
    // The user name falls back to the key name and is cached, so a later setName does not change
    // it.
    if(_userName == null) {
      _userName = getName();
    }
    return _userName;
  }

  public String getBaseRunName()
  {
    // Taken from the file name with its extension removed, and cached in a transient field, so it
    // is rebuilt after deserialization.
    if(_baseRunName == null) {
      String name = RMAIO.getFileFromPath(getIdentifier().getPath());
      String ext = RMAIO.getFileExtension(name);
      _baseRunName = RMAIO.replace(name,ext,"");
    }
    return _baseRunName;
  }

  /**
   *  void setAltList(Vector v) sets the AltItems list for this ModelAlt object.
   *
   * @param  v  a Vector collection of AltItems.
   */
  public void setAltList(Vector v)
  {
    _altList = v;
    // Positions in the new list are assigned lazily on the next getAltList call.
    _altListInitd = false;
    setModified(true);
  }

	/**
	 * getAltList
	 *
	 * Initializes the alt list position for all of the elements in the list.
	 *
	 * @return Vector
	 */
  public Vector getAltList()
  {
    // Model positions are 1-based and are only stored again after setAltList clears the flag.
    if (_altList != null && !_altListInitd) {
      for (int i = 0; i < _altList.size(); i++) {
        AltItem altItem = (AltItem) _altList.get(i);
        altItem.setModelPosition(i+1);
      }
      _altListInitd = true;
    }
    return _altList;
  }

  public void setActiveRun(boolean b) {
    _activeRun = b;
  }
  public boolean isActiveRun() {
    return _activeRun;
  }

  public void setSelected(boolean b) {
    _selectedRun = b;
  }
  
  public boolean isSelected() {
    return _selectedRun;
  }
  
  public String getFileExtension()
  {
    return FILE_EXT;
  }

  public void addTrial(int mgrIndex,int modelPos,String trialKey)
  {

    TrialReference ref = new TrialReference();
    ref.mgrIndex = mgrIndex;
    ref.modelPosition = modelPos;
    ref.trialKey = trialKey;
    _trialList.add(ref);
    setModified(true);
  }

  public boolean removeTrial(SimulationTrialRun trial2Remove)
  {
    if (trial2Remove == null) return false;
    Vector trials = getTrials();
    for(int i=0;i<trials.size();i++) {
      TrialRun trial = (TrialRun)trials.get(i);
      if(trial == trial2Remove) {
        //unlink the Trial from the Simulation Also
        Simulation sim = getSimulation();
        // _trialList and _trials are matched by index, which holds because getTrials above leaves
        // them the same size.
        TrialReference tref = (TrialReference)_trialList.get(i);
        if(sim != null) {
          AltItem altItem = (AltItem)_altList.get(tref.modelPosition);
          // The simulation is unlinked first; if it refuses, nothing here has been removed yet.
          if(!sim.removeTrial(altItem,tref)) return false;
        }
        _trialList.remove(tref);
        this._proxyList.unloadManager(trial.getIdentifier());
        _trials.remove(i);

        // We have a specific ModelAlt in the case here since we are using
        //trialRun local alternative list.
        AltItem altItem = (AltItem)trial2Remove.getAltList().get(tref.modelPosition);
        ModelAlt modelAlt = trial2Remove.getModelAlt(altItem);
        // Managers are unloaded before their files are deleted.
        if(modelAlt != null) _proxyList.deleteManager(modelAlt.getIdentifier());
        _proxyList.deleteManager(trial2Remove.getIdentifier());
        setModified(true);
        return true;
      }
    }
   System.out.println("removeTrial:Failed to find Trial " + trial2Remove.getUserName() + " in trial list");
   return false;
  }


  /**
   * getTrialKeys
   * Returns the trial keys of all trial references at the given model position.
   *
   * @param modelPos int
   * @return Vector
   */
  public Vector getTrialKeys(int modelPos)
  {
    Vector keys = new Vector();
    for(int i=0;i<_trialList.size();i++) {
      TrialReference ref = (TrialReference)_trialList.get(i);
      if(ref != null && ref.modelPosition == modelPos) {
        keys.add(ref.trialKey);
      }
    }
    return keys;
  }

  /**
	 * areManagersModified
	 */
  public boolean areManagersModified()
	{
    Enumeration e = _modelForecastAltMgrs.elements();
    while(e.hasMoreElements()) {
      ModelAlt alt = (ModelAlt)e.nextElement();
      if(alt!= null && alt.isManagerModified()) return true;
    }
    return false;
	}

  /**
   * saveManagers
   */
  public void saveManagers()
	{
    Enumeration e = _modelForecastAltMgrs.elements();
    while(e.hasMoreElements()) {
      ModelAlt alt = (ModelAlt)e.nextElement();
      if(alt== null || !alt.isManagerModified()) continue;
      alt.saveModelManager();
    }
	}

	/**
	 * Sets the lock on the named recod.
	 * locktype is one of the FileLock preset types.
	 * @param lockType int
	 * @return boolean
	 */
	public boolean setModelsLocked(int lockType) throws LockFailedException
	{
		// lock the models associated with this forecast.
  	int size = _altList.size();
    for(int i=0;i<size;i++) {
  		AltItem altItem = (AltItem)_altList.get(i);
  		if(altItem == null || altItem.getAltIndex() == AltItem.NO_ALT_INDEX) continue;
  		ModelAlt alt = getModelAlt(altItem);
  		if(alt == null) {
	  		System.out.println(getName() + ".setLocked: Failed to get ModelAlt " + altItem.getAltName());
            System.out.println(getName() + ".setLocked: wkspName=" + getModelAltWorkspaceName() + " Classname=" + getModelAltClassName() + " index=" + altItem.getAltIndex());
        	// If any item cannot be opened, locks already taken on items before it are released
        	// with the matching unlock type, and then the exception is thrown.
        	FileLock lock = new FileLock(UserId.getUserId(), lockType);
        	FileLock unlock=FileLock.getUnlockForLock(lock);
            for(int j=0;j<i;j++) {
                alt = getModelAlt((AltItem)_altList.get(j));
                if(alt != null) alt.setLocked(unlock.getLockType());
            }
            throw new LockFailedException("Failed to load Model Alternative " + altItem.getAltName());
  		}
  		// A failed lock only aborts for WRITE_LOCK and READ_LOCK; for any other type a refused lock is
  		// ignored and the loop goes on.
  		if(!alt.setLocked(lockType) && (lockType == FileLock.WRITE_LOCK || lockType == FileLock.READ_LOCK)){
	  		System.out.println(getName() + ".setLocked: Failed to get lock for ModelAlt " + alt.getName());
	  		System.out.println(getName() + ".setLocked: wkspName=" + getModelAltWorkspaceName() + " Classname=" + getModelAltClassName() + " index=" + altItem.getAltIndex());
        	FileLock lock = new FileLock(UserId.getUserId(), lockType);
        	FileLock unlock=FileLock.getUnlockForLock(lock);
            for(int j=0;j<i;j++) {
                alt = getModelAlt((AltItem)_altList.get(j));
                if( alt != null ) alt.setLocked(unlock.getLockType());
            }
            throw new LockFailedException("Failed to get Lock for Model Alternative " + alt.getName());
  		}
    }
		return true;
	}

	public String getKey()
	{
  	return getName();
	}

  public void unloading()
  {
    ManagerProxyListContainer container = _proxyList.getContainer();
    if(_trials.size() > 0) {
      for(int i=0;i<_trials.size();i++) {
        SimulationRun trial = (SimulationRun)_trials.get(i);
        if(trial != null) {
          _proxyList.unloadManager(trial.getIdentifier());
        }
      }
    }
    // Cached ModelAlts are unloaded from the model-alt workspace and the cache is cleared, so
    // later getModelAlt calls reopen them.
    Enumeration e = _modelForecastAltMgrs.elements();
    while(e.hasMoreElements()) {
      ModelAlt malt = (ModelAlt)e.nextElement();
      container.unloadManager(getModelAltWorkspaceName(), malt.getIdentifier());
    }

    _modelForecastAltMgrs.clear();

  }

  public void unload()
  {

  }
  public WorldRect getExtent()
  {
    WorldRect rc = new WorldRect();
    return rc;
  }

  public void setExtent(WorldRect rect)
  {

  }

  public MapIdentifier getMapIdentifier()
  {
    // Created once on first use; setMapIdentifier does not replace it.
    if(_mapId == null) {
      _mapId = new MapIdentifier(getIdentifier());
      _mapId.setName("Model Schematic");
      _mapId.setIsManager(true);
    }
    return _mapId;
  }

  public void setMapIdentifier(MapIdentifier mapId)
  {
    return ;
  }

  public void load()
  {
    if (_identifier != null) {
      readFile(_identifier);
    }

  }

  public Vector getProgramOrder() {
    Vector v = new Vector(_altList.size());
    for(int i=0;i<_altList.size();i++) {
      AltItem altItem = (AltItem)_altList.get(i);
      if(altItem != null) {
        String model = altItem.getProgram();
        ProgramOrderItem poi = null;
        // Known programs clone the shared template so the index and input number set below stay
        // out of the shared constants. Any other program gets a plain item built with false.
        if("MFP".equalsIgnoreCase(model)) poi = (ProgramOrderItem)ProgramOrderItem.MFP_MODEL.clone();
        else if ("HFP".equalsIgnoreCase(model)) poi = (ProgramOrderItem)ProgramOrderItem.HFP_MODEL.clone();
        else if ("RSS".equalsIgnoreCase(model)) poi = (ProgramOrderItem)ProgramOrderItem.RSS_MODEL.clone();
        else if ("RAS".equalsIgnoreCase(model)) poi = (ProgramOrderItem)ProgramOrderItem.RAS_MODEL.clone();
        else if ("FIA".equalsIgnoreCase(model)) poi = (ProgramOrderItem)ProgramOrderItem.FIA_MODEL.clone();
        else poi = new ProgramOrderItem(model,false);
        if(poi != null) {
          poi.setInputModelNumber(altItem.getInputPosition());
          poi.setIndex(altItem.getModelPosition());
          v.add(poi);
        }
      }
    }
    return v;
  }

  public Object getFieldObject(Field fld) {
    try {
      // Reflective access used by the ASCII serializer; on access errors, and on type errors when
      // setting, the superclass handles the field.
      Object obj = fld.get(this);
      return obj;
    }
    catch (IllegalAccessException e) {
      return super.getFieldObject(fld);
    }
  }

  public boolean setFieldObject(Field fld, Object fobj) {
    try {
      fld.set(this, fobj);
      return true;
    }
    catch (IllegalAccessException e) {
      return super.setFieldObject(fld,fobj);
    }
    catch(IllegalArgumentException e2) {
      return super.setFieldObject(fld,fobj);
    }
  }

  public void modifiedStateChanged(Modifiable mgr,boolean modified)
  {
    ModelAlt alt = null;
    if(alt != null)
      notifyModifiableListeners(alt,modified);
  }

  protected void notifyModifiableListeners(ModelAlt alt,boolean modified)
  {
    if(_modifiableListeners==null)
      return;

    // Listeners are called from last to first, so one that removes itself during the callback does
    // not make the loop skip another.
    for(int i=_modifiableListeners.size()-1; i>=0; i--)
      ((ModifiableListener)_modifiableListeners.get(i)).modifiedStateChanged(alt,modified);
  }

  public void setExpanded(boolean expanded){
    _expanded = expanded;
  }

  public boolean isExpanded(){
    return _expanded;
  }

}
