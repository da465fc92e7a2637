package hec.io;

import java.io.Serializable;

/**
 * Base of the data containers (time series, paired data, ratings): the file the
 * data belongs to and the parts of its identifier.
 *
 * @see hec.io.TimeSeriesContainer
 * @see hec.io.PairedDataContainer
 */
public class DataContainer implements Cloneable, Serializable
{
    /**
	 * The name of the file holding the data. The default is an empty string.
	 */
    public String fileName = "";

    /**
	 * The full name (pathname) of the data. The default is an empty string.
	 */
    public String fullName = "";

    /**
	 * The watershed (A part) of the identifier. The default is an empty string.
	 */
    public String watershed = "";

    /**
	 * The location (B part) of the identifier. The default is an empty string.
	 */
    public String location = "";

    /**
	 * The version (F part) of the identifier. The default is an empty string.
	 */
    public String version = "";

    /**
	 * The sub-version of the identifier. The default is an empty string.
	 */
    public String subVersion = "";

    /**
	 * Free text stored with the data. The default is null.
	 */
    public String supplementalInfo;

    /**
	 * True when the data has changed since it was read or stored.
	 */
    public boolean modified = false;

    /**
	 * True when the values are to be stored as doubles rather than floats.
	 */
    public boolean storedAsdoubles = false;

    /**
	 * The coordinates of the location (x: longitude, y: latitude, z: elevation).
	 */
    public double xOrdinate = 0.;
    public double yOrdinate = 0.;
    public double zOrdinate = 0.;

    /**
	 * The coordinate system of x and y (0 none, 1 latitude-longitude degrees).
	 */
    public int coordinateSystem = 0;

    /**
	 * The units of the elevation (0 none, 1 feet, 2 meters).
	 */
    public int verticalUnits = 0;

    public DataContainer()
    {
    }

    /**
	 * Copies the fields of this container into another one.
	 *
	 * @param dc
	 *            The container to copy into.
	 */
    public void clone(DataContainer dc)
    {
        dc.fileName = this.fileName;
        dc.fullName = this.fullName;
        dc.watershed = this.watershed;
        dc.location = this.location;
        dc.version = this.version;
        dc.subVersion = this.subVersion;
        dc.supplementalInfo = this.supplementalInfo;
        dc.modified = this.modified;
        dc.storedAsdoubles = this.storedAsdoubles;
        dc.xOrdinate = this.xOrdinate;
        dc.yOrdinate = this.yOrdinate;
        dc.zOrdinate = this.zOrdinate;
        dc.coordinateSystem = this.coordinateSystem;
        dc.verticalUnits = this.verticalUnits;
    }
}
