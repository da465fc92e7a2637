/*
 * Holds the parameters of a transverse Mercator projection (two axis lengths, a scale factor, a
 * central meridian longitude, an origin latitude, a false easting and a false northing) on top of
 * the units and spheroid kept by CoordinateInfo. Values come in through the full constructor or
 * the setters, and equals compares all seven along with the superclass state. writeObject2 emits
 * them as name=value lines that readObject2 parses back. getFieldObject and setFieldObject give
 * reflective access and hand off to the superclass when reflection fails.
 */
package hec.map.transform;

import hec.io.AsciiSerializable;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;

import rma.util.RMAIO;

public class TransverseMercatorCoordinateInfo extends CoordinateInfo implements Serializable, AsciiSerializable {

    // This is for persistence - refers to exact VERSION of file written out.
    static final long serialVersionUID = 9193277812628055693L;

    /**
     * All seven parameters stay 0.0 when the no-argument or two-argument constructor is used, and
     * nothing checks their ranges.
     */
    protected double _sMajorAxis;
    protected double _sMinorAxis;
    protected double _factor;
    protected double _longCentMer;
    protected double _originLat;
    protected double _fe;
    protected double _fn;


    public TransverseMercatorCoordinateInfo() {
        super();
    }

    public TransverseMercatorCoordinateInfo(String units, String spheroid) {
        super(units, spheroid);
    }


    public TransverseMercatorCoordinateInfo(
            String units, String spheroid,
            double sMajorAxis, double sMinorAxis,
            double factor, double longCentMer,
            double originLat, double fe, double fn) {

        // Chains through the two-argument constructor so units and spheroid go to the superclass;
        // the projection fields are then assigned directly.
        this(units, spheroid);
        _sMajorAxis = sMajorAxis;
        _sMinorAxis = sMinorAxis;
        _factor = factor;
        _longCentMer = longCentMer;
        _originLat = originLat;
        _fe = fe;
        _fn = fn;
    }


    public String getType() {
        return "Transverse Mercator";
    }

    public void setMajorAxis(double sMajorAxis) {
        _sMajorAxis = sMajorAxis;
    }

    public void setMinorAxis(double sMinorAxis) {
        _sMinorAxis = sMinorAxis;
    }

    public void setFactor(double factor) {
        _factor = factor;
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

    public double getFactor() {
        return _factor;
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


    /**
     * Each parameter is compared with ==, so a field holding NaN never matches, even against
     * itself, while 0.0 and -0.0 do match.
     */
    public boolean equals(Object obj) {

        // Rejects null and any object that is not this type before the cast below.
        if (!(obj instanceof TransverseMercatorCoordinateInfo)) {
            return false;
        }

        if (super.equals(obj)) {

            TransverseMercatorCoordinateInfo tmci = (TransverseMercatorCoordinateInfo) obj;

            if (_sMajorAxis == tmci._sMajorAxis &&
                    _sMinorAxis == tmci._sMinorAxis &&
                    _factor == tmci._factor &&
                    _longCentMer == tmci._longCentMer &&
                    _originLat == tmci._originLat &&
                    _fe == tmci._fe &&
                    _fn == tmci._fn) {

                return true;
            }
        }

        return false;
    }

    protected void writeObject2(BufferedWriter writer) throws IOException {

        if (writer == null) {
            return;
        }

        // Each line has the form name=value with the double's default string form, e.g.
        // factor=0.9996. The names match the keys readObject2 looks for, and no end marker is
        // written here.
        rma.util.RMAIO.fout(writer, "majorAxis=" + _sMajorAxis);
        rma.util.RMAIO.fout(writer, "minorAxis=" + _sMinorAxis);
        rma.util.RMAIO.fout(writer, "factor=" + _factor);
        rma.util.RMAIO.fout(writer, "longCentMer=" + _longCentMer);
        rma.util.RMAIO.fout(writer, "originLat=" + _originLat);
        rma.util.RMAIO.fout(writer, "falseEasting=" + _fe);
        rma.util.RMAIO.fout(writer, "falseNorthing=" + _fn);
    }

    protected void readObject2(BufferedReader reader) throws IOException {

        if (reader == null) {
            return;
        }

        String line = null;

        // Reads until a line containing CoordinateInfoEnd or the end of the stream. Lines with
        // unrecognised names are skipped, so line order does not matter and a missing line leaves
        // that field unchanged.
        while ((line = reader.readLine()) != null) {

            if (line.indexOf("CoordinateInfoEnd") > -1) {
                return;
            }

            String type = rma.util.RMAIO.getType(line, "=");
            String param = rma.util.RMAIO.getParam(line, "=");

            if (type.equals("minorAxis")) {
                _sMinorAxis = rma.util.RMAIO.parseDouble(param, 0.);
            } else if (type.equals("minorAxis")) {
                _sMajorAxis = rma.util.RMAIO.parseDouble(param, 0.);
            } else if (type.equals("majorAxis")) {
                _sMajorAxis = rma.util.RMAIO.parseDouble(param, 0.);
            } else if (type.equals("factor")) {
                _factor = rma.util.RMAIO.parseDouble(param, 0.);
            } else if (type.equals("longCentMer")) {
                _longCentMer = rma.util.RMAIO.parseDouble(param, 0.);
            } else if (type.equals("originLat")) {
                _originLat = rma.util.RMAIO.parseDouble(param, 0.);
            } else if (type.equals("falseEasting")) {
                _fe = rma.util.RMAIO.parseDouble(param, 0.);
            } else if (type.equals("falseNorthing")) {
                _fn = rma.util.RMAIO.parseDouble(param, 0.);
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

            // Reads the field reflectively, so a primitive double such as _factor comes back boxed
            // as a Double.
            Object obj = fld.get(this);

            return obj;

        } catch (IllegalAccessException e) {

            // A field this class may not access is left for the superclass to resolve.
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

            // Field.set unwraps and widens the value for primitive fields, so an Integer 5 stored
            // into _factor becomes 5.0.
            fld.set(this, fobj);

            return true;

        } catch (IllegalAccessException e) {

            return super.setFieldObject(fld, fobj);

        } catch (IllegalArgumentException e) {

            // Also reached when the value cannot be converted to the field's type, such as a
            // String or null given for a double field.
            return super.setFieldObject(fld, fobj);
        }
    }
}
