/*
 * A script button window for the HecDssVue client, filling in what the abstract base asks for: a
 * non-networked flag, the scriptable name, a lazily fetched ScriptManagerImpl instance, and the
 * actions to create, edit and run scripts. One ScriptEditor is created on first use and reused
 * after that.
 */
package hec.dssgui;

import hec.script.AbstractScriptButtonFrame;
import hec.script.ScriptIdentifier;
import hec.script.ScriptJButton;
import hec.script.ScriptManager;

import javax.swing.JButton;

public class ScriptButtonFrame extends AbstractScriptButtonFrame {

	protected ScriptEditor _editorFrame;
	protected ScriptManagerImpl _scriptManager;
	protected ListSelection _listSelection;

	public ScriptButtonFrame(ListSelection parent) {
		super(parent);
		_listSelection = parent;
	}

	protected boolean isNetworked(){
		return false;
	}

	protected String getScriptableName(){
		return "HecDssVue";
	}

	protected ScriptManager getScriptManager(){
		if(_scriptManager == null){
			// Fetched on first call and cached in the field for later calls.
			_scriptManager = ScriptManagerImpl.getInstance();
		}
		return _scriptManager;
	}

	protected void newScript(){
		// The editor is created once and reused; clearForm resets it for each new script.
		if(_editorFrame == null){
			_editorFrame = new ScriptEditor(this,true);
			_editorFrame.addScriptEventListener(this);
		}
		_editorFrame.clearForm();
	    _editorFrame.setSelectedNode("ClientModule:"+getScriptableName(), "Current Watershed");	    
	    _editorFrame.setVisible(true);
	    getContentPane().repaint();
	    updateScriptButtons();
	}

	protected void editScript(){
		JButton button = getRootPane().getDefaultButton();
		// Without a default button there is no selected script, so nothing opens.
		if(button == null){
			return;
		}
		ScriptJButton sb = (ScriptJButton)button;
		ScriptIdentifier si = sb.getScriptIdentifier();
        
		if(_editorFrame == null){
			_editorFrame = new ScriptEditor(this,true);
			_editorFrame.addScriptEventListener(this);
		}
		_editorFrame.clearForm();
		// With no identifier, the editor opens cleared and no node is selected.
		if(si != null){
			_editorFrame.setSelectedNode(si);
		}
	    
	    _editorFrame.setVisible(true);
	    getContentPane().repaint();
	    updateScriptButtons();	
	}

	protected boolean runScript(ScriptIdentifier id){
		// Running is handed to the owning ListSelection, and its result is returned unchanged.
		return _listSelection.runScript(id);
	}
	


}
