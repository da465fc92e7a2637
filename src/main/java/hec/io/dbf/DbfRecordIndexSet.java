package hec.io.dbf;

import java.io.Serializable;

/**
 * Names the records of a dbf file to work on: by the keys of an index tag
 * (in an index file, or the production index when the file name is null),
 * or all records when there is no tag.
 */
public interface DbfRecordIndexSet extends Serializable
{
	public String getIndexFileName();

	public String getIndexTagName();

	/**
	 * The keys to find in the tag; null or empty for all records.
	 */
	public Serializable[] getIndexTagKeys();

	/**
	 * True when the records are found through an index tag.
	 */
	public boolean hasIndex();
}
