package hec.io;

import hec.lang.ApplicationProperties;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import rma.util.GetOpt;
import rma.util.RMAIO;

/**
 * TopologyFile stores the various computers listed in the topology file. 
 * 
 * <P>
 *   <B>
 *     NOTE: if there is to be any possibility that this topology file is 
 *     being maintained externally (say by a person editing that file), then 
 *     it is important for the calling program to check the changes to the topology
 *     file by calling reload(). Otherwise there is the obvious 
 *     possibility of the internal state being out-of-date. 
 *   </B>
 * </P>
 */
public class TopologyFile  {
	
	/**
	 * text string for each parameter.
	 */
	public static final String HOST_IP = "hostip";
	public static final String HOST_NAME = "host.name";
	public static final String HOST_USERID = "host.userid";
	public static final String HOST_COOP_TYPE = "host.coop.type";
	public static final String HOST_STARTUP_STATE = "host.startup.state";
	public static final String CWMS_SYSTEM_TYPE = "cwms.system.type";
	public static final String HOST_COOP_SERVER_PORT = "host.coop.server.port";
	public static final String REMOTESERVER_COOP_HOSTIP = "remoteserver.coop.hostip";
	
	//
	//these are magic strings that denote structure within the 
	//TopologyFile itself.
	//
	public static final String END_HOST = "endhost";
	public static final String END_FILE = "endfile";
	public static final String PRIMARY_HOST_TYPE = "primary";
	public static final String COOP_HOST_TYPE = "coop";
	
	/**
	 * The "legal" values for the CWMS_SYSTEM_TYPE.
	 * 
	 */
	public static final String DB_SYS_TYPE = "DB";
	public static final String DA_SYS_TYPE = "DA";
	public static final String MODELING_SYS_TYPE = "MO";
	
	
	/**
	 * Values for the "host.startup.state" when the coop_type == PRIMARY_HOST
	 */
	public static final String ACTIVE = "active";
	public static final String STANDBY = "standby";
	
	/**
	 * list of valid strings for each parameter in the topology file.
	 */
	protected static final String[] FILE_ENTRIES = {HOST_IP, HOST_NAME, HOST_USERID, HOST_COOP_TYPE,
		HOST_STARTUP_STATE, CWMS_SYSTEM_TYPE, HOST_COOP_SERVER_PORT, REMOTESERVER_COOP_HOSTIP };
	

	/**
	 * this map consists of TopologyFileEntries.
	 * key = host IP, Entry. Note that this preserves order
	 */
	private Map _hostMap = new LinkedHashMap();
	
	/**
	 * stores the time when the file was last modified
	 */
	private long _lastModifiedTime;
	
	/**
	 * handle to the file itself. There are 2 different methods to get
	 * the file: one is HecFile based and one is based on the AppHome.
	 */
	private HecFile _file;
	

	/**
	 * Leaves _file null, so reload() and load() re-read the file found under the application home.
	 */
	public TopologyFile() {
		load();
	}
			
	/**
	 * _lastModifiedTime stays 0 here, so the first unforced reload() re-reads the file whenever
	 * its lastModified() is positive.
	 */
	public TopologyFile(HecFile file) {
		_file = file;
		load(file.getBufferedReader());
	}

	
	/**
	 * Get and return the Topology File in the current cwms installation location
	 * @return the Topology File
	 */
	public File getTopologyFile() {
		String appHome = ApplicationProperties.getAppHome();
		// The suffix is appended with no separator added, e.g. app home "/opt/cwms" gives
		// "/opt/cwms/config/properties/topology.conf".
		String topFileStr = new StringBuffer().append(appHome).append(getLastPathPart()).toString();
		File topoFile = new File(topFileStr);
		
		if (!topoFile.exists()) {
			System.out.println(new StringBuffer().append("getTopologyFile: No topology file found at ").append(topoFile).toString());
			return null;
		}
		
		return topoFile;
	}

	/**
	 * checks to see if the underlying file has changed - if so then reload the
	 * entries in the topologyfile.
	 */
	public void reload(boolean force) {
		File topoFile;
		if (_file == null) {
			topoFile = getTopologyFile();
			if (topoFile == null) return;
		}
		else {
			topoFile = (File)_file;
		}
		
		if (!force) {
			long lastMod = topoFile.lastModified();
			// Strictly newer only: an unchanged timestamp keeps the current entries.
			if (lastMod > _lastModifiedTime) {
				if (_file == null) 
					load();
				else 
					load(_file.getBufferedReader());
			}
			else {
				System.out.println("reload: no changes found in topology file");
			}
		}
		else {
			if (_file == null)
				load();
			else
				load(_file.getBufferedReader());
		}
	}
	
	protected void load() {
		File topoFile = getTopologyFile();
		if (topoFile == null) return;
		// The timestamp is taken before reading, so a change written during the read shows as
		// newer on the next reload.
		_lastModifiedTime = topoFile.lastModified();
		System.out.println(new StringBuffer().append("load: reading ").append(topoFile.getAbsolutePath()).toString());

		BufferedReader reader = null;
		try {		
			// load(reader) closes this reader in its finally block.
			reader = new BufferedReader(new FileReader(topoFile));
			load(reader);
		}
		catch (IOException ioe) {
			System.out.println(new StringBuffer().append("load: ERROR opening topology file ").append(topoFile.getAbsolutePath()).append(" Error:").append(ioe).toString());
		}
	}
	
	protected void load(BufferedReader reader) {
		try {
			String line;
			TopologyFileEntry entry = null;
			String type, param;
			
			// Entries are cleared before reading, so a failed read leaves only the entries parsed
			// so far, not the previous contents.
			_hostMap.clear();
			// Each hostip line starts a new entry and later keys fill that entry until endhost.
			// Keys match case-insensitively and unknown keys are ignored. A key with no current
			// entry throws, and the catch below ends the read.
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				type = RMAIO.getType(line, "=");
				param = RMAIO.getParam(line, "=");

				if (HOST_IP.equalsIgnoreCase(type)) {
					entry = new TopologyFileEntry(param);
					// A repeated IP replaces the earlier entry. LinkedHashMap keeps the key's
					// first position, so file order follows the first occurrence.
					if (_hostMap.get(param) != null) {
						System.out.println(new StringBuffer().append("load:WARNING duplicate entry for host ").append(param).toString());
					}
					_hostMap.put(param, entry);
				}
				else if (HOST_NAME.equalsIgnoreCase(type)) {
					entry.name = param;
				}
				else if (HOST_USERID.equalsIgnoreCase(type)) {
					entry.userId = param;
				}
				else if (HOST_COOP_TYPE.equalsIgnoreCase(type)) {
					entry.coopType = param;
				}
				else if (HOST_STARTUP_STATE.equalsIgnoreCase(type)) {
					entry.startupState = param;
				}
				else if (CWMS_SYSTEM_TYPE.equalsIgnoreCase(type)) {
					entry.systemType = param;
				}
				else if (HOST_COOP_SERVER_PORT.equalsIgnoreCase(type)) {
					// A missing or non-numeric port becomes -1, which isValid() rejects.
					entry.coopServerPort = RMAIO.parseInt(param, -1);
				}
				else if (REMOTESERVER_COOP_HOSTIP.equalsIgnoreCase(type)) {
					entry.remoteIp = param;
				}
				else if (END_HOST.equalsIgnoreCase(type)) {
					entry = null;
				}
				else if (END_FILE.equalsIgnoreCase(type)) {
					// Lines after endfile are ignored. Without it, reading runs to end of input.
					break;
				}
			}
		}
		catch (Exception ex) {
			System.out.println(new StringBuffer().append("load: ERROR reading topology file. Error:").append(ex).toString());
		}
		finally {
			if (reader != null) {
				try {
				reader.close();
				}
				catch (IOException ioe) {
					System.out.println(new StringBuffer().append("load: IOError closing topology file ").append(ioe).toString());
				}
			}
		}
		
		// Validation runs even after a read error, on whatever was loaded.
		validateEntries();
	}
	
	/**
	 * Problems are only printed, never thrown. Coop entries are changed, though: their own system
	 * type is dropped and the system type and remote IP are copied from their primary.
	 */
	private void validateEntries() {
		Collection entries = _hostMap.values();
		TopologyFileEntry entry, entry2;
		//
		//validate the entries. We may need to throw an exception here.
		//

		//set the system types for each coop server from the
		//system type for the primary server.
		List hostNames = new ArrayList(entries.size());
		for (Iterator iter = entries.iterator(); iter.hasNext(); ) {
			entry = (TopologyFileEntry)iter.next();
			
			if (hostNames.contains(entry.name)) {
				System.out.println(new StringBuffer().append("validateEntries: duplicate host names ").append(entry).toString());
			}
			else {
				hostNames.add(entry.name);
			}
			
			if (isPrimaryHost(entry)) {
				// A primary's remoteserver.coop.hostip is expected to be the hostip of another
				// entry in the file.
				if (_hostMap.get(entry.remoteIp) == null) {
					//no entry for the remote server specified 
					System.out.println(new StringBuffer().append("validateEntries: No Entry found for remoteserver.coop.hostip=").append(entry.remoteIp).append(" for Entry ").append(entry).toString());
				}
			}
			
			if (isCoopHost(entry)) {
				//coop host, validate only and set systemtype for coop entry
				if (entry.systemType != null) {
					//check for junk
					System.out.println(new StringBuffer().append("validateEntries: COOP host ").append(entry).append(" has system type set. Ignoring System type").toString());
					entry.systemType = null;
				}
			}
			
			// A coop host's primary is the entry whose remote IP equals the coop's IP, so the two
			// entries must point at each other.
			if (isCoopHost(entry)) {
				entry2 = getPrimaryHostForCoop(entry);
				if (entry2 == null) {
					System.out.println(new StringBuffer().append("validateEntries: Failed to find Primary host for COOP host ").append(entry).toString());
				}
				else {
					entry.systemType = entry2.systemType;
					entry.remoteIp = entry2.ipAddress;
					// The primary and its coop are expected to differ in startup state, e.g. one
					// active and one standby.
					if (entry2.startupState != null && entry2.startupState.equalsIgnoreCase(entry.startupState)) {
						System.out.println(new StringBuffer().append("validateEntries: both coop host (").append(entry).append(") and primary host (").append(entry2).append(") have same startup state ").append(entry2.startupState).toString());
					}
				}
			}
			
			if (!isValidSystemType(entry)) {
				System.out.println(new StringBuffer().append("validateEntries: invalid system type ").append(entry.systemType).append(" for Host ").append(entry).toString());
			}
			
			if (!entry.isValid()) {
				//possibly some junk in the topology file for this entry
				System.out.println("validateEntries: invalid Entry:");
				System.out.println(entry.paramString());
			}
		}
	}
	
	/** 
	 * @return the list of local host entries (hosts with the same coop type)
	 * for the given entry, including the given entry itself. If the entry is
	 * null, an empty list is returned.
	 */
	public List getLocalHosts(TopologyFileEntry entry) {
		return getLocalHosts(entry, true);
	}
	
	/**
	 * @return the list of local host entries for the given entry. This
	 * method will return the given entry too if returnEntry == true.
	 * Otherwise, it will omit the given entry.
	 */
	public List getLocalHosts(TopologyFileEntry entry, boolean returnEntry) {
		List sisterHosts = null;
		
		// A null entry gives an empty list rather than null.
		if (entry == null) return new ArrayList(0);
			
		if (isCoopHost(entry)) {
			sisterHosts = getCoopHosts();
			
		}
		else {
			sisterHosts = getPrimaryHosts();
		}
	
		//remove the input entry from the list of hosts
		if (sisterHosts != null && !returnEntry) {
			// Removal uses TopologyFileEntry.equals, so any entry with the same IP is removed.
			sisterHosts.remove(entry);
		}
		else if (sisterHosts == null && returnEntry) {
			sisterHosts = new ArrayList(1);
			sisterHosts.add(entry);
		}
		
		return sisterHosts;
	}
	
	/**
	 * @return the list of remote host entries for the given entry.
	 */
	public List getRemoteHosts(TopologyFileEntry entry) {
		List remoteHosts = null;
		
		// A null entry is not a coop host, so it gets the coop hosts.
		if (isCoopHost(entry)) {
			remoteHosts = getPrimaryHosts();
		}
		else {
			remoteHosts = getCoopHosts();
		}
		
		return remoteHosts;
	}
	
	public List getPrimaryHosts() {
		List primaryHosts = new ArrayList();
		Collection entries = _hostMap.values();
		for (Iterator iter = entries.iterator(); iter.hasNext(); ) {
			TopologyFileEntry entry = (TopologyFileEntry)iter.next();
			if (isPrimaryHost(entry)) {
				primaryHosts.add(entry);
			}
		}
		
		return primaryHosts;
	}

	public List getCoopHosts() {
		List coopHosts = new ArrayList();
		Collection entries = _hostMap.values();
		for (Iterator iter = entries.iterator(); iter.hasNext(); ) {
			TopologyFileEntry entry = (TopologyFileEntry)iter.next();
			if (isCoopHost(entry)) {
				coopHosts.add(entry);
			}
		}
		
		return coopHosts;		
	}
	
	/**
	 * The system type is a comma-separated list, and each trimmed token must be DB, DA or MO in
	 * any case. For example "db, MO" passes and "DB,XX" fails.
	 */
	public static boolean isValidSystemType(TopologyFileEntry entry) {
		
		if (entry == null) return true;
		String type;
		String sysType = entry.systemType;
		if (sysType == null) return false;
		StringTokenizer tokenizer = new StringTokenizer(sysType, ",");
		while (tokenizer.hasMoreTokens()) {
			type = tokenizer.nextToken().trim();
			if (!(DB_SYS_TYPE.equalsIgnoreCase(type) || DA_SYS_TYPE.equalsIgnoreCase(type) || MODELING_SYS_TYPE.equalsIgnoreCase(type))) { 
				return false;
			}
		}
		
		return true;
	}
	
	public TopologyFileEntry getPrimaryHostForCoop(TopologyFileEntry coopEntry) {

		if (coopEntry == null) return null;
		String coopEntryIp = coopEntry.ipAddress;
		if (coopEntryIp == null) return null;
		
		Collection entries = _hostMap.values();
		for (Iterator iter = entries.iterator(); iter.hasNext(); ) {
			TopologyFileEntry entry = (TopologyFileEntry)iter.next();
			// Matches the remote IP of any entry, not only primaries, and the first match in file
			// order wins.
			if (coopEntryIp.equals(entry.remoteIp)) {
				//set this entry's remote ip so its not null
				coopEntry.remoteIp = entry.ipAddress;
				return entry;
			}
		}
		
		System.out.println(new StringBuffer().append("getPrimaryHostForCoop: no Primary Host found for Coop host ").append(coopEntry).toString());
		return null;
	}
	
	public static boolean isPrimaryHost(TopologyFileEntry entry) {
		if (entry == null) return false;
		return PRIMARY_HOST_TYPE.equalsIgnoreCase(entry.coopType);
	}
	
	public static boolean isCoopHost(TopologyFileEntry entry) {
		if (entry == null) return false;
		return COOP_HOST_TYPE.equalsIgnoreCase(entry.coopType);
	}
	
	
	/**
	 * @return the "master" entry for the topology file. There is no notion of a 
	 * Master Computer, but the convention is to return the first entry in the file.
	 */
	public TopologyFileEntry getMasterEntry() {
		// File order of first occurrence, since _hostMap is a LinkedHashMap.
		Collection entries = _hostMap.values();
		if (entries.size() > 0) {
			return (TopologyFileEntry)entries.iterator().next();
		}
		else {
			return null;
		}		
	}
	
	public TopologyFileEntry getEntryForIP(String ipAddress) {
		if (ipAddress == null) return null;
		
		// Exact, case-sensitive lookup on the hostip text, unlike getEntryForName, which ignores
		// case.
		TopologyFileEntry entry = (TopologyFileEntry)_hostMap.get(ipAddress);
		if (entry == null) System.out.println(new StringBuffer().append("getEntryForIP: No entry found for IP ").append(ipAddress).toString());
		return entry;
	}
	
	public TopologyFileEntry getEntryForName(String name) {
		if (name == null) return null;
		Collection entries = _hostMap.values();
		for (Iterator iter = entries.iterator(); iter.hasNext(); ) {
			TopologyFileEntry entry = (TopologyFileEntry)iter.next();
			if (name.equalsIgnoreCase(entry.name)) return entry;
		}		
		
		System.out.println(new StringBuffer().append("getEntryForName: no entry found for ").append(name).toString());
		return null;
	}
	static void printUsage() {
		System.err.println("USAGE: TopologyFile [-f]");
		System.err.println("\t-f full dump\n");
		System.err.println(new StringBuffer().append("Will read and validate the Topology File in ").append(ApplicationProperties.getAppHome()).append(getLastPathPart()).toString());
	}
	
	/**
	 * Reads and validates the topology file and prints its contents.
	 * 
	 * -l prints the entry for the IP address of the local computer.
	 * 
	 * -f, or no -l, prints the master entry (the first one in the file),
	 * followed by the local hosts and remote hosts for the master - see the
	 * getLocalHosts and getRemoteHosts documentation.
	 */
	public static void main(String[] args) {
	    // Exit codes: 10 for a bad option, 1 when no entry matches the local IP, 2 when the local
	    // address cannot be found, and 0 otherwise.
	    GetOpt go = new GetOpt(args, "-fl");
	    int opt;
		boolean fullDump = false;
		boolean localInfo = false;
		
		while ((opt = go.getopt()) != -1) {
		    switch ((char) opt) {				
				case 'f':
					fullDump = true;
					break;
				case 'l':
					localInfo = true;
					break;					
				default:
				    printUsage();
				    System.exit(10);
		    }
		}		
		
		TopologyFile file = new TopologyFile();

		TopologyFileEntry master;
		List hosts;
		
		//If specified, then dump the info for this localhost. 
		if (localInfo) {
			InetAddress ia = null;
			try {
				ia = InetAddress.getLocalHost();
				// The resolved address must match the hostip text in the file exactly to be found.
				String ipAddress = ia.getHostAddress();
				TopologyFileEntry entry = file.getEntryForIP(ipAddress);
				if (entry == null) {
					File topoFile = file.getTopologyFile();
					System.out.println(new StringBuffer().append("TopologyFile: ERROR No Entry found for ").append(ipAddress).append(" in TopologyFile ").append(topoFile == null ? ApplicationProperties.getAppHome() + getLastPathPart() : topoFile.getPath()).toString());
					System.exit(1);
				}
				else {
					System.out.println("\nLocal Host Info:");					
					System.out.println(entry.paramString());
				}
			}
			catch (UnknownHostException e) {
				System.out.println(new StringBuffer().append("TopologyFile: ERROR getting local IP Address from System ").append(e).toString());
				System.exit(2);
			}
			
		}

		//If specified dump info for master computer or full dump.
		if (fullDump || !localInfo) {
			//Master computer is the first one.
			master = file.getMasterEntry();
			if (master != null) System.out.println(new StringBuffer().append("\nMaster host is:\n").append(master.paramString()).toString());
			
			//local computers are ones with the same coop type as the master
			hosts = file.getLocalHosts(master);
			for (int i = 0; i < hosts.size(); i++) {
				// Without -f only toString() is printed, which is the entry's IP.
				System.out.println(new StringBuffer().append("Localhost(").append(i + 1).append("):").append((fullDump ? ((TopologyFileEntry)hosts.get(i)).paramString() : hosts.get(i))).toString());
			}

			//remote computers are ones with the other coop type
			hosts = file.getRemoteHosts(master);
			for (int i = 0; i < hosts.size(); i++) {
				System.out.println(new StringBuffer().append("RemoteHost(").append(i + 1).append("):").append((fullDump ? ((TopologyFileEntry)hosts.get(i)).paramString() : hosts.get(i))).toString());
			}
		}
		
		System.exit(0);
	}

	/**
	 * @return the file suffix used to build the full path to the topology file.
	 */
	public static String getLastPathPart() {
		return "/config/properties/topology.conf";
	}
}
