/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * A component that can show its values in a chosen unit system. */
package rma.awt;

public interface UnitsComponent
{
	void setDisplayUnitsSystem(int unitSystem);
}
