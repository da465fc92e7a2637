package hec.map.aidem;

import hec.map.ElevationGlyphDataRecord;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

/**
 * This class is responsible for holding data parameters needed for displaying an
 * ElevationGlyph.  It is also responsible for writing and reading to and from disk.
 *
 */
public class AiDemGlyphDataRecord extends ElevationGlyphDataRecord implements Cloneable {

    /**
     * reads in the options data by delegating to the base class implementation.
     *
     * @param type String to determine parsing behavior
     * @param param rest of the line to read
     * @param input BufferedReader to read from
     */
    protected void read0(String type, String param, BufferedReader input) throws IOException {
        // Adds no options of its own; every line is handled by ElevationGlyphDataRecord.
        super.read0(type, param, input);
    }

    /**
     * writes out the options data by delegating to the base class implementation.
     */
    protected void write0(BufferedWriter output) throws IOException {
        super.write0(output);
    }

    /**
     * allows cloning of the DataRecord
     *
     * @return a copy of the DataRecord
     */
    public Object clone() {
        // There are no extra fields, so the parent's copy is returned as is.
        Object result = super.clone();
        return result;
    }
}
