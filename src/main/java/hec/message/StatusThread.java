package hec.message;

import rma.util.TimeInterval;

/**
 * A thread that periodically sends status messages, obtained from a
 * StatusProvider, through a MessageClient.
 */

public class StatusThread extends Thread implements MessageConst {

    /**
     * Sends the initiation message once. It then sends the provider's status at each interval
     * boundary until stopped, and resumes when started again.
     */
    static final boolean DEBUG = false;
    static final int DEFAULT_STATUS_INTERVAL_MINUTES = 5;

    MessageClient _messageClient;
    StatusProvider _statusProvider;
    TimeInterval _timeInterval = new TimeInterval();

    boolean _produceStatus = true;

    /**
     * Holds Long.MIN_VALUE until run computes the first launch. While it does, readyToLaunch is
     * always true.
     */
    long _nextLaunch = Long.MIN_VALUE;

    /**
     * Construct a StatusThread that sends a status message once every
     * DEFAULT_STATUS_INTERVAL_MINUTES
     *
     * @param messageClient  The MessageClient that status will be sent through
     * @param statusProvider The implementation of StatusProvider that provides the status info
     */
    public StatusThread(MessageClient messageClient, StatusProvider statusProvider) {
        this(messageClient, statusProvider, DEFAULT_STATUS_INTERVAL_MINUTES);
    }

    /**
     * Construct a StatusThread that sends a status message once every the
     * number of minutes specified in intervalMinutes
     *
     * @param messageClient   The MessageClient that status will be sent through
     * @param statusProvider  The implementation of StatusProvider that provides the status info
     * @param intervalMinutes The number of minutes between status messages
     */
    public StatusThread(MessageClient messageClient,
                        StatusProvider statusProvider, int intervalMinutes) {
        _messageClient = messageClient;
        _statusProvider = statusProvider;
        try {
            // Failures are ignored, leaving whatever type and length TimeInterval already had.
            _timeInterval.setIntervalType("mi");
        } catch (Exception e) {
        }
        setReportingInterval(intervalMinutes);
    }

    /**
     * Set up the interval between status messages
     *
     * @param intervalMinutes The number of minutes between status messages
     */
    public void setReportingInterval(int intervalMinutes) {
        // Zero or a negative value becomes 1 minute.
        if (intervalMinutes < 1) intervalMinutes = 1;
        try {
            _timeInterval.setLength(intervalMinutes);
        } catch (Exception e) {
        }
    }


    public static void main(String[] args) {
        try {
            MessageClient messageClient = new MessageClient();
            StatusProvider statusProvider = null;
            StatusThread statusThread;
            statusThread = new StatusThread(messageClient, statusProvider);
            statusThread.start();
            statusThread.join();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gets the next launch time in milliseconds
     */
    public long getNextLaunch() {
        return _nextLaunch;
    }

    /**
     * Start the thread again if it has been temporarily stopped
     */
    synchronized public void startStatusReporting() {
        // The notify wakes run's 10-second wait at once. Without it, resuming could lag by up to
        // 10 seconds.
        _produceStatus = true;
        notify();
    }

    /**
     * Stop the status reporting
     */
    synchronized public void stopStatusReporting() {
        // waitForNextLaunch keeps waiting until the launch time even after this, so one more
        // status message can still be sent.
        _produceStatus = false;
        notify();
    }

    /**
     * This is the thread run method
     */
    public void run() {

        // The first launch time is set before the initiation message is sent.
        calcNextLaunch();
        sendInitiationMessage();

        StringBuffer statusStringBuffer = new StringBuffer();
        _statusProvider.getStatusReportingName();

        while (true) {

            if (_produceStatus) {

                // Recomputed on every pass, so the wait is always for the next interval after the
                // current time.
                calcNextLaunch();
                waitForNextLaunch();

                statusStringBuffer.setLength(0);
                _statusProvider.getStatus(statusStringBuffer);
                // An empty status sends nothing and goes straight back to waiting for the next
                // launch.
                if (statusStringBuffer.length() < 1) continue;

                // Now send status message
                String err = _messageClient.sendMessage(STATUS_TYPE, statusStringBuffer.toString());
                // Send errors are printed and not retried. The next attempt comes at the next
                // interval.
                if (err != null)
                    System.out.println(err);


                // Sleep for one second so this thread does not execute
                // more than once a second.

                try {
                    Thread.currentThread().sleep(1000);
                } catch (Exception e) { 
                }


            } else {        // Wait until status reporting is started again

                // Checks the flag at least every 10 seconds, as well as whenever
                // startStatusReporting notifies.
                while (!_produceStatus) {
                    try {
                        synchronized (this) {
                            wait(10000);
                        }
                    } catch (Exception e) {
                        System.out.println("Exception waiting to produce status. " + e);
                    }
                }
            }


        }
    }

    /**
     * Tell the Message Server that this status provider has started,
     * and at which status interval
     */
    void sendInitiationMessage() {
        _messageClient.sendMessage(INITIATION_TYPE,
                _statusProvider.getInitiationState(new StringBuffer()).toString());
        // Reports the interval length, for example "StatusIntervalMinutes=5".
        _messageClient.sendMessage(STATUS_INTERVAL_MINUTES_TYPE,
                STATUS_INTERVAL_MINUTES_TYPE + "=" + _timeInterval.getLength());
    }


    private void calcNextLaunch() {        // Finds out what time the next launch has to occur
        _nextLaunch = _timeInterval.getNextInterval(System.currentTimeMillis());
    }

    private boolean readyToLaunch() {        // Check to see if it is time now to launch
        // Strictly later, so the exact launch millisecond does not count yet.
        if (System.currentTimeMillis() > _nextLaunch)
            return true;
        return false;
    }

    /**
     * Wait until the next launch time has passed
     */
    synchronized private void waitForNextLaunch() {
        boolean launch = false;
        while (!launch) {
            launch = readyToLaunch();
            if (!launch) {
                // Wait until the next interval comes
                long nextLaunch = getNextLaunch();
                long diff = nextLaunch - System.currentTimeMillis();
                // Kept at 1 ms or more because wait(0) would wait until notified, with no time
                // limit.
                if (diff < 1) diff = 1;
	            try {
                    wait(diff);
                } catch (Exception e) {
                    System.out.println("Error waiting thread  " + e);
                }
            }
        }
        notify();
    }


}
