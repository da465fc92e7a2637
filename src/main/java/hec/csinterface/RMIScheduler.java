package hec.csinterface;

import hec.model.SchedulableJob;

import java.rmi.Remote;
import java.util.Vector;

public interface RMIScheduler extends Remote
{

	public static final String RMISCHEDULER_NAME = "RMIScheduler";

	/**
	 * Add a job to the schedule.
	 *
	 * @param job the job
	 * @return true if successful
	 *
	 * @throws java.rmi.RemoteException Propagates any exceptions
	 *
	 */
	public boolean scheduleJob(SchedulableJob job)
			throws java.rmi.RemoteException;

	/**
	 * Delete a job from the schedule.
	 *
	 * @param name the job's name
	 * @return true if successful
	 *
	 * @throws java.rmi.RemoteException Propagates any exceptions
	 *
	 */
	public boolean deleteJob(String name)
			throws java.rmi.RemoteException;

	/**
	 * Get a Vector containing job information for all jobs in the schedule.
	 *
	 * @return a vector containing job information for all jobs in the schedule
	 *
	 * @throws java.rmi.RemoteException Propagates any exceptions
	 *
	 */
	public Vector jobsStatus()
			throws java.rmi.RemoteException;

	/**
	 * Get a SchedulableJob from the schedule.
	 *
	 * @param name the job's name
	 * @return a SchedulableJob from the schedule
	 *
	 * @throws java.rmi.RemoteException Propagates any exceptions
	 *
	 */
	public SchedulableJob getJob(String name)
			throws java.rmi.RemoteException;

	/**
	 * Set the job to be paused or not. Paused jobs will not be run.
	 * @param name the name of the job to pause
	 * @param pause true to pause job, false to un-pause
	 * @return true if successful
	 *
	 * @throws java.rmi.RemoteException Propagates any exceptions
	 *
	 */
	public boolean setJobPaused(String name, boolean pause)
			throws java.rmi.RemoteException;

	/**
	 * Get the scheduler's logging directory
	 *
	 * @return the name of the directory that contains log files for this scheduler
	 *
	 * @throws java.rmi.RemoteException Propagates any exceptions
	 *
	 */
	public String getLogDirectory()
			throws java.rmi.RemoteException;

	/**
	 * Write a message to the transcript file
	 *
	 * @throws java.rmi.RemoteException Propagates any exceptions
	 *
	 */
	public void logMessage(String msg)
			throws java.rmi.RemoteException;
}
