package hec.io;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A DataInputStream that reads numbers in either byte order, as the order
 * argument says: BIG_ENDIAN (100) or LITTLE_ENDIAN (200).
 */
public class EndianInputStream extends DataInputStream
{
    public static final int BIG_ENDIAN = 100;
    public static final int LITTLE_ENDIAN = 200;

    public EndianInputStream(InputStream in)
    {
        super(in);
    }

    public short readShort(int order) throws IOException
    {
        short s = readShort();
        if (order == LITTLE_ENDIAN)
            return Short.reverseBytes(s);
        return s;
    }

    public int readInt(int order) throws IOException
    {
        int i = readInt();
        if (order == LITTLE_ENDIAN)
            return Integer.reverseBytes(i);
        return i;
    }

    public long readLong(int order) throws IOException
    {
        long l = readLong();
        if (order == LITTLE_ENDIAN)
            return Long.reverseBytes(l);
        return l;
    }

    public double readDouble(int order) throws IOException
    {
        return Double.longBitsToDouble(readLong(order));
    }
}
