/*
 * Describes a plain X-Y coordinate system that carries only units and passes an empty spheroid to
 * CoordinateInfo. writeObject2 writes nothing of its own. readObject2 just consumes lines up to
 * and including the first one containing CoordinateInfoEnd, or up to the end of the stream. Two
 * instances are equal when both are of this type and the superclass comparison holds.
 */
package hec.map.transform;

import hec.io.AsciiSerializable;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;

public class XYCoordinateInfo extends CoordinateInfo implements Serializable, AsciiSerializable, CoordinateTransformConstants {

    // This is for persistence - refers to exact VERSION of file written out.
    static final long serialVersionUID = 1016435306817862047L;

    public XYCoordinateInfo() {
        super();
    }

    public XYCoordinateInfo(String units) {
        super(units, "");
    }


    public String getType() {
        return "X-Y";
    }

    public boolean equals(Object obj) {

        if (!(obj instanceof XYCoordinateInfo)) {
            return false;
        }

        return super.equals(obj);
    }

    protected void writeObject2(BufferedWriter writer) throws IOException {
    }

    protected void readObject2(BufferedReader reader) throws IOException {

        if (reader == null) {
            return;
        }

        String line = null;

        while ((line = reader.readLine()) != null) {

            if (line.indexOf("CoordinateInfoEnd") > -1) {
                return;
            }
        }
    }

}
