/*
 * Dialog that hosts a RenderingInundationGroupPanel for an InundationGroupSelection above an
 * OK/Apply/Cancel button bar. fillForm passes the selection to the panel. OK and Apply save
 * through saveForm when the form is modified, and Apply then refills the panel from the same
 * selection. OK and Cancel hide the dialog, and _canceled records whether the last close was a
 * cancel.
 */
package hec.map.inundation;

import hec.map.MapPanel;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMAInsets;

public class InundationGroupRenderingDialog extends InundationGroupDialog {
    /**
     * When true, the constructor prints how long building the controls took.
     */
    public final static boolean DEBUG = true;
    boolean _canceled = false;
    MapPanel _mapPanel;
    InundationGroupSelection _selection;

    public InundationGroupRenderingDialog(Frame parent, boolean modal, MapPanel mapPanel) {
		super("Inundation Group Rendering Control", parent, modal);
        _mapPanel = mapPanel;
        long t1 = System.currentTimeMillis();
	    buildControls();
        long t2 = System.currentTimeMillis();
        // Integer division truncates to whole seconds, so a build of 800 ms prints 0.
        long t3 = (t2-t1)/1000;
        if(DEBUG){System.out.println("BuildControls() - "+t3+" seconds.");}
	}
    
    private void buildControls(){

        setTitle("Inundation Group Rendering Control");

        // Menus
        buildMenus();
        
        // Inundation Group Panel
        getContentPane().setLayout(new GridBagLayout());
        _inundationGroupPanel = new RenderingInundationGroupPanel("Inundation Layers");

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RMAInsets.insets(5,5,5,5);
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        getContentPane().add( _inundationGroupPanel, gbc);

        // Buttons: OK, Apply and Cancel
        final ButtonCmdPanel buttons = new ButtonCmdPanel(14);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RMAInsets.insets(5,5,5,5);
        getContentPane().add(buttons, gbc);

        // The button panel reports the pressed button through the event ID; 8, 2 and 4 go to OK,
        // Apply and Cancel, and any other ID is ignored.
        buttons.addCmdPanelListener(new ButtonCmdPanelListener(){
        	public void buttonCmdActionPerformed(ActionEvent event) {
        		int id = event.getID();
        		if( id == 8 ) {
        			// OK
        			okPressed();
        		} else if( id == 2) {
        			// Apply
        			applyPressed();
        		} else if( id == 4) {
        			// Cancel
        			cancelPressed();
        		}
           	}
        });

        // Set default size
        this.pack();
        // The packed preferred size becomes the dialog's default size.
        Dimension d = this.getPreferredSize();
        setDefaultSize(d.width,d.height);
    }
    
    private void buildMenus() {}
    
    /**
     * If the dialog is still modified after saving, it stays open instead of hiding.
     */
    public void okPressed() {
    	_canceled = false;
    	if( isModified() ) {
    		saveForm();
    		if( isModified() ) { return; }
    	}
    	setVisible( false );
    }
    
    public void applyPressed() {
    	_canceled = false;
    	if( isModified() ) {
    		saveForm();
    		if( isModified() ) { return; }
    	}
        // Refills the panel from the stored selection; fillForm ignores null, so before any
        // selection has been set this does nothing.
        fillForm(_selection);
    }
     
    public void cancelPressed() {
    	_canceled = true;
    	setVisible( false );
    }
          
    public static void runStaticTest() {
    	Frame frame = new Frame();
    	frame.setLocation(50,50);
    	InundationGroupEditor editor 
    		= new InundationGroupEditor(frame, true);
    	editor.fillForm(null);
        editor.pack();
        editor.setVisible(true);
    }
    
    /**
     * Anything that is not an InundationGroupSelection, including null, is ignored and the
     * previous selection is kept.
     */
    public void fillForm(Object obj) {
    	if( !(obj instanceof InundationGroupSelection) ) { return; }
        _selection = (InundationGroupSelection) obj;
        _inundationGroupPanel.fillPanel(_selection);
    }
    
    protected void windowClosing() {
    	checkSave();
    }
    
    /**
     * Asks only when the form is modified and visible; returns true only when the user chose Yes
     * and saveForm ran, and false in every other case, including No.
     */
    public boolean checkSave() {
        if( isModified() && isVisible()) {
            int opt = JOptionPane.showConfirmDialog(
            		this,
                    "Data has changed. Save Changes?",
                    "Confirm Changes",
                    JOptionPane.YES_NO_OPTION);
            if (opt == JOptionPane.YES_OPTION) {
                saveForm();
                return true;
            }
        }
        return false;
    }
    
    /**
     * The modified flag is cleared only when the panel reports a successful save.
     */
    public void saveForm() {
    	
    	boolean saved = _inundationGroupPanel.savePanel();
    	if( !saved ) { return; }
    	setModified( false );
    }
}
