/*
 * Pairs a drawing position with a map class name; toString writes them as position:class text, and
 * the string constructor splits such text back on ":".
 */
package hec.map;

import java.io.Serializable;

import rma.util.RMAIO;

/**
 * this class stores an ordered drawing list of map classes
 */
public class MapPosition implements Serializable
{
	public int		position;
	public String	mapClass;

	public MapPosition(String s)
	{
		// Null or empty text leaves position at 0 and mapClass null.
		if(s == null || s.length() < 1) return;
		String posStr = RMAIO.getType(s,":");
		String clsName = RMAIO.getParam(s,":");
		position = RMAIO.parseInt(posStr,0);
		mapClass = clsName;
	}

	public MapPosition(int pos, String clsName)
	{
		position = pos;
		mapClass = clsName;
	}

	public String toString()
	{
		return ""+position+":"+mapClass;
	}

	public int hashCode()
	{
		return mapClass.hashCode();
	}

	/**
	 * Only mapClass is compared, matching hashCode, so entries for the same class at different
	 * positions count as equal.
	 */
	public boolean equals(Object that)
	{
		if(that == null || !(that instanceof MapPosition))
			return false;
		if( ((MapPosition)that).mapClass.equals(mapClass) )
			return true;
		return false;
	}
}
