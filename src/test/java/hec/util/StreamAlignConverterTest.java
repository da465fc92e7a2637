package hec.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.io.FilePath;
import hec.io.HecFileImpl;
import hec.io.Identifier;
import hec.map.WorldPt;
import hec.model.StreamAlignment;
import hec.model.StreamElement;
import hec.model.StreamNode;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StreamAlignConverterTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void convertsPointsNodesAndReferencePointToSI() throws Exception
    {
        File f = tmp.newFile("stream.align");
        Files.write(f.toPath(), ("Alignment Name=River\n"
            + "StreamNode=0\nNode Location= 1000, 500\nNode End\n"
            + "StreamNode=1\nNode Coord= 0\nNode End\n"
            + "StreamElement=0\nStream Name= Main\nStream RefPt= 100, 200\n"
            + "Stream Region= 0, 0, 1000, 500\nStream Node=1\nStream Node=0\nStream End\n").getBytes());

        new StreamAlignConverter(f.getPath()).convertStream("tosi");

        assertTrue(new File(f.getPath() + ".orig").exists());
        Identifier id = new Identifier(f.getPath());
        id.setFile(new HecFileImpl(new FilePath(f.getPath())));
        StreamAlignment sa = new StreamAlignment();
        assertTrue(sa.readFile(id));
        StreamElement reach = (StreamElement)sa.getElementVector().get(0);
        WorldPt last = reach.getLine().getLastPt();
        assertEquals(304.8, last.e, 1e-6);
        assertEquals(152.4, last.n, 1e-6);
        assertEquals(30.48, reach.getReferencePt().e, 1e-6);
        assertEquals(60.96, reach.getReferencePt().n, 1e-6);
        WorldPt node = ((StreamNode)sa.getNodeVector().get(0)).getLocation();
        assertEquals(304.8, node.e, 1e-6);
    }

    @Test
    public void aFileThatCannotBeBackedUpIsLeftAsItWas() throws Exception
    {
        File f = tmp.newFile("stream.align");
        String river = "Alignment Name=River\nStreamNode=0\nNode Location= 1000, 500\nNode End\n";
        Files.write(f.toPath(), river.getBytes());
        // a folder holds the backup's name, so the original cannot be renamed to it
        tmp.newFolder("stream.align.orig");

        new StreamAlignConverter(f.getPath()).convertStream("tosi");

        assertEquals(river, new String(Files.readAllBytes(f.toPath())));
    }
}
