package hec.map;

/**
 * A map that brings its own tools; MapPanel adds them to the tool panel while the map is shown.
 */
public interface MapObjectInterface2
{
	public MapToolSet getMapTools();
}
