/*
 * Base class for RMI servers that can be administered remotely. Construction records the start
 * time and builds two command tables: admin commands that need the ServerAdmin permission in
 * checkServerPermission, and commands allowed without security. Logged-in users reach
 * _loggedInUsers through the RmiLoginListener callbacks, and isValidUserId checks session keys
 * against that table. Registration with the LoginServer is done next to this server's own URL and
 * is tracked in _registeredWithLoginServers. shutdown(int) runs on its own thread, which
 * deregisters, unbinds and unexports the server, and exits the JVM only when the server was
 * started from main.
 */
package hec.server;

import hec.admin.StatusObject;
import hec.csinterface.ControllableServer;
import hec.csinterface.RmiLogin;
import hec.csinterface.RmiLoginListener;
import hec.io.LogPrintStream;
import hec.lang.HecSecurityManager;
import hec.lang.Logger;
import hec.lang.UserIdKey;
import hec.security.AclFile;
import hec.security.ApplicationPermission;

import java.io.PrintStream;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import rma.rmi.Naming;
import rma.rmi.proxy.AclServerProxy;
import rma.util.JarVersion;
import rma.util.RMAIO;

public abstract class
	ControllableServerImpl
	extends 
		PortableRmiObject
	implements 
		ControllableServer,
		RmiLoginListener 
{
    /**
     * startTime - time server started.
     */
	private String 					_startTime;
    /**
     * Volatile so the shutdown thread's writes are seen by request threads without locking.
     */
    protected volatile boolean 		_shuttingDown = false;  
    protected volatile boolean		_paused    = false ;
    protected LogPrintStream		_logFileStream;
    /**
     * Maps userId to the UserIdKey received from a LoginServer; a second login for the same userId
     * replaces the earlier entry.
     */
    protected Hashtable 			_loggedInUsers = new Hashtable();
    /**
     * Stays null until the first successful registration, so a null value is read as "never
     * registered" by isValidUserId, deregisterLoginListener and registerLoginListener().
     */
    protected List					_registeredWithLoginServers = null;
    protected transient JarVersion 	_jars;
    protected transient boolean 	_startedFromMain = true;
 	protected Map					_adminCmdTable;
	protected Map					_unsecuredCmdTable = new HashMap();
    protected AclServerProxy		_aclServerProxy;
    /**
     * Set only by registerLoginListener(); isValidUserId uses a non-null value as the sign that
     * this server is meant to use login servers.
     */
    protected List					_loginUrls;
    /**
     * isValidUserId gives up once its retry count goes above this, which allows calls with counts
     * 0 through 3.
     */
    protected int					_maxValidateUserCnt = 3;

    public 
	ControllableServerImpl() 
	throws 
		RemoteException
	{
		super();

        _startTime = new Date().toString();
		setupAdminCmdList();
    }
    public 
	ControllableServerImpl(
		int rmiPort) 
	throws 
		RemoteException
	{
		super(rmiPort);

        _startTime = new Date().toString();
		setupAdminCmdList();
    }
    /**
     * setupAdminCmdList - create a table of administrative level commands
     */
    private void
	setupAdminCmdList()
    {
    	// Both constructors call this, so the guard keeps the table from being rebuilt.
    	if (_adminCmdTable != null) {
    		return;
    	}

    	// Only the keys matter: checkServerPermission and allowsUnsecuredCmd test get(cmd) for
    	// non-null, so any non-null value marks a command.
    	Map	map = new HashMap();
    	
    	map.put("shutdown", "shutdown");
    	map.put("setPaused", "setPaused");
    	map.put("setAclFile", "setAclFile");
    	map.put("getAclFile", "getAclFile");
    	map.put("reloadAclFile", "releadAclFile");
    	
    	_adminCmdTable = Collections.unmodifiableMap(map);

    	_unsecuredCmdTable.put("getJarVersions", "getJarVersions");
    	_unsecuredCmdTable.put("isAlive", "isAlive");
    }
    public String
    getControllableServerStartTime()
    {
    	return _startTime;
    }
    public String[] 
    threadStatus() 
    throws RemoteException 
    {
        String[] threadInfo = null;

        // The climb starts at the parent group, so if the current thread is already in the top
        // group, root_group stays null and the method returns null.
        ThreadGroup parent = Thread.currentThread().getThreadGroup().getParent();
        ThreadGroup root_group = null;
        while (parent != null) {
            root_group = parent;
            parent = parent.getParent();
        }
        if (root_group == null) {
            System.out.println("threadStatus: null ThreadGroup parent");
            return threadInfo;
        }
        int cnt = root_group.activeCount();
        Thread[] threads = new Thread[cnt];
        // A recursive enumerate from the root group covers every thread in the JVM; activeCount is
        // only an estimate, so slots may remain null.
        root_group.enumerate(threads, true);
        threadInfo = new String[cnt];
        for (int i = 0; i < threads.length; i++) {
            Thread thread = threads[i];
            // Unfilled slots are skipped, so their matching threadInfo entries stay null.
            if (thread == null) {
                continue;
            }
            threadInfo[i] = "Name:" + thread.getName() + "\n";
            threadInfo[i] += " Priority:" + thread.getPriority() + "\n";
            threadInfo[i] += " Group:" + ((thread.getThreadGroup() != null) ? thread.getThreadGroup().getName() : "none") + "\n";
            threadInfo[i] += " Alive:" + thread.isAlive() + "\n";
            threadInfo[i] += " Daemon:" + thread.isDaemon() + "\n";
            threadInfo[i] += " Interrupted:" + thread.isInterrupted() + "\n";
        }
       return threadInfo;
    }
    public boolean
    shutdown(
    	int shutDownType,
    	int delaySeconds)
    	throws RemoteException
    {
    	return false;
    }
    public String
    getStatusString(
    	int statusType)
    	throws RemoteException
    {
    	return "unknown";
    }
	public StatusObject
	getStatusObject(
		int statusType)
		throws RemoteException
	{
		return null;
	}
    public boolean
    setPaused(
    	boolean pause)
    	throws RemoteException
    {
        return false;
    }
    public boolean
    isPaused()
    	throws RemoteException
    {
    	return _paused;
    }
    public int 
    getDebugLevel()
    throws RemoteException
    {
        return -1;
    }
    public boolean 
    setDebugLevel(
    	int debugLevel)
    throws RemoteException
    {
        return false;
    }
    public boolean
    setDebugLevel(
    	String	key,
    	int		level)
    {
    	System.out.println("set debug flag " + key + " to " + level);
    	Logger.setDebugFlag(key, level);
    	if ("AclFile".equals(key) && _aclServerProxy != null)
    		_aclServerProxy.setDebug(level >= 9);
    	
        return true;
    }
    public int
    getDebugLevel(
    	String key)
    {
    	if(key == null)
    		return -1;

    	return Logger.getDebugLevel(key);
    }
    protected void
    shutdown(
    	final int waitSeconds)
    {
        // Setting _paused as well leaves isPaused true for the rest of the shutdown.
        _shuttingDown = true;
        _paused = true;

        /**
         * Execute on separate thread.
         */
        int fWaitSeconds = waitSeconds >= 0 ? waitSeconds : DEFAULT_SHUTDOWN_SECONDS;
        Thread t = new Thread(
            new Runnable(){
                public void run()
                {
                    // Wait before shutting down.
                    try {
                    	Thread.currentThread();
                    	// The wait is in whole seconds, so 5 gives a 5000 ms sleep; an interrupt
                    	// just ends the wait early.
                    	Thread.sleep(fWaitSeconds * 1000);
                    } catch(InterruptedException ie) {
                        // Do nothing...
                    }

                    // Deregister with login servers, if necessary.
                   	if (_registeredWithLoginServers != null) {
                       	// Deregistering comes before unbinding, so login servers stop sending
                       	// callbacks before the object goes away.
                       	deregisterLoginListener();
                    }
                    try {
                        System.out.println(getName() + " shutdown: shutting down");
						unbindServer();
                    } catch(Exception e) {
                        // Do nothing...
                    }
                    try {
                    	// Unexporting is forced and any failure is ignored, so the exit step below
                    	// still runs.
                    	unexportObject(ControllableServerImpl.this, true);
                    } catch(Exception e) {
                       // Do nothing...
                    }
                    // When the server is embedded rather than started from main, it is only
                    // unexported and the JVM keeps running.
                    if (_startedFromMain) {
                    	System.exit(0);
                    }
                }
        });
		t.start();
    }
    public void
    setStartedFromMain(
    	boolean startedFromMain)
    {
    	_startedFromMain = startedFromMain;
    }
    public boolean
    isStartedFromMain()
    {
    	return _startedFromMain;
    }
    /**
     * Send all output to a file
     */
    public void
    setupLogfile(
    	String defaultName)
    {
        // The logfile.directory, logfile.fileName, logfile.timeCycle and logfile.useUTC properties
        // control the log; the defaults are "dated/logs", the server name and "dy".
        String logdir = System.getProperty("logfile.directory", "dated/logs");
        logdir = RMAIO.parsePathName(logdir);
        String logName = defaultName;

        try {
        	String name = getName();
            // If getName throws, logName keeps defaultName.
            logName = System.getProperty("logfile.fileName", name);
        } catch (Exception re) {
        }
        String logTimeCycle = System.getProperty("logfile.timeCycle", "dy");
        boolean useUTC = Boolean.getBoolean("logfile.useUTC");
        System.out.println("setupLogfile(): dir="+logdir+" name="+logName+" cycle="+logTimeCycle);

        // Local time is used unless logfile.useUTC is set.
        _logFileStream = new LogPrintStream(logdir, logName, logTimeCycle, !useUTC, false);
        PrintStream ps = new PrintStream(_logFileStream);
        PrintStream out = new RmiUserPrintStream(ps);
        // stdout and stderr both go to the same log-backed stream.
        System.setOut(out);
        System.setErr(out);
    }
    public Hashtable
    getJarVersions()
    {
        // The jar list is built on the first call and reused after that.
        if (_jars == null) {
        	_jars = new JarVersion(false);                
        }
        return _jars.getJarsList();
    }
    public long[]
    getMemoryUsage()
    {
        Runtime r = Runtime.getRuntime();
        long[] memInfo = new long[2];
        // Index 0 holds free heap bytes and index 1 total heap bytes, both from the same Runtime.
        memInfo[0] = r.freeMemory();
        memInfo[1] = r.totalMemory();
        return memInfo;
    }
    public String
    getServerProperty(
    	String propName)
    throws RemoteException
    {
    	if(propName == null)
    		return null;
    	
    	return System.getProperty(propName);
    }
    public Properties
    getServerProperties()
    	throws RemoteException
    {
    	return System.getProperties();
    }

	public void
	userLoggedIn(
		UserIdKey userIdKey)
	{
		if (userIdKey == null) {
			return;
		}
		System.out.println(getName() + " userLoggedIn: added user " + userIdKey.userId);
		_loggedInUsers.put(userIdKey.userId, userIdKey);
	}
	public void
	userLoggedOut(
		UserIdKey userIdKey)
	{
		if (userIdKey == null) {
			return;
		}
		System.out.println(getName() + " userLoggedOut: removed user " + userIdKey.userId);
		_loggedInUsers.remove(userIdKey.userId);
	}
	public List
	getKnownLoggedInUsers()
	{
		Set set = _loggedInUsers.keySet();
		Vector v = new Vector();
		for (Iterator iter = set.iterator(); iter.hasNext();) {
			v.add(iter.next());
		}
		return v;
	}
	public UserIdKey
	isValidUserId(
		String userId,
		long sessionId)
	{
		// Starts the bounded retry at count 0.
		return isValidUserId(userId, sessionId, 0);
	}
	private UserIdKey
	isValidUserId(
		String userId,
		long sessionId,
		int cnt)
	{
		/**
		 * Be paranoid that we might
		 * not get registered. Don't want to
		 * recurse forever
		 */
		if (cnt > _maxValidateUserCnt) {
			return null;
		}

		// A server given login URLs but not yet registered makes one synchronous registration
		// attempt before checking the user.
		if (_registeredWithLoginServers == null)   {
			if (_loginUrls == null) {
				// This is a server that isn't required to call registerLoginListener()
				return null;
			}
			System.out.println(getName() + " isValidUserId: not registered with LoginServer ");
			registerLoginListeners(_loginUrls);
		}
		if (_aclServerProxy != null && _aclServerProxy.isDebugOn()) {
			System.out.println(getName() + " isValidUserId: checking user " + userId);
		}
		if (userId == null) {
			return null;
		}
		// Lookup is by userId only; the session key is compared below.
		UserIdKey uidKey = (UserIdKey)_loggedInUsers.get(userId);
		if (uidKey == null) {
			System.out.println(getName() + " isValidUserId: no entry found for " + userId);
			// needToRegisterWithLoginServers returns true only after it has just tried to register
			// missing URLs, so the lookup is retried once that registration is done.
			if (needToRegisterWithLoginServers()) {
				++cnt;
				// Each retry adds one to cnt; calls with counts 0 through 3 run and count 4
				// returns null, so there are at most four lookups.
				return isValidUserId(userId, sessionId, cnt);
			}
			return null;
		}
		// The key must match exactly; a known user with a different session id is rejected.
		if (uidKey.key == sessionId) {
			return uidKey;
		}
		System.out.println(getName() + " isValidUserId: invalid key for userId " + userId);
		return null;
	}
	public List
	getLoginServerUrlsRegisteredWith()
	{
		return _registeredWithLoginServers;
	}
	protected boolean
	needToRegisterWithLoginServers()
	{
		List loginUrls = getLoginServerUrls();
		// The two tests together only require loginUrls to be non-null; the registered list may be
		// either null or set.
		if ((loginUrls != null && _registeredWithLoginServers != null)
		  ||(loginUrls != null && _registeredWithLoginServers == null)) {
			System.out.println(getName() + " needToRegisterWithLoginServers: _loginUrls=" + loginUrls +
				" registered Urls=" + _registeredWithLoginServers);
			if (_registeredWithLoginServers == null 
			  ||!_registeredWithLoginServers.containsAll(loginUrls)) {
				// Builds the URLs not yet registered, e.g. expected [A, B] with registered [A]
				// leaves [B], and registers only those, each once and synchronously.
				List missingLoginUrls = new ArrayList(loginUrls.size());
				missingLoginUrls.addAll(loginUrls);
				if (_registeredWithLoginServers != null) {
					missingLoginUrls.removeAll(_registeredWithLoginServers);
				}
				registerLoginListeners(missingLoginUrls);
				return true;
			}
		}
		return false;
	}
	public void
	reregisterLoginListeners()
	{
		System.out.println(getName() + " reregisterLoginListeners:reregistering with login servers...");

		// Deregistering first clears the entries so the registration below is not stopped by an
		// existing record.
		deregisterLoginListener();
		registerLoginListeners(getLoginServerUrls());
	}
	protected List
	getLoginServerUrls()
	{
        String url = null;
        try {
	        url = getUrl();
	        if (url == null) {
	        	return null;
	        }
	        // Replaces the last path segment with LoginServer, e.g. "a/b/Srv" becomes
	        // "a/b/LoginServer" and "abc" becomes "abc/LoginServer".
	        int idx = url.lastIndexOf("/");
	        if (idx > -1) {
	        	url = url.substring(0, idx + 1);
	        } else {
	        	url = url.concat("/");
	        }
	        url = url.concat("LoginServer");
        } catch (RemoteException re) {
        	// Do nothing
        }
        // If getUrl throws a RemoteException, the list holds one null entry instead of the method
        // returning null.
        List list = new ArrayList(1);
        list.add(url);
        return list;
	}
    protected void
    deregisterLoginListener()
    {
    	List loginUrls = getLoginServerUrls();
        if (loginUrls == null) {
        	System.out.println(getName() + " deregisterLoginListener: failed to get LoginServer URL");
        	return;
        }
        Remote remote = null;

        if (_registeredWithLoginServers == null) {
        	return;
        }
		// Locks the registered list so that no other thread holding this lock can change it while
		// entries are removed.
		synchronized(_registeredWithLoginServers) {
			for (int i = 0; i < loginUrls.size(); ++i) {
				String loginUrl = (String)loginUrls.get(i);
				try {
					// URLs come from getLoginServerUrls rather than the registered list; a failed
					// lookup or a non-RmiLogin result ends the whole method.
					remote = Naming.lookup(loginUrl);
				} catch (Exception e) {
					System.out.println(getName() + " deregisterLoginListener: ERROR Looking up LoginServer " + e);
					return;
				}
				if (!(remote instanceof RmiLogin)) {
					System.out.println(getName() + " deregisterLoginListener: ERROR " + loginUrl + 
						" isn't an RmiLogin Server");
					return;
				}
				try {
					RmiLogin loginServer = (RmiLogin)remote;
					loginServer.removeRmiLoginListener(this);
					System.out.println(getName() + " reregisterLoginListeners: deregistering with " + loginUrl);
					_registeredWithLoginServers.remove(loginUrl);
					// Returns after the first successful removal, so later URLs in the list are
					// not handled.
					return;
				} catch (Exception e) {
					System.out.println(getName() + " deregisterLoginListener: ERROR registering with LoginServer " + e);
				}
			}
		}
    }
    public void
    registerLoginListener()
    {

		// Servers that are not networked never register, so _registeredWithLoginServers stays
		// null.
		if (!getNetworked()) {
			System.out.println(getName() + " registerLoginListener: not networked");
			return;
		}
		// Having registered before makes this a no-op, which is why rebindServer can call it every
		// time.
		if (_registeredWithLoginServers != null) {
			System.out.println(getName() + " registerLoginListener: already registered");
			return;
		}
	   _loginUrls = getLoginServerUrls();
        if (_loginUrls == null) {
        	System.out.println(getName() + " registerLoginListener: failed to get LoginServers URL");
        	return;
        }
        registerLoginListeners(_loginUrls);
	}
	protected void
	registerLoginListeners(
		List loginUrls)
	{
		for (int i = 0; i < loginUrls.size(); ++i) {
			String loginUrl = (String)loginUrls.get(i);
			// Each URL gets a single attempt on the calling thread, so when this returns the
			// registration has either succeeded or failed.
			registerLoginListener(loginUrl, false);
		}
	}
	protected void
	registerLoginListener(
		String loginUrl)
	{
		// The public single-URL path runs in the background with three attempts.
		registerLoginListener(loginUrl, true);
	}
	protected void
	registerLoginListener(
		final String loginUrl,
		boolean threaded)
	{
        int cnt = 1;
		if (threaded) {
        	// Threaded calls retry three times; a direct call tries only once.
        	cnt = 3;
        }
        final int retryCnt = cnt;
        // In case we get here before LoginServer has finish starting, give it several chances to get registered
        Runnable registerRunner = 
        	new Runnable()
        	{
        		public void run()
				{
					Remote remote = null;
					for (int i = retryCnt; i > 0; --i) {
						System.out.println(getName() + " registerLoginListener: looking up loginServer " + loginUrl);
						try {
							remote = Naming.lookup(loginUrl);
						} catch (Exception e) {
							System.out.println(getName() + " registerLoginListener: ERROR Looking up LoginServer " + e);
							try {
								// After a failed lookup the wait shrinks as i counts down: 9, 6,
								// then 3 seconds for i = 3, 2, 1.
								Thread.sleep(3 * i * 1000);
							} catch (InterruptedException ie) {}
							continue;
						}
						if (!(remote instanceof RmiLogin)) {
							System.out.println(getName() + " registerLoginListener: ERROR " + loginUrl + 
								" isn't an RmiLogin Server");
							// A wrong remote type moves to the next attempt with no wait.
							continue;
						}
						try {
							RmiLogin loginServer = (RmiLogin)remote;
							loginServer.addRmiLoginListener(ControllableServerImpl.this);
							// Locking on the server makes the lazy creation happen only once when
							// several registration threads run at once.
							synchronized (ControllableServerImpl.this) {
								if (_registeredWithLoginServers == null) {
									_registeredWithLoginServers = new Vector();
								}
							}
							// The add is outside the lock; the Vector's own synchronized methods
							// protect it.
							_registeredWithLoginServers.add(loginUrl);
							System.out.println(getName() + " registerLoginListener: registered with LoginServer " + loginUrl);
							return;
						} catch (Exception e) {
							System.out.println(getName() + " registerLoginListener: ERROR registering with LoginServer " + e);
						}
					}
				}
			};

        if (threaded) {	
			Thread t = new Thread(registerRunner, getName() + " Register Login Listener Thread " +  loginUrl);
			t.start();
		} else {
			registerRunner.run();
		}
	}
	public boolean
	checkServerPermission(
		UserIdKey 	userIdKey,
		String		cmd)
	{
		if (userIdKey == null) {
			// A null key is allowed through, and commands outside the admin table are allowed for
			// any user.
			return true;
		}
		if (_adminCmdTable.get(cmd) != null) {
			// Admin commands need level 4 on ServerAdmin.serverTab for the user's stored login
			// entry.
			return checkPermission(userIdKey.userId, "ServerAdmin.serverTab", 4);
		}
		return true;
	}
	protected boolean
	checkPermission(
		String	userId,
		String	permission,
		int		level)
	{
		// Permissions come from the UserIdKey stored at login, not from the caller's key, so a
		// user not in the table is denied.
		UserIdKey userIdKey = (UserIdKey)_loggedInUsers.get(userId);
		if (userIdKey == null) {
			return false;
		}
		ApplicationPermission ap = new ApplicationPermission(permission, level);
		int ok = HecSecurityManager.checkPermission(ap, userIdKey.permissions);
		// Passes when the security manager's returned level is at least the requested one, e.g. 4
		// against 4.
		return ok >= level;
	}
	public boolean
	isAclServer()
	{
		// True only for AclServer subclasses that also have an ACL proxy set.
		return this instanceof AclServer && _aclServerProxy != null;
	}
	public AclFile
	getAclFile()
	{
		if (_aclServerProxy != null) {
			AclFile aclFile = _aclServerProxy.getAclFile();
			return aclFile;
		}
		return null;
	}
	public boolean
	setAclFile(
		AclFile aclFile)
	{
		if (_aclServerProxy != null) {
			return _aclServerProxy.setAclFile(aclFile);
		}
		return false;
	}
	/**
	 * reloadAclFile - reload the ACL file.
	 * @return true if aclfile was reloaded
	 */
	public boolean
	reloadAclFile()
	{
		if (_aclServerProxy != null) {
			return _aclServerProxy.reloadAclFile();
		}
		return false;
	}
	public boolean
	allowsUnsecuredCmd(
		String cmd)
	{
		return _unsecuredCmdTable.get(cmd) != null;
	}
	protected void
	rebindServer()
	{
		// Login registration is attempted after every rebind; registerLoginListener() does nothing
		// when not networked or already registered.
		super.rebindServer();
		/** 
		 * Re-register with LoginServer on rebind
		 */
		registerLoginListener();
	}
	public String
	getServerUrl()
		throws RemoteException
	{
		// Gives getUrl, a slash, then the server name.
		return getUrl() + "/" + getName();
	}
}
