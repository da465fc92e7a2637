package hec.map.inundation;

import static org.junit.Assert.assertTrue;

import hec.appInterface.AppDaddy;
import hec.appInterface.Application;
import hec.appInterface.Workspace;
import hec.gui.CloseDialog;
import hec.map.aishape.stream.StreamAlignmentShapefileTest;
import hec.server.RmiFileManagerImpl;

import java.awt.Frame;
import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Vector;

import org.junit.Test;

/**
 * The inundation group editor of the layer window (Maps > Inundation Group Editor, fda application).
 */
public class InundationGroupEditorGuiTest {

	/** File > Save of a new group whose Save As dialog is closed keeps the edits to save */
	@Test(timeout = 60000)
	public void closingTheSaveAsDialogKeepsTheGroupModified() throws Exception {
		File dir = File.createTempFile("groups", "");
		dir.delete();
		new File(dir, "maps").mkdirs();
		final Workspace files = StreamAlignmentShapefileTest.openFilesThrough(new RmiFileManagerImpl(0), dir);
		// no drives or folders listed in the Save As dialog
		final Workspace workspace = (Workspace)Proxy.newProxyInstance(Workspace.class.getClassLoader(),
			new Class[] {Workspace.class}, new InvocationHandler() {
				public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
					return m.getReturnType().isAssignableFrom(Vector.class) ? new Vector() : m.invoke(files, args);
				}
			});
		// a standalone application: not networked
		AppDaddy.setApp((Application)Proxy.newProxyInstance(Application.class.getClassLoader(),
			new Class[] {Application.class}, new InvocationHandler() {
				public Object invoke(Object proxy, Method m, Object[] args) {
					return m.getName().equals("getWorkspace") ? workspace : m.getReturnType() == boolean.class ? Boolean.FALSE : null;
				}
			}));
		InundationGroupEditor editor = new InundationGroupEditor((Frame)null, false);
		editor.setModified(true);
		CloseDialog answer = new CloseDialog("Save File");
		editor.saveForm();
		answer.join();
		assertTrue(answer._closed);
		assertTrue(editor.isModified());
		editor.dispose();
	}
}
