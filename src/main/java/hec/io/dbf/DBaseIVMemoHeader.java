/*
 * Reads the header of a dBASE IV file with memo fields through a static factory that opens the
 * file, runs the inherited parsing and closes the file.
 */
package hec.io.dbf;

import hec.io.EndianInputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * The DBaseIVMemoHeader is used to read the header of a Version IV DBF file
 * with memo fields.
 */
public class DBaseIVMemoHeader extends AbstractDBFHeader
{
	static final long serialVersionUID = 8856997480207923712L;
	/**
	 * Same value as the inherited constant, so the inherited reading and writing code is
	 * unaffected.
	 */
	public static final int FIELD_DESCRIPTOR_SIZE = 32; // size of a field descriptor in bytes

	public static DBFHeader readHeader(File file)
	{
		EndianInputStream reader;
		DBaseIVMemoHeader header;
		
	
		// A null or missing file yields null.
		if( file == null || !file.exists() ) return null;

		FileInputStream fis = null;
		header = null;

		try
		{
			fis = new FileInputStream(file);
			reader = new EndianInputStream(fis);

			header = new DBaseIVMemoHeader();
			// The boolean result is not checked, so a partly parsed header is still returned.
			header.readHeader(reader);

			reader.close();
		}
		catch( FileNotFoundException e )
		{
			System.out.println("ERROR: <DBaseIVMemoHeader.readHeader> File Does not Exist");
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
				try
				{
					fis.close();
				}
				catch( IOException e )
				{
				}
			}
		}
		
		return header;
	}
	
	/**
	 * Reads the header of the file named by the first argument.
	 */
	public static void main(String[] args)
	{
		DBaseIVMemoHeader header = (DBaseIVMemoHeader)DBaseIVMemoHeader.readHeader(new File(args[0]));
		System.out.println("DONE");
	}
}
