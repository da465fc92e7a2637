package hec.webedit.client;

import java.util.Date;

/** <code>WebEditTableDescriptor</code>describes a TimeSeries WebEditTable.
 *
 */
public class WebEditTableDescriptor
{
    /**
     * Plain holder with public fields and no checks. Numbers start at 0 and references at null,
     * and nothing keeps minValue at or below maxValue.
     */
    public int columnWidth; // width of column (in characters)
    public String dataFormat; // format of double (i.e. #,###.##)
    public int numDecimals; // number of decimals (used for display)
    public String dataSource; // source that data is to be received from
    public String timeSeriesId; // Time Series Identifier string
    public Date startDate; // start time window...
    public Date endDate; // end time window
    public String defaultUnits; // unit that this data is shown in
    public String defaultType; // type of the data
    public double maxValue; // maximum value of data
    public double minValue; // minimum value of data
}
