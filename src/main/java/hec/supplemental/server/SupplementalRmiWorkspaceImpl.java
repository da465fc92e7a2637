/*
 * Serves an RMI workspace for supplemental programs. It keeps three per-key tables: ordered
 * program lists (_modelsTable), catalogs of every available program (_allModelsTable) and index
 * counters (_modelIndexes). load reads ModelIndex lines and manager proxies from the workspace
 * configuration, then loadModels fills the two program tables from programs.conf and
 * allPrograms.conf, or migrates the old models.conf; missing counters and catalogs are then
 * rebuilt from the ordered lists. saveWorkspace writes counters and proxies back, then saveModels
 * serializes both tables. computeAlternative opens the alternative through the manager proxies,
 * finds the program under "cavi", writes an argument file and runs the program's script on it,
 * with default lists built on demand for keys that have none.
 */
package hec.supplemental.server;

import hec.csinterface.RmiFileManager;
import hec.heclib.util.intContainer;
import hec.io.AsciiDeserializer;
import hec.io.AsciiSerializer;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.lang.Logger;
import hec.lang.ModelReference;
import hec.lang.UserId;
import hec.model.ComputeInfo;
import hec.model.ManagerProxy;
import hec.model.ModelConstants;
import hec.server.RmiWorkspaceImpl;
import hec.supplemental.SupplementalRmiWorkspace;
import hec.supplemental.model.ProgramOrderItem;
import hec.supplemental.model.SupplementalProgramAlt;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import rma.util.RMAIO;

/**
 * Supplemental process RMI server
 *
 * program initialization, program ordering,
 * model alternative compute.
 *****************************************************************************/
public class SupplementalRmiWorkspaceImpl extends RmiWorkspaceImpl
	implements SupplementalRmiWorkspace, ModelConstants
{
	/**
	 * Scratch buffer used only while migrating OLD_FILE: it is filled by deserialization, cloned
	 * into the "cavi" entry of _modelsTable, then cleared.
	 */
	protected Vector _models = new Vector();
	/**
	 * Maps a key such as "cavi" or "rss" to a Vector of ProgramOrderItem in run order; saveModels
	 * serializes the whole table to programs.conf.
	 */
	protected Hashtable _modelsTable = new Hashtable();
	/**
	 * Cached identifier of programs.conf, set lazily by setModelsId; it stays null until that file
	 * is opened or created, so a failed call is retried on the next one.
	 */
	protected Identifier _modelsId;
	/**
	 * Cached identifier of allPrograms.conf, set lazily by setAllModelsId in the same way as
	 * _modelsId.
	 */
	protected Identifier _allModelsId;

	/**
	 * Maps a key to an intContainer holding the last program index handed out for it; saved as
	 * "ModelIndex=key,value" lines and locked on itself whenever read or created.
	 */
	private Hashtable _modelIndexes = new Hashtable();
	/**
	 * Maps a key to the Vector of every program available for it, separate from the ordered list;
	 * addProgram and deleteProgram edit it under a lock on this table.
	 */
	private Hashtable _allModelsTable = new Hashtable();

	/**
	 * Resolved against the workspace path; if this file exists at load time its list becomes the
	 * "cavi" entry and the file is deleted.
	 */
	private static final String OLD_FILE = "/supplemental/models.conf";

	/*************************************************************************
	 * construct the workspace server
	 *************************************************************************/
	public SupplementalRmiWorkspaceImpl(int port)
		throws RemoteException
	{
		super(port);
		// Marks this workspace's kind for the base workspace server.
		_typeOfWorkspace = "supplemental";
	}

	public SupplementalRmiWorkspaceImpl(Integer port) 
		throws RemoteException
	{
		// Unboxes the port, so a null Integer throws NullPointerException before any setup.
		this(port.intValue());
	}

	/*************************************************************************
	 * construct the workspace server
	 *************************************************************************/
	public SupplementalRmiWorkspaceImpl(String user, Identifier id)
		throws RemoteException
	{
		// Uses the fixed port 8089, then identifies, locks and registers the workspace for the
		// given user; a failure in addUser is only logged, so construction still succeeds.
		this(8089);
		setIdentifier(user, id);
		_lockedBy = user;
		try {
			addUser(user);
		}
		catch(Exception e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
	}

	/*************************************************************************
	// bootstrap the workspace
	 *************************************************************************/
	public boolean load()
	{
		// Returns false without reading anything when the identifier has no file; otherwise true,
		// even if reading fails inside readConfiguration, which catches its own errors.
		HecFile fileConfiguration = identifier.getFile();
		if(fileConfiguration != null) {
			readConfiguration();
			return true;
		}
		return false;
	}

	/**************************************************************************
	 * private routine to read the configuration
	 *************************************************************************/
	private synchronized void readConfiguration()
	{
		// Rechecks the file and its readability, and returns with every table untouched if either
		// check fails.
		HecFile fileConfiguration = identifier.getFile();
		if(fileConfiguration == null)
			return;

		if(!fileConfiguration.canRead())
			return;
		String type, param, line;
		boolean oldModelIndex = false;

		String comment = "//";
		
		boolean debug = Logger.canDebug("rmiworkspace");
		BufferedReader in = null;
		try {
			in = fileConfiguration.getBufferedReader();
			line = in.readLine();	

			while(line != null) {
				line = line.trim();
				if(debug) {
					System.out.println(line);
				}
				// Each line is split at "=" into type and parameter; e.g. "ModelIndex=cavi,5"
				// gives type "ModelIndex" and parameter "cavi,5", which stores counter 5 under
				// "cavi".
				type = RMAIO.getType(line, "=");
				param = RMAIO.getParam(line, "=");
		
				// The same reader is handed to readManagerProxy, so any lines it reads for the
				// proxy block are not seen again by this loop.
				if( line.indexOf("ManagerProxyBegin") > -1) {
					readManagerProxy(in);
				}
				// new ModelIndex, program,index
				else if ( type.equals("ModelIndex")) {
					// A parameter without a comma is the old one-counter format; it is ignored
					// here, and the flag makes the counters be rebuilt from the loaded program
					// indexes below.
					if( param.indexOf(",") > -1) {
						type = RMAIO.getType(param, ",");
						param = RMAIO.getParam(param, ",");
						intContainer ic = new intContainer(RMAIO.parseInt(param));
						_modelIndexes.put(type, ic); //name index
					}
					else {
						oldModelIndex = true;
					}
				}
				line = in.readLine();
			}
			// Program files load only after every configuration line is read; an exception while
			// reading skips this call, but the fixups below still run on whatever tables exist.
			loadModels();
			in.close();
		}

		catch(Exception re) {
			System.out.println("Remote Exception.");
			System.out.println(re.getMessage());
			re.printStackTrace();
		}
		finally {
			if(in != null) {
				try { in.close(); } catch(IOException ioe) {}
			}
		}
		// The fixups come after loadModels because both read _modelsTable, which is only filled
		// there.
		if(oldModelIndex == true) {
			// must fix-up the models name->indexes
			fixupModelIndexs();
		}
		// When no catalog was loaded, or it was empty, each ordered list is copied into it as a
		// starting catalog.
		if(_allModelsTable.size() == 0) {
			fixupAllModelsTable();
		}
	}


	/*************************************************************************
	 * copies each program list into the all-programs table
	 ************************************************************************/
	private void fixupAllModelsTable()
	{
		// Each list is cloned so that adding to or deleting from a catalog does not change the
		// ordered Vector; the clone is shallow, so both Vectors share the same ProgramOrderItem
		// objects.
		Enumeration enumeration = _modelsTable.keys();
		while(enumeration.hasMoreElements()) {
			Object key = enumeration.nextElement();
			Object list = _modelsTable.get(key);
			_allModelsTable.put(key, ((Vector)list).clone());
		}
	}
	/*************************************************************************
	 * rebuilds the per-key model index from the highest program index
	 ************************************************************************/
	private void fixupModelIndexs()
	{		
		// For each key the highest item index becomes the counter; e.g. items indexed 1, 2 and 5
		// give counter 5, so the next getNextModelIndex returns 6.
		System.out.println("SupplementalRmiWorkspace: found old style ModelIndex entry. fixing");
		Enumeration e = _modelsTable.keys();
		Vector programOrderList;
		ProgramOrderItem poi;
		Object key;
		int index;
		int max=-1;
		while(e.hasMoreElements()) {
			key = e.nextElement();
			programOrderList = (Vector)_modelsTable.get(key);
			if(programOrderList == null)
				continue;

			max = -1;
			for(int i=0; i<programOrderList.size(); i++) {
				poi = (ProgramOrderItem)programOrderList.get(i);
				index = poi.getIndex();
				max = Math.max(max, index);
			}
			// A key whose list is empty, or whose indexes are all 0 or less, gets no counter, and
			// getNextModelIndex will start that key at 1.
			if(max > 0) {
				_modelIndexes.put(key, new intContainer(max));
			}
		}
	}

	/*************************************************************************
	 * write the workspace to disk
	 *************************************************************************/
	public void saveWorkspace(String user)
		throws RemoteException
	{
		// Without a file the workspace is only reported as not saved, and nothing is written.
		HecFile file = identifier.getFile();
		if(file != null) {
			System.out.println( "Save the Workspace " + getTitleName());
			writeConfiguration(file);
		}
		else {
			System.out.println("Workspace "+ getName() + " not Saved.");
		}
	}

	/*************************************************************************
	 * private routine to write the configuration
	 *************************************************************************/
	synchronized private void writeConfiguration(HecFile file)
	{
		int ii;
		BufferedWriter out = null;
		try {
			out = file.getBufferedWriter();

			// Counters are written first, in the "ModelIndex=key,index" form that
			// readConfiguration parses back; a blank line, each manager proxy's own block and
			// another blank line follow.
			Enumeration e = _modelIndexes.keys();
			Object key;
			intContainer ic;
			while(e.hasMoreElements()) {
				key = e.nextElement();
				ic = (intContainer)_modelIndexes.get(key);
				RMAIO.fout(out, "ModelIndex="+key+","+ic.value);
			}

			RMAIO.fout(out,	"");

			for(ii = 0; ii < _managerProxys.size(); ii++)
			{
				ManagerProxy proxy = (ManagerProxy)_managerProxys.elementAt(ii);
				proxy.write(out);
			}


			RMAIO.fout(out,	"");

			// The configuration file is closed before the program files are written; saveModels
			// runs only if every earlier write succeeded, and any exception it throws is caught
			// here.
			out.close();

			saveModels();
		}
		catch(Exception e) {
			System.out.println("Exception trying to write configuration");
			System.out.println(e.getMessage() + "...."+e.toString());
			e.printStackTrace();
		}
		finally {
			if(out != null) {
				try { out.close(); } catch(IOException ioe) {}
			}
		}
	}

	public synchronized boolean setModels(Vector models, String user)
		throws RemoteException
	{
		// Without a key the ordered list is stored under "cavi".
		return setModels(models, "cavi", user);
	}

	public synchronized boolean setModels(Vector models, String key, String user)
		throws RemoteException
	{	
		// A null list or user returns false and leaves every table unchanged.
		if((models == null) || (user == null))
		{
			return false;
		}
		// An existing Vector is cleared and refilled in place rather than replaced, so the catalog
		// clones made from it earlier stay separate.
		Vector pmodels = (Vector)_modelsTable.get(key);
		if(pmodels == null)
		{
			pmodels = new Vector();
			_modelsTable.put(key, pmodels);
		}
		else {
			pmodels.clear();
		}

		pmodels.addAll(models);

		intContainer ic;
		// A key without a counter starts at 1.
		synchronized(_modelIndexes) {
			ic = (intContainer)_modelIndexes.get(key);
			if(ic == null) {
				ic = new intContainer(1);
				_modelIndexes.put(key, ic);
			}	
		}
		ProgramOrderItem poi;
		Object obj;
		// Walks backwards so removing an entry does not shift the ones still to be visited.
		// Entries that are not ProgramOrderItem are dropped, and the counter is raised to the
		// highest index; e.g. counter 3 with items 2 and 7 becomes 7, so the next index is 8.
		for(int i=pmodels.size()-1; i>=0; i--) {
			obj = pmodels.get(i);
			// must cast the loaded program 
			if(!(obj instanceof ProgramOrderItem)) {
				pmodels.remove(i);
			}
			else {
				poi = (ProgramOrderItem)obj;
				if( poi.getIndex() > ic.value )
					ic.value = poi.getIndex();
			}
		
		}

		return true;
	}

	public Vector getModels() throws RemoteException
	{	
		return getModels("cavi");
	}

	public Vector getModels(String key)
	{
		// A null key gives null.
		if(key == null)
			return null;		

		Vector models = (Vector)_modelsTable.get(key);
		// A missing or empty list is replaced by that key's defaults, so an emptied list is
		// refilled with new items and new indexes on every read. The table is read again because
		// the builder stores a new Vector; if the builder stops on a RemoteException nothing is
		// stored, and the earlier null or empty value comes back.
		if((models == null)||(models.size() == 0))
		{
			createDefaultModels(key);
		}
		return (Vector)_modelsTable.get(key);
	}

	public Vector getOrderedModels(String key) 
		throws RemoteException
	{
		// Returns the same Vector as getModels; no extra ordering is applied.
		return getModels(key);
	}

	public Vector getOrderedModels()
		throws RemoteException
	{
		return getModels();
	}

	/**************************************************************
	 * write model file
	 *******************************************************************/
	protected boolean saveModels() throws RemoteException
	{
		if(_modelsTable != null) {
			// The result of setModelsId is ignored here, because false only means the file was
			// just created and the identifier is already cached.
			setModelsId();
			BufferedWriter writer = null;
			try {
				HecFile file = _modelsId.getFile();
				writer = file.getBufferedWriter();
				AsciiSerializer as = new AsciiSerializer(writer);
				as.serializeObject(_modelsTable);
				writer.close();
			}
			catch(Exception e) {
				System.out.println("saveModels: error writing file "+
					_modelsId.getPath() + " Error "+ e);
			}
			finally {
				if(writer != null) {
					try { writer.close(); } catch(IOException ioe) {}
				}
			}
		}

		// The return value reflects only the catalog write: true when allPrograms.conf was
		// written, false when setAllModelsId returned false or writing failed. setAllModelsId
		// returns false when it first creates the file, so that call writes no catalog.
		if(setAllModelsId()) {
			BufferedWriter writer = null;
			try {
				HecFile file = _allModelsId.getFile();
				writer = file.getBufferedWriter(); 
				AsciiSerializer as = new AsciiSerializer(writer);
				as.serializeObject(_allModelsTable);
				writer.close();
				return true;
			}
			catch(Exception e) {
				System.out.println("saveModels: error writing file "+
					_allModelsId.getPath() + " Error "+ e);
				return false;
			}
			finally {
				if(writer != null) {
					try { writer.close(); } catch(IOException ioe) {}
				}
			}
		}
		return false;
	}

	protected void loadModels() throws RemoteException
	{	
		// the old modelOrder file?
		try {
			// Migration path: the old list is read into _models, stored as the "cavi" list, saved
			// to both new files, and the old file is deleted. The early return skips reading the
			// new files, and any exception is printed before falling through to the normal load
			// below.
			File jFile = new File(getWorkspacePath() + OLD_FILE);
			if(jFile.exists()) {
				FileReader fReader = new FileReader(jFile);
				BufferedReader reader = new BufferedReader(fReader);
				AsciiDeserializer as = new AsciiDeserializer(reader);
				as.deserializeObject(_models);
				reader.close();
				// put the cAvi set
				_modelsTable.put("cavi", _models.clone());
				_models.clear();
				saveModels();
				// and get rid of the file
				jFile.delete();
				return;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		// The catalog is read only when allPrograms.conf already existed; the existing Hashtable
		// is passed in to be filled.
		if(this.setAllModelsId()) {
			BufferedReader reader = null;
		// all progams available to the workspace;
			try {
				HecFile file = _allModelsId.getFile();

				reader = file.getBufferedReader();
				AsciiDeserializer ad = new AsciiDeserializer(reader);
				ad.deserializeObject(_allModelsTable);
				reader.close();
			}
		
			catch (Exception e) {
				System.out.println("loadModelOrder: error reading file "+
					_allModelsId.getPath() + " Error "+ e);
			}
			finally {
				if(reader != null) {
					try { reader.close(); } catch(IOException ioe) {}
				}
			}
		}

		// When programs.conf did not exist, only the "cavi" defaults are built; other keys get
		// their defaults later, on the first getModels or findProgram for them.
		if(setModelsId()) {
			BufferedReader reader = null;
			try {
				HecFile file = _modelsId.getFile();

				reader = file.getBufferedReader();
				AsciiDeserializer ad = new AsciiDeserializer(reader);
				ad.deserializeObject(_modelsTable);
				reader.close();
			}
		
			catch (Exception e) {
				System.out.println("loadModelOrder: error reading file "+
					_modelsId.getPath() + " Error "+ e);
			}
			finally {
				if(reader != null) {
					try { reader.close(); } catch(IOException ioe) {}
				}
			}
		}
		else {
			createDefaultModels(); // null=cavi
		}
	}

	/****************************************************************
	 * set the all-programs file identifier
	 ****************************************************************/
	private boolean setAllModelsId()
	{
		// A cached identifier returns true at once, without checking the file again.
		if(_allModelsId != null) {
			return true;
		}
		Identifier id = null;
		Identifier id2;
		id = new Identifier(getWorkspacePath()+"/supplemental/allPrograms.conf");

		try
		{
			RmiFileManager fm = getFileManager();
			// openFile returning null means no such file. The new file's identifier is then
			// cached, but false is returned so callers do not read an empty file. On a remote
			// failure the identifier stays null and false is returned.
			id2 = fm.openFile(UserId.getUserId(), id);
			if(id2 == null) {
				id2 = fm.newFile(UserId.getUserId(),id);
				if(id2 != null) {
					_allModelsId = id2;
				}
				return false; // no file
			}
			else {
				// file opened
				_allModelsId = id2;
				return true;
			}
		}
		catch (RemoteException re) {
			System.out.println("setAllModelsId: rmi error opening file "+
				id.getPath() + " error "+ re);
			return false;
		}
	}

	/****************************************************************
	 * set the programs file identifier
	 ****************************************************************/
	private boolean setModelsId()
	{
		// Same open-or-create pattern as setAllModelsId, applied to programs.conf.
		if(_modelsId != null) {
			return true;
		}
		Identifier id = null;
		Identifier id2;
		id = new Identifier(getWorkspacePath()+"/supplemental/programs.conf");

		try
		{
			RmiFileManager fm = getFileManager();
			id2 = fm.openFile(UserId.getUserId(), id);
			if(id2 == null) {
				id2 = fm.newFile(UserId.getUserId(),id);
				if(id2 != null) {
					_modelsId = id2;
				}
				return false; // no file
			}
			else {
				// file opened
				_modelsId = id2;
				return true;
			}
		}
		catch (RemoteException re) {
			System.out.println("setModelOrderId: rmi error opening file "+
				id.getPath() + " error "+ re);
			return false;
		}
	}


	/***************************************************************************
	 * gets the next model index
	 ***************************************************************************/
	public int getNextModelIndex(String model) 
		throws RemoteException
	{
		// A null key returns -1 without touching the counters.
		if(model == null) {
			System.out.println("getNextModelIndex: error null model");
			return -1;
		}

		intContainer i;
		synchronized(_modelIndexes) {
			// The first request for a key stores 1 and returns it; later requests increment before
			// returning, so they give 2, 3, and so on. A counter of 5 read from the configuration
			// makes the next value 6.
			i = (intContainer)_modelIndexes.get(model);
			if(i == null) {
				i = new intContainer(1);
				_modelIndexes.put(model, i);
				return i.value;
			}
			i.value++;
			return i.value;
		}
	}

	/*************************************************************************
	 * creates a vector containing CAVI program order
	 ************************************************************************/
	protected void createDefaultModels()
	{
		createDefaultModels("cavi");
	}

	/*************************************************************************
	 * creates the default program list for the given key
	 ************************************************************************/
        protected void createDefaultModels(String key)
	{
                // Matching ignores case, but each known builder stores its list under its own
                // lowercase key; any other key gets an empty list under the key exactly as given.
                // A null key throws NullPointerException, and both callers here reject null first.
                if(key.equalsIgnoreCase("cavi")) {
                        createDefaultCAVIModels();
                }
                else if (key.equalsIgnoreCase("rss")) {
			createDefaultRSSModels();
               	}
	        else if (key.equalsIgnoreCase("fia")) {
			createDefaultFIAModels();
                }
                else if ("resprm".equalsIgnoreCase(key)) {
                    createDefaultResPrmModels();
                }
                else if (key.equalsIgnoreCase("rma")) {
			createDefaultRMAModels();
                }
                else {
			createEmptyModels(key);
                }
        }

	private void createEmptyModels(String key)
	{
		// The empty list goes only into the ordered table; the catalog for that key stays absent.
		Vector programItems = new Vector();
		_modelsTable.put(key, programItems);
	}

    private void createDefaultResPrmModels() {
        // Builds a one-item list whose index comes from the "resprm" counter; the catalog receives
        // a shallow clone that shares the item.
        Vector programItems = new Vector();
        try {
            ProgramOrderItem rss = 
                    new ProgramOrderItem("ResPRM", "Reservoir Op.", true, -1);
            rss.setIndex(getNextModelIndex("resprm"));
            programItems.addElement(rss);
        
            _modelsTable.put("resprm", programItems);
            _allModelsTable.put("resprm", programItems.clone());
        }
        catch(RemoteException re) {
            System.out.println("ERROR <SupplimentalRmiWorkspace.createDefaultRSSModels()> : A Remote Exception occurred when trying to get the the nexe model index");
            System.out.println(re.getMessage());
            re.printStackTrace();
        }
    }

	/*************************************************************************
	 * RSS StandAlone program
	 ************************************************************************/
	private void createDefaultRSSModels()
	{
		// Same single-item pattern as the ResPRM builder, using the "rss" counter and key.
		Vector programItems = new Vector();
		try {
			ProgramOrderItem rss = 
				new ProgramOrderItem("RSS", "Reservoir Op.", true, -1);
			rss.setIndex(getNextModelIndex("rss"));
			programItems.addElement(rss);
		
			_modelsTable.put("rss", programItems);
			_allModelsTable.put("rss", programItems.clone());
		}
		catch(RemoteException re) {
			System.out.println("ERROR <SupplimentalRmiWorkspace.createDefaultRSSModels()> : A Remote Exception occurred when trying to get the the nexe model index");
			System.out.println(re.getMessage());
			re.printStackTrace();
		}
	}
	/*************************************************************************
	 * FIA StandAlone program
	 ************************************************************************/
	private void createDefaultFIAModels() 
	{
		Vector programItems = new Vector();
		try {
			// The shared static FIA_MODEL object is used itself, so setting its index here changes
			// the index seen by every list that holds that object.
			ProgramOrderItem fia = ProgramOrderItem.FIA_MODEL;
			fia.setIndex(getNextModelIndex("fia"));
			programItems.addElement(fia);
		
			_modelsTable.put("fia", programItems);
			_allModelsTable.put("fia", programItems.clone());
		}
		catch(RemoteException re) {
			System.out.println("ERROR <SupplimentalRmiWorkspace.createDefaultFIAModels()> : A Remote Exception occurred when trying to get the the nexe model index");
			System.out.println(re.getMessage());
			re.printStackTrace();
		}
	}

	/*************************************************************************
	 *  RMA modules
	 ************************************************************************/
	private void createDefaultRMAModels()
	{
		try {
			Vector programItems = new Vector();

			// Each later item takes the previous item's index as its last constructor argument,
			// and the first takes -1. With a fresh counter, HEC5Q gets 1, RMA2 gets 2 (linked to
			// 1) and RMA11 gets 3 (linked to 2); a RemoteException stores nothing.
			ProgramOrderItem hec5q = 
			new ProgramOrderItem(ProgramOrderItem.HEC5Q_MODEL.getName(),
				"Water Quality", true, -1);
			hec5q.setIndex(getNextModelIndex("rma"));

			ProgramOrderItem rma2 = 
			new ProgramOrderItem(ProgramOrderItem.RMA2_MODEL.getName(),
				"", true, hec5q.getIndex());
			rma2.setIndex(getNextModelIndex("rma"));

			ProgramOrderItem rma11 = 
			new ProgramOrderItem(ProgramOrderItem.RMA11_MODEL.getName(),
				"", true, rma2.getIndex());
			rma11.setIndex(getNextModelIndex("rma"));

			programItems.add(hec5q);
			programItems.add(rma2);
			programItems.add(rma11);

			_modelsTable.put("rma", programItems);
			_allModelsTable.put("rma", programItems.clone());
		}
		catch(RemoteException re) {}
	}

	/*************************************************************************
	 * CAVI program chain
	 ************************************************************************/
	private void createDefaultCAVIModels()
	{
		try {
			Vector programItems = new Vector();

			// With a fresh counter, MFP gets 1, HFP 2 (given 1), RSS 3 (given 2), RAS 4 and FIA 5,
			// both given RSS's index 3. Nothing is stored if a RemoteException occurs.
			ProgramOrderItem mfp = 
			new ProgramOrderItem("MFP", "Precipitation", true, -1);
			mfp.setIndex(getNextModelIndex("cavi"));

			ProgramOrderItem hfp = 
			new ProgramOrderItem("HFP", "Hydrologic", true, mfp.getIndex());
			hfp.setIndex(getNextModelIndex("cavi"));
		
			ProgramOrderItem rss = 
			new ProgramOrderItem("RSS", "Reservoir Op.", true, 
					hfp.getIndex());
			rss.setIndex(getNextModelIndex("cavi"));
		
			ProgramOrderItem ras = 
				new ProgramOrderItem("RAS", "Hydraulics", true, 
					rss.getIndex());
			ras.setIndex(getNextModelIndex("cavi"));
			ProgramOrderItem fia = 
				new ProgramOrderItem("FIA", "Economics", true, 
					rss.getIndex());
			fia.setIndex(getNextModelIndex("cavi"));

			programItems.add(mfp);
			programItems.add(hfp);
			programItems.add(rss);
			programItems.add(ras);
			programItems.add(fia);

			_modelsTable.put("cavi", programItems);
			_allModelsTable.put("cavi", programItems.clone());
		}
		catch(RemoteException re) {}
	}

	/*****************************************************
	 * Perform the alternative compute
	 ******************************************************/
	public int computeAlternative(ComputeInfo ci)
		throws RemoteException
	{
		// Returns 0 only when the script exits with 0, and 2 on every failure path.
		if(ci == null){
			System.out.println(getWorkspaceType()+
				".computeAlternative: no ComputeInfo supplied");
			return 2;
		}

		String program, executable, fileName, cmdBuffer;

		SupplementalProgramAlt alt = null;

		try {
			ModelReference ref = ci.modelRef;
			if(ref == null) {
				printErrorMessage(ci.uiWrapper, 
					"Failed to find ModelReference for "+ci.modelAltname);
				System.out.println(
					"supplemental.computeAlternative: no "+
					"ModelReference in ComputeInfo");

				return 2;
			}
			try {
				// The alternative is opened through the manager proxies by class name and id; an
				// exception is printed, and the null check below then reports the failure.
				alt = (SupplementalProgramAlt)_managerProxys.openManager(
					"supplemental", ref.className, ref.newId);
			}
			catch(Exception e) {
				e.printStackTrace();
			}
			if(alt == null) {
				System.out.println("Failed to load Supplemental Alt "+
					ci.modelAltname);

				printErrorMessage(ci.uiWrapper, 
				"Failed to load Supplemental Alternative "+ci.modelAltname);
				return 2;
			}
		}
		catch(Exception e) {
			System.out.println(
				"supplemental.computeAlternative: "+
				"Exception getting SupplementalAlternative "
				+e);

			printErrorMessage(ci.uiWrapper, 
				"Exception retrieving SupplementalAlternative");

			return 2;
		}

		program = ci.programName;

		// The program is looked up only in the "cavi" list, since the one-argument findProgram
		// uses that key.
		ProgramOrderItem poi = findProgram(program);
		if(poi == null)
		{
			printErrorMessage(ci.uiWrapper, 
				"Unable to find Supplemental Program "+program);
			printErrorMessage(ci.uiWrapper, "Compute Failed");
			return 2;
		}
		executable = poi.getScript();

		// An item without a script cannot run, so the compute fails before any file is written.
		if(executable == null) {
			printErrorMessage(ci.uiWrapper, 
				"No Executable for " +
				program +
				" specified");

			return 2;
		}

		Runtime rt = Runtime.getRuntime();

		// write the arg file

		
		fileName  = ci.forecastpath 
			+File.separator 
			+"supplemental" 
			+File.separator
			+RMAIO.userNameToFileName(alt.getName()+".args");

		// The argument file goes in the forecast's supplemental directory, named from the
		// alternative name plus ".args" through RMAIO.userNameToFileName; FileWriter does not
		// create that directory.
		printMessage(ci.uiWrapper,"Argument File is " +
			fileName);

		BufferedWriter writer = null;
		try {
			// Writes one key=value line per compute setting; the file path then becomes the
			// script's only argument.
			writer = new BufferedWriter(new FileWriter(fileName));
			writer.write("ModelAlternative=");
			writer.write(ci.modelAltname);
			writer.newLine();
			writer.write("RunTimeWindow=");
			writer.write(ci.runTimeWindow.toString());
			writer.newLine();
			writer.write("ForecastPath=");
			writer.write(ci.forecastpath);
			writer.newLine();
			writer.write("Alternative=");
			writer.write(ci.altname);
			writer.newLine();
			writer.write("User=");
			writer.write(ci.user);
			writer.newLine();
			writer.write("ForecastDSSFile=");
			writer.write(ci.forecastpath+"/"+"forecast.dss");
			writer.newLine();
			writer.write("InputPosition=");
			// Positions are scaled by nameMultiplier; e.g. inputPosition 2 with multiplier 8
			// writes 16, and InputFPart below is the first 16 characters of modelAltname.
			writer.write(""+ci.inputPosition*ci.nameMultiplier);
			writer.newLine();
			writer.write("ModelPosition=");
			writer.write(""+ci.modelPosition*ci.nameMultiplier);
			writer.newLine();
			writer.write("ForceRecompute=");
			writer.write(""+ci.doCompute);
			writer.newLine();
			writer.write("InputFPart=");
			// modelAltname must be at least as long as each scaled position; otherwise substring
			// throws StringIndexOutOfBoundsException, which the IOException handler does not
			// catch.
			writer.write(""+ 
				ci.modelAltname.substring(
					0, ci.inputPosition*ci.nameMultiplier));
			writer.newLine();
			writer.write("OutputFPart=");
			writer.write(""+ 
				ci.modelAltname.substring(
					0, ci.modelPosition*ci.nameMultiplier));
			writer.newLine();
			// User-supplied arguments are appended after the fixed lines, exactly as given.
			if(alt.getUserSpecifiedProgramArgs() != null)  {
				writer.write(alt.getUserSpecifiedProgramArgs());
				writer.newLine();
			}

			writer.close();
		}
		catch(IOException ioe) {
			System.out.println("supplemental.computeAlternative: "+
				"IO Error opening/writing compute file "+
				fileName + "Error "+ioe);
			printErrorMessage(ci.uiWrapper, "IO Error creating/writing "+
			"compute file "+ioe);
			return 2;
		}
		finally {
			if(writer != null) {
				try { writer.close(); } catch(IOException ioe) {}
			}
		}

		// exceute script
		StringBuffer buf = new StringBuffer(executable);
		// The command is the script, a space and the argument file path, run through the file
		// manager; a nonzero exit or an exception falls through to "Compute Failed" and 2.
		buf.append(" ");
		buf.append(fileName);
		cmdBuffer = buf.toString();

		System.out.println("computeAlternative: cmd is ["+cmdBuffer+"]");
		printMessage(ci.uiWrapper, "Running "+executable);

		try {
			int exitVal = getFileManager().execute(cmdBuffer);
			System.out.println("computeAlternative: exit value for "+
				executable + " is "+exitVal);
			if(exitVal == 0)
				return 0;

			printErrorMessage(ci.uiWrapper, executable + " returned "+exitVal);
		}
		catch(Exception e) {
			System.out.println("computeAlternative: error running "+
				executable + " error "+e);
			printErrorMessage(ci.uiWrapper, "Error running "+executable);
		}
		printErrorMessage(ci.uiWrapper, "Compute Failed");
		return 2;
	}

	//********************************************************************
	//* findProgram() find program object from model order list
	//********************************************************************
	public ProgramOrderItem findProgram(String programName)
		throws RemoteException
	{
		// Without a key the search uses the "cavi" list.
		return findProgram("cavi", programName);
	}


	public ProgramOrderItem findProgram(String key, String programName)
		throws RemoteException
	{

		// A null or empty key or program name returns null after a log line.
		if((key == null)||(key.length()<1))
		{
			System.out.println("findProgram: null or empty key recieved");
			return null;
		}

		if((programName == null)||(programName.length()<1))
		{
			System.out.println("findProgram: null or empty program recieved");
			return null;
		}

		ProgramOrderItem poi = null; 

		Vector models = (Vector)_modelsTable.get(key);
		// Only a missing list triggers defaults. Unlike in getModels, an existing empty list is
		// searched as it is and gives null.
		if(models == null) {
			createDefaultModels(key);
			models = (Vector)_modelsTable.get(key);
			if(models == null)
				return null;
		}
	
		for(int i=0; i<models.size(); i++)
		{	
			poi= (ProgramOrderItem)(models.elementAt(i));
	
			// The first item whose name matches exactly, including case, is returned.
			if((poi != null)&&(poi.getName().equals(programName)))
				return poi;
		}
 		return null;
	}

	public Vector getAllPrograms(String key)
	{
		if(key == null)
			return null;
		// Returns the stored catalog Vector itself, or null when the key has none; no defaults are
		// built here.
		return (Vector)_allModelsTable.get(key);
	}
	public boolean addProgram(String key, ProgramOrderItem poi)
	{
		// Creates the key's catalog if needed, and rejects an item already present by equals,
		// returning false.
		if((key == null) || (poi == null)) {
			return false;
		}
		synchronized (_allModelsTable)
		{
			Vector v = (Vector)_allModelsTable.get(key);
			if(v == null) {
				v = new Vector();
				_allModelsTable.put(key, v);
			}
			if(v.contains(poi)) {
				return false;
			}
			v.add(poi);
			return true;
		}
	}

	public boolean deleteProgram(String key, ProgramOrderItem poi)
	{
		// Returns false for a null argument, a key with no catalog or an item not present;
		// otherwise removes the first item equal to it.
		if((key == null) || (poi == null))
			return false;
		synchronized (_allModelsTable)
		{
			Vector v = (Vector)_allModelsTable.get(key);
			if(v == null)
				return false;
			if(!v.contains(poi))
				return false;

			return v.remove(poi);
		}
	}
}
