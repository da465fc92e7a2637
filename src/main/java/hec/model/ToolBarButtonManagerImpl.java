package hec.model;

import hec.appInterface.IToolBarButtonItem;
import hec.client.ClientApp;
import hec.client.ClientMode;
import hec.csinterface.RmiFileManager;
import hec.io.Identifier;
import hec.lang.PreferencesConstants;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.ModeDrawingAttributeSet;
import hec.map.ModelDrawingAttributeSet;
import hec.map.ToolBarButtonItem;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.JPanel;

import rma.awt.RMAGlyphButtonInfo;
import rma.awt.RMAJAttributeToolbarButton;
import rma.awt.RMAJToolbarButton;
import rma.util.RMAIO;

/**
 * Manages the Add/Remove Toolbar buttons menuItems for the model mode of an RMAClientApplication.
 * ToolBarButtonItems are handled by this class. These items are used: <UL>
 * <LI>To add and keep track of ToolBarButtonItems
 * <LI>To load and save ToolBarButtonItems</UL>
 */
public class ToolBarButtonManagerImpl implements hec.appInterface.ToolBarButtonManager, PreferencesConstants {
  private ClientMode _module;
  private Vector _toolBarItems;
  /**
   * True until a button is added or a saved or default file is loaded. While true, the panel still
   * shows the mode's built-in buttons, which the first add clears.
   */
  private boolean _defaultButtons;
  private int _location;


  /**
   * Creates a manager for the toolbar buttons of the given mode.
   */
  public ToolBarButtonManagerImpl(ClientMode module) {
    _defaultButtons = true;
    _location = -1;
    _module = module;
    _toolBarItems = new Vector();
  }
  /**
   * Add a button to the toolbar. The ToolBarButtonItem contains information
   * about the element whose attributeset and attribute is to be displayed.
   */
  public void addToolBarButton( IToolBarButtonItem toolBarButton) {
    if (toolBarButton == null)
      return;
    //Clear the buttons defined by default for the model.
    if( _defaultButtons ) {
      clearToolbarButtons();
      _defaultButtons=false;
    }
    // Duplicates are not rejected here; contains() is the separate check. The whole list is saved
    // again after every add.
    _toolBarItems.add(toolBarButton);
    addItem( toolBarButton );
    JPanel panel = _module.getToolBarItems();
    panel.revalidate();
    panel.repaint();
    save();
  }
  /**
   * Resets the active toolbar buttons to the defaults
   * specified by the startup files.
   */
  public void resetDefaultToolbars()
  {
    _toolBarItems.clear();
    clearToolbarButtons();
    String fileName = getFileName();
    int loc = PreferencesManager.getLocationForFile(fileName);
    // For locations 0 and 1 the stored file is deleted remotely; save() writes to location 0. A
    // RemoteException is only printed and the reset carries on.
    switch (loc)
    {
      case 0:
      case 1:
        String fullPath = PreferencesManager.getFileName(fileName);
        RmiFileManager fm = (RmiFileManager)ClientApp.app().getFileManager().getRemote();
        try {
          fm.deleteFile(fullPath);
        }
        catch (RemoteException re) {
          System.out.println("resetDefaultToolbars: RMI Error with RmiFileManager removing file. Error " + re);
        }
        break;
      default:
        break;
    }
    // Defaults are read from location 2, falling back to 3. If neither exists the toolbar is left
    // empty and _defaultButtons is unchanged.
    BufferedReader reader = PreferencesManager.getBufferedReader(2,fileName);
    if (reader == null)
      reader = PreferencesManager.getBufferedReader(3,fileName);

    if (reader != null) {
      _defaultButtons = false;
      load(reader);
      try{reader.close();}catch(IOException ioe ){}
    }
    JPanel panel = _module.getToolBarItems();
    panel.revalidate();
    panel.repaint();
  }
  /**
   * Removes a button from the toolbar. The ToolBarButtonItem contains information
   * about the element whose attributeset and attribute is to displayed.
   */
  public void removeToolBarButton( IToolBarButtonItem toolBarButton) {
    if (toolBarButton == null)
      return;

  	//find the button and remove...
  	JPanel panel = _module.getToolBarItems();
  	Component[] comps = panel.getComponents();
    // Scans from the end and returns at the first match, so at most one button is removed per
    // call. A match needs the attribute set name equal ignoring case and the glyph element equal
    // exactly.
    for(int i=comps.length-1;i>=0;i--) {
      if( comps[i] instanceof RMAJToolbarButton ) {
        RMAJToolbarButton button = (RMAJToolbarButton)comps[i];
        RMAGlyphButtonInfo info = button.getGlyphButtonInfo();
        if( info.getAttributeSetName().equalsIgnoreCase(toolBarButton.getName()) &&
             info.getGlyphElement().equals(toolBarButton.getAttributeName())){
          panel.remove(button);
          // The list removal relies on the item's equals. Nothing is saved unless a button
          // matched.
          _toolBarItems.remove(toolBarButton);
          button.removeActionListener( ClientApp.frame().getMapPanel() );
          if( button instanceof RMAJAttributeToolbarButton )
            ((RMAJAttributeToolbarButton)button).removeListeners();
          panel.revalidate();
          panel.repaint();
          save();

          return;
        }
      }
    }
  }
  /**
   * Checks if a toolbarbutton already exists in the toolbar
   */
  public boolean contains(IToolBarButtonItem button) {
    if(button == null)
      return false;
    return _toolBarItems.contains(button) ;
  }
  /**
   * Save info about the state of the toolbar.
   */
  public void save(){
    // Same name as getFileName(), written to location 0. A null writer means nothing is saved and
    // no error is shown.
    BufferedWriter writer = PreferencesManager.getBufferedWriter(0,
      RMAIO.userNameToFileName(_module.toString())+".tbb");
    if (writer!= null){
      try{
        save(writer);
      }
      catch(IOException ioe ){
        System.out.println("ToolBarButtonManager.save: error writing file " + ioe);
      }
    }

  }
  /**
   * Store the Toolbar buttons and what they display.
   */
  public void save(BufferedWriter writer)throws IOException{
    if (writer==null)
      return;

    try {
      for(int i=0;i<_toolBarItems.size();i++){
        // Every stored item must be a ToolBarButtonItem, or this cast throws ClassCastException.
        ToolBarButtonItem item = (ToolBarButtonItem)_toolBarItems.get(i);
        item.write(writer);
      }
    }
    finally {
      // Closes the writer even though the caller supplied it.
      writer.close();
    }
  }
  /**
   * Retrieve the toolbar buttons and what they display from a file.
   */
  public void load() {
    BufferedReader reader = PreferencesManager.getBufferedReader(getFileName());
    if (reader!=null){
      // Set only when a saved file exists; otherwise the built-in buttons stay until the first
      // add.
      _defaultButtons = false;
      load( reader );
      try{reader.close();}catch(IOException ioe ){}
    }
  }
  /**
   * Retrieve the toolbar buttons and what they display from a file.
   */
  public void load(BufferedReader reader){
    // List and panel are cleared before the null check, so a null reader leaves an empty toolbar.
    _toolBarItems.clear();
    clearToolbarButtons();
    if (reader==null)
      return;
    try {
      String line;
      while((line=reader.readLine()) != null){
        line = line.trim() ;
        // Lines before a begin marker are skipped; item.read consumes its entry. On IOException
        // parsing stops and items already read are kept.
        if (line.startsWith("ToolBarButtonItemBegin")){
          ToolBarButtonItem item = new ToolBarButtonItem();
          item.read(reader);
          _toolBarItems.add(item);
        }
      }
    }
    catch(IOException ioe) {}

    for(int i=0;i<_toolBarItems.size();i++){
      ToolBarButtonItem item = (ToolBarButtonItem)_toolBarItems.get(i);
      addItem(item);
    }
  }
  private void clearToolbarButtons() {
    	JPanel panel = _module.getToolBarItems();
    	Component[] comps = panel.getComponents();
    // Without a frame nothing is cleared and existing buttons keep their listeners, although
    // load() has already emptied the list.
    if( ClientApp.frame() == null )
      return;
    MapPanel mapPanel = ClientApp.frame().getMapPanel();
    // Iterates backward so panel.remove(i) does not shift indexes still to be visited.
    for(int i=comps.length-1;i>=0;i--) {
      if( comps[i] instanceof RMAJToolbarButton ) {
        ((RMAJToolbarButton)comps[i]).removeActionListener( mapPanel);
        if( (comps[i] instanceof RMAJAttributeToolbarButton) )
          ((RMAJAttributeToolbarButton)comps[i]).removeListeners();
        panel.remove(i);
      }
    }
  }
  private void addItem(IToolBarButtonItem toolItem){
    ModelDrawingAttributeSet aset = null;
    MapPanel mapPanel = _module.getFrame().getMapPanel();
    // An item without a glyph id stays in the list but gets no button.
    if( toolItem.getGlyphId()==null )
      return;
    Identifier glyphId = toolItem.getGlyphId();
    MapGlyph glyph = mapPanel.findGlyphOfClass(glyphId.getClassName());
    // With a child id, the glyph is looked up inside the parent and the button uses the child's
    // class name.
    if( toolItem.getChildGlyphId()!=null) {
      glyphId = toolItem.getChildGlyphId();
      if( glyph!=null )        //Find the containment
        glyph = glyph.findGlyphOfClass(glyphId.getClassName());
    }
    // Attribute set name precedence: the mode's set named after the item, then the glyph's own set
    // when an attribute is named, then the item name.
    ModeDrawingAttributeSet mdas = ModeDrawingAttributeSet.getModeAttributeSet(_module.toString());
    if( mdas!=null)
      aset = mdas.getModelAttributeSet(toolItem.getName());
    if( (aset==null) && (glyph!=null) && (toolItem.getAttributeName()!=null) ) {
      aset = glyph.getAttributeSet();
    }

    RMAGlyphButtonInfo glyphInfo = new RMAGlyphButtonInfo(toolItem.getUnselectedIconName(),
                                                          toolItem.getSelectedIconName(),
                                                          glyphId.getClassName(),
                                                          toolItem.getAttributeName(),
                                                          "Tool Tip Text");
    glyphInfo.setNeedsBorder(true);
    if( aset!=null ) {
      glyphInfo.setAttributeSetName(aset.getName());
      // The button starts selected only when the attribute is currently shown in that set.
      glyphInfo.setSelected(aset.isAttributeShown(toolItem.getAttributeName()));
    }
    else if( toolItem.getAttributeName()!=null )
      glyphInfo.setAttributeSetName(toolItem.getName());
    glyphInfo.setToolTip(toolItem.getToolTipText());
    _module.addToolBarButton(glyphInfo);
  }
  private String getFileName(){
    return RMAIO.userNameToFileName(_module.toString())+".tbb";
  }

}
