/*
 * Restricts what code can do when it was loaded through a class loader outside the system loader
 * chain. Most checks call inLoadedClass, which walks the classes on the call stack, reading each
 * loader with this manager's own rights, and refuses when it finds such a class, unless the
 * running context already holds AllPermission. A few checks look instead at how deep that class
 * sits (link, properties), at whether named JDK classes are on the stack (socket streams, the RMI
 * TCP channel), or compare hosts against the URL from the RMI security context (connections). The
 * inCheck flag keeps host resolution from re-entering the connect check.
 */
package hec.server;

import java.io.FileDescriptor;
import java.lang.reflect.Member;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.rmi.RMISecurityException;
import java.rmi.RMISecurityManager;
import java.rmi.server.RMIClassLoader;

public class HECRMISecurityManager extends RMISecurityManager{

    // Java 17's SecurityManager no longer has the class loader depth methods
    // and the inCheck flag; these give the same answers from the class context.
    private boolean inCheck;

    /**
     * This list is filled once in the static block with the system class loader and each of its
     * parents. The bootstrap loader shows up as null and is matched separately.
     */
    private static final java.util.List systemLoaders = new java.util.ArrayList();
    static {
        for (ClassLoader sys = ClassLoader.getSystemClassLoader(); sys != null; sys = sys.getParent())
            systemLoaders.add(sys);
        // used once now, before the manager is installed: the classes it needs would be loaded
        // under the manager's own package check
        loaderOf(Object.class);
    }

    // Class.getClassLoader asks the checked code for a permission it may lack (code checked for
    // package access runs with the rights of the class being loaded), so the loaders on the
    // stack are read with this manager's own rights.
    private static class LoaderOf implements java.security.PrivilegedAction {
        private Class c;
        LoaderOf(Class c) {
            this.c = c;
        }
        public Object run() {
            return c.getClassLoader();
        }
    }

    private static ClassLoader loaderOf(Class c) {
        return (ClassLoader) java.security.AccessController.doPrivileged(new LoaderOf(c));
    }

    private static boolean isSystemLoader(ClassLoader cl) {
        return cl == null || systemLoaders.contains(cl);
    }

    /**
     * The whole access control context is asked for AllPermission. A SecurityException means some
     * caller lacks it, and that is reported as false rather than passed on.
     */
    private boolean hasAllPermission() {
        try {
            checkPermission(new java.security.AllPermission());
            return true;
        } catch (SecurityException se) {
            return false;
        }
    }

    // as before Java 17: no loaded class counts when the code has all permissions,
    // and the generated reflection accessors are not loaded classes
    private int classLoaderDepth() {
        if (hasAllPermission())
            return -1;
        // Index 0 is this method and index 1 the check method that called it. For checks that call
        // this directly, such as checkLink, a result of 2 is the check's own caller and 3 the
        // caller above it.
        Class[] context = getClassContext();
        for (int i = 0; i < context.length; i++) {
            ClassLoader cl = loaderOf(context[i]);
            if (!isSystemLoader(cl)
              && !cl.getClass().getName().equals("jdk.internal.reflect.DelegatingClassLoader"))
                return i;
        }
        return -1;
    }

    /**
     * Returns null when classLoaderDepth finds no loaded class, and otherwise the loader read from
     * a fresh class context at the same index.
     */
    private ClassLoader currentClassLoader() {
        int depth = classLoaderDepth();
        if (depth < 0)
            return null;
        return loaderOf(getClassContext()[depth]);
    }

    private boolean inClassLoader() {
        return currentClassLoader() != null;
    }

    private int classDepth(String name) {
        Class[] context = getClassContext();
        for (int i = 0; i < context.length; i++) {
            if (context[i].getName().equals(name))
                return i;
        }
        return -1;
    }

    private boolean inClass(String name) {
        return classDepth(name) >= 0;
    }


    // Security //////////////////////////////////////////////////////////

    private boolean inLoadedClass() {
            return inClassLoader();
    }

     /**
      * The current loader is handed to RMIClassLoader, and checkConnect accepts the result only
      * when it is a URL.
      */
     public Object getSecurityContext() {
         return RMIClassLoader.getSecurityContext(currentClassLoader());
     }


    public synchronized void checkCreateClassLoader() {
            if (inLoadedClass())
        throw new RMISecurityException("classloader");
    }



    public synchronized void checkAccess(Thread t) {
      if (inLoadedClass())
      throw new RMISecurityException("thread");
    }



    public synchronized void checkAccess(ThreadGroup g) {
 if (inLoadedClass())
          throw new RMISecurityException("threadgroup");
    }

    public synchronized void checkExit(int status) {
 if (inLoadedClass())
            throw new RMISecurityException("exit", String.valueOf(status));
    }

    public synchronized void checkExec(String cmd) {
 if (inLoadedClass())
            throw new RMISecurityException("exec", cmd);
    }


    public synchronized void checkLink(String lib) {
 // Linking is refused at depth 2 or 3, that is a loaded class calling the check directly or one
 // frame above that. Deeper or absent loaded classes pass.
 switch (classLoaderDepth()) {
        case 2:
        case 3:
            throw new RMISecurityException("link", lib);
        default:
// do nothing
            }
    }

    public synchronized void checkPropertiesAccess() {
        switch (classLoaderDepth()) {
        case 2:
            throw new RMISecurityException("properties");
        default:
            // do nothing
        }
    }

    public synchronized void checkPropertyAccess(String key) {
        switch (classLoaderDepth()) {
        case 2:
           // At depth 2, reading a property is refused unless a companion system property named
           // key plus ".rmi" equals "true" in any letter case. For key user.home the companion is
           // user.home.rmi. Case 2 falls through into the empty default.
           if (!"true".equalsIgnoreCase(System.getProperty(key + ".rmi")))
            throw new RMISecurityException("properties");
        default:
            // do nothing
        }
    }


    public synchronized void checkRead(String file) {
 if (inLoadedClass())
            throw new RMISecurityException("file.read", file);
    }

    public void checkRead(String file, Object context) {
 if (inLoadedClass())
            throw new RMISecurityException("file.read", file);
    }

    public synchronized void checkWrite(String file) {
 if (inLoadedClass())
            throw new RMISecurityException("file.write", file);
    }

    public void checkDelete(String file) {
 if (inLoadedClass())
            throw new RMISecurityException("file.delete", file);
    }

    public synchronized void checkRead(FileDescriptor fd) {
            // An invalid descriptor is always refused. A valid one is refused only for loaded code
            // that is not running inside SocketInputStream.
            if ((inLoadedClass() && !inClass("java.net.SocketInputStream")) || !fd.valid())
        throw new RMISecurityException("fd.read");
    }

    public synchronized void checkWrite(FileDescriptor fd) {
            // This mirrors the read check: it passes only for a valid descriptor when no loaded
            // class is on the stack or SocketOutputStream is.
            if ((!inLoadedClass() || inClass("java.net.SocketOutputStream")) && fd.valid())
        return;
        throw new RMISecurityException("fd.write");
    }

    public synchronized void checkListen(int port) {
 if (inLoadedClass())
            throw new RMISecurityException("socket.listen", String.valueOf(port));
    }

    public synchronized void checkAccept(String host, int port) {
 if (inLoadedClass())
            throw new RMISecurityException("socket.accept", host+":" + String.valueOf(port));
    }

    public void checkMulticast(InetAddress maddr) {
 if (inLoadedClass())
            throw new RMISecurityException("checkmulticast");
    }

    public void checkMulticast(InetAddress maddr, byte ttl) {
 if (inLoadedClass())
            throw new RMISecurityException("checkmulticast");
    }

    public synchronized void checkConnect(String host, int port) {
 if (inLoadedClass()) {
        // connections opened from within the RMI TCP transport are let through
        if (classDepth("sun.rmi.transport.tcp.TCPChannel") > 1)
                  return;

        // Loaded code may connect only to the host named in the URL returned as its security
        // context. Any non-URL context, null included, is refused.
        Object url = getSecurityContext();
            if ((url == null) || !(url instanceof URL))
                    throw new RMISecurityException("checkConnect", "To " + host + ":" + port);
        checkConnect(((URL)url).getHost(), host);
        }
    }

     private synchronized void checkConnect(String fromHost, String toHost) {
    // InetAddress lookups can call back into checkConnect on this thread, and the flag makes such
    // nested calls return at once instead of recursing. The synchronized lock is reentrant, so the
    // nested call does not block.
    if (inCheck)
        return;
    try {

            inCheck = true;
            if (fromHost.equals(toHost)) {
                    try {
                        InetAddress.getByName(toHost);
                    } catch (UnknownHostException e) {
                        throw new RMISecurityException("checkConnect", "To " + toHost);
                    }
                } else {
                    try {
                        InetAddress toHostAddr = InetAddress.getByName(toHost);
                        InetAddress fromHostAddr = InetAddress.getByName(fromHost);
                        if (fromHostAddr.equals(toHostAddr))
                        return;
                        throw new RMISecurityException("checkConnect", "To " + toHost);
                    } catch (UnknownHostException e) {
                        throw new RMISecurityException("checkConnect", "To " + toHost);
                    }
                }
        }   finally {
                    // The flag is cleared in finally so that a refusal does not leave later checks
                    // skipped.
                    inCheck = false;
                }
        }

 /**
  * The two-argument check runs first. Then a non-null context must be a URL whose host matches the
  * target by the same host rules, while a null context adds nothing.
  */
 public void checkConnect(String host, int port, Object context) {
        checkConnect(host, port);
            if (context != null) {
                if (!(context instanceof URL))
                    throw new RMISecurityException("checkConnect (unknown context)", "To " + host);
        checkConnect(((URL)context).getHost(), host);
            }
    }

    public synchronized boolean checkTopLevelWindow(Object window) {
        return true;
    }

    /**
     * Every dotted prefix is tested, but not the full name. For a.b.c the system properties
     * package.restrict.access.a and package.restrict.access.a.b are read, and either one set to
     * true refuses. A name without a dot is never checked, and the definition check below walks
     * prefixes the same way.
     */
    public synchronized void checkpackageAccess(String pkg) {
        if (!inLoadedClass())
            return;

        // see if denied package prevents access
        for (int i = pkg.indexOf('.'); i > 0; i = pkg.indexOf('.', i + 1))
            if (Boolean.getBoolean("package.restrict.access." + pkg.substring(0, i)))

            throw new RMISecurityException("checkpackageaccess", pkg);
    }

    public synchronized void checkpackageDefinition(String pkg) {
        if (!inLoadedClass())
            return;

        // see if denied package prevents definition
        for (int i = pkg.indexOf('.'); i > 0; i = pkg.indexOf('.', i + 1))
            if (Boolean.getBoolean("package.restrict.definition." + pkg.substring(0, i)))

            throw new RMISecurityException("checkpackagedefinition", pkg);
    }

    /**
     * The inherited check runs first, and this class's prefix rules apply only if it passes.
     */
    public void checkPackageAccess(String pkg) {
        super.checkPackageAccess(pkg);
        checkpackageAccess(pkg);
    }

    public void checkPackageDefinition(String pkg) {
        super.checkPackageDefinition(pkg);
        checkpackageDefinition(pkg);
    }


    public synchronized void checkSetFactory() {
 if (inLoadedClass())
            throw new RMISecurityException("cannotsetfactory");
    }

    public void checkPrintJobAccess() {
 if (inLoadedClass())
            throw new RMISecurityException("getPrintJob");
    }

    public void checkSystemClipboardAccess() {
 if (inLoadedClass())
            throw new RMISecurityException("checksystemclipboardaccess");
    }

    public void checkAwtEventQueueAccess() {
 if (inLoadedClass())
            throw new RMISecurityException("checkawteventqueueaccess");
    }

    public void checkMemberAccess(Class clazz, int which) {
        // Public members are always open. Other members are refused when the loader of a loaded
        // class differs from the target class's loader.
        if (which != Member.PUBLIC) {
            ClassLoader currentLoader = currentClassLoader();
        if (currentLoader != null && currentLoader != clazz.getClassLoader())
                throw new RMISecurityException("checkmemberaccess");
    }
    }

    public void checkSecurityAccess(String provider) {
 if (inLoadedClass())
            throw new RMISecurityException("checksecurityaccess", provider);
    }



}
