package hec.map;

import hec.appInterface.FileOpener;
import hec.io.AsciiDeserializer;
import hec.io.AsciiSerializable;
import hec.io.Identifier;
import hec.lang.Logger;
import hec.lang.NamedType;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Collection;

import rma.util.RMAIO;

/** <p>GlyphDataRecord is a data record for a glyph.  The data record contains information that should be in a file that can be shared between glyphs.  An example of this is a color contour or a color table for image glyphs.</p>
*/
public abstract class GlyphDataRecord extends NamedType 
    implements Cloneable,Serializable, AsciiSerializable {

  /**
   * A fixed id keeps serialized records readable across compatible class changes.
   */
  static final long serialVersionUID = -2425705594451710611L;

  final public static String GDR_EXTENSION = ".gdr";

  boolean _showLegend = false;

  /**
   * Set the (collection)map.  
   * Override this to set up the data record automatically
   * to mesh with its map.
   * @param maps
   */
  public void setMap(Collection maps){
  }
  
  public boolean getShowLegend(){
    return _showLegend;
  }

  public void setShowLegend(boolean tf){
    _showLegend = tf;
  }

  
  /**
   * An exception from the base clone is printed and null is returned, so callers casting the
   * result can get null.
   */
  public Object clone(){
    Object clone=null;
    try{
      clone = super.clone();
      GlyphDataRecord d = (GlyphDataRecord) clone;
    } catch(Exception e){
      System.out.println(e);
    }
    return clone;
  }

  /**
   * Reads key=value lines until a line contains GlyphDataRecordEnd or input ends. ShowLegend is
   * handled here. Every other key goes to read0, which may consume further lines from the same
   * reader.
   */
  public void read(BufferedReader input) throws IOException {
    boolean debug = Logger.canDebug("maps");
    
    String line = input.readLine();
    while(line!=null && line.indexOf("GlyphDataRecordEnd")<0){        
      String type = RMAIO.getType(line,"=");
      String param = RMAIO.getParam(line,"=");
      if(type.compareTo("ShowLegend") == 0) {
        _showLegend = Boolean.valueOf(param).booleanValue();
      } else {
        read0(type,param,input);
      }
      line = input.readLine();
      // In debug mode this prints the line just read, including the end marker or null.
      if(debug){
        System.out.println(line);
      }
    }
  }

  public void write(BufferedWriter output) throws IOException{
    String stringClass = getClass().getName();
    // write emits no GlyphDataRecordEnd line, yet read needs one to stop before the end of input.
    output.write("Class="+stringClass);
    output.newLine();
    output.write("ShowLegend="+_showLegend);
    output.newLine();
    write0(output);
  }

  /**
   * Needs to override.  Reads one type/param entry.
   * @param type
   * @param param
   * @param br
   * @throws IOException
   */
  abstract protected void read0(String type,String param,BufferedReader br)
  throws IOException;

  abstract protected void write0(BufferedWriter output)
  throws IOException;
  
  public boolean useAsciiSerialization(){
    return false;
  }
  /**
   * Looks for a .gdr file next to the map file; for example, river.map gives river.gdr. Relative
   * paths, names without a dot, and names whose only dot is at index 0 return false.
   */
  public boolean readAsciiSerialized(String mapFileFullPath, FileOpener fileOpener){
    // the gdr file is in the same directory as the map file
    // and named the same as the map file with the gdr extension
    if(!RMAIO.isFullPath(mapFileFullPath)){
      return false;
    }
    int dot = mapFileFullPath.lastIndexOf('.');
    if(dot<1){
      return false;
    }
    String gdrFileFullPath = mapFileFullPath.substring(0,dot)+GDR_EXTENSION;
    Identifier fileRequest = new Identifier(gdrFileFullPath);
    Identifier asciiSerializedId = fileOpener.openFile(fileRequest,true);
    if(asciiSerializedId==null || asciiSerializedId.getFile()==null){
      return false;
    }
    else{
      BufferedReader in = asciiSerializedId.getFile().getBufferedReader();
      AsciiDeserializer ad = new AsciiDeserializer(in);
      ad.deserializeObject(this);
      try{
        if(in!=null) in.close();
      }
      catch(IOException e){
      }
      return true;
    }
  }
  
  /**
   * Returns an object describing the data in the field
   * 
   */
  public Object getFieldObject(Field fld){
    Object obj=null;
    try{
      obj = fld.get(this);
    }
    catch(IllegalAccessException e){
      return null;
    }
    return obj;    
  }
  
  public boolean setFieldObject(Field fld,Object fobj){

    try{
      fld.set(this, fobj);
    }
    catch(IllegalAccessException e){
      return false;
    }
    catch(IllegalArgumentException e){
      return false;
    }
    return true;    
  }
}
