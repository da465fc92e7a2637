/*
 * Wraps a remote data list container in local DataList objects. The constructor fetches the remote
 * lists once and wraps each through DataListFactory, storing it under its data list type string.
 * Lookups hand those lists out and initialize each one the first time it is requested. saveAll and
 * workspaceClosing pass the call to every stored list. Model-specific lookups first touch a child
 * workspace, while unit system, GMT offset and the proxy container come from the ClientApp
 * workspace. Remote failures are printed and swallowed, so an affected list is simply absent
 * rather than an exception being thrown.
 */
package hec.model;

import hec.client.ClientApp;
import hec.csinterface.RmiDataList;
import hec.csinterface.RmiDataListContainer;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;

public class DefaultDataListContainer implements DataListContainer, Serializable {

	protected RmiDataListContainer _rdlc;
	/**
	 * Keyed by data list type string; a later list with the same type replaces the earlier one.
	 */
	protected Hashtable _dataLists;
	protected boolean _inited = false;
	
	
	/**
	 * Set through setContainer; getDataList(String, String) dereferences it, so it must be set
	 * before that overload is used.
	 */
	protected ManagerProxyListContainer _container = null;
	
	
	
	public DefaultDataListContainer(RmiDataListContainer rdlc) {
		_rdlc = rdlc;
		_dataLists = new Hashtable();
		init();
	}

	private void init() {
		RmiDataList[] rdlArray = null;
		try {
			rdlArray = _rdlc.getDataLists();
		} catch(RemoteException re) {
			System.out.println("DefaultDataListContainer.init: remote exception getting the DataLists " + re);
			// On a remote failure the map stays empty and every lookup returns null.
			return;
		}
		
		// Lists loaded here get an empty model name, which is what the model-specific getDataList
		// compares against.
		addDataLists(rdlArray, "");
			
	}

	
	public void setContainer(ManagerProxyListContainer container) {
		_container = container;
	}
	
	public void addDataLists(RmiDataList[] rdlArray, String model) {
		DataList dl;
		// rdlArray must not be null; null entries are skipped, and a remote failure on one entry
		// drops only that entry.
		for (int i = 0; i < rdlArray.length; i++) {
			if (rdlArray[i] != null) {
				try {
					String dataListType = rdlArray[i].getDataListType();
					dl = DataListFactory.getDataList(dataListType, rdlArray[i], this);
					dl.setModelName(model);
					_dataLists.put(dataListType, dl);
				} catch(RemoteException re2) {
					System.out.println("DefaultDataListContainer.init: remote exception getting DataListType from RmiDataList " + re2);
				}
						
			}
		}
		
	
	}
	public boolean saveAll(String user) {
		Enumeration enumeration = _dataLists.elements();
		DataList dl;
		// Iteration continues after a failure so every list is still saved; the result is true
		// only if no list reported failure, and an empty container yields true.
		boolean success = true;
		while(enumeration.hasMoreElements()) {
			dl = (DataList)enumeration.nextElement();
			if (dl != null) {
				if (!dl.saveAll(user)) {
					success = false;
				}
			}
		}
		return success;
	}
	
	public DataList getDataList(String objClass) {
		DataList dl = (DataList)_dataLists.get(objClass);
		if(dl != null) {
			if (!dl.hasBeenInitd()) {
				dl.init();
			}
		}
		else
			System.out.println("DefaultDataListContainer: no dataList for " + objClass);
		return dl;
	}
	
	public DataList getDataList(String objClass, String model) {
		// Called for its effect on the workspace; the returned value is not used.
		_container.getChildWorkspace(model);
		DataList dl =  (DataList)_dataLists.get(objClass);
		if (dl == null) {
			System.out.println("DefaultDataListContainer: no datalist for " + objClass);
			System.out.println("getDataList: no. of datalists is " + _dataLists.size());
			return null;
		}
		// A list stored under another model counts as missing, e.g. a list stored for model "A"
		// requested with "B" returns null.
		if (dl.getModelName().equals(model)) {
			if (!dl.hasBeenInitd()) {
				dl.init();
			}
			return dl;
		}
		System.out.println("DefaultDataListContainer: no datalist for " + objClass + " model " + model);
		return null;

	}

	public DataList getDataListByClass(String dataListClass, String model) {
		ClientApp.app();
		ClientApp.Workspace().getChildWorkspace(model);
		Enumeration e = _dataLists.elements();
		Class c;
		try {
			// An unknown class name returns null before any list is examined.
			c = Class.forName(dataListClass);
		} catch(ClassNotFoundException cfe) {
			System.out.println("getDataListByClass: class " + dataListClass + " not found " + cfe);
			return null;
		}
		DataList dl;
		while(e.hasMoreElements()) {
			dl = (DataList)e.nextElement();
			
			// Only an exact class match counts, not a subclass; the first match in Hashtable order
			// is returned.
			if (dl.getClass().equals(c)) {
				if (!dl.hasBeenInitd()) {
					dl.init();
				}
				return dl;
			}

		}
		return null;
	}
	
	public DataObject findObjectById(long id, String objClass) {
		DataList list = (DataList)_dataLists.get(objClass);
		if (list != null) {
			if(!list.hasBeenInitd())
				list.init();
			return list.getObject(id);
		}
		return null;
	}
	
	public void workspaceClosing() {
		Enumeration enumeration = _dataLists.elements();
		DataList dl;
		while(enumeration.hasMoreElements()) {
			dl = (DataList)enumeration.nextElement();
			if (dl != null) {
				dl.workspaceClosing();
			}
		}
	}

	/** implementation of DataListContainer
	 */
	public CommonDataList getCommonDataList(String className) {
		return getDataList(className);
	}

	public ManagerProxyListContainer getProxyListContainer() {
		ClientApp.app();
		return ClientApp.Workspace();
	}
	
	public boolean checkUser(String user) {
		try {
			return _rdlc.checkUser(user);
		}
		catch (RemoteException re) {
			System.out.println("DefaultDataListContainer.checkUser: error checking user " + user + " " + re);
		}
			// Reached only when the remote call threw.
			return false;
		
	}
	
	public int getUnitSystem() {
		ClientApp.app();
		return ClientApp.Workspace().getUnitSystem();
	}

	public int getGmtOffset() {
		ClientApp.app();
		return ClientApp.Workspace().getGmtOffset();		
	}

	
}
