package hec.webedit.util;

/**
 * Splits a string at delimiter characters like java.util.StringTokenizer, but keeps the empty
 * tokens between adjacent delimiters and after a trailing one: "a,,b," gives "a", "", "b", "".
 * With returnDelims the delimiters are tokens too.
 */
public class PowerfulTokenizer
{
	private String m_str;
	private String m_delims;
	private boolean m_returnDelims;
	private int m_pos = 0;
	/** set after a delimiter, when an empty last token is still due */
	private boolean m_pendingEmpty = false;
	/** set when the next token is the delimiter at m_pos */
	private boolean m_atDelim = false;

	public PowerfulTokenizer(String str, String delims, boolean returnDelims)
	{
		m_str = str == null ? "" : str;
		m_delims = delims == null ? "" : delims;
		m_returnDelims = returnDelims;
	}

	public boolean hasMoreTokens()
	{
		return m_pos < m_str.length() || m_pendingEmpty || m_atDelim;
	}

	public String nextToken()
	{
		if (!hasMoreTokens())
			throw new java.util.NoSuchElementException();
		if (m_atDelim) {
			m_atDelim = false;
			String d = m_str.substring(m_pos, m_pos + 1);
			m_pos++;
			m_pendingEmpty = m_pos >= m_str.length();
			return d;
		}
		if (m_pos >= m_str.length()) {
			m_pendingEmpty = false;
			return "";
		}
		int start = m_pos;
		while (m_pos < m_str.length() && m_delims.indexOf(m_str.charAt(m_pos)) < 0)
			m_pos++;
		String token = m_str.substring(start, m_pos);
		if (m_pos < m_str.length()) {
			if (m_returnDelims)
				m_atDelim = true;
			else {
				m_pos++;
				m_pendingEmpty = m_pos >= m_str.length();
			}
		}
		else
			m_pendingEmpty = false;
		return token;
	}
}
