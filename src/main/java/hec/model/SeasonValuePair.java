/*
 * Holds one seasonal entry: a time string, month, day, hecMin and a value, with Integer.MIN_VALUE
 * and negative infinity marking unset numbers; clone copies every field into a new object.
 */
package hec.model;

import java.io.Serializable;

public class SeasonValuePair
	implements Serializable, Cloneable
	{
	public String timeString = "";
	public int month = Integer.MIN_VALUE;
	public int day = Integer.MIN_VALUE;
	public int hecMin = Integer.MIN_VALUE;
	public double  value = Double.NEGATIVE_INFINITY;
public synchronized Object clone() throws CloneNotSupportedException
	{
	try
		{
		SeasonValuePair svp = (SeasonValuePair)super.clone();
		svp.timeString = new String(timeString);
		svp.month = month;
		svp.day = day;
		svp.hecMin =hecMin;
		svp.value =value;
		return svp;
		}
	catch (CloneNotSupportedException e) // but this Should never happen
		// since we implement the Cloneable interface
		{ return null; }
	}
}
