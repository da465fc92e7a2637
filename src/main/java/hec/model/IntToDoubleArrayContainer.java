package hec.model;

import java.io.Serializable;

import rma.util.DoubleVector;

/**
 * A class defined to hold a correspondence between an integer an an array of doubles
 * @see NetElement
 */
public class IntToDoubleArrayContainer implements Serializable, Cloneable {
	/**
	 * Kept fixed so serialized instances still load after the class changes.
	 */
	private static final long serialVersionUID = -6864781337610864516L;
	/**
     *  The integer used to associate the DoubleVector
     */
    public int intValue;

    /**
	 * The DoubleVector associated with intValue
     */
    public DoubleVector doubleVector;
    
    /**
     * Constructs the container with an empty DoubleVector and zero int value. 
     */
    public IntToDoubleArrayContainer() {
        super();
        doubleVector = new DoubleVector();
    }
    
    /**
     * Constructs the container with the int value and an empty DoubleVector
     */
    public IntToDoubleArrayContainer(int value) {
        this();
        intValue= value;
    }
    
    /**
     * Does a deep clone
     */
    public synchronized Object clone() {
        // Deep copy: the vector is cloned, so the copy and the original never share it.
        IntToDoubleArrayContainer idac = null;
        try {
            idac = (IntToDoubleArrayContainer)super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen, since the class is Cloneable. The fresh instance would be overwritten
            // below anyway.
            idac = new IntToDoubleArrayContainer();
        }
        
        // copy the simple data before the more
        // complex
        idac.intValue = this.intValue;
        
        // A null vector stays null in the copy, because super.clone copied the null reference.
        if(doubleVector != null) {
            idac.doubleVector = (DoubleVector)doubleVector.clone();
        }
        
        return idac;       
    }
    
    /**
     * this.doubleVector must not be null; comparison of vectors is left to DoubleVector.equals.
     */
    public boolean equals(Object obj) {
        if (obj == this)
            return true;
        if(!(obj instanceof IntToDoubleArrayContainer))
            return false;
        else {
            if(((IntToDoubleArrayContainer)obj).intValue != this.intValue)
                return false;
            else {
                return doubleVector.equals(((IntToDoubleArrayContainer)obj).doubleVector);
            }
        }
    }
    
    /**
     * Outputs the integer value, a colon, and the string version of the double vector.
     */
    public String toString() {
        // For example, intValue 5 gives "5:" followed by the vector's own string form.
        return String.valueOf(intValue) + ":" + doubleVector.toString();
    }
}
