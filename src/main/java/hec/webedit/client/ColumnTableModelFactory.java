package hec.webedit.client;

import java.util.Date;

/**
 * Makes the column model for a time series data source: "DBI" for the database interface, a
 * "//host:port/file" DSS server, or else the path of a local DSS file.
 */
public class ColumnTableModelFactory
{
	public static final String DBI_SOURCE = "DBI";

	private ColumnTableModelFactory()
	{
	}

	/**
	 * @param dataSource "DBI", "//host:port/file" or a DSS file path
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
			// the server part ends at the first slash after the host:port
			int idx = source.indexOf('/', 2);
			String url = idx < 0 ? source + "/" : source.substring(0, idx + 1);
			String file = idx < 0 ? "" : source.substring(idx + 1);
			return new RemoteDSSColumnTableModel(url, file, timeSeriesId, startDate, endDate,
				defaultUnits, defaultType);
		}
		return new DssColumnTableModel(dataSource, timeSeriesId, startDate, endDate,
			defaultUnits, defaultType);
	}
}
