package hec.watershed.client;

import hec.watershed.model.Condition;

/**
 * A client mode showing a watershed study, with one of its conditions selected for display.
 */
public interface WatershedDisplayMode
{
	public Condition getSelectedCondition();
}
