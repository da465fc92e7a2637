/*
 * Remote contract for a server-side workspace. Clients read and change its identity, files, users,
 * managers, maps, extents, coordinate system, paths and data lists, and can reach child workspaces
 * or open and create others. Most calls that change state take a user name as their first
 * argument, while queries such as getName or getExtents take none. Every method declares
 * RemoteException, and arguments and results travel by RMI, so any object passed by value must be
 * serializable or itself remote.
 */
package hec.csinterface;

import hec.io.Identifier;
import hec.map.MapIdentifier;
import hec.map.WorldRect;
import hec.map.transform.CoordinateInfo;
import hec.model.AltItem;
import hec.model.Manager;
import hec.model.ManagerProxy;
import hec.model.ManagerProxyList;
import hec.server.RemoteWrapper;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

public interface RmiWorkspace extends Remote
{

    //for identifying a dependant workspaces from Cavi
    public static final String CAVI = "cavi";
    /**
     * More tags in the same style. GRIDUTIL is mixed-case, and SUPMOD and GLM hold strings that
     * differ from their constant names, so callers should use the constants rather than retype the
     * strings.
     */
    public static final String RSS = "rss";
    public static final String FIA = "fia";
    public static final String RAS = "ras";
    public static final String SIA = "sia";
    public static final String MFP = "mfp";
    public static final String HFP ="hfp";
    public static final String GRIDUTIL = "gridUtil";
    public static final String SUPMOD = "supplemental";
    public static final String DSSMAPGUI = "dssmapgui";
    public static final String FDA = "fda";
    public static final String GLM = "greatlakes";
    public static final String RESPRM = "resprm";

    public static final String UNLOCKED = "UNLOCKED";

    Identifier getIdentifier() throws RemoteException;
    int getUnitSystem() throws RemoteException;
    int getGmtOffset() throws RemoteException;
    void setIdentifier(String userName, Identifier id) throws RemoteException;
    String getLockedBy() throws RemoteException;
    RmiFileManager getFileManager() throws RemoteException;
    RemoteWrapper getDSSFileManager() throws RemoteException;
    /**
     * Overloaded: the second form also takes a class name along with the user.
     */
    String[] list(String user) throws RemoteException;
    String[] list(String user, String className) throws RemoteException;
    /**
     * openFile is overloaded to take either an Identifier or a plain filename, and both forms
     * return an Identifier.
     */
    Identifier openFile(String userName, Identifier id) throws RemoteException;
    Identifier newFile(String userName, Identifier id) throws RemoteException;
    Identifier openFile(String userName, String filename) throws RemoteException;
    boolean copyFile(String userName, Identifier fromId, Identifier toId) throws RemoteException;
    /**
     * A raw Vector, so its elements are untyped and callers must cast them.
     */
    Vector getRemoteFileIDList(String userName, String extension, String fileSystemPath) throws RemoteException;
    void changeName(String userName, String newName) throws RemoteException;
    String getName() throws RemoteException;
    String getDescription() throws RemoteException;
    void setDescription(String user, String desc) throws RemoteException;
    boolean addUser(String userName) throws RemoteException;
    void removeUser(String userName) throws RemoteException;
    Vector /*String*/ getUsers() throws RemoteException;
    void saveWorkspace(String userName) throws RemoteException;
    void closeWorkspace(String userName) throws RemoteException;
    String getWorkspacePath() throws RemoteException;
    String getWorkspaceType() throws RemoteException;
    String getError() throws RemoteException;
    void setError(String clientIP, String err) throws RemoteException;
    RmiWorkspace getChildWorkspace(String childType) throws RemoteException;
    Manager getManager(String type, Identifier id) throws RemoteException;
    void addManager(String user, ManagerProxy manager) throws RemoteException;
    /**
     * removeManager is overloaded. Only the Identifier form returns a boolean; the ManagerProxy
     * form gives the caller no outcome.
     */
    boolean removeManager(String user, Identifier id) throws RemoteException;
    void removeManager(String user, ManagerProxy manager) throws RemoteException;
    ManagerProxyList getManagers() throws RemoteException;
    void setManagers(String userName, ManagerProxyList managerList) throws RemoteException;
    /**
     * Each of these getters has a setter below that also takes the user name and returns a
     * boolean.
     */
    WorldRect getExtents() throws RemoteException;
    CoordinateInfo getCoordSys() throws RemoteException;
    boolean getGrowToExtents() throws RemoteException;
    String getIconQualityInformation() throws RemoteException;
    void setIconQualityInformation(String iconInfo) throws RemoteException;
    boolean setExtents( String userName, WorldRect extents ) throws RemoteException;
    boolean setCoordSys( String userName, CoordinateInfo coordSys ) throws RemoteException;
    boolean setGrowToExtents( String userName, boolean growToExtents ) throws RemoteException;
    /**
     * Maps can be added or removed one at a time, or replaced as a whole Vector through setMaps.
     */
    boolean addMap( String userName, MapIdentifier map ) throws RemoteException;
    boolean removeMap( String userName, MapIdentifier map ) throws RemoteException;
    Vector /*MapIdentifier*/ getMaps() throws RemoteException;
    boolean setMaps( String userName, Vector maps ) throws RemoteException;
    /**
     * Registration and removal come as a pair and take the same callback type.
     */
    void addCallBack(RmiWkspCallBack wkspCallBack )throws RemoteException;
    void removeCallBack(RmiWkspCallBack wkspCallBack )throws RemoteException;
    boolean exec(String processType)throws RemoteException;
    /**
     * These path helpers convert between workspace-relative and absolute paths, going by their
     * parameter names.
     */
    boolean isFullPath(String filename) throws RemoteException;
    String makeAbsolutePath(String wkspRelativePath) throws RemoteException;
    String getRelativePath(String absolutePath) throws RemoteException;
    String getTitleName() throws RemoteException;
    String getParentTitleName() throws RemoteException;
    Vector getModelInputPathnames(String type) throws RemoteException;
    String lnSeparator() throws RemoteException;
    boolean checkUser(String user)throws RemoteException;
    boolean deleteFile( String userName, Identifier id )throws RemoteException;
    /**
     * These three members are the only ones that use long time values.
     */
    long getCurrentTime()throws RemoteException;
    boolean setManagersModifiedTime( String user, Identifier id, long time)throws RemoteException;
    long getManagersModifiedTime( Identifier id)throws RemoteException;
    String getUrl()throws RemoteException;
    RmiDataListContainer getDataList()throws RemoteException;
    RmiDataListContainer createDataListContainer()throws RemoteException;
    String getProperty(String property)throws RemoteException;
    TimeZone getTimeZone()throws RemoteException;
    Vector getOpenChildWorkspaces()throws RemoteException;
    /**
     * The order is set per type and manager list, but getManagerOrder takes no type argument.
     */
    boolean setManagerOrder(String type, List managerId)throws RemoteException;
    List getManagerOrder()throws RemoteException;
    int getNextManagerIndex()throws RemoteException;
    /**
     * The unchecked IllegalArgumentException is declared alongside RemoteException, so a caller
     * that catches only RemoteException will not catch it.
     */
    AltItem copyModelAltTo(String existingModelPath, String baseModelType, String newModelFilename, AltItem comp, String description)throws IllegalArgumentException, RemoteException;
    /**
     * Both return RmiWorkspace, so one remote workspace can hand out references to others.
     */
    RmiWorkspace openWorkspace(Identifier ident, String fileName)throws RemoteException;
    RmiWorkspace newWorkspace(Identifier ident, String fileName)throws RemoteException;
    boolean renameManager( String userName, String childObjectType, String oldName, int type, Identifier newID)throws RemoteException;
    String getWorkspaceFile() throws RemoteException;
}
