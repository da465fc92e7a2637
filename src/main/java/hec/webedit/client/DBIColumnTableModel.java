package hec.webedit.client;

import hec.data.AbstractDataApp;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.awt.Component;
import java.util.Date;
import java.util.TimeZone;

import rma.util.RMAIO;

/**
 * Column of a time series kept in the database interface (DBI) server named by
 * WebEdit.getDbiUrl(), identified by its DBI description. The data is read and written through
 * the DBI client that WebEdit.reflectCreateDbi starts (AbstractDataApp.app()).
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

	/**
	 * The DBI client of the current server, started when there is none; null when it can't be.
	 */
	private AbstractDataApp getDbi()
	{
		if (!WebEdit.reflectCreateDbi())
			return null;
		return AbstractDataApp.app();
	}

	private HecTime hecTime(Date date)
	{
		TimeZone tz = WebEditTimeZone.getTimeZone();
		return new HecTime(date, tz.getRawOffset() / 60000);
	}

	/**
	 * Reads the values of the time window; a description with none gets its two ends, missing,
	 * to type into.
	 */
	public void loadTimeSeries()
	{
		if (startDate == null || endDate == null)
			return;
		AbstractDataApp dbi = getDbi();
		if (dbi == null)
			return;
		HecTime start = hecTime(startDate);
		HecTime end = hecTime(endDate);
		m_tsContainer = new TimeSeriesContainer();
		if (dbi.readTimeSeries(m_identifier, start, end, m_tsContainer) < 0
			|| m_tsContainer.times == null || m_tsContainer.times.length == 0) {
			m_tsContainer.times = new int[] {start.value(), end.value()};
			m_tsContainer.values = new double[] {-3.4028234663852886E38, -3.4028234663852886E38};
			m_tsContainer.numberValues = 2;
			m_tsContainer.interval = 0;
		}
		setRegularData(m_tsContainer.interval > 0);
		m_tsContainer.fullName = m_identifier;
		m_tsContainer.units = defaultUnits;
		m_tsContainer.type = defaultType;
	}

	/**
	 * Writes the values of the time window back through the DBI client.
	 */
	public void commitData()
	{
		if (m_tsContainer == null || m_tsContainer.times == null || startDate == null || endDate == null)
			return;
		AbstractDataApp dbi = getDbi();
		if (dbi == null)
			return;
		m_tsContainer.startTime = hecTime(startDate).value();
		m_tsContainer.endTime = hecTime(endDate).value();
		m_tsContainer.numberValues = m_tsContainer.times.length;
		m_tsContainer.fullName = m_identifier;
		if (dbi.writeTimeSeries(m_tsContainer) < 0)
			RMAIO.postError(null, "Could not write " + m_identifier + " to the DBI.");
	}
}
