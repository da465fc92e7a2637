package hec.util;

import hec.io.AsciiSerializable;

import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Hashtable;

import rma.util.RMASort;

/** A <code> SortedTable </code> is a <code> Hashtable</code>
  whose keys can be returned in sorted order. */

public class SortedTable extends Hashtable implements AsciiSerializable {

    /** Maps the specified <code> key</code> to the
      object.  If the key already exists, it's value is replaced. */
    public synchronized Object put(Object key, Object obj) {
	   return super.put(key, obj);
    }

    /** Maps the specified <code> String</code> key to an empty
      string. Throws an <code> IllegalArgumentException</code> if the key is not a <code> String</code>. */
    public synchronized Object put(Object key) {

	   // A key that is not a String is rejected with an exception, so callers see the error.
	   if (!(key instanceof String)) {
	   	System.out.println("Sorted Table Key not a String");
	   	throw new IllegalArgumentException("Sorted Table Key not a String");
	   }

	   return super.put(key, "");
    }


    /** Returns an <code> Object[]</code> of <code> keys</code>
      that are in an ascending sorted order. */
    public Object[] getSortedKeyObjects() {
    	return getSortedKeyObjects(true);
    }

    /** Returns an <code> Object[]</code> of <code> keys</code>
      that are in an ascending sorted order if the boolean
      is true. Descending otherwise. */
    public Object[] getSortedKeyObjects(boolean ascending) {

    	// An empty table gives null, not an empty array.
    	if (isEmpty())
    	   return null;

    	Enumeration e = keys();
    	Object tmp[] = new Object[size()];
    	int ii = 0;

    	while(e.hasMoreElements()) {
    		tmp[ii]= e.nextElement();
    		ii++;
    	}

    	// The class of whichever key the enumeration yields first is passed to the sort for every
    	// key, so all keys are expected to share that class.
    	Class c = tmp[0].getClass();
    	RMASort.quickSort(c, tmp, ascending);
    	return tmp;

    }

    /** Returns an <code> String[]</code> of <code> keys</code>
      that are in an ascending sorted order. */
    public String[] getSortedKeyList() {
    	String[] list = null;
    	String tmp1 = null;
    	String tmp2 = null;
    	int i;
    	int j = 0;

    	// An empty table gives null, not an empty array.
    	if (isEmpty())
    	   return list;
    
    	list = new String[size()];
    	Enumeration e = keys();
    	// The first key seeds the list, so the insertion loop can start at index 1.
    	list[0] = e.nextElement().toString();

    	// insertion sort on the string form of the keys
    	for(i = 1; i < size(); i++){
    	    tmp1 = e.nextElement().toString();
    	    // Find the first entry that sorts after the new key. Using ">=" places equal strings
    	    // after the ones already present. Keys compare by toString(), so Double keys sort as
    	    // text: "25.0" comes before "5.0".
    	    for(j = 0; (j < i) && (tmp1.compareTo(list[j]) >= 0); j++);
    	    if(j < i) {
    		    // Shift the tail one place right to open slot j.
    		    for(int k = i; k > j; k--)
    	            list[k] = list[k - 1];
    	    }
    	    list[j] = tmp1;
    	}

    	return list;
    }

    /** Returns the <code> Object</code> associated with
      a specified <code> Field</code>. */
    public Object getFieldObject(Field fld) {
	  try {
	     // Reads the field from this table by reflection. An access failure also gives null, so
	     // null cannot be told apart from a field whose value is null.
	     Object obj = fld.get(this);
	     return obj;
	  } catch (IllegalAccessException e) {
	     return null;
	  }
    }

    /** Sets the specified <code> Field</code> to the given
      <code> Object</code>; returns false if it can't be set. */
    public boolean setFieldObject(Field fld, Object fobj) {
	   try {
	      // Gives false both when access is refused and when the value does not fit the field's
	      // type.
	      fld.set(this, fobj);
	   } catch (IllegalAccessException e) {
	   	  return false;
	   } catch (IllegalArgumentException e) {
	      return false;
	   }

	   return true;
    }


    public static void main(String[] args) {
    	SortedTable hash = new SortedTable();
    	
    	hash.put(new Double(0.0), "duh0");
    	hash.put(new Double(10.0), "duh10");
    	hash.put(new Double(15.0), "duh15");	
    	hash.put(new Double(20.0), "duh20");
    	hash.put(new Double(5.0), "duh5");
    	hash.put(new Double(25.0), "duh25");
    	
    	Object key = null;

    	Enumeration e = hash.keys();
    	while(e.hasMoreElements()) {
    		key = e.nextElement();
    		System.out.println(key + "  " + hash.get(key));
    		}

    	System.out.println("=========================");

    	String[] l = hash.getSortedKeyList();
    	for(int ii = 0; ii < l.length; ii++)
    	   System.out.println(l[ii] + "  " + hash.get(l[ii]));

    	System.out.println("=========================");
    	Object[] s = hash.getSortedKeyObjects();
    	for(int ii = 0; ii < l.length; ii++)
    	   System.out.println(s[ii] + "  " + hash.get(s[ii]));
    }

}
