/*
 * Declares one extract step run over a simulation period, returning boolean.
 */
package hec.model;

public abstract interface SimulationExtract
{
  public abstract boolean runExtract(SimulationPeriod paramSimulationPeriod);
}
