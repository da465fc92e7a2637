/*
 * Passes "hec.HecDssMapVueServer.properties" to HECProperties; createProperties adds no entries
 * and hands back the Properties object it received.
 */
package hec.properties;

import java.util.Properties;

public
class HecDssMapVueServerProperties extends HECProperties
{
	private
	static	String		_filename	= "hec.HecDssMapVueServer.properties";

	public
	HecDssMapVueServerProperties()
	{
		super(_filename);
	}

	@Override
	public Properties
	createProperties(Properties p)
	{
		return p;
	}

}
