package hec.event;

import hec.script.ScriptIdentifier;

/**
 * An event for when scripts are added or deleted or changed from a list
 */
public class ScriptEvent
{
  /**
   * These constants start at 0, while DataListEvent's start at 1, so the two sets of codes are not
   * interchangeable.
   */
  public static final int SCRIPT_ADDED = 0;
  public static final int SCRIPT_DELETED = 1;
  public static final int SCRIPT_CHANGED = 2;

  private int _changeType;
  private ScriptIdentifier _scriptIdentifier;

  public ScriptEvent(ScriptIdentifier sid, int changeType)
  {
    // changeType is not checked against the constants above.
    _changeType = changeType;
    _scriptIdentifier = sid;
  }

  public int getChangeType()
  {
    return _changeType;
  }

  public ScriptIdentifier getScriptIdentifier()
  {
    return _scriptIdentifier;
  }
}
