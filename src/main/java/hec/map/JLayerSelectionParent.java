/*
 * Declares what a layer row needs from its container: moving the current layer, tracking current
 * and modified rows, repainting, node and legend updates, expand and collapse, and the lock state
 * of the configuration.
 */
package hec.map;

/**
 * This is the parent of JLayerSelection objects.
 */
public interface JLayerSelectionParent
{
   void moveCurrentLayerUp();
   void moveCurrentLayerDown();
   void moveCurrentLayerTop();
   void moveCurrentLayerBottom();
   void setCurrentLayer(JLayerSelection current);
   void setModifiedLayerSelection(JLayerSelection modified);
   void update(Object o);
   void repaint();
   void nodeChanged(JLayerSelection node);
   void setLegendVisible(javax.swing.tree.DefaultMutableTreeNode treeNode, boolean tf);
   void expand();
   void collapse();
   boolean isExpanded(javax.swing.tree.DefaultMutableTreeNode treeNode);
   boolean isConfigurationLocked();
}
