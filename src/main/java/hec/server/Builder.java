package hec.server;

import java.lang.reflect.Constructor;
import java.util.StringTokenizer;
import java.util.Vector;

/*
 * A Client application can create a Builder from a particular series
 * of arguments in order to look up constructors of dynamically loaded classes.
 */
public abstract class Builder {
    private Vector _constructors = new Vector();
    private Vector _classVector = new Vector();
    private String [] _types;
    private Class [] _paramType;

//*****
// Constructor
//*****

    public Builder() {}

    public Builder(String [] types, Class [] paramType) {
        // constructor calls buildConstructors to create
        // class and parameter constructors for various types
        _types = types;
        _paramType = paramType;
        _constructors = buildConstructors(_types, _paramType);
    }

//*****
// buildConstructors
//*****

    public Vector buildConstructors(String [] types, Class [] paramType) {
        // method may be called by client and loads the public
        // constructors of each named type into a Vector
        _types = types;
        _paramType = paramType;
        try {
            Class [] classes = new Class[_types.length];
            Object [] objects = new Object[_types.length];
            for (int ii=0; ii< _types.length; ii++) {
                classes[ii] = Class.forName(_types[ii]);
                _classVector.addElement(classes[ii]);
                Constructor [] constructor =
                                            classes[ii].getConstructors();
                _constructors.addElement(constructor);
            }
            // prints constructors to console
            for (int ii=0; ii<_constructors.size(); ii++) {
                Constructor [] c = (Constructor [])_constructors.elementAt(ii);
                for (int jj=0; jj<c.length; jj++) {
                    System.out.println(c[jj].toString());
                }
            }
            // prints classes to console
            for (int ii=0; ii<_classVector.size(); ii++) {
                System.out.println(_classVector.elementAt(ii).toString());
            }
        }
        catch (Exception e) {
            System.out.println("exception: "+e.getMessage());
            e.printStackTrace();
            throw new IllegalArgumentException(
                                "cannot build constructors: "+e.getMessage(), e);
        }
        return _constructors;
    }

//******
// getTypeBuilder, getClassType, getParamBuilder
//******

    public Constructor getTypeBuilder(String type) {
        // method returns class constructor associated with particular string
        for (int ii=0; ii<_constructors.size(); ii++) {
            Constructor [] c = (Constructor [])_constructors.elementAt(ii);
            for (int jj=0; jj<c.length; jj++) {
                String stringC = c[jj].toString();
                String stringT = "public "+type+"(";
                // the expected signature lists every parameter type, comma separated
                for (int kk=0; kk<_paramType.length; kk++) {
                    StringTokenizer tokenParam =
                                new StringTokenizer(_paramType[kk].toString());
                    tokenParam.nextToken();
                    while (tokenParam.hasMoreElements()) {
                        stringT = stringT+tokenParam.nextToken();
                    }
                    if (kk < _paramType.length-1)
                        stringT = stringT+",";
                }
                stringT = stringT+")";
                if (stringC.equals(stringT)) {
                    return c[jj];
                }
            }
        }
        return null;
    }

    public Class getClassType(String type) {
        // method returns class associated with particular string
        for (int ii=0; ii<_classVector.size(); ii++) {
            Class c = (Class)_classVector.elementAt(ii);
            String stringC = c.toString();
            String stringT = "class "+type;
            if (stringC.equals(stringT)) {
                return c;
            }
        }
        return null;
    }

    public Constructor getParamBuilder(String param) {
        // method returns parameter constructor associated
        // with particular string
        for (int ii=0; ii<_constructors.size(); ii++) {
            Constructor [] c = (Constructor [])_constructors.elementAt(ii);
            for (int jj=0; jj<c.length; jj++) {
                for (int kk=0; kk<_paramType.length; kk++) {
                    String stringC = c[jj].toString();
                    StringTokenizer tokenType =
                                new StringTokenizer(c[jj].toString(), "(");
                    String stringP = tokenType.nextToken();
                    stringP = stringP+"("+param+")";
                    if (stringC.equals(stringP)) {
                        return c[jj];
                    }
                }
            }
        }
        return null;
    }

//******
// getTypes, getConstructors
//******

    public String [] getTypes() {
        return _types;
    }

    public Vector getConstructors() {
        return _constructors;
    }
}
