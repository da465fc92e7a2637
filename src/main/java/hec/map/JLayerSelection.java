/*
 * Builds one row of a map layer list, tied to one MapGlyph: a check box for visibility, a label
 * for the name, and a hidden panel for a legend. The row edits a clone of the glyph's
 * GlyphDataRecord and observes that clone, so changes to it refresh the row and report it modified
 * to the JLayerSelectionParent, while updateGlyph pushes the clone back onto the glyph. Mouse
 * clicks select the row, open the option dialog on a double click, or show a popup menu whose
 * items actionPerformed forwards mostly to the parent. Subclasses supply the option dialog and may
 * fill the legend panel, which must happen before addOptionsPopupMenu for a legend item to appear.
 */
package hec.map;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import rma.util.RMAIO;

public abstract class JLayerSelection
   extends JPanel
   implements Observer, ActionListener
{
   // Menu item texts and names
   protected static final String MOVE_TO_TOP = "Move To Top";
   protected static final String MOVE_UP = "Move Up";
   protected static final String MOVE_DOWN = "Move Down";
   protected static final String MOVE_TO_BOTTOM = "Move To Bottom";
   /**
    * This is a component name, not a menu text: every move item carries it, so updatePopupMenu can
    * find the move items and hide or show them as a group.
    */
   protected static final String MOVE_MENUITEM = "Move MenuItem";
   
   protected javax.swing.JCheckBox _layerShown;
   protected javax.swing.JLabel _layerName;
   protected javax.swing.JPanel _extraPanel;
   /**
    * Decides whether the move items are visible in the popup; it is changed only through
    * setIsMovableInList.
    */
   protected boolean _moveableInList = true;
   //initialize event adapter
   protected SymMouse _aSymMouse = null;
   /**
    * Item listener on the check box; refresh takes it off while syncing visibility and puts it
    * back afterwards.
    */
   protected SymItem _lSymItem = null;
   
   //this will be a reference to actual Glyph in map
   protected MapGlyph _glyph = null;    
   //this will be a copy of GlyphDataRecord ( actual data may be 
   //changed by user without having affect map until ok clicked)
   protected GlyphDataRecord _copyOfData = (GlyphDataRecord)null;
   protected MapPanel _mapPanel = null;
   protected javax.swing.JFrame _parentFrame = null;
   /**
    * Receives move, legend, expand and modification requests from this row. Only the four-argument
    * constructor sets it, and update, actionPerformed, refresh and setSelected call it without a
    * null check.
    */
   protected JLayerSelectionParent _parent = null;
   protected javax.swing.JPopupMenu _popupMenu = null;
   /**
    * Created only when addOptionsPopupMenu finds a legend; its text switches between "Show Legend"
    * and "Hide Legend", and actionPerformed dispatches on that text.
    */
   protected javax.swing.JMenuItem _legendMenuItem = null;
   
   /**
    * The parent uses this node for legend visibility and for expansion checks.
    */
   protected JLayerSelectorTreePanel.JLayerSelectionNode _treeNode;
   
   protected javax.swing.JMenuItem _moveToTopMenu;
   protected javax.swing.JMenuItem _moveUpMenu;
   protected javax.swing.JMenuItem _moveDownMenu;
   protected javax.swing.JMenuItem _moveToBottomMenu;
   
   public void requestFocus()
   {
      _layerShown.requestFocus();
   }
   
   /**
    * Observer callback from the cloned data record; other observables are ignored. Refreshing
    * first and then flagging the parent keeps the row display and the parent's record of pending
    * changes in step with edits to the copy.
    */
   public void update(Observable o, Object arg)
   {
      if (o instanceof GlyphDataRecord)
      {
         refresh();
         _parent.setModifiedLayerSelection(this);
      }
   }

   /**
    * Dispatches on the menu item text, so the strings here must match exactly those set in
    * addOptionsPopupMenu and displayLegend. The scale items have their own listeners and never
    * come here. Items with null text return at once; any other JMenuItem source, even with
    * unrecognised text, still triggers the repaints at the end.
    */
   public void actionPerformed(java.awt.event.ActionEvent event)
   {
      Object obj = event.getSource();
      if (obj instanceof JMenuItem)
      {
         JMenuItem menuitem = (JMenuItem)obj;
         if (menuitem.getText() == null)
            return;
         if (menuitem.getText().equals("Properties"))
            showOptionDialog();
         else if (menuitem.getText().equals("Change Label"))
            showLabelEditor();
         else if (menuitem.getText().equals(MOVE_UP))
            _parent.moveCurrentLayerUp();
         else if (menuitem.getText().equals(MOVE_TO_TOP))
            _parent.moveCurrentLayerTop();
         else if (menuitem.getText().equals(MOVE_TO_BOTTOM))
            _parent.moveCurrentLayerBottom();
         else if (menuitem.getText().equals(MOVE_DOWN))
            _parent.moveCurrentLayerDown();
         else if (menuitem.getText().equals("Expand"))
            _parent.expand();
         else if (menuitem.getText().equals("Collapse"))
            _parent.collapse();
         else if (menuitem.getText().equals("Show Legend"))
         {
            // The local panel and menu text change first, then the parent records the same state
            // for this tree node.
            displayLegend(true);
            _parent.setLegendVisible(_treeNode, true);            
         }
         else if (menuitem.getText().equals("Hide Legend"))
         {
            displayLegend(false);
            _parent.setLegendVisible(_treeNode, false);
         }
         
         if (_parentFrame != null)
         	_parentFrame.repaint();
         
         _parent.repaint();
         repaint();
      }
   }

   protected void displayLegend(boolean tf)
   {
      // A row whose legend panel is empty ignores the request.
      if ( !hasLegend() )
         return;
      _extraPanel.setVisible(tf);
      if (tf)
         _legendMenuItem.setText("Hide Legend");
      else
         _legendMenuItem.setText("Show Legend");
      
      // The choice is also stored in the copied record, so a later refresh restores it through
      // getShowLegend.
      if (_copyOfData != null)
      	_copyOfData.setShowLegend(tf);
   }

   public boolean canAddLayer()
   {
      return false;
   }

   public Object addLayer()
   {
      return null;
   }
   
   protected boolean allowScaleAdjustment() {
  	 	return false;
   }

   /**
    * A legend exists exactly when code outside this class has put at least one component into
    * _extraPanel; the constructor leaves that panel empty.
    */
   public boolean hasLegend()
   {
      if (_extraPanel.getComponentCount() > 0)
         return true;
      return false;
   }
   
   protected boolean hasChangableLabel() { return true; }
   
   /*
    * changes name of Glyph before applied
   */
   protected void showLabelEditor()
   {
      // The current label is offered as the initial value. The dialog returns null on cancel, and
      // then nothing changes; an empty entry is accepted and becomes the label.
      String s = (String)JOptionPane.showInputDialog(
                  this,
                  "Input New Label",
                  "Change Label",
                  JOptionPane.QUESTION_MESSAGE,
                  null, //icon
                  null,
                  _layerName.getText());
      if (s != null)
      {
         // Only the label text changes here. The parent is told that the row is modified and that
         // its node changed, so the tree shows the new name.
         setName(s);
         _parent.setModifiedLayerSelection(this);
         _parent.nodeChanged(this);
      }
   }
   
   /**
    * Builds the right-click menu from the current answers of hasLegend, hasChangableLabel,
    * hasOptionDialog and allowScaleAdjustment, so these must already give their final values when
    * it is called. The order is Expand and Collapse, a separator, the four move items, one shared
    * separator before whichever of the legend, label and properties items exist, and then a scale
    * group with its own separator.
    */
   protected void addOptionsPopupMenu()
   {
      _popupMenu = new javax.swing.JPopupMenu();
      JMenuItem mitem = new JMenuItem("Expand");
      _popupMenu.add(mitem);
      mitem.addActionListener(this);
      mitem = new JMenuItem("Collapse");
      _popupMenu.add(mitem);
      mitem.addActionListener(this);
      _popupMenu.addSeparator();
      _moveToTopMenu = new JMenuItem(MOVE_TO_TOP);
      _moveToTopMenu.setName(MOVE_MENUITEM);
      _popupMenu.add(_moveToTopMenu);
      _moveToTopMenu.addActionListener(this);
      _moveUpMenu = new JMenuItem(MOVE_UP);
      _moveUpMenu.setName(MOVE_MENUITEM);
      _popupMenu.add(_moveUpMenu);
      _moveUpMenu.addActionListener(this);
      _moveDownMenu = new JMenuItem(MOVE_DOWN);
      _moveDownMenu.setName(MOVE_MENUITEM);
      _popupMenu.add(_moveDownMenu);
      _moveDownMenu.addActionListener(this);
      _moveToBottomMenu = new JMenuItem(MOVE_TO_BOTTOM);
      _moveToBottomMenu.setName(MOVE_MENUITEM);
      _popupMenu.add(_moveToBottomMenu);
      _moveToBottomMenu.addActionListener(this);
      // Records whether the optional group's leading separator is already in place, so the legend,
      // label and properties items share a single separator.
      boolean addedSep = false;
      if ( hasLegend() )
      {
         _popupMenu.addSeparator();
         addedSep = true;
         _legendMenuItem = new JMenuItem("Show Legend");
         _popupMenu.add(_legendMenuItem);
         _legendMenuItem.addActionListener(this);
      }
      if (hasChangableLabel())
      {
        if (!addedSep)
        {
          _popupMenu.addSeparator();
          addedSep = true;
        }
        mitem= new JMenuItem("Change Label");
        _popupMenu.add(mitem);
        mitem.addActionListener(this);
      }
      if ( hasOptionDialog())
      {
         if (!addedSep)
         {
           _popupMenu.addSeparator();
           addedSep = true;
         }
         mitem = new JMenuItem("Properties");
         _popupMenu.add(mitem);
         mitem.addActionListener(this);
      }
      if (allowScaleAdjustment())
	  {
      	_popupMenu.addSeparator();
	    mitem = new JMenuItem("Set Scale for Zoom-in");
 		_popupMenu.add(mitem);
		mitem.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					// The current map scale is cut to an int and stored as the glyph's maximum
					// scale; for example, a computed 24000.7 is stored as 24000. The map is then
					// repainted so the limit takes effect.
					double scale = _mapPanel.viewport().computeMapScale();
					_glyph.setMaximumScale( (int) scale);
					System.out.println("Setting Maximum Scale " + scale);
		  			_mapPanel.paintMap();
				}		
		});
		
		mitem = new JMenuItem("Set Scale for Zoom-out");
 		_popupMenu.add(mitem);
		mitem.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					double scale = _mapPanel.viewport().computeMapScale();
					_glyph.setMinimumScale( (int) scale);
					System.out.println("Setting Minimum Scale " + scale);
		  			_mapPanel.paintMap();
				}		
		});
		
		mitem = new JMenuItem("Remove Scale Factors");
 		_popupMenu.add(mitem);
		mitem.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					// Using the widest int bounds clears both limits, so every scale falls inside
					// the range again.
					_glyph.setMaximumScale(Integer.MAX_VALUE);
					_glyph.setMinimumScale(Integer.MIN_VALUE);
		  			_mapPanel.paintMap();    
				}		
		});
      }
   
      this.add(_popupMenu);
   }
   
   public javax.swing.JPanel getLegendPanel()
   {
      return _extraPanel;
   }

   public abstract boolean hasOptionDialog();
   public abstract void showOptionDialog();
   public abstract void closeOptionDialog();

   //add property changes to the actual glyph.
   public void updateGlyph()
   {
      //set the datarecord on the actual glyph
      _glyph.setDataRecord(_copyOfData);
      // Calling setGlyph again removes the observer from the copy just handed to the glyph and
      // clones the glyph's record anew. Later edits in this row then go to a fresh copy, not to
      // the record the glyph now holds.
      setGlyph(_glyph);
   }
   //this is a reference to the actual glyph in the map
   public MapGlyph getGlyph()
   {
      return _glyph;
   }
   //this sets this selection to the given glyph and creates a copy of its datarecord.
   public void setGlyph(MapGlyph g)
   {
      // The glyph must not be null. If the glyph has no data record, the copy stays null and no
      // observer is attached.
      _glyph = g;
      // The old copy is detached first, so its later changes no longer reach update on this row.
      if (_copyOfData != null)
      {
         _copyOfData.deleteObserver(this);
         _copyOfData = (GlyphDataRecord)null;
      }
      GlyphDataRecord data = _glyph.getDataRecord();
      if (data != null)
      {
         _copyOfData = (GlyphDataRecord)data.clone();
         _copyOfData.addObserver(this);
      }
   }
   //return the record of data in this selection
   public GlyphDataRecord getDataRecord()
   {
      return _copyOfData;
   }

   //replaces the record of data contained in this selection with given data record
   public void setDataRecord(GlyphDataRecord data)
   {
      // The given record replaces the copy as it is; no observer is added or removed here.
      _copyOfData = data;
   }

   public void setSelected(boolean tf)
   {
      // Selecting turns the name blue and makes this row the parent's current layer. Deselecting
      // only restores black text and leaves the parent's current layer unchanged.
      if (tf)
      {
         _layerName.setForeground(Color.blue);
         _layerShown.setForeground(Color.black);
         _parent.setCurrentLayer(this);
         
      }
      else // set not selected
      {
         _layerShown.setForeground(Color.black);
         _layerName.setForeground(Color.black);
      }
   }

   public void refresh()
   {
      if (_glyph == null)
         return;
      boolean shown = _glyph.isShown();
      // The item listener is taken off around setLayerShown, so no item event fired while syncing
      // visibility reaches layerShownItemStateChanged and marks the row modified.
      if (_lSymItem != null)
         _layerShown.removeItemListener(_lSymItem);
      setLayerShown(shown);
      if (_lSymItem != null)
         _layerShown.addItemListener(_lSymItem);

      MapObjectInterface moi = _glyph.getMap();
      if (moi != null)
      {
         String name = moi.getMapIdentifier().getName();
         if (name != null)
         {
            // The map name passes through RMAIO.trimToFilename before it becomes the label. A
            // glyph without a map, or a map with a null name, keeps its current label.
            name = RMAIO.trimToFilename(name);
            setName(name);
         }
      }
      //refresh legend spot.
      if (_copyOfData != null && hasLegend() )
      {
         // The legend panel and the menu text are restored from the flag saved in the copied
         // record.
         boolean tf = _copyOfData.getShowLegend();
         displayLegend(tf);
      }
      _parent.repaint();
      repaint();
   }

   public void setVisible(boolean tf)
   {
      // Every change of visibility, hiding included, re-syncs the row from the glyph.
      super.setVisible(tf);
      refresh();
   }

   public void setName(String name)
   {
      _layerName.setText(name);
   }

   public String getName()
   {
      return _layerName.getText();
   }

   public void setLayerShown(boolean tf)
   {
      // Writes to the glyph only when the value actually differs.
      if (_glyph.isShown() != tf)
         _glyph.setShown(tf);
   }
   

   public boolean getLayerShown()
   {
      return _glyph.isShown();
   }
   
   public int getLayerMaximumScale() {
	   return _glyph.getMaximumScale();
   }
   public int getLayerMinimumScale() {
	   return _glyph.getMinimumScale();
   }

   public void setTreeNode(JLayerSelectorTreePanel.JLayerSelectionNode node)
   {
      _treeNode = node;
   }
   public JLayerSelection(JLayerSelectionParent parent, javax.swing.JFrame parentFrame, MapPanel mapPanel, MapGlyph glyph)
   {
      // The no-argument constructor runs first to build the widgets, so the listeners created
      // below have components to attach to; the popup menu is not built here.
      this();
      setGlyph(glyph);
      _mapPanel = mapPanel;
      _parent = parent;
      _parentFrame = parentFrame;
      //initialize event adapter
      _lSymItem = new SymItem();
      _aSymMouse = new SymMouse(this);
      //set up listeners
      _layerShown.addItemListener(_lSymItem);
      _layerName.addMouseListener(_aSymMouse);
   }

   public JLayerSelection()
   {
      // Grid layout: the check box sits in column 1, the name in column 2 takes all extra width,
      // and the legend panel sits under the name in column 2, hidden until displayLegend shows it.
      Insets noInsets = new Insets(0, 0, 0, 0);
      java.awt.GridBagLayout gridBagLayout = new java.awt.GridBagLayout();
      this.setLayout(gridBagLayout);
      _layerShown = new javax.swing.JCheckBox("");
      java.awt.GridBagConstraints gbc = new java.awt.GridBagConstraints();
      gbc.gridx = 1;
      gbc.gridy = 1;
      gbc.anchor = java.awt.GridBagConstraints.WEST;
      gbc.fill = java.awt.GridBagConstraints.HORIZONTAL;
      gbc.insets = noInsets;
      this.add(_layerShown, gbc);

      _layerName = new javax.swing.JLabel("Label");
      gbc = new java.awt.GridBagConstraints();
      gbc.gridx = 2;
      gbc.gridy = 1;
      gbc.weightx = 1.0;
      gbc.anchor = java.awt.GridBagConstraints.WEST;
      gbc.fill = java.awt.GridBagConstraints.HORIZONTAL;
      gbc.insets = noInsets;
      this.add(_layerName, gbc);

      _extraPanel = new javax.swing.JPanel(new java.awt.BorderLayout(0, 0));
      _extraPanel.setVisible(false);
      gbc = new java.awt.GridBagConstraints();
      gbc.gridx = 2;
      gbc.gridy = 2;
      gbc.anchor = java.awt.GridBagConstraints.WEST;
      gbc.fill = java.awt.GridBagConstraints.NONE;
      gbc.insets = noInsets;
      this.add(_extraPanel, gbc);
   }

   public void mouseClicked(java.awt.event.MouseEvent e)
   {
      // Forwards to the SymMouse adapter, which only the four-argument constructor creates.
      _aSymMouse.mouseClicked(e);      
   }
   
   public void attributeMouseClicked(MouseEvent e, ModelDrawingAttributeSet as, String attribute)
   {
   }

   /**
    * A static class, so it reaches the row, including its protected fields, through the stored
    * reference.
    */
   public static class SymMouse extends java.awt.event.MouseAdapter
   {
      private final JLayerSelection layerSelection;
      public SymMouse(JLayerSelection layerSelection) {
          this.layerSelection = layerSelection;
      }
      public void mouseClicked(java.awt.event.MouseEvent event)
      {
         // A click of any button selects the row first.
         layerSelection.setSelected(true);
         if (SwingUtilities.isLeftMouseButton(event))
         {
            if (event.getClickCount() >= 2)
               layerSelection.showOptionDialog();
         }
         if (SwingUtilities.isRightMouseButton(event))
         {
            if ( ( layerSelection._popupMenu != null ) )
            {
               int x = event.getX();
               int y = event.getY();
               if (layerSelection._legendMenuItem != null)
               {
                  // The legend item text follows the parent's expansion state for this node, not
                  // the panel's own visibility.
                  if (layerSelection._parent.isExpanded(layerSelection._treeNode))
                     layerSelection._legendMenuItem.setText("Hide Legend");
                  else
                     layerSelection._legendMenuItem.setText("Show Legend");
               }
               // A menu with no components is not shown.
               if (layerSelection._popupMenu.getComponentCount() > 0)
               {
                  // Move items are enabled according to the parent's configuration lock state
                  boolean locked = layerSelection._parent.isConfigurationLocked();
                  if (layerSelection._moveToTopMenu != null)
                     layerSelection._moveToTopMenu.setEnabled(locked);
                  if (layerSelection._moveUpMenu != null)
                     layerSelection._moveUpMenu.setEnabled(locked);
                  if (layerSelection._moveDownMenu != null)
                     layerSelection._moveDownMenu.setEnabled(locked);
                  if (layerSelection._moveToBottomMenu != null)
                     layerSelection._moveToBottomMenu.setEnabled(locked);
                  layerSelection._popupMenu.show( (Component) event.getSource(), x, y);
               }
            }
         }
      }
   }

   /**
    * A non-static inner class, so it can call this row's handler; only events whose source is a
    * JCheckBox are passed on.
    */
   public class SymItem implements java.awt.event.ItemListener
   {
      public void itemStateChanged(java.awt.event.ItemEvent event)
      {
         Object object = event.getSource();
         if (object instanceof JCheckBox )
            layerShownItemStateChanged(event);
      }
   }

   public void layerShownItemStateChanged(java.awt.event.ItemEvent event)
   {
      // Toggling visibility marks the row modified and selects it.
      _parent.setModifiedLayerSelection(this);
      setSelected(true);
   }
   
   public String toString()
   {
      return getName();
   }
   
   public void setIsMovableInList(boolean isMovable)
   {
      _moveableInList = isMovable;
      // The new visibility of the move items is applied at once through updatePopupMenu.
      updatePopupMenu();
   }
   
   public boolean isMovableInList()
   {
      return _moveableInList;
   }
   
   /**
   * Allows the layer to be deleted from the list
   * @return True if layer may be removed (default), false otherwise
   */
   public boolean isRemovable()
   {
      return true;
   }

   protected void updatePopupMenu()
   {
      // Walks the popup's children and toggles only items named MOVE_MENUITEM. Separators and
      // other items are left alone, so the separator before the move group stays when the move
      // items are hidden.
      if (_popupMenu == null)
         return;
      Component comps[] = _popupMenu.getComponents();
      for (int i=0;i<comps.length;i++)
      {
         if (comps[i] instanceof JMenuItem)
         {
            JMenuItem menuItem = (JMenuItem)comps[i];
            if (menuItem.getName() != null &&
                menuItem.getName().equals(MOVE_MENUITEM))
            {
               menuItem.setVisible(_moveableInList);
            }
         }
      }
   }
}
