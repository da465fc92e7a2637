package hec.client;

/**
 * A report window or panel, such as a simulation summary, returned by the report functions
 * that scripts call.
 */
public interface Report {
}
