/*
 * Describes one model variable by name, object type, type, parameter id, data set id, qualifier
 * and display indexes. write and read move it as Key=value lines ending with "ModelVariable End".
 * Required and Priority are neither written nor read, so a variable read into a new object keeps
 * the defaults of true and 1.0. compareTo orders variables by priority alone. clone is the shallow
 * Object.clone.
 */
package hec.model;

import hec.io.AsciiSerializable;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.lang.reflect.Field;

import rma.util.RMAIO;

public class ModelVariable implements Comparable,Cloneable,AsciiSerializable
{
    public static final String MODEL_VARIABLE_BEGIN = "ModelVariable Begin";

    private String _objectType;  // Data Object type
    private String _name;   // variable name
    private String _nameQualifier;
    private int    _type;   // variable type
    private int _paramId;   // parameter type
    private int _dataSetId; //the dataset associated with this variable
		/**
		 * True unless the seven-argument constructor sets it otherwise.
		 */
		private boolean _required = true;
    /**
     * -1 means no viewport index has been assigned.
     */
    private int _viewPortIndex = -1; // used to index in viewport
    /**
     * -1 means no scale index has been assigned.
     */
    private int _scaleIndex = -1; // used to index scale info
    /**
     * Sort key used by compareTo.
     */
    private double _priority = 1.0;

    public ModelVariable()
    { 
    }

    public ModelVariable(String objectType, String name, int type, int paramId) {
    	_objectType = objectType;
    	_name = name;
    	_type = type;
    	_paramId = paramId;
  	}

    /**
     * @param objectType java class type of this variable.
     * @param name variable name.
     * @param type variable type
     * @param nqual NameQualifier 
     * @param paramId parameter id
     * @param dataId the dataset associated with this variable
     */
    public ModelVariable(int type, String objectType, String name, String nqual, int paramId, int dataId) {
    	_objectType = objectType;
    	_name = name;
    	_type = type;
    	_nameQualifier = nqual;
    	_paramId = paramId;
            _dataSetId = dataId;
    	_required = true;
  	}

    /**
     * @param objectType java class type of this variable.
     * @param name variable name.
     * @param type variable type
     * @param nqual NameQualifier 
     * @param paramId parameter id
     * @param dataId the dataset associated with this variable
     * @param required whether the data is required to be valid
     */
    public ModelVariable(int type, String objectType, String name, String nqual, int paramId, int dataId,boolean required) {
    	_objectType = objectType;
    	_name = name;
    	_type = type;
    	_nameQualifier = nqual;
    	_paramId = paramId;
            _dataSetId = dataId;
    	_required = required;
   	}

    public boolean isRequired() {
    	return _required;
    }

    public String getNameQualifier() {
    	return _nameQualifier;
    }

    public int getDataSetId() {
    	return _dataSetId;
   	}

    public String getName() {
    	return _name;
   	}
   	public int getType() {
    	return _type;
   	}
    public String getObjectType() {
   		return _objectType;
  	}
   	public int getParamId() {
   		return _paramId;
  	}
  	public String toString() {
    	return _name;
  	}
   	
   	public int getViewportIndex() {
   		return _viewPortIndex;
   	}

   	public void setViewportIndex(int idx) {
   		_viewPortIndex = idx;
   	}

   	public int getScaleIndex() {
		return _scaleIndex;
	}

	public void setScaleIndex(int idx) {
		_scaleIndex = idx;
	}

	/**
	 * Returns false for a null writer. The NameQualifier line appears only when the qualifier is
	 * non-null, so reading that text back leaves the qualifier at its current value.
	 */
	public boolean write(BufferedWriter writer) throws IOException
   	{
   			if (writer == null)
	            return false;

	    	writer.write(MODEL_VARIABLE_BEGIN);
	    	writer.newLine();

	      writer.write("Name="+_name);
	      writer.newLine();
	      writer.write("ObjectType="+_objectType);
	      writer.newLine();
	      writer.write("Type="+_type);
	      writer.newLine();
	      writer.write("ParamId="+_paramId);
	      writer.newLine();
				writer.write("Viewport="+_viewPortIndex);
	      writer.newLine();
	      writer.write("Scale="+_scaleIndex);
	      writer.newLine();
                writer.write("DataSet="+_dataSetId);
	      writer.newLine();
	      if (_nameQualifier != null) {
	      	writer.write("NameQualifier="+_nameQualifier);
	      	writer.newLine();
	      }

	    	writer.write("ModelVariable End");
      	writer.newLine();

      	return true;
   	}

   	/**
   	 * Starts at the reader's current position and stops at the first line starting with
   	 * "ModelVariable End", or at end of stream. Unknown keys are ignored, and a missing key leaves
   	 * its field unchanged. The result is true whenever the reader is non-null.
   	 */
   	public boolean read(BufferedReader reader)  throws IOException
    {
        if (reader == null)
            return false;

    		String str;

        while ((str = reader.readLine()) != null)
        {
        		if (str.startsWith("ModelVariable End"))
        			break;

            String type = RMAIO.getType(str,"=");
            String param = RMAIO.getParam(str,"=");

            if (type.equals("Name"))
                _name = param;
            else if (type.equals("ObjectType"))
            	_objectType = param;
            else if (type.equals("Type"))
            	_type = RMAIO.parseInt(param);
            else if (type.equals("ParamId"))
							_paramId = RMAIO.parseInt(param);
            else if (type.equals("Viewport"))
							_viewPortIndex = RMAIO.parseInt(param);
            else if (type.equals("DataSet"))
							_dataSetId = RMAIO.parseInt(param);
            else if (type.equals("Scale"))
									_scaleIndex = RMAIO.parseInt(param);
            else if (type.equals("NameQualifier"))
            	_nameQualifier = param;
         }
        return true;
    }
    
   	public void setPriority(double priority) {
   		_priority = priority;
   	}

   	public double getPriority() {
   		return _priority;
   	}

   	/**
   	 * Priorities 0.5 and 1.0 give -1, and equal priorities give 0. A NaN priority fails both tests
   	 * and compares as greater, even against itself. The argument must be a ModelVariable, or the
   	 * cast throws.
   	 */
   	public int compareTo(Object o) {
   		ModelVariable that = (ModelVariable)o;
   		if (_priority == that._priority)
   			return 0;
   		else if (_priority < that._priority)
   			return -1;
   		return 1;
   	}
    /**
     * The copy shares its String fields with the original, which is harmless because Strings
     * cannot change.
     */
    public Object clone()
    {
        try
        {
            return super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            System.out.println("ModelVariable.clone: Exception in clone() " + e);
        }
        return null;
    }

    /**
     * There is no parent-class fallback here, so a refused access returns null.
     */
    public Object getFieldObject(Field fld)
    {
        try
        {
            Object obj = fld.get(this);
            return obj;
        }
            catch (IllegalAccessException e)
            {
            }
        return null;
    }

    /**
     * Returns false when access is refused or the value does not fit the field's type.
     */
    public boolean setFieldObject(Field fld,Object fobj)
    {
        try
        {
            fld.set(this,fobj);
            return true;
        }
            catch (IllegalAccessException e)
            {
            }
            catch (IllegalArgumentException iae)
            {
            }

        return false;
    }
    

}
