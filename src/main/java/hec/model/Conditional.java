package hec.model;

import hec.io.AsciiSerializable;
import hec.lang.NamedType;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One branch (IF, ELSE IF or ELSE) of a ConditionalBlock. _conditionalList holds the test items.
 * _rulesList holds the rules and nested blocks for this branch, and its order is their priority
 * order.
 */
public class Conditional extends NamedType implements AsciiSerializable  {
              
    // conditional types
    static public final int IF_CONDITIONAL = 0;
    static public final int ELSE_IF_CONDITIONAL = 1;
    static public final int ELSE_CONDITIONAL = 2;

    /**
     * The constructor range check relies on the three type constants being consecutive from 0.
     * They also index CONDITIONAL_NAMES, so all three must change together.
     */
    private static final int FIRST_CONDITIONAL = IF_CONDITIONAL;
    private static final int LAST_CONDITIONAL = ELSE_CONDITIONAL;
    /**
     * The trailing space makes toString read "IF (name)".
     */
    private static final String[] CONDITIONAL_NAMES = 
    {
        "IF ", 
        "ELSE IF ", 
        "ELSE "
    };

    protected List _rulesList = new ArrayList(); // list of rule objects and conditionalBlocks
    protected List _conditionalList = new ArrayList(); // list of conditionalItems
    protected ConditionalBlock _conditionalBlock = null; // for getting back up to our parent
    private int _type; // IF, ElseIf, ELSE
    private transient Iterator m_logicIterator; // iterator for recursive operations
    private transient LogicNode _rootNode; // built in initializeCompute
   
    /**
     * Leaves _type at 0, which is IF_CONDITIONAL.
     */
    public Conditional() {
    }
    
    public Conditional(int conditionalType){
        if ((conditionalType < FIRST_CONDITIONAL) 
              || (conditionalType > LAST_CONDITIONAL)) {
            throw new IllegalArgumentException(
              "Illegal Conditional type " + conditionalType);
        }
        _type = conditionalType;
    }

    /**
     * Moves obj one step toward the end of the list, lowering its priority. With [A,B,C],
     * decreasing A gives idx 1, the removal leaves [B,C], and the insert gives [B,A,C]. Nothing
     * happens if obj is absent or already last.
     */
    public void decreaseConditionalObjectPriority(Object obj){
        int idx= _rulesList.indexOf(obj);
        if(idx == -1) 
            return;
        if(idx == _rulesList.size() - 1)
            return;
        idx++;
        // Only the first equal element is removed, which is the same one indexOf found.
        _rulesList.remove(obj);
        // The removal shrank the list by one. When obj was second to last, idx now equals the size
        // and obj is appended. With [A,B,C], decreasing B gives [A,C,B].
        if(idx == _rulesList.size())
            _rulesList.add(obj);
        else
            _rulesList.add(idx, obj);
        return;
    }
    
    /**
     * Moves obj one step toward the front. With [A,B,C], increasing C gives [A,C,B]. Nothing
     * happens if obj is absent or already first.
     */
    public void increaseConditionalObjectPriority(Object obj){
        int idx= _rulesList.indexOf(obj);
        if(idx == -1) 
            return;
        if(idx == 0)
            return;
        idx--;
        _rulesList.remove(obj);
        _rulesList.add(idx, obj);
        return;
    }

    public void moveToBottomPriority(Object obj) {
        if (obj == null)
            return;
        int idx = _rulesList.indexOf(obj);
        if(idx == -1) 
            return;
        _rulesList.remove(obj);
        _rulesList.add(obj);        
    }
    
    public void moveToTopPriority(Object obj) {
        if (obj == null)
            return;
        int idx = _rulesList.indexOf(obj);
        if(idx == -1) 
            return;
        _rulesList.remove(obj);
        if(_rulesList.size()==0)
            _rulesList.add(obj);
        else
            _rulesList.add(0, obj);
    }
    /**
     * this should be called after deserialization of a conditional
     */
    public void updateParentData(){
        
        // Hands this conditional to every item's values and re-parents every nested block.
        // ConditionalBlock.setParent then calls this method on its own conditionals, so one call
        // at the top refreshes the whole subtree.
        for ( int i = 0; i < _conditionalList.size(); i++){
            Object obj = _conditionalList.get(i);
            if (obj instanceof ConditionalItem )
                ((ConditionalItem)obj).updateParentData(this);
        }
        for ( int i = 0; i < _rulesList.size(); i++){
            Object obj = _rulesList.get(i);
            if (obj instanceof ConditionalBlock )
                ((ConditionalBlock)obj).setParent(this);
        }
        

    }
    
    /**
     * set back reference to block
     * @param cb
     */
    public void setParent(ConditionalBlock cb){
        _conditionalBlock = cb;
    }
    
    public ConditionalBlock getParent(){
        return _conditionalBlock;
    }
    
    /**
     * an object is removed and we must update the rule list
     * if we found the object return true;
     * @param obj
     * @return true if the object was found and removed
     */
    public boolean removeCondtionalObject(Object obj){
        if(obj == null)
            return false;
        boolean success = false;
        List conditionalBlocks = this.getContitionalBlocks();
        for (int i = 0; i < conditionalBlocks.size(); i++) {
            ConditionalBlock cb = (ConditionalBlock)conditionalBlocks.get(i);
            List conditionals = cb.getConditionals();
            for (int j = 0; j < conditionals.size(); j++) {
                Conditional cond = (Conditional)conditionals.get(j);
                success |= cond.removeCondtionalObject(obj);   // loop and test all blocks and expressions
            }                                                  // loop recursively to subConditionals
        }
        success |= _rulesList.remove(obj);
        return success;
        
    }

    /**
     * deep copy
     * @return the copy, or null if cloning failed
     */
    public Object clone() {
        Conditional c = null;
        try {
            c = (Conditional)super.clone();
        } catch (Exception ex) {
            return null;
        }
        // super.clone also copies the _conditionalBlock reference. ConditionalBlock.clone
        // re-points it to the copied block.
        c._type = _type;
        c._conditionalList = new ArrayList();
        Object newObj = null;
         for (int i = 0; i < _conditionalList.size(); i++) {
             Object obj = _conditionalList.get(i);
             if(obj instanceof ConditionalItem)
                newObj = ((ConditionalItem) obj).clone();
             // Items whose clone returns null are left out of the copy.
             if(newObj != null)
                c._conditionalList.add(newObj);
             // newObj is reset on each pass so a skipped entry does not add the previous copy
             // again.
             newObj = null;
         }
        // loop
        c._rulesList = new ArrayList(_rulesList.size());
        newObj = null;
        for (int i = 0; i < _rulesList.size(); i++) {
            Object rule = _rulesList.get(i);
            // Rules that are not NamedType, or that fail to clone, are left out of the copy.
            if(rule instanceof NamedType)
                try{
                    newObj = ((NamedType)rule).clone();
                } catch (CloneNotSupportedException ex1) {}
            if(newObj != null)
                c._rulesList.add(newObj);
            newObj = null;
        }
        return c;
    }
    
    public int getConditionalType() {
        return _type;
    }

    public String getConditionalTypeString() {
        if ((_type < 0) || (_type >= CONDITIONAL_NAMES.length)) {
            return "undefined";
        }
        return CONDITIONAL_NAMES[_type];
    }
    
    /**
     * make a pretty version of the logic
     */
    public String conditionalTreeToString() {
        // make sure we have an iterator
        m_logicIterator = getConditionalItems().iterator();
        // buildTree returns the whole Block only while this property is "true". The property is
        // JVM-wide, and it is set to "false" afterward whatever it held before.
        System.setProperty("DEBUG_EXPRESSION_TREE", "true");
        String str = "";
        // A fresh iterator is set above because buildTree consumes the shared m_logicIterator.
        Block node = (Block)buildTree();
        if (node != null) {
            LogicNode lNode = node.getChildNode();
            if (lNode != null)
            str = lNode.toString();
        }
        System.setProperty("DEBUG_EXPRESSION_TREE", "false");
        return str;
    }
        

    public String toString() {
        if ((_type < 0) || (_type >= CONDITIONAL_NAMES.length)) {
            return "undefined" + getName();
        }
        return CONDITIONAL_NAMES[_type] + "("+ getName() + ")";
    }
    
    /**
     * returns first level(this conditional) conditionalItems and or contitionalBlocks.
     * or all (recursive) conditionalItems and or non contitionalBlocks if recurse flag is true
     * and it will also expand values if rts is not null.
     * @param evaluateSubBlocks
     * @return the collected objects
     */
    public List getConditionalObjects( boolean evaluateSubBlocks){
        return getConditionalObjects(null,false,null,evaluateSubBlocks);
    }
         
    /**
     * Non-block rules are added in order. With recurse false, blocks are added as themselves and
     * evaluateSubBlocks has no effect. With recurse true, each block is expanded: either every
     * branch, or only its first branch that evaluates true.
     */
    public List getConditionalObjects(List objectList, boolean recurse,RunTimeStep rts, boolean evaluateSubBlocks){
        
        if(objectList == null)
            objectList = new ArrayList();
        
        int size = _rulesList.size();
        for ( int i = 0; i < size; i++){
            Object obj = _rulesList.get(i);
            if(obj instanceof ConditionalBlock && recurse){
                if(evaluateSubBlocks)
                    ((ConditionalBlock)obj).getEvaluatedItems( rts, objectList);
                else
                    ((ConditionalBlock)obj).getUnEvaluatedItems(objectList);
            }else{
                objectList.add(obj);
            }
        }
        return objectList;
    }
    
    /**
     * Must run before evaluate, which uses _rootNode. With no items, buildTree returns the empty
     * Block itself.
     */
    public boolean initializeCompute(RunTimeWindow rtw){
        //clear iterator
        m_logicIterator = null;
        // build the tree
        _rootNode = buildTree();
        return true;
    }
    
    public boolean evaluate(RunTimeStep rts){
        // ELSE never consults the tree, so an ELSE branch needs no items.
        if ( _type == ELSE_CONDITIONAL )
            return true;
        return _rootNode.evaluate(rts);
    }
    
    /** 
     * recursively call this function to build a tree
     * Note : if system property "DEBUG_EXPRESSION_TREE" is set to "true", then this method 
     * returns the "Block" which includes ALL nodes including parenthesis"
     * OTHERWISE returns the root LogicNode.
     *
     */
    private LogicNode buildTree()
    {
        // make sure we have an iterator
        if (m_logicIterator == null)
        m_logicIterator = getConditionalItems().iterator();
        // the block encompasses the current logic tree.
        Block rootNode = new Block();
                
        // now each conditional item
        if (m_logicIterator.hasNext() == false){
            // With no items the Block is returned even when the debug property is off.
            return  rootNode;    
        }
        // Recursive descent over the shared iterator. A left parenthesis recurses and consumes
        // items up to its matching right parenthesis. Operators combine strictly left to right
        // with no precedence, each taking the tree built so far as its left child: A AND B OR C
        // becomes ((A AND B) OR C).
        while (m_logicIterator.hasNext() == true)
        {
          ConditionalItem ci = (ConditionalItem)m_logicIterator.next();
           
          // must ALWAYS check for parenthesis first
          // Note : both "(" and ")" are contained in
          // the first ConditionalValue.
          ConditionalValue cv = ci.getConditionalValue(ConditionalItem.FIRST_CONDITIONAL_VALUE);
            
          Operator operatorNode = null;
                
          // create a operator node if we have one
          if (ci.getLogicalOperator() != null)
          operatorNode = createLogicalNodeOperator(ci.getLogicalOperator());
          // define the left of the condition
          if (cv.getType() == ConditionalValue.OPEN_PAREN_TYPE)
          {
              // if left parenthesis, recurse and find a matching parenthesis
              LogicNode subTreeNode  = buildTree();
              // A group without a logical operator replaces any child built so far at this level.
              if (operatorNode == null){
                rootNode.setChildNode(subTreeNode);
              }else if (operatorNode != null){
                // The current child must be read before setChildNode overwrites it.
                operatorNode.setLeftChild(rootNode.getChildNode());
                operatorNode.setRightChild(subTreeNode);
                rootNode.setChildNode(operatorNode);
              }
          }
          else if (cv.getType() == ConditionalValue.CLOSE_PAREN_TYPE){
                // we hit a right parenthesis- return the current node at this level
                if (Boolean.getBoolean("DEBUG_EXPRESSION_TREE")==true)
                    return rootNode;
                else
                    return rootNode.getChildNode();
          }
          else if (operatorNode != null)
          {
              //there is  a LogicalOperator. it should be tree structured.
              operatorNode.setLeftChild(rootNode.getChildNode());
              operatorNode.setRightChild(new Expression(ci));
              rootNode.setChildNode(operatorNode);

          }
          else{
              // must be a conditional item
              rootNode.setChildNode(new Expression(ci));
          }
            
        }
        // Reaching the end without a right parenthesis also closes this level.
        if (Boolean.getBoolean("DEBUG_EXPRESSION_TREE")==true)
            return rootNode;
        else
            return rootNode.getChildNode();
    
    }
    
    private Operator createLogicalNodeOperator(LogicalOperator lop){
        int operator=lop.getOperator();
        switch(operator)  {
                
            case LogicalOperator.AND_OPERATOR:
                return new AndOperator();

            case LogicalOperator.OR_OPERATOR:
                return new OrOperator();
                
            // For any other code, the item is handled as if it had no logical operator.
            default:
                return null;
        }
    }
   
    
    public void clearConditionalItems(){
        _conditionalList.clear();
    }
    public void addConditionalItem(ConditionalItem ci){
        if( ci == null)
            return;
        _conditionalList.add(ci);
    }
   
    public void addConditionalBlock(ConditionalBlock cb){
        if( cb == null)
            return;
        // The back reference is set before the block joins the list.
        cb.setParent(this);
        _rulesList.add(cb);
    }
    
    public List getContitionalBlocks(){
        List conditionalBlocks= new ArrayList();
        for ( int i = 0; i < _rulesList.size(); i++){
            Object obj = _rulesList.get(i);
            if (obj instanceof ConditionalBlock )
                conditionalBlocks.add(obj);
        }
        return conditionalBlocks;
    }

    /**
     * Returns the live list, so changes to it reorder or alter the rules.
     */
    public List getConditionalChildren(){
        return _rulesList;
    }
    
    /**
     * Only a match at this level is returned. Matches removed inside nested blocks still return
     * null. Every nested block is searched, even after one of them removed a match.
     */
    public ConditionalBlock deleteConditionalBlock(int cbBlockIndex){
        for ( int i = 0; i < _rulesList.size(); i++){
            Object obj = _rulesList.get(i);
            if (obj instanceof ConditionalBlock ){
                if(((ConditionalBlock)obj).getIndex() == cbBlockIndex){
                    _rulesList.remove(obj);
                    return (ConditionalBlock)obj;
                }
                //try to delete it in sublist
                ((ConditionalBlock)obj).deleteConditionalBlock(cbBlockIndex);
            }
        }
        return null;
    }
    
    /**
     * Returns a new filtered list, so changing it does not touch _conditionalList.
     */
    public List getConditionalItems(){
         List conditionalItems = new ArrayList();
         for ( int i = 0; i < _conditionalList.size(); i++){
             Object obj = _conditionalList.get(i);
             if (obj instanceof ConditionalItem )
                 conditionalItems.add(obj);
         }
         return conditionalItems;
    }

    public Object getFieldObject(Field fld){
        try {
            // Reflective access for AsciiSerializable. If access fails, the superclass handles the
            // field.
            Object obj= fld.get(this);
            return obj;
        } catch (IllegalAccessException ex) {
        }
        return super.getFieldObject(fld);
    }
    
    public boolean setFieldObject(Field fld, Object fobj){
        try {
            fld.set(this, fobj);
            return true;
        } catch (IllegalAccessException ex) {
        }catch (IllegalArgumentException ex) {
        }
        return  super.setFieldObject(fld, fobj);
    }
    
}
