/*
 * Declares what a holder of per-model ManagerProxyList objects must supply. ManagerProxyList
 * forwards model-qualified open, lookup and new-Manager calls here through its transient container
 * field, and reads the unit system and GMT offset from it, so those answers can span models rather
 * than one list.
 */
package hec.model;

import hec.csinterface.RmiWorkspace;
import hec.io.Identifier;

import java.util.Vector;

public interface ManagerProxyListContainer
{
    hec.model.Manager openManager(Identifier paramIdentifier);

    hec.model.Manager openManager(String paramString1, Identifier paramIdentifier);

    hec.model.Manager openManager(String paramString1, String paramString2);

    hec.model.Manager openManager(String paramString1, String paramString2, int paramInt);

    Vector getManagerProxyList(String paramString1, String paramString2);

    ManagerProxy getManagerProxy(String paramString, Identifier paramIdentifier);

    ManagerProxy getManagerProxy(String paramString1, String paramString2, int paramInt);

    hec.model.CommonDataList getCommonDataList(String paramString1, String paramString2);

    hec.model.Manager newManager(String paramString1, String paramString2);

    /**
     * ManagerProxyList.newManager(model, classname) uses this to find the target model's list, and
     * returns null when this gives null.
     */
    ManagerProxyList getManagerProxyList(String paramString);

    RmiWorkspace getChildWorkspace(String paramString);

	/**
	 * ManagerProxyList.getUnitSystem and getGmtOffset return these values directly, so a list
	 * reports its container's settings.
	 */
	public int getUnitSystem();
	public int getGmtOffset();

    void unloadManager(String model, Identifier id);

    hec.model.Manager openManagerByName(String model, String mgrType, String id);

    Vector getManagerIDList(String model, String className);

    boolean saveManager(String user, hec.model.Manager manager);
}
