package hec.lang;

/**
 * Simple class to define message levels.
 *
 */
public interface LoggingConstants
{
	/**
	 * Logger.load skips this constant when creating flags.
	 */
	public final static String DEFAULT_PROP_FILE =
		"logger.properties";

	/** disable ALL logging */
	public static final int NO_LOGGING = 10;
	/** debugging only */
	public static final int DEBUG = 9;

	/** Default level for every flag not set in logger.properties. */
	public static final int DEFAULT_LOGGING = 5;

	/** Warn and above */
	public static final int WARN = 3;

	/** Errors and above */
	public static final int ERROR = 0;

	/** token for system preferences, which are saved to file. */
	public static final String PREFERENCES =
		"preferences";

	/** token for RMI authentication requests for user session. */
	public static final String RMIWORKSPACE_PROP =
		"rmiworkspace";

	/** token for mapper debugging and display behavior */
	public static final String MAP_PROP =
		"maps";

	/** token for datatype debugging and behavior */
	public static final String DATA_TYPE_FACTORY =
		"dataTypeFactory";

	/** token for Plot Defaults */
	public static final String PLOT_DEFAULTS =
		"plotDefaults";

	/** token for scripting actions specifically */
	public static final String SCRIPTING =
		"scripting";

	/** used for file locking during saves */
	public static final String FILE_LOCKING =
		"fileLocking";

	/**
	 * <pre> token for UnitManger actions
	 * unit.properties file must be setup accordingly for unit level messaging
	 * also must have this unit selected to true in Units setup
	* msgLevel = 0 is top level
	 * msgLevel = 1 for 2nd level and so forth
	 * Logging must be turned on to something greater than minimal.
	 * i.e.NO_LOGGING.default "units" value is DEFAULT_LOGGING.
	 * </pre>
	 */
	public static final String UNITS =
		"units";

	/** token for parameter actions */
	public static final String PARAMETERS =
		"parameters";

	/** token for computation messaging by ResSim */
	public static final String RESSIM_OPS =
		"ResSimOperations";

	/** token for computation message for ResSim Import actions */
	public static final String RESSIM_IMPORT =
		"ResSimImport";

	/** token for computation message for GridUtil actions in the gutil_io library */
	public static final String GRID_UTIL =
		"GridUtil";

	/**
	 * <pre>
	 * Message for Watershed file load time
	 * unless set off will load a message out
	 * on wshed load and save to file
	 * </pre>
	 */
	public static final String WKSP_LOAD_TIME =
		"WatershedLoadTime";

	/**
	 * <pre>
	 * Message for computation load time
	 * unless set off will load a message out
	 * on wshed load and save to file
	 * </pre>
	 */
	public static final String COMPUTE_TIME =
		"ComputeTime";

	/**
	 * <pre>
	 * Message for create forecast,load, and save to file
	 * unless set off will load a message out
	 * of create forecast, load and save to file time
	 *  </pre>
	 */
	public static final String CREATE_FORECAST_TIME =
		"CreateForecastTime";

	/**
	 * <pre>
	 * Message for data storage/retieve and syntax parsing
	 * (default is to forego messaging ).</pre>
	 */
	public static final String DATA_STORAGE =
		"DataStorage";

	/**
	 * The tokens from here down have no note of their own; each is still a flag starting at
	 * DEFAULT_LOGGING.
	 */
	public static final String MANAGER_FINALIZING =
	   "ManagerFinalizing";

	public static final String MANAGER_LOADING =
	   "ManagerLoading";

	public static final String ACL_FILE =
	   "AclFile";

	public static final String USERID =
	   "UserId";

	public static final String CODEBASE =
	   "codebase";

	public static final String FDA_STRUCT_DAM_COMP =
	   "FdaStructDamComp";

	public static final String RESSIM_REPORTS =
		"ResSimReports";

	public static final String INTERPOLATION_MESSAGE =
		"TSInterpMessages";

	public static final String INTERPOLATION_OUTPUT =
		"TSInterpDssOutput";
}
