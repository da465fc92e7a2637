package hec.webedit.client;

import java.awt.Component;
import java.util.Date;

import rma.util.RMAIO;

/**
 * Column of a time series kept in the database interface (DBI) server named by
 * WebEdit.getDbiUrl(), identified by its DBI description.
 */
public class DBIColumnTableModel extends TimeSeriesColumnTableModel
{
	String m_identifier = "";

	public DBIColumnTableModel()
	{
	}

	public DBIColumnTableModel(String identifier, Date startDate, Date endDate,
		String defaultUnits, String defaultType)
	{
		super(startDate, endDate, defaultUnits, defaultType);
		setTimeSeriesIdentifier(identifier);
	}

	/**
	 * The column needs an identifier and a DBI server to read from.
	 */
	public boolean validate(Component parent)
	{
		if (m_identifier == null || m_identifier.trim().length() < 1) {
			RMAIO.postError(parent, "No DBI time series identifier given.");
			return false;
		}
		if (WebEdit.getDbiUrl() == null && WebEdit.loadDbiUrl() == null) {
			RMAIO.postError(parent, "No DBI server (dbi.server) set.");
			return false;
		}
		return true;
	}

	public String getDataSource()
	{
		return ColumnTableModelFactory.DBI_SOURCE;
	}

	public String getTimeSeriesIdentifier()
	{
		return m_identifier;
	}

	public void setTimeSeriesIdentifier(String identifier)
	{
		m_identifier = identifier == null ? "" : identifier;
	}
}
