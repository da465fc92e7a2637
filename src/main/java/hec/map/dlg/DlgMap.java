/*
 * Loads a map of nodes, areas and lines from a fixed-column text file or from a compact binary
 * copy, and turns every stored coordinate into map coordinates with a four-term scale, rotate and
 * shift transform. load() decides the path: a file whose extension contains "bin" goes to
 * loadBin(); any other file is converted once by loadAsciiWriteBin(), which parses the text and
 * writes the same values to a sibling bin file as it reads, after which the map identifier is
 * pointed at that bin file. Both loaders fill shared pools of points, attribute pairs and line
 * indexes, and each node, area and line keeps a start index and a count into those pools. Each
 * loader ends by building per-line bounding boxes and the overall extent, and unload() resets all
 * of this state so load() can run again.
 */
package hec.map.dlg;

import hec.appInterface.AppDaddy;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.MapObjectInterface;
import hec.map.WorldPt;
import hec.map.WorldRect;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;
import java.util.Vector;

import rma.util.RMAIO;

/**
 * Map object backed by a single loaded file; the pools and counters below are rebuilt by each load
 * and emptied by unload().
 */
public class DlgMap extends MapObject implements Serializable, MapObjectInterface
{
    /**
     * Set to true by both loaders once loading finishes.
     */
    boolean		    _isUTM;
    /**
     * Holds the second title line of the source; the first title line is written to the bin file
     * but never kept.
     */
    String          _title;
	/**
	 * Corner values read from the header; a value of zero is held in memory as negative infinity
	 * after either loader runs.
	 */
	WorldPt         _swUTM, _seUTM, _nwUTM, _neUTM;
	WorldPt         _sw, _se, _nw, _ne;
	/**
	 * Counts of filled entries; the matching vectors can be larger, so these counters, not size(),
	 * mark where the data ends.
	 */
	int			    _numNodes,   _numAreas,   _numLines,   _numPts,   _numAttrib,   _numILines;
	/**
	 * Shared pools: each node, area and line refers to a run of entries in _ptVec, _attribVec or
	 * _ilineVec through its start index and count.
	 */
	Vector 	  		_nodeVec,    _areaVec,    _lineVec,    _ptVec,    _attribVec,    _ilineVec;
	private double _a1, _a2, _a3, _a4; // transform coordinates
    /**
     * Union of all line bounding boxes, rebuilt at the end of each load.
     */
    private WorldRect _rc;
    private static final int MAX_TITLE_LENGTH = 80;     // title lines are written with at most 80 bytes
    private static final int MAX_FIELD_COUNT = 999999;  // largest value a six-column count field holds
    
    /**
     * Every constructor calls init() so the points, vectors and rectangle are non-null before any
     * load or unload.
     */
    public DlgMap(String fileName)
    {
        super(fileName);
        init();
    }
        
    public DlgMap(MapIdentifier id) 
    { 
        super(id);
        init();
     }
        
    public DlgMap() 
    { 
        init();
     }
    
    /**
     * Gives every corner point, pool and the extent rectangle a fresh empty instance.
     */
    void init()
    {
        _swUTM = new WorldPt();
        _seUTM = new WorldPt();
        _nwUTM = new WorldPt();
        _neUTM = new WorldPt();
        _sw = new WorldPt();
        _se = new WorldPt();
        _nw = new WorldPt();
        _ne = new WorldPt();
        _nodeVec = new Vector();
        _areaVec = new Vector();
        _lineVec = new Vector();
        _ptVec = new Vector();
        _attribVec = new Vector();
        _ilineVec = new Vector();
        _rc = new WorldRect();
    }

    /**
     * Returns a one-element vector holding only this map.
     */
    public Vector getElements() 
    {
        Vector elements = new Vector();
                
        elements.addElement(this);
        return elements;
    }

    public String toString() 
    {
        return "Dlg map "+ getName();
    }

    /**
     * Get the extent of the map
     */
    public WorldRect getExtent()
    {
        // Builds a new rectangle from _rc's edges each call, so a caller changing the returned
        // object does not alter _rc.
        return new WorldRect(_rc.w, _rc.n, _rc.e, _rc.s);
    }

	/**
	 * Inner, non-static class, so each instance needs an enclosing DlgMap.
	 */
	public class DlgFlag
	{
		public boolean interm;	// Is this an intermittent stream?
		public boolean canal;	// Is this a canal?
		public boolean marsh;	// Is this a marshy area?
	};
       
    /**
     * Parses a number that may use a D exponent, returning 0.0 for an empty string or for text
     * that fails to parse, in which case the exception is printed.
     */
    public double parseDouble(String s) 
    {
        String tmp = s;
        double val;
        if(tmp.length() == 0)
            return 0.0;
        
        // Fortran-style double-precision exponents are rewritten for Java, e.g. "1.25D+02" becomes
        // "1.25E+02" and parses to 125.0; lowercase d is handled the same way.
        int idx = tmp.indexOf('D'); // replace D/d exponent markers with E
        if(idx >= 0)
            tmp = tmp.replace('D', 'E');
        idx = tmp.indexOf('d');
        if(idx >= 0)
            tmp = tmp.replace('d', 'E');
        try {
            // Double.valueOf ignores surrounding blanks, but an all-blank field still fails and
            // falls to the catch, giving 0.
            val = Double.valueOf(tmp).doubleValue(); 
        }
        catch(Exception e) {
            val = 0.;
            System.out.println(e);
        }
        return val;
    }   
    
    /**
     * Trims the field and returns 0 when it is blank or fails to parse; loaders rely on this so an
     * empty fixed-width column reads as zero.
     */
    public int parseInt(String s) 
    {
        String tmp = s.trim();
        int val;
        
        if(tmp.length() == 0)  
            return 0;
        
        try {
            val = Integer.valueOf(tmp).intValue();
        }
        catch(Exception e) {
            val = 0;
            System.out.println(e);
        }
        return val;
    }
    
    public short parseShort(String s) 
    {
        String tmp = s.trim();
        short val; 
        
        if(tmp.length() == 0)
            return 0;
        
        try {
            // Values outside the short range wrap on narrowing, e.g. 40000 becomes -25536.
            val = Integer.valueOf(tmp).shortValue();
        }
        catch(Exception e) {
            val = 0;
            System.out.println(e);
        }
        return val;
    }
    
    /**
     * Returns the object to its just-constructed state and clears _loaded, so the next load()
     * reads the file again.
     */
    public void unload()
    {
        _swUTM = new WorldPt();
        _seUTM = new WorldPt();
        _nwUTM = new WorldPt();
        _neUTM = new WorldPt();
        _sw = new WorldPt();
        _se = new WorldPt();
        _nw = new WorldPt();
        _ne = new WorldPt();
        _nodeVec.removeAllElements();
        _areaVec.removeAllElements();
        _lineVec.removeAllElements();
        _ptVec.removeAllElements();
        _attribVec.removeAllElements();
        _ilineVec.removeAllElements();
        _rc = new WorldRect();

        _loaded = false;
    }

    /**
     * Does nothing once _loaded is set; the loaders fill state and this method sets the flag only
     * after the chosen loader returns without throwing.
     */
    public void load() throws IOException
    {
        if(!_loaded)
        {
            HecFile file = _mapId.getFile();
            Identifier idOut;
            Identifier pathId;
            boolean binary = false;
            String name = file.getName();
            int idx = name.lastIndexOf(".");
            
            if(idx > -1) 
            {
                // The test is "contains bin", not "equals bin", so an extension such as "dlgbin"
                // also counts as binary.
                String ext = name.substring(idx+1);
                if(ext.lastIndexOf("bin") > -1)
                   binary = true;
            }
            
            if(binary) 
                loadBin(file);
            else 
            {
                // create the bin file if it does not already exist in the workspace
                String pathname = _mapId.getPath() + "bin";
                pathId = new Identifier(pathname);
                pathId.setName(RMAIO.getFileFromPath(pathname));
                idOut = AppDaddy.getWorkspace().createFile(pathId);
                // A null from createFile is taken to mean the bin file already exists, so it is
                // opened and read instead of converting the text again.
                if(idOut == null) // file already exists, open it and load it
                {
                    idOut = AppDaddy.getWorkspace().openFile(pathId, true);
                    if(idOut != null)
                        loadBin(idOut.getFile());
                    else
                        throw new IOException("Unable to open " + pathname);
                }
                else // create the file and load it
                    loadAsciiWriteBin(file, idOut.getFile());
                // Repoints the identifier at the bin file after either branch, so after unload()
                // the next load() reads the binary copy directly.
                getMapIdentifier().setIdentifier(pathId);
                getMapIdentifier().setFile(idOut.getFile());
            }
            _loaded = true;
        }
    }

    /**
     * Reads one int and rejects any value above max with an IOException; only the upper limit is
     * checked. Callers pass 80 for title lengths, the six-digit limit for counts, and the scratch
     * array lengths (12, 6 or 3) for per-record counts, which keeps the fill loops inside those
     * arrays.
     */
    private static int readBounded(DataInputStream in, int max) throws IOException
    {
        int val = in.readInt();
        if(val > max)
            throw new IOException("Value " + val + " exceeds " + max + " in map file");
        return val;
    }

    /**
     * Reads the layout that loadAsciiWriteBin writes: two length-prefixed titles, four transform
     * terms, four corners of four doubles each, three counts, then node, area and line records.
     * Any exception is printed and rethrown as an IOException carrying only its text.
     */
    public void loadBin(HecFile file) throws IOException 
    {
        DataInputStream in = null;
        int[]  major = new int[6],
        	   minor = new int[6];
        double[] ee = new double[3],
        		 nn = new double[3];
        
        try
        {
            long t1 = (new Date()).getTime();
            in = file.getDataInputStream();
            // The writer truncates titles to 80 bytes, so a larger stored length means the file is
            // not in the expected layout.
            int length = readBounded(in, MAX_TITLE_LENGTH);
            byte[] firstTitleLine = new byte[length];
            // First title line is read only to move past it.
            in.read(firstTitleLine);
            
            length = readBounded(in, MAX_TITLE_LENGTH);
            byte[] secondTitleLine = new byte[length];
            in.read(secondTitleLine);
            _title = new String(secondTitleLine);

            _a1 = in.readDouble();
            _a2 = in.readDouble();
            _a3 = in.readDouble();
            _a4 = in.readDouble();
            
            // Each corner is four doubles in the order latitude-style n, e, then UTM e, UTM n,
            // matching the write order in loadAsciiWriteBin.
            _sw.n = in.readDouble();
            _sw.e = in.readDouble();
            _swUTM.e = in.readDouble();
            _swUTM.n = in.readDouble();
            // The bin file keeps raw zeros, so the zero to negative infinity replacement is
            // applied again here to give the same in-memory state as the text path.
            if(_sw.n == 0.)
            	_sw.n = Double.NEGATIVE_INFINITY;
            if(_sw.e == 0.)
            	_sw.e = Double.NEGATIVE_INFINITY;
            if(_swUTM.e == 0.)
            	_swUTM.e = Double.NEGATIVE_INFINITY;
            if(_swUTM.n == 0.)
            	_swUTM.n = Double.NEGATIVE_INFINITY;
            _nw.n = in.readDouble();
            _nw.e = in.readDouble();
            _nwUTM.e = in.readDouble();
            _nwUTM.n = in.readDouble();
            if(_nw.n == 0.)
            	_nw.n = Double.NEGATIVE_INFINITY;
            if(_nw.e == 0.)
            	_nw.e = Double.NEGATIVE_INFINITY;
            if(_nwUTM.e == 0.)
            	_nwUTM.e = Double.NEGATIVE_INFINITY;
            if(_nwUTM.n == 0.)
            	_nwUTM.n = Double.NEGATIVE_INFINITY;
            _ne.n = in.readDouble();
            _ne.e = in.readDouble();
            _neUTM.e = in.readDouble();
            _neUTM.n = in.readDouble();
            if(_ne.n == 0.)
            	_ne.n = Double.NEGATIVE_INFINITY;
            if(_ne.e == 0.)
            	_ne.e = Double.NEGATIVE_INFINITY;
            if(_neUTM.e == 0.)
            	_neUTM.e = Double.NEGATIVE_INFINITY;
            if(_neUTM.n == 0.)
            	_neUTM.n = Double.NEGATIVE_INFINITY;
            _se.n = in.readDouble();
            _se.e = in.readDouble();
            _seUTM.e = in.readDouble();
            _seUTM.n = in.readDouble();
            if(_se.n == 0.)
            	_se.n = Double.NEGATIVE_INFINITY;
            if(_se.e == 0.)
            	_se.e = Double.NEGATIVE_INFINITY;
            if(_seUTM.e == 0.)
            	_seUTM.e = Double.NEGATIVE_INFINITY;
            if(_seUTM.n == 0.)
            	_seUTM.n = Double.NEGATIVE_INFINITY;
            
            int nnodes = readBounded(in, MAX_FIELD_COUNT);
            int nareas = readBounded(in, MAX_FIELD_COUNT);
            int nlines = readBounded(in, MAX_FIELD_COUNT);
            
            // Node, area and line vectors get exactly their counts; the three pools get estimates,
            // e.g. 1000 lines reserve 50000 point slots, and grow further below if needed.
            _nodeVec.setSize(nnodes);
            _areaVec.setSize(nareas);
            _lineVec.setSize(nlines);
            _ptVec.setSize(nlines*50);
            _attribVec.setSize((nnodes + nareas + nlines)*2);
            _ilineVec.setSize((nnodes + nareas)*10);
            // Pool counters restart at zero because every start index (line0, attrib0, pt0) is an
            // offset from the beginning of these pools.
            _numPts = 0;
            _numAttrib = 0;
            _numILines = 0;
            
            long t2 = (new Date()).getTime();
            if(_debug)
            	System.out.println("*Dlg BINARY Load - read header took : " + (t2-t1)/(long)1000 + " seconds.");

            _numNodes = 0;
    		DlgNode nd;
    		DlgArea a;
    		DlgLine l;
            byte[] typeByte = new byte[1];
            int icnt = 0;
            int[] tmpInt = new int[12];
// nodes
            for(int i = 0; i < nnodes; i++) 
            {
                nd = new DlgNode();
                _nodeVec.setElementAt(nd, i);
                // Type byte is read to keep the stream aligned; its value is not stored.
                in.read(typeByte);
                String type = new String(typeByte);
                double e = in.readDouble();
                double n = in.readDouble();
                nd.numLines = readBounded(in, MAX_FIELD_COUNT);
                nd.numAttrib = readBounded(in, MAX_FIELD_COUNT);
                
                // Applies the map transform: with _a1 = 1, _a2 = 0, _a3 = 100, _a4 = 200, a stored
                // point (5, 7) becomes e = 105, n = 207; a nonzero _a2 mixes the axes as a
                // rotation.
                nd.pt.e = _a1 * e + _a2 * n + _a3;
                nd.pt.n = _a1 * n - _a2 * e + _a4;

                // Records where this node's line indexes begin, e.g. if earlier nodes used 17
                // entries, this node owns entries 17 up to 17 + numLines - 1.
                nd.line0 = _numILines;
                icnt = 0;
                // Indexes come in records of up to 12, so the record count is rounded up: 25 lines
                // need (25 + 11) / 12 = 3 records holding 12, 12 and 1.
                for(int j = 0; j < (nd.numLines+11)/12; j++) 
                {
                    // Each record starts with how many ints follow it, written by the converter
                    // from the text line length.
                    int imax = readBounded(in, tmpInt.length);
                    for(int jj = 0; jj < imax; jj++) 
                    {
                        tmpInt[jj] = in.readInt();
                    }
                    int k = 0;
					// Grows the pool to cover this node's whole run plus 50 spare slots before any
					// entry is set, since setElementAt needs the index to exist.
					if(_ilineVec.size() <= _numILines + nd.numLines)
						_ilineVec.setSize(_numILines + nd.numLines + 50);
                    // k restarts per record while icnt runs across all records, so the last record
                    // stops at numLines, e.g. only 1 entry from the third record when numLines is
                    // 25.
                    for(; (icnt < nd.numLines) && (k < 12); icnt++,k++) 
                    {
                    	_ilineVec.setElementAt(new DlgILine(tmpInt[k]), _numILines);
                    	_numILines++;
                    }
                }

                nd.attrib0 = _numAttrib;
                icnt = 0;
                // Attribute pairs come six per record: 13 pairs need (13 + 5) / 6 = 3 records.
                for(int j = 0; j < (nd.numAttrib + 5)/6; j++) 
                {
                    int imax = readBounded(in, major.length);
                    for(int jj = 0; jj < imax; jj++) 
                    {
                        major[jj] = in.readInt();
                        minor[jj] = in.readInt();
                    }
                    int k = 0;
					if(_attribVec.size() <= _numAttrib + nd.numAttrib)
						_attribVec.setSize(_numAttrib + nd.numAttrib + 50);
                    for(; (icnt < nd.numAttrib) && (k < 6); icnt++,k++) 
                    {
                    	// Each major and minor pair becomes one pool entry, found later through
                    	// attrib0 and numAttrib.
                    	_attribVec.setElementAt(new DlgAttrib(major[k], minor[k]), _numAttrib);
                    	_numAttrib++;
                    }
                }
                
                _numNodes++;
            }
            t2 = (new Date()).getTime();
            if(_debug)
            	System.out.println("*Dlg Binary Load - read nodes took : " + (t2-t1)/(long)1000 + " seconds.");
            
// areas            
            _numAreas = 0;
            
            // Areas use the same record layout and the same shared pools as nodes, continuing from
            // where the nodes left the counters.
            for(int i = 0; i < nareas; i++) 
            {
                a = new DlgArea();
                _areaVec.setElementAt(a, i);
                in.read(typeByte);
                String type = new String(typeByte);
                double e = in.readDouble();
                double n = in.readDouble();
                a.numLines = readBounded(in, MAX_FIELD_COUNT);
                a.numAttrib = readBounded(in, MAX_FIELD_COUNT);
                
                a.pt.e = _a1 * e + _a2 * n + _a3;
                a.pt.n = _a1 * n - _a2 * e + _a4;
                
                a.line0 = _numILines;
                icnt = 0;
                for(int j = 0; j < (a.numLines+11)/12; j++) 
                {
                    int imax = readBounded(in, tmpInt.length);
                    for(int jj = 0; jj < imax; jj++) 
                    {
                        tmpInt[jj] = in.readInt();
                    }
                    int k = 0;
					if(_ilineVec.size() <= _numILines + a.numLines)
						_ilineVec.setSize(_numILines + a.numLines + 50);
                    for(; (icnt < a.numLines) && (k < 12); icnt++,k++) 
	                {
                        _ilineVec.setElementAt(new DlgILine(tmpInt[k]), _numILines);
                        _numILines++;
                    }
                }

                a.attrib0 = _numAttrib;
                icnt = 0;
                for(int j = 0; j < (a.numAttrib + 5)/6; j++) 
                {
                    int imax = readBounded(in, major.length);
                    for(int jj = 0; jj < imax; jj++) 
                    {
                        major[jj] = in.readInt();
                        minor[jj] = in.readInt();
                    }
                    int k = 0;
					if(_attribVec.size() <= _numAttrib + a.numAttrib)
						_attribVec.setSize(_numAttrib + a.numAttrib + 50);
                    for(; (icnt < a.numAttrib) && (k < 6); icnt++,k++) 
                    {
                    	_attribVec.setElementAt(new DlgAttrib(major[k], minor[k]), _numAttrib);
                    	_numAttrib++;
                    }
                }
                _numAreas++;
            }
            t2 = (new Date()).getTime();
            if(_debug)
            	System.out.println("*Dlg Binary Load - read areas took : " + (t2-t1)/(long)1000 + " seconds.");

// lines           
            _numLines = 0;
            
            for(int i = 0; i < nlines; i++) 
            {
                l = new DlgLine();
                _lineVec.setElementAt(l, i);
                in.read(typeByte);
                String type = new String(typeByte);
                // These indexes are already zero-based because the converter subtracted 1 before
                // writing them.
                l.upNode = in.readInt();
                l.dwnNode = in.readInt();
                l.leftArea = in.readInt();
                l.rightArea = in.readInt();
                l.numPts = readBounded(in, MAX_FIELD_COUNT);
                l.numAttrib = readBounded(in, MAX_FIELD_COUNT);
                
                // Start of this line's run in the point pool, continuing from all earlier lines.
                l.pt0 = _numPts;
                icnt = 0;
                // Points come three per record: 7 points need (7 + 2) / 3 = 3 records holding 3, 3
                // and 1.
                for(int j = 0; j < (l.numPts+2)/3; j++) 
                {
                    int imax = readBounded(in, ee.length);
                    for(int k = 0; k<imax; k++) 
                    {
                        ee[k] = in.readDouble();
                        nn[k] = in.readDouble();
                    }
                    int k = 0;
					if(_ptVec.size() <= _numPts + l.numPts)
						_ptVec.setSize(_numPts + l.numPts + 50);
                    for(; (icnt < l.numPts) && (k < 3); icnt++,k++) 
                    {
                       WorldPt pt = new WorldPt();
                       // The file stores raw coordinates, so the transform is applied on every
                       // load.
                       pt.e = _a1 * ee[k] + _a2 * nn[k] + _a3;
                       pt.n = _a1 * nn[k] - _a2 * ee[k] + _a4;
                       _ptVec.setElementAt(pt, _numPts);
                       _numPts++;
                    }
                }
                
                l.attrib0 = _numAttrib;
                icnt = 0;
                for(int j = 0; j < (l.numAttrib + 5)/6; j++) 
                {
                    int imax = readBounded(in, major.length);
                    for(int k = 0; k<imax; k++) 
                    {
                        major[k] = in.readInt();
                        minor[k] = in.readInt();
                    }
                    int k = 0;
					if(_attribVec.size() <= _numAttrib + l.numAttrib)
						_attribVec.setSize(_numAttrib + l.numAttrib + 50);
                    for(; (icnt < l.numAttrib) && (k < 6); icnt++,k++) 
                    {
                    	_attribVec.setElementAt(new DlgAttrib(major[k], minor[k]), _numAttrib);
                    	_numAttrib++;
                    }
                }
                _numLines++;
            }
            t2 = (new Date()).getTime();
            if(_debug)
            	System.out.println("*Dlg Binary Load - read lines took : " + (t2-t1)/(long)1000 + " seconds.");
            
            // Only spare capacity is released; the sizes set above stay, so slots past each
            // counter hold null.
            _ptVec.trimToSize();
            _ilineVec.trimToSize();
            _attribVec.trimToSize();
            t2 = (new Date()).getTime();
            if(_debug)
            	System.out.println("*Dlg Binary Load - trimed vectors took : " + (t2-t1)/(long)1000 + " seconds.");
            
            _isUTM = true;
            for(int i = 0; i < _numLines; i++) 
            {
                // Each line's box starts at its first point and grows over its run of points in
                // the pool.
                int np = ((DlgLine)_lineVec.elementAt(i)).numPts;
                int ip0 = ((DlgLine)_lineVec.elementAt(i)).pt0;
                ((DlgLine)_lineVec.elementAt(i)).rc.initToPoint((WorldPt)_ptVec.elementAt(ip0));
                for(int j = ip0; j < np + ip0; j++) 
                    ((DlgLine)_lineVec.elementAt(i)).rc.growToPoint((WorldPt)_ptVec.elementAt(j));
                // The first line's box seeds the map extent and every later box widens it.
                if(i == 0) 
                    _rc.copy(((DlgLine)_lineVec.elementAt(i)).rc);
                else 
                    _rc.growToRect(((DlgLine)_lineVec.elementAt(i)).rc);
            }
            t2 = (new Date()).getTime();
            if(_debug)
            	System.out.println("*Dlg Binary Load - build bounding boxes took : " + (t2-t1)/(long)1000 + " seconds.");

            // Passes a separate copy of _rc to the parent.
            setExtent(new WorldRect(_rc.w, _rc.n, _rc.e, _rc.s));
            
            in.close();           
        }
        catch (Exception e) { System.out.println(e); throw new IOException(e.toString());}
        finally
        {
            // Closes the stream when an exception interrupts the steps above.
            if(in != null)
                in.close();
        }
    }
    
    /**
     * Parses the fixed-column text file and writes each value to outFile as soon as it is parsed,
     * in the order loadBin reads it, while filling the same in-memory state as loadBin. Counts and
     * per-record lengths are written ahead of their data so the binary reader knows how much
     * follows.
     */
    public void loadAsciiWriteBin(HecFile inFile, HecFile outFile) throws IOException 
    {
        BufferedReader in = null;
        DataOutputStream out = null;
        int[]  major = new int[6],
	       minor = new int[6];
        double[] ee = new double[3],
        	 nn = new double[3];
        
        try
        {
            long t1 = (new Date()).getTime();
            out = outFile.getDataOutputStream();
            in = inFile.getBufferedReader();

            // First title line goes to the bin file only; it is not stored on the object.
            String line = in.readLine();
            byte[] byteArray = line.getBytes();
            int length = byteArray.length;
            // Titles are capped at 80 bytes of the platform encoding, e.g. a 95-byte line writes
            // its first 80, which keeps it within loadBin's limit.
            if(length > 80)
                length = 80;
            out.writeInt(length);
            out.write(byteArray, 0, length);
            
            line = in.readLine();
            // _title keeps the full line here, so a later binary load may see a shorter title if
            // the line exceeded 80 bytes.
            _title = line;
            byteArray = line.getBytes();
            length = byteArray.length;
            if(length > 80)
                length = 80;
            out.writeInt(length);
            out.write(byteArray, 0, length);
            
// SECTION A
            for(int i = 0; i < 7; i++)
            {
            	// The seven header lines after the titles are read and discarded; nothing from
            	// them reaches the bin file.
            	line = in.readLine();
            }
            line = in.readLine();
            // Transform terms sit in four 18-column fields starting at columns 0, 18, 36 and 54.
            _a1 = parseDouble(line.substring(0,18));
            _a2 = parseDouble(line.substring(18,36));
            _a3 = parseDouble(line.substring(36,54));
            _a4 = parseDouble(line.substring(54,72));
            out.writeDouble(_a1);
            out.writeDouble(_a2);
            out.writeDouble(_a3);
            out.writeDouble(_a4);
            
// _sw, _se, _nw, _ne        
            line = in.readLine();
            // Corner lines hold n in columns 6 to 18, e in 18 to 30, UTM e in 36 to 48 and UTM n
            // in 48 to 60.
            _sw.n = parseDouble(line.substring(6,18));
            _sw.e = parseDouble(line.substring(18,30));
            _swUTM.e = parseDouble(line.substring(36,48));
            _swUTM.n = parseDouble(line.substring(48,60));
            // Values are written before the zero replacement, so the bin file keeps the parsed
            // zeros.
            out.writeDouble(_sw.n);
            out.writeDouble(_sw.e);
            out.writeDouble(_swUTM.e);
            out.writeDouble(_swUTM.n);

            if(_sw.n == 0.)
            	_sw.n = Double.NEGATIVE_INFINITY;
            if(_sw.e == 0.)
            	_sw.e = Double.NEGATIVE_INFINITY;
            if(_swUTM.e == 0.)
            	_swUTM.e = Double.NEGATIVE_INFINITY;
            if(_swUTM.n == 0.)
            	_swUTM.n = Double.NEGATIVE_INFINITY;
            
            line = in.readLine();
            _nw.n = parseDouble(line.substring(6,18));
            _nw.e = parseDouble(line.substring(18,30));
            _nwUTM.e = parseDouble(line.substring(36,48));
            _nwUTM.n = parseDouble(line.substring(48,60));
            out.writeDouble(_nw.n);
            out.writeDouble(_nw.e);
            out.writeDouble(_nwUTM.e);
            out.writeDouble(_nwUTM.n);

            if(_nw.n == 0.)
            	_nw.n = Double.NEGATIVE_INFINITY;
            if(_nw.e == 0.)
            	_nw.e = Double.NEGATIVE_INFINITY;
            if(_nwUTM.e == 0.)
            	_nwUTM.e = Double.NEGATIVE_INFINITY;
            if(_nwUTM.n == 0.)
            	_nwUTM.n = Double.NEGATIVE_INFINITY;
            
            line = in.readLine();
            _ne.n = parseDouble(line.substring(6,18));
            _ne.e = parseDouble(line.substring(18,30));
            _neUTM.e = parseDouble(line.substring(36,48));
            _neUTM.n = parseDouble(line.substring(48,60));
            out.writeDouble(_ne.n);
            out.writeDouble(_ne.e);
            out.writeDouble(_neUTM.e);
            out.writeDouble(_neUTM.n);

            if(_ne.n == 0.)
            	_ne.n = Double.NEGATIVE_INFINITY;
            if(_ne.e == 0.)
            	_ne.e = Double.NEGATIVE_INFINITY;
            if(_neUTM.e == 0.)
            	_neUTM.e = Double.NEGATIVE_INFINITY;
            if(_neUTM.n == 0.)
            	_neUTM.n = Double.NEGATIVE_INFINITY;
            
            line = in.readLine();
            _se.n = parseDouble(line.substring(6,18));
            _se.e = parseDouble(line.substring(18,30));
            _seUTM.e = parseDouble(line.substring(36,48));
            _seUTM.n = parseDouble(line.substring(48,60));
            out.writeDouble(_se.n);
            out.writeDouble(_se.e);
            out.writeDouble(_seUTM.e);
            out.writeDouble(_seUTM.n);
            
            if(_se.n == 0.)
            	_se.n = Double.NEGATIVE_INFINITY;
            if(_se.e == 0.)
            	_se.e = Double.NEGATIVE_INFINITY;
            if(_seUTM.e == 0.)
            	_seUTM.e = Double.NEGATIVE_INFINITY;
            if(_seUTM.n == 0.)
            	_seUTM.n = Double.NEGATIVE_INFINITY;
            
            line = in.readLine();
            // Counts sit in six-column fields starting at columns 30, 46 and 62; a blank field
            // parses as 0 and skips that whole section.
            int nnodes = parseInt(line.substring(30,36));
            int nareas = parseInt(line.substring(46,52));
            int nlines = parseInt(line.substring(62,68));
            out.writeInt(nnodes);
            out.writeInt(nareas);
            out.writeInt(nlines);
            
            _nodeVec.setSize(nnodes);
            _areaVec.setSize(nareas);
            _lineVec.setSize(nlines);
            _ptVec.setSize(nlines*50);
            _attribVec.setSize((nnodes + nareas + nlines)*2);
            _ilineVec.setSize((nnodes + nareas)*10);
            _numPts = 0;
            _numAttrib = 0;
            _numILines = 0;
            
            long t2 = (new Date()).getTime();
            if(_debug)
            	System.out.println("*Dlg ASCII Load - read header took : " + (t2-t1)/(long)1000 + " seconds.");

            _numNodes = 0;
    		DlgNode nd;
    		DlgArea a;
    		DlgLine l;
            int icnt = 0;
            int[] tmpInt = new int[12];
// nodes
            for(int i = 0; i < nnodes; i++) 
            {
                nd = new DlgNode();
                _nodeVec.setElementAt(nd, i);
                line = in.readLine();
                // Record layout: type in column 0, coordinates in 6 to 18 and 18 to 30, line count
                // in 36 to 42, attribute count in 48 to 54.
                String type = line.substring(0,1);
                double e = parseDouble(line.substring(6,18));
                double n = parseDouble(line.substring(18,30));
                nd.numLines = parseInt(line.substring(36,42));
                nd.numAttrib = parseInt(line.substring(48,54));
                byteArray = type.getBytes();
                // Exactly one byte of the type is written, matching loadBin's one-byte read.
                out.write(byteArray, 0, 1);
                out.writeDouble(e);
                out.writeDouble(n);
                out.writeInt(nd.numLines);
                out.writeInt(nd.numAttrib);
                
                nd.pt.e = _a1 * e + _a2 * n + _a3;
                nd.pt.n = _a1 * n - _a2 * e + _a4;

                nd.line0 = _numILines;
                icnt = 0;
                for(int j = 0; j < (nd.numLines+11)/12; j++) 
                {
                    line = in.readLine();
                    int k = 0;
                    int imax = 12;
                    // Each index takes six columns, so a record reads min(12, length / 6) values,
                    // e.g. a 40-character line yields 6; that count is written first for loadBin.
                    if((line.length()/6) < 12)
                    	imax = line.length()/6;
                    out.writeInt(imax);
                	for (int jj = 0; jj < imax; jj++) 
                    {
	                	tmpInt[jj] = parseInt(line.substring(jj * 6, (jj + 1) * 6));
	                	out.writeInt(tmpInt[jj]);
	                }
                    k = 0;
					// Grows the pool to hold this node's whole run plus 50 spare slots before
					// entries are set.
					if(_numILines + nd.numLines > _ilineVec.size())
						_ilineVec.setSize(_numILines + nd.numLines + 50);
                    for(; (icnt < nd.numLines) && (k < 12); icnt++,k++) 
                    {
                    	_ilineVec.setElementAt(new DlgILine(tmpInt[k]), _numILines);
                    	_numILines++;
                    }
                }

                nd.attrib0 = _numAttrib;
                icnt = 0;
                for(int j = 0; j < (nd.numAttrib + 5)/6; j++) 
                {
                    line = in.readLine();

                    int imax = 6;
                    // Each attribute pair takes 12 columns, six for major and six for minor, so a
                    // 30-character line yields 2 pairs.
                    if (line.length() / 12 < imax)
                        imax = line.length() / 12;
                    out.writeInt(imax);
                    for(int jj = 0; jj<imax; jj++) 
                    {
                        major[jj] = parseInt(line.substring(jj * 12, jj * 12 + 6));
                        minor[jj] = parseInt(line.substring(jj * 12 + 6, jj * 12 + 12));
                        out.writeInt(major[jj]);
                        out.writeInt(minor[jj]);
                    }
                    int k = 0;
					if(_numAttrib + nd.numAttrib > _attribVec.size())
						_attribVec.setSize(_numAttrib + nd.numAttrib + 50);
                    for(; (icnt < nd.numAttrib) && (k < 6); icnt++,k++) 
                    {
                    	_attribVec.setElementAt(new DlgAttrib(major[k], minor[k]), _numAttrib);
                    	_numAttrib++;
                    }
                }
                
                _numNodes++;
            }
            t2 = (new Date()).getTime();
            if(_debug)
            	System.out.println("*Dlg ASCII Load - read nodes took : " + (t2-t1)/(long)1000 + " seconds.");
            
            
// areas            
            _numAreas = 0;
            
            // Areas use the node record layout and continue the same shared pools.
            for(int i = 0; i < nareas; i++) 
            {
                a = new DlgArea();
                _areaVec.setElementAt(a, i);
                line = in.readLine();
                String type = line.substring(0,1);
                double e = parseDouble(line.substring(6,18));
                double n = parseDouble(line.substring(18,30));
                a.numLines  = parseInt(line.substring(36,42));
                a.numAttrib = parseInt(line.substring(48,54));
                byteArray = type.getBytes();
                out.write(byteArray, 0, 1);
                out.writeDouble(e);
                out.writeDouble(n);
                out.writeInt(a.numLines);
                out.writeInt(a.numAttrib);
                
                a.pt.e = _a1 * e + _a2 * n + _a3;
                a.pt.n = _a1 * n - _a2 * e + _a4;

                a.line0 = _numILines;
                icnt = 0;
                for(int j = 0; j < (a.numLines+11)/12; j++) 
                {
                    line = in.readLine();
                    int imax = 12;
                    if((line.length()/6) < 12)
                    	imax = line.length()/6;
                    out.writeInt(imax);
                	for (int jj = 0; jj < imax; jj++) 
                    {
	                	tmpInt[jj] = parseInt(line.substring(jj * 6, (jj + 1) * 6));
	                	out.writeInt(tmpInt[jj]);
	                }
                    int k = 0;
					if(_numILines + a.numLines > _ilineVec.size())
						_ilineVec.setSize(_numILines + a.numLines + 50);
                    for(; (icnt < a.numLines) && (k < 12); icnt++,k++) 
                    {
                    	_ilineVec.setElementAt(new DlgILine(tmpInt[k]), _numILines);
                    	_numILines++;
                    }
                }

                a.attrib0 = _numAttrib;
                icnt = 0;
                for(int j = 0; j < (a.numAttrib + 5)/6; j++) 
                {
                    line = in.readLine();

                    int imax = 6;
                    if (line.length() / 12 < imax)
                        imax = line.length() / 12;
                    out.writeInt(imax);
                    for(int jj = 0; jj<imax; jj++) 
                    {
                        major[jj] = parseInt(line.substring(jj * 12, jj * 12 + 6));
                        minor[jj] = parseInt(line.substring(jj * 12 + 6, jj * 12 + 12));
                        out.writeInt(major[jj]);
                        out.writeInt(minor[jj]);
                    }
                    int k = 0;
					if(_numAttrib + a.numAttrib > _attribVec.size())
						_attribVec.setSize(_numAttrib + a.numAttrib + 50);
                    for(; (icnt < a.numAttrib) && (k < 6); icnt++,k++) 
                    {
                    	_attribVec.setElementAt(new DlgAttrib(major[k], minor[k]), _numAttrib);
                    	_numAttrib++;
                    }
                }
                _numAreas++;
            }
            t2 = (new Date()).getTime();
            if(_debug)
            	System.out.println("*Dlg ASCII Load - read areas took : " + (t2-t1)/(long)1000 + " seconds.");

// lines            
            _numLines = 0;
            
            for(int i = 0; i < nlines; i++) 
            {
                l = new DlgLine();
                _lineVec.setElementAt(l, i);
                line = in.readLine();
                String type = line.substring(0,1);
                // Node and area numbers in the text are one-based and become zero-based indexes
                // here, e.g. 3 becomes 2; a blank field parses as 0 and becomes -1.
                l.upNode = parseInt(line.substring(6,12)) - 1;
                l.dwnNode = parseInt(line.substring(12,18)) -  1;
                l.leftArea = parseInt(line.substring(18,24)) -  1;
                l.rightArea = parseInt(line.substring(24,30)) -  1;
                // Point count sits in columns 42 to 48 and attribute count in 48 to 54.
                l.numPts  = parseInt(line.substring(42,48));
                l.numAttrib = parseInt(line.substring(48,54));
                byteArray = type.getBytes();
                out.write(byteArray, 0, 1);
                out.writeInt(l.upNode);
                out.writeInt(l.dwnNode);
                out.writeInt(l.leftArea);
                out.writeInt(l.rightArea);
                out.writeInt(l.numPts);
                out.writeInt(l.numAttrib);
                
                l.pt0 = _numPts;
                icnt = 0;
                for(int j = 0; j < (l.numPts+2)/3; j++) 
                {
                    line = in.readLine();
                    int imax = 3;
                    // Each point takes 24 columns, 12 for e and 12 for n, so a 50-character line
                    // yields 2 points.
                    if((line.length()/24) < 3)
                    	imax = line.length()/24;
                    out.writeInt(imax);
                    for(int k = 0; k<imax; k++) 
                    {
                        ee[k] = parseDouble(line.substring(k * 24, k * 24 + 12));
                        nn[k] = parseDouble(line.substring(k * 24 + 12, k * 24 + 24));
                        // Raw parsed values are written, so the transform is applied again when
                        // loadBin reads them.
                        out.writeDouble(ee[k]);
                        out.writeDouble(nn[k]);
                   }
                    int k = 0;
					if(_numPts + l.numPts > _ptVec.size())
						_ptVec.setSize(_numPts + l.numPts + 50);
                    for(; (icnt < l.numPts) && (k < 3); icnt++,k++) 
                    {
                       WorldPt pt = new WorldPt();
                       pt.e = _a1 * ee[k] + _a2 * nn[k] + _a3;
                       pt.n = _a1 * nn[k] - _a2 * ee[k] + _a4;
                       _ptVec.setElementAt(pt, _numPts);
                       _numPts++;
                    }
                }
                
                l.attrib0 = _numAttrib;
                icnt = 0;
                for(int j = 0; j < (l.numAttrib + 5)/6; j++) 
                {
                    line = in.readLine();

                    int imax = 6;
                    if (line.length() / 12 < imax)
                        imax = line.length() / 12;
                    out.writeInt(imax);
                    for(int k = 0; k<imax; k++) 
                    {
                        major[k] = parseInt(line.substring(k * 12, k * 12 + 6));
                        minor[k] = parseInt(line.substring(k * 12 + 6, k * 12 + 12));
                        out.writeInt(major[k]);
                        out.writeInt(minor[k]);
                    }
                    int k = 0;
					if(_numAttrib + l.numAttrib > _attribVec.size())
						_attribVec.setSize(_numAttrib + l.numAttrib + 50);
                    for(; (icnt < l.numAttrib) && (k < 6); icnt++,k++) 
                    {
                    	_attribVec.setElementAt(new DlgAttrib(major[k], minor[k]), _numAttrib);
                    	_numAttrib++;
                    }
                }
                _numLines++;
            }
            t2 = (new Date()).getTime();
            if(_debug)
            	System.out.println("*Dlg ASCII Load - read lines took : " + (t2-t1)/(long)1000 + " seconds.");
            
            // Trims spare capacity only; sizes and trailing null slots stay as in loadBin.
            _ptVec.trimToSize();
            _ilineVec.trimToSize();
            _attribVec.trimToSize();
            t2 = (new Date()).getTime();
            if(_debug)
            	System.out.println("*Dlg ASCII Load - trimed vectors took : " + (t2-t1)/(long)1000 + " seconds.");

            _isUTM = true;
            // Builds line boxes and the map extent exactly as loadBin does, so both paths give the
            // same extent.
            for(int i = 0; i < _numLines; i++) 
            {
                int np = ((DlgLine)_lineVec.elementAt(i)).numPts;
                int ip0 = ((DlgLine)_lineVec.elementAt(i)).pt0;
                ((DlgLine)_lineVec.elementAt(i)).rc.initToPoint((WorldPt)_ptVec.elementAt(ip0));
                for(int j = ip0; j < np + ip0; j++) 
                    ((DlgLine)_lineVec.elementAt(i)).rc.growToPoint((WorldPt)_ptVec.elementAt(j));
                if(i == 0) 
                    _rc.copy(((DlgLine)_lineVec.elementAt(i)).rc);
                else 
                    _rc.growToRect(((DlgLine)_lineVec.elementAt(i)).rc);
            }
            t2 = (new Date()).getTime();
            if(_debug)
            	System.out.println("*Dlg ASCII Load - build bounding boxes took : " + (t2-t1)/(long)1000 + " seconds.");
            
            setExtent(new WorldRect(_rc.w, _rc.n, _rc.e, _rc.s));
            
            // The writer is flushed and closed before save() so every written byte has reached
            // outFile when it is saved.
            in.close();           
            out.flush();
            out.close();
            outFile.save();
        }
        catch (Exception e) { System.out.println(e); throw new IOException(e.toString());}
        finally
        {
            // Closes both streams when an exception interrupts conversion; the partly written bin
            // file is not saved in that case.
            if(in != null)
                in.close();
            if(out != null)
                out.close();
        }
    }

    /**
     * Serialization uses only the default field handling in both directions.
     */
    private void writeObject(ObjectOutputStream out) throws IOException 
    { 
        out.defaultWriteObject();
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException 
    {
        in.defaultReadObject();
    }

}
