/*
 * Parenthesized group in a LogicNode tree: it holds one child node, passes evaluation straight to
 * it, and wraps the child's text in parentheses.
 */
package hec.model;

public class Block extends Operand
{
    LogicNode m_child = null;

    public Block()
    {
        super();
    }
    public void setChildNode(LogicNode node)
    {
        m_child = node;
    }
    public LogicNode getChildNode()
    {
        return m_child;
    }
    public boolean evaluate(RunTimeStep rts)
    {
        if (m_child == null)
        {
            throw new IllegalStateException("Cannot Evaluate a Block node with a null child");
        }
        return m_child.evaluate(rts);
    }
    public String toString()
    {
        String childString;
        
        if (m_child != null)
        {
            childString = m_child.toString();
        }
        else
        {
            // With no child set, the text becomes " (  ) " rather than an exception, unlike
            // evaluate, which throws.
            childString = "";
        }
        String retval = " ( " + childString + " ) ";
        return retval;
    }
}
