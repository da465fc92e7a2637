package hec.io.dbf;

//------------------------------------------------------------------

/**
 * Indicate that an error occurred while reading or writing a DBF file.
 */
public class DbfException extends Exception
{
	/**
	 * Keep this fixed so serialized instances still deserialize.
	 */
	static final long serialVersionUID = -4593313421189016311L;

	//------------------------------------------------------------
	/**
	 * @param s a message indicating what happened.
	 */
	public DbfException(String s)
	{
		super(s);
	} 
}
