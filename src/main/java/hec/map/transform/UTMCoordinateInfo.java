package hec.map.transform;

import hec.io.AsciiSerializable;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;

import rma.util.RMAIO;

/**
 * UTM zone data (an integer zone number plus latitude and longitude zone values), added to units
 * and spheroid from CoordinateInfo.
 */
public class UTMCoordinateInfo extends CoordinateInfo implements Serializable, AsciiSerializable {

    // This is for persistence - refers to exact VERSION of file written out.
    static final long serialVersionUID = -8952428272664877500L;

    protected long _utmZone;
    protected double _latZone;
    protected double _longZone;


    public UTMCoordinateInfo() {
        super();
    }

    public UTMCoordinateInfo(String units, String spheroid) {
        super(units, spheroid);
    }


    /**
     * Units and spheroid go through the two-argument constructor first. The zone values are stored
     * as given, with no range checks.
     */
    public UTMCoordinateInfo(
            String units, String spheroid,
            long utmZone, double latZone,
            double longZone) {

        this(units, spheroid);
        _utmZone = utmZone;
        _latZone = latZone;
        _longZone = longZone;
    }


    public String getType() {
        return "Universal Transverse Mercator";
    }

    public void setUTMZone(long utmZone) {
        _utmZone = utmZone;
    }

    public void setLatZone(double latZone) {
        _latZone = latZone;
    }

    public void setLongZone(double longZone) {
        _longZone = longZone;
    }


    public long getUTMZone() {
        return _utmZone;
    }

    public double getLatZone() {
        return _latZone;
    }

    public double getLongZone() {
        return _longZone;
    }


    /**
     * Zone numbers compare as exact longs and the zone values with ==, after the superclass fields
     * match. A NaN zone value makes the object unequal to every object.
     */
    public boolean equals(Object obj) {

        if (!(obj instanceof UTMCoordinateInfo)) {
            return false;
        }

        if (super.equals(obj)) {

            UTMCoordinateInfo uci = (UTMCoordinateInfo) obj;

            if (_utmZone == uci._utmZone &&
                    _latZone == uci._latZone &&
                    _longZone == uci._longZone) {

                return true;
            }
        }

        return false;
    }

    protected void writeObject2(BufferedWriter writer) throws IOException {

        if (writer == null) {
            return;
        }

        // These key names are the ones readObject2 matches. Renaming one here without renaming it
        // there loses that value on reading.
        rma.util.RMAIO.fout(writer, "UTMZone=" + _utmZone);
        rma.util.RMAIO.fout(writer, "latZone=" + _latZone);
        rma.util.RMAIO.fout(writer, "longZone=" + _longZone);
    }

    protected void readObject2(BufferedReader reader) throws IOException {

        if (reader == null) {
            return;
        }

        String line = null;

        // Reads until a line containing CoordinateInfoEnd or the end of the stream. UTMZone is
        // parsed as a long with 0L as the fallback argument, the others as doubles with 0. Unknown
        // keys are skipped and missing ones keep their values.
        while ((line = reader.readLine()) != null) {

            if (line.indexOf("CoordinateInfoEnd") > -1) {
                return;
            }

            String type = rma.util.RMAIO.getType(line, "=");
            String param = rma.util.RMAIO.getParam(line, "=");

            if (type.equals("UTMZone")) {
                _utmZone = rma.util.RMAIO.parseLong(param, 0L);
            } else if (type.equals("latZone")) {
                _latZone = rma.util.RMAIO.parseDouble(param, 0.);
            } else if (type.equals("longZone")) {
                _longZone = rma.util.RMAIO.parseDouble(param, 0.);
            }
        }
    }

    /**
     * This is method for the AsciiSerializable interface. Returns the value
     * of the given field of this object.
     *
     * @param fld A Field of this object
     * @return The field's value, or the superclass result if it is not accessible
     */
    public Object getFieldObject(final Field fld) {

        try {

            Object obj = fld.get(this);

            return obj;

        } catch (IllegalAccessException e) {

            return super.getFieldObject(fld);
        }
    }

    /**
     * This is method for the AsciiSerializable interface. Sets the value
     * of the given field of this object.
     *
     * @param fld  A Field of this object
     * @param fobj The value to store in the field
     * @return True on success, otherwise the superclass result
     */
    public boolean setFieldObject(final Field fld, final Object fobj) {

        try {

            fld.set(this, fobj);

            return true;

        } catch (IllegalAccessException e) {

            return super.setFieldObject(fld, fobj);

        } catch (IllegalArgumentException e) {

            return super.setFieldObject(fld, fobj);
        }
    }
}
