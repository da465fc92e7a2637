/*
 * Names a table inside a DbfFile, with the path and file held by Identifier. A file set through
 * setFile(HecFile) must be a DbfFile, so the cast in getDbfFile holds for files set that way.
 */
package hec.io.dbf;

import hec.io.HecFile;
import hec.io.Identifier;
import hec.server.RemoteWrapper;

import java.io.Serializable;

/**
 * This class identifies a table within a DbfFile.
 */
public class DbfIdentifier extends Identifier implements Serializable, Comparable
{
	static final long serialVersionUID = -353197761454539102L;
	
	public DbfIdentifier()
	{
	}
	
	public DbfIdentifier(String path)
	{
	    super(path);
	}

	public DbfIdentifier(String path, DbfFile file)
	{
	    super(path, file);
	}
	
	public DbfIdentifier(DbfIdentifier argId)
	{
		// A null argument leaves the identifier with default fields and no copy is made.
		if(argId != null)
			copy(argId);
	}
	
	public void copy(DbfIdentifier argId)
	{
	    super.copy(argId);
	}

	public void setFile(RemoteWrapper fileWrapper)
	{
		setFile(new DbfFile(fileWrapper));
	}

	@Override
	public void setFile(HecFile file)
	{
		if(!(file instanceof DbfFile))
		{
			// Prints the current stack before throwing, so the bad call shows on the console even
			// if a caller catches the exception.
			Thread.dumpStack();
			throw new IllegalArgumentException("Argument is not an instance of hec.io.dbf.DbfFile.");
		}
	    super.setFile(file);
	}
	
	public DbfFile getDbfFile()
	{
		return (DbfFile)_file;
	}

	@Override
	public boolean equals(Object obj)
	{
		if(!(obj instanceof DbfIdentifier))
			return false;
		
		return super.equals(obj);
	}
}
