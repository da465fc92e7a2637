/*
 * Serves a DBF table on the server through one native CodeBase handle shared by the whole class
 * (Code4jni) and one Data4jni handle per file. Each data operation first calls initData4 to
 * allocate the per-file handle once, then openDbfFile to open the table once; two flags track
 * those steps, and close and delete reset them. Queries, writes and deletes build a result set and
 * a record handler, then processRecords walks either the requested index keys or the whole table
 * and passes each record number to the handler. The header is read lazily and cached. Creation and
 * indexing take a class-wide lock while they switch the shared access mode and then restore it.
 */
package hec.server;

import codebase.Code4jni;
import codebase.Data4jni;
import codebase.Error4entry;
import codebase.Error4field;
import codebase.Error4file;
import codebase.Error4locked;
import codebase.Error4message;
import codebase.Error4tagName;
import codebase.Error4unexpected;
import codebase.Error4unique;
import codebase.Error4usage;
import codebase.Field4deleteFlag;
import codebase.Field4info;
import codebase.Tag4info;

import hec.csinterface.RmiDbfFile;
import hec.io.dbf.DBFHeader;
import hec.io.dbf.DbfNestedException;
import hec.io.dbf.DbfQueryResultSet;
import hec.io.dbf.DbfRecordIndexSet;
import hec.io.dbf.DbfRecordQuery;
import hec.io.dbf.DbfRecordQueryException;
import hec.io.dbf.DbfRecordSet;
import hec.io.dbf.DbfResultSet;
import hec.io.dbf.DbfUtil;
import hec.io.dbf.DbfWriteResultSet;
import hec.io.dbf.DeleteRecordHandler;
import hec.io.dbf.Field4infoContainer;
import hec.io.dbf.IndexTagKeyNotFoundException;
import hec.io.dbf.QueryRecordHandler;
import hec.io.dbf.RecordHandler;
import hec.io.dbf.Tag4infoContainer;
import hec.io.dbf.WriteRecordHandler;
import hec.lang.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

import rma.util.RMAIO;

public class RmiDbfFileImpl extends RmiFileImpl
  implements RmiDbfFile, Serializable
{
  /**
   * Companion index extensions that delete removes with the table; the table's own extension is
   * stripped first, so "data.dbf" yields "data.mdx".
   */
  public final static String[] INDEX_EXTENSIONS =
  { 
    ".mdx"
  };

  /**
   * True once initData4 has created _data4Jni; close and delete set it back to false, so the next
   * operation allocates a fresh handle.
   */
  boolean _data4Allocated = false;
  /**
   * True once the table has been opened or created through _data4Jni; reset together with
   * _data4Allocated, so a fresh handle is reopened before it is used.
   */
  boolean _data4Opened = false;
  /**
   * Header cached by getHeader; null means it is reread from disk on next use, which pack and
   * writeRecords force.
   */
  DBFHeader _header;
  Data4jni _data4Jni;
  /**
   * Shared by every instance, so safety and access-mode changes made through one file apply to all
   * files.
   */
  static Code4jni _code4Jni;

  /**
   * Runs once when the class loads; if construction fails, the error is printed only under
   * codebase debugging and _code4Jni is left null.
   */
  static
  {
    try
    {
      _code4Jni = new Code4jni();
      _code4Jni.safety(true);
      _code4Jni.accessMode((byte) 0);
    }
    catch(Exception e)
    {
      if (Logger.canDebug("codebase"))
        e.printStackTrace();
    }
  }

  /**
   * Create a DBF file.  Doesn't actually write anything to disk
   * yet.
   */
  public RmiDbfFileImpl(String owner, String fileName, String relativePath)
  {
    super(owner, fileName, relativePath);
    _writeToTmp = false;
  }

  /**
   * Synchronized on this instance only, yet it changes the class-wide handle used by every file.
   */
  public synchronized void setSafety(boolean tf)
  {
    _code4Jni.safety(tf);
  }

  public synchronized void setAccessMode(byte b) throws Error4usage
  {
    _code4Jni.accessMode(b);
  }

  public boolean getSafety()
  {
    return _code4Jni.safety();
  }

  public byte getAccessMode()
  {
    return _code4Jni.accessMode();
  }

  public synchronized DBFHeader getHeader()
  {
    // A missing file gives null instead of a read, so callers must handle null; a successful read
    // stays cached until _header is cleared.
    if (_header == null)
    {
      // file may not exist, so check
      if (!exists())
        return null;
      else
        _header = DbfUtil.readHeader(this);
    }
    return _header;
  }

  public int getRecordCount()
  {
    // A file that does not exist yet reports 0 records instead of failing.
    DBFHeader header = getHeader();
    if (header == null)
      return 0;
    return header.getNumRecords();
  }

  public RmiFileInfo getFileInfo()
  {
    // Builds a snapshot of lock, user and reference state for display.
    RmiFileInfo info = new RmiFileInfo();
    info.fileName = getFileName();
    info.lockedBy = getLockedBy();
    info.editLockedBy = getEditLockedBy();
    info.truePath = getTruePath();
    info.user = getUser();
    info.callbackCnt = getCallBackCount();
    info.refCount = _refCount.size();
    Vector v = new Vector();
    for (int i = 0; i < _callBackObjects.size(); i++)
    {
      String s = _callBackObjects.get(i).toString();
      // When both brackets are present, the callback text is cut to the part inside
      // "endpoint:[...]"; for "x endpoint:[host:1099](local)" that gives "host:1099", and any
      // other text is kept whole.
      int idx = s.indexOf("endpoint:[");
      if (idx > -1)
      {
        int idx2 = s.indexOf("]", idx);
        if (idx2 > -1)
        {
          s = s.substring(idx + "endpoint:[".length(), idx2);
          v.add(s);
        }
        else
        {
          v.add(s);
        }
      }
      else
      {
        v.add(s);
      }
    }
    info.callbacks = v;
    // Cloned so the caller gets its own vector instead of the live reference list.
    info.referenceUsers = (Vector) _refCount.clone();
    return info;
  }

  /**
   *  deletes the file from the server's filesystem
   */
  public synchronized boolean delete()
  {
    // The native handle is closed before the files are removed; the flags are reset even if close
    // throws, so later calls allocate and open afresh.
    if (_data4Allocated)
    {
      try
      {
        if (Logger.canDebug("codebase"))
          System.out.println("DATA 4 IS CLOSING");
        _data4Jni.close();
      }
      catch (Exception e)
      {
        if (Logger.canDebug("codebase"))
          e.printStackTrace();
      }
      finally
      {
        _data4Allocated = false;
        _data4Opened = false;
      }
    }
    // Memo and index companions are removed only when the main file was deleted; their own delete
    // results are ignored and do not change the returned value.
    boolean tf = super.delete();
    if (tf)
    {
      String thisNoExt = RMAIO.getPathNoExtension(getAbsolutePath());
      String dbtPath = thisNoExt + ".dbt";
      File dbtFile = new File(dbtPath);
      if (dbtFile.exists())
        dbtFile.delete();
      for (int ii = 0; ii < INDEX_EXTENSIONS.length; ++ii)
      {
        String indexPath = thisNoExt + INDEX_EXTENSIONS[ii];
        File indexFile = new File(indexPath);
        if (indexFile.exists())
          indexFile.delete();
      }
    }
    return tf;
  }

  /**
   * Create a new DBF file
   */
  public synchronized void createDbfFile(DBFHeader header, Tag4infoContainer tagContainer)
    throws IOException, Error4usage, Error4unexpected, Error4field, Error4message, Error4file
  {
    // Allocates the handle without opening the table, because create opens it; the class lock
    // stops other files from running under the temporary access mode.
    initData4();
    synchronized (RmiDbfFileImpl.class) {
    byte b = 0;
    try
    {
      // The current mode is saved first so the finally block can restore it even when create
      // throws; if getAccessMode itself throws, b stays 0 and 0 is restored.
      b = getAccessMode();
      _code4Jni.accessMode((byte) 1);

      Field4infoContainer fieldContainer =
        DbfUtil.buildField4infoContainer(header);
      String path = getPath();
      // on Windows, paths must be \ not / (Linux)
      if (RMAIO.getOSType() == 1
        || RMAIO.getOSType() == 0)
        path = path.replace('/', '\\');
      // create the correct type of dbf file

      if (tagContainer != null && fieldContainer != null)
      {
        // With both containers the table is created together with its index tags, and with only
        // fields it is created without them; if fieldContainer is null nothing is created, but the
        // header is still cached below.
        Tag4info tag4info = tagContainer.getTag4info();
        Field4info f4info = fieldContainer.getField4info();
        if(Logger.canDebug("codebase"))
          System.out.println("Creating Dbf File: "+path);
        _data4Jni.create(path, f4info, tag4info);
        _data4Opened = true;
      }
      else if (fieldContainer != null)
      {
        Field4info f4info = fieldContainer.getField4info();
        _data4Jni.create(path, f4info);
        _data4Opened = true;
      }
    }
    finally
    {
      setAccessMode(b);
    }
    }
    // Cached from the argument instead of reread, so getHeader returns exactly what the caller
    // described.
    _header = header;
  }

  /**
   * Create an index for the dbf file
   */
  public synchronized boolean createIndex(String indexFileName, Tag4infoContainer tagContainer)
    throws
    IOException,
    Error4usage,
    Error4unexpected,
    Error4unique,
    Error4file,
    Error4message
  {
    // Unlike createDbfFile, this needs the table to exist already: openDbfFile runs first and
    // throws FileNotFoundException for a missing file, and tagContainer must be non-null.
    initData4();
    openDbfFile();
    synchronized (RmiDbfFileImpl.class) {
    byte b = 0;
    try
    {
      b = getAccessMode();
      if (RMAIO.getOSType() == 1
        || RMAIO.getOSType() == 0)
        indexFileName = indexFileName.replace('/', '\\');
      Tag4info indexTags = tagContainer.getTag4info();
      _code4Jni.accessMode((byte) 1);
      _data4Jni.createIndex(indexFileName, indexTags);
    }
    finally
    {
      setAccessMode(b);
    }
    }
    return true;
  }

  /**
   *  cleans up all deleted records
   */
  public synchronized boolean pack()
    throws IOException, Error4usage, Error4unexpected, Error4file,
    Error4locked, Error4message, Error4unique
  {
    initData4();
    openDbfFile();
    // Packing rewrites the table without deleted records, so the cached header, and with it the
    // record count, is dropped and reread on next use.
    _data4Jni.pack();
    _header = null;
    return true;
  }

  /**
   *
   * Delete records from the dbf files
   *
   */
  public synchronized DbfResultSet deleteRecords(DbfRecordIndexSet recordIndexSet)
    throws
    IOException,
    Error4usage,
    Error4unexpected,
    Error4message,
    Error4field,
    Error4file,
    Error4tagName,
    Error4locked,
    Error4tagName,
    Error4unique,
    Error4entry
  {
    initData4();
    openDbfFile();
    DbfResultSet resultSet = new DbfResultSet(recordIndexSet);
    // The handler gets only the delete-flag field, because flagging a record needs no other
    // column; with no index keys, processAllRecords ignores non-query handlers, so only keyed
    // records are flagged.
    Field4deleteFlag deleteFlag = new Field4deleteFlag(_data4Jni);
    Vector fieldObjects = new Vector(1);
    fieldObjects.add(deleteFlag);
    RecordHandler recordHandler =
      new DeleteRecordHandler(_data4Jni, recordIndexSet, resultSet, fieldObjects);
    processRecords(recordIndexSet, recordHandler);
    return resultSet;
  }

  /**
   *
   * Query records from the dbf files
   *
   */
  public synchronized DbfQueryResultSet queryRecords(DbfRecordQuery query)
    throws
    IOException,
    Error4usage,
    Error4unexpected,
    Error4message,
    Error4field,
    Error4file,
    Error4tagName,
    Error4locked,
    Error4tagName,
    Error4unique,
    Error4entry
  {
    initData4();
    openDbfFile();
    DbfQueryResultSet resultSet = new DbfQueryResultSet(query);
    String[] fieldNames = query.getFieldNames();
    Vector fieldObjects = null;
    // Field objects are built only for the requested names, checked against the current header;
    // failures on single keys or records go into the result set instead of being thrown.
    fieldObjects =
      DbfUtil.buildField4Objects(_data4Jni, getHeader(), fieldNames);
    RecordHandler recordHandler =
      new QueryRecordHandler(_data4Jni, query, resultSet, fieldObjects);
    processRecords(query, recordHandler);
    return resultSet;
  }

  /**
   *
   * Write records to the dbf files
   *
   */
  public synchronized DbfWriteResultSet writeRecords(DbfRecordSet recordSet)
    throws
    IOException,
    Error4usage,
    Error4unexpected,
    Error4message,
    Error4field,
    Error4file,
    Error4tagName,
    Error4locked,
    Error4tagName,
    Error4unique,
    Error4entry
  {
    initData4();
    openDbfFile();
    DbfWriteResultSet resultSet = new DbfWriteResultSet(recordSet);
    String[] fieldNames = recordSet.getFieldNames();
    Vector fieldObjects = null;
    fieldObjects =
      DbfUtil.buildField4Objects(_data4Jni, getHeader(), fieldNames);
    RecordHandler recordHandler =
      new WriteRecordHandler(_data4Jni, recordSet, resultSet, fieldObjects);
    processRecords(recordSet, recordHandler);
    // Writes can add records, so the cached header is cleared and the record count is reread.
    _header = null;
    return resultSet;
  }

  /**
   *  Releases all memory and closes the file
   */
  public synchronized void close()
    throws IOException
  {
    // There is nothing to release when no handle was allocated; close errors are swallowed and the
    // flags are cleared in finally, so close can safely be called more than once.
    if (!_data4Allocated)
      return;
    try
    {
      _data4Jni.close();
    }
    catch (Exception e)
    {
      if (Logger.canDebug("codebase"))
        e.printStackTrace();
    }
    finally
    {
      _data4Allocated = false;
      _data4Opened = false;
    }
  }

  public synchronized void unreferenced()
  {
    // Releases the native handle; any failure is printed and not passed on.
    try{
    close();}
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  private void initData4()
    throws IOException, Error4usage, Error4unexpected, Error4file,
    Error4message
  {
    // Allocates a Data4jni on the shared Code4jni at most once until close or delete resets the
    // flag; it does not open a file.
    if (_data4Allocated)
      return;
    _data4Jni = new Data4jni(_code4Jni);
    _data4Allocated = true;
  }

  private void openDbfFile()
    throws IOException, Error4usage, Error4unexpected, Error4file,
    Error4message
  {
    // Opens the table at most once per handle; a missing file raises FileNotFoundException
    // carrying the path, and OS types 0 and 1 get backslash paths, as in createDbfFile.
    if (_data4Opened)
      return;
    if (!exists())
      throw new FileNotFoundException(getPath());
    if (RMAIO.getOSType() == 1
      || RMAIO.getOSType() == 0)
      _data4Jni.open(getPath().replace('/', '\\'));
    else
      _data4Jni.open(getPath());
    _data4Opened = true;
  }

  /**
   *  opens an index
   */
  private synchronized boolean openIndex(String indexFileName)
    throws IOException, FileNotFoundException, Error4message, Error4usage,
    Error4unexpected, Error4file
  {
    initData4();
    openDbfFile();
    // A null name is passed through unchanged; only non-null names have their slashes converted.
    if (indexFileName != null && (RMAIO.getOSType() == 1
      || RMAIO.getOSType() == 0))
      indexFileName = indexFileName.replace('/', '\\');
    _data4Jni.openIndex(indexFileName);
    return true;
  }

  /**
   *
   * check the record index set and how to process records from the dbf
   *  then calls process the records
   *
   */
  private void processRecords(DbfRecordIndexSet recordIndexSet,
    RecordHandler recordHandler)
    throws
    IOException, Error4usage, Error4unexpected, Error4message, Error4field,
    Error4file, Error4tagName, Error4locked, Error4tagName, Error4unique,
    Error4entry
  {
    // An indexed set selects the named tag and looks up each key; a set without an index selects
    // record order and hands off to processAllRecords.
    if (recordIndexSet.hasIndex())
    {
      if (recordIndexSet.getIndexFileName() != null)
      {
        try
        {
          openIndex(recordIndexSet.getIndexFileName());
        }
        catch (Error4file e1)
        {
          // A last-error code of -69 is tolerated and processing goes on to the tag select; any
          // other file error is added to the result set and nothing is processed.
          if (_code4Jni.getLastError() != -69)
          {
            if (Logger.canDebug("codebase"))
              e1.printStackTrace();
            DbfNestedException dbfe = new DbfNestedException(e1);
            recordHandler.getResultSet().add(dbfe);
            return;
          }
        }
      }
      _data4Jni.select(recordIndexSet.getIndexTagName());

      // A top() result of 3 ends a query before any key is sought; writes and deletes carry on.
      if (_data4Jni.top() == 3 && recordHandler instanceof QueryRecordHandler)
        return;

      
      int recNo = _data4Jni.recNo();
      Serializable[] tagKeys = recordIndexSet.getIndexTagKeys();
      if (tagKeys != null &&
        tagKeys.length >= 1)
      {
        // Keys are sought in order, each by its toString form, and its position ii is passed to
        // the handler so results line up with the request.
        for (int ii = 0; ii < tagKeys.length; ++ii)
        {
          //seek the parent and then find the children
          boolean found = (_data4Jni.seek(tagKeys[ii].toString()) ==
            0);
          if (found)
            recNo = _data4Jni.recNo();
          else
          {
            // A missing key gets Integer.MIN_VALUE as its record number; for keys ["A","B"] with
            // "B" absent, a query processes index 0 and records a not-found entry for "B", while
            // writes and deletes still pass "B" to the handler with that number.
            recNo = Integer.MIN_VALUE;
            if (recordHandler instanceof QueryRecordHandler)
            {
              recordHandler.getResultSet().add(new IndexTagKeyNotFoundException(tagKeys[ii].toString()));
              continue;
            }
          }
          recordHandler.process(ii, recNo, tagKeys[ii]);
        }
      }
      else
      {
        processAllRecords(recordHandler);
      }
    }
    else
    {
      // Null selects plain record order instead of an index tag; a top() of 3 means no record is
      // processed.
      _data4Jni.select(null);
      if (_data4Jni.top() == 3)
        return;
      processAllRecords(recordHandler);
    }
  }

  /**
   *
   * Processes all records from the dbf file
   *
   */
  private void processAllRecords(RecordHandler recordHandler)
    throws
    IOException, Error4usage, Error4unexpected, Error4message, Error4field,
    Error4file, Error4tagName, Error4locked, Error4tagName, Error4unique,
    Error4entry
  {

    // Only queries walk the whole table; any other handler returns here without processing a
    // record.
    if (!(recordHandler instanceof QueryRecordHandler))
      return;
    // else query records

    int recNo = _data4Jni.recNo();
    // Integer.MIN_VALUE and a null key mark a record reached by scanning; the first record is
    // handled outside the try, so a failure there propagates, while later failures are added to
    // the result set and the walk continues until skip() returns 3.
    recordHandler.process(Integer.MIN_VALUE, recNo, null);

    while (_data4Jni.skip() != 3)
    {
      try
      {
        recNo = _data4Jni.recNo();
        recordHandler.process(Integer.MIN_VALUE, recNo, null);
      }
      catch (Exception e)
      {
        if (Logger.canDebug("codebase"))
          e.printStackTrace();
        DbfRecordQueryException dqe = new DbfRecordQueryException(null, e);
        recordHandler.getResultSet().add(dqe);
      }
    }
  }
}
