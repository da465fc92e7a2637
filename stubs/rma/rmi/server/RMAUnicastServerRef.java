// Replacement for the unavailable rma.rmi.server library class, written from its callers:
// the server ref that hec.server.PortableRmiObject exports its objects with. It exports through
// java.rmi.server.UnicastRemoteObject and hands back the stub as a RemoteStub: the generated
// stub class when the object has one, else a stub made by rma.rmi.proxy.DynamicStubHandler.
package rma.rmi.server;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.Operation;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteObject;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteServer;
import java.rmi.server.RemoteStub;
import java.rmi.server.ServerNotActiveException;
import java.rmi.server.ServerRef;
import java.rmi.server.UnicastRemoteObject;

import rma.rmi.proxy.DynamicStubHandler;

public class RMAUnicastServerRef implements ServerRef
{
    private static final long serialVersionUID = 1L;

    protected int _port;
    protected transient RMIClientSocketFactory _csf;
    protected transient RMIServerSocketFactory _ssf;
    /** the url the object is bound under, for messages */
    protected String _appType;
    /** the ref of the exported object's stub, null until exported */
    protected transient RemoteRef _clientRef;

    public RMAUnicastServerRef()
    {
    }

    public RMAUnicastServerRef(int port)
    {
        _port = port;
    }

    public void setAppType(String appType)
    {
        _appType = appType;
    }

    /**
     * Exports obj on the port (0 for any) with the socket factories.
     * @return its stub
     */
    public RemoteStub exportObject(Remote obj, Object data) throws RemoteException
    {
        Remote stub;
        if (_csf == null && _ssf == null)
            stub = UnicastRemoteObject.exportObject(obj, _port);
        else
            stub = UnicastRemoteObject.exportObject(obj, _port, _csf, _ssf);
        if (stub instanceof RemoteObject)
            _clientRef = ((RemoteObject)stub).getRef();
        else if (Proxy.isProxyClass(stub.getClass())
            && Proxy.getInvocationHandler(stub) instanceof RemoteObject)
            _clientRef = ((RemoteObject)Proxy.getInvocationHandler(stub)).getRef();
        return DynamicStubHandler.toRemoteStub(stub);
    }

    public String getClientHost() throws ServerNotActiveException
    {
        return RemoteServer.getClientHost();
    }

    private RemoteRef clientRef() throws RemoteException
    {
        if (_clientRef == null)
            throw new RemoteException("Object not exported");
        return _clientRef;
    }

    public Object invoke(Remote obj, Method method, Object[] params, long opnum) throws Exception
    {
        return clientRef().invoke(obj, method, params, opnum);
    }

    public RemoteCall newCall(RemoteObject obj, Operation[] op, int opnum, long hash)
        throws RemoteException
    {
        return clientRef().newCall(obj, op, opnum, hash);
    }

    public void invoke(RemoteCall call) throws Exception
    {
        clientRef().invoke(call);
    }

    public void done(RemoteCall call) throws RemoteException
    {
        clientRef().done(call);
    }

    /**
     * @return null, so the full class name is written when the ref is serialized
     */
    public String getRefClass(ObjectOutput out)
    {
        return null;
    }

    public int remoteHashCode()
    {
        return _clientRef != null ? _clientRef.remoteHashCode() : System.identityHashCode(this);
    }

    public boolean remoteEquals(RemoteRef ref)
    {
        return ref == this || (_clientRef != null && _clientRef.remoteEquals(ref));
    }

    public String remoteToString()
    {
        return getClass().getName() + "[" + (_appType == null ? "" : _appType + ", ")
            + (_clientRef == null ? "not exported" : _clientRef.remoteToString()) + "]";
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        out.writeInt(_port);
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        _port = in.readInt();
    }
}
