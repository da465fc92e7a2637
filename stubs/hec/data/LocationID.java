// Replacement for an unavailable library class, written for this project from its callers:
// the identifier of a location (a name).
package hec.data;

public class LocationID implements java.io.Serializable
{
	private String _location;

	public LocationID(String location)
	{
		_location = (location == null) ? "" : location.trim();
	}

	public String getLocation()
	{
		return _location;
	}

	public String toString()
	{
		return _location;
	}

	public boolean equals(Object obj)
	{
		return obj instanceof LocationID && ((LocationID)obj)._location.equals(_location);
	}

	public int hashCode()
	{
		return _location.hashCode();
	}
}
