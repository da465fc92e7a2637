package hec.watershed.model;

/**
 * A study element placed at computation points, which it must hear about when they move or go.
 */
public interface ComputationPointHolder
{
	/** does the element have a computation point */
	public boolean hasComputationPoint();

	/** places or moves the element's computation points to where the element now lies */
	public void updateComputationPoint();

	/** takes the element off its computation points */
	public void removeFromComputationPoint();

	public void computationPointMoved(ComputationPoint cpt);

	public void computationPointDeleted(ComputationPoint cpt);
}
