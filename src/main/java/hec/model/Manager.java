package hec.model;

import hec.csinterface.CallBackInterface;
import hec.csinterface.DSSManager;
import hec.csinterface.RmiFileManager;
import hec.csinterface.RmiProgress;
import hec.csinterface.RmiWorkspace;
import hec.event.ModifiableListener;
import hec.io.FileLock;
import hec.io.HecFile;
import hec.io.HecFileImpl;
import hec.io.Identifier;
import hec.lang.HtmlAttributes;
import hec.lang.LockableObject;
import hec.lang.Logger;
import hec.lang.NamedType;
import hec.lang.UserId;
import hec.server.RemoteWrapper;
import hec.server.RmiFileCallBackImpl;

import java.io.BufferedWriter;
import java.io.File;
import java.lang.reflect.Field;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.Vector;

import rma.util.RMAIO;

public abstract class Manager extends NamedType
                              implements CallBackInterface, LockableObject
{
    String _path;
    public final static String LASTMODIFIED_STRING = "ModifiedTime";
    int _nextTSRecordProxyIndex;
    protected long _lastModifiedTime; // modified time in milliseconds
    protected transient RemoteWrapper _dssFileManagerWrapper;
    protected transient UserInterface _userInterface;
    protected transient Identifier _identifier;
    protected transient RemoteWrapper _Workspace;
    protected transient RmiFileCallBackImpl _callBack;
    protected transient ManagerProxyList _proxyList;
    protected transient RemoteWrapper _uiWrapper;
    protected transient boolean _reloadOk;
    protected transient boolean _readOnly;
    private transient RmiFileManager _fileMgr; // manages locks on this manager's files
    protected transient Vector _modifiableListeners;
    protected transient boolean _reloadFailed;
    protected transient String _wkspPath;

    /**
     * Construct an empty Manager
     */
    public Manager()
    {
        _path = ""; // string containing full path of config.
        _nextTSRecordProxyIndex = 0;
        // Long.MAX_VALUE means no modification time has been set yet. getLastModifiedTimeString
        // shows it as an empty string, and getModTime never lets a proxy reporting it win the
        // comparison.
        _lastModifiedTime = Long.MAX_VALUE; // modified time in milliseconds
        _dssFileManagerWrapper = null;
        _userInterface = null;
        _identifier = null;
        _Workspace = null;
        _callBack = null;
        _proxyList = null;
        _uiWrapper = null;
        _reloadOk = true;
        _readOnly = false;
        _fileMgr = null; // manages locks on this manager's files
        // init is abstract and runs inside the superclass constructor. A subclass override
        // therefore runs before that subclass's own field initializers and constructor body, and
        // must not depend on them.
        init();
    }

    /**
     * Construct a Manager specifying the name
     * @param name The name to assign to this manager
     */
    public Manager(String name)
    {
        super(name);
        _path = ""; // string containing full path of config.
        _nextTSRecordProxyIndex = 0;
        _lastModifiedTime = Long.MAX_VALUE; // modified time in milliseconds
        _dssFileManagerWrapper = null;
        _userInterface = null;
        _identifier = null;
        _Workspace = null;
        _callBack = null;
        _proxyList = null;
        _uiWrapper = null;
        _reloadOk = true;
        _readOnly = false;
        _fileMgr = null; // manages locks on this manager's files
        init();
    }


    /**
     * Get a DataList object that holds the data for the DataObjectClass
     * requested and is loaded with the specific DataModel.
     * @param theDataObjectClass The name of a DataObject class for
     * which the DataList is required (TimeSeries, Calibration, etc.).
     * @param theModel The name of a DataModel for which the DataList
     * is required.
     * @return A DataList object for the requested data.  Null will be
     * returned if the ManagerProxyContainer is not available.
     */
    public CommonDataList getCommonDataList(String theDataObjectClass,
                                            String theModel)
    {
        CommonDataList dl = null;
        // Check for error conditions.

        if(_proxyList == null || _proxyList.getContainer() == null)
        {
            System.out.println("Error retrieving DataList in " +
                               "Manager.getDataList");
            System.out.println("ManagerProxyContainer is not available");
            System.out.println("Manager: " + getName());
            System.out.println("DataObjectClass: " + theDataObjectClass);
            return null;
        }
        // OK to query next level object.

        dl = _proxyList.getContainer().getCommonDataList(theDataObjectClass,
                                                         theModel);
        return dl;
    } // getDataList method

    /**
     * Get the current unit system being used
     * @return The unit system that is currently in effect
     */
    public int getUnitSystem()
    {
        // This requires setProxyList to have been called.
        return _proxyList.getUnitSystem();
    } // getUnitSystem method

    /**
     * Get the offset relative to Greenwich Mean Time.  This is used
     * for displaying and changing times in different time zones
     * @return The gmt offset, 0 = no offset
     */
    public int getGmtOffset()
    {
        return _proxyList.getGmtOffset();
    } // getGmtOffset method

    /**
     * isForecastManager
     * Is the file a forecast manager? (its file name starts with '_')
     */
    public boolean isForecastManager()
    {
        Identifier id = getIdentifier();
        String filename = RMAIO.getFileFromPath(id.getPath());
        // An empty file name is not a forecast manager.
        if (filename == null || filename.length() == 0)
        {
            return false;
        }
        return filename.charAt(0) == '_';
    }

    /**
     * Called by ManagerProxy on load to notify Manager that
     * loading is complete.
     */
    public void loadComplete()
    {
    }

    /**
     * Initialize this object
     */
    public abstract void init();

    /**
     * Set the Location Identifier.
     * Called by ManagerProxy when this Manager is added to it.
     * @param id The Identifier for this Manager
     */
    public void setIdentifier(Identifier id)
    {
        // The manager takes the identifier's name, so a rename flows through here.
        setName(id.getName());
        _identifier = id;

        // Initialize callbacks.
        // Other managers will be notified through this callback when
        // this manager changes (important if the file is edited)
        try
        {
            // Other managers are notified through this callback when the file changes.
            _callBack = new RmiFileCallBackImpl(this);
        }
        catch (RemoteException e)
        {
            System.out.println("Exception: " + e);
            e.printStackTrace();
            return;
        }
        RemoteWrapper wrap = _callBack.getRemoteReference();
        HecFile file = _identifier.getFile();
        // The callback is registered only with HecFileImpl files; other HecFile types get none.
        if (file instanceof HecFileImpl)
        {
            ((HecFileImpl)file).setCallBack(wrap);
        }
    }

    /**
     * Get the RMI reference to the CallBack
     */
    public RemoteWrapper getCallback()
    {
        // A new wrapper is built on every call around the current callback.
        return new RemoteWrapper(_callBack);
    } // getCallback method

    /**
     * Remove the reference to this manager in the RMI server
     */
    public void removeCallBack()
    {
        // Remove RmiFile Objects
        if (_callBack != null && _identifier != null)
        {
            // The callback is unregistered only if both it and the identifier exist. The file
            // manager reference below is removed regardless.
            HecFile file = _identifier.getFile();
            if (file instanceof HecFileImpl)
            {
                RemoteWrapper wrap = new RemoteWrapper(_callBack);
                ((HecFileImpl)file).removeCallBack(wrap);
            }
            _callBack = null;
        }
        try
        {
            RmiFileManager fm = getFileManager();
            if (fm != null)
            {
                fm.removeReference(_identifier, UserId.getUserId());
            }
        }
        catch (RemoteException re)
        {
            System.out.println("unloading: RMI Error removing reference " + re);
        }
    }


    /**
     * Get the manager's identifier
     * @return The identifier configured for this manager
     */
    public Identifier getIdentifier()
    {
        return _identifier;
    }

    /**
     * Set the Workspace for this manager.  The Manager uses the
     * Workspace as a central repository for getting remote references to the
     * DssFileManager and the file manager.
     * @param Workspace A RemoteWrapper created from a Workspace
     */

    public void setWorkspace(RemoteWrapper Workspace)
    {
        _Workspace = Workspace;
        if (_Workspace != null)
        {
            // The cached file manager is dropped so getFileManager fetches one from the new
            // workspace. The DSS wrapper and cached workspace path are not reset here.
            _fileMgr = null;
            getFileManager(); // load the file manager for this Workspace
        }
    } // setWorkspace method

    /**
     * Get the Workspace as a RemoteWrapper
     * The Remote object can be retrieved by calling the getRemote method
     * @return The Workspace that has been set.
     */
    public RemoteWrapper getWorkspace()
    {
        return _Workspace;
    } // getWorkspace method

    /**
     * Get the Workspace's File Path
     * @return The Workspace Path
     */
    public String getWorkspacePath()
    {
        // The first successful lookup is cached. No workspace yields null, and an RMI error leaves
        // the cache empty so the next call retries.
        if(_wkspPath == null)
        {
            try
            {
                RemoteWrapper wkspWrapper = getWorkspace();

                if(wkspWrapper == null)
                    return null;

                _wkspPath = ((RmiWorkspace) wkspWrapper.getRemote())
                                                       .getWorkspacePath();
            }
            catch (RemoteException re)
            {
                System.out.println("getWorkspacePath: " +
                                   "RMI Error getting workspace path "+ re);
            }
        }
        return _wkspPath;
    } // getWorkspacePath method

    /**
     * Sets the ProxyList of this Manager
     * @param pl The list of proxies to which this Manager is attached.  Used
     * for communication with other Managers
     */
    public void setProxyList(ManagerProxyList pl)
    {
        _proxyList = pl;
    } // setProxyList method

    /**
     * Returns the ProxyList to which this Manager was attached during
     * initialization
     * @see #setProxyList(hec.model.ManagerProxyList) setProxyList
     */
    public ManagerProxyList getProxyList()
    {
        return _proxyList;
    } // getProxyList method

    /**
     *  Get the DSSFileManager for this Workspace
     */
    public DSSManager getDSSFileManager()
    {
        if ( _Workspace == null )
            return null;

        RmiWorkspace  data = (RmiWorkspace) _Workspace.getRemote();

        try
        {
            if(_dssFileManagerWrapper == null)
            {
                _dssFileManagerWrapper = data.getDSSFileManager();
            }
            else
            {
                // A cached DSS manager whose isAlive throws any exception is replaced by a fresh
                // reference from the workspace.
                try
                {
                    ((DSSManager) _dssFileManagerWrapper.getRemote()).isAlive();
                }
                catch(Exception e)
                {
                    _dssFileManagerWrapper = data.getDSSFileManager();
                }
            }
            return (DSSManager) _dssFileManagerWrapper.getRemote();
        }
        catch (RemoteException re)
        {
            System.out.println("Error getting DSS File Manager from "+
                               "Work Space  " + re);
        }
        return null;
    } // getDSSFileManager method


    public RemoteWrapper getDSSFileManagerWrapper()
    {
        RmiWorkspace  data = (RmiWorkspace) _Workspace.getRemote();

        try
        {
            if(_dssFileManagerWrapper == null || _dssFileManagerWrapper.getRemote() == null)
            {
                _dssFileManagerWrapper = data.getDSSFileManager();
            }
            else
            {
                try
                {
                    // Unlike getDSSFileManager, a reachable manager that reports not alive yields
                    // null. Only a RemoteException triggers a refetch.
                    if(!((DSSManager) _dssFileManagerWrapper.getRemote()).isAlive())
                        return null;
                }
                catch(RemoteException re)
                {
                    _dssFileManagerWrapper = data.getDSSFileManager();
                }
            }
            return _dssFileManagerWrapper;
        }
        catch (RemoteException re)
        {
            System.out.println("Error getting DSS File Manager from "+
                               "Work Space  " + re);
            // The cached wrapper is dropped so the next call asks the workspace again.
            _dssFileManagerWrapper = null;
        }
        return null;
    } // getDSSFileManagerWrapper method

    /**
     * Read this manager's data from the given file.
     * The default implementation reads nothing and returns false.
     * @param id The Identifier of the file to read.
     * @return true if the data were read
     */
    public boolean readFile(Identifier id)
    {
        return false;
    }

    /**
     * Returns true if the manager was changed for a save as and
     * must be written again.
     */
    public boolean modifiyForSaveAs()
    {
        return false;
    }

    public boolean loadSaveAsFile(Identifier id)
    {
        // Nothing is written when the reload fails or when modifiyForSaveAs reports no change.
        boolean rtn = reLoadFile(id);

        if(rtn)
        {
            if(modifiyForSaveAs())
            {
                rtn = writeFile(id);
            }
        }
        return rtn;
    }

    /**
     * This routine allows reLoadFile to reload different files.
     */
    public boolean reLoadFile(Identifier id)
    {
        // When reloading is disabled, the file is not read and false is returned.
        if(getReloadOk())
            return readFile(id);

        return false;
    }

    /**
     * Reloads from this manager's own identifier.
     */
    public boolean reLoadFile()
    {
        return reLoadFile(_identifier);
    }

    public boolean reLoadChildManagers()
    {
        return reLoadFile();
    }

    /**
     * Returns true if manager file was successfully saved.
     * Returns false otherwise.
     */
    public boolean saveChildManagers()
    {
        // The save is delegated to the proxy list under the current user id.
        return _proxyList.saveManager(UserId.getUserId(), this);
    }

    /**
     * Writes time of lastModification to cfg
     * @param out
     */
    protected void writeLastModTime(BufferedWriter out)
    {
        if(out == null)
            return;

        // This writes the text "ModifiedTime=" followed by the time in milliseconds, for example
        // "ModifiedTime=1500". A null writer is a no-op.
        RMAIO.fout(out,LASTMODIFIED_STRING+"="+getLastModifiedTime());
    } // writeLastModTime method

    /**
     * Write this manager to the given file.
     * @param id The Identifier for this Manager.  This specifies
     * the file where the data are to be written
     * @return True if data were successfully written
     */
    public boolean writeFile(Identifier id)
    {
        // The default only reports the modified time and never writes data, so it always returns
        // false.
        return setManagersModifiedTime(id);
    }

    /**
     * Passes this manager's modified time to the Workspace
     * if the manager is modified.  Always returns false.
     */
    protected boolean setManagersModifiedTime(Identifier id)
    {
        // The time is pushed to the workspace only when this manager is modified and a remote
        // workspace is reachable.
        if(isModified() &&(_Workspace != null)&& (_Workspace.getRemote()) != null)
        {
            try
            {
                RmiWorkspace wksp = (RmiWorkspace) _Workspace.getRemote();
                wksp.setManagersModifiedTime(UserId.getUserId(),_identifier,_lastModifiedTime);
            }
            catch(RemoteException re)
            {
                System.out.println("Error setting managers modified time for " +
                                   id.getPath()+" "+re);
            }
        }
        // The result is always false. A subclass writeFile that returns this result reports
        // failure even when the push succeeded.
        return false;
    } // setManagersModifiedTime method

    /**
     * Sets the base path for this Manager
     * @param path The path of this Manager's file
     */
    public void setPath(String path)
    {
        _path = path;
    } // setPath method

    /**
     * Returns the path for this Manager
     * @see #setPath(String) setPath
     */
    public String getPath()
    {
        return _path;
    } // getPath method

    public String getDirectory()
    {
        // For the default empty path, getParent returns null and getName returns an empty string.
        if (_path == null)
        {
            return(null);
        }
        File file    = new File(_path);
        return(file.getParent());
    } // getDirectory method

    public String getFilename()
    {
        if (_path == null)
        {
            return(null);
        }
        File file    = new File(_path);
        return(file.getName());
    } // getFilename method

    /**
     * This method is obsolete, use getRelativePath(String abspath)
     */
    public String makeRelativePath(String s)
    {
        return(getRelativePath(s));
    } // makeRelativePath method

    /**
     * This method uses the Workspace to create a path relative to the
     * Workspace file path.
     */
    public String getRelativePath(String abspath)
    {
        // Null or empty input gives an empty string. Any failure, including a null workspace,
        // returns the input unchanged.
        if (abspath == null || abspath.length() == 0)
            return "";
        String relpath;

        try
        {
            relpath = ((RmiWorkspace)_Workspace.getRemote()).getRelativePath(abspath);
        }
        catch (Exception e)
        {
            System.out.println("Non-fatal exception converting " + abspath + " to relative path");
            relpath = abspath;
        }
        return(relpath);
    } // getRelativePath method

    /**
     * This method returns the absolute path by using the Workspace
     * file path as the root directory.  The supplied path must be a
     * relative path.
     */
    public String makeAbsolutePath(String relpath)
    {
        // Null or empty input gives an empty string. Any failure, including a null workspace,
        // returns the relative path unchanged.
        if (relpath == null || relpath.length() == 0)
            return "";
        String absolutePath;

        try
        {
            absolutePath = ((RmiWorkspace)_Workspace.getRemote()).makeAbsolutePath(relpath);
        }
        catch (Exception e)
        {
            System.out.println("Non-fatal expection converting " + relpath + " to absolute path");
            absolutePath = relpath;
        }
        return(absolutePath);
    } // makeAbsolutePath method

    /**
     * Sets the UserInterface of this manager
     * @param ui The UserInterface to be used for output during and
     * after a model computation
     * @return the previous UserInterface
     */
    public UserInterface setUserInterface(UserInterface ui)
    {
        // Local and remote interfaces are exclusive: setting one clears the other, and the
        // previous one is returned.
        UserInterface oldUI = _userInterface;
        _userInterface = ui;
        _uiWrapper = null;
        return oldUI;
    } // setUserInterface method

    /**
     * Sets the remote UserInterface of this manager
     * @param uiWrap The remote UserInterface to be used for output during and
     * after a model computation
     * @return the previous remote UserInterface
     */
    public RemoteWrapper setUserInterface(RemoteWrapper uiWrap)
    {
        RemoteWrapper oldUIwrap = _uiWrapper;
        _uiWrapper = uiWrap;
        _userInterface = null;
        return oldUIwrap;
    } // setUserInterface method

    /**
     * Prints a normal log message
     * @param msg the log message
     */
    public void printLogMessage(String msg)
    {
        // Output goes to the local interface first, then to a remote RmiProgress, and finally to
        // standard output. Standard output is also used when the remote call fails.
        if (_userInterface == null)
        {
            if (_uiWrapper != null && _uiWrapper.getRemote() != null &&
                _uiWrapper.getRemote() instanceof RmiProgress)
            {
                try
                {
                    ((RmiProgress)_uiWrapper.getRemote()).printLogMessage(msg);
                }
                catch (RemoteException re)
                {
                    System.out.println(msg + "\n");
                }
            }
            else
            {
                System.out.println(msg + "\n");
            }
        }
        else
        {
            _userInterface.printMessage(msg + "\n");
        }
    } // printLogMessage method

    /**
     * Prints an error message
     * @param msg the error message
     */
    public void printErrorMessage(String msg)
    {
        if (_userInterface == null)
        {
            if (_uiWrapper != null && _uiWrapper.getRemote() != null &&
                _uiWrapper.getRemote() instanceof RmiProgress)
            {
                try
                {
                    ((RmiProgress)_uiWrapper.getRemote()).printErrorMessage(msg);
                }
                catch (RemoteException re)
                {
                    System.out.println("ERROR " + msg + "\n");
                }
            }
            else
            {
                System.out.println("ERROR " + msg + "\n");
            }
        }
        else
        {
            _userInterface.printMessage("ERROR " + msg + "\n");
        }
    } // printErrorMessage method

    /**
     * Prints a warning message
     * @param msg the warning message
     */
    public void printWarningMessage(String msg)
    {
        if (_userInterface == null)
        {
            if (_uiWrapper != null && _uiWrapper.getRemote() != null &&
                _uiWrapper.getRemote() instanceof RmiProgress)
            {
                try
                {
                    ((RmiProgress)_uiWrapper.getRemote()).printWarningMessage(msg);
                }
                catch (RemoteException re)
                {
                    System.out.println("WARNING " + msg + "\n");
                }
            }
            else
            {
                System.out.println("WARNING " + msg + "\n");
            }
        }
        else
        {
            _userInterface.printMessage("WARNING " + msg + "\n");
        }
    } // printWarningMessage method

    /**
     * Prints a message without "ERROR " or "WARNING "
     * @param msg the message to print
     */
    public void printMessage (String msg)
    {
        if (_userInterface == null)
        {
            if (_uiWrapper != null && _uiWrapper.getRemote() != null &&
                _uiWrapper.getRemote() instanceof RmiProgress)
            {
                try
                {
                    ((RmiProgress)_uiWrapper.getRemote()).printMessage(msg);
                }
                catch (RemoteException re)
                {
                    System.out.println(msg  + "\n");
                }
            }
            else
            {
                System.out.println(msg  + "\n");
            }
        }
        else
        {
            _userInterface.printMessage(msg  + "\n");
        }
    } // printMessage method

    /**
     * Prints a model output status message
     * @param msg the status line
     */
    public void printStatus(String msg)
    {
        if (_userInterface == null)
        {
            if (_uiWrapper != null && _uiWrapper.getRemote() != null &&
                _uiWrapper.getRemote() instanceof RmiProgress)
            {
                try
                {
                    ((RmiProgress)_uiWrapper.getRemote()).printStatus(msg);
                }
                catch (RemoteException re)
                {
                    System.out.println(msg + "\n");
                }
            }
            else
            {
                System.out.println(msg + "\n");
            }
        }
        else
        {
            // Only the local status call gets the message without an added newline.
            _userInterface.printStatus(msg);
        }
    } // printStatus method

    public void setLineAttributes(HtmlAttributes a)
    {
        // Only the remote interface is used here. A local UserInterface is ignored, and failures
        // are silently dropped.
        if (_uiWrapper != null && _uiWrapper.getRemote() != null &&
            _uiWrapper.getRemote() instanceof RmiProgress)
        {
            try
            {
                ((RmiProgress)_uiWrapper.getRemote()).setLineAttributes(a);
            }
            catch (RemoteException re)
            {
            }
        }
    } // setLineAttributes method

    /**
     * Table rows, separators and run completion bypass the local UserInterface, so with only a
     * local interface set they go to standard output.
     */
    public void printTableRow(boolean isHeader, String tableRow)
    {
        if (_uiWrapper != null && _uiWrapper.getRemote() != null &&
            _uiWrapper.getRemote() instanceof RmiProgress)
        {
            try
            {
                ((RmiProgress)_uiWrapper.getRemote()).printTableRow(isHeader, tableRow);
            }
            catch (RemoteException re)
            {
                System.out.println(tableRow);
            }
        }
        else
        {
            System.out.println(tableRow);
        }
    } // printTableRow method

    public void printSeparator()
    {
        if (_uiWrapper != null && _uiWrapper.getRemote() != null &&
            _uiWrapper.getRemote() instanceof RmiProgress)
        {
            try
            {
                ((RmiProgress)_uiWrapper.getRemote()).printSeparator();
            }
            catch (RemoteException re)
            {
                System.out.println("----------------------------------------------------");
            }
        }
        else
        {
            System.out.println("----------------------------------------------------");
        }
    } // printSeparator method

    protected void computeComplete(Object obj)
    {
        if (_uiWrapper != null && _uiWrapper.getRemote() != null &&
            _uiWrapper.getRemote() instanceof RmiProgress)
        {
            try
            {
                ((RmiProgress)_uiWrapper.getRemote()).runComplete(obj);
            }
            catch (RemoteException re)
            {
                System.out.println(obj + "\n");
            }
        }
        else
        {
            System.out.println(obj + "\n");
        }
    } // computeComplete method


    /**
     * Sets the progress indicator (0-100) at the client interface
     * @param i the progress
     */
    public void setProgress(int i)
    {
        if (_userInterface == null)
        {
            if (_uiWrapper != null && _uiWrapper.getRemote() != null &&
                _uiWrapper.getRemote() instanceof RmiProgress)
            {
                try
                {
                    ((RmiProgress)_uiWrapper.getRemote()).setProgress(i);
                }
                catch (RemoteException re)
                {
                    System.out.println("\nProgress " + i + "%\n");
                }
            }
            else
            {
                System.out.println("\nProgress " + i + "%\n");
            }
        }
        else
        {
            _userInterface.setProgress(i);
        }
    } // setProgress method


    /**
     * Asks the client interface if the computation has been canceled
     * @return true if the computation should be stopped
     */
    public boolean isCanceled()
    {
        // With only a remote interface set, cancellation is never reported.
        if (_userInterface == null)
            return false;
        return _userInterface.isCanceled();
    } // isCanceled method

    /**
     * Get the TimeSeriesDataSet of timeseries that feed this model
     * @return A dataset consisting of timeseries for all model inputs, if
     * needed by this model; null by default
     */
    public TSDataSet getInputTSDataSet()
    {
        TSDataSet tsdata = null;
        return tsdata;
    } // getInputTSDataSet method

    /**
     * Get the TimeSeriesDataSet of timeseries that will be computed
     * by this model
     * @return A dataset consisting of all timeseries computed by this model, if
     * needed by this model; null by default
     */
    public TSDataSet getOutputTSDataSet()
    {
        TSDataSet tsdata = null;
        return tsdata;
    } // getOutputTSDataSet method

    /**
     *  Callback from the file server.  Reloads the data when the file
     *  was modified, or when it was unlocked after a failed reload.
     *
     * @param message the message being passed by the server
     */
    public void notify(String message)
    {
        if (message == null)
            return;
        System.out.println("Call back message: " + message);
        // Reload when the message is "modified" in any letter case. Also reload when the previous
        // reload threw and the message contains "|Unlocked|" after its first character; a message
        // that starts with "|Unlocked|" gives indexOf 0 and is ignored. Anything else returns
        // without reloading.
        if (!message.equalsIgnoreCase("modified") &&
            (!_reloadFailed || message.indexOf("|Unlocked|") <= 0))
        {
            return;
        }
        try
        {
            // A false return from reLoadFile, including one caused by getReloadOk being false,
            // still clears _reloadFailed. Only a thrown exception sets it, so only thrown failures
            // are retried when the unlock message arrives.
            reLoadFile(_identifier);
            _reloadFailed = false;
        }
        catch (Exception e)
        {
            System.out.println(getName() + ".notify: Error on reLoadFile " + e);
            _reloadFailed = true;
        }
    } // notify method

    /**
     * Create a new TSRecordProxy based on a supplied Location
     * and give it the next index.
     */
    public TSRecordProxy newTSRecordProxy(TSLocation loc)
    {
        TSRecordProxy tsrp = new TSRecordProxy(loc);
        tsrp.setIndex(nextTSRecordProxyIndex());
        return tsrp;
    } // newTSRecordProxy method

    /**
     *  Delete the file specified through the workspace.
     *
     *  @param deleteFileId Delete the file specified by this Identifier.
     **/
    public boolean deleteFile(Identifier deleteFileId)
    {
        if ( deleteFileId == null )
            return false;

        String        user = UserId.getUserId();
        boolean       success = false;

        try
        {
            // A null workspace throws here and is reported as a false result.
            RmiWorkspace  wksp = (RmiWorkspace) _Workspace.getRemote();
            success = wksp.deleteFile(user, deleteFileId);
        }
        catch (Exception e)
        {
            System.out.println("Exceptin in deleting file " +
                deleteFileId.getPath());
            return false;
        }
        return(success);
    } // deleteFile method

    /**
     *  Open the file specified so that it is known to the workspace.
     *
     *  @param openFileId Open the file specified by this Identifier.
     *
     *  @return An identifier representing the file, if successful,
     *          null otherwise.
     **/
    public Identifier openFile(Identifier openFileId)
    {
        if ( _Workspace == null || openFileId == null )
        {
            return null;
        }
        String       user = UserId.getUserId();
        Identifier   id   = null;
        try
        {
            // Any failure is printed and null is returned.
            id = ((RmiWorkspace) _Workspace.getRemote()).openFile(user, openFileId);
        }
        catch (Exception e)
        {
            System.out.println("Exception opening file " + openFileId.getPath());
            System.out.println(e);
        }
        return id;
    } // openFile method

    /**
     *  Add the supplied file to the Workspace.
     *
     *  @return An identifier representing the file if successful, otherwise null.
     **/
    public Identifier newFile(Identifier newFileId)
    {
        if ( _Workspace == null || newFileId == null )
        {
            return null;
        }
        String     user = UserId.getUserId();
        Identifier id   = null;
        try
        {
            id = ((RmiWorkspace) _Workspace.getRemote()).newFile(user, newFileId);
        }
        catch (Exception e)
        {
            System.out.println("Exception creating file " + newFileId.getPath());
            System.out.println(e);
        }
        return(id);
    } // newFile method

    /**
     * Copy a file through the workspace.
     */
    public boolean copyFile(Identifier oldPathId, Identifier newPathId)
            throws RemoteException
    {
        if ( _Workspace == null || oldPathId == null || newPathId == null)
        {
            return false;
        }
        String     user = UserId.getUserId();
        boolean    rtn = false;

        try
        {
            // Every exception is caught and turns into false, so the declared RemoteException does
            // not escape from the copy call.
            rtn = ((RmiWorkspace) _Workspace.getRemote()).copyFile(user, oldPathId, newPathId);
        }
        catch (Exception e)
        {
            System.out.println("Exception copying file " + oldPathId.getPath());
            System.out.println(e);
        }
        return(rtn);
    } // copyFile method


    /**
     * Returns fld's value, if it is within this class's scope.
     * This method should work with a Field object returned from
     * NamedFields.getMatchingFields()
     */
    public Object getFieldObject(Field fld)
    {
        try
        {
            // Reflection is tried on this object first. An inaccessible field falls back to the
            // superclass.
            Object obj = fld.get(this);
            return obj;
        }
        catch (IllegalAccessException e)
        {
        }
        return super.getFieldObject(fld);
    } // getFieldObject method

    /**
     * Sets fld to fobj's value, if it is within this class's scope.
     * This method should work with a Field object returned from
     * NamedFields.getMatchingFields()
     */
    public boolean setFieldObject(Field fld, Object fobj)
    {
        try
        {
            // Inaccessible fields and values of the wrong type fall back to the superclass setter.
            fld.set(this, fobj);
            return true;
        }
        catch (IllegalAccessException e)
        {
        }
        catch (IllegalArgumentException e)
        {
        }
        return super.setFieldObject(fld, fobj);
    } // setFieldObject method

    private int nextTSRecordProxyIndex()
    {
        // Post-increment, so the first proxy gets index 0 and indices only grow for this manager.
        return(_nextTSRecordProxyIndex++);
    } // nextTSRecordProxyIndex method

    /**
     * Sets whether reLoadFile is allowed to read the file.
     */
    public void setReloadOk(boolean reloadOk)
    {
        _reloadOk = reloadOk;
    } // setReloadOk method

    /**
     * Relevant when callback is received.
     */
    public boolean getReloadOk()
    {
        return _reloadOk;
    } // getReloadOk method

    public void finalize() throws Throwable
    {
        if (Logger.canDebug("ManagerFinalizing"))
        {
            System.out.println("**** finalizing Manager " + getClass().getName() + " " + getName());
        }
        // super.finalize runs before unloading, so unloading still runs when the superclass
        // finalizer returns normally.
        super.finalize();
        unloading();
    } // finalize method

    public void unloading()
    {
        // The callback is removed and the file manager reference released before listeners are
        // cleared and the file is unlocked.
        removeCallBack();
        if (_modifiableListeners != null)
        {
            _modifiableListeners.clear();
        }
        // UNLOCK_ALL takes the unlock branch of setLocked. This must run while _fileMgr is still
        // set, because the next line drops it.
        setLocked(FileLock.UNLOCK_ALL);
        _fileMgr = null;
    } // unloading method

    public void renamed(Identifier id)
    {
        // The Manager objects name should already be set at this point.
        // This method should set other names appropriately

        if (id == null)
            return;
        // While modified events are ignored, the identifier and name resets below do not stamp a
        // new modified time or notify listeners.
        setIgnoreModifiedEvents(true);
        setIdentifier(id); // this also sets our name
        setName(getName());
        setDescription(getDescription());
        setIgnoreModifiedEvents(false);
    } // renamed method

    public void deleting()
    {
    } // deleting method

    public void setModified(boolean flag)
    {
        // The superclass flag is always updated. The ignore flag only suppresses this class's
        // timestamp and listener notification.
        super.setModified(flag);

        if (getIgnoreModifiedEvents())
        {
            return;
        }

        if (flag)
        {
            // Only a change to modified takes a new timestamp. Clearing the flag keeps the last
            // time.
            setLastModifiedTime();
        }

        notifyModifiableListeners(flag);
    } // setModified method

    public long getLastModifiedTime()
    {
        return _lastModifiedTime;
    } // getLastModifiedTime method

    public String getLastModifiedTimeString()
    {
        long lastModifiedTime = getLastModifiedTime();
        // Zero, negative and the unset sentinel all produce an empty string.
        if (lastModifiedTime > 0 && lastModifiedTime != Long.MAX_VALUE)
        {
            // substring(4) drops the three-letter weekday and the space after it from
            // Date.toString.
            return new Date(lastModifiedTime).toString().substring(4);
        }
        return ("");
    } // getLastModifiedTimeString method

    public void setLastModifiedTime(long modTime)
    {
        // Non-positive times are ignored and leave the previous value.
        if(modTime > 0)
            _lastModifiedTime = modTime;
    } // setLastModifiedTime method

    public void setLastModifiedTime()
    {
        // The workspace clock is preferred so times from different clients compare on one clock.
        // The local clock is the fallback when there is no workspace or the call fails.
        if (_Workspace != null && _Workspace.getRemote() != null)
        {
            try
            {
                _lastModifiedTime = ((RmiWorkspace) _Workspace.getRemote()).getCurrentTime();
            }
            catch (RemoteException re)
            {
                _lastModifiedTime = System.currentTimeMillis();
            }
        }
        else
        {
            _lastModifiedTime = System.currentTimeMillis();
        }
    } // setLastModifiedTime method

    protected long getModTime(int index, String cl, long lastModifiedTime)
    {
        // A negative index means no linked manager; the passed time is returned unchanged.
        if(index < 0)
            return lastModifiedTime;

        ManagerProxy proxy = null;
        try
        {
            proxy = _proxyList.getManagerProxy(cl,index);
        }
        catch(Exception re)
        {
            System.out.println("Error on getManagerProxy("+cl+" "+index+") "+re);
            return lastModifiedTime;
        }

        if(proxy != null)
        {
            long mgrTime = proxy.getLastModifiedTime();
            // This keeps the later of the two times. Example: passed 1000 and proxy 1500 gives
            // 1500; passed 1000 and proxy Long.MAX_VALUE gives 1000.
            lastModifiedTime = (mgrTime > lastModifiedTime && mgrTime != Long.MAX_VALUE) ? mgrTime : lastModifiedTime;
        }

        return lastModifiedTime;
    } // getModTime(int index...) method

    protected long getModTime(String idPath, String cl, long lastModifiedTime)
    {
        // A null or blank path returns the passed time unchanged. Only a RemoteException from the
        // lookup is caught here.
        if(idPath== null || idPath.trim().equals(""))
            return lastModifiedTime;

        Identifier id = new Identifier(idPath);
        ManagerProxy proxy = null;
        try
        {
            proxy = _proxyList.getManagerProxy(cl,id);
        }
        catch(RemoteException re)
        {
            System.out.println("error on getManagerProxy("+cl+" "+id.getPath()+") "+re);
            return lastModifiedTime;
        }

        if(proxy != null)
        {
            long mgrTime = proxy.getLastModifiedTime();
            lastModifiedTime = (mgrTime > lastModifiedTime && mgrTime != Long.MAX_VALUE) ? mgrTime : lastModifiedTime;
        }

        return lastModifiedTime;
    } // getModTime(String idPath...) method

    /**
     * Marks this manager as read only.
     */
    public void setReadOnly(boolean b)
    {
        _readOnly = b;
    } // setReadOnly method

    public boolean getReadOnly()
    {
        return _readOnly;
    } // getReadOnly method

    /**
     * @param backupDir the directory to copy the manager files to.
     * @return true if backup is successful.
     */
    public boolean backupFile(String backupDir)
    {
        RmiFileManager fileMgr = getFileManager();
        if (fileMgr == null)
        {
            return false;
        }
        String fileName = null;
        try
        {
            fileName = RMAIO.getFileFromPath(getIdentifier().getPath());
            // Backup directory "bk" and identifier path ending in "res.cfg" give destination
            // "bk/res.cfg".
            Identifier destId = new Identifier(backupDir + "/" + fileName);
            boolean status = fileMgr.copyFile(getIdentifier(), destId);
            if (status)
            {
                return true;
            }
            System.out.println("Failed to copy configuration to directory " + backupDir);
        }
        catch (Exception e)
        {
            System.out.println("Error copying configuration " +
                               "to directory " + backupDir + " Error " + e);
            return false;
        }
        return(false);
    } // backupFile method

    /**
     * Save Manager.  Default is to let manager proxy list
     * do the work.
     * @return true if the manager was successfully saved.
     */
    public boolean saveManager()
    {
        // Without a proxy list there is nowhere to save, so false is returned.
        if (_proxyList == null)
        {
            return false;
        }
        return _proxyList.saveManager(UserId.getUserId(), this);
    } // saveManager method

    public Manager saveManagerAs(String directory, String filePrefix)
    {
        // This uses the container of this manager's own proxy list.
        return saveManagerAs(directory, filePrefix, _proxyList.getContainer());
    } // saveManagerAs method

    /**
     * Create a configuration file from an existing configuration.
     * The new configuration may have a different directory, name,
     * description, and filePrefix from the original.
     */
    public Manager saveManagerAs(String directory, String filePrefix, ManagerProxyListContainer container)
    {
        if (container == null)
        {
            // A null container falls back to the one this manager's proxy list belongs to.
            container = _proxyList.getContainer();
        }
        String model = _proxyList.getModel();
        ManagerProxyList proxyList = container.getManagerProxyList(model);
        // newManager assigns the copy its index. readFile may overwrite the index and name, so idx
        // is captured here and restored after reading.
        Manager copy = proxyList.newManager(getClass().getName());
        Identifier destId = getSaveAsId(directory, filePrefix, copy.getIndex());
        if (destId == null)
        {
            return null;
        }

        // The destination identifier is copied in before readFile, so the copy's own identifier
        // already points at the new file when its data are loaded from the original.
        copy.getIdentifier().copy(destId);
        if (filePrefix != null)
        {
            // With prefix "A" and name "Base", the identifier name becomes "A:Base"; with no
            // prefix it stays "Base".
            copy.getIdentifier().setName(filePrefix + ":" + getName());
        }
        else
        {
            copy.getIdentifier().setName(getName());
        }
        int idx = copy.getIndex();
        copy.readFile(getIdentifier());
        if (filePrefix != null)
        {
            copy.setName(filePrefix + ":" + getName());
        }
        else
        {
            copy.setName(getName());
        }
        copy.setDescription(getDescription());
        copy.setIndex(idx);
        copy.setModified(true);

        // Write the new manager and unload it.
        proxyList.saveManager(UserId.getUserId(), copy);
        proxyList.unloadManager(copy.getIdentifier());
        if (copy.isModified())
        {
            copy.writeFile(copy.getIdentifier());
        }
        return copy;
    } // saveManagerAs method

    /**
     * Refresh this configuration from the file of the passed in configuration,
     * keeping this manager's index, name and description.
     * Returns true if the configuration was successfully refreshed.
     */
    public boolean refreshData(Manager origMgr)
    {
        if (origMgr == null)
        {
            return false;
        }
        // Class names must match exactly; a subclass or superclass instance is refused.
        if (!origMgr.getClass().getName().equals(getClass().getName()))
        {
            System.out.println("refreshData: can't refresh from type "
                               + origMgr.getClass().getName()
                               + " when I'm a " + getClass().getName());
            return false;
        }
        // readFile may overwrite these, so they are saved and restored to keep this manager's
        // identity.
        int index = getIndex();
        String name = getName();
        String description = getDescription();
        if (readFile(origMgr.getIdentifier()))
        {
            setIndex(index);
            setName(name);
            setDescription(description);
            return writeFile(getIdentifier());
        }
        return false;
    } // refreshData method

    /**
     * Default implementation for getSaveAsId method.
     * This sets up an Identifier for a data set based
     * on the passed in path prefix and the pathname of the
     * Identifier being saved.
     */
    protected Identifier getSaveAsId(String directory, String filePrefix, int index)
    {
        return getSaveAsId(directory, filePrefix,index, getIdentifier());
    } // getSaveAsId method (with this manager's identifier)

    /**
     * Default implementation for getSaveAsId method.
     * This sets up an Identifier for a data set based
     * on the passed in path prefix and the pathname of the
     * srcId.
     */
    protected Identifier getSaveAsId(String directory, String filePrefix, int index, Identifier srcId)
    {
        String fileName = RMAIO.getFileFromPath(srcId.getPath());
        RMAIO.getFileExtension(fileName);
        if (filePrefix != null)
        {
            // Prefix "A" with source file "res.cfg" gives userNameToFileName("A_res.cfg"). Without
            // a prefix only the source file name is converted.
            fileName = RMAIO.userNameToFileName(filePrefix + "_" + fileName);
        }
        else
        {
            fileName = RMAIO.userNameToFileName(fileName);
        }
        if (directory != null)
        {
            // A relative directory is resolved against the workspace. If that RMI call fails, the
            // relative directory is used as is.
            if (!RMAIO.isFullPath(directory))
            {
                RmiWorkspace wksp = ((RmiWorkspace) _Workspace.getRemote());
                try
                {
                    directory = wksp.makeAbsolutePath(directory);
                }
                catch (RemoteException re)
                {
                    System.out.println("getSaveAsId: RMI error making absolute path " + re);
                }
            }
        }
        else
        {
            // With no directory given, the copy goes beside the source file.
            directory = RMAIO.getDirectoryFromPath(srcId.getPath());
        }
        String newPath = directory + "/" + fileName;
        Identifier destId = new Identifier(newPath);
        destId.setName(getName());
        destId.setDescription(getDescription());
        return destId;
    } // getSaveAs method

    /**
     * setLocked
     * Use the lockType to unlock this Manager or lock it so that
     * others can see who has a file at a given time.  Note that this
     * simply marks a Manager as belonging to someone for a given period of time.
     * @param lockType lock types 1, 2 and 5 unlock, any other locks
     * @return true if the unlock or lock succeeded
     */
    public boolean setLocked(int lockType)
    {
        RmiFileManager fileMgr = getFileManager();
        if (fileMgr == null)
        {
            return false;
        }
        Identifier id = getIdentifier();
        if (id == null)
        {
            return false;
        }
        String user = UserId.getUserId();
        FileLock fLock = new FileLock(user, lockType);
        boolean lockDebug = Logger.canDebug("fileLocking");
        // UNLOCK, UNLOCK_ALL and WRITE_UNLOCK release the lock; every other value requests one.
        switch (lockType)
        {
            case FileLock.UNLOCK:
            case FileLock.UNLOCK_ALL:
            case FileLock.WRITE_UNLOCK:

                try
                {
                    if (lockDebug)
                    {
                        System.out.println(getName() + ".setLocked: unlocking " + fLock);
                    }
                    fileMgr.unlockFile(id, fLock);
                    // Unlock counts as success whenever no RemoteException is thrown. The result
                    // of unlockFile is not consulted.
                    return true;
                }
                catch (RemoteException re)
                {
                    System.out.println(getName() + ".setLocked: RMI error unlocking my file " + re);
                }
                break;
            default:
                try
                {
                    if (lockDebug)
                    {
                        System.out.println(getName() + ".setLocked: locking " + fLock);
                    }
                    boolean locked = fileMgr.lockFile(id, fLock);
                    if (lockDebug)
                    {
                        System.out.println(getName() + ".setLocked: locked=" + locked);
                    }
                    return locked;
                }
                catch (RemoteException re)
                {
                    System.out.println(getName() + ".setLocked: RMI Error locking my file " + re);
                }
                break;
        }
        return false;
    } // setLocked method

    public int hasLock()
    {
        // Zero is returned when no file manager is available or the RMI query fails.
        int lockType = 0;
        RmiFileManager fileMgr = getFileManager();
        if (fileMgr == null)
        {
            return lockType;
        }
        try
        {
            lockType = fileMgr.getLocked(UserId.getUserId(), getIdentifier());
        }
        catch (RemoteException re)
        {
            System.out.println(getIdentifier() + ".hasLock: RMI Error checking lock " + re);
        }
        return lockType;
    } // hasLock method

    protected RmiFileManager getFileManager()
    {
        // A cached file manager is reused only if the isAlive probe does not throw.
        if (_fileMgr != null)
        {
            try
            {
                _fileMgr.isAlive();
                return _fileMgr;
            }
            catch (RemoteException re)
            {
                _fileMgr = null;
            }
        }
        if (_Workspace == null || _Workspace.getRemote() == null)
        {
            System.out.println("getFileManager: No Workspace!");
            return null;
        }
        if (_fileMgr == null)
        {
            try
            {
                _fileMgr = ((RmiWorkspace) _Workspace.getRemote()).getFileManager();
            }
            catch (RemoteException re)
            {
                System.out.println("Error getting RmiFileManager from workspace " + re);
                if (Logger.canDebug("ManagerFinalizing"))
                {
                    re.printStackTrace(System.out);
                }
                return null;
            }
            catch (Exception e)
            {
                System.out.println(getClass().getName() + ":Error getting RmiFileManager " + e);
                if (Logger.canDebug("ManagerFinalizing"))
                {
                    e.printStackTrace(System.out);
                }
                return null;
            }
        }
        return _fileMgr;
    } // getFileManager method

    /**
     * This class maintains a list of ModifiableListeners and
     * provides registration methods.  The listeners are told when
     * the modified state of this manager changes.
     */
    public void addModifiableListener(ModifiableListener listener)
    {
        if (listener == null)
        {
            return;
        }
        if (_modifiableListeners == null)
        {
            // The list is created lazily, and a listener already present is not added twice.
            _modifiableListeners = new Vector(2);
        }
        if (!_modifiableListeners.contains(listener))
        {
            _modifiableListeners.add(listener);
        }
    } // addModifiableListener method

    public void removeModifiableListener(ModifiableListener listener)
    {
        if (listener == null)
        {
            return;
        }
        if (_modifiableListeners == null)
        {
            return;
        }
        // Removing a listener that was never added leaves the list unchanged.
        _modifiableListeners.remove(listener);
    } // removeModifiableListener method

    /**
     * This method notifies the ModifiableListeners of the
     * modified state of this manager.
     */
    protected void notifyModifiableListeners(boolean flag)
    {
        if (_modifiableListeners == null)
        {
            return;
        }
        // The loop walks backwards, so a listener that removes itself during modifiedStateChanged
        // does not cause the next listener to be skipped.
        for (int i = _modifiableListeners.size() - 1; i >= 0; --i)
        {
            ((ModifiableListener)_modifiableListeners.get(i)).
                    modifiedStateChanged(this, flag);
        }
    } // notifyModifiableListeners method

    public String toString()
    {
        // The manager prints as its name alone.
        return getName();
    } // toString method
}
