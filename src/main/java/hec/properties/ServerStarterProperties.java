/*
 * Records the last-modified time of ServerStarter.properties, whose path RMAIO resolves, so that
 * checkFileTime can clear and reload the inherited properties once the file on disk is newer.
 */
package hec.properties;

import java.io.File;
import java.util.Properties;

import rma.util.RMAIO;

public
class ServerStarterProperties extends HECProperties
{
	private		static	String	_filename = "ServerStarter.properties";
	long		_fileTime	= 0L;
	File		_propFile	= new File(RMAIO.getPropertyFilePath(_filename));

	public
	ServerStarterProperties()
	{
		super(_filename);

		// Field initializers run only after super returns, so _propFile already exists here and
		// its time becomes the baseline.
		_fileTime = _propFile.lastModified();

	}

	@Override
	public Properties
	createProperties(Properties p)
	{
		return p;
	}

	public
	void	checkFileTime()
	{
		long LM = _propFile.lastModified();
		// Only a strictly newer time triggers a reload, but the latest time is stored either way.
		if(LM > _fileTime)
		{
			properties.clear();
			loadProperties();
			listProperties();
		}
		_fileTime = LM;
	}
	public
	String	getFileName()
	{
		return _filename;
	}
}
