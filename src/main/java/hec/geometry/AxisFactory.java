package hec.geometry;

/**
 * Creates the Axis subclass that matches an axis type constant of Axis.
 */
public class AxisFactory
{

	/**
	 * @param type Axis.LINEAR, TIME, SEASONAL, LOGARITHMIC or PROBABILITY; any other value gives a
	 * linear Axis
	 * @param name the axis name
	 */
	public static Axis createAxis(int type, String name)
	{
		switch (type)
		{
			case Axis.TIME:
				return new TSAxis(name);
			case Axis.SEASONAL:
				return new SeasonalAxis(name);
			case Axis.LOGARITHMIC:
				return new LogAxis(name);
			case Axis.PROBABILITY:
				return new ProbabilityAxis(name);
			default:
				return new Axis(name);
		}
	}
}
