package hec.watershed.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.csinterface.RmiDataList;
import hec.csinterface.RmiWorkspace;
import hec.io.AsciiSplitDataStorage;
import hec.io.DataStorage;
import hec.io.Identifier;
import hec.model.DataObject;
import hec.model.StreamElement;
import hec.model.StreamNode;
import hec.server.RmiAppImpl;
import hec.server.RmiDataListContainerImpl;
import hec.server.RmiDataListFactory;
import hec.server.RmiFileManagerImpl;
import hec.server.RemoteWrapper;
import hec.server.StreamAlignmentRmiDataList;
import hec.watershed.model.Levee;
import hec.watershed.model.Study;

import java.io.File;
import java.net.ServerSocket;

import org.junit.Test;

/**
 * The watershed's server data lists as the standalone client uses them: a new watershed gets its
 * lists from RmiDataListFactory, a levee and a study added and saved are read back when the
 * watershed is opened again.
 */
public class WatershedRmiDataListImplTest {

	private File dir;
	private RmiAppImpl app;

	/** A new watershed "Creek" in a new folder, on an app with its own file manager. */
	private RmiWorkspace newWatershed() throws Exception {
		dir = File.createTempFile("watershed", "");
		dir.delete();
		dir.mkdirs();
		ServerSocket s = new ServerSocket(0);
		int port = s.getLocalPort();
		s.close();
		app = new RmiAppImpl(port);
		app.setFileManager(new RemoteWrapper(new RmiFileManagerImpl(port)));

		Identifier id = new Identifier();
		id.setName("Creek");
		return app.newWorkspace("user1", id, dir.getPath(), 1, 0);
	}

	@Test
	public void objectsSavedAndReadBackOnOpen() throws Exception {
		RmiWorkspace ws = newWatershed();
		RmiDataListContainerImpl dlc = (RmiDataListContainerImpl)ws.getDataList();
		RmiDataList areas = dlc.getDataList("hec.watershed.model.Levee");
		assertTrue(areas instanceof WatershedRmiDataListImpl);
		Levee area = new Levee();
		area.setName("West Bank");
		area.setDescription("left bank levee");
		areas.addNewObject(area, "user1");
		Study study = new Study();
		study.setName("Creek");
		RmiDataList studies = dlc.getDataList("hec.watershed.model.Study");
		assertTrue(studies instanceof StudyRmiDataList);
		studies.addNewObject(study, "user1");
		ws.saveWorkspace("user1");
		ws.closeWorkspace("user1");
		assertTrue(new File(dir, "Creek/study/Levee.dat").exists());

		Identifier path = new Identifier(dir.getPath() + "/Creek/Creek.wksp");
		path.setName("Creek");
		RmiWorkspace opened = app.openWorkspace("user1", path, null, null);
		RmiDataListContainerImpl dlc2 = (RmiDataListContainerImpl)opened.getDataList();
		RmiDataList read = dlc2.getDataList("hec.watershed.model.Levee");
		Object[] objs = ((WatershedRmiDataListImpl)read).getObjects(0L);
		assertEquals(1, objs.length);
		DataObject back = (DataObject)objs[0];
		assertEquals("West Bank", back.getName());
		assertEquals("left bank levee", back.getDescription());
		assertEquals(1, dlc2.getDataList("hec.watershed.model.Study").getObjects().length);
	}

	@Test
	public void streamObjectIsRemovedFromItsOwnClassTable() throws Exception {
		RmiWorkspace ws = newWatershed();
		RmiDataListContainerImpl dlc = (RmiDataListContainerImpl)ws.getDataList();
		RmiDataList streams = RmiDataListFactory.getDataList(dlc, "hec.model.StreamAlignmentDataList");
		assertTrue(streams instanceof StreamAlignmentRmiDataList);
		long node = streams.addNewObject(new StreamNode(), "user1");
		streams.addNewObject(new StreamElement(), "user1");
		assertTrue(streams.removeObject(node, "hec.model.StreamNode", "user1"));
		DataStorage storage = ((StreamAlignmentRmiDataList)streams).getDataStorage();
		assertEquals(0, storage.getDataObjectIdList("hec.model.StreamNode").length);
		assertEquals(1, storage.getDataObjectIdList("hec.model.StreamElement").length);
	}

	@Test
	public void splitStorageWithoutAFileNumbersFromOne() throws Exception {
		RmiWorkspace ws = newWatershed();
		RmiDataListContainerImpl dlc = (RmiDataListContainerImpl)ws.getDataList();
		RmiDataList levees = dlc.getDataList("hec.watershed.model.Levee");
		AsciiSplitDataStorage storage = new AsciiSplitDataStorage(levees, "hec.watershed.model.Levee");
		assertTrue(storage.init());
		assertEquals(1, storage.addNewObject(new Levee()));
	}
}
