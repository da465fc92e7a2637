/*
 * Serializable base for data events that carries an id, the name of the generator and the class
 * name of the data object. getEventClass turns that class name into a Class on demand.
 */
package hec.event;

import java.io.Serializable;

public abstract class AbstractDataEvent implements Serializable
{

  protected long _id;
  protected String _eventGenerator;

  protected String _dataObjectClass;

  public AbstractDataEvent(long id, String generator, String doClass)
  {
    _id = id;
    _eventGenerator = generator;
    _dataObjectClass = doClass;
  }

  public long getId()
  {
    return _id;
  }

  public String getEventGenerator()
  {
    return _eventGenerator;
  }

  /**
   * Resolves the name with Class.forName on each call; for an unknown name such as "x.Missing", it
   * prints a message and returns null.
   */
  public Class getEventClass()
  {
    Class c = null;
    try
    {
      c = Class.forName(_dataObjectClass);
      return c;
    }
    catch (ClassNotFoundException ce)
    {
      System.out.println("Can't find class for " + _dataObjectClass);
    }
    return null;
  }
  public String getEventClassString()
  {
    return _dataObjectClass;
  }

}
