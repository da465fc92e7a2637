package hec.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AsciiSerializerFormatterTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void reindentsInPlaceAndKeepsOriginal() throws Exception
    {
        File f = tmp.newFile("obj.txt");
        String text = "{\nname=a\n{\nx=1\n}\n}\n";
        Files.write(f.toPath(), text.getBytes());
        new AsciiSerializerFormatter(new String[] {f.getPath(), null}, true).format();
        assertEquals("{\n  name=a\n  {\n    x=1\n  }\n}\n", new String(Files.readAllBytes(f.toPath())));
        File orig = new File(f.getPath() + ".orig");
        assertTrue(orig.exists());
        assertEquals(text, new String(Files.readAllBytes(orig.toPath())));
    }

    @Test
    public void closingBraceWithoutOpeningStaysAtLeftMargin()
    {
        assertEquals("}\n{\n  x=1\n}\n", new AsciiSerializerFormatter().format("}\n{\nx=1\n}\n"));
    }
}
