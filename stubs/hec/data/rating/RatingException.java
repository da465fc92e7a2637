// Replacement for an unavailable library class, written for this project from its callers:
// thrown when a rating cannot be built or a value cannot be rated.
package hec.data.rating;

public class RatingException extends RuntimeException
{
	public RatingException(String message)
	{
		super(message);
	}

	public RatingException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
