/*
 * Holds the settings of one host block from the topology file. TopologyFile's parser fills the
 * package-private fields directly, and its validation pass may overwrite systemType and remoteIp
 * for coop hosts. Entries compare and hash by IP address alone, matching the key of TopologyFile's
 * host map, so removing an entry from a host list in getLocalHosts finds it by IP. toString gives
 * the IP, which the loader's log messages print.
 */
package hec.io;

/**
 * The TopologyFileEntry stores information for one given entry in the topology
 * file.
 * 
 */
public class TopologyFileEntry implements Cloneable {
	String ipAddress;
	String name;
	String userId;
	String coopType;
	String startupState;
	String systemType;
	/**
	 * -1 marks a port that was never set or failed to parse, and isValid treats it as missing.
	 */
	int coopServerPort = -1;
	String remoteIp;

	TopologyFileEntry(String ip) {
		ipAddress = ip;
	}
	
	public int getCoopServerPort() {
		return coopServerPort;
	}

	public String getCoopType() {
		return coopType;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public String getName() {
		return name;
	}

	public String getRemoteIp() {
		return remoteIp;
	}

	public String getStartupState() {
		return startupState;
	}

	public String getSystemType() {
		return systemType;
	}

	public String getUserId() {
		return userId;
	}
	
	public boolean isPrimarySite() {
		return coopType.equalsIgnoreCase("primary");
	}
	
	/**
	 * Matches by substring on the comma-separated list, so "DB, DA" counts as DA; systemType must
	 * be non-null here.
	 */
	public boolean isDASystem() {
		return (systemType.toUpperCase().indexOf("DA") > -1);
	}
	
	public boolean isDBSystem() {
		return (systemType.toUpperCase().indexOf("DB") > -1);
	}
	
	public boolean isModelingSystem() {
		return (systemType.toUpperCase().indexOf("MO") > -1);
	}
	
	public Object clone() {
		try {
			return super.clone();
		}
		catch (java.lang.CloneNotSupportedException ex) {
			System.out.println(new StringBuffer().append("clone exception ").append(ex).toString());
			return null;
		}
	}

	/**
	 * systemType is not required here; TopologyFile.isValidSystemType checks it separately.
	 */
	public boolean isValid() {
		return (ipAddress != null && name != null && userId != null && coopType != null && startupState != null && coopServerPort != -1 && remoteIp != null);
	}
	
	public String toString() {
		return ipAddress;
	}
	
	/**
	 * Writes the key=value lines in the file's own order, showing "null" for unset fields, as used
	 * by the validation output and the main dump.
	 */
	public String paramString() {
	
		StringBuffer buf = new StringBuffer();
		buf.append(TopologyFile.HOST_IP); buf.append("="); buf.append(ipAddress); buf.append("\n");
		buf.append(TopologyFile.HOST_NAME); buf.append("="); buf.append(name); buf.append("\n");
		buf.append(TopologyFile.HOST_USERID); buf.append("="); buf.append(userId);buf.append("\n");
		buf.append(TopologyFile.HOST_COOP_TYPE); buf.append("="); buf.append(coopType); buf.append("\n");
		buf.append(TopologyFile.HOST_STARTUP_STATE); buf.append("="); buf.append(startupState); buf.append("\n");
		buf.append(TopologyFile.CWMS_SYSTEM_TYPE); buf.append("="); buf.append(systemType); buf.append("\n");	
		buf.append(TopologyFile.HOST_COOP_SERVER_PORT); buf.append("="); buf.append(coopServerPort); buf.append("\n");
		buf.append(TopologyFile.REMOTESERVER_COOP_HOSTIP);  buf.append("="); buf.append(remoteIp); buf.append("\n");			
		
		return buf.toString();
	
	}   
	
	public boolean equals(Object obj) {
		if (obj instanceof TopologyFileEntry) return equals((TopologyFileEntry)obj);
		else return false;
	}
	
	/**
	 * Only the IP decides equality, so two entries with the same IP but different names are equal.
	 */
	public boolean equals(TopologyFileEntry that) {
		if (this == that) return true;
		return that.ipAddress.equals(ipAddress);
	}
	
	public int hashCode() {
		return ipAddress.hashCode();
	}
}
