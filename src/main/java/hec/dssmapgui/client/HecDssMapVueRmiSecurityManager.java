package hec.dssmapgui.client;

import java.io.FileDescriptor;
import java.lang.reflect.Member;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.rmi.RMISecurityException;
import java.rmi.RMISecurityManager;
import java.rmi.server.RMIClassLoader;

/**
 * Almost every check refuses the operation while code loaded by a class loader is on the stack.
 * Code from the system class path passes.
 */
public class HecDssMapVueRmiSecurityManager extends RMISecurityManager {

    /*
     * The stack inspections below were SecurityManager's own up to Java 9; they are kept here
     * with the same meaning. A "loaded" class is one defined by a class loader other than the
     * system class loader and its parents.
     */
    private boolean inCheck;

    private static boolean isLoaded(Class c) {
	ClassLoader cl = c.getClassLoader();
	for (ClassLoader sys = ClassLoader.getSystemClassLoader(); sys != null; sys = sys.getParent()) {
	    if (cl == sys) {
		return false;
	    }
	}
	return cl != null;
    }

    /** Stack depth of the nearest method of a loaded class, -1 if there is none. */
    private int classLoaderDepth() {
	Class[] context = getClassContext();
	for (int i = 0; i < context.length; i++) {
	    if (isLoaded(context[i])) {
		return i;
	    }
	}
	return -1;
    }

    /** Class loader of the nearest method of a loaded class, null if there is none. */
    private ClassLoader currentClassLoader() {
	Class[] context = getClassContext();
	for (int i = 0; i < context.length; i++) {
	    if (isLoaded(context[i])) {
		return context[i].getClassLoader();
	    }
	}
	return null;
    }

    private boolean inClassLoader() {
	return currentClassLoader() != null;
    }

    /** Stack depth of the nearest method of the named class, -1 if it is not on the stack. */
    private int classDepth(String name) {
	Class[] context = getClassContext();
	for (int i = 0; i < context.length; i++) {
	    if (context[i].getName().equals(name)) {
		return i;
	    }
	}
	return -1;
    }

    private boolean inClass(String name) {
	return classDepth(name) >= 0;
    }

    private boolean inLoadedClass() {
	return inClassLoader();
    }

  /**
     * Return the security context of the current class loader.
     */
    public Object getSecurityContext() {
	return RMIClassLoader.getSecurityContext(currentClassLoader());
    }

    public synchronized void checkCreateClassLoader() {
	if (inLoadedClass()) {
	    throw new RMISecurityException("classloader");
	}
    }

    public synchronized void checkAccess(Thread t) {
	if (inLoadedClass()) {
	    throw new RMISecurityException("thread");
	}
    }

    public synchronized void checkAccess(ThreadGroup g) {
	if (inLoadedClass()) {
	    throw new RMISecurityException("threadgroup");
	}
    }

    public synchronized void checkExit(int status) {
	if (inLoadedClass()) {
	    throw new RMISecurityException("exit", String.valueOf(status));
	}
    }

    public synchronized void checkExec(String cmd) {
	if (inLoadedClass()) {
	    throw new RMISecurityException("exec", cmd);
	}
    }

    public synchronized void checkLink(String lib) {
	// Linking a library is refused only when the nearest loaded class is 2 or 3 frames deep.
	// Deeper frames, or no loaded class, are allowed.
	switch (classLoaderDepth()) {
	  case 3:
	  case 2:
	    throw new RMISecurityException("link", lib);
	  default:
	    break;
	}
    }

    public synchronized void checkPropertiesAccess() {
	if (classLoaderDepth() == 2) {
	    throw new RMISecurityException("properties");
	}
    }

    public synchronized void checkPropertyAccess(String key) {
	// At depth 2 a property can be read only if the system property "<key>.rmi" is "true". For
	// example, reading user.home needs user.home.rmi=true.
	if ((classLoaderDepth() == 2) &&
	    (!"true".equalsIgnoreCase(System.getProperty(key + ".rmi")))) {
	    throw new RMISecurityException("properties");
	}
    }

    public synchronized void checkRead(String file) {
	if (inLoadedClass()) {
	    throw new RMISecurityException("file.read", file);
	}
    }

    public void checkRead(String file, Object context) {
	if (inLoadedClass()) {
	    throw new RMISecurityException("file.read", file);
	}
    }

    public synchronized void checkWrite(String file) {
	if (inLoadedClass()) {
	    throw new RMISecurityException("file.write", file);
	}
    }

    public void checkDelete(String file) {
	if (inLoadedClass()) {
	    throw new RMISecurityException("file.delete", file);
	}
    }

    public synchronized void checkRead(FileDescriptor fd) {
	// Allowed only for a valid descriptor, and only when no loaded class is on the stack or the
	// read goes through SocketInputStream. An invalid descriptor is always refused.
	if (!(inLoadedClass() && !inClass("java.net.SocketInputStream")) &&
	    fd.valid()) {
	    return;
	}
	throw new RMISecurityException("fd.read");
    }

    public synchronized void checkWrite(FileDescriptor fd) {
	if (!(inLoadedClass() && !inClass("java.net.SocketOutputStream")) &&
	    fd.valid()) {
	    return;
	}
	throw new RMISecurityException("fd.write");
    }

    public synchronized void checkListen(int port) {
	if (inLoadedClass()) {
	    throw new RMISecurityException("socket.listen", String.valueOf(port));
	}
    }

    public synchronized void checkAccept(String host, int port) {
	if (inLoadedClass()) {
	    throw new RMISecurityException("socket.accept", host + ":" + port);
	}
    }

    public void checkMulticast(InetAddress maddr) {
	if (inLoadedClass()) {
	    throw new RMISecurityException("checkmulticast");
	}
    }

    public void checkMulticast(InetAddress maddr, byte ttl) {
	if (inLoadedClass()) {
	    throw new RMISecurityException("checkmulticast");
	}
    }

    public synchronized void checkConnect(String host, int port) {
 	if (!inLoadedClass()) {
	    return;
	}
	int tcpcheck = classDepth("sun.rmi.transport.tcp.TCPChannel");
	// Connections opened by the RMI TCP transport on behalf of loaded code pass.
	if (tcpcheck > 1) {
	    /* Allow connections through TCPChannel */
	    return;
	}
	Object fromContext = getSecurityContext();
	// Other loaded code must have a URL security context. It may connect only to the host it was
	// loaded from.
	if (fromContext == null || !(fromContext instanceof URL)) {
	    throw new RMISecurityException(
					   "checkConnect", "To " + host + ":" + port);
	}
	URL fromURL = (URL)fromContext;

        checkConnect(fromURL.getHost(), host) ;

	return;
    }

    /*
     * Checks that toHost resolves and, if the names differ, that both
     * names resolve to the same address.
     */
    private synchronized void checkConnect(String fromHost, String toHost) {
	// inCheck marks a check in progress during the name lookups. The finally block clears it on
	// every exit, including the throws below.
	inCheck = true;
	try {
	    try {
		if (fromHost.equals(toHost)) {
		    /*
		     * Same host name: only check that the name resolves.
		     */
		    InetAddress.getByName(toHost);
		    return;
		} else {
		    // Different names pass only if both resolve to the same address. A name that does not
		    // resolve is refused.
		    InetAddress _toHost = InetAddress.getByName(toHost);
		    InetAddress _fromHost = InetAddress.getByName(fromHost);
		    if (_fromHost.equals(_toHost)) {
			return;
		    }
		}

		throw new RMISecurityException(
					       "checkConnect", "To " + toHost);
	    } catch (UnknownHostException e) {
		throw new RMISecurityException(
					       "checkConnect", "To " + toHost);
	    }
	} finally {
	    inCheck = false;
	}
    }

    /**
     * Check for connecting to a particular host and port.
     */
    public void checkConnect(String host, int port, Object context) {
	// first check if the thread has privilege to connect
	checkConnect(host, port);
	// then see if the parent url host has access
	if (context != null) {
	    // A null context skips the origin-host check. Any context that is not a URL is refused.
	    if (!(context instanceof URL)) {
		throw new RMISecurityException("checkConnect (unknown context)",
					       "To " + host);
	    }
	    URL url = (URL)context;
	    checkConnect(url.getHost(), host);
	}
    }

    public synchronized boolean checkTopLevelWindow(Object window) {
	// Returning true lets every top-level window appear without a warning banner.
	return true;
    }

    public synchronized void checkPackageAccess(String pkg) {
	if (!inLoadedClass()) {
	    return;
	}
	int i;
	// Check for restrict access to package
        String prop;
        // Only the dotted prefixes are tested. For "a.b.c" the loop checks "a" and "a.b", never
        // the full name. A name without a dot is never restricted.
        for (i = pkg.indexOf('.'); i > 0; i = pkg.indexOf('.', i + 1)) {
            prop = "package.restrict.access." + pkg.substring(0, i);
	    if (Boolean.getBoolean(prop) == true) {
                throw new RMISecurityException("checkpackageaccess", pkg);
	    }
	}
    }

    public synchronized void checkPackageDefinition(String pkg) {
	if (!inLoadedClass()) {
	    return;
	}
	// Check for restrict access to package
        String prop;
        // The prefixes are tested as in checkPackageAccess: "a.b.c" checks "a" and "a.b".
        for (int i = pkg.indexOf('.'); i > 0; i = pkg.indexOf('.', i + 1)) {
            prop = "package.restrict.definition." + pkg.substring(0, i);
	    if (Boolean.getBoolean(prop) == true) {
                throw new RMISecurityException("checkpackagedefinition", pkg);
	    }
	}
    }

    public synchronized void checkSetFactory() {
	if (inLoadedClass()) {
	    throw new RMISecurityException("cannotsetfactory");
	}
    }

  /*
   * AWT security - see java.awt.AWTPermission for description of targets
   */

    public void checkPrintJobAccess() {
        if (inLoadedClass()) {
            throw new RMISecurityException("getPrintJob");
        }
    }

    public void checkSystemClipboardAccess() {
        if (inLoadedClass()) {
	    throw new RMISecurityException("checksystemclipboardaccess");
        }
    }

    public void checkAwtEventQueueAccess() {
	if (inLoadedClass()) {
	    throw new RMISecurityException("checkawteventqueueaccess");
	}
    }

    public void checkMemberAccess(Class clazz, int which) {
	// Public members are always reachable. For other members, the caller's loader must match the
	// class's loader, and a null caller loader passes.
	if (which == Member.PUBLIC )
 	    return;
         // Get the caller's class loader.
	ClassLoader cl = currentClassLoader();
	if (cl != null && cl != clazz.getClassLoader()) {
	    throw new RMISecurityException("checkmemberaccess");
	}
    }

    public void checkSecurityAccess(String provider) {
	if (inLoadedClass()) {
	    throw new RMISecurityException("checksecurityaccess", provider);
	}
    }

} // class HecDssMapVueRmiSecurityManager
