package hec.io;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

public class TopologyFileTest
{
    @Test
    public void readsTheExampleAndGivesTheCoopItsPrimarysSystem()
    {
        String old = System.getProperty("CWMS_HOME");
        System.setProperty("CWMS_HOME", "src/main/resources/hec/server/example");
        try {
            TopologyFile file = new TopologyFile();
            TopologyFileEntry master = file.getMasterEntry();
            assertEquals("127.0.0.1", master.getIpAddress());
            assertEquals(master, file.getLocalHosts(master).get(0));
            List remote = file.getRemoteHosts(master);
            assertEquals(1, remote.size());
            TopologyFileEntry coop = (TopologyFileEntry)remote.get(0);
            assertEquals("coophost", coop.getName());
            assertEquals("DB,DA", coop.getSystemType());
            assertEquals("127.0.0.1", coop.getRemoteIp());
        }
        finally {
            if (old == null)
                System.clearProperty("CWMS_HOME");
            else
                System.setProperty("CWMS_HOME", old);
        }
    }
}
