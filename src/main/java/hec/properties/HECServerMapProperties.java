/*
 * Passes the file name "hec.map.properties" to HECProperties and has createProperties put three
 * dotted keys, all mapped to "hec.map.Map", into the given Properties.
 */
package hec.properties;

import java.util.Properties;

public
class HECServerMapProperties extends HECProperties
{
	private String _header;
	private
	static	String		_filename	= "hec.map.properties";

	public
	HECServerMapProperties()
	{
		super(_filename);
	}

	@Override
	public Properties
	createProperties(Properties p)
	{
		p.put("hec.map.dlg.DlgMap",      "hec.map.Map");
		p.put("hec.map.IconMap",         "hec.map.Map");
		p.put("hec.map.HMSMap",          "hec.map.Map");
		return p;
	}

}
