package hec.map.transform;

import hec.io.AsciiSerializable;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;

import rma.util.RMAIO;

/**
* This is an implementation of polar stereographic coordinates.
*/
public class PolarStereographicCoordinateInfo extends CoordinateInfo
    implements Serializable, AsciiSerializable {
	static final long serialVersionUID = 7052380589970108400L;

    private double _sMajorAxis;  // semi-major axis of ellipsoid, in meters
    private double _sMinorAxis;  // semi-minor axis of ellipsoid, in meters
    private double _longPol;	// longitude down below pole of map
    private double _trueScale;	// latitude of true scale
    private double _fe;			// false easting
    private double _fn;			// false northing
    /**
     * Set only by getHRAPCoordinateInfo or readObject2. It is not compared in equals, so an HRAP
     * instance equals a plain one with the same numbers.
     */
    private boolean _isHRAP = false;	// hack for hrap


    /**
     * default constructor used by serialization
     */
    public PolarStereographicCoordinateInfo() {
    }

    /**
     * Constructs with specified units and spheroid
     *
     * @param units units, eg, degrees, radians
     *
     */
    public PolarStereographicCoordinateInfo(String units, String spheroid)
    {
        super(units, spheroid);
    }

    /**
     * Constructs with values
     * @param units units, eg, meters
     * @param spheroid spheroid datum, eg, "GRS 1980(NAD83)"
     * @param sMajorAxis semi major axis
     * @param sMinorAxis semi minor axis
     * @param longPol longitude down below pole of map
     * @param trueScale latitude of true scale
     * @param fe false easting
     * @param fn false northing
    */
	public PolarStereographicCoordinateInfo(String units, String spheroid,
											double sMajorAxis, double sMinorAxis,
											double longPol, double trueScale,
											double fe, double fn) {
		this(units, spheroid);

		_sMajorAxis = sMajorAxis;
		_sMinorAxis = sMinorAxis;

		_longPol = longPol;
		_trueScale = trueScale;

		_fe = fe;
		_fn = fn;
	}

    /**
     * Sets Semi-Major Axis
     * @param sMajorAxis semi-major axis
     */
     public void setMajorAxis(double sMajorAxis) {
          _sMajorAxis = sMajorAxis;
     }

    /**
     * Sets Semi-Minor Axis
     * @param sMinorAxis semi-minor axis
     */
     public void setMinorAxis(double sMinorAxis) {
          _sMinorAxis = sMinorAxis;
     }


    /**
     * Sets longPol
     * @param longPol  longitude down below pole of map
     */
	public void setLongPol(double longPol) {
		_longPol = longPol;
	}

    /**
     * Sets trueScale
     * @param trueScale latitude of true scale
     */
	public void setTrueScale(double trueScale) {
		_trueScale = trueScale;
	}

    /**
     * Sets false northing
     * @param fn false northing
     */
	public void setFalseNorthing(double fn) {
		_fn = fn;
	}

    /**
     * Sets false easting
     * @param fe false easting
     */
	public void setFalseEasting(double fe) {
		_fe = fe;
	}

	/**
	 * Gets the type
	 */
    public String getType() {
		// Every instance reports HRAP_TYPE whether or not _isHRAP is set. CoordinateTransform maps
		// this type to system id 6.
		return CoordinateTransformConstants.HRAP_TYPE;
    }

    /**
     * Gets semi-major axis
     */
     public double getMajorAxis() {
         return _sMajorAxis;
     }

    /**
     * Gets semi-minor axis
     */
     public double getMinorAxis() {
         return _sMinorAxis;
     }

    /**
     * Gets longPol
     */
	public double getLongPol() {
		return _longPol;
	}

    /**
     * Gets trueScale
     */
	public double getTrueScale() {
		return _trueScale;
	}

    /**
     * Gets false northing
     */
	public double getFalseNorthing() {
		return _fn;
	}

    /**
     * Gets false easting
     */
	public double getFalseEasting() {
		return _fe;
	}

	/**
	 *  writes its members to the writer
	 * @param writer BufferedWriter
	 */
	protected void writeObject2(BufferedWriter writer) throws IOException {
		if(writer == null)
			return;

		// Minor axis is written before major. readObject2 matches by key, so line order in the
		// file does not matter.
		RMAIO.fout(writer, "minorAxis=" + _sMinorAxis);

		RMAIO.fout(writer, "majorAxis=" + _sMajorAxis);
		RMAIO.fout(writer, "longPol=" + _longPol);
		RMAIO.fout(writer, "trueScale=" + _trueScale);
		RMAIO.fout(writer, "falseEasting=" + _fe);
		RMAIO.fout(writer, "falseNorthing=" + _fn);
		RMAIO.fout(writer, "isHrap=" + _isHRAP);
	}

	/**
	 * reads its members from the reader
	 * @param reader BufferedReader
	 */
	protected void readObject2(BufferedReader reader) throws IOException {
		if(reader == null) {
			return;
        }

		String line = null;
		while((line = reader.readLine()) != null) {

			if(line.indexOf("CoordinateInfoEnd") > -1) {
				return;
            }

			// Keys match case-sensitively and unknown keys are skipped. Each parse is given 0 as
			// its fallback.
			String type = RMAIO.getType(line, "=");
			String param = RMAIO.getParam(line, "=");

			if(type.equals("minorAxis")) {
				_sMinorAxis = RMAIO.parseDouble(param, 0.);
			}
			else if(type.equals("minorAxis")) {
				_sMajorAxis = RMAIO.parseDouble(param, 0.);
			}
			else if(type.equals("majorAxis")) {
				_sMajorAxis = RMAIO.parseDouble(param, 0.);
			}
			else if(type.equals("longPol")) {
				_longPol = RMAIO.parseDouble(param, 0.);
			}
			else if(type.equals("trueScale")) {
				_trueScale = RMAIO.parseDouble(param, 0.);
			}
			else if(type.equals("falseEasting")) {
				_fe = RMAIO.parseDouble(param, 0.);
			}
			else if(type.equals("falseNorthing")) {
				_fn = RMAIO.parseDouble(param, 0.);
			}
			else if(type.equals("isHrap")) {
				// Any value other than "true", ignoring case, reads as false.
				_isHRAP = "true".equalsIgnoreCase(param) ? true : false;
			}
		}
	}

    /**
     * tests for equality
     * @param obj object instance to test
     */
	public boolean equals(Object obj) {
		if(!(obj instanceof PolarStereographicCoordinateInfo))
			return false;

		if(super.equals(obj)) {
			PolarStereographicCoordinateInfo psci = (PolarStereographicCoordinateInfo)obj;
			// Doubles are compared exactly, and _isHRAP is not part of the test.
			if(_sMajorAxis == psci._sMajorAxis && 
			   _sMinorAxis == psci._sMinorAxis &&
			   _longPol == psci._longPol &&
			   _trueScale == psci._trueScale &&
			   _fe == psci._fe &&
			   _fn == psci._fn)
				return true;
			else
				return false;
		}
		return false;
    }

	/**
	 * Returns a new instance on each call, so callers may modify it. Both axes are 6371200, and
	 * the spheroid name matches HRAP_SPHERE_OF_RADIUS, which maps to spheroid id -1.
	 */
	public static PolarStereographicCoordinateInfo getHRAPCoordinateInfo() {
		PolarStereographicCoordinateInfo info = new PolarStereographicCoordinateInfo(
																										"Meters", "Sphere of Radius 6371200 Meters",
																										6371200.,
																										6371200.,
																										-105000000.,
																										60000000.,
																										1905000.,
																										7620000.);
		info._isHRAP = true;
		return info;
	}

	public boolean isHrap() {
		return _isHRAP;
	}

	/**
	 * Reflection from this class can read fields declared here, including private ones. Only an
	 * IllegalAccessException falls back to the superclass.
	 */
	public Object getFieldObject(Field fld)
	{
		try {
			Object obj = fld.get(this);
			return obj;
		}
		catch(IllegalAccessException e) {
			return super.getFieldObject(fld);
		}
	}

	/**
	 * A wrong value type raises IllegalArgumentException, and it falls back to the superclass like
	 * an access failure.
	 */
	public boolean setFieldObject(Field fld, Object fobj)
	{
		try {
			fld.set(this, fobj);
			return true;
		}
		catch(IllegalAccessException e) {
			return super.setFieldObject(fld, fobj);
		}
		catch(IllegalArgumentException e) {
			return super.setFieldObject(fld, fobj);
		}
	}
}
