// Replacement for the unavailable rma.rmi.proxy library class, written from its callers:
// the base of the stub classes that DynamicStubHandler makes at run time for exported objects
// that have no stub class of their own. A stub passes each call to the dynamic proxy stub that
// RMI made for the object, and is serialized as that proxy, so other programs need no
// generated class.
package rma.rmi.proxy;

import java.io.ObjectStreamException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.Remote;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public abstract class DynamicRemoteStub extends RemoteStub
{
    private static final long serialVersionUID = 1L;

    /** the dynamic proxy stub of the exported object */
    private transient Remote _proxy;
    /** the remote methods, in the order the generated methods pass their index */
    private transient Method[] _methods;

    protected DynamicRemoteStub()
    {
    }

    final void init(Remote proxy, Method[] methods, RemoteRef ref)
    {
        _proxy = proxy;
        _methods = methods;
        this.ref = ref;
    }

    public void setRef(RemoteRef ref)
    {
        this.ref = ref;
    }

    /**
     * Called by the generated methods.
     */
    protected final Object invoke(int index, Object[] args) throws Throwable
    {
        return Proxy.getInvocationHandler(_proxy).invoke(_proxy, _methods[index], args);
    }

    /**
     * @return the proxy stub, which is what is written in place of this stub
     */
    protected Object writeReplace() throws ObjectStreamException
    {
        return _proxy;
    }
}
