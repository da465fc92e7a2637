/*
 * Exception that hands the given index tag key string to DbfException's constructor.
 */
package hec.io.dbf;

public class IndexTagKeyNotFoundException extends DbfException
{
	static final long serialVersionUID = -6524269429583849930L;
	String _indexTagKey;
	
	public IndexTagKeyNotFoundException( String indexTagKey )
	{
		super(indexTagKey);
	}
}
