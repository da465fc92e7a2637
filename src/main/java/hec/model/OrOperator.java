/*
 * Combines two child logic nodes with OR for a run time step, evaluating the right child only when
 * the left yields false, and renders both as infix text.
 */
package hec.model;

public class OrOperator extends Operator
{
  public OrOperator(){}
  public OrOperator(LogicNode leftChild, LogicNode rightChild)
  { super(leftChild, rightChild);
  }
  /**
   * Both children must be set, or it throws before evaluating either one.
   */
  public boolean evaluate(RunTimeStep rts)
  { if(m_leftChild == null || m_rightChild == null)
      throw new IllegalStateException("Can't Evalutate the Or " +
        "Operation with only one child");
    boolean leftValue = m_leftChild.evaluate(rts);
    if(leftValue)
    { System.out.println("OR Operation Short Circuit");
      return true;
    }
    else
      return m_rightChild.evaluate(rts);
  }
  public String toString()
  { return m_leftChild.toString() + " || " + m_rightChild.toString();
  }
}
