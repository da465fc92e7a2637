/*
 * Forwards each RmiWorkspace call made on the client to a remote object through the RemoteRef
 * inherited from RemoteStub, so callers can use a workspace held in another JVM through the
 * interface alone. A static initializer picks one of two wire protocols once per class load: the
 * reflective RemoteRef.invoke, which takes a Method, an argument array and a per-method hash, or
 * the older RemoteCall protocol, which names a method by its index in the operations table and
 * streams each argument and result by hand. Every public method has the same shape: test
 * useNewInvoke, marshal arguments in declaration order, unmarshal any return value, and map
 * failures onto RemoteException subtypes. The static operations table and the Method fields are
 * shared by all instances and are matched to the interface methods by position.
 */
package hec.server;

import hec.csinterface.RmiDataListContainer;
import hec.csinterface.RmiFileManager;
import hec.csinterface.RmiWkspCallBack;
import hec.csinterface.RmiWorkspace;
import hec.io.Identifier;
import hec.map.MapIdentifier;
import hec.map.WorldRect;
import hec.map.transform.CoordinateInfo;
import hec.model.AltItem;
import hec.model.Manager;
import hec.model.ManagerProxy;
import hec.model.ManagerProxyList;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;


/**
 *  Client-side RMI stub for RmiWorkspace.
 */
public final class RmiWorkspaceImpl_Stub
    extends RemoteStub
    implements RmiWorkspace, Remote
{
    /**
     * Signatures of the interface methods, sorted by method name in character-code order, which is
     * why getDSSFileManager comes before getDataList. The older protocol names a method only by
     * its position here, from addCallBack at 0 to setMaps at 74, and each stub method passes its
     * own position to newCall. Inserting, removing or reordering an entry shifts every later
     * index, and the calls after it would then select the wrong method. The overloads of list,
     * openFile and removeManager each hold two adjacent positions, one per parameter list.
     */
    private static final Operation[] operations = {
	new Operation("void addCallBack(hec.csinterface.RmiWkspCallBack)"),
	new Operation("void addManager(java.lang.String, hec.model.ManagerProxy)"),
	new Operation("boolean addMap(java.lang.String, hec.map.MapIdentifier)"),
	new Operation("boolean addUser(java.lang.String)"),
	new Operation("void changeName(java.lang.String, java.lang.String)"),
	new Operation("boolean checkUser(java.lang.String)"),
	new Operation("void closeWorkspace(java.lang.String)"),
	new Operation("boolean copyFile(java.lang.String, hec.io.Identifier, hec.io.Identifier)"),
	new Operation("hec.model.AltItem copyModelAltTo(java.lang.String, java.lang.String, java.lang.String, hec.model.AltItem, java.lang.String)"),
	new Operation("hec.csinterface.RmiDataListContainer createDataListContainer()"),
	new Operation("boolean deleteFile(java.lang.String, hec.io.Identifier)"),
	new Operation("boolean exec(java.lang.String)"),
	new Operation("hec.csinterface.RmiWorkspace getChildWorkspace(java.lang.String)"),
	new Operation("hec.map.transform.CoordinateInfo getCoordSys()"),
	new Operation("long getCurrentTime()"),
	new Operation("hec.server.RemoteWrapper getDSSFileManager()"),
	new Operation("hec.csinterface.RmiDataListContainer getDataList()"),
	new Operation("java.lang.String getDescription()"),
	new Operation("java.lang.String getError()"),
	new Operation("hec.map.WorldRect getExtents()"),
	new Operation("hec.csinterface.RmiFileManager getFileManager()"),
	new Operation("int getGmtOffset()"),
	new Operation("boolean getGrowToExtents()"),
	new Operation("java.lang.String getIconQualityInformation()"),
	new Operation("hec.io.Identifier getIdentifier()"),
	new Operation("java.lang.String getLockedBy()"),
	new Operation("hec.model.Manager getManager(java.lang.String, hec.io.Identifier)"),
	new Operation("java.util.List getManagerOrder()"),
	new Operation("hec.model.ManagerProxyList getManagers()"),
	new Operation("long getManagersModifiedTime(hec.io.Identifier)"),
	new Operation("java.util.Vector getMaps()"),
	new Operation("java.util.Vector getModelInputPathnames(java.lang.String)"),
	new Operation("java.lang.String getName()"),
	new Operation("int getNextManagerIndex()"),
	new Operation("java.util.Vector getOpenChildWorkspaces()"),
	new Operation("java.lang.String getParentTitleName()"),
	new Operation("java.lang.String getProperty(java.lang.String)"),
	new Operation("java.lang.String getRelativePath(java.lang.String)"),
	new Operation("java.util.Vector getRemoteFileIDList(java.lang.String, java.lang.String, java.lang.String)"),
	new Operation("java.util.TimeZone getTimeZone()"),
	new Operation("java.lang.String getTitleName()"),
	new Operation("int getUnitSystem()"),
	new Operation("java.lang.String getUrl()"),
	new Operation("java.util.Vector getUsers()"),
	new Operation("java.lang.String getWorkspaceFile()"),
	new Operation("java.lang.String getWorkspacePath()"),
	new Operation("java.lang.String getWorkspaceType()"),
	new Operation("boolean isFullPath(java.lang.String)"),
	new Operation("java.lang.String list(java.lang.String)[]"),
	new Operation("java.lang.String list(java.lang.String, java.lang.String)[]"),
	new Operation("java.lang.String lnSeparator()"),
	new Operation("java.lang.String makeAbsolutePath(java.lang.String)"),
	new Operation("hec.io.Identifier newFile(java.lang.String, hec.io.Identifier)"),
	new Operation("hec.csinterface.RmiWorkspace newWorkspace(hec.io.Identifier, java.lang.String)"),
	new Operation("hec.io.Identifier openFile(java.lang.String, hec.io.Identifier)"),
	new Operation("hec.io.Identifier openFile(java.lang.String, java.lang.String)"),
	new Operation("hec.csinterface.RmiWorkspace openWorkspace(hec.io.Identifier, java.lang.String)"),
	new Operation("void removeCallBack(hec.csinterface.RmiWkspCallBack)"),
	new Operation("boolean removeManager(java.lang.String, hec.io.Identifier)"),
	new Operation("void removeManager(java.lang.String, hec.model.ManagerProxy)"),
	new Operation("boolean removeMap(java.lang.String, hec.map.MapIdentifier)"),
	new Operation("void removeUser(java.lang.String)"),
	new Operation("boolean renameManager(java.lang.String, java.lang.String, java.lang.String, int, hec.io.Identifier)"),
	new Operation("void saveWorkspace(java.lang.String)"),
	new Operation("boolean setCoordSys(java.lang.String, hec.map.transform.CoordinateInfo)"),
	new Operation("void setDescription(java.lang.String, java.lang.String)"),
	new Operation("void setError(java.lang.String, java.lang.String)"),
	new Operation("boolean setExtents(java.lang.String, hec.map.WorldRect)"),
	new Operation("boolean setGrowToExtents(java.lang.String, boolean)"),
	new Operation("void setIconQualityInformation(java.lang.String)"),
	new Operation("void setIdentifier(java.lang.String, hec.io.Identifier)"),
	new Operation("boolean setManagerOrder(java.lang.String, java.util.List)"),
	new Operation("void setManagers(java.lang.String, hec.model.ManagerProxyList)"),
	new Operation("boolean setManagersModifiedTime(java.lang.String, hec.io.Identifier, long)"),
	new Operation("boolean setMaps(java.lang.String, java.util.Vector)")
    };
    
    /**
     * Identifies the interface as a whole on older-protocol calls; every newCall in this class
     * passes it along with the operation index. The reflective path does not use it and sends a
     * separate hash for each method instead.
     */
    private static final long interfaceHash = -5018921768534852131L;
    
    /**
     * Sets the version of the serialized form, because a RemoteStub is itself Serializable and is
     * written into a stream whenever this stub is passed as an argument or returned from a call.
     */
    private static final long serialVersionUID = 2;
    
    /**
     * Written once by the static initializer and read by every remote method. It is true only when
     * RemoteRef has the four-argument invoke and every Method field below was resolved, so the
     * reflective branches never read a null Method.
     */
    private static boolean useNewInvoke;
    /**
     * Method handles filled in by the static initializer, numbered in the same order as the
     * operations table. Only the reflective path uses them; when the older protocol is chosen,
     * some or all of them may still be null.
     */
    private static Method $method_addCallBack_0;
    private static Method $method_addManager_1;
    private static Method $method_addMap_2;
    private static Method $method_addUser_3;
    private static Method $method_changeName_4;
    private static Method $method_checkUser_5;
    private static Method $method_closeWorkspace_6;
    private static Method $method_copyFile_7;
    private static Method $method_copyModelAltTo_8;
    private static Method $method_createDataListContainer_9;
    private static Method $method_deleteFile_10;
    private static Method $method_exec_11;
    private static Method $method_getChildWorkspace_12;
    private static Method $method_getCoordSys_13;
    private static Method $method_getCurrentTime_14;
    private static Method $method_getDSSFileManager_15;
    private static Method $method_getDataList_16;
    private static Method $method_getDescription_17;
    private static Method $method_getError_18;
    private static Method $method_getExtents_19;
    private static Method $method_getFileManager_20;
    private static Method $method_getGmtOffset_21;
    private static Method $method_getGrowToExtents_22;
    private static Method $method_getIconQualityInformation_23;
    private static Method $method_getIdentifier_24;
    private static Method $method_getLockedBy_25;
    private static Method $method_getManager_26;
    private static Method $method_getManagerOrder_27;
    private static Method $method_getManagers_28;
    private static Method $method_getManagersModifiedTime_29;
    private static Method $method_getMaps_30;
    private static Method $method_getModelInputPathnames_31;
    private static Method $method_getName_32;
    private static Method $method_getNextManagerIndex_33;
    private static Method $method_getOpenChildWorkspaces_34;
    private static Method $method_getParentTitleName_35;
    private static Method $method_getProperty_36;
    private static Method $method_getRelativePath_37;
    private static Method $method_getRemoteFileIDList_38;
    private static Method $method_getTimeZone_39;
    private static Method $method_getTitleName_40;
    private static Method $method_getUnitSystem_41;
    private static Method $method_getUrl_42;
    private static Method $method_getUsers_43;
    private static Method $method_getWorkspaceFile_44;
    private static Method $method_getWorkspacePath_45;
    private static Method $method_getWorkspaceType_46;
    private static Method $method_isFullPath_47;
    /**
     * The two list handles differ only in their parameters: number 48 takes one String and number
     * 49 takes two, matching the two list entries in the operations table.
     */
    private static Method $method_list_48;
    private static Method $method_list_49;
    private static Method $method_lnSeparator_50;
    private static Method $method_makeAbsolutePath_51;
    private static Method $method_newFile_52;
    private static Method $method_newWorkspace_53;
    /**
     * Number 54 resolves openFile(String, Identifier) and number 55 resolves openFile(String,
     * String); the stubs below must pass the handle that matches their own parameter types.
     */
    private static Method $method_openFile_54;
    private static Method $method_openFile_55;
    private static Method $method_openWorkspace_56;
    private static Method $method_removeCallBack_57;
    /**
     * Number 58 is the overload of removeManager that takes an Identifier and returns boolean;
     * number 59 takes a ManagerProxy and returns nothing.
     */
    private static Method $method_removeManager_58;
    private static Method $method_removeManager_59;
    private static Method $method_removeMap_60;
    private static Method $method_removeUser_61;
    private static Method $method_renameManager_62;
    private static Method $method_saveWorkspace_63;
    private static Method $method_setCoordSys_64;
    private static Method $method_setDescription_65;
    private static Method $method_setError_66;
    private static Method $method_setExtents_67;
    private static Method $method_setGrowToExtents_68;
    private static Method $method_setIconQualityInformation_69;
    private static Method $method_setIdentifier_70;
    private static Method $method_setManagerOrder_71;
    private static Method $method_setManagers_72;
    private static Method $method_setManagersModifiedTime_73;
    private static Method $method_setMaps_74;
    
    // Use the reflective RemoteRef.invoke when it and all interface methods
    // can be found; otherwise fall back to the operation-based call protocol.
    static {
        // Held in a local so that the static field is assigned exactly once, after the try block
        // has either finished every lookup or been cut short by the catch.
        boolean tmpUseNewInvoke;
        try {
            // Loaded through classForName, which turns a missing class into NoClassDefFoundError.
            // That error is not caught below, so it aborts class initialization instead of
            // selecting the older protocol.
            Class remoteRefClass = classForName("java.rmi.server.RemoteRef");
            // These are the parameter types of RemoteRef.invoke(Remote, Method, Object[], long).
            // The Object array class is named by its JVM descriptor, and long is given as a
            // primitive class literal because Class.forName cannot load a primitive type.
            Class[] newInvokeArgs = new Class[] { classForName("java.rmi.Remote"),
                                                  classForName("java.lang.reflect.Method"),
                                                  classForName("[Ljava.lang.Object;"),
                                                  long.class };
            // Throws NoSuchMethodException when RemoteRef lacks the reflective invoke. The
            // returned Method is discarded, because only the fact that the lookup succeeds
            // matters.
            remoteRefClass.getMethod("invoke", newInvokeArgs);
            // Set before the interface lookups so that a NoSuchMethodException from any of them
            // still resets the flag to false in the catch below.
            tmpUseNewInvoke = true;
            
            // Each lookup names the parameter types exactly as RmiWorkspace declares them. If any
            // single method cannot be found, the whole class falls back to the older protocol, not
            // just that method.
            $method_addCallBack_0 = classForName("hec.csinterface.RmiWorkspace").getMethod("addCallBack", new Class[] { classForName("hec.csinterface.RmiWkspCallBack") });
            $method_addManager_1 = classForName("hec.csinterface.RmiWorkspace").getMethod("addManager", new Class[] { classForName("java.lang.String"), classForName("hec.model.ManagerProxy") });
            $method_addMap_2 = classForName("hec.csinterface.RmiWorkspace").getMethod("addMap", new Class[] { classForName("java.lang.String"), classForName("hec.map.MapIdentifier") });
            $method_addUser_3 = classForName("hec.csinterface.RmiWorkspace").getMethod("addUser", new Class[] { classForName("java.lang.String") });
            $method_changeName_4 = classForName("hec.csinterface.RmiWorkspace").getMethod("changeName", new Class[] { classForName("java.lang.String"), classForName("java.lang.String") });
            $method_checkUser_5 = classForName("hec.csinterface.RmiWorkspace").getMethod("checkUser", new Class[] { classForName("java.lang.String") });
            $method_closeWorkspace_6 = classForName("hec.csinterface.RmiWorkspace").getMethod("closeWorkspace", new Class[] { classForName("java.lang.String") });
            $method_copyFile_7 = classForName("hec.csinterface.RmiWorkspace").getMethod("copyFile", new Class[] { classForName("java.lang.String"), classForName("hec.io.Identifier"), classForName("hec.io.Identifier") });
            $method_copyModelAltTo_8 = classForName("hec.csinterface.RmiWorkspace").getMethod("copyModelAltTo", new Class[] { classForName("java.lang.String"), classForName("java.lang.String"), classForName("java.lang.String"), classForName("hec.model.AltItem"), classForName("java.lang.String") });
            $method_createDataListContainer_9 = classForName("hec.csinterface.RmiWorkspace").getMethod("createDataListContainer", new Class[] {  });
            $method_deleteFile_10 = classForName("hec.csinterface.RmiWorkspace").getMethod("deleteFile", new Class[] { classForName("java.lang.String"), classForName("hec.io.Identifier") });
            $method_exec_11 = classForName("hec.csinterface.RmiWorkspace").getMethod("exec", new Class[] { classForName("java.lang.String") });
            $method_getChildWorkspace_12 = classForName("hec.csinterface.RmiWorkspace").getMethod("getChildWorkspace", new Class[] { classForName("java.lang.String") });
            $method_getCoordSys_13 = classForName("hec.csinterface.RmiWorkspace").getMethod("getCoordSys", new Class[] {  });
            $method_getCurrentTime_14 = classForName("hec.csinterface.RmiWorkspace").getMethod("getCurrentTime", new Class[] {  });
            $method_getDSSFileManager_15 = classForName("hec.csinterface.RmiWorkspace").getMethod("getDSSFileManager", new Class[] {  });
            $method_getDataList_16 = classForName("hec.csinterface.RmiWorkspace").getMethod("getDataList", new Class[] {  });
            $method_getDescription_17 = classForName("hec.csinterface.RmiWorkspace").getMethod("getDescription", new Class[] {  });
            $method_getError_18 = classForName("hec.csinterface.RmiWorkspace").getMethod("getError", new Class[] {  });
            $method_getExtents_19 = classForName("hec.csinterface.RmiWorkspace").getMethod("getExtents", new Class[] {  });
            $method_getFileManager_20 = classForName("hec.csinterface.RmiWorkspace").getMethod("getFileManager", new Class[] {  });
            $method_getGmtOffset_21 = classForName("hec.csinterface.RmiWorkspace").getMethod("getGmtOffset", new Class[] {  });
            $method_getGrowToExtents_22 = classForName("hec.csinterface.RmiWorkspace").getMethod("getGrowToExtents", new Class[] {  });
            $method_getIconQualityInformation_23 = classForName("hec.csinterface.RmiWorkspace").getMethod("getIconQualityInformation", new Class[] {  });
            $method_getIdentifier_24 = classForName("hec.csinterface.RmiWorkspace").getMethod("getIdentifier", new Class[] {  });
            $method_getLockedBy_25 = classForName("hec.csinterface.RmiWorkspace").getMethod("getLockedBy", new Class[] {  });
            $method_getManager_26 = classForName("hec.csinterface.RmiWorkspace").getMethod("getManager", new Class[] { classForName("java.lang.String"), classForName("hec.io.Identifier") });
            $method_getManagerOrder_27 = classForName("hec.csinterface.RmiWorkspace").getMethod("getManagerOrder", new Class[] {  });
            $method_getManagers_28 = classForName("hec.csinterface.RmiWorkspace").getMethod("getManagers", new Class[] {  });
            $method_getManagersModifiedTime_29 = classForName("hec.csinterface.RmiWorkspace").getMethod("getManagersModifiedTime", new Class[] { classForName("hec.io.Identifier") });
            $method_getMaps_30 = classForName("hec.csinterface.RmiWorkspace").getMethod("getMaps", new Class[] {  });
            $method_getModelInputPathnames_31 = classForName("hec.csinterface.RmiWorkspace").getMethod("getModelInputPathnames", new Class[] { classForName("java.lang.String") });
            $method_getName_32 = classForName("hec.csinterface.RmiWorkspace").getMethod("getName", new Class[] {  });
            $method_getNextManagerIndex_33 = classForName("hec.csinterface.RmiWorkspace").getMethod("getNextManagerIndex", new Class[] {  });
            $method_getOpenChildWorkspaces_34 = classForName("hec.csinterface.RmiWorkspace").getMethod("getOpenChildWorkspaces", new Class[] {  });
            $method_getParentTitleName_35 = classForName("hec.csinterface.RmiWorkspace").getMethod("getParentTitleName", new Class[] {  });
            $method_getProperty_36 = classForName("hec.csinterface.RmiWorkspace").getMethod("getProperty", new Class[] { classForName("java.lang.String") });
            $method_getRelativePath_37 = classForName("hec.csinterface.RmiWorkspace").getMethod("getRelativePath", new Class[] { classForName("java.lang.String") });
            $method_getRemoteFileIDList_38 = classForName("hec.csinterface.RmiWorkspace").getMethod("getRemoteFileIDList", new Class[] { classForName("java.lang.String"), classForName("java.lang.String"), classForName("java.lang.String") });
            $method_getTimeZone_39 = classForName("hec.csinterface.RmiWorkspace").getMethod("getTimeZone", new Class[] {  });
            $method_getTitleName_40 = classForName("hec.csinterface.RmiWorkspace").getMethod("getTitleName", new Class[] {  });
            $method_getUnitSystem_41 = classForName("hec.csinterface.RmiWorkspace").getMethod("getUnitSystem", new Class[] {  });
            $method_getUrl_42 = classForName("hec.csinterface.RmiWorkspace").getMethod("getUrl", new Class[] {  });
            $method_getUsers_43 = classForName("hec.csinterface.RmiWorkspace").getMethod("getUsers", new Class[] {  });
            $method_getWorkspaceFile_44 = classForName("hec.csinterface.RmiWorkspace").getMethod("getWorkspaceFile", new Class[] {  });
            $method_getWorkspacePath_45 = classForName("hec.csinterface.RmiWorkspace").getMethod("getWorkspacePath", new Class[] {  });
            $method_getWorkspaceType_46 = classForName("hec.csinterface.RmiWorkspace").getMethod("getWorkspaceType", new Class[] {  });
            $method_isFullPath_47 = classForName("hec.csinterface.RmiWorkspace").getMethod("isFullPath", new Class[] { classForName("java.lang.String") });
            $method_list_48 = classForName("hec.csinterface.RmiWorkspace").getMethod("list", new Class[] { classForName("java.lang.String") });
            $method_list_49 = classForName("hec.csinterface.RmiWorkspace").getMethod("list", new Class[] { classForName("java.lang.String"), classForName("java.lang.String") });
            $method_lnSeparator_50 = classForName("hec.csinterface.RmiWorkspace").getMethod("lnSeparator", new Class[] {  });
            $method_makeAbsolutePath_51 = classForName("hec.csinterface.RmiWorkspace").getMethod("makeAbsolutePath", new Class[] { classForName("java.lang.String") });
            $method_newFile_52 = classForName("hec.csinterface.RmiWorkspace").getMethod("newFile", new Class[] { classForName("java.lang.String"), classForName("hec.io.Identifier") });
            $method_newWorkspace_53 = classForName("hec.csinterface.RmiWorkspace").getMethod("newWorkspace", new Class[] { classForName("hec.io.Identifier"), classForName("java.lang.String") });
            $method_openFile_54 = classForName("hec.csinterface.RmiWorkspace").getMethod("openFile", new Class[] { classForName("java.lang.String"), classForName("hec.io.Identifier") });
            $method_openFile_55 = classForName("hec.csinterface.RmiWorkspace").getMethod("openFile", new Class[] { classForName("java.lang.String"), classForName("java.lang.String") });
            $method_openWorkspace_56 = classForName("hec.csinterface.RmiWorkspace").getMethod("openWorkspace", new Class[] { classForName("hec.io.Identifier"), classForName("java.lang.String") });
            $method_removeCallBack_57 = classForName("hec.csinterface.RmiWorkspace").getMethod("removeCallBack", new Class[] { classForName("hec.csinterface.RmiWkspCallBack") });
            $method_removeManager_58 = classForName("hec.csinterface.RmiWorkspace").getMethod("removeManager", new Class[] { classForName("java.lang.String"), classForName("hec.io.Identifier") });
            $method_removeManager_59 = classForName("hec.csinterface.RmiWorkspace").getMethod("removeManager", new Class[] { classForName("java.lang.String"), classForName("hec.model.ManagerProxy") });
            $method_removeMap_60 = classForName("hec.csinterface.RmiWorkspace").getMethod("removeMap", new Class[] { classForName("java.lang.String"), classForName("hec.map.MapIdentifier") });
            $method_removeUser_61 = classForName("hec.csinterface.RmiWorkspace").getMethod("removeUser", new Class[] { classForName("java.lang.String") });
            // The int parameter is given as Integer.TYPE rather than by class name, since int has
            // no class that Class.forName can load.
            $method_renameManager_62 = classForName("hec.csinterface.RmiWorkspace").getMethod("renameManager", new Class[] { classForName("java.lang.String"), classForName("java.lang.String"), classForName("java.lang.String"), Integer.TYPE, classForName("hec.io.Identifier") });
            $method_saveWorkspace_63 = classForName("hec.csinterface.RmiWorkspace").getMethod("saveWorkspace", new Class[] { classForName("java.lang.String") });
            $method_setCoordSys_64 = classForName("hec.csinterface.RmiWorkspace").getMethod("setCoordSys", new Class[] { classForName("java.lang.String"), classForName("hec.map.transform.CoordinateInfo") });
            $method_setDescription_65 = classForName("hec.csinterface.RmiWorkspace").getMethod("setDescription", new Class[] { classForName("java.lang.String"), classForName("java.lang.String") });
            $method_setError_66 = classForName("hec.csinterface.RmiWorkspace").getMethod("setError", new Class[] { classForName("java.lang.String"), classForName("java.lang.String") });
            $method_setExtents_67 = classForName("hec.csinterface.RmiWorkspace").getMethod("setExtents", new Class[] { classForName("java.lang.String"), classForName("hec.map.WorldRect") });
            // Boolean.TYPE stands for the primitive boolean parameter, matching the
            // setGrowToExtents(String, boolean) entry in the operations table.
            $method_setGrowToExtents_68 = classForName("hec.csinterface.RmiWorkspace").getMethod("setGrowToExtents", new Class[] { classForName("java.lang.String"), Boolean.TYPE });
            $method_setIconQualityInformation_69 = classForName("hec.csinterface.RmiWorkspace").getMethod("setIconQualityInformation", new Class[] { classForName("java.lang.String") });
            $method_setIdentifier_70 = classForName("hec.csinterface.RmiWorkspace").getMethod("setIdentifier", new Class[] { classForName("java.lang.String"), classForName("hec.io.Identifier") });
            $method_setManagerOrder_71 = classForName("hec.csinterface.RmiWorkspace").getMethod("setManagerOrder", new Class[] { classForName("java.lang.String"), classForName("java.util.List") });
            $method_setManagers_72 = classForName("hec.csinterface.RmiWorkspace").getMethod("setManagers", new Class[] { classForName("java.lang.String"), classForName("hec.model.ManagerProxyList") });
            // Long.TYPE stands for the primitive long last parameter. Passing Long's class instead
            // would look for a different signature, and the lookup would fail.
            $method_setManagersModifiedTime_73 = classForName("hec.csinterface.RmiWorkspace").getMethod("setManagersModifiedTime", new Class[] { classForName("java.lang.String"), classForName("hec.io.Identifier"), Long.TYPE });
            $method_setMaps_74 = classForName("hec.csinterface.RmiWorkspace").getMethod("setMaps", new Class[] { classForName("java.lang.String"), classForName("java.util.Vector") });
        } catch (NoSuchMethodException e) {
            // Reached when either the reflective invoke or any interface method is missing.
            // Handles that were already resolved keep their values but are never used, because
            // every call checks useNewInvoke first.
            tmpUseNewInvoke = false;
        }
        useNewInvoke = tmpUseNewInvoke;
    }
    
    // constructors
    public RmiWorkspaceImpl_Stub() {
        // The inherited ref stays unset with this constructor, so a stub built this way can make
        // calls only once a reference is supplied, for example when RemoteObject restores it
        // during deserialization.
        super();
    }
    public RmiWorkspaceImpl_Stub(RemoteRef ref) {
        // Stores the RemoteRef that every method below routes its calls through; the class
        // declares no instance fields of its own.
        super(ref);
    }
    
    // methods from remote interfaces
    
    // implementation of addCallBack(RmiWkspCallBack)
    public void addCallBack(RmiWkspCallBack $param_RmiWkspCallBack_1)
	throws RemoteException
    {
	// The handlers below rethrow any RuntimeException or RemoteException from either path
	// unchanged. Any other checked exception, which addCallBack does not declare, is wrapped in
	// UnexpectedException.
	try {
	    if (useNewInvoke) {
		// Reflective path: one call carries this stub, the resolved Method, the argument array and
		// the method's hash. Because addCallBack is void, the Object that invoke returns is
		// ignored.
		ref.invoke(this, $method_addCallBack_0, new Object[] { $param_RmiWkspCallBack_1 }, 9001425907151767461L);
	    } else {
		Operation[] $ops = operations;
		// Older path: the operations table together with index 0 selects addCallBack, and
		// interfaceHash identifies the interface the index belongs to.
		RemoteCall call = ref.newCall(this, $ops, 0, interfaceHash);
		try {
		    ObjectOutput $out = call.getOutputStream();
		    // The callback is written with writeObject. If it is an exported remote object, RMI
		    // serialization sends its stub in its place rather than a copy of the object.
		    $out.writeObject($param_RmiWkspCallBack_1);
		} catch (IOException $ioe) {
		    // Only failures while writing arguments become MarshalException. As a RemoteException
		    // it then passes the outer handlers untouched.
		    throw new MarshalException("error marshalling arguments", $ioe);
		}
		ref.invoke(call);
		// Releases the RemoteCall once the void call has returned normally; nothing is read from
		// the input stream first, because there is no result.
		ref.done(call);
	    }
	} catch (RuntimeException $rte) {
	    throw $rte;
	} catch (RemoteException $re) {
	    throw $re;
	} catch (Exception $exc) {
	    // Keeps the original checked exception as the cause so that a caller catching
	    // UnexpectedException can still inspect what the reference actually threw.
	    throw new UnexpectedException("undeclared checked exception", $exc);
	}
    }
    
    // implementation of addManager(String, ManagerProxy)
    public void addManager(String $param_String_1, ManagerProxy $param_ManagerProxy_2)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// The String and the ManagerProxy travel as a two-element array in declaration order. The
		// Method at number 1 tells the reference which interface method the array belongs to.
		ref.invoke(this, $method_addManager_1, new Object[] { $param_String_1, $param_ManagerProxy_2 }, 1853130223806751712L);
	    } else {
		Operation[] $ops = operations;
		// Index 1 selects addManager(String, ManagerProxy) in the operations table.
		RemoteCall call = ref.newCall(this, $ops, 1, interfaceHash);
		try {
		    ObjectOutput $out = call.getOutputStream();
		    // Arguments are written in the order the method declares them, String first and
		    // ManagerProxy second, because the receiving side reads them back by position.
		    $out.writeObject($param_String_1);
		    $out.writeObject($param_ManagerProxy_2);
		} catch (IOException $ioe) {
		    throw new MarshalException("error marshalling arguments", $ioe);
		}
		// Sends the marshalled call and blocks until the reply arrives; a void method then only
		// needs done.
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException $rte) {
	    throw $rte;
	} catch (RemoteException $re) {
	    throw $re;
	} catch (Exception $exc) {
	    throw new UnexpectedException("undeclared checked exception", $exc);
	}
    }
    
    // implementation of addMap(String, MapIdentifier)
    public boolean addMap(String $param_String_1, MapIdentifier $param_MapIdentifier_2)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// On the reflective path the boolean result comes back boxed, so a true answer arrives as
		// a Boolean and is unboxed on the next line.
		Object $result = ref.invoke(this, $method_addMap_2, new Object[] { $param_String_1, $param_MapIdentifier_2 }, -2798471454396605103L);
		return ((Boolean) $result).booleanValue();
	    }
	    // Reached only when useNewInvoke is false, because the reflective branch always returns.
	    // Index 2 selects addMap.
	    Operation[] $ops = operations;
	    RemoteCall call = ref.newCall(this, $ops, 2, interfaceHash);
	    try {
		ObjectOutput $out = call.getOutputStream();
		$out.writeObject($param_String_1);
		$out.writeObject($param_MapIdentifier_2);
	    } catch (IOException $ioe) {
		throw new MarshalException("error marshalling arguments", $ioe);
	    }
	    // Sends the arguments and waits for the reply. An exception thrown on the remote side is
	    // rethrown from here, before any result is read.
	    ref.invoke(call);
	    boolean $result;
	    try {
		ObjectInput $in = call.getInputStream();
		// The server writes the boolean as a raw primitive, so readBoolean is used instead of
		// readObject and no ClassNotFoundException can arise while reading it.
		$result = $in.readBoolean();
	    } catch (IOException $ioe) {
	        // A broken or short reply stream shows up as UnmarshalException, which keeps it apart
	        // from the MarshalException raised while writing arguments.
	        throw new UnmarshalException("error unmarshalling return", $ioe);
	    } finally {
		// done runs in finally, so the call is released whether reading the result succeeded or
		// threw.
		ref.done(call);
	    }
	        return $result;
	} catch (RuntimeException $rte) {
	    throw $rte;
	} catch (RemoteException $re) {
	    throw $re;
	} catch (Exception $exc) {
	    throw new UnexpectedException("undeclared checked exception", $exc);
	}
    }
    
    // implementation of addUser(String)
    public boolean addUser(String $param_String_1)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// Even a single String argument is wrapped in a one-element array; the boolean answer
		// comes back boxed, as it does for addMap.
		Object $result = ref.invoke(this, $method_addUser_3, new Object[] { $param_String_1 }, 6307525100797139905L);
		return ((Boolean) $result).booleanValue();
	    }
	    Operation[] $ops = operations;
	    // Index 3 is addUser's position in the operations table. An entry inserted before it
	    // alphabetically would shift it, and this literal would have to change too.
	    RemoteCall call = ref.newCall(this, $ops, 3, interfaceHash);
	    try {
		ObjectOutput $out = call.getOutputStream();
		$out.writeObject($param_String_1);
	    } catch (IOException $ioe) {
		throw new MarshalException("error marshalling arguments", $ioe);
	    }
	    ref.invoke(call);
	    boolean $result;
	    try {
		ObjectInput $in = call.getInputStream();
		// Reads exactly one boolean from the reply stream; with the older protocol nothing else is
		// expected after it.
		$result = $in.readBoolean();
	    } catch (IOException $ioe) {
	        throw new UnmarshalException("error unmarshalling return", $ioe);
	    } finally {
		ref.done(call);
	    }
	        return $result;
	} catch (RuntimeException $rte) {
	    throw $rte;
	} catch (RemoteException $re) {
	    throw $re;
	} catch (Exception $exc) {
	    throw new UnexpectedException("undeclared checked exception", $exc);
	}
    }
    
    // implementation of changeName(String, String)
    public void changeName(String $param_String_1, String $param_String_2)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// Two Strings go over in declaration order as a two-element array. The method is void, so
		// the result of invoke is dropped.
		ref.invoke(this, $method_changeName_4, new Object[] { $param_String_1, $param_String_2 }, -3651597241560974382L);
	    } else {
		Operation[] $ops = operations;
		// Index 4 selects changeName(String, String) in the operations table.
		RemoteCall call = ref.newCall(this, $ops, 4, interfaceHash);
		try {
		    ObjectOutput $out = call.getOutputStream();
		    // The second String is written right after the first; swapping these two lines would
		    // swap the arguments the remote side receives.
		    $out.writeObject($param_String_1);
		    $out.writeObject($param_String_2);
		} catch (IOException $ioe) {
		    throw new MarshalException("error marshalling arguments", $ioe);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException $rte) {
	    throw $rte;
	} catch (RemoteException $re) {
	    throw $re;
	} catch (Exception $exc) {
	    throw new UnexpectedException("undeclared checked exception", $exc);
	}
    }
    
    // implementation of checkUser(String)
    public boolean checkUser(String $param_String_1)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// checkUser's boolean answer is unboxed from the Object that the reflective invoke
		// returns.
		Object $result = ref.invoke(this, $method_checkUser_5, new Object[] { $param_String_1 }, 4148939451609066803L);
		return ((Boolean) $result).booleanValue();
	    }
	    Operation[] $ops = operations;
	    // Index 5 selects checkUser(String).
	    RemoteCall call = ref.newCall(this, $ops, 5, interfaceHash);
	    try {
		ObjectOutput $out = call.getOutputStream();
		$out.writeObject($param_String_1);
	    } catch (IOException $ioe) {
		throw new MarshalException("error marshalling arguments", $ioe);
	    }
	    ref.invoke(call);
	    boolean $result;
	    try {
		ObjectInput $in = call.getInputStream();
		// The reply holds a single primitive boolean, read directly from the RemoteCall's input
		// stream.
		$result = $in.readBoolean();
	    } catch (IOException $ioe) {
	        throw new UnmarshalException("error unmarshalling return", $ioe);
	    } finally {
		// Runs even when readBoolean throws, so the RemoteCall is always handed back to the
		// reference.
		ref.done(call);
	    }
	        return $result;
	} catch (RuntimeException $rte) {
	    throw $rte;
	} catch (RemoteException $re) {
	    throw $re;
	} catch (Exception $exc) {
	    throw new UnexpectedException("undeclared checked exception", $exc);
	}
    }
    
    /**
     * Loads a class by name for the static initializer and rethrows ClassNotFoundException as
     * NoClassDefFoundError with the same message. Being an Error, it escapes the initializer's
     * catch of NoSuchMethodException, so a missing interface or parameter class makes class
     * loading fail instead of quietly choosing a protocol.
     */
    static Class classForName(String name) {
	try {
	    return Class.forName(name);
	} catch (ClassNotFoundException $cnfe) {
	    throw new NoClassDefFoundError($cnfe.getMessage());
	}
    }
    
    // implementation of closeWorkspace(String)
    public void closeWorkspace(String $param_String_1)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// closeWorkspace returns nothing, so the reflective call is made only for its effect and
		// for any exception it raises.
		ref.invoke(this, $method_closeWorkspace_6, new Object[] { $param_String_1 }, -9142154438592197664L);
	    } else {
		Operation[] $ops = operations;
		// Index 6 selects closeWorkspace(String); the stub itself adds no other data to the call.
		RemoteCall call = ref.newCall(this, $ops, 6, interfaceHash);
		try {
		    ObjectOutput $out = call.getOutputStream();
		    $out.writeObject($param_String_1);
		} catch (IOException $ioe) {
		    throw new MarshalException("error marshalling arguments", $ioe);
		}
		// Blocks until the remote call completes. Any remote exception propagates from here and
		// skips the done call on the next line.
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException $rte) {
	    throw $rte;
	} catch (RemoteException $re) {
	    throw $re;
	} catch (Exception $exc) {
	    throw new UnexpectedException("undeclared checked exception", $exc);
	}
    }
    
    // implementation of copyFile(String, Identifier, Identifier)
    public boolean copyFile(String $param_String_1, Identifier $param_Identifier_2, Identifier $param_Identifier_3)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// Three arguments, a String and two Identifiers, are placed in the array in declaration
		// order; the boxed boolean result is then unboxed.
		Object $result = ref.invoke(this, $method_copyFile_7, new Object[] { $param_String_1, $param_Identifier_2, $param_Identifier_3 }, 2208485862710119237L);
		return ((Boolean) $result).booleanValue();
	    }
	    Operation[] $ops = operations;
	    // Index 7 selects copyFile(String, Identifier, Identifier).
	    RemoteCall call = ref.newCall(this, $ops, 7, interfaceHash);
	    try {
		ObjectOutput $out = call.getOutputStream();
		// The String goes first, then the two Identifiers in declaration order. The receiving side
		// tells the two Identifiers apart only by their position.
		$out.writeObject($param_String_1);
		$out.writeObject($param_Identifier_2);
		$out.writeObject($param_Identifier_3);
	    } catch (IOException $ioe) {
		throw new MarshalException("error marshalling arguments", $ioe);
	    }
	    ref.invoke(call);
	    boolean $result;
	    try {
		ObjectInput $in = call.getInputStream();
		// Reads the boolean answer once all three arguments have been sent and the call has
		// completed.
		$result = $in.readBoolean();
	    } catch (IOException $ioe) {
	        throw new UnmarshalException("error unmarshalling return", $ioe);
	    } finally {
		ref.done(call);
	    }
	        return $result;
	} catch (RuntimeException $rte) {
	    throw $rte;
	} catch (RemoteException $re) {
	    throw $re;
	} catch (Exception $exc) {
	    throw new UnexpectedException("undeclared checked exception", $exc);
	}
    }
    
    // implementation of copyModelAltTo(String, String, String, AltItem, String)
    public AltItem copyModelAltTo(String $param_String_1, String $param_String_2, String $param_String_3, AltItem $param_AltItem_4, String $param_String_5)
	throws IllegalArgumentException, RemoteException
    {
	try {
	    if (useNewInvoke) {
		// Five arguments, three Strings, an AltItem and a final String, go into the array in
		// declaration order.
		Object $result = ref.invoke(this, $method_copyModelAltTo_8, new Object[] { $param_String_1, $param_String_2, $param_String_3, $param_AltItem_4, $param_String_5 }, -1321166395269742626L);
		// The cast checks the result's type; a value of another type would raise
		// ClassCastException, which the RuntimeException handler passes through unchanged.
		return ((AltItem) $result);
	    }
	    Operation[] $ops = operations;
	    // Index 8 selects copyModelAltTo in the operations table.
	    RemoteCall call = ref.newCall(this, $ops, 8, interfaceHash);
	    try {
		ObjectOutput $out = call.getOutputStream();
		// Each of the five arguments is written with writeObject, so a null in any position
		// travels as a null reference and reaches the remote method as null.
		$out.writeObject($param_String_1);
		$out.writeObject($param_String_2);
		$out.writeObject($param_String_3);
		$out.writeObject($param_AltItem_4);
		$out.writeObject($param_String_5);
	    } catch (IOException $ioe) {
		throw new MarshalException("error marshalling arguments", $ioe);
	    }
	    ref.invoke(call);
	    AltItem $result;
	    try {
		ObjectInput $in = call.getInputStream();
		// An object result needs readObject, which can also fail with ClassNotFoundException when
		// the class of the returned AltItem cannot be loaded on this side.
		$result = (AltItem) $in.readObject();
	    } catch (IOException $ioe) {
	        throw new UnmarshalException("error unmarshalling return", $ioe);
	    } catch (ClassNotFoundException $cnfe) {
		// A return class that cannot be loaded is reported the same way as a stream error, as
		// UnmarshalException, with the ClassNotFoundException as its cause.
		throw new UnmarshalException("error unmarshalling return", $cnfe);
	    } finally {
		ref.done(call);
	    }
	        return $result;
	} catch (RuntimeException $rte) {
	    // IllegalArgumentException, which this method declares, is a RuntimeException, so it
	    // leaves here unchanged rather than being wrapped.
	    throw $rte;
	} catch (RemoteException $re) {
	    throw $re;
	} catch (Exception $exc) {
	    throw new UnexpectedException("undeclared checked exception", $exc);
	}
    }
    
    // implementation of createDataListContainer()
    public RmiDataListContainer createDataListContainer()
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// No parameters, so null is passed in place of an argument array.
		Object $result = ref.invoke(this, $method_createDataListContainer_9, null, -7260632013777598878L);
		return ((RmiDataListContainer) $result);
	    }
	    Operation[] $ops = operations;
	    // Index 9 selects createDataListContainer(). With no arguments the output stream is never
	    // opened, and the call goes straight to invoke.
	    RemoteCall call = ref.newCall(this, $ops, 9, interfaceHash);
	    // With nothing to marshal, the call is sent as soon as it is created.
	    ref.invoke(call);
	    RmiDataListContainer $result;
	    try {
		ObjectInput $in = call.getInputStream();
		// The returned container is read as an object and cast to RmiDataListContainer; if it was
		// exported remotely, what arrives here is its stub.
		$result = (RmiDataListContainer) $in.readObject();
	    } catch (IOException $ioe) {
	        throw new UnmarshalException("error unmarshalling return", $ioe);
	    } catch (ClassNotFoundException $cnfe) {
		throw new UnmarshalException("error unmarshalling return", $cnfe);
	    } finally {
		ref.done(call);
	    }
	        return $result;
	} catch (RuntimeException $rte) {
	    throw $rte;
	} catch (RemoteException $re) {
	    throw $re;
	} catch (Exception $exc) {
	    throw new UnexpectedException("undeclared checked exception", $exc);
	}
    }
    
    // implementation of deleteFile(String, Identifier)
    public boolean deleteFile(String $param_String_1, Identifier $param_Identifier_2)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// The String and the Identifier form the argument array; the boxed boolean result is
		// unboxed before returning.
		Object $result = ref.invoke(this, $method_deleteFile_10, new Object[] { $param_String_1, $param_Identifier_2 }, -7281795922955453531L);
		return ((Boolean) $result).booleanValue();
	    }
	    Operation[] $ops = operations;
	    // Index 10 selects deleteFile(String, Identifier).
	    RemoteCall call = ref.newCall(this, $ops, 10, interfaceHash);
	    try {
		ObjectOutput $out = call.getOutputStream();
		$out.writeObject($param_String_1);
		$out.writeObject($param_Identifier_2);
	    } catch (IOException $ioe) {
		throw new MarshalException("error marshalling arguments", $ioe);
	    }
	    ref.invoke(call);
	    boolean $result;
	    try {
		ObjectInput $in = call.getInputStream();
		// The server's boolean reply is read as a primitive, with no class loading involved.
		$result = $in.readBoolean();
	    } catch (IOException $ioe) {
	        throw new UnmarshalException("error unmarshalling return", $ioe);
	    } finally {
		ref.done(call);
	    }
	        return $result;
	} catch (RuntimeException $rte) {
	    throw $rte;
	} catch (RemoteException $re) {
	    throw $re;
	} catch (Exception $exc) {
	    throw new UnexpectedException("undeclared checked exception", $exc);
	}
    }
    
    // implementation of exec(String)
    public boolean exec(String $param_String_1)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// exec passes its one String in a one-element array and unboxes the returned Boolean.
		Object $result = ref.invoke(this, $method_exec_11, new Object[] { $param_String_1 }, 2739834709957017623L);
		return ((Boolean) $result).booleanValue();
	    }
	    Operation[] $ops = operations;
	    // Index 11 selects exec(String).
	    RemoteCall call = ref.newCall(this, $ops, 11, interfaceHash);
	    try {
		ObjectOutput $out = call.getOutputStream();
		// The String is written with writeObject, so a null argument is sent as a null reference
		// rather than failing on this side.
		$out.writeObject($param_String_1);
	    } catch (IOException $ioe) {
		throw new MarshalException("error marshalling arguments", $ioe);
	    }
	    ref.invoke(call);
	    boolean $result;
	    try {
		ObjectInput $in = call.getInputStream();
		$result = $in.readBoolean();
	    } catch (IOException $ioe) {
	        throw new UnmarshalException("error unmarshalling return", $ioe);
	    } finally {
		ref.done(call);
	    }
	        return $result;
	} catch (RuntimeException $rte) {
	    throw $rte;
	} catch (RemoteException $re) {
	    throw $re;
	} catch (Exception $exc) {
	    throw new UnexpectedException("undeclared checked exception", $exc);
	}
    }
    
    // implementation of getChildWorkspace(String)
    public RmiWorkspace getChildWorkspace(String $param_String_1)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// The result is a workspace reference; when the server returns a remote object, RMI hands
		// back a stub for it, which the cast to RmiWorkspace accepts.
		Object $result = ref.invoke(this, $method_getChildWorkspace_12, new Object[] { $param_String_1 }, -9143106404794298942L);
		return ((RmiWorkspace) $result);
	    }
	    Operation[] $ops = operations;
	    // Index 12 selects getChildWorkspace(String).
	    RemoteCall call = ref.newCall(this, $ops, 12, interfaceHash);
	    try {
		ObjectOutput $out = call.getOutputStream();
		$out.writeObject($param_String_1);
	    } catch (IOException $ioe) {
		throw new MarshalException("error marshalling arguments", $ioe);
	    }
	    ref.invoke(call);
	    RmiWorkspace $result;
	    try {
		ObjectInput $in = call.getInputStream();
		// Reads the child workspace with readObject. A null reply casts without error, so callers
		// may receive null.
		$result = (RmiWorkspace) $in.readObject();
	    } catch (IOException $ioe) {
	        throw new UnmarshalException("error unmarshalling return", $ioe);
	    } catch (ClassNotFoundException $cnfe) {
		throw new UnmarshalException("error unmarshalling return", $cnfe);
	    } finally {
		ref.done(call);
	    }
	        return $result;
	} catch (RuntimeException $rte) {
	    throw $rte;
	} catch (RemoteException $re) {
	    throw $re;
	} catch (Exception $exc) {
	    throw new UnexpectedException("undeclared checked exception", $exc);
	}
    }
    
    // implementation of getCoordSys()
    public CoordinateInfo getCoordSys()
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// A no-argument getter, so the argument array is null and only the Method and its hash
		// identify the call.
		Object $result = ref.invoke(this, $method_getCoordSys_13, null, 4733535224681928071L);
		return ((CoordinateInfo) $result);
	    }
	    Operation[] $ops = operations;
	    // Index 13 selects getCoordSys().
	    RemoteCall call = ref.newCall(this, $ops, 13, interfaceHash);
	    ref.invoke(call);
	    CoordinateInfo $result;
	    try {
		ObjectInput $in = call.getInputStream();
		// Reads the CoordinateInfo as an object; a failure to load its class becomes
		// UnmarshalException in the handler below.
		$result = (CoordinateInfo) $in.readObject();
	    } catch (IOException $ioe) {
	        throw new UnmarshalException("error unmarshalling return", $ioe);
	    } catch (ClassNotFoundException $cnfe) {
		throw new UnmarshalException("error unmarshalling return", $cnfe);
	    } finally {
		ref.done(call);
	    }
	        return $result;
	} catch (RuntimeException $rte) {
	    throw $rte;
	} catch (RemoteException $re) {
	    throw $re;
	} catch (Exception $exc) {
	    throw new UnexpectedException("undeclared checked exception", $exc);
	}
    }
    
    // implementation of getCurrentTime()
    public long getCurrentTime()
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// A long result arrives boxed as a Long on the reflective path.
		Object $result = ref.invoke(this, $method_getCurrentTime_14, null, 193374839741874214L);
		// Unboxes the Long; for example a Long holding 1000 becomes the primitive 1000.
		return ((Long) $result).longValue();
	    }
	    Operation[] $ops = operations;
	    // Index 14 selects getCurrentTime().
	    RemoteCall call = ref.newCall(this, $ops, 14, interfaceHash);
	    ref.invoke(call);
	    long $result;
	    try {
		ObjectInput $in = call.getInputStream();
		// On the older path the long comes as eight raw bytes read by readLong, with no object
		// header.
		$result = $in.readLong();
	    } catch (IOException $ioe) {
	        throw new UnmarshalException("error unmarshalling return", $ioe);
	    } finally {
		ref.done(call);
	    }
	        return $result;
	} catch (RuntimeException $rte) {
	    throw $rte;
	} catch (RemoteException $re) {
	    throw $re;
	} catch (Exception $exc) {
	    throw new UnexpectedException("undeclared checked exception", $exc);
	}
    }
    
    // implementation of getDSSFileManager()
    public RemoteWrapper getDSSFileManager()
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// RemoteWrapper lives in this package, so it is not among the imports; the returned value
		// is cast straight to it.
		Object $result = ref.invoke(this, $method_getDSSFileManager_15, null, 5312532588901242755L);
		return ((RemoteWrapper) $result);
	    }
	    Operation[] $ops = operations;
	    // Index 15 selects getDSSFileManager(). Its position sits before getDataList because
	    // uppercase letters sort before lowercase ones.
	    RemoteCall call = ref.newCall(this, $ops, 15, interfaceHash);
	    ref.invoke(call);
	    RemoteWrapper $result;
	    try {
		ObjectInput $in = call.getInputStream();
		// Reads the RemoteWrapper as an object; if its class cannot be found locally, the read
		// fails with ClassNotFoundException, which is turned into UnmarshalException.
		$result = (RemoteWrapper) $in.readObject();
	    } catch (IOException $ioe) {
	        throw new UnmarshalException("error unmarshalling return", $ioe);
	    } catch (ClassNotFoundException $cnfe) {
		throw new UnmarshalException("error unmarshalling return", $cnfe);
	    } finally {
		ref.done(call);
	    }
	        return $result;
	} catch (RuntimeException $rte) {
	    throw $rte;
	} catch (RemoteException $re) {
	    throw $re;
	} catch (Exception $exc) {
	    throw new UnexpectedException("undeclared checked exception", $exc);
	}
    }
    
    // implementation of getDataList()
    public RmiDataListContainer getDataList()
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// No arguments; the result is cast to RmiDataListContainer, the same return type as
		// createDataListContainer.
		Object $result = ref.invoke(this, $method_getDataList_16, null, 6250034220039896636L);
		return ((RmiDataListContainer) $result);
	    }
	    Operation[] $ops = operations;
	    // Index 16 selects getDataList(); it differs from index 9 even though both return an
	    // RmiDataListContainer.
	    RemoteCall call = ref.newCall(this, $ops, 16, interfaceHash);
	    ref.invoke(call);
	    RmiDataListContainer $result;
	    try {
		ObjectInput $in = call.getInputStream();
		// The container reference is read with readObject and then cast; an unexpected type raises
		// ClassCastException, which passes through unchanged.
		$result = (RmiDataListContainer) $in.readObject();
	    } catch (IOException $ioe) {
	        throw new UnmarshalException("error unmarshalling return", $ioe);
	    } catch (ClassNotFoundException $cnfe) {
		throw new UnmarshalException("error unmarshalling return", $cnfe);
	    } finally {
		ref.done(call);
	    }
	        return $result;
	} catch (RuntimeException $rte) {
	    throw $rte;
	} catch (RemoteException $re) {
	    throw $re;
	} catch (Exception $exc) {
	    throw new UnexpectedException("undeclared checked exception", $exc);
	}
    }
    
    // implementation of getDescription()
    public String getDescription()
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// Reflective call with a null argument array; the returned Object is cast to String.
		Object $result = ref.invoke(this, $method_getDescription_17, null, 6422245352532609268L);
		return ((String) $result);
	    }
	    Operation[] $ops = operations;
	    // Index 17 selects getDescription().
	    RemoteCall call = ref.newCall(this, $ops, 17, interfaceHash);
	    ref.invoke(call);
	    String $result;
	    try {
		ObjectInput $in = call.getInputStream();
		// Strings travel as objects, so readObject is used here and a null description arrives as
		// null.
		$result = (String) $in.readObject();
	    } catch (IOException $ioe) {
	        throw new UnmarshalException("error unmarshalling return", $ioe);
	    } catch (ClassNotFoundException $cnfe) {
		throw new UnmarshalException("error unmarshalling return", $cnfe);
	    } finally {
		ref.done(call);
	    }
	        return $result;
	} catch (RuntimeException $rte) {
	    throw $rte;
	} catch (RemoteException $re) {
	    throw $re;
	} catch (Exception $exc) {
	    throw new UnexpectedException("undeclared checked exception", $exc);
	}
    }
    
    // implementation of getError()
    public String getError()
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// No arguments; the String result is taken from invoke and cast.
		Object $result = ref.invoke(this, $method_getError_18, null, 336202968948245286L);
		return ((String) $result);
	    }
	    Operation[] $ops = operations;
	    // Index 18 selects getError().
	    RemoteCall call = ref.newCall(this, $ops, 18, interfaceHash);
	    ref.invoke(call);
	    String $result;
	    try {
		ObjectInput $in = call.getInputStream();
		// Reads the String result; a null is returned as null.
		$result = (String) $in.readObject();
	    } catch (IOException $ioe) {
	        throw new UnmarshalException("error unmarshalling return", $ioe);
	    } catch (ClassNotFoundException $cnfe) {
		throw new UnmarshalException("error unmarshalling return", $cnfe);
	    } finally {
		ref.done(call);
	    }
	        return $result;
	} catch (RuntimeException $rte) {
	    throw $rte;
	} catch (RemoteException $re) {
	    throw $re;
	} catch (Exception $exc) {
	    throw new UnexpectedException("undeclared checked exception", $exc);
	}
    }
    
    // implementation of getExtents()
    public WorldRect getExtents()
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// No arguments; the returned WorldRect is cast directly.
		Object $result = ref.invoke(this, $method_getExtents_19, null, -1242358277900921627L);
		return ((WorldRect) $result);
	    }
	    Operation[] $ops = operations;
	    // Index 19 selects getExtents().
	    RemoteCall call = ref.newCall(this, $ops, 19, interfaceHash);
	    ref.invoke(call);
	    WorldRect $result;
	    try {
		ObjectInput $in = call.getInputStream();
		// The WorldRect is deserialized here, so the caller gets a local copy rather than a remote
		// reference.
		$result = (WorldRect) $in.readObject();
	    } catch (IOException $ioe) {
	        throw new UnmarshalException("error unmarshalling return", $ioe);
	    } catch (ClassNotFoundException $cnfe) {
		throw new UnmarshalException("error unmarshalling return", $cnfe);
	    } finally {
		ref.done(call);
	    }
	        return $result;
	} catch (RuntimeException $rte) {
	    throw $rte;
	} catch (RemoteException $re) {
	    throw $re;
	} catch (Exception $exc) {
	    throw new UnexpectedException("undeclared checked exception", $exc);
	}
    }
    
    // implementation of getFileManager()
    public RmiFileManager getFileManager()
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// No arguments; the result is cast to RmiFileManager.
		Object $result = ref.invoke(this, $method_getFileManager_20, null, -4550150962096284958L);
		return ((RmiFileManager) $result);
	    }
	    Operation[] $ops = operations;
	    // Index 20 selects getFileManager().
	    RemoteCall call = ref.newCall(this, $ops, 20, interfaceHash);
	    ref.invoke(call);
	    RmiFileManager $result;
	    try {
		ObjectInput $in = call.getInputStream();
		// Reads the file manager reference as an object; when the server returns an exported
		// remote object, this is its stub.
		$result = (RmiFileManager) $in.readObject();
	    } catch (IOException $ioe) {
	        throw new UnmarshalException("error unmarshalling return", $ioe);
	    } catch (ClassNotFoundException $cnfe) {
		throw new UnmarshalException("error unmarshalling return", $cnfe);
	    } finally {
		ref.done(call);
	    }
	        return $result;
	} catch (RuntimeException $rte) {
	    throw $rte;
	} catch (RemoteException $re) {
	    throw $re;
	} catch (Exception $exc) {
	    throw new UnexpectedException("undeclared checked exception", $exc);
	}
    }
    
    // implementation of getGmtOffset()
    public int getGmtOffset()
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// An int result comes back boxed as an Integer on the reflective path.
		Object $result = ref.invoke(this, $method_getGmtOffset_21, null, 7598059590816326980L);
		// Unboxes the Integer; a remote value of -5 becomes the primitive -5.
		return ((Integer) $result).intValue();
	    }
	    Operation[] $ops = operations;
	    // Index 21 selects getGmtOffset().
	    RemoteCall call = ref.newCall(this, $ops, 21, interfaceHash);
	    ref.invoke(call);
	    int $result;
	    try {
		ObjectInput $in = call.getInputStream();
		// The older path reads the int as four raw bytes with readInt, matching a primitive
		// written by the remote side.
		$result = $in.readInt();
	    } catch (IOException $ioe) {
	        throw new UnmarshalException("error unmarshalling return", $ioe);
	    } finally {
		ref.done(call);
	    }
	        return $result;
	} catch (RuntimeException $rte) {
	    throw $rte;
	} catch (RemoteException $re) {
	    throw $re;
	} catch (Exception $exc) {
	    throw new UnexpectedException("undeclared checked exception", $exc);
	}
    }
    
    // implementation of getGrowToExtents()
    public boolean getGrowToExtents()
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// A no-argument call whose boolean result arrives boxed and is unboxed on the next line.
		Object $result = ref.invoke(this, $method_getGrowToExtents_22, null, 5955303757554793284L);
		return ((Boolean) $result).booleanValue();
	    }
	    Operation[] $ops = operations;
	    // Index 22 selects getGrowToExtents(); the setter at index 68 is a separate entry.
	    RemoteCall call = ref.newCall(this, $ops, 22, interfaceHash);
	    ref.invoke(call);
	    boolean $result;
	    try {
		ObjectInput $in = call.getInputStream();
		// Reads the primitive boolean from the reply.
		$result = $in.readBoolean();
	    } catch (IOException $ioe) {
	        throw new UnmarshalException("error unmarshalling return", $ioe);
	    } finally {
		ref.done(call);
	    }
	        return $result;
	} catch (RuntimeException $rte) {
	    throw $rte;
	} catch (RemoteException $re) {
	    throw $re;
	} catch (Exception $exc) {
	    throw new UnexpectedException("undeclared checked exception", $exc);
	}
    }
    
    // implementation of getIconQualityInformation()
    public String getIconQualityInformation()
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// No arguments; the String result is cast from the Object that invoke returns.
		Object $result = ref.invoke(this, $method_getIconQualityInformation_23, null, -6615668099628413686L);
		return ((String) $result);
	    }
	    Operation[] $ops = operations;
	    // Index 23 selects getIconQualityInformation().
	    RemoteCall call = ref.newCall(this, $ops, 23, interfaceHash);
	    ref.invoke(call);
	    String $result;
	    try {
		ObjectInput $in = call.getInputStream();
		$result = (String) $in.readObject();
	    } catch (IOException $ioe) {
	        throw new UnmarshalException("error unmarshalling return", $ioe);
	    } catch (ClassNotFoundException $cnfe) {
		throw new UnmarshalException("error unmarshalling return", $cnfe);
	    } finally {
		ref.done(call);
	    }
	        return $result;
	} catch (RuntimeException $rte) {
	    throw $rte;
	} catch (RemoteException $re) {
	    throw $re;
	} catch (Exception $exc) {
	    throw new UnexpectedException("undeclared checked exception", $exc);
	}
    }
    
    // implementation of getIdentifier()
    public Identifier getIdentifier()
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// No arguments; the result is cast to Identifier.
		Object $result = ref.invoke(this, $method_getIdentifier_24, null, -5084228725987738054L);
		return ((Identifier) $result);
	    }
	    Operation[] $ops = operations;
	    // Index 24 selects getIdentifier().
	    RemoteCall call = ref.newCall(this, $ops, 24, interfaceHash);
	    ref.invoke(call);
	    Identifier $result;
	    try {
		ObjectInput $in = call.getInputStream();
		// The Identifier is deserialized from the reply stream; loading its class can fail, and
		// that failure is mapped to UnmarshalException below.
		$result = (Identifier) $in.readObject();
	    } catch (IOException $ioe) {
	        throw new UnmarshalException("error unmarshalling return", $ioe);
	    } catch (ClassNotFoundException $cnfe) {
		throw new UnmarshalException("error unmarshalling return", $cnfe);
	    } finally {
		ref.done(call);
	    }
	        return $result;
	} catch (RuntimeException $rte) {
	    throw $rte;
	} catch (RemoteException $re) {
	    throw $re;
	} catch (Exception $exc) {
	    throw new UnexpectedException("undeclared checked exception", $exc);
	}
    }
    
    // implementation of getLockedBy()
    public String getLockedBy()
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// No arguments; the returned String is cast.
		Object $result = ref.invoke(this, $method_getLockedBy_25, null, 5286113507560349541L);
		return ((String) $result);
	    }
	    Operation[] $ops = operations;
	    // Index 25 selects getLockedBy().
	    RemoteCall call = ref.newCall(this, $ops, 25, interfaceHash);
	    ref.invoke(call);
	    String $result;
	    try {
		ObjectInput $in = call.getInputStream();
		$result = (String) $in.readObject();
	    } catch (IOException $ioe) {
	        throw new UnmarshalException("error unmarshalling return", $ioe);
	    } catch (ClassNotFoundException $cnfe) {
		throw new UnmarshalException("error unmarshalling return", $cnfe);
	    } finally {
		ref.done(call);
	    }
	        return $result;
	} catch (RuntimeException $rte) {
	    throw $rte;
	} catch (RemoteException $re) {
	    throw $re;
	} catch (Exception $exc) {
	    throw new UnexpectedException("undeclared checked exception", $exc);
	}
    }
    
    // implementation of getManager(String, Identifier)
    public Manager getManager(String $param_String_1, Identifier $param_Identifier_2)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// The String and the Identifier are sent together; the result is cast to Manager.
		Object $result = ref.invoke(this, $method_getManager_26, new Object[] { $param_String_1, $param_Identifier_2 }, 781421558982788308L);
		return ((Manager) $result);
	    }
	    Operation[] $ops = operations;
	    // Index 26 selects getManager(String, Identifier).
	    RemoteCall call = ref.newCall(this, $ops, 26, interfaceHash);
	    try {
		ObjectOutput $out = call.getOutputStream();
		// Written in declaration order, String before Identifier, so the receiving side reads them
		// in the same order.
		$out.writeObject($param_String_1);
		$out.writeObject($param_Identifier_2);
	    } catch (IOException $ioe) {
		throw new MarshalException("error marshalling arguments", $ioe);
	    }
	    ref.invoke(call);
	    Manager $result;
	    try {
		ObjectInput $in = call.getInputStream();
		// Reads the Manager result as an object and casts it; a reply of another type raises
		// ClassCastException.
		$result = (Manager) $in.readObject();
	    } catch (IOException $ioe) {
	        throw new UnmarshalException("error unmarshalling return", $ioe);
	    } catch (ClassNotFoundException $cnfe) {
		throw new UnmarshalException("error unmarshalling return", $cnfe);
	    } finally {
		ref.done(call);
	    }
	        return $result;
	} catch (RuntimeException $rte) {
	    throw $rte;
	} catch (RemoteException $re) {
	    throw $re;
	} catch (Exception $exc) {
	    throw new UnexpectedException("undeclared checked exception", $exc);
	}
    }
    
    // implementation of getManagerOrder()
    public List getManagerOrder()
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// No arguments; the returned List is cast without checking its element type, so callers
		// must know what it holds.
		Object $result = ref.invoke(this, $method_getManagerOrder_27, null, 2513453411692680872L);
		return ((List) $result);
	    }
	    Operation[] $ops = operations;
	    // Index 27 selects getManagerOrder().
	    RemoteCall call = ref.newCall(this, $ops, 27, interfaceHash);
	    ref.invoke(call);
	    List $result;
	    try {
		ObjectInput $in = call.getInputStream();
		// Deserializes the List, which gives the caller a local copy that later remote changes do
		// not affect.
		$result = (List) $in.readObject();
	    } catch (IOException $ioe) {
	        throw new UnmarshalException("error unmarshalling return", $ioe);
	    } catch (ClassNotFoundException $cnfe) {
		throw new UnmarshalException("error unmarshalling return", $cnfe);
	    } finally {
		ref.done(call);
	    }
	        return $result;
	} catch (RuntimeException $rte) {
	    throw $rte;
	} catch (RemoteException $re) {
	    throw $re;
	} catch (Exception $exc) {
	    throw new UnexpectedException("undeclared checked exception", $exc);
	}
    }
    
    // implementation of getManagers()
    public ManagerProxyList getManagers()
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// No arguments; the result is cast to ManagerProxyList.
		Object $result = ref.invoke(this, $method_getManagers_28, null, -8230371763325241389L);
		return ((ManagerProxyList) $result);
	    }
	    Operation[] $ops = operations;
	    // Index 28 selects getManagers().
	    RemoteCall call = ref.newCall(this, $ops, 28, interfaceHash);
	    ref.invoke(call);
	    ManagerProxyList $result;
	    try {
		ObjectInput $in = call.getInputStream();
		// Reads the ManagerProxyList as an object; a missing class on this side becomes
		// UnmarshalException.
		$result = (ManagerProxyList) $in.readObject();
	    } catch (IOException $ioe) {
	        throw new UnmarshalException("error unmarshalling return", $ioe);
	    } catch (ClassNotFoundException $cnfe) {
		throw new UnmarshalException("error unmarshalling return", $cnfe);
	    } finally {
		ref.done(call);
	    }
	        return $result;
	} catch (RuntimeException $rte) {
	    throw $rte;
	} catch (RemoteException $re) {
	    throw $re;
	} catch (Exception $exc) {
	    throw new UnexpectedException("undeclared checked exception", $exc);
	}
    }
    
    // implementation of getManagersModifiedTime(Identifier)
    public long getManagersModifiedTime(Identifier $param_Identifier_1)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// A single Identifier is sent, and the long result arrives boxed as a Long.
		Object $result = ref.invoke(this, $method_getManagersModifiedTime_29, new Object[] { $param_Identifier_1 }, -2841202757042715258L);
		// Unboxes the Long into the primitive long the method returns.
		return ((Long) $result).longValue();
	    }
	    Operation[] $ops = operations;
	    // Index 29 selects getManagersModifiedTime(Identifier).
	    RemoteCall call = ref.newCall(this, $ops, 29, interfaceHash);
	    try {
		ObjectOutput $out = call.getOutputStream();
		// Only the Identifier is written; this method, unlike its setter at index 73, takes no
		// String first.
		$out.writeObject($param_Identifier_1);
	    } catch (IOException $ioe) {
		throw new MarshalException("error marshalling arguments", $ioe);
	    }
	    ref.invoke(call);
	    long $result;
	    try {
		ObjectInput $in = call.getInputStream();
		// Reads the long result as eight raw bytes with readLong.
		$result = $in.readLong();
	    } catch (IOException $ioe) {
	        throw new UnmarshalException("error unmarshalling return", $ioe);
	    } finally {
		ref.done(call);
	    }
	        return $result;
	} catch (RuntimeException $rte) {
	    throw $rte;
	} catch (RemoteException $re) {
	    throw $re;
	} catch (Exception $exc) {
	    throw new UnexpectedException("undeclared checked exception", $exc);
	}
    }
    
    // implementation of getMaps()
    public Vector getMaps()
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// No arguments; the returned Vector is cast without checking its element type.
		Object $result = ref.invoke(this, $method_getMaps_30, null, -5065196026583124487L);
		return ((Vector) $result);
	    }
	    Operation[] $ops = operations;
	    // Index 30 selects getMaps().
	    RemoteCall call = ref.newCall(this, $ops, 30, interfaceHash);
	    ref.invoke(call);
	    Vector $result;
	    try {
		ObjectInput $in = call.getInputStream();
		// Deserializes the Vector into a local copy for the caller.
		$result = (Vector) $in.readObject();
	    } catch (IOException $ioe) {
	        throw new UnmarshalException("error unmarshalling return", $ioe);
	    } catch (ClassNotFoundException $cnfe) {
		throw new UnmarshalException("error unmarshalling return", $cnfe);
	    } finally {
		ref.done(call);
	    }
	        return $result;
	} catch (RuntimeException $rte) {
	    throw $rte;
	} catch (RemoteException $re) {
	    throw $re;
	} catch (Exception $exc) {
	    throw new UnexpectedException("undeclared checked exception", $exc);
	}
    }
    
    // implementation of getModelInputPathnames(String)
    public Vector getModelInputPathnames(String $param_String_1)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// One String argument; the result is cast to Vector.
		Object $result = ref.invoke(this, $method_getModelInputPathnames_31, new Object[] { $param_String_1 }, -6476035789843537804L);
		return ((Vector) $result);
	    }
	    Operation[] $ops = operations;
	    // Index 31 selects getModelInputPathnames(String).
	    RemoteCall call = ref.newCall(this, $ops, 31, interfaceHash);
	    try {
		ObjectOutput $out = call.getOutputStream();
		// Writes the single String argument before invoke sends the call.
		$out.writeObject($param_String_1);
	    } catch (IOException $ioe) {
		throw new MarshalException("error marshalling arguments", $ioe);
	    }
	    ref.invoke(call);
	    Vector $result;
	    try {
		ObjectInput $in = call.getInputStream();
		$result = (Vector) $in.readObject();
	    } catch (IOException $ioe) {
	        throw new UnmarshalException("error unmarshalling return", $ioe);
	    } catch (ClassNotFoundException $cnfe) {
		throw new UnmarshalException("error unmarshalling return", $cnfe);
	    } finally {
		ref.done(call);
	    }
	        return $result;
	} catch (RuntimeException $rte) {
	    throw $rte;
	} catch (RemoteException $re) {
	    throw $re;
	} catch (Exception $exc) {
	    throw new UnexpectedException("undeclared checked exception", $exc);
	}
    }
    
    // implementation of getName()
    public String getName()
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// No arguments; the returned String is cast.
		Object $result = ref.invoke(this, $method_getName_32, null, 6317137956467216454L);
		return ((String) $result);
	    }
	    Operation[] $ops = operations;
	    // Index 32 selects getName().
	    RemoteCall call = ref.newCall(this, $ops, 32, interfaceHash);
	    ref.invoke(call);
	    String $result;
	    try {
		ObjectInput $in = call.getInputStream();
		$result = (String) $in.readObject();
	    } catch (IOException $ioe) {
	        throw new UnmarshalException("error unmarshalling return", $ioe);
	    } catch (ClassNotFoundException $cnfe) {
		throw new UnmarshalException("error unmarshalling return", $cnfe);
	    } finally {
		ref.done(call);
	    }
	        return $result;
	} catch (RuntimeException $rte) {
	    throw $rte;
	} catch (RemoteException $re) {
	    throw $re;
	} catch (Exception $exc) {
	    throw new UnexpectedException("undeclared checked exception", $exc);
	}
    }
    
    // implementation of getNextManagerIndex()
    public int getNextManagerIndex()
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// No arguments; the int result arrives boxed as an Integer.
		Object $result = ref.invoke(this, $method_getNextManagerIndex_33, null, -1974581817603046555L);
		// Unboxes the Integer; a remote 7 comes back as the primitive 7.
		return ((Integer) $result).intValue();
	    }
	    Operation[] $ops = operations;
	    // Index 33 selects getNextManagerIndex().
	    RemoteCall call = ref.newCall(this, $ops, 33, interfaceHash);
	    ref.invoke(call);
	    int $result;
	    try {
		ObjectInput $in = call.getInputStream();
		// Reads the primitive int from the reply with readInt.
		$result = $in.readInt();
	    } catch (IOException $ioe) {
	        throw new UnmarshalException("error unmarshalling return", $ioe);
	    } finally {
		ref.done(call);
	    }
	        return $result;
	} catch (RuntimeException $rte) {
	    throw $rte;
	} catch (RemoteException $re) {
	    throw $re;
	} catch (Exception $exc) {
	    throw new UnexpectedException("undeclared checked exception", $exc);
	}
    }
    
    // implementation of getOpenChildWorkspaces()
    public Vector getOpenChildWorkspaces()
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// No arguments; the returned Vector is cast without checking its element type.
		Object $result = ref.invoke(this, $method_getOpenChildWorkspaces_34, null, 3466447994735525349L);
		return ((Vector) $result);
	    }
	    Operation[] $ops = operations;
	    // Index 34 selects getOpenChildWorkspaces().
	    RemoteCall call = ref.newCall(this, $ops, 34, interfaceHash);
	    ref.invoke(call);
	    Vector $result;
	    try {
		ObjectInput $in = call.getInputStream();
		// Reads the Vector as an object; any remote workspaces inside it arrive as stubs.
		$result = (Vector) $in.readObject();
	    } catch (IOException $ioe) {
	        throw new UnmarshalException("error unmarshalling return", $ioe);
	    } catch (ClassNotFoundException $cnfe) {
		throw new UnmarshalException("error unmarshalling return", $cnfe);
	    } finally {
		ref.done(call);
	    }
	        return $result;
	} catch (RuntimeException $rte) {
	    throw $rte;
	} catch (RemoteException $re) {
	    throw $re;
	} catch (Exception $exc) {
	    throw new UnexpectedException("undeclared checked exception", $exc);
	}
    }
    
    // implementation of getParentTitleName()
    public String getParentTitleName()
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// No arguments; the returned String is cast.
		Object $result = ref.invoke(this, $method_getParentTitleName_35, null, -5289720497765072677L);
		return ((String) $result);
	    }
	    Operation[] $ops = operations;
	    // Index 35 selects getParentTitleName().
	    RemoteCall call = ref.newCall(this, $ops, 35, interfaceHash);
	    ref.invoke(call);
	    String $result;
	    try {
		ObjectInput $in = call.getInputStream();
		$result = (String) $in.readObject();
	    } catch (IOException $ioe) {
	        throw new UnmarshalException("error unmarshalling return", $ioe);
	    } catch (ClassNotFoundException $cnfe) {
		throw new UnmarshalException("error unmarshalling return", $cnfe);
	    } finally {
		ref.done(call);
	    }
	        return $result;
	} catch (RuntimeException $rte) {
	    throw $rte;
	} catch (RemoteException $re) {
	    throw $re;
	} catch (Exception $exc) {
	    throw new UnexpectedException("undeclared checked exception", $exc);
	}
    }
    
    // implementation of getProperty(String)
    public String getProperty(String $param_String_1)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// One String argument in a one-element array; the String result is cast.
		Object $result = ref.invoke(this, $method_getProperty_36, new Object[] { $param_String_1 }, 77249282285080913L);
		return ((String) $result);
	    }
	    Operation[] $ops = operations;
	    // Index 36 selects getProperty(String).
	    RemoteCall call = ref.newCall(this, $ops, 36, interfaceHash);
	    try {
		ObjectOutput $out = call.getOutputStream();
		// The String argument is written with writeObject; null is sent as a null reference.
		$out.writeObject($param_String_1);
	    } catch (IOException $ioe) {
		throw new MarshalException("error marshalling arguments", $ioe);
	    }
	    ref.invoke(call);
	    String $result;
	    try {
		ObjectInput $in = call.getInputStream();
		$result = (String) $in.readObject();
	    } catch (IOException $ioe) {
	        throw new UnmarshalException("error unmarshalling return", $ioe);
	    } catch (ClassNotFoundException $cnfe) {
		throw new UnmarshalException("error unmarshalling return", $cnfe);
	    } finally {
		ref.done(call);
	    }
	        return $result;
	} catch (RuntimeException $rte) {
	    throw $rte;
	} catch (RemoteException $re) {
	    throw $re;
	} catch (Exception $exc) {
	    throw new UnexpectedException("undeclared checked exception", $exc);
	}
    }
    
    // implementation of getRelativePath(String)
    public String getRelativePath(String $param_String_1)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// One String argument; the String result is cast.
		Object $result = ref.invoke(this, $method_getRelativePath_37, new Object[] { $param_String_1 }, -137122826806963108L);
		return ((String) $result);
	    }
	    Operation[] $ops = operations;
	    // Index 37 selects getRelativePath(String).
	    RemoteCall call = ref.newCall(this, $ops, 37, interfaceHash);
	    try {
		ObjectOutput $out = call.getOutputStream();
		$out.writeObject($param_String_1);
	    } catch (IOException $ioe) {
		throw new MarshalException("error marshalling arguments", $ioe);
	    }
	    ref.invoke(call);
	    String $result;
	    try {
		ObjectInput $in = call.getInputStream();
		$result = (String) $in.readObject();
	    } catch (IOException $ioe) {
	        throw new UnmarshalException("error unmarshalling return", $ioe);
	    } catch (ClassNotFoundException $cnfe) {
		throw new UnmarshalException("error unmarshalling return", $cnfe);
	    } finally {
		ref.done(call);
	    }
	        return $result;
	} catch (RuntimeException $rte) {
	    throw $rte;
	} catch (RemoteException $re) {
	    throw $re;
	} catch (Exception $exc) {
	    throw new UnexpectedException("undeclared checked exception", $exc);
	}
    }
    
    // implementation of getRemoteFileIDList(String, String, String)
    public Vector getRemoteFileIDList(String $param_String_1, String $param_String_2, String $param_String_3)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// Three Strings go over in declaration order; the result is cast to Vector.
		Object $result = ref.invoke(this, $method_getRemoteFileIDList_38, new Object[] { $param_String_1, $param_String_2, $param_String_3 }, 3903895663090815372L);
		return ((Vector) $result);
	    }
	    Operation[] $ops = operations;
	    // Index 38 selects getRemoteFileIDList(String, String, String).
	    RemoteCall call = ref.newCall(this, $ops, 38, interfaceHash);
	    try {
		ObjectOutput $out = call.getOutputStream();
		// The three Strings are written first to third. Because they share one type, only their
		// order tells them apart, so swapping any two lines changes the meaning without any error.
		$out.writeObject($param_String_1);
		$out.writeObject($param_String_2);
		$out.writeObject($param_String_3);
	    } catch (IOException $ioe) {
		throw new MarshalException("error marshalling arguments", $ioe);
	    }
	    ref.invoke(call);
	    Vector $result;
	    try {
		ObjectInput $in = call.getInputStream();
		$result = (Vector) $in.readObject();
	    } catch (IOException $ioe) {
	        throw new UnmarshalException("error unmarshalling return", $ioe);
	    } catch (ClassNotFoundException $cnfe) {
		throw new UnmarshalException("error unmarshalling return", $cnfe);
	    } finally {
		ref.done(call);
	    }
	        return $result;
	} catch (RuntimeException $rte) {
	    throw $rte;
	} catch (RemoteException $re) {
	    throw $re;
	} catch (Exception $exc) {
	    throw new UnexpectedException("undeclared checked exception", $exc);
	}
    }
    
    // implementation of getTimeZone()
    public TimeZone getTimeZone()
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// No arguments; the result is cast to java.util.TimeZone.
		Object $result = ref.invoke(this, $method_getTimeZone_39, null, 7274813919905420205L);
		return ((TimeZone) $result);
	    }
	    Operation[] $ops = operations;
	    // Index 39 selects getTimeZone().
	    RemoteCall call = ref.newCall(this, $ops, 39, interfaceHash);
	    ref.invoke(call);
	    TimeZone $result;
	    try {
		ObjectInput $in = call.getInputStream();
		// TimeZone is Serializable, so the value is deserialized here into a local object.
		$result = (TimeZone) $in.readObject();
	    } catch (IOException $ioe) {
	        throw new UnmarshalException("error unmarshalling return", $ioe);
	    } catch (ClassNotFoundException $cnfe) {
		throw new UnmarshalException("error unmarshalling return", $cnfe);
	    } finally {
		ref.done(call);
	    }
	        return $result;
	} catch (RuntimeException $rte) {
	    throw $rte;
	} catch (RemoteException $re) {
	    throw $re;
	} catch (Exception $exc) {
	    throw new UnexpectedException("undeclared checked exception", $exc);
	}
    }
    
    // implementation of getTitleName()
    public String getTitleName()
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// No arguments; the returned String is cast.
		Object $result = ref.invoke(this, $method_getTitleName_40, null, -6615664742844254279L);
		return ((String) $result);
	    }
	    Operation[] $ops = operations;
	    // Index 40 selects getTitleName().
	    RemoteCall call = ref.newCall(this, $ops, 40, interfaceHash);
	    ref.invoke(call);
	    String $result;
	    try {
		ObjectInput $in = call.getInputStream();
		$result = (String) $in.readObject();
	    } catch (IOException $ioe) {
	        throw new UnmarshalException("error unmarshalling return", $ioe);
	    } catch (ClassNotFoundException $cnfe) {
		throw new UnmarshalException("error unmarshalling return", $cnfe);
	    } finally {
		ref.done(call);
	    }
	        return $result;
	} catch (RuntimeException $rte) {
	    throw $rte;
	} catch (RemoteException $re) {
	    throw $re;
	} catch (Exception $exc) {
	    throw new UnexpectedException("undeclared checked exception", $exc);
	}
    }
    
    // implementation of getUnitSystem()
    public int getUnitSystem()
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// No arguments; the int result arrives boxed and is unboxed before returning.
		Object $result = ref.invoke(this, $method_getUnitSystem_41, null, -4178119653050966808L);
		return ((Integer) $result).intValue();
	    }
	    Operation[] $ops = operations;
	    // Index 41 selects getUnitSystem().
	    RemoteCall call = ref.newCall(this, $ops, 41, interfaceHash);
	    ref.invoke(call);
	    int $result;
	    try {
		ObjectInput $in = call.getInputStream();
		// Reads the int as four raw bytes with readInt.
		$result = $in.readInt();
	    } catch (IOException $ioe) {
	        throw new UnmarshalException("error unmarshalling return", $ioe);
	    } finally {
		ref.done(call);
	    }
	        return $result;
	} catch (RuntimeException $rte) {
	    throw $rte;
	} catch (RemoteException $re) {
	    throw $re;
	} catch (Exception $exc) {
	    throw new UnexpectedException("undeclared checked exception", $exc);
	}
    }
    
    // implementation of getUrl()
    public String getUrl()
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// No arguments; the returned String is cast.
		Object $result = ref.invoke(this, $method_getUrl_42, null, -3916922505016776705L);
		return ((String) $result);
	    }
	    Operation[] $ops = operations;
	    // Index 42 selects getUrl().
	    RemoteCall call = ref.newCall(this, $ops, 42, interfaceHash);
	    ref.invoke(call);
	    String $result;
	    try {
		ObjectInput $in = call.getInputStream();
		$result = (String) $in.readObject();
	    } catch (IOException $ioe) {
	        throw new UnmarshalException("error unmarshalling return", $ioe);
	    } catch (ClassNotFoundException $cnfe) {
		throw new UnmarshalException("error unmarshalling return", $cnfe);
	    } finally {
		ref.done(call);
	    }
	        return $result;
	} catch (RuntimeException $rte) {
	    throw $rte;
	} catch (RemoteException $re) {
	    throw $re;
	} catch (Exception $exc) {
	    throw new UnexpectedException("undeclared checked exception", $exc);
	}
    }
    
    // implementation of getUsers()
    public Vector getUsers()
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// No arguments; the returned Vector is cast without checking its element type.
		Object $result = ref.invoke(this, $method_getUsers_43, null, 6701517281936087850L);
		return ((Vector) $result);
	    }
	    Operation[] $ops = operations;
	    // Index 43 selects getUsers().
	    RemoteCall call = ref.newCall(this, $ops, 43, interfaceHash);
	    ref.invoke(call);
	    Vector $result;
	    try {
		ObjectInput $in = call.getInputStream();
		$result = (Vector) $in.readObject();
	    } catch (IOException $ioe) {
	        throw new UnmarshalException("error unmarshalling return", $ioe);
	    } catch (ClassNotFoundException $cnfe) {
		throw new UnmarshalException("error unmarshalling return", $cnfe);
	    } finally {
		ref.done(call);
	    }
	        return $result;
	} catch (RuntimeException $rte) {
	    throw $rte;
	} catch (RemoteException $re) {
	    throw $re;
	} catch (Exception $exc) {
	    throw new UnexpectedException("undeclared checked exception", $exc);
	}
    }
    
    // implementation of getWorkspaceFile()
    public String getWorkspaceFile()
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// No arguments; the returned String is cast.
		Object $result = ref.invoke(this, $method_getWorkspaceFile_44, null, -185146402110256257L);
		return ((String) $result);
	    }
	    Operation[] $ops = operations;
	    // Index 44 selects getWorkspaceFile().
	    RemoteCall call = ref.newCall(this, $ops, 44, interfaceHash);
	    ref.invoke(call);
	    String $result;
	    try {
		ObjectInput $in = call.getInputStream();
		$result = (String) $in.readObject();
	    } catch (IOException $ioe) {
	        throw new UnmarshalException("error unmarshalling return", $ioe);
	    } catch (ClassNotFoundException $cnfe) {
		throw new UnmarshalException("error unmarshalling return", $cnfe);
	    } finally {
		ref.done(call);
	    }
	        return $result;
	} catch (RuntimeException $rte) {
	    throw $rte;
	} catch (RemoteException $re) {
	    throw $re;
	} catch (Exception $exc) {
	    throw new UnexpectedException("undeclared checked exception", $exc);
	}
    }
    
    // implementation of getWorkspacePath()
    public String getWorkspacePath()
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// No arguments; the returned String is cast.
		Object $result = ref.invoke(this, $method_getWorkspacePath_45, null, -7406516271249527296L);
		return ((String) $result);
	    }
	    Operation[] $ops = operations;
	    // Index 45 selects getWorkspacePath().
	    RemoteCall call = ref.newCall(this, $ops, 45, interfaceHash);
	    ref.invoke(call);
	    String $result;
	    try {
		ObjectInput $in = call.getInputStream();
		$result = (String) $in.readObject();
	    } catch (IOException $ioe) {
	        throw new UnmarshalException("error unmarshalling return", $ioe);
	    } catch (ClassNotFoundException $cnfe) {
		throw new UnmarshalException("error unmarshalling return", $cnfe);
	    } finally {
		ref.done(call);
	    }
	        return $result;
	} catch (RuntimeException $rte) {
	    throw $rte;
	} catch (RemoteException $re) {
	    throw $re;
	} catch (Exception $exc) {
	    throw new UnexpectedException("undeclared checked exception", $exc);
	}
    }
    
    // implementation of getWorkspaceType()
    public String getWorkspaceType()
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// No arguments; the returned String is cast.
		Object $result = ref.invoke(this, $method_getWorkspaceType_46, null, 1681989045235167470L);
		return ((String) $result);
	    }
	    Operation[] $ops = operations;
	    // Index 46 selects getWorkspaceType(), the last of the getters in the table.
	    RemoteCall call = ref.newCall(this, $ops, 46, interfaceHash);
	    ref.invoke(call);
	    String $result;
	    try {
		ObjectInput $in = call.getInputStream();
		$result = (String) $in.readObject();
	    } catch (IOException $ioe) {
	        throw new UnmarshalException("error unmarshalling return", $ioe);
	    } catch (ClassNotFoundException $cnfe) {
		throw new UnmarshalException("error unmarshalling return", $cnfe);
	    } finally {
		ref.done(call);
	    }
	        return $result;
	} catch (RuntimeException $rte) {
	    throw $rte;
	} catch (RemoteException $re) {
	    throw $re;
	} catch (Exception $exc) {
	    throw new UnexpectedException("undeclared checked exception", $exc);
	}
    }
    
    // implementation of isFullPath(String)
    public boolean isFullPath(String $param_String_1)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// One String argument; the boolean answer arrives boxed and is unboxed.
		Object $result = ref.invoke(this, $method_isFullPath_47, new Object[] { $param_String_1 }, 5427398178676787568L);
		return ((Boolean) $result).booleanValue();
	    }
	    Operation[] $ops = operations;
	    // Index 47 selects isFullPath(String).
	    RemoteCall call = ref.newCall(this, $ops, 47, interfaceHash);
	    try {
		ObjectOutput $out = call.getOutputStream();
		$out.writeObject($param_String_1);
	    } catch (IOException $ioe) {
		throw new MarshalException("error marshalling arguments", $ioe);
	    }
	    ref.invoke(call);
	    boolean $result;
	    try {
		ObjectInput $in = call.getInputStream();
		// Reads the primitive boolean result from the reply.
		$result = $in.readBoolean();
	    } catch (IOException $ioe) {
	        throw new UnmarshalException("error unmarshalling return", $ioe);
	    } finally {
		ref.done(call);
	    }
	        return $result;
	} catch (RuntimeException $rte) {
	    throw $rte;
	} catch (RemoteException $re) {
	    throw $re;
	} catch (Exception $exc) {
	    throw new UnexpectedException("undeclared checked exception", $exc);
	}
    }
    
    // implementation of list(String)
    public String[] list(String $param_String_1)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// The one-String overload of list, using handle number 48.
		Object $result = ref.invoke(this, $method_list_48, new Object[] { $param_String_1 }, -6602527087915450038L);
		// The result is cast to a String array; a null reply stays null.
		return ((String[]) $result);
	    }
	    Operation[] $ops = operations;
	    // Index 48 is the one-argument list; the two-argument overload sits at 49.
	    RemoteCall call = ref.newCall(this, $ops, 48, interfaceHash);
	    try {
		ObjectOutput $out = call.getOutputStream();
		$out.writeObject($param_String_1);
	    } catch (IOException $ioe) {
		throw new MarshalException("error marshalling arguments", $ioe);
	    }
	    ref.invoke(call);
	    String[] $result;
	    try {
		ObjectInput $in = call.getInputStream();
		// Arrays are Serializable, so the String array is read whole with readObject.
		$result = (String[]) $in.readObject();
	    } catch (IOException $ioe) {
	        throw new UnmarshalException("error unmarshalling return", $ioe);
	    } catch (ClassNotFoundException $cnfe) {
		throw new UnmarshalException("error unmarshalling return", $cnfe);
	    } finally {
		ref.done(call);
	    }
	        return $result;
	} catch (RuntimeException $rte) {
	    throw $rte;
	} catch (RemoteException $re) {
	    throw $re;
	} catch (Exception $exc) {
	    throw new UnexpectedException("undeclared checked exception", $exc);
	}
    }
    
    // implementation of list(String, String)
    public String[] list(String $param_String_1, String $param_String_2)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// The two-String overload of list, using handle number 49, with both Strings in
		// declaration order.
		Object $result = ref.invoke(this, $method_list_49, new Object[] { $param_String_1, $param_String_2 }, -1012913575507064581L);
		return ((String[]) $result);
	    }
	    Operation[] $ops = operations;
	    // Index 49 selects list(String, String); passing 48 here would pick the one-argument
	    // overload.
	    RemoteCall call = ref.newCall(this, $ops, 49, interfaceHash);
	    try {
		ObjectOutput $out = call.getOutputStream();
		// The two Strings are written in order; the receiving side tells them apart only by
		// position.
		$out.writeObject($param_String_1);
		$out.writeObject($param_String_2);
	    } catch (IOException $ioe) {
		throw new MarshalException("error marshalling arguments", $ioe);
	    }
	    ref.invoke(call);
	    String[] $result;
	    try {
		ObjectInput $in = call.getInputStream();
		$result = (String[]) $in.readObject();
	    } catch (IOException $ioe) {
	        throw new UnmarshalException("error unmarshalling return", $ioe);
	    } catch (ClassNotFoundException $cnfe) {
		throw new UnmarshalException("error unmarshalling return", $cnfe);
	    } finally {
		ref.done(call);
	    }
	        return $result;
	} catch (RuntimeException $rte) {
	    throw $rte;
	} catch (RemoteException $re) {
	    throw $re;
	} catch (Exception $exc) {
	    throw new UnexpectedException("undeclared checked exception", $exc);
	}
    }
    
    // implementation of lnSeparator()
    public String lnSeparator()
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// No arguments; the returned String is cast.
		Object $result = ref.invoke(this, $method_lnSeparator_50, null, 7297370105066904980L);
		return ((String) $result);
	    }
	    Operation[] $ops = operations;
	    // Index 50 selects lnSeparator().
	    RemoteCall call = ref.newCall(this, $ops, 50, interfaceHash);
	    ref.invoke(call);
	    String $result;
	    try {
		ObjectInput $in = call.getInputStream();
		$result = (String) $in.readObject();
	    } catch (IOException $ioe) {
	        throw new UnmarshalException("error unmarshalling return", $ioe);
	    } catch (ClassNotFoundException $cnfe) {
		throw new UnmarshalException("error unmarshalling return", $cnfe);
	    } finally {
		ref.done(call);
	    }
	        return $result;
	} catch (RuntimeException $rte) {
	    throw $rte;
	} catch (RemoteException $re) {
	    throw $re;
	} catch (Exception $exc) {
	    throw new UnexpectedException("undeclared checked exception", $exc);
	}
    }
    
    // implementation of makeAbsolutePath(String)
    public String makeAbsolutePath(String $param_String_1)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// One String argument; the String result is cast.
		Object $result = ref.invoke(this, $method_makeAbsolutePath_51, new Object[] { $param_String_1 }, -1427529726160393472L);
		return ((String) $result);
	    }
	    Operation[] $ops = operations;
	    // Index 51 selects makeAbsolutePath(String).
	    RemoteCall call = ref.newCall(this, $ops, 51, interfaceHash);
	    try {
		ObjectOutput $out = call.getOutputStream();
		$out.writeObject($param_String_1);
	    } catch (IOException $ioe) {
		throw new MarshalException("error marshalling arguments", $ioe);
	    }
	    ref.invoke(call);
	    String $result;
	    try {
		ObjectInput $in = call.getInputStream();
		$result = (String) $in.readObject();
	    } catch (IOException $ioe) {
	        throw new UnmarshalException("error unmarshalling return", $ioe);
	    } catch (ClassNotFoundException $cnfe) {
		throw new UnmarshalException("error unmarshalling return", $cnfe);
	    } finally {
		ref.done(call);
	    }
	        return $result;
	} catch (RuntimeException $rte) {
	    throw $rte;
	} catch (RemoteException $re) {
	    throw $re;
	} catch (Exception $exc) {
	    throw new UnexpectedException("undeclared checked exception", $exc);
	}
    }
    
    // implementation of newFile(String, Identifier)
    public Identifier newFile(String $param_String_1, Identifier $param_Identifier_2)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// A String and an Identifier are sent; the result is cast to Identifier.
		Object $result = ref.invoke(this, $method_newFile_52, new Object[] { $param_String_1, $param_Identifier_2 }, -5668214729064388059L);
		return ((Identifier) $result);
	    }
	    Operation[] $ops = operations;
	    // Index 52 selects newFile(String, Identifier).
	    RemoteCall call = ref.newCall(this, $ops, 52, interfaceHash);
	    try {
		ObjectOutput $out = call.getOutputStream();
		// String first, then Identifier, in declaration order.
		$out.writeObject($param_String_1);
		$out.writeObject($param_Identifier_2);
	    } catch (IOException $ioe) {
		throw new MarshalException("error marshalling arguments", $ioe);
	    }
	    ref.invoke(call);
	    Identifier $result;
	    try {
		ObjectInput $in = call.getInputStream();
		$result = (Identifier) $in.readObject();
	    } catch (IOException $ioe) {
	        throw new UnmarshalException("error unmarshalling return", $ioe);
	    } catch (ClassNotFoundException $cnfe) {
		throw new UnmarshalException("error unmarshalling return", $cnfe);
	    } finally {
		ref.done(call);
	    }
	        return $result;
	} catch (RuntimeException $rte) {
	    throw $rte;
	} catch (RemoteException $re) {
	    throw $re;
	} catch (Exception $exc) {
	    throw new UnexpectedException("undeclared checked exception", $exc);
	}
    }
    
    // implementation of newWorkspace(Identifier, String)
    public RmiWorkspace newWorkspace(Identifier $param_Identifier_1, String $param_String_2)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// Unlike most calls here, the Identifier comes first and the String second; the array
		// follows that order.
		Object $result = ref.invoke(this, $method_newWorkspace_53, new Object[] { $param_Identifier_1, $param_String_2 }, -4629525099097237917L);
		return ((RmiWorkspace) $result);
	    }
	    Operation[] $ops = operations;
	    // Index 53 selects newWorkspace(Identifier, String).
	    RemoteCall call = ref.newCall(this, $ops, 53, interfaceHash);
	    try {
		ObjectOutput $out = call.getOutputStream();
		// Written Identifier first, matching the declaration; reversing these lines would put the
		// wrong types where the receiving side expects them.
		$out.writeObject($param_Identifier_1);
		$out.writeObject($param_String_2);
	    } catch (IOException $ioe) {
		throw new MarshalException("error marshalling arguments", $ioe);
	    }
	    ref.invoke(call);
	    RmiWorkspace $result;
	    try {
		ObjectInput $in = call.getInputStream();
		$result = (RmiWorkspace) $in.readObject();
	    } catch (IOException $ioe) {
	        throw new UnmarshalException("error unmarshalling return", $ioe);
	    } catch (ClassNotFoundException $cnfe) {
		throw new UnmarshalException("error unmarshalling return", $cnfe);
	    } finally {
		ref.done(call);
	    }
	        return $result;
	} catch (RuntimeException $rte) {
	    throw $rte;
	} catch (RemoteException $re) {
	    throw $re;
	} catch (Exception $exc) {
	    throw new UnexpectedException("undeclared checked exception", $exc);
	}
    }
    
    // implementation of openFile(String, Identifier)
    public Identifier openFile(String $param_String_1, Identifier $param_Identifier_2)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// The Identifier overload of openFile, using handle number 54.
		Object $result = ref.invoke(this, $method_openFile_54, new Object[] { $param_String_1, $param_Identifier_2 }, -5558650362786078353L);
		return ((Identifier) $result);
	    }
	    Operation[] $ops = operations;
	    // Index 54 is openFile(String, Identifier); its String-only twin is 55.
	    RemoteCall call = ref.newCall(this, $ops, 54, interfaceHash);
	    try {
		ObjectOutput $out = call.getOutputStream();
		$out.writeObject($param_String_1);
		$out.writeObject($param_Identifier_2);
	    } catch (IOException $ioe) {
		throw new MarshalException("error marshalling arguments", $ioe);
	    }
	    ref.invoke(call);
	    Identifier $result;
	    try {
		ObjectInput $in = call.getInputStream();
		$result = (Identifier) $in.readObject();
	    } catch (IOException $ioe) {
	        throw new UnmarshalException("error unmarshalling return", $ioe);
	    } catch (ClassNotFoundException $cnfe) {
		throw new UnmarshalException("error unmarshalling return", $cnfe);
	    } finally {
		ref.done(call);
	    }
	        return $result;
	} catch (RuntimeException $rte) {
	    throw $rte;
	} catch (RemoteException $re) {
	    throw $re;
	} catch (Exception $exc) {
	    throw new UnexpectedException("undeclared checked exception", $exc);
	}
    }
    
    // implementation of openFile(String, String)
    public Identifier openFile(String $param_String_1, String $param_String_2)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// The overload of openFile that takes two Strings, using handle number 55.
		Object $result = ref.invoke(this, $method_openFile_55, new Object[] { $param_String_1, $param_String_2 }, 1404992004320575657L);
		return ((Identifier) $result);
	    }
	    Operation[] $ops = operations;
	    // Index 55 selects openFile(String, String).
	    RemoteCall call = ref.newCall(this, $ops, 55, interfaceHash);
	    try {
		ObjectOutput $out = call.getOutputStream();
		// The second argument goes out as a String here, where the index 54 overload writes an
		// Identifier.
		$out.writeObject($param_String_1);
		$out.writeObject($param_String_2);
	    } catch (IOException $ioe) {
		throw new MarshalException("error marshalling arguments", $ioe);
	    }
	    ref.invoke(call);
	    Identifier $result;
	    try {
		ObjectInput $in = call.getInputStream();
		$result = (Identifier) $in.readObject();
	    } catch (IOException $ioe) {
	        throw new UnmarshalException("error unmarshalling return", $ioe);
	    } catch (ClassNotFoundException $cnfe) {
		throw new UnmarshalException("error unmarshalling return", $cnfe);
	    } finally {
		ref.done(call);
	    }
	        return $result;
	} catch (RuntimeException $rte) {
	    throw $rte;
	} catch (RemoteException $re) {
	    throw $re;
	} catch (Exception $exc) {
	    throw new UnexpectedException("undeclared checked exception", $exc);
	}
    }
    
    // implementation of openWorkspace(Identifier, String)
    public RmiWorkspace openWorkspace(Identifier $param_Identifier_1, String $param_String_2)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// The Identifier comes first and the String second, as in newWorkspace; the result is cast
		// to RmiWorkspace.
		Object $result = ref.invoke(this, $method_openWorkspace_56, new Object[] { $param_Identifier_1, $param_String_2 }, 8058582969277682780L);
		return ((RmiWorkspace) $result);
	    }
	    Operation[] $ops = operations;
	    // Index 56 selects openWorkspace(Identifier, String).
	    RemoteCall call = ref.newCall(this, $ops, 56, interfaceHash);
	    try {
		ObjectOutput $out = call.getOutputStream();
		$out.writeObject($param_Identifier_1);
		$out.writeObject($param_String_2);
	    } catch (IOException $ioe) {
		throw new MarshalException("error marshalling arguments", $ioe);
	    }
	    ref.invoke(call);
	    RmiWorkspace $result;
	    try {
		ObjectInput $in = call.getInputStream();
		// Reads the opened workspace reference; when the server returns an exported remote object,
		// this is its stub.
		$result = (RmiWorkspace) $in.readObject();
	    } catch (IOException $ioe) {
	        throw new UnmarshalException("error unmarshalling return", $ioe);
	    } catch (ClassNotFoundException $cnfe) {
		throw new UnmarshalException("error unmarshalling return", $cnfe);
	    } finally {
		ref.done(call);
	    }
	        return $result;
	} catch (RuntimeException $rte) {
	    throw $rte;
	} catch (RemoteException $re) {
	    throw $re;
	} catch (Exception $exc) {
	    throw new UnexpectedException("undeclared checked exception", $exc);
	}
    }
    
    // implementation of removeCallBack(RmiWkspCallBack)
    public void removeCallBack(RmiWkspCallBack $param_RmiWkspCallBack_1)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// A void call with one callback argument, the counterpart of addCallBack at number 0.
		ref.invoke(this, $method_removeCallBack_57, new Object[] { $param_RmiWkspCallBack_1 }, 8222824267670790216L);
	    } else {
		Operation[] $ops = operations;
		// Index 57 selects removeCallBack.
		RemoteCall call = ref.newCall(this, $ops, 57, interfaceHash);
		try {
		    ObjectOutput $out = call.getOutputStream();
		    // The callback is written the same way as in addCallBack, so an exported remote object
		    // is sent as its stub.
		    $out.writeObject($param_RmiWkspCallBack_1);
		} catch (IOException $ioe) {
		    throw new MarshalException("error marshalling arguments", $ioe);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException $rte) {
	    throw $rte;
	} catch (RemoteException $re) {
	    throw $re;
	} catch (Exception $exc) {
	    throw new UnexpectedException("undeclared checked exception", $exc);
	}
    }
    
    // implementation of removeManager(String, Identifier)
    public boolean removeManager(String $param_String_1, Identifier $param_Identifier_2)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// The Identifier overload of removeManager, using handle number 58, returns a boxed
		// Boolean.
		Object $result = ref.invoke(this, $method_removeManager_58, new Object[] { $param_String_1, $param_Identifier_2 }, -5016847682726985849L);
		return ((Boolean) $result).booleanValue();
	    }
	    Operation[] $ops = operations;
	    // Index 58 selects removeManager(String, Identifier), the overload that returns boolean.
	    RemoteCall call = ref.newCall(this, $ops, 58, interfaceHash);
	    try {
		ObjectOutput $out = call.getOutputStream();
		$out.writeObject($param_String_1);
		$out.writeObject($param_Identifier_2);
	    } catch (IOException $ioe) {
		throw new MarshalException("error marshalling arguments", $ioe);
	    }
	    ref.invoke(call);
	    boolean $result;
	    try {
		ObjectInput $in = call.getInputStream();
		$result = $in.readBoolean();
	    } catch (IOException $ioe) {
	        throw new UnmarshalException("error unmarshalling return", $ioe);
	    } finally {
		ref.done(call);
	    }
	        return $result;
	} catch (RuntimeException $rte) {
	    throw $rte;
	} catch (RemoteException $re) {
	    throw $re;
	} catch (Exception $exc) {
	    throw new UnexpectedException("undeclared checked exception", $exc);
	}
    }
    
    // implementation of removeManager(String, ManagerProxy)
    public void removeManager(String $param_String_1, ManagerProxy $param_ManagerProxy_2)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// The ManagerProxy overload of removeManager, using handle number 59, returns nothing.
		ref.invoke(this, $method_removeManager_59, new Object[] { $param_String_1, $param_ManagerProxy_2 }, 4491077346770999635L);
	    } else {
		Operation[] $ops = operations;
		// Index 59 selects removeManager(String, ManagerProxy); being void, it reads no reply
		// before done.
		RemoteCall call = ref.newCall(this, $ops, 59, interfaceHash);
		try {
		    ObjectOutput $out = call.getOutputStream();
		    $out.writeObject($param_String_1);
		    $out.writeObject($param_ManagerProxy_2);
		} catch (IOException $ioe) {
		    throw new MarshalException("error marshalling arguments", $ioe);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException $rte) {
	    throw $rte;
	} catch (RemoteException $re) {
	    throw $re;
	} catch (Exception $exc) {
	    throw new UnexpectedException("undeclared checked exception", $exc);
	}
    }
    
    // implementation of removeMap(String, MapIdentifier)
    public boolean removeMap(String $param_String_1, MapIdentifier $param_MapIdentifier_2)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// A String and a MapIdentifier are sent; the boxed Boolean result is unboxed.
		Object $result = ref.invoke(this, $method_removeMap_60, new Object[] { $param_String_1, $param_MapIdentifier_2 }, -6599565064976308148L);
		return ((Boolean) $result).booleanValue();
	    }
	    Operation[] $ops = operations;
	    // Index 60 selects removeMap.
	    RemoteCall call = ref.newCall(this, $ops, 60, interfaceHash);
	    try {
		ObjectOutput $out = call.getOutputStream();
		$out.writeObject($param_String_1);
		$out.writeObject($param_MapIdentifier_2);
	    } catch (IOException $ioe) {
		throw new MarshalException("error marshalling arguments", $ioe);
	    }
	    ref.invoke(call);
	    boolean $result;
	    try {
		ObjectInput $in = call.getInputStream();
		$result = $in.readBoolean();
	    } catch (IOException $ioe) {
	        throw new UnmarshalException("error unmarshalling return", $ioe);
	    } finally {
		ref.done(call);
	    }
	        return $result;
	} catch (RuntimeException $rte) {
	    throw $rte;
	} catch (RemoteException $re) {
	    throw $re;
	} catch (Exception $exc) {
	    throw new UnexpectedException("undeclared checked exception", $exc);
	}
    }
    
    // implementation of removeUser(String)
    public void removeUser(String $param_String_1)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// A void call with a single String.
		ref.invoke(this, $method_removeUser_61, new Object[] { $param_String_1 }, -1295514908828761734L);
	    } else {
		Operation[] $ops = operations;
		// Index 61 selects removeUser(String).
		RemoteCall call = ref.newCall(this, $ops, 61, interfaceHash);
		try {
		    ObjectOutput $out = call.getOutputStream();
		    $out.writeObject($param_String_1);
		} catch (IOException $ioe) {
		    throw new MarshalException("error marshalling arguments", $ioe);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException $rte) {
	    throw $rte;
	} catch (RemoteException $re) {
	    throw $re;
	} catch (Exception $exc) {
	    throw new UnexpectedException("undeclared checked exception", $exc);
	}
    }
    
    // implementation of renameManager(String, String, String, int, Identifier)
    public boolean renameManager(String $param_String_1, String $param_String_2, String $param_String_3, int $param_int_4, Identifier $param_Identifier_5)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// The int argument is boxed with Integer.valueOf so it fits the Object array; a value of 3
		// travels as Integer 3.
		Object $result = ref.invoke(this, $method_renameManager_62, new Object[] { $param_String_1, $param_String_2, $param_String_3, Integer.valueOf($param_int_4), $param_Identifier_5 }, 7755790186720188421L);
		return ((Boolean) $result).booleanValue();
	    }
	    Operation[] $ops = operations;
	    // Index 62 selects renameManager.
	    RemoteCall call = ref.newCall(this, $ops, 62, interfaceHash);
	    try {
		ObjectOutput $out = call.getOutputStream();
		$out.writeObject($param_String_1);
		$out.writeObject($param_String_2);
		$out.writeObject($param_String_3);
		// The int is written as four raw bytes with writeInt, between two objects; the reader must
		// switch to readInt at exactly this position.
		$out.writeInt($param_int_4);
		// The final Identifier follows the int. Changing the write order here would misalign every
		// later read.
		$out.writeObject($param_Identifier_5);
	    } catch (IOException $ioe) {
		throw new MarshalException("error marshalling arguments", $ioe);
	    }
	    ref.invoke(call);
	    boolean $result;
	    try {
		ObjectInput $in = call.getInputStream();
		$result = $in.readBoolean();
	    } catch (IOException $ioe) {
	        throw new UnmarshalException("error unmarshalling return", $ioe);
	    } finally {
		ref.done(call);
	    }
	        return $result;
	} catch (RuntimeException $rte) {
	    throw $rte;
	} catch (RemoteException $re) {
	    throw $re;
	} catch (Exception $exc) {
	    throw new UnexpectedException("undeclared checked exception", $exc);
	}
    }
    
    // implementation of saveWorkspace(String)
    public void saveWorkspace(String $param_String_1)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// A void call with one String.
		ref.invoke(this, $method_saveWorkspace_63, new Object[] { $param_String_1 }, -1810560820106948039L);
	    } else {
		Operation[] $ops = operations;
		// Index 63 selects saveWorkspace(String).
		RemoteCall call = ref.newCall(this, $ops, 63, interfaceHash);
		try {
		    ObjectOutput $out = call.getOutputStream();
		    $out.writeObject($param_String_1);
		} catch (IOException $ioe) {
		    throw new MarshalException("error marshalling arguments", $ioe);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException $rte) {
	    throw $rte;
	} catch (RemoteException $re) {
	    throw $re;
	} catch (Exception $exc) {
	    throw new UnexpectedException("undeclared checked exception", $exc);
	}
    }
    
    // implementation of setCoordSys(String, CoordinateInfo)
    public boolean setCoordSys(String $param_String_1, CoordinateInfo $param_CoordinateInfo_2)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// A String and a CoordinateInfo are sent; the result is unboxed from a Boolean.
		Object $result = ref.invoke(this, $method_setCoordSys_64, new Object[] { $param_String_1, $param_CoordinateInfo_2 }, 8112774820591352658L);
		return ((Boolean) $result).booleanValue();
	    }
	    Operation[] $ops = operations;
	    // Index 64 selects setCoordSys.
	    RemoteCall call = ref.newCall(this, $ops, 64, interfaceHash);
	    try {
		ObjectOutput $out = call.getOutputStream();
		$out.writeObject($param_String_1);
		$out.writeObject($param_CoordinateInfo_2);
	    } catch (IOException $ioe) {
		throw new MarshalException("error marshalling arguments", $ioe);
	    }
	    ref.invoke(call);
	    boolean $result;
	    try {
		ObjectInput $in = call.getInputStream();
		$result = $in.readBoolean();
	    } catch (IOException $ioe) {
	        throw new UnmarshalException("error unmarshalling return", $ioe);
	    } finally {
		ref.done(call);
	    }
	        return $result;
	} catch (RuntimeException $rte) {
	    throw $rte;
	} catch (RemoteException $re) {
	    throw $re;
	} catch (Exception $exc) {
	    throw new UnexpectedException("undeclared checked exception", $exc);
	}
    }
    
    // implementation of setDescription(String, String)
    public void setDescription(String $param_String_1, String $param_String_2)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// A void call with two Strings in declaration order.
		ref.invoke(this, $method_setDescription_65, new Object[] { $param_String_1, $param_String_2 }, -6236409455649635751L);
	    } else {
		Operation[] $ops = operations;
		// Index 65 selects setDescription(String, String).
		RemoteCall call = ref.newCall(this, $ops, 65, interfaceHash);
		try {
		    ObjectOutput $out = call.getOutputStream();
		    $out.writeObject($param_String_1);
		    $out.writeObject($param_String_2);
		} catch (IOException $ioe) {
		    throw new MarshalException("error marshalling arguments", $ioe);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException $rte) {
	    throw $rte;
	} catch (RemoteException $re) {
	    throw $re;
	} catch (Exception $exc) {
	    throw new UnexpectedException("undeclared checked exception", $exc);
	}
    }
    
    // implementation of setError(String, String)
    public void setError(String $param_String_1, String $param_String_2)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// A void call with two Strings, sent the same way as setDescription but under its own
		// handle.
		ref.invoke(this, $method_setError_66, new Object[] { $param_String_1, $param_String_2 }, -4476279683954915241L);
	    } else {
		Operation[] $ops = operations;
		// Index 66 selects setError(String, String).
		RemoteCall call = ref.newCall(this, $ops, 66, interfaceHash);
		try {
		    ObjectOutput $out = call.getOutputStream();
		    $out.writeObject($param_String_1);
		    $out.writeObject($param_String_2);
		} catch (IOException $ioe) {
		    throw new MarshalException("error marshalling arguments", $ioe);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException $rte) {
	    throw $rte;
	} catch (RemoteException $re) {
	    throw $re;
	} catch (Exception $exc) {
	    throw new UnexpectedException("undeclared checked exception", $exc);
	}
    }
    
    // implementation of setExtents(String, WorldRect)
    public boolean setExtents(String $param_String_1, WorldRect $param_WorldRect_2)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// A String and a WorldRect are sent; the boxed Boolean result is unboxed.
		Object $result = ref.invoke(this, $method_setExtents_67, new Object[] { $param_String_1, $param_WorldRect_2 }, -3429518947343375607L);
		return ((Boolean) $result).booleanValue();
	    }
	    Operation[] $ops = operations;
	    // Index 67 selects setExtents.
	    RemoteCall call = ref.newCall(this, $ops, 67, interfaceHash);
	    try {
		ObjectOutput $out = call.getOutputStream();
		$out.writeObject($param_String_1);
		$out.writeObject($param_WorldRect_2);
	    } catch (IOException $ioe) {
		throw new MarshalException("error marshalling arguments", $ioe);
	    }
	    ref.invoke(call);
	    boolean $result;
	    try {
		ObjectInput $in = call.getInputStream();
		$result = $in.readBoolean();
	    } catch (IOException $ioe) {
	        throw new UnmarshalException("error unmarshalling return", $ioe);
	    } finally {
		ref.done(call);
	    }
	        return $result;
	} catch (RuntimeException $rte) {
	    throw $rte;
	} catch (RemoteException $re) {
	    throw $re;
	} catch (Exception $exc) {
	    throw new UnexpectedException("undeclared checked exception", $exc);
	}
    }
    
    // implementation of setGrowToExtents(String, boolean)
    public boolean setGrowToExtents(String $param_String_1, boolean $param_boolean_2)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// The boolean argument is boxed with Boolean.valueOf so it fits the Object array.
		Object $result = ref.invoke(this, $method_setGrowToExtents_68, new Object[] { $param_String_1, Boolean.valueOf($param_boolean_2) }, 1391994543251076450L);
		return ((Boolean) $result).booleanValue();
	    }
	    Operation[] $ops = operations;
	    // Index 68 selects setGrowToExtents(String, boolean).
	    RemoteCall call = ref.newCall(this, $ops, 68, interfaceHash);
	    try {
		ObjectOutput $out = call.getOutputStream();
		$out.writeObject($param_String_1);
		// The primitive is written with writeBoolean as a single byte, not as an object, so it
		// must be read back as a boolean.
		$out.writeBoolean($param_boolean_2);
	    } catch (IOException $ioe) {
		throw new MarshalException("error marshalling arguments", $ioe);
	    }
	    ref.invoke(call);
	    boolean $result;
	    try {
		ObjectInput $in = call.getInputStream();
		$result = $in.readBoolean();
	    } catch (IOException $ioe) {
	        throw new UnmarshalException("error unmarshalling return", $ioe);
	    } finally {
		ref.done(call);
	    }
	        return $result;
	} catch (RuntimeException $rte) {
	    throw $rte;
	} catch (RemoteException $re) {
	    throw $re;
	} catch (Exception $exc) {
	    throw new UnexpectedException("undeclared checked exception", $exc);
	}
    }
    
    // implementation of setIconQualityInformation(String)
    public void setIconQualityInformation(String $param_String_1)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// A void call with one String.
		ref.invoke(this, $method_setIconQualityInformation_69, new Object[] { $param_String_1 }, -5564726589210513840L);
	    } else {
		Operation[] $ops = operations;
		// Index 69 selects setIconQualityInformation(String).
		RemoteCall call = ref.newCall(this, $ops, 69, interfaceHash);
		try {
		    ObjectOutput $out = call.getOutputStream();
		    $out.writeObject($param_String_1);
		} catch (IOException $ioe) {
		    throw new MarshalException("error marshalling arguments", $ioe);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException $rte) {
	    throw $rte;
	} catch (RemoteException $re) {
	    throw $re;
	} catch (Exception $exc) {
	    throw new UnexpectedException("undeclared checked exception", $exc);
	}
    }
    
    // implementation of setIdentifier(String, Identifier)
    public void setIdentifier(String $param_String_1, Identifier $param_Identifier_2)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// A void call with a String and an Identifier.
		ref.invoke(this, $method_setIdentifier_70, new Object[] { $param_String_1, $param_Identifier_2 }, 4007852225473318935L);
	    } else {
		Operation[] $ops = operations;
		// Index 70 selects setIdentifier(String, Identifier).
		RemoteCall call = ref.newCall(this, $ops, 70, interfaceHash);
		try {
		    ObjectOutput $out = call.getOutputStream();
		    $out.writeObject($param_String_1);
		    $out.writeObject($param_Identifier_2);
		} catch (IOException $ioe) {
		    throw new MarshalException("error marshalling arguments", $ioe);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException $rte) {
	    throw $rte;
	} catch (RemoteException $re) {
	    throw $re;
	} catch (Exception $exc) {
	    throw new UnexpectedException("undeclared checked exception", $exc);
	}
    }
    
    // implementation of setManagerOrder(String, List)
    public boolean setManagerOrder(String $param_String_1, List $param_List_2)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// A String and a List are sent; the List is serialized, so later changes the caller makes
		// to it are not seen remotely.
		Object $result = ref.invoke(this, $method_setManagerOrder_71, new Object[] { $param_String_1, $param_List_2 }, 8933034069257089264L);
		return ((Boolean) $result).booleanValue();
	    }
	    Operation[] $ops = operations;
	    // Index 71 selects setManagerOrder.
	    RemoteCall call = ref.newCall(this, $ops, 71, interfaceHash);
	    try {
		ObjectOutput $out = call.getOutputStream();
		$out.writeObject($param_String_1);
		// Writing the List serializes its elements too, so each element must be Serializable or
		// this write fails with MarshalException.
		$out.writeObject($param_List_2);
	    } catch (IOException $ioe) {
		throw new MarshalException("error marshalling arguments", $ioe);
	    }
	    ref.invoke(call);
	    boolean $result;
	    try {
		ObjectInput $in = call.getInputStream();
		$result = $in.readBoolean();
	    } catch (IOException $ioe) {
	        throw new UnmarshalException("error unmarshalling return", $ioe);
	    } finally {
		ref.done(call);
	    }
	        return $result;
	} catch (RuntimeException $rte) {
	    throw $rte;
	} catch (RemoteException $re) {
	    throw $re;
	} catch (Exception $exc) {
	    throw new UnexpectedException("undeclared checked exception", $exc);
	}
    }
    
    // implementation of setManagers(String, ManagerProxyList)
    public void setManagers(String $param_String_1, ManagerProxyList $param_ManagerProxyList_2)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// A void call with a String and a ManagerProxyList.
		ref.invoke(this, $method_setManagers_72, new Object[] { $param_String_1, $param_ManagerProxyList_2 }, 8174136275517473547L);
	    } else {
		Operation[] $ops = operations;
		// Index 72 selects setManagers.
		RemoteCall call = ref.newCall(this, $ops, 72, interfaceHash);
		try {
		    ObjectOutput $out = call.getOutputStream();
		    $out.writeObject($param_String_1);
		    $out.writeObject($param_ManagerProxyList_2);
		} catch (IOException $ioe) {
		    throw new MarshalException("error marshalling arguments", $ioe);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException $rte) {
	    throw $rte;
	} catch (RemoteException $re) {
	    throw $re;
	} catch (Exception $exc) {
	    throw new UnexpectedException("undeclared checked exception", $exc);
	}
    }
    
    // implementation of setManagersModifiedTime(String, Identifier, long)
    public boolean setManagersModifiedTime(String $param_String_1, Identifier $param_Identifier_2, long $param_long_3)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// The long is boxed with Long.valueOf; a value of 5000 travels as Long 5000 in the array.
		Object $result = ref.invoke(this, $method_setManagersModifiedTime_73, new Object[] { $param_String_1, $param_Identifier_2, Long.valueOf($param_long_3) }, 1020730287094727975L);
		return ((Boolean) $result).booleanValue();
	    }
	    Operation[] $ops = operations;
	    // Index 73 selects setManagersModifiedTime.
	    RemoteCall call = ref.newCall(this, $ops, 73, interfaceHash);
	    try {
		ObjectOutput $out = call.getOutputStream();
		$out.writeObject($param_String_1);
		$out.writeObject($param_Identifier_2);
		// The long goes last, as eight raw bytes written with writeLong after the two objects.
		$out.writeLong($param_long_3);
	    } catch (IOException $ioe) {
		throw new MarshalException("error marshalling arguments", $ioe);
	    }
	    ref.invoke(call);
	    boolean $result;
	    try {
		ObjectInput $in = call.getInputStream();
		$result = $in.readBoolean();
	    } catch (IOException $ioe) {
	        throw new UnmarshalException("error unmarshalling return", $ioe);
	    } finally {
		ref.done(call);
	    }
	        return $result;
	} catch (RuntimeException $rte) {
	    throw $rte;
	} catch (RemoteException $re) {
	    throw $re;
	} catch (Exception $exc) {
	    throw new UnexpectedException("undeclared checked exception", $exc);
	}
    }
    
    // implementation of setMaps(String, Vector)
    public boolean setMaps(String $param_String_1, Vector $param_Vector_2)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// A String and a Vector are sent; the Boolean result is unboxed.
		Object $result = ref.invoke(this, $method_setMaps_74, new Object[] { $param_String_1, $param_Vector_2 }, 7108126223464768290L);
		return ((Boolean) $result).booleanValue();
	    }
	    Operation[] $ops = operations;
	    // Index 74 selects setMaps, the last entry in the operations table.
	    RemoteCall call = ref.newCall(this, $ops, 74, interfaceHash);
	    try {
		ObjectOutput $out = call.getOutputStream();
		$out.writeObject($param_String_1);
		// Serializing the Vector also writes its elements, so a non-Serializable element makes
		// this call fail with MarshalException.
		$out.writeObject($param_Vector_2);
	    } catch (IOException $ioe) {
		throw new MarshalException("error marshalling arguments", $ioe);
	    }
	    ref.invoke(call);
	    boolean $result;
	    try {
		ObjectInput $in = call.getInputStream();
		$result = $in.readBoolean();
	    } catch (IOException $ioe) {
	        throw new UnmarshalException("error unmarshalling return", $ioe);
	    } finally {
		ref.done(call);
	    }
	        return $result;
	} catch (RuntimeException $rte) {
	    throw $rte;
	} catch (RemoteException $re) {
	    throw $re;
	} catch (Exception $exc) {
	    // This is the same wrapping of undeclared checked exceptions that every method in the
	    // class uses, keeping the original exception as the cause.
	    throw new UnexpectedException("undeclared checked exception", $exc);
	}
    }
    
}
