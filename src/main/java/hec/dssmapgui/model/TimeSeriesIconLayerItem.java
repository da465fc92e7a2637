package hec.dssmapgui.model;

import java.io.Serializable;


/**
 * Data saved for each plot symbol layer (a group of nodes/icon settings)
 *
 **/
public class TimeSeriesIconLayerItem implements Serializable
{
    /**
     * The module values are distinct powers of two, so they can be combined as bit flags in
     * moduleState.
     */
    public static final int NO_MODULE = 0;
    public static final int DATA_ACQ_MODULE = 1;
    public static final int DATA_VIS_MODULE = 2;
    public static final int MODELING_MODULE = 4;
    
    public String name;
    public String description; // a longer written explanation of what the layer means if it does not have a short name like "Weekly graphs"
    public String templateName;
    public int moduleState = NO_MODULE;
    public boolean shown = true; // whether the layer is shown
    public boolean visibleInAllLayers = true;
    public TimeSeriesIconLayerItem()
    {
    	// Equality and hashing use only name, so it starts as "" rather than null.
    	name = "";
    }
    
    public TimeSeriesIconLayerItem(String layername)
    {
    	// An empty name is rejected as well as null.
    	if (layername == null || layername.length() <1) throw new NullPointerException("Layer name can not be null or empty");
    	name = layername;
    }
    
    public String toString() { return name; }
    
    public boolean equals(Object that) {
    	if  (that instanceof TimeSeriesIconLayerItem) return this.equals((TimeSeriesIconLayerItem)that);
    	return false;
    }
    
    public boolean equals(TimeSeriesIconLayerItem that) {
    	if (that == null)return false;
    	return that.name.equals(this.name);
    }

    public int hashCode() {
    	return this.name.hashCode();
    }
}
