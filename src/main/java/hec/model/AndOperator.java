/*
 * Logical AND node in a LogicNode tree: it evaluates its two children against the same RunTimeStep
 * and prints them joined by "&&".
 */
package hec.model;

public class AndOperator extends Operator
{
    public AndOperator()
    {
        super();
    }
    public AndOperator(LogicNode leftChild, LogicNode rightChild)
    {
        super(leftChild, rightChild);
    }
    public boolean evaluate(RunTimeStep rts)
    {
        if (m_leftChild == null || m_rightChild == null )
        {
            throw new IllegalStateException("Can't Evalutate the And Operation with only one child");
        }
        boolean leftValue = m_leftChild.evaluate(rts);
        // A false left value settles the result, so the right child is never evaluated in that
        // case.
        if (leftValue == false)
        {
            return false;
        }
        return (m_rightChild.evaluate(rts));
    }
    public String toString()
    {
        return m_leftChild.toString() + " && " + m_rightChild.toString();
    }
}
