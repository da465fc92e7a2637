package hec.event;

/**
 * Tells that a configuration file changed.
 */
public class ConfigFileChangeEvent
{
  private String _file;
  private int _changeType;
  private String _otherInfo;

  public ConfigFileChangeEvent(String file, int changeType, String otherInfo)
  {
    _file = file;
    _changeType = changeType;
    _otherInfo = otherInfo;
  }

  public String getFile()
  {
    return _file;
  }

  public int getChangeType()
  {
    return _changeType;
  }

  public String getOtherInfo()
  {
    return _otherInfo;
  }
}
