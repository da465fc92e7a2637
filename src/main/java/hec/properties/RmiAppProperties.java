/*
 * Derives its property file name by appending "server.properties" to the caller's application
 * name, so "x" becomes "xserver.properties", prints that name, and has createProperties seed
 * "watershed.directory.count" as "0".
 */
package hec.properties;

import java.util.Properties;

public
class RmiAppProperties extends HECProperties
{
	public
	RmiAppProperties(String rmiAppName)
	{
		super(getPropFileName(rmiAppName));

	}

	@Override
	public Properties
	createProperties(Properties p)
	{
		p.put("watershed.directory.count","0");
		return p;
	}
	private
	static	String	getPropFileName(String rmiAppType)
	{
		String	fname = rmiAppType + "server.properties";
		System.out.println("RmiAppProperties using filename " + fname);
		return fname;
	}
}
