package hec.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import rma.util.RMAIO;

public class HecByteArrayOutputStream extends ByteArrayOutputStream
{
	/*
	 * The parent file gets flushed if to many bytes are writen
	 */
	protected HecFileImpl _parentFile = null;
			
	/*
	 * The original file buffer size
	 */
	protected int _fillToSize;
	
	/*
	 * Set to true once the final save is done so it is not repeated.
	 */
	protected boolean _alreadySaved = false;
	
	/*
	 * Default buffer size gets its info from System Property "hecfile.bufsize"
	 */
	protected static int _bufSize = 32 * 1024;

	static
	{
		String bufSize = System.getProperty("hecfile.bufsize", "32768");
		_bufSize = RMAIO.parseInt(bufSize, 32 * 1024);
	}
	
	/**
	 * Buffer is created with the default buffer size
	 * 
	 * @param parentFile
	 */
	public HecByteArrayOutputStream(HecFileImpl parentFile)
	{
		this(_bufSize, parentFile, false);
	}	
	
	/**
	 * Buffer is created with the default buffer size
	 * 
	 * @param parentFile
	 */	
	public HecByteArrayOutputStream(HecFileImpl parentFile, boolean append)
	{
		this(_bufSize, parentFile, append);
	}
		
	/**
	 * This cuts down on the number of times we have to send data over the JVM
	 * 
	 * @param size - original size (ideally all writes should be size * i)
	 * @param parentFile - use this to push data up to the server
	 */
	public HecByteArrayOutputStream(int size, HecFileImpl parentFile, boolean append)
	{
		super(size);
		_fillToSize = size;
		_parentFile = parentFile;
		
		// Without append, the parent's contents are replaced by an empty array at construction.
		if (!append)
		{
			_parentFile.setByteArray(new byte[0]);
		}
	}
	
	public synchronized void incrementalSave()
	{
		_parentFile.appendByteArray(toByteArray());
		reset();
		// A new buffer of the original size drops any growth left by oversized writes.
		buf = new byte[_fillToSize];
	}
	
	public synchronized void finalSave()
	{
		// The first final save always appends. Later flush or close calls push only bytes
		// written since, and checkSize still pushes full chunks.
		if (!_alreadySaved || count > 0)
		{
			_alreadySaved = true;
			_parentFile.appendByteArray(toByteArray());
			reset();
			buf = new byte[_fillToSize];
		}
	}	
      //Overrides ByteArrayOutputStream write#

	public synchronized void write(byte[] b, int off, int len)
	{
		checkSize();
		super.write(b, off, len);
	}
	
	public synchronized void write(int b)
	{
		checkSize();
		super.write(b);
	}
	
	public void flush() throws IOException
	{
		super.flush();
		finalSave();
	}
	
	protected synchronized void checkSize()
	{
		// The check runs before each write, so one write can grow the buffer past _fillToSize.
		// With size 4 and count 3, writing 10 bytes leaves 13, which the next write pushes.
		if (count >= _fillToSize)
		{
			incrementalSave();
		}	
	}
	
	/**
	 * flush runs first, so the final save reaches the parent before the parent is closed.
	 */
	public void close() throws IOException
	{
		flush();
		super.close();
		_parentFile.close();
	}	

}
