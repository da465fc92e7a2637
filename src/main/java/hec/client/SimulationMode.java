package hec.client;

import hec.model.SimulationRun;

import javax.swing.JTree;

/**
 * A client mode that computes simulation runs and shows them in a simulation tree.
 */
public interface SimulationMode {
    /** Computes the run up to the model at lastModel (-1 for all models). */
    public void computeRun(SimulationRun run, int lastModel, boolean recomputeAll);

    /** True when computes should recompute every model. */
    public boolean getForceRecompute();

    /** Makes the tree node that shows the run. */
    public SimulationRunTreeNode newSimulationRunTreeNode(SimulationRun run, JTree tree);
}
