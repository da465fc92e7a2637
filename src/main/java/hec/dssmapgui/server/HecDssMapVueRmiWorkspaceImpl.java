/*
 * Serves one map viewer workspace over RMI and stores it as a text configuration file of key=value
 * lines and Begin/End blocks. load calls readConfiguration, which fills the inherited identifier,
 * unit system, GMT offset, _extents, maps, manager proxies and this class's _timeWindow.
 * saveWorkspace, and closeWorkspace through it, calls writeConfiguration, which writes that same
 * state back in a form readConfiguration accepts. Both file methods are synchronized on the
 * instance, so a read and a write of the same workspace never overlap.
 */
package hec.dssmapgui.server;

import hec.dssmapgui.HecDssMapVueRmiWorkspace;
import hec.dssmapgui.model.TimeWindow;
import hec.io.HecFile;
import hec.map.GlyphDataRecord;
import hec.map.MapIdentifier;
import hec.map.WorldRect;
import hec.model.ManagerProxy;
import hec.server.HecRmiWorkspaceImpl;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.util.StringTokenizer;

import rma.util.RMAIO;

public class HecDssMapVueRmiWorkspaceImpl extends HecRmiWorkspaceImpl implements HecDssMapVueRmiWorkspace
{
    /**
     * Holds a default TimeWindow until a configuration file or setTimeWindow replaces it.
     */
    private TimeWindow _timeWindow = new TimeWindow();

    public HecDssMapVueRmiWorkspaceImpl(int port) throws RemoteException
    {
        super(port);
        _typeOfWorkspace = "dssmapgui";
        setWorkspaceExt("conf");
    }

    /**
     * Unboxes and delegates; a null port throws NullPointerException.
     */
    public HecDssMapVueRmiWorkspaceImpl(Integer port) throws RemoteException
    {
        this(port.intValue());
    }


    /**
     * Load Data
     *
     * @return true if successful
     */
    public boolean load()
    {
        HecFile f = identifier.getFile();
        // Returns true whenever a file is set, even if readConfiguration skips an unreadable file;
        // a parse error, rethrown unchecked by readConfiguration, returns false.
        if(f != null)
        {
            try
            {
                readConfiguration(f);
            }
            catch (RuntimeException re)
            {
                return false;
            }
            return true;
        }
        else
            return false;
    }

    public void saveWorkspace(String user) throws RemoteException
    {
        HecFile f = identifier.getFile();
        // With no file, nothing is written and the caller gets no error, only a printed message.
        // A failed write reaches the caller as a RemoteException.
        if(f != null)
        {
            System.out.println("Save the Workspace");
            try
            {
                writeConfiguration(f);
            }
            catch (RuntimeException re)
            {
                // Keeps the original exception as the cause of the RemoteException.
                throw new RemoteException("Workspace " + getName() + " not saved", re);
            }
            return;
        }
        else
        {
            System.out.println("Workspace " + getName() + " not Saved.");
            return;
        }
    }

    public void closeWorkspace(String user) throws RemoteException
    {
        System.out.println("Save and Close the Workspace");
        // Saves on every close, even while other users still have the workspace open. A failed
        // save is only printed, and the close goes on.
        try
        {
            saveWorkspace(user);
        }
        catch (RemoteException re)
        {
            System.out.println(re.getMessage());
        }
        // The user is removed before the count is checked, so only the close by the last remaining
        // user reaches the unbind.
        removeUser(user);
        if ( _listOfUsers.size() < 1 )
        {
            // Only non-local workspaces are unbound, under stringUrl followed by the workspace
            // name.
            if ( _local == false )
            {
                try
                {
                    Naming.unbind(stringUrl + getName() );
                }
                catch(Throwable t)
                {
                    System.out.println("Exception trying to Close the Workspace");
                    System.out.println(t.getMessage() + "...." + t.toString());
                    t.printStackTrace();
                }
            }
            System.gc();
        }
    }


    /**
     * A missing or unreadable file leaves the current state unchanged. Any exception stops reading
     * at that line but keeps the values read so far, and is rethrown unchecked.
     */
    protected synchronized void readConfiguration(HecFile file)
    {
        if ( file == null )
            return;

        if ( file.canRead() == false )
            return;

        BufferedReader input = null;
        try
        {
            input = file.getBufferedReader();

            String line = input.readLine();
            String type;
            String param;

            while (line != null)
            {
                line = line.trim();
                System.out.println(line);
                // indexOf matches the marker anywhere in a trimmed line. The block readers get the
                // same reader and consume the block, and this loop goes on with the line that
                // follows.
                if ( line.indexOf("MapBegin") > -1 )
                    readMap(input);
                else if ( line.indexOf("ManagerProxyBegin") > -1 )
                    readManagerProxy(input);
                else
                {
                    //Parse a key=value line
                    type = RMAIO.getType(line, "=");
                    // Keys are compared exactly and case-sensitively; a line with an unknown key,
                    // or a blank line, changes nothing.
                    param = RMAIO.getParam(line, "=");
                    if (type.compareTo("WorkspaceName") == 0)
                    {
                        // Sets the workspace's own name and the identifier's name, so both agree
                        // after loading.
                        setName(param);
                        identifier.setName(param);
                    }
                    else if (type.compareTo("WorkspaceDescription") == 0)
                    {
                        identifier.setDescription(param);
                    }
                    else if (type.equals("UnitSystemID"))
                        setUnitSystem(RMAIO.parseInt(param));
                    else if (type.equals("GmtOffset"))
                        setGmtOffset(RMAIO.parseInt(param));
                    else if (type.equals("TimeWindowStart"))
                        _timeWindow.setStart(param);
                    else if (type.equals("TimeWindowStop"))
                        _timeWindow.setStop(param);
                    else if (type.equals("TimeWindowLookback"))
                        _timeWindow.setLookback(param);
                    else if( type.compareTo("Extents") == 0 )
                    {
                        // Needs four comma-separated numbers in the order west,east,south,north,
                        // for example "Extents=-120.5,-119.0,35.2,36.8". Fewer tokens throw
                        // NoSuchElementException, and a non-numeric token throws
                        // NumberFormatException; either one ends the read and is rethrown.
                        StringTokenizer st = new StringTokenizer(param,",");
                        String west = st.nextToken();
                        String east = st.nextToken();
                        String south = st.nextToken();
                        String north = st.nextToken();
                        double w = (new Double(west)).doubleValue();
                        double e = (new Double(east)).doubleValue();
                        double s = (new Double(south)).doubleValue();
                        double n = (new Double(north)).doubleValue();
                        _extents = new WorldRect(w, n, e, s); //Note west and
                        //east are switched
                        //for this to work
                        //correctly
                    }
                }
                line = input.readLine();
            }
            input.close();
        }
        catch (Exception e)
        {
            System.out.println("Error reading in Map View data file  " + e);
            throw new RuntimeException(e);
        }
        finally
        {
            if (input != null)
            {
                try { input.close(); } catch (Exception ce) { }
            }
        }
    }

    /**
     * Write order is name, description, unit system, GMT offset, optional extents, map blocks,
     * manager proxy blocks, then the time window. An exception skips file.save and is rethrown unchecked.
     */
    protected synchronized void writeConfiguration(HecFile file)
    {
        BufferedWriter out = null;
        try
        {
            out = file.getBufferedWriter();
            lineWrite(out, ("WorkspaceName=" + identifier.getName()));
            lineWrite(out,
                      ("WorkspaceDescription=" + identifier.getDescription()));
            lineWrite(out, "UnitSystemID=" + getUnitSystem());
            lineWrite(out, "GmtOffset=" + getGmtOffset());

            // Double.toString writes negative infinity as "-Infinity", so the check below ignores
            // case.
            String west = Double.toString(_extents.w);
            String east = Double.toString(_extents.e);
            String south = Double.toString(_extents.s);
            String north = Double.toString(_extents.n);
            // When all four bounds are negative infinity, the Extents line is left out, and a
            // later read keeps whatever extents the workspace already has.
            if (west.equalsIgnoreCase("-infinity") &&
                east.equalsIgnoreCase("-infinity") &&
                south.equalsIgnoreCase("-infinity") &&
                north.equalsIgnoreCase("-infinity"))
            {
            }
            else
            {
                String extents = "Extents=" + west + "," + east + "," + south
                                 + "," + north;
                lineWrite(out, extents);
            }

            // Each map is written as a block between MapBegin and MapEnd, preceded by a blank
            // line; the reader hands such blocks to readMap.
            for (int ii = 0; ii < _mapIdentifiers.size(); ii++)
            {
                MapIdentifier mapId = (MapIdentifier)_mapIdentifiers.
                                      elementAt(ii);
                lineWrite(out, "");
                lineWrite(out, "MapBegin");
                lineWrite(out, "Name=" + mapId.getName());
                lineWrite(out, "Description=" + mapId.getDescription());
                // Each map identifier needs a non-null file here; otherwise the exception ends the
                // write.
                lineWrite(out, "Path=" + mapId.getFile().getPath());
                lineWrite(out, "Shown=" + mapId.getMapShown());
                lineWrite(out, "Class=" + mapId.getClassName());
                // The glyph record is optional and is written by the record itself between its own
                // begin and end markers.
                GlyphDataRecord rec = mapId.getGlyphDataRecord();
                if(rec!= null)
                {
                    lineWrite(out,"GlyphDataRecordBegin");
                    rec.write(out);
                    lineWrite(out,"GlyphDataRecordEnd");
                }
                lineWrite(out, "MapEnd");
            }
            //manager proxy
            for (int ii = 0; ii < _managerProxys.size(); ii++)
            {
                ManagerProxy proxy = (ManagerProxy) _managerProxys.
                        elementAt(ii);

                lineWrite(out, "");
                lineWrite(out, "ManagerProxyBegin");
                lineWrite(out, "Name=" + proxy.getName());
                lineWrite(out, "Description=" + proxy.getDescription());
                lineWrite(out, "Path=" + proxy.getPath());
                lineWrite(out, "Class=" + proxy.getClassName());
                lineWrite(out, "ManagerProxyEnd");
            }

            lineWrite(out, "");
            // The time window comes last; the reader accepts these keys in any position.
            lineWrite(out, "TimeWindowStart=" + _timeWindow.getStart());
            lineWrite(out, "TimeWindowStop=" + _timeWindow.getStop());
            lineWrite(out, "TimeWindowLookback=" + _timeWindow.getLookback());
            lineWrite(out, "");

            // The writer is flushed and closed before file.save, so save runs only after every
            // line has been written without error.
            out.flush();
            out.close();
            file.save();
        }
        catch (Exception t)
        {
            System.out.println("Exception trying to write configuration");
            System.out.println(t.getMessage() + "...." + t.toString());
            t.printStackTrace();
            throw new RuntimeException(t);
        }
        finally
        {
            if (out != null)
            {
                try { out.close(); } catch (Exception ce) { }
            }
        }
    }

    public static void main(String[] args)
    {
    }

    @Override
    public TimeWindow getTimeWindow() throws RemoteException
    {
       return _timeWindow;
    }


    @Override
    public void setTimeWindow(TimeWindow timeWindow) throws RemoteException
    {
       System.out.println("Setting time Window");
       // The caller's object is stored as given; a null argument is stored, and then the print
       // below throws NullPointerException.
       _timeWindow = timeWindow;
       System.out.println("Start : " + _timeWindow.getStart() + "  Stop : " +  _timeWindow.getStop() );
    }
}
