package hec.model;

import hec.event.LockEvent;
import hec.map.WorldPt;
import hec.map.streamAlignment.StreamAlignmentNodeIfc;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;

import rma.util.RMAIO;

/**
 * A point on a stream reach (StreamElement), at a line coordinate (0 downstream, 1 upstream).
 * Nodes at the ends of reaches are joined by a StreamJunction. A node carries a station (river
 * mile); a default station is not set by the user and follows from the stream.
 */
public class StreamNode extends AbstractDataObject implements Serializable
{
	transient StreamAlignmentNodeIfc _alignment = null;
	StreamElement _stream = null;
	StreamJunction _junction = null;
	double _streamCoord = Double.NEGATIVE_INFINITY;
	double _station = Double.NEGATIVE_INFINITY;
	boolean _defaultStation = true;
	/** location given to the node; unset while the node follows its stream */
	WorldPt _location = new WorldPt();
	/** the last location set or computed */
	transient WorldPt _lastLocation = null;

	public StreamNode()
	{
		super();
	}

	public StreamNode(StreamAlignmentNodeIfc alignment)
	{
		_alignment = alignment;
	}

	public StreamNode(StreamAlignmentNodeIfc alignment, StreamElement reach)
	{
		_alignment = alignment;
		setStream(reach);
	}

	public void setAlignment(StreamAlignmentNodeIfc alignment)
	{
		_alignment = alignment;
	}

	public StreamElement getStream()
	{
		return _stream;
	}

	public void setStream(StreamElement stream)
	{
		_stream = stream;
	}

	public StreamJunction getJunction()
	{
		return _junction;
	}

	public void setJunction(StreamJunction junction)
	{
		_junction = junction;
	}

	public double getStreamCoord()
	{
		return _streamCoord;
	}

	public void setStreamCoord(double coord)
	{
		_streamCoord = coord;
		setModified(true);
	}

	/**
	 * The station given to the node, or for a default station the one the stream gives at the
	 * node's coordinate.
	 */
	public double getStation()
	{
		if (_defaultStation && _stream != null && _streamCoord != Double.NEGATIVE_INFINITY)
			return _stream.getStationByCoord(_streamCoord);
		return _station;
	}

	public void setStation(double station)
	{
		_station = station;
		setModified(true);
	}

	public boolean isDefaultStation()
	{
		return _defaultStation;
	}

	public void setDefaultStation(boolean flag)
	{
		_defaultStation = flag;
		setModified(true);
	}

	/**
	 * The location given to the node, else the point of its stream at its coordinate.
	 */
	public WorldPt getLocation()
	{
		if (_location != null && _location.isValid())
			return _location;
		if (_stream != null && _streamCoord != Double.NEGATIVE_INFINITY) {
			WorldPt wpt = _stream.getLocationByCoord(_streamCoord);
			if (wpt.isValid())
				_lastLocation = wpt;
			return wpt;
		}
		return _location;
	}

	/**
	 * An unset point makes the node follow its stream again.
	 */
	public void setLocation(WorldPt wpt)
	{
		if (wpt == null)
			return;
		if (_location != null && _location.isValid())
			_lastLocation = _location;
		_location = wpt;
		if (wpt.isValid())
			_lastLocation = wpt;
		setModified(true);
	}

	/**
	 * The last location the node had, set or computed.
	 */
	public WorldPt getLastLocation()
	{
		if (_location != null && _location.isValid())
			return _location;
		if (_lastLocation == null)
			return getLocation();
		return _lastLocation;
	}

	public boolean readData(BufferedReader input)
	{
		try {
			String line = input.readLine();
			while (line != null) {
				if (line.length() == 0) {
					line = input.readLine();
					continue;
				}
				String type = RMAIO.getType(line, "=");
				String param = RMAIO.getParam(line, "=");
				if (type.startsWith("StreamNode "))
					type = "Node " + type.substring(11);

				if ("Node Name".equals(type)) { setName(param); }
				else if ("Node Desc".equals(type)) { setDescription(param); }
				else if ("Node Coord".equals(type)) { _streamCoord = RMAIO.parseDouble(param); }
				else if ("Node Station".equals(type)) { _station = RMAIO.parseDouble(param); }
				else if ("Node DefaultStation".equals(type)) { _defaultStation = "true".equalsIgnoreCase(param.trim()); }
				else if ("Node Location".equals(type)) { _location.parseString(param); }
				else if ("Node End".equals(type)) { break; }
				line = input.readLine();
			}
			setModified(false);
			return true;
		}
		catch (IOException e) {
			return false;
		}
	}

	public boolean writeData(BufferedWriter out)
	{
		RMAIO.fout(out, "StreamNode=" + getIndex());
		RMAIO.fout(out, "Node Name= " + getName());
		RMAIO.fout(out, "Node Desc= " + getDescription());
		RMAIO.fout(out, "Node Coord= " + RMAIO.toString(_streamCoord));
		RMAIO.fout(out, "Node Station= " + RMAIO.toString(_station));
		RMAIO.fout(out, "Node DefaultStation= " + _defaultStation);
		if (_location != null && _location.isValid())
			RMAIO.fout(out, "Node Location= " + _location.toString());
		RMAIO.fout(out, "Node End");
		RMAIO.fout(out, "");
		return true;
	}

	/**
	 * Copies the name, description and id of another data object.
	 */
	public void copyInto(DataStruct dstruct)
	{
		if (dstruct instanceof DataObject)
			copyInto((DataObject) dstruct);
	}

	public boolean loadId()
	{
		return true;
	}

	/** Locks of the alignment are handled by its reaches' owner; a node takes no action. */
	public void locked(LockEvent event)
	{
	}

	public Object clone()
	{
		try {
			StreamNode node = (StreamNode) super.clone();
			node._location = (WorldPt) _location.clone();
			return node;
		}
		catch (CloneNotSupportedException e) {
			return null;
		}
	}

	public Object getFieldObject(Field fld)
	{
		try {
			return fld.get(this);
		}
		catch (IllegalAccessException e) {
			return super.getFieldObject(fld);
		}
	}

	public boolean setFieldObject(Field fld, Object fobj)
	{
		try {
			fld.set(this, fobj);
			return true;
		}
		catch (IllegalAccessException e) {
			return super.setFieldObject(fld, fobj);
		}
		catch (IllegalArgumentException e) {
			return super.setFieldObject(fld, fobj);
		}
	}

	public String toString()
	{
		return getName();
	}
}
