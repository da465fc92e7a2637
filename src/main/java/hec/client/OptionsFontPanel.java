/*
 * Provides an options page where the user picks a font in a chooser, previews it on a tab of
 * sample Swing controls, and stores it as the "UserUI.font" login property. fillPanel loads the
 * saved string into the chooser. The set and reset buttons push the chooser's font onto the
 * samples through updateFont, which marks the panel modified. savePanel persists the sample
 * label's font only when the panel is modified. buildControls runs in the constructor and creates
 * every field the other methods use.
 */
package hec.client;

import hec.properties.LoginProperties;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import rma.awt.DefaultJPanel;
import rma.awt.FontChooserPanel;
import rma.awt.RMAInsets;
import rma.util.RMAUtil;

public class OptionsFontPanel extends DefaultJPanel
{
	public OptionsFontPanel()
	{
		buildControls();
	}

	protected void buildControls()
	{
		// Outer grid: column 0 holds the caption (row 0) and the sample tabs (row 1). The chooser
		// spans columns 1–2 over rows 0–1, and row 2 holds the two buttons in columns 1 and 2.
		setLayout(new GridBagLayout());

		// These will be the example of the selected font
		JLabel label = new JLabel("Sample Components");
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		add(label, gbc);
		
		_tabbedPane = new JTabbedPane();
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);	
		add(_tabbedPane, gbc); 
		
		// Inner grid of the sample tab: label, button and combo box stack in column 0 (rows 0–2),
		// and radio button, checkbox and text field stack in column 1. Only the combo box and text
		// field stretch horizontally.
		JPanel panel = new JPanel(new GridBagLayout());
		_tabbedPane.addTab("A Tab", panel);	
		_label = new JLabel("A Label");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		panel.add(_label, gbc);	
		
		_button = new JButton("A Button");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		panel.add(_button, gbc);	

		_comboBox = new JComboBox(new String[] {"Item One", "Item Two"});
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		panel.add(_comboBox, gbc);	
		
		_textField = new JTextField("A TextField");
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		panel.add(_textField, gbc);	
		
		_radioButton = new JRadioButton("A RadioButton");
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		panel.add(_radioButton, gbc);	

		_checkBox = new JCheckBox("A Checkbox");
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		panel.add(_checkBox, gbc);		

		// Weight 1.0 on both axes lets the chooser share extra space with the sample tabs instead
		// of leaving it empty.
		_chooserPanel = new FontChooserPanel(null);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.gridwidth = 2;
		gbc.gridheight = 2;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		add(_chooserPanel, gbc);

		JButton setTheFont = new JButton("Set Font Selection");
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		add(setTheFont, gbc);
		
		JButton resetTheFont = new JButton("Reset Font Selection");
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		add(resetTheFont, gbc);

		setTheFont.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{	
				updateFont();
			}
		});
	
		resetTheFont.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{			
				// Reset puts a plain 12-point Dialog font into the chooser and then applies it.
				// Because updateFont marks the panel modified, that default is also saved.
				_chooserPanel.setSelectedFont(new Font("Dialog", Font.PLAIN, 12));
				updateFont();
			}
		});
	}

	/**
	 * Copies the chooser's current font to every sample control. The setModified(true) call is the
	 * only thing that lets savePanel write anything.
	 */
	private void updateFont()
	{
		Font f = _chooserPanel.getSelectedFont();
		
		_tabbedPane.setFont(f);
		_label.setFont(f);
		_button.setFont(f);
		_radioButton.setFont(f);
		_checkBox.setFont(f);
		_comboBox.setFont(f);
		_textField.setFont(f);
		setModified(true);
	}

	public void fillPanel()
	{
		LoginProperties props = new LoginProperties();
		String s = props.getProp("UserUI.font");
		if ( s != null )
		{
			// Font.decode parses strings such as "Dialog-BOLD-14" into a 14-point bold Dialog
			// font. The samples keep their current font until a button applies the chooser's
			// choice.
			Font f = Font.decode(s);
			_chooserPanel.setSelectedFont(f);
		}
		// Clearing the flag after loading means that just opening the page triggers no save and no
		// restart notice.
		setModified(false);
	}
	
	public boolean savePanel()
	{ 
		if( !isModified()) return true;
		
		// The font is read from the sample label, not from the chooser. A chooser change that was
		// never applied with a button is therefore not saved.
		Font font = _label.getFont();
		// Nothing here re-fonts the running application; the stored value takes effect only at the
		// next start.
		JOptionPane.showMessageDialog(this, "Font changes will take affect when the application is restarted");
		String s = RMAUtil.getFontString( font );
		LoginProperties props = new LoginProperties();
		// Uses the same key that fillPanel reads. The method returns true whether or not anything
		// was written.
		props.setProp("UserUI.font", s);
		props.saveProperties();
		return true;
	}

	private JTabbedPane _tabbedPane;
	private JLabel _label;
	private JButton _button;
	private JRadioButton _radioButton;
	private JCheckBox _checkBox;
	private JComboBox _comboBox;
	private JTextField _textField;
	private FontChooserPanel _chooserPanel;
}
