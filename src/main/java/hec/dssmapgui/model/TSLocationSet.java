/*
 * Keeps a vector of TsNode map locations, plus vectors of three-field data-source and parameter
 * entries, and loads them from and saves them to a line-based "key=value" text file.
 * setCurrentModule finds the "Time Series Icons" attribute set for the current client mode and
 * registers this object as its listener. Layer add, remove and change events then rebuild the
 * active and full layer lists and mark nodes dirty. checkForPlotIconUpdate asks the parent
 * ClientMode to redraw plot icons when any node is dirty.
 */
package hec.dssmapgui.model;

import hec.client.ClientApp;
import hec.client.ClientMode;
import hec.data.LocationID;
import hec.dssmapgui.client.TSGlobalProperties;
import hec.event.AttributeAddRemoveListener;
import hec.event.AttributeChangedListener;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.map.MapIdentifier;
import hec.map.MapObjectInterface;
import hec.map.ModeDrawingAttributeSet;
import hec.map.ModelDrawingAttributeSet;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.model.Manager;
import hec.model.TSDataSet;
import hec.model.TSManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

import rma.util.RMAIO;

/**
 * Manager of time series location nodes together with vectors of data sources and parameters,
 * read from and written to a file.
 *
 */
public class TSLocationSet extends Manager implements MapObjectInterface, TSManager, AttributeChangedListener, AttributeAddRemoveListener 
{
  /**
   * Holds TsNode entries; every loop over it skips null entries, and a node's stored index, not
   * its position here, is what names it and what goes into the file.
   */
  Vector _nodeVector = new Vector();

  TSDataSet _inputTS = null;  // input time series data set


  TSGlobalProperties _props = new TSGlobalProperties();


  Vector _dataSourceVector = new Vector();
  Vector _paramVector = new Vector();
  
  protected String _currentModuleName = "";

  protected Object _parent;
  
  protected Vector _activeLayers = new Vector();
  protected Vector _allLayers = new Vector();
  ModelDrawingAttributeSet _iconLayers = null;
  
  /**
   * Static, so setDefaultDSSFilename on any instance changes the value every instance returns.
   */
  protected static String _defaultDSSFilename = "";
  
  /*
   * Allows finding or manipulating implementers type in a collection of
   * MapObjectInterface objects
   */
  transient private MapIdentifier _mapId = null;
  
  
  public String getCurrentModuleName()
  {
	  return _currentModuleName;
  }
  
  public Vector getActiveLayers()
  {
	  return _activeLayers;
  }
  
  public Vector getAllLayers()
  {
	  return _allLayers;
  }
  
  
  public TSLocationSet()
  {
    super();
  }
  
  /**
   * Allow naming the TimeSeriesGroup manager if desired.
   * @param name
   */
  public TSLocationSet(String name)
  {
    super(name);
  }
  
  public void init()
  { 
  }
  
  public void setDataSourceVector(Vector vec)
  {
	  _dataSourceVector = vec;
  }
  
  public Vector getDataSourceVector()
  {
	  return _dataSourceVector;
  }
  
  /**
   * Copies each entry into a new three-element array, so the returned vector can be edited without
   * touching the stored entries; an entry shorter than three elements throws
   * ArrayIndexOutOfBoundsException.
   */
  public Vector cloneDataSourceVector()
  {
	  Vector vec = new Vector();
	  for (int i=0; i<_dataSourceVector.size(); i++)
	  {
		  String sl[] = (String [])_dataSourceVector.elementAt(i);
		  String slnew[] = new String[3];
		  slnew[0] = sl[0];
		  slnew[1] = sl[1];
		  slnew[2] = sl[2];
		  vec.addElement(slnew);
	  }
	  return vec;
  }
  
  public void setParamVector(Vector vec)
  {
	  _paramVector = vec;
  }
  
  public Vector getParamVector()
  {
	  return _paramVector;
  }
  
  public void setDefaultDSSFilename(String filename)
  {
	  _defaultDSSFilename = filename;
  }
  
  public String getDefaultDSSFilename()
  {
	  return _defaultDSSFilename;
  }
  
  /**
   * Same per-entry copy as cloneDataSourceVector, applied to the parameter entries.
   */
  public Vector cloneParamVector()
  {
	  Vector vec = new Vector();
	  for (int i=0; i<_paramVector.size(); i++)
	  {
		  String sl[] = (String [])_paramVector.elementAt(i);
		  String slnew[] = new String[3];
		  slnew[0] = sl[0];
		  slnew[1] = sl[1];
		  slnew[2] = sl[2];
		  vec.addElement(slnew);
	  }
	  return vec;
  }
  
  /**
   * _parent is stored before the lookup, so it is kept even when no attribute set is found for the
   * mode and the method returns early.
   */
  public void setCurrentModule(Object parent)
  {
	  _parent = parent;
	  ClientApp.app();
	  _currentModuleName = ClientApp.frame().getCurrentMode().toString();
	  ModeDrawingAttributeSet modeDas = ModeDrawingAttributeSet.getModeAttributeSet(_currentModuleName);
	  if (modeDas == null) {
		  System.out.println("Failed to find the module drawing attribute set");
		  return; // we haven't been set
      }
	// register as a listener to recieve events from the map object manager
      _iconLayers = modeDas.getModelAttributeSet("Time Series Icons");
	  // Removing the listeners before adding them keeps repeated calls from registering this
	  // object twice, and updateLayers runs in between so the lists are current before events
	  // arrive.
	  _iconLayers.removeAttributeChangeListener(this);
	  _iconLayers.removeAttributeAddRemoveListener(this);
      updateLayers();
	  _iconLayers.addAttributeChangedListener(this);
	  _iconLayers.addAttributeAddRemoveListener(this);
  }


  /**
   * A layer becomes active only if it is shown and the current map scale lies within its minimum
   * and maximum scale, inclusive; for example, scale 24000 with limits 10000 to 50000 is active,
   * while scale 60000 is not.
   */
  public void updateLayers()
  {
	  if (_iconLayers == null) return;
      Vector v = _iconLayers.getAttributeNames();
      
      ClientApp.app();
      int scale = (int)ClientApp.frame().getMapPanel().viewport().computeMapScale();
      
      _allLayers.removeAllElements();
      _activeLayers.removeAllElements(); // there may be more than just those that are checked

      for (int i=0; i<v.size(); i++) {
        String layerName = v.get(i).toString();
        _allLayers.add(layerName);
        
        boolean checked = _iconLayers.isAttributeShown(layerName);
        // The properties are reloaded on every pass of the loop, before each layer's scale limits
        // are read.
        _props.loadProperties();
        int maxScale = _props.getMaximumScale(layerName);
        int minScale = _props.getMinimumScale(layerName);
        
        boolean visibleScale = (scale >= minScale && scale <= maxScale);
        
        if (checked && visibleScale && !_activeLayers.contains(layerName)) _activeLayers.add(layerName);
      }
      
      // Every node is marked dirty after the rebuild so its icons are checked again against the
      // new active layers.
      for (int i=0; i<_nodeVector.size(); i++) 
      {
         TsNode node = (TsNode)_nodeVector.elementAt(i);
         if (node != null) node.setDirty(true, false);
      }
   }


  /**
   * Unlike updateLayers, this adds the layer to the active list when it is shown, without checking
   * scale limits.
   */
  public void newLayerAdded(String layerName, boolean addToAllNodes)
  {
	  boolean checked = _iconLayers.isAttributeShown(layerName);
      
      if (checked && !_activeLayers.contains(layerName)) _activeLayers.add(layerName);
      
      if (!_allLayers.contains(layerName)) {
          _allLayers.add(layerName);
          if (addToAllNodes) {
             // add the new layer to every node
             for (int i=0; i<_nodeVector.size(); i++) 
             {
                 TsNode node = (TsNode)_nodeVector.elementAt(i);
                 if (node != null) {
                    node.addActiveLayer(layerName);
                    node.setDirty(true, false);
                 }
             }
         }
         else {
        	 // Without addToAllNodes, nodes are marked dirty only when this is the first layer
        	 // known.
        	 if (_allLayers.size() == 1) {
        		for (int i=0; i<_nodeVector.size(); i++) 
        		{
        			TsNode node = (TsNode)_nodeVector.elementAt(i);
        			if (node != null) {
        				node.setDirty(true, false);
        			}
        		}  		 
        	 }
         }
      }
      // Runs even when the layer was already known, so the redraw check happens after every add
      // event.
      checkForPlotIconUpdate();
  }
   
   
  /**
   * Each node drops the layer before it leaves both lists, so no node keeps a layer the set no
   * longer lists.
   */
  public void layerRemoved(String layerName)
  {
	  for (int i=0; i<_nodeVector.size(); i++) 
      {
          TsNode node = (TsNode)_nodeVector.elementAt(i);
          if (node != null) {
              node.removeLayer(layerName);
              node.setDirty(true, false);
          }
      }
	  _allLayers.remove(layerName);
	  _activeLayers.remove(layerName);
      checkForPlotIconUpdate();
  }

  public void attributeChanged(String listName, String layername, boolean checked)
  {
      
      // Only events from the "Time Series Icons" list count; the layer name and checked flag are
      // not used because updateLayers rebuilds both lists from the attribute set.
      if (listName.equals("Time Series Icons")) {
          updateLayers();
          checkForPlotIconUpdate();
      }
  }
  
  public void attributeAdded(String listName, Object itemAdded)
  {
	  // The list name is not checked here; any TimeSeriesIconLayerItem is handled, and its name,
	  // returned by toString, becomes the layer name.
	  if (itemAdded instanceof TimeSeriesIconLayerItem) {
		  TimeSeriesIconLayerItem item = (TimeSeriesIconLayerItem) itemAdded;
		  newLayerAdded(item.toString(),item.visibleInAllLayers);
		  
	  }
  }
  
  public void attributeRemoved(String listName, Object itemRemoved)
  {
      if (listName.equals("Time Series Icons")) layerRemoved(itemRemoved.toString());
  }
  
  
  public void checkForPlotIconUpdate()
  {
	  boolean dirty = false;
      for (int i=0; i<_nodeVector.size(); i++) {
          TsNode node = (TsNode)_nodeVector.elementAt(i);
          if (node != null && node.isDirty()) dirty = true;
      }
      // The redraw is requested only once, however many nodes are dirty, and only when the parent
      // is a ClientMode.
      if (dirty && _parent != null && _parent instanceof ClientMode) {
          ((ClientMode)_parent).updatePlotIcons(true, true, false,  null);
      }
  }

  public void setInputTSData(TSDataSet tsdata)
  {
    _inputTS = tsdata;
  }

  public TSDataSet getInputTSDataSet()
  {
    return _inputTS;
  }
  
  public Vector getTSRecordProxies()
  {
      return getTSRecordProxies(true);
  }
  

  public Vector getTSRecordProxies(boolean isInput)
  {
      // isInput is ignored; the proxies always come from the nodes
      Vector tsvec = new Vector();
      // Proxies are gathered in node order; a node that returns null contributes nothing.
      for (int i=0; i<_nodeVector.size(); i++){
          TsNode node = (TsNode)_nodeVector.elementAt(i);
          if (node != null) {
        	  // now all get data from the proxies
        	  Vector prxyvec = node.getTSRecordProxies();
        	  if (prxyvec != null)
          	  for (int j=0; j<prxyvec.size(); j++) {
          		  tsvec.addElement(prxyvec.elementAt(j));
          	  }
          }
      }
    return tsvec;
  }

  public TsNode addNode(WorldPt pt)
  {
    if (pt == null) return null;

    // The new index is one more than the highest existing index, starting at 1, so deletions never
    // cause reuse; with nodes indexed 1, 2 and 5 the new node gets 6 and the name "Location 6".
    int idx = 1;
    for (int i=0; i<_nodeVector.size(); i++)
    {
      TsNode node = (TsNode)_nodeVector.elementAt(i);
      if (node != null && idx <= node.getIndex()) idx = node.getIndex() + 1;
    }

    TsNode node = new TsNode(this, idx);
    String name = "Location " + Integer.toString(idx);
    node.setName(name);
    node.setLocationId(new LocationID(name));
    node.setDescription("");
    node.setLocation(pt);
    // Each new node starts with one record, built from its name and "Flow".
    node.addTSRecord(name, "Flow", true);
    
    _nodeVector.addElement(node);

    setModified(true);
    return node;
  }

  public TsNode findNode(String name)
  {
    int i = 0;
    int imax = _nodeVector.size();
    for (; i<imax; i++)
    {
      TsNode node = (TsNode)_nodeVector.elementAt(i);
      // The first node with an exactly matching name wins; a null name matches nothing, so null is
      // returned.
      if (node != null && node.getName().equals(name))
      return node;
    }
    return null;
  }

  public boolean deleteNode(String name)
  {
    for (int i=0; i<_nodeVector.size(); i++) {
      TsNode node = (TsNode)_nodeVector.elementAt(i);
      if (node != null && node.getName().equals(name)) {
        // Only the first matching node is removed, and the modified flag is set only when
        // something was removed.
        _nodeVector.removeElement(node);
        setModified(true);
        return true;
      }
    }
    return false;
  }

  public Vector getNodeLabels()
  {
    Vector labels = new Vector();
    for (int i=0; i<_nodeVector.size(); i++) {
      TsNode node = (TsNode)_nodeVector.elementAt(i);
      if (node != null) labels.addElement(node.getName());
    }
    return labels;
  }

  public Vector getNodeVector()
  {
    return _nodeVector;
  }

  public boolean reLoadFile(Identifier id)
  {
    // writeFile turns reloading off while it writes, so a reload requested during a write returns
    // false and keeps the nodes.
    if (getReloadOk())
    {
      _nodeVector.removeAllElements();
      return readFile(id); // reload the data from the file
    }
    return false;
  }

  public boolean readFile(Identifier id)
  {
    String line = new String();

    HecFile file = id.getFile();
    // A null file counts as a new file: true is returned and all three vectors keep their
    // contents.
    if (file == null) return true; // this must be a new file
    
    System.out.println("opening " + file.getPath() );

    _dataSourceVector.removeAllElements();
    _paramVector.removeAllElements();
    _nodeVector.removeAllElements();

    BufferedReader in = null;
    try {
      in = file.getBufferedReader();
       line = in.readLine();
       
       String wkspPath = this.getWorkspacePath();

      while (line != null) {
        int idx = line.indexOf('=');
        if (idx >= 0) {
          try {
            String type = line.substring(0, idx);
            String param = line.substring(idx + 1);
            // After a "Node=<index>" line, TsNode.readData reads the node's own lines from the
            // same reader, so the outer loop resumes after that node's block.
            if (type.compareTo("Node") == 0) {
              idx = RMAIO.parseInt(param);
              // An index equal to Integer.MIN_VALUE skips the line without creating a node.
              if (idx != Integer.MIN_VALUE) {
                  TsNode node = new TsNode(this, idx);
	              if (node.readData(in))
	                _nodeVector.addElement(node);
	              else
	                printMessage("Error reading data for Node " + idx);
              }
            }
            if (type.equals("Data Source")) {
              StringTokenizer st = new StringTokenizer(param, ",", false);
              String sl[] = new String[3];
              // StringTokenizer skips empty fields, so "a,,c" yields two tokens; the missing third
              // throws, the empty catch below absorbs it, and the line is dropped, while tokens
              // past the third are ignored.
              sl[0] = st.nextToken();
              sl[1] = st.nextToken();
              sl[2] = st.nextToken();
              // The path is stored as absolute, resolved against the workspace path; writeFile
              // turns it back into a relative path.
              sl[2] = RMAIO.makeAbsolutePath(wkspPath, sl[2]);
              _dataSourceVector.addElement(sl);
            }
            if (type.equals("Param")) {
              StringTokenizer st = new StringTokenizer(param, ",", false);
              String sl[] = new String[3];
              sl[0] = st.nextToken();
              sl[1] = st.nextToken();
              sl[2] = st.nextToken();
              _paramVector.addElement(sl);
            }
          }
          catch (Exception e){}
        }
        line = in.readLine();
      }
      in.close();
      
      _nodeVector.trimToSize(); // best to set capacity to the number it will be
    }
    catch (IOException e) {
      // On an IOException the vectors keep whatever was read so far, and the modified flag is left
      // unchanged.
      System.out.println("Exception: " + e.getMessage());
      return false;
    }
    finally {
      if (in != null) {
        try { in.close(); } catch (IOException ex) {}
      }
    }

    // True is returned and the modified flag cleared only when reading finished without an IOException.
    setModified(false);
    return true;
  }
  
  
  public boolean writeFile(Identifier id)
  {
    String line = new String();

    HecFile file = id.getFile();
    if (file == null) return false;

    // Reloading stays disabled until the finally block, which turns it back on whatever the
    // outcome, including the early returns below.
    setReloadOk(false);

    BufferedWriter out = null;
    try {
      out = file.getBufferedWriter();
      
      if (out == null || id == null || _nodeVector == null) return false;
      
      System.out.println("writing " + file.getPath() );

      super.writeFile(id);

      for (int i=0; i<_nodeVector.size(); i++) {
        TsNode node = (TsNode)_nodeVector.elementAt(i);
        if (node != null) {
          // Each node is written as "Node=<index>", then the node's own data and a blank line, the
          // layout readFile expects.
          out.write("Node=" + node.getIndex() );
          out.newLine();
	        node.writeData(out);
	        out.newLine();
	    }
      }

      // some array/vectors of strings
      out.newLine();
      if (_dataSourceVector != null) {
        for (int i=0; i<_dataSourceVector.size(); i++) {
          String [] sl = (String[])_dataSourceVector.elementAt(i);
          // Data-source paths are written relative, the reverse of readFile, while parameter
          // entries are written as stored.
          out.write("Data Source="+sl[0] + "," + sl[1] + "," + getRelativePath(sl[2]));
          out.newLine();
        }
      }
      out.newLine();
      for (int i=0; i<_paramVector.size(); i++) {
        String [] sl = (String[])_paramVector.elementAt(i);
        out.write("Param="+sl[0] + "," + sl[1] + "," + sl[2]);
        out.newLine();
      }
      out.newLine();
      out.close();
      file.save();
    }
    catch (IOException e) {
      printMessage("Failed to open file " + id.getPath() );
      return false;
    }
    finally
    {
      if (out != null) {
        try { out.close(); } catch (IOException ex) {}
      }
      setReloadOk(true);
    }

    // The modified flag is cleared only when writing reached this point without an IOException.
    setModified(false);
    return true;
  }
  
  public void setMapIdentifier(MapIdentifier id) { }
  
  public MapIdentifier getMapIdentifier()
  {
      // Built once on first use with the manager name and flag, then reused; being transient, it
      // is rebuilt after deserialization, and setMapIdentifier ignores its argument.
      if (_mapId == null) {
          _mapId = new MapIdentifier(getIdentifier());
          _mapId.setName("Time Series Icons");
          _mapId.setIsManager(true);
      }
      return _mapId;
  }
  
  public void setExtent(WorldRect rc) { }
  public WorldRect getExtent()
  {
    // A new default WorldRect is returned on each call; setExtent ignores its argument.
    WorldRect rc = new WorldRect();
    return rc;
  }

  public void load() throws IOException
  {
      // Does nothing when no identifier is set; otherwise it reads through readFile, whose result
      // is not returned.
      if (_identifier != null) readFile(_identifier);
  }
  
  public void unload() { }
}
