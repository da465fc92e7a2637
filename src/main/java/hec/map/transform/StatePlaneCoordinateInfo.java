package hec.map.transform;

import hec.io.AsciiSerializable;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;

import rma.util.RMAIO;

/**
* A State Plane information holder
*/
public class StatePlaneCoordinateInfo extends CoordinateInfo
	implements Serializable, AsciiSerializable {
	static final long serialVersionUID = -4287149345518601227L;

	/**
	 * Passed unchanged to gctp as the zone by CoordinateTransform.getZone. Defaults to 0.
	 */
	protected long _stateZone;

    /**
     * default constructor used by serialization
     */
	public StatePlaneCoordinateInfo() {
	}

    /**
     * Constructs with specified units and spheriod
     *
     * @param units units, eg, degrees, radians
     *
     */
	public StatePlaneCoordinateInfo(String units, String spheroid) {
		super(units, spheroid);
	}

    /**
     * Constructs with specified units, spheriod and state zone id
     *
     * @param units units, eg, degrees, radians
     * @param spheroid spheroid name, see CoordinateTransformConstants
     * @param stateZone state plane zone id
     *
     */
	public StatePlaneCoordinateInfo(String units, String spheroid, long stateZone) {
		this(units, spheroid);
		_stateZone = stateZone;
	}

    /**
     * @return STATE_TYPE
     */
	public String getType() {
		return CoordinateTransformConstants.STATE_TYPE;
	}

    /**
     * Sets the state plane zone id
     */
	public void setStatePlaneZone(long stateZone) {
		_stateZone = stateZone;
	}

    /**
     * Gets the state plane zone id
     */
	public long getStatePlaneZone() {
		return _stateZone;
	}

	/**
	 *  writes its members to the writer
	 * @param writer BufferedWriter
	 */
	protected void writeObject2(BufferedWriter writer) throws IOException {
		if(writer == null)
			return;

		// The only member written. readObject2 reads it back under the same case-sensitive key.
		RMAIO.fout(writer, "StateZone=" + _stateZone);
	}

	/**
	 * reads its members from the reader
	 * @param reader BufferedReader
	 */
	protected void readObject2(BufferedReader reader) throws IOException {
		if(reader == null)
			return;

		String line = null;
		// Reads until the CoordinateInfoEnd marker, consuming it, or until end of stream.
		while((line = reader.readLine()) != null) {
			if(line.indexOf("CoordinateInfoEnd") > -1)
				return;

			String type = RMAIO.getType(line, "=");
			String param = RMAIO.getParam(line, "=");

			// Other keys are ignored. The parse is given 0 as its fallback.
			if(type.equals("StateZone")) {
				_stateZone = RMAIO.parseLong(param, 0L);
			}

		}
	}

	/**
	 * Reflection from this class can read its own protected field. Only an IllegalAccessException
	 * falls back to the superclass.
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
