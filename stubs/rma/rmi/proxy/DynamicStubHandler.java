// Replacement for the unavailable rma.rmi.proxy library class, written from its callers:
// makes stub classes at run time. RMI in Java 17 gives an object with no stub class a dynamic
// proxy as its stub, but a server ref's exportObject must return a RemoteStub; this writes a
// small class extending DynamicRemoteStub that implements the object's remote interfaces and
// passes every call to that proxy.
package rma.rmi.proxy;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.rmi.Remote;
import java.rmi.StubNotFoundException;
import java.rmi.server.RemoteObject;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DynamicStubHandler
{
    private static final String BASE = "rma/rmi/proxy/DynamicRemoteStub";

    /** generated classes by their interface list */
    private static final Map _stubClasses = new HashMap();
    private static int _count;
    private static boolean _initialized;

    private DynamicStubHandler()
    {
    }

    /**
     * Called by servers at start up, before they export anything.
     */
    public static synchronized void init()
    {
        if (!_initialized) {
            _initialized = true;
            System.out.println("DynamicStubHandler: stubs are made at run time for objects without stub classes");
        }
    }

    /**
     * @param stub the stub RMI made for an exported object
     * @return stub when it is a RemoteStub, else a RemoteStub calling through it
     */
    public static RemoteStub toRemoteStub(Remote stub) throws StubNotFoundException
    {
        if (stub instanceof RemoteStub)
            return (RemoteStub)stub;
        if (stub == null || !Proxy.isProxyClass(stub.getClass())
            || !(Proxy.getInvocationHandler(stub) instanceof RemoteObject))
            throw new StubNotFoundException("Not an RMI stub: " + stub);
        Class[] interfaces = stub.getClass().getInterfaces();
        StubClass sc;
        try {
            sc = getStubClass(interfaces);
        } catch (Exception e) {
            throw new StubNotFoundException("Can't make a stub class for " + stub, e);
        }
        try {
            DynamicRemoteStub s = (DynamicRemoteStub)sc.cls.getDeclaredConstructor().newInstance();
            RemoteRef ref = ((RemoteObject)Proxy.getInvocationHandler(stub)).getRef();
            s.init(stub, sc.methods, ref);
            return s;
        } catch (Exception e) {
            throw new StubNotFoundException("Can't make a stub for " + stub, e);
        }
    }

    private static class StubClass
    {
        Class cls;
        Method[] methods;
    }

    private static class StubLoader extends ClassLoader
    {
        StubLoader(ClassLoader parent)
        {
            super(parent);
        }

        Class define(String name, byte[] b)
        {
            return defineClass(name, b, 0, b.length);
        }
    }

    private static synchronized StubClass getStubClass(Class[] interfaces) throws IOException
    {
        List key = new ArrayList();
        for (int i = 0; i < interfaces.length; i++)
            key.add(interfaces[i]);
        StubClass sc = (StubClass)_stubClasses.get(key);
        if (sc != null)
            return sc;

        // public interfaces only; the methods of all of them, one per name and descriptor
        List ifaces = new ArrayList();
        Map methods = new LinkedHashMap();
        for (int i = 0; i < interfaces.length; i++) {
            if (!Modifier.isPublic(interfaces[i].getModifiers()))
                continue;
            ifaces.add(interfaces[i]);
            Method[] ms = interfaces[i].getMethods();
            for (int j = 0; j < ms.length; j++) {
                if (Modifier.isStatic(ms[j].getModifiers()))
                    continue;
                String desc = ms[j].getName() + descriptor(ms[j]);
                if (!methods.containsKey(desc))
                    methods.put(desc, ms[j]);
            }
        }
        String name = "rma.rmi.proxy.$DynamicStub" + (++_count);
        Method[] marray = (Method[])methods.values().toArray(new Method[0]);
        byte[] b = writeClass(name.replace('.', '/'), ifaces, marray);
        sc = new StubClass();
        sc.methods = marray;
        ClassLoader own = DynamicStubHandler.class.getClassLoader();
        boolean visible = true;
        for (int i = 0; i < ifaces.size() && visible; i++)
            visible = sees(own, (Class)ifaces.get(i));
        if (visible) {
            // defined beside this class, which needs no permission under a security manager
            try {
                sc.cls = MethodHandles.lookup().defineClass(b);
            } catch (IllegalAccessException e) {
                throw new IOException(e.toString());
            }
        } else {
            sc.cls = new StubLoader(chooseLoader(ifaces)).define(name, b);
        }
        _stubClasses.put(key, sc);
        return sc;
    }

    /**
     * @return a class loader that sees the interfaces and DynamicRemoteStub, for interfaces
     *         loaded apart from this class (making the loader needs the createClassLoader
     *         permission under a security manager)
     */
    private static ClassLoader chooseLoader(List ifaces)
    {
        List candidates = new ArrayList();
        for (int i = 0; i < ifaces.size(); i++) {
            if (((Class)ifaces.get(i)).getClassLoader() != null)
                candidates.add(((Class)ifaces.get(i)).getClassLoader());
        }
        candidates.add(DynamicRemoteStub.class.getClassLoader());
        for (int i = 0; i < candidates.size(); i++) {
            ClassLoader cl = (ClassLoader)candidates.get(i);
            if (sees(cl, DynamicRemoteStub.class)) {
                boolean all = true;
                for (int j = 0; j < ifaces.size() && all; j++)
                    all = sees(cl, (Class)ifaces.get(j));
                if (all)
                    return cl;
            }
        }
        return DynamicRemoteStub.class.getClassLoader();
    }

    private static boolean sees(ClassLoader cl, Class c)
    {
        try {
            return Class.forName(c.getName(), false, cl) == c;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    //=============== class file writing ================

    private static String descriptor(Class c)
    {
        if (c == Void.TYPE)
            return "V";
        if (c == Integer.TYPE)
            return "I";
        if (c == Long.TYPE)
            return "J";
        if (c == Boolean.TYPE)
            return "Z";
        if (c == Double.TYPE)
            return "D";
        if (c == Float.TYPE)
            return "F";
        if (c == Byte.TYPE)
            return "B";
        if (c == Character.TYPE)
            return "C";
        if (c == Short.TYPE)
            return "S";
        if (c.isArray())
            return c.getName().replace('.', '/');
        return "L" + c.getName().replace('.', '/') + ";";
    }

    private static String descriptor(Method m)
    {
        StringBuffer sb = new StringBuffer("(");
        Class[] p = m.getParameterTypes();
        for (int i = 0; i < p.length; i++)
            sb.append(descriptor(p[i]));
        sb.append(')').append(descriptor(m.getReturnType()));
        return sb.toString();
    }

    /** the wrapper class of a primitive type */
    private static String box(Class c)
    {
        if (c == Integer.TYPE)
            return "java/lang/Integer";
        if (c == Long.TYPE)
            return "java/lang/Long";
        if (c == Boolean.TYPE)
            return "java/lang/Boolean";
        if (c == Double.TYPE)
            return "java/lang/Double";
        if (c == Float.TYPE)
            return "java/lang/Float";
        if (c == Byte.TYPE)
            return "java/lang/Byte";
        if (c == Character.TYPE)
            return "java/lang/Character";
        return "java/lang/Short";
    }

    /** the constant pool of the class being written */
    private static class Pool
    {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final DataOutputStream out = new DataOutputStream(bytes);
        final Map entries = new HashMap();
        int count = 1;

        int utf8(String s) throws IOException
        {
            Integer idx = (Integer)entries.get("U" + s);
            if (idx != null)
                return idx.intValue();
            out.writeByte(1);
            out.writeUTF(s);
            return add("U" + s);
        }

        int cls(String internalName) throws IOException
        {
            Integer idx = (Integer)entries.get("C" + internalName);
            if (idx != null)
                return idx.intValue();
            int n = utf8(internalName);
            out.writeByte(7);
            out.writeShort(n);
            return add("C" + internalName);
        }

        int method(String owner, String name, String desc) throws IOException
        {
            String key = "M" + owner + "." + name + desc;
            Integer idx = (Integer)entries.get(key);
            if (idx != null)
                return idx.intValue();
            int c = cls(owner);
            int n = utf8(name);
            int d = utf8(desc);
            out.writeByte(12);
            out.writeShort(n);
            out.writeShort(d);
            int nt = count++;
            out.writeByte(10);
            out.writeShort(c);
            out.writeShort(nt);
            return add(key);
        }

        private int add(String key)
        {
            int idx = count++;
            entries.put(key, Integer.valueOf(idx));
            return idx;
        }
    }

    private static void pushInt(DataOutputStream code, int i) throws IOException
    {
        if (i <= 5) {
            code.writeByte(0x03 + i);           // iconst_i
        } else if (i <= 127) {
            code.writeByte(0x10);               // bipush
            code.writeByte(i);
        } else {
            code.writeByte(0x11);               // sipush
            code.writeShort(i);
        }
    }

    /**
     * Writes a class file (version 49, so no stack map frames are needed) of a public final
     * class extending DynamicRemoteStub, implementing ifaces, with a public no-argument
     * constructor and, for method i, a method that boxes its arguments into an Object[],
     * calls invoke(i, args) and unboxes or casts the result.
     */
    private static byte[] writeClass(String name, List ifaces, Method[] methods) throws IOException
    {
        Pool pool = new Pool();
        int thisClass = pool.cls(name);
        int superClass = pool.cls(BASE);
        int[] ifaceIdx = new int[ifaces.size()];
        for (int i = 0; i < ifaceIdx.length; i++)
            ifaceIdx[i] = pool.cls(((Class)ifaces.get(i)).getName().replace('.', '/'));
        int codeName = pool.utf8("Code");
        int initName = pool.utf8("<init>");
        int initDesc = pool.utf8("()V");
        int superInit = pool.method(BASE, "<init>", "()V");
        int invoke = pool.method(BASE, "invoke", "(I[Ljava/lang/Object;)Ljava/lang/Object;");
        int objectClass = pool.cls("java/lang/Object");

        ByteArrayOutputStream methodBytes = new ByteArrayOutputStream();
        DataOutputStream mout = new DataOutputStream(methodBytes);

        // constructor
        ByteArrayOutputStream cb = new ByteArrayOutputStream();
        DataOutputStream code = new DataOutputStream(cb);
        code.writeByte(0x2a);                   // aload_0
        code.writeByte(0xb7);                   // invokespecial
        code.writeShort(superInit);
        code.writeByte(0xb1);                   // return
        writeMethod(mout, 0x0001, initName, initDesc, codeName, 1, 1, cb.toByteArray());

        for (int m = 0; m < methods.length; m++) {
            Method method = methods[m];
            Class[] params = method.getParameterTypes();
            Class ret = method.getReturnType();
            cb = new ByteArrayOutputStream();
            code = new DataOutputStream(cb);
            code.writeByte(0x2a);               // aload_0
            pushInt(code, m);
            pushInt(code, params.length);
            code.writeByte(0xbd);               // anewarray Object
            code.writeShort(objectClass);
            int slot = 1;
            for (int p = 0; p < params.length; p++) {
                Class t = params[p];
                code.writeByte(0x59);           // dup
                pushInt(code, p);
                int load;
                if (!t.isPrimitive())
                    load = 0x19;                // aload
                else if (t == Long.TYPE)
                    load = 0x16;                // lload
                else if (t == Float.TYPE)
                    load = 0x17;                // fload
                else if (t == Double.TYPE)
                    load = 0x18;                // dload
                else
                    load = 0x15;                // iload
                code.writeByte(load);
                code.writeByte(slot);
                slot += (t == Long.TYPE || t == Double.TYPE) ? 2 : 1;
                if (t.isPrimitive()) {
                    code.writeByte(0xb8);       // invokestatic valueOf
                    code.writeShort(pool.method(box(t), "valueOf",
                        "(" + descriptor(t) + ")L" + box(t) + ";"));
                }
                code.writeByte(0x53);           // aastore
            }
            code.writeByte(0xb6);               // invokevirtual invoke
            code.writeShort(invoke);
            if (ret == Void.TYPE) {
                code.writeByte(0x57);           // pop
                code.writeByte(0xb1);           // return
            } else if (ret.isPrimitive()) {
                code.writeByte(0xc0);           // checkcast wrapper
                code.writeShort(pool.cls(box(ret)));
                code.writeByte(0xb6);           // invokevirtual xxxValue
                code.writeShort(pool.method(box(ret), ret.getName() + "Value",
                    "()" + descriptor(ret)));
                if (ret == Long.TYPE)
                    code.writeByte(0xad);       // lreturn
                else if (ret == Float.TYPE)
                    code.writeByte(0xae);       // freturn
                else if (ret == Double.TYPE)
                    code.writeByte(0xaf);       // dreturn
                else
                    code.writeByte(0xac);       // ireturn
            } else {
                code.writeByte(0xc0);           // checkcast
                code.writeShort(pool.cls(ret.isArray() ? descriptor(ret)
                    : ret.getName().replace('.', '/')));
                code.writeByte(0xb0);           // areturn
            }
            if (slot > 255)
                throw new IOException("Too many arguments in " + method);
            writeMethod(mout, 0x0001 | 0x0010, pool.utf8(method.getName()),
                pool.utf8(descriptor(method)), codeName, 8, slot, cb.toByteArray());
        }

        ByteArrayOutputStream classBytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(classBytes);
        out.writeInt(0xCAFEBABE);
        out.writeShort(0);
        out.writeShort(49);
        out.writeShort(pool.count);
        pool.out.flush();
        out.write(pool.bytes.toByteArray());
        out.writeShort(0x0001 | 0x0010 | 0x0020);   // public final super
        out.writeShort(thisClass);
        out.writeShort(superClass);
        out.writeShort(ifaceIdx.length);
        for (int i = 0; i < ifaceIdx.length; i++)
            out.writeShort(ifaceIdx[i]);
        out.writeShort(0);                          // fields
        out.writeShort(methods.length + 1);
        mout.flush();
        out.write(methodBytes.toByteArray());
        out.writeShort(0);                          // attributes
        out.flush();
        return classBytes.toByteArray();
    }

    private static void writeMethod(DataOutputStream out, int access, int name, int desc,
        int codeName, int maxStack, int maxLocals, byte[] code) throws IOException
    {
        out.writeShort(access);
        out.writeShort(name);
        out.writeShort(desc);
        out.writeShort(1);
        out.writeShort(codeName);
        out.writeInt(12 + code.length);
        out.writeShort(maxStack);
        out.writeShort(maxLocals);
        out.writeInt(code.length);
        out.write(code);
        out.writeShort(0);                          // exception table
        out.writeShort(0);                          // attributes
    }
}
