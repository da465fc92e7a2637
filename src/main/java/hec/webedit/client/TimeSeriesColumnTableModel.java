package hec.webedit.client;

import hec.io.TimeSeriesContainer;
import hec.webedit.model.WebEditDouble;
import hec.webedit.util.WebEditUtil;

import java.awt.Component;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.Vector;

import rma.util.RMAIO;

/**
 * Provides a model for a column of time series data.
 *
 * @see        AbstractColumnTableModel
 */
public abstract class TimeSeriesColumnTableModel
		extends AbstractColumnTableModel
{
	transient TimeSeriesContainer m_tsContainer = null;


	double maximumValue = Double.POSITIVE_INFINITY;
	double minimumValue = Double.NEGATIVE_INFINITY;

	int width = WebEditProperties.DEFAULT_COLUMN_WIDTH;
	int precision = WebEditProperties.DEFAULT_PRECISION;

	protected Date startDate = null;

	protected Date endDate = null;

	protected String defaultUnits = "";

	protected String defaultType = "";

	protected boolean regularData = true;

	protected transient Map m_controlCharactersMap = null;

	static Class doubleClass;

	/**
	 * Constructs a TimeSeriesColumnTableModel with no start date, end date,  units
	 * or type.
	 */
	public TimeSeriesColumnTableModel()
	{
	}

	/**
	 * Constructs a TimeSeriesColumnTableModel with the specified start date, end
	 * date, units and type.
	 * @param startDate  <code>Date</code> start date for the time window
	 * @param endDate    <code>Date</code> end date for the time window
	 * @param defaultUnits <code>String</code> representing the default units for the data
	 * @param defaultType  <code>String</code> representing the default type for the data
	 */
	public TimeSeriesColumnTableModel( Date startDate, Date endDate,
				String defaultUnits, String defaultType )
	{
		this.startDate = startDate;
		this.endDate = endDate;
		this.defaultUnits = defaultUnits;
		this.defaultType = defaultType;
	}


	public abstract boolean validate(Component parent);


	public abstract String getDataSource();

	public abstract String getTimeSeriesIdentifier();

	/**
	 * Returns the default units.
	 * @return the default units for the flows.
	 */
	public String getUnits()
	{
		return defaultUnits;
	}

	/**
	 * Gets the default type.
	 * @return the default type for the flows.
	 */
	public String getType()
	{
		return defaultType;
	}

	/**
	 * Does nothing here.
	 * @param rowIndex the index of the row
	 */
	public void insertRow( int rowIndex )
	{
	}

	/**
	 * Deletes the value at row. For regular data the value is set to missing,
	 * for irregular data the time and value are removed.
	 * @param row the index of the row to be deleted.
	 */
	public void deleteRow( int row )
	{
		if (row < 0 || row >= getRowCount()) {
			return;
		}
		Vector errorList = new Vector();
		if (isRegularData())
		{
			m_tsContainer.values[row] = -3.4028234663852886E38;
		}
		else //irregular data case
		{
			int[] times = m_tsContainer.times;
			double[] values = m_tsContainer.values;
			int length = times.length - 1;
			
			if ( length > 0 ) // still got some rows left
			{
				int[] temp1 = new int[times.length - 1];
				double[] temp2 = new double[values.length - 1];

				System.arraycopy(times, 0, temp1, 0, row);
				System.arraycopy(values, 0, temp2, 0, row);
				int partialLength = times.length - row - 1;
				if (partialLength > 0)
				{
					System.arraycopy(times, row + 1, temp1, row, partialLength);
					System.arraycopy(values, row + 1, temp2, row, partialLength);
				}
				m_tsContainer.times = temp1;
				m_tsContainer.values = temp2;
				m_tsContainer.startTime = temp1[0];
				m_tsContainer.endTime = temp1[temp1.length - 1];
				m_tsContainer.numberValues = temp1.length;
			}
			else // no rows left at all
			{
				m_tsContainer.times = null;
				m_tsContainer.values = null;
				m_tsContainer.startTime = 0;
				m_tsContainer.endTime = 0;
				m_tsContainer.numberValues = 0;
			}
		}
	}

	/**
	 * Moves the value at row from oldTime to newTime, keeping the times sorted.
	 * @param row the row in the table being updated
	 * @param oldTime the current time of the row
	 * @param newTime the new time for the row
	 * @return the new row index, or -1 if the row is invalid, its time is not oldTime or newTime is already used by another row
	 */
	public int updateTime( int row, int oldTime, int newTime)
	{
		if (row < 0 || row >= getRowCount() ) {
			return -1;
		}

		int[] times = m_tsContainer.times;
		double[] values = m_tsContainer.values;

		if(times[row] != oldTime)
		{
			return -1;
		}

		//Find the insert location
		int searchIndex = Arrays.binarySearch(times, newTime);
		if (searchIndex >= 0)
		{
			return searchIndex == row ? row : -1;
		}
		int insertIndex = (searchIndex + 1 )* -1;
		double value = values[row];

		times = WebEditUtil.insertRow(times, insertIndex, newTime);
		values = WebEditUtil.insertRow(values, insertIndex, value);

		//We need to delete the old record that is either before row or after row
		if( insertIndex <= row)
		{
			row++;
		}
		else
		{
			insertIndex--;
		}

		times = WebEditUtil.deleteRow( times, row);
		values = WebEditUtil.deleteRow( values, row);

		m_tsContainer.times = times;
		m_tsContainer.values = values;
		m_tsContainer.startTime = times[0];
		m_tsContainer.endTime = times[times.length - 1];

		return insertIndex;
	}

	/**
	 * Interleaves the given times into irregular data, with missing values
	 * for the times that are new.
	 * @param irregularTimes the new times to be inserted
	 */
	public void updateIrregularData( int[] irregularTimes )
	{
		if ( isRegularData()) {
			return;
		}
		if ( irregularTimes == null || irregularTimes.length < 1 ) {
			return;
		}

		int[] tempTimes = new int[0];
		double[] tempValues = new double[0];
		if ( m_tsContainer == null ) {
			return;
		}
	
		WebEditTimeZone.getTimeZone();
		tempTimes = m_tsContainer.times;
		if ( tempTimes == null ) {
			tempTimes = new int[0];
		}
		tempValues = m_tsContainer.values;
		if ( tempValues == null ) {
			tempValues = new double[0];
		}
			
		// create time/value arrays long enough for any possible new times and their associated values,
		// which will all be missing
		m_tsContainer.times = new int[tempTimes.length + irregularTimes.length];
		m_tsContainer.values = new double[m_tsContainer.times.length];
		
		// start with known existing times and values
		System.arraycopy( tempTimes, 0, m_tsContainer.times, 0, tempTimes.length );
		System.arraycopy( tempValues, 0, m_tsContainer.values, 0, tempValues.length );
		
		int numInterleavedValues = tempTimes.length;
		// interleave new times as they are encountered, filling the associated values with missing value flags
		for ( int i = 0; irregularTimes != null && i < irregularTimes.length; i++ ) {
	
			int interLeavedIndex = WebEditUtil.binarySearch( m_tsContainer.times, irregularTimes[i], 0, numInterleavedValues );

			if ( interLeavedIndex < 0 ) {
				// didn't find the time, need to interleave
				interLeavedIndex++;
				interLeavedIndex *= -1;
				m_tsContainer.times = WebEditUtil.insertRow(m_tsContainer.times, numInterleavedValues, interLeavedIndex, irregularTimes[i]);
				m_tsContainer.values = WebEditUtil.insertRow(m_tsContainer.values, numInterleavedValues, interLeavedIndex, -3.4028234663852886E38);
				numInterleavedValues++;
			}
		}
		
		// update the data
		// truncate the filled arrays to the length used
		tempTimes = new int[numInterleavedValues];
		tempValues = new double[numInterleavedValues];
		
		System.arraycopy( m_tsContainer.times, 0, tempTimes, 0, tempTimes.length );
		System.arraycopy( m_tsContainer.values, 0, tempValues, 0, tempValues.length );
		
		m_tsContainer.times = tempTimes;
		m_tsContainer.values = tempValues;
		m_tsContainer.numberValues = tempTimes.length;
		m_tsContainer.startTime = m_tsContainer.times[0];
		m_tsContainer.endTime = m_tsContainer.times[ m_tsContainer.times.length - 1 ];
	}


	/**
	 * indicates whether the data represented by this <code>TimeSeriesColumnTableModel</code>
	 * is regular interval data.
	 * @return true if the data is regular
	 */
	public boolean isRegularData()
	{
		return regularData;
	}

	/**
	 * sets whether the data represented by this <code>TimeSeriesColumnTableModel</code>
	 * is regular interval data.
	 */
	public void setRegularData( boolean b )
	{
		this.regularData = b;
	}

	/**
	 * returns an <code>int</code> representing the width for values in this
	 * <code>TimeSeriesColumnTableModel</code>
	 */
	public int getWidth()
	{
		return width;
	}

	/**
	 * sets the width for values in this <code>TimeSeriesColumnTableModel</code>
	 */
	public void setWidth(int width)
	{
		this.width = width;
	}

	/**
	 * returns an <code>int</code> representing the precision for values in this
	 * <code>TimeSeriesColumnTableModel</code>
	 */
	public int getPrecision()
	{
		return precision;
	}

	/**
	 * sets the precision for values in this <code>TimeSeriesColumnTableModel</code>
	 */
	public void setPrecision(int precision)
	{
		this.precision = precision;
	}

	/**
	 * Sets the maximum allowable value for data in this table.
	 * @param mValue the maximum value
	 */
	public void setMaximumValue( double mValue )
	{
		maximumValue = mValue;
	}

	/**
	 * Returns the maximum allowable value for data in this table.
	 * @return the maximum value
	 */
	public double getMaximumValue()
	{
		return maximumValue;
	}

	/**
	 * Sets the minimum allowable value for data in this table.
	 * @param mValue the minimum value
	 */
	public void setMinimumValue( double mValue )
	{
		minimumValue = mValue;
	}

	/**
	 * Returns the minimum allowable value for data in this table.
	 * @return the minimum value
	 */
	public double getMinimumValue()
	{
		return minimumValue;
	}

	/**
	 * Returns the type of the TimeSeriesColumnTableModel i.e. Double.
	 * @return  the class of the data.
	 */
	public Class getColumnClass()
	{
		return (doubleClass == null)
			? (doubleClass = classForName( "java.lang.Double" ) )
			: doubleClass;
	}

	static Class classForName( String name) {
		try {
			return Class.forName( name);
		}
		catch ( ClassNotFoundException e) {
			throw new NoClassDefFoundError( e.getMessage());
		}
	}
	
	
	/**
	 * Returns the number of data rows in the table.
	 * @return the number of data rows in the table.
	 */
	public int getRowCount()
	{
		if (m_tsContainer == null || m_tsContainer.times == null)
		{
			return 0;
		}

		return m_tsContainer.times.length;
	}

	private boolean isValidRow(int rowIndex) {
		if (rowIndex < 0 || rowIndex >= m_tsContainer.times.length ) {
			return false;
		}
		return true;
	}

	/**
	 * Sets the value of the cell at rowIndex.
	 * @param aValue the object being set in the table.
	 * @param rowIndex the row index of the cell being set.
	 */
	public void setValueAt( Object aValue, int rowIndex)
	{ //date is set via updateTime, so just handle value here
		if (! isValidRow(rowIndex) ) {
			return;
		}

		m_tsContainer.values[rowIndex] = RMAIO.parseDouble(aValue, -3.4028234663852886E38);
	}

	/**
	 * Gets the object at the specified row index.
	 * @param rowIndex the row index of the requested object.
	 * @return The object representing the value at the specified row.
	 */
	public Object getValueAt(
		int rowIndex)
	{
		try {
			if (! isValidRow(rowIndex) ) {
				return null;
			}
			return new WebEditDouble( m_tsContainer.values[ rowIndex], isLoggedOn());
		}
		catch ( ArrayIndexOutOfBoundsException e) {
			return null;
		}
	}

	protected boolean isLoggedOn() {
		return true;
	}

	public String getColumnName() {
		return "";
	}

	/**
	 * Returns a boolean indicating whether the cell at rowIndex is editable.
	 * @param rowIndex the row index of the cell being tested.
	 * @return true if the cell is editable.
	 */
	public boolean isCellEditable( int rowIndex)
	{
		return isValidRow(rowIndex);
	}

	/**
	 * Sets the start and end time dates for this time window, reloads the data when the window
	 * changed (the same window keeps the edits) and calls fireTableDataChanged to update the table.
	 * @param sDate <code>Date</code> start date for the time window
	 * @param eDate <code>Date</code> end date for the time window
	 */
	public void setTimeWindow(Date sDate, Date eDate )
	{
		boolean changed = sDate != null && eDate != null && !(sDate.equals(startDate) && eDate.equals(endDate));
		startDate = sDate;
		endDate = eDate;
		if (changed)
			loadTimeSeries();
		fireTableDataChanged();
	}

	/**
	 * Sets the start date for this time window. Use
	 * <code>setTimeWindow</code> or you won't cause <code>fireTableDataChanged</code>
	 * to be called.
	 * @param startDate the <code>Date</code> start date to set for the time window.
	 * @see #setTimeWindow
	 */
	public void setStartDate( Date startDate )
	{
		this.startDate = startDate;
	}

	/**
	 * Gets the start Date of this time window
	 * @return <code>Date</code> for the start of the time window
	 */
	public Date getStartDate()
	{
		return startDate;
	}

	/**
	 * Sets the end Date of this time window. Use
	 * <code>setTimeWindow</code> or you won't cause <code>fireTableDataChanged</code>
	 * to be called.
	 * @param endDate the <code>Date</code> end date to set for the time window.
	 * @see #setTimeWindow
	 */
	public void setEndDate( Date endDate )
	{
		this.endDate = endDate;
	}

	/**
	 * Gets the end Date of this time window
	 * @return <code>Date</code> for the end of the time window
	 */
	public Date getEndDate()
	{
		return endDate;
	}

	/**
	 * Gets the default type.
	 * @return the default type for the flows.
	 */
	public String getDefaultType()
	{
		return defaultType;
	}

	/**
	 * Sets the default type.
	 * @param defaultType the default type for the flows.
	 */
	public void setDefaultType( String defaultType )
	{
		this.defaultType = defaultType;
	}

	/**
	 * Gets the default units.
	 * @return the default units for the flows.
	 */
	public String getDefaultUnits()
	{
		return defaultUnits;
	}

	/**
	 * Sets the default units.
	 * @param defaultUnits the default units for the flows.
	 */
	public void setDefaultUnits( String defaultUnits )
	{
		this.defaultUnits = defaultUnits;
	}

	/**
	 * Sets the map of control character->replacement value pairs
	 * @param updateTable the <code>Map</code> which contains the control
	 * character information.
	 */
	public void setControlCharacters( Map updateTable )
	{
		m_controlCharactersMap = updateTable;
	}

	/**
	 * Finds the row containing the data value with corresponding time
	 * @param time the time stamp associated with the requested data.
	 * @return The row containing the time, a negative value if not found.
	 */
	public int findDataRow(int time)
	{
		if (m_tsContainer == null || m_tsContainer.times == null)
		{
			return -1;
		}
		return Arrays.binarySearch(m_tsContainer.times, time);
	}

	public TimeSeriesContainer getTimeSeriesContainer()
	{
		return m_tsContainer;
	}
	
	/**
	 * Commits the data. Does nothing here.
	 */
	public void commitData()
	{
		 
	}

	/**
	 * Loads the time series. Does nothing here.
	 *
	 * @see #commitData
	 */
	public void loadTimeSeries()
	{

	}

}
