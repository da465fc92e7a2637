/*
 * Starts a networked RMI server whose implementation class is chosen by name at run time. The
 * constructor loads the class through PortableRmiObject's shared loader, unless the system
 * property noServerSideSecurity is true. It builds the instance with the class's int constructor,
 * names it, sets its bind port, registers it with the RMIServer base and starts it. A server that
 * also reports status is connected to the message server before the start and begins status
 * reporting after it. Any failure is printed to standard output and rethrown as
 * IllegalStateException.
 */
package hec.server;

import hec.message.StatusReportingServer;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;

public class RMIProxyServer extends RMIServer
{
    /**
     * Holds the loaded implementation; it is set only once construction succeeds.
     */
    protected PortableRmiObject _server;	
	
    public RMIProxyServer(String className, String statusProp, String serverName, int serverPort)
    {
	try
	{
	    ClassLoader classLdr = getClass().getClassLoader();
	    // Boolean.getBoolean returns true only when the property equals "true", so an unset
	    // property keeps the shared loader.
	    if(!Boolean.getBoolean("noServerSideSecurity"))
		classLdr = PortableRmiObject._dcl;
	    else
		System.out.println("RMIProxyServer: WARNING no server secuirity being used");
	    // The int constructor receives port, while serverPort is applied separately through
	    // setBindPort below.
	    Object[] args = {new Integer(port)};
	    Class[] clArgs = {int.class};
	    Class cls = classLdr.loadClass(className);
	    // getDeclaredConstructor also finds non-public constructors, but newInstance on an
	    // inaccessible one throws IllegalAccessException, which is handled by the generic catch.
	    Constructor cms = cls.getDeclaredConstructor(clArgs);
	    _server = (PortableRmiObject)cms.newInstance(args);
	    System.out.println(_server.getClass().getClassLoader());
	    _server.setName(serverName);
	    _server.setBindPort(serverPort);
	    _server.setNetworked(true);
	    setServer(_server);
	    // The connection must come before startServer, and status reporting starts only after it.
	    if(_server instanceof StatusReportingServer)
		connectToMessageServer((StatusReportingServer) _server);
	    startServer();
	    if(_server instanceof StatusReportingServer)
		startStatusReporting((StatusReportingServer) _server, statusProp);			 
	}
	catch (ClassNotFoundException cne)
	{
	   URL[] urls = PortableRmiObject._dcl.getURLs();
	   Throwable t = cne.getException();
	   System.out.println("RMIProxyServer: Class Not found " + className + " " + (t != null ? t.toString() : "")+ " in classPath:");
            
	    for(int i = 0; i < urls.length; ++i)
	    {
		
		System.out.println(urls[i]);
	    }		
	    throw new IllegalStateException("RMIProxyServer: Class Not found " + className, cne);
	}
	catch (InvocationTargetException ite)
	{
	    // The InvocationTargetException is unwrapped so that the constructor's own exception is
	    // printed and becomes the cause.
	    System.out.println("RMIProxyServer: " + className + " error instancating server " + ite.getTargetException());
              ite.getTargetException().printStackTrace(System.out);
	    throw new IllegalStateException("RMIProxyServer: " + className + " error instancating server", ite.getTargetException());
	}
	catch (Exception e)
	{
		// Handles every other failure, including reflection errors and errors from starting the
		// server.
		System.out.println("RMIProxyServer: " + className + " failed to start. Error=" + e);
		e.printStackTrace(System.out);
		throw new IllegalStateException("RMIProxyServer: " + className + " failed to start", e);
	}
    }
}
