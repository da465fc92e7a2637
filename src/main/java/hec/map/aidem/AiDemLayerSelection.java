package hec.map.aidem;

import hec.map.ColorContourJPanel;
import hec.map.ElevationGlyphDataRecord;
import hec.map.ElevationGlyphOptionJDlg;
import hec.map.JLayerSelection;
import hec.map.JLayerSelectionParent;
import hec.map.MapGlyph;
import hec.map.MapPanel;

import javax.swing.JFrame;

/**
 * Layer entry for an AiDem glyph. Shows a colour-contour legend west of the extra panel and offers
 * an options dialog.
 */
public class AiDemLayerSelection extends JLayerSelection {
	
	ElevationGlyphOptionJDlg _dialog=null;
	ColorContourJPanel _ccPanel=null;
	
	public AiDemLayerSelection(JLayerSelectionParent parent, JFrame parentFrame,
					MapPanel mapPanel, MapGlyph glyph){
		super(parent, parentFrame, mapPanel, glyph);
        
		_ccPanel=new ColorContourJPanel();
        if (glyph.getDataRecord()!=null){
			_ccPanel.setDataRecord((ElevationGlyphDataRecord)glyph.getDataRecord());
		}
		_extraPanel.add(_ccPanel,
				java.awt.BorderLayout.WEST);
		addOptionsPopupMenu();
		refresh();
	}
	
	/**
	* controls whether the scale adjustment button is visible.
	* @return true
	*/
	protected boolean allowScaleAdjustment(){
		return true;
	}
	
	/**
	 * tells users of this GlyphSelection whether they should
	 *  enable a way for the user to access the dialog.
	 * @return true
	 */
	public boolean hasOptionDialog(){
		return true;
	}
	
	/**
	* updates components associated with this GlyphSelection.
	*/
	public void refresh(){
		super.refresh();
        
		// _ccPanel is null until the constructor assigns it, so refresh() must guard against that.
		if (_ccPanel!=null){
			_ccPanel.setDataRecord((ElevationGlyphDataRecord)
				_glyph.getDataRecord());
			_ccPanel.paintScale();
		}
	}
	
	/**
	* manages the display of a ElevationGlyphOptionJDlg for the user to interact with.
	*/
	public void showOptionDialog(){
		// The dialog is shown only for a set AiDemGlyphDataRecord. Any other record type makes
		// this cast throw.
		if (_glyph.getDataRecord()!=null && ((AiDemGlyphDataRecord)
			_glyph.getDataRecord()).getSet()){
			// the option dialog can only be attached to an AiDemGlyph
			if(!(_glyph instanceof AiDemGlyph)) return;
			// The dialog is created once and reused. Later calls only give it the current
			// _copyOfData.
			if (_dialog==null){
				_dialog=new ElevationGlyphOptionJDlg(_parentFrame,
						false, _mapPanel, (AiDemGlyph)_glyph,
						(ElevationGlyphDataRecord)_copyOfData, this);
				
				}
				else{
					_dialog.setGlyphDataRecord((ElevationGlyphDataRecord)
						_copyOfData);
				}
			_dialog.setVisible(true);
		}
		
		
		refresh();
	}
	
	/**
	* manages the disposal of a ElevationGlyphOptionDlg for the user to interact with.
	*/
	public void closeOptionDialog(){
		if(_dialog!=null){
			// The dialog is hidden rather than disposed, so showOptionDialog() can show it again.
			_dialog.setVisible(false);
		}
	}
}
