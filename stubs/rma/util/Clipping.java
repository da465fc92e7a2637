// Replacement for the unavailable rma.util library class, written from its callers:
// a clipping limit of a ColorContour; values beyond it get no colour. An unset limit
// (negative infinity, or NaN) clips nothing.
package rma.util;

import java.io.Serializable;

public class Clipping implements Cloneable, Serializable
{
    private double _value = Double.NEGATIVE_INFINITY;

    public Clipping()
    {
    }

    public double getValue()
    {
        return _value;
    }

    public void setValue(double value)
    {
        _value = value;
    }

    public boolean isSet()
    {
        return RMAConst.isValidValue(_value);
    }

    public Object clone()
    {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }
}
