package hec.io.dbf;

//------------------------------------------------------------------

/**
 * The result of writing records to a DBF file.
 * @see DbfFile#writeRecords(DbfRecordSet)
 */
public class DbfWriteResultSet extends DbfResultSet
{
	static final long serialVersionUID = -8948158682149003345L;
	
	public DbfWriteResultSet(DbfRecordIndexSet recordIndexSet)
	{
		// Adds no state; the type marks the result as coming from writeRecords.
		super(recordIndexSet); 
	}
}
