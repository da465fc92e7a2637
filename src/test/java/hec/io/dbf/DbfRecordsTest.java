package hec.io.dbf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import hec.io.FileLock;
import hec.server.RemoteWrapper;
import hec.server.RmiDbfFileImpl;

import java.io.File;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Writes, queries, deletes and packs records of a dbf file through the
 * server's dbf file, as a remote DbfFile has it done.
 */
public class DbfRecordsTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static final String[] FIELDS = { "F_ID", "F_NAME", "F_OBJ" };

    private static Vector row(int id, String name, String obj)
    {
        Vector v = new Vector();
        v.add(new Double(id));
        v.add(name);
        v.add(new StringBuffer(obj));
        return v;
    }

    private static DbfRecordSet records(Vector[] rows)
    {
        DefaultDbfRecordSet set = new DefaultDbfRecordSet("TAG_ID", FIELDS, 0);
        for (int i = 0; i < rows.length; i++)
            set.add(new DbfRecord(rows[i]));
        return set;
    }

    private static Vector query(RmiDbfFileImpl dbf, String tag, Serializable key) throws Exception
    {
        DbfQueryResultSet result = dbf.queryRecords(
            new DbfRecordQuery(tag, new Serializable[] {key}, FIELDS));
        return result.size() == 0 ? null : result.get(0).getData();
    }

    /** the server's dbf file of a new, empty file, its tags those of the ascii header */
    private static RmiDbfFileImpl create(File file) throws Exception
    {
        RmiDbfFileImpl dbf = new RmiDbfFileImpl("user", file.getPath(), file.getName());
        AsciiSerializableDbfHeader header = new AsciiSerializableDbfHeader();
        dbf.createDbfFile(header, header.getTag4infoContainer());
        return dbf;
    }

    @Test
    public void writeQueryDeleteAndPack() throws Exception
    {
        File file = new File(tmp.getRoot(), "objects.dbf");
        RmiDbfFileImpl dbf = create(file);

        StringBuffer big = new StringBuffer();
        for (int i = 0; i < 300; i++)
            big.append("line ").append(i).append('\n');
        DbfWriteResultSet written = dbf.writeRecords(records(new Vector[] {
            row(3, "Gamma", "c"), row(1, "Alpha", big.toString()), row(2, "beta", "b"),
            row(4, "Delta", "d"), row(5, "Epsilon", "e")}));
        assertEquals(0, written.getErrorCount());
        // an existing key is updated, not added again
        dbf.writeRecords(records(new Vector[] {row(2, "Beta", "b2")}));

        assertEquals(5, DbfUtil.readHeader(file).getNumRecords());
        assertEquals("Beta", query(dbf, "TAG_ID", new Double(2)).get(1));
        assertEquals("b2", query(dbf, "TAG_ID", new Double(2)).get(2));
        assertEquals(big.toString(), query(dbf, "TAG_ID", new Double(1)).get(2));
        assertEquals(new Double(4), query(dbf, "TAG_NAME", "DELTA").get(0));
        assertNull(query(dbf, "TAG_NAME", "DELT"));

        dbf.deleteRecords(new DefaultDbfRecordIndexSet("TAG_ID", new Serializable[] {new Double(1)}));
        assertNull(query(dbf, "TAG_ID", new Double(1)));
        dbf.pack();
        dbf.close();
        assertEquals(4, DbfUtil.readHeader(file).getNumRecords());

        // a new server file object reads the records and the tags back from disk
        RmiDbfFileImpl reopened = new RmiDbfFileImpl("user", file.getPath(), "objects.dbf");
        assertEquals("Gamma", query(reopened, "TAG_NAME", "GAMMA").get(1));
        assertEquals("e", query(reopened, "TAG_ID", new Double(5)).get(2));
        DbfQueryResultSet all = reopened.queryRecords(new DbfRecordQuery((String) null, FIELDS));
        assertEquals(4, all.size());
        reopened.close();
        assertTrue(new File(tmp.getRoot(), "objects.dbt").exists());
    }

    @Test
    public void anUpdateKeepsTheFieldDataAddress() throws Exception
    {
        File file = new File(tmp.getRoot(), "objects.dbf");
        RmiDbfFileImpl dbf = create(file);
        dbf.writeRecords(records(new Vector[] {row(1, "Alpha", "a")}));
        dbf.close();
        // the first field's data address, read high byte first, with a low byte of 0x90
        byte[] address = {0, 0, 1, (byte) 0x90};
        RandomAccessFile raf = new RandomAccessFile(file, "rw");
        raf.seek(32 + 12);
        raf.write(address);
        raf.close();

        DBFFieldDescriptor[] fds = (DBFFieldDescriptor[]) DbfUtil.readHeader(file)
            .getFieldDescriptors().toArray(new DBFFieldDescriptor[0]);
        File updated = new File(tmp.getRoot(), "updated.dbf");
        assertTrue(new DBaseIVMemoUpdate(updated, file, new boolean[fds.length],
            new boolean[fds.length], fds).runUpdate());
        assertArrayEquals(address, Arrays.copyOfRange(Files.readAllBytes(updated.toPath()), 44, 48));
    }

    @Test
    public void aFailedRemoteCallLeavesTheFileUnlocked() throws Exception
    {
        File file = new File(tmp.getRoot(), "missing.dbf");
        RmiDbfFileImpl server = new RmiDbfFileImpl("user", file.getPath(), "missing.dbf");
        RemoteWrapper wrapper = new RemoteWrapper(server);
        wrapper.setName(file.getPath());
        DbfFile dbf = new DbfFile(wrapper);

        assertFalse(dbf.pack());
        // another user can still write to the file
        assertTrue(server.isLockableBy(new FileLock("other", FileLock.WRITE_LOCK)));
    }
}
