/*
 * Passes "login.properties" to HECProperties; createProperties adds no entries and hands back the
 * Properties object it received.
 */
package hec.properties;

import java.util.Properties;

public
class LoginProperties extends HECProperties {
    private
    static	String		_filename	= "login.properties";

    public
    LoginProperties()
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
