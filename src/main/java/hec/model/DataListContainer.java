package hec.model;

import hec.csinterface.RmiDataList;

public interface DataListContainer extends CommonDataListContainer
{
    /**
     * Make the workspace persistant
     * 
     * @return true/false
     */
    boolean saveAll(String label);

    /**
     * @param objectType the name of the object type. Like 'Location'. Can get a list of all valid objects via "getObjectTypes()"
     * @param modelName
     * @return
     */
    DataList getDataList(String objectType, String modelName);
    
    /**
     * Same lookup without a model name.
     */
    DataList getDataList(String objectType);

    DataList getDataListByClass(String className, String modelName);
	void addDataLists(RmiDataList[] datalists,String modelName);
	void workspaceClosing();
	boolean checkUser(String userName);
	void setContainer(ManagerProxyListContainer list);

}
