package hec.csinterface;

import codebase.Error4entry;
import codebase.Error4field;
import codebase.Error4file;
import codebase.Error4locked;
import codebase.Error4message;
import codebase.Error4tagName;
import codebase.Error4unexpected;
import codebase.Error4unique;
import codebase.Error4usage;

import hec.io.dbf.DBFHeader;
import hec.io.dbf.DbfQueryResultSet;
import hec.io.dbf.DbfRecordIndexSet;
import hec.io.dbf.DbfRecordQuery;
import hec.io.dbf.DbfRecordSet;
import hec.io.dbf.DbfResultSet;
import hec.io.dbf.DbfWriteResultSet;
import hec.io.dbf.Tag4infoContainer;

import java.io.IOException;
import java.rmi.RemoteException;

/**
 * Remote dBASE file: record level access to a .dbf file held by the
 * file manager.
 */
public interface RmiDbfFile extends RmiFile
{
	public void createDbfFile(DBFHeader header, Tag4infoContainer tagContainer)
		throws Error4field, Error4file, Error4message, Error4unexpected, Error4usage,
		IOException, RemoteException;

	public boolean createIndex(String indexFileName, Tag4infoContainer tagContainer)
		throws Error4file, Error4message, Error4unexpected, Error4unique, Error4usage,
		IOException, RemoteException;

	public DbfResultSet deleteRecords(DbfRecordIndexSet recordIndexSet)
		throws Error4entry, Error4field, Error4file, Error4locked, Error4message,
		Error4tagName, Error4unexpected, Error4unique, Error4usage, IOException;

	public byte getAccessMode() throws RemoteException;

	public DBFHeader getHeader() throws RemoteException;

	public boolean getSafety() throws RemoteException;

	public boolean pack()
		throws Error4file, Error4locked, Error4message, Error4unexpected, Error4unique,
		Error4usage, IOException, RemoteException;

	public DbfQueryResultSet queryRecords(DbfRecordQuery query)
		throws Error4entry, Error4field, Error4file, Error4locked, Error4message,
		Error4tagName, Error4unexpected, Error4unique, Error4usage, IOException;

	public void setAccessMode(byte mode) throws Error4usage, RemoteException;

	public void setSafety(boolean tf) throws RemoteException;

	public DbfWriteResultSet writeRecords(DbfRecordSet recordSet)
		throws Error4entry, Error4field, Error4file, Error4locked, Error4message,
		Error4tagName, Error4unexpected, Error4unique, Error4usage, IOException;
}
