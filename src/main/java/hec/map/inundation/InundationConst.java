package hec.map.inundation;

/**
 * The parameters and exceedence probabilities every inundation group holds.
 * Probabilities are listed from most to least frequent, the order groups keep them in.
 */
public interface InundationConst
{
	/** the inundation parameters a group is built with */
	public static final String[] REQUIRED_PARAMETERS = {"Depth"};

	/** the exceedence probabilities a new group is built with */
	public static final double[] DEFAULT_EXCEEDENCE_PROBABILITIES =
		{0.5, 0.2, 0.1, 0.04, 0.02, 0.01, 0.004, 0.002};

	/** the exceedence probabilities that cannot be removed from a group */
	public static final double[] REQUIRED_EXCEEDENCE_PROBABILITIES = {0.5, 0.01, 0.002};
}
