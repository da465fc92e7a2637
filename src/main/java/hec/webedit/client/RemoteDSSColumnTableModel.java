package hec.webedit.client;

import hec.csinterface.DSSManager;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecTime;
import hec.io.DSSArrayContainer;
import hec.io.DSSIdentifier;
import hec.io.TimeSeriesContainer;

import java.awt.Component;
import java.rmi.Naming;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import javax.swing.JOptionPane;

/**
 * The RemoteDSSColumnTableModel extends TimeSeriesColumnTableModel to provide remote
 * access to a time series DSS record from a RMI server.
 */
public class RemoteDSSColumnTableModel
    extends TimeSeriesColumnTableModel
{
  //   RemoteDSSColumnTableModel unique attributes
  transient RemoteDssSecurityWrapper dssManager = null;
  static transient Map dssManagerCache = new HashMap();
  String dssUrl = null;
  String dssPath = null;
  String dssFile = null;

  /**
   * RemoteDSSColumnTableModel default constructor.
   */
  public RemoteDSSColumnTableModel()
  {
  }

  /**
   * RemoteDSSColumnTableModel constructor.
   */
  public RemoteDSSColumnTableModel(String dssUrl, String dssFile, String dssPath,
      Date startDate, Date endDate,
      String defaultUnits, String defaultType)
  {
    // setDssUrl dereferences its argument, so dssUrl must not be null.
    super(startDate, endDate, defaultUnits, defaultType);
    setDssPath(dssPath);
    setDssUrl(dssUrl);
    setDssFile(dssFile);
  }
  public boolean validate(Component c)
  {
    return true;
  }
  /**
   * Returns the DSS URL + DSS FILE for this model.
   */
  public String getDataSource()
  {
    // StringBuffer appends a null field as the text "null", so an unset URL or file still yields a
    // string.
    return new StringBuffer().append(dssUrl).append(dssFile).toString();
  }

  /**
   * Returns the DSS PATH for this model.
   */
  public String getTimeSeriesIdentifier()
  {
    return dssPath;
  }

  /**
   * Determines if the specific location is editable
   * prevents editing if login fails.
   */
  public boolean isCellEditable(int rowIndex)
  {
    // Until loadTimeSeries or commitData has set dssManager, no cell is editable.
    if (dssManager == null || dssManager.getFailedLogin())
    {
      return false;
    }
    return super.isCellEditable(rowIndex);
  }

  /**
   * Returns whether or not a user has logged in
   */
  protected boolean isLoggedOn()
  {
    return !dssManager.getFailedLogin();
  }

  /**
   * Loads the remote time series from the file and path given
   * creates a default TimeSeriesContainer if no one could be found
   */
  public void loadTimeSeries()
  {
    // Without both dates there is no time window, so nothing is loaded.
    if (startDate == null || endDate == null)
    {
      return;
    }
    // A failed RMI lookup has already shown an error dialog, so the load is simply skipped and
    // m_tsContainer keeps its previous value.
    dssManager = getDssManager();
    if (dssManager == null)
    {
      return;
    }
    DSSIdentifier dssId = new DSSIdentifier();
    dssId.setDSSPath(dssPath);
    HecTimeSeries ts = new HecTimeSeries();
    ts.setPathname(dssPath);
    // A positive interval from the path marks the series as regular; zero or negative treats it as
    // irregular.
    int interval = ts.interval();
    setRegularData(interval > 0);

    TimeZone defaultTz = WebEditTimeZone.getTimeZone();
    // getRawOffset is in milliseconds and ignores daylight saving; dividing by 60000 gives
    // minutes, e.g. -18000000 ms becomes -300.
    HecTime hStartTime = new HecTime(startDate, defaultTz.getRawOffset()/60000);
    HecTime hEndTime = new HecTime(endDate, defaultTz.getRawOffset()/60000);
    dssId.setStartTime(hStartTime);
    dssId.setEndTime(hEndTime);
    dssId.setFileName(dssFile);
    DSSArrayContainer dssArrayContainer = null;

    //  read through the security wrapper; it returns null if something went wrong
    dssArrayContainer = dssManager.read(dssId);
    //  check to see if contents contain valid information
    if (dssArrayContainer == null || dssArrayContainer.timeArray == null
        || dssArrayContainer.timeArray.length == 0)
    {
      m_tsContainer = createDefaultTimeSeriesContainer();
    }
    else
    {
      //  create a container for the retrieved time series
      m_tsContainer = new TimeSeriesContainer();
      m_tsContainer.endTime = hEndTime.value();
      m_tsContainer.startTime = hStartTime.value();
      m_tsContainer.values = dssArrayContainer.dataArray;
      m_tsContainer.times = dssArrayContainer.timeArray;
      m_tsContainer.units = dssArrayContainer.getUnits();
      m_tsContainer.type = dssArrayContainer.getType();
      m_tsContainer.numberValues = dssArrayContainer.numberValues;
      m_tsContainer.fileName = dssFile;
      // Only the loaded path is upper-cased; the default container keeps dssPath as given.
      m_tsContainer.fullName = dssPath.toUpperCase();
    }
  }

  /**
   * Helper to create a default empty TimeSeriesContainer
   */
  private TimeSeriesContainer createDefaultTimeSeriesContainer()
  {
    TimeSeriesContainer tsc = new TimeSeriesContainer();
    TimeZone defaultTz = WebEditTimeZone.getTimeZone();
    HecTime startTime = new HecTime(startDate, defaultTz.getRawOffset()/60000);
    HecTime endTime = new HecTime(endDate, defaultTz.getRawOffset()/60000);

    // A regular grid is generated only when the login was cancelled and the data is regular; every
    // other case gets just the two end points.
    if (!isLoggedOn() && isRegularData())
    {
      //  create values for regular data
      //  error getting data, so create default array
      HecTimeSeries ts = new HecTimeSeries();
      ts.setPathname(dssPath);
      int interval = ts.interval();
      // The slot count is the span divided by the interval, truncated and at least one, in whatever units
      // interval() and value() share; e.g. a span of 1440 with an interval of 60 gives 24 slots.
      int numValues = Math.max(1, (endTime.value() - startTime.value()) / interval);
      tsc.values = new double[numValues];
      tsc.times = new int[numValues];

      tsc.times[0] = startTime.value();
      tsc.times[numValues - 1] = endTime.value();
      int start = startTime.value();
      // The loop rewrites both ends, so the last time is start plus interval times (numValues -
      // 1), one interval before the end time.
      for (int ii = 0; ii < numValues; ii++)
      {
        tsc.times[ii] = start + (interval * ii);
        tsc.values[ii] = -3.4028234663852886E38;
      }
    }
    else
    {
      //  create values for irregular data
      int numValues = 2;
      tsc.values = new double[numValues];
      tsc.times = new int[numValues];

      tsc.times[0] = startTime.value();
      tsc.times[numValues - 1] = endTime.value();
      // Both points get the same constant the regular branch uses.
      Arrays.fill(tsc.values, -3.4028234663852886E38);
    }

    tsc.fileName = dssFile;
    tsc.fullName = dssPath;

    // Type and units are set only when the constructor supplied them.
    if (defaultType != null)
    {
      tsc.type = defaultType;
    }
    if (defaultUnits != null)
    {
      tsc.units = defaultUnits;
    }
    return tsc;
  }

  public void commitData()
  {
    dssManager = getDssManager();
    if (dssManager == null)
    {
      return;
    }
    // write shows its own error dialog on a remote failure.
    dssManager.write(m_tsContainer);
  }

  /**
   * Get the url of the RMI remote DSS manager
   */
  public String getDssUrl()
  {
    return dssUrl;
  }

  /**
   * Sets the url of the RMI remote DSS manager
   */
  public void setDssUrl(String dssUrl)
  {
    int idx = dssUrl.toLowerCase().indexOf("rmi:");
    this.dssUrl = dssUrl;
    if (idx != -1)
    {
      this.dssUrl = dssUrl.substring(idx + 4);
    }
  }

  /**
   * Gets the DSS file name for this object
   */
  public String getDssFile()
  {
    return dssFile;
  }

  /**
   * Sets the dss file that this object uses
   */
  public void setDssFile(String dssFile)
  {
    this.dssFile = dssFile;
  }

  /**
   * gets the DSS path used in this model
   */
  public String getDssPath()
  {
    return dssPath;
  }

  /**
   * Sets the dss path used by this model
   */
  public void setDssPath(String dssPath)
  {
    this.dssPath = dssPath;
  }


  /**
   * Gets the RMI remote DSS manager for the dss url, wrapped with login handling.
   */
  private RemoteDssSecurityWrapper getDssManager()
  {
    // if already have one, return it
    if (dssManager != null)
    {
      return dssManager;
    }
    //  cached do we have one for this dss url
    dssManager = (RemoteDssSecurityWrapper) dssManagerCache.get(dssUrl);
    if (dssManager != null)
    {
      return dssManager;
    }


    //  create a new DSS manager
    DSSManager rDssManager = null;

    try
    {
      rDssManager = (DSSManager) Naming.lookup(dssUrl);
    }
    catch (Exception nbe)
    {
      JOptionPane.showMessageDialog(null, nbe.getMessage(),
          "Error!", JOptionPane.ERROR_MESSAGE);
      return null;
    }

    if (rDssManager == null)
    {
      return null;
    }

    dssManager = new RemoteDssSecurityWrapper(rDssManager, dssUrl);
    // Only successful lookups are cached; a failure is retried on the next load or commit.
    dssManagerCache.put(dssUrl, dssManager);
    return dssManager;
  }

  static public void main(String[] args)
  {
    try
    {
      DateFormat df = new SimpleDateFormat("ddMMMyyy HHmm");
      Date startDate = df.parse("01Jan2002 0100");
      Date endDate = df.parse("10Jan2002 0100");
      RemoteDSSColumnTableModel rdctm =
          new RemoteDSSColumnTableModel("//localhost:63101/DssFileManager",
                                        "/apps/xxcwmsdv/workspace/idctin.dss",
                                        "/E COAST CANALS/G211/ELEV-TAIL//1HOUR//", startDate,
                                        endDate, "cms", "INST");
      rdctm.loadTimeSeries();
    }     catch (Exception e)
    {
      System.out.println(e.getMessage());
      e.printStackTrace();
    }
  }

}
