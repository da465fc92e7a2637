package hec.properties;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.util.Properties;
import java.util.StringTokenizer;

public
class SystemProperties
{
	private	SystemProperties(){}

	// returns the number of property files loaded
	public
	static	int	load()
	{
		int cnt = 0;
        // comma separated list of property files, set by the creator of the VM
		String		fi = System.getProperty("PropertyFiles"); 
		if(fi == null)
			return cnt;
		StringTokenizer	st = new StringTokenizer(fi, ",");
		while(st.hasMoreTokens())
		{
			String filename = st.nextToken();
			Properties p = new Properties();
			try(BufferedInputStream bis = new BufferedInputStream(new FileInputStream(filename)))
			{
				p.load(bis);
			}
			catch(Exception e)
			{
				String s = "error loading properties from " + filename + " error " + e;
				System.out.println(s);
				continue;
			}
			Properties sp = System.getProperties();
			sp.putAll(p);
			cnt++;
		}

		return cnt;
	}

}
