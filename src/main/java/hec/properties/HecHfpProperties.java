/*
 * Passes "wcds.hfp.properties" to HECProperties; createProperties sets numberOfServers to "1" and
 * adds one server entry whose key ends in 0.
 */
package hec.properties;

import java.util.Properties;

public
class HecHfpProperties extends HECProperties
{
	private
	static	String		_filename	= "wcds.hfp.properties";

	public
	HecHfpProperties()
	{
		super(_filename);
	}

	@Override
	public Properties
	createProperties(Properties p)
	{
		p.put("numberOfServers", "1");
		p.put("wcds.hfp.server.HfpRMIServer0", "//203.0.113.10:8089/HfpServer");
		return p;
	}

}
