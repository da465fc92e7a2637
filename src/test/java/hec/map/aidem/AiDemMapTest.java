package hec.map.aidem;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import hec.appInterface.AppDaddy;
import hec.appInterface.FileOpener;
import hec.io.Identifier;
import hec.map.MapIdentifier;
import hec.map.MapObjectFactory;
import hec.map.aishape.stream.StreamAlignmentShapefileTest;
import hec.server.RmiFileManagerImpl;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.Test;

/**
 * An ArcInfo ASCII grid added as a map layer.
 */
public class AiDemMapTest {

	/** a grid whose last row is missing is refused, not drawn with made-up cells */
	@Test
	public void gridShortOfARowDoesNotLoad() throws Exception {
		File dir = File.createTempFile("grids", "");
		dir.delete();
		dir.mkdirs();
		RmiFileManagerImpl fileManager = new RmiFileManagerImpl(0);
		StreamAlignmentShapefileTest.openFilesThrough(fileManager);
		File f = new File(dir, "short.asc");
		FileWriter w = new FileWriter(f);
		w.write("ncols 2\nnrows 3\nxllcorner 0\nyllcorner 0\ncellsize 5\nNODATA_value -9999\n1 2\n3 4\n");
		w.close();
		Identifier id = fileManager.openFile("user", new Identifier(f.getPath()));
		AiDemMap map = (AiDemMap)MapObjectFactory.newMapObject((FileOpener)AppDaddy.getWorkspace(), new MapIdentifier(id));
		try {
			map.load();
			fail("loaded a grid with a row missing");
		} catch (IOException e) {
		}
		assertNull(map.getData());
	}
}
