package hec.webedit.client;

import java.util.TimeZone;

/**
 * WebEditTimeZone is used to provide information on what timeZone the code
 * has been set to use.
 */
public class WebEditTimeZone {
    static TimeZone m_timeZone = null;  // Current time zone
    
    /**
     *  Will get the time zone for the client side runtime. Defaults to UTC
     */
    public static TimeZone getTimeZone() {
        if(m_timeZone == null) {             
            // default to UTC
           m_timeZone = TimeZone.getTimeZone("UTC");
        }
        
        return m_timeZone;
    }
}
