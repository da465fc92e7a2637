package hec.model;

import java.util.Vector;

/**
 * A simulation: a period with simulation runs, whose trial runs it creates,
 * accepts and removes.
 */
public interface Simulation
{
	public String getName();

	public void setModified(boolean modified);

	public String getStartDateString();

	public String getEndDateString();

	public String getLookbackDateString();

	/**
	 * The names of the trial runs.
	 */
	public Vector getTrialRunNames();

	public TrialRun createNewTrialRun(String newTrialName, String userName,
		String trialKey, SimulationRun parent, TrialRun baseTrial, int modelPosition);

	public void acceptTrial(SimulationRun run, AltItem altItem, int modelPos, String trialKey);

	public boolean removeTrial(AltItem altItem, TrialReference trialRef2Remove);

	/**
	 * The trials of the model alternative of a program.
	 */
	public Vector getModelTrials(String program, String id);

	/**
	 * The trials of the model alternative of a program that no run uses.
	 */
	public Vector getUnusedModelTrials(String program, String id);
}
