package hec.server;

import java.util.Vector;

public class ClassBuilder extends Builder {
    // ClassBuilder built on top of Builder which itself is built
    // on top of the java.lang.reflect.Constructor framework
    public ClassBuilder() {}

    public ClassBuilder(String className, Vector args) {
        // constructor initialized with its class type and argument type names;
        // it resolves the argument classes and then loads the constructors
        // of the named class
        String [] classNameArray = new String[1];
        classNameArray[0] = className;
        System.out.print("creating new class: "+classNameArray[0]+"(");
        Class [] argArray = new Class[args.size()];
        for (int i=0; i<args.size(); i++) {
            try { argArray[i] = Class.forName((String)args.elementAt(i));}
            catch (ClassNotFoundException e) {
                System.out.println("\nError, invalid argument type: "+e.toString());
                return;
            }
            System.out.print(argArray[i]+",");
        }
        System.out.println(")");
        super.buildConstructors(classNameArray, argArray);
    }
}
