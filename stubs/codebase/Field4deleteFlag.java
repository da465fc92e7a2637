package codebase;

/**
 * Stand-in for the dBASE library: the delete flag of the current record.
 * A record marked deleted stays in the file until Data4.pack.
 */
public class Field4deleteFlag
{
	private Data4 _data;

	public Field4deleteFlag(Data4 data)
	{
		_data = data;
	}

	public void set(boolean deleted)
	{
		_data.setDeleted(deleted);
	}
}
