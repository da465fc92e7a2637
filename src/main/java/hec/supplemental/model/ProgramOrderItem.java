/*
 * Named entry for a program in a run order. It carries a standard-model flag, a script string and
 * an input model number, where -1 means no input. Shared constants describe the known programs,
 * and the static isStandardModel(String) tests a name against a fixed list. Equality depends on
 * the name alone. The reflection hooks let ASCII serialization read and write fields, and they
 * hand a field to the superclass when this class cannot access it.
 */
package hec.supplemental.model;

import hec.io.AsciiSerializable;
import hec.lang.NamedType;
import hec.lang.WorkspaceNameFactory;
import hec.model.ModelConstants;

import java.io.Serializable;
import java.lang.reflect.Field;

public class ProgramOrderItem
    extends NamedType
    implements Serializable, AsciiSerializable, ModelConstants, Cloneable {

  /**
   * The last constructor argument is the input model number; MFP_MODEL uses -1, the same value as
   * NO_INPUT_SELECTED.
   */
  public final static ProgramOrderItem HEC5Q_MODEL = new ProgramOrderItem("HEC5Q", "Water Quality", true, 3);
  public final static ProgramOrderItem RMA2_MODEL = new ProgramOrderItem("RMA2", "Hydrodynamics", true, 3);
  public final static ProgramOrderItem RMA11_MODEL = new ProgramOrderItem("RMA11", "Water Quality", true, 3);
  public final static ProgramOrderItem MFP_MODEL = new ProgramOrderItem("MFP", "Precipitation", true, -1);
  public final static ProgramOrderItem HFP_MODEL = new ProgramOrderItem("HFP", "Hydrologic", true, 1);
  public final static ProgramOrderItem RSS_MODEL = new ProgramOrderItem("RSS", "Reservoir Op.", true, 2);
  public final static ProgramOrderItem RAS_MODEL = new ProgramOrderItem("RAS", "Hydraulics", true, 3);
  public final static ProgramOrderItem FIA_MODEL = new ProgramOrderItem("FIA", "Economics", true, 3);
  public final static ProgramOrderItem RESPRM_MODEL = new ProgramOrderItem("ResPRM", "ResPRM", true, 2);

  /**
   * Converts the name with WorkspaceNameFactory and then compares the whole result, ignoring case,
   * against the list. For example, "HEC5Q" is not listed, so it matches only if getWorkspaceName
   * maps it to a listed name.
   */
  public static  boolean isStandardModel(String model) {
    model = WorkspaceNameFactory.getWorkspaceName(model);
    return model.equalsIgnoreCase("MFP") ||
        model.equalsIgnoreCase("HFP") ||
        model.equalsIgnoreCase("RSS") ||
        model.equalsIgnoreCase("RAS") ||
        model.equalsIgnoreCase("FIA") ||
        model.equalsIgnoreCase("ResPRM") ||
        model.equalsIgnoreCase("rma");
  }

  /**
   * Sentinel for "no input model"; new items start with it.
   */
  public final static int NO_INPUT_SELECTED = -1;
  private boolean _standardModel;
  private String _script;
  private int _inputModelNum = NO_INPUT_SELECTED;

  public ProgramOrderItem() {

  }

  public ProgramOrderItem(String name, boolean standardModel) {
    super(name);
    _standardModel = standardModel;

  }

  public ProgramOrderItem(String name, String description, boolean standardModel, int input) {
    super(name, description);
    _standardModel = standardModel;
    _inputModelNum = input;
  }

  /**
   * Copies the flag and the script but not _inputModelNum, so the copy starts at
   * NO_INPUT_SELECTED. A null argument leaves only what the superclass constructor set.
   */
  public ProgramOrderItem(ProgramOrderItem poi) {
    super(poi);
    if ( poi == null )
      return;

    _standardModel = poi._standardModel;
    _script = poi._script;
  }

  /**
   * Display names: "RSS" shows as "ResSim" and "HFP" as "HMS"; any other name is shown unchanged.
   */
  public String toString() {
    String name = getName();
    if (name.equals("RSS"))
      return "ResSim";
    if (name.equals("HFP"))
      return "HMS";
    else
      return getName();
  }

  public String paramString() {
    String s = "Name=" + getName() + " description=" + getDescription() +
        " standardModel=" + _standardModel + " ModelPosition=" + getIndex() +
        " inputPosition=" + _inputModelNum;
    return s;
  }

  public void setStandardModel(boolean b) {
    _standardModel = b;

  }

  public boolean isStandardModel() {
    return _standardModel;
  }

  public void setScript(String script) {
    _script = script;
  }

  public String getScript() {
    return _script;
  }

  public boolean equals(Object obj) {
    if(obj instanceof ProgramOrderItem)
      return equals((ProgramOrderItem)obj);
    return false;
  }
  
  /**
   * Two items with the same name are equal even if their descriptions, flags, scripts or input
   * numbers differ.
   */
  public boolean equals(ProgramOrderItem that) {
    if ( that == this ) 
      return true;
    if (that != null && that._name.equals(_name) ) {
      return true;
      }
    return false;
  }
  public int getInputModelNumber() {
    return _inputModelNum;
  }

  public void setInputModelNumber(int num) {
    _inputModelNum = num;
  }

  /**
   * Returns null instead of throwing if cloning is refused.
   */
  public Object clone() {
    try {
      ProgramOrderItem poi = (ProgramOrderItem) super.clone();
      return poi;
    }
    catch (CloneNotSupportedException cnse) {
      return null;
    }
  }

  /**
   * Reflection from this class can read its own private fields. A field declared in a superclass
   * throws IllegalAccessException here, so the superclass, which has access to it, reads it
   * instead.
   */
  public Object getFieldObject(Field fld)
  {
    try {
       Object obj = fld.get(this);
       return obj;
    } catch (IllegalAccessException e) {
      return super.getFieldObject(fld);
    }
  }

  /**
   * IllegalArgumentException, raised for a value of the wrong type or a field that does not belong
   * to this object, is also passed to the superclass. Returns true when this class sets the field.
   */
  public boolean setFieldObject(Field fld,Object fobj)
  {
    try {
      fld.set(this,fobj);
      return true;
    } catch (IllegalAccessException e) {
        return super.setFieldObject(fld, fobj);
     }
     catch(IllegalArgumentException e) {
       return super.setFieldObject(fld, fobj);
     }
  }
}
