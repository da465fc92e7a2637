package hec.io;

/**
 * The time intervals at which a log is started in a new file.
 */
public interface LogTimeIntervals {
}
