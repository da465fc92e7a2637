package hec.model;

import hec.io.AsciiSerializable;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.StringTokenizer;

import rma.util.RMAIO;

/**
 *  Describes a data item that has alternatives, for instance
 * a model program
 */
public class AltItem implements Serializable, Cloneable, AsciiSerializable {
  
    /**
     * Default constructor
     */
    public AltItem() {   
        // The input position and alternative index stay 0 here, while the model position is -1.
        _modelPos = -1;
    }
    public static final int NO_ALT_INDEX = -1;
    
     /**
     * Constructor that takes 
     *  a program name and an alternative
     */
    public AltItem(String program, String altName) {
        _program   = program;
        _altName   = altName;
        // The alternative index is left at 0, not NO_ALT_INDEX.
        _inputPos = -1;
        _modelPos = -1;
    }
   
     /**
     * Constructor that takes 
     *  a program name, an alternative and input position
     */
    public AltItem(String program, String altName, int inputPos) {
        _program   = program;
        _altName   = altName;
        _inputPos = inputPos;
        _modelPos = -1;
    }
    /**
     * Constructor that takes 
     *  a program name, an alternative, input position and alt index
     */
    public AltItem(String program, String altName, int inputPos, int mgrIndex) {
        _program   = program;
        _altName   = altName;
        _inputPos = inputPos;
        _altIndex = mgrIndex;
        _modelPos = -1;
    }
   
    /**
     * Constructor that takes 
     *  a string in the form program:inputPos:altName:altIndex
     */
    public AltItem(String str) {
        // The format is the one toString produces, for example "Model1:3:Base:0". Exactly four
        // tokens are required, or every field but the model position keeps its default.
        // StringTokenizer merges adjacent colons, so an empty field drops the count to three.
        // Unparseable numbers become -1.
        _modelPos = -1;
        StringTokenizer tokenizer = new StringTokenizer(str,":");
        if(tokenizer.countTokens() == 4){
            _program = tokenizer.nextToken();
            _inputPos  = RMAIO.parseInt(tokenizer.nextToken(), -1);
            _altName = tokenizer.nextToken();
            _altIndex = RMAIO.parseInt(tokenizer.nextToken(), -1);
        }

    }
   
    /**
     * Constructor that takes 
     *  an altItem 
     */
     public AltItem(AltItem altItem){
        // A null source leaves an empty item whose model position is -1 from the field
        // initializer.
        if (altItem == null){
            return;
        }
        _program = altItem._program ;
        _altName = altItem._altName ;
        _inputPos = altItem._inputPos ;
        _altIndex = altItem._altIndex;
        _modelPos = altItem._modelPos;
    }
   
    /**
     *  accessor, returns the program name 
     * @return program name
     */
    public String getProgram() {
        return _program;
    }
    
    /**
    *  accessor, returns the altName  
    * @return altName 
     */
    public String getAltName() {
        return _altName;
    }
   
    /**
    *  accessor, returns the input position 
    * @return input position
     */
    public int getInputPosition() {
        return _inputPos;
    }
  
    /**
    *  accessor, returns the model position  
    * @return model position 
     */
    public int getModelPosition() {
        return _modelPos;
    }
  
    /**
    * assignment of model position  
    * @param pos
     */
    public void setModelPosition(int pos) {
        _modelPos = pos;
    }

    /*
    * return a string of the alt item
    */
    public String toString(){
        // The model position is not included, so an item parsed back from this string has -1
        // there.
        return  _program + ":" + _inputPos + ":" + _altName+ ":"+ _altIndex;
    }
  
     /**
    *  accessor, returns the index of the alt copy manager 
    * @return altIndex 
     */
    public int getAltIndex(){
        return _altIndex;
    }
    
    /*
    * accessor sets the index to mgr array
    */
    public void setAltIndex(int idx){
        _altIndex = idx; 
    }
    public Object  clone(){
        try {
            // The copy is shallow, but every field is a String or an int, so the copy shares
            // nothing mutable.
            AltItem newItem = (AltItem)super.clone();
            return newItem;
        } catch(CloneNotSupportedException e){
            return null;
        }
        
    }
    public  Object getFieldObject(Field fld) {
        try {
            // Access failures give null or false here, with no fallback.
            Object obj = fld.get(this);
            return obj;
        } catch (IllegalAccessException e) {
        }
        return null;
     }
      
      public boolean setFieldObject(Field fld, Object fobj) {
         try {
            fld.set(this, fobj);
            return true;
        }  catch (IllegalAccessException e) {
        } catch (IllegalArgumentException e) {
        }
      return false;   
      }
  
    // data members
    private String _program;
    private String _altName;
    private int _inputPos;  //this will be the position in the _altItems vector of model run
    private int _modelPos = -1; //this will be the position in the model run
    private int _altIndex;   //index to model alt file
}
