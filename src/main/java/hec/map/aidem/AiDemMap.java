package hec.map.aidem;

import hec.io.HecFile;
import hec.io.Identifier;
import hec.map.ElevationMap;
import hec.map.GridMap;
import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.MapObjectInterface;
import hec.map.WorldPt;
import hec.map.WorldRect;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.StringTokenizer;

import rma.util.RMAIO;

/**
 * ASCII GRID Format
 * An integer that specifies the number of columns.
 * An integer that specifies the number of rows.
 * A real number that specifies the x-coordinate of the lower left corner.
 * A real number that specifies the y-coordinate of the lower left corner.
 * A real number that specifies the size of the data cell.
 * A real number that specifies the value that represents NODATA cells.
 *
 * after header,  each row begins at the upper left corner of the grid.
 * Cell values start with the upper left, and are written left to right
 * and move row by row through the input data set.

the header for the binary file is:
 	int numcol
 		int numrow
 		double cellsize
 		double xllcoord
 		double yllcoord
 		float nodata
        float minelev
        float maxelev
 */
public class AiDemMap extends MapObject implements Serializable, MapObjectInterface, ElevationMap, GridMap
{
    public final static String EXTENSION = ".asc";
    protected float[] _data; //matrix

    /**number of columns **/
    int _numcol = 0;

    /**number of rows*/
    int _numrow = 0;

    /** size of the cell, non-zero */
    double _cellsize = 1.0;

    /** lower left world pt */
    WorldPt _lowerLeftCorner;

    float _nodata = -9999.0F;

    float _minElev = Float.MAX_VALUE;
    float _maxElev = -Float.MAX_VALUE;

    public static final long BINARY_HEADER_LENGTH =  (4 * 2) + (8 * 3) + (4 * 3);
    /**
       constructor - initialize object
    */
    public AiDemMap(String fileName){
        super(fileName);
        init();
    }

    /**
       constructor - initialize object
    */
    public AiDemMap(MapIdentifier id){
        super(id);
        init();
    }


    /**
       constructor - initialize object
    */
    public AiDemMap(){
        init();
    }

    /**the grid data array, stored row by row
       @return the data array of pixel elevations
       */
    public float[] getData(){return _data;}

    void init(){
        _data = null;
        _numcol = 0;
        _numrow = 0;
        _cellsize = 1.;
        _lowerLeftCorner = null;
        _nodata = -9999.0F;
        _loaded = false;
    }

    public void unload(){
        init();
    }

    /** load image file into memory
       @throws IOException on error reading file
    */
    public void load() throws IOException{

        if (!_loaded){

            ensureBinaryFile();

            HecFile file = _mapId.getFile();
            loadBin(file);
            _loaded = true;
        }
    }

    /**read header information
      @throws IOException on error reading file
    */
    public void loadHeader() throws IOException {

        try{
            ensureBinaryFile();
            HecFile file = _mapId.getFile();

            DataInputStream in  = file.getDataInputStream();
            try{
                loadHeader(in);
            }
            finally{
                in.close();
            }
        }
        catch (Exception e){
            System.out.println(e);
            if (e instanceof IOException) throw (IOException) e;
            throw new IOException(e.toString());
        }
    }

    private void loadHeader(DataInputStream in) throws IOException{
        _numcol = in.readInt();
        _numrow = in.readInt();
        _cellsize = in.readDouble();
        _lowerLeftCorner = new WorldPt();
        _lowerLeftCorner.e = in.readDouble();
        _lowerLeftCorner.n = in.readDouble();
        _nodata = in.readFloat();

        _minElev = in.readFloat();
        _maxElev = in.readFloat();

        // calculate extent
	    _extent = new WorldRect( _lowerLeftCorner.e,  _lowerLeftCorner.n,
                                 _lowerLeftCorner.e + _cellsize * _numcol,
                                 _lowerLeftCorner.n + _cellsize * _numrow);

    }

    public boolean fillArray(float[] dest, int destPosition, int srcPosition, int length) throws IOException{

		if (_data != null){
			System.arraycopy(_data, srcPosition, dest, destPosition, length);
			return true;
		}

        ensureBinaryFile();

		HecFile file = getMapIdentifier().getFile();

		if (file == null){
			return false;
		}

		long readFrom = BINARY_HEADER_LENGTH + srcPosition * 4L;
		long readLength = length * 4L;
		byte[] floatBytes = file.getByteArray((int) readFrom, (int) readLength);

		ByteArrayInputStream bais = new ByteArrayInputStream(floatBytes);
		DataInputStream dis =  new DataInputStream(bais);

		for (int ii = destPosition; ii < destPosition + length; ii++){
			dest[ii] =  dis.readFloat();
		}

		return true;
    }

    public void ensureBinaryFile() throws IOException{
        HecFile file = _mapId.getFile();
        boolean binary = false;

        String name = file.getName();

        int idx = name.lastIndexOf(".");

        if (idx > -1){
            String ext = name.substring(idx + 1);
            if (ext.lastIndexOf("bin") > -1) binary = true;
        }

        if (!binary){
            String pathname = _mapId.getPath() + "bin";
            Identifier pathId = new Identifier(pathname);
            pathId.setName(RMAIO.getFileFromPath(pathname));

            Identifier idOut = newFile(pathId);
            if (idOut != null){
                convertToBin(file, idOut.getFile());
            }
            else{
                idOut = openFile(pathId);
                if (idOut == null) throw new IOException("Unable to open " + pathname);
            }

            getMapIdentifier().setIdentifier(pathId);
            getMapIdentifier().setFile(idOut.getFile());
        }

    }

    private void convertToBin(HecFile asciiFile, HecFile binFile) throws IOException{

        BufferedReader in = null;
        DataOutputStream out = null;

        try{
            out = binFile.getDataOutputStream();

            in  = asciiFile.getBufferedReader();
            String line;

            // read header and write binary file
            StringTokenizer st; String tok;
            _lowerLeftCorner = new WorldPt();

            readHeader: while (true){

                line = in.readLine();
                st = new StringTokenizer(line);
                tok = st.nextToken();

                if (tok.equals("ncols")){
                    _numcol = RMAIO.parseInt(st.nextToken());
                }
                else if (tok.equals("nrows")){
                    _numrow = RMAIO.parseInt(st.nextToken());
                }
                else if (tok.equals("cellsize")){
                    _cellsize = RMAIO.parseDouble(st.nextToken());
                }
                else if (tok.equals("xllcorner")){
                    _lowerLeftCorner.e = RMAIO.parseDouble(st.nextToken());
                }
                else if (tok.equals("yllcorner")){
                    _lowerLeftCorner.n = RMAIO.parseDouble(st.nextToken());
                }
                else{
                    break readHeader;
                }
            }

            if (!tok.equals("NODATA_value")){
                in.close();
                out.close();
                System.out.println("\nAiDem Load Failed reading header\n");
                throw new IOException("AiDem Load Failed reading header");
            }

            _nodata = RMAIO.parseFloat(st.nextToken());
            _minElev = Float.MAX_VALUE;
            _maxElev = -Float.MAX_VALUE;

            // write header to out

            out.writeInt(_numcol);
            out.writeInt(_numrow);
            out.writeDouble(_cellsize);
            out.writeDouble(_lowerLeftCorner.e);
            out.writeDouble(_lowerLeftCorner.n);
            out.writeFloat(_nodata);
            out.writeFloat(_minElev);
            out.writeFloat(_maxElev);

			// write data to binary file
			readData: while ((line = in.readLine()) != null){

                st = new StringTokenizer(line);
                while (st.hasMoreTokens()){
                    float val = RMAIO.parseFloat(st.nextToken());
                    out.writeFloat(val);
                    if (val != _nodata){
                        if (_minElev > val) _minElev = val;
                        if (_maxElev < val) _maxElev = val;
                    }
                }
            }

            // close inputs and outputs
            in.close();
            out.close();

			binFile.writeFloat(BINARY_HEADER_LENGTH - 8, _minElev);
			binFile.writeFloat(BINARY_HEADER_LENGTH -  4, _maxElev);
        }
        catch (Exception e){
            System.out.println(e);
            e.printStackTrace();
            if (e instanceof IOException) throw (IOException) e;
            throw new IOException(e.toString());
        }
        finally{
            closeQuietly(in);
            closeQuietly(out);
        }
        // calculate extent
	    _extent = new WorldRect( _lowerLeftCorner.e,  _lowerLeftCorner.n,
                                 _lowerLeftCorner.e + _cellsize * _numcol,
                                 _lowerLeftCorner.n + _cellsize * _numrow);
    }

    public void loadBin(HecFile file) throws IOException{

        DataInputStream in  = null;
        try{
            in  = file.getDataInputStream();

            loadHeader(in);

			_data = new float[_numcol * _numrow];

			// read data from binary file
			for (int ib = 0; ib < _numcol * _numrow ; ib++) {
				_data[ib] = in.readFloat();
			}

            // close inputs
            in.close();

        }
        catch (Exception e){
            System.out.println(e);
            _data = null;
            if (e instanceof IOException) throw (IOException) e;
            throw new IOException(e.toString());
        }
        finally{
            closeQuietly(in);
        }
    }

    private static void closeQuietly(java.io.Closeable c){
        if (c == null) return;
        try{
            c.close();
        }
        catch (IOException e){
        }
    }

    public double getMinimumElevation(){
        if (_minElev == Float.MAX_VALUE){
            calcMinMax();
        }
        return _minElev;
    }
    public double getMaximumElevation(){
        if (_maxElev == -Float.MAX_VALUE){
            calcMinMax();
        }
        return _maxElev;
    }

    private void calcMinMax(){
        if (_data == null) return;

        for (int ii = 0; ii < _data.length; ii++){
            if (_data[ii] != _nodata){
                if  (_minElev > _data[ii]) _minElev = _data[ii];
                if  (_maxElev < _data[ii]) _maxElev = _data[ii];
            }
        }
    }
    /** horizontal resolution*/
    public double getResolutionX(){
        return _cellsize;
    }
    /** vertical resolution*/
    public double getResolutionY(){
        return _cellsize;
    }
    /** how many pixels wide*/
    public int getAreaWidth(){
        return _numcol;
    }
    /** how many pixels high*/
    public int getAreaHeight(){
        return _numrow;
    }
    /** true if dem supports no-data value**/
    public boolean supportsNoDataValue(){
        return true;
    }
    /** the value used to indicate there is no data at the point.*/
    public double getNoDataValue(){
        return _nodata ;
    }
    public float getElevation(WorldPt pt){

        if (_data != null && _lowerLeftCorner != null){

            if (pt.e < _lowerLeftCorner.e){
                return Float.NEGATIVE_INFINITY;
            }

            int icol = (int) ((pt.e - _lowerLeftCorner.e) / _cellsize);
            if (icol >= _numcol){
                return Float.NEGATIVE_INFINITY;
            }

            if (pt.n <= _lowerLeftCorner.n){
                return Float.NEGATIVE_INFINITY;
            }

            // rows are stored from the top of the grid down
            int irow = _numrow - 1 - (int) ((pt.n - _lowerLeftCorner.n) / _cellsize);
            if (irow < 0 ){
                return Float.NEGATIVE_INFINITY;
            }

            return _data[irow * _numcol + icol];
        }
        return Float.NEGATIVE_INFINITY;
    }
}
