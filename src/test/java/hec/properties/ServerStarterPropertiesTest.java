package hec.properties;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ServerStarterPropertiesTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void handEditsUnderThePropertiesPathAreReadAgain() throws Exception
    {
        String old = System.getProperty(HECProperties.PROPERTIES_PATH);
        System.setProperty(HECProperties.PROPERTIES_PATH, tmp.getRoot().getPath());
        try {
            File file = new File(tmp.getRoot(), "ServerStarter.properties");
            Files.write(file.toPath(), "touch=touch a\n".getBytes());
            ServerStarterProperties props = new ServerStarterProperties();
            Files.write(file.toPath(), "touch=touch b\n".getBytes());
            file.setLastModified(file.lastModified() + 5000);
            props.checkFileTime();
            assertEquals("touch b", props.getProp("touch"));
        }
        finally {
            if (old == null)
                System.clearProperty(HECProperties.PROPERTIES_PATH);
            else
                System.setProperty(HECProperties.PROPERTIES_PATH, old);
        }
    }
}
