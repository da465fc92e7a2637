// Replacement for the unavailable rma.util library class, written from its callers:
// big-endian packing of a short into bytes and back.
package rma.util;

public class ByteConversion
{
    private ByteConversion()
    {
    }

    public static void short2bytes(short value, byte[] bytes, int offset)
    {
        bytes[offset] = (byte)(value >> 8);
        bytes[offset + 1] = (byte)value;
    }

    public static short bytes2short(byte[] bytes, int offset)
    {
        return (short)(((bytes[offset] & 0xff) << 8) | (bytes[offset + 1] & 0xff));
    }
}
