package hec.map.nettin;

import static org.junit.Assert.fail;

import hec.appInterface.AppDaddy;
import hec.appInterface.FileOpener;
import hec.io.Identifier;
import hec.map.MapIdentifier;
import hec.map.MapObjectFactory;
import hec.map.aishape.stream.StreamAlignmentShapefileTest;
import hec.server.RmiFileManagerImpl;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;

public class NetTinMapTest {

	/** a binary TIN cut short after its nodes is refused, not shown as loaded */
	@Test
	public void truncatedBinaryMapFailsToLoad() throws Exception {
		File dir = File.createTempFile("tins", "");
		dir.delete();
		dir.mkdirs();
		RmiFileManagerImpl fm = new RmiFileManagerImpl(0);
		StreamAlignmentShapefileTest.openFilesThrough(fm);
		File f = new File(dir, "cut.netbin");
		DataOutputStream out = new DataOutputStream(new FileOutputStream(f));
		out.writeInt(3);
		for (int i = 0; i < 3; i++) {
			out.writeDouble(i * 10);
			out.writeDouble(0);
			out.writeFloat(i);
		}
		out.writeInt(3);
		out.close();
		Identifier id = fm.openFile("user", new Identifier(f.getPath()));
		NetTinMap map = (NetTinMap)MapObjectFactory.newMapObject((FileOpener)AppDaddy.getWorkspace(), new MapIdentifier(id));
		try {
			map.load();
			fail("loaded a truncated map");
		} catch (IOException e) {
		}
	}
}
