package hec.model;

import hec.io.Identifier;

/**
 * A trial of a simulation run: a copy of the run under a trial key, at a
 * position among the trials of its parent run.
 */
public interface TrialRun
{
	public String getName();

	public Identifier getIdentifier();

	public boolean isModified();

	public boolean writeFile(Identifier id);

	public SimulationRun getRunParent();

	public void setRunParent(SimulationRun run);

	public void setSimulation(Simulation sim);

	public String getTrialKey();

	public int getTrialPosition();
}
