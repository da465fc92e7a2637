package hec.map.raster;

import hec.map.ElevationGlyphDataRecord;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

/**
 * The Class RasterGlyphDataRecord.
 */
public class RasterGlyphDataRecord extends ElevationGlyphDataRecord implements Cloneable
{


    /**
     * Read0.
     *
     * @param type the type
     * @param param the param
     * @param input the input
     * @throws IOException Signals that an I/O exception has occurred.
     */
    protected void read0(String type, String param, BufferedReader input)
        throws IOException
    {

        // Adds nothing of its own. Reading, writing and cloning all defer to
        // ElevationGlyphDataRecord, so records read and write exactly as the superclass does.
        super.read0(type, param, input);
    }

    /**
     * Write0.
     *
     * @param output the output
     * @throws IOException Signals that an I/O exception has occurred.
     */
    protected void write0(BufferedWriter output)
        throws IOException
    {

        super.write0(output);
    }



    /**
     * Creates and returns a copy of this object.
     *
     * @return the object
     */
    public Object clone()
    {
        Object o = super.clone();
        return(o);
    }

}
