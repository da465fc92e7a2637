package hec.event;

/**
 * Listener for changes to a configuration file.
 */
public interface ConfigChangeListener
{
  public void configFileChanged(ConfigFileChangeEvent event);
}
