/*
 * Holds the study drawing properties, loaded through HECRemoteProperties from a fixed relative
 * file name, and lets callers merge extra key/value pairs into them.
 */
package hec.watershed.client;

import hec.properties.HECRemoteProperties;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

public class StudyDrawProperties extends HECRemoteProperties
{

  private static String _filename = "study/hec.studydraw.properties";

  public StudyDrawProperties()
  {
    super(_filename);
  }

  public Properties createProperties(Properties p)
  {
    return p;
  }
  /**
   * Each entry is put into the inherited properties, so an existing key is overwritten. Keys and
   * values must both be Strings, or the casts throw ClassCastException.
   */
  public void addProperties(Hashtable props)
 {
   Enumeration e = props.keys();
   while (e.hasMoreElements())
   {
     String propKey = (String)e.nextElement();
     String propVal = (String)props.get(propKey);
     properties.put(propKey, propVal);
   }
 }
}
