/*
 * Client-side proxy for the workspace callback: each RmiWkspCallBack method forwards its arguments
 * to the remote object through the RemoteRef inherited from RemoteStub. The static initializer
 * decides once per class load whether RemoteRef has the four-argument invoke taking a Method, an
 * argument array and a per-method hash. If so every call uses it; otherwise calls use the older
 * newCall, invoke, done sequence, which writes the arguments itself and names the operation by its
 * index in operations plus the interface hash. Either way RuntimeException and RemoteException
 * pass through unchanged and any other checked exception is wrapped in UnexpectedException.
 */
package hec.server;

import hec.csinterface.RmiWkspCallBack;
import hec.map.MapIdentifier;
import hec.model.ManagerProxy;

import java.io.IOException;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class RmiWkspCallBackImpl_Stub extends RemoteStub
    implements RmiWkspCallBack, Remote
{
    /**
     * Must stay in the same order as the skeleton's table, since the index is the operation number
     * sent by newCall.
     */
    private static final Operation operations[] = new Operation[] {
        new Operation("void dataChanged()"), new Operation("void managerChanged(int, hec.model.ManagerProxy, java.lang.String)"), new Operation("void mapAdded(hec.map.MapIdentifier)"), new Operation("void mapRemoved(hec.map.MapIdentifier)"), new Operation("void userChanged(java.lang.String, java.lang.String)")
    };
    private static final long interfaceHash = -4510148345005029403L;
    /**
     * Fixes the serialization identity of the stub to this value instead of one computed from the
     * class.
     */
    private static final long serialVersionUID = 2L;
    /**
     * Decided by the static initializer; when it stays false the Method fields below are never
     * read.
     */
    private static boolean useNewInvoke;
    /**
     * These Method objects are looked up on the RmiWkspCallBack interface and passed to the
     * four-argument invoke.
     */
    private static Method $method_dataChanged_0;
    private static Method $method_managerChanged_1;
    private static Method $method_mapAdded_2;
    private static Method $method_mapRemoved_3;
    private static Method $method_userChanged_4;

    /**
     * The Class fields cache each loaded class so a name shared by several lookups, such as String
     * or MapIdentifier, is loaded only once.
     */
    static Class remoteRefClass;

    static Class remoteClass;

    static Class methodClass;

    static Class objectArrayClass;

    static Class rmiWkspCallBackClass;

    static Class managerProxyClass;

    static Class stringClass;

    static Class mapIdentifierClass;

    // the reflective invoke is used only when RemoteRef offers it
    static 
    {
        try
        {
            // getMethod throws NoSuchMethodException when RemoteRef lacks the four-argument
            // invoke, so useNewInvoke is set true only after this lookup succeeds.
            if (remoteRefClass == null) { remoteRefClass = loadClass("java.rmi.server.RemoteRef"); }
            remoteRefClass.getMethod("invoke", new Class[] {
                remoteClass != null ? remoteClass : (remoteClass = loadClass("java.rmi.Remote")),
                methodClass != null ? methodClass : (methodClass = loadClass("java.lang.reflect.Method")),
                objectArrayClass != null ? objectArrayClass : (objectArrayClass = loadClass("[Ljava.lang.Object;")),
                Long.TYPE
            });
            useNewInvoke = true;
            // A NoSuchMethodException from any interface lookup below reaches the same catch and
            // turns useNewInvoke back to false, so the stub falls back to the older path as a
            // whole.
            if (rmiWkspCallBackClass == null) { rmiWkspCallBackClass = loadClass("hec.csinterface.RmiWkspCallBack"); }
            $method_dataChanged_0 = rmiWkspCallBackClass.getMethod("dataChanged", new Class[0]);
            $method_managerChanged_1 = rmiWkspCallBackClass.getMethod("managerChanged", new Class[] {
                Integer.TYPE,
                managerProxyClass != null ? managerProxyClass : (managerProxyClass = loadClass("hec.model.ManagerProxy")),
                stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))
            });
            $method_mapAdded_2 = rmiWkspCallBackClass.getMethod("mapAdded", new Class[] {
                mapIdentifierClass != null ? mapIdentifierClass : (mapIdentifierClass = loadClass("hec.map.MapIdentifier"))
            });
            $method_mapRemoved_3 = rmiWkspCallBackClass.getMethod("mapRemoved", new Class[] {
                mapIdentifierClass != null ? mapIdentifierClass : (mapIdentifierClass = loadClass("hec.map.MapIdentifier"))
            });
            $method_userChanged_4 = rmiWkspCallBackClass.getMethod("userChanged", new Class[] {
                stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")),
                stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))
            });
        }
        catch(NoSuchMethodException noSuchMethodException)
        {
            useNewInvoke = false;
        }
    }

    public RmiWkspCallBackImpl_Stub()
    {
    }

    /**
     * Every call made by this stub goes through the given reference.
     */
    public RmiWkspCallBackImpl_Stub(RemoteRef ref)
    {
        super(ref);
    }

    /**
     * A missing class becomes NoClassDefFoundError, an Error, so the static initializer's catch
     * for NoSuchMethodException does not absorb it and class initialization fails instead.
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public void dataChanged()
        throws RemoteException
    {
label0:
        {
            try
            {
                if(useNewInvoke)
                {
                    // No arguments, so the argument array is null; the hash lets the skeleton map
                    // the call to operation 0.
                    ref.invoke(this, $method_dataChanged_0, null, 8255667190327638878L);
                    break label0;
                }
                // The older path names the operation by index 0 and the interface hash; nothing is
                // written because there are no arguments.
                RemoteCall call = super.ref.newCall(this, operations, 0, -4510148345005029403L);
                super.ref.invoke(call);
                // done runs only when invoke returns normally; if invoke throws, the exception
                // goes to the catches below.
                super.ref.done(call);
            }
            catch(RuntimeException e)
            {
                // Rethrowing these two first leaves the final catch to wrap only checked
                // exceptions that the method does not declare.
                throw e;
            }
            catch(RemoteException e)
            {
                throw e;
            }
            catch(Exception e)
            {
                throw new UnexpectedException("undeclared checked exception", e);
            }
            break label0;
        }
    }

    public void managerChanged(int type, ManagerProxy wkspMgrProxy, String user)
        throws RemoteException
    {
label0:
        {
            try
            {
label1:
                {
                    if(useNewInvoke)
                    {
                        // The int is boxed because the argument array holds objects; the order
                        // type, proxy, user matches the skeleton's reads.
                        ref.invoke(this, $method_managerChanged_1, new Object[] {
                            new Integer(type), wkspMgrProxy, user
                        }, -4931630641135953260L);
                        break label1;
                    }
                    // Operation index 1 with the interface hash; the arguments are then written in
                    // the order int, ManagerProxy, String.
                    RemoteCall call = super.ref.newCall(this, operations, 1, -4510148345005029403L);
                    try
                    {
                        ObjectOutput out = call.getOutputStream();
                        out.writeInt(type);
                        out.writeObject(wkspMgrProxy);
                        out.writeObject(user);
                    }
                    catch(IOException e)
                    {
                        // MarshalException is a RemoteException, so it passes through the
                        // RemoteException catch below unchanged.
                        throw new MarshalException("error marshalling arguments", e);
                    }
                    super.ref.invoke(call);
                    super.ref.done(call);
                }
            }
            catch(RuntimeException e)
            {
                throw e;
            }
            catch(RemoteException e)
            {
                throw e;
            }
            catch(Exception e)
            {
                throw new UnexpectedException("undeclared checked exception", e);
            }
            break label0;
        }
    }

    public void mapAdded(MapIdentifier mi)
        throws RemoteException
    {
label0:
        {
            try
            {
label1:
                {
                    if(useNewInvoke)
                    {
                        // Same argument array shape as mapRemoved; only the Method and hash
                        // differ.
                        ref.invoke(this, $method_mapAdded_2, new Object[] {
                            mi
                        }, 5808600621457549094L);
                        break label1;
                    }
                    // Operation index 2; mapRemoved writes the same single object under index 3.
                    RemoteCall call = super.ref.newCall(this, operations, 2, -4510148345005029403L);
                    try
                    {
                        ObjectOutput out = call.getOutputStream();
                        out.writeObject(mi);
                    }
                    catch(IOException e)
                    {
                        throw new MarshalException("error marshalling arguments", e);
                    }
                    super.ref.invoke(call);
                    super.ref.done(call);
                }
            }
            catch(RuntimeException e)
            {
                throw e;
            }
            catch(RemoteException e)
            {
                throw e;
            }
            catch(Exception e)
            {
                throw new UnexpectedException("undeclared checked exception", e);
            }
            break label0;
        }
    }

    public void mapRemoved(MapIdentifier mi)
        throws RemoteException
    {
label0:
        {
            try
            {
label1:
                {
                    if(useNewInvoke)
                    {
                        ref.invoke(this, $method_mapRemoved_3, new Object[] {
                            mi
                        }, 1066999062969061774L);
                        break label1;
                    }
                    // Operation index 3; the only difference from mapAdded on the wire is this
                    // number.
                    RemoteCall call = super.ref.newCall(this, operations, 3, -4510148345005029403L);
                    try
                    {
                        ObjectOutput out = call.getOutputStream();
                        out.writeObject(mi);
                    }
                    catch(IOException e)
                    {
                        throw new MarshalException("error marshalling arguments", e);
                    }
                    super.ref.invoke(call);
                    super.ref.done(call);
                }
            }
            catch(RuntimeException e)
            {
                throw e;
            }
            catch(RemoteException e)
            {
                throw e;
            }
            catch(Exception e)
            {
                throw new UnexpectedException("undeclared checked exception", e);
            }
            break label0;
        }
    }

    public void userChanged(String name, String user)
        throws RemoteException
    {
label0:
        {
            try
            {
label1:
                {
                    if(useNewInvoke)
                    {
                        ref.invoke(this, $method_userChanged_4, new Object[] {
                            name, user
                        }, 5837843481989084218L);
                        break label1;
                    }
                    RemoteCall call = super.ref.newCall(this, operations, 4, -4510148345005029403L);
                    try
                    {
                        ObjectOutput out = call.getOutputStream();
                        // name is written first and user second; the skeleton reads them back in
                        // that order.
                        out.writeObject(name);
                        out.writeObject(user);
                    }
                    catch(IOException e)
                    {
                        throw new MarshalException("error marshalling arguments", e);
                    }
                    super.ref.invoke(call);
                    super.ref.done(call);
                }
            }
            catch(RuntimeException e)
            {
                throw e;
            }
            catch(RemoteException e)
            {
                throw e;
            }
            catch(Exception e)
            {
                throw new UnexpectedException("undeclared checked exception", e);
            }
            break label0;
        }
    }

}
