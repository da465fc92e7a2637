/*
 * Passes "HecDssMapVue.properties" to HECProperties and has createProperties add a "viewState"
 * entry of "1" to the given Properties.
 */
package hec.properties;

import java.util.Properties;

public
class HecDssMapVueProperties extends HECProperties
{
	private
	static	String		_filename	= "HecDssMapVue.properties";

	public
	HecDssMapVueProperties()
	{
		super(_filename);
	}

	@Override
	public Properties
	createProperties(Properties p)
	{
		p.put("viewState", "1");
		return p;
	}

}
