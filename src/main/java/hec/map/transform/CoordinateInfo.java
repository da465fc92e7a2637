/*
 * Base for projection descriptions: holds the projection type, units and spheroid and converts
 * them to and from a text block enclosed by begin and end marker lines. writeObject writes the
 * begin marker, the three base lines, the subclass lines from writeObject2 and then the end
 * marker. The static readObject is the matching factory. It looks up the type line in the registry
 * to find a class name, creates that class through its no-argument constructor, applies units and
 * spheroid, and passes the remaining lines to the instance's readObject2.
 */
package hec.map.transform;

import hec.io.AsciiSerializable;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Hashtable;

import rma.util.RMAIO;

/**
 * This is the superclass for all mapping specific meta data classes.
 */
public abstract class CoordinateInfo implements Serializable,
		AsciiSerializable, CoordinateTransformConstants {
    
	static final long serialVersionUID = 6856310368008134697L;

	//****************** String fields *****************************************
	protected String _type;
	protected String _units;
	protected String _spheroid;
	
	public static final String COORDINATEINFO_BEGIN = "CoordinateInfoBegin";
	public static final String COORDINATEINFO_END = "CoordinateInfoEnd";
	
	protected static final Class[] INT_CLASS_ARGS = new Class[0];

	// maps coordinate type names to CoordinateInfo class names
	protected static Hashtable _mapCoordinateInfo = new Hashtable();
	static {
		_mapCoordinateInfo.put("Universal Transverse Mercator", "hec.map.transform.UTMCoordinateInfo");
		
		_mapCoordinateInfo.put("State Plane Coordinates", "hec.map.transform.StatePlaneCoordinateInfo");
		
		_mapCoordinateInfo.put("Albers Equal-Area Conic", "hec.map.transform.AlbersCoordinateInfo");
	
		_mapCoordinateInfo.put("Lambert Conformal Conic", "hec.map.transform.LambertCoordinateInfo");
		_mapCoordinateInfo.put("Transverse Mercator", "hec.map.transform.TransverseMercatorCoordinateInfo");
		_mapCoordinateInfo.put("X-Y", "hec.map.transform.XYCoordinateInfo");
	}
	
	public CoordinateInfo() {
	}

    public CoordinateInfo(String units, String spheroid) {
	    _units = units;
        _spheroid = spheroid;
	}

    // ************************ string methods **********************************
	// these are where the infomation for a projection can be entered
	public void setUnits(String units) {
		_units = units;
	}

    public void setSpheroid(String spheroid) {
		_spheroid = spheroid;
	}

	public abstract String getType();

	public String getUnits() {
		return _units;
	}

	public String getSpheroid() {
		return _spheroid;
	}

	public void set(String units, String spheroid) {
		_units = units;
		_spheroid = spheroid;
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof CoordinateInfo)) {
            return false;
        }

        CoordinateInfo ci = (CoordinateInfo) obj;
		// Types compare by reference first and then by content. Units and spheroid count as equal
		// when both are null or the text matches; a null on only one side makes the objects
		// differ.
		if ((getType() != ci.getType()
			&& (!getType().equals(ci.getType())))
			|| (_units != ci._units && (_units == null || !_units.equals(ci._units)))
			|| (_spheroid != ci._spheroid && (_spheroid == null || !_spheroid
					.equals(ci._spheroid)))) {
            return false;
        }
        return true;
    }

    public void writeObject(BufferedWriter writer) throws IOException {
        if (writer == null) {
            return;
        }

        writer.newLine();
        RMAIO.fout(writer, COORDINATEINFO_BEGIN);
        RMAIO.fout(writer, "type=" + getType());
        RMAIO.fout(writer, "units=" + _units);
        RMAIO.fout(writer, "spheroid=" + _spheroid);
        writeObject2(writer);

        RMAIO.fout(writer, COORDINATEINFO_END);
        writer.newLine();
    }

    protected abstract void writeObject2(BufferedWriter writer)
            throws IOException;

    public static CoordinateInfo readObject(BufferedReader reader)
            throws IOException {
        CoordinateInfo ci = null;

        if (reader == null) {
            return null;
        }

        String line;

        // Bit mask of the base lines seen: 1 for type, 2 for units, 4 for spheroid. The loop stops
        // once the mask reaches 6, so with the written order (type, units, spheroid) it ends at 7
        // right after the spheroid line and leaves the rest to readObject2. If units and spheroid
        // came before type, it would stop at 6 with no instance and return null.
        int baseInfo = 0;

        while (baseInfo < 6 && (line = reader.readLine()) != null) {
            // Reaching the end marker early returns whatever has been built, without calling
            // readObject2; this literal matches COORDINATEINFO_END.
            if (line.indexOf("CoordinateInfoEnd") > -1) {
                    return ci;
            }

            String type = RMAIO.getType(line, "=");
            String param = RMAIO.getParam(line, "=");

            if (type.equals("type")) {
            	
            	String infoClassName = (String) CoordinateInfo._mapCoordinateInfo.get(param);
            	if (infoClassName == null){
            		System.err.println("CoordinateInfo.readObject: unknown coordinateType " + param);
                    return null;
            	}
            	
            	Class infoClass = null;
            	
            	try {
					infoClass = Class.forName(infoClassName);
				} catch (ClassNotFoundException e1) {
				    System.err.println(
					    "Coordinate Info Class "
						    + infoClassName
						    + " was not found");
                    return null;
				}
				
				
                try {
                    // The class needs a public no-argument constructor; any failure is reported on
                    // standard error and gives null.
                    ci = (CoordinateInfo) infoClass.newInstance();
                    baseInfo |= 1;
                } catch (Exception e) {
                    System.err.println(e.getMessage());
                    System.err.println(
                        "Coordinate Info Class " + infoClassName + " was not instantiated");
                    return null;
                }
            } else if (type.equals("units")) {
                // A units or spheroid line that comes before the type line is dropped because no
                // instance exists yet, but it still counts toward the mask.
                if (ci != null) {
                    ci.setUnits(param);
                }
                baseInfo |= 2;
            } else if (type.equals("spheroid")) {
                if (ci != null) {
                    ci.setSpheroid(param);
                }
                baseInfo |= 4;
            }
        }

        if (ci != null) {
            ci.readObject2(reader);
        }
        return ci;
    }

    protected abstract void readObject2(BufferedReader reader)
            throws IOException;

    public String toString() {
		return getType();
	}

	/**
	 * If this field is a field on this object issue appropriate get call
	 * Otherwise return null.
	 */
	
	public Object getFieldObject(Field fld) {
		try {
			Object obj = fld.get(this);
			return obj;
		} catch (IllegalAccessException e) {
		}
		return null;
	}

	/**
	 * If this field is a field on this object issue appropriate set call
	 * Otherwise return false.
	 */
	public boolean setFieldObject(Field fld, Object fobj) {
		// Returns false when access is denied or the value does not fit the field's type.
		try {
			fld.set(this, fobj);
			return true;
		} catch (IllegalAccessException e) {
		} catch (IllegalArgumentException e) {
		}
		return false;
	}

}
