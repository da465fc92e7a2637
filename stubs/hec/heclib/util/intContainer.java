// Replacement for an unavailable library class, written for this project from its callers:
// a mutable int passed to methods as an output argument.
package hec.heclib.util;

public class intContainer implements java.io.Serializable
{
	public int value;

	public intContainer()
	{
	}

	public intContainer(int value)
	{
		this.value = value;
	}

	public String toString()
	{
		return Integer.toString(value);
	}
}
