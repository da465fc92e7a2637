package hec.watershed.model;

import hec.map.WorldPt;
import hec.map.WorldRegion;

/**
 * A study element drawn as an area on the map (impact area, reservoir, storage pool).
 */
public interface StudyRegion
{
	public String getName();

	public WorldRegion getRegion();

	public WorldPt getReferencePt();

	/** one of the MapLabelItem positions */
	public int getLabelPosition();
}
