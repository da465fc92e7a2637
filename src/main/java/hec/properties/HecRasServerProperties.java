/*
 * Passes "hec.ras.server.properties" to HECProperties; createProperties puts the same
 * numberOfServers and single server entry into the given Properties as the client-side class.
 */
package hec.properties;

import java.util.Properties;

public
class HecRasServerProperties extends HECProperties
{
	private
	static	String		_filename	= "hec.ras.server.properties";

	public
	HecRasServerProperties()
	{
		super(_filename);
	}

	@Override
	public Properties
	createProperties(Properties p)
	{
		p.put("numberOfServers", "1");
		p.put("hec.ras.server.RasRMIServer0", "//203.0.113.10:8089/RasServer");
		return p;
	}

}
