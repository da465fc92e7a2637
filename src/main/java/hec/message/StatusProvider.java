package hec.message;

/**
 * A source of the status a StatusThread reports to the message server.
 */
public interface StatusProvider {

    /**
     * Name the status messages are sent from.
     */
    public String getStatusReportingName();

    /**
     * Appends the state sent once when reporting starts.
     */
    public StringBuffer getInitiationState(StringBuffer sb);

    /**
     * Appends the current status.
     */
    public StringBuffer getStatus(StringBuffer sb);
}
