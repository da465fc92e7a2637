/*
 * Abstract base for boolean logic tree nodes that are evaluated against a RunTimeStep. main is a
 * console check that runs an AND and then an OR operator over all four true/false pairings of two
 * Expression children and prints each result.
 */
package hec.model;

public abstract class LogicNode 
{

    public LogicNode(){}
    
    public abstract boolean evaluate(RunTimeStep rts);
    
    public String toString()
    {
        return "";
    }
        
    
    /* Just testing the Operator nodes */
    public static void main(String[] args)
    {
        // test AND and OR nodes.
        System.out.println("--------------------- Testing AND Operation ---------------------");
        testOperatorNodes(new AndOperator());
        System.out.println("");
        System.out.println("");
        System.out.println("--------------------- Testing OR Operation ---------------------");
        testOperatorNodes(new OrOperator());
    }
    
    public static void testOperatorNodes(Operator opNode)
    {
        // Evaluate the 4 cases.
        Expression tNode = new Expression();
        tNode.setExpressionValue(true);
        Expression fNode = new Expression();
        fNode.setExpressionValue(false);
        
        opNode.setLeftChild(fNode);
        opNode.setRightChild(tNode);
        
        // evaluate is given a null RunTimeStep.
        System.out.println("Exression evaluation of false & true = "
                            +opNode.evaluate(null));
        
        opNode.setLeftChild(tNode);
        opNode.setRightChild(fNode);


        System.out.println("Exression evaluation of true & false = "
                            +opNode.evaluate(null));
        
        opNode.setLeftChild(fNode);
        opNode.setRightChild(fNode);
        System.out.println("Exression evaluation of false & false = "
                            +opNode.evaluate(null));
        
        opNode.setLeftChild(tNode);
        opNode.setRightChild(tNode);
        System.out.println("Exression evaluation of true & true = "
        									 +opNode.evaluate(null));

    
    }
    
}
