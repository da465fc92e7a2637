package hec.message;

import hec.server.ControllableServerImpl;

import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Set;

import rma.util.JarInfo;
import rma.util.RMAConst;
import rma.util.RMAIO;

/**
 * File:        StatusReportingServer
 * Description: This abstract class lets servers send status
 * and error messages to the message server.
 */

public abstract class StatusReportingServer extends ControllableServerImpl
        implements MessageSender, StatusProvider {

    /**
     * Stays null until connectToMessageServer runs. sendMessage returns false while it is null,
     * and getInitiationState dereferences it.
     */
    MessageClient _messageClient = null;
    StatusThread _statusThread = null;
    boolean _urlDefined = false;
    boolean _printErrors = false;

    /**
     * Create a StatusReportingServer, reading the print errors system property
     */
    public StatusReportingServer() throws java.rmi.RemoteException {

        super();
        // Boolean(String) is true only for "true" ignoring case, so an unset property leaves
        // printing off.
        String strPrintErrors = System.getProperty(MessageConst.PRINT_ERRORS);
        _printErrors = new Boolean(strPrintErrors).booleanValue();

    }
    /**
     * Create a StatusReportingServer on the given RMI port, reading the
     * print errors system property
     */
    public StatusReportingServer(int rmiPort) throws java.rmi.RemoteException {

        super(rmiPort);
        String strPrintErrors = System.getProperty(MessageConst.PRINT_ERRORS);
        _printErrors = new Boolean(strPrintErrors).booleanValue();

    }



    /**
     * Every error and information message starts with this state text, for example
     * "Server=Paused;".
     */
    public StringBuffer getCurrentState(StringBuffer sb) {
        if (_shuttingDown)
            sb.append("Server=Shutting down;");
        else if (_paused)
            sb.append("Server=Paused;");
        else
            sb.append("Server=Running;");
        return sb;
    }

    /**
     * This implements the getInitiationState method from the
     * StatusProvider interface
     */
    public StringBuffer getInitiationState(StringBuffer sb) {
        // Needs connectToMessageServer to have run first. Only jars named hec.jar (any case) add
        // their "Jar Version=...;Jar Date=...;" pairs.
        sb.append(_messageClient.getSystemProperties());
        // Append the version and date of the index jar
        Hashtable jars = getJarVersions();
        Set keySet = jars.keySet();
        Object []keys = keySet.toArray();
        for(int i=0;i<keys.length;i++){
          JarInfo jarInfo = (JarInfo)jars.get(keys[i]);
          if(jarInfo!=null&&jarInfo.jarName.equalsIgnoreCase(MessageConst.INDEX_JAR)){
              sb.append(MessageConst.JAR_VERSION);
              sb.append("=");
              sb.append(jarInfo.jarVersion);
              sb.append(";");
              sb.append(MessageConst.JAR_DATE);
              sb.append("=");
              sb.append(jarInfo.jarDate);
              sb.append(";");
          }
        }
        return sb;


    }

    /**
     * This implements the getStatusReportingName method from the
     * StatusProvider interface
     */
    public String getStatusReportingName() {
        // Builds name@host:port. If a getter throws, the text built so far is returned, which can
        // be empty.
        StringBuffer sb = new StringBuffer();
        try {
            sb.append(getName());
            sb.append("@");
            sb.append(getHost());
            sb.append(":");
            sb.append(getPort());
        } catch (Exception e) {
            System.out.println("Error determining status reporting name. " + e);
        }
        return sb.toString();
    }

    /**
     * This implements the getStatus method from the
     * StatusProvider interface
     */
    abstract public StringBuffer getStatus(StringBuffer sb);

    /**
     * If a StatusThread was already set up, set its interval and restart
     * reporting. Otherwise, create the thread and start it
     */
    public void startStatusReporting(int statusIntervalMinutes) {
        // A second call only changes the interval and resumes, so there is never more than one
        // thread. A new thread takes the current _messageClient, so connect first.
        if (_statusThread != null) {
            _statusThread.setReportingInterval(statusIntervalMinutes);
            _statusThread.startStatusReporting();
        } else {
            _statusThread = new StatusThread(_messageClient, this, statusIntervalMinutes);
            _statusThread.start();
        }
    }

    /**
     * Call startStatusReporting (int statusIntervalMinutes) with the value from System property Status Interval Minutes
     */
    public void startStatusReporting() {
        // An unset or unparseable property gives an undefined value, which falls back to 5
        // minutes. StatusThread raises anything below 1 to 1.
        int status = rma.util.RMAIO.parseInt(
                System.getProperty("message.StatusIntervalMinutes"));
        if (rma.util.RMAConst.isUndefinedValue(status))
            status = StatusThread.DEFAULT_STATUS_INTERVAL_MINUTES;
        startStatusReporting(status);
    }

    public void stopStatusReporting() {
        if (_statusThread != null) {
            _statusThread.stopStatusReporting();
        }
    }

    /**
     * Make a connection to the MessageServer at the URL specified by Java System property
     * MessageConst.MESSAGE_SERVER_URL.
     * Prints a warning to System.out if that property is not defined.
     */
    public void connectToMessageServer()
            throws MessageServerConnectException {

        // Sets or resets _printErrors, always before connecting to the message server
		String strPrintErrors = System.getProperty(MessageConst.PRINT_ERRORS);
        _printErrors = new Boolean(strPrintErrors).booleanValue();
    	
        // Create the MessageClient
        int outputLevel = 0;
        String s = System.getProperty("message.OutputLevel");
        if (s != null)
            outputLevel = rma.util.RMAIO.parseInt(s, 0);
        _messageClient = new MessageClient(System.out, outputLevel);
        // Set up the MessageClient to connect to standard system Message Server
        String from = this.getStatusReportingName();
        String url = System.getProperty(MessageConst.MESSAGE_SERVER_URL);
        // A missing URL is not an error. The client is still created, _urlDefined stays false, and
        // messages are printed to System.out.
        if (url == null) {
            StringBuffer sb = new StringBuffer("Warning! Message Server URL property: ");
            sb.append(MessageConst.MESSAGE_SERVER_URL);
            sb.append(" is not defined. This Server will not connect to the Message Server.");
            System.out.println(sb.toString());
        } else {
            _urlDefined = true;
            String errMess = _messageClient.set(from, url);
            if (errMess != null) {
                throw new MessageServerConnectException(errMess);
            }
        }

    }

    public boolean isMessageServerUrlDefined() {
        return _urlDefined;
    }

    /**
     * With printErrors set, errors are always printed even when connected. Otherwise they are
     * printed only when there is no URL or the send fails.
     */
    public void addErrorMessage(Object type, Object o) {
        StringBuffer sb = new StringBuffer();
        getCurrentState(sb);
        sb.append(o);
        if (!_printErrors  && _urlDefined  && sendMessage(type.toString(), sb)) return;
        System.out.println(type.toString() + " message: " + sb.toString());
    }

    /**
     * Information messages ignore printErrors. They are printed only when there is no URL or the
     * send fails.
     */
    public void addInformationMessage(Object o) {
        StringBuffer sb = new StringBuffer();
        getCurrentState(sb);
        sb.append(o);
        if (_urlDefined && sendMessage(MessageConst.STATE_TYPE, sb)) return;
        System.out.println(MessageConst.STATE_TYPE + " message: " + sb.toString());
    }

    /**
     * Reporting is stopped and termination announced before the base shutdown runs. A failed send
     * here is ignored.
     */
    protected void shutdown(int waitSeconds) {
        stopStatusReporting();
        sendMessage(MessageConst.TERMINATION_TYPE, getStatusReportingName());
        super.shutdown(waitSeconds);
    }

    protected void shutdownInitiated() {
        sendMessage(MessageConst.SHUTTING_DOWN_TYPE, getStatusReportingName());
    }

    /**
     * The status string of a server that counts what it holds, e.g. "3 Files".
     */
    protected String getStatusString(int count, String what) {
        if (_shuttingDown)
            return "Shutting Down";
        return "" + count + " " + what;
    }

    /**
     * The state and the count of what the server holds, e.g. "Server=Running;Files=3;".
     */
    protected StringBuffer getStatus(StringBuffer sb, String what, int count) {
        getCurrentState(sb);
        sb.append(what);
        sb.append("=");
        sb.append(count);
        sb.append(";");
        return sb;
    }

    public boolean setPaused(boolean paused) throws RemoteException {
        if (_shuttingDown)
            return false;
        _paused = paused;
        return true;
    }

    public boolean shutdown(int shutdownType, int delaySeconds) throws RemoteException {
        shutdownInitiated();
        shutdown(delaySeconds);
        return true;
    }

    /**
     * True only when a client exists and its sendMessage returned no error text.
     */
    private boolean sendMessage(String type, Object o) {
        if (_messageClient == null) return false;
        String err = _messageClient.sendMessage(type, o.toString());
        if (err != null) return false;
        return true;
    }



}
