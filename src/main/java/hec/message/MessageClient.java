/*
 * Sends text messages to a message server over short-lived TCP sockets, holding back bursts of one
 * message type and later sending a single summary for them. The constructor gathers machine
 * details into systemInfo, reads a default server URL from a properties file, and starts a daemon
 * FlushAggregates thread. set() must succeed before anything is transmitted. sendMessage finds or
 * creates a TypeTracker per type in typeList, which decides whether a message goes out now through
 * constructMessage and transmitMessage or is counted for the next flush. Every aggregationPeriod
 * the flush thread walks typeList, sends a summary for each type with held messages and resets its
 * counts.
 */
package hec.message;

import hec.util.Util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

import rma.util.RMAIO;

public class MessageClient implements MessageConst {
	
	private String identifier = null;
	private String messageServerURL = null;
	private String ip = null;
	private int port = -1;
	/**
	 * Milliseconds the flush thread sleeps between passes; it is read afresh on each pass, so
	 * setAggregationPeriod takes effect after the current sleep.
	 */
	private long aggregationPeriod = 15000L;
	/**
	 * Within one flush period, messages of a type numbered up to this value are sent at once and
	 * later ones are held; with 5, the 6th message of a type in a period is the first one held.
	 */
	private int aggregationThreshold = 5;
	/**
	 * Maps message type to its TypeTracker; every access is made while holding this map's own
	 * monitor.
	 */
	private HashMap typeList = new HashMap(10);
	private FlushAggregates flushAggregates = null;
	private int outputLevel = 10;
	private PrintStream printStream = null;
	private PrintWriter printWriter = null;
	/**
	 * True only after set() has parsed a usable identity, host and port; transmitMessage refuses
	 * to send otherwise.
	 */
	private boolean readyToSend = false;
	private boolean serverURLFoundInProperty = false;
	/**
	 * Accumulates error text from construction, set() and runCmd; only set(String) clears it, and
	 * only when a URL is already known.
	 */
	private StringBuffer errMessSB = new StringBuffer(256);
	private String systemInfo = null;
	/**
	 * Zone for the LocalTime field: the user.timezone system property, or UTC when it is unset.
	 */
	public static final TimeZone localTZ = TimeZone.getTimeZone(System.getProperty("user.timezone", "UTC")); 

	/**
	 * System property names copied into systemInfo as name=value pairs, with unknown for any that
	 * are unset.
	 */
	static final String[] descriptionParts = { "CWMS_HOME", "user.name",  "os.arch",
			"os.name", "os.version", "java.version", "java.home"};

	static final String UNKNOWN = "unknown";
	static final String PROPERTY_FILE = "/config/properties/cwms.properties";
	/**
	 * Besides characters outside printable ASCII, these may not appear in a client identity.
	 */
	static final char[] INVALID_CHARS = { '/', '\'', '"', '`', ',' };
	/**
	 * One formatter is shared by every instance and thread, including the flush thread, so
	 * formatLocalTime locks it; SimpleDateFormat keeps mutable state while formatting.
	 */
	private static SimpleDateFormat localTimeSDF = Util.getSdfMsgTimeSecObj();
	static {
		localTimeSDF.setTimeZone(localTZ);
	}
	
	private static String formatLocalTime(Date date) {
		synchronized (localTimeSDF) {
			return localTimeSDF.format(date);
		}
	}
	
	/**
	 * Builds systemInfo as key=value; pairs in a fixed order (address, office, system properties,
	 * version stamp, hostid, machineInfo) and sets the default server URL from the properties
	 * file. Each failing step falls back to unknown and appends to errMessSB instead of throwing.
	 * The flush thread is a daemon, so it does not keep the JVM alive.
	 */
	public MessageClient() {
		StringBuffer sb = new StringBuffer(512);
		
		String tmp = null;
		try {
			tmp = InetAddress.getLocalHost().getHostAddress();
		} catch (Exception e) {
			tmp = UNKNOWN;
		}
		sb.append("MachineAddress="               + tmp + ";");
		
		Properties prop = new Properties();
		tmp = UNKNOWN;
		try {
			// The file is looked for under the CWMS_HOME system property, or the working directory
			// when that is unset; if it cannot be read, messageServerURL stays null and
			// set(String) reports it.
			InputStream propInputStream = new FileInputStream(System.getProperty("CWMS_HOME", ".") + PROPERTY_FILE );
			try {
				prop.load(propInputStream);
				messageServerURL = prop.getProperty("messageServer.Url", "");
				tmp = prop.getProperty("cwms.OfficeID", UNKNOWN);
			} finally {
				propInputStream.close();
			}
		} catch (Exception e) {
			errMessSB.append("Unable to load properties: " + e.toString());
		}
		sb.append("OfficeID="       + tmp + ";");
		
		for (int i = 0; i < descriptionParts.length; i++) {
			sb.append(descriptionParts[i] + "=" + System.getProperty(descriptionParts[i], UNKNOWN) + ";");
		}
		
		sb.append("VersionStamp=");
		String[] CWMSVer = null;
		try {
			CWMSVer = RMAIO.getVersionStamp();
		} catch (Exception e) {
			errMessSB.append("Unable to determine CWMS version: " + e.toString());
		}
		if (CWMSVer == null) {
			sb.append(UNKNOWN + ";");
		} else {
			// Joins the first two elements of the version stamp with a space.
			sb.append(CWMSVer[0] + " " + CWMSVer[1] + ";");
		}
		
		String machineInfo = UNKNOWN;
		String hostid = UNKNOWN;
		String osName = UNKNOWN;
		try {
			osName = System.getProperty("os.name");
		} catch (Exception e) {
			errMessSB.append("Unable to determine machine info: " + e.toString());
		}
		// Only the SunOS branch runs commands; on every other OS hostid and machineInfo stay
		// unknown, and an unrecognised OS also adds an error.
		if (!osName.equals(UNKNOWN)) {
			String[] cmd = new String[3];
			if (osName.startsWith("Windows NT")) {
				cmd[0] = "cmd.exe";
				cmd[1] = "/C";
				cmd[2] = "";
			} else if (osName.startsWith("Windows")) {
				cmd[0] = "command.com";
				cmd[1] = "/C";
				cmd[2] = "";
			} else if (osName.startsWith("SunOS")){
				
				StringBuffer buildStr = new StringBuffer(40);
				
				cmd[0] = "/bin/sh";
				cmd[1] = "-c";
				cmd[2] = "uname -i"; // uname -i = Platform_Name such as "SUNW,Sun-Blade-100"
				String[] cmdResults = runCmd(cmd);
				if (cmdResults != null) {
					for (int i = 0; i < cmdResults.length; i++) {
						if (cmdResults[i].length() > 0) {
							buildStr.append(cmdResults[i].trim());
						}
					}
				}
				
				// Each line containing 'operates at' after its first character contributes the
				// trimmed text after that phrase, with no separator; e.g. a line ending 'operates
				// at 500 MHz,' adds '500 MHz,'.
				cmd[2] = "psrinfo -v"; // psrinfo -v gives processor clock speed
				cmdResults = runCmd(cmd);
				if (cmdResults != null) {
					buildStr.append(',');
					for (int i = 0; i < cmdResults.length; i++) {
						int sp = cmdResults[i].indexOf("operates at");
						if (sp > 0) {
							buildStr.append(cmdResults[i].substring(sp + 11, cmdResults[i].length()).trim()); // 11 = length("operates at")
						}
					}
				}
				machineInfo = buildStr.toString();
				// Drops a trailing comma, such as the separator added above when no processor line
				// matched.
				if (machineInfo.endsWith(",")) {
					machineInfo = machineInfo.substring(0, machineInfo.length() - 1);
				}
				
				buildStr.setLength(0);
				cmd[2] = "hostid";
				cmdResults = runCmd(cmd);
				if (cmdResults != null) {
					for (int i = 0; i < cmdResults.length; i++) {
						// Output lines are joined with single spaces; the trim below removes the
						// leading one.
						buildStr.append(" " + cmdResults[i].trim());
					}
					hostid = buildStr.toString().trim();
				}
				
				
			} else {
				errMessSB.append("Unable to determine machine info due to unrecognized OS: " + osName);
			}
		} 
		sb.append("hostid="         + hostid + ";");
		sb.append("machineInfo="    + machineInfo + ";");
		systemInfo = sb.toString();
		
		flushAggregates = new FlushAggregates(this);
		flushAggregates.setDaemon(true);
		flushAggregates.start();
		
		// Neither print target has been assigned at this point, so nothing is printed here; the
		// text stays in errMessSB and can surface later from set().
		if (outputLevel > 0) {
			printOutput(errMessSB.toString());
		}
	}
	
	/**
	 * Runs the no-argument constructor, then routes output to printStream at the given verbosity;
	 * levels above 3 log the instantiation.
	 */
	public MessageClient(PrintStream printStream, int outLv) {
		this();
		
		this.printStream = printStream; // convenience, in case someone wants to send output to a PrintStream on construction
		outputLevel = outLv;
		if (outputLevel > 3) {
			printOutput("Instantiated MessageClient Version 1.1.02");
		}
	}
	
	/**
	 * Runs the no-argument constructor, then routes output to printWriter at the given verbosity;
	 * levels above 3 log the instantiation.
	 */
	public MessageClient(PrintWriter printWriter, int outLv) {
		this();
		
		this.printWriter = printWriter; // convenience, in case someone wants to send output to a printWriter on construction
		outputLevel = outLv;
		if (outputLevel > 3) {
			printOutput("Instantiated MessageClient Version 1.1.02");
		}
	}
	
	/**
	 * Validates the identity and URL and, when both pass, probes the server and returns the
	 * probe's result, null when the send succeeded. On failure it returns the errMessSB text,
	 * which may include errors from earlier calls. A null or empty URL keeps the current
	 * messageServerURL.
	 */
	public String set(String from, String URL) {
		this.identifier = from;
		if (URL != null && URL.length() > 0) {
			this.messageServerURL = URL;
		}
		readyToSend = false;
		if (identifier != null && identifier.length() > 0) {
			if (allLegalChars(identifier)) {
				if (messageServerURL != null && messageServerURL.length() > 0) {
					// The URL must split on '/' and ':' into exactly two tokens: '//host:10101'
					// gives host and 10101, while a URL with a scheme or path yields more tokens
					// and is rejected.
					StringTokenizer st = new StringTokenizer(messageServerURL, "/:");
					if (st.countTokens() != 2) {
						errMessSB.append("Ill-formed URL: " + messageServerURL);
					} else {
						ip = st.nextToken();
						String portString = st.nextToken();
						port = Util.parseInt(portString,-1);
						// Ports below 1000 are rejected, which also covers the -1 default passed
						// to Util.parseInt.
						if (port < 1000) {
							errMessSB.append("Bad Port in URL: " + messageServerURL);
						} else {
							readyToSend = true;
						}
					}
				} else {
					errMessSB.append("No Message Server URL defined!");
				}
			}
		} else {
			errMessSB.append("No identity supplied for this message client!");
		}
		if (readyToSend) {
			if (outputLevel > 3) { 
				printOutput("New message client identity: " + identifier);
				printOutput("New message server URL: " + messageServerURL);
			}
			// The probe goes through sendMessage as a ControlMessage, so it is counted with other
			// ControlMessage traffic and may be held for aggregation, in which case null is
			// returned without contacting the server.
			return isServerAlive();
		}
		if (outputLevel > 0) {
			printOutput(errMessSB.toString());
		}
		return errMessSB.toString();
	}
	
	/**
	 * Uses the URL already known from the properties file or an earlier set call, clearing
	 * errMessSB first so only this attempt's errors are reported. Without a URL it prefixes the
	 * missing-property note to earlier errors and returns them without checking the identity.
	 */
	public String set(String from) {
		if (messageServerURL != null && messageServerURL.length() > 0) {
			errMessSB.setLength(0);
			return set(from, messageServerURL);
		} else {
			errMessSB.insert(0, "Could not find property messageServer.Url in file " + PROPERTY_FILE + " - ");
			if (outputLevel > 3) {
				printOutput(errMessSB.toString());
			}
			return errMessSB.toString();
		}
	}
	
	public void setOutputLevel (int outputLevel) {
		this.outputLevel = outputLevel;
		printOutput("Debug Level: " + outputLevel);
	}
	
	public String getSystemProperties() {
		return systemInfo;
	}
	
	public String getMessageIdentity() {
		return identifier;
	}
	
	public String getMessageServerURL() {
		return messageServerURL;
	}
	
	/**
	 * Returns null when the probe was sent or held back by aggregation, otherwise the error text;
	 * no reply is read.
	 */
	public String isServerAlive() {
		return sendMessage("ControlMessage", "isServerAlive");
	}
	
	/**
	 * Writes to both the stream and the writer when both are set, each line prefixed with the UTC
	 * time; with neither set, the output is dropped.
	 */
	public void printOutput(String output) {
		if (printStream != null) {
			printStream.println(Util.msgTimeSecUTC() + " MessageClient >> " +  output);
		}
		if (printWriter != null) {
			printWriter.println(Util.msgTimeSecUTC() + " MessageClient >> " + output);
		}
	}
	
	/**
	 * Opens a new socket per message, writes the bytes in the platform default charset and closes;
	 * returns null on success or an error text, and never reads a reply.
	 */
	public String transmitMessage(String msg) {
		String errorMessage = null;
		if (!readyToSend) {
			return "Unable to send messages because set() method failed";
		}
		
		try {
		    Socket sock = new Socket(ip, port);
		    try {
		    	OutputStream sockOut = sock.getOutputStream();
		    	sockOut.write(msg.getBytes());
		    	sockOut.close();
		    } finally {
		    	sock.close();
		    }
		    if (outputLevel > 2) {
		    	printOutput("Sent message to " + messageServerURL + ": " + msg);
		    }		
		} catch (Exception e) {
			errorMessage = "Error sending to server " + messageServerURL + ": " + e.getMessage();
			if (outputLevel > 0) { 
				printOutput(errorMessage);
			} 
		}
		return errorMessage;
	}
	
	/**
	 * The first message of a type only creates its tracker and is always transmitted. Later ones
	 * go through incrementAggStats, and a held message returns null just like a successful send.
	 * The typeList lock covers only the lookup, so counting and sending happen outside it.
	 */
	public String sendMessage(String messageType, String message) {
		
		TypeTracker typeTracker = null;
		boolean sawTypeBefore = true;
		
		synchronized(typeList) {

			typeTracker = (TypeTracker)typeList.get(messageType);
		
			if (typeTracker == null ) {
				sawTypeBefore = false;
				typeTracker = new TypeTracker(messageType);
				typeList.put(messageType, typeTracker);
			} 
			typeList.notify();
		}

		if (sawTypeBefore) {
			if (typeTracker.incrementAggStats(message)) {
				return null;
			}
		}
		
		return transmitMessage(constructMessage(identifier, messageType, message));
	}
	
	/**
	 * Untyped messages share the single '---' tracker, so they are aggregated together.
	 */
	public String sendMessage(String message) {
		return sendMessage("---", message); // default type
	}

	/**
	 * Runs a command and returns its stderr lines followed by its stdout lines, or null if
	 * starting or waiting on the process fails, recording the failure in errMessSB.
	 */
	private String[] runCmd(String[] cmd) {
		try {
			printOutput("MessageClient trying to execute " + cmd + " to determine machine info . . .");
			Vector cmdErr = new Vector();
			Vector cmdOut = new Vector();

			Runtime rt = Runtime.getRuntime();

			Process proc = rt.exec(cmd);
			// Both streams are drained on their own threads, started before waitFor, so the
			// process cannot stall on a full output pipe.
			StreamGobbler outputGobbler = new StreamGobbler(this, proc.getInputStream(), cmdOut);
			StreamGobbler errorGobbler = new StreamGobbler(this, proc.getErrorStream(), cmdErr);		
			errorGobbler.start();
			outputGobbler.start();		
			try {Thread.sleep(1500);} catch (InterruptedException ie) {
				 // Thread.sleep raises exception
			}
			// waitFor returns once the process exits, and the joins ensure both readers have
			// finished filling their Vectors before they are copied.
			int exitVal = proc.waitFor();
			errorGobbler.join();
			outputGobbler.join();

			if (outputLevel > 3) { 
				printOutput("Ran " + cmd.toString() + " and got exitVal=" + exitVal);
			}
			// stderr lines come first, then stdout; the SunOS parsing in the constructor scans
			// them all alike.
			String[] outLines = new String[cmdErr.size() + cmdOut.size()];
			int j = cmdErr.size();
			for (int i = 0; i < j; i++) {
				outLines[i] = (String) cmdErr.elementAt(i);
			}
			for (int i = 0; i < (cmdOut.size()); i++) {
				outLines[j + i] = (String) cmdOut.elementAt(i);
			}
			
			try {
				proc.destroy();
			} catch (Exception e3) {
				// not a major cause for concern, let the garbage collector worry    				
			}
			return outLines;			                          
		} catch (Exception e) {
			errMessSB.append("Unable to run " + cmd);
			errMessSB.append(e.toString());
		} catch (Throwable t) {
			t.printStackTrace();
		}

		return null;
	}

	/**
	 * Reads an input stream line by line into a shared Vector until end of stream, then closes the
	 * stream; runCmd reads the Vector only after joining this thread.
	 */
	static class StreamGobbler extends Thread
	{   			
		InputStream is; 
		Vector osLines;
		private final MessageClient messageClient;
		StreamGobbler(MessageClient messageClient, InputStream is, Vector osLines)
		{
			this.messageClient = messageClient;
			this.is = is;
			this.osLines = osLines;
		}
		
		public void run()
		{
			try
			{
				InputStreamReader isr = new InputStreamReader(is);
				BufferedReader br = new BufferedReader(isr);
				String line = null;
				while((line = br.readLine()) != null) {
					osLines.addElement(line);
				}

			} catch (IOException ioe) {
				ioe.printStackTrace();  
			} finally {
				try{is.close();} catch (Exception e) {
					// no need to panic, keep on running
				}
			}
		}
	}

	/**
	 * Accepts only printable ASCII (0x20 to 0x7E) free of INVALID_CHARS, recording the first
	 * offending position in errMessSB; e.g. 'a,b' fails at position 1, and an empty string passes.
	 */
	private boolean allLegalChars(String str)
	{
		int i = 0;
		for (i = 0; i < str.length(); i++) {
			if (((str.charAt(i) < 0x20)) ||
				((str.charAt(i) > 0x7E))) {
				errMessSB.append("Invalid character at position " + i + " in string ==>" + str + "<==");
				return false;
			}
		}
		for (i = 0; i < INVALID_CHARS.length; i++) {
			if (str.indexOf(INVALID_CHARS[i]) >= 0) {
				errMessSB.append("Invalid character at position " + str.indexOf(INVALID_CHARS[i]) + " in string ==>" + str + "<==");
				return false;
			}
		}
		return true;
	}

	/**
	 * Adds the file's entries to prop and returns null on success or an error text. If the entry
	 * count does not grow, including when every key in the file was already present, it returns
	 * 'No properties read!' even though values may have been overwritten.
	 */
	public static String loadPropertiesFromFile(String filename, Properties prop) {
		// return null when successful with a non-empty return string = error message
		if (prop == null) {
			return "Error: Invalid Properties object supplied.";
		}
		int elementsBefore = prop.size();
		try {
			InputStream propInputStream = new FileInputStream(filename);
			try {
				prop.load(propInputStream);
			} finally {
				propInputStream.close();
			}
		} catch (FileNotFoundException fnfe) {
			return "Error: " + fnfe.toString();
		} catch (IOException ioe) {
			return "Error: " + ioe.toString();
		} catch (Exception e) {
			return "Error: " + e.toString();
		}
		if (elementsBefore == prop.size()) {
			return "No properties read!";
		}
		return null;
	}

	/**
	 * Builds the wire format: semicolon-separated key=value fields, with the body last under
	 * Message. MessageLength is the body length after the REPLACE_CODES substitutions, and
	 * typeAndAggData can carry extra ';key=value' fields after the type, as resetAggStatsAndSend
	 * uses it.
	 */
	public static String constructMessage(String src, String typeAndAggData, String body) {
		// makes it easier for multiple applications using the MessageClient to do it once in one place
		
		for (int i = 0; i < REPLACE_CODES.length; i ++) {
			body = replaceString(body, REPLACE_CODES[i][0], REPLACE_CODES[i][1]);
		}
		
		return "UTCTime=" + Util.msgTimeSecUTC() + ";" +
			   "LocalTime=" + formatLocalTime(new Date()) + ";" + 
			   "From=" + src + ";" +
			   "MessageLength=" + body.length() + ";" +
			   "MessageType=" + typeAndAggData + ";" +
			   "Message=" + body;
	}
	
	/**
	 * Replaces every occurrence from left to right, resuming the search where the replacement was
	 * inserted; e.g. replacing 'ab' with 'x' in 'aabab' gives 'axab', then 'axx'.
	 */
	public static String replaceString(String inString, String replaceThis, String replaceWith) {
		int bp = 0;
	    while (true) {
			bp = inString.indexOf(replaceThis, bp);
			if (bp < 0) {
				return inString;
			} else {
				inString = inString.substring(0, bp) + replaceWith + inString.substring(bp + replaceThis.length());
			}
		}
	}
   
	/**
	 * Takes effect on the next incrementAggStats call, which reads the field each time.
	 */
	public void setAggregationThreshold(int newThreshold) {
		aggregationThreshold = newThreshold;
	}
	
	public void setAggregationPeriod(long newAggregationPeriod) {
		aggregationPeriod = newAggregationPeriod;
	}

	/**
	 * The messageServer.Url system property wins; otherwise the properties file is read. Progress
	 * is printed to System.out, and null is returned when neither gives a non-empty URL.
	 */
	public static String lookUpMessageServerUrl() {    		
		String msURL = System.getProperty("messageServer.Url", "");
		if ((msURL == null) || (msURL.length() <= 0)) {
			// if the messageServerURL was not defined as a system property when the application was started, then get it from the properties
			try {
				Properties prop = new Properties();
				InputStream propInputStream = new FileInputStream(System.getProperty("CWMS_HOME", ".") + PROPERTY_FILE);
				try {
					prop.load(propInputStream);
					msURL = prop.getProperty("messageServer.Url", "");
				} finally {
					propInputStream.close();
				}
			} catch (FileNotFoundException fnfe) {
				System.out.println(" Properties file not found: " + PROPERTY_FILE);
				System.out.println(fnfe.getMessage());
			} catch (IOException ioe) {
				System.out.println(" I/O Error loading properties: " + PROPERTY_FILE);
				System.out.println(ioe.getMessage());
			}
		}
		if ((msURL == null) || (msURL.length() <= 0)) {
			System.out.println(" Unable to read messageServerURL from property " + "messageServer.Url");
			return null;
		} else {
			System.out.println(" Read messageServerURL as " + msURL);
			return msURL;
		}
	}
	
	/**
	 * Per-type counters shared by sender threads and the flush thread. A type switches to
	 * aggregation once more than aggregationThreshold messages arrive in one period, and stays
	 * there while every period has traffic. With threshold 5, eight messages in a period send five
	 * and hold three, and the flush sends one summary with numberInAgg=3. In the next period every
	 * message is held, until a period with no messages clears aggregatedInPrevFlush.
	 */
	private class TypeTracker { // TypeTracker is only for communicating aggregate info

		String type = null;
		int numberSinceAppStart = 0;
		int numberThisAggPeriod = 0;
		boolean aggregatedInPrevFlush = false;
		int numberInAgg = 0;		
		long timeOfFirstAgg = 0L;
		long timeOfLastAgg = 0L;
		String mostRecentBody = null;

		/**
		 * The creating message counts as the first of its period; sendMessage sends it, not the
		 * tracker.
		 */
		TypeTracker(String type) {
			this.type = type;
			numberThisAggPeriod = 1;
			numberSinceAppStart = 1;
		}

		/**
		 * Called by the flush thread while it holds the typeList lock, so this network send delays
		 * sendMessage callers waiting on that lock. The summary puts the first and last hold times
		 * and the count in the type field, and carries only the most recent held body.
		 */
		public synchronized void resetAggStatsAndSend() {
			if (numberInAgg > 0) {
				String typeAndAggData =
					type + ";" +
					"timeOfFirstAgg" + "=" + formatLocalTime(new Date(timeOfFirstAgg)) + ";" + 
					"timeOfLastAgg" + "=" + formatLocalTime(new Date(timeOfLastAgg)) + ";" + 
					"numberInAgg" + "=" + numberInAgg;
				String msg = constructMessage(
					identifier,
					typeAndAggData,
					"NumberOfMessageBodiesSimilarToThis=" + numberInAgg + ";" + mostRecentBody);
				aggregatedInPrevFlush = true;
				if (outputLevel > 4) {
					System.out.println(new StringBuffer().append("   resetAggStatsAndSend() sending type=").append(type).
							append("; msg=").append(msg).toString());
				}
				transmitMessage(msg);
			} else {
				aggregatedInPrevFlush = false;
			}
			numberInAgg = 0;
			numberThisAggPeriod = 0;
			mostRecentBody = null;
			timeOfLastAgg = 0L;
			// Both times return to zero, which toString formats as the epoch until a new message
			// is held.
			timeOfFirstAgg = timeOfLastAgg;
			if (outputLevel > 4) { 
				printOutput("resetAggStatsAndSend()===> Reset to " + toString());
			}
			notify();
		}

		/**
		 * Returns false when the caller should send now: the period count is within
		 * aggregationThreshold and the previous flush sent no summary. Otherwise it keeps the body
		 * as mostRecentBody, stamps the hold time and returns true.
		 */
		public synchronized boolean incrementAggStats(String body) {
			numberSinceAppStart ++;
			if (outputLevel > 4) { 
				printOutput("Updated numberSinceAppStart to " + numberSinceAppStart + " for type " + type);
			}
			numberThisAggPeriod ++;
			if ((numberThisAggPeriod <= aggregationThreshold) && ( !aggregatedInPrevFlush) ) {
				// send it now, there are only a few of these type messages
				if (outputLevel > 4) { 
					printOutput(
						"incrementing numberThisAggPeriod to " + numberThisAggPeriod + 
						" for type " + type + ", and sending now.");
				}
				notify();
				return false;
			}
			if (outputLevel > 4) { 
				printOutput(
					"   incrementing numberThisAggPeriod to " + numberThisAggPeriod + 
					" for type " + type + ", and not sending now.");
			}
			mostRecentBody = body;
			timeOfLastAgg = System.currentTimeMillis();
			numberInAgg ++;
			// The first held message of a period fixes timeOfFirstAgg.
			if (numberInAgg == 1) {
				timeOfFirstAgg = timeOfLastAgg;
			}
			notify();
			return true;
		}
		
		public String toString() {
			String aggStr = "; not aggregated";
			if (numberInAgg > 0) {
				aggStr = "; numberInAgg=" + numberInAgg +
					"; mostRecentBody===>" + mostRecentBody + "<===";
			}
			return		"timeNow=" + 
						formatLocalTime(new Date()) +
						"; numberSinceAppStart=" + 
						numberSinceAppStart +
						"; timeOfFirstAgg=" + 
						formatLocalTime(new Date(timeOfFirstAgg)) +
						"; timeOfLastAgg=" + 
						formatLocalTime(new Date(timeOfLastAgg)) +
						"; numberThisAggPeriod=" + 
						numberThisAggPeriod +
						aggStr +
						"; aggregatedInPrevFlush=" + 
						aggregatedInPrevFlush +
						"; messageType=" + 
						type;
		}
	}
	
	/**
	 * Loops forever: sleep for aggregationPeriod, then visit every tracker under the typeList
	 * lock. Exceptions during a visit are printed, and the loop goes on to the next sleep.
	 */
	private static class FlushAggregates extends Thread {
		boolean stillRunning = true;
		TypeTracker typeTracker = null;
		private final MessageClient messageClient;
		FlushAggregates(MessageClient messageClient) {
			this.messageClient = messageClient;
		}
		
		public void run() { 
			Iterator itr = null;
			while(stillRunning) {
				try {
			    	Thread.sleep(messageClient.aggregationPeriod);
				} catch (InterruptedException ie) {
					// Thread.sleep raises exception
				}
				if (messageClient.outputLevel > 4) { 
					messageClient.printOutput("    >> Flushing Aggregates . . . ");
				}
				try {
					synchronized(messageClient.typeList) {
						itr = messageClient.typeList.values().iterator();
						while (itr.hasNext()) {
							typeTracker = (TypeTracker) itr.next();
							if (messageClient.outputLevel > 4) { 
								messageClient.printOutput("        >> " + typeTracker.toString());
							}
							// Active types are summarised and reset; a type with no messages this
							// period leaves aggregation mode by clearing aggregatedInPrevFlush.
							if (typeTracker.numberThisAggPeriod > 0) {
								typeTracker.resetAggStatsAndSend();
							} else {
								typeTracker.aggregatedInPrevFlush = false;
							}
						}
						messageClient.typeList.notify();
					}
				} catch (Exception e) {
					messageClient.printOutput("Exception while flushing aggregated messages: " + e.getMessage());
				}
				if (messageClient.outputLevel > 4) { 
					messageClient.printOutput("    >> . . . flush complete. ");
				}
			}
		}
	}
	
	/**
	 * Command-line sender whose arguments are identity, URL, output level (1 to 9), type, then an
	 * optional body; without a body it reads standard input. It exits 0 only when sendMessage
	 * returns null.
	 */
	public static void main(String[] args) {
		if ((args.length < 4) || (Util.parseInt(args[2], -1) < 1) || (Util.parseInt(args[2], -1) > 9)) {
			System.out.println("\n =================================================================");
			System.out.println(" MessageClient - ERROR with arguments specified");
			System.out.println(" Usage:  MessageClient identifierString MessageServerURL outputLevel messageType messageBody");
			System.out.println(" Example:   hec.message.MessageClient ClientA //203.0.113.10:10101 2 ControlMessage StopMessageServer");
			System.out.println(" Usage:  MessageClient identifierString MessageServerURL outputLevel messageType < messageBody");
			System.out.println(" Example:   hec.message.MessageClient ClientA //203.0.113.10:10101 2 ControlMessage < fileWithBigMessage");
			System.out.println("   note: identifierString, MessageServerURL, and messageType must be strings of contiguous characters"); 
			System.out.println("\n =================================================================");
			System.exit(-1);
		}
		MessageClient messageClient = new MessageClient(System.out, Util.parseInt(args[2], 0));
		// The result of set is not checked; if set failed, sendMessage returns transmitMessage's
		// refusal text and the exit code becomes -1.
		messageClient.set(
			args[0], // messageClient identity
			args[1]); // messageServer URL
		int i = 0;
		StringBuffer messageParts = new StringBuffer();
		if (args.length > 4) {
			// message body is every argument after the message type
			for (i = 4; i < args.length; ++i) {
				messageParts.append(args[i]);
				messageParts.append(" ");
			}
		} else {
			try {
				BufferedReader d = new BufferedReader(new InputStreamReader(System.in));
				String input = null;
				while ((input = d.readLine()) != null) {
					messageParts.append(input);
					messageParts.append("\n");
				}
			} catch (Exception e) {
				// send whatever was read before the error
			}
		}
		// trim removes the trailing space or newline added after each part.
		String messageBody = messageParts.toString().trim();
		if (messageClient.outputLevel >= 2) {
			messageClient.printOutput("Sending MessageType=" + args[3] + "\nMessageBody=" + messageBody);
		}
		// set sends at most one ControlMessage before this, so this message is at most the second
		// of its type and, under the default threshold of 5, is transmitted rather than held.
		if (messageClient.sendMessage(
			args[3], // messageType
			messageBody) == null) {
			i = 0;
		} else {
			i = -1;
		}
		System.exit(i);
	}

}
