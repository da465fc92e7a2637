package hec.gfx2d;

import java.io.BufferedReader;
import java.io.IOException;

import rma.util.RMAIO;

/**
 * Indentation shared by the property writers: a writer increments the recursion before writing
 * its body lines with getIndent(), and decrements it before writing its end tag, so nested blocks
 * come out one tab deeper than their parent.
 */
public class PropertiesSerializer
{
	static int m_recursion = 0;

	public static void incrementRecursion()
	{
		m_recursion++;
	}

	/**
	 * Never goes below 0.
	 */
	public static void decrementRecursion()
	{
		if (m_recursion > 0) {
			m_recursion--;
		}
	}

	/**
	 * @return one tab for each level of recursion
	 */
	public static String getIndent()
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < m_recursion; i++) {
			sb.append('\t');
		}
		return sb.toString();
	}

	/**
	 * Reads the next "key=value" line of a properties block.
	 *
	 * @return the key and the value (a line without "=" is all key), or null at the end tag or
	 * the end of the input
	 */
	public static String[] readKeyValue(BufferedReader in, String endTag) throws IOException
	{
		String line = in.readLine();
		if (line == null)
			return null;
		String type = RMAIO.getType(line, "=");
		if (type.equalsIgnoreCase(endTag))
			return null;
		return new String[] {type, RMAIO.getParam(line, "=")};
	}
}
