package hec.client;

/**
 * Told when a simulation run compute completes.
 */
public interface RunObserver {
    /** @param obj what the compute reports on completion */
    public void runComplete(Object obj);
}
