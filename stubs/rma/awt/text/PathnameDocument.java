/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * A document for a file or directory path: separators allowed, other refused characters not. */
package rma.awt.text;

public class PathnameDocument extends RMADocument
{
	public PathnameDocument()
	{
		super();
	}

	protected String filter(String text)
	{
		return drop(text, "*?\"<>|");
	}
}
