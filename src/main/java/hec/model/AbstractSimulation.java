package hec.model;

import hec.client.RMIProgressDisplay;
import hec.csinterface.ComputableRmiWorkspace;
import hec.heclib.util.HecTime;
import hec.io.AsciiDeserializer;
import hec.io.AsciiSerializable;
import hec.io.AsciiSerializer;
import hec.io.HecFile;
import hec.io.Identifier;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import rma.lang.NestingException;

/**
 * {@link AbstractSimulation} is an abstract base class for a simulation.
 * The behaviour of {@link ManagerProxyListManager} is inherited and further
 * functionality is added in the form of a time window, {@link RMIProgressDisplay},
 * compute times of alternatives, computation, and ASCII file I/O as specified
 * by {@link Simulation}.
 */
public abstract class AbstractSimulation extends ManagerProxyListManager 
  implements AsciiSerializable, Simulation {

  // public AbstractSimulation() --------------------------------------------
  
  public AbstractSimulation() {
    super();
  }
  
  // public AbstractSimulation(String alternative) --------------------------
  
  /**
   * Named constructor
   * @param alternative
   */
  public AbstractSimulation(String alternative) {
    super(alternative);
  }
  
  // public abstract String getOutputDSSFileName() --------------------------
  
  /**
   * Return the {@code String} name of the HEC-DSS file that the output 
   * simulation data is written to.
   */
  public abstract String getOutputDSSFileName();
  
  // public String getStartDateString() -------------------------------------
  
  /**
   * Return the {@code String} start date.
   */
  public String getStartDateString() {
    return _startDate;
  }
  
  // public void setStartDate(String date) ----------------------------------
  
  /**
   * Set the start date.
   * @param date
   */
  public void setStartDate(String date) {
    _startDate = date;
  }

  // public String getEndDateString() ---------------------------------------
  
  /**
   * Return the {@code String} end date.
   */
  public String getEndDateString() {
    return _endDate;
  }
  
  // public void setEndDate(String date) ------------------------------------
  
  /**
   * Set the end date.
   * @param date
   */
  public void setEndDate(String date) {
    _endDate = date;
  }
  
  /**
   * Return the {@code String} lookback date.
   */
  // public String getLookbackDateString() ----------------------------------
  
  public String getLookbackDateString() {
    return _lookbackDate;
  }
  
  // public void setLookbackDate(String date) -------------------------------
  
  /**
   * Set the lookback date.
   * @param date
   */
  public void setLookbackDate(String date) {
    _lookbackDate = date;
  }

  // public void setTimestep(int ts) ----------------------------------------
  
  /**
   * Set the timestep in hours.
   */
  public void setTimestep(int ts) {
    // The increment type 2 is printed as HOUR by getTimeStepString, so setTimestep(6) yields
    // "6HOUR".
    setTimeStep(ts, 2);
  }
  
  /**
   * Return the {@code int} time increment type.
   */
  // public int getTimeIncrementType() --------------------------------------
  
  public int getTimeIncrementType() {
    return _timeIncrement;
  }
  
  // public boolean isModified()
  /**
   * Method to determine if this manager is modified.
   * Besides this manager, the managers held by the proxy lists are checked.
   * @return <code>boolean</code> true if this manager is modified
   */
  public boolean isModified() {
    // The manager's own flag is checked first; after that, the first managed object found modified
    // returns true. Null proxies and proxies without a manager are skipped.
    if (super.isModified()) {
      return true;
    }
      Enumeration e = _managerGroup.elements();
      while (e.hasMoreElements()) {
        ManagerProxyList list = (ManagerProxyList)e.nextElement();
        for (int j=0; j < list.size(); j++) {
          ManagerProxy proxy = (ManagerProxy)list.elementAt(j);
          if (proxy != null) {
            if (proxy.getManager() != null) {
              if (proxy.getManager().isModified()) {
                return true;
              }
            }
          }
        }
    }
    return false;
  }
  
  // public abstract void loadWorkspace(String flags, String dlName) --------
  
  /**
   * Load the specified workspace.
   * @param flags
   * @param dlName
   */
  public abstract void loadWorkspace(String flags, String dlName);
  
  // public boolean isLoaded() ----------------------------------------------
  
  /**
   * Return a {@code boolean} value of whether this simulation is loaded; 
   * always false here.
   */
  public boolean isLoaded() {
    return false;
  } 
  
  // public void setTimeStep(int timeStep, int increment) -------------------
  
  /**
   * Set the timestep to the specified {@code int} value.
   * @param timeStep
   * @param increment
   */
  public void setTimeStep(int timeStep, int increment) {
    // The increment codes used here are 1 minute, 2 hour and 3 day. getTimeStepString prints any
    // other code as hours.
    _timeStep = timeStep;
    _timeIncrement = increment;
  }
  
  // public int getTimestep() -----------------------------------------------
  
  /**
   * Return the simulation timestep as a {@code int} value.
   */
  public int getTimestep() {
    return _timeStep;
  }
  
  // public String getTimeStepString() --------------------------------------
  
  /**
   * Return the timestep as a {@code String} value.
   */
  public String getTimeStepString() {
    // For example, a timestep of 15 with increment 1 gives "15MINUTE". An unknown increment falls
    // through to HOUR.
    switch (_timeIncrement) {
      case RunTimeWindow.INCR_MIN:
        return String.valueOf(_timeStep)+"MINUTE";
      case RunTimeWindow.INCR_DAY:
        return String.valueOf(_timeStep)+"DAY";
      default:
        return String.valueOf(_timeStep)+"HOUR";
    }
  }
  
  // public RunTimeWindow getRunTimeWindow() --------------------------------
  
  /**
   * Return a new {@code RunTimeWindow} created with the currently specified 
   * start, lookback, and end dates and times as well as the currently 
   * specified timestep.
   */
  public RunTimeWindow getRunTimeWindow() {
    RunTimeWindow runtimewindow = new RunTimeWindow();
    String dateandtime;
    
    // Commas in the joined date and time become spaces, so "01Jan2000,0800" reaches RunTimeWindow
    // as "01Jan2000 0800".
    dateandtime = _lookbackDate + " " + _lookbackTime;
    dateandtime = dateandtime.replace(',',' ');
    runtimewindow.setLookbackTime(dateandtime);
    dateandtime= _startDate +" "+ _startTimeString;
    dateandtime = dateandtime.replace(',',' ');
    runtimewindow.setStartTime(dateandtime);
    dateandtime= _endDate +" "+ _endTimeString;
    dateandtime = dateandtime.replace(',',' ');
    runtimewindow.setEndTime(dateandtime);
    runtimewindow.setTimeStep(_timeStep, _timeIncrement);
 
    return runtimewindow;
  }
  
  // public String getTimeWindowString() ------------------------------------
  
  public String getTimeWindowString(){
    // The span runs from the lookback date to the end date, dates only. The start date and the
    // times of day are left out.
    String twstr = _lookbackDate + " " + _endDate;  
    return twstr;
  }
  
  // public boolean getTimeWindow(HecTime start, HecTime end) ---------------
  
  public boolean getTimeWindow(HecTime start, HecTime end){
    // Both HecTime arguments are overwritten even when false is returned. The window begins at
    // lookback, not start, and takes no time of day.
    start.set(_lookbackDate);
    end.set(_endDate);
    if (start.isDefined() && end.isDefined()){
      return true;
    } else {
      return false;
    }
  }
  
  // public void setComputeDisplay(RMIProgressDisplay dlg) ------------------
    
  /**
   * Set the {@link RMIProgressDisplay} implementation to be used during compute.
   */
  public void setComputeDisplay(RMIProgressDisplay dlg) {
    _progressDisplay = dlg;
  }

  // public void setComputeAll(boolean b) ------------------------------------
  
  /**
   * Set the compute-all flag; when set, all stored alternative compute
   * times are reset to 0.
   * @param b
   */
  public void setComputeAll( boolean b){
    _computeAll = b;

    // Entries are "model:alt:time", so the first token is the model and the second the
    // alternative. Each reset goes through setAltComputeTime, which marks this simulation
    // modified. Passing false leaves the stored times unchanged.
    if (_computeAll){
      for (int i=0; i < _altComputeTimes.size();i++){
        Object obj = _altComputeTimes.elementAt(i);
        if (obj instanceof String){
          String str = (String)obj;
          StringTokenizer tokenizer = new StringTokenizer(str,":");

          if(tokenizer.hasMoreElements()){
            String mod = tokenizer.nextToken();
            String alt = tokenizer.nextToken();           
            setAltComputeTime(alt, mod, 0);
          }
        }
      }
    }
  }
  
  // public boolean getComputeAll() -----------------------------------------
  
  /**
   * Return the {@code boolean} value of the {@code _computeAll} attribute.
   */
  public boolean getComputeAll(){
    return _computeAll;
  }
  
  // protected void setAltComputeTime(String altname, String model, long cTime) 
  /*
   * sets the storage array for compute time of a altnerative/model combo
   */
  protected void setAltComputeTime(String altname, String model, long cTime){
    // Null names are ignored silently. Model and alternative names must not contain ':', because
    // the entries are split on it.
    if (altname == null || model == null){
      return;
    }
    
    // An existing pair is replaced in place, so each model/alternative pair keeps one entry. A new
    // pair is appended. For example, Model1, Alt1 and 5000 store "Model1:Alt1:5000".
    int index = getAltComputeIndex(altname, model);

    String computeTime = model+":"+altname+":"+cTime;
    
    if(index >= 0 && index <= _altComputeTimes.size()){
      // this model run exists
      _altComputeTimes.setElementAt(computeTime, index);
    } else {
      // need to add this model run
      _altComputeTimes.addElement(computeTime);
    } 
    setModified(true);
  }
  
  // protected int getAltComputeIndex(String altname, String model) ---------
  /*
   * returns the index of the "model:alt:time" entry, or -1 if there is none
   */
  protected int getAltComputeIndex(String altname, String model){
    if(_altComputeTimes.size() == 0){
      return -1;
    }
    
    if (altname == null || model == null){
      return -1;
    }
    
    Object obj;
    // This is a linear scan that returns the first match. Elements that are not Strings are
    // skipped.
    for (int i=0; i < _altComputeTimes.size();i++){
      obj = _altComputeTimes.elementAt(i);
      if (obj instanceof String){
        String str = (String)obj;
        StringTokenizer tokenizer = new StringTokenizer(str,":");
          
        if(tokenizer.hasMoreElements()){
          String mod = tokenizer.nextToken();
          String alt = tokenizer.nextToken();
          
          if(mod.equals(model) && alt.equals(altname)){
            // this model run exists
            return i;
          }
        }           
      }
    }
    return -1;
  }
  
  
  // protected long getAltComputeTime(String altname, String model) ---------
  
  /*
   * returns the stored compute time of the alternative/model combo, or 0
   */
  protected long getAltComputeTime(String altname, String model){
    // A missing entry and a reset entry both read as 0. Null names match nothing and so also give
    // 0.
    if (_altComputeTimes.size() == 0){
      return 0;
    }
    
    Object obj;
    for (int i=0; i < _altComputeTimes.size();i++){
      obj = _altComputeTimes.elementAt(i);
      if (obj instanceof String){
        String str = (String)obj;
        StringTokenizer tokenizer = new StringTokenizer(str,":");
          
        if(tokenizer.hasMoreElements()){
          String mod = tokenizer.nextToken();
          String alt = tokenizer.nextToken();
          
          if(mod.equals(model) && alt.equals(altname)){
            // this model run exists
            String mTimeStr = tokenizer.nextToken();
            // The third token is the time written by setAltComputeTime.
            return new Long(mTimeStr).longValue();
          }
        }           
      }
    }
    return 0;
  }
  
  // public boolean writeFile(Identifier id) --------------------------------
  
  public boolean writeFile(Identifier id) {
    // A null id or null file returns before the reload flag is touched.
    if (id == null) {
      return false;
    }
    HecFile file = id.getFile();
    if (file == null) {
      return false;
    }
    
    // Reload stays disabled for the whole save. The finally block restores it on every exit,
    // including the early returns.
    try {
      // set flag to indicate no reload is necessary after save
      setReloadOk(false);
      
      // now save this dataobject as ASCII
      BufferedWriter writer = null;
      try {
        // get Writer to save DataObject with
        writer = file.getBufferedWriter();
        if (writer == null) {
          return false;
        }
   
        // first write DataObject header 
        super.writeFile(id);
        // The superclass header is written first; this object's fields then follow through the
        // same writer.
        System.out.println("writing: " + file.getPath());
   
        // create AsciiSerializer to write DataObject to the file
        AsciiSerializer as = new AsciiSerializer(writer);

        // write the DataObject
        as.serializeObject(this);
        writer.close();
        // The modified flag is cleared only after the writer has closed without an IOException.
        setModified(false);
      } catch (IOException ioe) {
        System.out.println("writeFile: IOException writing " + file.getPath() + " Error " + ioe);
        if (writer != null) {
          try {
            writer.close();
          } catch (IOException e) {
          }
        }
        return false;
      }
      
      // Save associated workspace here
      saveWorkspace(false);
      // The workspace is saved only after the simulation file was written and closed.
      return true;
    } finally {
      setReloadOk(true);
    }
  }
  
  // public boolean readFile(Identifier id) ---------------------------------
  
  public boolean readFile(Identifier id) {
    if (id == null) {
      return false;
    }
    HecFile file = id.getFile();
    if (file == null) {
      return false;
    }
   
    // read this simulation from an ASCII file
    BufferedReader reader = null;
    try {
      // get Reader to read DataObject with
      reader = file.getBufferedReader();
      
      // create AsciiDeserializer to read DataObject from file
      AsciiDeserializer as = new AsciiDeserializer(reader);
      // Fields are filled into this existing object rather than into a new instance.
      as.deserializeObject(this);
      reader.close();
    } catch (IOException ioe) {
      System.out.println("readFile: IOException reading " + file.getPath() + " Error " + ioe);
      if (reader != null) {
        try {
          reader.close();
        } catch (IOException e) {
        }
      }
      return false;
    }
    // The modified flag is cleared only when the whole read succeeded.
    setModified(false);
    return true;
  }
  
  // protected int computeModel(ComputeInfo ci, String wkspName) ------------
  
  /*
   * computes the model alternative in the child workspace;
   * returns 0 on success, 1 if no alternative is selected, 2 on failure
   */
  protected int computeModel(ComputeInfo ci, String wkspName){
    
    // The name is upper-cased for messages only, and "RSS" is shown as "ResSim". The codes
    // returned are 0 for success, 1 when no alternative is selected and 2 for failure. Any other
    // code from the child is passed back unchanged and without a message.
    String modelUpper = ci.programName.toUpperCase();
    if (modelUpper.equals("RSS"))
      modelUpper = "ResSim";
    
    int success  = 2;
    
    // "-NONE-" marks an unselected alternative, and the method returns 1 before any workspace is
    // loaded.
    if (ci.modelAltname.equals("-NONE-")) {
      printMessage("No "+modelUpper+" alternative selected");
      return 1;
    } else {
      printMessage("Running "+modelUpper+" alternative " + ci.modelAltname);      
    }
    printStatus("Running " + modelUpper);
    
    ComputableRmiWorkspace child;
    System.out.println("getting workspace " + wkspName);
    child = (ComputableRmiWorkspace)getChildWorkspace(wkspName);
    // A missing child workspace is reported as failure code 2.
    if (child == null) {
      printErrorMessage("Failed to load "+ modelUpper + " Workspace");
      printStatus("COMPUTE FAILED");
      return 2;
    }
    
    try{
      success = child.computeAlternative(ci);

      switch(success)
      {
        case 0:
          printMessage(modelUpper + " Compute Complete for " + ci.modelAltname);
          break;
        
        case 2:
          printErrorMessage("\nERROR: " + modelUpper + " compute failed!");
          printMessage("\nCheck Compute Log for details");
          printStatus("COMPUTE FAILED");
          break;
          
        default: break;  // some other state
      }      
    } catch (NestingException ne) {
      printErrorMessage("\nERROR: " + modelUpper + " compute failed!");
      printStatus("COMPUTE FAILED");
      System.out.println(modelUpper + " server compute exception " + ne);
      System.out.println(ne.getStackTraceString());
      return 2;
    } catch (Exception e) {
      printErrorMessage("\nERROR: " + modelUpper + " compute failed!");
      printStatus("COMPUTE FAILED");
      System.out.println(modelUpper + " server compute exception " + e);
      e.printStackTrace();
      return 2;
    }

    return success;
  }

  // protected String getUserDisplayUrl() -----------------------------------
  
  /*
   * retrieve user display property
   * if no property use the ip of host
   */
  protected String getUserDisplayUrl(){
    // The HecDisplay system property wins, and an empty value counts as unset. Otherwise the local
    // host address with ":0" appended is used. The result is null if the host lookup fails.
    String display = System.getProperty("HecDisplay");
    String stringUrl = null;
    
    if (display == null || display.equals("")){
      try {
        stringUrl = InetAddress.getLocalHost().getHostAddress()
          + ":0";
      } catch (UnknownHostException uhe){
        System.out.println("Can't find my host address " + uhe);
        printWarningMessage("Unable to determine client display address");
      }      
    } else {
      stringUrl = display;
    }
    
    return stringUrl;
  }
  
  // public Vector getSimulationRuns() --------------------------------------
  
  public Vector getSimulationRuns(){
    throw new UnsupportedOperationException(
        "getSimulationRuns() not yet implemented");
  }
  
  // public boolean removeTrial(AltItem altItem, TrialReference trialRef2Remove)
  
  public boolean  removeTrial(AltItem altItem, 
                             TrialReference trialRef2Remove){
    throw new UnsupportedOperationException(
        "removeTrial() not yet implemented");
  }
  
  // public abstract String getSimulationPath() -----------------------------
  
  /**
   * Return the {@code String} path value.
   */
  public abstract String getSimulationPath();
  
  // Member Variables -------------------------------------------------------
  
  protected String _startTimeString = ""; 
  protected String _endTimeString = ""; 
  protected String _startDate = ""; 
  protected String _endDate = "";
  protected String _lookbackDate = "";
  protected String _lookbackTime = "";
  /**
   * The defaults of timestep 1 and increment 2 mean one hour, "1HOUR".
   */
  protected int _timeStep = 1; 
  protected int _timeIncrement = 2;
  /**
   * This holds "model:alt:time" strings, at most one per model/alternative pair.
   */
  protected Vector _altComputeTimes = new Vector();
  
  /** When true, the stored compute times of all alternatives are reset */
  protected transient boolean _computeAll = false;
  /**
   * The transient fields are excluded from Java serialization.
   */
  protected transient RMIProgressDisplay _progressDisplay = null;
  
  /**
   * Fields of this class are read by reflection. When access is refused, the superclass
   * implementation is used instead.
   */
  public  Object getFieldObject(Field fld) {
    try {
      Object obj = fld.get(this);
      return obj;
    } catch (IllegalAccessException e) {
      return super.getFieldObject(fld);
    }
  }
  
  /**
   * If access is refused or the value has the wrong type, the superclass implementation is tried
   * instead of failing.
   */
  public  boolean setFieldObject(Field fld, Object fobj) {
    try {
      fld.set(this, fobj);
      return true;
    }  catch (IllegalAccessException e) {
    } catch (IllegalArgumentException e) {
    }
     return super.setFieldObject(fld, fobj);
   
  }

}
