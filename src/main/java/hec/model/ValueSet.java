/*
 * Holds one x value with an array of y values, all public, so the class can be serialized and
 * cloned.
 */
package hec.model;

import java.io.Serializable;

public class ValueSet implements Serializable, Cloneable {
	public double xval = Double.NEGATIVE_INFINITY;
	public double yval[] = null;

	public ValueSet() {
		xval = Double.NEGATIVE_INFINITY;
		yval = null;
	}

	public ValueSet(double x, double y) {
		xval = x;
		yval = new double[1];
		yval[0] = y;
	}

	/**
	 * Copies y, so later changes to the caller's array do not affect this set.
	 */
	public ValueSet(double x, double[] y) {
		xval = x;
		if(y != null) {
			yval = new double[y.length];
			  for(int i=0; i<y.length; i++)
			  	yval[i] = y[i];
			}
		else
			yval = null;
	}

	/**
	 * Fills every y slot with negative infinity, and xval keeps its default of negative infinity.
	 */
	public ValueSet(int numy) {
		yval = new double[numy];
		for(int i=0; i<numy; i++)
		  yval[i] = Double.NEGATIVE_INFINITY;
	}

	/**
	 * Object.clone makes a shallow copy, so the clone shares the same yval array.
	 */
	public synchronized Object clone()
		throws CloneNotSupportedException {
	  try {
		  ValueSet vs = (ValueSet)super.clone();
		  return vs;
		}
		catch( CloneNotSupportedException e ) {
		  return null;
		}
	}
}
