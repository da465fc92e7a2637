package hec.map;

import static org.junit.Assert.assertSame;

import hec.appInterface.AppDaddy;
import hec.appInterface.FileOpener;
import hec.io.Identifier;
import hec.map.aishape.stream.StreamAlignmentShapefileTest;
import hec.server.RmiFileManagerImpl;

import java.io.File;
import java.io.FileWriter;
import java.util.List;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

import rma.lang.Modifiable;

public class JLayerSelectorTreePanelTest
{
    /** Move Up below a layer whose legend is open moves the layer, in the tree and on the map. */
    @Test
    public void moveUpBelowAnOpenLegend() throws Exception
    {
        File dir = File.createTempFile("layers", "");
        dir.delete();
        dir.mkdirs();
        RmiFileManagerImpl fm = new RmiFileManagerImpl(0);
        StreamAlignmentShapefileTest.openFilesThrough(fm);
        Vector maps = new Vector();
        for (int i = 0; i < 3; i++) {
            File f = new File(dir, "depth" + i + ".asc");
            FileWriter w = new FileWriter(f);
            w.write("ncols 2\nnrows 1\nxllcorner 0\nyllcorner 0\ncellsize 5\nNODATA_value -9999\n" + i + " 6\n");
            w.close();
            Identifier id = fm.openFile("user", new Identifier(f.getPath()));
            MapObject map = MapObjectFactory.newMapObject((FileOpener)AppDaddy.getWorkspace(), new MapIdentifier(id));
            map.load();
            maps.add(map);
        }
        MapPanel panel = new MapPanel(false);
        // not on screen: no repaint, which would hold every glyph's painting until the canvas paints
        panel.setPaintEnabled(false);
        panel.addMaps(maps);
        Modifiable modifiable = new Modifiable() {
            public boolean isModified() { return false; }
            public void setModified(boolean modified) {}
        };
        JLayerSelectorTreePanel layers = new JLayerSelectorTreePanel(null, modifiable, null, true, panel, false);
        TreeNode root = (TreeNode)layers.layersTree.getModel().getRoot();
        DefaultMutableTreeNode top = (DefaultMutableTreeNode)root.getChildAt(0);
        DefaultMutableTreeNode middle = (DefaultMutableTreeNode)root.getChildAt(1);
        DefaultMutableTreeNode bottom = (DefaultMutableTreeNode)root.getChildAt(2);
        layers.layersTree.expandPath(new TreePath(top.getPath()));
        layers.layersTree.setSelectionPath(new TreePath(middle.getPath()));
        layers.moveCurrentLayerUp();
        assertSame(middle, root.getChildAt(0));
        assertSame(top, root.getChildAt(1));

        layers.layersTree.setSelectionPath(new TreePath(top.getPath()));
        layers.moveCurrentLayerDown();
        assertSame(bottom, root.getChildAt(1));
        assertSame(top, root.getChildAt(2));
        layers.apply();
        List glyphs = panel.getCombinedGlyphList();
        assertSame(((JLayerSelectorTreePanel.JLayerSelectionNode)middle).getLayerSelection().getGlyph(), glyphs.get(glyphs.size() - 1));
        assertSame(((JLayerSelectorTreePanel.JLayerSelectionNode)top).getLayerSelection().getGlyph(), glyphs.get(0));
    }
}
