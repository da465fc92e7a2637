/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * A document for a file name: no path separators or characters file systems refuse. */
package rma.awt.text;

public class FilenameDocument extends RMADocument
{
	public FilenameDocument()
	{
		super();
	}

	protected String filter(String text)
	{
		return drop(text, "\\/:*?\"<>|");
	}
}
