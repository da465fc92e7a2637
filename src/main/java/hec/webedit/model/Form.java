package hec.webedit.model;

import java.util.ArrayList;
import java.util.List;

/** Each input file can have more than one form and each form can have more
 *  than one viewport.
 * */

public class Form {


    String name;
    /**
     * setAsciiForm stores the given list itself, not a copy.
     */
    List m_asciiForm = new ArrayList();
    List m_viewports = new ArrayList();

    public Form() {
    }

    public void setName(String s){
        name = s;
    }

    public String getName(){
        return name;
    }

    public int getNumViewports(){
        return m_viewports.size();
    }

    /**
     * Returns a list of view ports in this form. Please note that the list
     * elements are ViewportSpecification. so if there are n elements in the list
     * then this form has n viewports
     * @return List
     */
    public List getViewports(){
        // The internal list is returned, so changes through it change the form.
        return m_viewports;
    }

    public void setAsciiForm(List aform){
        m_asciiForm = aform;
    }

    public List getAsciiForm(){
        return m_asciiForm;
    }

    /**
    Add a view port specification to the Form. Please note that the ViewportSpecification
    contains several tables defintions associated with the view port.
    @param vs ViewportSpecification
    */
    public void addViewportSpecification(ViewportSpecification vs){
        // Null specs are ignored, so getNumViewports counts only added specs.
        if(vs==null) {
            return;
        }
        m_viewports.add(vs);
    }

}
