package hec.map.transform;

import hec.io.AsciiSerializable;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;

/**
 * Geographic info carries only units. The units constructor always sets the spheroid to "".
 */
public class GeographicCoordinateInfo extends CoordinateInfo
	implements Serializable, AsciiSerializable, CoordinateTransformConstants {
	static final long serialVersionUID = -2142902453034576904L;

    /**
     * default constructor used by serialization
     */
	public GeographicCoordinateInfo() {
	}

    /**
     * Constructs with specified units.
     *
     * @param units units, eg, degrees, radians
     */
	public GeographicCoordinateInfo(String units) {
		super(units, "");
	}


	/**
	 * Gets the type
	 */
	public String getType() {
		return GEOGRAPHIC_TYPE;
	}

    /**
     * Tests for equality.
     *
     * @param obj object
     */
	public boolean equals(Object obj) {
		// After the type check the result equals super.equals. The identity test does not change
		// it.
		if(!(obj instanceof GeographicCoordinateInfo))
			return false;

		if(super.equals(obj)) {

			if(this == obj)
				return true;
		}
		else
			return false;

		return true;
	}

	/**
	 *  writes its members to the writer
	 * @param writer BufferedWriter
	 */
	protected void writeObject2(BufferedWriter writer) throws IOException {
		// no members to write
	}

	/**
	 * reads its members from the reader
	 * @param reader BufferedReader
	 */
	protected void readObject2(BufferedReader reader) throws IOException {
		if(reader == null)
			return;

		String line = null;
		// Consumes lines up to and including the CoordinateInfoEnd marker, or to end of stream,
		// ignoring their content.
		while((line = reader.readLine()) != null) {
			if(line.indexOf("CoordinateInfoEnd") > -1)
				return;

		}
	}

}
