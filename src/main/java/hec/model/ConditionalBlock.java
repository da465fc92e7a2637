/*
 * Holds an ordered chain of Conditional branches (IF, ELSE IF, ELSE) and selects whose contents
 * apply at a run step. addConditional keeps an IF at the front and puts ELSE IF entries before a
 * trailing ELSE. setParent and clone link each Conditional back to this block so nested structures
 * can walk upward. initializeCompute should run before getEvaluatedItems, because evaluation uses
 * the logic tree each Conditional builds there. getItems visits branches in order and, when
 * evaluating, collects only the first true branch's contents, descending into nested blocks
 * through Conditional.getConditionalObjects.
 */
package hec.model;

import hec.io.AsciiSerializable;
import hec.lang.NamedType;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ConditionalBlock extends NamedType implements AsciiSerializable  {
    protected List _conditionals;
    private float _priority;
    /**
     * Set through setParent; Conditional.addConditionalBlock passes the owning Conditional, so it
     * is typed as Object.
     */
    Object _parent = null;


    public ConditionalBlock() {
        _conditionals = new ArrayList();
    }

    public ConditionalBlock(String name) {
        super(name);
        _conditionals = new ArrayList();
    }

    /**
     * Besides storing the parent, this relinks every Conditional's items and nested blocks, and
     * each nested block relinks its own Conditionals, so one call refreshes the whole subtree.
     */
    public void setParent(Object obj){
        _parent = obj;
        for (int i = 0; i < _conditionals.size(); i++) {
            Conditional conditional = (Conditional)_conditionals.get(i);
            conditional.updateParentData();
        }
    }
    /**
     * call initializeComputes for all conditionals
     * @param rtw
     */
    public boolean initializeCompute(RunTimeWindow rtw){
        // initialize all the conditionals
        int imax = _conditionals.size();
        // Each Conditional's result is ignored, so this returns true whatever the branches report.
        for (int i = 0; i < imax; i++) {
            Conditional conditional = (Conditional)_conditionals.get(i);
            conditional.initializeCompute(rtw);
        }
        return true;
    }
    /**
     * delete the nested block with the given index
     * @param cbBlockIndex
     */
    public void deleteConditionalBlock(int cbBlockIndex){
        // Each Conditional removes a matching direct child block or searches deeper; whether
        // anything was removed is not reported.
        for (int i = 0; i < _conditionals.size(); i++){
             Conditional conditional = (Conditional)_conditionals.get(i);
             conditional.deleteConditionalBlock(cbBlockIndex);
        }
    } 
    public Object getParent(){
        return _parent;
    }
    
    
    public void remove(Conditional cond) {
        if (cond == null)
            return;
        // Equality-based removal is tried first; only if it fails is the first Conditional with
        // the same getIndex removed.
        if (_conditionals.remove(cond)) {
            // removed, done
            return;
        }
        // otherwise match by index
        for (int i = 0; i < _conditionals.size(); i++) {
            Conditional conditional = (Conditional)_conditionals.get(i);
            if (conditional.getIndex() == cond.getIndex()) {
                _conditionals.remove(i);
                return;
            }
        }
        
    }
    
    public Object clone() {
        ConditionalBlock cb = null;
        try {
            // If the superclass copy fails, null is returned instead of a partial copy.
            cb = (ConditionalBlock)super.clone();
        } catch (Exception ex) {
            return null;
        }
        cb._priority = _priority;
        cb._conditionals = new ArrayList();
        // conditional IF ELSE etc/
        for (int i = 0; i < _conditionals.size(); i++) {
            Conditional cond = (Conditional)_conditionals.get(i);
            Conditional newCond = (Conditional)cond.clone();
            // Each cloned branch is parented to the new block, not the original.
            newCond.setParent(cb);
            cb._conditionals.add(newCond);
        }
        return cb;
    }
    public List getEvaluatedItems(RunTimeStep rts, List objList){
        return getItems(rts, objList, true);
    }
    public List getUnEvaluatedItems(List objList){
        return getItems(null, objList, false);
    }
    /**
     * When evaluate is false, every branch's contents are gathered, ignoring conditions. When
     * true, branches are tested in order and only the first true one contributes; ELSE always
     * evaluates true. Example: IF false, ELSE IF true, ELSE → only the ELSE IF contents. With no
     * true branch and no ELSE, nothing is added.
     */
    private List getItems(RunTimeStep rts, List objList, boolean evaluate){
        //recursive function
        //call EvaluateIf ..or return object list...
        if(objList == null)
            objList = new Vector();
        //try to evaluate and recurse until first true conditional found
        for (int i = 0; i < _conditionals.size(); i++) {
            Conditional cond = (Conditional)_conditionals.get(i);
            if(!evaluate)
                cond.getConditionalObjects(objList, true, rts,evaluate);
            else if (cond.evaluate(rts)){
                cond.getConditionalObjects(objList, true, rts,evaluate);
                break;
            }
        }
        return objList;
    }                                     
    
    public List getConditionals() {
        return _conditionals;
    }
    
    public void clearConditionals() {
        _conditionals.clear();
    }
    
    public void setPriority(float priority) {
        _priority = priority;
    }
    
    public float getPriority() {
        return _priority;
    }
    
    public void addConditional(Conditional c) {
        if(c == null)
            return;
        // The parent is set even for a type outside IF, ELSE IF and ELSE, although such a
        // Conditional is then not added.
        c.setParent(this);
        //if
        int type = c.getConditionalType();
        // Example: with [IF, ELSE], adding an ELSE IF yields [IF, ELSE IF, ELSE]; adding another
        // IF replaces the IF at index 0; adding another ELSE replaces the trailing ELSE.
        if(type == Conditional.IF_CONDITIONAL){
            //physically  the first position
            if(_conditionals.size()>0 && ((Conditional)_conditionals.get(0)).getConditionalType()==Conditional.IF_CONDITIONAL)
                _conditionals.remove(0);
            _conditionals.add(0,c);
        }else if(type == Conditional.ELSE_IF_CONDITIONAL){
            if(_conditionals.size()>0 && ((Conditional)_conditionals.get(_conditionals.size()-1)).getConditionalType()==Conditional.ELSE_CONDITIONAL)
                _conditionals.add(_conditionals.size()-1, c);
            else
                _conditionals.add(c);
        }else if(type == Conditional.ELSE_CONDITIONAL){
            if(_conditionals.size()>0 && ((Conditional)_conditionals.get(_conditionals.size()-1)).getConditionalType()==Conditional.ELSE_CONDITIONAL)
                _conditionals.remove(_conditionals.size()-1);
            _conditionals.add(c);
        }
        
    }
    
    public boolean hasElse() {
        // Scans from the end, where addConditional places an ELSE.
        for (int i = _conditionals.size() - 1; i >= 0; i--) {
            Conditional conditional = (Conditional)_conditionals.get(i);
            if (conditional.getConditionalType() == Conditional.ELSE_CONDITIONAL) {
                return true;
            }
        }
        return false;
    }
    
    
    public String toString() {
        return getName();
        
    }

    /**
     * Reads the field reflectively and falls back to the superclass only when access is refused.
     */
    public Object getFieldObject(Field fld){
        try {
            Object obj= fld.get(this);
            return obj;
        } catch (IllegalAccessException ex) {
        }
        return super.getFieldObject(fld);
    }
    
    /**
     * A refused access or a value of the wrong type falls through to the superclass setter.
     */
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
