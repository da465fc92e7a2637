/*
 * Loads a map layer from a small key=value text file that names a raster file, its cell size
 * units, a DBF table, and the DBF fields that hold cell ids and, optionally, descriptions. load
 * first reads those lines into the path and field-name fields. loadData then opens the raster
 * through the map object factory, opens the DBF, checks that the id field exists and builds an
 * index on the id and description fields. The id/description accessors query the DBF through that
 * index, and they call load first if the DBF header has not been read. createFile writes the same
 * key=value format that readHeader parses.
 */
package hec.watershed.map.raster.dbf;

import codebase.Code4jni;

import hec.appInterface.AppDaddy;
import hec.appInterface.FileOpener;
import hec.appInterface.Workspace;
import hec.io.FilePath;
import hec.io.HecFile;
import hec.io.HecFileImpl;
import hec.io.Identifier;
import hec.io.dbf.DBFFieldDescriptor;
import hec.io.dbf.DBaseIIIHeader;
import hec.io.dbf.DbfFile;
import hec.io.dbf.DbfIdentifier;
import hec.io.dbf.DbfRecord;
import hec.io.dbf.DbfRecordQuery;
import hec.io.dbf.DbfRecordSet;
import hec.io.dbf.Tag4infoContainer;
import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.MapObjectFactory;
import hec.map.MapObjectInterface;
import hec.map.aidem.AiDemMap;
import hec.map.raster.RasterMap;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import rma.util.RMAIO;

/**
* This class implements an MapObjectInterface for layers that are composed of 
* a raster layer whose cells are identified by a DBaseIII Id field. 
*/
public class RasterDbfMap
	extends MapObject 
	implements Serializable, MapObjectInterface
{
	/**
	 * Keys of the header file; createFile writes them and readHeader matches them without regard
	 * to case.
	 */
	final static public String RASTER_FILE = "RasterFile";
	final static public String RASTER_CELL_SIZE_UNITS = "RasterCellSizeUnits";
	final static public String DBF_FILE = "DBFFile";
	final static public String DBF_ID = "DBFID";
	final static public String DBF_ID_DESC = "DBFIDDESC";
	final static public String EXTENSION = ".rdbf";

	// attribute fields
	RasterMap _rasterMap;
	DbfIdentifier _dbfFileId;
	DBaseIIIHeader _dbfHeader; //metaData
	
	// the name of the dbf Id mapping field
	String _dbfFieldId;
	/**
	 * Set by checkDbfFieldId to the DBF header descriptor whose name matches _dbfFieldId; load
	 * fails if none matches.
	 */
	DBFFieldDescriptor _dbfIdMappingField;
	String _dbfFieldIdDesc;
	/**
	 * Optional; it stays null when no description name is given or the table has no such field.
	 */
	DBFFieldDescriptor _dbfDescMappingField;
	
	// the raster and dbf file paths
	String _dbfFilePath;
	String _rasterFilePath;
	Code4jni code4JniClient;
	// valid cell size units
	public final static String[] VALID_CELL_SIZE_UNITS =
		{"undef", "ft", "m", "km", "mi"};
	/**
	 * Defaults to "undef" until the header's RasterCellSizeUnits line overrides it; the setter
	 * does not check the value against VALID_CELL_SIZE_UNITS.
	 */
	String _cellSizeUnits = VALID_CELL_SIZE_UNITS[0];
	
	/**
	* Construct with filename.
	* @param filename String
	*/
	public RasterDbfMap(String filename) {
		super(filename);
		init();
	}

	/**
	* Construct with a MapIdentifier.
	* @param id MapIdentifier
	*/
	public RasterDbfMap(MapIdentifier id) {
		super(id);
		init();
	}
	
	/**
	* Construct the RasterDbfMap.
	*/
	public RasterDbfMap() {
		init();
	
	}
	/**
	* Set the raster cell size units.
	*/
	public void setCellSizeUnits(String u) {
		_cellSizeUnits = u;
	}

	/**
	* Return the raster cell size units.
	*/
	public String getCellSizeUnits() {
		return _cellSizeUnits;
	}

	/**
	* Return the "id" DBF field name.
	* @return the "id" DBF field name
	*/
	public String getDbfIdFieldName() {
	    return _dbfFieldId;
	}
	
	/**
	* Return the "description" DBF field name.
	* @return the "description" DBF field name
	*/
	public String getDbfDescFieldName() {
	    return _dbfFieldIdDesc;
	}
	
	/**
	* Return the path of the raster portion of this RasterDbfMap.
	* @return the path of the raster portion
	*/
	public String getRasterMapPath() {
		return _rasterFilePath;
	}
	
	/**
	* Return the path of the DBF portion of this RasterDbfMap.
	* @return the path of the DBF portion
	*/
	public String getDbfPath() {
		return _dbfFilePath;
	}

	/**
	* Return the raster portion of the RasterDbfMap as a RasterMap.
	* @return the raster portion as a RasterMap
	*/
	public RasterMap getRasterMap() {
	    return _rasterMap;
	}

	/**
	 * The body is empty, so calling it from the constructors and from unload changes no field.
	 */
	void init() {
	}
	
	/**
	* Unload the RasterDbfMap.
	*/
	public void unload() {
		init();
	}
	
	/**
	 * Fills the path, field-name and unit fields from the identifier's file but opens neither the
	 * raster nor the DBF.
	 */
	public void loadHeader() throws IOException {
		HecFile file = _mapId.getFile();
		readHeader(file);
	}

	/**
	 * If loadHeader or loadData throws, _loaded stays false, so a later call retries the whole
	 * sequence.
	 */
	public void load() throws IOException {
		if (!_loaded) {
			loadHeader();
			loadData();
			_loaded = true;
		}
	}
	
	/**
	 * Writes one line per setting; readHeader accepts them in any order, and the DBFIDDESC line is
	 * left out when dbfFieldDesc is null.
	 */
	public static void createFile(
	  FileOpener fileOpener,
	  HecFile file,
	  String rasterFilePath,
	  String rasterCellSizeUnits,
	  String dbfFilePath,
	  String dbfField,
	  String dbfFieldDesc) throws IOException
	{
		//
		// make an absolute rasterFilePath a relative path
		//
		if ( RMAIO.isFullPath( rasterFilePath ) && (fileOpener != null)) {
			try {
				// The opener is cast to Workspace; a failed cast or lookup is caught and printed,
				// and the path is then written as given.
				rasterFilePath = ((Workspace) fileOpener).getRelativePath(rasterFilePath);
			}
		    catch (Exception e) {
			    e.printStackTrace();
		    }
		}
		//
		// make an absolute dbfFilePath a relative path
		//
		if ( RMAIO.isFullPath( dbfFilePath ) && (fileOpener != null)) {
			try {
		    	dbfFilePath = ((Workspace) fileOpener).getRelativePath(dbfFilePath);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		// For example, a raster path "grids/a.tif" produces the line "RasterFile=grids/a.tif".
		BufferedWriter bw = file.getBufferedWriter();
		StringBuffer sb = new StringBuffer(80);
		sb.append(RASTER_FILE);
		sb.append("=");
		sb.append(rasterFilePath);
		String s = sb.toString();
		bw.write(s);
		bw.newLine();
		sb.setLength(0);
		sb.append(RASTER_CELL_SIZE_UNITS);
		sb.append("=");
		sb.append(rasterCellSizeUnits);
		s = sb.toString();
		bw.write(s);
		bw.newLine();
		sb.setLength(0);
		sb.append(DBF_FILE);
		sb.append("=");
		sb.append(dbfFilePath);
		s = sb.toString();
		bw.write(s);
		bw.newLine();
		sb.setLength(0);
		sb.append(DBF_ID);
		sb.append("=");
		sb.append(dbfField);
		s = sb.toString();
		bw.write(s);
		bw.newLine();
		if (dbfFieldDesc != null) {
			sb.setLength(0);
			sb.append(DBF_ID_DESC);
			sb.append("=");
			sb.append(dbfFieldDesc);
			s = sb.toString();
			bw.write(s);
			bw.newLine();
		}
		bw.close();
	}
	
	/**
	 * Each line is split at "=": getType gives the key and getParam the value. Unknown keys are
	 * ignored, and a missing key leaves its field as it was. A relative path is resolved against
	 * the application workspace first, then against the opener if it is a Workspace; otherwise the
	 * field is not set.
	 */
	private void readHeader( HecFile file ) throws IOException
	{
		getMapIdentifier();
		BufferedReader br = file.getBufferedReader();
		try {
		String line = br.readLine();
		while(line != null) {
			line = line.trim();
			String line1 = RMAIO.getParam(line, "=");
			String line2 = RMAIO.getType(line, "=");
			if (line2.equalsIgnoreCase(RASTER_FILE)) {
					// stored paths are relative to the workspace unless written as full paths
					if (RMAIO.isFullPath(line1)) {
							_rasterFilePath = line1;
					}
					else if(AppDaddy.getWorkspace() != null) {
							_rasterFilePath = AppDaddy.getWorkspace().getWorkspacePath()+ "/" + line1;
					}
					else if (_fileOpener instanceof Workspace) {
							_rasterFilePath = ((Workspace) _fileOpener).getWorkspacePath() + "/" + line1;
					}
			} else if (line2.equalsIgnoreCase(DBF_FILE)) {
					if (RMAIO.isFullPath(line1))
							_dbfFilePath = line1;
					else if(AppDaddy.getWorkspace() != null)
							_dbfFilePath = AppDaddy.getWorkspace().getWorkspacePath()+ "/" + line1;
					else if (_fileOpener instanceof hec.appInterface.Workspace)
							_dbfFilePath = ((hec.appInterface.Workspace) _fileOpener).getWorkspacePath() + "/" + line1;
			} else if (line2.equalsIgnoreCase(DBF_ID)) {	
			    _dbfFieldId = line1;
			} else if (line2.equalsIgnoreCase(DBF_ID_DESC)) {	
			    _dbfFieldIdDesc = line1;
			} else if (line2.equalsIgnoreCase(RASTER_CELL_SIZE_UNITS)) {	
			    _cellSizeUnits = line1;
			}
			line = br.readLine();
		}
		} finally {
			// The finally block closes the reader even when a read throws.
			br.close();
		}
	}
	
	/**
	 * The raster is handled before the DBF. A missing raster throws before the DBF is checked,
	 * while a missing DBF throws only after the raster has loaded and the extent has been set.
	 */
	private void loadData() throws IOException
	{
		if (_rasterFilePath != null){
			MapObject mo;
			Identifier pathId = new Identifier(_rasterFilePath);
			Identifier idOut = openFile(pathId);
			if (idOut != null) {
				// The factory picks the map type from the opened identifier; only a RasterMap or
				// an AiDem map yields a usable _rasterMap.
				mo = MapObjectFactory.newMapObject(_fileOpener, idOut);
				if (mo instanceof RasterMap) {
					_rasterMap = (RasterMap)mo;
				}
				else if( mo.getClass().getName().equals("hec.map.aidem.AiDemMap") ) {
					// convert the AiDem map to a raster map and rewrite this file to point to it
					AiDemMap aim = (AiDemMap)mo;
					_rasterMap = RasterMap.importMap( null, _fileOpener, 11, aim);
					// The path now names the imported raster, and createFile rewrites this layer's
					// header so that the next load opens that raster directly.
					_rasterFilePath = _rasterMap.getMapIdentifier().getPath();
					createFile(_fileOpener,
                		       getMapIdentifier().getFile(), 
                		       _rasterFilePath,
		                       _cellSizeUnits,
                		       _dbfFilePath, 
                		       _dbfFieldId,
                		       _dbfFieldIdDesc);				
				}
			}
		}
		if (_dbfFilePath != null)
		{
			Identifier pathId = new DbfIdentifier(_dbfFilePath);
			Identifier idOut = openFile(pathId);
			if (idOut != null) {
				// Any other identifier type leaves _dbfFileId null, which leads to the "not found"
				// exception below.
				if (idOut instanceof DbfIdentifier) {
					_dbfFileId = (DbfIdentifier)idOut;
				}
			}
		}
		if (_rasterMap == null) {
			StringBuffer sb = new StringBuffer("Raster File: ");
			sb.append(_rasterFilePath);
			sb.append(" not found.");
			throw new FileNotFoundException(sb.toString());
		}
		_rasterMap.load();
		setExtent(_rasterMap.getExtent());
		if (_dbfFileId == null) {
			StringBuffer sb = new StringBuffer("DBF File: ");
			sb.append(_dbfFilePath);
			sb.append(" not found.");
			throw new FileNotFoundException(sb.toString());
		}
		loadDbf();
	}	
	
	private void loadDbf() throws IOException {
		checkDbfFieldId();
		indexDbf();
	}

	/**
	 * Reads the DBF header and scans its descriptors. A descriptor matched as the id is never also
	 * tested as the description, so equal id and description names leave the description null. The
	 * loop breaks once both fields are found. Only a missing id field is an error.
	 */
	private void checkDbfFieldId() throws IOException {
		_dbfHeader = new DBaseIIIHeader();
		_dbfHeader.readHeader(_dbfFileId.getFile().getEndianInputStream());
		for(int i = 0; i < _dbfHeader.getNumDescriptors(); i++) {
			DBFFieldDescriptor fd = _dbfHeader.getFieldDescriptor(i); 
			if (fd.fieldName.equalsIgnoreCase(_dbfFieldId)) {
			    _dbfIdMappingField = fd;
			    if (_dbfDescMappingField != null) {
			    	break;
			    }
			    continue;
			}
			if (fd.fieldName.equalsIgnoreCase(_dbfFieldIdDesc)) {
			    _dbfDescMappingField = fd;
			    if (_dbfIdMappingField != null) {
			    	break;
			    }
			    continue;
			}
		}
		if (_dbfIdMappingField == null) {
			StringBuffer sb = new StringBuffer("DBF Mapping Field: ");
			sb.append(_dbfFieldId);
			sb.append(" not contained in DBF File: ");
			sb.append(_dbfFileId.getPath());
		    throw new IOException(sb.toString());
		}
	}
	
	/**
	 * Returns null if a lazy load fails. The index name is the DBF path without its extension, so
	 * "data/cells.dbf" gives "data/cells". The tag names DBFIDDESC and DBFID match the tags that
	 * indexDbf creates.
	 */
	private DbfRecordSet queryDbfIdDescData() {
		if (_dbfHeader == null) {
			try {
				load();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}			
		}
		DbfFile dbff = _dbfFileId.getDbfFile();
		String indexFileName = RMAIO.removeFileExtension(dbff.getPath());
		DbfRecordQuery q = null;
		DbfRecordSet ds;
		if (_dbfDescMappingField != null) {
		    String[] fieldNames = {_dbfIdMappingField.fieldName, _dbfDescMappingField.fieldName};
		    q = new DbfRecordQuery(indexFileName, DBF_ID_DESC, fieldNames); 
		}
		else {
			// no description field, so the id doubles as the description
			String[] fieldNames = {_dbfIdMappingField.fieldName, _dbfIdMappingField.fieldName};
		    // The id field is requested twice, so each row still holds two values, id and id.
		    q = new DbfRecordQuery(indexFileName, DBF_ID, fieldNames); 
		}
		ds = dbff.queryRecords(q);
		return ds;
	}

	/**
	 * Maps each id to its {id, description} pair; a later record with the same id replaces an
	 * earlier one. copyInto fails if a row holds more than two values, and leaves trailing nulls
	 * if it holds fewer.
	 */
	public HashMap getIdAndDescriptionHashMap() {
		DbfRecordSet rs = queryDbfIdDescData();
		if (rs == null) {
		  return null;
		}
		HashMap m = new HashMap(rs.size());
		for(int i = 0; i < rs.size(); i++) {
		    DbfRecord rec = rs.get(i);
		    Vector row = rec.getData();
		    Object[] idDesc = new Object[2];
		    row.copyInto(idDesc);
		    m.put(idDesc[0], idDesc);
		}
		return m;
	}

	/**
	 * Keeps every record as an {id, description} pair in query order, including duplicate ids.
	 */
	public java.util.List getIdAndDescriptionList() {
		DbfRecordSet rs = queryDbfIdDescData();
		if (rs == null) {
		  return null;
		}
		ArrayList list = new ArrayList(rs.size());
		for(int i = 0; i < rs.size(); i++) {
		    DbfRecord rec = rs.get(i);
		    Vector row = rec.getData();
		    Object[] idDesc = new Object[2];
		    row.copyInto(idDesc);
		    list.add(idDesc);
		}
		return list;
	}
	
	/**
	 * Builds the index that queryDbfIdDescData relies on, named after the DBF path without its
	 * extension.
	 */
	private void indexDbf() throws IOException {
		DbfFile dbff = _dbfFileId.getDbfFile();
		String indexFileName = RMAIO.removeFileExtension(dbff.getPath());
		Tag4infoContainer tags = new Tag4infoContainer();
		try {
			tags.add(DBF_ID, _dbfIdMappingField.fieldName, null, (byte) 25, false);
			if (_dbfDescMappingField != null) {			    
		        tags.add(DBF_ID_DESC, _dbfDescMappingField.fieldName, null, (byte) 25, false);
			}
		} catch(Exception e) {
			// A failure while adding tags is only printed, and the index is still created with the
			// tags added so far.
			e.printStackTrace();
		}
		dbff.createIndex(indexFileName, tags);
	}
	
	// for testing only
	public static void runStaticTest() {
		try {
			String path = "j:/apps/base/raster_dbf2/maps/cb.rdbf";
			HecFile file = new HecFileImpl(new FilePath(path));
			MapIdentifier mi = new MapIdentifier(path, file);
			// Builds the map from an identifier and runs the full load; any failure is printed
			// rather than thrown.
			RasterDbfMap map = new RasterDbfMap(mi);
			map.load();			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
