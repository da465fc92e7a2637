/*
 * Shows a modal-capable tabbed dialog of global options: six built-in option panels are created in
 * buildControls, and model-specific panels can be appended after them. Each time the dialog is
 * shown, setVisible centres it on its parent and refills every tab from index 1 on. OK calls
 * savePanel on every tab in order and hides the dialog only if all succeed, while Cancel records
 * the cancel for isCanceled. Every tab component must be a DefaultJPanel, because both the show
 * and the save loops cast to it.
 */
package hec.client;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.DefaultJPanel;
import rma.awt.RMAJDialog;

/**
 * description: The Options Dialog is a dialog for accessing and changing global
 * configuration parameters.
 *
 * */
public class OptionDialog extends RMAJDialog {
	
	/**
	 * Set to false by OK and to true by Cancel; closing the window through SymWindow only hides
	 * the dialog, so the previous value is kept.
	 */
	private boolean _canceled = false;
	
	private OptionsDirectoryPanel jDirPanel;
	private OptionsCachePanel jCachePanel;
	private ComputeOptionsPanel jComputePanel;
	private OptionsLogPanel  jLogPanel;
	private OptionsGeneralPanel jGeneralPanel;
	private OptionsFontPanel jFontPanel;
	/**
	 * Six built-in tabs are added in buildControls (indexes 0 to 5), so the first model-specific
	 * tab lands at index 6.
	 */
	private static int MODEL_TAB_INDEX = 6;
	private boolean _modelTabsLoaded = false;
	private Frame _owner;
	
	/**
	 * False when the client is networked; decides whether tab 0 is enabled, selected at start and
	 * filled by fillForm.
	 */
	boolean _dirPanelEnabled;
    public OptionDialog(Frame owner, boolean modal) {
		super(owner, modal);
		_owner = owner;
				
		buildControls();
	}
    
    private ButtonCmdPanel cmdPanel;
	/**
	 * Build the OptionDialog's controls.
	 */
	private void buildControls() {
		setTitle("Options");
        
        
		GridBagLayout gb = new GridBagLayout();
		getContentPane().setLayout(gb);
        // adjust size
		setVisible(false);
        setSize(520, 200);
        setDefaultSize(520,200);
        
        jPanel1 = new JPanel();
        gb = new GridBagLayout();
        jPanel1.setLayout(gb);
        GridBagConstraints gbc = new GridBagConstraints();
        // The inner panel fills the whole content pane and takes all spare space in both
        // directions.
        gbc.gridx=0; gbc.gridy=0; gbc.weightx=1;;gbc.weighty=1;gbc.fill=GridBagConstraints.BOTH;
        gbc.insets = new Insets(0,0,0,0); gbc.ipady = 0;
        getContentPane().add(jPanel1, gbc);
       
        
        optionsTabPane = new JTabbedPane(JTabbedPane.TOP);
        
        ImageIcon icon = new ImageIcon("images/middle.gif");
       
		jDirPanel = new OptionsDirectoryPanel();
		jCachePanel = new OptionsCachePanel();
		jComputePanel = new ComputeOptionsPanel();
		jLogPanel = new OptionsLogPanel();
		jGeneralPanel = new OptionsGeneralPanel();
		jFontPanel = new OptionsFontPanel();
		
		optionsTabPane.addTab("Model Directories", icon, jDirPanel, "Define Directories");
		_dirPanelEnabled = !ClientApp.app().networked;
		// Tab 0 is the directory tab, so disabling index 0 greys out its tab header as well as the
		// panel.
		optionsTabPane.setEnabledAt(0,_dirPanelEnabled);
		jDirPanel.setEnabled(_dirPanelEnabled);
		
		gbc = new GridBagConstraints();		
   	    gbc.gridx=0; gbc.gridy=0; gbc.weightx=1;;gbc.weighty=1;gbc.fill=GridBagConstraints.BOTH;
        // An ipady of 315 adds internal height padding, so the tab pane is laid out well taller
        // than its own preferred height.
        gbc.insets = new Insets(0,5,0,5); gbc.ipady = 315;
        // gb is now jPanel1's layout, so these constraints apply when the tab pane is added to
        // jPanel1 below.
        gb.setConstraints(optionsTabPane, gbc);
        jPanel1.add(optionsTabPane);
                
        optionsTabPane.addTab("Cache Directory", icon, jCachePanel, "Define Cache Directory");
        optionsTabPane.addTab("Compute Display", icon, jComputePanel, "Compute Display Options");
        optionsTabPane.addTab("Debug Levels", icon, jLogPanel, "Set debug levels");
        optionsTabPane.addTab("General", icon, jGeneralPanel, "General Options");
        optionsTabPane.addTab("Fonts", icon, jFontPanel, "Font Options");
        // Opens on the directory tab when it is usable, otherwise on the cache tab.
        optionsTabPane.setSelectedIndex(_dirPanelEnabled?0:1);
		
        // The directory panel is filled only here, once; setVisible's refill loop starts at index
        // 1 and skips it.
        if (_dirPanelEnabled)
        	jDirPanel.fillForm(ClientApp.app().getAppServer());


		
		// OK and Cancel buttons
		cmdPanel = new ButtonCmdPanel(12);
		
		// The command panel sits in row 1 under the tabs with weighty 0, so it keeps its own
		// height when the dialog grows.
		gbc = new GridBagConstraints();
		gbc.gridx=0; gbc.gridy=1; gbc.weightx=1;;gbc.weighty=0;gbc.anchor=GridBagConstraints.SOUTH;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5,5,5,5);
		jPanel1.add(cmdPanel,gbc);
    	
	
        SymWindow aSymWindow = new SymWindow( this );
        
        this.addWindowListener(aSymWindow);
				
		cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener() {
			public void buttonCmdActionPerformed(ActionEvent e) {
				// Per the case comments, ID 4 is Cancel and 8 is OK; any other ID is ignored.
				switch(e.getID())
				{
					case 4: // Cancel
						jBcancel_actionPerformed();
					break;
					case 8: // OK
						jBok_actionPerformed();
					break;
				}
			}
		});
		
        registerEnterKey(true);
        registerEscapeKey(true);
        
	} // ends buildControls


    static class SymWindow extends WindowAdapter
    {
	   private final OptionDialog dialog;

	  SymWindow(OptionDialog dialog){
		  this.dialog = dialog;
	  }

	  public void windowClosing( WindowEvent event )
	  {
		Object object = event.getSource();
		// Only closing events whose source is this same dialog are handled.
		if ( object == dialog )
		  this.dialog.JDialog1_WindowClosing( event );
	  }
   }
   
   /**
    * Records the size before the peer exists, then grows the window by its insets and shifts each
    * content component by the left/top inset. For example, 520x200 with insets of 4 left, 4 right,
    * 30 top and 4 bottom becomes 528x234. The fComponentsAdjusted flag stops a later addNotify
    * from growing the window again.
    */
   public void addNotify(){
       // Record the size of the window prior to calling parents addNotify.
       Dimension d = getSize();

       super.addNotify();

   	// the components only need to be adjusted for the insets once
   	if (fComponentsAdjusted)
   		return;

       // Adjust components according to the insets
   	setSize(getInsets().left + getInsets().right + d.width, getInsets().top + getInsets().bottom + d.height);
   	Component components[] = getContentPane().getComponents();
   	for (int i = 0; i < components.length; i++) {
   	    Point p = components[i].getLocation();
   	    p.translate(getInsets().left,getInsets().top);
   	    components[i].setLocation(p);
   	}
   	fComponentsAdjusted = true;
   }
  
   boolean fComponentsAdjusted = false; // tells if addNotify() has already adjusted components for the insets
   
   /**
    * Hides instead of disposing, so the same dialog and panels can be shown again later.
    */
   void JDialog1_WindowClosing( WindowEvent event )
   {
   	// A closeable window gets hidden instead of closed.
    setVisible( false );
   }
   
   public OptionsDirectoryPanel getDirPanel()
   {
   	return jDirPanel;
   }
   
   /**
 * jBok_actionPerformed Handles when the OK button is pressed. Saves every
 * tab's panel and hides the dialog if all of them saved.
 */
   private void jBok_actionPerformed()   {
		
    setCanceled(false);
    int numModelTabs = optionsTabPane.getTabCount();
    for(int i = 0;i < numModelTabs; i++)
    {
        // Includes tab 0 and any model tabs. The save stops at the first panel that returns false
        // and leaves the dialog open, and panels before it have already saved.
        DefaultJPanel panel = (DefaultJPanel)optionsTabPane.getComponentAt(i);
        if(!panel.savePanel()) return; // if failed
    }
	setVisible(false);
   } // ends jBok_actionPerformed
   
   private void jBcancel_actionPerformed() {
	setCanceled(true);
    setVisible( false );
   } // ends jBcancel_actionPerformed
   
   private void enterPressed()
   {
	// Without a default button, Enter does nothing.
	JButton b = getRootPane().getDefaultButton();
	if(b == null)
		return;
	b.doClick();
   }
   
   
   private void setCanceled(boolean canceled)
   {
   	_canceled = canceled;	
   }

   /**
 * Returns true if the dialog was canceled
 */
   public boolean isCanceled()
   {
   	return _canceled;
   }
   
   // center on the parent and fill fields before showing dialog. 
   public void setVisible(boolean b) {
	   if( b ) {
			Rectangle dlgRect = getParent().getBounds();   
			Rectangle rectDimension = getBounds();
   
			// For a parent at 100,50 of size 800x600 and a 520x200 dialog, x = 100+(800-520)/2 =
			// 240 and y = 50+(600-200)/2 = 250.
			setLocation(dlgRect.x+(dlgRect.width-rectDimension.width)/2,
				dlgRect.y+(dlgRect.height-rectDimension.height)/2);   
			int numModelTabs = optionsTabPane.getTabCount();
			// Starts at 1, so the directory tab is never refilled here; model tabs are refilled
			// too.
			for(int i = 1; i < numModelTabs; i++)
			{
			    DefaultJPanel panel = (DefaultJPanel)optionsTabPane.getComponentAt(i);
			    panel.fillPanel();
			}
		} // ends if(b)
		super.setVisible(b);
	} // ends setVisible()
	
	public void addModelSpecificPanel(DefaultJPanel panel)
	{
	    // Null is ignored; the tab title comes from the panel's name, and the tab is appended
	    // after all existing tabs.
	    if(panel == null) return;
	    optionsTabPane.addTab(panel.getName(), panel);
	    _modelTabsLoaded = true;
	}
	
	public void removeModelSpecificPanels()
	{
	    int numModelTabs = optionsTabPane.getTabCount();
	    for(int i = MODEL_TAB_INDEX; i < numModelTabs; i++)
	        optionsTabPane.removeTabAt(MODEL_TAB_INDEX);
	    _modelTabsLoaded = false;
	}
	
	public boolean modelPanelsLoaded() { return _modelTabsLoaded; }
	
    private JPanel jPanel1; 
    private JTabbedPane optionsTabPane;
   
} // ends class OptionDialog
