/*
 * Layer-tree entry for an InundationGroupGlyph that builds one child JLayerSelection per
 * inundation layer from the glyph's cached layer glyphs and acts as their parent. Its options
 * dialog is an InundationGroupRenderingDialog created on first use and refilled with this
 * selection each time it is shown. A change in a child only marks that dialog modified. The move,
 * expand, legend and repaint callbacks do nothing, and configuration locking defers to this
 * entry's own parent.
 */
package hec.map.inundation;

import hec.map.JLayerSelection;
import hec.map.JLayerSelectionParent;
import hec.map.LayerSelectionFactory;
import hec.map.MapGlyph;
import hec.map.MapPanel;

import java.util.HashMap;

import javax.swing.JFrame;
import javax.swing.tree.DefaultMutableTreeNode;

public class InundationGroupSelection extends JLayerSelection implements JLayerSelectionParent {
	
	/**
	 * Maps InundationLayer to its child selection; filled once, from the constructor.
	 */
	HashMap _layerSelectionMap;
	InundationGroupRenderingDialog _dialog;
	
	public InundationGroupSelection(JLayerSelectionParent parent, JFrame parentFrame, MapPanel mapPanel, MapGlyph glyph) {
        super(parent, parentFrame, mapPanel, glyph);
		_layerSelectionMap = new HashMap();
		_dialog = null;
		addOptionsPopupMenu();
		buildLayerSelectionMap();
		refresh();
	}
	
	protected boolean allowScaleAdjustment(){
		return true;
	}
	
	/**
	 * Reads the glyph's per-layer cache, so the glyph must already have run init; a null glyph
	 * from getLayerGlyph is passed to LayerSelectionFactory as is.
	 */
	private void buildLayerSelectionMap() {
		InundationGroup ig = (InundationGroup) ((InundationGroupGlyph)_glyph).getMap();
		for(int ii = 0; ii < ig.getNumberOfParameters(); ii++) {
        	InundationParameter ip = ig.getInundationParameter(ii);
        	for (int jj = 0; jj < ig.getNumberOfExceedenceProbabilities(); jj++) {
        		InundationLayer il = ip.get(jj);
        		MapGlyph glyph = ((InundationGroupGlyph)_glyph).getLayerGlyph(il);
        		JLayerSelection jls = (JLayerSelection) LayerSelectionFactory.buildSelection(this,_parentFrame,_mapPanel,glyph);
        		_layerSelectionMap.put(il, jls);
        	}
		}
	}
	

	public JLayerSelection getLayerSelection(InundationLayer il) {
		JLayerSelection jls = (JLayerSelection) _layerSelectionMap.get(il);
		return jls;
		
	}

	public boolean hasOptionDialog() {
		return true;
	}

	public void showOptionDialog() {
        if( !(_glyph instanceof InundationGroupGlyph) ) { return; }

        // Created once as non-modal, so setVisible returns at once and refresh runs while the
        // dialog is still open.
        if(_dialog == null) {
            _dialog = new InundationGroupRenderingDialog(_parentFrame, false, _mapPanel);
        }

        _dialog.fillForm(this);
        _dialog.setVisible(true);
        refresh();
	}

	public void closeOptionDialog() {
		if(_dialog != null) {
			_dialog.setVisible(false);
        }
	}
	
////////////// JLayerSelectionParent methods ///////////////////////

	public void moveCurrentLayerUp(){}
    public void moveCurrentLayerDown(){}
    public void moveCurrentLayerTop(){}
    public void moveCurrentLayerBottom() {}
    public void setCurrentLayer(JLayerSelection jls){}
    /**
     * A changed child marks the dialog modified only once the dialog exists; before the first
     * showOptionDialog call nothing is flagged.
     */
    public void setModifiedLayerSelection(JLayerSelection jls){
    	if (_dialog != null)
			_dialog.setModified(true);
	}
    public void update(Object o) {
    	System.out.println("InundationGroupSelection:update(): "+o);
    }
    public void repaint(){}
    public void nodeChanged(JLayerSelection jls){}
    public void setLegendVisible(DefaultMutableTreeNode node,boolean show){}
    public void expand(){}
    public void collapse(){}
    public boolean isExpanded(DefaultMutableTreeNode node){return false;}
	public boolean isConfigurationLocked(){
		return _parent.isConfigurationLocked();
	}
}
