package hec.map;

import hec.appInterface.AppDaddy;
import hec.appInterface.FileOpener;
import hec.io.Identifier;
import hec.lang.Logger;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Instances of classes inheriting MapObject will be created or opened
 * when the user wishes to work with that class of data.
 */
public abstract class MapObject implements Serializable, MapObjectInterface
{
	/**
	 * Not serialized, so a deserialized map has no identifier until setMapIdentifier is called;
	 * getName needs it set.
	 */
	protected transient MapIdentifier	_mapId = null;
	protected WorldRect					_extent = new WorldRect();
	protected boolean					_loaded = false;   // true if the map is in memory
	protected boolean					_debug = false;
	// Used to create or open files when no Workspace is available.
	protected transient FileOpener _fileOpener;

	/** Constructs an instance of MapObject even though it can't be used unless it's subclassed.*/
	public MapObject(String path)
	{
		// Chained first so _debug is read from the logger before the identifier is set.
		this();
		_mapId = new MapIdentifier(path);
	}

	/** Constructs an instance of MapObject even though it can't be used unless it's subclassed. */
	public MapObject(MapIdentifier id)
	{
		this();
		setMapIdentifier(id);
	}

	/** Do not instantiate this class directly. this class is intended
	 * to be subclassed.*/
	public MapObject()
	{
		_debug = Logger.canDebug("maps");
	}

	/**
	 * Compares map identifiers when both are set, otherwise falls back to identity.
	 */
	public boolean equals(MapObject mo)
	{
		// Falls back to identity when either identifier is null; mo itself must not be null.
		if(_mapId != null && mo.getMapIdentifier() != null)
			return _mapId.equals(mo.getMapIdentifier());
		else
			return super.equals(mo);
	}

	public void setFileOpener(FileOpener fileOpener)
	{
		_fileOpener = fileOpener;
	}
	public FileOpener getFileOpener()
	{
		return _fileOpener;
	}
	/**
	 * Create a New File through the Workspace if one is available,
	 * otherwise through the FileOpener.
	 * @return   returns the Identifier of the newly created file.
	 */
	protected Identifier newFile(Identifier pathId)
	{
		Identifier idOut=null;
		// The application Workspace always wins over _fileOpener; null comes back when neither
		// exists or when the opener throws.
		if(AppDaddy.getWorkspace() != null)
		{
			idOut= AppDaddy.getWorkspace().createFile(new Identifier(pathId));
			return idOut;
		}
		else if(_fileOpener != null)
		{
			try
			{
				idOut= _fileOpener.createFile(pathId);
				return idOut;
			}
			catch(Exception e)
			{
				System.out.println("Error creating new file on Remote Workspace. " + e);
			}
			return null;
		}
		else
			return null;
	}
	/**
	 * Open the File from the Workspace or FileOpener that
	 * contains the Object's binding to a File.
	 *
	 * @param pathId the url handle of the file to open.
	 * @return   returns the Identifier of the opened file.
	 */
	protected Identifier openFile(Identifier pathId)
	{
		Identifier idOut=null;
		if(AppDaddy.getWorkspace() != null)
		{
			idOut= AppDaddy.getWorkspace().openFile(pathId, true);
			return idOut;
		}
		else if(_fileOpener != null)
		{
			try
			{
				idOut= _fileOpener.openFile(pathId, false);
				return idOut;
			}
			catch(Exception e)
			{
				System.out.println("Error creating new file on FileOpener. " + e);
			}
			return null;
		}
		else
			return null;
	}

	/**
	 * Attempt to create a new file, or open it if it
	 * could not be created.
	 * Uses the Workspace or FileOpener that
	 * contains the Object's binding to a File.
	 *
	 * @param pathId the url handle of the file to open.
	 * @return   returns the Identifier of the created or opened file.
	 */
	protected Identifier newThenOpenFile(Identifier pathId)
	{
		Identifier idOut=null;
		if(AppDaddy.getWorkspace() != null)
		{
			// A null from createFile is taken as "could not create", so the same path is opened
			// instead.
			idOut= AppDaddy.getWorkspace().createFile(pathId);
			if(idOut == null)
			{
				idOut = AppDaddy.getWorkspace().openFile(pathId, true);
			}
			return idOut;
		}
		else if(_fileOpener != null)
		{
			try
			{
				idOut= _fileOpener.createFile(pathId);
				if(idOut == null)
				{
					idOut = _fileOpener.openFile(pathId, false);
				}
				return idOut;
			}
			catch(Exception e)
			{
				System.out.println("Error accessing file on FileOpener. " + e);
			}
			return null;
		}
		else
			return null;
	}
	public void setMapIdentifier(MapIdentifier id)
	{
		_mapId = id;
	}

	public MapIdentifier getMapIdentifier()
	{
		return _mapId;
	}

	public String getName()
	{
		return _mapId.getPath();
	}

	public void setExtent(WorldRect rc)
	{
		// Copies into the existing rectangle, so a rectangle taken earlier from getExtent sees
		// this change.
		_extent.init(rc);
	}

	public WorldRect getExtent()
	{
		return _extent;
	}

	public abstract void load() throws IOException;

	public abstract void unload();

	private void writeObject(ObjectOutputStream out) throws IOException
	{
		// Default serialization writes _extent, _loaded and _debug only; the transient fields are
		// skipped.
		out.defaultWriteObject();
	}
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		in.defaultReadObject();
	}
}
