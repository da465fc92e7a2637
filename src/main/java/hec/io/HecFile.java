/*
 * Declares the contract for a file-like resource that callers use without knowing where it is
 * stored. It covers existence and permission queries, reading, replacing or appending the whole
 * content as bytes, and factories for reader, writer, data, object, byte-array and endian streams.
 * It also covers save, close, checksum, lock and compression switches. The interface holds no
 * state or code itself, so each implementation decides how these calls interact.
 */
package hec.io;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public interface HecFile {

    public boolean isDirectory();
    public String getName();
    public String getPath();
    public boolean canRead();
    public boolean isFile();
    public boolean exists();
    public boolean canWrite() ;
    public boolean mkdirs();
    public long length();
    public long lastModified();
    public byte[] getByteArray();
    /**
     * Reads part of the content; offset and length are ints, so this overload cannot address a
     * region past the int range even though length() returns a long.
     */
    public byte[] getByteArray(int offset, int length);
    public boolean setByteArray(byte[] data);
    public boolean appendByteArray(byte[] data);
    public BufferedWriter getBufferedWriter();
    public BufferedWriter getAppendedBufferedWriter() ;
    public DataOutputStream getDataOutputStream();
    public DataOutputStream getAppendedDataOutputStream();
    public DataInputStream getDataInputStream();
    public ObjectOutputStream getObjectOutputStream()throws IOException ;
    public ObjectInputStream getObjectInputStream() ;
    public ByteArrayOutputStream getByteArrayOutputStream() ;
    public ByteArrayInputStream getByteArrayInputStream() ;
    public EndianInputStream getEndianInputStream() ;
    public EndianOutputStream getEndianOutputStream() ;
    public boolean save() ;
    public BufferedReader getBufferedReader();
    public void notify(String msg);
    public void close() throws IOException;
    public long getCheckSum();
    public boolean isNetworked();
    public boolean lockFile(FileLock lockType);
    public boolean unlockFile(FileLock lockType);
    public void setUseCompression(boolean useCompression);
    public boolean getUsingCompression();
    public void writeFloat(long offset, float value);

}
