/*
 * Forwards calls on a remote DBF file object over Java RMI. Each RmiDbfFile and RmiFile method
 * implemented here becomes a remote invocation through the inherited RemoteRef ref. A static
 * initializer checks once whether RemoteRef offers the four-argument invoke that takes a reflected
 * Method. If it does, it caches one Method per operation, and calls pass their arguments as an
 * Object array with primitives boxed. Otherwise calls use newCall with an index into the
 * operations table, write arguments to the call's stream, invoke, read the result and release the
 * call with done. Both paths rethrow runtime and declared exceptions unchanged and wrap other
 * checked exceptions in UnexpectedException.
 */
package hec.server;

import codebase.Error4entry;
import codebase.Error4field;
import codebase.Error4file;
import codebase.Error4locked;
import codebase.Error4message;
import codebase.Error4tagName;
import codebase.Error4unexpected;
import codebase.Error4unique;
import codebase.Error4usage;

import hec.csinterface.RmiDbfFile;
import hec.csinterface.RmiFile;
import hec.csinterface.RmiFileCallBack;
import hec.io.FileLock;
import hec.io.dbf.DBFHeader;
import hec.io.dbf.DbfQueryResultSet;
import hec.io.dbf.DbfRecordIndexSet;
import hec.io.dbf.DbfRecordQuery;
import hec.io.dbf.DbfRecordSet;
import hec.io.dbf.DbfResultSet;
import hec.io.dbf.DbfWriteResultSet;
import hec.io.dbf.Tag4infoContainer;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.rmi.MarshalException;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Vector;

/** Stub for remote dbf file*/
public final class RmiDbfFileImpl_Stub extends RemoteStub implements RmiDbfFile, RmiFile {

  // value of stub version hash
  private static final long serialVersionUID = 2;

  // methods the stub implements
  private static final Operation[] operations = {
    new Operation("boolean addLock(hec.io.FileLock)"),
      new Operation("void addRefCount(java.lang.String)"),
      new Operation("void append()"),
      new Operation("boolean appendByteArray(byte[])"),
      new Operation("boolean appendByteArray(byte[], boolean)"),
      new Operation("boolean canReadFile()"),
      new Operation("boolean canWriteFile()"),
      new Operation("void close()"),
      new Operation("void close(java.lang.String)"),
      new Operation("boolean closeAndUnlock(hec.io.FileLock)"),
      new Operation("void createDbfFile(hec.io.dbf.DBFHeader, hec.io.dbf.Tag4infoContainer)"),
      new Operation("boolean createIndex(java.lang.String, hec.io.dbf.Tag4infoContainer)"),
      new Operation("hec.io.dbf.DbfResultSet deleteRecords(hec.io.dbf.DbfRecordIndexSet)"),
      new Operation("boolean fileExists()"),
      new Operation("long fileSize()"),
      new Operation("boolean fmkdirs()"),
      new Operation("byte getAccessMode()"),
      new Operation("byte getByteArray()[]"),
      new Operation("byte getByteArray(int, int)[]"),
      new Operation("byte getByteArray(int, int, boolean)[]"),
      new Operation("byte getByteArray(boolean)[]"),
      new Operation("int getCallBackCount()"),
      new Operation("long getCheckSum()"),
      new Operation("java.lang.String getEditLockedBy()"),
      new Operation("hec.server.RmiFileInfo getFileInfo()"),
      new Operation("java.lang.String getFileName()"),
      new Operation("hec.io.dbf.DBFHeader getHeader()"),
      new Operation("java.lang.String getHostAndPort()"),
      new Operation("boolean getIsDirectory()"),
      new Operation("boolean getIsFile()"),
      new Operation("int getLocked(java.lang.String)"),
      new Operation("java.lang.String getLockedBy()"),
      new Operation("java.util.Vector getLockers()"),
      new Operation("java.util.Vector getRefCount()"),
      new Operation("java.lang.String getRelativePath()"),
      new Operation("boolean getSafety()"),
      new Operation("java.lang.String getTruePath()"),
      new Operation("java.lang.String getUser()"),
      new Operation("boolean isLockableBy(hec.io.FileLock)"),
      new Operation("boolean isLocked()"),
      new Operation("java.lang.String lnSeparator()"),
      new Operation("long modifiedTime()"),
      new Operation("void notify(java.lang.String)"),
      new Operation("void overwrite()"),
      new Operation("boolean pack()"),
      new Operation("hec.io.dbf.DbfQueryResultSet queryRecords(hec.io.dbf.DbfRecordQuery)"),
      new Operation("int refCount()"),
      new Operation("void removeCallBack(hec.csinterface.RmiFileCallBack)"),
      new Operation("boolean removeRefCount(java.lang.String)"),
      new Operation("void setAccessMode(byte)"),
      new Operation("boolean setByteArray(byte[])"),
      new Operation("boolean setByteArray(byte[], boolean)"),
      new Operation("void setCallBack(hec.csinterface.RmiFileCallBack)"),
      new Operation("void setSafety(boolean)"),
      new Operation("void setUser(java.lang.String)"),
      new Operation("boolean unlock(hec.io.FileLock)"),
      new Operation("void writeFloat(long, float)"),
      new Operation("hec.io.dbf.DbfWriteResultSet writeRecords(hec.io.dbf.DbfRecordSet)")
  };

  // cache the hash of the interface
  private static final long interfaceHash = -1934023923407664435L;

  // cache MethodRef for each method to avoid reflection during invocation

  // true if RemoteRef offers invoke(Remote, Method, Object[], long)
  static private boolean useNewInvoke;
  /**
   * Reflected interface methods, resolved once by the static initializer and passed to ref.invoke
   * on the new path. Overloads need separate fields because a Method names an exact parameter
   * list. If a lookup fails, the catch turns useNewInvoke off. Every read of these fields sits
   * inside an if on useNewInvoke, so fields left null at that point are not used.
   */
  static private Method addLockMethod;
  static private Method addRefCountMethod;
  static private Method appendMethod;
  /**
   * The two appendByteArray overloads are kept apart. The plain one matches (byte[]) and the
   * WithFlag one matches (byte[], boolean); on the old path they are operations 3 and 4.
   */
  static private Method appendByteArrayMethod;
  static private Method appendByteArrayWithFlagMethod;
  static private Method canReadFileMethod;
  static private Method canWriteFileMethod;
  /**
   * closeMethod is the no-argument close and closeWithNameMethod is close(String). On the old path
   * they are operations 7 and 8.
   */
  static private Method closeMethod;
  static private Method closeWithNameMethod;
  static private Method closeAndUnlockMethod;
  static private Method createDbfFileMethod;
  static private Method createIndexMethod;
  static private Method deleteRecordsMethod;
  static private Method fileExistsMethod;
  static private Method fileSizeMethod;
  static private Method fmkdirsMethod;
  static private Method getAccessModeMethod;
  /**
   * Four getByteArray overloads: no arguments, an int pair, the int pair plus a boolean, and a
   * lone boolean. On the old path they map to operations 17, 18, 19 and 20.
   */
  static private Method getByteArrayMethod;
  static private Method getByteArrayRangeMethod;
  static private Method getByteArrayRangeFlagMethod;
  static private Method getByteArrayFlagMethod;
  static private Method getCallBackCountMethod;
  static private Method getCheckSumMethod;
  static private Method getEditLockedByMethod;
  static private Method getFileInfoMethod;
  static private Method getFileNameMethod;
  static private Method getHeaderMethod;
  static private Method getHostAndPortMethod;
  static private Method getIsDirectoryMethod;
  static private Method getIsFileMethod;
  static private Method getLockedMethod;
  static private Method getLockedByMethod;
  static private Method getLockersMethod;
  static private Method getRefCountMethod;
  static private Method getRelativePathMethod;
  static private Method getSafetyMethod;
  static private Method getTruePathMethod;
  static private Method getUserMethod;
  static private Method isLockableByMethod;
  static private Method isLockedMethod;
  static private Method lnSeparatorMethod;
  static private Method modifiedTimeMethod;
  static private Method notifyMethod;
  static private Method overwriteMethod;
  static private Method packMethod;
  static private Method queryRecordsMethod;
  static private Method refCountMethod;
  static private Method removeCallBackMethod;
  static private Method removeRefCountMethod;
  static private Method setAccessModeMethod;
  /**
   * setByteArray(byte[]) and setByteArray(byte[], boolean) are operations 50 and 51 on the old
   * path.
   */
  static private Method setByteArrayMethod;
  static private Method setByteArrayWithFlagMethod;
  static private Method setCallBackMethod;
  static private Method setSafetyMethod;
  static private Method setUserMethod;
  static private Method unlockMethod;
  static private Method writeFloatMethod;
  static private Method writeRecordsMethod;

  // classes cached for the method lookups
  static Class remoteRefClass;
  /**
   * Class objects cached during static initialization for building the parameter lists of the
   * getMethod lookups. Accessing a static field triggers class initialization, so these fields are
   * still null when the static block runs, and each ternary there loads and stores its class.
   */
  static Class remoteClass;
  static Class methodClass;
  static Class objectArrayClass;
  static Class rmiFileClass;
  static Class fileLockClass;
  static Class stringClass;
  static Class byteArrayClass;
  static Class rmiDbfFileClass;
  static Class dbfHeaderClass;
  static Class tag4infoContainerClass;
  static Class dbfRecordIndexSetClass;
  static Class dbfRecordQueryClass;
  static Class rmiFileCallBackClass;
  static Class dbfRecordSetClass;

  static {
    // Runs once when the class is initialized. It decides between the two call paths and resolves
    // every Method the new path needs.
    try{
      // The ternary loads java.lang.reflect RemoteRef's class only if the field is empty and keeps
      // it in the field and in a local for the lookups below.
      Class cl = remoteRefClass != null ? remoteRefClass : (remoteRefClass = loadClass("java.rmi.server.RemoteRef"));

      // Parameter types of invoke(Remote, Method, Object[], long), the four-argument
      // RemoteRef.invoke whose presence selects the new path.
      Class[] params = new Class[4];
      params[0] = remoteClass != null ? remoteClass : (remoteClass = loadClass("java.rmi.Remote"));
      params[1] = methodClass != null ? methodClass : (methodClass = loadClass("java.lang.reflect.Method"));
      // "[Ljava.lang.Object;" is the binary name Class.forName accepts for Object[], the third
      // parameter type of that invoke.
      params[2] = objectArrayClass != null ? objectArrayClass : (objectArrayClass = loadClass("[Ljava.lang.Object;"));
      // Long.TYPE is the primitive long class, not java.lang.Long, so it matches invoke's long
      // parameter.
      params[3] = Long.TYPE;

      // If RemoteRef has no such invoke, getMethod throws NoSuchMethodException, which jumps
      // straight to the catch. useNewInvoke then stays false and no Method field is set.
      cl.getMethod("invoke", params);
      // Set to true before the lookups below. If any later getMethod throws NoSuchMethodException,
      // the catch sets it back to false, so the new path is used only when every lookup in this
      // block succeeded.
      useNewInvoke = true;

      // RmiFile supplies the general file methods. The local variable lets the later lookups reuse
      // it without repeating the ternary.
      Class fileClass = rmiFileClass != null ? rmiFileClass : (rmiFileClass = loadClass("hec.csinterface.RmiFile"));
      Class lockClass = fileLockClass != null ? fileLockClass : (fileLockClass = loadClass("hec.io.FileLock"));
      // Each lookup names the exact parameter types. For example, addLock is matched by its single
      // FileLock parameter.
      addLockMethod = fileClass.getMethod("addLock", new Class[]{lockClass});

      // The String class is shared by every lookup with a String parameter, such as addRefCount,
      // close(String), getLocked, notify, removeRefCount and setUser.
      Class strClass = stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"));
      addRefCountMethod = fileClass.getMethod("addRefCount", new Class[]{strClass});

      appendMethod = fileClass.getMethod("append", new Class[]{});

      // "[B" is the binary name Class.forName accepts for byte[].
      Class bytesClass = byteArrayClass != null ? byteArrayClass : (byteArrayClass = loadClass("[B"));
      appendByteArrayMethod = fileClass.getMethod("appendByteArray", new Class[]{bytesClass});
      // Boolean.TYPE is primitive boolean. Passing Boolean.class instead would look for a (byte[],
      // Boolean) method and throw NoSuchMethodException.
      appendByteArrayWithFlagMethod = fileClass.getMethod("appendByteArray", new Class[]{bytesClass, Boolean.TYPE});

      canReadFileMethod = fileClass.getMethod("canReadFile", new Class[]{});
      canWriteFileMethod = fileClass.getMethod("canWriteFile", new Class[]{});
      closeMethod = fileClass.getMethod("close", new Class[]{});
      closeWithNameMethod = fileClass.getMethod("close", new Class[]{strClass});
      closeAndUnlockMethod = fileClass.getMethod("closeAndUnlock", new Class[]{lockClass});

      // RmiDbfFile supplies the DBF-specific methods looked up from here on: createDbfFile,
      // createIndex, deleteRecords, getAccessMode, getHeader, getSafety, pack, queryRecords,
      // setAccessMode, setSafety and writeRecords. The other methods are looked up on RmiFile.
      Class dbfFileClass = rmiDbfFileClass != null ? rmiDbfFileClass : (rmiDbfFileClass = loadClass("hec.csinterface.RmiDbfFile"));
      Class headerClass = dbfHeaderClass != null ? dbfHeaderClass : (dbfHeaderClass = loadClass("hec.io.dbf.DBFHeader"));
      // Tag4infoContainer is the second parameter of both createDbfFile and createIndex, so the
      // class is loaded once and reused.
      Class containerClass = tag4infoContainerClass != null ? tag4infoContainerClass
          : (tag4infoContainerClass = loadClass("hec.io.dbf.Tag4infoContainer"));
      createDbfFileMethod = dbfFileClass.getMethod("createDbfFile", new Class[]{headerClass, containerClass});

      createIndexMethod = dbfFileClass.getMethod("createIndex", new Class[]{strClass, containerClass});

      Class indexSetClass = dbfRecordIndexSetClass != null ? dbfRecordIndexSetClass
          : (dbfRecordIndexSetClass = loadClass("hec.io.dbf.DbfRecordIndexSet"));
      deleteRecordsMethod = dbfFileClass.getMethod("deleteRecords", new Class[]{indexSetClass});

      fileExistsMethod = fileClass.getMethod("fileExists", new Class[]{});
      fileSizeMethod = fileClass.getMethod("fileSize", new Class[]{});
      fmkdirsMethod = fileClass.getMethod("fmkdirs", new Class[]{});
      getAccessModeMethod = dbfFileClass.getMethod("getAccessMode", new Class[]{});
      getByteArrayMethod = fileClass.getMethod("getByteArray", new Class[]{});
      // Integer.TYPE twice selects the getByteArray(int, int) overload. The boolean-only and
      // no-argument overloads are resolved on the neighbouring lines.
      getByteArrayRangeMethod = fileClass.getMethod("getByteArray", new Class[]{Integer.TYPE, Integer.TYPE});
      getByteArrayRangeFlagMethod = fileClass.getMethod("getByteArray", new Class[]{Integer.TYPE, Integer.TYPE, Boolean.TYPE});
      getByteArrayFlagMethod = fileClass.getMethod("getByteArray", new Class[]{Boolean.TYPE});

      getCallBackCountMethod = fileClass.getMethod("getCallBackCount", new Class[]{});
      getCheckSumMethod = fileClass.getMethod("getCheckSum", new Class[]{});
      getEditLockedByMethod = fileClass.getMethod("getEditLockedBy", new Class[]{});
      getFileInfoMethod = fileClass.getMethod("getFileInfo", new Class[]{});
      getFileNameMethod = fileClass.getMethod("getFileName", new Class[]{});
      getHeaderMethod = dbfFileClass.getMethod("getHeader", new Class[]{});
      getHostAndPortMethod = fileClass.getMethod("getHostAndPort", new Class[]{});
      getIsDirectoryMethod = fileClass.getMethod("getIsDirectory", new Class[]{});
      getIsFileMethod = fileClass.getMethod("getIsFile", new Class[]{});
      getLockedMethod = fileClass.getMethod("getLocked", new Class[]{strClass});
      getLockedByMethod = fileClass.getMethod("getLockedBy", new Class[]{});
      getLockersMethod = fileClass.getMethod("getLockers", new Class[]{});
      getRefCountMethod = fileClass.getMethod("getRefCount", new Class[]{});
      getRelativePathMethod = fileClass.getMethod("getRelativePath", new Class[]{});
      getSafetyMethod = dbfFileClass.getMethod("getSafety", new Class[]{});
      getTruePathMethod = fileClass.getMethod("getTruePath", new Class[]{});
      getUserMethod = fileClass.getMethod("getUser", new Class[]{});
      isLockableByMethod = fileClass.getMethod("isLockableBy", new Class[]{lockClass});
      isLockedMethod = fileClass.getMethod("isLocked", new Class[]{});
      lnSeparatorMethod = fileClass.getMethod("lnSeparator", new Class[]{});
      modifiedTimeMethod = fileClass.getMethod("modifiedTime", new Class[]{});
      // The lookup asks for notify(String), so it finds the one-argument remote method.
      // Object.notify() takes no arguments and is a separate method.
      notifyMethod = fileClass.getMethod("notify", new Class[]{strClass});
      overwriteMethod = fileClass.getMethod("overwrite", new Class[]{});
      packMethod = dbfFileClass.getMethod("pack", new Class[]{});

      Class queryClass = dbfRecordQueryClass != null ? dbfRecordQueryClass
          : (dbfRecordQueryClass = loadClass("hec.io.dbf.DbfRecordQuery"));
      queryRecordsMethod = dbfFileClass.getMethod("queryRecords", new Class[]{queryClass});

      refCountMethod = fileClass.getMethod("refCount", new Class[]{});

      // RmiFileCallBack is the parameter of both removeCallBack and setCallBack, so it is loaded
      // once here and reused for both lookups.
      Class callBackClass = rmiFileCallBackClass != null ? rmiFileCallBackClass
          : (rmiFileCallBackClass = loadClass("hec.csinterface.RmiFileCallBack"));
      removeCallBackMethod = fileClass.getMethod("removeCallBack", new Class[]{callBackClass});

      removeRefCountMethod = fileClass.getMethod("removeRefCount", new Class[]{strClass});
      // Byte.TYPE matches setAccessMode's primitive byte parameter.
      setAccessModeMethod = dbfFileClass.getMethod("setAccessMode", new Class[]{Byte.TYPE});
      setByteArrayMethod = fileClass.getMethod("setByteArray", new Class[]{bytesClass});
      setByteArrayWithFlagMethod = fileClass.getMethod("setByteArray", new Class[]{bytesClass, Boolean.TYPE});
      setCallBackMethod = fileClass.getMethod("setCallBack", new Class[]{callBackClass});
      setSafetyMethod = dbfFileClass.getMethod("setSafety", new Class[]{Boolean.TYPE});
      setUserMethod = fileClass.getMethod("setUser", new Class[]{strClass});
      unlockMethod = fileClass.getMethod("unlock", new Class[]{lockClass});
      // Long.TYPE and Float.TYPE together match writeFloat(long, float), in that parameter order.
      writeFloatMethod = fileClass.getMethod("writeFloat", new Class[]{Long.TYPE, Float.TYPE});

      Class recordSetClass = dbfRecordSetClass != null ? dbfRecordSetClass
          : (dbfRecordSetClass = loadClass("hec.io.dbf.DbfRecordSet"));
      writeRecordsMethod = dbfFileClass.getMethod("writeRecords", new Class[]{recordSetClass});
    }
    catch(java.lang.NoSuchMethodException nsme){
      // Only NoSuchMethodException is handled here. A missing class makes loadClass throw
      // NoClassDefFoundError, which is not caught, so initialization of the stub fails instead of
      // falling back to the old path.
      useNewInvoke = false;
    }
  }

  //~ Constructors -----------------------------------------------------------

  /** create a stub */
  public RmiDbfFileImpl_Stub() {
    // Leaves the inherited ref unset. Every method here calls through ref, so a stub built this
    // way cannot make calls until a RemoteRef has been assigned.
    super();
  }

  /** create a stub */
  public RmiDbfFileImpl_Stub(RemoteRef ref) {
    // Stores the given RemoteRef as the inherited ref. Both call paths use it for every remote
    // operation.
    super(ref);
  }

  /**
   * Sends a FileLock to the remote file and returns the remote boolean. On the new path the result
   * arrives as a Boolean and is unboxed. On the old path this is operation 0: the lock is
   * serialized with writeObject and the reply is read as a raw boolean.
   */
  public boolean addLock(FileLock arg1)throws RemoteException {

    try {
      // useNewInvoke does not change after class initialization, so a given run of the program
      // always takes the same branch.
      if (useNewInvoke){
        // Arguments travel as an Object array in parameter order. The long is this method's own
        // constant, passed where the four-argument invoke takes its method identifier, so it
        // belongs with addLockMethod and must move with it.
        Object $result = ref.invoke(this, addLockMethod, new Object[] {arg1}, 5793708319848762946L);
        return ((Boolean) $result).booleanValue();
      }
      else{
        // Index 0 selects "boolean addLock(hec.io.FileLock)" in operations, which lists signatures
        // alphabetically. The old path identifies a method only by this index and interfaceHash,
        // so reordering operations without renumbering every newCall would send calls to the wrong
        // entry.
        RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
        try {
          // Arguments are written after newCall and before ref.invoke. An IOException while
          // writing becomes MarshalException, a RemoteException, so the outer handler rethrows it
          // unwrapped.
          ObjectOutput out = call.getOutputStream();
          out.writeObject(arg1);
        }
        catch(IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
          // ref.invoke sends the call and returns once the reply is available. The result is then
          // read from the same RemoteCall.
          ref.invoke(call);


          try {
            // readBoolean reads a raw primitive, so it cannot raise ClassNotFoundException. Only
            // methods that use readObject need that extra catch.
            ObjectInput in = call.getInputStream();
            return in.readBoolean();
          }
          catch(IOException e) {
            throw new UnmarshalException("error unmarshalling return",
                                         e);
          }
          finally {
            // done is in the finally block, so the call is released whether the read succeeds or
            // throws UnmarshalException.
            ref.done(call);
          }
      }
    }
    catch(RuntimeException e) {
      // Unchecked exceptions are rethrown first, so the broad Exception catch below cannot wrap
      // them.
      throw e;
    }
    catch(RemoteException e) {
      // RemoteException is rethrown as declared, including the MarshalException and
      // UnmarshalException raised above.
      throw e;
    }
    catch(Exception e) {
      // Any other checked exception is one addLock does not declare. It is wrapped in
      // UnexpectedException, itself a RemoteException, so the throws clause still holds.
      throw new UnexpectedException("undeclared checked exception", e);
    }

  }

  /**
   * Passes a String to the remote addRefCount, operation 1, and returns nothing. On the old path
   * the string is written with writeObject, so a null argument is sent as a null reference.
   */
  public void addRefCount(String arg1)throws RemoteException {

    try {
      if (useNewInvoke){
        // The method is void, so the Object that ref.invoke returns is ignored.
        ref.invoke(this, addRefCountMethod, new Object[] {arg1}, 8826492736806029534L);
      }
      else{
        RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
        try {
          ObjectOutput out = call.getOutputStream();
          out.writeObject(arg1);
        }
        catch(IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
          // With nothing to read back, done follows invoke directly instead of sitting in a
          // finally block.
          ref.invoke(call);
          ref.done(call);
      }
    }
    catch(RuntimeException e) {
      throw e;
    }
    catch(RemoteException e) {
      throw e;
    }
    catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }

  }

  /**
   * A no-argument, no-result remote call, operation 2. The new path passes null instead of an
   * empty argument array, and the old path writes nothing before invoking.
   */
  public void append()throws RemoteException {

    try {
      if (useNewInvoke){
        ref.invoke(this, appendMethod, null, -1554328070665154770L);
      }
      else{
        RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
          ref.invoke(call);
          ref.done(call);
      }
    }
    catch(RuntimeException e) {
      throw e;
    }
    catch(RemoteException e) {
      throw e;
    }
    catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }

  }

  /**
   * Sends a byte array and returns the remote boolean, operation 3. The array goes through
   * writeObject as one serialized object, so its length travels with it; an empty array is sent as
   * a zero-length array.
   */
  public boolean appendByteArray(byte[] arg1)throws RemoteException {

    try {
      if (useNewInvoke){
        Object $result = ref.invoke(this, appendByteArrayMethod, new Object[] {arg1}, 2330020848627142398L);
        return ((Boolean) $result).booleanValue();
      }
      else{
        RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);
        try {
          ObjectOutput out = call.getOutputStream();
          out.writeObject(arg1);
        }
        catch(IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
          ref.invoke(call);


          try {
            ObjectInput in = call.getInputStream();
            return in.readBoolean();
          }
          catch(IOException e) {
            throw new UnmarshalException("error unmarshalling return",
                                         e);
          }
          finally {
            ref.done(call);
          }
      }
    }
    catch(RuntimeException e) {
      throw e;
    }
    catch(RemoteException e) {
      throw e;
    }
    catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }

  }

  /**
   * Like the one-argument appendByteArray plus a boolean flag, operation 4. The new path boxes the
   * flag into a Boolean. The old path writes the array object and then one raw boolean.
   */
  public boolean appendByteArray(byte[] arg1, boolean arg2)throws RemoteException {

    try {
      if (useNewInvoke){
        // The array goes into the Object array as it is, and only the primitive flag needs boxing.
        Object $result = ref.invoke(this, appendByteArrayWithFlagMethod, new Object[] {arg1, new Boolean(arg2)}, 6237784092049065395L);
        return ((Boolean) $result).booleanValue();
      }
      else{
        RemoteCall call = ref.newCall(this, operations, 4, interfaceHash);
        try {
          ObjectOutput out = call.getOutputStream();
          out.writeObject(arg1);
          // The stream pairs values with parameters only by position, so this write must stay
          // after writeObject(arg1).
          out.writeBoolean(arg2);
        }
        catch(IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
          ref.invoke(call);


          try {
            ObjectInput in = call.getInputStream();
            return in.readBoolean();
          }
          catch(IOException e) {
            throw new UnmarshalException("error unmarshalling return",
                                         e);
          }
          finally {
            ref.done(call);
          }
      }
    }
    catch(RuntimeException e) {
      throw e;
    }
    catch(RemoteException e) {
      throw e;
    }
    catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }

  }

  /**
   * Asks whether the remote file can be read, operation 5. No arguments are written. The old path
   * reads a raw boolean and the new path unboxes a Boolean.
   */
  public boolean canReadFile()throws RemoteException {

    try {
      if (useNewInvoke){
        // With no parameters, null stands in for the argument array.
        Object $result = ref.invoke(this, canReadFileMethod, null, -2759198530520861442L);
        return ((Boolean) $result).booleanValue();
      }
      else{
        RemoteCall call = ref.newCall(this, operations, 5, interfaceHash);
          ref.invoke(call);


          try {
            ObjectInput in = call.getInputStream();
            return in.readBoolean();
          }
          catch(IOException e) {
            throw new UnmarshalException("error unmarshalling return",
                                         e);
          }
          finally {
            ref.done(call);
          }
      }
    }
    catch(RuntimeException e) {
      throw e;
    }
    catch(RemoteException e) {
      throw e;
    }
    catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }

  }

  /**
   * Same shape as canReadFile, but operation 6 with its own method constant. Only the index, the
   * constant and the Method select which remote check runs.
   */
  public boolean canWriteFile()throws RemoteException {

    try {
      if (useNewInvoke){
        Object $result = ref.invoke(this, canWriteFileMethod, null, 479118157508661101L);
        return ((Boolean) $result).booleanValue();
      }
      else{
        RemoteCall call = ref.newCall(this, operations, 6, interfaceHash);
          ref.invoke(call);


          try {
            ObjectInput in = call.getInputStream();
            return in.readBoolean();
          }
          catch(IOException e) {
            throw new UnmarshalException("error unmarshalling return",
                                         e);
          }
          finally {
            ref.done(call);
          }
      }
    }
    catch(RuntimeException e) {
      throw e;
    }
    catch(RemoteException e) {
      throw e;
    }
    catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }

  }

  /**
   * Resolves a class by its binary name for the static initializer. A missing class is turned from
   * the checked ClassNotFoundException into NoClassDefFoundError. The initializer's
   * NoSuchMethodException handler does not catch that error, so the stub fails to initialize.
   */
  static Class loadClass(String className){
    Class cl;
    try{
      cl = Class.forName(className);
    }
    catch(java.lang.ClassNotFoundException cnfe){
      // Only the message of the ClassNotFoundException is carried into the error.
      throw new java.lang.NoClassDefFoundError(cnfe.getMessage());
    }
    return cl;
  }

  /**
   * Closes the remote file, operation 7. Because close declares IOException, its handler catches
   * IOException instead of RemoteException. RemoteException is a subclass, so remote failures and
   * MarshalException still pass through unchanged.
   */
  public void close()throws RemoteException ,IOException {

    try {
      if (useNewInvoke){
        ref.invoke(this, closeMethod, null, -4742752445160157748L);
      }
      else{
        RemoteCall call = ref.newCall(this, operations, 7, interfaceHash);
          ref.invoke(call);
          ref.done(call);
      }
    }
    catch(RuntimeException e) {
      throw e;
    }
    catch(IOException e) {
      // This one catch also rethrows RemoteException and its subclasses, because they extend
      // IOException.
      throw e;
    }
    catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }

  }

  /**
   * The close overload that takes a name, operation 8. The string is serialized with writeObject,
   * nothing is read back, and exceptions are handled the same way as in close().
   */
  public void close(String arg1)throws RemoteException ,IOException {

    try {
      if (useNewInvoke){
        ref.invoke(this, closeWithNameMethod, new Object[] {arg1}, 1258543487960420524L);
      }
      else{
        RemoteCall call = ref.newCall(this, operations, 8, interfaceHash);
        try {
          ObjectOutput out = call.getOutputStream();
          out.writeObject(arg1);
        }
        catch(IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
          ref.invoke(call);
          ref.done(call);
      }
    }
    catch(RuntimeException e) {
      throw e;
    }
    catch(IOException e) {
      throw e;
    }
    catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }

  }

  /**
   * Sends a FileLock and returns the remote boolean, operation 9. Unlike unlock, it declares
   * IOException, so its IOException catch also covers RemoteException. UnmarshalException from the
   * boolean read leaves the same way.
   */
  public boolean closeAndUnlock(FileLock arg1)throws RemoteException ,IOException {

    try {
      if (useNewInvoke){
        Object $result = ref.invoke(this, closeAndUnlockMethod, new Object[] {arg1}, 3771509753380843112L);
        return ((Boolean) $result).booleanValue();
      }
      else{
        RemoteCall call = ref.newCall(this, operations, 9, interfaceHash);
        try {
          ObjectOutput out = call.getOutputStream();
          out.writeObject(arg1);
        }
        catch(IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
          ref.invoke(call);


          try {
            ObjectInput in = call.getInputStream();
            return in.readBoolean();
          }
          catch(IOException e) {
            throw new UnmarshalException("error unmarshalling return",
                                         e);
          }
          finally {
            ref.done(call);
          }
      }
    }
    catch(RuntimeException e) {
      throw e;
    }
    catch(IOException e) {
      throw e;
    }
    catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }

  }

  /**
   * Creates the remote DBF file from a header and a tag container, operation 10. Both objects are
   * serialized in parameter order, header first. Each declared Error4 type has its own rethrow
   * ahead of the Exception catch, so callers receive it directly rather than inside
   * UnexpectedException.
   */
  public void createDbfFile(DBFHeader arg1, Tag4infoContainer arg2)throws Error4field,Error4file,Error4message,Error4unexpected,Error4usage,IOException,RemoteException {

    try {
      if (useNewInvoke){
        ref.invoke(this, createDbfFileMethod, new Object[] {arg1, arg2}, 1887616782395149472L);
      }
      else{
        RemoteCall call = ref.newCall(this, operations, 10, interfaceHash);
        try {
          ObjectOutput out = call.getOutputStream();
          // The header is written before the container. For example, swapping these two lines
          // would put the container where the header's value is expected.
          out.writeObject(arg1);
          out.writeObject(arg2);
        }
        catch(IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
          ref.invoke(call);
          ref.done(call);
      }
    }
    catch(RuntimeException e) {
      throw e;
    }
    catch(Error4field e) {
      throw e;
    }
    catch(Error4file e) {
      throw e;
    }
    catch(Error4message e) {
      throw e;
    }
    catch(Error4unexpected e) {
      throw e;
    }
    catch(Error4usage e) {
      throw e;
    }
    catch(IOException e) {
      // RemoteException is not caught on its own in this method; as an IOException subclass it is
      // rethrown here.
      throw e;
    }
    catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }

  }

  /**
   * Creates an index from a name and a tag container and returns the remote boolean, operation 11.
   * Its catch list matches its throws clause: it adds Error4unique and leaves out Error4field
   * compared with createDbfFile. RemoteException leaves through the IOException catch.
   */
  public boolean createIndex(String arg1, Tag4infoContainer arg2)throws Error4file,Error4message,Error4unexpected,Error4unique,Error4usage,IOException,RemoteException {

    try {
      if (useNewInvoke){
        Object $result = ref.invoke(this, createIndexMethod, new Object[] {arg1, arg2}, 2659094068950564124L);
        return ((Boolean) $result).booleanValue();
      }
      else{
        RemoteCall call = ref.newCall(this, operations, 11, interfaceHash);
        try {
          ObjectOutput out = call.getOutputStream();
          // Name first, container second, matching the (String, Tag4infoContainer) parameter list.
          out.writeObject(arg1);
          out.writeObject(arg2);
        }
        catch(IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
          ref.invoke(call);


          try {
            ObjectInput in = call.getInputStream();
            return in.readBoolean();
          }
          catch(IOException e) {
            throw new UnmarshalException("error unmarshalling return",
                                         e);
          }
          finally {
            ref.done(call);
          }
      }
    }
    catch(RuntimeException e) {
      throw e;
    }
    catch(Error4file e) {
      throw e;
    }
    catch(Error4message e) {
      throw e;
    }
    catch(Error4unexpected e) {
      throw e;
    }
    catch(Error4unique e) {
      throw e;
    }
    catch(Error4usage e) {
      throw e;
    }
    catch(IOException e) {
      throw e;
    }
    catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }

  }

  /**
   * Sends a DbfRecordIndexSet and returns the DbfResultSet built remotely, operation 12. The
   * throws clause names no RemoteException, but RemoteException extends IOException, so remote
   * failures leave through the IOException catch. Error4tagName is listed twice there and caught
   * once.
   */
  public DbfResultSet deleteRecords(DbfRecordIndexSet arg1)throws Error4entry,Error4field,Error4file,Error4locked,Error4message,Error4tagName,Error4tagName,Error4unexpected,Error4unique,Error4usage,IOException {

    try {
      if (useNewInvoke){
        Object $result = ref.invoke(this, deleteRecordsMethod, new Object[] {arg1}, 3424842513288441158L);
        return (DbfResultSet) $result;
      }
      else{
        RemoteCall call = ref.newCall(this, operations, 12, interfaceHash);
        try {
          ObjectOutput out = call.getOutputStream();
          out.writeObject(arg1);
        }
        catch(IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
          ref.invoke(call);


          try {
            ObjectInput in = call.getInputStream();
            // Object results are read with readObject. If the reply names a class not available
            // here, ClassNotFoundException becomes UnmarshalException, just like an IOException
            // during the read.
            Object $result = in.readObject();
            // A reply of any other type would fail this cast with ClassCastException, which leaves
            // through the RuntimeException catch. A null reply casts to null.
            return (hec.io.dbf.DbfResultSet) $result;
          }
          catch(IOException e) {
            throw new UnmarshalException("error unmarshalling return",
                                         e);
          }
          catch(ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling return",
                                         e);
          }
          finally {
            ref.done(call);
          }
      }
    }
    catch(RuntimeException e) {
      throw e;
    }
    catch(Error4entry e) {
      throw e;
    }
    catch(Error4field e) {
      throw e;
    }
    catch(Error4file e) {
      throw e;
    }
    catch(Error4locked e) {
      throw e;
    }
    catch(Error4message e) {
      throw e;
    }
    catch(Error4tagName e) {
      throw e;
    }
    catch(Error4unexpected e) {
      throw e;
    }
    catch(Error4unique e) {
      throw e;
    }
    catch(Error4usage e) {
      throw e;
    }
    catch(IOException e) {
      throw e;
    }
    catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }

  }

  /**
   * Asks whether the remote file exists, operation 13. The result comes back as a Boolean on the
   * new path and as a raw boolean on the old.
   */
  public boolean fileExists()throws RemoteException {

    try {
      if (useNewInvoke){
        Object $result = ref.invoke(this, fileExistsMethod, null, -8684110795689600705L);
        return ((Boolean) $result).booleanValue();
      }
      else{
        RemoteCall call = ref.newCall(this, operations, 13, interfaceHash);
          ref.invoke(call);


          try {
            ObjectInput in = call.getInputStream();
            return in.readBoolean();
          }
          catch(IOException e) {
            throw new UnmarshalException("error unmarshalling return",
                                         e);
          }
          finally {
            ref.done(call);
          }
      }
    }
    catch(RuntimeException e) {
      throw e;
    }
    catch(RemoteException e) {
      throw e;
    }
    catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }

  }

  /**
   * Returns the remote file size, operation 14. The new path unboxes a Long. The old path reads a
   * raw eight-byte long from the reply stream.
   */
  public long fileSize()throws RemoteException {

    try {
      if (useNewInvoke){
        Object $result = ref.invoke(this, fileSizeMethod, null, -4951048564699304467L);
        // Casting the result to Long assumes the remote side boxed a long. Any other type raises
        // ClassCastException, which is rethrown unchanged.
        return ((Long) $result).longValue();
      }
      else{
        RemoteCall call = ref.newCall(this, operations, 14, interfaceHash);
          ref.invoke(call);


          try {
            ObjectInput in = call.getInputStream();
            return in.readLong();
          }
          catch(IOException e) {
            throw new UnmarshalException("error unmarshalling return",
                                         e);
          }
          finally {
            ref.done(call);
          }
      }
    }
    catch(RuntimeException e) {
      throw e;
    }
    catch(RemoteException e) {
      throw e;
    }
    catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }

  }

  /**
   * Calls the remote fmkdirs and returns its boolean, operation 15. It writes no arguments and
   * reads one boolean.
   */
  public boolean fmkdirs()throws RemoteException {

    try {
      if (useNewInvoke){
        Object $result = ref.invoke(this, fmkdirsMethod, null, 8718844999168607465L);
        return ((Boolean) $result).booleanValue();
      }
      else{
        RemoteCall call = ref.newCall(this, operations, 15, interfaceHash);
          ref.invoke(call);


          try {
            ObjectInput in = call.getInputStream();
            return in.readBoolean();
          }
          catch(IOException e) {
            throw new UnmarshalException("error unmarshalling return",
                                         e);
          }
          finally {
            ref.done(call);
          }
      }
    }
    catch(RuntimeException e) {
      throw e;
    }
    catch(RemoteException e) {
      throw e;
    }
    catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }

  }

  /**
   * Returns the remote access mode as one byte, operation 16. The Method is looked up on
   * RmiDbfFile. The old path reads the value with readByte, the read-side counterpart of the
   * writeByte in setAccessMode.
   */
  public byte getAccessMode()throws RemoteException {

    try {
      if (useNewInvoke){
        Object $result = ref.invoke(this, getAccessModeMethod, null, -3331471753070817417L);
        // The result arrives as a Byte and is unboxed to the primitive return type.
        return ((Byte) $result).byteValue();
      }
      else{
        RemoteCall call = ref.newCall(this, operations, 16, interfaceHash);
          ref.invoke(call);


          try {
            ObjectInput in = call.getInputStream();
            return in.readByte();
          }
          catch(IOException e) {
            throw new UnmarshalException("error unmarshalling return",
                                         e);
          }
          finally {
            ref.done(call);
          }
      }
    }
    catch(RuntimeException e) {
      throw e;
    }
    catch(RemoteException e) {
      throw e;
    }
    catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }

  }

  /**
   * Fetches the remote bytes, operation 17. Arrays are objects, so the old path reads with
   * readObject and casts to byte[], and a null reply becomes a null return.
   */
  public byte[] getByteArray()throws RemoteException {

    try {
      if (useNewInvoke){
        Object $result = ref.invoke(this, getByteArrayMethod, null, -5672782958074669228L);
        return (byte[]) $result;
      }
      else{
        RemoteCall call = ref.newCall(this, operations, 17, interfaceHash);
          ref.invoke(call);


          try {
            ObjectInput in = call.getInputStream();
            Object $result = in.readObject();
            return (byte[]) $result;
          }
          catch(IOException e) {
            throw new UnmarshalException("error unmarshalling return",
                                         e);
          }
          catch(ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling return",
                                         e);
          }
          finally {
            ref.done(call);
          }
      }
    }
    catch(RuntimeException e) {
      throw e;
    }
    catch(RemoteException e) {
      throw e;
    }
    catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }

  }

  /**
   * Fetches bytes for two int arguments, operation 18. The new path boxes them into Integers, and
   * the old path writes them raw in parameter order. For example, a call with 10 and 20 puts 10
   * and then 20 on the stream.
   */
  public byte[] getByteArray(int arg1, int arg2)throws RemoteException {

    try {
      if (useNewInvoke){
        Object $result = ref.invoke(this, getByteArrayRangeMethod, new Object[] {new Integer(arg1), new Integer(arg2)}, -3387443003073727672L);
        return (byte[]) $result;
      }
      else{
        RemoteCall call = ref.newCall(this, operations, 18, interfaceHash);
        try {
          ObjectOutput out = call.getOutputStream();
          // writeInt sends four bytes per value, so the two arguments take eight bytes, unlike
          // writeObject, which would serialize Integer objects.
          out.writeInt(arg1);
          out.writeInt(arg2);
        }
        catch(IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
          ref.invoke(call);


          try {
            ObjectInput in = call.getInputStream();
            Object $result = in.readObject();
            return (byte[]) $result;
          }
          catch(IOException e) {
            throw new UnmarshalException("error unmarshalling return",
                                         e);
          }
          catch(ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling return",
                                         e);
          }
          finally {
            ref.done(call);
          }
      }
    }
    catch(RuntimeException e) {
      throw e;
    }
    catch(RemoteException e) {
      throw e;
    }
    catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }

  }

  /**
   * Fetches bytes for two ints and a flag, operation 19. On the old path the stream receives 4 + 4
   * + 1 = 9 bytes of primitive data, in parameter order.
   */
  public byte[] getByteArray(int arg1, int arg2, boolean arg3)throws RemoteException {

    try {
      if (useNewInvoke){
        // All three primitives are boxed, so the Object array holds an Integer, an Integer and a
        // Boolean.
        Object $result = ref.invoke(this, getByteArrayRangeFlagMethod, new Object[] {new Integer(arg1), new Integer(arg2), new Boolean(arg3)}, 2823969976598962966L);
        return (byte[]) $result;
      }
      else{
        RemoteCall call = ref.newCall(this, operations, 19, interfaceHash);
        try {
          ObjectOutput out = call.getOutputStream();
          out.writeInt(arg1);
          out.writeInt(arg2);
          out.writeBoolean(arg3);
        }
        catch(IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
          ref.invoke(call);


          try {
            ObjectInput in = call.getInputStream();
            Object $result = in.readObject();
            return (byte[]) $result;
          }
          catch(IOException e) {
            throw new UnmarshalException("error unmarshalling return",
                                         e);
          }
          catch(ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling return",
                                         e);
          }
          finally {
            ref.done(call);
          }
      }
    }
    catch(RuntimeException e) {
      throw e;
    }
    catch(RemoteException e) {
      throw e;
    }
    catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }

  }

  /**
   * Fetches bytes for a lone boolean, operation 20. Its constant and Method differ from
   * getByteArray(int, int, boolean), so the single flag selects a different remote overload.
   */
  public byte[] getByteArray(boolean arg1)throws RemoteException {

    try {
      if (useNewInvoke){
        Object $result = ref.invoke(this, getByteArrayFlagMethod, new Object[] {new Boolean(arg1)}, 3427084003088114342L);
        return (byte[]) $result;
      }
      else{
        RemoteCall call = ref.newCall(this, operations, 20, interfaceHash);
        try {
          ObjectOutput out = call.getOutputStream();
          out.writeBoolean(arg1);
        }
        catch(IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
          ref.invoke(call);


          try {
            ObjectInput in = call.getInputStream();
            Object $result = in.readObject();
            return (byte[]) $result;
          }
          catch(IOException e) {
            throw new UnmarshalException("error unmarshalling return",
                                         e);
          }
          catch(ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling return",
                                         e);
          }
          finally {
            ref.done(call);
          }
      }
    }
    catch(RuntimeException e) {
      throw e;
    }
    catch(RemoteException e) {
      throw e;
    }
    catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }

  }

  /**
   * Returns the remote callback count as an int, operation 21. The new path unboxes an Integer and
   * the old path reads a raw int.
   */
  public int getCallBackCount()throws RemoteException {

    try {
      if (useNewInvoke){
        Object $result = ref.invoke(this, getCallBackCountMethod, null, -5701210399903597181L);
        return ((Integer) $result).intValue();
      }
      else{
        RemoteCall call = ref.newCall(this, operations, 21, interfaceHash);
          ref.invoke(call);


          try {
            ObjectInput in = call.getInputStream();
            return in.readInt();
          }
          catch(IOException e) {
            throw new UnmarshalException("error unmarshalling return",
                                         e);
          }
          finally {
            ref.done(call);
          }
      }
    }
    catch(RuntimeException e) {
      throw e;
    }
    catch(RemoteException e) {
      throw e;
    }
    catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }

  }

  /**
   * Returns the remote checksum as a long, operation 22. The old path reads eight raw bytes and
   * the new path unboxes a Long.
   */
  public long getCheckSum()throws RemoteException {

    try {
      if (useNewInvoke){
        Object $result = ref.invoke(this, getCheckSumMethod, null, -8407872071240318323L);
        return ((Long) $result).longValue();
      }
      else{
        RemoteCall call = ref.newCall(this, operations, 22, interfaceHash);
          ref.invoke(call);


          try {
            ObjectInput in = call.getInputStream();
            return in.readLong();
          }
          catch(IOException e) {
            throw new UnmarshalException("error unmarshalling return",
                                         e);
          }
          finally {
            ref.done(call);
          }
      }
    }
    catch(RuntimeException e) {
      throw e;
    }
    catch(RemoteException e) {
      throw e;
    }
    catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }

  }

  /**
   * Returns the remote getEditLockedBy String, operation 23. Strings come back through readObject,
   * so a null reply is returned as null.
   */
  public String getEditLockedBy()throws RemoteException {

    try {
      if (useNewInvoke){
        Object $result = ref.invoke(this, getEditLockedByMethod, null, 3044408149106281782L);
        return (java.lang.String) $result;
      }
      else{
        RemoteCall call = ref.newCall(this, operations, 23, interfaceHash);
          ref.invoke(call);


          try {
            ObjectInput in = call.getInputStream();
            Object $result = in.readObject();
            return (java.lang.String) $result;
          }
          catch(IOException e) {
            throw new UnmarshalException("error unmarshalling return",
                                         e);
          }
          catch(ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling return",
                                         e);
          }
          finally {
            ref.done(call);
          }
      }
    }
    catch(RuntimeException e) {
      throw e;
    }
    catch(RemoteException e) {
      throw e;
    }
    catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }

  }

  /**
   * Returns the RmiFileInfo object built remotely, operation 24. It is deserialized with
   * readObject and cast. RmiFileInfo is in this package, so it needs no import.
   */
  public RmiFileInfo getFileInfo()throws RemoteException {

    try {
      if (useNewInvoke){
        Object $result = ref.invoke(this, getFileInfoMethod, null, -6239234945612494260L);
        return (RmiFileInfo) $result;
      }
      else{
        RemoteCall call = ref.newCall(this, operations, 24, interfaceHash);
          ref.invoke(call);


          try {
            ObjectInput in = call.getInputStream();
            Object $result = in.readObject();
            return (hec.server.RmiFileInfo) $result;
          }
          catch(IOException e) {
            throw new UnmarshalException("error unmarshalling return",
                                         e);
          }
          catch(ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling return",
                                         e);
          }
          finally {
            ref.done(call);
          }
      }
    }
    catch(RuntimeException e) {
      throw e;
    }
    catch(RemoteException e) {
      throw e;
    }
    catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }

  }

  /**
   * Returns the remote file name String, operation 25. It is read with readObject and cast.
   */
  public String getFileName()throws RemoteException {

    try {
      if (useNewInvoke){
        Object $result = ref.invoke(this, getFileNameMethod, null, 2060938455315091100L);
        return (java.lang.String) $result;
      }
      else{
        RemoteCall call = ref.newCall(this, operations, 25, interfaceHash);
          ref.invoke(call);


          try {
            ObjectInput in = call.getInputStream();
            Object $result = in.readObject();
            return (java.lang.String) $result;
          }
          catch(IOException e) {
            throw new UnmarshalException("error unmarshalling return",
                                         e);
          }
          catch(ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling return",
                                         e);
          }
          finally {
            ref.done(call);
          }
      }
    }
    catch(RuntimeException e) {
      throw e;
    }
    catch(RemoteException e) {
      throw e;
    }
    catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }

  }

  /**
   * Returns the DBFHeader object built remotely, operation 26, looked up on RmiDbfFile. The header
   * is deserialized on the old path and cast on both paths.
   */
  public DBFHeader getHeader()throws RemoteException {

    try {
      if (useNewInvoke){
        Object $result = ref.invoke(this, getHeaderMethod, null, 7302677591967693526L);
        return (DBFHeader) $result;
      }
      else{
        RemoteCall call = ref.newCall(this, operations, 26, interfaceHash);
          ref.invoke(call);


          try {
            ObjectInput in = call.getInputStream();
            Object $result = in.readObject();
            return (hec.io.dbf.DBFHeader) $result;
          }
          catch(IOException e) {
            throw new UnmarshalException("error unmarshalling return",
                                         e);
          }
          catch(ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling return",
                                         e);
          }
          finally {
            ref.done(call);
          }
      }
    }
    catch(RuntimeException e) {
      throw e;
    }
    catch(RemoteException e) {
      throw e;
    }
    catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }

  }

  /**
   * Returns the remote getHostAndPort String, operation 27. No arguments are sent.
   */
  public String getHostAndPort()throws RemoteException {

    try {
      if (useNewInvoke){
        Object $result = ref.invoke(this, getHostAndPortMethod, null, -8626274478044183411L);
        return (java.lang.String) $result;
      }
      else{
        RemoteCall call = ref.newCall(this, operations, 27, interfaceHash);
          ref.invoke(call);


          try {
            ObjectInput in = call.getInputStream();
            Object $result = in.readObject();
            return (java.lang.String) $result;
          }
          catch(IOException e) {
            throw new UnmarshalException("error unmarshalling return",
                                         e);
          }
          catch(ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling return",
                                         e);
          }
          finally {
            ref.done(call);
          }
      }
    }
    catch(RuntimeException e) {
      throw e;
    }
    catch(RemoteException e) {
      throw e;
    }
    catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }

  }

  /**
   * Returns the remote getIsDirectory boolean, operation 28. It is read raw on the old path and
   * unboxed on the new.
   */
  public boolean getIsDirectory()throws RemoteException {

    try {
      if (useNewInvoke){
        Object $result = ref.invoke(this, getIsDirectoryMethod, null, -5569893925630467748L);
        return ((Boolean) $result).booleanValue();
      }
      else{
        RemoteCall call = ref.newCall(this, operations, 28, interfaceHash);
          ref.invoke(call);


          try {
            ObjectInput in = call.getInputStream();
            return in.readBoolean();
          }
          catch(IOException e) {
            throw new UnmarshalException("error unmarshalling return",
                                         e);
          }
          finally {
            ref.done(call);
          }
      }
    }
    catch(RuntimeException e) {
      throw e;
    }
    catch(RemoteException e) {
      throw e;
    }
    catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }

  }

  /**
   * Returns the remote getIsFile boolean, operation 29. It mirrors getIsDirectory except for the
   * index, Method and constant.
   */
  public boolean getIsFile()throws RemoteException {

    try {
      if (useNewInvoke){
        Object $result = ref.invoke(this, getIsFileMethod, null, 7626108438667616249L);
        return ((Boolean) $result).booleanValue();
      }
      else{
        RemoteCall call = ref.newCall(this, operations, 29, interfaceHash);
          ref.invoke(call);


          try {
            ObjectInput in = call.getInputStream();
            return in.readBoolean();
          }
          catch(IOException e) {
            throw new UnmarshalException("error unmarshalling return",
                                         e);
          }
          finally {
            ref.done(call);
          }
      }
    }
    catch(RuntimeException e) {
      throw e;
    }
    catch(RemoteException e) {
      throw e;
    }
    catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }

  }

  /**
   * Sends a String and returns the remote int, operation 30. The string is serialized and the int
   * comes back raw, or as an Integer on the new path.
   */
  public int getLocked(String arg1)throws RemoteException {

    try {
      if (useNewInvoke){
        Object $result = ref.invoke(this, getLockedMethod, new Object[] {arg1}, 6226447066630419219L);
        return ((Integer) $result).intValue();
      }
      else{
        RemoteCall call = ref.newCall(this, operations, 30, interfaceHash);
        try {
          ObjectOutput out = call.getOutputStream();
          out.writeObject(arg1);
        }
        catch(IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
          ref.invoke(call);


          try {
            ObjectInput in = call.getInputStream();
            return in.readInt();
          }
          catch(IOException e) {
            throw new UnmarshalException("error unmarshalling return",
                                         e);
          }
          finally {
            ref.done(call);
          }
      }
    }
    catch(RuntimeException e) {
      throw e;
    }
    catch(RemoteException e) {
      throw e;
    }
    catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }

  }

  /**
   * Returns the remote getLockedBy String, operation 31. It is read with readObject, so null
   * passes through as null.
   */
  public String getLockedBy()throws RemoteException {

    try {
      if (useNewInvoke){
        Object $result = ref.invoke(this, getLockedByMethod, null, 5286113507560349541L);
        return (java.lang.String) $result;
      }
      else{
        RemoteCall call = ref.newCall(this, operations, 31, interfaceHash);
          ref.invoke(call);


          try {
            ObjectInput in = call.getInputStream();
            Object $result = in.readObject();
            return (java.lang.String) $result;
          }
          catch(IOException e) {
            throw new UnmarshalException("error unmarshalling return",
                                         e);
          }
          catch(ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling return",
                                         e);
          }
          finally {
            ref.done(call);
          }
      }
    }
    catch(RuntimeException e) {
      throw e;
    }
    catch(RemoteException e) {
      throw e;
    }
    catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }

  }

  /**
   * Returns a raw Vector, operation 32. The cast checks only that the object is a Vector, not the
   * types of its elements.
   */
  public Vector getLockers()throws RemoteException {

    try {
      if (useNewInvoke){
        Object $result = ref.invoke(this, getLockersMethod, null, 2823357457360121129L);
        return (Vector) $result;
      }
      else{
        RemoteCall call = ref.newCall(this, operations, 32, interfaceHash);
          ref.invoke(call);


          try {
            ObjectInput in = call.getInputStream();
            Object $result = in.readObject();
            return (java.util.Vector) $result;
          }
          catch(IOException e) {
            throw new UnmarshalException("error unmarshalling return",
                                         e);
          }
          catch(ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling return",
                                         e);
          }
          finally {
            ref.done(call);
          }
      }
    }
    catch(RuntimeException e) {
      throw e;
    }
    catch(RemoteException e) {
      throw e;
    }
    catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }

  }

  /**
   * Returns a raw Vector from getRefCount, operation 33. refCount, operation 46, returns an int
   * instead, so the two are different remote calls.
   */
  public Vector getRefCount()throws RemoteException {

    try {
      if (useNewInvoke){
        Object $result = ref.invoke(this, getRefCountMethod, null, 1848173773094995701L);
        return (Vector) $result;
      }
      else{
        RemoteCall call = ref.newCall(this, operations, 33, interfaceHash);
          ref.invoke(call);


          try {
            ObjectInput in = call.getInputStream();
            Object $result = in.readObject();
            return (java.util.Vector) $result;
          }
          catch(IOException e) {
            throw new UnmarshalException("error unmarshalling return",
                                         e);
          }
          catch(ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling return",
                                         e);
          }
          finally {
            ref.done(call);
          }
      }
    }
    catch(RuntimeException e) {
      throw e;
    }
    catch(RemoteException e) {
      throw e;
    }
    catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }

  }

  /**
   * Returns the remote relative path String, operation 34.
   */
  public String getRelativePath()throws RemoteException {

    try {
      if (useNewInvoke){
        Object $result = ref.invoke(this, getRelativePathMethod, null, -1614798457657027061L);
        return (java.lang.String) $result;
      }
      else{
        RemoteCall call = ref.newCall(this, operations, 34, interfaceHash);
          ref.invoke(call);


          try {
            ObjectInput in = call.getInputStream();
            Object $result = in.readObject();
            return (java.lang.String) $result;
          }
          catch(IOException e) {
            throw new UnmarshalException("error unmarshalling return",
                                         e);
          }
          catch(ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling return",
                                         e);
          }
          finally {
            ref.done(call);
          }
      }
    }
    catch(RuntimeException e) {
      throw e;
    }
    catch(RemoteException e) {
      throw e;
    }
    catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }

  }

  /**
   * Returns the remote safety flag, operation 35, looked up on RmiDbfFile. It is the read
   * counterpart of setSafety.
   */
  public boolean getSafety()throws RemoteException {

    try {
      if (useNewInvoke){
        Object $result = ref.invoke(this, getSafetyMethod, null, 998555307398228084L);
        return ((Boolean) $result).booleanValue();
      }
      else{
        RemoteCall call = ref.newCall(this, operations, 35, interfaceHash);
          ref.invoke(call);


          try {
            ObjectInput in = call.getInputStream();
            return in.readBoolean();
          }
          catch(IOException e) {
            throw new UnmarshalException("error unmarshalling return",
                                         e);
          }
          finally {
            ref.done(call);
          }
      }
    }
    catch(RuntimeException e) {
      throw e;
    }
    catch(RemoteException e) {
      throw e;
    }
    catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }

  }

  /**
   * Returns the remote getTruePath String, operation 36.
   */
  public String getTruePath()throws RemoteException {

    try {
      if (useNewInvoke){
        Object $result = ref.invoke(this, getTruePathMethod, null, 4444881323035145523L);
        return (java.lang.String) $result;
      }
      else{
        RemoteCall call = ref.newCall(this, operations, 36, interfaceHash);
          ref.invoke(call);


          try {
            ObjectInput in = call.getInputStream();
            Object $result = in.readObject();
            return (java.lang.String) $result;
          }
          catch(IOException e) {
            throw new UnmarshalException("error unmarshalling return",
                                         e);
          }
          catch(ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling return",
                                         e);
          }
          finally {
            ref.done(call);
          }
      }
    }
    catch(RuntimeException e) {
      throw e;
    }
    catch(RemoteException e) {
      throw e;
    }
    catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }

  }

  /**
   * Returns the remote user String, operation 37. It is the read counterpart of setUser, operation
   * 54.
   */
  public String getUser()throws RemoteException {

    try {
      if (useNewInvoke){
        Object $result = ref.invoke(this, getUserMethod, null, -5511863242770432035L);
        return (java.lang.String) $result;
      }
      else{
        RemoteCall call = ref.newCall(this, operations, 37, interfaceHash);
          ref.invoke(call);


          try {
            ObjectInput in = call.getInputStream();
            Object $result = in.readObject();
            return (java.lang.String) $result;
          }
          catch(IOException e) {
            throw new UnmarshalException("error unmarshalling return",
                                         e);
          }
          catch(ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling return",
                                         e);
          }
          finally {
            ref.done(call);
          }
      }
    }
    catch(RuntimeException e) {
      throw e;
    }
    catch(RemoteException e) {
      throw e;
    }
    catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }

  }

  /**
   * Sends a FileLock and returns whether the remote side reports it lockable, operation 38. Unlike
   * addLock and unlock, it is a query only.
   */
  public boolean isLockableBy(FileLock arg1)throws RemoteException {

    try {
      if (useNewInvoke){
        Object $result = ref.invoke(this, isLockableByMethod, new Object[] {arg1}, -8960183774980352717L);
        return ((Boolean) $result).booleanValue();
      }
      else{
        RemoteCall call = ref.newCall(this, operations, 38, interfaceHash);
        try {
          ObjectOutput out = call.getOutputStream();
          out.writeObject(arg1);
        }
        catch(IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
          ref.invoke(call);


          try {
            ObjectInput in = call.getInputStream();
            return in.readBoolean();
          }
          catch(IOException e) {
            throw new UnmarshalException("error unmarshalling return",
                                         e);
          }
          finally {
            ref.done(call);
          }
      }
    }
    catch(RuntimeException e) {
      throw e;
    }
    catch(RemoteException e) {
      throw e;
    }
    catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }

  }

  /**
   * Returns the remote isLocked boolean, operation 39. No arguments are written.
   */
  public boolean isLocked()throws RemoteException {

    try {
      if (useNewInvoke){
        Object $result = ref.invoke(this, isLockedMethod, null, -2216507720426532093L);
        return ((Boolean) $result).booleanValue();
      }
      else{
        RemoteCall call = ref.newCall(this, operations, 39, interfaceHash);
          ref.invoke(call);


          try {
            ObjectInput in = call.getInputStream();
            return in.readBoolean();
          }
          catch(IOException e) {
            throw new UnmarshalException("error unmarshalling return",
                                         e);
          }
          finally {
            ref.done(call);
          }
      }
    }
    catch(RuntimeException e) {
      throw e;
    }
    catch(RemoteException e) {
      throw e;
    }
    catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }

  }

  /**
   * Returns the line separator String reported remotely, operation 40. It comes from the remote
   * call, not from this JVM's system properties.
   */
  public String lnSeparator()throws RemoteException {

    try {
      if (useNewInvoke){
        Object $result = ref.invoke(this, lnSeparatorMethod, null, 7297370105066904980L);
        return (java.lang.String) $result;
      }
      else{
        RemoteCall call = ref.newCall(this, operations, 40, interfaceHash);
          ref.invoke(call);


          try {
            ObjectInput in = call.getInputStream();
            Object $result = in.readObject();
            return (java.lang.String) $result;
          }
          catch(IOException e) {
            throw new UnmarshalException("error unmarshalling return",
                                         e);
          }
          catch(ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling return",
                                         e);
          }
          finally {
            ref.done(call);
          }
      }
    }
    catch(RuntimeException e) {
      throw e;
    }
    catch(RemoteException e) {
      throw e;
    }
    catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }

  }

  /**
   * Returns the remote modified time as a long, operation 41. It is read raw on the old path and
   * unboxed on the new.
   */
  public long modifiedTime()throws RemoteException {

    try {
      if (useNewInvoke){
        Object $result = ref.invoke(this, modifiedTimeMethod, null, -8919945610946382386L);
        return ((Long) $result).longValue();
      }
      else{
        RemoteCall call = ref.newCall(this, operations, 41, interfaceHash);
          ref.invoke(call);


          try {
            ObjectInput in = call.getInputStream();
            return in.readLong();
          }
          catch(IOException e) {
            throw new UnmarshalException("error unmarshalling return",
                                         e);
          }
          finally {
            ref.done(call);
          }
      }
    }
    catch(RuntimeException e) {
      throw e;
    }
    catch(RemoteException e) {
      throw e;
    }
    catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }

  }

  /**
   * Sends a String to the remote notify, operation 42. It overloads Object.notify(), which is
   * final and takes no arguments, so calling this does not wake threads waiting on the stub.
   */
  public void notify(String arg1)throws RemoteException {

    try {
      if (useNewInvoke){
        ref.invoke(this, notifyMethod, new Object[] {arg1}, 8969121616025488859L);
      }
      else{
        RemoteCall call = ref.newCall(this, operations, 42, interfaceHash);
        try {
          ObjectOutput out = call.getOutputStream();
          out.writeObject(arg1);
        }
        catch(IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
          ref.invoke(call);
          ref.done(call);
      }
    }
    catch(RuntimeException e) {
      throw e;
    }
    catch(RemoteException e) {
      throw e;
    }
    catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }

  }

  /**
   * Remote overwrite with no arguments and no result, operation 43. On the old path done follows
   * invoke directly.
   */
  public void overwrite()throws RemoteException {

    try {
      if (useNewInvoke){
        ref.invoke(this, overwriteMethod, null, 5864852603533110347L);
      }
      else{
        RemoteCall call = ref.newCall(this, operations, 43, interfaceHash);
          ref.invoke(call);
          ref.done(call);
      }
    }
    catch(RuntimeException e) {
      throw e;
    }
    catch(RemoteException e) {
      throw e;
    }
    catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }

  }

  /**
   * Calls the remote pack and returns its boolean, operation 44, looked up on RmiDbfFile. Each
   * declared Error4 type is rethrown as it is. RemoteException is both declared and covered by the
   * IOException catch.
   */
  public boolean pack()throws Error4file,Error4locked,Error4message,Error4unexpected,Error4unique,Error4usage,IOException,RemoteException {

    try {
      if (useNewInvoke){
        Object $result = ref.invoke(this, packMethod, null, -2123664132532852173L);
        return ((Boolean) $result).booleanValue();
      }
      else{
        RemoteCall call = ref.newCall(this, operations, 44, interfaceHash);
          ref.invoke(call);


          try {
            ObjectInput in = call.getInputStream();
            return in.readBoolean();
          }
          catch(IOException e) {
            throw new UnmarshalException("error unmarshalling return",
                                         e);
          }
          finally {
            ref.done(call);
          }
      }
    }
    catch(RuntimeException e) {
      throw e;
    }
    catch(Error4file e) {
      throw e;
    }
    catch(Error4locked e) {
      throw e;
    }
    catch(Error4message e) {
      throw e;
    }
    catch(Error4unexpected e) {
      throw e;
    }
    catch(Error4unique e) {
      throw e;
    }
    catch(Error4usage e) {
      throw e;
    }
    catch(IOException e) {
      throw e;
    }
    catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }

  }

  /**
   * Sends a DbfRecordQuery and returns the DbfQueryResultSet built remotely, operation 45. As in
   * deleteRecords, RemoteException is not named in the throws clause and leaves through the
   * IOException catch. Error4tagName is listed twice and caught once.
   */
  public DbfQueryResultSet queryRecords(DbfRecordQuery arg1)throws Error4entry,Error4field,Error4file,Error4locked,Error4message,Error4tagName,Error4tagName,Error4unexpected,Error4unique,Error4usage,IOException {

    try {
      if (useNewInvoke){
        Object $result = ref.invoke(this, queryRecordsMethod, new Object[] {arg1}, 461837675779266686L);
        return (DbfQueryResultSet) $result;
      }
      else{
        RemoteCall call = ref.newCall(this, operations, 45, interfaceHash);
        try {
          ObjectOutput out = call.getOutputStream();
          out.writeObject(arg1);
        }
        catch(IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
          ref.invoke(call);


          try {
            ObjectInput in = call.getInputStream();
            Object $result = in.readObject();
            // The reply is cast to DbfQueryResultSet. A reply of another type raises
            // ClassCastException, which the RuntimeException catch rethrows.
            return (hec.io.dbf.DbfQueryResultSet) $result;
          }
          catch(IOException e) {
            throw new UnmarshalException("error unmarshalling return",
                                         e);
          }
          catch(ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling return",
                                         e);
          }
          finally {
            ref.done(call);
          }
      }
    }
    catch(RuntimeException e) {
      throw e;
    }
    catch(Error4entry e) {
      throw e;
    }
    catch(Error4field e) {
      throw e;
    }
    catch(Error4file e) {
      throw e;
    }
    catch(Error4locked e) {
      throw e;
    }
    catch(Error4message e) {
      throw e;
    }
    catch(Error4tagName e) {
      throw e;
    }
    catch(Error4unexpected e) {
      throw e;
    }
    catch(Error4unique e) {
      throw e;
    }
    catch(Error4usage e) {
      throw e;
    }
    catch(IOException e) {
      throw e;
    }
    catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }

  }

  /**
   * Returns the remote reference count as an int, operation 46.
   */
  public int refCount()throws RemoteException {

    try {
      if (useNewInvoke){
        Object $result = ref.invoke(this, refCountMethod, null, -240935537341092172L);
        return ((Integer) $result).intValue();
      }
      else{
        RemoteCall call = ref.newCall(this, operations, 46, interfaceHash);
          ref.invoke(call);


          try {
            ObjectInput in = call.getInputStream();
            return in.readInt();
          }
          catch(IOException e) {
            throw new UnmarshalException("error unmarshalling return",
                                         e);
          }
          finally {
            ref.done(call);
          }
      }
    }
    catch(RuntimeException e) {
      throw e;
    }
    catch(RemoteException e) {
      throw e;
    }
    catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }

  }

  /**
   * Sends an RmiFileCallBack to the remote removeCallBack, operation 47. The callback is
   * serialized with writeObject and nothing is read back.
   */
  public void removeCallBack(RmiFileCallBack arg1)throws RemoteException {

    try {
      if (useNewInvoke){
        ref.invoke(this, removeCallBackMethod, new Object[] {arg1}, 3081175972546844844L);
      }
      else{
        RemoteCall call = ref.newCall(this, operations, 47, interfaceHash);
        try {
          ObjectOutput out = call.getOutputStream();
          out.writeObject(arg1);
        }
        catch(IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
          ref.invoke(call);
          ref.done(call);
      }
    }
    catch(RuntimeException e) {
      throw e;
    }
    catch(RemoteException e) {
      throw e;
    }
    catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }

  }

  /**
   * Sends a String and returns the remote boolean, operation 48. It pairs with addRefCount,
   * operation 1, which takes the same kind of argument but returns nothing.
   */
  public boolean removeRefCount(String arg1)throws RemoteException {

    try {
      if (useNewInvoke){
        Object $result = ref.invoke(this, removeRefCountMethod, new Object[] {arg1}, 7352146145255898180L);
        return ((Boolean) $result).booleanValue();
      }
      else{
        RemoteCall call = ref.newCall(this, operations, 48, interfaceHash);
        try {
          ObjectOutput out = call.getOutputStream();
          out.writeObject(arg1);
        }
        catch(IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
          ref.invoke(call);


          try {
            ObjectInput in = call.getInputStream();
            return in.readBoolean();
          }
          catch(IOException e) {
            throw new UnmarshalException("error unmarshalling return",
                                         e);
          }
          finally {
            ref.done(call);
          }
      }
    }
    catch(RuntimeException e) {
      throw e;
    }
    catch(RemoteException e) {
      throw e;
    }
    catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }

  }

  /**
   * Sends a byte access mode, operation 49, looked up on RmiDbfFile. The new path boxes it into a
   * Byte and the old path writes one raw byte. Error4usage has its own catch, so it is rethrown
   * instead of being wrapped.
   */
  public void setAccessMode(byte arg1)throws Error4usage,RemoteException {

    try {
      if (useNewInvoke){
        ref.invoke(this, setAccessModeMethod, new Object[] {new Byte(arg1)}, -3035277156567321495L);
      }
      else{
        RemoteCall call = ref.newCall(this, operations, 49, interfaceHash);
        try {
          ObjectOutput out = call.getOutputStream();
          out.writeByte(arg1);
        }
        catch(IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
          ref.invoke(call);
          ref.done(call);
      }
    }
    catch(RuntimeException e) {
      throw e;
    }
    catch(RemoteException e) {
      throw e;
    }
    catch(Error4usage e) {
      throw e;
    }
    catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }

  }

  /**
   * Sends a byte array and returns the remote boolean, operation 50. The array is serialized whole
   * with writeObject.
   */
  public boolean setByteArray(byte[] arg1)throws RemoteException {

    try {
      if (useNewInvoke){
        Object $result = ref.invoke(this, setByteArrayMethod, new Object[] {arg1}, -3163443643697794629L);
        return ((Boolean) $result).booleanValue();
      }
      else{
        RemoteCall call = ref.newCall(this, operations, 50, interfaceHash);
        try {
          ObjectOutput out = call.getOutputStream();
          out.writeObject(arg1);
        }
        catch(IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
          ref.invoke(call);


          try {
            ObjectInput in = call.getInputStream();
            return in.readBoolean();
          }
          catch(IOException e) {
            throw new UnmarshalException("error unmarshalling return",
                                         e);
          }
          finally {
            ref.done(call);
          }
      }
    }
    catch(RuntimeException e) {
      throw e;
    }
    catch(RemoteException e) {
      throw e;
    }
    catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }

  }

  /**
   * Sends a byte array plus a boolean flag and returns the remote boolean, operation 51. The
   * stream holds the array object followed by one raw boolean.
   */
  public boolean setByteArray(byte[] arg1, boolean arg2)throws RemoteException {

    try {
      if (useNewInvoke){
        Object $result = ref.invoke(this, setByteArrayWithFlagMethod, new Object[] {arg1, new Boolean(arg2)}, 686012255747820863L);
        return ((Boolean) $result).booleanValue();
      }
      else{
        RemoteCall call = ref.newCall(this, operations, 51, interfaceHash);
        try {
          ObjectOutput out = call.getOutputStream();
          out.writeObject(arg1);
          // The flag must follow the array, as in appendByteArray, because the stream gives values
          // no names.
          out.writeBoolean(arg2);
        }
        catch(IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
          ref.invoke(call);


          try {
            ObjectInput in = call.getInputStream();
            return in.readBoolean();
          }
          catch(IOException e) {
            throw new UnmarshalException("error unmarshalling return",
                                         e);
          }
          finally {
            ref.done(call);
          }
      }
    }
    catch(RuntimeException e) {
      throw e;
    }
    catch(RemoteException e) {
      throw e;
    }
    catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }

  }

  /**
   * Sends an RmiFileCallBack to the remote setCallBack, operation 52. It pairs with
   * removeCallBack, which takes the same type.
   */
  public void setCallBack(RmiFileCallBack arg1)throws RemoteException {

    try {
      if (useNewInvoke){
        ref.invoke(this, setCallBackMethod, new Object[] {arg1}, 2057172711128848530L);
      }
      else{
        RemoteCall call = ref.newCall(this, operations, 52, interfaceHash);
        try {
          ObjectOutput out = call.getOutputStream();
          out.writeObject(arg1);
        }
        catch(IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
          ref.invoke(call);
          ref.done(call);
      }
    }
    catch(RuntimeException e) {
      throw e;
    }
    catch(RemoteException e) {
      throw e;
    }
    catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }

  }

  /**
   * Sends the safety flag, operation 53, looked up on RmiDbfFile. The new path boxes it into a
   * Boolean and the old path writes a raw boolean.
   */
  public void setSafety(boolean arg1)throws RemoteException {

    try {
      if (useNewInvoke){
        ref.invoke(this, setSafetyMethod, new Object[] {new Boolean(arg1)}, 3617040622294020988L);
      }
      else{
        RemoteCall call = ref.newCall(this, operations, 53, interfaceHash);
        try {
          ObjectOutput out = call.getOutputStream();
          out.writeBoolean(arg1);
        }
        catch(IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
          ref.invoke(call);
          ref.done(call);
      }
    }
    catch(RuntimeException e) {
      throw e;
    }
    catch(RemoteException e) {
      throw e;
    }
    catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }

  }

  /**
   * Sends the user String to the remote setUser, operation 54. It is written with writeObject and
   * nothing comes back.
   */
  public void setUser(String arg1)throws RemoteException {

    try {
      if (useNewInvoke){
        ref.invoke(this, setUserMethod, new Object[] {arg1}, 289173936531468249L);
      }
      else{
        RemoteCall call = ref.newCall(this, operations, 54, interfaceHash);
        try {
          ObjectOutput out = call.getOutputStream();
          out.writeObject(arg1);
        }
        catch(IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
          ref.invoke(call);
          ref.done(call);
      }
    }
    catch(RuntimeException e) {
      throw e;
    }
    catch(RemoteException e) {
      throw e;
    }
    catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }

  }

  /**
   * Sends a FileLock and returns the remote boolean, operation 55. It declares only
   * RemoteException, so its handler catches RemoteException rather than IOException.
   */
  public boolean unlock(FileLock arg1)throws RemoteException {

    try {
      if (useNewInvoke){
        Object $result = ref.invoke(this, unlockMethod, new Object[] {arg1}, -4002910917748305712L);
        return ((Boolean) $result).booleanValue();
      }
      else{
        RemoteCall call = ref.newCall(this, operations, 55, interfaceHash);
        try {
          ObjectOutput out = call.getOutputStream();
          out.writeObject(arg1);
        }
        catch(IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
          ref.invoke(call);


          try {
            ObjectInput in = call.getInputStream();
            return in.readBoolean();
          }
          catch(IOException e) {
            throw new UnmarshalException("error unmarshalling return",
                                         e);
          }
          finally {
            ref.done(call);
          }
      }
    }
    catch(RuntimeException e) {
      throw e;
    }
    catch(RemoteException e) {
      throw e;
    }
    catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }

  }

  /**
   * Sends a long and a float to the remote writeFloat, operation 56. The old path writes 8 + 4 =
   * 12 bytes of primitive data, long first. IOException is declared, so its catch also rethrows
   * RemoteException.
   */
  public void writeFloat(long arg1, float arg2)throws RemoteException ,IOException {

    try {
      if (useNewInvoke){
        // Both primitives are boxed, so the Object array holds a Long followed by a Float, in
        // parameter order.
        ref.invoke(this, writeFloatMethod, new Object[] {new Long(arg1), new Float(arg2)}, 1309565478278383246L);
      }
      else{
        RemoteCall call = ref.newCall(this, operations, 56, interfaceHash);
        try {
          ObjectOutput out = call.getOutputStream();
          out.writeLong(arg1);
          out.writeFloat(arg2);
        }
        catch(IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
          ref.invoke(call);
          ref.done(call);
      }
    }
    catch(RuntimeException e) {
      throw e;
    }
    catch(IOException e) {
      throw e;
    }
    catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }

  }

  /**
   * Sends a DbfRecordSet and returns the DbfWriteResultSet built remotely, operation 57, the last
   * entry in operations. Exceptions are handled as in deleteRecords and queryRecords: declared
   * Error4 types are rethrown and remote failures leave as IOException.
   */
  public DbfWriteResultSet writeRecords(DbfRecordSet arg1)throws Error4entry,Error4field,Error4file,Error4locked,Error4message,Error4tagName,Error4tagName,Error4unexpected,Error4unique,Error4usage,IOException {

    try {
      if (useNewInvoke){
        Object $result = ref.invoke(this, writeRecordsMethod, new Object[] {arg1}, 5344983249955451577L);
        return (DbfWriteResultSet) $result;
      }
      else{
        RemoteCall call = ref.newCall(this, operations, 57, interfaceHash);
        try {
          ObjectOutput out = call.getOutputStream();
          out.writeObject(arg1);
        }
        catch(IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
          ref.invoke(call);


          try {
            ObjectInput in = call.getInputStream();
            Object $result = in.readObject();
            // The cast to DbfWriteResultSet is the only check on the reply's type. A null reply is
            // returned as null.
            return (hec.io.dbf.DbfWriteResultSet) $result;
          }
          catch(IOException e) {
            throw new UnmarshalException("error unmarshalling return",
                                         e);
          }
          catch(ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling return",
                                         e);
          }
          finally {
            ref.done(call);
          }
      }
    }
    catch(RuntimeException e) {
      throw e;
    }
    catch(Error4entry e) {
      throw e;
    }
    catch(Error4field e) {
      throw e;
    }
    catch(Error4file e) {
      throw e;
    }
    catch(Error4locked e) {
      throw e;
    }
    catch(Error4message e) {
      throw e;
    }
    catch(Error4tagName e) {
      throw e;
    }
    catch(Error4unexpected e) {
      throw e;
    }
    catch(Error4unique e) {
      throw e;
    }
    catch(Error4usage e) {
      throw e;
    }
    catch(IOException e) {
      throw e;
    }
    catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }

  }

}
