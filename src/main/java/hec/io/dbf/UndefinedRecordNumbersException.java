/*
 * Exception with a fixed message and no arguments, passed to DbfException.
 */
package hec.io.dbf;

public class UndefinedRecordNumbersException extends DbfException
{
	static final long serialVersionUID = 8072188550787336688L;
	
	public UndefinedRecordNumbersException()
	{
		super ("The record numbers were not defined in the DbfRecordNumberSet");
	}
}
