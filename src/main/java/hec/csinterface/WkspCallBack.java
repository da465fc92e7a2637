package hec.csinterface;

import hec.map.MapIdentifier;
import hec.model.ManagerProxy;

/**
 * Local receiver of the workspace changes an RmiWkspCallBack passes on.
 */
public interface WkspCallBack
{
	public void dataChanged();

	public void managerChanged(int changeType, ManagerProxy proxy, String model);

	public void mapAdded(MapIdentifier mapId);

	public void mapRemoved(MapIdentifier mapId);

	public void userChanged(String user, String changeType);
}
