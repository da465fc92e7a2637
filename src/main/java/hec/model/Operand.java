package hec.model;

/**
 * A leaf or a bracketed part of a logic tree: a node that is evaluated as a
 * whole, not one that combines two children.
 */
public abstract class Operand extends LogicNode
{
    public Operand()
    {
        super();
    }
}
