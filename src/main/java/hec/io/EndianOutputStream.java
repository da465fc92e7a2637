package hec.io;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A DataOutputStream that writes numbers in either byte order, as the order
 * argument says: BIG_ENDIAN (100) or LITTLE_ENDIAN (200).
 */
public class EndianOutputStream extends DataOutputStream
{
    public static final int BIG_ENDIAN = 100;
    public static final int LITTLE_ENDIAN = 200;

    public EndianOutputStream(OutputStream out)
    {
        super(out);
    }

    public void writeShort(int order, int value) throws IOException
    {
        if (order == LITTLE_ENDIAN)
            value = Short.reverseBytes((short) value);
        writeShort(value);
    }

    public void writeInt(int order, int value) throws IOException
    {
        if (order == LITTLE_ENDIAN)
            value = Integer.reverseBytes(value);
        writeInt(value);
    }

    public void writeLong(int order, long value) throws IOException
    {
        if (order == LITTLE_ENDIAN)
            value = Long.reverseBytes(value);
        writeLong(value);
    }

    public void writeDouble(int order, double value) throws IOException
    {
        writeLong(order, Double.doubleToLongBits(value));
    }
}
