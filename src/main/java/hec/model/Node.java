package hec.model;

import hec.heclib.util.doubleArrayContainer;
import hec.lang.NamedType;
import hec.map.WorldPt;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.NoSuchElementException;
import java.util.Vector;

import rma.util.RMAIO;
import rma.util.rmaTokenizer;

/** The generic connection point in the Simulation Network
*/
public class Node extends NamedType implements TSLocation
//-----------------------------------------------------------------------=
{ public static final int OUTFLOW = 0;
  public static final int INFLOW = 1;

  protected Manager _manager;
  protected Vector _tsrecordVector = new Vector();
  protected WorldPt _location  = new WorldPt();
  protected int _streamIndex = -1;
  /**
   * Not serialized. _streamIndex is the persisted link, so after deserialization _stream is null
   * until setStream is called again.
   */
  protected transient StreamElement _stream = null;
  /**
   * NEGATIVE_INFINITY marks an unset station or coordinate, and it is written to file as is.
   */
  protected double _station = Double.NEGATIVE_INFINITY;
  protected double _streamCoord = Double.NEGATIVE_INFINITY;

  // *****************************************************************
  // Constructors
  // *****************************************************************
  public Node() {}
  public Node(Manager sys, int idx)
  { _manager = sys;
    _index = idx;
  }
  /** A node with no manager; setManager gives it one. */
  public Node(DataList list, int idx)
  { _index = idx;
  }
  public void setManager(Manager sys)
  { _manager = sys;
  }

  /**
   * A null stream sets the index to Integer.MIN_VALUE, not the default -1, so "no stream" checks
   * must accept both.
   */
  public void setStream(StreamElement s)
  { _stream = s; if(s!=null) _streamIndex = s.getIndex(); else _streamIndex = Integer.MIN_VALUE;
  }

  public int getStreamIndex()
  { return _streamIndex;
  }
  public void setStreamIndex(int idx)
  {  _streamIndex = idx;
  }

  public void setStreamCoord(double coord)
  { _streamCoord = coord;
  }

  public double getStreamCoord()
  { return _streamCoord;
  }

  public void setStreamStation(double coord)
  { _station = coord;
  }

  public double getStreamStation()
  { return _station;
  }


  /** Sets the geographic location of the node
  */
  public void setLocation(WorldPt pt)
  { if(pt == null) return;
    // Only reached for a non-null point, so setLocation never makes _location null.
    _location = pt;
  }
 /** Returns the geographic location of the node
 */
  public WorldPt getLocation()
  { return _location;
  }

  /** Prepares the node to accept new data
  */
  public void initialize()
  { for( int i = 0; i < _tsrecordVector.size(); ++i )
    { TSRecordProxy rec = (TSRecordProxy)_tsrecordVector.elementAt(i);
      if( rec != null )
        rec.initialize();
    }
  }

 /** Returns the time-series variables associated with this node
 */
  public Vector getTSRecordProxies()
  { return _tsrecordVector;
  }

  /** Returns the TSRecord specified by name
  */
  public TSRecordProxy getTSRecordProxyByName(String name)
  { TSRecordProxy rec = null;
    // Case-insensitive and returns the first match. name must be non-null.
    for( int i = 0; i < _tsrecordVector.size(); ++i )
    { rec = (TSRecordProxy)_tsrecordVector.elementAt(i);
      if(rec != null && name.equalsIgnoreCase( rec.getName() ))
        return rec;
    }
    return null;
  }

  /**
   * First record with the variable id, or null if none matches.
   */
  public double [] getTSArray(int vid)
  { int imax = _tsrecordVector.size();
    for( int i = 0; i < imax; ++i )
    { TSRecordProxy rec = (TSRecordProxy)_tsrecordVector.elementAt(i);
      if(rec != null && rec.getVariableId() == vid)
        return rec.getTSArray();
    }
    return null;
  }


  public doubleArrayContainer getTSContainer(int vid)
  { int imax = _tsrecordVector.size();
    for( int i = 0; i < imax; ++i )
    { TSRecordProxy rec = (TSRecordProxy)_tsrecordVector.elementAt(i);
      if(rec != null && rec.getVariableId() == vid)
        return rec.getTSContainer();
    }
    return null;
  }


  /** Searches for the TSRecordProxy based on the model parameter for the
  * data (e.g. "Precip")
  */
  public TSRecordProxy getTSRecordProxy(String param)
  { TSRecordProxy rec = null;
    for( int i = 0; i < _tsrecordVector.size(); ++i )
    { rec = (TSRecordProxy)_tsrecordVector.elementAt(i);
      if(rec != null && param.equalsIgnoreCase( rec.getParamName() ) )
        return rec;
    }
    return null;
  }

  /** Searches for the TSRecordProxy based on the model parameter for the
  * data and whether or not the data is input (e.g. "Precip", true)
  */
  public TSRecordProxy getTSRecordProxy(String param, boolean isInput)
  { TSRecordProxy rec = null;
    for( int i = 0; i < _tsrecordVector.size(); ++i )
    { rec = (TSRecordProxy)_tsrecordVector.elementAt(i);
      if(rec != null && param.equalsIgnoreCase( rec.getParamName() ) &&
        rec.isInput() == isInput)
        return rec;
    }
    return null;
  }
  /** Searches for the TSRecordProxy based on the DSS TSPath name and
  * the model parameter for the data (e.g. "/A/B/C//IR-MONTH/D/", "Precip")
  */
  public TSRecordProxy getTSRecordProxy(String name, String param, boolean isInput)
  { TSRecordProxy rec = null;
    for( int i = 0; i < _tsrecordVector.size(); ++i )
    { rec = (TSRecordProxy)_tsrecordVector.elementAt(i);
      if(rec != null && name.equalsIgnoreCase( rec.getName() ) &&
        param.equalsIgnoreCase( rec.getParamName() ) &&
        rec.isInput() == isInput)
        return rec;
    }
    return null;
  }


    /** Gets the TS data set from the model
     */
    public TSDataSet getTSDataSet(boolean isInput)
    {
        // _manager must be set first; the no-argument constructor leaves it null.
        if(isInput)
            return _manager.getInputTSDataSet();
        else
            return _manager.getOutputTSDataSet();
    }
  /** Gets the time series conversion factor for the given model parameter,
  * (e.g. getTSFactor("Precip") ) or 1.0 if the record cannot be found
  */
  public double getTSFactor(String param)
  { double tsfac = 1.0;
    // An output record wins immediately. Otherwise the factor of the last matching input is kept,
    // and 1.0 is returned if nothing matches.
    for( int i = 0; i < _tsrecordVector.size(); ++i )
    { TSRecordProxy rec = (TSRecordProxy)_tsrecordVector.elementAt(i);
      if(rec != null && param.equalsIgnoreCase( rec.getParamName() ) )
      { tsfac = rec.getFactor();
        if( !rec.isInput() )
          return tsfac;
      }
    }
    return tsfac;
  }
  /** Returns the time series data for the given model parameter
  */
  public double [] getTSArray(String param)
  { double [] tsarray = null;
    // Same preference: the first matching output is returned, otherwise the last matching input,
    // otherwise null.
    for( int i = 0; i < _tsrecordVector.size(); ++i )
    { TSRecordProxy rec = (TSRecordProxy)_tsrecordVector.elementAt(i);
      if(rec != null && param.equalsIgnoreCase( rec.getParamName() ) )
      { tsarray = rec.getTSArray();
        if( !rec.isInput() )
          return tsarray;
      }
    }
    return tsarray;
  }
  /** Returns the time series data for the given DSS TSPath name and
  * model parameter for the data
  */
  public double [] getTSArray(String name, String param)
  { double [] tsarray = null;
    for( int i = 0; i < _tsrecordVector.size(); ++i )
    { TSRecordProxy rec = (TSRecordProxy)_tsrecordVector.elementAt(i);
      if(rec != null && name.equalsIgnoreCase( rec.getName() ) &&
        param.equalsIgnoreCase( rec.getParamName() ) )
      { tsarray = rec.getTSArray();
        if( !rec.isInput() )
          return tsarray;
      }
    }
    return tsarray;
  }

  /** Returns the time series data for the model parameter and whether
  * or not the data is input data.
  */
  public double [] getTSArray(String param, boolean isinput)
  { double [] tsarray = null;
    // Unlike the overloads above, this stops at the first record with the requested direction.
    for( int i = 0; i < _tsrecordVector.size(); ++i )
    { TSRecordProxy rec = (TSRecordProxy)_tsrecordVector.elementAt(i);
      if(rec != null && rec.isInput() == isinput &&
        param.equalsIgnoreCase( rec.getParamName() ) )
      { tsarray = rec.getTSArray();
        break;
      }
    }
    return tsarray;
  }
  /** Adds a TS record specified by DSS TSPath and model parameter for the data
  */
  public boolean addTSRecord( String name, String param, boolean isinput)
  { if(name != null && param != null)
    { TSRecordProxy proxy = _manager.newTSRecordProxy(this);
      proxy.setName(name);
      proxy.setParamName(param);
      proxy.setInput(isinput);
      // Duplicates are not checked. The proxy comes from _manager, so it must be set.
      _tsrecordVector.addElement(proxy);
      return true;
    }
    else
    { return false;
    }
  }

  /**
   * Only the first record matching param and direction is removed. name is checked for null but
   * not compared.
   */
  public void removeTSRecord( String name, String param, boolean isinput)
  { TSRecordProxy rec = null;
    if(name != null && param != null)
    { for( int i = 0; i < _tsrecordVector.size(); ++i )
      { rec = (TSRecordProxy)_tsrecordVector.elementAt(i);
        if( rec != null && rec.isInput() == isinput &&
          param.equalsIgnoreCase( rec.getParamName() ) )
        { _tsrecordVector.removeElementAt(i);
          break;
        }
      }
    }
    return;
  }

  /** Reads the data for the node from a file
  */
  public boolean readData(BufferedReader input)
  { try
    { String line = input.readLine();
      // Blank lines are skipped. Reaching end of stream still returns true; only an IOException
      // gives false.
      while(line != null)
      { if(line.length() == 0)
        { line = input.readLine();
          continue;
        }
        // The first line without "Node" ends the block. It has already been read, so the caller
        // cannot see it.
        if(line.indexOf("Node") < 0) //end of node ??
          return true;

        String type = RMAIO.getType(line, "=");
        String param = RMAIO.getParam(line,"=").trim();
        // "Node End" is tested before assignment, so the terminator is never passed to
        // assignParameter.
        if(type.compareTo("Node End") == 0)
          break;
        assignParameter(type, param);
        line = input.readLine();
      }
      return true;
    }
    catch (java.io.IOException e)
    { return false;
    }
  }

  /** Sorts out the node data
  */
  protected void assignParameter(String type, String param)
  { if(type.compareTo("Node Name")==0)
      this.setName(param);

    else if(type.compareTo("Node Description")==0)
      this.setDescription(param);

    else if(type.compareTo("Node Location")==0)
      _location.parseString(param);

    else if(type.compareTo("Node TSRecord")==0)
    { TSRecordProxy proxy = new TSRecordProxy(this);
      // Expects "name,param,Input|Output". With fewer than three tokens the record is silently
      // dropped. Unlike addTSRecord, the proxy is built directly, not through _manager.
      rmaTokenizer token = new rmaTokenizer(param, ",");
      try
      { proxy.setName( token.nextToken().trim() );
        proxy.setParamName( token.nextToken().trim() );
        String valstr = token.nextToken();
        // A substring test, so the leading space writeData puts before "Input" still matches. Any
        // other text means output.
        if(valstr.indexOf("Input") >= 0)
          proxy.setInput(true);
        else
          proxy.setInput(false);

        _tsrecordVector.addElement(proxy);
      }
      catch ( java.util.NoSuchElementException e )
      { }
    }
    else if(type.equals("Node _streamIndex"))
      _streamIndex = RMAIO.parseInt(param);
    else if(type.equals("Node Station"))
      _station = RMAIO.parseDouble(param);
    else if(type.equals("Node StreamCoord"))
      _streamCoord = RMAIO.parseDouble(param);
  }

  /** Writes the node data to a file
  */
  public boolean writeData(BufferedWriter out)
  { try
    { out.write( "Node Name=" + getName());
      out.newLine();
      out.write( "Node Description=" + getDescription());
      out.newLine();
      out.write( "Node Location=" + _location.toString());
      out.newLine();

      for(int i = 0; i < _tsrecordVector.size(); ++i )
      { TSRecordProxy proxy = (TSRecordProxy)_tsrecordVector.elementAt(i);
        if(proxy != null)
        { out.write( "Node TSRecord=" + proxy.getName() + "," +
            proxy.getParamName() );
          if(proxy.isInput())
            out.write(", Input");
          else
            out.write(", Output");

          out.newLine();
        }
      }
      out.write("Node _streamIndex=" + _streamIndex);
      out.newLine();
      out.write("Node Station=" + RMAIO.toString(_station));
      out.newLine();
      out.write("Node StreamCoord=" + RMAIO.toString(_streamCoord));
      out.newLine();

      // readData stops at this line, so it must stay last.
      out.write("Node End=");
      out.newLine();
      return true;
    }
    catch (Exception e)
    { System.out.println("Error writing node data");
      return false;
    }
  }

  /** Changes the name of the node but maintains the names of the TSRecordProxy
  objects that form the access to the TSContainer objects.
  */
  public void setName(String name)
  { if (_tsrecordVector == null)
    { super.setName(name);
      // The vector is still null if this runs before this class's field initializers, for example
      // from a superclass constructor.
      return;
    }
    String curname = getName();
    for(int i = 0; i < _tsrecordVector.size(); ++i)
    { TSRecordProxy p = (TSRecordProxy)_tsrecordVector.elementAt(i);
      if(p == null)
        continue;
      String proxyname = p.getName();
      // Only the first occurrence of the old name is replaced. With old "N1" and new "N2",
      // "N1-FLOW" becomes "N2-FLOW" and "X/N1/FLOW" becomes "X/N2/FLOW".
      int idx = proxyname.indexOf(curname);
      if(idx >= 0)
      { String newname = proxyname.substring(0, idx) + name +
        proxyname.substring( idx + curname.length() );
        p.setName(newname);
      }
    }
    super.setName(name);
  }

  /**********************************************************************
   * Access field object for the specified field
   * This method tries to get the specified field from itself.
   * If it is not found, it passes the request to the base class.
   *
   * @param fld The desired field
   * @return Object The corresponding field object
   **********************************************************************/
  public java.lang.Object getFieldObject(Field fld)
  { try
    { java.lang.Object obj = fld.get(this);
      return obj;
    }
    catch(IllegalAccessException e)
    { return super.getFieldObject(fld);
    }
  }

  /**********************************************************************
   * Assign the object to the specified field
   * This method tries to assign the object directly.
   * If unsuccessful, it passes the request to the parent class so
   * it can see if the field is in the parent class.
   *
   * @param fld The field that will receive the value
   * @param fobj The value to be assigned
   * @return boolean Indicates if the assignment was successful
   **********************************************************************/
  public boolean setFieldObject(Field fld, java.lang.Object fobj)
  { try
    { fld.set(this,fobj);
      return true;
    }
    catch(IllegalAccessException e)
    { return super.setFieldObject(fld,fobj);
    }
    catch(IllegalArgumentException arge)
    { return super.setFieldObject(fld,fobj);
    }
  }
}
