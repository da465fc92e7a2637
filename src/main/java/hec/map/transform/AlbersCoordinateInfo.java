/*
 * Albers equal-area conic form of the shared conic parameter set, with one added flag that marks
 * the preset built by getSHGCoordinateInfo. The flag is written to the ASCII form as an extra
 * isShg line after the inherited parameters, and parseType picks that line out on reading before
 * any other key reaches the superclass.
 */
package hec.map.transform;

import hec.io.AsciiSerializable;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;

import rma.util.RMAIO;

/**
 * 
 * Albers coordinate class for albers projection
 * 
 */
public class AlbersCoordinateInfo extends AlbersLambertCoordinateInfo
    implements Serializable, AsciiSerializable {
    
    static final long serialVersionUID = -2188689126331589320L;
	
	/**
	 * Set only by getSHGCoordinateInfo or by reading an isShg=true line; the constructors leave it
	 * false.
	 */
	private boolean _isShg = false;

    public AlbersCoordinateInfo() {
	    _type = "Albers Equal-Area Conic";
    }

    public AlbersCoordinateInfo(String units, String spheroid) {
        super(units, spheroid);
	    _type = "Albers Equal-Area Conic";
    }

    public AlbersCoordinateInfo(String units, String spheroid, 
        double sMajorAxis, double sMinorAxis, 
	    double latStdPar1, double latStdPar2,
	    double longCentMer, double originLat,
	    double fe, double fn) {
	    this(units, spheroid);
	    _sMajorAxis = sMajorAxis;
	    _sMinorAxis = sMinorAxis;

	    _latStdPar1 = latStdPar1;
	    _latStdPar2 = latStdPar2;

	    _longCentMer = longCentMer;
	    _originLat = originLat;

	    _fe = fe;
	    _fn = fn;
    }
    
    public String getType() {
        return "Albers Equal-Area Conic";
    }
	
	/**
	 * Builds the preset with both axes and both false offsets at zero and sets the flag. The
	 * inherited equals does not compare the flag, so a copy built by hand with the same values
	 * still compares equal.
	 */
	public static AlbersCoordinateInfo getSHGCoordinateInfo(){
		AlbersCoordinateInfo saci = new AlbersCoordinateInfo("Meters", "GRS 1980(NAD83)",
			0, 0, // sMajorAxis , sMinorAxis
			29030000.0, 45030000.0,     // latStdPar1 , latStdPar2
			-96000000.0, 23000000.0,    // longCentMer, originLat
			0, 0 );                     // fe, fn
		saci._isShg = true;
		
		return(saci);
	}
	
	public boolean isShg(){
		return (_isShg);
	}
	    
	protected void writeObject2(BufferedWriter writer) throws IOException {
        if (writer == null) {
            return;
        }

        super.writeObject2(writer);
        RMAIO.fout(writer, "isShg=" + _isShg);
    }

    protected void parseType(String type, String param) {
        if ("isShg".equals(type)) {
            // Any value other than true, in any letter case, clears the flag.
            _isShg = "true".equalsIgnoreCase(param);
        } else {
            super.parseType(type, param);
        }
    }

    /**
     * If this field is a field on this object issue appropriate get call
     * or else call the superclass's method.
     */
    public Object getFieldObject(Field fld) {
        // Reads the field reflectively; if access is denied, the superclass chain tries the same
        // read and ends in CoordinateInfo returning null.
        try {
            Object obj = fld.get(this);
            return obj;
        } catch (IllegalAccessException e) {
            return super.getFieldObject(fld);
        }
    }

    /**
     * If this field is a field on this object issue appropriate set call
     * or else call the superclass's method.
     */
    public boolean setFieldObject(Field fld, Object fobj) {
        try {
            // An inaccessible field or a value of the wrong type falls through to the superclass,
            // whose last answer is false.
            fld.set(this, fobj);
            return true;
        } catch (IllegalAccessException e) {
        } catch (IllegalArgumentException e) {
        }
        return super.setFieldObject(fld, fobj);
    }

}
