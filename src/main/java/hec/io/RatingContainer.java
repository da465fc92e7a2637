package hec.io;

import java.io.Serializable;

/**
 * Base of the rating containers: the identifier parts a rating is stored under.
 */
public class RatingContainer extends DataContainer implements Cloneable, Serializable
{
    /**
	 * The sub-location of the identifier. The default is an empty string.
	 */
    public String subLocation = "";

    public RatingContainer()
    {
        super();
    }

    public Object clone()
    {
        RatingContainer rc = new RatingContainer();
        rc.copyFrom(this);
        return rc;
    }

    public void copyFrom(RatingContainer other)
    {
        other.clone(this);
        subLocation = other.subLocation;
    }

    public boolean equals(RatingContainer other)
    {
        if (other == null) return false;
        if (!Conversion.equivalentStrings(fileName, other.fileName)) return false;
        if (!Conversion.equivalentStrings(fullName, other.fullName)) return false;
        if (!Conversion.equivalentStrings(watershed, other.watershed)) return false;
        if (!Conversion.equivalentStrings(location, other.location)) return false;
        if (!Conversion.equivalentStrings(subLocation, other.subLocation)) return false;
        if (!Conversion.equivalentStrings(version, other.version)) return false;
        if (!Conversion.equivalentStrings(subVersion, other.subVersion)) return false;
        if (!Conversion.equivalentStrings(supplementalInfo, other.supplementalInfo)) return false;
        return true;
    }

    /**
	 * A rating needs a full name.
	 */
    public boolean isValid()
    {
        return fullName != null && fullName.length() > 0;
    }
}
