/*
 * Loads a triangulated network from a fixed-column text file into node, value and triangle lists
 * that share one indexing scheme: node numbers from the file index directly into the node list and
 * into each of five parallel value lists. load reads a section of element records, turning each
 * into one or two triangles, then a section of node records holding coordinates and five values,
 * widening the bounding rectangle as it goes. The _loaded flag makes load run once, until unload
 * clears every list and the extent. Package-level accessors hand the live lists to other classes
 * in the package.
 */
package hec.map.tin;

import hec.io.HecFile;
import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.MapObjectInterface;
import hec.map.WorldPt;
import hec.map.WorldRect;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.util.Date;
import java.util.Vector;

import rma.util.RMAIO;

public class TinMap extends MapObject implements MapObjectInterface {

    // contains WorldPt objects
    Vector _nodeVector = new Vector();
    // contains vectors (z, then the 4 constit algor's)
    Vector _constitVector = new Vector();
    // contains TinTriangle objects
    Vector _triVector = new Vector();

    // extent of the map
    WorldRect _rc = new WorldRect();

    public TinMap(String fileName) {
        super(fileName);
    }

    public TinMap(MapIdentifier id) {
        super(id);
    }
    
    public TinMap(){
    	super();
    }

    public int getNodeCount() {
        return _nodeVector.size();
    }

    public WorldPt getNode(int i) {
        return ((WorldPt) _nodeVector.elementAt(i));
    }

    public int getTriCount() {
        return _triVector.size();
    }

    public WorldRect getExtent() {
        // Returns a new rectangle, so changing it does not alter the stored extent.
        return new WorldRect(_rc.w, _rc.n, _rc.e, _rc.s);
    }
    
    public void unload() {
        _nodeVector.removeAllElements();
        _constitVector.removeAllElements();
        _triVector.removeAllElements();

        _rc = new WorldRect();

        // Clearing the flag lets the next load call read the file again from the start.
        _loaded = false;
    }

    public void load() throws IOException {
        if (!_loaded) {
            // reads the entire grid and gets each layer (constit)

            BufferedReader in = null;
            String line;

            int i;
            int j;
            int imax = 0;
            int nmax = 0; // max node number

            Vector nvec = new Vector();
            // Holds the four node numbers of the element record being read.
            int[] nop = new int[4];

            WorldPt pt;

            TinTriangle tri;

            try {
                long t = (new Date()).getTime();

                // find file
                HecFile file = _mapId.getFile();

                in = file.getBufferedReader();

                // skip first 4 lines; line then holds the first element record
                line = in.readLine();
                line = in.readLine();
                line = in.readLine();
                line = in.readLine();
                line = in.readLine();

                // The element section ends at end of file or at a record whose first five columns
                // parse as 9999 or as Integer.MIN_VALUE; lines too short for the fields read below
                // are skipped.
                while (line != null) {
                    int len = line.length();

                    if (len < 5) {
                        line = in.readLine();
                        continue;
                    }
                    String str = line.substring(0, 5);
                    i = RMAIO.parseInt(str);

                    if (i == 9999 || i == Integer.MIN_VALUE) {
                        break;
                    }

                    if (len < 50) {
                        line = in.readLine();
                        continue;
                    }

                    // Node numbers sit in the last five columns of each ten-column field: for i =
                    // 0 to 3, imax is 10, 20, 30 and 40, so the slices are columns 5-10, 15-20,
                    // 25-30 and 35-40. nmax takes the largest number seen, including numbers from
                    // records that the next check filters out.
                    for (i = 0; i < 4; i++) {
                        nop[i] = Integer.MIN_VALUE;

                        imax = (i + 1) * 10;
                        str = line.substring(imax - 5, imax);
                        nop[i] = RMAIO.parseInt(str);

                        if (nmax < nop[i]) {
                            nmax = nop[i];
                        }
                    }

                    // check maelev to get rid of incongruent node triplets
                    str = line.substring(45, 50);
                    j = RMAIO.parseInt(str);

                    // Only records whose columns 45-50 hold a value from 1 to 900 become
                    // triangles. A record with nodes a, b, c, d gives triangles (a, b, c) and (c,
                    // d, a), which share the diagonal a-c; if d is missing or not positive, only
                    // (a, b, c) is added.
                    if (j != Integer.MIN_VALUE && j >= 1 && j <= 900) {
                        if (nop[2] != Integer.MIN_VALUE && nop[2] > 0) {
                            tri = new TinTriangle();

                            tri.node[0] = nop[0];
                            tri.node[1] = nop[1];
                            tri.node[2] = nop[2];

                            _triVector.addElement(tri);
                        }

                        if (nop[3] != Integer.MIN_VALUE && nop[3] > 0) {
                            tri = new TinTriangle();

                            tri.node[0] = nop[2];
                            tri.node[1] = nop[3];
                            tri.node[2] = nop[0];

                            _triVector.addElement(tri);
                        }
                    }

                    line = in.readLine();
                }

                // set max size
                _nodeVector.setSize(nmax + 1);

                // Extract all the constits
                Vector cvec = new Vector();
                Vector c1vec = new Vector();
                Vector c2vec = new Vector();
                Vector c3vec = new Vector();
                Vector c4vec = new Vector();

                cvec.setSize(nmax + 1);
                c1vec.setSize(nmax + 1);
                c2vec.setSize(nmax + 1);
                c3vec.setSize(nmax + 1);
                c4vec.setSize(nmax + 1);

                _constitVector.addElement(cvec);
                _constitVector.addElement(c1vec);
                _constitVector.addElement(c2vec);
                _constitVector.addElement(c3vec);
                _constitVector.addElement(c4vec);

                line = in.readLine(); // move to first elevation record

                j = 0;

                // The node section has the node number in the first ten columns, then seven
                // ten-column fields: x, y and the five values. A 9999 or an unparsed number ends
                // the section, and lines under 80 characters are skipped.
                while (line != null) {
                    int len = line.length();

                    if (len < 10) {
                        line = in.readLine();
                        continue;
                    }

                    String str = line.substring(0, 10);
                    i = RMAIO.parseInt(str);

                    if (i == 9999 || i == Integer.MIN_VALUE) {
                        // done
                        break;
                    }

                    if (len < 80) {
                        line = in.readLine();
                        continue;
                    }

                    double x = RMAIO.parseDouble(line.substring(10, 20));
                    double y = RMAIO.parseDouble(line.substring(20, 30));
                    double z = RMAIO.parseDouble(line.substring(30, 40));
                    double z1 = RMAIO.parseDouble(line.substring(40, 50));
                    double z2 = RMAIO.parseDouble(line.substring(50, 60));
                    double z3 = RMAIO.parseDouble(line.substring(60, 70));
                    double z4 = RMAIO.parseDouble(line.substring(70, 80));

                    // get the coordinate
                    pt = new WorldPt(x, y);

                    // store node point
                    if (i >= _nodeVector.size()) {
                        // All six lists grow together to i + 100 so they stay parallel; for
                        // example node 150 arriving when the size is 101 grows each list to 250.
                        _nodeVector.setSize(i + 100);
                        cvec.setSize(i + 100);
                        c1vec.setSize(i + 100);
                        c2vec.setSize(i + 100);
                        c3vec.setSize(i + 100);
                        c4vec.setSize(i + 100);
                    }

                    // nmax ends as the largest node number from either section and fixes the final
                    // length of the lists.
                    if (i >= nmax) {
                        nmax = i;
                    }

                    _nodeVector.setElementAt(pt, i);
                    cvec.setElementAt(new Double(z), i);
                    c1vec.setElementAt(new Double(z1), i);
                    c2vec.setElementAt(new Double(z2), i);
                    c3vec.setElementAt(new Double(z3), i);
                    c4vec.setElementAt(new Double(z4), i);

                    // track extremes
                    if (j == 0) {
                        // j counts accepted node records, so the first point seeds the extent and
                        // each later point widens it.
                        _rc.initToPoint(pt);
                    } else {
                        _rc.growToPoint(pt);
                    }

                    j++;

                    line = in.readLine();
                }

                in.close();

                // set size because of ascii input
                _nodeVector.setSize(nmax + 1); // make same size as constit
                _nodeVector.trimToSize(); // make same size as constit
                // Each value list is cut or padded to nmax + 1 like the node list; with a highest
                // node of 150, every list ends at length 151.
                cvec.setSize(nmax + 1);
                cvec.trimToSize();
                c1vec.setSize(nmax + 1);
                c1vec.trimToSize();
                c2vec.setSize(nmax + 1);
                c2vec.trimToSize();
                c3vec.setSize(nmax + 1);
                c3vec.trimToSize();
                c4vec.setSize(nmax + 1);
                c4vec.trimToSize();

                // Passes a copy of the tracked bounds to setExtent.
                setExtent(new WorldRect(_rc.w, _rc.n, _rc.e, _rc.s));

            } catch (EOFException e) {
                in.close();
            } finally {
                if (in != null) {
                    in.close();
                }
            }

            // success
            _loaded = true;
        }
    }
    
    public Vector getElements(){
    	return(null);
    }
	
    public String toString(){
		return(null);
	}

    public void loadedStoreAsBin() {

    }

    /**
     * Returns the live list itself, so callers in the package share the loader's storage.
     */
    Vector nodeVector() {
        return _nodeVector;
    }

    Vector triVector() {
        return _triVector;
    }

    /**
     * i selects one of the five value lists in the order load added them, 0 being the z column; an
     * out-of-range i makes Vector.elementAt throw.
     */
    Vector dataVector(int i) {
        return (Vector) _constitVector.elementAt(i);
    }
}
