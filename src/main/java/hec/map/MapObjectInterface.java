package hec.map;

import java.io.IOException;

/** a map represents a collection of drawn objects and is usually streamed out as
 * an ASCII or binary file.
 */
public interface MapObjectInterface
{
	public void setMapIdentifier(MapIdentifier id);

	public MapIdentifier getMapIdentifier();

	public String getName();

	public void setExtent(WorldRect rc);

	public WorldRect getExtent();

	/**
	 * Reading failures surface as IOException; unload is the counterpart that releases the data.
	 */
	public void load() throws IOException;

	public void unload();
}
