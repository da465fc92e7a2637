package hec.watershed.model;

import hec.event.DataChangeEvent;
import hec.event.LockEvent;
import hec.io.AsciiSerializable;
import hec.map.WorldPt;
import hec.map.WorldRegion;
import hec.model.AbstractDataObject;
import hec.model.DataList;
import hec.model.DataObject;
import hec.model.DataStruct;
import hec.model.StreamAlignment;
import hec.model.StreamElement;

import java.awt.Color;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import rma.text.ColorFormatter;

/**
 * ImpactArea is a Study Region defined by a WorldRegion. It is indexed to
 * a stream by bank and stationing, and can generate a computation point
 * at its index station.
 */
 
public class ImpactArea extends AbstractDataObject implements Serializable, 
        AsciiSerializable, StudyRegion, ComputationPointHolder
        {
   
  /**
	 * Generated serialVersionUID
	 */
	static final long serialVersionUID = 4962274980471828630L;
	/** 
   * The Constant String that should be used when a method requires the menu name
   * for the ImpactArea 
   * See {@link hec.model.AbstractDataObject#getMenuName getMenuName}.
   */
  public final static String MENU_NAME = "Impact Area";
  
  /**
   * A constant value describing the ImpactArea being on No Banks
   * @see #setBank(int bank)
   */ 
  public static final int NO_BANKS = 0;

  /**
   * A constant value describing the ImpactArea being on Left Bank
   * @see #setBank(int bank)
   */ 
  public static final int LEFT_BANK = 1;
  
  /**
   * A constant value describing the ImpactArea being on Right Bank
   * @see #setBank(int bank)
   */ 
  public static final int RIGHT_BANK = 2;
  
  /**
   * A constant value describing the ImpactArea being on Both Banks
   * @see #setBank(int bank)
   */ 
  public static final int BOTH_BANKS = 3;
  
  /**
   * The human readable String which is equivalent to No Banks
   * @see {@link #NO_BANKS}
   */
  public static final String NO_BANKS_STRING = "No Banks";
  
  /**
   * The human readable String which is equivalent to Left Bank
   * @see {@link #LEFT_BANK}
   */
  public static final String LEFT_BANK_STRING = "Left";
  
  /**
   * The human readable String which is equivalent to Right Bank
   * @see {@link #RIGHT_BANK}
   */
  public static final String RIGHT_BANK_STRING = "Right";
  
  /**
   * The human readable String which is equivalent to Both Banks
   * @see {@link #BOTH_BANKS}
   */
  public static final String BOTH_BANKS_STRING = "Both";
  
  /**
   * This is a constant value for the bank String
   * @param str One of - 
   * {@link #NO_BANKS_STRING NO_BANKS_STRING},
   * {@link #LEFT_BANK_STRING LEFT_BANK_STRING},
   * {@link #RIGHT_BANK_STRING RIGHT_BANK_STRING},
   * {@link #BOTH_BANKS_STRING BOTH_BANKS_STRING}
   * @return The constant value associated with the string.
   */
  public static int getBankConstant(String str){
    // The match is case-insensitive, and any unrecognised text maps to NO_BANKS instead of
    // failing. A null str throws NullPointerException.
    if(str.equalsIgnoreCase(LEFT_BANK_STRING))
      return LEFT_BANK;
    else if(str.equalsIgnoreCase(RIGHT_BANK_STRING))
      return RIGHT_BANK;
    else if(str.equalsIgnoreCase(BOTH_BANKS_STRING))
      return BOTH_BANKS;
    else
      return NO_BANKS;  
  }

  /**
   * Retrieves the appropriate bank string for the supplied constant
   * @param constant One of 
   * {@link #NO_BANKS NO_BANKS},
   * {@link #LEFT_BANK LEFT_BANK},
   * {@link #RIGHT_BANK RIGHT_BANK},
   * {@link #BOTH_BANKS BOTH_BANKS}
   * @return one of the bank string values, defaulting to the 
   * {@link #NO_BANKS_STRING NO_BANKS_STRING}
   */
  public static String getBankConstant(int constant){
    
    // Any value other than LEFT_BANK, RIGHT_BANK or BOTH_BANKS, including the unset
    // Integer.MIN_VALUE, maps to the "No Banks" string.
    switch(constant){
    
    case LEFT_BANK:           return LEFT_BANK_STRING;
    
    case RIGHT_BANK:          return RIGHT_BANK_STRING;
    
    case BOTH_BANKS:          return BOTH_BANKS_STRING;
    
    case NO_BANKS:            
    default:                  return NO_BANKS_STRING;
    }
  }


  /** The ID of the Stream that this is on */
  private int _streamId = Integer.MIN_VALUE;
  /** The Bank that this is on */
  private int _bank = Integer.MIN_VALUE;
  /** The location of where this is on this Stream */
  private double _indexStation = Double.NEGATIVE_INFINITY;
  /** The most upstream location of this Stream*/
  private double _beginStation = Double.NEGATIVE_INFINITY;
  /** The most downstream location of this Stream */
  private double _endStation = Double.NEGATIVE_INFINITY;

  /** The northing value */
  private double _northing = Double.NEGATIVE_INFINITY;
  /** The easting value */
  private double _easting = Double.NEGATIVE_INFINITY;
  /** The Reference Point for this, used to index other points from - see {@link #getReferencePt() getReferencePt} */
  private WorldPt _referencePt = new  WorldPt();
  
  /** The WorldPt location for the label */
  private WorldPt _labelPositionPt = new WorldPt();
  
  /** The WorldRegion that this holds defining this Impact Area */
  private WorldRegion _region = new WorldRegion(); 

  /** The Color for this */
  private String _color = "green";

  /** Flag for generating the computation point or not */
  private boolean _genCompPt = false;
  /** The ID of the Computation Point this is associated with, if there is one */
  private long _compPtId =  -1;
  /** The Computation Point this is associated with, looked up from _compPtId */
  private transient ComputationPoint _compPt;

  /** Where the label is in reference to the center point */
  private int _labelPosition = 0;

  //default values for auto-generated values
  private boolean _autoStream = true;
  private boolean _autoBank = true;
  private boolean _autoIndexStation = true;
  private boolean _autoReferencePt = true;
  private boolean _autoBeginStation = true;
  private boolean _autoEndStation = true;
  private boolean _autoLabelPosition = true;
  
  /** static final Strings used to get defaults from WatershedDefaults */
  static final String AUTO_STREAM = "{Impact Area} Stream";
  static final String AUTO_STREAM_BANK = "{Impact Area}Impact Area Stream Bank";
  static final String AUTO_STREAM_STATION = "{Impact Area}Index Stream Station";
  static final String AUTO_BEGIN_STATION = "{Impact Area}Index Upstream Station";
  static final String AUTO_END_STATION = "{Impact Area}Index Downstream Station";
  static final String GENERATE_COMP_PT = "{Impact Area}Generate Computation Point";
      
                            

  /**
   * Constructor for ImpactArea. Defaults the auto-fill 
   * conditions from the state parameters
   */
  public ImpactArea()
  {
    initDefaults();
  }
  
  /** Defaults auto-conditions from the stored state parameters */
  private void initDefaults(){
    // Without stored defaults, the field initialisers stay in force. Each key read here must hold
    // a Boolean, or the cast or unboxing throws.
    WatershedDefaults wd = WatershedDefaults.getDefaults();
    if(wd == null)
      return;
    
    _autoStream = ((Boolean)wd.getDefaultValue(AUTO_STREAM)).booleanValue();
    _autoBank = ((Boolean)wd.getDefaultValue(AUTO_STREAM_BANK)).booleanValue();
    _autoIndexStation = ((Boolean)wd.getDefaultValue(AUTO_STREAM_STATION)).booleanValue(); 
    _autoBeginStation = ((Boolean)wd.getDefaultValue(AUTO_BEGIN_STATION)).booleanValue();
    _autoEndStation = ((Boolean)wd.getDefaultValue(AUTO_END_STATION)).booleanValue();
    _genCompPt = ((Boolean)wd.getDefaultValue(GENERATE_COMP_PT)).booleanValue(); 
    
  }
  
  /** Builds a Hashtable of the default values for the ImpactArea
   * auto-fill options, keyed by the default key Strings. */
  public static Hashtable getDefaults() {
    // These values match the field initialisers. There are no stored defaults for the reference
    // point or label position, so those auto flags always start true.
    Hashtable iaDefaults = new Hashtable();
     
    iaDefaults.put(AUTO_STREAM_STATION, new Boolean(true));
    iaDefaults.put(AUTO_BEGIN_STATION, new Boolean(true));
    iaDefaults.put(AUTO_END_STATION, new Boolean(true));
        
    iaDefaults.put(AUTO_STREAM, new Boolean(true));
    iaDefaults.put(GENERATE_COMP_PT, new Boolean(false));
    iaDefaults.put(AUTO_STREAM_BANK, new Boolean(true));
           
    return iaDefaults;
  }  
  
  
/**
 * Retrieves the Stream Element associated with this Impact Area
 * @return Stream Element for which this Impact Area sits on
 */
  private StreamElement getStreamElement(){
         
    // The element is found by a linear scan for the one whose index equals _streamId. The method
    // returns null when none matches.
    StreamAlignment sa = (StreamAlignment)
    getDataList().getCommonDataListContainer().getProxyListContainer()
    .openManager("main", "stream.align");
    
    Vector vec = sa.getElementVector();
    if(vec == null) return null;
    
    StreamElement el = null;
    for(int i = 0; i < vec.size(); i++){
      el = (StreamElement)vec.elementAt(i);
      if(el != null && el.getIndex() == _streamId)
       return el;  
    }
    return null;
  }
       
  /**
   * Retrieves the three stations that this impact area is
   * associated with: the impact area's index, beginning and
   * ending indexes.
   * @return A 3 element double array of the stations
   */
  private double[] getStations(){
    
    // Every slot starts at NEGATIVE_INFINITY, so all three stay at that "unset" value when the
    // stream element can't be found.
    double[] _stations = new double[3];
    Arrays.fill(_stations, Double.NEGATIVE_INFINITY);
    
    StreamElement el = getStreamElement();
        
    if(el == null)
     return _stations; 

    // The index station is the stream station of the reference point, not of any region vertex.
    _stations[0] = el.getStationByLocation(getReferencePt());

    // Begin starts at +infinity and end at -infinity so the first vertex sets both. With vertices
    // at stations 120, 80 and 150, begin is 80 and end is 150. An empty region leaves begin at
    // +infinity.
    double begin = Double.POSITIVE_INFINITY;
    double end = Double.NEGATIVE_INFINITY;
    
    WorldRegion reg = getRegion();
    for(int i = 0; i < reg.pts.size(); i++){
      WorldPt pt = (WorldPt)reg.pts.elementAt(i);
      double station = el.getStationByLocation(pt);
      if(station < begin) begin = station;
      if(station > end) end = station;
    }
        
    _stations[1] = begin;
    _stations[2] = end;
    return _stations;
  }
  
 
  /**
   * See {@link hec.model.DataObject#save save}.
   */
  public boolean save(){  	
  	// Derived fields are recomputed from the current region before persisting, so stored stations
  	// and bank match the stored geometry.
  	updateWorldRegionDependentFields();
  	return super.save();
  }

  /**
   * Sets the modified state, and when set to true also invalidates the
   * Region and updates the fields that depend on it.
   * @param tf The new value for the modified state.
   * @see hec.model.AbstractDataObject#setModified(boolean) 
   * AbstractDataObject.setModified
   */
  public void setModified(boolean tf) {
  	if(getIgnoreModifiedEvents()) return;
    
  	//clear region coordinates when modified, in case of changes
  	if(tf){
  		// The region is invalidated before the recompute so the dependent fields are derived from
  		// fresh coordinates, not cached ones.
  		if(_region != null) _region.invalidate(); //can't invalidate it if it's null!
  		updateWorldRegionDependentFields(); //this sets the reference pt, stream, bank, label pos and stations
  	}  		

		super.setModified(tf);
  }
  
  private void updateEditors(){
    notifyObservers();
  }
  
	/** Auto update reference pt once region has been set*/
  private void updateReferencePt(){
    if(!_autoReferencePt) return;
    
    //get center point from region;
    WorldPt pt;
    int count = 0;
    // The reference point is the mean of the region vertices. For (0,0), (4,0) and (4,2), e = 8/3
    // ≈ 2.67 and n = 2/3 ≈ 0.67.
    for(int i = 0; i < _region.pts.size(); i++){
      pt = (WorldPt)_region.pts.elementAt(i);
      if(pt == null)
        continue;
      if(count++ == 0)
        _referencePt.init(pt);
      else{
        _referencePt.e += pt.e;
        _referencePt.n += pt.n;
      }
    }
    
    double xnum = (double)count;
    // A single vertex needs no division, and an empty region leaves the previous reference point
    // untouched.
    if(xnum > 1.0){
      _referencePt.e /= xnum;
      _referencePt.n /= xnum;
    }
  }
  
  /** auto updates the station locations if auto needs be enabled */
  private void updateStationing(){
    if(!(_autoIndexStation || _autoBeginStation || _autoEndStation)) return;
    double[] stations = getStations();
    //update the autos
    if(_autoIndexStation) _indexStation = stations[0];
    if(_autoBeginStation) _beginStation = stations[1];
    if(_autoEndStation)   _endStation = stations[2];
  }
  
  /** Auto updates label holder - who is centered on the 
   * _referencePt by default*/
  private void updateLabelPosition(){
    if(!_autoLabelPosition) return;
    _labelPositionPt.init(_referencePt);
  }

  /** auto updated the computation point location, if generating a comp pt*/
  private void updateComputationPointPosition(){
    updateComputationPoint();
    if(_compPtId == -1)
        return;
    
    _compPt.setStreamStation(_indexStation);
  }
  
  /** updates the Bank that the point lies on */
  private void updateBank(){
    if(!_autoBank) return;
    
    StreamElement el = getStreamElement();
    
    if(el == null) return;
    
     // A positive signed distance means LEFT_BANK. Zero or negative means RIGHT_BANK, so the auto
     // path never yields BOTH_BANKS or NO_BANKS.
     double dist = el.getLine().getNearestLocationSigned(getReferencePt(), new WorldPt());
     if(dist > 0)
     	_bank = LEFT_BANK;
     else
      _bank = RIGHT_BANK;
  }

  /** gets the Stream Element that is nearest this points stream is on*/
  private void updateStream(){
    if(!_autoStream) return;
    StreamAlignment sa = (StreamAlignment)
    getDataList().getCommonDataListContainer().getProxyListContainer()
    .openManager("main", "stream.align");
    
    // If no reach is found, _streamId keeps its previous value.
    StreamElement el = sa.findNearestReach(getReferencePt(), new WorldPt());
    if(el != null)
     _streamId = el.getIndex();  
  }
  
	/** Updates fields that are dependent on the world region */
	private void updateWorldRegionDependentFields(){
		updateReferencePt();
		updateReferencePtDependentFields();
	}
	
	/**Updates fields that are dependent on either the world region or Reference
	 * Pt 
	 */
	private void updateReferencePtDependentFields(){
		// The stream is chosen first because updateBank and updateStationing both look up the
		// stream element by _streamId.
		updateStream();
		updateBank();
		updateLabelPosition();
		updateStationing();
	}
	
  /**
   * Sets the stream id for this
   * @param streamId
   * @return true if the stream id was set
   */  
  public boolean setStreamId(int streamId){
    if(_autoStream) return false;
    _streamId = streamId;
    return true;
  }
  
  /**
   * Sets the Bank based on one of the constants that defined them
   * @param bank - possible values are listed in Constants. 
   * @return true if the bank was set
   * @see {@link #NO_BANKS NO_BANKS},
   * {@link #LEFT_BANK LEFT_BANK},
   * {@link #RIGHT_BANK RIGHT_BANK},
   * {@link #BOTH_BANKS BOTH_BANKS}
   */  
  public boolean setBank(int bank){
    // Manual values are accepted only when auto-bank is off. NO_BANKS and unknown values return
    // false and leave _bank unchanged.
    if(!_autoBank){
      switch(bank){
       case ImpactArea.LEFT_BANK:       //same
       case ImpactArea.RIGHT_BANK:      //same
       case ImpactArea.BOTH_BANKS:      //same
         _bank = bank;
         return true;
       default:
         return false;
      }
    }
    return false;
  }
  
  /**
   * Sets the bank based on one of the String constants
   * @param bank String can be one of:
   * {@link #NO_BANKS_STRING NO_BANKS_STRING},
   * {@link #LEFT_BANK_STRING LEFT_BANK_STRING},
   * {@link #RIGHT_BANK_STRING RIGHT_BANK_STRING},
   * {@link #BOTH_BANKS_STRING BOTH_BANKS_STRING}, or the lower case equivalent
   * @return true if the bank was set
   */
  public boolean setBankString(String bank){
     // Only left, right and both are accepted, in any case. "No Banks" returns false.
     if(_autoBank) return false;
     
     if(bank.equalsIgnoreCase("left")){
       _bank = ImpactArea.LEFT_BANK;
       return true;
     }
     if(bank.equalsIgnoreCase("right")){
       _bank = ImpactArea.RIGHT_BANK;
       return true;
     }
     if(bank.equalsIgnoreCase("both")){
       _bank = ImpactArea.BOTH_BANKS;
       return true;
     }

    return false;
  }
  
  /**
   * Removes this from the ComputationPoint it is associated with, if any.
   */
  public void removeFromComputationPoint(){
    // The id is cleared only when the point resolves. If the lookup finds nothing, _compPtId keeps
    // its value.
    ComputationPoint cp = getComputationPoint();
    //remove ourselves from previous computation point if we aren't null
    if(cp != null){
      cp.removeProject(this);
      _compPt = null;
      _compPtId = -1;
    }
  }

  /**
   * Retrieves the computation point that this is associated with.
   * @return The ComputationPoint associated with this Impact area 
   * (or if not yet loaded will be fetched) - or null if none is associated 
   * with this
   * @see hec.watershed.model.ComputationPointHolder#getComputationPoint()
   * ComputationPoint
   */
  public ComputationPoint getComputationPoint(){
    // The point is looked up lazily from _compPtId. If the lookup returns null, _compPt stays null
    // and the next call looks again.
    if(_compPt != null || _compPtId == -1) return _compPt;
    
    ComputationPoint cp = (ComputationPoint)getDataList()
                            .findObjectById(_compPtId, 
                                "hec.watershed.model.ComputationPoint");
        
    _compPt = cp;
    return _compPt;
  }

  public void updateComputationPoint(){
    //get this project's dataList (assuming they are the same)
    ComputationPointDataList dl = (ComputationPointDataList)
    ((DataList)_dataList).getDataListContainer().getDataList(
        "hec.watershed.model.ComputationPoint"
    );
    
    if(dl == null) return;
        
    //if we don't want or need a computation point, then 
    //destroy any associated ones
    if(!(_genCompPt)){
      removeFromComputationPoint();
      return;
    }

    //check if one is at the stream and station of the 
    //impact area - or must be created
    ComputationPoint cp = dl.getComputationPointAt(_streamId, _indexStation, 5.0);
    if(cp == null){  //we need to create one
      //remove, just in case
      removeFromComputationPoint();
      
      //create a new computation point
      cp = (ComputationPoint)dl.newDataObject("CP",
              "Computation Point for Impact Area " + getName());
	    
      // The point is marked as generated and snapped to the stream, so its location comes from the
      // stream and station, not from a free map position.
      cp.setAutoGenerated(true); 

      cp.setStreamId(_streamId);
      cp.setStreamStation(_indexStation);
      
      WorldPt pt = new WorldPt(dl.getLocationForComputationPoint(cp));
      cp.setReferencePt(pt);
      cp.setSnapToStream(true);
      //add the new computation point to the list first
      dl.addNewObject(cp);      
      cp.addProject(this);
      //change name - after we have an id
      cp.setName(cp.getName() + cp.getId());
  
    }else{
      //if we already have THIS computation point, nothing to do.
      if(cp.getId() == _compPtId)
        return;
      //remove any that the Impact Area had prior, then add new one
      removeFromComputationPoint();
      cp.addProject(this);
    }
    // This runs for reused points too, so a point found within the tolerance is moved to the exact
    // index station before saving.
    cp.setStreamStation(_indexStation);
    cp.save();
    _compPt = cp;
    // The id is stored so later getComputationPoint calls return the cached point without a
    // lookup.
    _compPtId = _compPt.getId();
  }


  /**
   * Retrieves the LabelPosition - which is the WorldPt of the label
   * @return The LabelPosition
   */
  public WorldPt getLabelPositionPoint(){
    if(!_labelPositionPt.isValid())
      updateLabelPosition();
    return _labelPositionPt;
  }
  
  /**
   * Sets the position of the label
   * @param pos A constant defining where the label text is
   */ 
  public void setLabelPosition(int pos){
    _labelPosition = pos;
  }

  /**
   * @return The label position of this ImpactArea
   */
  public int getLabelPosition(){
    return _labelPosition;
  }

  /**
   * Sets the northing of this
   * @param northing
   */
  public void setNorthing(double northing){ 
    _northing = northing;
  }
  
  /**
   * Sets the easting of this
   * @param easting
   */
  public void setEasting(double easting){ 
    _easting = easting;
  }
  
  /**
   * @return The stored northing
   */
  public double getNorthing(){
    return _northing;
  }
  
  /**
   * @return The stored Easting
   */
  public double getEasting(){
    return _easting;
  }
  

  /**
   * Sets the stored color
   * @param color
   */
  public void setColor(Color color){
    _color = ColorFormatter.nameForColor(color);
  }
  
  /**
   * @return The stored color
   */
  public Color getColor(){
      return ColorFormatter.colorForName(_color);
  }
  

  /**
   * Sets the stored index station if autoIndexStation == false.
   * @param loc The new value for the index station
   * @return True if this is allowed to set the index station
   */
  public boolean setIndexStation(double loc){
    // Manual station setters only work with the matching auto flag off. Otherwise the value would
    // be overwritten on the next recompute.
    if(_autoIndexStation)
      return false;
      _indexStation = loc;
    return true;
  }
  
  /**
   * Sets the stored Begin station if autoBeginStation == false.
   * @param station The new value for the begin station
   * @return True if this is allowed to set the station
   */
  public boolean setBeginStation(double station){
    if(_autoBeginStation)
      return false;
    _beginStation = station;
    return true;
  }

  /**
   * Sets the stored End station if autoEndStation == false.
   * @param station The new value for the end station
   * @return True if this is allowed to set the station
   */
  public boolean setEndStation(double station){
    if(_autoEndStation)
      return false;
    _endStation = station;
    return true;
  }

  /**
   * @return The id associated with the Stream that this is in. If
   * no Stream id is associated with this, will return Integer.MIN_VALUE
   */
  public int getStreamId(){
      return _streamId;
  }

  /**
   * @return The String representation of the bank that this lies on.
   */
  public String getBankString(){
    // Unlike getBankConstant(int), NO_BANKS and any value outside the three banks give an empty
    // string here.
    switch(_bank){
      case LEFT_BANK:
        return LEFT_BANK_STRING;
      case RIGHT_BANK:
        return RIGHT_BANK_STRING;
      case BOTH_BANKS:
        return BOTH_BANKS_STRING;

      //if default not in set
      default:
        return "";
    }//end switch
  }
      
  /**
   * @return returns the constant representation of the bank that this is on
   * @see {@link #NO_BANKS NO_BANKS},
   * {@link #LEFT_BANK LEFT_BANK},
   * {@link #RIGHT_BANK RIGHT_BANK},
   * {@link #BOTH_BANKS BOTH_BANKS}
   */
  public int getBank(){
    return _bank;
  }
  
  /**
   * @return The stored Index Station value
   */
  public double getIndexStation(){
    return _indexStation;
  }
  
  /**
   * @return The stored begin Station value
   */
  public double getBeginStation(){
    return _beginStation;
  }

  /**
   * @return The stored end Station value
   */
  public double getEndStation(){
    return _endStation;
  }

  /**
   * See {@link hec.watershed.model.StudyRegion#getRegion getRegion}.
   */ 
  public WorldRegion getRegion(){
    return(_region);
  }
  
  /**
   * See {@link hec.watershed.model.StudyRegion#setRegion setRegion}.
   */ 
  public void setRegion(WorldRegion region){
    // The region is cloned so later edits by the caller don't change this area. Recomputation is
    // skipped while loading.
    if(region != null){
      _region = (WorldRegion)region.clone();
      if(!getIgnoreModifiedEvents())
        updateWorldRegionDependentFields();
    }else{
      //never keep a null region
      _region = new WorldRegion();
    }
  }
  
  /** sets the reference worldPt for this region. 
   * This is generally the center of the region. 
   * It is recalculated only if autoReferencePt is set*/
	public boolean setReferencePt(WorldPt pt){
		// The dependent fields are recomputed from the new point, but the point itself is not
		// derived from the region while auto is off.
		if(_autoReferencePt) return false;
		_referencePt = pt;
		updateReferencePtDependentFields();
		return true;
	}  
  
  /**
   * @return The reference worldPt of this region.
   */
  public WorldPt getReferencePt(){
    if(_referencePt.isValid()){
      return _referencePt;
    }else{
      // When the point is invalid, the first region vertex is used. With an empty region the
      // invalid point is returned.
      if(_region.pts.size() > 0)
        _referencePt = (WorldPt)((WorldPt)_region.pts.elementAt(0)).clone();
    }
    return _referencePt;
    
  }
  
  /**
   * @return The getAutoReferencePt true or false
   */
  public boolean getAutoReferencePt(){
    return _autoReferencePt;
  }

  /**
   * Sets autoReferencePt
   * @param tf
   */
  public void setAutoReferencePt(boolean tf){
    _autoReferencePt = tf;
  }
       
  /**
   * @return The getAutoStream true or false
   */
  public boolean getAutoStream(){
    return _autoStream;
  }

  /**
   * Sets autoStream
   * @param tf
   */
  public void setAutoStream(boolean tf){
    _autoStream = tf;
  }
  
  /**
   * @return the stored value of autoLabelPosition
   */
  public boolean getAutoLabelPosition(){
    return _autoLabelPosition;
  }

  /**
   * Sets autoLabelPosition
   * @param b - if true the label will auto register to the location its on.
   */
  public void setAutoLabelPosition(boolean b){
    _autoLabelPosition = b;
  }

  /**
   * @return The getAutoIndexStation true or false
   */
  public boolean getAutoIndexStation(){
    return _autoIndexStation;
  }

  /**
   * @return The generate computation point state
   */
  public boolean getGenerateCompPt() {
    return _genCompPt;
  }
  
  /**
   * @return The getAutoBeginStation true or false
   */
  public boolean getAutoBeginStation(){
    return _autoBeginStation;
  }
  
  /**
   * @return The getAutoEndStation true or false
   */
  public boolean getAutoEndStation(){
    return _autoEndStation;
  }

  /**
   * Sets autoIndexStation
   * @param b
   */
  public void setAutoIndexStation(boolean b){
    _autoIndexStation = b;
  }

  /**
   * @param b the generate computation point state
   */
  public void setGenerateCompPt(boolean b) {
    _genCompPt = b;
  }

  /**
   * Sets autoBeginStation
   * @param b
   */
  public void setAutoBeginStation(boolean b){
    _autoBeginStation = b;  
  }

  /**
   * Sets autoEndStation
   * @param b
   */
  public void setAutoEndStation(boolean b){
    _autoEndStation = b;
  }

  /**
   * See {@link hec.watershed.model.StudyRegion#setAutoBank setAutoBank}.
   */ 
  public void setAutoBank(boolean tf){
    _autoBank = tf;
  }
  
  /**
   * See {@link hec.watershed.model.StudyRegion#getAutoBank getAutoBank}.
   */
  public boolean getAutoBank(){
    return _autoBank;
  }
    
  public void copyInto(DataObject dobj){
  
  }
  
  public boolean loadData(){
    
    setIgnoreModifiedEvents(true);

    // The ignore flag stays on for the whole load so that copying stored fields, including the
    // region, does not set off recomputation of the reference point, stream, bank and stations
    // from the map.
    if(!_loaded || _outOfDateData){
      Object obj = _dataList.loadObject(this);
      if(obj instanceof ImpactArea){
        // The cast selects the ImpactArea overload. Without it the empty copyInto(DataObject)
        // would run and nothing would be copied.
        copyInto((ImpactArea)obj);
      }
      if(super.loadData())
        _loaded = true; 
      setModified(false);
    }
    
    setIgnoreModifiedEvents(false);

    return _loaded;
  }
  
  /**
   * Points and region are cloned so this object shares no mutable geometry with the source. The
   * transient _compPt is cleared, so getComputationPoint looks it up again from _compPtId.
   */
  public void copyInto(ImpactArea ia){
    if(ia == null) return;
    
    super.copyInto(ia);
    setName(ia.getName());
    setDescription(ia.getDescription());
    
    _streamId = ia._streamId; 
    _bank = ia._bank;
    _indexStation = ia._indexStation;
    _beginStation = ia._beginStation;
    _endStation = ia._endStation;
    _northing = ia._northing;
    _easting = ia._easting;
    _referencePt = (WorldPt)ia._referencePt.clone();
    _labelPositionPt = (WorldPt)ia._labelPositionPt.clone();
    _region = (WorldRegion)ia._region.clone(); 
    _color = ia._color;
    
    _genCompPt = ia._genCompPt;
    _compPtId =  ia._compPtId;
    _compPt = null;
    
    _labelPosition = ia._labelPosition;

    //default values for auto-generated values
    _autoStream = ia._autoStream;
    _autoBank = ia._autoBank;
    _autoIndexStation = ia._autoIndexStation;
    _autoReferencePt = ia._autoReferencePt;
    _autoBeginStation = ia._autoBeginStation;
    _autoEndStation = ia._autoEndStation;
    _autoLabelPosition = ia._autoLabelPosition;
  }


  public void copyInto(DataStruct dstruct){}
  
  public void DataChanged(DataChangeEvent evt){}

  public void locked(LockEvent evt){}

  public boolean loadId(){ return true; }

  public String toString(){
   return getName();
  }

  /**
   * Informs this that a computation point that it was associated with had been
   * moved. At this point Impact Areas update their index stations and stationing.
   * @param cpt The computation point that was moved
   */
  public void computationPointMoved(ComputationPoint cpt){
    if(cpt == null) return;
    //if this has it.. store the new position.
    if(cpt.getId() == _compPtId){
      //update impact areas positioning, no longer derived from the reference point so that the
      //recompute in setModified and save keeps it
      _autoStream = false;
      _autoIndexStation = false;
      _streamId = cpt.getStreamId();
      _indexStation = cpt.getStreamStation();
      //tell it to update itself
      setModified(true);
    }
  }

  /**
   * Informs this that a computation point has just been deleted. Impact 
   * Area drops its association with the deleted ComputationPoint.
   * @param cpt The computation point that was deleted
   */
  public void computationPointDeleted(ComputationPoint cpt){
    if(cpt == null) return;
    
    // Only the local link is dropped. removeProject is not called on a point that has already been
    // deleted.
    if(cpt.getId() == _compPtId){
      _compPtId = -1;
      _compPt = null;
    }
  }
  
  

  /** 
   * See {@link ComputationPointHolder#hasComputationPoint()
   * ComputationPointHolder.hasComputationPoint}.
   */
  public boolean hasComputationPoint(){
    // A stored id alone is not enough; generation must also be enabled.
    return _genCompPt && _compPtId != -1;
  }
  
    
  public Object getFieldObject(Field fld){
    try {
      // Fields this class can't access fall through to the superclass.
      Object val = fld.get(this);
      
      return val;
    }
    catch (IllegalAccessException iae) {
    }
      //Ok, we'll have to search the superclass or non-CBI fields
      return super.getFieldObject(fld);
  }
  
  public boolean setFieldObject(Field fld, Object fobj){
    try {
      // Access and type-mismatch failures both fall through to the superclass.
      fld.set(this, fobj);
      return true;
    }
    catch (IllegalAccessException iae) {
    }
    catch(IllegalArgumentException iarge){
    }
    //That's not my field! Maybe the superclass knows what to do.
    boolean gotIt = super.setFieldObject(fld, fobj);
    return gotIt;
  }
  
}
