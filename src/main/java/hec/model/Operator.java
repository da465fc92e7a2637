package hec.model;

/**
 * A logic tree node that combines the values of a left and a right child.
 */
public abstract class Operator extends LogicNode
{
    protected LogicNode m_leftChild = null;
    protected LogicNode m_rightChild = null;

    public Operator()
    {
        super();
    }

    public Operator(LogicNode leftChild, LogicNode rightChild)
    {
        super();
        m_leftChild = leftChild;
        m_rightChild = rightChild;
    }

    public void setLeftChild(LogicNode node)
    {
        m_leftChild = node;
    }

    public void setRightChild(LogicNode node)
    {
        m_rightChild = node;
    }
}
