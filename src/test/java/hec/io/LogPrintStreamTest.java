package hec.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Test;

public class LogPrintStreamTest
{
    @Test
    public void aLogFolderThatCannotBeMadeLosesNoLaterLines() throws Exception
    {
        // a file stands where the log folder goes, as the servers' and scheduler's logs are set up
        File dir = Files.createTempDirectory("logs").toFile();
        File logs = new File(dir, "logs");
        assertTrue(logs.createNewFile());
        PrintStream out = new PrintStream(new LogPrintStream(logs.getPath(), "Scheduler", "dy", true, false));
        out.println("lost");
        assertTrue(out.checkError());

        // once the folder can be made, the next line is logged
        logs.delete();
        out.println("kept");
        out.close();
        File[] files = logs.listFiles();
        assertEquals(1, files.length);
        assertEquals("kept", new String(Files.readAllBytes(files[0].toPath())).trim());
    }
}
