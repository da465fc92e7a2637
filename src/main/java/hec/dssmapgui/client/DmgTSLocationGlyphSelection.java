/*
 * Manages the "Time Series Icons" entry in the map layer tree. It attaches to the current mode's
 * model drawing attribute set and listens for attributes being added or removed. Its popup menus
 * add icon layers, open the layer dialog and set per-attribute zoom scale limits. Adding a layer
 * writes the attribute set to file and, for a DmgTSLocationGlyph, writes its location set as well.
 * A right-click on an attribute builds a menu whose items each carry an AttributeMenuListener
 * holding an action word and the attribute name.
 */
package hec.dssmapgui.client;

import hec.client.ClientApp;
import hec.dssmapgui.model.TSLocationSet;
import hec.dssmapgui.model.TimeSeriesIconLayerItem;
import hec.event.AttributeAddRemoveListener;
import hec.map.JLayerSelectionParent;
import hec.map.ManagerGlyphSelection;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.ModeDrawingAttributeSet;
import hec.map.ModelDrawingAttributeSet;
import hec.gui.NameDialog;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import rma.awt.RMAInsets;
import rma.awt.RmaJCheckBox;

/** PopMenu selection for the map glyph.
@see MapGlyph
**/

public class DmgTSLocationGlyphSelection
extends ManagerGlyphSelection implements AttributeAddRemoveListener{

        /**
         * Created the first time the option dialog is shown, then reused.
         */
        TimeSeriesIconLayersDialog _dialog;
        private DmgTsLocationAttributeSet _tsAttributeSet;

        // AttributeMenuListener
        //Listens for events from the attribute popup menu items and acts accordingly.
        private class AttributeMenuListener implements ActionListener {
           /**
            * "MAX" and "MIN" store the current map scale, truncated to an int, as the attribute's
            * zoom-in or zoom-out limit. "PROPERTIES" opens the dialog on that attribute. Any other
            * word resets both limits to the full int range.
            */
           String m_maxMin=null;
           String m_attribute=null;

            public AttributeMenuListener(String maxMin, String attrib) {
                m_maxMin = maxMin;
                m_attribute = attrib;
            }
            public void actionPerformed(ActionEvent e)
           {
               // The scale properties belong to the location glyph, so other glyph types are
               // ignored.
               if (! (_glyph instanceof DmgTSLocationGlyph))return;
               TSGlobalProperties properties=((DmgTSLocationGlyph)_glyph).getProperties();
               int scale;
               scale = (int)(_glyph.getMapPanel().viewport().computeMapScale());
               if (m_maxMin.equalsIgnoreCase("MAX")){
                 properties.setMaximumScale(m_attribute, scale);
                 }
               else if (m_maxMin.equals("MIN")) {
                  properties.setMinimumScale(m_attribute, scale);
                 }
                else if (m_maxMin.equalsIgnoreCase("PROPERTIES")){
                  showOptionDialog(m_attribute);
                  // After the dialog closes or the limits are cleared, the map is zoomed by a
                  // factor of 1.0, which keeps the current view; MAX and MIN skip this step.
                  _mapPanel.zoomByFactor(1.0);
                  }
                else {
                     properties.setMinimumScale(m_attribute, Integer.MIN_VALUE);
                     properties.setMaximumScale(m_attribute, Integer.MAX_VALUE);
                     _mapPanel.zoomByFactor(1.0);
                    }
               }
           }

/**
 * The attribute set is looked up by the current mode's toString value. If it is not found, the
 * layer checkbox is disabled and no listeners are registered.
 */
public DmgTSLocationGlyphSelection(JLayerSelectionParent p, JFrame jf, MapPanel mapPanel, MapGlyph glyph){
	super(p, jf, mapPanel, glyph, "Time Series Icons");
        ClientApp.app();
        ModeDrawingAttributeSet modeDas =
           ModeDrawingAttributeSet.getModeAttributeSet(ClientApp.frame().getCurrentMode().toString
           ());
        if(modeDas == null){
            System.out.println("DmgTSLocationGlyphSelection: "+"Failed to find the module drawing "+
            "attribute set");
            _layerShown.setEnabled (false);
            return;
        }
        _modelDas = modeDas.getModelAttributeSet("Time Series Icons");
        _modelDas.addAttributeChangedListener(this);
        _modelDas.addAttributeAddRemoveListener(this);
}

 /**
  * Adds an "Add" item below the superclass options; actionPerformed below handles it.
  */
 protected void addOptionsPopupMenu(){
                super.addOptionsPopupMenu();
		JMenuItem addMenuItem;
		_popupMenu.addSeparator();
		addMenuItem = new JMenuItem("Add");
		addMenuItem.addActionListener(this);
		_popupMenu.add(addMenuItem);


	}

 /**
  * Only the "Add" item is handled here; every other event goes to the superclass.
  */
 public void actionPerformed(ActionEvent e){
	if (e.getSource() instanceof JMenuItem){
		JMenuItem  mi = (JMenuItem)e.getSource();
		if (mi.getText().equals("Add")){
			addTSLayer(null);
			return;
		}
	}
	super.actionPerformed(e);
}


/**
 * With no window given, uses the window that contains this component, and gives the name dialog a
 * Dialog or a Frame as owner to match. Cancelling changes nothing. Otherwise the new item, with
 * its all-layers flag, is added and saved, and then the glyph's location set is saved under its
 * identifier.
 */
public void addTSLayer(Window w){
	if(w == null){
		w = SwingUtilities.windowForComponent(this);
	}
	NameDialog dialog;
	if(w instanceof Dialog) {
		dialog = new NameDialog((Dialog)w, true);
	}else{
		dialog = new NameDialog((Frame)w, true);
	}

	dialog.setTitle("New Time Series Icon Layer");

	JPanel panel = new JPanel(new GridBagLayout());

	GridBagConstraints gbc;

	RmaJCheckBox allLayersCheckBox =
		new RmaJCheckBox("Add all Time Series Icon data sets to this layer");
	allLayersCheckBox.setMnemonic('A');
	gbc = new GridBagConstraints();
	gbc.gridx = 0;
	gbc.gridy = 1;
	gbc.insets = RMAInsets.insets (5, 5, 0, 5);
	gbc.anchor = GridBagConstraints.NORTHWEST;
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.weightx = 1;
	panel.add (allLayersCheckBox, gbc);
	dialog.setAccessoryPanel(panel);

	dialog.setVisible(true);
	if(dialog.isCanceled())return;
	String name = dialog.getName();
	String desc = dialog.getDescription();

	TimeSeriesIconLayerItem item = new TimeSeriesIconLayerItem (name);
	item.description = desc;
	item.visibleInAllLayers = allLayersCheckBox.isSelected();

	((DmgTsLocationAttributeSet)_modelDas).addLayerItem (item);
        ((DmgTsLocationAttributeSet)_modelDas).writeFile();
	if (_glyph instanceof DmgTSLocationGlyph){
            DmgTSLocationGlyph tsGlyph=(DmgTSLocationGlyph)_glyph;
            TSLocationSet tsSet=(TSLocationSet)tsGlyph.getMap();
            tsSet.writeFile(tsSet.getIdentifier());
          }

}
	//Popup menus and actions
	public void attributeMouseClicked(MouseEvent e, ModelDrawingAttributeSet as, String attribute){
                // Double left-clicks are ignored; only a right-click builds the attribute menu.
                if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount()>=2) return;
                if (SwingUtilities.isRightMouseButton(e)){
                    JMenuItem menuItem;
                    JPopupMenu pMenu = new JPopupMenu();
                    menuItem = new JMenuItem("Properties");
                    menuItem.addActionListener(new AttributeMenuListener("PROPERTIES", attribute));
                    pMenu.add(menuItem);

                    pMenu.addSeparator();

                    menuItem = new JMenuItem("Set Scale for Zoom-in");
                    menuItem.addActionListener(new AttributeMenuListener("MAX",  attribute));
                    pMenu.add(menuItem);

                    menuItem = new JMenuItem("Set Scale for Zoom-out");
                    menuItem.addActionListener(new AttributeMenuListener("MIN",  attribute));
                    pMenu.add(menuItem);

                    menuItem = new JMenuItem("Remove Scale Factors");
                    menuItem.addActionListener(new AttributeMenuListener("REMOVE",  attribute));
                    pMenu.add(menuItem);

                    pMenu.show((Component)e.getSource(), e.getX(), e.getY());
                }
   }

    private static class PopupMouseListener extends MouseAdapter{
    private final DmgTSLocationGlyphSelection glyphSelection;

    private PopupMouseListener(
        DmgTSLocationGlyphSelection glyphSelection)    {
      this.glyphSelection = glyphSelection;
    }

    public void mouseClicked(MouseEvent e){

      if (SwingUtilities.isRightMouseButton(e)){
	  JPopupMenu pMenu = new JPopupMenu();
	  pMenu.add(new JMenuItem("TEST!"));
	  pMenu.show((Component)e.getSource(), e.getX(), e.getY());
      }
    }

}
	public boolean canAddLayer(){return true;}
	public Object addLayer(){
                System.out.println("add layer time series groups");
		return null;
        }
	public boolean hasOptionDialog(){return true;}
	public void showOptionDialog(){ showOptionDialog(null);}

	/**
	 * Refreshes the dialog form on every opening and preselects the given attribute's layer if one
	 * is given. After setVisible returns, the tree node is updated from the glyph's attribute set.
	 */
	private void showOptionDialog(String attribute){

                if(_dialog == null) _dialog = new TimeSeriesIconLayersDialog(_parentFrame, true);

		_dialog.fillForm();
                if (attribute!=null)_dialog.selectLayer(attribute);
		_dialog.setVisible(true);

		// update the node text
		_treeNode.setAttributeSet(_glyph.getAttributeSet());

	}

        /**
         * Only hides the dialog, so the same instance is reused next time.
         */
        public void closeOptionDialog(){
            if (_dialog!=null && _dialog.isVisible()){
               _dialog.setVisible(false);
            }
        }

	/**
	 * Any addition or removal, in any list, refreshes the tree node from the model attribute set.
	 */
	public void attributeAdded(String listName, Object attribute){
		_treeNode.setAttributeSet(_modelDas);
	}

	public void attributeRemoved(String listName, Object attribute){
		_treeNode.setAttributeSet(_modelDas);
	}

}
