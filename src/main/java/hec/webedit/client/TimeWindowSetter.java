/*
 * Receives a start and end date window and loads time series.
 */
package hec.webedit.client;

import java.util.Date;

public interface TimeWindowSetter {

	public void setTimeWindow(Date startDate, Date endDate);
    
    public void loadTimeSeries();

}
