package hec.io;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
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

    @Test
    public void loadsAPrimaryWithoutStartupStateAndAHostWithoutSystemType() throws Exception
    {
        File home = Files.createTempDirectory("topology").toFile();
        File conf = new File(home, "config/properties/topology.conf");
        conf.getParentFile().mkdirs();
        Files.write(conf.toPath(), ("hostip=10.0.0.1\nhost.name=primary\nhost.coop.type=primary\n"
            + "cwms.system.type=DB\nremoteserver.coop.hostip=10.0.0.2\nendhost\n"
            + "hostip=10.0.0.2\nhost.name=coop\nhost.coop.type=coop\nhost.startup.state=standby\nendhost\n"
            + "hostip=10.0.0.3\nhost.name=other\nhost.coop.type=primary\nhost.startup.state=active\nendhost\n"
            + "endfile\n").getBytes());
        String old = System.getProperty("CWMS_HOME");
        System.setProperty("CWMS_HOME", home.getPath());
        try {
            TopologyFile file = new TopologyFile();
            assertEquals("primary", file.getMasterEntry().getName());
            assertEquals("DB", file.getEntryForIP("10.0.0.2").getSystemType());
        }
        finally {
            if (old == null)
                System.clearProperty("CWMS_HOME");
            else
                System.setProperty("CWMS_HOME", old);
        }
    }
}
