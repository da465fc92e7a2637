package hec.server;

import hec.csinterface.RMIScheduler;
import hec.csinterface.RmiApp;
import hec.csinterface.RmiFileManager;
import hec.io.AsciiDeserializer;
import hec.io.AsciiSerializer;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.io.LogPrintStream;
import hec.model.JobTask;
import hec.model.SchedulableJob;
import hec.model.Scheduler;
import hec.script.ScriptJob;
import hec.script.ServerScriptJobTask;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.PrintStream;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.Timer;
import java.util.Vector;

import rma.util.RMAIO;

/**
 * The RMIScheduler implementation. Reads the persistent job list from the
 * scheduler entries file upon initialization. Note that we do not remove jobs
 * that failed to run.
 */
public class RMISchedulerImpl extends PortableRmiObject
  implements RMIScheduler, Scheduler
{
  private String        _name = "RMIScheduler";
  private Vector        _listenerList = new Vector();
  private LogPrintStream _logFileStream;
  private PrintStream   _log;
  private java.util.Date _date = new java.util.Date();
  private java.util.Timer   _timer = new java.util.Timer(true);
  private Vector        _currentTasks = new Vector();
  Identifier            _stateId = null;
  private String        _serverUrl = null;
  private boolean       _isModified = false;
  private String        _logdir = null;
  private int _tzOffset;

  /** Create a Scheduler with default application, name and RmiApp
   *
   */
  public RMISchedulerImpl(RmiApp app)
    throws java.rmi.RemoteException
  {
    super();
    setName(_name);
    openLog();
	TimeZone tz = TimeZone.getDefault();
	_tzOffset = tz.getRawOffset()/3600000;
	logMessage("init: system TimeZone offset is "+_tzOffset+" hours");
	logMessage(this.getName() + " started. "+tz.getDisplayName(tz.useDaylightTime(),
					TimeZone.SHORT, Locale.getDefault() ) );
	logMessage(System.getProperty("user.timezone"));
    if(app == null){
      logMessage("ERROR:Null RmiApp");
      throw new IllegalArgumentException("Null RmiApp");
    }

    if(RMAIO.getJavaVersion() >= 2) {
      try {
        Runtime.getRuntime().addShutdownHook(new Thread() {
          public void run(){
            writeJobs(_stateId);
          }
        });
      }
      catch(IllegalStateException ise) {
        // just means jvm is already shutting down
      }
    }

    try { // we need the unique name for this server to register the jobs properly
      _serverUrl = ((RmiAppImpl)app).getUrl() + ((RmiAppImpl)app).getName();
      logMessage("RmiApp's URL is " + _serverUrl);
      RmiFileManager fm = app.getFileManager();
      String wcdsHome = System.getProperty("CWMS_HOME");
      String path = null;
      if(wcdsHome == null) {
        path = System.getProperty("user.dir");
      }
      else {
        path = wcdsHome;
      }
      String dir = System.getProperty("schedulerEntries.directory","dated/scheduler/");
      path += "/" + dir + name + ".entries";
      Identifier id = new Identifier(path);
      _stateId = fm.openFile(_name, id);
      if (_stateId == null) {
        _stateId = fm.newFile(_name, id);
      }
      else {
        readJobs(_stateId);
      }
    }
    catch (Exception e) {
      // nothing we can do
      logMessage("init: error opening scheduler entries file " + e);
      logException(e);
    }
  }

  /** Schedule a single job to run at startMillis time.
   * A JobTask whose getJob() is null is not scheduled.
   * @see JobTask.getJob
   * @param task the task to schedule
   * @param startMillis start time in milliseconds
   * @return true if the task was scheduled
   */
  protected boolean scheduleTask(JobTask task, long startMillis)
  {
    boolean added = false;
    if(task ==null || task.getJob() == null)
    {
      return added;
    }

    SchedulableJob job = task.getJob();
    if(job == null) return added;

    added = true;
    Date startDate = new java.util.Date(startMillis);
    task.setParent(this);
    if(job.isRecurring()) {
      _timer.scheduleAtFixedRate(task, startDate, job.getPeriod());
      logMessage("scheduleTask: scheduled recurring job "
        + task.getName() + " for " + startDate + " interval "
        + job.getIntervalString() + "(" + job.getPeriod() + " ms)");
    }
    else {
      _timer.schedule(task, startDate);
      logMessage("scheduleTask: scheduled job "
        + task.getName() + " for " + startDate );
    }

    return added;
  }

  /** Schedule a single job to run at the job's start date, adjusted
   * for the difference between the job's and the local timezone.
   * A JobTask whose getJob() is null is not scheduled.
   * @see JobTask.getJob
   * @param task the task to schedule
   * @return true if the task was scheduled
   */
  protected boolean scheduleTask(JobTask task)
  {
    boolean added = false;
    if(task ==null || task.getJob() == null)
    {
      return added;
    }

    SchedulableJob job = task.getJob();
	int tzOffset = job.getTimezoneOffset(); // offset from GMT in hours

	// build date relative to local machine
	int tzDiff = tzOffset - _tzOffset;
	logMessage("scheduleTask: "+ task.getName()+" tzoffset="+tzOffset);
	long startMillis = job.getStartDate().getTime();
	startMillis = startMillis+tzDiff*3600000; // local time

	TimeZone tz = new SimpleTimeZone(tzDiff * 60 * 60 * 1000,"foo");
	GregorianCalendar cal = new GregorianCalendar(tz); 
	Date startDate = new Date(startMillis);
	cal.setTime(startDate);
	cal.setTimeZone(tz);
	startDate = cal.getTime();

    if(startDate == null) return added;

    added = true;
	task.setParent(this);
    if(job.isRecurring()) {
      _timer.scheduleAtFixedRate(task, startDate, job.getPeriod());
      logMessage("scheduleTask: scheduled recurring job "
        + task.getName() + " for " + startDate + " interval "
        + job.getIntervalString() + "(" + job.getPeriod() + " ms)");
    }
    else {
      _timer.schedule(task, startDate);
      logMessage("scheduleTask: scheduled job "
        + task.getName() + " for " + startDate );
    }

    return added;
  }

  /**  add the job to the scheduler. If the job is not of a
   * supported type it is not added.
   * @see scheduleTask(JobTask)
   *
   * @return true if job was added to the scheduler
   * @param job SchedulableJob
   * @throws RemoteException on RMI error
   */
  public boolean scheduleJob(SchedulableJob job)
    throws java.rmi.RemoteException
  {
    boolean added = false;

    if(job == null) {
      logMessage("scheduleJob: recieved null job");
      return added;
    }

    JobTask task = null;
    if(job instanceof hec.script.ScriptJob) {
      task = new ServerScriptJobTask((hec.script.ScriptJob)job,_serverUrl);
      added = scheduleTask(task);
    }
    else {
      logMessage("scheduleJob: received job of unsupported type "
        + job.getClass());
    }

    if(added) {
      _currentTasks.addElement(task);
      writeJobs(_stateId);
    }

    return added;
  }

  /**
   * cancel a job given the Job name
   *
   * @return true if job was found and cancelled
   * @param jobName name of job to cancel
   * @throws RemoteException on RMI error
   */
  public boolean deleteJob(String jobName)
    throws java.rmi.RemoteException
  {
    boolean deleted = false;
    if(jobName == null || jobName.length() < 1) {
      logMessage("deleteJob: recieved null or empty jobname to delete");
      return deleted;
    }

    synchronized(_currentTasks) {
      int size = _currentTasks.size();
      for(int i=0; i < size; ++i) {
        JobTask jobTask = (JobTask)_currentTasks.elementAt(i);
        if(jobTask.getName().equals(jobName)) {
          jobTask.cancel();
          _currentTasks.remove(jobTask);
          logMessage("deleteJob: removed job " + jobName);
          deleted = true;
          break;
        }
      }
    }

    if(deleted) {
      writeJobs(_stateId);
    }

    return deleted;
  }

  /**
   * Get a list of current jobs.  User can query for isScheduled member of Job
   *
   * @return Vector of JobTask's
   * @throws RemoteException on RMI error
   */
  public Vector jobsStatus()
    throws java.rmi.RemoteException
  {
    return (Vector) _currentTasks.clone();
  }

  /**
   * Pause or continue job execution at next schedule
   *
   * @return true if job pause state successfully set
   * @param jobName Name of job
   * @throws RemoteException on RMI error
   */
  public boolean setJobPaused(String jobName, boolean paused)
    throws java.rmi.RemoteException
  {
    SchedulableJob job = null;
    if(jobName == null || jobName.length() < 1)
    {
      logMessage("pauseJob: recieved null or empty jobname");
      return false;
    }

    JobTask jobTask = null;
    boolean found = false;
    synchronized(_currentTasks) {
       int size = _currentTasks.size();
       for(int i=0; i < size; ++i) {
       jobTask = (JobTask)_currentTasks.elementAt(i);
       if(jobTask.getName().equals(jobName)) {
           jobTask.setPaused(paused);
           found = true;
           break;
         }
       }
    }
    return found;
  }

  /**
   * Get a scheduled job by name
   *
   * @return the requested job or null if the job is not scheduled or does not exist
   * @param jobName name of the job
   * @throws RemoteException on RMI error
   */
  public SchedulableJob getJob(String jobName)
    throws java.rmi.RemoteException
  {
    SchedulableJob job = null;
    if(jobName == null || jobName.length() < 1)
    {
      logMessage("getJob: recieved null or empty jobname");
      return job;
    }

    synchronized(_currentTasks) {
       int size = _currentTasks.size();
       for(int i=0; i < size; ++i) {
          JobTask jobTask = (JobTask)_currentTasks.elementAt(i);
          if(jobTask.getName().equals(jobName)) {
               job = jobTask.getJob();
               break;
         }
       }
    }
    return job;
  }

  /** setup the scheduler log file
   */
  private void openLog()
  {
    try {
      _logdir = System.getProperty("logfile.directory", ".");
      _logdir = RMAIO.parsePathName(_logdir);

      String logName = _name;
      try {
        String name = getName();
        logName = System.getProperty("logfile.schedulerFileName", name);
      }
      catch (java.lang.Exception re) {
        // dont worry about it
      }

      String logTimeCycle = System.getProperty("logfile.timeCycle", "dy");
      boolean useUTC = Boolean.getBoolean("logfile.useUTC");

      System.out.println("setupLogfile(): dir=" + _logdir + " name=" + logName
        + " cycle=" + logTimeCycle);
      _logFileStream = new LogPrintStream(_logdir, logName, logTimeCycle,
        !useUTC, false);
      _log = new PrintStream(_logFileStream);
    }
    catch (Exception ioe) {
      System.out.println("RMISchedulerImpl: "
        + "failed to open logfile " + ioe);
    }
  }

  /**
   * log the exception to the log file
   *
   * @param t Exception
   */
  public void logException(Throwable t) {
    if (t == null) return;
    t.printStackTrace(_log);
  }

  /**
   * log a message to the log file
   *
   * @param msg message
   */
  public void logMessage(String msg) {
    if (_log == null) {
      System.out.println(name + ":" + msg);
      return;
    }

    try {
      if (_date == null) {
        _date = new java.util.Date();
      }
      _date.setTime(System.currentTimeMillis());
      _log.println(_date.toString() + ":" + msg);
    }
    catch (Exception ioe) {
      System.out.println(name + ":" + "Error writing to log " + ioe);
      System.out.println(name + ":" + msg);
    }
  }


  /** read the list of jobs from the identifier's file path
   * and schedule them
   * @param id identifier of the scheduler entries file
   */
  protected void readJobs(Identifier id)
  {
    if(id == null) return;
    HecFile file = id.getFile();
    if(file == null) return;

    BufferedReader reader = null;
    try {

      logMessage("readJobs: reading from " + file.getPath());

      // Read in our ScriptJob table
	  reader = file.getBufferedReader();

      AsciiDeserializer serializer = new AsciiDeserializer(reader);
      serializer.deserializeObject(_currentTasks);
      // remember to close it!
      reader.close();
    }
    catch(Exception e) {
      logMessage("readJobs: error reading jobs " +e);
      try {
        if(reader != null) reader.close();
      }
      catch(Exception ce) {
      }
    }
    logMessage("readJobs: read in " + _currentTasks.size() +  " jobs");

    synchronized(_currentTasks) {
      long timeNow = System.currentTimeMillis();
      int size = _currentTasks.size();
      for(int i=0; i < size; ++i) {

        Object obj = _currentTasks.elementAt(i);
        JobTask task = (JobTask)obj;
        SchedulableJob job = task.getJob();

        if(job != null) {  // paranoia
          if(task instanceof ServerScriptJobTask) {
            // need to register with server
            ((ServerScriptJobTask)task).setServerUrl(_serverUrl);
          }
          //------------------------------
          // non recurring "onetime" jobs
          //------------------------------
          if(job.getStartDate().getTime() < timeNow && !job.isRecurring()) {
            logMessage("readJobs: dropped non recurring task "
              + job.getName() + " scheduled to start before now");
			task.setJobStatus("","Client not logged in");
          }
           //----------------------------------------------------------
          // recurring jobs or non recurring that have not started
           //----------------------------------------------------------
          else if(job.isRecurring() || task.getLastRunTime() <= 0) {
            //------------------------------------------------
            // recurring job that started before "now" so put
            // it on timer for next regular interval
            //------------------------------------------------
            if(job.isRecurring()
              && job.getStartDate().getTime() < timeNow) {
              long millis = job.getStartDate().getTime() + job.getPeriod();
              while(millis < timeNow)
                millis += job.getPeriod();
              scheduleTask(task, millis);
            }
            //----------------------------------------------
            // otherwise schedule as normal
            //----------------------------------------------
            else {
              scheduleTask(task);
            }
          }
        }
      }
    }
  }

  /** write the list of jobs to the identifier's file path
   * @param id identifier of the scheduler entries file
   */
  protected void writeJobs(Identifier id)
  {
	if (id == null) return;
	HecFile file = id.getFile();
	if (file == null) return;
	BufferedWriter writer = file.getBufferedWriter();
    try {
	  _isModified = false;
      logMessage("writeJobs: saving to " + file.getPath());
      AsciiSerializer serializer = new AsciiSerializer(writer);
      serializer.serializeObject(_currentTasks);

      writer.close();
    }
    catch(Exception e) {
      logMessage("writeJobs: error writing jobs to "
        + id.getPath() + " error " + e);
      e.printStackTrace(_log);
      try {
        if(writer != null) writer.close();
      }
      catch(Exception ce) {
      }
    }
  }

  public void setModified(boolean b) {
	_isModified = b;
  }

  public boolean isModified() {
	return _isModified;
  }

  public String getLogDirectory()
	  throws java.rmi.RemoteException
  {
	  return _logdir;
  }
}
