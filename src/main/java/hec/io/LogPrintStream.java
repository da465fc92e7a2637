package hec.io;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.rmi.RMISecurityException;
import java.util.Date;

/**
 * Acts as an OutputStream that appends to a log file chosen by LogFileNamer and switches to a new
 * file once the namer's period boundary passes. Every write first checks the clock, closes the old
 * stream and opens the next file when needed, then fails with IOException if no file is open. When
 * echoToOut is set, bytes are also copied to standard output and directory or open errors are
 * printed to standard error.
 */
public class LogPrintStream extends OutputStream {
	String directory = null;
	String baseFilename = null;
	String timeInterval = null;
	boolean localTime = true;
	boolean echoToOut = false;
	long nextTimeForNewFile = 0;
	Date date = null;
	long currentTime = 0;
	PrintStream logPrintStream = null;
	FileOutputStream _sysOut = null;
	PrintWriter _sysErr = null;

	LogFileNamer logNamer;

	public LogPrintStream(String directory, String baseFilename, String timeInterval, boolean localTime,
			boolean echoToOut) {

		this.directory = directory;
		this.baseFilename = baseFilename;
		this.timeInterval = timeInterval;
		this.localTime = localTime;
		this.echoToOut = echoToOut;
		this.date = new Date();
		this.currentTime = date.getTime();
		logNamer = new LogFileNamer(directory, baseFilename, timeInterval, localTime);
		// _sysErr is not yet set here, so failures opening the first file are not reported.
		logPrintStream = getNewLogPrintStreamFile();
		if (echoToOut) {
			try {
				_sysOut = new FileOutputStream(FileDescriptor.out);
				_sysErr = new PrintWriter(new FileOutputStream(FileDescriptor.err), true);
				// Sends the namer's file name and next-time messages to standard output.
				logNamer.setOut(_sysOut);
			} catch (RMISecurityException se) {
				System.err.println("init:Caught RMISecurityException se " + se);
				// we cannot echo system out or we cannot do anything
				this.echoToOut = false;
			}

			catch (Exception e) {
				System.err.println("init:Error Creating file for System.out" + e);
				// we cannot echo system out
				this.echoToOut = false;
			}
		}
	}

	public void setTimeInterval(String timeInterval) {
		// Only this field changes; logNamer keeps the interval it was built with.
		this.timeInterval = timeInterval;
	}

	private void isTimeForNewStream() {
		date = new Date();
		currentTime = date.getTime();
		// A null stream means an earlier open failed, so each write retries opening a file.
		if (logPrintStream == null || currentTime > nextTimeForNewFile) {
			if (logPrintStream != null)
				logPrintStream.close();
			logPrintStream = getNewLogPrintStreamFile();
		}
	}

	private PrintStream getNewLogPrintStreamFile() {
		File logsDir;
		FileOutputStream fileOutputStream = null;

		logsDir = new File(directory);

		if (!logsDir.isDirectory()) {
			if (!logsDir.mkdirs()) {
				if (_sysErr != null)
					_sysErr.println("Could not make 'logs' directory: " + logsDir);
				return null;
			}
			if (_sysErr != null)
				_sysErr.println("Made 'logs' directory: " + logsDir);
		}
		try {
			// build the filename.
			fileOutputStream = new FileOutputStream(logNamer.getNewFilename(currentTime), true);
			nextTimeForNewFile = logNamer.getTimeForNextFile();
		} catch (IOException ioe) {
			if (_sysErr != null)
				_sysErr.println(ioe.getMessage());
			return null;
		}
		return new PrintStream(fileOutputStream, true);

	}

	public void close() throws IOException {
		if (logPrintStream != null)
			logPrintStream.close();
	}

	public void flush() throws IOException {
		if (logPrintStream != null)
			logPrintStream.flush();
	}

	private void checkOpen() throws IOException {
		if (logPrintStream == null)
			throw new IOException("Log file could not be opened in " + directory);
	}

	public void write(byte[] b, int off, int len) throws IOException {
		// Echo runs before the rotation check, so standard output still gets the bytes when the
		// log file cannot be opened and the write throws.
		if (echoToOut)
			_sysOut.write(b, off, len);
		isTimeForNewStream();
		checkOpen();
		logPrintStream.write(b, off, len);
	}

	public void write(int b) throws IOException {
		if (echoToOut)
			_sysOut.write(b);
		isTimeForNewStream();
		checkOpen();
		logPrintStream.write(b);
	}

	public void write(byte[] b) throws IOException {
		if (echoToOut)
			_sysOut.write(b);
		isTimeForNewStream();
		checkOpen();
		logPrintStream.write(b);
	}
}
