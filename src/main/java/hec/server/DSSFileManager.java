package hec.server;

import hec.csinterface.DSSManager;
import hec.data.statistic.ExtractStatistic;
import hec.data.tx.DataSetTx;
import hec.data.tx.DataSetTxTemplate;
import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDSSFileAccess;
import hec.heclib.dss.HecDSSFileDataManager;
import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.dss.HecDataManager;
import hec.heclib.dss.HecDssText;
import hec.heclib.dss.HecPairedData;
import hec.heclib.dss.HecStreamRating;
import hec.heclib.dss.HecStreamRatingSeries;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.heclib.grid.GriddedData;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;
import hec.heclib.util.stringContainer;
import hec.io.DSSArrayContainer;
import hec.io.DSSIdentifier;
import hec.io.DSSPairedDataContainer;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.StreamRatingContainer;
import hec.io.StreamRatingSeriesContainer;
import hec.io.TimeSeriesContainer;
import hec.lang.ExportException;
import hec.lang.ImportException;
import hec.message.StatusReportingServer;

import java.io.File;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.Vector;

import rma.util.RMAIO;

/**
 * DSSFileManager reads and writes the records of the DSS files of this host
 * for remote clients (hec.csinterface.DSSManager), through the DSS library.
 * A file name that is not absolute is taken relative to the directory the
 * manager was made for (a workspace's), else the working directory.
 */
public class DSSFileManager extends StatusReportingServer implements DSSManager
{
	protected String _baseDir = null;
	/** the file utilities, with their paste lists and undo state, by file */
	protected Hashtable _files = new Hashtable();
	protected String _currentFile = "";

	public DSSFileManager() throws RemoteException
	{
		this(8089);
	}

	public DSSFileManager(int port) throws RemoteException
	{
		super(port);
		setName("DssFileManager");
	}

	/**
	 * @param baseDir the directory of relative file names, a workspace's
	 */
	public DSSFileManager(String baseDir) throws RemoteException
	{
		this(8089);
		_baseDir = baseDir;
	}

	/**
	 * @return the file of this host for a file name as a client gives it
	 */
	protected String getFile(String dssFileName)
	{
		if (dssFileName == null || dssFileName.trim().length() == 0)
			return _currentFile;
		String name = RMAIO.parsePathName(dssFileName.trim());
		if (name == null)
			name = dssFileName.trim();
		File f = new File(name);
		if (!f.isAbsolute() && _baseDir != null)
			f = new File(_baseDir, name);
		return f.getAbsolutePath();
	}

	protected synchronized HecDSSUtilities getUtilities(String dssFileName)
	{
		String file = getFile(dssFileName);
		HecDSSUtilities util = (HecDSSUtilities)_files.get(file);
		if (util == null) {
			util = new HecDSSUtilities();
			util.setDSSFileName(file);
			_files.put(file, util);
		}
		return util;
	}

	protected HecDataManager init(HecDataManager dm, DSSIdentifier dssid)
	{
		dm.setDSSFileName(getFile(dssid.getFileName()));
		dm.setPathname(dssid.getDSSPath());
		return dm;
	}

	public Vector DssFileManagerStatus() throws RemoteException
	{
		Vector output = new Vector();
		HecDSSFileDataManager.DssFileManagerStatus(output);
		return output;
	}

	/**
	 * Data set transfers (CWMS data exchange) are not served by this manager.
	 */
	public DataSetTx readDataSet(String pathnames, String destinationFolder, TimeZone tz,
		DataSetTxTemplate timeSeriesTemplate, DataSetTxTemplate multiBlock) throws RemoteException
	{
		System.out.println(getName() + ": readDataSet is not served");
		return null;
	}

	public DataSetTx readDataSet(String regexp, long startDate, long endDate, String units, TimeZone tz)
		throws RemoteException
	{
		System.out.println(getName() + ": readDataSet is not served");
		return null;
	}

	public ExtractStatistic writeDataSet(String dss, DataSetTx dataSet, DataSetTxTemplate timeSeriesTemplate,
		String destinationUnits, String verticalDatums, TimeZone tz, int precision,
		boolean convertLinear, ExtractStatistic pointers) throws RemoteException
	{
		System.out.println(getName() + ": writeDataSet is not served");
		return null;
	}

	/**
	 * Reads a time series as arrays.
	 */
	public DSSArrayContainer read(DSSIdentifier dssid) throws RemoteException
	{
		DSSArrayContainer dac = new DSSArrayContainer();
		TimeSeriesContainer tsc = readTS(dssid, true);
		if (tsc == null) {
			dac.numberRead = -1;
			return dac;
		}
		dac.timeArray = tsc.times;
		dac.dataArray = tsc.values;
		dac.numberValues = tsc.numberValues;
		dac.numberRead = tsc.numberValues;
		dac.units = tsc.units;
		dac.type = tsc.type;
		return dac;
	}

	/**
	 * Writes values of a regular time series from the start of the identifier's
	 * time window, on the interval of its E part.
	 */
	public int write(DSSIdentifier dssid, double[] data, int numOfValues, boolean appendFlag)
		throws RemoteException
	{
		if (dssid == null || data == null)
			return -1;
		DSSPathname path = new DSSPathname(dssid.getDSSPath());
		int interval = HecTimeSeries.getIntervalFromEPart(path.ePart());
		HecTime start = dssid.getStartTime();
		if (interval <= 0 || start == null || !start.isDefined())
			return -1;
		int n = Math.min(numOfValues, data.length);
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.fileName = getFile(dssid.getFileName());
		tsc.fullName = dssid.getDSSPath();
		tsc.interval = interval;
		tsc.numberValues = n;
		tsc.values = new double[n];
		tsc.times = new int[n];
		System.arraycopy(data, 0, tsc.values, 0, n);
		for (int i = 0; i < n; i++)
			tsc.times[i] = start.value() + i * interval;
		if (n > 0) {
			tsc.startTime = tsc.times[0];
			tsc.endTime = tsc.times[n - 1];
		}
		tsc.units = dssid.getUnits() == null ? "" : dssid.getUnits();
		tsc.type = dssid.getType() == null ? "" : dssid.getType();
		return write(tsc);
	}

	public stringContainer readTextData(DSSIdentifier dssid) throws RemoteException
	{
		stringContainer text = new stringContainer();
		HecDssText dt = (HecDssText)init(new HecDssText(), dssid);
		int status = dt.read(text);
		dt.done();
		if (status < 0)
			return null;
		return text;
	}

	public String defaultDSSFileName() throws RemoteException
	{
		return HecDataManager.defaultDSSFileName();
	}

	public void setDefaultDSSFileName(String file) throws RemoteException
	{
		HecDataManager.setDefaultDSSFileName(getFile(file));
	}

	public boolean doesDSSFileExist(String name) throws RemoteException
	{
		return HecDSSUtilities.doesDSSFileExist(getFile(name));
	}

	public boolean recordExists(String dssFileName, String pathname) throws RemoteException
	{
		return getUtilities(dssFileName).recordExists(pathname);
	}

	public String cleanDSSFileName(String dssFileName) throws RemoteException
	{
		stringContainer clean = new stringContainer();
		HecDSSUtilities.cleanDSSFileName(dssFileName, clean);
		return clean.string;
	}

	public int zinqir(String dssFileName, String parameterName) throws RemoteException
	{
		return getUtilities(dssFileName).zinqir(parameterName);
	}

	public boolean exists(DSSIdentifier dssid) throws RemoteException
	{
		if (dssid == null)
			return false;
		return recordExists(dssid.getFileName(), dssid.getDSSPath());
	}

	public void setForceNewCatalog(String dssFileName, boolean tOrF) throws RemoteException
	{
		getUtilities(dssFileName).setForceNewCatalog(tOrF);
	}

	public int numberRecords(String dssFileName) throws RemoteException
	{
		return getUtilities(dssFileName).numberRecords();
	}

	public int recordType(String fullPathName, String dssFileName) throws RemoteException
	{
		return getUtilities(dssFileName).recordType(fullPathName);
	}

	public int recordType(DSSIdentifier dssid) throws RemoteException
	{
		return recordType(dssid.getDSSPath(), dssid.getFileName());
	}

	/**
	 * @return the catalog's next time series pathname after fullPathName, or null
	 */
	public String nextTimeSeriesPathname(String fullPathName, String dssFileName) throws RemoteException
	{
		Vector paths = new Vector();
		getUtilities(dssFileName).searchDSSCatalog("", paths);
		boolean found = fullPathName == null || fullPathName.length() == 0;
		for (int i = 0; i < paths.size(); i++) {
			String p = paths.elementAt(i).toString();
			if (found) {
				if (new DSSPathname(p).isTimeSeries())
					return p;
			}
			else if (p.equalsIgnoreCase(fullPathName)) {
				found = true;
			}
		}
		return null;
	}

	public boolean writeAccess(String dssFileName) throws RemoteException
	{
		return getUtilities(dssFileName).writeAccess();
	}

	/**
	 * @return the pathnames matching dssid's of records of RecordType, "TS",
	 * "PD", "TEXT", "GRID" or "RATING" (all for null)
	 */
	public Vector searchDSSPaths(DSSIdentifier dssid, String recordType) throws RemoteException
	{
		Vector paths = searchDSSPaths(dssid);
		if (recordType == null || recordType.length() == 0)
			return paths;
		String t = recordType.toUpperCase();
		HecDSSUtilities util = getUtilities(dssid.getFileName());
		Vector selected = new Vector();
		for (int i = 0; i < paths.size(); i++) {
			String p = paths.elementAt(i).toString();
			int type = util.recordType(p);
			if ((t.startsWith("T") && t.indexOf("TEXT") < 0 && type >= 100 && type < 200)
			  || (t.startsWith("P") && type >= 200 && type < 300)
			  || (t.startsWith("TEXT") && type >= 300 && type < 400)
			  || (t.startsWith("G") && type >= 400 && type < 500)
			  || (t.startsWith("R") && type >= 500 && type < 600))
				selected.addElement(p);
		}
		return selected;
	}

	public Vector searchDSSCatalog(DSSIdentifier dssid, String pattern) throws RemoteException
	{
		Vector paths = new Vector();
		getUtilities(dssid.getFileName()).searchDSSCatalog(pattern, paths);
		return paths;
	}

	public Vector searchDSSPaths(DSSIdentifier dssid) throws RemoteException
	{
		Vector paths = new Vector();
		getUtilities(dssid.getFileName()).searchDSSPaths(dssid.getDSSPath(), paths);
		return paths;
	}

	public Vector searchDSSPaths(DSSIdentifier dssid, String subAName, String subBName, String subCName,
		String subDName, String subEName, String subFName) throws RemoteException
	{
		String scan = "/" + part(subAName) + "/" + part(subBName) + "/" + part(subCName) + "/"
			+ part(subDName) + "/" + part(subEName) + "/" + part(subFName) + "/";
		Vector paths = new Vector();
		getUtilities(dssid.getFileName()).searchDSSPaths(scan, paths);
		return paths;
	}

	private static String part(String s)
	{
		return s == null ? "" : s.trim();
	}

	public void closeAndClearFinal() throws RemoteException
	{
		closeAndClear();
		HecDSSFileAccess.closeAllFiles();
	}

	public synchronized void closeAndClear() throws RemoteException
	{
		java.util.Enumeration e = _files.elements();
		while (e.hasMoreElements())
			((HecDSSUtilities)e.nextElement()).close();
		_files.clear();
		HecDSSUtilities.clearSevereError();
	}

	public synchronized void close(String dssFileName) throws RemoteException
	{
		HecDSSUtilities util = (HecDSSUtilities)_files.remove(getFile(dssFileName));
		if (util != null)
			util.close();
	}

	public boolean fileOpened(String dssFileName) throws RemoteException
	{
		return getUtilities(dssFileName).fileOpened();
	}

	public boolean fileAccessible(String dssFileName) throws RemoteException
	{
		return getUtilities(dssFileName).fileAccessible();
	}

	/**
	 * Opens (newfile: creates) the file the calls without a file name use.
	 */
	public int setDSSFileName(String name, boolean newfile) throws RemoteException
	{
		String file = getFile(name);
		HecDSSUtilities util = new HecDSSUtilities();
		int status = util.setDSSFileName(file, !newfile);
		if (status == 0) {
			synchronized (this) {
				_currentFile = file;
				if (_files.get(file) == null)
					_files.put(file, util);
			}
		}
		return status;
	}

	public void setMessageLevel(int messageLevel) throws RemoteException
	{
		HecDataManager.setMessageLevel(messageLevel);
	}

	public void setUnit(int unit) throws RemoteException
	{
		HecDSSUtilities.setUnit(unit);
	}

	public boolean checkForSevereError(String dssFileName) throws RemoteException
	{
		return lastSevereErrorMessage(dssFileName) != null;
	}

	public boolean checkForSevereError() throws RemoteException
	{
		return HecDSSUtilities.checkForSevereError();
	}

	public void clearSevereError(String dssFileName) throws RemoteException
	{
		HecDSSUtilities.clearSevereError();
	}

	public void clearSevereError() throws RemoteException
	{
		HecDSSUtilities.clearSevereError();
	}

	public HecDSSFileAccess.ErrorMessage lastSevereErrorMessage(String dssFileName) throws RemoteException
	{
		String file = getFile(dssFileName);
		Vector errors = HecDSSUtilities.allSevereErrorMessages();
		for (int i = errors.size() - 1; i >= 0; i--) {
			HecDSSFileAccess.ErrorMessage em = (HecDSSFileAccess.ErrorMessage)errors.elementAt(i);
			if (em.dssFileName != null && getFile(em.dssFileName).equals(file))
				return em;
		}
		return null;
	}

	public HecDSSFileAccess.ErrorMessage lastSevereErrorMessage() throws RemoteException
	{
		return HecDSSUtilities.lastSevereErrorMessage();
	}

	public Vector allSevereErrorMessages() throws RemoteException
	{
		return HecDSSUtilities.allSevereErrorMessages();
	}

	public boolean isAlive() throws RemoteException
	{
		return !_shuttingDown;
	}

	// ---- paired data ----

	protected int writePairedData(DSSIdentifier dssid, double[] xData, double[][] yData, int nvalues,
		int nCurves, String xunits, String yunits, String xtype, String ytype, String[] labels,
		boolean appendFlag) throws RemoteException
	{
		if (dssid == null || xData == null || yData == null)
			return -1;
		int n = (nvalues > 0) ? Math.min(nvalues, xData.length) : xData.length;
		int curves = (nCurves > 0) ? Math.min(nCurves, yData.length) : yData.length;
		PairedDataContainer pdc = null;
		if (appendFlag) {
			pdc = readPairedDataContainerLocal(dssid);
			if (pdc != null && pdc.numberOrdinates == n) {
				double[][] y = new double[pdc.numberCurves + curves][];
				System.arraycopy(pdc.yOrdinates, 0, y, 0, pdc.numberCurves);
				for (int i = 0; i < curves; i++)
					y[pdc.numberCurves + i] = trim(yData[i], n);
				pdc.yOrdinates = y;
				pdc.numberCurves = y.length;
				if (pdc.labelsUsed && labels != null) {
					String[] l = new String[pdc.numberCurves];
					System.arraycopy(pdc.labels, 0, l, 0, pdc.labels.length);
					for (int i = 0; i < curves && i < labels.length; i++)
						l[pdc.labels.length + i] = labels[i];
					pdc.labels = l;
				}
			}
			else {
				pdc = null;
			}
		}
		if (pdc == null) {
			pdc = new PairedDataContainer();
			pdc.numberOrdinates = n;
			pdc.numberCurves = curves;
			pdc.xOrdinates = trim(xData, n);
			pdc.yOrdinates = new double[curves][];
			for (int i = 0; i < curves; i++)
				pdc.yOrdinates[i] = trim(yData[i], n);
			if (xunits != null)
				pdc.xunits = xunits;
			if (yunits != null)
				pdc.yunits = yunits;
			if (xtype != null)
				pdc.xtype = xtype;
			if (ytype != null)
				pdc.ytype = ytype;
			if (labels != null && labels.length > 0) {
				pdc.labelsUsed = true;
				pdc.labels = labels;
			}
		}
		pdc.fileName = getFile(dssid.getFileName());
		pdc.fullName = dssid.getDSSPath();
		return write(pdc);
	}

	private static double[] trim(double[] a, int n)
	{
		double[] t = new double[n];
		System.arraycopy(a, 0, t, 0, Math.min(n, a.length));
		return t;
	}

	private static double[] toArray(HecDoubleArray a)
	{
		double[] d = new double[a.numberElements()];
		for (int i = 0; i < d.length; i++)
			d[i] = a.element(i).value();
		return d;
	}

	private static double[][] toArrays(Vector yData)
	{
		double[][] y = new double[yData.size()][];
		for (int i = 0; i < y.length; i++) {
			Object o = yData.elementAt(i);
			if (o instanceof HecDoubleArray)
				y[i] = toArray((HecDoubleArray)o);
			else if (o instanceof doubleArrayContainer)
				y[i] = trim(((doubleArrayContainer)o).array, ((doubleArrayContainer)o).length);
			else
				y[i] = (double[])o;
		}
		return y;
	}

	private static String[] toStrings(Vector v)
	{
		if (v == null)
			return null;
		String[] s = new String[v.size()];
		for (int i = 0; i < s.length; i++)
			s[i] = String.valueOf(v.elementAt(i));
		return s;
	}

	public int writePD(DSSIdentifier dssid, double[] xData, double[][] yData, int valueStorage,
		int numberCurves, boolean appendFlag) throws RemoteException
	{
		return writePairedData(dssid, xData, yData, 0, numberCurves, null, null, null, null, null, appendFlag);
	}

	public int writePD(DSSIdentifier dssid, HecDoubleArray xData, HecDoubleArray yData, boolean appendFlag)
		throws RemoteException
	{
		return writePairedData(dssid, toArray(xData), new double[][] {toArray(yData)}, 0, 1,
			null, null, null, null, null, appendFlag);
	}

	public int writePD(DSSIdentifier dssid, double[] xData, double[] yData, int valueStorage, boolean appendFlag)
		throws RemoteException
	{
		return writePairedData(dssid, xData, new double[][] {yData}, 0, 1, null, null, null, null, null, appendFlag);
	}

	public int writePD(DSSIdentifier dssid, HecDoubleArray xData, Vector yData, boolean appendFlag)
		throws RemoteException
	{
		return writePairedData(dssid, toArray(xData), toArrays(yData), 0, 0, null, null, null, null, null, appendFlag);
	}

	public int writePD(DSSIdentifier dssid, double[] xData, Vector yData, int curveStorage, boolean appendFlag)
		throws RemoteException
	{
		return writePairedData(dssid, xData, toArrays(yData), 0, 0, null, null, null, null, null, appendFlag);
	}

	public int writePD(DSSIdentifier dssid, double[] xArray, double[] yArray, int valueStorage,
		String unitsPart1, String unitsPart2, String typeP1, String typeP2, String label,
		boolean appendFlag) throws RemoteException
	{
		return writePairedData(dssid, xArray, new double[][] {yArray}, 0, 1, unitsPart1, unitsPart2,
			typeP1, typeP2, label == null ? null : new String[] {label}, appendFlag);
	}

	public int writePD(DSSIdentifier dssid, double[] xData, double[][] yData, int nvalues, int nCurves,
		String unitP1, String unitP2, String typeP1, String typeP2, Vector labels, boolean append)
		throws RemoteException
	{
		return writePairedData(dssid, xData, yData, nvalues, nCurves, unitP1, unitP2, typeP1, typeP2,
			toStrings(labels), append);
	}

	/**
	 * Writes one curve, labelled by curveNumsD.
	 */
	public int writePD(DSSIdentifier dssid, double[] xData, double[] yData, int nvalues,
		String[] curveNumsD, boolean owr) throws RemoteException
	{
		return writePairedData(dssid, xData, new double[][] {yData}, nvalues, 1, null, null, null, null,
			curveNumsD, !owr);
	}

	// ---- grids ----

	/**
	 * @return {GridInfo, GridData} of the grid of dssid, or null
	 */
	public Vector getGriddedData(DSSIdentifier dssid) throws RemoteException
	{
		if (dssid == null)
			return null;
		GriddedData gd = new GriddedData();
		gd.setDSSFileName(getFile(dssid.getFileName()));
		String pathName = dssid.getDSSPath();
		if (pathName.indexOf("/") > -1)
			gd.setPathname(pathName);
		else
			gd.setPathnameParts(pathName);
		if (dssid.getEndTime() != null && dssid.getEndTime().isDefined())
			gd.setGriddedTimeWindow(dssid.getStartTime(), dssid.getEndTime());
		else if (dssid.getStartTime() != null)
			gd.setGridTime(dssid.getStartTime());
		GridData gridData = new GridData();
		int[] stat = new int[1];
		GridInfo gridInfo = gd.retrieveGriddedData(true, gridData, stat);
		gd.done();
		if (stat[0] < 0 || gridInfo == null)
			return null;
		Vector results = new Vector(2);
		results.addElement(gridInfo);
		results.addElement(gridData);
		return results;
	}

	public int storeGriddedData(DSSIdentifier dssid, GridInfo gridInfo, GridData gridData)
		throws RemoteException
	{
		GriddedData gd = new GriddedData();
		gd.setDSSFileName(getFile(dssid.getFileName()));
		gd.setPathname(dssid.getDSSPath());
		int status = gd.storeGriddedData(gridInfo, gridData);
		gd.done();
		return status;
	}

	public boolean copyGriddedRecord(DSSIdentifier dssSourceID, DSSIdentifier dssDestinationID)
		throws RemoteException
	{
		Vector grid = getGriddedData(dssSourceID);
		if (grid == null)
			return false;
		return storeGriddedData(dssDestinationID, (GridInfo)grid.elementAt(0),
			(GridData)grid.elementAt(1)) >= 0;
	}

	/**
	 * Resampling of HRAP grids to SHG is not served by this manager.
	 */
	public boolean[] convertHrapToShg(DSSIdentifier dssid, Vector pathnames, String interpolationMethod,
		Object userOptions) throws RemoteException
	{
		System.out.println(getName() + ": convertHrapToShg is not served");
		return new boolean[pathnames == null ? 0 : pathnames.size()];
	}

	/**
	 * @return {minimum, maximum} over the grids of griddedRecordIDs (DSSIdentifiers)
	 */
	public double[] getGriddedDataMinMax(Vector griddedRecordIDs) throws RemoteException
	{
		double min = Double.MAX_VALUE;
		double max = -Double.MAX_VALUE;
		for (int i = 0; griddedRecordIDs != null && i < griddedRecordIDs.size(); i++) {
			Vector grid = getGriddedData((DSSIdentifier)griddedRecordIDs.elementAt(i));
			if (grid == null)
				continue;
			float[] data = ((GridData)grid.elementAt(1)).getData();
			for (int j = 0; data != null && j < data.length; j++) {
				if (data[j] == GridInfo.UNDEFINED)
					continue;
				min = Math.min(min, data[j]);
				max = Math.max(max, data[j]);
			}
		}
		return new double[] {min, max};
	}

	// ---- whole-file operations ----

	public void cancelCopy(String dssFileName) throws RemoteException
	{
		getUtilities(dssFileName).cancelCopy();
	}

	public void cancelSqueeze(String dssFileName) throws RemoteException
	{
		getUtilities(dssFileName).cancelSqueeze();
	}

	public int copy(String dssFileName, Vector pathnames) throws RemoteException
	{
		return getUtilities(dssFileName).copy(pathnames);
	}

	public int copyFile(String fromFileName, String toFileName) throws RemoteException
	{
		return getUtilities(fromFileName).copyFile(getUtilities(toFileName));
	}

	public Vector copyPasteList(String dssFileName) throws RemoteException
	{
		return getUtilities(dssFileName).copyPasteList();
	}

	public Vector getPasteListPathnames(String dssFileName) throws RemoteException
	{
		return getUtilities(dssFileName).getPasteListPathnames();
	}

	public int copyRecordsFrom(String dssFileName, String fromDss, Vector pathnamesToCopy) throws RemoteException
	{
		return getUtilities(dssFileName).copyRecordsFrom(getUtilities(fromDss), pathnamesToCopy);
	}

	public int copyRecordsInto(String dssFileName, String toDss, Vector pathnamesToCopy) throws RemoteException
	{
		return getUtilities(dssFileName).copyRecordsInto(getUtilities(toDss), pathnamesToCopy);
	}

	public int cut(String dssFileName, Vector pathnamesToCut) throws RemoteException
	{
		return getUtilities(dssFileName).cut(pathnamesToCut);
	}

	public int delete(String dssFileName, Vector pathnamesToDelete) throws RemoteException
	{
		return getUtilities(dssFileName).delete(pathnamesToDelete);
	}

	public int duplicateRecords(String dssFileName, Vector pathnamesToDuplicate, Vector newPathnames)
		throws RemoteException
	{
		return getUtilities(dssFileName).duplicateRecords(pathnamesToDuplicate, newPathnames);
	}

	public int paste(String dssFileName, Vector paths) throws RemoteException
	{
		return getUtilities(dssFileName).paste(paths);
	}

	public int renameRecords(String dssFileName, Vector oldRecordsNames, Vector newRecordsNames)
		throws RemoteException
	{
		return getUtilities(dssFileName).renameRecords(oldRecordsNames, newRecordsNames);
	}

	public int squeeze(String dssFileName) throws RemoteException
	{
		return getUtilities(dssFileName).squeeze();
	}

	public int undelete(String dssFileName, Vector pathnamesToUndelete) throws RemoteException
	{
		return getUtilities(dssFileName).undelete(pathnamesToUndelete);
	}

	public int undoLastDelete(String dssFileName) throws RemoteException
	{
		return getUtilities(dssFileName).undoLastDelete();
	}

	public Vector getLastDeletePathnames(String dssFileName) throws RemoteException
	{
		return getUtilities(dssFileName).getLastDeletePathnames();
	}

	/**
	 * Imports from outside files are not served by this manager.
	 */
	public boolean importToDSS(String dssFileName, int typeOfImport, DSSIdentifier dssid,
		String extractionTechniqe, boolean shouldOverwrite, HecTime startTime, HecTime endTime,
		String descriptiveUnits, int precision) throws RemoteException, ImportException
	{
		System.out.println(getName() + ": importToDSS is not served");
		return false;
	}

	/**
	 * Exports to outside files are not served by this manager.
	 */
	public boolean exportFromDSS(String dssFileName, int typeOfExport, DSSIdentifier dssid,
		HecTime startTime, HecTime endTime, String destinationFolder) throws RemoteException, ExportException
	{
		System.out.println(getName() + ": exportFromDSS is not served");
		return false;
	}

	/**
	 * Sets startDate and endDate to the span of the time series of dssid, and
	 * interval to its E part, detailedVariableType to its type.
	 * @return the number of values, -1 when there is no record
	 */
	public int getTSRecordInfo(DSSIdentifier dssid, HecTime startDate, HecTime endDate,
		stringContainer interval, stringContainer detailedVariableType) throws RemoteException
	{
		DSSIdentifier id = new DSSIdentifier(dssid.getFileName(), dssid.getDSSPath());
		TimeSeriesContainer tsc = readTS(id, true);
		if (tsc == null || tsc.numberValues < 1)
			return -1;
		if (startDate != null)
			startDate.set(tsc.times[0]);
		if (endDate != null)
			endDate.set(tsc.times[tsc.numberValues - 1]);
		if (interval != null)
			interval.string = new DSSPathname(dssid.getDSSPath()).ePart();
		if (detailedVariableType != null)
			detailedVariableType.string = tsc.type;
		return tsc.numberValues;
	}

	// ---- BaseDSSManager ----

	/**
	 * @return the x ordinates, then the curves, each a double[]
	 */
	public Vector readPD(DSSIdentifier dssid) throws RemoteException
	{
		PairedDataContainer pdc = readPairedDataContainerLocal(dssid);
		if (pdc == null)
			return null;
		Vector v = new Vector(pdc.numberCurves + 1);
		v.addElement(pdc.xOrdinates);
		for (int i = 0; i < pdc.numberCurves; i++)
			v.addElement(pdc.yOrdinates[i]);
		return v;
	}

	public Vector readPDLabels(DSSIdentifier dssid) throws RemoteException
	{
		PairedDataContainer pdc = readPairedDataContainerLocal(dssid);
		Vector v = new Vector();
		if (pdc == null || !pdc.labelsUsed || pdc.labels == null)
			return v;
		for (int i = 0; i < pdc.labels.length; i++)
			v.addElement(pdc.labels[i]);
		return v;
	}

	public DSSPairedDataContainer readPDContainer(DSSIdentifier dssid) throws RemoteException
	{
		PairedDataContainer pdc = readPairedDataContainerLocal(dssid);
		DSSPairedDataContainer dpdc = new DSSPairedDataContainer();
		if (pdc == null) {
			dpdc.numberRead = -1;
			return dpdc;
		}
		dpdc.xdata = new doubleArrayContainer(pdc.xOrdinates);
		dpdc.ydata = new Vector(pdc.numberCurves);
		for (int i = 0; i < pdc.numberCurves; i++)
			dpdc.ydata.addElement(new doubleArrayContainer(pdc.yOrdinates[i]));
		dpdc.labels = readPDLabels(dssid);
		dpdc.xunits = pdc.xunits;
		dpdc.yunits = pdc.yunits;
		dpdc.xtype = pdc.xtype;
		dpdc.ytype = pdc.ytype;
		dpdc.numberRead = pdc.numberOrdinates;
		return dpdc;
	}

	public TimeSeriesContainer readTS(DSSIdentifier dssid, boolean readData) throws RemoteException
	{
		if (dssid == null)
			return null;
		HecTimeSeries ts = (HecTimeSeries)init(new HecTimeSeries(), dssid);
		if (dssid.getStartTime() != null && dssid.getEndTime() != null
		  && dssid.getStartTime().isDefined() && dssid.getEndTime().isDefined())
			ts.setTimeWindow(dssid.getStartTime(), dssid.getEndTime());
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.fileName = getFile(dssid.getFileName());
		tsc.fullName = dssid.getDSSPath();
		int status = ts.read(tsc, false);
		ts.done();
		if (status != 0)
			return null;
		if (!readData) {
			tsc.values = null;
			tsc.quality = null;
		}
		return tsc;
	}

	protected PairedDataContainer readPairedDataContainerLocal(DSSIdentifier dssid)
	{
		if (dssid == null)
			return null;
		HecPairedData pd = (HecPairedData)init(new HecPairedData(), dssid);
		PairedDataContainer pdc = new PairedDataContainer();
		pdc.fileName = getFile(dssid.getFileName());
		pdc.fullName = dssid.getDSSPath();
		int status = pd.read(pdc);
		pd.done();
		if (status != 0)
			return null;
		return pdc;
	}

	public PairedDataContainer readPairedDataContainer(DSSIdentifier dssid) throws RemoteException
	{
		return readPairedDataContainerLocal(dssid);
	}

	public StreamRatingContainer readStreamRatingContainer(DSSIdentifier dssid) throws RemoteException
	{
		HecStreamRating sr = (HecStreamRating)init(new HecStreamRating(), dssid);
		StreamRatingContainer src = new StreamRatingContainer();
		int status = sr.read(src);
		sr.done();
		if (status != 0)
			return null;
		return src;
	}

	public StreamRatingSeriesContainer readStreamRatingSeriesContainer(DSSIdentifier dssid)
		throws RemoteException
	{
		HecStreamRatingSeries srs = (HecStreamRatingSeries)init(new HecStreamRatingSeries(), dssid);
		StreamRatingSeriesContainer srsc = new StreamRatingSeriesContainer();
		int status = srs.read(srsc);
		srs.done();
		if (status != 0)
			return null;
		return srsc;
	}

	/**
	 * Writes a container to the record of its fileName and fullName.
	 * @return 0, or a negative status
	 */
	public int write(DataContainer dc) throws RemoteException
	{
		if (dc == null)
			return -1;
		String file = getFile(dc.fileName);
		HecDataManager dm;
		if (dc instanceof TimeSeriesContainer)
			dm = new HecTimeSeries();
		else if (dc instanceof StreamRatingSeriesContainer)
			dm = new HecStreamRatingSeries();
		else if (dc instanceof StreamRatingContainer)
			dm = new HecStreamRating();
		else if (dc instanceof PairedDataContainer)
			dm = new HecPairedData();
		else
			return -1;
		if (dm.setDSSFileName(file) != 0)
			return -1;
		dm.setPathname(dc.fullName);
		String clientFile = dc.fileName;
		dc.fileName = file;
		try {
			if (dm instanceof HecTimeSeries)
				return ((HecTimeSeries)dm).write((TimeSeriesContainer)dc);
			if (dm instanceof HecStreamRatingSeries)
				return ((HecStreamRatingSeries)dm).write((StreamRatingSeriesContainer)dc);
			if (dm instanceof HecStreamRating)
				return ((HecStreamRating)dm).write((StreamRatingContainer)dc);
			return ((HecPairedData)dm).write((PairedDataContainer)dc);
		} finally {
			dc.fileName = clientFile;
			dm.done();
		}
	}

	/**
	 * @return "TS", "PD", "TEXT", "GRID" or "RATING" for the record of dssid, or null
	 */
	public String getPathType(DSSIdentifier dssid) throws RemoteException
	{
		int type = recordType(dssid);
		if (type >= 100 && type < 200)
			return "TS";
		if (type >= 200 && type < 300)
			return "PD";
		if (type >= 300 && type < 400)
			return "TEXT";
		if (type >= 400 && type < 500)
			return "GRID";
		if (type >= 500 && type < 600)
			return "RATING";
		if (type < 0 && new DSSPathname(dssid.getDSSPath()).isTimeSeries())
			return "TS";
		return null;
	}

	/**
	 * @return the data type (e.g. INST-VAL) of the record of dssid
	 */
	public String getUnitsType(DSSIdentifier dssid) throws RemoteException
	{
		int type = recordType(dssid);
		if (type >= 100 && type < 200) {
			TimeSeriesContainer tsc = readTS(dssid, false);
			return tsc == null ? null : tsc.type;
		}
		if (type >= 200 && type < 300) {
			PairedDataContainer pdc = readPairedDataContainerLocal(dssid);
			return pdc == null ? null : pdc.ytype;
		}
		return null;
	}

	public String getUnits(DSSIdentifier dssid) throws RemoteException
	{
		int type = recordType(dssid);
		if (type >= 100 && type < 200) {
			TimeSeriesContainer tsc = readTS(dssid, false);
			return tsc == null ? null : tsc.units;
		}
		if (type >= 200 && type < 300) {
			PairedDataContainer pdc = readPairedDataContainerLocal(dssid);
			return pdc == null ? null : pdc.yunits;
		}
		return null;
	}

	public String getStatusString(int statusType) throws RemoteException
	{
		return getStatusString(_files.size(), "DSS Files");
	}

	public StringBuffer getStatus(StringBuffer sb)
	{
		return getStatus(sb, "DSS Files", _files.size());
	}
}
