/*
 * Adds a static factory that opens a file, parses its header with the inherited reading code and
 * closes the file.
 */
package hec.io.dbf;

import hec.io.EndianInputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Reads the header of a dBASE III file using the base abstract class.
 * @see DBFHeader, AbstractDBFHeader
 */
public class DBaseIIIHeader extends AbstractDBFHeader
{
	static final long serialVersionUID = 657672671606448074L;
	
	public static DBFHeader readHeader(File file)
	{
		EndianInputStream reader;
		DBaseIIIHeader header;
		
		// A null or missing file yields null without opening anything.
		if( file == null || !file.exists() ) return null;
		FileInputStream fis = null;
		header = null;

		try
		{
			fis = new FileInputStream(file);
			reader = new EndianInputStream(fis);

			header = new DBaseIIIHeader();
			// The boolean result is not checked, so a header whose parse stopped early is still
			// returned, partly filled.
			header.readHeader(reader);

			reader.close();
		}
		catch( FileNotFoundException e )
		{
			System.out.println("ERROR: <DBaseIIIHeader.readHeader> File Does not Exist");
			System.out.println(e.getMessage());
			return null;
		}
		catch( IOException e )
		{
			// On an IOException the header built so far is returned rather than null.
			System.out.println("ERROR: <DBaseIIIHeader.readerHeader> IO Exception Occurred");
			System.out.println(e.getMessage());
		}
		finally
		{
			// Closes the file on every path; close errors are ignored.
			if( fis != null )
			{
				try { fis.close(); } catch( IOException e ) {}
			}
		}
		
		return header;
	}
	
	/**
	 * Reads the header of the file named by the first argument.
	 */
	public static void main(String[] args)
	{
		DBaseIIIHeader header = (DBaseIIIHeader)DBaseIIIHeader.readHeader(new File(args[0]));
		System.out.println("DONE");
	}
}
