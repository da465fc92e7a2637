/*
 * Describes one time series from a form's #DSS section. DWindoReader stores the file part of a
 * line, before the last colon, as the data source and the pathname after it as the time series id.
 */
package hec.webedit.model;

/** This class defines a time series.
 * */

public class TimeSeriesSpecification
{
	String m_label;
	String m_dataType;
	String m_dataUnits;
	/**
	 * Offset and shift are 0 when their tokens are missing or not integers.
	 */
	int m_timeOffset;
	int m_timeShift;
	String m_dataSource;
  String m_timeSeriesId;

	public TimeSeriesSpecification()
	{

	}
	public TimeSeriesSpecification(String lbl, String dataType,
											  String dataUnits,
											  int tOffset, int tShift,
											  String dataSource, String timeSeriesId)
	{
		m_label = lbl;
		m_dataType = dataType;
		m_dataUnits = dataUnits;
		m_timeOffset = tOffset;
		m_timeShift = tShift;
		m_dataSource = dataSource;
    m_timeSeriesId = timeSeriesId;
	}

  public void setDataSource(String dataSource) {
    m_dataSource = dataSource;
  }

  public String getDataSource() {
    return m_dataSource;
  }

    public void setTimeSeriesId(String timeSeriesId) {
      m_timeSeriesId = timeSeriesId;
    }

    public String getTimeSeriesId() {
      return m_timeSeriesId;
    }

}
