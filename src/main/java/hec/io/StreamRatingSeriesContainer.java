package hec.io;

import java.io.Serializable;

/**
 * Container for Stream Rating Series data. Details about the rating series are
 * maintained in this object, as well as StreamRatingContainer objects. The
 * maintenance of child objects is the responsibility of the user. Methods
 * isValid(), equals(...), and copyFrom() recurse through the contained objects,
 * if they exist.
 */
public class StreamRatingSeriesContainer extends DataContainer implements
		Cloneable, Serializable
{
    /**
	 * The sublocation.
	 */
    public String subLocation = "";

    /**
	 * The measured parameter.
	 */
    public String measuredParameter = "";

    /**
	 * The measured sub parameter.
	 */
    public String measuredSubParameter = "";

    /**
	 * The measured units.
	 */
    public String measuredUnits = "";

    /**
	 * The rated (computed) parameter.
	 */
    public String ratedParameter = "";

    /**
	 * The rated (computed) sub parameter.
	 */
    public String ratedSubParameter = "";

    /**
	 * The rated (computed) units.
	 */
    public String ratedUnits = "";

    /**
	 * The start time. The default value is Long.MIN_VALUE.
	 */
    public long startTime = Long.MIN_VALUE;

    /**
	 * The end time. The default value is Long.MIN_VALUE.
	 */
    public long endTime = Long.MIN_VALUE;

    /**
	 * Array of available times. The default is null.
	 */
    public long[] availableTimes = null;

    /**
	 * The interpolation behavior to use between ratings in the series. The
	 * default value is 0; when there are ratings, isValid() accepts values
	 * from 1 to 5.
	 */
    public int interpolateBehavior = 0;

    /**
	 * A flag indicating the behavior when extrapolating below the rating
	 * range. The default value is 0; when there are ratings, isValid() accepts
	 * values from 11 to 15.
	 */
    public int underflowBehavior = 0;

    /**
	 * A flag indicating the behavior when extrapolating above the rating
	 * range. The default value is 0; when there are ratings, isValid() accepts
	 * values from 11 to 15.
	 */
    public int overflowBehavior = 0;

    /**
	 * The list of stream rating containers that make up this series.
	 */
    public StreamRatingContainer[] ratings = null;

    /**
	 * The count of ratings in the series. This defaults to zero.
	 */
    public int ratingCount;

    /**
	 * Constructor for a stream rating series container object. The rating
	 * count is zero, the ratings and available times arrays are null, the
	 * start and end times are Long.MIN_VALUE, and the interpolation and
	 * extrapolation behaviors are zero. All other member variables are
	 * initialized to default empty string values.
	 */
    public StreamRatingSeriesContainer()
    {
    }

    /**
	 * Creates a new clone (deep copy) of the data within the current object.
	 * 
	 * @return a new StreamRatingSeriesContainer object, which has no
	 *         relationship to this one, but has a deep copy of the data.
	 * 
	 * @see hec.io.DataContainer
	 */
    public Object clone()
    {
        // clone() delegates to copyFrom, so any field added to this class must also be copied
        // there to reach clones.
        StreamRatingSeriesContainer srsc = new StreamRatingSeriesContainer();
        srsc.copyFrom(this);
        return srsc;
    }

    /**
	 * Makes a deep copy of another StreamRatingSeriesContainer object into this
	 * one.
	 * 
	 * @param other
	 *            The StreamRatingSeriesContainer object to copy into this one.
	 *            The available times array and the contained
	 *            StreamRatingContainer objects are copied into new objects. If
	 *            those members of the other object are null, then the members
	 *            of this object are set to null.
	 * 
	 * @see hec.io.StreamRatingSeriesContainer
	 */
    public void copyFrom(StreamRatingSeriesContainer other)
    {
        // Strings are immutable, so the string fields are shared by reference; only the arrays and
        // the contained ratings get new objects.
        this.fileName = other.fileName;
        this.supplementalInfo = other.supplementalInfo;
        this.modified = other.modified;
        this.fullName = other.fullName;
        this.watershed = other.watershed;
        this.location = other.location;
        this.subLocation = other.subLocation;
        this.version = other.version;
        this.subVersion = other.subVersion;
        this.measuredParameter = other.measuredParameter;
        this.measuredSubParameter = other.measuredSubParameter;
        this.measuredUnits = other.measuredUnits;
        this.ratedParameter = other.ratedParameter;
        this.ratedSubParameter = other.ratedSubParameter;
        this.ratedUnits = other.ratedUnits;
        this.startTime = other.startTime;
        this.endTime = other.endTime;
        // A fresh array keeps later edits to either container's available times from showing up in
        // the other.
        this.availableTimes = ((other.availableTimes == null) ? null
                : other.availableTimes.clone());
        // ratingCount is copied as-is and is not checked against the length of the ratings array.
        this.ratingCount = other.ratingCount;
        this.interpolateBehavior = other.interpolateBehavior;
        this.underflowBehavior = other.underflowBehavior;
        this.overflowBehavior = other.overflowBehavior;
        if (other.ratings == null)
        {
            this.ratings = null;
        }
        else
        {
            // The new array takes the other array's length, not ratingCount, so entries beyond
            // ratingCount are copied too.
            this.ratings = new StreamRatingContainer[other.ratings.length];
            for (int i = 0; i < other.ratings.length; ++i)
            {
                // Each rating is cloned, so the two series never share a StreamRatingContainer.
                this.ratings[i] = (StreamRatingContainer) other.ratings[i]
                        .clone();
            }
        }
    }

    /**
	 * This method performs a deep-compare of the contents (i.e., it will even
	 * check involved nested objects) between this one and another
	 * StreamRatingSeriesContainer object.
	 * 
	 * @param other
	 *            The StreamRatingSeriesContainer object to compare with this
	 *            one.
	 * 
	 * @return true if all data contents between this object and 'other' are the
	 *         same; false otherwise.
	 * 
	 * @see hec.io.StreamRatingSeriesContainer
	 */
    public boolean equals(StreamRatingSeriesContainer other)
    {
        // This overloads rather than overrides Object.equals, so it is chosen only when the
        // argument's static type is StreamRatingSeriesContainer; a null argument is never equal.
        if (other == null)
        {
            return false;
        }

        if (!Conversion.equivalentStrings(this.fileName, other.fileName))
        {
            return false;
        }

        if (!Conversion.equivalentStrings(this.supplementalInfo,
                other.supplementalInfo))
        {
            return false;
        }

        // The modified value is compared too, so an otherwise identical copy with a different
        // modified value is not equal.
        if (this.modified != other.modified)
        {
            return false;
        }

        if (!Conversion.equivalentStrings(this.fullName, other.fullName))
        {
            return false;
        }

        if (!Conversion.equivalentStrings(this.watershed, other.watershed))
        {
            return false;
        }

        if (!Conversion.equivalentStrings(this.location, other.location))
        {
            return false;
        }

        if (!Conversion.equivalentStrings(this.subLocation, other.subLocation))
        {
            return false;
        }

        if (!Conversion.equivalentStrings(this.version, other.version))
        {
            return false;
        }

        if (!Conversion.equivalentStrings(this.subVersion, other.subVersion))
        {
            return false;
        }

        if (!Conversion.equivalentStrings(this.measuredParameter,
                other.measuredParameter))
        {
            return false;
        }

        if (!Conversion.equivalentStrings(this.measuredSubParameter,
                other.measuredSubParameter))
        {
            return false;
        }

        if (!Conversion.equivalentStrings(this.measuredUnits,
                other.measuredUnits))
        {
            return false;
        }

        if (!Conversion.equivalentStrings(this.ratedParameter,
                other.ratedParameter))
        {
            return false;
        }

        if (!Conversion.equivalentStrings(this.ratedSubParameter,
                other.ratedSubParameter))
        {
            return false;
        }

        if (!Conversion.equivalentStrings(this.ratedUnits, other.ratedUnits))
        {
            return false;
        }

        if (this.startTime != other.startTime)
        {
            return false;
        }

        if (this.endTime != other.endTime)
        {
            return false;
        }

        // Two null arrays count as equal; a null array against a non-null one, even an empty one,
        // does not.
        if (this.availableTimes == null)
        {
            if (other.availableTimes != null)
            {
                return false;
            }
        }
        else
        {
            // Lengths are checked first so the element loop cannot index past the end of the
            // shorter array.
            if (other.availableTimes == null
                    || other.availableTimes.length != this.availableTimes.length)
            {
                return false;
            }
            for (int i = 0; i < this.availableTimes.length; ++i)
            {
                if (other.availableTimes[i] != this.availableTimes[i])
                {
                    return false;
                }
            }
        }

        // ratingCount and the ratings array are compared separately, so equal arrays with
        // different counts are not equal.
        if (this.ratingCount != other.ratingCount)
        {
            return false;
        }
        if (this.interpolateBehavior != other.interpolateBehavior)
        {
            return false;
        }

        if (this.underflowBehavior != other.underflowBehavior)
        {
            return false;
        }

        if (this.overflowBehavior != other.overflowBehavior)
        {
            return false;
        }

        // Ratings are compared over the whole array length, including entries beyond ratingCount.
        if (other.ratings == null)
        {
            if (this.ratings != null)
            {
                return false;
            }
        }
        else
        {
            if (this.ratings == null
                    || other.ratings.length != this.ratings.length)
            {
                return false;
            }
            for (int i = 0; i < this.ratings.length; ++i)
            {
                // Order matters: the same ratings in a different order are not equal.
                if (!other.ratings[i].equals(this.ratings[i]))
                {
                    return false;
                }
            }
        }

        return true;
    }

    /**
	 * Performs some sanity checks on the data in this object to validate the
	 * object (these are not meant to be exhaustive checks). The method first
	 * checks the current object, then checks each of the first ratingCount
	 * contained ratings.
	 * 
	 * <br>
	 * <br>
	 * <br>
	 * The checks for validity on the current object: <br>
	 * - fullName is not null and has a positive length; <br>
	 * - measuredParameter is not null and has a positive length; <br>
	 * - measuredUnits is not null and has a positive length; <br>
	 * - ratedParameter is not null and has a positive length; <br>
	 * - ratedUnits is not null and has a positive length; <br>
	 * - if ratingCount is zero, ratings is null; <br>
	 * - that, if there are any ratings, the interpolateBehavior,
	 * underflowBehavior, and overflowBehavior member variables are within
	 * prescribed ranges.
	 * 
	 * <br>
	 * The checks for validity on contained objects: <br>
	 * - the rating element is valid and its full name matches that of this
	 * rating series (for seven-part names, every part except index 4 is
	 * compared); <br>
	 * - watershed matches that of the parent; <br>
	 * - location matches that of the parent; <br>
	 * - sublocation matches that of the parent; <br>
	 * - version matches that of the parent; <br>
	 * - sub version matches that of the parent; <br>
	 * - measured parameter matches that of the parent; <br>
	 * - measured sub parameter matches that of the parent; <br>
	 * - measured units matches that of the parent; <br>
	 * - rated (computed) parameter matches that of the parent; <br>
	 * - rated sub parameter matches that of the parent; <br>
	 * - rated (computed) units matches that of the parent.
	 * 
	 * @return true the object is valid, based on the criteria defined above;
	 *         false otherwise.
	 */
    public boolean isValid()
    {
        // Check this object's members
        if (this.fullName == null || this.fullName.length() < 1)
        {
            // Each check prints the name of the failing member and returns at the first failure,
            // so later checks are skipped.
            System.out
                    .println("StreamRatingSeriesContainer is invalid : fullName");
            return false;
        }
        if (this.measuredParameter == null
                || this.measuredParameter.length() < 1)
        {
            System.out.println("StreamRatingSeriesContainer is invalid : "
                    + "measuredParameter");
            return false;
        }
        if (this.measuredUnits == null || this.measuredUnits.length() < 1)
        {
            System.out
                    .println("StreamRatingSeriesContainer is invalid : measuredUnits");
            return false;
        }
        if (this.ratedParameter == null || this.ratedParameter.length() < 1)
        {
            System.out
                    .println("StreamRatingSeriesContainer is invalid : ratedParameter");
            return false;
        }
        if (this.ratedUnits == null || this.ratedUnits.length() < 1)
        {
            System.out
                    .println("StreamRatingSeriesContainer is invalid : ratedUnits");
            return false;
        }
        // With no ratings, the behavior codes are not checked, so their default of 0 passes;
        // ratings must then be null, and an empty array fails.
        if (this.ratingCount == 0)
        {
            if (this.ratings != null)
            {
                System.out.println("StreamRatingSeriesContainer is invalid : "
                        + "ratings");
                return false;
            }
        }
        else
        {
            // Interpolation codes run from 1 to 5 and extrapolation codes from 11 to 15; only the
            // ends of each range are used in the checks below.
            final int LIN_INTERP = 1;
            final int LOG_INTERP = 2;
            final int STEP_PREV = 3;
            final int STEP_NEXT = 4;
            final int STEP_NEAREST = 5;

            final int NOT_ALLOWED = 11;
            final int EXTRAPOLATE = 12;
            final int USE_NEAREST = 13;
            final int USE_VALUE = 14;
            final int USE_OFFSET = 15;

            // A space is inserted after each slash because split drops trailing empty strings. For
            // example, "/A/B/C/D/E/F/" becomes "/ A/ B/ C/ D/ E/ F/" after trim and splits into
            // seven parts: the first is empty and the rest have a leading space. "/A/B/C/D/E//"
            // also gives seven parts, the last being " ".
            String[] baseParts = this.fullName.replaceAll("/", "/ ").trim()
                    .split("/");
            String[] ratingParts = null;

            // The behavior codes belong to the series and are checked once, before any rating is
            // examined.
            if ((this.interpolateBehavior < LIN_INTERP)
                    || (this.interpolateBehavior > STEP_NEAREST))
            {
                System.out.println(
                        "StreamRatingSeriesContainer is invalid : " +
                        "interpolateBehavior");
                return false;
            }

            if ((this.underflowBehavior < NOT_ALLOWED)
                    || (this.underflowBehavior > USE_OFFSET))
            {
                System.out.println("StreamRatingSeriesContainer is invalid : "
                        + "underflowBehavior");
                return false;
            }

            if ((this.overflowBehavior < NOT_ALLOWED)
                    || (this.overflowBehavior > USE_OFFSET))
            {
                System.out.println("StreamRatingSeriesContainer is invalid : "
                        + "overflowBehavior");
                return false;
            }
            // Only the first ratingCount entries are checked; ratings must hold at least that many
            // non-null entries.
            for (int i = 0; i < this.ratingCount; i++)
            {
                // Check that each of the individual rating elements are valid
                if (!this.ratings[i].isValid())
                {
                    System.out.println("StreamRatingSeriesContainer is "
                            + "invalid : ratings[" + i + "]");
                    return false;
                }

                // A seven-part split means a name with a leading slash and six parts. Only then is
                // a part-by-part match done; any other name must match the rating's name in full.
                if (baseParts.length == 7)
                {
                    ratingParts = this.ratings[i].fullName.replaceAll("/", "/ ")
                            .trim().split("/");
                    // The rating's name must split into the same seven parts, or it cannot be
                    // matched part by part.
                    if (ratingParts.length != 7)
                    {
                        System.out.println("StreamRatingSeriesContainer is "
                                + "invalid : ratings[" + i + "].fullName");
                        return false;
                    }
                    for (int j = 0; j < 7; j++)
                    {
                        if (j == 4)
                        {
                            // part at index 4 may differ between the series
                            // and its ratings
                            continue;
                        }
                        // Parts are trimmed before comparing to remove the space added before
                        // splitting.
                        if (!Conversion.equivalentStrings(baseParts[j].trim(),
                                ratingParts[j].trim()))
                        {
                            System.out.println("StreamRatingSeriesContainer "
                                    + "is invalid : ratings[" + i
                                    + "].fullName");
                            return false;
                        }
                    }
                }
                else
                {
                    if (!Conversion.equivalentStrings(this.fullName,
                            this.ratings[i].fullName))
                    {
                        System.out.println("StreamRatingSeriesContainer is "
                                + "invalid : ratings[" + i + "].fullName");
                        return false;
                    }
                }
                // The remaining identifier fields must match the series as well, whatever the form
                // of the name.
                if (!Conversion.equivalentStrings(this.watershed,
                        this.ratings[i].watershed))
                {
                    System.out.println("StreamRatingSeriesContainer is "
                            + "invalid : ratings[" + i + "].watershed");
                    return false;
                }
                if (!Conversion.equivalentStrings(this.location,
                        this.ratings[i].location))
                {
                    System.out.println("StreamRatingSeriesContainer is "
                            + "invalid : ratings[" + i + "].location");
                    return false;
                }
                if (!Conversion.equivalentStrings(this.subLocation,
                        this.ratings[i].subLocation))
                {
                    System.out.println("StreamRatingSeriesContainer is "
                            + "invalid : ratings[" + i + "].subLocation");
                    return false;
                }
                if (!Conversion.equivalentStrings(this.version,
                        this.ratings[i].version))
                {
                    System.out.println("StreamRatingSeriesContainer is "
                            + "invalid : ratings[" + i + "].version");
                    return false;
                }
                if (!Conversion.equivalentStrings(this.subVersion,
                        this.ratings[i].subVersion))
                {
                    System.out.println("StreamRatingSeriesContainer is "
                            + "invalid : ratings[" + i + "].subVersion");
                    return false;
                }
                if (!Conversion.equivalentStrings(this.measuredParameter,
                        this.ratings[i].measuredParameter))
                {
                    System.out.println("StreamRatingSeriesContainer is "
                            + "invalid : ratings[" + i + "].measuredParameter");
                    return false;
                }
                if (!Conversion.equivalentStrings(this.measuredSubParameter,
                        this.ratings[i].measuredSubParameter))
                {
                    System.out.println("StreamRatingSeriesContainer is "
                            + "invalid : ratings[" + i
                            + "].measuredSubParameter");
                    return false;
                }
                if (!Conversion.equivalentStrings(this.measuredUnits,
                        this.ratings[i].measuredUnits))
                {
                    System.out.println("StreamRatingSeriesContainer is "
                            + "invalid : ratings[" + i + "].measuredUnits");
                    return false;
                }
                if (!Conversion.equivalentStrings(this.ratedParameter,
                        this.ratings[i].ratedParameter))
                {
                    System.out.println("StreamRatingSeriesContainer is "
                            + "invalid : ratings[" + i + "].ratedParameter");
                    return false;
                }
                if (!Conversion.equivalentStrings(this.ratedSubParameter,
                        this.ratings[i].ratedSubParameter))
                {
                    System.out.println("StreamRatingSeriesContainer is "
                            + "invalid : ratings[" + i + "].ratedSubParameter");
                    return false;
                }
                if (!Conversion.equivalentStrings(this.ratedUnits,
                        this.ratings[i].ratedUnits))
                {
                    System.out.println("StreamRatingSeriesContainer is "
                            + "invalid : ratings[" + i + "].ratedUnits");
                    return false;
                }
            }
        }

        return true;
    }
}
