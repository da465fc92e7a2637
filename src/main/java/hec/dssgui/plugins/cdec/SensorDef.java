/*
 * Holds the CDEC and DSS names and units for one sensor. _sensorNumber stays -1 until a definition
 * is filled in, and the definitions table treats that as an empty slot.
 */
package hec.dssgui.plugins.cdec;

/**
 * SensorDef holds the definition of one CDEC station sensor
 * <p>
 * *********************************************************************<br>
 * 110	SLS          PPPT        SNOWLINE             FT       STG         FT<br>
 *   <br>
 * *********************************************************************<br>
 * 
 */
public class SensorDef {

	public String _shortCdecName;
	
	public String _peCode;

	public String _cdecName;

	public String _addParamName = "";

	public String _dssParamName;

	public String _dssUnits;

	public String _cdecUnits;

	public String _paramName;

	public String _units;

	public int _sensorNumber = -1;

	public SensorDef() {
	}
	public boolean loadLine(int sensorNumber, String cdecName, String addName, String dssUnits, String cdecUnits) {
		_sensorNumber = sensorNumber;
		_cdecName = cdecName;
		_addParamName = addName;
		_dssUnits = dssUnits;
		// An empty CDEC unit falls back to the DSS unit. _paramName and _units are left unchanged.
		if ( cdecUnits.length() < 1 ) {
			this._cdecUnits = dssUnits;
		} else {
			this._cdecUnits = cdecUnits;			
		}
		return true;
	}
}
