package hec.geometry;

/**
 * The editable scale settings of an axis: the scale and view limits, whether each is computed
 * automatically, the tic intervals, the direction and swapping of the X and Y axes.
 */
public interface ScaleProperties
{
    public double getMajorTicInterval();
    public double getMinorTicInterval();
    public void setMajorTicInterval(double interval);
    public void setMinorTicInterval(double interval);

    public double getMaxScaleValue();
    public double getMinScaleValue();
    public void setMaxScaleValue(double val);
    public void setMinScaleValue(double val);

    public double getActualMaxScaleValue();
    public double getActualMinScaleValue();
    public void setActualMaxScaleValue(double val);
    public void setActualMinScaleValue(double val);

    public boolean isAutomaticMax();
    public boolean isAutomaticMin();
    public void setAutomaticMax(boolean m);
    public void setAutomaticMin(boolean m);

    public boolean isAutomaticViewMax();
    public boolean isAutomaticViewMin();
    public void setAutomaticViewMax(boolean m);
    public void setAutomaticViewMin(boolean m);

    public boolean isAutoComputeMajorTics();
    public boolean isAutoComputeMinorTics();
    public void setAutoComputeMajorTics(boolean m);
    public void setAutoComputeMinorTics(boolean m);

    public boolean isReversed();
    public void setReversed(boolean m);

    public boolean canSwapXYAxis();
    public boolean swapXYAxis();
    public void setSwapXYAxis(boolean b);
}
