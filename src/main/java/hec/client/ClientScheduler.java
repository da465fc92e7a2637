/*
 * Keeps a list of timer-driven local job tasks alongside a remote scheduler reached over RMI, and
 * answers lookups, pauses and deletions locally first before falling back to the remote one. The
 * constructor opens a rolling log, registers a shutdown hook that saves the list, looks up the
 * remote scheduler, records the local raw time-zone offset in hours, then opens or creates a
 * per-user state file on the server and reloads any saved jobs from it. scheduleJob sends remote
 * jobs straight to the remote scheduler, while local ScriptJobs are wrapped in a task, put on a
 * daemon Timer and persisted. The shared state is _currentTasks, which writeJobs serializes whole
 * after each local addition or deletion.
 */
package hec.client;

import hec.csinterface.RMIScheduler;
import hec.csinterface.RmiApp;
import hec.csinterface.RmiFileManager;
import hec.io.AsciiDeserializer;
import hec.io.AsciiSerializer;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.io.LogPrintStream;
import hec.lang.UserId;
import hec.model.JobTask;
import hec.model.SchedulableJob;
import hec.model.Scheduler;
import hec.script.ClientScriptJobTask;
import hec.script.ScriptJob;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.PrintStream;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.Timer;
import java.util.Vector;

import rma.util.RMAIO;

public class ClientScheduler implements Scheduler
{
	/**
	 * Remote scheduler fetched in the constructor; if that lookup failed it stays null and every
	 * remote branch logs and returns false or null.
	 */
	protected RMIScheduler _rmiScheduler;
	private String _name = "Scheduler";
	/**
	 * Set by openLog from the logfile.directory property and returned by getLogDirectory.
	 */
	private String _logdir = null;
	private Vector _listenerList = new Vector();

	private LogPrintStream _logFileStream;
	/**
	 * Print stream over _logFileStream; it stays null if openLog failed, and logMessage then
	 * writes to standard output instead.
	 */
	private PrintStream _log;


	/**
	 * Reused by logMessage for each timestamp instead of allocating a new Date per message.
	 */
	private Date _date = new Date();

	/**
	 * The true argument makes the timer thread a daemon, so pending jobs don't keep the VM alive.
	 */
	private Timer _timer = new Timer(true);

	/**
	 * Local JobTask entries, also used as the lock for adding, finding and removing them.
	 */
	private Vector _currentTasks = new Vector();
	/**
	 * Handle to the server-side state file; while it is null, readJobs and writeJobs return at
	 * once and nothing is persisted.
	 */
	Identifier _stateId = null;

	// state changed since it was last saved
	private boolean _isModified = false;

	/**
	 * Whole hours only, since integer division truncates: -18000000 ms gives -5, and a +5:30 zone
	 * (19800000 ms) gives 5. getRawOffset ignores daylight saving.
	 */
	private int _tzOffset;

	public ClientScheduler()
	{
		// The log is opened first so that all later constructor messages reach the file.
		openLog();
		logMessage(_name + " started");

		// Save the job list when the VM shuts down, if the runtime supports shutdown hooks
		if (RMAIO.getJavaVersion() >= 2.0)
		{
			try
			{
				Runtime.getRuntime().addShutdownHook(new Thread()
				{
					public void run()
					{
						writeJobs(_stateId);
					}
				});
			}
			catch (IllegalStateException ise)
			{
			}

		}

		try
		{
			RmiApp rmiApp = ClientApp.app().getAppServer();
			_rmiScheduler = rmiApp.getScheduler();
			if(_rmiScheduler == null)
			{
				logMessage("init: failed to get RMIScheduler from RmiApp");
			}

		}
		catch (java.rmi.RemoteException re)
		{
			logMessage("init: Error getting RmiScheduler " + re);
		}

		_tzOffset = TimeZone.getDefault().getRawOffset() / (1000*60*60);
		logMessage("init: system TimeZone offset is " + _tzOffset + " hours");


		try
		{
			RmiFileManager fm = (RmiFileManager)ClientApp.app().getFileManager().getRemote();
			RmiApp rmiApp = ClientApp.app().getAppServer();
			String wcdsHome = rmiApp.getServerProperty("CWMS_HOME");

			// Without the server home property no state file is opened, so _stateId stays null and
			// local jobs aren't saved.
			if(wcdsHome == null)
				return;

			// get a file on the server to store the state info
			String path = wcdsHome;
			String userId = ClientApp.app().getUser();
			userId = RMAIO.userNameFromUserId(userId);



			String dir = System.getProperty("schedulerEntries.directory", "dated/scheduler/");
			// The directory is appended with no separator, so it must end in one; with home H, the
			// default directory and user abc this gives H/dated/scheduler/abcScheduler.entries.
			path = path + "/" + dir + userId + _name + ".entries";
			Identifier id = new Identifier(path);
			_stateId = fm.openFile(UserId.getUserId(), id);
			// A null result means the file does not exist yet, so a new one is created; otherwise
			// jobs already saved in it are loaded and rescheduled.
			if(_stateId == null)
				_stateId = fm.newFile(UserId.getUserId(), id);
			else
				readJobs(_stateId); // get any jobs already in the file

		}
		catch (Exception e)
		{
			logMessage("init: error opening scheduler state file " + e);
		}


	}


	/**
	 * Schedule a job with the local timer, shifting the start time by the difference
	 * between the job's time zone and the local one.
	 *
	 * @param task JobTask is a TimerTask that executes the compute
	 * @param startMillis long time to start in millis since 1970
	 * @param tzOffset int timezone diff in hours from GMT
	 */
	protected boolean scheduleTask(JobTask task, long startMillis, int tzOffset)
	{
		boolean added = false;
		if(task == null || task.getJob() == null)
			return added;

		SchedulableJob job = task.getJob();
		if(job == null)
			return added;
		// From here the result is true; both null checks above return false.
		added = true;
		// hours between the job's time zone and the local one
		int tzDiff = tzOffset - _tzOffset;
		logMessage("scheduleTask: " + task.getName() + " tzoffset=" + tzOffset);
		startMillis = startMillis +  tzDiff*(1000*60*60);
		// calendar in a zone offset by that difference
		TimeZone tz = new SimpleTimeZone(tzDiff*(1000*60*60), "foo");
		GregorianCalendar cal = new GregorianCalendar(tz);
		Date startDate = new Date(startMillis);
		cal.setTime(startDate);
		cal.setTimeZone(tz);
		startDate = cal.getTime();




		// The task is linked to this scheduler before the timer can run it.
		task.setParent(this);

		if(job.isRecurring())
		{
			// Fixed-rate scheduling with getPeriod() ms between runs; java.util.Timer catches up
			// missed runs when the start is in the past, which is why readJobs advances old
			// recurring start times first.
			_timer.scheduleAtFixedRate(task, startDate, job.getPeriod());
			logMessage("scheduleTask: scheduled recurring job " + task.getName() + " for " + startDate
			 + " interval " + job.getIntervalString() + "(" + job.getPeriod() + " ms)"
			 + " tz diff=" + tzDiff);
		}
		else
		{
			// A one-shot task whose date has already passed runs as soon as the timer thread
			// reaches it.
			_timer.schedule(task, startDate);
			logMessage("scheduleTask: scheduled job " + task.getName() + " for " + startDate
			 + " tz diff=" + tzDiff);
		}
		return added;

	}


	/**
	* scheduleTask starts the timer task based on the JobTask's start date and time zone
	*/
	protected boolean scheduleTask(JobTask task)
	{
		boolean added = false;
		if(task == null || task.getJob() == null)
			return added;

		SchedulableJob job = task.getJob();
		if(job == null)
			return added;

		logMessage("scheduleTask: job=" + task.getName() + " jobTime=" + job.getStartDate());
		// Uses the job's own start time and time-zone offset; readJobs calls the three-argument
		// form directly when it needs an adjusted start.
		return scheduleTask(task, job.getStartDate().getTime(),
			task.getJob().getTimezoneOffset());
	}

	/**
	* scheduleJob
	* Remote jobs are passed to the RMIScheduler, local ones are scheduled with the timer
	* and saved to the state file.
	*/
	public boolean scheduleJob(SchedulableJob job, boolean remote)
	{
		boolean added = false;
		JobTask task = null;

		if(job == null)
		{
			logMessage("scheduleJob: recieved null job");
			return added;
		}

		if(!job.isValid())
		{
			logMessage("scheduleJob: WARNING recieved invalid job" + job);
			return added;
		}

		// A remote job is handed off entirely: it is neither added to _currentTasks nor written to
		// the state file.
		if(remote)
		{
			try
			{
				RMIScheduler scheduler =  _rmiScheduler;
				if(scheduler != null)
				{
					return  scheduler.scheduleJob(job);
				}
				else
				{
					logMessage("scheduleTask: null RMIScheduler");
					return false;
				}
			}
			catch(RemoteException re)
			{
				logMessage("scheduleTask: Error scheduling remote job " + job.getName() + " error " + re);
				return false;
			}
		}


		// Only ScriptJob is supported locally; any other type is logged and false is returned.
		if(job instanceof ScriptJob)
		{
			task = new ClientScriptJobTask((ScriptJob)job);
			added =  scheduleTask(task);
		}
		else
		{
			logMessage("scheduleJob: received job of unsupported type " + job.getClass());
		}

		if(added)
		{
			// add task to list of current tasks
			synchronized(_currentTasks)
			{
				_currentTasks.addElement(task);
				writeJobs(_stateId);
			}
		}

		return added;
	}

	/**
	 * deleteJob
	 *
	 * @param jobName Identifier of job to be deleted
	 * return boolean whether the job was deleted
	 */
	public boolean deleteJob(String jobName)
	{
		boolean deleted = false;
		if(jobName == null || jobName.length() < 1)
		{
			logMessage("deleteJob: recieved null or empty jobname to delete");
			return deleted;
		}


		synchronized(_currentTasks)
		{
			int size = _currentTasks.size();
			// Stops at the first task with this name; removing inside the loop is fine only
			// because the break follows at once.
			for(int i=0; i<size; i++)
			{
				JobTask jobTask = (JobTask)_currentTasks.elementAt(i);
				if(jobTask.getName().equals(jobName))
				{
					// Cancelling stops any further timer runs of the task before it is dropped
					// from the list.
					jobTask.cancel();
					_currentTasks.remove(jobTask);
					logMessage("deleteJob: removed job " + jobName);
					deleted = true;
					break;
				}
			}
			if(deleted)
			{
				writeJobs(_stateId);
			}
		}

		// The remote scheduler is asked only when no local task had this name.
		if(!deleted)
		{
			try
			{
				RMIScheduler scheduler = _rmiScheduler;
				if(scheduler != null)
					deleted =  scheduler.deleteJob(jobName);
				else
				{
					logMessage("deleteJob: null RMIScheduler");
					return false;
				}
			}
			catch(RemoteException re)
			{
				logMessage("deleteJob: error trying to delete job " + jobName +
					" with RMIScheduler " + re);
			}


		}
		return deleted;
	}

	public Vector jobsStatus()
	{
		// Shallow copy of the local list, to which the remote statuses are appended; on a remote
		// error or a null scheduler only the local entries are returned.
		Vector v = (Vector)_currentTasks.clone();
		try
		{
			RMIScheduler scheduler = _rmiScheduler;
			if(scheduler != null)
			{
				v.addAll(scheduler.jobsStatus());
			}
			else
				logMessage("jobsStatus: null RMIScheduler");
		}
		catch(RemoteException re)
		{
			logMessage("jobsStatus: error getting jobsStatus from RmiScheduler " + re);
		}


		return v;
	}


	public boolean setJobPaused(String jobName, boolean paused)
		throws RemoteException
	{
		SchedulableJob job = null;
		if(jobName == null || jobName.length() < 1)
		{
			logMessage("pauseJob: recieved null or empty jobname");
			return false;
		}

		JobTask jobTask =  null;
		synchronized(_currentTasks)
		{
			int size = _currentTasks.size();
			for(int i=0; i<size; i++)
			{
				JobTask candidate = (JobTask)_currentTasks.elementAt(i);
				if(candidate.getName().equals(jobName))
				{
					// A local match is paused or resumed and true is returned without contacting
					// the remote scheduler.
					candidate.setPaused(paused);
					jobTask = candidate;
					break;
				}
			}
		}

		if(jobTask != null)
			return true;
		try
		{
			RMIScheduler scheduler = _rmiScheduler;
			if(scheduler != null)
				return scheduler.setJobPaused(jobName, paused);
			else
			{
				logMessage("setJobPaused: null RMIScheduler");
				return false;
			}
		}
		catch(RemoteException e)
		{
			// This failure goes to standard output rather than the log, and false is returned.
			System.out.println("setJobPaused: RMI error with RmiScheduler " + e);
			return false;
		}

	}

	/**
	 * Returns the local job with this name, else the remote one; null for an empty name, no match,
	 * a null scheduler or a remote error.
	 */
	public SchedulableJob getJob(String jobName)
	{
		SchedulableJob job = null;
		if(jobName == null || jobName.length() < 1)
		{
			logMessage("getJob: recieved null or empty jobname");
			return job;
		}

		synchronized(_currentTasks)
		{
			int size = _currentTasks.size();
			for(int i=0; i<size; i++)
			{
				JobTask jobTask = (JobTask)_currentTasks.elementAt(i);
				if(jobTask.getName().equals(jobName))
				{
					job = jobTask.getJob();
					break;
				}
			}
		}

		if(job == null)
		{
			try
			{
				RMIScheduler scheduler =  _rmiScheduler;
				if(scheduler != null)
					job =  scheduler.getJob(jobName);
				else
				{
					logMessage("getJob: null RMIScheduler");
					return null;
				}
			}
			catch(RemoteException re)
			{
				logMessage("getJob: error getting job " + jobName + " from RMIScheduler " + re);
			}
		}

		return job;
	}



	private void openLog()
	{
		try
		{
			_logdir = System.getProperty("logfile.directory", "dated/logs");
			_logdir = RMAIO.parsePathName(_logdir);

			String logName = _name;
			 logName = System.getProperty("logfile.schedulerFileName", _name);
			String logTimeCycle = System.getProperty("logfile.timeCycle", "dy");
			// Boolean.getBoolean reads a system property, so the flag is true only if
			// logfile.useUTC is set to "true"; its negation is passed to LogPrintStream.
			boolean useUTC = Boolean.getBoolean("logfile.useUTC");
			System.out.println("setupLogfile(): dir=" + _logdir + " name=" + logName + " cycle=" + logTimeCycle);
			_logFileStream = new LogPrintStream(_logdir, logName, logTimeCycle, !useUTC, false);
			_log = new PrintStream(_logFileStream);
		}
		catch (Exception ioe)
		{
			System.out.println("ClientScheduler: failed to open logfile " + ioe);
		}
	}

	/**
	 * Write the stack trace of the throwable to the log.
	 */
	public void logException(Throwable t)
	{
		if(t == null)
			return;

		// Stack traces go to the same print stream as logMessage.
		t.printStackTrace(_log);
	}

	public void logMessage(String msg)
	{
		if(_log == null)
		{
			System.out.println(_name + ":" + msg);
			return;
		}

		try
		{
			// Each line is prefixed with the current Date.toString() followed by a colon.
			_date.setTime(System.currentTimeMillis());
			_log.println(_date.toString() + ":" + msg);
		}
		catch(Exception ioe)
		{
			System.out.println(_name + ":" + "Error writing to log " + ioe);
			System.out.println(_name + ":" + msg);
		}
	}


	/**
	 * Deserialize job entries from file, start running if required
	 *
	 * @param id File to read from
	 */
	protected void readJobs(Identifier id)
	{
		if(id == null)
			return;

		HecFile file = id.getFile();
		if(file == null)
			return;

		BufferedReader reader = null;
		try
		{
			logMessage("readJobs: reading from " + file.getPath());
			reader = file.getBufferedReader();
			AsciiDeserializer serializer = new AsciiDeserializer(reader);
			// The existing task vector is handed to the deserializer; the close in finally covers
			// the path where this throws.
			serializer.deserializeObject(_currentTasks);
			reader.close();
		}
		catch(Exception e)
		{
			logMessage("readJobs: error reading jobs " +  e);
		}
		finally
		{
			if(reader != null)
			{
				try { reader.close(); } catch(Exception ce) { }
			}
		}

		logMessage("readJobs: read in " + _currentTasks.size() + " jobs");
		long timeNow = System.currentTimeMillis();
		synchronized(_currentTasks)
		{
			int size = _currentTasks.size();
			for(int i=0; i<size; i++)
			{
				Object obj = _currentTasks.elementAt(i);
				JobTask task = (JobTask)obj;
				SchedulableJob job = task.getJob();
				if(job == null)
					continue;

				// A one-shot job whose start has passed stays in the list but is not scheduled;
				// its status is set to "Client not logged in" unless it already says so.
				if(job.getStartDate().getTime() < timeNow && !job.isRecurring())
				{
					logMessage("readJobs: dropped non recurring task " +
						job.getName() + " scheduled to start before now");
						if(!task.getStatus().equals("Client not logged in"))
							task.setJobStatus("", "Client not logged in");
				}
				else
				{
					// Don't reschedule a oneshot script that has ran
					if(!job.isRecurring() && task.getLastRunTime() > 0)
						continue;

					if(job.isRecurring() && job.getStartDate().getTime() < timeNow)
					{
						// The start is moved forward whole periods until it passes now: start 0,
						// period 3600000 and now 10000000 step through 3600000 and 7200000 to
						// 10800000.
						long millis = job.getStartDate().getTime() + job.getPeriod();
						while(millis < timeNow)
							millis += job.getPeriod();

						scheduleTask(task, millis, job.getTimezoneOffset());
					}
					else
						scheduleTask(task);
				}
			}
		}

	}


	/**
	 * Write the current task list out to file
	 *
	 * @param id Identifier File to write to
	 */
	protected void writeJobs(Identifier id)
	{
		if(id == null)
			return;

		HecFile file = id.getFile();
		if(file == null)
			return;


		BufferedWriter writer = file.getBufferedWriter();
		try
		{
			logMessage("writeJobs: saving to " + file.getPath());
			AsciiSerializer serializer = new AsciiSerializer(writer);
			// The whole list is rewritten on each save; the modified flag is cleared only when
			// this and the close succeed.
			serializer.serializeObject(_currentTasks);
			writer.close();
			_isModified = false;
		}
		catch(Exception e)
		{
			logMessage("writeJobs: error writing jobs to " + id.getPath() + " error " +  e);
			e.printStackTrace(_log);
		}
		finally
		{
			if(writer != null)
			{
				try { writer.close(); } catch(Exception ce) { }
			}
		}

	}

	/**
	 * Only sets the flag that writeJobs clears after a successful save.
	 */
	public void setModified(boolean b)
	{
		_isModified = b;
	}

	public boolean isModified()
	{
		return _isModified;
	}

	public String getName()
	{
		return _name;
	}
	public String getLogDirectory()
	{
		return _logdir;
	}

	public RMIScheduler getRMIScheduler()
	{
		return _rmiScheduler;
	}
}
