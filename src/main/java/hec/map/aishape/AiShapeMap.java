/*
 * Reads and writes a shapefile set (.shp geometry, .shx index, .dbf attributes) and keeps its
 * shapes, index entries, attribute records and field descriptors in shared lists. readFile loads
 * .dbf, then .shx, then .shp. That order matters because readShp takes its record count from the
 * index list and attaches attribute i to record i. writeData fills the lists from caller data,
 * computes each record's offset and the file lengths in 16-bit words, and then writeFile writes
 * .dbf, .shx and .shp. init clears every list first, so each read or write starts from an empty
 * map; getShapeObjects gives a point hit test over the loaded shapes.
 */
package hec.map.aishape;

import hec.appInterface.AppDaddy;
import hec.io.EndianInputStream;
import hec.io.EndianOutputStream;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.MapObjectInterface;
import hec.map.WorldPt;
import hec.map.WorldRect;

import java.io.EOFException;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class AiShapeMap extends MapObject implements Serializable, MapObjectInterface, AiShapeConst
{
    /**
     * Header bounds as read from the .shx file; init sets all four to -Float.MAX_VALUE until a
     * read fills them.
     */
    double[] _bounds = new double[4];
    int _version;
    int _shapeType;
    /**
     * Both lengths are counted in 16-bit words, the unit the shapefile header stores, not in
     * bytes.
     */
    int _shpFileLength;
    int _shxFileLength;

    /**
     * After writeData, index entry i describes shape i. readShp attaches attribute i to the shape
     * read from record i.
     */
    Vector _shapeObjectList = new Vector();
    Vector _indexList = new Vector();
    Vector _attributeList = new Vector();
    Vector _fieldDescriptors = new Vector();

    public AiShapeMap(String path)
    {
        super(path);
        init();
    }

    public AiShapeMap(MapIdentifier id)
    {
        super(id);
        init();
    }

    public AiShapeMap()
    {
        init();
    }

    public int getType()
    {
        return _shapeType;
    }

    /**
     * Resets the lists, bounds and shape type and marks the map unloaded, so the next load reads
     * the files again.
     */
    public void init()
    {
        for(int i=0; i<4; i++)
            _bounds[i] = -Float.MAX_VALUE;

        // The type stays SHAPE_TYPE_NULL until a read or writeData sets it; readShp builds no
        // shapes for a type it does not recognise.
        _shapeType = SHAPE_TYPE_NULL;
        _shapeObjectList.removeAllElements();
        _indexList.removeAllElements();
        _attributeList.removeAllElements();
        _fieldDescriptors.removeAllElements();

        _loaded = false;
    }

    public Vector getShapes()
    {
        return _shapeObjectList;
    }

    public Vector getAttributes()
    {
        return _attributeList;
    }

    public Vector getFieldDescriptors()
    {
        return _fieldDescriptors;
    }

    /**
     * Linear scan over every shape. Each shape's contains decides a hit with the buffer, and the
     * result is a new list that is empty when nothing matches.
     */
    public List getShapeObjects(double containmentBuffer, WorldPt pt)
    {
        ArrayList list = new ArrayList();
        for (int ii = 0; ii < _shapeObjectList.size(); ii++)
        {
            AiShapeObject shape = (AiShapeObject) _shapeObjectList.get(ii);
            if (shape.contains(containmentBuffer,pt))
            {
                list.add(shape);
            }
        }
        return list;
    }

    /**
     * Replaces all current contents with the given lists and writes them to the map's own
     * identifier; _loaded is set to true whatever writeFile returns.
     */
    public boolean writeData(int type, Vector fieldDescriptors, Vector shapes,Vector attributes)
    {
        init();

        _version = VERSION;
        _shapeType = type;

        // The caller's vectors are appended to the lists just cleared by init, so the map holds
        // exactly the caller's shapes, attributes and descriptors.
        _shapeObjectList.addAll(shapes);
        _attributeList.addAll(attributes);
        _fieldDescriptors.addAll(fieldDescriptors);

        int offset = 50;   // first record offset in words, right after the 100 byte header
        for (int ii = 0; ii < _shapeObjectList.size(); ii++)
        {
            AiShapeObject shape = (AiShapeObject)_shapeObjectList.get(ii);
            // _extent grows to cover every shape, and writeFileHeader later writes that rectangle
            // as the header bounds of both .shp and .shx.
            _extent.grow(shape.getExtent());

            AiShapeIndex index = new AiShapeIndex();
            index.offset = offset;
            // Offsets and lengths are kept in words: a 28-byte record gives contentLength 14, so
            // with the first record at word 50 the next one starts at word 64.
            index.contentLength = shape.recordByteLength()/2;
            offset  += index.contentLength;
            _indexList.add(index);
        }

        // Both lengths include the 100-byte header: two 28-byte records give a .shp of 156 bytes,
        // stored as 78 words, and a .shx of 100 + 16 = 116 bytes, stored as 58 words.
        _shpFileLength = calculateShpFileLength()/2;    //words
        _shxFileLength = calculateShxFileLength()/2;    // words

        boolean written = writeFile(getMapIdentifier());
        _loaded = true;
        return written;
    }

    public int calculateShpFileLength()
    {
        int len = 100;  // header length in bytes

        for(int ii=0; ii<_shapeObjectList.size(); ii++)
        {
            AiShapeObject shape = (AiShapeObject)_shapeObjectList.get(ii);
            len += shape.recordByteLength();
        }
        return len;
    }


    public int calculateShxFileLength()
    {
        int len = 100;  // header length in bytes
        // Each index entry is two 4-byte ints, an offset and a content length.
        len = len + 8*_indexList.size(); //index record length in byte
        return len;
    }

    public void load() throws IOException
    {
        // Reads only once. A failed read returns false and leaves _loaded false, so the next call
        // tries again.
        if(! _loaded)
        {
            _loaded = readFile(_mapId);
        }
    }

    public void unload()
    {
        init();
    }

    /**
     * Derives the .shx and .dbf paths from the .shp path by swapping the extension, then writes
     * .dbf, .shx and .shp in that order, stopping at the first failure and leaving files already
     * written in place.
     */
    public boolean writeFile(Identifier shpId)
    {
        long lStartTime = System.currentTimeMillis();

        String basePath = shpId.getPath();
        // Only a dot after the first character counts as an extension, so a path that starts with
        // its only dot keeps its full name.
        if(basePath.lastIndexOf(".") > 0)
          basePath = basePath.substring(0,basePath.lastIndexOf("."));

        String shxPath = basePath + ".shx";
        String dbfPath = basePath + ".dbf";

        // If creating the file returns null, the existing file is opened instead; writing stops
        // only when both calls return null.
        Identifier dbfId = AppDaddy.getWorkspace().createFile(new Identifier(dbfPath));
        if(dbfId == null)
        {
            dbfId = AppDaddy.getWorkspace().openFile(new Identifier(dbfPath),false);
            if(dbfId == null)
              return false;
        }
        if(writeDbf(dbfId) == false) return false;

        Identifier shxId = AppDaddy.getWorkspace().createFile(new Identifier(shxPath));
        if(shxId == null)
        {
            shxId = AppDaddy.getWorkspace().openFile(new Identifier(shxPath),false);
            if(shxId == null)
              return false;
        }
        if(writeShx(shxId) == false) return false;

        if(writeShp(shpId) == false) return false;

        long lEndTime = System.currentTimeMillis();

        return true;
    }

    private boolean writeDbf(Identifier dbfId)
    {
        HecFile file = dbfId.getFile();
        EndianOutputStream output = null;
        try
        {
            output = file.getEndianOutputStream();

            //DBASE file code
            output.writeByte(3);

            // date last updated: YYMMDD
            Calendar c = Calendar.getInstance();
            // dBASE keeps the year as years since 1900 and the month as 1 to 12, while
            // Calendar.MONTH counts from 0, hence the two adjustments.
            byte year = (byte)(c.get(Calendar.YEAR) - 1900);
            byte month = (byte)(c.get(Calendar.MONTH) + 1);
            byte day = (byte)c.get(Calendar.DATE);

            output.writeByte(year);
            output.writeByte(month);
            output.writeByte(day);

            // number of records in file. we assume it fits in an integer
            int numRecs = _attributeList.size();
            // The record count is the number of attributes, so it must equal the number of shapes
            // for the .dbf to match the .shp records.
            output.writeInt(200, numRecs);

            //  number of bytes in the header
            short headerLength = (short)(33 + (32 * _fieldDescriptors.size()));
            // The header is 32 fixed bytes, 32 bytes per field descriptor and one terminator byte:
            // three fields give 33 + 96 = 129.
            output.writeShort(200, headerLength);

            // number of bytes in the record
            short recordLength = 1;  // 1 for the delete flag byte..
            // Record length is one delete-flag byte plus every field's width; widths 10 and 8 give
            // 19.
            for(int ii=0; ii<_fieldDescriptors.size(); ii++)
            {
                AiShapeFieldDescriptor fieldDescriptor = (AiShapeFieldDescriptor)_fieldDescriptors.get(ii);
                recordLength +=fieldDescriptor.getLength();
            }
            output.writeShort(200, recordLength);

            // 20 bytes of padding for the HEADER block
            for(int ii=0; ii<20; ii++)
              output.writeByte(0);

            // One 32-byte buffer is reused, and writeBytes fills it again for each descriptor
            // before it is written.
            byte[] fieldBytes = new byte[32];
            for (int i = 0; i < _fieldDescriptors.size(); i++)
            {
                AiShapeFieldDescriptor attDescr = (AiShapeFieldDescriptor) _fieldDescriptors.get(i);
                attDescr.writeBytes(fieldBytes);
                output.write(fieldBytes);
            }

            // terminator
            output.writeByte(13);

            // Every attribute is written through one buffer of recordLength bytes, so each record
            // in the file has the size the header announces.
            byte[] recordBytes = new byte[recordLength];
            for (int i = 0; i < _attributeList.size(); i++)
            {
                Attribute attrib = (Attribute) _attributeList.get(i);
                attrib.writeBytes(_fieldDescriptors,recordBytes);
                output.write(recordBytes);
            }

            byte[] terminator =
            {
                26    // end-of-file marker (0x1A)
            };
            // The stream ends with the end-of-file marker after the last record.
            output.write(terminator);

            output.close();
            return true;
        }
        catch(Exception e)
        {
            // Closes the partly written stream without letting a second exception replace the
            // first; the error is printed and false goes back to writeFile.
            closeQuietly(output);
            System.out.println("Error writing " + file.getPath());
            System.out.println(e.toString());
            return false;
        }
    }

    private boolean writeShx(Identifier shxId)
    {
        HecFile file = shxId.getFile();
        EndianOutputStream output = null;
        try
        {
            output = file.getEndianOutputStream();

            // The .shx header carries the .shx length computed in writeData, and the rest of the
            // header matches the .shp one.
            writeFileHeader(output,_shxFileLength);

            for (int i = 0; i < _indexList.size(); i++)
            {
                AiShapeIndex shapeIndex = (AiShapeIndex) _indexList.get(i);
                // Each entry holds the word offset and word length that writeData computed for the
                // shape at the same position.
                output.writeInt(100, shapeIndex.offset);
                output.writeInt(100, shapeIndex.contentLength);
            }

            output.close();
            return true;
        }
        catch(Exception e)
        {
            closeQuietly(output);
            System.out.println("Error writing " + file.getPath());
            System.out.println(e.toString());
            return false;
        }
    }

    /**
     * Writes the 100-byte header shared by .shp and .shx: nine 4-byte ints and eight 8-byte
     * doubles give 36 + 64 = 100 bytes. Only the file length differs between the two files.
     */
    private void writeFileHeader(EndianOutputStream output,int fileLength) throws IOException
    {
        // Big Endian section in Big Endian byte order
        output.writeInt(100, FILE_CODE);  //file code

        //unused
        output.writeInt(100, 0);
        output.writeInt(100, 0);
        output.writeInt(100, 0);
        output.writeInt(100, 0);
        output.writeInt(100, 0);

        output.writeInt(100, fileLength);  //file length

        // Little Endian section in Little Endian byte order
        output.writeInt(200, VERSION);
        output.writeInt(200, _shapeType);
        WorldRect extent = getExtent();

        // Bounds go west, south, east, north from the extent built in writeData, and the z and m
        // ranges are written as zero.
        output.writeDouble(200, extent.w);
        output.writeDouble(200, extent.s);
        output.writeDouble(200, extent.e);
        output.writeDouble(200, extent.n);
        output.writeDouble(200, 0); //zMin
        output.writeDouble(200, 0); //zMax
        output.writeDouble(200, 0); //mMin
        output.writeDouble(200, 0); //mMax
    }

    private boolean writeShp(Identifier shpId)
    {
        HecFile file = shpId.getFile();
        EndianOutputStream output = null;
        try
        {
            output = file.getEndianOutputStream();

            writeFileHeader(output,_shpFileLength);

            for (int i = 0; i < _shapeObjectList.size(); i++)
            {
                AiShapeObject shapeObj = (AiShapeObject) _shapeObjectList.get(i);
                // Each shape writes its own record, and the bytes written must agree with its
                // recordByteLength, or the .shx offsets will not point at record starts.
                shapeObj.writeRecord(output);
            }

            output.close();
            return true;
        }
        catch(Exception e)
        {
            closeQuietly(output);
            System.out.println("Error writing " + file.getPath());
            System.out.println(e.toString());
            return false;
        }
    }

    public boolean readFile(MapIdentifier shpId)
    {
        long lStartTime = System.currentTimeMillis();
        // init runs first, so a read that fails partway returns false with only the lists filled
        // so far.
        init();

        String basePath = shpId.getPath();
        if(basePath.lastIndexOf(".") > 0)
          basePath = basePath.substring(0,basePath.lastIndexOf("."));

        // only the dbf, shx and shp files are read
        String shxPath = basePath + ".shx";
        String dbfPath = basePath + ".dbf";

        // The .dbf is read first because readShp attaches attributes by record position, and the
        // .shx then sets how many records readShp reads.
        Identifier dbfId = AppDaddy.getWorkspace().openFile(new Identifier(dbfPath), true);
        if (dbfId == null) return false;
        if (readDbf(dbfId) == false) return false;

        Identifier shxId = AppDaddy.getWorkspace().openFile(new Identifier(shxPath), true);
        if (shxId == null) return false;
        if (readShx(shxId) == false) return false;

        // The .shp path is the identifier itself; only the two companion files are derived from
        // it.
        if(readShp(shpId) == false) return false;

        long lEndTime = System.currentTimeMillis();
        return true;
    }

    private boolean readShx(Identifier shxId)
    {
        HecFile file = shxId.getFile();
        EndianInputStream input = null;
        try
        {
            input = file.getEndianInputStream();

            // reading the header
            int fileCode = input.readInt(100);
            // Skips the five unused header ints between the file code and the file length.
            input.skipBytes(20);

            _shxFileLength = input.readInt(100);   // in 16-bit words

            int version = input.readInt(200);
            _shapeType= input.readInt(200);

            // The four bounds come in the order writeFileHeader writes them: west, south, east,
            // north.
            _bounds[0] = input.readDouble(200);
            _bounds[1] = input.readDouble(200);
            _bounds[2] = input.readDouble(200);
            _bounds[3] = input.readDouble(200);
            // The extent is taken from the .shx header alone; readShp skips its own copy of the
            // bounds.
            setExtent(new WorldRect(_bounds[0], _bounds[3], _bounds[2], _bounds[1]));

            // skip the rest of the 100 byte header
            input.skipBytes(32);

            // The length is in words and includes the 50-word header, and each entry is 8 bytes: a
            // length of 74 words gives 2 * 24 / 8 = 6 entries.
            int numElements = 2*(_shxFileLength - 50)/8;

            for (int i = 0; i < numElements; i++)
            {
                AiShapeIndex shapeIndex = new AiShapeIndex();
                shapeIndex.offset = input.readInt(100);
                shapeIndex.contentLength = input.readInt(100);
                _indexList.add(shapeIndex);
            }

            input.close();
            return true;
        }
        catch(Exception e)
        {
            closeQuietly(input);
            System.out.println("Error reading " + file.getPath());
            System.out.println(e.toString());
            System.out.println("Number of Elements read ="
                               + new Integer(_indexList.size()).toString());

            return false;
        }
    }

    private boolean readShp(Identifier shpId)
    {
        HecFile file = shpId.getFile();
        EndianInputStream input = null;
        try
        {
            input = file.getEndianInputStream();

            // reading the header
            int fileCode = input.readInt(100);
            input.skipBytes(20);

            // file length in two byte(word)
            _shpFileLength = input.readInt(100);

            _version = input.readInt(200);
            // After these 36 header bytes, the remaining 64 bytes (bounds and z/m ranges) are
            // skipped, since the extent already came from the .shx file.
            _shapeType = input.readInt(200);
            // skip the rest of the 100 byte header
            input.skipBytes(64);

            AiShapeObject shapeObj;
            int rc;
            // The record count comes from the index list, so readShx must run first. Records are
            // read one after another from the stream, not by seeking to the stored offsets.
            int numElements = _indexList.size();

            for (int i = 0; i < numElements; i++)
            {
                shapeObj = null;

                // The header's shape type picks one record class for the whole file, and every
                // record is parsed with it.
                if (_shapeType == SHAPE_TYPE_POLYGON)
                {

                    shapeObj = new AiShapePolygon();
                }
                else if (_shapeType == SHAPE_TYPE_ARC)
                {
                    shapeObj = new AiShapeArc();
                }
                else if (_shapeType == SHAPE_TYPE_MULTI_POINT)
                {
                    shapeObj = new AiShapeMultiPoint();

                }
                else if (_shapeType == SHAPE_TYPE_POINT)
                {
                    shapeObj = new AiShapePoint();
                }
                else
                {
                    System.out.println("Invalid Shape Type in Shapefile, ID: " +
                                       _shapeType);
                    continue;
                }

                rc = shapeObj.readRecord(input);
                // A record that fails to parse is reported and dropped, and the loop goes on to
                // the next record from the current stream position.
                if (rc < 0)
                {
                    System.out.println("Error reading Shapefile: " + file.getPath());
                }
                else
                {
                    // Attribute i goes to record i, which needs at least as many attributes as
                    // index entries; otherwise get throws and the whole read returns false.
                    shapeObj.setAttribute((Attribute) _attributeList.get(i));
                    _shapeObjectList.add(shapeObj);
                }
            }
            input.close();
            return true;
        }
        catch(Exception e)
        {
            closeQuietly(input);
            System.out.println("Error reading " + file.getPath());
            System.out.println(e.toString());
            System.out.println("Number of Elements read ="
                               + new Integer(_shapeObjectList.size()).toString());

            return false;
        }
    }

    private boolean readDbf(Identifier dbfId)
    {
        HecFile file = dbfId.getFile();
        int nbytesH,nbytesR;
        EndianInputStream input = null;
        try
        {
            input = file.getEndianInputStream();

            // read Database file format
            byte db3table = input.readByte();
            // Only the file code 3 that writeDbf writes is accepted; anything else stops the read
            // before any field is parsed.
            if(db3table != 3)
            {
                System.out.println("Error reading " + file.getPath());
                System.out.println("Expect DbaseIII file type");
                return false;
            }


            // 1 byte db3table
            // 3 bytes date
            // 4 bytes numRecs, 2 bytes nbytesH, 2 bytes nbytesR
            // 20 bytes filler ----total 32

            //read year, month, day
            byte year = input.readByte();
            byte month = input.readByte();
            byte day = input.readByte();


            int numRecs = input.readInt(200); //numrecs
            nbytesH = input.readShort(200);  //number of bytes in header
            // Record length includes the one-byte delete flag, matching the recordLength that
            // writeDbf computes.
            nbytesR = input.readShort(200);  //byte + recordLength


            // 20 bytes filler
            input.skipBytes(20);

            // Header length minus the 32 fixed bytes and the terminator leaves the descriptor
            // area: a 129-byte header gives 96 bytes, so 3 descriptors.
            int fieldLen = nbytesH-32-1;  // 32bytes up to here and 1 byte for
                                          // terminator
            int nFieldDescr = (fieldLen/32);

            // read Field Descriptors
            byte[] field = new byte[32];
            for (int i = 0; i < nFieldDescr; i++)
            {
                // readFully is used because a single read may return fewer bytes than requested.
                readFully(input, field, 32);
                AiShapeFieldDescriptor attDescr = new AiShapeFieldDescriptor(field);
                _fieldDescriptors.addElement(attDescr);
            }

            // read terminator (0x0D)
            byte ibyte = input.readByte();
            // The descriptor area must end with the terminator byte that writeDbf writes; if it
            // does not, the descriptor count from the header does not match the file.
            if(ibyte != 13)
            {
                System.out.println("Error reading " + file.getPath());
                System.out.println("Did not find field descriptor terminator");
                return false;
            }

            // read records
            byte[] attribRec = new byte[nbytesR];
            for (int i = 0; i < numRecs; i++)
            {
                // Each record, delete flag included, is read whole into the nbytesR-byte buffer,
                // and an Attribute is built from it with its record number i.
                readFully(input, attribRec, nbytesR);
                Attribute attrib = new Attribute(i, _fieldDescriptors, attribRec);
                _attributeList.add(attrib);
            }
            input.close();
            return true;
        }
        catch(Exception e)
        {
           System.out.println("Error reading " + file.getPath());
           System.out.println(e.toString());
           System.out.println("Number of Attributes read ="
                               + new Integer(_attributeList.size()).toString());

           return false;
        }
        finally
        {
            // The finally block closes the stream on every path, including the early returns for a
            // wrong file code or a missing terminator.
            closeQuietly(input);
        }
    }

    /**
     * Loops until len bytes are in the buffer and throws EOFException if the stream ends first, so
     * callers never get a short record.
     */
    private static void readFully(EndianInputStream input, byte[] buffer, int len) throws IOException
    {
        int off = 0;
        while (off < len)
        {
            int n = input.read(buffer, off, len - off);
            if (n < 0)
                throw new EOFException();
            off += n;
        }
    }

    /**
     * Ignores null and swallows any error from close, so cleanup never replaces the exception
     * being reported.
     */
    private static void closeQuietly(java.io.Closeable s)
    {
        if (s == null) return;
        try { s.close(); } catch (Exception e) { }
    }
}
