package hec.watershed.model;

import hec.io.AsciiSerializable;
import hec.map.WorldLine;
import hec.map.WorldPt;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Vector;

/**
 * Levee is a Project defined by a bank, a list of stream segments
 * or a WorldLine, and start and end computation points.
 */
public class Levee extends Project implements Serializable, AsciiSerializable, ComputationPointHolder {
  
  /**
	 * Generated serialVersionUID
	 */
	static final long serialVersionUID = 208192224784671850L;
	/**
	 * The String that should be used anywhere that the menu version of the
	 * Levee is required 
	 */
  public static final String MENU_NAME = "Levee";
  
  /**
	 * Indicates that the levee is on the left bank
	 */
  public static final int LEFT_BANK = -1;
	/**
	 * Indicates that the levee is on the right bank
	 */
  public static final int RIGHT_BANK = 1;
  
  /**
   * All banks are selected.
   */
  public static final int BOTH_BANKS = 0;
  	
  /** Stores which bank the levee is on
   * @see #LEFT_BANK
   * @see #RIGHT_BANK
   * @see #BOTH_BANKS
   */
  private int _bank = BOTH_BANKS;

  /** The list of StreamSegmentIdentifiers that this 
   * Levee is associated with. */
  private Vector _ssiList = new Vector();
  /** The average offset of this Levee */
  private int _avgOffset;
  
  /** Determines if this Levee follows the stream, swapping banks as they
   * branch off and on. */
  private boolean _followsStream;
  
  /** The line that defines this levee */
  private WorldLine _line = null;
  
  private long _startCompPtId = -1, _endCompPtId = -1;
  private transient ComputationPoint _startCompPt, _endCompPt;

  /**
   * sets the bank
   * @param bank One of 
   * {@link #LEFT_BANK LEFT_BANK},
   * {@link #RIGHT_BANK RIGHT_BANK},
   * {@link #BOTH_BANKS BOTH_BANKS}
   */
  public void setBank(int bank){
    // These constants are -1, 1 and 0, not ImpactArea's 1, 2 and 3. Other values are ignored
    // without marking the levee modified.
    if(bank==-1||bank==1||bank==0){
      _bank = bank;
      setModified(true);
    }
  }
  
  
  
  /**
   * Store ssis for the StreamSegment identification
   * @param ssiList The StreamSegmentIdentifier list
   */
  public void setStreamSegmentList(Vector ssiList)
  {
    // The list is cleared first, so a null argument leaves the levee with no segments.
    _ssiList.clear();
    
    if (ssiList == null)
    {
      return;
    }
    
    //we have to add the elements instead
    //of just setting the vector - and only
    //take the StreamSegmentIdentifiers
    Object obj;
    // The walk runs backwards so removals don't shift the entries not yet visited. Invalid entries
    // and non-segment objects are removed from the caller's own vector.
    int size = ssiList.size() - 1;
    
    //remove all non-ssi and invalid ssis
    //from the vector
    for(int i = size; i >= 0; i--)
    {
      obj = ssiList.elementAt(i);
      if(!(obj instanceof StreamSegmentIdentifier))
      {
        ssiList.removeElementAt(i);
      }
      else if (!((StreamSegmentIdentifier)obj).isValid())
      {
        ssiList.removeElementAt(i);
      }
    }
    
    //we should be left with a list of only valid ssis,
    //so add all the elements instead of just setting vector
    _ssiList.addAll(ssiList);
  }
  
  
  
  /**
   * @return The ssi list associated with this Levee
   */
  public Vector getStreamSegmentList(){ return _ssiList; }
  
  /**
   * Sets the average offset of this Levee
   * @param avgoffset
   */
  public void setAveOffset(int avgoffset){ _avgOffset = avgoffset; setModified(true); }
    
  /** Sets the followsStream parameter - which determines 
   * if this should swap back and forth between banks
   * as the stream does
   * @param b
   */
  public void setFollowsStream(boolean b) { _followsStream = b; setModified(true); }
  
  /**
   * Sets the WorldLine that defines this Levee. The first point of the line
   * becomes the reference point.
   * @param line The WorldLine that defines this Levee
   */
  public void setLine(WorldLine line){ _line = line; 
	  // The first point becomes the reference point. A null or empty line leaves the reference
	  // point as it was.
	  if(_line!=null && _line.pts.size()>0){
		  setReferencePt((WorldPt)_line.pts.elementAt(0));
	  }
  setModified(true); }
  
  /**
	 * Accessor method to get the bank state of this Levee
	 * @return Returns one of 
	 * {@link #LEFT_BANK LEFT_BANK},
	 * {@link #RIGHT_BANK RIGHT_BANK},
	 * {@link #BOTH_BANKS BOTH_BANKS}
	 */
	public int getBank(){ return _bank; }
  
  /**
   * Returns the average offset of this Levee.
   * @return The average offset
   */
  public int getAveOffset(){ return _avgOffset; }
  
  /**
   * Gets the followsStream parameter - determining if this Levee follows
   * the banks of an underlying stream or not.
   * @return Stored followsStream value
   */
  public boolean getFollowsStream(){ return _followsStream; } 
  
  /**
   * Retrieves the stored WorldLine that defines this Levee.
   * @return The WorldLine of this Levee
   */
  public WorldLine getLine(){ return _line; }
  
  /** See {@link hec.watershed.model.Project#getUserDisplayedType getUserDisplayedType}.*/
  public String getUserDisplayedType(){ return "Levee"; }
  
  /** See {@link hec.watershed.model.Project#getLabelName getLabelName}. */	
  public String getLabelName(){ return "Levee"; }
  
  /**
   * See {@link hec.watershed.model.ComputationPointHolder#removeFromComputationPoint() 
   * ComputationPointHolder.removeFromComputationPoint}.
   */
  public void removeFromComputationPoint()
  {
    //remove both ends
    removeFromComputationPoint(true);
    // A levee links to two points, so both the start and end associations are released.
    removeFromComputationPoint(false);
  }
  
  /**
   * Remove the Levee from the start or end ComputationPoint.
   * A Levee is associated with two ComputationPoints, so each end
   * is removed separately.
   * @param start true for the start point, false for the end point
   */
  protected void removeFromComputationPoint(boolean start)
  {
    // Nothing changes when the point can't be resolved, so a stale id is kept.
    ComputationPoint cp = getComputationPoint(start);
    //return if already null
    if(cp != null){
    	//1. remove the project
      cp.removeProject(this);
      
    	//2. set the computation point to be null, no longer associated with a cp
      if(start){
        _startCompPt = null;
        _startCompPtId = -1;
      }else{
        _endCompPt = null;
        _endCompPtId = -1;
      }
    }
  }
  
  /**
   * @param start The boolean that controls wether to get the beginning or ending
   * compt pt.
   */
  public ComputationPoint getComputationPoint(boolean start)
  {
    //if not previously loaded, attempt load.
    if(start){
      // The point is looked up lazily and cached. A failed lookup is retried on the next call.
      if(_startCompPt != null || _startCompPtId == -1) 
        return _startCompPt;
      
      _startCompPt = (ComputationPoint)getDataList()
      .findObjectById(_startCompPtId,
          "hec.watershed.model.ComputationPoint");
      
      return _startCompPt;
      
    }else{
      
      if(_endCompPt != null || _endCompPtId == -1)
        return _endCompPt;
      
      _endCompPt = (ComputationPoint)getDataList()
      .findObjectById(_endCompPtId,
          "hec.watershed.model.ComputationPoint");
      
      return _endCompPt;
      
    }//end if(start)
  }

  /**
   * See {@link hec.watershed.model.ComputationPointHolder#updateComputationPoint() 
   * ComputationPointHolder.updateComputationPoint}.
   * A Levee does not generate computation points.
   */
  public void updateComputationPoint()
  {
  }

  /**
   * loads itself from its data list
   */
  public boolean loadData(){
    // Unlike ImpactArea, the load does not switch off modified events.
    if(!_loaded || _outOfDateData){
      Object obj = _dataList.loadObject(this);
      if(obj instanceof Levee){
        copyInto((Levee)obj);
      }
      if(super.loadData())
        _loaded = true; 
      setModified(false);
    }
    return _loaded;
  }
  
  /**
   * Copies data from another levee
   * @param levee
   */
  public void copyInto(Levee levee){
    // Copying onto itself is refused because clearing _ssiList would empty the source before
    // addAll.
    if(levee == null || levee == this){
      return;
    }else{
      super.copyInto(levee);
      
      _bank = levee._bank;
      _ssiList.clear();
      if(levee._ssiList != null)
        _ssiList.addAll(levee._ssiList);
      _avgOffset = levee._avgOffset;
      _followsStream = levee._followsStream;
      // Only ids are copied; the transient points are looked up again on demand.
      _startCompPtId = levee._startCompPtId;
      _endCompPtId = levee._endCompPtId;
      _startCompPt = null;
      _endCompPt = null;
      // A levee that follows the stream keeps no line of its own; its shape comes from the stream
      // segments.
      if(!_followsStream)
        _line = levee._line;
      else
        _line = null;
      // Modified is reset last, after the setters and super.copyInto have run.
      setModified(false);      
    }
  }
  
  //misc methods
  ///////////////////////////////////////////////
  
  /**
	 * Retrieves the specified field object. First looking 
   * in the current class then the super class
	 * @param fld
	 * @return The object stored
   */  
  public Object getFieldObject(Field fld){
    try {
      Object val = fld.get(this);
      
      return val;
    }
    catch (IllegalAccessException iae) {
    }
      //Ok, we'll have to search the superclass or non-CBI fields
      return super.getFieldObject(fld);
  }
  
  
  /**
	 * Assigns the specified field to the supplied object. 
	 * First searching in the current class then the superclass
	 * @param fld
	 * @param fobj
	 * @return True if the item was set
	 */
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
