/*
 * Collects the string constants shared by the messaging classes. These include message type names
 * such as Status, Initiated and Terminated, body and header keys, control and alarm-management
 * requests, and the system property names for the message server URL and error printing.
 * REPLACE_CODES pairs control characters with escape codes, and the buffer constants bound message
 * size. Because this is an interface, implementers such as StatusThread use the names unqualified.
 */
package hec.message;

public interface MessageConst {

    // Status Alarm Keys
    public static final String INDEX_JAR = "hec.jar";
    /**
     * These keys are written by StatusReportingServer.getInitiationState for the jar whose name
     * matches INDEX_JAR, ignoring case; each key is followed by = and the value and closed with ;.
     */
    public static final String JAR_VERSION = "Jar Version";
    public static final String JAR_DATE = "Jar Date";


    /**
     * StatusThread sends Initiated with the provider's initiation state, StatusIntervalMinutes as
     * StatusIntervalMinutes=<n>, and then Status each interval. StatusReportingServer sends
     * Shutting Down and Terminated during shutdown, and State for information messages.
     */
    public static final String STATUS_INTERVAL_MINUTES_TYPE = "StatusIntervalMinutes";
    public static final String STATUS_TYPE = "Status";
    public static final String ALARM_TYPE = "Alarm";
    public static final String STATE_TYPE = "State";
    public static final String INITIATION_TYPE = "Initiated";
    public static final String MISSED_HEART_BEAT_TYPE = "MissedHeartBeat";
    public static final String TERMINATION_TYPE = "Terminated";
    public static final String SHUTTING_DOWN_TYPE = "Shutting Down";
    public static final String PREVENT_ALARM_TYPE = "PreventAlarm";

    /**
     * When one of these is passed to addErrorMessage, its text becomes the message type, or
     * prefixes the line printed to System.out when the message is not sent.
     */
    public static final String LOAD_LIBRARY_ERROR = "Load Library Error";
    public static final String RUNTIME_EXEC_ERROR = "Runtime Exec Error";
    public static final String INTIALIZATION_ERROR = "Initialization Error";
    public static final String EXCEPTION_THROWN = "Exception Thrown";
    public static final String FATAL_ERROR = "Fatal Error";

    // Messages sent from client to server
    public static final String ADD_LISTENER_TYPE = "AddListener";
    public static final String REMOVE_LISTENER_TYPE = "RemoveListener";
    public static final String LIST_SOURCES_TYPE = "ListSources";
    public static final String BODY_KEY_LISTENER_URL = "ListenerURL";
    public static final String BODY_KEY_REPLAY_HOURS = "ReplayHours";
    public static final String BODY_KEY_LISTEN_TO = "ListenTo";
    public static final String BODY_KEY_IDMASK = "IDMask";
    public static final String SOURCE_LIST_PREFIX = "Data Sources:/";
    public static final String REPORT_ALARM_STATUS_TYPE = "ReportAlarmStatus";
    public static final String BODY_KEY_ALARM_STATUS = "AlarmStatusForComponent";
    public static final String BODY_KEY_ALARM_LIST = "AlarmListForComponent";
    public static final String BODY_KEY_ALARM_IDS = "AlarmIDsCurrentlyRunning";
    public static final String BODY_KEY_ALARM_DETAILS = "DetailedStatusOfAlarm";
    public static final String BODY_KEY_COMPONENT_NAME = "ComponentName";
    public static final String BODY_KEY_COMPONENT_RECOGNIZED = "componentRecognized";
    public static final String BODY_KEY_ALARMS_RUNNING = "alarmsRunning";
    public static final String BODY_KEY_ALARMS_DISABLED = "alarmsDisabled";
    public static final String BODY_KEY_HEARTBEAT_LATE_MINS = "heartBeatLateMins";
    public static final String BODY_KEY_TIME_OF_LAST_STATUS = "timeOfLastStatus";
    public static final String BODY_KEY_MESSAGE_TYPE = "MessageType";
    public static final String BODY_KEY_USERNAME = "UserName";
    public static final String BODY_KEY_LAST_MSG_BODY = "BodyOfLastMessage";
    public static final String LIST_ALARMS_FOR_COMP_TYPE = "ListAlarmsForComponent";
    public static final String REPORT_DETAILS_FOR_ALARM_TYPE = "GetDetailsForAlarm";
    public static final String HEADER_KEY_TIME_OF_FIRST_AGG = "timeOfFirstAgg";
    public static final String HEADER_KEY_TIME_OF_LAST_AGG = "timeOfLastAgg";
    public static final String HEADER_KEY_NUMBER_IN_AGG = "numberInAgg";
    public static final String BODY_KEY_NUMBER_SIMILAR = "NumberOfMessageBodiesSimilarToThis";

    // Control messages that can be sent to the server
    public static final String CONTROL_TYPE = "ControlMessage";
    public static final String BODY_KEY_STOP_MESSAGE_SERVER = "StopMessageServer";
    public static final String BODY_KEY_IS_MESSAGE_ALIVE = "isServerAlive";
    public static final String BODY_KEY_RELOAD_CONFIG = "reloadConfiguration";
    public static final String BODY_KEY_LOG_INFO = "logStatusInfo";

    // These are management messages for dealing with the alarms
    public static final String ACKNOWLEDGE_ALARM_TYPE = "AcknowledgeAlarm";
    public static final String DEACTIVATE_ALARM_TYPE = "DeactivateAlarm";
    public static final String RESET_ALARM_TYPE = "ResetAlarm";
    public static final String BODY_KEY_ALARM_ID = "AlarmID";

    /**
     * Read by connectToMessageServer; when the property is absent, a warning is printed and
     * _urlDefined stays false, so error and information messages are printed to System.out instead
     * of sent.
     */
    public static final String MESSAGE_SERVER_URL = "messageServer.Url";

    /**
     * StatusReportingServer reads this as a Boolean, so only the text true, in any case, turns it
     * on; addErrorMessage then prints errors rather than sending them.
     */
    public static final String PRINT_ERRORS = "messageServer.printErrors";

    // Define replacements for certain codes in message body and values to headers:
    static final String[][] REPLACE_CODES = {
            {"\n", "^LF"},
            {"\t", "^HT"},
            {"\r", "^CR"},
            {"\b", "^BS"}};

    final static int STATUSCLIENT_BUFFER_SIZE = 24576;
    /**
     * Keeps 256 of the buffer size free for everything outside the body: 24576 - 256 = 24320.
     */
    final static int MAX_BODY_LENGTH = STATUSCLIENT_BUFFER_SIZE - 256;

}
