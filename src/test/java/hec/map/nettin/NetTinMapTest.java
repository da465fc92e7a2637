package hec.map.nettin;

import static org.junit.Assert.fail;

import hec.map.MapReadersTest;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;

public class NetTinMapTest {

	/** a binary TIN cut short after its nodes is refused, not shown as loaded */
	@Test
	public void truncatedBinaryMapFailsToLoad() throws Exception {
		DataOutputStream out = new DataOutputStream(new FileOutputStream(MapReadersTest.file("cut.netbin")));
		out.writeInt(3);
		for (int i = 0; i < 3; i++) {
			out.writeDouble(i * 10);
			out.writeDouble(0);
			out.writeFloat(i);
		}
		out.writeInt(3);
		out.close();
		NetTinMap map = (NetTinMap)MapReadersTest.open("cut.netbin", null);
		try {
			map.load();
			fail("loaded a truncated map");
		} catch (IOException e) {
		}
	}
}
