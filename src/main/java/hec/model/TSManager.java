package hec.model;

import java.util.Vector;

/**
 * Holds the time-series record proxies of its locations.
 */
public interface TSManager
{
	/**
	 * The TSRecordProxy objects of all locations.
	 */
	public Vector getTSRecordProxies();
}
