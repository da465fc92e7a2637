/*
 * Holds the conic projection parameters shared by the Albers and Lambert forms: two spheroid axes,
 * two standard parallels, the central meridian, the origin latitude and the false easting and
 * northing. writeObject2 appends them as key=value lines inside the block that
 * CoordinateInfo.writeObject writes. readObject2 reads such lines back and routes each one through
 * the overridable parseType, so subclasses can claim their own keys. equals adds an exact
 * comparison of these eight values to the base check.
 */
package hec.map.transform;

import hec.io.AsciiSerializable;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;

import rma.util.RMAIO;

/**
* Common superclass for AlbersCoordinateInfo and LambertCoordinateInfo
*/
public abstract class AlbersLambertCoordinateInfo extends CoordinateInfo
    implements Serializable, AsciiSerializable {
    
	static final long serialVersionUID = 9099405708256007277L;
	
    protected double _sMajorAxis; // spheriod major axis
    protected double _sMinorAxis; // spheriod minor axis

    protected double _latStdPar1;
    protected double _latStdPar2;

    protected double _longCentMer;
    protected double _originLat;

    protected double _fn; // false northing
    protected double _fe; // false easting

    public AlbersLambertCoordinateInfo() {
        super();
    }

    public AlbersLambertCoordinateInfo(String units, String spheroid) {
        super(units, spheroid);
    }

    public AlbersLambertCoordinateInfo(String units, String spheroid, 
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

    public void setMajorAxis(double sMajorAxis) {
        _sMajorAxis = sMajorAxis;
    }

    public void setMinorAxis(double sMinorAxis) {
        _sMinorAxis = sMinorAxis;
    }

    public void setLatStdPar1(double latStdPar1) {
        _latStdPar1 = latStdPar1;
    }

    public void setLatStdPar2(double latStdPar2) {
        _latStdPar2 = latStdPar2;
    }

    public void setLongCentMer(double longCentMer) {
        _longCentMer = longCentMer;
    }

    public void setOriginLat(double originLat) {
        _originLat = originLat;
    }

    public void setFalseNorthing(double fn) {
        _fn = fn;
    }

    public void setFalseEasting(double fe) {
        _fe = fe;
    }

    public double getMajorAxis() {
        return _sMajorAxis;
    }

    public double getMinorAxis() {
        return _sMinorAxis;
    }

    public double getLatStdPar1() {
        return _latStdPar1;
    }

    public double getLatStdPar2() {
        return _latStdPar2;
    }

    public double getLongCentMer() {
        return _longCentMer;
    }

    public double getOriginLat() {
        return _originLat;
    }

    public double getFalseNorthing() {
        return _fn;
    }

    public double getFalseEasting() {
        return _fe;
    }

    protected void writeObject2(BufferedWriter writer) throws IOException {
        if (writer == null) {
            return;
        }
        
        // Each key written here must match a name that parseType checks; the order is free because
        // reading matches by key.
        RMAIO.fout(writer, "minorAxis=" + _sMinorAxis);
        RMAIO.fout(writer, "majorAxis=" + _sMajorAxis);
        RMAIO.fout(writer, "latStdPar1=" + _latStdPar1);
        RMAIO.fout(writer, "latStdPar2=" + _latStdPar2);
        RMAIO.fout(writer, "longCentMer=" + _longCentMer);
        RMAIO.fout(writer, "originLat=" + _originLat);
        RMAIO.fout(writer, "falseEasting=" + _fe);
        RMAIO.fout(writer, "falseNorthing=" + _fn);
    }

    protected void readObject2(BufferedReader reader) throws IOException {
        if (reader == null) {
            return;
        }

        String line;
        // Reads until end of stream or until the first line containing the end marker, which is
        // consumed. Every other line is split around '=' by RMAIO and handed to parseType.
        while ((line = reader.readLine()) != null) {
            if (line.indexOf("CoordinateInfoEnd") > -1)
                return;

            String type = RMAIO.getType(line, "=");
            String param = RMAIO.getParam(line, "=");
            parseType(type, param);
        }
    }

    /**
     * Keys are compared case-sensitively and unknown keys are ignored. Each value is parsed with
     * 0.0 passed as the fallback.
     */
    protected void parseType(String type, String param) {
        if (type.equals("minorAxis")) {
            _sMinorAxis = RMAIO.parseDouble(param, 0.0);
        } else if (type.equals("minorAxis")) {
            _sMajorAxis = RMAIO.parseDouble(param, 0.0);
        } else if (type.equals("majorAxis")) {
            _sMajorAxis = RMAIO.parseDouble(param, 0.0);
        } else if (type.equals("latStdPar1")) {
            _latStdPar1 = RMAIO.parseDouble(param, 0.0);
        } else if (type.equals("latStdPar2")) {
            _latStdPar2 = RMAIO.parseDouble(param, 0.0);
        } else if (type.equals("longCentMer")) {
            _longCentMer = RMAIO.parseDouble(param, 0.0);
        } else if (type.equals("originLat")) {
            _originLat = RMAIO.parseDouble(param, 0.0);
        } else if (type.equals("falseEasting")) {
            _fe = RMAIO.parseDouble(param, 0.0);
        } else if (type.equals("falseNorthing")) {
            _fn = RMAIO.parseDouble(param, 0.0);
        }
    }

    /**
     * Equality needs the base check on type, units and spheroid, the same getType text, and all
     * eight parameters equal by ==. So NaN never matches itself, while 0.0 and -0.0 do match. The
     * Albers isShg flag is not compared.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof AlbersLambertCoordinateInfo))
            return false;

        if (super.equals(obj)) {
            AlbersLambertCoordinateInfo alci = (AlbersLambertCoordinateInfo) obj;

            if (!alci.getType().equals(getType()))
                return false;

            if (_sMajorAxis == alci._sMajorAxis
                && _sMinorAxis == alci._sMinorAxis
                && _latStdPar1 == alci._latStdPar1
                && _latStdPar2 == alci._latStdPar2
                && _longCentMer == alci._longCentMer
                && _originLat == alci._originLat
                && _fe == alci._fe && _fn == alci._fn) {
                return true;
            }
        }
        return false;
    }

    /**
     * If this field is a field on this object issue appropriate get call
     * or else call the superclass's method.
     */
    public Object getFieldObject(Field fld) {
        // If access is denied, falls back to the superclass version, which ends in CoordinateInfo
        // returning null.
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
        // Returns true when the reflective set succeeds; an inaccessible field or a value of the
        // wrong type falls back to the superclass, whose last answer is false.
        try {
            fld.set(this, fobj);
            return true;
        } catch (IllegalAccessException e) {
        } catch (IllegalArgumentException e) {
        }
        return super.setFieldObject(fld, fobj);
    }

}
