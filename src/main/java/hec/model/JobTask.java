package hec.model;

import hec.io.AsciiSerializable;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.TimerTask;
import java.util.Vector;

import rma.lang.Modifiable;

/**
 * abstract class for tasks that execute individual jobs.
 */
public abstract class JobTask extends TimerTask
												 						implements Serializable, AsciiSerializable, Modifiable{

	///////////Job Status Messages///////////
	public static final String DONE = "Done";
	/**
	 * Statuses are stored and logged as given, so callers compare against these constants.
	 */
	public static final String SUCCESSFUL = "Successful";
	public static final String CLIENT_NOT_LOGGED_IN = "Client not logged in";
	public static final String IN_PROGRESS = "In Progress";
	public static final String PENDING = "Pending";
	public static final String SCRIPT_FAILED = "Script Failed";
	public static final String ERROR = "Error";
	///////////////////////////////////////

	protected SchedulableJob _job;
	protected boolean _isRunning = false;
	protected String _status = PENDING;
	protected long _lastRunTime = 0;
	protected boolean _isPaused = false;
	protected boolean _isModified = false;
	/**
	 * Transient, so after deserialization nothing is logged and modifications do not reach a
	 * scheduler until setParent is called again.
	 */
	protected transient Scheduler _parent = null;
	protected Vector _jobMessages = new Vector();
	/**
	 * Transient and created by the constructor, which deserialization does not run for this
	 * class, so it is recreated when first needed.
	 */
	private transient Date _currentDate;
	protected long _nextRunTime = 0;

	public JobTask() {
		_isRunning = false;
		_currentDate = new Date();
	}

	public JobTask(SchedulableJob job) {
		this();
		_job = job;
	}

	public SchedulableJob getJob() {
		return _job;
	}

	/**
	 * defined by the <code>Runnable</code> interface.
	 * subclasses should implement.
	 */
	public void run() {
	}
	
	public String getName() {
		if(_job != null)
			return _job.getName();
		return "";
	}

	/**
	 * set whether this job is currently running
	 * @param b
	 */
	public void setIsRunning(boolean b) {
		_isRunning = b;
		// Logs only when a run starts, but the task is marked modified either way.
		if(_parent!=null && b) {
			_parent.logMessage(getName() + " running at " + new Date());
		}
		setModified(true);
	}
	
	public boolean isRunning() {
		return _isRunning;
	}
	
	/**
	 * job can be paused.
	 * @param b
	 */
	public void setPaused(boolean b) {
		_isPaused = b;
		setModified(true);
	}

	public boolean isPaused() {
		return _isPaused;
	}

	/**
	 * @return current status of this job.
	 */
	public String getStatus() {
		// While running, this reports IN_PROGRESS whatever status is stored.
		if(_isRunning) return IN_PROGRESS;
		return _status;
	}

	/**
	 * set the current status of this job.
	 * @param msg msg detailing the status
	 * @param status
	 */
  public void setJobStatus(String msg, String status) {
		// One Date is reused for every message. Only its string form is kept, so reuse does not
		// alter earlier messages.
		if(_currentDate == null) _currentDate = new Date();
		_currentDate.setTime(System.currentTimeMillis()); 
    _status = status;
		_jobMessages.addElement(_currentDate.toString() + ":" + status + ":" + msg);
		// log the status with the parent scheduler
		if(_parent!=null) {
			// Uses _job directly, so a job must be set whenever a parent is, unlike getName, which
			// tolerates a null job.
			_parent.logMessage(_job.getName() + ":" + status + ":" + msg);
		}
		setModified(true);
  }
  
  /**
   * @return all status messages this job posted.
   */
  public Vector getJobMessages() {
  	return _jobMessages;
  }

  public void setLastRunTime() {
  	_lastRunTime = System.currentTimeMillis();
  	setModified(true);
  }
  
  /**
   * @return the last time this job was run. if never, return 0;
   */
  public long getLastRunTime() {
		return _lastRunTime;
  }
  
	public Scheduler getParent() {
		return _parent;
	}
	
	public void setParent(Scheduler parent) {
		_parent = parent;
	}
  
	public void setModified(boolean b) {
		// Only true is passed up, so clearing one task does not clear the scheduler's flag.
		if(b && _parent != null)
			_parent.setModified(b);
		_isModified = b;
	}

	public boolean isModified() {
		return _isModified;
	}

	/**
	 * time this job will be run next
	 * @param nextRunTime
	 */
	public void setNextRunTime(long nextRunTime) {
		// Unlike the other setters, this does not mark the task modified.
		_nextRunTime = nextRunTime;
	}
	
	/**
	 * @return time this job is scheduled to be run, next.
	 */
	public long getNextRunTime() {
		return _nextRunTime;
	}

	/**
	 * Modifiable interface support
	 * @param fld
	 */
	public Object getFieldObject(Field fld)
	{
		try
		{
			// A null result means either an inaccessible field or a field whose value is null.
			Object obj = fld.get(this);
			return obj;
		}
		catch(IllegalAccessException e)
		{
			return null;
		}
	}

	/**
	 * Modifiable interface support
	 * @param fld
	 * @param fobj
	 */
	public boolean setFieldObject(Field fld, Object fobj)
	{
		try 
		{
			// Returns false for an inaccessible field or a value of the wrong type.
			fld.set(this, fobj);
			return true;
		} 
		catch(IllegalAccessException e) 
		{
			return false;
		} 
		catch(IllegalArgumentException e) 
		{
			return false;
		}
	}
	public void printInfo(){
		// Requires a job to be set.
		_job.printInfo();
		System.out.println("*********JobTask info************");
		System.out.println("isRunning=" + _isRunning + " status=" + _status + " _lastRunTime=" + _lastRunTime);
		System.out.println("isPaused=" + _isPaused + " isModified=" + _isModified + " nextRunTime=" + _nextRunTime);
		System.out.println("Job Messages:" );
		for (int i=0;i<_jobMessages.size();i++){
		System.out.println(_jobMessages.elementAt(i).toString());
		}
	}

  public String getStackTraceString(Throwable t) {
    // A null throwable yields an empty string.
    if (t == null)
      return "";
      
    StringWriter s = new StringWriter();
    t.printStackTrace(new PrintWriter(s));
    return s.toString();
  }
 
}
