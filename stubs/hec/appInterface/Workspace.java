// Stand-in for the maker's hec.appInterface package (absent): the open workspace of the running
// application, written from its callers.
package hec.appInterface;

import hec.map.MapIdentifier;
import hec.map.WorldRect;
import hec.map.transform.CoordinateInfo;

import java.util.List;

public interface Workspace extends FileOpener
{
	public String getWorkspacePath();

	public String getTitleName();

	public String getRelativePath(String path);

	public CoordinateInfo getCoordSys();

	public WorldRect getExtents();

	public boolean setExtents(WorldRect e);

	public boolean getGrowToExtents();

	public boolean removeMap(MapIdentifier mapId);

	public boolean setMapOrder(List orderedMapIds);

	public boolean setManagerOrder(List managerOrderList);

	public void saveAllManagers();

	public void setModified(boolean flag);
}
