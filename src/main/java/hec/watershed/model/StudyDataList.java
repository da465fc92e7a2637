/*
 * Keeps the list of Study objects loaded from a remote list and tracks one of them as the current
 * study. Looking a study up by id or name makes it current and hands it to each dependent project,
 * computation point, diversion and condition list. init() loads the objects, creates a study named
 * after the workspace title if none has that name, and only then registers listeners. getOpenStudy
 * falls back to the workspace-title study, and the stream alignment is opened on first use.
 */
package hec.watershed.model;

import hec.client.ClientApp;
import hec.csinterface.RmiDataList;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.model.DataListContainer;
import hec.model.DataObject;
import hec.model.DataObjectProxy;
import hec.model.DefaultDataList;
import hec.model.StreamAlignment;

import java.rmi.RemoteException;

public class StudyDataList extends DefaultDataList {
	Study _currentStudy = null;
	StreamAlignmentIfc _alignment;

	public StudyDataList(RmiDataList rd, DataListContainer parent, String objClass) {
		super(rd, parent, objClass);
	}

	public boolean init() {
		Object objs[] = null;
		try {
			objs = _rmiDataList.getObjects();
			_shown = _rmiDataList.isShown();
		} catch(RemoteException re) {
			System.out.println("StudyDataList.init(): remoteException getting my list of objects " + re);
			return false;
		}
		if(objs != null) {
			DataObject obj;
			long id = 0;
			for(int ii=0; ii<objs.length; ++ii) {
				// A proxy carries only the id, so the full object is fetched remotely; a failed
				// fetch is logged and skipped so the remaining objects still load.
				if(objs[ii] instanceof DataObjectProxy) {
					try {
						id = ((DataObjectProxy)objs[ii]).id;
						obj = _rmiDataList.getObject(id);
						addDataObject(obj);
					} catch(RemoteException re) {
						System.out.println(_objClass + ".init: rmi error getting id " + id);
					}
				}
				else {
					addDataObject((DataObject)objs[ii]);
				}
			}

			// create a default study if there isn't one for the workspace open
			ClientApp.app();
			String name = ClientApp.Workspace().getTitleName();
			// A hit here also goes through the overridden getObject, so the workspace study
			// becomes current during init.
			if (getObject(name) == null)
				createDefaultStudy();
		}

		// add change listeners only after the objects have been added
		register();
		_initd = true;
		return true;
	}

	/**
	 * Each dependent list is initialized only if the container has it. The current study is
	 * assigned last, after all lists have received it.
	 */
	private void init(Study s) {
		DataListContainer dlc = getDataListContainer();

		WatershedDataList wsdl;

		wsdl =(WatershedDataList) dlc.getDataList("hec.watershed.model.Reservoir");
		if (wsdl != null) 
			wsdl.init(s);


		wsdl =(WatershedDataList) dlc.getDataList("hec.watershed.model.Levee");
		if (wsdl != null) 
			wsdl.init(s);

		wsdl =(WatershedDataList) dlc.getDataList("hec.watershed.model.ChannelMod");
		if (wsdl != null) 
			wsdl.init(s);

		wsdl =(WatershedDataList) dlc.getDataList("hec.watershed.model.OtherProject");
		if (wsdl != null) 
			wsdl.init(s);

		wsdl =(WatershedDataList) dlc.getDataList("hec.watershed.model.StoragePool");
		if (wsdl != null) 
			wsdl.init(s);

		wsdl =(WatershedDataList) dlc.getDataList("hec.watershed.model.ImpactArea");
		if (wsdl != null) 
			wsdl.init(s);

		wsdl =(WatershedDataList) dlc.getDataList("hec.watershed.model.ComputationPoint");
		if (wsdl != null) 
			wsdl.init(s);

		wsdl =(WatershedDataList) dlc.getDataList("hec.watershed.model.Diversion");
		if (wsdl != null)
			wsdl.init(s);

		ConditionDataList cdl =(ConditionDataList) dlc.getDataList("hec.watershed.model.Condition");
		if (cdl != null) 
			cdl.init(s);

		_currentStudy = s;
	}

	/**
	 * Switching studies is a side effect of lookup, so fetching any study other than the current
	 * one reinitializes every dependent list.
	 */
	public DataObject getObject (long id) {
		Study s = (Study) super.getObject(id);
		// A miss returns null and leaves the current study and the dependent lists as they are.
		if (s != null && s != _currentStudy)
			init(s);
		return s;
	}

	public DataObject getObject (String name) {
		Study s = (Study) super.getObject(name);
		if (s != null && s != _currentStudy)
			init(s);
		return s;
	}

	public Study getOpenStudy() {
		if (_currentStudy == null) {
			ClientApp.app();
			// The name lookup also makes the found study current; if no study has the workspace
			// title, this returns null and nothing changes.
			return (Study) getObject(ClientApp.Workspace().getTitleName());
		}
		return _currentStudy;
	}

	// creates a study named after the workspace title and adds it to this list
	private void createDefaultStudy () {
		ClientApp.app();
		String name = ClientApp.Workspace().getTitleName();
		ClientApp.app();
		String desc = ClientApp.Workspace().getDescription();
		System.out.println("creating default study " + name);
		Study s = (Study) newDataObject(name, desc);
		addNewObject(s);
	}

	/**
	 * The alignment is opened from the workspace once, then the cached instance is returned.
	 */
	StreamAlignmentIfc getAlignment() {
		if (_alignment == null) {
			ClientApp.app();
			_alignment = (StreamAlignment) ClientApp.Workspace().openManager("stream.align");
		}
		return _alignment;
	}
}
