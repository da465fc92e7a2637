package hec.map.transform;

import hec.io.AsciiSerializable;

import java.io.Serializable;

/**
 * A Lambert Coordinate information class. Information for
 * Lambert Conformal Conic transforms.
 */

public class LambertCoordinateInfo extends AlbersLambertCoordinateInfo implements Serializable, AsciiSerializable  {
	static final long serialVersionUID = 80680379905742326L;

	public LambertCoordinateInfo()
	{
	}

	public LambertCoordinateInfo(String units, String spheroid)
	{
		super(units, spheroid);
	}

    /**
     * Constructs with values
     * @param units units, eg, meters
     * @param spheroid spheroid datum, eg, "GRS 1980(NAD83)"
     * @param sMajorAxis semi major axis
     * @param sMinorAxis semi minor axis
     * @param latStdPar1 latitude of first standard parallel
     * @param latStdPar2 latitude of second standard parallel
     * @param longCentMer longitude of central meridian
     * @param originLat latitude of projection's origin
     * @param fe false easting
     * @param fn false northing
    */
	public LambertCoordinateInfo(String units, String spheroid,
								 double sMajorAxis, double sMinorAxis,
                                 double latStdPar1, double latStdPar2,
								 double longCentMer, double originLat,
                                 double fe, double fn) {
		// Sets inherited fields directly, after the units and spheroid constructor.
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

	/**
	 * Gets the type
	 */
    public String getType() {
		// Only the type string differs from the parent. getParam sends both through the
		// AlbersLambertCoordinateInfo branch, so the parameters reach gctp in the same slots.
		return CoordinateTransformConstants.LAMBERT_TYPE;
    }
}
