package hec.io.dbf;

import codebase.Error4;

import hec.csinterface.RmiDbfFile;
import hec.io.EndianInputStream;
import hec.io.EndianOutputStream;
import hec.io.FileLock;
import hec.io.FilePath;
import hec.io.HecFileImpl;
import hec.server.RemoteWrapper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.rmi.RemoteException;

/**
 * DbfFile transparently binds to either a local file or a remote webimpl file.
 */
public class DbfFile extends HecFileImpl implements Serializable
{
	/**
	 * Instances are serialized, so this value must stay fixed.
	 */
	static final long serialVersionUID = -4249333838973072119L;


	//------------------
	// ctors
	//------------------
	
	
	//------------------------------------------------------------------
	/**
	 * Use this constructor for remote DbfFiles.
	 * @param RmiDbfFileImpl the remote wrapper refers to the remote object.
	 */
	public DbfFile(RemoteWrapper RmiDbfFileImpl)
	{
		// The remote constructor. Every operation below works only through _rmiFile.
		super(RmiDbfFileImpl);
	}


	//------------------------------------------------------------------
	/**
	 * Use this constructor for local DbfFiles.
	 * @param filePath the path and file name.
	 */
	public DbfFile(FilePath filePath)
	{
	    // The local constructor. Most operations below return false, null or a default for local
	    // files. Only getHeader and the endian stream getters act on them.
	    super(filePath);
	}

	//------------------------------------------------------------------
	// file
	//------------------------------------------------------------------
	
	//------------------------------------------------------------------
	/**
	 * Create a new dbf file, with only a header.
	 * @param header that specifies the file to be created.
	 * @return true on success, false otherwise.
	 */
	public boolean createDbfFile(DBFHeader header)
	{
		// Creates the file with no tags.
		return createDbfFile(header, null);
	}


	//------------------------------------------------------------------
	/**
	 * Create a new dbf file, with a header and tag containers
	 * @param header that specifies the file to be created.
	 * @param tag4infoContainer the tags to create with the file.
	 * @return true on success, false otherwise.
	 */
	public boolean createDbfFile(DBFHeader header, Tag4infoContainer tag4infoContainer)
	{
		// Only remote files can be created; a local file returns false.
		if(_local)
			return false;
			
		// Lock 4 is the one deleteRecords, pack and writeRecords also take; the reads take lock 3.
		if(!getLock(FileLock.WRITE_LOCK))
			return false;
						
		RmiDbfFile rmiDbf = (RmiDbfFile)_rmiFile.getRemote();
		boolean created = true;
		try
		{
			rmiDbf.createDbfFile(header, tag4infoContainer);
		}
		catch(RemoteException re)
		{
			created = false;
			System.out.println("createDbfFile: RMI Error creating file. " + re);
		}
		catch(IOException ioe)
		{
			created = false;
			System.out.println("createDbfFile: IOException creating file. " + ioe);
		}
		catch(Error4 e4)
		{
			created = false;
			System.out.println("createDbfFile: Error4 creating file. " + e4);
		}
		// _fileLock is cleared only when the unlock succeeds.
		if(unlockFile(FileLock.getUnlockForLock(_fileLock)))
			_fileLock = null;						
		
		// This returns false when the remote call failed. Remote failures are also printed.
		return created;
	}
	
	//------------------------------------------------------------------
	/**
	 * Create a new index for this dbf file.
	 * @return true on success, false otherwise.
	 */
	public boolean createIndex(String indexFileName, Tag4infoContainer tagContainer)
	{
		if(_local)
			return false;
			
		if(!getLock(FileLock.EDIT_LOCK))
			return false;
						
		RmiDbfFile rmiDbf = (RmiDbfFile)_rmiFile.getRemote();
		boolean created = true;
		try
		{
			rmiDbf.createIndex(indexFileName, tagContainer);
		}
		catch(RemoteException re)
		{
			created = false;
			System.out.println("createIndex: RMI Error creating index. " + re);
		}
		catch(Error4 e4)
		{
			created = false;
			System.out.println("createIndex: Error4 creating index. " + e4);
		}
		catch(IOException ioe)
		{
			created = false;
			System.out.println("createIndex: IOException creating index. " + ioe);
		}
		if(unlockFile(FileLock.getUnlockForLock(_fileLock)))
			_fileLock = null;						
		
		return created;
	}

	//------------------------------------------------------------------
	/**
	 * Set the safety on the associated remote file.
	 * @param tf
	 */
	public void setSaftey(boolean tf)
	{
		if(_local)
			return;
			
		if(!getLock(FileLock.EDIT_LOCK))
			return;
						
		RmiDbfFile rmiDbf = (RmiDbfFile)_rmiFile.getRemote();
		try
		{
			rmiDbf.setSafety(tf);
		}
		catch(RemoteException re)
		{
			System.out.println("Error setting codebase safety. " + re);
		}
		if(unlockFile(FileLock.getUnlockForLock(_fileLock)))
			_fileLock = null;
	}
	
	//------------------------------------------------------------------
	/**
	 * Get the safety on the associated remote file.
	 * @return
	 */
	public boolean getSafety()
	{
		// This reads without taking a lock.
		if(_local)
			return false;
						
		RmiDbfFile rmiDbf = (RmiDbfFile)_rmiFile.getRemote();
		try
		{
			return rmiDbf.getSafety();
		}
		catch(RemoteException re)
		{
			System.out.println("Error getting codebase safety. " + re);
		}
		return false;
	}
	
	//------------------------------------------------------------------
	/**
	 * Set the access mode of the associated remote file.
	 * @param mode
	 */
	public void setAccessMode(byte mode)
	{
		if(_local)
			return;
		
		if(!getLock(FileLock.EDIT_LOCK))
			return;
			
		RmiDbfFile rmiDbf = (RmiDbfFile)_rmiFile.getRemote();
		try
		{
			rmiDbf.setAccessMode(mode);
		}
		catch(RemoteException re)
		{
			System.out.println("Error setting codebase safety. " + re);
		}
		catch(Error4 e4)
		{
			System.out.println("Error setting codebase safety. " + e4);
		}
		if(unlockFile(FileLock.getUnlockForLock(_fileLock)))
			_fileLock = null;
	}
	
	//------------------------------------------------------------------
	/**
	 * Get the access mode of the associated remote file.
	 * @return
	 */
	public byte getAccessMode()
	{
		// A local file reports 1, the same value returned when the remote call fails.
		if(_local)
			return 1;
		
		RmiDbfFile rmiDbf = (RmiDbfFile)_rmiFile.getRemote();
		try
		{
			return rmiDbf.getAccessMode();
		}
		catch(RemoteException re)
		{
			System.out.println("Error getting codebase safety. " + re);
		}
		return 1;
	}

	//------------------------------------------------------------------
	// records
	//------------------------------------------------------------------
		
	//------------------------------------------------------------------
	/**
	 * Delete one or more records.
	 * @param recordIndexSet specifies the records to be deleted.
	 * @return a DbfResultSet containing DbfException objects, if any.
	 */
	public DbfResultSet deleteRecords(DbfRecordIndexSet recordIndexSet)
	{
		// A local file returns null, the same as a failed lock or remote call.
		if(_local)
			return null;
		
		try
		{	
			// The lock is taken inside the try, so an exception from getLock is also caught and
			// turned into null.
			if(!getLock(FileLock.WRITE_LOCK))
				return null;

			RmiDbfFile rmiDbf = (RmiDbfFile)_rmiFile.getRemote();	
			
			DbfResultSet resultSet = rmiDbf.deleteRecords(recordIndexSet);
			if(unlockFile(FileLock.getUnlockForLock(_fileLock)))
				_fileLock = null;			
			
			return resultSet;
		}
		catch(Exception e)
		{
			System.out.println("Error trying to read DBF records. " + e);
			e.printStackTrace();
			if(_fileLock != null && unlockFile(FileLock.getUnlockForLock(_fileLock)))
				_fileLock = null;
		}
		return null;
	}
	
	//------------------------------------------------------------------
	/**
	 * Query for one or more records.
	 * @param query specifies information about the records to be retrieved.
	 * @return a DbfQueryResultSet containing the records retrieved, if any.
	 */
	public DbfQueryResultSet queryRecords(DbfRecordQuery query)
	{
		if(_local)
			return null;
		
		try
		{	
			if(!getLock(FileLock.READ_LOCK))
				return null;

			RmiDbfFile rmiDbf = (RmiDbfFile)_rmiFile.getRemote();	
			
			DbfQueryResultSet resultSet = rmiDbf.queryRecords(query);
			if(unlockFile(FileLock.getUnlockForLock(_fileLock)))
				_fileLock = null;			
			
			return resultSet;
		}
		catch(Exception e)
		{
			System.out.println("Error trying to read DBF records. " + e);
			e.printStackTrace();
			if(_fileLock != null && unlockFile(FileLock.getUnlockForLock(_fileLock)))
				_fileLock = null;
		}
		return null;
	}
	
	//------------------------------------------------------------------
	/**
	 * Pack the DBF records.
	 * @return true on success, and false otherwise
	 */
	public boolean pack()
	{
		if(_local)
			return false;
		
		try
		{	
			if(!getLock(FileLock.WRITE_LOCK))
				return false;

			RmiDbfFile rmiDbf = (RmiDbfFile)_rmiFile.getRemote();	
			
			rmiDbf.pack();
			if(unlockFile(FileLock.getUnlockForLock(_fileLock)))
				_fileLock = null;			
			
			return true;
		}
		catch(Exception e)
		{
			System.out.println("Error trying to pack DBF records. " + e);
			e.printStackTrace();
			if(_fileLock != null && unlockFile(FileLock.getUnlockForLock(_fileLock)))
				_fileLock = null;
		}
		return false;
	}
	
	//------------------------------------------------------------------
	/**
	 * Write one or more records. Each record not only includes the data,
	 * it includes the index tag key with which the data is associated.
	 * @param records contains records, where each record contains an index tag key
	 * and the data to be written.
	 * @return a DbfWriteResultSet contains DbfException objects and properly
	 * stored records.
	 */
	public DbfWriteResultSet writeRecords(DbfRecordSet records)
	{
		if(_local)
			return null;
		
		try
		{	
			if(!getLock(FileLock.WRITE_LOCK))
				return null;

			RmiDbfFile rmiDbf = (RmiDbfFile)_rmiFile.getRemote();		
			
			DbfWriteResultSet resultSet = rmiDbf.writeRecords(records);
			if(unlockFile(FileLock.getUnlockForLock(_fileLock)))
				_fileLock = null;			
			
			return resultSet;
		}
		catch(Exception e)
		{
			System.out.println("Error trying to write DBF records. " + e);
			e.printStackTrace();
			if(_fileLock != null && unlockFile(FileLock.getUnlockForLock(_fileLock)))
				_fileLock = null;
		}
		return null;
	}
	
	
	//------------------------------------------------------------------
	/**
	 * Get the header.
	 * @return the header.
	 */
	public synchronized DBFHeader getHeader()
	{
		// A local header is read directly, with no lock.
		DBFHeader header = null;
		if(_local)
		{
			header = DbfUtil.readHeader(this);
			return header;
		}	

		if(!getLock(FileLock.READ_LOCK))
			return null;
					
		try
		{
			RmiDbfFile rmiDbf = (RmiDbfFile)_rmiFile.remote;			
			header = rmiDbf.getHeader();
		}
		catch(Exception e)
		{
			System.out.println(e); e.printStackTrace();
		}
		// The lock is released even when the remote read failed; header is then null.
		if(unlockFile(FileLock.getUnlockForLock(_fileLock)))
			_fileLock = null;			

		return header;
	}

	/**
	 * These are synchronized like getHeader, so stream access on one DbfFile does not overlap a
	 * header read.
	 */
	public synchronized EndianInputStream getEndianInputStream()
	{
		return super.getEndianInputStream();
	}

	public synchronized EndianOutputStream getEndianOutputStream()
	{
		return super.getEndianOutputStream();
	}
	
	public synchronized BufferedWriter getBufferedWriter()
	{
		// Only the endian streams are supported; every other stream getter throws.
		throw new UnsupportedOperationException();
	}
	
	public synchronized BufferedWriter getAppendedBufferedWriter()
	{
		throw new UnsupportedOperationException();
	}
		
	public synchronized DataOutputStream getDataOutputStream()
	{
		throw new UnsupportedOperationException();
	}
	
	public synchronized DataOutputStream getAppendedDataOutputStream()
	{
		throw new UnsupportedOperationException();
	}
	
	public synchronized ObjectOutputStream getObjectOutputStream() throws IOException
	{
		throw new UnsupportedOperationException();
	}
	
	public synchronized ByteArrayOutputStream getByteArrayOutputStream()
	{
		throw new UnsupportedOperationException();
	}
	
	public synchronized ByteArrayInputStream getByteArrayInputStream()
	{
		throw new UnsupportedOperationException();
	}
	
	public synchronized BufferedReader getBufferedReader()
	{
		throw new UnsupportedOperationException();
	}
}
