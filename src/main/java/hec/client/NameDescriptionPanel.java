/*
 * Builds a GridBagLayout form whose name row is always present and whose description and
 * configuration rows appear according to a bit mask of the HAS_ flags, read once by buildControls
 * during construction. An empty top panel, held in a protected field, sits above every row so
 * subclasses can add components there. The accessors read and write the built controls. Components
 * not chosen by the flags stay null, and the description and configuration getters then fall back
 * to an empty string, an empty Vector or null. The configuration combo is filled from an array of
 * Condition objects, keeping only the non-study ones.
 */
package hec.client;

import hec.watershed.model.Condition;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.FocusListener;
import java.util.Vector;

import javax.swing.InputVerifier;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.text.Document;

import rma.awt.RMADescriptionField;
import rma.awt.RMAInsets;
import rma.awt.RMAListModel;
import rma.awt.RmaJComboBox;
import rma.awt.RmaJTextField;

/**
 * Creates a panel with edit boxes for entering name, description and (optional) configuration
 */
public class NameDescriptionPanel extends JPanel 
{
/**
 * Description field enabled attribute flag.
 */
public static final long HAS_DESCRIPT_FIELD    = 1L<<0;
/**
 * Configuration label enabled attribute flag.
 */
public static final long HAS_CONFIG_FIELD      = 1L<<1;

/**
 * Flag that creates the configuration combo box; because the label block also tests this bit,
 * setting it alone still yields both label and combo.
 */
public static final long HAS_CONFIG_COMBO      = 1L<<2;

/**
 * Description field placed on the name row attribute flag.
 */
public static final long HAS_DESCRIPT_FIELD_2  = 1L<<3;

/**
 * Preffered width of the name field in pixels
 */
public static final int PREFFERED_NAME_WIDTH = 150;


/**
 * Each control below is created only by buildControls, and those not selected by _flags remain
 * null for the panel's lifetime.
 */
private JLabel          _nameLabel;
private RmaJTextField     _nameTxt;
private JLabel          _descriptionLabel;
private RMADescriptionField _descriptionTxt;
private JLabel          _configurationLabel;
private RmaJComboBox   _configurationCombo;

protected JPanel        _topComponentPanel;

/**
 * Defaults to a description row under the name; the flag constructor replaces this mask, so
 * callers who want the description must include a description bit themselves.
 */
private long _flags = NameDescriptionPanel.HAS_DESCRIPT_FIELD;

public NameDescriptionPanel()
{
	super();
	buildControls();
}

/**
 * Creates a NameDescriptionPanel showing the components selected by the given flags.
 */	
public NameDescriptionPanel(long flags)
{
	super();
	_flags = flags;
	buildControls();
}

/**
 * Lays out row 0 as the top panel, row 1 as the name, row 2 as the description (or the description
 * moved onto row 1), and row 3 as the configuration. Each component gets a fresh
 * GridBagConstraints so no setting leaks from one cell to the next.
 */
protected void buildControls()
{

	setLayout(new GridBagLayout());
	// Put things in here that you want to always come out on top.
	_topComponentPanel = new JPanel(new GridBagLayout());
	GridBagConstraints gbc = new GridBagConstraints();
	gbc.gridx = 0;
	gbc.gridy = 0;
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	gbc.weightx = 1;
	gbc.anchor = GridBagConstraints.NORTHWEST;
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.insets = RMAInsets.insets(0,0, 0, 0);
	// Spans all columns with weightx 1 so anything later added to the top panel stretches across
	// the full width above the labelled rows.
	add(_topComponentPanel, gbc);
	
	_nameLabel = new JLabel("Name:", SwingConstants.RIGHT);
	_nameLabel.setDisplayedMnemonic('n');
	gbc = new GridBagConstraints();
	gbc.gridx = 0;
	gbc.gridy = 1;
	gbc.anchor = GridBagConstraints.NORTHWEST;
	gbc.fill = GridBagConstraints.NONE;
	gbc.insets = RMAInsets.insets(5,5,0,0);
	add(_nameLabel, gbc);
	_nameTxt = new RmaJTextField();
	_nameLabel.setLabelFor(_nameTxt);
	gbc = new GridBagConstraints();
	gbc.gridx = 1;
	gbc.gridy = 1;
	gbc.anchor = GridBagConstraints.NORTHWEST;
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.insets = RMAInsets.insets(5,5,0,0);
	// Without HAS_DESCRIPT_FIELD_2 the name field shares the spare width with a blank filler in
	// column 2. With it, the field is pinned to 150 pixels so the description beside it takes the
	// extra width.
	if ((_flags& HAS_DESCRIPT_FIELD_2) == 0){
		gbc.weightx = 1;

	}
	else{
		Dimension dim = _nameTxt.getPreferredSize();
		dim.width = PREFFERED_NAME_WIDTH;
		_nameTxt.setPreferredSize(dim);
		_nameTxt.setMinimumSize(dim);
		gbc.weightx = 0;
	}
	add(_nameTxt, gbc);

	// The blank label in column 2 takes half the horizontal slack, so the name field gets only
	// half the row rather than the whole row.
	if ((_flags & HAS_DESCRIPT_FIELD_2) == 0){
		JLabel blankLabel = new JLabel("");
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.insets(5,5,0,0);
		gbc.weightx = 1;
		add(blankLabel, gbc);
	}
	
	// HAS_DESCRIPT_FIELD wins when both description bits are set, though HAS_DESCRIPT_FIELD_2
	// still fixes the name width. For example, flags 9 put the description on row 2 beside a
	// 150-pixel name field.
	if((_flags & HAS_DESCRIPT_FIELD)>0){
		_descriptionLabel = new JLabel("Description:", SwingConstants.RIGHT);
		_descriptionLabel.setDisplayedMnemonic('d');
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RMAInsets.insets(5,5,0,0);
		add(_descriptionLabel, gbc);
		_descriptionTxt = new RMADescriptionField();
		_descriptionLabel.setLabelFor(_descriptionTxt);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RMAInsets.insets(5,5,0,5);
		gbc.weightx = 1;
		add(_descriptionTxt, gbc);
	}
	else if((_flags &HAS_DESCRIPT_FIELD_2) >0){
		// Puts the description in columns 3 and 4 of the name row, with weightx 2 against the
		// name's 0, so all spare width goes to the description.
		_descriptionLabel = new JLabel("Description:", SwingConstants.RIGHT);
		_descriptionLabel.setDisplayedMnemonic('d');
		gbc = new GridBagConstraints();
		gbc.gridx = 3;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RMAInsets.insets(5,5,0,0);
		add(_descriptionLabel, gbc);
		_descriptionTxt = new RMADescriptionField();
		_descriptionLabel.setLabelFor(_descriptionTxt);
		gbc = new GridBagConstraints();
		gbc.gridx = 4;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RMAInsets.insets(5,5,0,5);
		gbc.weightx = 2;
		add(_descriptionTxt, gbc);
	}	
	// HAS_CONFIG_FIELD alone produces only this label with no editable control beside it.
	if ((_flags & HAS_CONFIG_FIELD)>0 || (_flags & HAS_CONFIG_COMBO)>0){
		_configurationLabel = new JLabel("Configuration:", SwingConstants.RIGHT);
		_configurationLabel.setDisplayedMnemonic('c');
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RMAInsets.insets(5,5,0,0);
		add(_configurationLabel, gbc);
	}
	if ((_flags & HAS_CONFIG_COMBO)>0){
		_configurationCombo = new RmaJComboBox();
		// Relies on the label created just above, which always exists whenever HAS_CONFIG_COMBO is
		// set.
		_configurationLabel.setLabelFor(_configurationCombo);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 3;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RMAInsets.insets(5,5,0,5);
		gbc.weightx = 1;
		add(_configurationCombo, gbc);
	}

}



/**
 * gets the name.
 *
*/
public String getName()
{
        // Overrides Component.getName, returning the trimmed field text, so "  Dam 1 " yields "Dam
        // 1".
        return _nameTxt.getText().trim();
}
/**
 * sets the name.
*/
public void setName(String desc)
{
        _nameTxt.setText(desc);
}
/**
 * adds a focus listener to the name text field.
 *
*/
public void addNameFocusListener(FocusListener fl)
{
	_nameTxt.addFocusListener(fl);
}
/**
 * removes a focus listener from the name text field.
 *
*/
public void removeNameFocusListener(FocusListener fl)
{
	_nameTxt.removeFocusListener(fl);
}



/**
 * set a maximum length for the name.
*/
public void setMaximumNameLength(int length)
{
	// Negative lengths are ignored and leave the existing limit in place; zero is passed through
	// unchanged.
	if( length <0 )
		return;
	_nameTxt.setMaxLength(length);
}

/**
 * gets the description.
 *
*/
public String getDescription()
{
        // Returns an empty string rather than null when no description flag was given.
        if (_descriptionTxt != null){
		    return _descriptionTxt.getText().trim();
	   	}
	   return "";
}
/**
 * sets the description.
*/
public void setDescription(String desc)
{
	// Silently does nothing when the panel was built without a description field.
	if (_descriptionTxt != null)
		_descriptionTxt.setText(desc);     
}
/**
 * sets name label.
*/
public void set_nameLabel(String label)
{
       setNameLabel(label);
}

/**
 * sets name label.
*/
public void setNameLabel(String label)
{
       _nameLabel.setText(label);
}

/**
 * set label mnemonic.
*/
public void set_nameLabelMnemonic(char m)
{
       setNameLabelMnemonic(m);
}

/**
 * set label mnemonic.
*/
public void setNameLabelMnemonic(char m)
{
       _nameLabel.setDisplayedMnemonic(m);
}
	

/**
 * set description label
 *
 * @param label the description label
 */
public void setDescriptionLabel(String label)
{
	_descriptionLabel.setText(label);
}

/**
 * set description label display mnemonic
 *
 * @param mn the description label mnemonic
 */
public void setDescriptionLabelMnemonic(char mn)
{
	_descriptionLabel.setDisplayedMnemonic(mn);
}

public void setConfigurationList(Object[] objs)
{
	if(_configurationCombo != null){
		// objs must be non-null when the combo exists; null entries are skipped and every other
		// entry must be a Condition or the cast fails.
		Vector list = new Vector(objs.length);
		for (int i = 0; i<objs.length; ++i)
			if (objs[i] != null){
				Condition c = (Condition)objs[i];
				// For example, {study, null, c2} leaves only c2, which is then selected.
				if (!c.isStudyCondition())
					list.add((Object)c);
			}
		// Replaces the whole model, so any earlier list and selection are discarded.
		_configurationCombo.setModel(new RMAListModel(true, list));
		if (_configurationCombo.getItemCount()>0)
			_configurationCombo.setSelectedIndex(0);
	}
}

public Vector getConfigurationList()
{
	if (_configurationCombo == null)
		return new Vector();
		
	// Vector.clone is a shallow copy, so callers may add or remove entries without changing the
	// combo, but they share the Condition objects.
	Vector list = (Vector)((RMAListModel) _configurationCombo.getModel()).getVector().clone();
	return list;
}

public Condition getConfiguration()
{
	// Returns null both when no combo was built and when the filtered list is empty.
	if (_configurationCombo == null || _configurationCombo.getItemCount()<1)
		return null;
		
	return (Condition)_configurationCombo.getSelectedItem();
}

/**
 * enable the panel.
 */
public void setPanelEnabled(boolean enabled)
{
	_descriptionTxt.setEnabled(enabled);
    _nameTxt.setEnabled(enabled);
}

/**
 * Makes the editor panel editable or not editable.
 */
public void setPanelEditable(boolean editable)
{
    _descriptionTxt.setEditable(editable);
    setNameEditable(editable);
}

/**
 * Makes the name editable or not editable.
 */
public void setNameEditable(boolean editable)
{
    // Sets both the component's modifiable state and the standard Swing editable state together.
    _nameTxt.setModifiable(editable);
    _nameTxt.setEditable(editable);

}
public void setNameDocument(Document doc){
	_nameTxt.setDocument(doc);
}
public void setNameInputVerifier(InputVerifier verifier){
	_nameTxt.setInputVerifier(verifier);
}
}
