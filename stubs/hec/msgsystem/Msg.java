// Stand-in for the maker's hec.msgsystem package (absent): a message with its level, sender
// and receiving user, passed between hec.client and hec.server; written from its callers.
package hec.msgsystem;

import java.io.Serializable;

public class Msg implements Serializable
{
	private static final long serialVersionUID = 1L;

	/** level of an error; warnings are 2 and 3, information and debug output above */
	public static final int ERROR = 1;
	public static final int WARNING = 3;

	protected String _user;
	protected String _source;
	protected String _body;
	protected int _level;

	public Msg(String body)
	{
		this(body, WARNING);
	}

	public Msg(String body, int level)
	{
		this(null, null, body, level);
	}

	/**
	 * @param user the user the message is for, null for the local user
	 * @param source who sends the message
	 * @param body the text
	 * @param level 1 for an error, higher for less important messages
	 */
	public Msg(String user, String source, String body, int level)
	{
		_user = user;
		_source = source;
		_body = body;
		_level = level;
	}

	public String getUser()
	{
		return _user;
	}

	public String getSource()
	{
		return _source;
	}

	public String getBody()
	{
		return _body;
	}

	public int getLevel()
	{
		return _level;
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		if (_level <= ERROR)
			sb.append("Error: ");
		else if (_level <= WARNING)
			sb.append("Warning: ");
		if (_source != null)
			sb.append(_source).append(": ");
		sb.append(_body);
		return sb.toString();
	}
}
