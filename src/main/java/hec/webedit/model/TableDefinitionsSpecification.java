/*
 * Holds one column definition from a form's #DEF section: label, 1-based viewport number, starting
 * column, width, format and an allowed value range. The units, type, data source and time series
 * id come from an attached TimeSeriesSpecification. DWindoReader links that spec by matching label
 * after the whole file is read, or the setters create it on demand.
 */
package hec.webedit.model;

public class TableDefinitionsSpecification
{
	String m_label = null;
	/**
	 * This number is 1-based: DWindoReader attaches the definition to viewport viewNum-1, so 2
	 * means the second viewport and 0 attaches it to none.
	 */
	int m_viewportNumber = 0;
	int m_beginingColumn = 0;
	int m_columnWidth = 0;
	String m_dataFormat = "";
	/**
	 * Infinite bounds mean no limit. DWindoReader also uses them when a bound is absent or not a
	 * number.
	 */
	double m_minValue = Double.NEGATIVE_INFINITY;
	double m_maxValue = Double.POSITIVE_INFINITY;
    TimeSeriesSpecification m_timeSeriesSpec = null;

	public TableDefinitionsSpecification()
	{
	}

	public TableDefinitionsSpecification(String label, int viewNum,
										 int begCol, int colWidth,
										 String dataFormat, double minVal,
										 double maxVal)
	{
		m_label = label;
		m_viewportNumber = viewNum;
		m_beginingColumn = begCol;
		m_columnWidth = colWidth;
		m_dataFormat = dataFormat;
		m_minValue = minVal;
		m_maxValue = maxVal;
	}

    /**
    Returns default units for this label.
    May return a blank string.
    @return String
    */
    public String getDefaultUnits(){
        // Blank only when no spec is attached. A spec created by setDataSource or setTimeSeriesId
        // has no units, so this then returns null.
        if(m_timeSeriesSpec == null){
            return "";
        }else {
            return m_timeSeriesSpec.m_dataUnits;
        }
    }

    /**
      Returns default data type (PER-AVER, INST, ...) for this label.
      May return a blank string.
      @return String
    */
    public String getDefaultType(){
        if(m_timeSeriesSpec == null){
            return "";
        }else {
            return m_timeSeriesSpec.m_dataType;
        }
    }


	public String getLabel()
	{
		return m_label;
	}

	public double getMinValue()
	{
		return m_minValue;
	}

	public double getMaxValue()
	{
		return m_maxValue;
	}


	public int getStartColumn()
	{
		return m_beginingColumn;
	}

	public int getColumnWidth()
	{
		return m_columnWidth;
	}

	public int getViewportNumber()
	{
		return m_viewportNumber;
	}

    public void setTimeSeriesSpecification(TimeSeriesSpecification spec){
        m_timeSeriesSpec = spec;
    }

    public void setDataSource(String source) {
      if(m_timeSeriesSpec == null){
          m_timeSeriesSpec = new TimeSeriesSpecification();
      }

      m_timeSeriesSpec.setDataSource(source);
    }

    public String getDataSource() {
      if(m_timeSeriesSpec == null){
          return "";
      }

      return m_timeSeriesSpec.getDataSource();
    }

    public void setTimeSeriesId(String timeSeriesId) {
      if(m_timeSeriesSpec == null){
          m_timeSeriesSpec = new TimeSeriesSpecification();
      }

      m_timeSeriesSpec.setTimeSeriesId(timeSeriesId);
    }

    public String getTimeSeriesId() {
      if(m_timeSeriesSpec == null){
          return "";
      }

      return m_timeSeriesSpec.getTimeSeriesId();
    }

	public String getDataFormat()
	{
		return m_dataFormat;
    }
}
