/*
 * Stands in for a Manager that may not be in memory, holding its identifier, class name, index,
 * workspace wrapper and last-modified time, and serializes without the manager itself. loadManager
 * builds the manager by reflection on first use, configures it from these fields and reads its
 * file. The proxy then holds it only through a weak reference, so getManager can return null once
 * the garbage collector reclaims it. Save methods write through the identifier's file,
 * getLastModifiedTime asks the remote workspace when nothing is loaded, and write emits a text
 * block.
 */
package hec.model;

import hec.csinterface.RmiWorkspace;
import hec.io.Identifier;
import hec.lang.Logger;
import hec.server.RemoteWrapper;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.rmi.RemoteException;
import java.util.StringTokenizer;

import rma.util.RMAIO;

/**
 * Proxy for subclass of Manager.
 */
public class ManagerProxy implements Serializable {

	private static final long serialVersionUID = -704822806920261705L;

	/**
	 * class name
	 */
	protected String _className = null;

	/**
	 * manager
	 */
	protected transient WeakReference _managerRef = null;

	/**
	 * id
	 */
	protected Identifier _id = new Identifier();

	/**
	 * workspace
	 */
	protected RemoteWrapper _Workspace = null;

	/**
	 * manager proxy list
	 */
	protected transient ManagerProxyList _proxyList = null;

	/**
	 * observer (reference) count
	 */
	protected transient int observerCount;

	/**
	 * last modified time (last time stored or reset)
	 */
	protected long _lastModifiedTime = Long.MAX_VALUE;

	/**
	 * index in array
	 */
	protected int _index = -1;

	/**
	 * Constructor.
	 */
	public ManagerProxy() {
		super();
		this.observerCount = 0;
	}

	/**
	 * Constructor.
	 */
	public ManagerProxy(Identifier ida) {
		this();
		// A null identifier keeps the default Identifier created at field initialization.
		if (ida != null) {
			_id = ida;
		}
		observerCount = 0;
	}

	/**
	 * Constructor.
	 */
	public ManagerProxy(String classname, Identifier ida) {
		this(ida);
		_className = classname;
	}

	/**
	 * Constructor.
	 */
	public ManagerProxy(ManagerProxy mpa) {
		// The identifier and workspace wrapper objects are shared with the source, while the
		// manager reference, proxy list and observer count start empty or zero.
		this(mpa._className, mpa._id);
		_index = mpa._index;
		_Workspace = mpa._Workspace;
	}

	/**
	 * sets index.
	 */
	public void setIndex(int index) {
		_index = index;
	}

	/**
	 * get index.
	 */
	public int getIndex() {
		return _index;
	}

	/**
	 * sets classname.
	 */
	public void setClassName(String classname) {
		_className = classname;
	}

	/**
	 * gets class name.
	 */
	public String getClassName() {
		return _className;
	}

	/**
	 * sets workspace.
	 */
	public void setWorkspace(RemoteWrapper wkspWrap) {
		_Workspace = wkspWrap;
	}

	/**
	 * gets workspace.
	 */
	public RemoteWrapper getWorkspace() {
		return _Workspace;
	}

	/**
	 * sets manager proxy list.
	 */
	public void setProxyList(ManagerProxyList pl) {
		_proxyList = pl;
	}

	/**
	 * gets manager proxy list.
	 */
	public ManagerProxyList getProxyList() {
		return _proxyList;
	}

	/**
	 * get manager id.
	 */
	public Identifier getId() {
		return _id;
	}

	/**
	 * sets manager id.
	 */
	public void setId(Identifier ida) {
		_id = ida;
	}

	/**
	 * gets run.
	 */
	public Object getRun() {
		if (_managerRef == null && _id.getClassName() != null) {
			try {
				Object obj = _id.getClassName();
				if (obj instanceof Manager) {
					Manager aRun = (Manager) obj;
					_managerRef = this.createReference(aRun);
				}
			} catch (Exception ex) {
				System.out.println("Error Instantiating Run " + ex);
				ex.printStackTrace();
			}
		}
		// Returns whatever the weak reference still holds, or null if it was never set or has been
		// cleared.
		return _managerRef == null ? null : _managerRef.get();
	}

	/**
	 * gets manager name.
	 */
	public String getName() {
		return _id.getName();
	}

	/**
	 * gets manager description.
	 */
	public String getDescription() {
		return _id.getDescription();
	}

	/**
	 * gets manager path.
	 */
	public String getPath() {
		return _id.getPath();
	}

	/**
	 * gets manager.
	 */
	public Manager getManager() {
		// Returns only an already-loaded instance: null if never loaded, dropped, or reclaimed by
		// the garbage collector.
		if (_managerRef == null) {
			return null;
		} else {
			return (Manager) _managerRef.get();
		}
	}

	/**
	 * loads manager.
	 */
	public synchronized Manager loadManager(String classname, Identifier ida) {
		// Null arguments reuse the stored class name and identifier, while non-null ones replace
		// them, so later loads and saves use the new values.
		if (classname == null) {
			classname = _className;
		} else {
			_className = classname;
		}

		if (ida == null) {
			ida = _id;
		} else {
			_id = ida;
		}

		Manager obj = getManager();
		// A new instance is built only when none is reachable; otherwise the existing one is
		// reused and only counted.
		if (obj == null) {
			try {
				// Needs a public no-argument constructor, and any exception here lands in the
				// catch, which returns null without counting an observer.
				Class managerclass = Class.forName(classname);
				Object mgrobj = managerclass.newInstance();
				if (mgrobj instanceof Manager) {
					obj = (Manager) mgrobj;
					_managerRef = createReference(obj);
					// Modified events are suppressed while settings are pushed in and the file is
					// read, so setup does not mark the manager modified; they are re-enabled
					// before loadComplete runs.
					obj.setIgnoreModifiedEvents(true);
					obj.setIdentifier(ida);
					obj.setWorkspace(_Workspace);
					obj.setProxyList(_proxyList);
					obj.setLastModifiedTime(_lastModifiedTime);

					// A file is read only when the identifier names one, and a failed read leaves
					// the manager loaded but read-only.
					if (ida.getFile() != null && !obj.readFile(ida)) {
						obj.setReadOnly(true);
					}

					obj.setIndex(_index);
					obj.setIgnoreModifiedEvents(false);
					obj.loadComplete();
				} else {
					System.out.println("ManagerProxy Error - requested class "
							+ classname + "not a Manager" + '\n');
				}
			} catch (Exception ex) {
				System.out.println("ManagerProxy Error - can't load class "
						+ classname + '\n');
				System.out.println("Error  " + ex);
				if (Logger.canDebug("ManagerLoading"))
					ex.printStackTrace();
				if (obj != null) {
					obj.removeCallBack();
				}
				obj = null;
				return obj;
			}
		}

		// Each successful load counts one observer, and unloadManager lowers the count again.
		observerCount++;

		// Covers a reused instance whose proxy list was never set.
		if (obj.getProxyList() == null) {
			obj.setProxyList(_proxyList);
		}

		return obj;
	}

	/**
	 * deletes manager.
	 */
	public void deleteManager() {
		// Loading first makes sure the manager exists, reading its file if needed, so its deletion
		// hook can run; the load raises the observer count and the forced unload lowers it.
		Manager obj = loadManager(null, null);
		if (obj != null) {
			obj.deleting();
			unloadManager(true);
		}
		obj = null;
	}

	/**
	 * rename manager.
	 */
	public void renameManager(Identifier ida) {
		// The identifier is replaced even when nothing is loaded, and a loaded manager is told
		// through renamed.
		_id = ida;

		Manager obj = getManager();
		if (obj != null) {
			obj.renamed(ida);
		}
		obj = null;
	}

	/**
	 * drops manager.
	 */
	public boolean dropManager() {
		// Forgets the manager without notifying it, unlike closeWorkspace, which calls unloading
		// first.
		_managerRef = null;
		observerCount = 0;
		return true;

	}

	/**
	 * sets manager.
	 */
	public void setManager(Manager m) {
		// Installing a manager directly counts as exactly one observer, replacing any earlier
		// count, and null clears both.
		if (m != null) {
			observerCount = 1;
		} else {
			observerCount = 0;
		}
		if (m == null) {
			_managerRef = null;
			return;
		}
		_managerRef =  this.createReference(m);
		Manager obj = null;
		obj = (Manager) _managerRef.get();
		// Same suppressed setup as loadManager, and name and description are also copied from the
		// identifier; no file is read and loadComplete is not called.
		obj.setIgnoreModifiedEvents(true);
		obj.setIdentifier(_id);
		obj.setWorkspace(_Workspace);
		obj.setProxyList(_proxyList);
		obj.setLastModifiedTime(_lastModifiedTime);
		obj.setName(getName());
		obj.setDescription(getDescription());
		obj.setIndex(_index);
		obj.setIgnoreModifiedEvents(false);

		obj = null;
	}

	/**
	 * unloads manager.
	 */
	public void unloadManager() {
		unloadManager(false);
	}

	/**
	 * closes workspace.
	 */
	public void closeWorkspace() {
		Manager m = getManager();
		if (m == null) {
			return;
		}
		// Only a loaded manager is notified, and the observer count is left unchanged.
		m.unloading();
		_managerRef = null;
	}

	/**
	 * unloads manager.
	 */
	synchronized void unloadManager(boolean force) {
		// Only the count changes; the weak reference stays, so getManager still returns the
		// manager until it is collected.
		observerCount--;

		// debug
		if ("hec.rss.model.RssSystem".equals(_className))
			System.out.println("unloading ref cnt=" + observerCount);

		Manager m = getManager();
		if (m == null) {
			return;
		}
		m = null;
	}

	/**
	 * saves manager.
	 */
	public boolean saveManager() {
		boolean b = false;
		Manager obj = getManager();
		if (obj == null) {
			System.out
					.println("ManagerProxy.saveManager: no Manager created for "
							+ getName());
			return false;
		}
		// Saving needs both a loaded manager and an identifier with a file, otherwise false is
		// returned.
		if (_id == null || _id.getFile() == null) {
			System.out
					.println("ManagerProxy.saveManager: no Identifier to save to for "
							+ obj.getName());
		} else {
			b = obj.writeFile(_id);
		}
		obj = null;
		return b;

	}

	/**
	 * saves manager.
	 */
	public boolean saveManager(Manager obj, Identifier ida) {
		// A supplied manager replaces the held one and a supplied identifier replaces _id and is
		// pushed to the current manager before the plain save writes it. Because the manager is
		// held only weakly, the caller must keep its own reference.
		Manager oldObj = getManager();
		if (obj != null) {
			_managerRef = createReference(obj);
			oldObj = obj;
		}
		if (ida != null) {
			_id = ida;
			if (oldObj != null) {
				oldObj.setIdentifier(ida);
			}
		}
		oldObj = null;
		return saveManager();
	}

	/**
	 * saves as manager.
	 */
	public boolean saveAsManager(Manager obj, Identifier ida) {
		Manager oldObj = getManager();
		if (obj != null) {
			_managerRef = createReference(obj);
			oldObj = obj;
		}
		if (ida != null) {
			_id = ida;
			if (oldObj != null) {
				oldObj.setIdentifier(ida);
			}
		}
		if (oldObj != null) {
			// Lets the manager adjust itself for a save-as before the same write path as
			// saveManager(Manager, Identifier).
			oldObj.modifiyForSaveAs();
		}
		oldObj = null;
		return saveManager();
	}

	/**
	 * checks whether this proxy represents the given class name.
	 */
	public boolean represents(String classname) {
		// Exact, case-sensitive comparison with the stored class name.
		if (_className.compareTo(classname) == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * sets last modified time.
	 */
	public void setLastModifiedTime(long lmt) {
		_lastModifiedTime = lmt;
	}

	/**
	 * gets last modified time.
	 */
	public long getLastModifiedTime() {
		Manager manager = getManager();

		if (manager != null)
			return manager.getLastModifiedTime();

		// if not loaded - then ask the workspace for the modified time - may have changed
		// from last store
		if (_Workspace != null && _Workspace.getRemote() != null) {
			// On RemoteException this falls through to the cached time, which is Long.MAX_VALUE
			// until set.
			try {
				return ((RmiWorkspace) _Workspace.getRemote()).getManagersModifiedTime(_id);
			} catch (RemoteException ex) {
				System.out.println("Error getting modified time for "
						+ _id.getPath());
			}
		}

		manager = null;
		return _lastModifiedTime;
	}

	/**
	 * gets last modified time to send to rmi client.
	 */
	public long getRmiLastModifiedTime() {
		// Like getLastModifiedTime, but never contacts the remote workspace.
		Manager manager = getManager();

		if (manager != null)
			return manager.getLastModifiedTime();

		manager = null;
		return _lastModifiedTime;
	}

	/**
	 * writes to BufferedWriter.
	 */
	public void write(BufferedWriter out) throws IOException {
		RMAIO.fout(out, "");
		RMAIO.fout(out, "ManagerProxyBegin");

		RMAIO.fout(out, "Name=" + getName());
		String dstr = getDescription();
		// Each line of a multi-line description becomes its own Description= entry, and
		// StringTokenizer skips empty tokens, so "a\n\nb" writes only Description=a and
		// Description=b.
		if (dstr.indexOf("\n") > -1) {
			StringTokenizer sp = new StringTokenizer(dstr, "\n");
			while (sp.hasMoreTokens()) {
				RMAIO.fout(out, "Description=" + sp.nextToken());
			}
		} else {
			RMAIO.fout(out, "Description=" + dstr);
		}

		String pathStr;

		// must use relative path for current workspace
		try {
			// Any failure, such as a null workspace, a null remote or a remote error, falls back
			// to the stored path.
			pathStr = ((RmiWorkspace) _Workspace.getRemote())
					.getRelativePath(getPath());
		} catch (Exception ex) {
			System.out.println("Error getting path for " + getName());
			pathStr = getPath();
		}

		RMAIO.fout(out, "Path=" + pathStr);

		RMAIO.fout(out, "Class=" + getClassName());

		RMAIO.fout(out, "Index=" + _index);

		// Writes the cached field, not a loaded manager's current time.
		RMAIO.fout(out, "ModifiedTime=" + _lastModifiedTime);

		RMAIO.fout(out, "ManagerProxyEnd");
	}

	/**
	 * gets name.
	 */
	public String toString() {
		return getName();
	}

	/**
	 * equals method override.
	 */
	public boolean equals(Object o) {
		if (o instanceof ManagerProxy) {
			return equals((ManagerProxy) o);
		} else {
			return false;
		}
	}

	/**
	 * equals method override
	 */
	public boolean equals(ManagerProxy mp) {
		if (mp == null) {
			return false;
		}
		// Equality uses only index and class name, so two proxies with index 3 and the same class
		// are equal even with different names. This agrees with hashCode, which uses the index.
		return ((mp.getIndex() == getIndex()) && (mp._className == _className || (mp._className != null && mp._className.equals(_className))));
	}

	/**
	 * hashCode method override.
	 */
	public int hashCode() {
		return getIndex();
	}

	/**
	 * gets observer count.
	 */
	public int getObserverCount() {
		return observerCount;
	}
	
	
	private WeakReference createReference(Manager mgr){
		// Weak so that the proxy alone does not keep the manager alive once no other strong
		// references remain.
		WeakReference ref =  new WeakReference(mgr);
		return ref;
	}
	
	/**
	 * True only when a manager was held and has since been cleared, and false when nothing was
	 * ever held or the reference was dropped.
	 */
	public boolean hasBeenGCd(){
		if(this._managerRef != null){
			if(this._managerRef.get()== null){
				return true;
			}
			return false;
		}
		return false;
	}
}
