package hec.gfx2d;

import hec.geometry.WorldRect;

/**
*G2dObject interface abstracts the interactions with the incoming data
*/
public interface G2dObject
{

    /** Changed property in the G2dObject:Magnitude values representing curves have changed. */
    public static final String UPDATE_DATA = "update data";
    /** Changed property in the G2dObject:Magnitude values representing curves have been completely reset (i.e. all past values invalid). */
    public static final String RESET_DATA = "reset data";
    /**
    * This method returns the name of the G2dObject
    */
    String getName();
     /**
    * This method returns the name of the xAxisVals
    */
    String getXAxisName();
    
     /**
    * This method returns the name of the yAxisVals
    */
    String getYAxisName();
    
    /** This method returns the type of x axis*/
    int getXAxisType();
    
    /** This method returns the type of y axis*/
    int getYAxisType();

    /** This method loads the g2dObject*/
    void load();


    /** This method unloads the g2dObject */
    void unload();
    
    /**
    * Determines the bounds of the g2dObject
    */    
    WorldRect getBounds();
    
    /** This method returns the type of unit system*/
    int getUnitSystem();
    
    /**
    * Get the parameter id of the x axis.
    */
    int getXParameterId();
    
    /**
    * Get the parameter id of the y axis.
    */
    int getYParameterId();

    /**
    * Get the gmt offset of the xaxis time-series data.
    */
    int getGmtOffset();
    
    
    
    /** 
    * Sets the default maximum Y value 
    * @param maxYValue double
    */
    void setDefaultMaxYValue(double maxYValue);

    /** 
    * Sets the default minimum Y value 
    * @param minYValue double
    */
    void setDefaultMinYValue(double minYValue);

    /** 
    * gets the default minimum Y value 
    * @return double default minimum Y value 
    */
    double getDefaultMinYValue();

    /** 
    * gets the default maximum Y value 
    * @return double default maximum Y value 
    */
    double getDefaultMaxYValue();
   /**
    * Returns if a default maximum Y value exists.
    */
    boolean hasDefaultMaxYValue();

    /**
    * Returns if a default minimum Y value exists.
    */
    boolean hasDefaultMinYValue();

    /**
    * Returns the line style name.
    */
    String getLineStyleName();

    /**
     * This is the number of y series. All curves share one x array, because getXValues takes no
     * curve index.
     */
    int getCurveCount();
    double[] getXValues();
    /**
     * curveIndex picks one of the series counted by getCurveCount. This method and getXValues
     * return plain arrays, so the x and y values are paired by position.
     */
    double[] getYValues(int curveIndex);
    
    /** Returns whether the object can swap the X and Y values of its
     * data points. */
    boolean canSwapXYValues();
    
    /** Returns whether the object has been set up
     * to swap X and Y values of its incoming data.
     * @return True if object has been set up to swap X and Y values of its incoming data,
     * false if the object cannot swap its X and Y values or is set up not to swap them.
     */
    boolean swapXYValues();
    
    /** Sets if the object should swap its X and Y
     * data point values.
     * @param swap to swap or not
     */
    void setSwapXYValues(boolean swap);
}
