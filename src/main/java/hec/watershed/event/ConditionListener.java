package hec.watershed.event;

import java.util.EventListener;

/**
 * Hears of projects added to or removed from a condition.
 */
public interface ConditionListener extends EventListener
{
	public void conditionChanged(ConditionEvent e);
}
