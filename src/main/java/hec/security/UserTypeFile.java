/*
 * Loads user-type definitions for the security layer from a "usertypes" text file and serves them
 * by name. The constructor calls readFile once, which looks for "hec/usertypes" on the system
 * class path and, if that fails, opens baseDir/usertypes from disk. Each line starting with
 * "UserType" opens a new entry. parseLine fills that entry's name and its ApplicationPermission
 * objects. Finished entries collect in _entries, which getUserType searches and getEntries copies.
 */
package hec.security;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;
import java.util.Vector;

public class UserTypeFile {
	/**
	 * Splits a line into the tag, the name and each permission; StringTokenizer drops empty
	 * fields, so "a::b" yields the same two tokens as "a:b".
	 */
	static final String FIELD_SEP = ":";
	static final String GROUP_SEP = ",";
	static final String COMMENT = "#";

	static final String LINE_START_TAG = "UserType";

	public static final String USERTYPE_FILENAME = "usertypes";
	public static final String OUSERTYPE_FILENAME = "ousertypes";
	private String _baseDir;
	private String _groupFile;
	private String _ogroupFile;

	/**
	 * Holds one UserTypeEntry per "UserType" block, in file order; it is filled only by the
	 * constructor's single readFile call.
	 */
	private Vector _entries;

	public UserTypeFile(String baseDir) {
		_entries = new Vector();
		if (baseDir == null) {
			throw new NullPointerException("Base directory can not be null");
		}
		_baseDir = baseDir;
		_groupFile = new StringBuffer().append(_baseDir).append("/")
				.append(USERTYPE_FILENAME).toString();
		_ogroupFile = new StringBuffer().append(_baseDir).append("/")
				.append(OUSERTYPE_FILENAME).toString();
		// Read errors are caught and printed inside readFile, so construction never fails on a
		// missing or bad file; the list is then empty or holds the entries closed before the
		// error.
		readFile(USERTYPE_FILENAME);
	}

	public UserTypeEntry getUserType(String userTypeName) {
		if (userTypeName == null) {
			return null;
		}
		// Builds a probe entry carrying only the name; Vector.indexOf matches it through
		// UserTypeEntry.equals and returns the first stored entry that compares equal.
		UserTypeEntry ute = new UserTypeEntry();
		ute.setName(userTypeName);
		int idx = _entries.indexOf(ute);
		if (idx > -1) {
			ute = (UserTypeEntry) _entries.get(idx);
			return ute;
		}
		return null;
	}

	synchronized private void readFile(String userTypeFile) {
		try {
			String resourcePath = new StringBuffer().append("hec/").append(
					userTypeFile).toString();
			System.out.println(new StringBuffer().append("Trying UserType file ")
					.append(resourcePath).toString());
			String fileName = new StringBuffer().append(_baseDir).append("/")
					.append(userTypeFile).toString();
			BufferedReader reader = null;
			InputStream is = null;
			// getSystemResourceAsStream returns null when the resource is absent, and wrapping
			// null in an InputStreamReader throws, which sends control to the disk fallback below.
			try { // se whether its inside the jar or jnlp file first
				is = ClassLoader.getSystemResourceAsStream(resourcePath);
				reader = new BufferedReader(new InputStreamReader(is));
			} catch (Exception e) {
				System.out.println(new StringBuffer()
						.append("Trying UserType file ").append(userTypeFile)
						.toString());
				reader = new BufferedReader(new FileReader(fileName));
			}
			if (reader == null) {
				System.out.println(new StringBuffer()
						.append("Failed to find userType file at resourcePath ")
						.append(resourcePath).append(" or on harddrive at")
						.append(userTypeFile).toString());
				throw new FileNotFoundException(
						new StringBuffer()
								.append("Failed to find userType file at resourcePath ")
								.append(resourcePath).append(" or on harddrive at")
								.append(userTypeFile).toString());
			}
			String line;
			UserTypeEntry ute = null;
			try {
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.startsWith(COMMENT)) {
					continue;
				}
				// A tag line closes and stores the previous entry before starting a new one, so
				// non-tag lines that follow add permissions to the current entry. Lines before the
				// first tag are skipped.
				if (line.startsWith(LINE_START_TAG)) {
					if (ute != null) {
						ute.close();
						_entries.add(ute);
					}
					ute = new UserTypeEntry();
				}
				if (ute == null) {
					continue;
				}
				parseLine(ute, line);
			}
			// Stores the last entry, which no following tag line closes.
			if (ute != null) {
				ute.close();
				_entries.add(ute);
				ute = null;
			}
			} finally {
				reader.close();
			}
		} catch (Exception e) {
			System.out.println(new StringBuffer()
					.append("readFile: error reading ").append(userTypeFile)
					.append(" Error ").append(e).toString());
			e.printStackTrace();
		}
	}

	/**
	 * Usertype:Reservoir:hec.security.ApplicationPermission,read:hec.security.
	 * Application
	 * Permission,write:hec.security.ApplicationPermission,cm.owner
	 * :hec.hms.cm.CmProjectDataList,*:hec.security.ApplicationPermission,cm
	 * .create.resource:hec.hms.cm.CmProjectDataList,addNewObject
	 */
	private void parseLine(UserTypeEntry ute, String line) {
		if (line.length() == 0) {
			return;
		}
		// Example: "UserType:Reservoir:hec.security.ApplicationPermission,read" gives the name
		// "Reservoir" and one permission built from "hec.security.ApplicationPermission" with
		// action "read".
		StringTokenizer tokenizer = new StringTokenizer(line, FIELD_SEP);
		if (line.startsWith(LINE_START_TAG)) {
			// Discards the tag token itself; the next token, if present, is the name.
			tokenizer.nextToken();
			if (tokenizer.hasMoreTokens()) {
				ute.setName(tokenizer.nextToken());
			}
		}
		while (tokenizer.hasMoreTokens()) {
			String entry = tokenizer.nextToken();
			int idx = entry.indexOf(GROUP_SEP);
			// Rejects tokens with no comma (idx -1) or a leading comma (idx 0). Only the first
			// comma splits, so "x,a,b" has the action "a,b".
			if (idx < 1) {
				System.out.println(new StringBuffer()
						.append("invalid user type permission entry ")
						.append(entry).append(" for ").append(ute.getName())
						.toString());
				continue;
			}
			ApplicationPermission ap = new ApplicationPermission(entry.substring(
					0, idx));
			ap.setAction(entry.substring(idx + 1));
			ute.addPermission(ap);
		}
	}

	public Vector getEntries() {
		// Vector.clone is shallow: callers get their own list but share the UserTypeEntry objects.
		return (Vector) _entries.clone();
	}
}
