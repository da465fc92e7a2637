/*
 * Keeps stream alignment drawing settings as a list of StreamAlignmentDPData entries, each tied to
 * a map scale, where -1 marks settings that do not depend on scale. Entries come from three
 * places: a marker-terminated text read that only runs for a new file, keyed properties loaded by
 * loadProperties under "<scale>." prefixes, or a single default entry from createProperties.
 * saveProperties flattens the list back into the same keys that loadProperties reads. The lookup
 * methods pick an entry either by exact scale or by the first sorted entry at or above a requested
 * scale. The list is static, so every instance shares it, and read and reset empty it.
 */
package hec.client;

import hec.map.streamAlignment.StreamAlignmentDPData;
import hec.map.streamAlignment.StreamAlignmentProps;
import hec.properties.HECRemoteProperties;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import rma.util.RMAIO;

public class HecStreamAlignmentDrwPro extends HECRemoteProperties implements StreamAlignmentProps {

  /** Name of the stream alignment properties file */
  protected final static String FILE_NAME = "streamAlign.properties";
  

  /** List of StreamAlignmentDPData, one per map scale */
  protected static List _dataList = new ArrayList();  
  
  public HecStreamAlignmentDrwPro() {

    super(FILE_NAME, 0);
  }
  
  /**
   * Puts the default values into props and appends one scale-independent entry; that entry is
   * built from its scale key only, so the props values are not copied into it here.
   */
  public Properties createProperties(Properties props) {
    props.put("drawTicLabels", "true" );
    props.put("drawTics", "true" );
    props.put("showStreamName", "true" );
    props.put("streamWidth", "6" );
    props.put("ticLength", "7" );
    props.put("majorTicLength", "14" );
    props.put("streamColor", "-32768" );
    // Colors are stored as the packed int from getRGB, the same form saveDataProperties writes and
    // the color parsers read back.
    props.put("nodeColor", String.valueOf(new Color(0,128,0).getRGB()) );
    props.put("nodeOutlineColor", String.valueOf(new Color(0,64,0).getRGB()) );
    props.put("drawNodes", "true" );
    props.put("nodeWidth", "7" );
    props.put("junctionColor", String.valueOf(Color.GREEN.getRGB()) );
    props.put("drawJunctions", "true" );
    props.put("junctionWidth", "5" );
    //map scale key = -1 is NOT scale dependent
    StreamAlignmentDPData dd = new StreamAlignmentDPData(-1);
    _dataList.add(dd);
    return props; 
  }

  /**
   * Replaces the drawing properties with those read from the
   * stream.align file, one set per map scale.  Only done for a new file.
   */
  public void read(BufferedReader br) throws IOException {

    System.out.println("read:_newFile=" + _newFile);
    // When the file is not new, the keyed properties already loaded stay in force and the stream
    // is not consumed.
    if (_newFile == false) return;
    
    System.out.println("read:reading stream.align properties");
    // Drops entries from loadProperties or createProperties so the file's sets replace them
    // entirely.
    _dataList.clear();

    StreamAlignmentDPData dd = null;
    int scale = 0;
    String record;

    while((record = br.readLine()) != null) {

      // Lines after the end marker are left unread.
      if (record.indexOf("StreamAlignDrawPropEnd") >= 0) {
        break;
      }

      // type is the text before the "=" sign
      String type = RMAIO.getType(record, "=");
      
      String s; 
      
      // A key such as "24000.streamWidth" is split into scale text "24000" and type "streamWidth";
      // a key with no dot is treated as scale-independent.
      if(type.indexOf(".") > -1){
      	s = RMAIO.getType(type, ".");
      	type = RMAIO.getParam(type, ".");
      } else {
      	s = "-1";  
      }

      // photoDir is from "=" to end of line
      String photoDir = null;
      photoDir = RMAIO.getParam(record, "=");


      int newscale = RMAIO.parseInt(s, -1);
      // A record whose scale differs from the previous one starts a new entry, so all records for
      // one scale must be adjacent to end up in one entry; a parsed 0 is stored as -1, the
      // scale-independent key.
      if (newscale != scale || dd == null) {
        if (newscale == 0) newscale = -1;
        dd = new StreamAlignmentDPData(newscale);
        _dataList.add(dd);
        scale = newscale;
      }
      
      // Matching is exact and case-sensitive; unknown keys are ignored without error.
      if (type.compareTo("drawTicLabels") == 0) {
        
        // Only "true", in any case, sets the flag; any other text clears it.
        dd.setDrawTicLabels("true".equalsIgnoreCase(photoDir));

      } else if (type.compareTo("drawTics") == 0) {
        
        dd.setDrawTics("true".equalsIgnoreCase(photoDir));

      } else if (type.compareTo("showStreamName") == 0) {
        
        dd.setShowStreamName("true".equalsIgnoreCase(photoDir));

      } else if (type.compareTo("streamWidth") == 0) {
        
        // Non-numeric text throws NumberFormatException out of read, leaving the list only partly
        // rebuilt.
        dd.setStreamWidth( new Integer(photoDir));
        
      } else if (type.compareTo("ticLength") == 0) {
        
        dd.setTicLength( new Integer(photoDir));

      } else if (type.compareTo("majorTicLength") == 0) {
        
        dd.setMajorTicLength( new Integer(photoDir));

      } else if (type.compareTo("streamColor") == 0) {
        
        // Color(int) keeps only the RGB bits and makes the color fully opaque.
        int g = Integer.parseInt(photoDir);
        dd.setStreamColor(new Color(g));

      } else if (type.compareTo("nodeColor") == 0) {

        dd.setNodeColor(new Color(Integer.parseInt(photoDir)));

      } else if (type.compareTo("nodeOutlineColor") == 0) {

        dd.setNodeOutlineColor(new Color(Integer.parseInt(photoDir)));

      } else if (type.compareTo("drawNodes") == 0) {

        dd.setDrawNodes("true".equalsIgnoreCase(photoDir));
        
      } else if (type.compareTo("nodeWidth") == 0) {

        dd.setNodeWidth(Integer.parseInt(photoDir));

      } else if (type.compareTo("junctionColor") == 0) {

        dd.setJunctionColor(new Color(Integer.parseInt(photoDir)));

      } else if (type.compareTo("drawJunctions") == 0) {

        dd.setDrawJunctions("true".equalsIgnoreCase(photoDir));
        
      } else if (type.compareTo("junctionWidth") == 0) {

        dd.setJunctionWidth(Integer.parseInt(photoDir));
        
      }
      
    }
    // The lookup methods scan in list order, so they depend on this sort.
    Collections.sort(_dataList);
  }


  /**
   * Disabled for remote properties. Read only.
   */
  public void write(BufferedWriter bw) throws IOException {
    
    return;
  }


  /**
   * Returns the last entry of the list, so with the sorted list it is the one that sorts highest.
   */
  public StreamAlignmentDPData getDrawingProperties() {
  	int max = _dataList.size();
  	// if none, create the defaults
  	if (max == 0) {
      // Filling the defaults guarantees at least one entry, so get(size-1) cannot fail on an empty
      // list.
      createProperties(properties);
  	}
  	return (StreamAlignmentDPData) _dataList.get(_dataList.size()-1);
  }

  
  /**
   * Only an exact scale match counts here. Unlike getDrawingProperties(int), it creates no
   * defaults for scales of 1 and above and returns null when nothing matches, so callers must
   * handle null.
   */
  public StreamAlignmentDPData getDrawingPropertiesForScale(int scale) {  
    
    int max = _dataList.size();
    
    if(scale < 1){
      return getDrawingProperties();
    } else {
      for (int i=0; i<max; i++) {
        StreamAlignmentDPData data = (StreamAlignmentDPData) _dataList.get(i);
        if(data.getMapScale() == scale){
          return data;
        }
      }
    }
    System.out.println("getDrawingPropertiesForScale:no data found at scale " + scale);
    return null;
  }

  /**
   * With list order -1, 24000, 100000 and scale 20000, the loop stops at 24000, the first entry
   * that is >= 20000. For 200000 nothing qualifies, and the last entry is used. A single entry is
   * returned whatever its scale.
   */
  public StreamAlignmentDPData getDrawingProperties(int scale) {

    if(scale < 1){
      return getDrawingProperties();
      
    } else {
      
      StreamAlignmentDPData retData = null;
      int max = _dataList.size();
      // if none, create the defaults
      if (max == 0) {
        createProperties(properties);
        // Recounts after the defaults were added, which makes max 1 and returns that entry.
        max = _dataList.size();
      }
  
      // next, if only 1, return it
    	if (max == 1) {
    	  return (StreamAlignmentDPData) _dataList.get(0);
    	}
  
    	// use the first whose scale is >= the target scale
    	for (int i=0; i<max; i++) {
    		StreamAlignmentDPData data = (StreamAlignmentDPData) _dataList.get(i);
    		if(data.getMapScale() >= scale){
    			retData = data;
    			break;
    		}
    	}
  
    	// if no data found, use the last one
    	if (retData == null) {
    		retData = (StreamAlignmentDPData) _dataList.get(_dataList.size()-1);
    	}
      
      return retData; 
    }
    
  }
  

  /**
   * After the base class loads, this adds one entry for each "scaleNameN" key up to
   * "numberOfScales", appending to the shared list without clearing it first.
   */
  public void loadProperties() {
  	
    super.loadProperties();
    
    int numscales = RMAIO.parseInt(getProp("numberOfScales", "0"));
    // With no scale count, the added entry keeps its constructor values, because loadProps is not
    // run for it.
    if(numscales == 0){
      StreamAlignmentDPData data = new StreamAlignmentDPData(-1);
      _dataList.add(data);
    } else {
      for(int i=0; i<numscales; i++){
        String s = getProp("scaleName"+i);
        if(s == null){
          System.out.println("load:no property found for scaleName"+i);
        } else {
          // The scale text doubles as the key prefix; the empty name saved for scale-independent
          // entries makes loadProps use unprefixed keys.
          StreamAlignmentDPData data = new StreamAlignmentDPData(RMAIO.parseInt(s));
          loadProps(data, s);
        }
      }
    }

    // getScaleList returns the shared list itself, so this sorts it in place.
    Collections.sort(getScaleList());
    
  	for (int i=0; i<getScaleList().size(); i++) {
  		StreamAlignmentDPData data = (StreamAlignmentDPData) getScaleList().get(i);
  		System.out.println("load:" + data.getClass().getName() + " " + i + " scale=" + data.getMapScale());
  	}
  }
  
  protected void loadProps(StreamAlignmentDPData data, String scaleName){
    
    String s;
    
    // For "24000", keys are looked up as "24000.drawTics" and so on; a null or empty name leaves
    // the keys unprefixed.
    if(scaleName != null && scaleName.length() > 0){
      scaleName = scaleName + ".";
    }

    s = getProp(scaleName+"drawTicLabels", "true" );
    data.setDrawTicLabels("true".equalsIgnoreCase(s));
      
    s = getProp(scaleName+"drawTics", "true" );
    data.setDrawTics("true".equalsIgnoreCase(s));
      
    s = getProp(scaleName+"showStreamName", "true" );
    data.setShowStreamName("true".equalsIgnoreCase(s));
      
    s = getProp(scaleName+"streamWidth", "6" );
    data.setStreamWidth( RMAIO.parseInt(s));
      
    s = getProp(scaleName+"ticLength", "7" );
    data.setTicLength( RMAIO.parseInt(s));
      
    s = getProp(scaleName+"majorTicLength", "14" );
    data.setMajorTicLength( RMAIO.parseInt(s));
      
    s = getProp(scaleName+"streamColor", "-32768" );
    // Color keys also pass their default as the fallback argument to parseInt.
    data.setStreamColor(new Color(RMAIO.parseInt(s, -32768)));
      
    s = getProp(scaleName+"nodeColor", "-16744448" );
    data.setNodeColor(new Color(RMAIO.parseInt(s, -16744448)));
      
    s = getProp(scaleName+"nodeOutlineColor", "-16760832" );
    data.setNodeOutlineColor(new Color(RMAIO.parseInt(s, -16760832)));
      
    s = getProp(scaleName+"drawNodes", "true" );
    data.setDrawNodes("true".equalsIgnoreCase(s));
      
    s = getProp(scaleName+"nodeWidth", "7" );
    data.setNodeWidth( RMAIO.parseInt(s));
      
    s = getProp(scaleName+"junctionColor", "-16711936" );
    data.setJunctionColor(new Color(RMAIO.parseInt(s, -16711936)));
      
    s = getProp(scaleName+"drawJunctions", "true" );
    data.setDrawJunctions("true".equalsIgnoreCase(s));
      
    s = getProp(scaleName+"junctionWidth", "5" );
    data.setJunctionWidth( RMAIO.parseInt(s));
    
    // The contains check uses StreamAlignmentDPData equality to avoid adding the same entry twice.
    if(_dataList.contains(data) == false)
      _dataList.add(data);
    
  }
  
  public int getNumberOfScales(){
    return _dataList.size();
  }
  
  public List getScaleList(){
    return _dataList;
  }
  
  public void addDPData(StreamAlignmentDPData data){
    // Sorting after each insert keeps the scale lookups valid.
    _dataList.add(data);
    Collections.sort(_dataList);
  }


  /**
   * Update the properties.
   */
  public void saveProperties(int location) {
    
    //clear existing props
    clearProperties();
    
    String scaleName;

    // For the list -1, 24000 this writes numberOfScales=2, scaleName0="" with keys such as
    // "streamWidth", and scaleName1="24000" with keys such as "24000.streamWidth", which is the
    // layout loadProperties reads back.
    int max = _dataList.size();
    //put in number of scales
    setProp("numberOfScales", String.valueOf(max));
    for(int i=0; i<max; i++){
      StreamAlignmentDPData data = (StreamAlignmentDPData) _dataList.get(i);
      if(data.getMapScale() < 1){
        scaleName = "";
        setProp("scaleName"+i, "");
      } else {
        scaleName = String.valueOf(data.getMapScale());
        setProp("scaleName"+i, scaleName);
        scaleName = scaleName + ".";
      }
      saveDataProperties(data, scaleName);
    }
      
    // The base class persists the rebuilt properties only after every entry has been written.
    super.saveProperties(location);
  }
  
  /**
   * Booleans are written as "true" or "false" and colors as getRGB ints, matching how loadProps
   * parses them.
   */
  private void saveDataProperties(StreamAlignmentDPData data, String scaleName){
      
    setProp(scaleName+"drawTicLabels",
            String.valueOf(data.isDrawTicLabels()));
      
    setProp(scaleName+"drawTics",
            String.valueOf(data.isDrawTics()));

    setProp(scaleName+"showStreamName",
            String.valueOf(data.isShowStreamName()));

    setProp(scaleName+"streamWidth",
            String.valueOf(data.getStreamWidth()));
      
    setProp(scaleName+"ticLength",
            String.valueOf(data.getTicLength()));

    setProp(scaleName+"majorTicLength",
            String.valueOf(data.getMajorTicLength()));

    setProp(scaleName+"streamColor",
            String.valueOf(data.getStreamColor().getRGB()));
      
    setProp(scaleName+"nodeColor",
            String.valueOf(data.getNodeColor().getRGB()));
      
    setProp(scaleName+"nodeOutlineColor",
            String.valueOf(data.getNodeOutlineColor().getRGB()));
      
    setProp(scaleName+"drawNodes",
            String.valueOf(data.isDrawNodes()));
      
    setProp(scaleName+"nodeWidth",
            String.valueOf(data.getNodeWidth()));
      
    setProp(scaleName+"junctionColor",
            String.valueOf(data.getJunctionColor().getRGB()));
      
    setProp(scaleName+"drawJunctions",
            String.valueOf(data.isDrawJunctions()));
      
    setProp(scaleName+"junctionWidth",
            String.valueOf(data.getJunctionWidth()));
  }

  
  /**
   * Empties both stores before initializeProperties, so no entries from earlier survive.
   */
  public void reset(){
    clearProperties();
    _dataList.clear();
    initializeProperties();
  }
 
}
