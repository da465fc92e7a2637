/*
 * Carries a condition, a project and a kind code (PROJECT_ADDED or PROJECT_REMOVED), all set once
 * by the constructor and read back through getters; toString formats all three for display.
 */
package hec.watershed.event;

import hec.watershed.model.Condition;
import hec.watershed.model.Project;

public class ConditionEvent
{
  public final static int PROJECT_ADDED=0;
  public final static int PROJECT_REMOVED=1;
  protected Condition _condition;
  protected Project _project;
  protected int _type;

  public ConditionEvent(Condition c, Project p, int type)
  {
    _condition=c;
    _project=p;
    _type=type;
  }

  public Condition getCondition()
  {
    return _condition;
  }

  public Project getProject()
  {
    return _project;
  }

  public int getType()
  {
    return _type;
  }

  public String toString()
  {
    // Any type value other than PROJECT_ADDED prints as a removal, and a null condition or project
    // throws here because getName is called on both.
    return "ConditionEvent: Condition="+_condition.getName()+" Project="+_project.getName()+" Type="+
      ((_type == PROJECT_ADDED)?" Added Project":" Removed Project");
  }


}
