// Replacement for an unavailable library class, written for this project from its callers:
// a mutable String passed to methods as an output argument.
package hec.heclib.util;

public class stringContainer implements java.io.Serializable
{
	public String string;

	public stringContainer()
	{
	}

	public stringContainer(String string)
	{
		this.string = string;
	}

	public String toString()
	{
		return string;
	}
}
