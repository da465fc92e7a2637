/*
 * One row of a Conditional's logic: two ConditionalValues compared by a ConditionalOperator, plus
 * an optional LogicalOperator joining it to the row before. A first value of open- or
 * close-parenthesis type turns the row into a grouping marker that Conditional.buildTree uses for
 * nesting. Evaluation delegates to the comparison operator, and clone copies each part separately.
 */
package hec.model;

import hec.io.AsciiSerializable;

import java.lang.reflect.Field;

/**
 * ConditionalItem is used in conditional logic to specify two values to
 * compare with a conditional operator, optionally joined to the preceding
 * item by a logical operator.
 */
public class ConditionalItem implements AsciiSerializable, Cloneable {

    public static final int FIRST_CONDITIONAL_VALUE = 0;
    public static final int SECOND_CONDITIONAL_VALUE = 1;    
    
    private LogicalOperator _logicalOperator;
    /**
     * Both values start non-null so updateParentData can reach them on a new item.
     */
    private ConditionalValue _value1 = new ConditionalValue();
    private ConditionalValue _value2 = new ConditionalValue();
    private ConditionalOperator _conditionalOperator;
    
    public Object clone() {
        ConditionalItem newItem= null;
        try {
            newItem = (ConditionalItem)super.clone();
        } catch (Exception ex) {
            return null;
        }
        // Each part is cloned on its own so the copy shares none of them; null parts stay null.
        newItem._logicalOperator = (_logicalOperator!=null?(LogicalOperator)_logicalOperator.clone():null);
        newItem._conditionalOperator = (_conditionalOperator!=null?(ConditionalOperator)_conditionalOperator.clone():null);
        newItem._value1 = (_value1!=null?(ConditionalValue)_value1.clone():null);
        newItem._value2 = (_value2!=null?(ConditionalValue)_value2.clone():null);
        return newItem;
    }

    public void updateParentData(Conditional cond){
        _value1.updateParentData(cond);
        _value2.updateParentData(cond);
    }
    
   public boolean evaluate(RunTimeStep rts){
        // Needs a comparison operator; parenthesis rows have theirs cleared by
        // setConditionalValue.
        return _conditionalOperator.compare(_value1, _value2, rts);
   }
   
   public ConditionalValue getConditionalValue(int num){
        if(num == FIRST_CONDITIONAL_VALUE)
            return _value1;
        else if(num == SECOND_CONDITIONAL_VALUE)
            return _value2;
        else return null;
    }
    
    public void setConditionalValue(int num, ConditionalValue conditionalValue){
        if (num == FIRST_CONDITIONAL_VALUE) {
            _value1= conditionalValue;
            // a parenthesis has no second value or operator
            if(_value1!= null && (_value1.getType()==ConditionalValue.OPEN_PAREN_TYPE || _value1.getType()==ConditionalValue.CLOSE_PAREN_TYPE)){
                _value2 = new ConditionalValue();
                _conditionalOperator = null;
            }
        }
        else if (num == SECOND_CONDITIONAL_VALUE) {
            _value2= conditionalValue;
        }
    }

    public LogicalOperator getLogicalOperator() {
        return _logicalOperator;
    }
    public void setLogicalOperator(LogicalOperator logicalOperator) {
        _logicalOperator = logicalOperator;
    }
    public ConditionalOperator getConditionalOperator() {
        return _conditionalOperator;
    }
    public void setConditionalOperator(ConditionalOperator conditionalOperator) {
        _conditionalOperator = conditionalOperator;
    }
    
    public String expressionString(){
        String val1= (_value1!=null?_value1.toString():"");
        String val2= (_value2!=null?_value2.toString():"");
        String op=  (_conditionalOperator!=null?_conditionalOperator.toString():"");
        // Missing parts become empty strings, so an item holding only a first value renders as
        // that value followed by two spaces.
        return val1+" "+op+" "+val2;
    }
    
    public Object getFieldObject(Field fld){
        try {
            Object obj= fld.get(this);
            return obj;
        } catch (IllegalAccessException ex) {
        }
        // With no superclass accessor to fall back on, a refused access yields null.
        return null;
    }
    
    public boolean setFieldObject(Field fld, Object fobj){
        try {
            fld.set(this, fobj);
            return true;
        } catch (IllegalAccessException ex) {
        }catch (IllegalArgumentException ex) {
        }
        // Access or type failures report false instead of throwing.
        return  false;
    }
}
