// Replacement for an unavailable library class, written for this project from its callers:
// a rating that has a pathname of its own.
package hec.data.rating;

public abstract class GeneralizedRating
{
	/** The DSS pathname this rating is stored under. */
	public abstract String getDefaultPathname();
}
