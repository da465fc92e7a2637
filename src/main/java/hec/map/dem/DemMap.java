package hec.map.dem;

import COM.objectspace.jgl.Array;

import hec.io.HecFile;
import hec.map.ElevationMap;
import hec.map.GridMap;
import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.MapObjectInterface;
import hec.map.WorldPt;
import hec.map.WorldRect;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Serializable;
import java.util.Date;

import rma.util.RMAIO;

/**
A map of digital elevation model data.
The map is stored in an array of profile sets, each holding elevation profiles.
*/
public class DemMap extends MapObject
    implements Serializable, MapObjectInterface, ElevationMap, GridMap {
	/**
	 * One Array per profile set, each holding ElevationProfile objects; null until a load succeeds
	 * in building it.
	 */
	protected Array []_profiles;
	protected int _coordSys ;
	protected int _coordUnits ;
	protected int _unitSys ;
	protected WorldPt _boundSW ;
	protected WorldPt _boundNW ;
	protected WorldPt _boundNE ;
	protected WorldPt _boundSE ;
	
	protected double _demMinEle ;
	protected double _demMaxEle ;
	protected double _demResX ;
	protected double _demResY ;
	protected double _demResZ ;
	protected int _demProRow ;
	protected int _demProCol ;

	public DemMap(String fileName) {
		super(fileName);
		init();
	}

	public DemMap(MapIdentifier id) {
		super(id);
		init();
	}

	public DemMap() {
		init();
	}

	/**
	 * The MIN_VALUE and NEGATIVE_INFINITY values mark fields not yet read. Clearing _loaded lets
	 * the next load() read the file again.
	 */
	void init() {
		_profiles = null;
		_coordSys = Integer.MIN_VALUE;
		_coordUnits = Integer.MIN_VALUE;
		_unitSys = Integer.MIN_VALUE;
		_boundSW = null;
		_boundNW = null;
		_boundNE = null;
		_boundSE = null;
		_demResX = Double.NEGATIVE_INFINITY ;
		_demResY = Double.NEGATIVE_INFINITY ;
		_demResZ = Double.NEGATIVE_INFINITY ;
		_demMinEle = Integer.MIN_VALUE ;
		_demMaxEle = Integer.MIN_VALUE ;
		_demProRow = Integer.MIN_VALUE ;
		_demProCol = Integer.MIN_VALUE ;

		_loaded = false;
	}

/**
 *  Load the map from its file if it is not loaded yet.
 */	
	public void load() throws IOException {
		// check to see if loaded already
		if (!_loaded) {
			// get the file
			HecFile file = _mapId.getFile();
			// load it into memory
			loadAscii(file);

			// loadAscii throws when parsing stops on an error, so this is reached only when none
			// was met.
			_loaded = true;
		}
	}

	/**
 *  Unload the map.
 */	
	public void unload() {
		// initialize to unloaded state
		init();
	}

	/** Read the file into memory.
	 Decode the fixed width ASCII file into the various categories of data.
	 */
	protected void loadAscii(HecFile file) throws IOException {

		BufferedReader in = null;
		// The iterator keeps at most one line of up to 1024 characters. The same length caps the
		// first allocation of each profile's value array.
		char[] chr1024 = new char[1024] ;
			

		try {
		long startTime = (new Date()).getTime();

	    // open the file.
		in = file.getBufferedReader();

		// Search through it and extract everything we need    
		CharIterator ci = new CharIterator(in,chr1024) ;

		// skip proVersion
		ci.skip(6+150) ;
			
         double gcE, gcN ;
         
		// Every header field sits at a fixed width, so each read or skip must consume exactly its
		// field's width or all later fields shift.
		_coordSys = RMAIO.parseInt(String.valueOf(ci.read(6))) ;
		ci.skip(6) ;
		ci.skip(360) ;
		
		_coordUnits = RMAIO.parseInt(String.valueOf(ci.read(6))) ;
		_unitSys = RMAIO.parseInt(String.valueOf(ci.read(6))) ;
		ci.skip(6) ;
		
				
		// Corners come as easting then northing pairs of 24 characters, in SW, NW, NE, SE order.
		gcE = RMAIO.parseDouble(String.valueOf(ci.read(24))) ;
		gcN = RMAIO.parseDouble(String.valueOf(ci.read(24))) ;
		_boundSW = new WorldPt(gcE,gcN) ;
		
		gcE = RMAIO.parseDouble(String.valueOf(ci.read(24))) ;
		gcN = RMAIO.parseDouble(String.valueOf(ci.read(24))) ;
		_boundNW = new WorldPt(gcE,gcN) ;
		
		gcE = RMAIO.parseDouble(String.valueOf(ci.read(24))) ;
		gcN = RMAIO.parseDouble(String.valueOf(ci.read(24))) ;
		_boundNE = new WorldPt(gcE,gcN) ;
		
		gcE = RMAIO.parseDouble(String.valueOf(ci.read(24))) ;
		gcN = RMAIO.parseDouble(String.valueOf(ci.read(24))) ;
		_boundSE = new WorldPt(gcE,gcN) ;
		
		_demMinEle = RMAIO.parseDouble(String.valueOf(ci.read(24))) ;
		_demMaxEle = RMAIO.parseDouble(String.valueOf(ci.read(24))) ;
		ci.skip(24) ;
		ci.skip(6) ; //skip unknown
		
		_demResX = RMAIO.parseDouble(String.valueOf(ci.read(12))) ;
		_demResY = RMAIO.parseDouble(String.valueOf(ci.read(12))) ;
		_demResZ = RMAIO.parseDouble(String.valueOf(ci.read(12))) ;
		
		_demProRow = RMAIO.parseInt(String.valueOf(ci.read(6))) ;
		_demProCol = RMAIO.parseInt(String.valueOf(ci.read(6))) ;
		

		// extent is the bounding box of the four corners
		double w = getBoundSW().e ; 
		// With SW at easting 500 and NW at 498, w becomes 498, so the extent covers both western
		// corners.
		if (getBoundNW().e < w)
			w = getBoundNW().e ;
		double n = getBoundNW().n ;
		if (getBoundNE().n > n)
			n = getBoundNE().n ;
		double e = getBoundNE().e ;
		if (getBoundSE().e > e)
			e = getBoundSE().e ;
		double s = getBoundSE().n ;
		if (getBoundSW().n < s)
			s = getBoundSW().n ;
		
		WorldRect rec = new WorldRect(w,n,e,s) ;
		setExtent(rec) ;
		
		Array profileSets = new Array() ;
		
		/*
		 * Each profile record starts with its header (position, size, georeference,
		 * datum and elevation range) followed by its elevation values.
		 */
		int proRow, proCol, eleProRows, eleProCols ;
		double gpX, gpY, datumEle, minEle, maxEle ;
		int num ;
		try {
		// Each pass builds one profile set. End of input stops the loop, so there may be fewer
		// sets than _demProRow.
		for (int kk = 0; kk < _demProRow; kk++){
			if (ci.isFinished())
				break ;
			Array profileSet = new Array();
			// The set is added before it is filled, so a failure partway through still keeps the
			// profiles read so far.
			profileSets.add(profileSet);
			
			for (int ll = 0; ll < _demProCol; ll++){
				// Every profile header starts at the beginning of a fresh line.
				ci.refill();
				
				if(ci.isFinished())
					break ;

				proRow = RMAIO.parseInt(String.valueOf(ci.read(6))) ;
				proCol = RMAIO.parseInt(String.valueOf(ci.read(6))) ;
				eleProRows = RMAIO.parseInt(String.valueOf(ci.read(6))) ;
				eleProCols = RMAIO.parseInt(String.valueOf(ci.read(6))) ;
				gpX = RMAIO.parseDouble(String.valueOf(ci.read(24))) ;
				gpY = RMAIO.parseDouble(String.valueOf(ci.read(24))) ;
				datumEle = RMAIO.parseDouble(String.valueOf(ci.read(24))) ;
				minEle = RMAIO.parseDouble(String.valueOf(ci.read(24))) ;
				maxEle = RMAIO.parseDouble(String.valueOf(ci.read(24))) ;
				
				ElevationProfile profile = new ElevationProfile(this,proRow,proCol,eleProRows,eleProCols,gpX,
					gpY,datumEle,minEle,maxEle) ;
				
				// Rejects negative sizes and any product above the int range before allocating,
				// e.g. 70000 x 70000.
				if (eleProRows < 0 || eleProCols < 0
						|| (eleProCols > 0 && eleProRows > Integer.MAX_VALUE / eleProCols))
					throw new IOException("Invalid profile size: " + eleProRows + " x " + eleProCols) ;
				int count = eleProRows * eleProCols ;
				// Capacity starts at no more than 1024 so an inflated header does not allocate its
				// full count up front.
				int[] values = new int[Math.min(count, chr1024.length)] ;
				int nv = 0 ;
				//extract numbers
				for(int ii = 0; ii < eleProRows; ii++){
					for(int jj = 0; jj < eleProCols; jj++){
						num = RMAIO.parseInt(String.valueOf(ci.read(6))) ;
						if (nv == values.length) {
							// Doubles until that would pass count, then jumps to exactly count.
							// For count 5000 the capacity goes 1024, 2048, 4096, 5000.
							int[] grown = new int[values.length <= count / 2 ? values.length * 2 : count] ;
							System.arraycopy(values, 0, grown, 0, nv) ;
							values = grown ;
						}
						values[nv++] = num ;
					}
					
				}	
				// Stored as [column][row], while the values arrive row by row.
				int[][] ele = new int[eleProCols][eleProRows] ;
				nv = 0 ;
				for(int ii = 0; ii < eleProRows; ii++){
					for(int jj = 0; jj < eleProCols; jj++){
						ele[jj][ii] = values[nv++] ;
					}
				}
				profile.setElevations(ele);
				profileSet.add(profile);

			}
		}
		} finally {
			// Runs even when the loop throws, so _profiles always reflects the sets parsed,
			// possibly none.
			_profiles = new Array[profileSets.size()] ;
			for (int kk = 0; kk < _profiles.length; kk++) {
				_profiles[kk] = (Array) profileSets.at(kk) ;
			}
		}
		
		} catch (Exception e) {
			// Errors are printed and passed on to the caller as an IOException.
			System.out.println(e);
			e.printStackTrace();
			if (e instanceof IOException) throw (IOException) e;
			throw new IOException(e.toString());
		} finally {
			if (in != null) {
				try {
					in.close() ;
				} catch (IOException e) {
					System.out.println(e);
				}
			}
		}
		}



	public class CharIterator {
		
		/*
		 * Reads fixed width fields from a buffered reader through a character buffer.
		 * The buffer is refilled one line at a time; the rest of the buffer after the
		 * end of the line is filled with spaces.
		 */
		int _off ; 
		int _len ;
		char[] _array ;
		BufferedReader _in ;
		boolean _finished = false ;
		boolean _fullLine = false ; // the last refill ended without a line end

		
		public CharIterator(BufferedReader in, char[] chr) {
			_in = in ;
			_array = chr ;
			_len = _array.length ;
			refill() ;
		}
		
		/**
		 * A field is taken from the current buffer. Past the end of a short line it holds the
		 * padding spaces, and the next line is read only when the 1024-character buffer runs out
		 * or refill is called.
		 */
		public char[]read(int len) {
			if (_off + len >= _len) {
				refill() ;
			}
			// Each call returns a new array.
			char[]chr = new char[len] ;
			// read from buffer
			System.arraycopy(_array, _off, chr, 0, len) ;
			_off += len ;

			return chr ;
		
		}
		
		public void skip(int len){
			if (_off + len >= _len) {
				refill() ;
			}
			_off += len ;
		}
		
		public void refill(){
			// refill array from head
			if (!_finished) {
				int num ;
				try{
					boolean full = true ;
					for(int ii = 0; ii < _len; ii++){
						num = _in.read();

						// test for EOF; input is finished only when no character of a line is left
						if (num == -1) {
							if (ii == 0) { _finished = true; }
							for(int jj = ii; jj < _len; jj++){
								_array[jj] = ' ' ;
							}
							full = false ;
							break ;
						}
						_array[ii] = (char)num ;
						if (_array[ii] == '\n' || _array[ii] == '\r') {
							// found a new line, fill the rest with spaces.
							// A CR LF pair is one line end; after a lone CR or LF the next
							// character stays in the stream.
							_in.mark(1) ;
							num = _in.read() ;
							if (num != -1 && (_array[ii] != '\r' || num != '\n')) { _in.reset() ; }
							// The line end of a full 1024-character line comes first here.
							if (ii == 0 && _fullLine) {
								_fullLine = false ;
								ii-- ;
								continue ;
							}

							// Starting at ii also blanks the line-end character itself.
							for(int jj = ii; jj < _len; jj++){
								_array[jj] = ' ' ;
							}
							full = false ;
							break ;
						}
					}
					_fullLine = full ;
					_off = 0 ;
					
				}
				catch(Exception e){
					// Read errors are printed, not thrown. The buffer keeps what was read before
					// the error.
					System.out.println(e) ;
				}
			}
		}
		
		public boolean isFinished() {
			return _finished ;
		}
		
	}
	
	/**
	 Return true if the map supports no-data values.
	 @return false.
	 */
	public boolean supportsNoDataValue() {
		return false;
	}

	/**
	 Get the no-data value.
	 @return the negative of the largest float value.
	 */
	public double getNoDataValue() {
		// This is -Float.MAX_VALUE widened to double.
		return -3.4028234663852886E38;
	}

public Array[] getProfiles() {
	return _profiles;
}

public int getCoordinateSystem() {
	return _coordSys;
}

public int getCoordinateSystemUnits() {
	return _coordUnits;
}

public int getUnitSystem() {
	return _unitSys;
}

public WorldPt getBoundSW() {
	return _boundSW;
}

public WorldPt getBoundNW() {
	return _boundNW;
}

public WorldPt getBoundNE() {
	return _boundNE;
}

public WorldPt getBoundSE() {
	return _boundSE;
}

public double getMinimumElevation() {
	return _demMinEle;
}

public double getMaximumElevation() {
	return _demMaxEle;
}

public double getResolutionX() {
	return _demResX;
}

public double getResolutionY() {
	return _demResY;
}

public double getResolutionZ() {
	return _demResZ;
}

public int getProfileRowCount() {
	return _demProRow;
}

public int getProfileColumnCount() {
	return _demProCol;
}

/*  Return the number of cells across the width of the map extent.
 */
public int getAreaWidth() {
	WorldRect boundingBox = getExtent(); 
	// The quotient is truncated. A width of 1000 at a resolution of 30 gives 33 cells.
	int areaWidth = (int) (boundingBox.width()/getResolutionX());
	return areaWidth;
}

/*  Return the number of cells across the height of the map extent.
 */
public int getAreaHeight() {
	WorldRect boundingBox = getExtent(); 
	int areaHeight= (int) (boundingBox.height()/getResolutionY());
	return areaHeight;
}


	/**
	 Get a DemEnumerator object that enumerates the elevation points in the DemMap.
	 @return DemEnumerator.
	 */
	public DemEnumerator getEnumerator(int pSet, int layer) {
		return new DemEnumerator(this, pSet, layer);
	}


	/**
	 Get the elevation at the world point. Search in layer 0 (zero) of profileSet 0 (zero).
	 @param pt The world point.
	 @return The elevation at the world point. If the world point is not over one of the
	 layers then return Double.NEGATIVE_INFINITY;
	 */
	public float getElevation(WorldPt pt) {
		// NEGATIVE_INFINITY stays negative infinity when narrowed to float.
		return (float) getElevation(0, 0, pt);
	}

	/**
	 Get the elevation at the world point.
	 @param pSet The profile set index.
	 @param layer The profile layer index.
	 @param pt The world point.
	 @return The elevation at the world point. If the world point is not over one of the
	 layers then return Double.NEGATIVE_INFINITY;
	 */
	public double getElevation(int pSet, int layer, WorldPt pt) {
		double dval = Double.NEGATIVE_INFINITY;

		// get the profile set
		Array profileSet = _profiles[pSet];

		// get the world rect;
		WorldRect bounds = getExtent() ;
		
		// calculate index of profile;
		int dE = (int)((pt.e - bounds.w)/ getResolutionX());
		
		
		if ((dE >= 0) && (dE < profileSet.size())) {

			// get profile
			ElevationProfile profile = (ElevationProfile)profileSet.at(dE);
			
			// calculate elevation;
			int dN = (int)((pt.n - bounds.s)/ getResolutionY()) - profile.getRowOff() ;
			
			dval = profile.getElevation(layer, dN);
		}
         
		return dval;
	}
}
