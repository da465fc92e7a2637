/*
 * Pairs a value with a flag that decides how the value is shown as text.
 */
package hec.webedit.model;

import rma.util.RMAConst;
import rma.util.RMAIO;

public class WebEditDouble {

    double value;
    boolean loggedOn;
    public WebEditDouble(double value, boolean loggedOn) {
        this.value=value;
        this.loggedOn = loggedOn;
    }

    public double getValue(){
        return value;
    }

    public String toString() {
        return toString(value,loggedOn);
    }

    public static String toString(double value, boolean loggedOn) {
        // When not logged on, every value is hidden as "**". Otherwise a fixed sentinel, negative
        // infinity or any value RMAConst rejects shows as "M", and other values are formatted by
        // RMAIO.toTable.
        if (loggedOn) {
            if (value == -3.4028234663852886E38) {
                return "M";
            } else if ( (value == Double.NEGATIVE_INFINITY) || !RMAConst.isValidValue(value)) {
                return "M";
            } else {
                return RMAIO.toTable(value);
            }
        } else {
            return "**";
        }
    }
}
