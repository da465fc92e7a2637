/*
 * Holds the state for copying an old DBF file into a new one while removing or adding columns, as
 * marked by the two boolean arrays. The constructor opens an input stream on the old file and an
 * output stream on the new one; a failed open is printed and leaves that stream null. readHeader
 * parses the old header through _header, which subclasses supply; runUpdate here only returns
 * true.
 */
package hec.io.dbf;

import hec.io.EndianInputStream;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public abstract class AbstractDBaseUpdate implements DBaseUpdate
{
	DataOutputStream _newDBaseFileStream = null;
	EndianInputStream _oldDBaseFileStream = null;
	
	File _oldDBFile = null;
	File _newDBFile = null;
	
	boolean[] _columnsToRemove = null;
	boolean[] _columnsToAdd = null;
	
	protected DBFFieldDescriptor[] _fdList;
	protected DBFHeader _header = null;
	
	
	public AbstractDBaseUpdate(File newFile, File oldFile, boolean[] columsToRemove,
			                   boolean[] columnsToAdd, DBFFieldDescriptor[] fdList)
	{
		_newDBFile = newFile;
		_oldDBFile = oldFile;
		_columnsToAdd = columnsToAdd;
		_columnsToRemove = columsToRemove;
		_fdList = fdList;
		
		
		try
		{
			FileInputStream fis = new FileInputStream(_oldDBFile);
			_oldDBaseFileStream = new EndianInputStream(fis);
		}
		catch( Exception e )
		{
			System.out.println("ERROR:");
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
		
		try
		{
			FileOutputStream fos = new FileOutputStream(_newDBFile);
			_newDBaseFileStream = new DataOutputStream(fos);
		}
		catch( Exception e )
		{
			System.out.println("ERROR: Error Creating output stream for new DB file");
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
		
	}
	public boolean runUpdate() { return true; }
	protected boolean readHeader() 
	{ 
		if( _oldDBaseFileStream == null )
		{
			System.out.println("ERROR: No file handle to old DBF FIE");
			return false;
		}
		
		// _header is not assigned in this class, so a subclass must set it before this call or it
		// throws NullPointerException.
		return _header.readHeader(_oldDBaseFileStream); 
	}

}
