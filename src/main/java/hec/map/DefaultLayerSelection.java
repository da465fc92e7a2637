package hec.map;

import javax.swing.JFrame;

/** <p>DefaultLayerSelection is the default layer selection; it has no option dialog.</p>
 */
public class DefaultLayerSelection extends JLayerSelection {

	/** Constructor DefaultLayerSelection.	 */
	public DefaultLayerSelection(
			JLayerSelectionParent parent,
			JFrame parentFrame,
			MapPanel mapPanel,
			MapGlyph glyph) 
	{
		super(parent, parentFrame, mapPanel, glyph);

		addOptionsPopupMenu();

		// refresh to set widget state
		refresh();								
	}
	
	/**
	 * Returns true if option dialog exists.
	 * 
	 */
	public boolean hasOptionDialog(){
		// There is no option dialog, so the show and close methods below do nothing.
		return false;
	}
	
	/** Shows the option dialog. */
	public void showOptionDialog(){
		
	}
	
	/** Closes the option dialog. */
	public void closeOptionDialog(){
	
	}
}
