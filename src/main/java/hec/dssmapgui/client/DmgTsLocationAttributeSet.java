package hec.dssmapgui.client;

import hec.client.ClientApp;
import hec.client.ClientWorkspace;
import hec.client.HecModelDrawingAttributeSet;
import hec.csinterface.CallBackInterface;
import hec.dssmapgui.model.TimeSeriesIconLayerItem;
import hec.io.AsciiDeserializer;
import hec.io.AsciiSerializer;
import hec.io.HecFile;
import hec.io.HecFileImpl;
import hec.io.Identifier;
import hec.server.RemoteWrapper;
import hec.server.RmiFileCallBackImpl;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Icon;

import rma.lang.Modifiable;

/**
* DmgTsLocationAttributeSet holds the time series icon layers
* (TimeSeriesIconLayerItems), stored in the shared directory of the
* workspace.
*/
public class DmgTsLocationAttributeSet extends HecModelDrawingAttributeSet 
	implements CallBackInterface, Modifiable
{
	/**
	 * Name of the config file, kept in the workspace's shared directory.
	 */
	public final static String FILE_NAME = "TimeSeriesLayers.config";
	Identifier _id;

	HashMap _cache = null;

	DmgTSLocationGlyph _glyph;

	RmiFileCallBackImpl _callBack;
	private boolean _modified = false;

	private boolean _reloadOk = true;

	public DmgTsLocationAttributeSet()
	{
		setName("Time Series Icons");
		getIdentifier();
		_cache = new HashMap();
	}

	/**
	 * Opens the config file under the workspace path and reads it if it already exists. Otherwise
	 * a new remote file ID is made. With no workspace open it returns early and leaves _id null;
	 * setAttribute then calls it again. Registering the callback needs _id, so it comes after the
	 * lookup.
	 */
	protected void getIdentifier()
	{
		ClientApp.app();
		ClientWorkspace wksp = ClientApp.Workspace();
		if (wksp == null) {
			return;
		}
		String path = wksp.getWorkspacePath();

		Identifier id = new Identifier(path + "/shared/" + FILE_NAME);
		_id = wksp.openRemoteFileID(id);
		if (_id == null) {
			_id = wksp.newRemoteFileID(id);
		}
		else {
			readFile(_id); // read it in
		}
		setCallback();
		ClientApp.app();
		_glyph = (DmgTSLocationGlyph)ClientApp.frame().getMapPanel()
			.findGlyphOfClass("hec.dssmapgui.client.DmgTSLocationGlyph");
	}

	//////////////////////////////////////////////////////////////////////////
	//////////// HecDrawingAttributeSet override methods /////////////////////
	//////////////////////////////////////////////////////////////////////////
	
	/**
	* get a clone of the attributes table
	* @return Hashtable clone of all attributes
	*/
	public Hashtable getAttributes()
	{
		// Hashtable.clone is shallow, so callers get their own table but share the item objects.
		return (Hashtable) _attributes.clone();
	}

	/**
	* tells the app if you have fixed attributes
	* @return boolean false (the attributes are not fixed)
	*/
	public boolean hasFixedAttributes()
	{
		return false;
	}

	/**
	* remove a single attribute and write the list
	* @param String name of attribute to remove
	*/
	public void removeAttribute(String name)
	{
		Object obj = _attributes.get(name);
		if (obj != null)
		{
			// Listeners are notified and the file is written at once. addLayerItem, by contrast,
			// only marks the set as modified.
			_attributes.remove(name);
			fireAttributeRemoved(obj);
			writeFile();
		}
	}

	/**
	* this returns the classname of the dialog to draw to edit the 
	* attributes
	* @return String this class to use to edit the properties of this layer
	*/
	public String getDrawPropDialogClassname()
	{
		return "hec.dssmapgui.client.TimeSeriesIconLayersDialog";
	}
	/**
	* This returns the vector of TimeSeriesIconLayerItems
	* @return Vector
	*/
	public Vector getAttributeItems()
	{
		Enumeration e = _attributes.elements();
		Vector v = new Vector(_attributes.size());
		while (e.hasMoreElements())
		{
			v.add(e.nextElement());
		}
		return v;
	}
	
	/**
	* retrieve the layer item for a specific TimeSeriesIconLayer name
	* @param name String name of TimeSeriesIconLayer attribute
	* @return the layer item for a specific TimeSeriesIconLayer name
	*/
	public TimeSeriesIconLayerItem getLayerItem(String name)
	{
		if (name == null || name.length() < 1)
			return null;

		return (TimeSeriesIconLayerItem)_attributes.get(name);

	}

	/**
	* add an layer item setting or replace existing one with the same name
	* the listeners are notified of the removal and the addition
	* @param item TimeSeriesIconLayerItem to add/replace
	*/
	public void addLayerItem(TimeSeriesIconLayerItem item)
	{
		if (item == null)
			return;

		// Items are keyed by their name. Replacing an item fires a removed event and then an added
		// event.
		TimeSeriesIconLayerItem existingItem = getLayerItem(item.name);
		// if one already exists then remove it
		if (existingItem != null ) {
			fireAttributeRemoved(existingItem);
			_attributes.remove(item.name);
		}

		_attributes.put(item.name, item);
		fireAttributeAdded(item);
		setModified(true);
	}

	/**
	* Override for superclass function
	* Set if the specified attribute is shown or not
	* @param att String name of attribute
	* @param shown boolean true to show attribute
	*/
	public void setAttribute(String att, boolean shown)
	{
		// An Invalid attribute (not in the "fixed list"
		// will generate an exception.
		if (att == null || att.length() < 1)
			return;
		if (_id == null)
			getIdentifier();
		if (isValidAttribute(att))
		{
			TimeSeriesIconLayerItem existingItem = getLayerItem(att);
			// Names with no stored item are silently ignored.
			if (existingItem != null) {
				existingItem.shown = shown;
				fireAttributeChanged(att, shown);
				setModified(true);
			}
		}
		else
		{
			throw new IllegalArgumentException(getName()
				+ " Invalid attribute name " + att);
		}
	}
	/**
	* return is this layer attribute displayed or not
	* @param att String name of attribute to check
	* @return boolean true if attribute is displayed
	*/
	public boolean isAttributeShown(String att)
	{
		TimeSeriesIconLayerItem existingItem = getLayerItem(att);
		if (existingItem != null) {
			return existingItem.shown;
		}
		else return false;
		
	}
	
	/**
	* override of base class which always returns true
	* @param name String name of layer to check
	* @return boolean always true
	*/
	public boolean isValidAttribute(String name)
	{
		return true;
	}

	/**
	* write the file 
	* @return boolean true if no problem
	*/
	public boolean writeFile() {
		return writeFile(_id);
	}
	
	public boolean writeFile(Identifier id)
	{
		if (id == null)
			return false;
		HecFile file = id.getFile();
		if (file == null)
			return false;
		BufferedWriter writer = null;
		try {
			System.out.println("writing " + id.getPath());
			// Reload is turned off while writing, so a "modified" notification that arrives
			// mid-write does not read the file back.
			setReloadOk( false);
			writer = file.getBufferedWriter();
			if (writer == null)
				return false;
			AsciiSerializer as = new AsciiSerializer(writer);
			as.serializeObject(this._attributes);
			writer.close();
			writer = null;
		}
		catch (IOException ioe) {
			System.out.println(
				"DmgTsLocationAttributeSet.writeFile: error reading "
					+ id.getPath()
					+ " Error "
					+ ioe);
			return false;
		}
		finally {
			if (writer != null) {
				try { writer.close(); } catch (IOException e) { }
			}
			setReloadOk(true);
		}
		return true;
	}
	/**
	* read file into attibutes
	* @return boolean true if all ok
	*/
	public boolean readFile() {
		return readFile(_id);
	}

	/**
	* read file into attibutes
	* @return boolean true if all ok
	*/
	public boolean readFile(Identifier id)
	{
		if (id == null)
			return false;
		HecFile file = id.getFile();
		if (file == null)
			return false;
		BufferedReader reader = null;
		try {
			System.out.println("Reading " + id.getPath());
			reader = file.getBufferedReader();
			if (reader == null)
				return false;
			AsciiDeserializer as = new AsciiDeserializer(reader);
			// Deserializes into the existing table. A successful read clears the modified flag.
			as.deserializeObject(this._attributes);
			reader.close();
			reader = null;
			setModified(false);
		}
		catch (IOException ioe) {
			System.out.println(
				"DmgTsLocationAttributeSet.readFile: error reading "
					+ id.getPath()
					+ " Error "
					+ ioe);
			return false;
		}
		finally {
			if (reader != null) {
				try { reader.close(); } catch (IOException e) { }
			}
		}
		return true;
	}

	public Icon getIcon(String name)
	{
		// an empty name gets the base icon
		if (name == null || name.length() < 1 )
			return super.getIcon(name);
		
		if (_glyph == null) {
			System.out.println("getIcon: no glyph");
			return null;
		}
		
		TimeSeriesIconLayerItem layerItem = getLayerItem(name);
		if (layerItem == null) {
			System.out.println("getIcon: for " + name + " no layer item available");
			return null;		
		}
		
		return null;
	}
	///////////////////////////////////////
	//// CallBackInterface implementation /////
	///////////////////////////////////////
	public boolean reLoadFile(Identifier id) {
		if (getReloadOk()) 
			return readFile(id);
		else
			return false;
	}

	public boolean reLoadFile() {
		if (getReloadOk()) 
			return readFile(_id);
		else
			return false;
	}
	/**
	* this is CallBackInterface implementation
	* The call back is registered using setCallback().
	* A "modified" message reloads the file.
	* @param message String message to process
	*/
	public void notify(String message) {
		if (message == null)
			return;
		System.out.println("Call back message: " + message);
		// process event
		if (!message.equalsIgnoreCase("modified")) {
			return;
		}

		try {
			reLoadFile();
		}
		catch (Exception ex) {
			System.out.println(
				getName()
					+ ".notify: Error on reLoadFile "
					+ ex);
		}

	}

	/**
	 * Registers for change notifications only when the file is an HecFileImpl; other file types
	 * get none. _id must be set before this is called.
	 */
	public void setCallback() {
		RemoteWrapper wrap = null;
		HecFile file = _id.getFile();
		if (file instanceof HecFileImpl)
			{
			try {
				_callBack = new RmiFileCallBackImpl(this);
			}
			catch (RemoteException re) {
				System.out.println(getName() + ".setCallback: Error " + re);
				return;
			}
			wrap = _callBack.getRemoteReference();
			((HecFileImpl)file).setCallBack(wrap);
		}
	}
	
	/**
	 * Unregisters and drops the callback, so a second call does nothing.
	 */
	public void removeCallback() {
		if (_callBack != null && _id != null) {
			HecFile file = _id.getFile(); 
			if (file instanceof HecFileImpl)
			{
				((HecFileImpl)file).removeCallBack(_callBack.getRemoteReference());
			}
			_callBack = null;
		}
	}

public void workspaceOpening() {
		getIdentifier();
	}
	
	public void workspaceClosing() {
		// Unsaved changes are written before the callback is removed and the table is cleared.
		if (isModified())
			writeFile( );
		removeCallback();
		_attributes.clear();
	}
	//////////////////////////////////////////////////////////////////////////
	//////////// Modifiable implementation   /////////////////////
	//////////////////////////////////////////////////////////////////////////

	public void setModified(boolean b) {
		_modified = b;
	}

	public boolean isModified() {
		return _modified;
	}
	
	public boolean getReloadOk() {
		return _reloadOk;
	}
	

	/**
	* Set the state of the file reload process
	* @param reloadOk boolan true to reload false to not reload
	*/	
	public void setReloadOk(boolean reloadOk) {
		_reloadOk = reloadOk;
	}
}
