/*
 * Serves one server-side file to remote clients through RMI. Reads return the whole file or a
 * slice as byte arrays, optionally deflate-compressed. Writes go to a sibling ".tmp" file that
 * close() moves over the real file, keeping the old content as ".bak" when backups are on. A lock
 * table holds at most one write lock, one edit lock and a per-user list of read locks, each
 * FileLock with its own reference count; addLock, unlock, isLockableBy and getLocked read and
 * change it under the _readLockList monitor. Lock changes, modifications, deletion and
 * unreferencing are reported as strings to registered RmiFileCallBack objects through
 * notify(String). A full rewrite is setByteArray (or append() followed by appendByteArray calls)
 * and then close().
 */
package hec.server;

import hec.csinterface.RmiFile;
import hec.csinterface.RmiFileCallBack;
import hec.io.FileLock;
import hec.lang.NoSuchObjectException;
import hec.lang.UserId;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.net.InetAddress;
import java.rmi.RemoteException;
import java.rmi.server.Unreferenced;
import java.util.Iterator;
import java.util.Vector;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import rma.net.RmiFileSocketFactory;
import rma.net.SocketConnectionThread;
import rma.util.RMAIO;

/**
 * Extends File so the inherited path methods (exists, delete, renameTo, length) act on the served
 * file itself; Unreferenced lets the RMI runtime call unreferenced() once no client holds a
 * reference.
 */
public class RmiFileImpl extends File implements RmiFile, Serializable, Unreferenced 
{
    /**
     * System property names read once in the static block; a value other than "true" (ignoring
     * case) turns the feature off.
     */
    public static final String CREATEBAK_PROP = "RmiFile.createBackup";
    public static final String CREATETMP_PROP = "RmiFile.writeToTmp";
    
    /**
     * Size of each of the two static buffers that zip and unzip share across all instances.
     */
    public static final int    BUFFER_SIZE = 32768;       
    
    // set by append(); appendByteArray() then starts the tmp file from a copy of the real file
    boolean _appendingWrite = false;

    protected static final String TMP_EXTENSION = ".tmp";
    protected static final String BAK_EXTENSION = ".bak";    
    /**
     * Owner name checked by close(String); only that user's close swaps the tmp file in.
     */
    protected String _owner;
    // the path relative to the user's file system
    protected String _relativePath;
    /**
     * Remote listeners, kept unique by their remote hash code; entries that fail a remote call are
     * pruned as they are met.
     */
    protected Vector _callBackObjects = new Vector();
    /**
     * User ids that have read or written through this object. Each id appears at most once, and
     * the server process's own user.name is never stored.
     */
    protected Vector _refCount = new Vector();
    protected static boolean _createBackups = true;
    protected static boolean _writeToTmpDefault = true;
    /**
     * Copied from the static default when each instance is built; when false, writes go straight
     * to the real file and close() does nothing.
     */
    protected boolean _writeToTmp = _writeToTmpDefault;
    protected static boolean _debug = false;
    /**
     * Transient, so the socket thread is not serialized with the object; getHostAndPort fills it
     * in when needed.
     */
    protected transient SocketConnectionThread _socket = null;
    protected static RmiFileSocketFactory _socketFactory ;
    /**
     * Read locks, at most one entry per user id. This vector is also the monitor for every
     * lock-table operation.
     */
    protected  Vector _readLockList = new Vector();
    protected FileLock _writeLock = null;
    protected FileLock _editLock = null;

    /**
     * The tmp setting is read before it is used to force backups off: a backup is only made when
     * close() swaps a tmp file in, so with direct writes there is nothing to back up.
     */
    static 
    {
        // get user preference setting
        String createBackups = System.getProperty(CREATEBAK_PROP, "true");
        _createBackups = (new Boolean(createBackups)).booleanValue();
        String writeToTmp = System.getProperty(CREATETMP_PROP, "true");
        _writeToTmpDefault = (new Boolean(writeToTmp)).booleanValue();
        _socketFactory = RmiFileSocketFactory.getInstance();
        
        if( ! _writeToTmpDefault )
            _createBackups = false;
            
        if( ! _createBackups )
            System.out.println("RmiFile: not creating backups");
            
        // Boolean.getBoolean reads the named system property, so debug output is off unless it is
        // set to "true".
        _debug = Boolean.getBoolean("hec.io.FileLock.debug");
    }
  
  /**
   * fileName is the real path used by every File method; relativePath is only stored and handed
   * back by getRelativePath.
   */
  public RmiFileImpl(String owner, String fileName, String relativePath)
  {
    super(fileName);
    _owner = owner;
    _relativePath = relativePath;
  }

  /**
  * Called when the remote object is no longer referenced; tells the callbacks
  */
  public void unreferenced(){
    // Every registered callback receives "unbound" when the RMI runtime reports no remaining
    // client references.
    notify("unbound");
  }
  
  public String getFileName(){
    String name = getName();
    // Cuts anything up to a forward slash that is still left in the name, so "dir/data.dss" yields
    // "data.dss".
    int index = name.lastIndexOf("/");
    return (index < 0) ? name : name.substring(index + 1); 
  }

  public String getRelativePath()
  {
    return _relativePath;
  }
  
  public String getTruePath() 
  {
    return super.getPath(); 
  }
  
  public boolean getIsDirectory()  
  {
    return super.isDirectory();
  }
  
  public void close(String user) 
    throws IOException
  {
    // A close from anyone other than the owner is ignored without an error, and the pending tmp
    // file stays in place.
    if(_owner.equals(user))
      close();
  }
  
  public boolean closeAndUnlock(FileLock fLock) 
    throws IOException
  {
    // The lock is released before the swap, so lockers are told "Unlocked" before "Modified". The
    // return value reflects only the unlock; IOExceptions from close still propagate.
    boolean b = unlock(fLock);
    close();
    return b;
  }

  /**
  * override delete to also notify lockers
  */
  public boolean delete(){
    // close() calls this when backups are off, so callbacks then receive "Deleted" just before
    // "Modified".
    if (super.delete()){
        notify("Deleted");
        return true;
    }
    return false;
  }
  
  
  /**
  * called after last of the write calls<br>
  * typically it :<br>
  * Makes a backup copy of the current file (or deletes it)<br>
  * --------------------------------------------------<br>
  * The tmp file = the current file<br>
  */
  public void close()
    throws IOException
  {
    // Writes went directly to the real file, so there is no tmp file to swap in.
    if( ! _writeToTmp )
        return;
    if (isDirectory())
      return;
    String tmpFileName = getPath() + TMP_EXTENSION;
    File tmpFile = new File(tmpFileName);
    
    // No tmp file means nothing was written since the last swap; no rename and no notification
    // happen.
    if(tmpFile.exists()) {
        // Same monitor as the synchronized write methods, so a setByteArray or appendByteArray
        // can't write the tmp file in the middle of the swap.
        synchronized(this) {
            if(_createBackups) {
                String bakFileName = getPath() + BAK_EXTENSION;
                File bakFile = new File(bakFileName);
                if(bakFile.exists())
                    bakFile.delete();
                // Moves the current content to ".bak". If the real file does not exist the rename
                // just returns false and the tmp file is still moved in below.
                renameTo(bakFile);
            } else {
                if( exists() && ! delete() )
                    System.out.println("WARNING: close() - delete() returned failure.");
            }
            
            // On failure the IOException leaves the tmp file in place and _appendingWrite set, so
            // a later close can retry the swap.
            if(!tmpFile.renameTo(this)) {
                String msg = "close() - " + tmpFile.getPath() + ".renameTo(" 
                    + getPath() + ") failed";
                System.out.println("WARNING: " + msg);
                throw new IOException(msg);
            }
            // Cleared so the next write session starts from an empty tmp file unless append() is
            // called again.
            _appendingWrite = false;
        } // end synchronized
        // Called outside the synchronized block so that remote callback calls are not made while
        // holding this object's monitor.
        notify("Modified");
  } else {
    if(_debug)
        System.out.println("WARNING: close() can't find " + tmpFileName + " so no backup or rename will occur");
  }
  
  }

    /**
    * sets a flag for appendByteArray() to start the tmp file from a copy
    * of the actual file
    */
    public void append() {
        // Must be called before the first appendByteArray of a session; once the tmp file exists
        // the flag no longer causes a copy.
        _appendingWrite = true;
    }

    /**
    * removes the setting set by "append()"
    */
    public void overwrite() {
        _appendingWrite = false;
    }

  public void setUser(String newOwner)
  {
    _owner = newOwner;
  }
  
  public String getUser()
  {
    return _owner;
  }



  /**
  * read the whole file into a byte array
  */
  public synchronized byte[] getByteArray(){
      return getByteArray(false);
  }
  
  /**
   * Records the caller as a reference user. The buffer is sized from available() and filled by a
   * single read call.
   */
  public synchronized byte[] getByteArray(boolean compress){
    addRefCount(UserId.getUserId());
    try {
        FileInputStream fis = new FileInputStream(this);
        byte[] byteArray;
        try {
            int available = fis.available();
            byteArray = new byte[available];
            fis.read(byteArray);
        } finally {
            fis.close();
        }
        
        if ( compress)
            return zip(byteArray);
        
        return byteArray;
    } catch (FileNotFoundException fnfe){
        System.out.println("getByteArray: File Not Found: " + getPath());
        System.out.println(fnfe.getMessage());
    } catch (IOException ioe) {
        System.out.println("getByteArray: File IO Exception: " + getPath());
        System.out.println(ioe.getMessage());
        ioe.printStackTrace(System.out);
    }
    return new byte[0];
}

  /**
  * read part of the file into a byte array
  */
  public synchronized byte[] getByteArray(int off, int len){
      return getByteArray(off,len,false);
  }
  
  /**
   * Clamps len to what the file holds. For example, with a 100-byte file, off 90 and len 20, wants
   * is 110, so len becomes 10 and the last 10 bytes come back.
   */
  public synchronized byte[] getByteArray(int off, int len, boolean compress)
  {
    addRefCount(UserId.getUserId());
    try 
    {
      FileInputStream fis = new FileInputStream(this);
      byte[] byteArray;
      try {
      int available = fis.available();
      int wants = off + len;
      if( _debug ) 
        System.out.println(getPath() + ".getByteArray off=" + off + " len=" + len + " avail=" + available);

      if (available < wants)
        len = available - off;
      
      byteArray = new byte[len];
      // Skips off bytes and then reads into the buffer, so the array starts at file offset off.
      fis.skip(off);
      fis.read(byteArray);
      } finally {
        fis.close();
      }
      
      if (compress)
        return zip(byteArray);
        
      return byteArray;
    }
    catch ( FileNotFoundException  fnfe )
    {
      System.out.println("getByteArray:File Not Found: " + getPath());
      System.out.println(fnfe.getMessage());
    }
    catch ( IOException ioe )
    {
      System.out.println("getByteArray:File IO Exception: " + getPath());
      System.out.println(ioe.getMessage());
      ioe.printStackTrace(System.out);

    }
   return null;
}

  /**
  * writes the byte array to the tmp file (or the file itself if not writing to tmp)
  */
  public boolean setByteArray(byte[] byteArray)
  {
      return setByteArray(byteArray, false);
  }
    
  /**
   * FileOutputStream truncates its target, so each call replaces the whole tmp (or real) file.
   * Compressed input is inflated first; if that inflation returns null, the write throws, the
   * catch below handles it and the method returns false.
   */
  public synchronized boolean setByteArray(byte[] byteArray, boolean compressed)
  {
    addRefCount(UserId.getUserId());
    String tmpFileName = _writeToTmp ? getPath() + TMP_EXTENSION : getPath();
    if(isDirectory()){
      System.out.println("************ RMI File : \"" + tmpFileName + "\". Is a Directory ************");
      return false;
    }
    try {
      FileOutputStream fos = new FileOutputStream(tmpFileName);
      try {
      
      if ( compressed)
        byteArray = unzip( byteArray );
           
        fos.write(byteArray);
      } finally {
        fos.close();
      }
    } catch (Exception e) {
        // Every failure returns false. The checks on the real file (isFile, canWrite) only choose
        // which message is printed.
        System.out.println(e);
    //  make a big deal out of a mistake
      if(!isFile()) {
        System.out.println("********** RMI File : \"" + tmpFileName + "\". Is not a File **********");
        return false;
        
      } else if(!canWrite()) {
        System.out.println("********** RMI File : \"" + tmpFileName + "\" is *READ-ONLY*. **********");
        return false;
        
      } else {
        // this is an unknown exception
        e.printStackTrace(System.out);
        return false;
      }
    }
    return true;
}

   
    
    
  /**
   * Copies in 1024-byte chunks until read returns -1. The finally blocks close the output before
   * the input, even when a write fails.
   */
  protected void copyFile(File src, File dest) 
    throws IOException
  {
    BufferedInputStream in = new BufferedInputStream(new FileInputStream(src));
    try {
    BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(dest));
    try {
    int len = 1024;
    byte[] b = new byte[len];
    int ibytes = 0;
    ibytes = in.read(b, 0, len);

    while(ibytes > -1) {
        out.write(b, 0, ibytes);
        ibytes = in.read(b, 0, len);
    }

    out.flush();
    } finally {
    out.close();
    }
    } finally {
    in.close();
    }
  }
  
  
  
  public boolean appendByteArray(byte[] byteArray){
      return appendByteArray(byteArray, false);
  }
  
  /**
   * Appends at the current end of the target file. With append() set and no tmp file yet, the real
   * file is first copied to the tmp file. For example, with a 100-byte file, append() and then a
   * 20-byte call, the tmp file gets the 100 copied bytes and then 20 more at offset 100, for 120
   * bytes that close() swaps in.
   */
  public synchronized boolean appendByteArray(byte[] byteArray, boolean compressed){
    addRefCount(UserId.getUserId());
    String tmpFileName = _writeToTmp ? getPath() + TMP_EXTENSION : getPath();
    /**
    * Append starts at the end of the tmp file, so it needs to get a copy of the 
    * file if it is being appended
    */
    try {
        if( _writeToTmp && _appendingWrite ) {
            File tmpFile = new File(tmpFileName);
            if(!tmpFile.exists()) {
                // tmp file does not exist, copy the real file to the tmp file
                copyFile(this, tmpFile);
            }
        }

        // Mode "rw" creates the file if it is missing, so without append() the first call starts
        // an empty tmp file.
        RandomAccessFile raFile = new RandomAccessFile(tmpFileName, "rw");
        try {
      
        long length = raFile.length();
        raFile.seek(length);
      
        if (compressed)
            byteArray = unzip( byteArray );
         
            raFile.write(byteArray);
        } finally {
            raFile.close();
        }
    
    } catch (Exception e){
        System.out.println(e);
        //  make a big deal out of a mistake
        if(!isFile()) {
            System.out.println("********** RMI File : \"" + tmpFileName + "\". Is not a File **********");
            return false;
        } else if(!canWrite()) {
            System.out.println("********** RMI File : \"" + tmpFileName + "\" is *READ-ONLY*. **********");
            return false;
        } else {
            // this is an unknown exception
            e.printStackTrace(System.out);
            return false;
        }
    }
    return true;
 }

  
  /**
  * any number of call back objects
  */
    public void setCallBack(RmiFileCallBack callBack){
        // If the new callback's hash code can't be fetched remotely, it is not added. During the
        // duplicate scan, entries whose hash lookup throws RemoteException are removed, and i is
        // stepped back so the element moved into slot i is still checked.
        if(_debug) {
            System.out.println(getPath() + " setCallBack " + _callBackObjects.size());
        }
        int callbackHashcode ;
        try {
                callbackHashcode = callBack.getCBHashCode();
        } catch (Exception e) {
            if( _debug ) {
                System.out.println("setCallBack: RMI Error getting callback's hashcode " + e);
            }
            return;
        }

        int i = 0;
        for(; i <_callBackObjects.size(); i++){
            RmiFileCallBack otherCb = (RmiFileCallBack) _callBackObjects.get(i);
            try {
                if(otherCb.getCBHashCode() != callbackHashcode)
                    continue;
            } catch (RemoteException re) {
                _callBackObjects.removeElementAt(i);
                i--;
                continue;
            }
            return; // already have this one
        }
        _callBackObjects.addElement(callBack);
    }    
    

    public int getCallBackCount(){
        return _callBackObjects.size();
    }
       

  /**
   * Compares with equals and stops after the first match. Entries whose comparison throws are
   * dropped along the way. A match is told to remove its callback interface and is then removed
   * even if that remote call fails.
   */
  public void removeCallBack(RmiFileCallBack callBack)
  {
    Iterator iter = _callBackObjects.iterator();
    while(iter.hasNext())
    {
      RmiFileCallBack cb = (RmiFileCallBack) iter.next();
      boolean found = false;

      try {
          found = callBack.equals(cb);
      } catch (Exception e) {
          if( _debug )
            System.out.println("removeCallback("+getPath()+"):Error checking on callback " + e);
          iter.remove();
          continue;                 
      }

      if(found)
      {
            try {
                  cb.removeCallbackInterface();
            } catch(RemoteException re) {
                System.out.println("removeCallBack:RMI Error (probably OK) removing callback for " + getPath() + " Error:" + re);
            }
            if( _debug )
                System.out.println("Removing callback for " + getPath());
            iter.remove();
            break;
      }
    }
  }
    
    
    
    /**
    * Notify all the listeners
    */
    public void notify(String message) {
        // Overloads Object.notify() through its String parameter. The callback vector's monitor
        // keeps setCallBack and removeCallBack, which use Vector's own synchronized methods, from
        // changing the list mid-loop.
        synchronized(_callBackObjects) {
            for(int ii=0; ii<_callBackObjects.size(); ii++){
                RmiFileCallBack callBack = 
                    (RmiFileCallBack) _callBackObjects.elementAt(ii);
                try {
                    callBack.notify(message);
                    
                } catch(RemoteException re) {
                    /**
                    * If we catch a remote exception, just remove the remote callback
                    */
                    System.out.println(getPath() + " RMI Error with rmi file call back  " + re);
                    if ( _debug)
                        re.printStackTrace(System.out);
                    _callBackObjects.removeElement(callBack);
                    // After a removal, the next element shifts into slot ii, so stepping ii back
                    // keeps that element from being skipped. Exceptions other than these two leave
                    // the callback registered.
                    ii--;
                }
                catch 
                ( NoSuchObjectException nse) {
                    _callBackObjects.removeElement(callBack);
                    ii--;
                }
                catch (Exception e){
                    System.out.println(getPath() + " Error with rmi file call back "+ e);
                    if ( _debug)
                        e.printStackTrace(System.out);

                }
            }
       }
    }
    
    /**
    * determine if file can read
    */
   public boolean canReadFile()
   throws RemoteException
   {
     if( ! super.canRead() ) {
        return false;
    }
    return true;
  }

  
  
 
  /**
   * Changes nothing and returns null unless there is no write lock or the request comes from the
   * write-lock holder. Type 1 is a no-op, type 2 clears the lock whatever its count, type 5
   * releases one count, and every other type sets the lock or adds a count. The returned
   * "path|state|user" string is what the caller passes to notify; null means nothing visible
   * changed.
   */
  protected String setLockedBy(FileLock fLock) {
    String notifyMsg = null;
    if(fLock == null)
        return notifyMsg;
    if( _writeLock == null || _writeLock.getUserId().equals(fLock.getUserId())) {
        switch( fLock.getLockType()) {
            case 1:
                return notifyMsg;
                
            case 2:
                if(_debug) 
                    System.out.println(getName() + ".setLockedBy: write unlock " + _writeLock);
                _writeLock = null;
                notifyMsg = getPath() + "|" + "Unlocked" + "|" + getUserId(fLock);
                break;
            
            case 5:
                // Counts are kept on the first FileLock that took the lock. For example, after two
                // grants the count is 2; the first type-5 release leaves 1 and returns null, and
                // the second clears the lock and returns "Unlocked".
                _writeLock.decrementRefCount();
                if( _writeLock.getRefCount() > 0) {
                    if( _debug)
                        System.out.println(getName() + ".setLockedBy: unlocked. Locks left " + _writeLock.getRefCount());
                    return notifyMsg;
                }
                if(_debug)
                    System.out.println(getName() + ".setLockedBy: write unlock " + _writeLock);
                _writeLock = null;
                notifyMsg = getPath() + "|" + "Unlocked" + "|" + getUserId(fLock);
                break;
                
            default:
                if(_writeLock == null) {
                    _writeLock = fLock;
                    notifyMsg = getPath() + "|" + "Write Locked by" + "|" + getUserId(fLock);
                }
                // Runs for a new holder as well, so a fresh write lock starts with one more count
                // than the FileLock arrived with.
                _writeLock.incrementRefCount();

                if(_debug)
                    System.out.println(getName() + ".setLockedBy: now locked by " + _writeLock);

                break;
        }
    }
    
    return notifyMsg;
  }
  
  /**
   * Mirrors setLockedBy for the edit lock: type 2 clears it, type 7 releases one count, and other
   * types set it or add a count, only for the holder or when the lock is free.
   */
  protected String setEditLockedBy(FileLock fLock) {
    String notifyMsg = null;
    if(fLock == null)
        return notifyMsg;
        
    if( _editLock == null || _editLock.getUserId().equals(fLock.getUserId())) {
        switch( fLock.getLockType()) {
            case 1:
                return notifyMsg;
                
            case 2:
                if(_debug) 
                    System.out.println(getName() + ".setEditLockedBy: edit unlock " + _editLock);
                _editLock = null;
                notifyMsg = getPath() + "|" + "Unlocked" + "|" + getUserId(fLock);
                break;

            case 7:
                _editLock.decrementRefCount();
                if( _editLock.getRefCount() > 0) {
                    if( _debug)
                        System.out.println(getName() + ".setEditLockedBy: unlocked. Locks left " + _editLock.getRefCount());
                    return notifyMsg;
                }
                if(_debug)
                    System.out.println(getName() + ".setEditLockedBy: edit unlock " + _editLock);
                _editLock = null;
                notifyMsg = getPath() + "|" + "Unlocked" + "|" + getUserId(fLock);
                break;

            default:
                if(_editLock == null) {
                    _editLock = fLock;
                    notifyMsg = getPath() + "|" + "Edit Locked by" + "|" + getUserId( _editLock );
                }
                _editLock.incrementRefCount();
                if( _debug )
                    System.out.println(getName() + ".setEditLockedBy: now locked by " + _editLock);
                
                break;
        }
    }
    return notifyMsg;
    

  }
  
  /**
   * Returns an empty string, not null, when no edit lock is held, so callers can compare without a
   * null check.
   */
  public String getEditLockedBy()
  {
    if(_editLock!=null)
      return _editLock.getUserId();
    return "";
  }
    
  public String getLockedBy() {
    if(_writeLock!=null)
      return _writeLock.getUserId();
    return "";
  }

  public boolean hasWriteLock(){
      return _writeLock != null;
  }

  /**
   * Null ids and calls made as the server's own user.name are not recorded. Repeated ids are kept
   * once, so refCount() counts distinct users, not calls.
   */
  public void addRefCount(String userId) {
      if(userId != null && !userId.equals(System.getProperty("user.name"))) {
        if(_refCount.contains(userId))
            return;
        _refCount.add(userId);
          
      }
  }
  
  /**
   * Returns true when no reference users remain after the removal.
   */
  public boolean removeRefCount(String userId)
  {
     _refCount.removeElement(userId);
    return _refCount.isEmpty();
  }
  
  public int refCount(){
    return _refCount.size();
  }

  /**
   * Hands out the live vector, so changes made by the caller affect this object's reference list.
   */
  public Vector getRefCount(){
    return _refCount;
  }
  
  /**
  * allow access through rmi
  */
  public boolean fileExists(){
    return super.exists();
  }

    public boolean getIsFile(){
        return super.isFile();
    }
                    
    /**
    * allow access through rmi
    */
    public boolean canWriteFile(){
        return super.canWrite();
    }
                
    /**
    * allow access through rmi
    */  
    public boolean fmkdirs(){
        return super.mkdirs();
    }

  public String lnSeparator(){    
    return java.lang.System.getProperty("line.separator");
    
  }
  /**
  *  milliseconds since 1970
  */
  public long modifiedTime(){
    return super.lastModified();
  }
    
  public long fileSize(){
      long size = super.length(); 
      return size;
  }
    
  public long getCheckSum() {
      return RMAIO.getCheckSum(this);
  }

    /**
     * The hostname property wins over the local address. The port comes from a socket connection
     * supplied by the shared factory, giving "host:port". On any exception, whatever hostname was
     * set so far is returned: a bare host or null.
     */
    public String getHostAndPort(){
        String hostname = null;
        try {
            hostname = System.getProperty("java.rmi.server.hostname");
            if(hostname == null)
                hostname = InetAddress.getLocalHost().getHostAddress();
                
            if( _socket == null || _socket.isAlive())
                _socket = _socketFactory.getServerConnection();
                
            hostname = hostname + ":" + _socket.getPort();
            
        } catch (Exception e) {
        System.out.println("Exception trying to get LocalHost");
            System.out.println(e.getMessage() + "...." + e.toString());
            e.printStackTrace(System.out);
        }
        
       return hostname;
    }
 /**
  * Has any lock's
  */ 
 public boolean isLocked() {
  // True when a write lock or any read lock is held; an edit lock on its own does not count here.
  return _writeLock != null || _readLockList.size() != 0;
 }
 
 public boolean isEditLocked(){
     return _editLock != null || _readLockList.size() != 0;
 }
                                                                                              
/**
* Can this file be locked by fLock
*/
public boolean isLockableBy(FileLock fLock) {
  // need to know who the fLock is comming on behalf of
    if( fLock == null || fLock.getUserId() == null)
    return false;
  
  // Checks in priority order. With a write lock, only its holder may lock. With an edit lock, only
  // its holder or a type-3 request may. With no read locks, anyone may. With one read lock, a
  // type-4 request succeeds only for that reader. With several read locks, type 4 is refused and
  // other types are accepted. Every other case ends false.
  synchronized(_readLockList){
    FileLock fl = null;
        
    if ( _writeLock != null)
    {
        if( _writeLock.getUserId().equals(fLock.getUserId()) )
            return true;
        return false;
    }

    if ( _editLock != null)
    {
        if( _editLock.getUserId().equals(fLock.getUserId()) )
            return true;
        if(fLock.getLockType() == 3)
            return true;
        return false;
    }

    int size = _readLockList.size();
    
    if(size < 1) 
        return true;
        
    if( size == 1 && fLock.getLockType() == 4){
        fl = (FileLock) _readLockList.get(0);
        if( fl.getUserId().equals(fLock.getUserId()) )
            return true;
        
        return false;
    }
                
    if( size > 1 && fLock.getLockType() ==  4){
        return false;
    }

    if( size > 1 && fLock.getLockType() !=  4){
        return true;
    }
    return false;
  }
} 

  /**
   * user trying to obtain a lock
   */
  public boolean addLock(FileLock fLock) 
  {
    // need to know who the fLock is comming on behalf of
    if( fLock == null || fLock.getUserId() == null){
        System.out.println("addLock: null FileLock or userId");
        return false;
    }
    // Unlock-type requests are passed to unlock, so one entry point serves both directions.
    if( FileLock.isUnlockType(fLock.getLockType() ))
        return unlock( fLock );
          
    // Set by whichever branch changes the write or edit lock. The finally block sends it after the
    // _readLockList monitor is released, so remote callbacks never run while the lock table is
    // held.
    String notifyMsg = null;
    try {
      synchronized(_readLockList){
        FileLock fl = null;

        int lockType = fLock.getLockType();

        if ( _writeLock != null) {
            // Write lock exists. No more can be obtained
            if( _debug ) System.out.println(getName() + ".addLock: already have writeLock " + _writeLock);

            // The write-lock holder may stack on it: type 4 adds a write count, type 6 takes the
            // edit lock, and any other type adds a read lock. Everyone else is refused while the
            // write lock exists.
            if( _writeLock.getUserId().equals(fLock.getUserId())) {
                if (lockType == 4) {
                    // but can add on every time
                    notifyMsg = setLockedBy(fLock);
                    if( _debug ) System.out.println(getName() + ".addLock: user already has write lock");
                    return true;
                }
                if (lockType == 6) {
                    notifyMsg = setEditLockedBy(fLock);
                    if( _debug ) System.out.println(getName() + ".addLock: added edit lock");
                    return true;
                } else {
                    addReadLock(fLock);
                    return true;
                }
            }

            if( _debug ) System.out.println(getName() + ".addLock: write locked by " + _writeLock + " not " + fLock);
            return false;
        } 

        if ( _editLock != null){
            if( _debug ) System.out.println(getName() + ".addLock: already have editLock " + _editLock);

            if( _editLock.getUserId().equals(fLock.getUserId())) {
                if (lockType == 4) {
                    // but can add on every time
                    notifyMsg = setLockedBy(fLock);
                    if( _debug ) System.out.println(getName() + ".addLock: user already has edit lock");
                    return true;
                }
                if (lockType == 6) {
                    notifyMsg = setEditLockedBy(fLock);
                    if( _debug ) System.out.println(getName() + ".addLock: added edit lock");
                    return true;
                } else {
                    addReadLock(fLock);
                    return true;
                }
            }

            // Another user can't take a write or edit lock over an edit lock, but other types fall
            // through to the read-lock rules below.
            if(lockType == 6 || lockType == 4 ) {
                if( _debug ) System.out.println(getName() + ".addLock: edit locked by " + _writeLock + " not " + fLock);
                return false;
            }

    
            if((lockType == 4)) {
                if( _debug ) System.out.println(getName() + ".addLock: edit locked by " + _editLock + " not " + fLock);
                return false;
            }
          
        }

        int size = _readLockList.size();
      
        if( _debug ) System.out.println(getName() + ".addLock: have " + size + " read locks");

        // With no read locks, type 4 takes the write lock, type 6 the edit lock, and anything else
        // becomes a read lock.
        if( size == 0) {
            if (lockType == 4) {
                notifyMsg = setLockedBy(fLock);
            } else if (lockType == 6){
                notifyMsg = setEditLockedBy(fLock);
            } else {
                addReadLock(fLock);
            }
            return true;
        }
        
        // A lone reader may upgrade. For example, if user A holds the only read lock and asks for
        // type 4, setLockedBy makes A the write holder and A's read entry stays in the list. A
        // type-4 request from another user is refused.
        if( size == 1){
            fl = (FileLock) _readLockList.get(0);
            if( fl.getUserId().equals(fLock.getUserId()) ){
                if( _debug ) System.out.println(getName() + ".addLock: user already has readLock");
            
                if(lockType == 3){
                    addReadLock(fLock);
                    if( _debug ) System.out.println(getName() + ".addLock: cnt=1 added read lock " + fLock);
                    return true;
                }
                if(lockType == 4){
                    notifyMsg = setLockedBy(fLock);
                    if( _debug ) System.out.println(getName() + ".addLock: cnt=1 added Write lock " + fLock);
                    return true;
                }
            
                if(lockType == 6){
                    notifyMsg = setEditLockedBy(fLock);
                    if( _debug ) System.out.println(getName() + ".addLock: cnt=1 added Edit lock " + fLock);
                    return true;
                }
            } else {
                if((lockType == 4)){
                    if( _debug ) System.out.println(getName() + ".addLock: have a read lock " + _readLockList.get(0) + " can't grant write locks");
                    return false;
                }
            }
        }
        if( size > 1 && lockType ==  4){
          if( _debug ) System.out.println(getName() + ".addLock: have read locks can't grant write locks");
          return false;
        }
            
          // A type-3 request from a user who already has a read entry adds a count to that entry
          // instead of adding a second one.
          if( lockType == 3) {
            for(int i =0; i < size; i++ ) {
              fl = (FileLock) _readLockList.get(i);
              if( fl.getUserId().equals(fLock.getUserId()) ) {
                // user has already locked this
                fl.incrementRefCount();
                if( _debug ) System.out.println(getName() + ".addLock: user already has read lock");
                return true;
              }
            }
            addReadLock(fLock);
            if( _debug ) System.out.println(getName() + size + ".addLock: added read lock " + fLock);
          } else
          if(lockType == 6) {
            notifyMsg = setEditLockedBy(fLock);
            if( _debug ) System.out.println(getName() + size + ".addLock: added edit lock " + fLock);
          } 
        }
     } finally{
            if(notifyMsg != null)
                notify(notifyMsg); 
     }
    return true;
  }
  
  /**
   * Returns true only when a write, edit or read lock owned by the request's user was actually
   * released or lost a count, and false when nothing is held at all.
   */
  public boolean unlock(FileLock fLock)
  {
    boolean rv = false;
    if( fLock == null ) {
        return rv;
    }
    String notifyMsg = null;
    try {
      synchronized(_readLockList){
        if( _debug ) System.out.println(getName() + ".unlock trying " + fLock);
        int size = _readLockList.size();    
        if(size == 0 && _writeLock == null && _editLock == null){
            // nothing to unlock
            if( _debug ) System.out.println(getName() + ".unlock: no locks to unlock");
            return rv;
        }
        
        int lockType = fLock.getLockType();
        // Type 2 releases both the write and the edit lock for their holder. Type 5 targets only
        // the write lock and type 7 only the edit lock, and each returns as soon as that lock
        // exists, whoever holds it.
        if( lockType == 2 
            || lockType == 5
            || lockType == 7
            ){
            if (lockType == 2 
                || lockType == 5) {
                
                if( _debug ) System.out.println(getName() + ".unlock: writeLock is " + _writeLock);
                if( _writeLock != null) {
                    if( _writeLock.getUserId().equals(fLock.getUserId())) {
                        notifyMsg = setLockedBy(fLock) ;
                        rv = true;
                    }
                    if (lockType == 5)
                        return rv;
                }
            }

            if (lockType == 2 
                || lockType == 7){
                    
                if( _debug ) 
                    System.out.println(getName() + ".unlock: editLock is " + _editLock);
                if( _editLock != null) {
                    if( _editLock.getUserId().equals(fLock.getUserId())) {
                        notifyMsg = setEditLockedBy(fLock) ;
                        rv = true;
                    }
                    if (lockType == 7)
                        return rv;
                }
            }
        }
        
        FileLock fl = null;
        // see if you have a fLock on any of the the rd locks
        for(int i = size-1; i >=0; i-- ){
            fl = (FileLock) _readLockList.get(i);

            if( fl.getUserId().equals(fLock.getUserId())) {
                //  decrement ref count
                if( fLock.getLockType() == 2){
                    _readLockList.remove(i);
                    rv = true;
                } else {
                    fl.decrementRefCount();
                    if( fl.getRefCount() == 0) {
                        _readLockList.remove(i);
                        rv = true;
                    }
                }
                if(_debug) System.out.println(getName() + ".unlock: removed " + fl + " locks left " + _readLockList.size());
            }
        }
      }            
    } finally {
        if(notifyMsg != null)
        notify(notifyMsg); 
     }

    return rv;
  }
  
  /**
   * Reports 4, 6 or 3, the same type values addLock grants for write, edit and read, and 0 for
   * none. A write or edit lock held by someone else gives 0 even if userId also holds a read lock.
   */
  public int getLocked(String userId)
  {
    if( userId == null )
        return 0;
        
    synchronized(_readLockList) 
    {
        if( _writeLock != null ) {
            if( _writeLock.getUserId().equals(userId))
            return 4;
            return 0;
        }
        
        if( _editLock != null ) {
            if( _editLock.getUserId().equals(userId))
            return 6;
            return 0;
        }
        
        int size = _readLockList.size();    
        FileLock fl = null;
        // see if you have a fLock on the the rd locks
        for(int i = 0; i < size; i++ ) {
            fl = (FileLock) _readLockList.get(i);
            if( fl.getUserId().equals(userId)) {
                return 3;
            }
        }
    }
    return 0;
  }
  
  /**
   * Keeps one entry per user: a repeat request adds a count to the existing entry, and the new
   * FileLock object is discarded. addLock calls this while holding the _readLockList monitor.
   */
  protected void addReadLock(FileLock fLock) {
      int size = _readLockList.size();
      FileLock fl = null;
      String userId = fLock.getUserId();
      // see if you have a fLock on the the rd locks
      for(int i = 0; i < size; i++ ) {
        fl = (FileLock) _readLockList.get(i);
        if( fl.getUserId().equals(userId)) {
            fl.incrementRefCount();
            if(_debug)
                System.out.println(getName() + ".addReadLock: incremented read lock " + fLock); 
            return;
        }
      }
      fLock.incrementRefCount();
      _readLockList.add(fLock);
            if(_debug)
                System.out.println(getName() + ".addReadLock: added read lock " + fLock); 
  }
  
  /**
  * @return Vector of FileLock objects
  */
  public Vector getLockers(){
      // A new vector, so callers can't change the lock table through it. It lists the write lock
      // first, then the edit lock, then the readers; the extra capacity of 2 covers the first two.
      Vector v = new Vector(_readLockList.size() + 2);
      if(_writeLock != null)
        v.add(_writeLock);
     if(_editLock != null)
        v.add(_editLock);
       v.addAll(_readLockList);
        if(_debug)
            System.out.println(getName() + ".getLockers: returning " + v.size());
      return v;
  }
  
  public RmiFileInfo getFileInfo(){
    RmiFileInfo info = new RmiFileInfo();

    info.fileName = getFileName();
    info.lockedBy = getLockedBy();
    info.editLockedBy = getEditLockedBy();
    info.truePath = getTruePath();
    info.user = getUser();
    info.callbackCnt = getCallBackCount();
    info.refCount = _refCount.size();

    Vector v = new Vector();
    // For callbacks whose string form contains "endpoint:[", only the text up to the next "]" is
    // kept. The offset of 10 is the length of that marker.
    for(int i=0; i<_callBackObjects.size(); i++ ) {
        String s = _callBackObjects.elementAt(i).toString();
        int idx = s.indexOf("endpoint:[");
        if( idx > -1 ) {
            int idx2 = s.indexOf("]", idx);
            if( idx2 > -1)
                s = s.substring(idx + 10, idx2);
                v.add(s);
        } else {
            v.add(s);
        }
    }

    info.callbacks = v;
    // A clone, so the returned info does not change as reference users come and go.
    info.referenceUsers = (Vector) _refCount.clone();
    return info;
   }

    // shared buffers of BUFFER_SIZE for compression and decompression
    private static byte[] _unzippedByteArray = new byte[BUFFER_SIZE];
    private static byte[] _zippedByteArray = new byte[BUFFER_SIZE];
    
    /**
    * returns a byte array of actual length compatable size
    */
    protected byte[] unzip(byte[] zipped) {
        // Null or empty input is returned unchanged. Malformed data returns null.
        if( zipped == null || zipped.length  == 0)
            return zipped;
            
        // All instances share the static buffer, so inflation is serialized on it across every
        // file object.
        synchronized(_unzippedByteArray) {
            Inflater _inflater = new Inflater();
            _inflater.setInput(zipped);
            ByteArrayOutputStream unzippedOut = new ByteArrayOutputStream(zipped.length);
            try {
                while( !_inflater.finished() ) {
                    int cnt = _inflater.inflate(_unzippedByteArray);
                    // Stops on input that produces nothing while the Inflater still wants input or
                    // a dictionary, such as a truncated stream; the bytes inflated so far are
                    // returned.
                    if( cnt == 0 && (_inflater.needsInput() || _inflater.needsDictionary()) )
                        break;
                    unzippedOut.write(_unzippedByteArray, 0, cnt);
                }
            } catch (DataFormatException dfe) {
                System.out.println("unzip: error unzipping: " + dfe);
                _inflater.end();
                return null;
            }
            _inflater.end();
            return unzippedOut.toByteArray();
        }
    }

    protected byte[] zip(byte[] unzipped) {
        if( unzipped == null || unzipped.length  == 0)
            return unzipped;
        
        // The Deflater and Inflater defaults both use the zlib wrapper, so output from zip
        // inflates correctly in unzip.
        Deflater _deflater = new Deflater(Deflater.BEST_SPEED);
        _deflater.setInput(unzipped);
        // finish() is called before the loop so that deflate drains all remaining output and
        // finished() eventually becomes true.
        _deflater.finish();

        byte[] actualDeflated;
        synchronized(_zippedByteArray) {
            ByteArrayOutputStream zippedOut = new ByteArrayOutputStream();
            while( !_deflater.finished() ) {
                int cnt = _deflater.deflate(_zippedByteArray);
                zippedOut.write(_zippedByteArray, 0, cnt);
            }

            actualDeflated = zippedOut.toByteArray();
        }
        _deflater.end();
        return actualDeflated;
    }
    
    public void writeFloat(long bytePos, float f) 
        throws IOException
    {
        // Refuses to write while a tmp file exists, because close() would later replace the real
        // file and discard this change.
        if(_writeToTmp) {
            String tmpFileName = getPath() + TMP_EXTENSION;
            File tmpFile = new File(tmpFileName);
            if(tmpFile.exists())
                throw new IllegalStateException("Unable to write to this file because a Stream is currently writing.");     
        }
        
        // Writes the four bytes of the float's bit pattern, high byte first, directly into the
        // real file at bytePos. There is no tmp file, no swap and no notification.
        RandomAccessFile raFile = new RandomAccessFile(this, "rw");
        try {
            raFile.seek(bytePos);
            raFile.writeFloat(f);
        } finally {
            raFile.close();
        }
    }

    /**
     * Names the user in notify messages. When the call runs as the server's own user.name, the
     * lock's user id is used instead.
     */
    private String getUserId(FileLock fLock) {
        String userId = UserId.getUserId();
        if(fLock == null)
            return userId;
        if(userId.equals(System.getProperty("user.name"))) 
            return fLock.getUserId();
        return userId;
    }
}
