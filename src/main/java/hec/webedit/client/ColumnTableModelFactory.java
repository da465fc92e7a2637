package hec.webedit.client;

import java.util.Date;

/**
 * Makes the column model for a time series data source: "DBI" for the database interface, a
 * "//host:port/Name/file" DSS file manager server, or else the path of a local DSS file.
 */
public class ColumnTableModelFactory
{
	public static final String DBI_SOURCE = "DBI";

	private ColumnTableModelFactory()
	{
	}

	/**
	 * @param dataSource "DBI", "//host:port/Name/file" or a DSS file path
	 * @param timeSeriesId the DBI identifier or the DSS pathname
	 */
	public static TimeSeriesColumnTableModel createColumnTableModel(String dataSource,
		String timeSeriesId, Date startDate, Date endDate, String defaultUnits, String defaultType)
	{
		if (dataSource == null)
			dataSource = "";
		if (dataSource.equalsIgnoreCase(DBI_SOURCE))
			return new DBIColumnTableModel(timeSeriesId, startDate, endDate, defaultUnits, defaultType);
		String source = dataSource;
		int irmi = source.toLowerCase().indexOf("rmi:");
		if (irmi == 0)
			source = source.substring(4);
		if (source.startsWith("//")) {
			// the server part is //host:port/Name, the name the DSS file manager is bound under;
			// the file follows it
			int idx = source.indexOf('/', 2);
			idx = idx < 0 ? -1 : source.indexOf('/', idx + 1);
			String url = idx < 0 ? source : source.substring(0, idx);
			String file = idx < 0 ? "" : source.substring(idx);
			return new RemoteDSSColumnTableModel(url, file, timeSeriesId, startDate, endDate,
				defaultUnits, defaultType);
		}
		return new DssColumnTableModel(dataSource, timeSeriesId, startDate, endDate,
			defaultUnits, defaultType);
	}
}
