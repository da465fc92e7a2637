/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * A component that shows times in a chosen time zone. */
package rma.awt;

import java.util.TimeZone;

public interface TimeZoneComponent
{
	void setTimeZone(TimeZone zone);

	TimeZone getTimeZone();
}
