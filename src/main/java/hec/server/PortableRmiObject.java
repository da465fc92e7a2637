/*
 * Exports server objects over RMI through a server ref class chosen by reflection, and binds them
 * into an RMI registry under their name with spaces turned to underscores. A typical sequence
 * starts with construction, which fixes the host URL and port and installs a security manager if
 * none is set. rebindServer(url) then exports this object through exportServer, which also exports
 * each registered RemoteWrapper child, and binds the client-side proxy, creating a registry on the
 * port if the first rebind fails. Static socket factories, the static bind port and the ref class
 * names are shared by all instances, and instance csf and ssf start from the static ones.
 * Deserialisation and clone export the object again on its port.
 */
package hec.server;

import hec.csinterface.RmiFileManager;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.lang.reflect.Constructor;
import java.net.InetAddress;
import java.net.URL;
import java.rmi.Naming;
import java.rmi.NoSuchObjectException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.ExportException;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.RemoteServer;
import java.rmi.server.RemoteStub;
import java.rmi.server.ServerCloneException;
import java.rmi.server.ServerRef;
import java.util.Vector;

import rma.rmi.proxy.DynamicRemoteStub;
import rma.rmi.server.DynamicClassLoader;
import rma.rmi.server.LimitedPortServerSocketFactory;
import rma.rmi.server.RMAUnicastServerRef;
import rma.rmi.server.RMAUnicastServerRef2;
import rma.rmi.server.SinglePortServerSocketFactory;
import rma.util.RMAIO;

import sun.rmi.transport.ObjectTable;

/**
 * PortableRmiObject is the base class for server side objects that are
 * exported and bound into the RMI registry under their object name.
 */

public class PortableRmiObject extends RemoteServer {
	
	/**
	 * Simple class names of the server ref types; exportObject prefixes them with _refPackage and
	 * loads them by reflection, the second name being the one whose constructor also takes socket
	 * factories.
	 */
	private static String _serverRefClassname="RMAUnicastServerRef";
	private static String _serverRefClassname2="RMAUnicastServerRef2";
	private static String _refPackage = "rma.rmi.server";

	/**
	 * Base URL of the registry in the form //host:port/; the space-free name is appended to it
	 * when binding.
	 */
	protected String stringUrl;
	/**
	 * Registry name; spaces become underscores wherever it is bound, unbound or turned into an IP
	 * url.
	 */
	protected String name;
	/**
	 * True once exported; while true, addRemoteWrapper exports new wrappers at once instead of
	 * leaving them for exportObjects.
	 */
	protected boolean networked;
	/**
	 * RemoteWrapper children exported along with this server by exportObjects.
	 */
	protected Vector _remoteObjects;
	/**
	 * Wrapper whose remote getFileManager returns; null until setFileManager is called.
	 */
	protected RemoteWrapper _fmWrapper;
	/**
	 * Wrapper around this server whose remote is replaced by the exported reference in
	 * exportServer.
	 */
	protected RemoteWrapper _remoteReferenceWrap;
	
	/**
	 * IP url of this server, passed to the server ref as its app type.
	 */
	protected String _ipUrl=null;
	
	/**
	 * Registry port, set by the constructor or parsed out of a URL by setRmiPort; reexport also
	 * exports on it.
	 */
	protected int port=0;
	
	/**
	 * Port used to bind to controled rmi port range.
	 */
	protected int bindPort = _staticBindPort;
	
	/**
	 * Copied into bindPort as each instance is initialised, so setStaticBindPort only affects
	 * objects created afterwards.
	 */
	private static int _staticBindPort=0;
	
	/**
	 * Default factories, set in the static initialiser and replaceable through the static setters;
	 * the port-only exportObject uses them only when both are non-null.
	 */
	private static RMIServerSocketFactory _staticSsf=null;
	private static RMIClientSocketFactory _staticCsf=null;

	/**
	 * Passed to exportObject by exportServer; when both are null the port-only server ref class is
	 * used.
	 */
	protected RMIClientSocketFactory csf=null;
	
	protected RMIServerSocketFactory ssf=null;
	
	static {
		// the objects install HECRMISecurityManager, which needs a policy
		if (System.getProperty("java.security.policy") == null) {
			// Used only when no policy was given as a system property; if the resource is missing
			// the property stays unset.
			URL url = PortableRmiObject.class.getResource("/hec/server/server.policy");
			if (url != null) {
				System.setProperty("java.security.policy", url.toString());
			}
		}
		
		// Setting the system property hec.server.PortableRmiObject.useSunClasses to true switches
		// to the JDK's own sun.rmi.server refs, for which the setAppType step in exportObject does
		// nothing.
		boolean b = Boolean.getBoolean("hec.server.PortableRmiObject.useSunClasses");
		if (b) {
			_serverRefClassname = "UnicastServerRef";
			_serverRefClassname2="UnicastServerRef2";
			_refPackage = "sun.rmi.server";
		}
			
		// default socket factories for exported objects
		_staticSsf = new SinglePortServerSocketFactory();
		_staticCsf = new LimitedPortServerSocketFactory();
		
		try {
			// The class loader for server-side proxies reads the jar named by
			// proxyServer.classpath, or the default path below, after RMAIO.parsePathName expands
			// it; on any failure _dcl stays null and that null is what exportServer hands to
			// getServerSideProxies.
			String path = System.getProperty("proxyServer.classpath");
			if (path == null)
				path = "$CWMS_EXE/jar/server.jar";
			File f = new File(RMAIO.parsePathName(path));
			_dcl = new DynamicClassLoader(new URL[]{f.toURL()});
		} catch (Exception e) {
			System.out.println("PortableRmiObject: error creating DynamicClassLoader "+e);
			e.printStackTrace();
		}
	}
	
	private static final long serialVersionUID = 4974527148936298033L;
	/**
	 * Shared loader passed to getServerSideProxies during exportServer.
	 */
	public static DynamicClassLoader _dcl;
	/**
	 * Object bound in the registry; starts as this and switches to the server-side proxy when
	 * exportServer exports one.
	 */
	private Remote _bindObject = this;

	/**
	 * Main constructor, creates the object on port 8089.
	 */
	protected PortableRmiObject() throws RemoteException {
		this(8089);
	}

	/**
	 * Constructor used to create object on a specified port, installing
	 * a security manager if none is set.
	 */
	protected PortableRmiObject(int registryPort) throws RemoteException  {
		setNetworked(false);
		name = "rmiobject("+getClass().getName()+")";
		String hostname = System.getProperty("java.rmi.server.hostname");
		try {
			if (hostname == null) {
				hostname=InetAddress.getLocalHost().getHostAddress();
			}
		} catch (Exception e) {
			System.out.println("Exception trying to get LocalHost");
			System.out.println(e.getMessage() + "...."+e.toString());
			e.printStackTrace();
			hostname = "localhost";
		}
		
		port = registryPort;
		
		stringUrl="//"+hostname+":"+port+"/";
		_remoteObjects = new Vector();
		// Installs HECRMISecurityManager only when no manager is present, so the first instance
		// sets it for the whole JVM.
		if (System.getSecurityManager() == null)
			System.setSecurityManager(new HECRMISecurityManager());

		// create a remote wrapper around this for clients to reference.
		_remoteReferenceWrap = new RemoteWrapper(this);

		// Instance factories take the static values current at construction; later static setter
		// calls leave existing objects unchanged.
		csf = _staticCsf;
		ssf = _staticSsf;

	}
	
	/**
	 * Constructor used to create a PortableRmiObject with a specified port and socket factories.
	 * @param port Main port to create server object on.
	 * @param csf 
	 * @param ssf 
	 */
	protected PortableRmiObject(int port, RMIClientSocketFactory csf, RMIServerSocketFactory ssf) throws RemoteException {
		// The port-only constructor runs first and assigns the static factories, which these
		// arguments then override; passing both as null selects the port-only ref class in
		// exportObject.
		this(port);
		this.csf = csf;
		this.ssf = ssf;
	}

	/**
	 * Rebinds remote server on specified url.
	 * @param url The rebind url.
	 */
	public void rebindServer(String url) {
		// The IP url must be set before export because exportServer passes _ipUrl to the server
		// ref, and export must come before rebindServer binds the object; a failed export is
		// printed but binding is still attempted.
		stringUrl=url;
		_ipUrl = getIPUrl(stringUrl);
		Remote remoteObject = exportServer();
		if (remoteObject == null) {
			System.out.println("Failed to export Server on "+stringUrl);
		}
		rebindServer();
	}
	
	/**
	 * Joins the URL with the space-free name, e.g. //host:8089/ and "my server" give
	 * //host:8089/my_server, then lets RMAIO.getIPUrl convert it.
	 */
	protected String getIPUrl(String url) {
		String noSpaceName = name.replace(' ','_');
		String completeUrl = url + noSpaceName;
		return RMAIO.getIPUrl(completeUrl);
	}

	/**
	 * Hook for subclasses: returns the object clients get from the registry; by default the one
	 * passed in.
	 */
	protected Remote getClientSideProxies(Remote server) {
		return server;
	}

	/**
	 * Hook for subclasses: a result other than this is exported too and becomes the bound object.
	 */
	protected Remote getServerSideProxies(ClassLoader cl) {
		return this;
	}

	/**
	 * Rebinds server.
	 */
	protected void rebindServer() {
		// _bindObject is this or the server-side proxy chosen in exportServer, so exportServer
		// must run first for the proxy to be bound.
		Remote myServer = getClientSideProxies(_bindObject);
			try{
				String noSpaceName = name.replace(' ','_');
			    Naming.rebind(stringUrl+noSpaceName, myServer);
			    System.out.println("rebinding to "+stringUrl+noSpaceName);
			} catch(Exception e){
			    // Fallback when the first rebind throws: if the registry on port cannot be listed,
			    // a registry is created in this JVM and the bind is retried once; any further
			    // exception is only printed.
			    try{
					System.out.println("Rebind Exception: "+e.getMessage());
				    try{
					    Registry reg = LocateRegistry.getRegistry(port);
						String arry[] = reg.list();

						if(reg==null || arry==null){
							System.out.println("Creating registry on "+port);
							LocateRegistry.createRegistry(port);
							Naming.rebind(stringUrl+name.replace(' ','_'), myServer);
							System.out.println("rebinding to "+stringUrl+name.replace(' ','_'));
						}
				    } catch(Exception ee){
						System.out.println("Creating registry on "+port);
						LocateRegistry.createRegistry(port);
						Naming.rebind(stringUrl+name.replace(' ','_'), myServer);
						System.out.println("rebinding to "+stringUrl+name.replace(' ','_'));
				    }
			    } catch(Exception eee){
					System.out.println("rebindServer: Exception: "+eee.getMessage());
			   }
			}
	}
	
	/**
	 * Unbinds server from the RMI registry.
	 */
	public void unbindServer() throws RemoteException {
		// Looks up the registry on the local host at port; any failure, including a name that is
		// not bound, is rethrown as a RemoteException with the same message.
		Registry reg = LocateRegistry.getRegistry(port);
		String nameNoSpaces = name.replace(' ','_');
		try {
			reg.unbind(nameNoSpaces);
		} catch (Exception e) {
			throw new RemoteException(e.getMessage());
		}

	}	
	/**
	 * Called at the end of exportServer: a PortableRmiObject not yet exported is exported as a
	 * full server and its wrapper switched to the returned reference, while any other wrapper
	 * exports itself through export().
	 */
	private void exportObjects() {	
		for (int ii =0;ii<_remoteObjects.size();ii++) {
			RemoteWrapper remoteWrapper = (RemoteWrapper)_remoteObjects.elementAt(ii);
			Remote remote = remoteWrapper.getRemote();
			if (remote instanceof PortableRmiObject && !remoteWrapper.getExported()) {
				PortableRmiObject pro = (PortableRmiObject)remote;
				pro.setNetworked(true);
				Remote remoteRef = pro.exportServer();
				remoteWrapper.setRemote(remoteRef);
				remoteWrapper.setExported(true);
			}
			else {
				remoteWrapper.export();
			}
		}
	}
	
	/**
	 * Exports this object on bindPort with the instance factories, then, unless the
	 * noServerSideSecurity system property is true, also exports the proxy from
	 * getServerSideProxies; the last reference exported is stored and returned. Returns null on
	 * any failure, printing no stack trace when the message ends with "object already exported".
	 */
	public Remote exportServer() {
		try {
			Remote remoteReference = exportObject(this, bindPort, csf,ssf,_ipUrl);
			if (!Boolean.getBoolean("noServerSideSecurity")) {
				Remote server = getServerSideProxies(_dcl);
				if (server != this) {
					System.out.println("exportServer: exporting server side proxy object");
					remoteReference = exportObject(server, bindPort, csf,ssf,_ipUrl);
					_bindObject = server;
				}
			}
			// Marking the object networked before exportObjects means wrappers added later are
			// exported right away by addRemoteWrapper.
			_remoteReferenceWrap.setRemote(remoteReference);
			_remoteReferenceWrap.setExported(true);
			setNetworked(true);
			exportObjects();
			return remoteReference;
		} catch (Exception e) {
			System.out.println("Exception with exportObject on PortableRmiObject ("+stringUrl+")"+this +" Error:"+e);
			// if exception caught is object already exported don't show stack trace
			// otherwise print out the stack trace.
			if (!e.toString().endsWith("object already exported"))
				e.printStackTrace();
			return null;
		}	
	}
	
	/**
	 * Returns null when no wrapper has been set; the cast throws ClassCastException if the wrapper
	 * holds another remote type.
	 */
	public RmiFileManager getFileManager() throws RemoteException {
		if (_fmWrapper != null) {
			RmiFileManager fileManager=(RmiFileManager)_fmWrapper.getRemote();
			return fileManager;
		}
		else return null;
	}

	public void setFileManager(RemoteWrapper wrapper) {
		_fmWrapper = wrapper;
	}

	public RemoteWrapper getRemoteReference() {
		return _remoteReferenceWrap;
	}

	public void addRemoteWrapper(RemoteWrapper remoteWrapper) {
		addRemoteWrapper(remoteWrapper,csf,ssf);
	}
	
	/**
	 * Before export the wrapper is only queued for exportObjects; after export it is exported now
	 * with the given factories, or as a full server when it wraps an unexported PortableRmiObject.
	 * In both cases it is kept in _remoteObjects.
	 */
	public void addRemoteWrapper(RemoteWrapper remoteWrapper, RMIClientSocketFactory csf, RMIServerSocketFactory ssf) {
		if (networked) {
			Remote remote = remoteWrapper.getRemote();
			if (remote instanceof PortableRmiObject && !remoteWrapper.getExported()) {
				PortableRmiObject pro = (PortableRmiObject)remote;
				pro.setNetworked(true);
				Remote remoteRef = pro.exportServer();
				remoteWrapper.setRemote(remoteRef);
				remoteWrapper.setExported(true);
			}
			else {
				remoteWrapper.export(csf,ssf);
			}
		}
		_remoteObjects.addElement(remoteWrapper);
	}

	/**
	 * Only drops the wrapper from the list; it stays exported.
	 */
	public void removeRemoteWrapper(RemoteWrapper remoteWrapper) {
		_remoteObjects.removeElement(remoteWrapper);
	}

	/**
	 * Gets the name of this server
	 * @return The name of this server
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the name for this server
	 * @param n
	 */
	public void setName(String n) throws RemoteException {
		name = n;
	}
	
	/**
	 * Gets the object base url.
	 * @return The name of the url.
	 */
	public String getUrl() throws RemoteException {
		return stringUrl;
	}
	
	/**
	 * Sets the object base url.  To be bound correctly name should be set before setting
	 * the url.
	 * @param newName
	 */
	public void setUrl(String newName) throws RemoteException {
		// The port is parsed again from the new URL; the URL is stored even when parsing fails.
		stringUrl=newName;
		setRmiPort(newName);
	}
	
	/**
	 * Sets the bind port.
	 */
	public void setBindPort(int port) {
		bindPort = port;
	}
	
	/**
	 * Returns bind port.
	 * @return The bind port.
	 */
	public int getBindPort() {
		return bindPort;
	}
	
	//=============== start of RMI specific methods ================
	/**
	 * Gets the host for this server object.
	 * @return The host name for this server object.
	 */
	public String getHost() {
		// Takes the text after a leading // up to the first ':', else the last '/', else the end;
		// e.g. //host:8089/ gives start 2, end 6 and so host.
		StringBuffer sb = new StringBuffer();
		int startOfHostname = 0;

		if (stringUrl.indexOf("//") == 0) {
			startOfHostname = 2;
		}

		int endOfHostname = stringUrl.indexOf(':');
		if (endOfHostname == -1) {
			endOfHostname = stringUrl.lastIndexOf('/');
			if (endOfHostname == -1) {
				endOfHostname = stringUrl.length();
			}
		}

		sb.append(stringUrl.substring(startOfHostname, endOfHostname));

		return sb.toString();
	}

	/**
	 * Gets the port used for this server object. 
	 * @return Port required to get to this server object.
	 */
	public int getPort() {
		return port;
	}
	
	/**
	 * Sets the port, based on a URL.
	 * @param newName
	 */
	public void setRmiPort(String newName) {
		// Reads the text between the last ':' and the last '/', e.g. //host:8089/ gives 8089; a
		// URL without '/' or with a non-numeric port is caught and printed, leaving port
		// unchanged.
		if(newName==null || newName.equals(""))
			return;
		try {
			String tmp=newName.substring(0,newName.lastIndexOf('/'));
			tmp=tmp.substring(tmp.lastIndexOf(':')+1);
			System.out.println("setting port "+tmp);
			port = Integer.parseInt(tmp);
		} catch (Exception e) {
			System.out.println("setRmiPort: error with url "+newName+" "+ e);
		}
	}
	
	public int getRmiPort() {
		return port;
	}

	/**
	 * Sets whether the object has been networked.
	 */
	public void setNetworked(boolean tf) {
		networked = tf;
	}
	
	/**
	 * Gets whether the object has been networked.
	 */
	public boolean getNetworked() {
		return networked;
	}

	//=============== end of RMI specific methods ================
	//=============== start serialization specific methods ================
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		// Once the fields are restored the object is exported again on its port, so the
		// deserialised copy is itself a live remote object.
		in.defaultReadObject();
		reexport();
	}
	
	/**
	 * The copy is exported on its own through reexport; a RemoteException there becomes a
	 * ServerCloneException.
	 */
	public Object clone() throws CloneNotSupportedException {
	    try {
			PortableRmiObject cloned = (PortableRmiObject) super.clone();
			cloned.reexport();
			return cloned;
	    } catch (RemoteException e) {
			throw new ServerCloneException("Clone failed", e);
	    }
	}
	/**
	 * Uses port rather than bindPort, passing the factories when at least one is set.
	 */
	private void reexport() throws RemoteException {
		if (csf==null && ssf==null) {
			exportObject(this, port);
		}
		else {
			exportObject(this, port, csf,ssf);
		}
	}


	//=============== end of serialization specific methods ================
	//=============== start of UnicastRef style methods =============

	public static RemoteStub exportObject(Remote obj) throws RemoteException {
		return (RemoteStub)exportObject(obj, 0);
	}
	/**
	 * With both static factories set, the factory-taking ref class is built with (port, client
	 * factory, server factory); no IP url is attached on this path.
	 */
	public static Remote exportObject(Remote obj, int port) throws RemoteException {
		Object[] args;

		if (_staticSsf!=null && _staticCsf != null) {
			args = new Object[]{ new Integer(port), _staticCsf,_staticSsf };
		}
		else {	
			System.out.println("exportObject:staticCsf="+_staticCsf+" staticSsf="+_staticSsf);
			args = new Object[]{ new Integer(port)};
		}
		
System.out.println("exporting object on " + port + " bindport="+_staticBindPort);		
		return exportObject(obj, _serverRefClassname2,
		    args.length == 1 ? portParamTypes : portFactoryParamTypes2,
			args, null);
	}
	
	public static Remote exportObject(Remote obj, int port, RMIClientSocketFactory csf, 
			RMIServerSocketFactory ssf) throws RemoteException {
		return exportObject(obj, port, csf,ssf,null);
	}

	/**
	 * Both factories null selects the port-only ref class; otherwise the factory ref class gets
	 * (port, csf, ssf), where one of the two may be null.
	 */
	public static Remote exportObject(Remote obj, int port, RMIClientSocketFactory csf, 
			RMIServerSocketFactory ssf, String ipUrl) throws RemoteException {
		if (port > 0)
			System.out.println("exportObject: export on bind port "+port+" for "+ipUrl);
		Object[] args = new Object[]{ new Integer(port), csf, ssf };
		
		String refClsName = _serverRefClassname2;
		Class[] paramTypes = portFactoryParamTypes2;
		
		if (csf == null && ssf == null) {
			refClsName = _serverRefClassname;
			paramTypes = portFactoryParamTypes;
			args = new Object[]{ new Integer(port) };
		}
		return exportObject(obj, refClsName, paramTypes, args,ipUrl);
	}

	public static boolean unexportObject(Remote obj, boolean force) throws NoSuchObjectException {
		return ObjectTable.unexportObject(obj, force);
	}	
	/**
	 * Loads _refPackage plus refType, checks it is a ServerRef, builds it with the constructor
	 * matching params, tags RMA refs with ipUrl, stores it as the ref of a PortableRmiObject or
	 * DynamicRemoteStub, then exports obj through it; any reflective failure becomes an
	 * ExportException.
	 */
	private static Remote exportObject(Remote obj, String refType,
		    Class[] params, Object[] args, String ipUrl)
		    throws RemoteException
	{
		String refClassName = _refPackage + "." + refType;
		Class refClass;
		try {
		    refClass = Class.forName(refClassName);
		} catch (ClassNotFoundException e) {
		    throw new ExportException("No class found for server ref type: "
			+ refClassName);
		}
	
		if (!ServerRef.class.isAssignableFrom(refClass)) {
		    throw new ExportException("Server ref class not instance of " +
			ServerRef.class.getName() + ": " +
			refClass.getName());
		}
	
		ServerRef ref;
		try {
		    Constructor cons = refClass.getConstructor(params);
		    ref = (ServerRef) cons.newInstance(args);
			if (ipUrl != null) {
				if (ref instanceof RMAUnicastServerRef) {
						((RMAUnicastServerRef)ref).setAppType(ipUrl);
				}
				else if (ref instanceof RMAUnicastServerRef2) {
						((RMAUnicastServerRef2)ref).setAppType(ipUrl);
				}
			}
			// RemoteObject's protected ref field is set directly so the object carries the ref it
			// is exported with.
			if (obj instanceof PortableRmiObject) {
				((PortableRmiObject)obj).ref = ref;
			}
			else if (obj instanceof DynamicRemoteStub) {
				((DynamicRemoteStub)obj).setRef(ref);
			}
		} catch (Exception e) {
		    throw new ExportException(
			"Exception creating instance of server ref class: "+refClass.getName(), e);
		}
	
		return ref.exportObject(obj, null);
	}
	
	/**
	 * The static setters affect only objects constructed afterwards and calls to the port-only
	 * exportObject.
	 */
	public static void setServerSocketFactory(RMIServerSocketFactory newSsf){
		_staticSsf = newSsf;
	}
	public static void setClientSocketFactory(RMIClientSocketFactory newCsf){
		_staticCsf = newCsf;
	}
	public static void setStaticBindPort(int port){
		_staticBindPort = port;
	}
	public static RMIServerSocketFactory getStaticServerSocketFactory(){
		return _staticSsf;
	}
	public static RMIClientSocketFactory getStaticClientSocketFactory(){
		return _staticCsf;
	}
	// loads a class by name, rethrowing a missing class as NoClassDefFoundError
	static Class classForName(String name) {
	    try {
	    	return Class.forName(name);
	    } catch (ClassNotFoundException e) {
	    	throw new NoClassDefFoundError(e.getMessage());
	    }
	}
	

	/**
	 * Cached lookups filled in while portFactoryParamTypes2 is initialised.
	 */
	static Class rmiClientSocketFactoryClass;
	static Class rmiServerSocketFactoryClass;

    private static Class[] portParamTypes = new Class[]{int.class};
    private static Class[] portFactoryParamTypes = new Class[]{int.class};  // the same right now.
	/**
	 * Parameter types (int, RMIClientSocketFactory, RMIServerSocketFactory) matching the
	 * factory-taking ref constructor; portFactoryParamTypes matches the port-only one.
	 */
	private static Class[] portFactoryParamTypes2 = new Class[]{ int.class, rmiClientSocketFactoryClass==null?(rmiClientSocketFactoryClass=classForName("java.rmi.server.RMIClientSocketFactory")):rmiClientSocketFactoryClass, 
			rmiServerSocketFactoryClass==null?(rmiServerSocketFactoryClass=classForName("java.rmi.server.RMIServerSocketFactory")):rmiServerSocketFactoryClass };

}
