/*
 * Manages a simulation period: the simulation runs chosen as its alternatives, the trial runs
 * derived from them, and the per-model trial keys that link both to copied model data; it also
 * drives the compute of one run, model by model. setAlternatives turns chosen names into
 * base-model copies through newBaseModelTrial, which registers keys with addModelTrial and copies
 * model data through copyTrialDataFiles and createTrialData. createNewTrialRun later derives a
 * trial from a run by slicing a composite key into fixed-length segments, one per model position.
 * Three shared tables tie this together: _modelTrials holds keys per program and alternative id,
 * while _currentTrials and _allTrials map "segment:modelPosition" keys to trial references and
 * AltItems. computeRun calls computeInit to copy the simulation file into the simulation directory
 * before computeRunPrivate locks the run and its models and computes them in order.
 */
package hec.model;

import hec.client.ClientApp;
import hec.csinterface.RmiFileManager;
import hec.csinterface.RmiWorkspace;
import hec.io.FileLock;
import hec.io.Identifier;
import hec.lang.LockFailedException;
import hec.lang.ModelReference;
import hec.lang.UserId;
import hec.lang.WorkspaceNameFactory;
import hec.properties.HECProperties;
import hec.supplemental.SupplementalRmiWorkspace;
import hec.supplemental.model.ProgramOrderItem;

import java.lang.reflect.Field;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import rma.util.RMAIO;

public class SimulationPeriod extends AbstractSimulation implements Simulation
{
	public static final String SIMULATION_DIRECTORY_NAME = "simulation";
	public static final int MAX_ALTERNATIVE_NAME_LENGTH = 10;
	public static final String SIMULATION_DSS_FILE_NAME = "simulation.dss";
	/**
	 * Default width of one key segment; the last character of each segment holds the trial number,
	 * so the default leaves ten characters for the alternative name.
	 */
	public static final int DEFAULT_KEY_LENGTH = 11;
	
	/**
	 * One entry per selected alternative, kept in the order given to setAlternatives;
	 * getAlternatives, setLastComputeTime and getSimulationRuns all read this array.
	 */
	private SimRunInfo[] _alternativeNames = new SimRunInfo[0];	
	/**
	 * Empty until getSimulationPath fills it with "appType/fileName"; a relative value is resolved
	 * against the workspace path on every call.
	 */
	protected String m_simulationPath = "";
	transient String m_workspacePath;
	/**
	 * Names of base-model runs created by newBaseModelTrial that are TrialRuns; createNewTrialRun
	 * refuses any name already in this list.
	 */
	Vector _trialList = new Vector();
	private transient StreamAlignment _alignment = null;
    private String m_simulationRunClass = "";
    private String m_appType = "";
    public static String FILE_EXT = ".simperiod";
    
    /**
     * Maps program to a Hashtable of alternative id to a Vector of trial-key strings, built lazily
     * by getModelTrials with create set.
     */
    private Hashtable _modelTrials = new Hashtable();
    private SimulationExtract _extract;
    
    /**
     * Cache of opened TrialRun managers filled by getTrialRuns, written by writeTrials and cleared
     * by setAlternatives.
     */
    private transient Vector _trials = new Vector();
    
	/**
	 * Maps "trialKey:modelPosition" to the TrialReference recorded by acceptTrial, so
	 * copyTrialDataFiles can reuse trial data instead of copying it again.
	 */
	private Hashtable _currentTrials = new Hashtable();

	/**
	 * Maps "key segment:modelPosition" to the AltItem holding that trial's copied data, shared by
	 * createNewTrialRun, newBaseModelTrial and removeTrial.
	 */
	private Hashtable _allTrials = new Hashtable();
	protected int _keyLength = DEFAULT_KEY_LENGTH;
	protected int _maxAlternativeNameLength = MAX_ALTERNATIVE_NAME_LENGTH;
	protected transient boolean m_loaded = false;
	protected String _simulationFileName = SIMULATION_DSS_FILE_NAME;
	
	/**
	 * Cache of opened SimulationRuns matching _alternativeNames; getSimulationRuns treats it as
	 * valid only when its size equals the number of alternatives.
	 */
	protected transient Vector _simRuns = new Vector();
    
	/**
	 * Gets the path to the output DSS file
	 * @return path to the output DSS file
	 */
    public String getOutputDSSFilePath()
    {
        // Joins the resolved simulation directory and the DSS file name, so a null simulation path
        // yields a string starting with "null/".
        return new StringBuffer().append( getSimulationPath() ).append( "/" ).append( getOutputDSSFileName() ).toString();
    }
    
    public String getOutputDSSFileName()
    {
        // A null or empty stored name falls back to "simulation.dss", so callers always get a
        // usable file name.
        if ( _simulationFileName == null || _simulationFileName.length() == 0 )
            return SIMULATION_DSS_FILE_NAME;
        return _simulationFileName;
    }
    
    public void setOutputDSSFileName( String fileName )
    {
        _simulationFileName = fileName;
        setModified( true );
    }

	public Vector getTrialRunNames()
	{
	    // Returns a copy so callers cannot change the list used for the duplicate-name check in
	    // createNewTrialRun.
	    return (Vector) _trialList.clone();
	}
	
	
	/**
	 * Creates a new trial run and writes it out to the file
	 * 
	 * @param newTrialName he new name of the trial run
	 * @param userName the user that created the trial run
	 * @param trialKey the key for the trial run
	 * @param parent the parent run of teh trial run
	 * @return the TrialRun that was created, or null
	 */
    public TrialRun createNewTrialRun( String newTrialName, String userName,
                                       String trialKey, SimulationRun parent, TrialRun baseTrial, int modelPosition )
    {
        // A missing name or parent, or a name already used by a base-model run, returns null
        // before any manager is created.
        if ( newTrialName == null || parent == null )
            return null;

        if ( _trialList.contains( newTrialName ) )
            return null;

        ManagerProxyList proxyList = getManagerProxyList( m_appType );
        System.out.println( getName() + "newTrialRun: creating trial " + newTrialName + " for Run " + parent );

        // The trial's class comes from the parent run, so each run type decides what kind of trial
        // it produces.
        SimulationTrialRun trial = (SimulationTrialRun) newManager( m_appType,
                                                                    parent.getTrialRunClassName() );

        trial.setSimulation( this );
        trial.setConfigurationId( parent.getConfigurationId() );
        trial.setRunParent( parent );
        trial.setName( newTrialName );
        trial.setUserName( userName );
        trial.setTrialKey( trialKey );
        trial.setTrialPosition( modelPosition );
        Vector altList;
        // Alternatives are taken from the base trial when one is given, otherwise from the parent
        // run; the new list keeps the same order and length.
        if ( baseTrial != null )
            altList = ( (SimulationTrialRun) baseTrial ).getAltList();
        else
            altList = parent.getAltList();
        
        Vector newAltList = new Vector( altList.size() );
        if ( altList != null )
        {
            int size = altList.size();
            int keyLength = getKeyLength();

            for ( int i = 0; i < size; i++ )
            {
                AltItem altItem = (AltItem) altList.get( i );
                if ( altItem.getAltIndex() != AltItem.NO_ALT_INDEX )
                {
                    // Slices segment i of the composite key and tags it with the model position;
                    // with key length 11 and i = 1 this takes characters 11 to 21, giving for
                    // example "Alt2------1:1".
                    String modelKey = trialKey.substring( i * keyLength, i
                            * keyLength + keyLength )
                            + ":" + altItem.getModelPosition();
                    
                    // A model trial already copied under this key is reused, so several trial runs
                    // sharing a segment point at the same data.
                    AltItem tmpAltItem = (AltItem) _allTrials.get( modelKey );
                    if ( tmpAltItem != null )
                        altItem = tmpAltItem;
                    else
                    {
                        ModelAlt alt = (ModelAlt) parent.getProxyList()
                                .openManager( ModelAlt.class.getName(),
                                              altItem.getAltIndex() );
                        if ( alt != null )
                        {
                            String program = WorkspaceNameFactory.getWorkspaceName( altItem.getProgram() );

                            // the last character of the key is the trial number
                            int num = RMAIO.parseInt( trialKey.substring( i
                                    * keyLength + ( keyLength - 1 ), i
                                    * keyLength + keyLength ) );
                            // addModelTrial returns false when the key already exists; in that
                            // case the parent's own AltItem is kept and no data is copied.
                            if( addModelTrial( program, alt.getAltId(), num ) )
                            {
                                // Copies the model alternative's data inside the simulation
                                // workspace under an id such as "_" + altId + num + "-", then
                                // caches the resulting AltItem under the model key.
                                altItem = createTrialData( altItem, trial
                                        .getProxyList(), "_" + alt.getAltId() + num + "-", true );
                                _allTrials.put( modelKey, altItem );
                            }
                            
                            // The model alternative was opened only to read its id, so it is
                            // unloaded again to release the manager.
                            parent.getProxyList().unloadManager(
                                                                 alt.getIdentifier() );
                        }
                    }
                }
                newAltList.add( altItem );
            }
        }
        
        Identifier id = trial.getIdentifier();
        id.setName( newTrialName );
        // Trial files live under simulationPath/appType with the trial name and the trial-run file
        // extension.
        id.setPath( getSimulationPath() + "/" + m_appType + "/"
                + trial.getName() + SimulationTrialRun.FILE_EXT );
        trial.setAltList( newAltList );
        
        int keyLength = getKeyLength();
        // The parent is told about the trial only if the save succeeds, using the key segment at
        // the trial's own model position; the trial object is returned even when the save fails.
        if ( proxyList.saveManager( UserId.getUserId(), trial ) )
        {
            String key = trialKey.substring( modelPosition * keyLength,
                                          modelPosition * keyLength + keyLength );
            parent.addTrial( trial.getIndex(), modelPosition, key );
            setModified( true );
        }
        
        return trial;
	}
	
    public void setSimulationRunClass( String className )
    {
        // Rejects null or blank names, and Class.forName confirms the class can be loaded before
        // it is stored, so getTrialRuns can later instantiate it.
        if ( className == null )
            throw new IllegalArgumentException( "ERROR <SimulationPeriod.setSimulationRunClass()> : Null Class name!" );
        
        if ( className.equals( "" ) )
            throw new IllegalArgumentException( "ERROR <SimulationPeriod.setSimulationRunClass()> : Blank Class name!" );
        
        try
        {
            Class.forName( className );
            m_simulationRunClass = className;
        }
        catch ( ClassNotFoundException e)
        {
            throw new IllegalArgumentException( "ERROR <SimulationPeriod.setSimulationRunClass()> : Class not found for class name " 
                    + className );
        }
    }
    
    public String getSimulationRunClass()
    {
        return m_simulationRunClass;
    }
	
    public String getSimulationAppType()
    {
    	return m_appType;
    }
    
    public void setSimulationAppType( String appType )
    {
        // The app type is used to build paths and to pick the manager proxy list, so it must be
        // non-blank before setAlternatives or any compute.
        if ( appType == null || appType.equals( "" ) )
            throw new IllegalArgumentException( "ERROR <SimulationPeriod.setSimulationAppType()> : Invalid app type parameter. AppType can't be blank or null" );
        m_appType = appType;
    }

    protected void unloadAlternatives()
    {
        // Unloads every cached run from the app-type proxy list and empties the cache, forcing
        // getSimulationRuns to reopen them.
        if ( _simRuns.size() > 0 )
        {
            for (int i = 0; i < _simRuns.size(); i++)
            {
                SimulationRun simRun = (SimulationRun) _simRuns.get( i );
                unloadManager( getSimulationAppType(), simRun.getIdentifier() );
            }
            _simRuns.clear();
        }
    }
	/**
	 * Sets the alternatives for the Simulation.
	 */
	public void setAlternatives( String[] alts )
	{
		// The cached runs are unloaded first, even when the call later returns early or only logs
		// an empty list; an empty list leaves _alternativeNames unchanged.
		unloadAlternatives();
        printMessage("Setting the Simulation Runs for this Simulation");
		if (alts == null || alts.length == 0) {
			System.out.println("An empty list of alternatives is being set");
		} else {
            if (m_simulationRunClass == null || m_simulationRunClass.equals( "" ) )
            {
            	String error = "ERROR <SimulationPeriod.setAlternatives()> : Simulation Run Class is not Defined";
            	_userInterface.printErrorMessage(error);
            	throw new RuntimeException(error);
            }
            if (m_appType == null || m_appType.equals( "" ) )
            {
                String error = "ERROR <SimulationPeriod.setAlternatives()> : Application Type is not Defined";
                _userInterface.printErrorMessage(error);
                throw new RuntimeException(error);
            }
            // Names can only be turned into runs that already exist as managers of the
            // simulation-run class, so with none the method stops without changing the
            // alternatives.
            Vector eSimulationRunIds = _proxyList.getManagerIDList( m_simulationRunClass );
            if (eSimulationRunIds == null || eSimulationRunIds.size() == 0)
            {
            	_userInterface.printErrorMessage("There are no Simulation Runs created.  Create one before trying to run a simulation");
            	return;
            }
            
			
			// don't modify alts, clone it instead
			int i;
			String[] names = new String[alts.length];
			System.arraycopy(alts, 0, names, 0, alts.length);
            SimRunInfo[] newAlts = new SimRunInfo[alts.length];

			// copy the alternatives that were previously selected
			for (i = 0; i < names.length; i++)
			{
				// Alternatives selected before keep their SimRunInfo, including index and compute
				// time; a matched name is blanked so the next loop does not create it again.
				for (int j = 0; j < _alternativeNames.length; j++)
				{
					if (!names[i].equals("") && names[i].equals(_alternativeNames[j].getName()))
					{
						newAlts[i] = _alternativeNames[j];
						names[i] = "";
					}
				}
			}

			// create any new alternatives
			for (i = 0; i < names.length; i++)
			{
				// Each remaining name gets a new SimRunInfo; only names that match an existing run
				// also get a base-model copy and an index.
				if (!names[i].equals("") && newAlts[i] == null)
				{
					newAlts[i] = new SimRunInfo(names[i]);
					setProgress(0);
					printMessage("Creating New Base Model Trial for " + names[i]);
					boolean found = false;
					Identifier id = null;
					for ( int j = 0; j < eSimulationRunIds.size(); j++ )
					{
						id = (Identifier) eSimulationRunIds.get( j );
						if (id != null && id.getName().equals( names[i] ))
						{
							found = true;
							break;
						}
					}
					if (found)
					{
						SimulationRun simRun = (SimulationRun)_proxyList.openManager(id);
						// Makes the simulation's own copy of the chosen run, passing one run so
						// copyTrialDataFiles spreads its 80 percent of progress over that run's
						// models alone.
						SimulationRun newRun = newBaseModelTrial( simRun, 1 );
						if ( newRun == null )
						{
						    System.out.println( "--------------------------------------------------------------------------------" );
						    System.out.println( "Could not create new base mode run!  Check SimulationPeriod.setAlternatives" );
						    System.out.println( "--------------------------------------------------------------------------------" );
						    continue;
						}
						newAlts[i].setIndex(newRun.getIndex());
						// Saves the copy under its own identifier and unloads the source run that
						// was opened only to be copied.
						saveManagerAs( m_appType, newRun, newRun.getIdentifier() );
						_proxyList.unloadManager(id);
					}
				}
			}
            // Pending trial edits are written and the trial cache cleared before the alternatives
            // change, so getTrialRuns reloads against the new set.
            writeTrials();
            _trials.clear();
            _alternativeNames = new SimRunInfo[newAlts.length];
			System.arraycopy(newAlts, 0, _alternativeNames, 0, newAlts.length);

			setModified(true);
            setProgress(4);

			saveStreamAlignment();

			// copy over the program order from the UI workspace
			try {
				printMessage("Copying Program Order...");
				// The program order is read from the "supplemental" child of the UI workspace and
				// written to the same child of this simulation's workspace; an RMI failure is
				// logged and the rest of the update stands.
				SupplementalRmiWorkspace caviSupRmiWksp = (SupplementalRmiWorkspace)((RmiWorkspace)_Workspace.getRemote()).
																getChildWorkspace("supplemental");
				Vector models = caviSupRmiWksp.getModels(m_appType);
				SupplementalRmiWorkspace mySupRmiWksp = (SupplementalRmiWorkspace)_managerRmiWorkspace.getChildWorkspace("supplemental");
				mySupRmiWksp.setModels(models, hec.lang.UserId.getUserId());
			}
			catch (java.rmi.RemoteException re) {
				System.out.println("setAlternatives: RMI Error copying Program Order " + re);
			}

			setModified(true);
		}
    }

	/**
	 * Saves a copy of the current Workspace StreamAlignment to the SimulationPeriod.
	 * @return boolean value indicating whether the save was successful.
	 */
	public boolean saveStreamAlignment()
	{
		printMessage("Saving StreamAlignment...");
		java.lang.String wkspPath = "";
		// A null workspace path would make concat throw here, so the workspace must be reachable
		// before this is called.
		wkspPath = getWorkspacePath();
		wkspPath = wkspPath.concat("/");

		StreamAlignment wkspAlignment = (StreamAlignment) _proxyList.openManager(
						"main", new Identifier(wkspPath + "stream.align"));
		// Makes sure _alignment exists, creating and saving an empty one if the simulation has
		// none, before it is overwritten.
		getStreamAlignment();		// make sure I have a local Alignment
		boolean rv = false;
		if (wkspAlignment != null) {
			// Copies the workspace alignment's file contents into the local alignment and saves
			// it; the result is false when the workspace has no alignment or the read fails.
			if (_alignment.readFile(wkspAlignment.getIdentifier()))
				rv = saveManager(_alignment);

			// The workspace alignment is unloaded in both cases so it does not stay open on the
			// "main" proxy list.
			_proxyList.unloadManager(wkspAlignment.getIdentifier());
		}
		return rv;
	}

	/**
	 * Creates a new SimulationRun for the base model
	 * @param run the base model run
	 * @return the new SimulationRun, or null on error
	 */
    protected SimulationRun newBaseModelTrial( SimulationRun run, int numRuns )
    {
        // Creates a manager of the same class as the source run in the app-type proxy list; null
        // from the factory is passed back to the caller.
        SimulationRun newRun = (SimulationRun) newManager( m_appType, run
                .getClass().getName() );
        if(newRun == null)
        	return null;
        // set the simulation
        newRun.setSimulation( this );
        
        // readFile copies every stored value from the source run, including its index, so the new
        // index is saved first and put back afterwards.
        int indexSave = newRun.getIndex();
        Identifier id = newRun.getIdentifier();
        newRun.readFile( run.getIdentifier() );
        newRun.setIndex( indexSave );
        
        // The name is the source name padded into key form by createBaseTrialName; the first path
        // set here is replaced later, before the save.
        id.setName( createBaseTrialName( run.getName() ) );
        id.setPath( m_appType + "/"
               + RMAIO.userNameToFileName( id.getName() ) );
        newRun.setName( id.getName() );
        newRun.setUserName( run.getUserName() );
        
        // create the trial references
        Vector altList = run.getAltList();
        if ( altList != null )
        {
        	int size = altList.size();
        	for ( int i = 0; i < size; i++ )
        	{
        		AltItem altItem = (AltItem) altList.get( i );
        		ModelAlt alt = run.getModelAlt( altItem.getProgram() );
        		if ( alt != null )
        		{
        			// Registers trial number 0 for each model alternative the source run uses,
        			// which createBaseTrialName turns into a key ending in "0".
        			addModelTrial( altItem.getProgram(), alt.getAltId(), 0 );
        		}
        	}
        }
        
        // fix the id for writing out the new run
        id.setPath( getSimulationPath()
                + "/" + m_appType + "/" + run.getName()
                + newRun.getFileExtension() );
        
        if ( saveManager( m_appType, newRun ) )
        {
            // update the lists
            if ( newRun instanceof TrialRun )
            	_trialList.add( newRun.getName() );
            
            // Copies model data for each model of the new run, replacing its alternative list with
            // the copied items.
            copyTrialDataFiles( newRun, _proxyList, run.getAltList(), numRuns );
            
            altList = newRun.getAltList();
            String name = newRun.getName();
            int keyLength = getKeyLength();
            for ( int i = 0; i < altList.size(); i++ )
            {
                AltItem altItem = (AltItem) altList.get( i );
                if ( altItem != null && altItem.getAltIndex() != AltItem.NO_ALT_INDEX )
                {
                    // Indexes each model's AltItem by its key segment and model position, keeping
                    // the first entry found so existing trials are not replaced.
                    String key = name.substring( i * keyLength, i
                            * keyLength + keyLength )
                            + ":" + altItem.getModelPosition();
                    if ( _allTrials.get( key ) == null )
                    {
                            _allTrials.put( key, altItem );
                    }
                }
            }
            setModified( true );
        }
        
        return newRun;
    }

    
	/**
	 * Gets an array of trial keys for a model alt
	 * 
	 * @param program the program
	 * @param id the id for the alt
	 * @return the vector of trials for that program and id
	 */
    public Vector getModelTrials( String program, String id )
    {
        // Read-only lookup: returns a copy of the trial keys, or an empty Vector when the program
        // or id has none.
        return getModelTrials(program, id, false, false);
    }
    
    /**
	 * Gets an array of unused trial keys for a model alt
	 * 
	 * @param program the program
	 * @param id the id for the alt
	 * @return the vector of trials for that program and id
	 */
    public Vector getUnusedModelTrials( String program, String id )
    {
        // Like getModelTrials but drops every key currently used by a simulation run or one of its
        // trials.
        return getModelTrials(program, id, false, true);
    }

	/**
	 * Walks program, then id, in _modelTrials; with create set the missing tables are added and
	 * the simulation marked modified, otherwise a missing level gives an empty Vector.
	 */
	private Vector getModelTrials( String program, String id, boolean create, boolean returnOnlyUnused )
	{
	    Vector modelTrialList = new Vector();
	    if ( program == null || id == null )
			return modelTrialList;
			
	    Hashtable idtable = (Hashtable) _modelTrials.get( program );
		if (idtable == null)
		{
			if ( !create )
				return modelTrialList;
			
			idtable = new Hashtable();
			_modelTrials.put( program, idtable );
			setModified( true );
		}
			
		Vector v = (Vector) idtable.get( id );
		// A list created here is new and empty, so this call still returns the empty
		// modelTrialList.
		if (v == null && create)
		{
			idtable.put( id, new Vector() );
			setModified( true );
		}
		else if ( v != null )
		{
		    if (returnOnlyUnused)
		    {
		        // Gathers every run and every trial of every run, so a key used by any of them
		        // counts as used.
		        List runs = new ArrayList();
		        List simRuns = getSimulationRuns();
		        runs.addAll( simRuns );
		        for ( int i = 0; i < simRuns.size(); i++ )
		        {
		            SimulationRun run = (SimulationRun) simRuns.get( i );
		            List trials = run.getTrials();
		            runs.addAll( trials );
		        }

		        // The recursive call returns a copy, so removing used keys does not change the
		        // stored list.
		        Vector modelTrials = getModelTrials( program, id, create, false );
		        
		        for ( int i = 0; i < runs.size(); i++ )
		        {
		            SimulationRun run = (SimulationRun) runs.get( i );
		            String key = run.getKey();
		            modelTrials.remove( key );
		        }
		        return modelTrials;
		    }
		    else
		        modelTrialList.addAll( v );
		}
		
		return modelTrialList;
	}
	
	/**
	 * Adds a new trial key to the model trials already created in the simulation
	 * 
	 * @param program the program
	 * @param id the id of the model
	 * @param num the trial number
	 * @return true on successful addition, false on any error condition
	 */
    public boolean addModelTrial( String program, String id, int num )
    {
        // Rejects null names and negative trial numbers; a repeated key returns false, which
        // createNewTrialRun uses to skip copying data again.
        if ( program == null || id == null || num < 0)
            return false;

        // Called with create set so both levels of the table exist before they are read on the
        // next lines.
        getModelTrials( program, id, true, false );
        Hashtable idtable = (Hashtable) _modelTrials.get( program );
        Vector v = (Vector) idtable.get( id );
        
        String trial = createBaseTrialName( id );
        // Replaces the final '0' of the padded id with the trial number; with key length 11, id
        // "Alt1" and num 3 give "Alt1------3".
        trial = trial.substring( 0, trial.length() - 1 ) + num;
        
        if ( v.contains( trial ) )
        	return false;
        
        v.add( trial );
        setModified( true );
        return true;
    }

	/**
	 * Creates a new AltItem for the trial, and copies the data for the model alt to the file system based on it's program.
	 * 
	 * @param altItem the AltItem representative of the original model alt
	 * @param proxyList ManagerProxyList of the model alt
	 * @param modelId the id for the model alt
	 * @param useSimulationWksp true if the model alt is already in the simulation workspace
	 * @return the new AltItem
	 */
    private AltItem createTrialData( AltItem altItem,
                                     ManagerProxyList proxyList, String modelId,
                                     boolean useSimulationWksp )
    {
        String dir = getSimulationPath();
        
        // Starts from a clone so the caller's AltItem is never changed; items without an
        // alternative, or a failed copy, return this clone.
        AltItem newAltItem = (AltItem) altItem.clone();
        if ( altItem.getAltIndex() == AltItem.NO_ALT_INDEX )
            return newAltItem;
        
        String program = altItem.getProgram();
        // Programs with no workspace name are copied through the "supplemental" workspace.
        program = WorkspaceNameFactory.getWorkspaceName( program, true );
        if (program == null)
                program = "supplemental";
        try
        {

            // make sure all children workspaces get created first.
        	getChildWorkspace( program );
        	if ( program.equals( "mfp" ) )
            {
                getChildWorkspace( "hfp" );
            }
            AltItem returnedAltItem;
            // Copies through this simulation's own workspace when the data already lives there,
            // otherwise through the UI workspace.
            if ( useSimulationWksp )
            {
                getWorkspacePath();

                returnedAltItem = _managerRmiWorkspace.copyModelAltTo(
                                                                       m_appType, ModelAlt.class.getName(),
                                                                       dir, altItem, modelId );
            }
            else
            {
                returnedAltItem = ( (RmiWorkspace) _Workspace.getRemote() )
                        .copyModelAltTo( m_appType,
                                         ModelAlt.class.getName(), dir, altItem,
                                         modelId );
            }
            // The copy returns an AltItem describing the copied data, which is wrapped in a new
            // AltItem for the caller.
            newAltItem = new AltItem( returnedAltItem );
        }
        catch ( IllegalArgumentException iae )
        {
            System.out.println( "createTrialData: error returned from copyModelAltTo:" 
                    + iae );
        }
        catch (RemoteException re)
        { System.out.println( "createTrialData: RMI Error on copyModelAltTo:" + re ); }
        return newAltItem;
    }
    
	/**
	 * Copies the files for a trial run.
	 * @param run the run
	 * @param proxyList the proxy list of the current simulation run
	 * @param altList vector of current AltItems
	 */
    protected void copyTrialDataFiles( SimulationRun run,
                                       ManagerProxyList proxyList, Vector altList,
                                       int numRuns )
    {
        if ( run == null || altList == null )
            return;
        
        getSimulationPath();
        
        SimulationRun parent = run;
        // For a trial run the checks use its parent run; a run without a parent copies nothing.
        if ( run instanceof SimulationTrialRun )
            parent = ( (SimulationTrialRun) run ).getRunParent();
        
        if ( parent == null )
            return;
        
        int size = altList.size();
        String name = run.getName();
        Vector newAltList = new Vector( altList.size() );
        if ( proxyList == null )
            proxyList = _proxyList;
        
        // Spreads 80 percent of progress over runs and models with integer division; one run with
        // four models reports 20 per model.
        int percent = 80 / numRuns;
        percent = percent / size;
        int current = 0;
        
        getKeyLength();
        int maxKeyLength = getMaxAlternativeNameLength();
        for ( int i = 0; i < size; i++ )
        {
            AltItem altItem = (AltItem) altList.get( i );
            if ( altItem != null )
            {
                if ( altItem.getAltIndex() == AltItem.NO_ALT_INDEX )
                {
                    newAltList.add( altItem );
                }
                else
                {
                    // The run name is cut into segments of the maximum alternative-name length;
                    // with width 10, model i uses characters 10*i to 10*i + 9.
                    String modelId = name.substring( i * maxKeyLength, i
                                                     * maxKeyLength + maxKeyLength );
                    
                    String trialKey = name.substring( i * maxKeyLength, i
                                                     * maxKeyLength + maxKeyLength )
                            + ":" + altItem.getModelPosition();
                    
                    System.out.println( "name = [" + name + "] modelId=[" + modelId + "]" );
                    TrialReference trialRef = (TrialReference) _currentTrials.get(
                                                                                   trialKey );
                    AltItem newAltItem;
                    
                    // With no recorded reference, the data is copied from the UI workspace and
                    // recorded through acceptTrial.
                    if ( trialRef == null )
                    {
                        newAltItem = createTrialData( altItem, proxyList,
                                                      modelId, false );
                        acceptTrial( run, newAltItem, i, modelId );
                    }
                    else
                    {
                        // A reference recorded for the same model position points at the copied
                        // alternative by its manager index; otherwise the original item is kept.
                        if ( trialRef.modelPosition != i) { // trial belongs to another model position
                            newAltItem = altItem;
                        } 
                        else {
                            newAltItem = (AltItem) altItem.clone();
                            newAltItem.setAltIndex( trialRef.mgrIndex );
                        }
                    }
                    newAltList.add( newAltItem );
                    setProgress( percent );
                }
            }
        }
        // The run's alternatives are replaced by the new list, keeping the order and skipping null
        // items.
        run.setAltList( newAltList );
	}
	
    public String createBaseTrialName( String name )
    {
        int maxNameLength = getMaxAlternativeNameLength();
        int keyLength = getKeyLength();
        
        // Short names are padded with '-' to the key length and end in '0'; with key length 11,
        // "Base" becomes "Base------0".
        if (name.length() < keyLength)
        {
            StringBuffer strbuf = new StringBuffer( name );
            for ( int i = name.length(); i < keyLength; i++ )
                strbuf.append( '-' );
            strbuf.setCharAt( keyLength - 1, '0' );
            return strbuf.toString();
        }
        else
        {
        // Longer names get one extra character per full key-length chunk, which becomes the trial
        // marker.
        int length = ( name.length() / keyLength );
        // the following adds a character position for the trial key
        length = length + name.length();
        char[] newName = new char[length];
        char[] runName = name.toCharArray();
        char c;
        int j = 0;
        for ( int i = 0; i < runName.length; i += keyLength )
        {
            // Each chunk is copied to a slot that starts at a multiple of the maximum name length;
            // the slot's last character is '-' when the chunk starts with '-', else '0'.
            System.arraycopy( runName, i, newName, j * maxNameLength, keyLength );
            if ( runName[i] == '-' )
                c = '-';
            else
                c = '0';
            newName[ ( ++j ) * maxNameLength - 1] = c;
        }
        return new String( newName );
        }
    }
    
	/**
	 * returns the simulation path
	 * @return the path of the simulation directory
	 */
	public String getSimulationPath()
	{
        if (m_simulationPath == null || m_simulationPath.length() == 0)
        {
            // With no stored path the default is appType/ followed by the simulation name as a
            // file name; the default is kept in the field once built.
            m_simulationPath = m_appType.concat("/").concat(RMAIO.userNameToFileName(getName()));
        }
        // An absolute path is returned as is; a relative one is joined to the workspace path, and
        // null is returned when the workspace path is unknown.
        if ( RMAIO.isFullPath( m_simulationPath ) )
            return m_simulationPath;
        String wPath = getWorkspacePath();
        if ( wPath == null )
			return null;
        wPath = wPath.concat("/").concat(m_simulationPath);
		return wPath;
	}

	public String getWorkspacePath()
	{
		// A path set in the field wins; otherwise the remote workspace is asked on every call, and
		// the answer is not stored.
		if (m_workspacePath != null && m_workspacePath.length() > 0)
			return m_workspacePath;
		
		RmiWorkspace data = (RmiWorkspace) _Workspace.getRemote();
		if (data == null)
			return null;
		try {
			String path = data.getWorkspacePath();
			return path;
		}
		catch (Exception e) {
			// Any failure of the remote call is logged and reported as null, which callers such as
			// getSimulationPath pass on.
			System.out.println("SimulationPeriod.getWorkspacePath: unable to get Workspace path" + e);
		}
		return null;
	}

	public StreamAlignment getStreamAlignment()
	{
		if (_alignment != null)
			return _alignment;

		// Loaded lazily and kept in a transient field: a missing alignment is created with the
		// name "StreamAlignment" and path "stream.align" and saved, otherwise the first listed one
		// is opened.
		Vector idlist = getManagerIDList("hec.model.StreamAlignment");
		if (idlist.size() <= 0) {
			_alignment = (StreamAlignment) newManager("hec.model.StreamAlignment");
			_alignment.setName("StreamAlignment");
			Identifier id = _alignment.getIdentifier();
			id.setPath("stream.align");
			saveManager( _alignment );
		}
		else
		{
			Identifier id = (Identifier) idlist.elementAt(0);
			if (id != null) {
				_alignment = (StreamAlignment) openManager(id);
				// replace the default name with a proper one
                if ( "Untitled".equals( _alignment.getName() ) )
                    _alignment.setName( "StreamAlignment" );
			}
		}
		return _alignment;
	}

    public void writeTrials()
    {
        int size = _trials.size();
        for ( int i = 0; i < size; i++ )
        {
            TrialRun trial = (TrialRun) (_trials.get( i ));
            // Only trials marked modified are written, each back to its own identifier.
            if ( trial != null && trial.isModified() )
                trial.writeFile( trial.getIdentifier() );
        }
    }
    
    public TrialRun getTrialRun( String trialName )
    {
        if ( trialName == null )
            return null;

        // Searches the list returned by getTrialRuns by exact name; null or no match gives null.
        Vector v = getTrialRuns();

        int size;
        if ( ( size = v.size() ) == 0 )
            return null;

        for ( int i = 0; i < size; i++ )
        {
            TrialRun trialRun = (TrialRun) v.get( i );
            if ( trialRun.getName().equals( trialName ) )
                return trialRun;
        }
        return null;
    }
    
    public Vector getTrialRuns()
    {
        ManagerProxyList proxyList = getManagerProxyList( m_appType );
        SimulationRun simRun = null;
        try
        {
            // Creates a throwaway instance of the simulation-run class only to ask which trial
            // class it uses.
            Class rClass = Class.forName( m_simulationRunClass );
            simRun = (SimulationRun) rClass.newInstance();
        }
        catch ( Exception e )
        {
            System.out.println( "ERROR <SimulationPeriod.getTrialRuns()> : Exception Occured while trying to get the trial run class name" );
            System.out.println( e.getMessage() );
            e.printStackTrace();
        }
        Vector idList = proxyList.getManagerIDList( simRun.getTrialRunClassName() );
        int size = idList.size();
        // The cache is reused when its size equals the number of stored trials; otherwise each
        // listed trial is opened, tied to this simulation and appended.
        if ( _trials.size() == idList.size() )
            return (Vector) _trials.clone();
        
        for ( int i = 0; i < size; i++ )
        {
            Identifier id = (Identifier) idList.get( i );
            TrialRun trialRun = (TrialRun) proxyList.openManager( id );
            trialRun.setSimulation( this );
            _trials.add( trialRun );
        }
        return (Vector) _trials.clone();
    }

	// find the corresponding Identifier in the idlist with the given base file name( path minus directory and extension)
	Identifier findManagerID2( Vector idlist, String idname)
	{
		Identifier id = null;
		for (int i = 0; i < idlist.size(); i++)
		{
			id = (Identifier)idlist.elementAt(i);
			if (id != null) 
			{
				// Matches on the file name without directory or extension, since simulation runs
				// are found by the name stored in _alternativeNames.
				String name = RMAIO.getFileFromPath(id.getPath());
				String ext = RMAIO.getFileExtension(name);
				name = RMAIO.replace(name, ext, "");
				if (name.equals(idname))
					return id;
			}
		}
		return null;
	}

	
	// find the corresponding Identifier in the idlist with the given name
	public Identifier findManagerID( Vector idlist, String idname)
	{
		Identifier id = null;
		for (int i = 0; i < idlist.size(); i++)
		{
			id = (Identifier)idlist.elementAt(i);
			// Matches on the identifier's display name instead of its file path; the first match
			// is returned.
			if (id != null && id.getName().equals( idname ) )
			{ return id; }
		}
		return null;
	}

	

	public void loadWorkspace( String remoteRegistry, String baseDir )
	{
		RmiWorkspace workspace = (RmiWorkspace)_Workspace.getRemote();
		if (workspace == null)
			return;
		
		try
		{
			// open the simulation workspace, creating it if it doesn't exist
			String simName = RMAIO.userNameToFileName(getName());
			Identifier id = new Identifier(getSimulationPath() + "/" + simName + ".wksp");
			id.setName(simName);
			RmiWorkspace simulationWksp = workspace.openWorkspace(id, remoteRegistry);
			boolean writeVer = false;
			if (simulationWksp == null)
			{
				simulationWksp = workspace.newWorkspace(id, RMAIO.getDirectoryFromPath(getSimulationPath()));
				writeVer = true;
			}
			// Later model-data copies and child workspaces go through this workspace, and isLoaded
			// reports true from here on.
			setManagerRmiWorkspace(simulationWksp);
			m_loaded = true;
		}
		catch (java.rmi.RemoteException re) {
			System.out.println("loadWorkspace: RMI Error loading workspace " + re);
		}
	}
	
	public boolean isLoaded()
	{ return m_loaded; }
	
	public void unloading()
	{
	    // The superclass unload runs only when a workspace was loaded; the flag is cleared in both
	    // cases.
	    if ( m_loaded )
            super.unloading();
        m_loaded = false;
    }

    public void acceptTrial( SimulationRun run, AltItem altItem, int modelPos,
                             String trialKey )
    {
        if ( run == null || altItem == null || trialKey == null
                || modelPos < 0 )
            return;
        // The table key uses the AltItem's own model position, while the stored reference keeps
        // the position passed in.
        String runKey = trialKey + ":" + altItem.getModelPosition();
        TrialReference trialRef = new TrialReference();
        trialRef.mgrIndex = altItem.getAltIndex();
        trialRef.modelPosition = modelPos;
        trialRef.trialKey = trialKey;
        _currentTrials.put( runKey, trialRef );
        setModified( true );
        // Every other simulation run is told about the new trial, with false as the last argument;
        // the run that made it is skipped.
        Vector runs = getSimulationRuns();
        for ( int i = 0; i < runs.size(); i++ )
        {
            SimulationRun frun = (SimulationRun) runs.get( i );
            if ( frun != null && frun != run )
                frun.acceptTrial( altItem, modelPos, trialKey, false );
        }
    }
	

    public boolean removeTrial( AltItem altItem, TrialReference trialRef2Remove )
	{
		if ( trialRef2Remove == null )
			return false;
		
		// Finds the table key whose value equals the reference, because _currentTrials is keyed by
		// composed strings and not by the reference.
		Enumeration trialRefKeys = _currentTrials.keys();
		Object key = null;
		boolean found = false;
		while (trialRefKeys.hasMoreElements())
		{
			key = trialRefKeys.nextElement();
			TrialReference refInList = (TrialReference) (_currentTrials.get( key ));
			if ( refInList.equals( trialRef2Remove ) )
			{
				found = true;
				break;
			}
		}
		
		if ( !found )
			key = null;
		
		Hashtable idtable = (Hashtable) _modelTrials.get( altItem.getProgram() );
		if ( idtable != null )
		{
			Vector trialList = (Vector) idtable.get( altItem.getAltName() );
			// Nothing is removed from the other tables unless the key is first removed from the
			// program and alternative list in _modelTrials.
			if ( trialList != null && trialList.remove( trialRef2Remove.trialKey ) )
			{
				if ( key != null )
					_currentTrials.remove(key);
				
				int keyLength = getKeyLength();
				// Rebuilds the same "key:modelPosition" form used for _allTrials so that entry
				// goes too.
				String modelKey = trialRef2Remove.trialKey
				+ ":" + altItem.getModelPosition();
				_allTrials.remove( modelKey );
				setModified( true );
				return true;
			}
		}
		System.out.println( "removeTrial: failed to remove TrialReference " + trialRef2Remove + " AltItem=" + altItem );
		return false;
	}

	public String toString()
	{
		return getName();
	}

	public String[] getAlternatives()
	{
		String[] alts = new String[_alternativeNames.length];
		for (int i = 0; i < _alternativeNames.length; i++)
			alts[i] = _alternativeNames[i].getName();
		return alts;
	}

	public Vector getSimulationRuns()
	{
	    // The cache is valid when it is non-empty and its size matches the alternatives; a
	    // mismatch unloads it and every run is reopened.
	    if (_simRuns.size() > 0 && _simRuns.size() == _alternativeNames.length)
                    return _simRuns;
            
            if ((_simRuns.size() != _alternativeNames.length) && _simRuns.size() > 0)
            {
                unloadAlternatives();
            }
	    String[] altNames = getAlternatives();
        Vector altidlist = getManagerIDList( m_appType, m_simulationRunClass );
        int altcnt = altNames.length;
        for (int i = 0; i < altcnt; i++) {
            String altname = altNames[i];
            // Runs are found by file name so each alternative name maps to the run file written
            // for it; missing or failed runs are logged and skipped.
            Identifier altid = findManagerID2(altidlist, altname);
            if (altid == null) {
                printMessage("Error loading alternative " + altname + ". No Identifier");
            }
            else
            {
                SimulationRun alt = (SimulationRun) openManager(m_appType, altid);
                if (alt == null) {
                    printMessage("Error loading alternative " + altname + " path=" + altid.getPath());
                }
                else
                {
                    alt.setSimulation(this);
                    _simRuns.add(alt);
                }
            }
        }
		return _simRuns;
	}

	public boolean compute()
	{
		throw new java.lang.UnsupportedOperationException("Method compute() not yet implemented.");
	}
	
	// compute for a single SimulationRun
	public boolean computeRun( SimulationRun run, int lastModel )
	{
		if (run == null)
		{
			printErrorMessage("Compute on Null Run  Attempted");
			return false;
		}

		// computeInit has to copy the simulation file first; if it fails, no model is computed.
		if (!computeInit())
		{
			printErrorMessage("Initializing compute failed");
			return false;
		}
		
		// computeComplete and the status line report the result either way; progress goes to 100
		// only on success.
		boolean rv = computeRunPrivate(run, lastModel);
		if (rv) {
			computeComplete("Compute Complete");
			printStatus("Compute Complete");
			setProgress(100);
		}
		else {
			computeComplete("Compute Failed");
			printStatus("Compute Failed");
		}
		return rv;
	}

	public boolean computeInit()
	{
	    int progressFactor = 1;
		
		printMessage("Initializing Simulation Compute.");
		printStatus("Initializing");
		
		Identifier oldid = getIdentifier();
		String fileName = RMAIO.getFileFromPath(oldid.getPath());
		String simulationPath = getSimulationPath() + "/";
		// The copy goes to simulationPath/appType with the current file name, and the simulation
		// is written there.
		String simulationfilepath = simulationPath + m_appType + "/" +fileName;

		// Copy the simulation file to the Simulation directory
		printMessage("Saving Simulation Files...");
		Identifier newid = new Identifier(oldid);
		newid.setPath(simulationfilepath);
		String userName = hec.lang.UserId.getUserId();
		RmiWorkspace wksp = (RmiWorkspace)_Workspace.getRemote();
		Identifier tmpid;
		try {
			// The remote workspace opens the file, or creates it when the open returns null; any
			// exception stops the compute.
			tmpid = wksp.openFile(userName, newid);
			if (tmpid == null)
				tmpid = wksp.newFile(userName, newid);
		}
		catch (Exception e) {
			printErrorMessage("Failed to copy simulation file");
			printStatus("COMPUTE FAILED");
			return false;
		}
		newid = tmpid;
												
		writeFile(newid);
	    setProgress(10);
		return true;
	}


	private boolean computeRunPrivate( SimulationRun run, int lastModel )
	{

		// The run is read-locked and its models write-locked before computing; both are released
		// in the finally block below.
		if ( !run.setLocked(FileLock.READ_LOCK) )
		{
			printErrorMessage("Failed to get Lock for " + run.getUserName());
			return false;
		}

		try {
			if (!run.setModelsLocked(FileLock.WRITE_LOCK))
			{
				printErrorMessage("Failed to Lock models for " + run.getUserName());
				return false;
			}
		}
		catch (LockFailedException lfe) {
			System.out.println("computeRunPrivate: failed to get Lock for " + run.getUserName() + lfe);
			ClientApp.app();
			RMAIO.postError( ClientApp.frame(), 
				"Failed to lock models for " + run.getUserName() + "\n" + lfe );
			return false;
		}

		
		try
		{
			RunTimeWindow rtw = new RunTimeWindow(getRunTimeWindow());
			String userName = UserId.getUserId();
			long computeTime;
			try
			{
				// One compute time, from the server clock or the local clock if the remote call
				// fails, is stamped on every model in this run.
				computeTime = ((RmiWorkspace)_Workspace.getRemote()).getCurrentTime();
			}
			catch (RemoteException re)
			{
				computeTime = System.currentTimeMillis();
			}
			
			String runname = run.getName();
			setLogFile(runname);
			
			printMessage("\n\nPerforming Simulation for " + runname); 
			printStatus("Performing Simulation for " + runname);
			
			Vector altList = run.getAltList();
			int size;
			// lastModel -1, or any value at or beyond the list size, computes every model;
			// otherwise only the first lastModel positions, so 2 computes positions 0 and 1.
			if ( lastModel == -1 )
				size = altList.size();
			else
			if ( lastModel >= altList.size() )
				size = altList.size();
			else
				size = lastModel;
			
			String forecastpath = getSimulationPath();
			String stringUrl = getUserDisplayUrl();
			
			boolean computeNext = false;
			
			for ( int pos = 0; pos < size; pos++ ) {
				
				AltItem altItem = (AltItem) (altList.elementAt(pos));
				if (altItem != null) {
	
					if (altItem.getAltIndex() == AltItem.NO_ALT_INDEX) {
						printMessage("No " + altItem.getProgram() + " alternative selected" );
					}
					else {
						
						ModelAlt modelAlt = run.getModelAlt(altItem);
						if ( modelAlt == null )
						{
							printErrorMessage("Failed to find Model Alternative for " 
												+ altItem.getAltName());
							return false;
						}
	
						ModelReference modelRef = modelAlt.getModelRef();
						String program = WorkspaceNameFactory.getWorkspaceName( altItem.getProgram() );
						
						ComputeInfo ci = new ComputeInfo();
						ci.altname = run.getName();
	
						ci.modelRef = modelRef;
						// Computes a model when all computes were requested or when an earlier
						// model in this run returned 0.
						ci.doCompute = _computeAll || computeNext;
						ci.forecastpath = forecastpath;
						ci.modelAltComputeTime = getAltComputeTime( altItem.getAltName(), altItem.getProgram() );
						
						ci.modelAltname = run.getKey();
						ci.runTimeWindow = rtw;
						ci.uiWrapper = _uiWrapper;
						ci.altIndex = run.getIndex();
						ci.user = userName;
						ci.clientDisplay = stringUrl;
						// The position passed on is one-based, while the input position defaults
						// to the zero-based loop position when the item gives -1.
						ci.modelPosition = pos + 1;
						ci.programName = program;
						ci.nameMultiplier = getKeyLength();
						int inputPos = altItem.getInputPosition();
						ci.inputPosition = ( inputPos == -1 ? pos : inputPos );
						ci.timeZoneOffset = _proxyList.getGmtOffset();
						ci.computeType = 1;
						ci.outputDSSFileName = getOutputDSSFileName();
						ci.print();
					
						// standard models compute in their own workspace, all others in the supplemental one
						String wkspName;
						// Standard models compute in their own workspace; all others go to
						// "supplemental".
						if (ProgramOrderItem.isStandardModel(program)) {
							wkspName = program;
						}
						else {
							wkspName = "supplemental";
						}
						int success = computeModel (ci, wkspName);
						// 0 records the compute time and makes later models compute; 1 clears
						// that; 2 stops with failure; 3 reports a user cancel and stops.
						switch (success) {
							case 0:
								// record when this model alternative was computed
								setAltComputeTime(altItem.getAltName(), altItem.getProgram(), computeTime);
								computeNext = true;
								break;
							case 1:
								computeNext = false;
								break;
							case 2:
								return false;
							case 3:
								printErrorMessage("Compute Canceled by User");
								computeNext = false;
								return false;
						}
						
						// Stored on every SimRunInfo whose index matches, after each model that
						// reaches this point.
						setLastComputeTime( run.getIndex(), computeTime );
					}
				}
			}
			return true;
		}
		finally
		{
			run.setLocked(FileLock.UNLOCK);

			try
			{
			 	run.setModelsLocked(FileLock.WRITE_UNLOCK);
			}
			catch (LockFailedException lfe) {
				// Just watch for it and complain
				System.out.println("ComputeRunPrivate: lock exception " + lfe);
			}
		}	
	}

	public void setLastComputeTime(int index, long computeTime)
	{
        for (int i=0; i < _alternativeNames.length; i++)
        {
            if ( _alternativeNames[i] != null && _alternativeNames[i].getIndex() == index)
                _alternativeNames[i].setLastComputeTime(computeTime);
        }
	}
    
    public long getLastComputeTime(int index)
    {
        for (int i=0; i < _alternativeNames.length; i++)
        {
            if (_alternativeNames[i] != null && _alternativeNames[i].getIndex() == index)
                return _alternativeNames[i].getLastComputeTime();
        }
        // Returns 0 when no alternative has the index, which getLastComputeTimeString shows as an
        // empty string.
        return 0;
    }

    public String getLastComputeTimeString( int index )
    {
        System.out.println( "Looking for compute time for " + index );
        long lastComputeTime = getLastComputeTime(index);
        if (lastComputeTime <= 0)
            return "";
        // Date.toString begins with a three-letter weekday and a space, so dropping four
        // characters starts the text at the month.
        return new Date(lastComputeTime).toString().substring(4);
    }
    
	private void setLogFile(String altname)
	{
		// Without a progress display or a remote file manager no log file is set, and the compute
		// goes on.
		if (_progressDisplay == null)
		{
			System.out.println("setLogFile: no progress display");
			return;
		}
			
		altname = RMAIO.userNameToFileName(altname);
		RmiFileManager fileMgr = (RmiFileManager)ClientApp.app().getFileManager().getRemote();
		if (fileMgr == null) {
			return;
		}
		
		
		String ext = getLogFileExtension();
		// The log is named after the run and placed under simulationPath/appType; it is opened if
		// it exists, otherwise created.
		String logFile = getSimulationPath() + "/" + m_appType + "/" + altname + ext;
		Identifier id = new Identifier(logFile);
		Identifier id2;
		try
		{
			id2 = fileMgr.openFile(ClientApp.app().getUser(), id);
			if (id2 == null)
				id2 = fileMgr.newFile(ClientApp.app().getUser(), id);
			if (id2 == null) {
				printWarningMessage("Failed to get log file");
				return;
			}
			System.out.println("setLogFile: logfile now " + logFile);
			_progressDisplay.setLogFile(id2.getFile());
		}
		catch (java.rmi.RemoteException re) {
			System.out.println("setLogFile: rmi error opening/creating logfile " + re);
			printWarningMessage("Error opening/creating logfile");
		}
	}
			
	private String getLogFileExtension()
	{
		HECProperties prop = ClientApp.app().getProperties();
		if (prop == null)
			return ".log";

		// The property "client.useHtmlForLogs" set to true, in any case, selects ".html"; a
		// missing property set or any other value gives ".log".
		String s = prop.getProp("client.useHtmlForLogs");
		if (s != null && s.equalsIgnoreCase("true"))
			return ".html";
		else
			return ".log";
	}
	
	/**
	 * Runs the given extract on the SimulationPeriod.
	 * @param extract the SimulationExtract to run on the SimulationPeriod.
	 * @return boolean value indicating whether the extract is successful.
	 */
	public boolean runExtract( SimulationExtract extract )
	{
		// The extract is stored even when it is null, so getSimulationExtract then returns null
		// and the result is false.
		_extract = extract;
		if ( _extract != null )
			return _extract.runExtract( this );
		return false;
	}
	
    public SimulationExtract getSimulationExtract()
    {
        return _extract;
    }
    
    public int getKeyLength()
    {
    	return _keyLength;
    }
    
    public void setKeyLength(int length)
    {
    	// Non-positive values are ignored so key slicing never uses a zero or negative width.
    	if ( length > 0 )
    		_keyLength = length;
    }
    
    public int getMaxAlternativeNameLength()
    {
    	return _maxAlternativeNameLength;
    }
    
    public void setMaxAlternativeNameLength(int length)
    {
    	if ( length > 0 )
    		_maxAlternativeNameLength = length;
    }

    public Object getFieldObject( java.lang.reflect.Field fld )
    {
        try
        {
            // Reads a field of this class by reflection; an access failure falls back to the
            // superclass.
            Object obj = fld.get( this );
            return obj;
        }
        catch (IllegalAccessException e)
        {
            return super.getFieldObject(fld);
        }
    }
    
    public boolean setFieldObject( Field fld, Object fobj )
    {
        try
        {
            // A wrong type for the field, as well as an access failure, is passed to the
            // superclass to handle.
            fld.set( this, fobj );
            return true;
        }
        catch (IllegalAccessException e)
        {
            return super.setFieldObject(fld, fobj);
        }
        catch (IllegalArgumentException e)
        {
            return super.setFieldObject(fld, fobj);
        }
    }
}
