package hec.io;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class HecByteArrayInputStream extends ByteArrayInputStream
{
	/*
	 * The parent file contains returned bytes if buffers overrun the local arrays
	 */
	protected HecFileImpl _parentFile = null;	
	
	/*
	 * Just checking if we have called the parent to grab some more bytes
	 */
	protected boolean _checkingParent = false;
	
	/*
	 * Offset of the current buffer within the parent file
	 */
	protected int _offset;	
	
	public HecByteArrayInputStream(byte[] buf)
	{
		super(buf);		
		_offset = 0;		
	}

	public HecByteArrayInputStream(byte[] buf, HecFileImpl parentFile)
	{
		super(buf);
		setParentFile(parentFile);
		_offset = 0;		
	}

	public void setParentFile(HecFileImpl parentFile)
	{
		_parentFile = parentFile;
	}
	
	public synchronized long skip(long n)	
	{
		long skipped = super.skip(n);
		if (skipped < n)
		{		
			_offset += (int)(pos - skipped + n);
			buf = _parentFile.getByteArray(_offset, buf.length) ;
			
			pos = 0;
			count = buf.length;
			mark(0);
		}
		return n;
	}	
	
	public synchronized int read()
	{
		int value = super.read();
		
		// _checkingParent allows one refill per exhaustion. If the refilled window is also empty,
		// -1 is returned and the flag stays set.
		if (!_checkingParent && value == -1 && _parentFile != null)
		{
			_checkingParent = true;
			
			// The offset moves by one whole window; a 4096-byte window at 0 refills from 4096.
			_offset += buf.length;
			buf = _parentFile.getByteArray(_offset, buf.length);			
			
			pos = 0;
			count = buf.length;
			mark(0);
			value = read();
		}
		else if (_checkingParent && value > -1)
		{
			_checkingParent = false;
		}
			
		return value;
	}
	
	public synchronized int read(byte[] b, int off, int len)
	{
		int hlength = buf.length; //holds the length of the array
		int hcount = count; 	//holds the count
		int hmark = mark;	//holds the mark
		int hpos  = pos;	//holds the pos
		int blength = len; //bytes to read, or amount the user wants
		
		if (off != 0) //off should be 0
		{
			System.out.println("HecByteArray Offset not set to Zero.");
		}

		int numBytesRead = super.read(b, off, len);
		
		if (!_checkingParent && numBytesRead < blength && _parentFile != null)
		{
			_checkingParent = true;
			// The offset advances by the position at entry, not by the bytes copied, and the whole
			// request is re-read from the new window. Example: with a 100-byte window, pos 80 and
			// len 50, 20 bytes are copied, the window is refetched from offset 80, and 50 bytes
			// are read into b from off again.
			_offset += hpos;
			
			// While the offset is still 0, the window is not refetched, only rewound.
			if (_offset > 0) //this will always be true on back to back reading
			{
				buf = _parentFile.getByteArray(_offset, buf.length);			
			}
			
			pos = 0;
			count = buf.length;
			numBytesRead = read(b, off, len);
		}
		else if (_checkingParent && numBytesRead > -1)
		{
			_checkingParent = false;
		}
				
		return numBytesRead;
	}
	
	public void close() throws IOException
	{
		super.close();
		if (_parentFile != null)
		{
			_parentFile.close();
		}
	}	
	

}
