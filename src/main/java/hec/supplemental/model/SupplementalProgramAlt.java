/*
 * Persistent record of a supplemental program alternative: the name and description from Manager,
 * plus a program name, a program index and user-specified arguments. It saves and loads itself as
 * a "salt" file through AsciiSerializer and AsciiDeserializer, using the reflection hooks to reach
 * its fields. writeFile turns reloading off while it writes, and reLoadFile reads only while
 * reloading is allowed. A failed read marks the alternative read-only, and writeFile then skips
 * writing.
 */
package hec.supplemental.model;

import hec.io.AsciiDeserializer;
import hec.io.AsciiSerializable;
import hec.io.AsciiSerializer;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.model.Manager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.lang.reflect.Field;

public class SupplementalProgramAlt extends Manager implements AsciiSerializable
{
	public static final String FILE_EXT = "salt";//File Extension
	private int _programIndex;
	private String _programName;
	private long _lastComputeTime = 0;
	private String _userArgs;

	
  public void init(){
	  // no params to init.
  }

  public void setProgramName(String programName){
	 _programName = programName;
  }
  
  public String getProgramName(){
	 return _programName;  
  }
   
  public void setProgramIndex(int programIndex){
	 _programIndex = programIndex;  
  }
  
  public int getProgramIndex(){
	return _programIndex; 
  }
  
  /**
   * Marks the alternative modified, so saveForm's change to the arguments registers as an unsaved
   * edit.
   */
  public void setUserSpecifiedProgramArgs(String args){
	 _userArgs = args;
	 setModified(true);
  }
  
  public String getUserSpecifiedProgramArgs(){
	 return _userArgs;
  }
  
  /**
   * The modified flag is cleared before the read-only check, so a read-only alternative reports
   * success and drops its changes without writing anything. Reload is turned off during the write
   * and turned back on whether the write succeeds or fails.
   */
  public boolean writeFile(Identifier id){
        HecFile file = id.getFile();
        if (file == null) return false;
        setModified(false);
        if (getReadOnly() ) {
          System.out.println(file.getPath() + " is readonly");
          return true;
        }
        System.out.println( "writing " + file.getPath() );

        setReloadOk(false);
        try (BufferedWriter writer =  file.getBufferedWriter()) {
          AsciiSerializer as = new AsciiSerializer(writer);
          as.serializeObject(this);
          writer.close();
        }
        catch (Exception e) {
          setReloadOk(true);
          System.out.println("Unable to write External Alt file -> " + id.toString());
          return false;
        }
        setReloadOk(true);
        setModified(false);
        return true;
  }
  
  
  /**
   * Returns false without reading while reload is disabled, as it is during writeFile.
   */
  public boolean reLoadFile(Identifier id) {
	  if (getReloadOk() ) {
  	  boolean result = readFile(id);
  	  return  result;
	  }
	  return false;
  }

  public String toString() {
      return getName();
  }
  
  /**
   * Deserializes into this object in place. If it fails, fields already read stay set, and the
   * alternative becomes read-only so that later writeFile calls do not overwrite the file.
   */
  public boolean readFile(Identifier id){

        HecFile file = id.getFile();
        if (file == null) return false;
        System.out.println("opening " + file.getPath());
        try (BufferedReader reader = file.getBufferedReader()) {
          AsciiDeserializer ad = new AsciiDeserializer(reader);
          ad.deserializeObject(this);
          reader.close();
        } catch (Exception e) {
          System.out.println("Error in reading Supplimental Alternative file -> " + id.toString());
          this.setReadOnly(true);
          return false;
        }

        setModified(false);
     return true;
     }
 
   /**
    * Same access fallback as in ProgramOrderItem: this class's own fields are read directly, and
    * superclass fields are handled by the superclass.
    */
   public Object getFieldObject(Field fld)
  {
    try {
       Object obj = fld.get(this);
       return obj;
    } catch (IllegalAccessException e) {
      return super.getFieldObject(fld);
    }
  }

  /**
   * Returns true when this class sets the field; access or type errors are passed to the
   * superclass.
   */
  public boolean setFieldObject(Field fld,Object fobj)
  {
    try {
      fld.set(this,fobj);
      return true;
    } catch (IllegalAccessException e) {
        return super.setFieldObject(fld, fobj);
     }
     catch(IllegalArgumentException e) {
       return super.setFieldObject(fld, fobj);
     }
  }
}
