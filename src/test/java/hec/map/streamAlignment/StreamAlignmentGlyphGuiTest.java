package hec.map.streamAlignment;

import static org.junit.Assert.assertTrue;

import hec.appInterface.AppDaddy;
import hec.appInterface.Application;
import hec.appInterface.ApplicationFrame;
import hec.appInterface.ApplicationModule;
import hec.gui.CloseDialog;
import hec.map.MapPanel;
import hec.map.WorldPt;
import hec.model.StreamAlignment;
import hec.model.StreamElement;
import hec.model.StreamNode;
import hec.model.StreamPolyLine;

import java.awt.Frame;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.swing.JFrame;

import org.junit.Test;

/**
 * Stream nodes edited on the map of Watershed Setup.
 */
public class StreamAlignmentGlyphGuiTest {

	/** the main frame the glyph asks its questions over, in the Watershed Setup module */
	static class SetupFrame extends JFrame implements ApplicationFrame {
		public ApplicationModule getCurrentModule() {
			return (ApplicationModule)Proxy.newProxyInstance(ApplicationModule.class.getClassLoader(),
				new Class[] {ApplicationModule.class}, new InvocationHandler() {
					public Object invoke(Object proxy, Method m, Object[] args) {
						return m.getName().equals("toString") ? "Watershed Setup" : null;
					}
				});
		}
		public MapPanel getMapPanel() { return null; }
		public boolean addMap(Frame frame) { return false; }
	}

	/** closing the delete question by its window button keeps the node */
	@Test(timeout = 30000)
	public void closingTheDeleteQuestionKeepsTheNode() throws Exception {
		final ApplicationFrame frame = new SetupFrame();
		AppDaddy.setApp((Application)Proxy.newProxyInstance(Application.class.getClassLoader(),
			new Class[] {Application.class}, new InvocationHandler() {
				public Object invoke(Object proxy, Method m, Object[] args) {
					return m.getName().equals("getFrame") ? frame : null;
				}
			}));
		StreamAlignment alignment = new StreamAlignment();
		StreamPolyLine line = new StreamPolyLine();
		line.pts.add(new WorldPt(0, 0));
		line.pts.add(new WorldPt(0, 1000));
		StreamElement reach = alignment.createReach(line, 0);
		// a node inside the reach, as a joining tributary leaves one
		StreamNode node = alignment.newStreamNode(reach);
		node.setStreamCoord(0.5);
		reach.addNode(node);
		StreamAlignmentGlyph glyph = new StreamAlignmentGlyph(new MapPanel(false), alignment);
		CloseDialog answer = new CloseDialog("Confirm deletion of Stream Node");
		glyph.deleteNode(node, true);
		answer.join();
		assertTrue(answer._closed);
		assertTrue(reach.getNodeVector().contains(node));
	}
}
