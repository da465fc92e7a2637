package hec.dssmapgui.client;

import hec.heclib.util.ColorBase;
import hec.io.TimeSeriesContainer;

import java.awt.Color;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 *  QualityColorBar manages a list of Color objects and is responsible for
 *  building a colorbar.
 *
 */
public class QualityColorBar extends ColorBarBase 
{

	/**
	 * Name,color pairs; getAllColorSettings always puts the user settings after these and then
	 * appends the no report time.
	 */
	static public String defaultColorSettings="Valid,DarkGreen,Questionable,Yellow,Rejected,Red,Missing,Black,No Report,DarkGray,Not Checked,Blue";
	int _noReportTime = 0;
	Color _noReportColor = Color.black;
	Color _originalNoDataColor = _noDataColor;
	TimeSeriesContainer _originalTimeSeriesContainer = null;

	/**
	 * Set the color settings from a color string containing commas
	 * @param settings  colorstring
	 */
	public void setColorSettings(String settings)
	{
		_colorSettings = settings.trim();
		if ( _colorSettings.length() > 0 ) {
			StringTokenizer st = new StringTokenizer(_colorSettings, ",");
			while (st.hasMoreTokens()) {
				String token = st.nextToken();
				// The keyword must be followed by an hours value. Only the first keyword with a
				// parsable value counts; a zero or negative value ends the search and leaves the
				// current no report time unchanged.
				if ( token.equalsIgnoreCase("Absent Time") || token.equalsIgnoreCase("No Report Time") ) {
					token = st.nextToken();
					try {
						Double value = Double.valueOf(token);
						if ( value.doubleValue() > 0.0 ) {
							setNoReportHours(value.doubleValue());
						}
						break;
					}
					catch (Exception e) {}
				}
			}
		}
		Vector params = new Vector();
		Vector colors = new Vector();
		String colorSet = getAllColorSettings(); 
		ColorBase.parseSettingsString(colorSet, params, colors, false);
		// If names and colors do not pair up, the previously set color values stay in place.
		if( params.size() != colors.size())
			return;
		
		Color qualityColors[] = new Color[colors.size()];
		int values[] = new int[colors.size()];
		for ( int i = 0; i < params.size(); i++) {
			qualityColors[i] = (Color)colors.elementAt(i);
			String qual = ((String)params.elementAt(i)).toLowerCase();
			// Maps names to the quality codes built in setTimeSeriesContainer: valid 1, missing 2,
			// questionable 3, rejected 4, no report 5, anything else 0. Substring tests run in
			// this order, so the first match wins.
			if ( qual.indexOf("valid") != -1 ) {
				values[i] = 1;
			}
			else if ( qual.indexOf("quest") != -1 ) {
				values[i] = 3;
			}
			else if ( qual.indexOf("reject") != -1 ) {
				values[i] = 4;
			}
			else if ( qual.indexOf("miss") != -1 ) {
				values[i] = 2;
			}
			else if ( qual.indexOf("abs") != -1 || qual.indexOf("report") != -1 ) {
				values[i] = 5;
				// Kept because it also becomes the bar background and the no-data color.
				_noReportColor = qualityColors[i];
			}
			else {
				values[i] = 0;
			}
		}
		setColorValues(values,qualityColors);
	}
	
	public String getAllColorSettings() 
	{
		// _noReportTime is in minutes, so 90 gives "1.5".
		double noReportHours = _noReportTime/60.;
		String noReport = ",No Report Time," + Double.toString(noReportHours);
		if ( _colorSettings == null || _colorSettings.length() == 0 ) {
			return defaultColorSettings + noReport;
		}
		else {
			String colorSet = defaultColorSettings + "," + _colorSettings + noReport;
			return colorSet;
		}
	}

	public void clearData()
	{
		super.clearData();
		// setTimeSeriesContainer can replace the no-data color with the no report color; restore
		// it.
		_noDataColor = _originalNoDataColor;
	}

	
    public void addData(TimeSeriesContainer tsContainer)
	{
		setData(tsContainer);
	}

    
    public void setData(TimeSeriesContainer tsContainer)
	{
		// Kept so setNoReportHours can rebuild the bar when the time changes.
		_originalTimeSeriesContainer = tsContainer;
		setTimeSeriesContainer(tsContainer);
	}

    
	protected void setTimeSeriesContainer(TimeSeriesContainer tsContainer)
	{
		// Builds the color values and _noReportColor before the first use.
		if ( _colorSettings == null ) setColorSettings("");
		
		setDataSetName(tsContainer.fullName);

		// With no times the bar is empty and draws entirely in the no report color.
		if ( tsContainer.times == null ) {
			_size = 0;
			_noDataColor = _noReportColor;
			return;
		}

		_backgroundColor = _noReportColor; 
		boolean checkNoReport = true;
		if ( _noReportTime == 0 ) checkNoReport = false;
		
		int qualitySize = -1;
		if ( tsContainer.quality != null ) qualitySize = tsContainer.quality.length;
		int qual[] = null;
		int time[] = null;
		int count = 0;
		int minTime = (int)_minXSet;
		if ( tsContainer.times.length > 0 ) {
			// Each point can add one no report entry after it (2n), plus leading and trailing
			// entries; for example, 10 times gives 26 slots.
			time = new int[(tsContainer.times.length+3)*2];
			qual = new int[(tsContainer.times.length+3)*2];
			if ( checkNoReport ) {
				// If the first value comes later than the left extent plus the no report time, the
				// bar starts as no report.
				if ( tsContainer.times[0] > minTime + _noReportTime ) {
					time[count] = tsContainer.startTime;
					qual[count++] = 5;
				}
			}
			
			int flag = 0;
			for ( int i = 0; i < tsContainer.times.length; i++ ) {
				if ( i < qualitySize ) {
					// Bits are 1-based: bit 2 valid, 3 missing, 4 questionable, 5 rejected. The
					// first set bit in this order decides the flag.
					if (isIntegerBitSet(tsContainer.quality[i],2)) {
						flag = 1;
					}
					else if (isIntegerBitSet(tsContainer.quality[i],3)) {
						flag =  2;
					}
					else if (isIntegerBitSet(tsContainer.quality[i],4)) {
						flag = 3;
					}
					else if (isIntegerBitSet(tsContainer.quality[i],5)) {
						flag = 4;
					}
					else { 
						//-3.4028234663852886E38 is the undefined value and is shown as missing
						if ( tsContainer.values[i]==-3.4028234663852886E38) {
							flag =  2;
						}
						else
							flag = 0;
					}
				}
				else {
					//-3.4028234663852886E38 is the undefined value and is shown as missing
					if ( tsContainer.values[i]==-3.4028234663852886E38) {
						flag =  2;
					}
					else
						flag = 0;
					
				}
				time[count] = tsContainer.times[i];
				qual[count++] = flag;
				if ( checkNoReport && i < tsContainer.times.length-1 ) {
					// A gap longer than the no report time switches to no report once that time
					// has passed after this point.
					if ( tsContainer.times[i+1] > tsContainer.times[i] + _noReportTime ) {
						time[count]=tsContainer.times[i] + _noReportTime;
						qual[count++] = 5;
					}
				}
			}
			
			// check to see if the extent of the data is after the end of timeseries
			//  If it is, extend the last value to the end of the extent or the end of the
			//  no report time.
			int endPoint = tsContainer.times.length-1;
			int endTime = tsContainer.times[endPoint];
			// A single-value series gets no trailing segment.
			if ( endPoint >= 1 ) {
				if ( checkNoReport ){
					endTime += _noReportTime;
					int barEndTime;
					if ( _maxXSet != -3.4028234663852886E38) {
						barEndTime = (int)_maxXSet;
					}
					else
						barEndTime = tsContainer.endTime;
					// If the no report limit lies past the bar end, the last quality is held to
					// the bar end. Otherwise no report runs from the limit to the bar end.
					if ( endTime > barEndTime ) {
						// no report time extends beyond the display extent
						endTime = barEndTime;
						time[count] = endTime;
						qual[count++] = flag;
					}
					else {
						time[count] = endTime;
						qual[count++] = 5;
						time[count] = barEndTime;
						qual[count++] = 5;
					}
				}
				else {
					// Without no report checking, the last value extends by one interval, capped
					// at the series end. For example, times 60 and 120 end at 180.
					int interval = tsContainer.times[endPoint]-tsContainer.times[endPoint-1];
					endTime += interval;
					if ( endTime > tsContainer.endTime ) { endTime = tsContainer.endTime; }
					time[count] = endTime;
					qual[count++] = flag;
				}
			}
		}	
		
		// Check to see if data points should be dropped.   This is the case if the data starts before the drawing extent
		int istart = 0;
		// Entries at or before the left extent are clamped to it. Only the last of them is kept,
		// so the segment in force at the edge starts there.
		if ( _minXSet != -3.4028234663852886E38 ) {
			for ( int i = 0; i < count; i++ ) {
				if ( time[i] > minTime ) break;
				time[i] = minTime;
				istart = i;		
			}
		}
		
		int	quality[] = new int[count-istart];
		int	times[] = new int[count-istart];
		int size = count-istart;
		for ( int i = 0; i < size; i++ ) {
			quality[i] = qual[istart];
			times[i] = time[istart];
			istart++;
		}
		
		time = null;
		qual = null;
		
		super.setData(times,quality);
	}
	
    /**
     * Set how many hours must pass before changing to no report color.
     */
    public void setNoReportHours(double noReportHours)
    {
    	// Converts hours to whole minutes; for example, 1.5 gives 90. A value of 0.001 or less
    	// turns off no report checking.
    	if (noReportHours > 0.001)
    		_noReportTime = (int)(noReportHours * 60 + 0.05);	// less has no report checking
    	else
    		_noReportTime = 0;
		// Rebuilds the bar so the new time takes effect at once.
		if ( _originalTimeSeriesContainer != null ) {
			setTimeSeriesContainer(_originalTimeSeriesContainer);
		}
    }
    
    /**
     * Get how many hours are maintained before changing to no report color.
     */
    public double getNoReportTime()
    {
    	return (double)_noReportTime/60.;
    }
    
	/**
	 * Returns true if the bit is set in the int. There may be issues for negative numbers.
	 * @param integer int to test
	 * @param bitPosition Bit postition starting with 1
	 */
	public static boolean isIntegerBitSet(int integer, int bitPosition)
	{
		// Arithmetic shift; bit position 1 is the lowest bit.
		int shifted = integer >> (bitPosition - 1);
		int masked = shifted & 1;
		return (masked != 0);
	}

	
}
