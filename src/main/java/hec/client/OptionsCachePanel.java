/*
 * Edits whether client caching is on and which directory it uses. A "Use Cache" checkbox in the
 * panel title enables or disables an inner EnablablePanel holding the directory field and Browse
 * button. fillPanel copies the current settings from ClientApp into the controls, and savePanel
 * validates them and writes them back through setCachingEnabled, returning false to keep the
 * owning dialog open. While ClientApp.Workspace() is non-null, the Clear Cache button stays
 * disabled, even when the panel is enabled.
 */
package hec.client;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import rma.awt.RMACompTitledPanel;
import rma.awt.RmaJCheckBox;
import rma.awt.RmaJTextField;
import rma.util.RMAIO;

/*
    Option panel for cache parameters.
*/

public class OptionsCachePanel extends RMACompTitledPanel
{
   /**
    * Follows the checkbox's selected state through the listener added in the constructor.
    */
   EnablablePanel _tabPanel;
   RmaJTextField _cacheDir;
   RmaJCheckBox _cacheEnabled;
   JButton _clearCache;
                 
    public OptionsCachePanel()
    {
		getContentPane().setLayout(new GridBagLayout());
        Insets defaultInsets = new Insets(5,5,0,0);
        JButton _drawingProps = new JButton("Drawing Properties");
        _tabPanel = new EnablablePanel(this);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1;
        gbc.weighty = 1;;
        this.getContentPane().add(_tabPanel,gbc);
        JLabel label = new JLabel("Cache Directory:");
        label.setDisplayedMnemonic('d');
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 1;
        gbc.insets = defaultInsets;
        _tabPanel.add(label, gbc);
        _cacheDir = new RmaJTextField();
        label.setLabelFor(_cacheDir);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 5;
        gbc.insets = defaultInsets;
        _tabPanel.add(_cacheDir, gbc);
        JButton browse = new JButton("Browse...");
        browse.setMnemonic('b');
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.insets = defaultInsets;
        _tabPanel.add(browse, gbc);
        _clearCache = new JButton("Clear Cache");
        _clearCache.setMnemonic('c');
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.insets = defaultInsets;
        ClientApp.app();
		// With a workspace present, Clear Cache is disabled from the start.
		if(ClientApp.Workspace() != null)
        	_clearCache.setEnabled(false);
        _cacheEnabled = new RmaJCheckBox("Use Cache", false);
        _cacheEnabled.setMnemonic('u');
        setTitleComponent(_cacheEnabled);
		setTransmittingAllowed(true);
		setTransmitter(_tabPanel);
		// Starts disabled to match the checkbox, which is created unselected.
		_tabPanel.setEnabled(false);
		_cacheEnabled.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				_tabPanel.setEnabled(_cacheEnabled.isSelected());
			}
		});
		_clearCache.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				clearCacheAction();
			}
		});
		
		browse.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				browseAction();
			}
		});
				
    }
	/**
	 * setEnabled cascades to each direct child, then disables Clear Cache again when a workspace
	 * exists, so enabling the panel cannot re-enable that button.
	 */
	static class EnablablePanel extends JPanel
	{
		private final OptionsCachePanel panel;
	   
		public EnablablePanel(OptionsCachePanel panel)
		{
		super();
		this.panel = panel;
		this.setLayout(new GridBagLayout());
		}
	   
		public void setEnabled(boolean enable)
		{
			super.setEnabled(enable);
			Component[] c = getComponents();
			for(int i=0; i<c.length; i++)
				c[i].setEnabled(enable);
			ClientApp.app();
            if(ClientApp.Workspace() != null)
        		panel._clearCache.setEnabled(false);
		}
	}
	
	
	public void fillPanel()
	{	
		boolean b = ClientApp.app().isCachingEnabled();
		// doClick is used rather than setSelected so that the checkbox's action listener runs and
		// the inner panel's enabled state follows the loaded value.
		if(b != _cacheEnabled.isSelected())
			_cacheEnabled.doClick();
		// A null directory shows as an empty field rather than keeping the previous text.
		String dir = ClientApp.app().getCacheDir(false);
		if(dir != null)
			_cacheDir.setText(dir);
		else _cacheDir.setText("");	
			
	}
	
	public void refresh()
	{
		
	}
	
	public boolean savePanel()
	{
		
		// When caching is off, nothing is validated, and the directory is stored as empty.
		if(!_cacheEnabled.isSelected())
		{
			ClientApp.app().setCachingEnabled(_cacheEnabled.isSelected(),"");
			return true;
		}
		else if(_cacheEnabled.isSelected() && _cacheDir.getText().length() < 1)
		{
			JOptionPane.showMessageDialog(this,
			"Cache Directory cannot be empty when caching is turned on");
			return false;
		}
		
		
       
		// Text containing CWMS_HOME skips all file checks and is saved as typed; other paths go
		// through RMAIO.parsePathName before the checks.
		if(_cacheDir.getText().indexOf("CWMS_HOME")<0)
		{
			String s = RMAIO.parsePathName(_cacheDir.getText());
			File dir = new File(s);
			if(!dir.exists()){
				int opt = JOptionPane.showConfirmDialog(
				this, "Cache Directory\n"+_cacheDir.getText()+"\ndoes not exist. Would you like to create it?.",
				"Confirm Selection",
				JOptionPane.YES_NO_OPTION);
                // Answering No or closing the prompt keeps the dialog open without creating anything.
                if (opt != JOptionPane.YES_OPTION)
                    return false;
                else {
                    // mkdirs also creates any missing parent directories.
                    if (!dir.mkdirs())
                    {
                        JOptionPane.showMessageDialog(this,
                        "Failed to create "+_cacheDir.getText());
                        return false;
                    }
                    
                }
			}
			
			// Catches an existing path that is a regular file.
			if(!dir.isDirectory())
			{
				JOptionPane.showMessageDialog(this,
				"Specified Cache Directory is not a directory");
				return false;
			}
		
		}
		// Stores the field text as typed, not the parsed path used for the checks.
		ClientApp.app().setCachingEnabled(_cacheEnabled.isSelected(),_cacheDir.getText());
		return true;
	}
	
	private void clearCacheAction()
	{
	}
	
	private void browseAction()
	{	
		// The chooser opens at the typed directory, or at the working directory when the field is
		// empty.
		String startDir = null;
		if(_cacheDir.getText().length() > 0)
			startDir = _cacheDir.getText();
		else
			startDir = System.getProperty("user.dir");
		JFileChooser chooser = new JFileChooser(startDir);
		chooser.setDialogType(JFileChooser.OPEN_DIALOG);
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		chooser.setApproveButtonText("OK");
		if(chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) return;
		
		File selectedFile = chooser.getSelectedFile();
				
		// Cancel, or OK with no selection, leaves the field unchanged.
		if(selectedFile == null) return;			
		
		// Backslashes become forward slashes, so C:\data\cache is stored as C:/data/cache.
		_cacheDir.setText(selectedFile.getAbsolutePath().replace('\\','/'));
		
	}


}
