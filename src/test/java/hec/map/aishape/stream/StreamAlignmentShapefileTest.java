package hec.map.aishape.stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.appInterface.AppDaddy;
import hec.appInterface.Application;
import hec.appInterface.Workspace;
import hec.io.Identifier;
import hec.map.MapIdentifier;
import hec.map.WorldPt;
import hec.map.aishape.AiShapeArc;
import hec.map.aishape.AiShapeMap;
import hec.model.StreamAlignment;
import hec.model.StreamElement;
import hec.model.StreamJunction;
import hec.model.StreamPolyLine;
import hec.server.RmiFileManagerImpl;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Vector;

import org.junit.Test;

import rma.util.RMAIO;

/**
 * Streams exported by Watershed > Export > Stream Alignment and read back the way the import dialog
 * turns each named arc into a reach: the reaches keep their names and lines, and joining them again
 * gives the junction where the upper reach meets the lower one.
 */
public class StreamAlignmentShapefileTest {

	private static StreamPolyLine line(double[] xy) {
		StreamPolyLine line = new StreamPolyLine();
		for (int i = 0; i < xy.length; i += 2)
			line.pts.add(new WorldPt(xy[i], xy[i + 1]));
		return line;
	}

	/**
	 * Makes the workspace of the running application open and create files through fm.
	 */
	public static void openFilesThrough(final RmiFileManagerImpl fm) {
		openFilesThrough(fm, null);
	}

	/**
	 * The same, with the workspace in the folder dir (paths relative to it); returns the workspace.
	 */
	public static Workspace openFilesThrough(final RmiFileManagerImpl fm, final File dir) {
		final Workspace workspace = (Workspace)Proxy.newProxyInstance(Workspace.class.getClassLoader(),
			new Class[] {Workspace.class}, new InvocationHandler() {
				public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
					if (m.getName().equals("openFile"))
						return fm.openFile("user", (Identifier)args[0]);
					if (m.getName().equals("createFile"))
						return fm.newFile("user", (Identifier)args[0]);
					if (dir != null && m.getName().equals("getWorkspacePath"))
						return dir.getPath();
					if (dir != null && m.getName().equals("getRelativePath"))
						return RMAIO.getRelativePath(dir.getPath(), (String)args[0]);
					return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
				}
			});
		AppDaddy.setApp((Application)Proxy.newProxyInstance(Application.class.getClassLoader(),
			new Class[] {Application.class}, new InvocationHandler() {
				public Object invoke(Object proxy, Method m, Object[] args) {
					return m.getName().equals("getWorkspace") ? workspace : null;
				}
			}));
		return workspace;
	}

	@Test
	public void exportedStreamsImportAsConnectedReaches() throws Exception {
		File dir = File.createTempFile("streams", "");
		dir.delete();
		dir.mkdirs();
		final RmiFileManagerImpl fm = new RmiFileManagerImpl(0);
		openFilesThrough(fm);

		StreamAlignment out = new StreamAlignment();
		out.createReach(line(new double[] {2000, 9000, 3000, 7000, 3500, 5000}), 0).setName("Main Upper");
		out.createReach(line(new double[] {3500, 5000, 5000, 1000}), 0).setName("Main Lower");
		Identifier id = fm.newFile("user", new Identifier(new File(dir, "streams.shp").getPath()));
		assertTrue(StreamAlignmentToShapefile.exportToShapefile(out, id));

		AiShapeMap map = new AiShapeMap(new MapIdentifier(fm.openFile("user", id)));
		map.load();
		StreamAlignment in = new StreamAlignment();
		Vector shapes = map.getShapes();
		for (int i = 0; i < shapes.size(); i++) {
			AiShapeArc arc = (AiShapeArc)shapes.get(i);
			OrderedShapeStream stream = new OrderedShapeStream(arc.getAttribute().getField(0).toString().trim());
			stream.addShape(arc);
			assertTrue(stream.getErrorString(), stream.validate());
			in.createReach(stream.getStreamPolyLine(), 0).setName(stream.getName());
		}
		in.connectAlignment(1.0);

		StreamElement upper = in.findReach("Main Upper");
		assertEquals(3, upper.getLine().pts.size());
		assertEquals(3000, ((WorldPt)upper.getLine().pts.get(1)).e, 1e-6);
		assertEquals(2, in.findReach("Main Lower").getLine().pts.size());
		assertEquals(1, in.getJunctionVector().size());
		assertEquals(2, ((StreamJunction)in.getJunctionVector().get(0)).getNodeVector().size());
	}
}
