/*
 * Data list of Conditions for one study. init(Study) fetches the study's objects over RMI, loads
 * full objects for any proxies, and then makes sure a condition named "Study" exists. It also
 * remembers a "current" condition, removes a deleted project from every condition, and refuses to
 * delete the study condition.
 */
package hec.watershed.model;

import hec.csinterface.RmiDataList;
import hec.model.DataListContainer;
import hec.model.DataObject;
import hec.model.DataObjectProxy;
import hec.model.DefaultDataList;
import hec.watershed.WatershedRmiDataList;

import java.rmi.RemoteException;

public class ConditionDataList
	extends DefaultDataList
{
	private Condition _currentCondition;

	public ConditionDataList(
		RmiDataList rd,
		DataListContainer parent,
		String objClass)
	{
		super(rd, parent, objClass);
	}

	public boolean init()
	{
		register();
		return true;
	}

	public boolean init(Study s)
	{
		// A null study empties the list and marks it uninitialized, yet returns true. A
		// RemoteException while fetching the list returns false and leaves the old contents in
		// place.
		if (s == null)
		{
			_objects.clear();
			_initd = false;
			return true;
		}
		else
		{
			Object[] objs;
			try
			{
				objs =
					((WatershedRmiDataList) _rmiDataList).getObjects(
						s.getId());
				_shown = _rmiDataList.isShown();
			}
			catch (RemoteException re)
			{
				System.out.println(
					"WatershedDataList.init("
						+ s
						+ "): remoteException getting my list of objects "
						+ re);
				return false;
			}

			_objects.clear();
			_objectsArray = null;
			if (objs != null)
			{
				long id = 0;
				int ii = 0;
				for (ii = 0; ii < objs.length; ii++)
				{
					// Proxies are replaced by the full object fetched by id; a fetch that fails is
					// logged and that object is skipped.
					if (objs[ii] instanceof DataObjectProxy)
					{
						try
						{
							id = ((DataObjectProxy) objs[ii]).id;
							DataObject obj = _rmiDataList.getObject(id);
							addDataObject(obj);
						}
						catch (RemoteException re)
						{
							System.out.println(
								_objClass + ".init: rmi error getting id " + id);
						}
					}
					else addDataObject((DataObject)objs[ii]);
				}
			}
			_initd = true;
			// Whether the list is empty or simply lacks a condition named "Study", a new study
			// condition is created and added.
			if (_initd && (_objects.size() == 0 || getObject(Condition.STUDY_CONDITION_NAME) == null))
			{
				createStudyCondition();
			}
			return _initd;
		}
	}

	public Condition getStudyCondition()
	{
		return (Condition) getObject(Condition.STUDY_CONDITION_NAME);
	}

	/**
	 * This is to just keep a handle on the last condition you saw that wasn't 
	 * the study condition.
	 * @return Condition.
	 */
	public Condition getCurrentCondition()
	{
		// Falls back to the study condition until one has been set.
		if (_currentCondition ==null){
			return getStudyCondition();	
		}
		return _currentCondition;
	}

	public void setCurrentCondition(Condition condition)
	{
		_currentCondition= condition;
	}

	
	private void createStudyCondition()
	{
		Condition c = (Condition) newDataObject(Condition.STUDY_CONDITION_NAME,"Study Condition");
		addNewObject(c);
	}
	
	public void deleteProject(hec.watershed.model.Project proj){
		Object[] objs = getObjects();
		for(int i = 0; i < objs.length; i++){
			// The cast assumes every stored object is a Condition.
			Condition c = (Condition)objs[i];
			if (c != null){
				c.removeProject(proj);
			}
		}		
	}
	
	public boolean removeObject(long objId)
	{
		Condition c = (Condition)getObject(objId);
		if(c == null) return false;
		else  if(c.isStudyCondition()){
			System.out.println("Can't remove the Study Condition");
			return false;
		}
		return super.removeObject(objId);
	}
}
