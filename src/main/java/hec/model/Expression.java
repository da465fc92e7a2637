package hec.model;

/**
 * Leaf of a logic tree; its result comes from its ConditionalItem.
 */
public class Expression extends Operand 
{
    private boolean m_expressionValue=true;
    private ConditionalItem m_conditionalItem=null;

    public Expression(){super();}
    public Expression(ConditionalItem ci){m_conditionalItem=ci;}

    // ==================
    // Implements Abstract
    // ==================
    public boolean evaluate(RunTimeStep rts)
    {
        // The stored expression value is not consulted here. The conditional item must be set
        // before evaluating.
        return m_conditionalItem.evaluate(rts);
    }

    public void setExpression(ConditionalItem ci){m_conditionalItem=ci;}
    public void setExpressionValue(boolean b){m_expressionValue=b;}
    
    /**
     * Returns the expression string of the conditional item.
     *
     * @return  a string representation of the object.
     */
    public String toString()
    {
        // Also requires the conditional item to be set.
        return m_conditionalItem.expressionString();
       
    }

}
