package hec.dssmapgui.client;

import hec.heclib.dss.DSSPathAndFilename;

import java.io.Serializable;
import java.util.Vector;

/**
 *
 * TimeSeries file name class that holds information about the time series
 * file. The class implements Cloneable and Serializable.
 */
public class TsDataSetName extends DSSPathAndFilename implements Cloneable, Serializable
{
	/**
	 * _fromOracle selects whether name() and dataSetName() return _oracleName or the pathname held
	 * by the superclass.
	 */
	protected boolean _fromOracle = false;
	protected boolean _set = false;
	protected String  _oracleName = "";  // DbKey if from an RDBMS

	public Vector layers = new Vector(); // names of layers this time series is associated with
	public Vector modules = new Vector();// names of modules this time series is associated with
	public Vector iconTypes = new Vector();
	public String thresholdColors = null; // float values assigned to color names, pairwise.

	/** A default constructor */
	public TsDataSetName() {_set = false; }

	/**
	 * Constructor from a full name. This name may either be an oracle name or a file name. If it is an oracle name it
	 * will contain no slashes (i.e. "/") and will be matched by name to a selectable oracle database. Otherwise, the name
	 * must be a dssPathname. A slash (i.e. "/") is a path seperator in a dssPathname
	 */
	public TsDataSetName(String name)
	{
		// A name with no slash is treated as a database key, and any slash makes it a DSS
		// pathname.
		if (name.indexOf("/") == -1) {
			_fromOracle = true;
			_oracleName = name;
		}
		else {
			_fromOracle = false;
			super.setPathname(name);
		}
		_set = true;
	}

	/**
	 * Constructor
	 * @param oracle true if this represents an oracle file
	 * @param name the name of the database retrieved from the database selection box (ex. 1HL34 ) or the filename associated with this time series data (ex. c:\ArkLaFlint.dss/...)
	 */
	public TsDataSetName(boolean oracle, String name) {
		_fromOracle = oracle;
		_set = true;
		if (oracle) _oracleName = name;
		else super.setPathname(name);
	}

	/** @return a new object with the same name; the layer, module and icon type vectors are cloned */
	public Object clone() {
		// The copy is rebuilt from dataSetName(), so a DSS copy gets the combined path and file
		// name rather than the bare pathname. Going through this constructor also marks the copy
		// as set.
		TsDataSetName clonedDataSet = new TsDataSetName(_fromOracle, dataSetName());
		clonedDataSet.layers = (Vector)layers.clone();
		clonedDataSet.modules = (Vector)modules.clone();
		clonedDataSet.iconTypes = (Vector)iconTypes.clone();
		clonedDataSet.thresholdColors = thresholdColors;
		return clonedDataSet;
	}
	/** @return true if this names represents an oracle database. else false */
	public boolean fromOracle() {return _fromOracle;}

	/** @param oracle true if this represents an oracle file */
	public void setFromOracle(boolean oracle) { _fromOracle = oracle; }

	/** @return the short name (not full path name) of the oracle database; empty if none has been set. */
	public String oracleName() { return _oracleName; }

	/** @return the name portion of the time series. for an oracle file this is just the oracle name. for a dss filename this is the pathname */
	public String name() {
		if (_fromOracle) return _oracleName;
		else return pathname();
	}
	/** @return the Name that is used as the key in the datbase map (i.e. time series container database). This is the full path for a dss file or the full oracle path for an oracle time series */
	public String dataSetName() {
		if (_fromOracle) return _oracleName;
		else return combinedPathAndFilename();
	}
	public boolean hasBeenSet() { return _set; }


	/** Method from superclass overridden to ensure _fromOracle = false and _set = true */
	public int setPathname(String path) {
		// Switches to DSS mode; _oracleName keeps its old value but name() and dataSetName() no
		// longer use it.
		_set = true;
		_fromOracle = false;
		return super.setPathname(path);
	}


	/** @param name the name of the oracle database */
	public void setOracleName(String name) {
		// Switches to database mode; the superclass pathname is left as it was.
		_oracleName = name;
		_set = true;
		_fromOracle = true;
	}

	/** @param set true if this name has been set */
	public void set(boolean set) {
		// Clearing resets the name to an unset, empty, non-database state; the DSS pathname is not
		// touched here.
		if (set) _set = true;
		else {
			_set = false;
			_oracleName = "";
			_fromOracle = false;
		}
	}

	// ------- LAYER ASSOCIATIONS --------
	/**
	 * @param activeLayers A Vector of Strings representing layer names
	 * @return true if any of the layer names in this time series' layer collection are in the vector
	 */
	public boolean isActive(Vector activeLayers) {
		for (int i=0; i<layers.size();i++) {
			String layerName = (String)layers.elementAt(i);
			if (activeLayers.contains(layerName)) return true;
		}
		return false;
	}

	/** Associates this time series with a layer */
	public void addLayer(String layerName) {
		// Duplicate layer names are ignored.
		if (!layers.contains(layerName)) layers.addElement(layerName);
	}

	/**
	 * Stores the caller's vector itself, so later addLayer calls change that vector.
	 */
	public void setLayers(Vector names) { layers = names; }

	// ------- MODULE ASSOCIATIONS --------
	public void addModule(String module, Integer icon) {
		// modules and iconTypes are parallel vectors, and index i of one pairs with index i of the
		// other. An icon is added only together with a new module, so a duplicate module keeps its
		// first icon type.
		if (! modules.contains(module)) {
			modules.addElement(module);
			iconTypes.addElement(icon);
		}
	}

	/**
	 * When the sizes already match, the existing icon types are kept by position even if the
	 * module names differ. For example, 3 modules with 2 icon types gives icon types [0, 0, 0].
	 */
	public void setModules(Vector names) {
		modules = names;
		// keep one icon type per module, defaulting to 0 when the sizes differ
		if (modules.size() != iconTypes.size()) {
			iconTypes.removeAllElements();
			for (int i=0; i<modules.size(); i++) {
				iconTypes.add(new Integer(0));
			}
		}
	}

	/**
	 * @param modulename the name of the module as an identifier
	 * @return the icon type as in int, or -1 if index -1
	 */
	public int getIconType(String modulename) {
		// -1 means the module is unknown; a stored icon type of -1 returns the same value.
		int ind = modules.indexOf(modulename);
		if (ind == -1) return -1;
		Integer iconNum = (Integer)iconTypes.elementAt(ind);
		return iconNum.intValue();
	}

	public void setThresholdColors(String thresholdColors) {
		this.thresholdColors = thresholdColors;
	}

	/**
	 * Gets the location name: the B Part for a DSS path, or the oracle name up to its first period.
	 *
	 * @return the name that represents the TimeSeries location
	 */
	public String getLocationName() {
		if ( fromOracle() ) {
			// The location is the text before the first period, so "ABC.Flow" gives "ABC". A name
			// with no period, or one that starts with a period, gives "".
			int dot = _oracleName.indexOf(".");
			if (dot > 0) {
				return _oracleName.substring(0, dot);
			}
			else
				return "";
		}
		else
			return bPart();
	}

	/**
	 * Sets the location name: the B Part for a DSS path, or the part of the oracle name before its first period.
	 *
     *@param name
	 *            the new location name, usually a B-part.
	 */
	public void setLocationName(String name) {
		if ( fromOracle() ) {
			int dot = _oracleName.indexOf(".");
			// The text from the first period on is kept, so "ABC.Flow" with "XYZ" becomes
			// "XYZ.Flow". A name with no period is left unchanged.
			if (dot > -1) {
				String tmp = name + _oracleName.substring(dot);
				_oracleName = tmp;
			}
		}
		else
			setBPart(name);
	}
}
