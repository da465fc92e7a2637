/*
 * Event carrying the start and end dates of a time window, with the WebEditTimeWindowPanel that
 * produced it recorded as its source.
 */
package hec.webedit.client;

import java.util.Date;
import java.util.EventObject;

public class TimeWindowChangedEvent extends EventObject {
  private Date m_startDate,m_endDate;
  public TimeWindowChangedEvent(WebEditTimeWindowPanel source, Date startDate, Date endDate) {
    super(source);
    m_startDate = startDate;
    m_endDate = endDate;
  }
  public Date getStartDate() {
    return m_startDate;
  }
  public Date getEndDate() {
    return m_endDate;
  }
}
