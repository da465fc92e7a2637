/*
 * A Swing dialog for renaming an item: it edits a name and a description and shows a read-only
 * filename. Callers pass values in through setName, setDescription and setFileName before showing
 * it, and setVisible copies them into the fields through fillForm. OK copies the field text back
 * through validateAndSet and may ask for confirmation. OK, Cancel, Escape and window close all
 * record a canceled flag. Afterwards the caller reads getName, getDescription and getCanceled.
 * Enter and Escape in either text field go straight to the OK and Cancel handlers.
 */
package hec.client;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.text.Document;

import rma.awt.RMADescriptionField;
import rma.awt.RmaJTextField;
import rma.util.RMAIO;

/**
  rename dialog
*/
public class RenameDlg extends rma.awt.RMAJDialog implements ActionListener {
	private String _name = new String();
	/**
	 * The name as it was passed in. It is kept apart from _name because validateAndSet overwrites
	 * _name before the confirmation prompt, and the prompt must show the name before the edit.
	 */
	private String _oldName = new String();
	private String _description = new String();
	private String _fileName = new String();
    /**
     * Set to true by Cancel, Escape, closing the window, or answering No to the confirmation. It
     * is set to false only by a confirmed or unprompted OK.
     */
    private boolean _canceled = false;
	private boolean _showConfirmMsg = true;
    RmaJTextField _nameTxt;
    RMADescriptionField _descriptionTxt;
    JLabel _nameLbl;
	JLabel _descriptionLbl;
	RmaJTextField _filenameTxt;
	JLabel _filenameLbl;
    JButton _okCmd;
    JButton _cancelCmd;
	JButton _helpCmd;

    public RenameDlg(Frame parent, boolean modal) {
        super(parent, modal);
        createControls();
    }

    public RenameDlg(Dialog parent, boolean modal) {
        super(parent, modal);
        createControls();
    }

	public RenameDlg(Frame parent, String title, boolean modal) {
		super(parent, modal);
        createControls();
        setTitle(title);
	}

	public RenameDlg(Dialog parent, String title, boolean modal) {
		super(parent, modal);
        createControls();
        setTitle(title);
	}

    /**
     * Lays out a grid with labels in column 0 and fields spanning columns 1 to 3 in rows 0 to 2.
     * Row 3 holds OK, Cancel and Help in columns 1, 2 and 3.
     */
    private void createControls() {
        getContentPane().setLayout(new GridBagLayout());
        setSize(450,284);
        _nameTxt = new RmaJTextField();

        GridBagConstraints gbc;
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1.0D;
		gbc.gridwidth = 3;
        gbc.anchor = gbc.NORTHWEST;
        gbc.fill = gbc.HORIZONTAL;
        gbc.insets = new Insets(0,0,0,10);
        getContentPane().add(_nameTxt, gbc);
		_descriptionTxt = new RMADescriptionField();

        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 1;
		gbc.gridwidth = 3;
        gbc.weightx = 1.0D;
		// The description row is the only one with vertical weight, so it takes any extra height.
		gbc.weighty = 1.0D;
        gbc.anchor = gbc.NORTHWEST;
        gbc.fill = gbc.HORIZONTAL;
        gbc.insets = new Insets(5,0,0,10);
		_descriptionTxt.setLineWrap(true);
		_descriptionTxt.setWrapStyleWord(true);
        getContentPane().add(_descriptionTxt, gbc);
		_nameLbl= new JLabel("Name:");
        _nameLbl.setDisplayedMnemonic('N');
        _nameLbl.setLabelFor(_nameTxt);
		_nameLbl.setBounds(10,12,48,23);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = gbc.NORTHWEST;
        gbc.fill = gbc.NONE;
        gbc.insets = new Insets(0,10,0,0);
        getContentPane().add(_nameLbl, gbc);

		_descriptionLbl = new JLabel("Description:");
        _descriptionLbl.setDisplayedMnemonic('D');
        _descriptionLbl.setLabelFor(_descriptionTxt);
		_descriptionLbl.setBounds(10,40,77,23);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.anchor = gbc.NORTHWEST;
        gbc.fill = gbc.NONE;
        gbc.insets = new Insets(5,10,0,0);
        getContentPane().add(_descriptionLbl, gbc);

		_filenameTxt = new RmaJTextField();
		_filenameTxt.setEditable(false);
		_filenameTxt.setBounds(87,215,353,23);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 2;
		gbc.gridwidth = 3;
        gbc.weightx = 1.0D;
        gbc.anchor = gbc.NORTHWEST;
        gbc.fill = gbc.HORIZONTAL;
        gbc.insets = new Insets(5,0,0,10);
        getContentPane().add(_filenameTxt, gbc);

		_filenameLbl = new JLabel("Filename:");
		_filenameLbl.setBounds(10,215,66,23);
        _filenameLbl.setDisplayedMnemonic('F');
        _filenameLbl.setLabelFor(_filenameTxt);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.anchor = gbc.NORTHWEST;
        gbc.fill = gbc.NONE;
        gbc.insets = new Insets(5,10,0,0);
        getContentPane().add(_filenameLbl, gbc);

        _okCmd = new JButton("OK");
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 3;
		// OK alone has horizontal weight, and its EAST anchor pushes the three buttons to the
		// right edge.
		gbc.weightx = 1.0D;
		gbc.anchor = gbc.EAST;
        gbc.fill = gbc.NONE;
        gbc.insets = new Insets(5,0,5,0);
        gbc.ipadx = 40;
        getContentPane().add(_okCmd, gbc);

        _cancelCmd = new JButton("Cancel");
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 3;
        gbc.anchor = gbc.EAST;
        gbc.fill = gbc.NONE;
        gbc.insets = new Insets(5,5,5,0);
        gbc.ipadx = 15;
        getContentPane().add(_cancelCmd, gbc);

        _helpCmd = new JButton("Help");
		_helpCmd.setEnabled(false);
        gbc = new GridBagConstraints();
        gbc.gridx = 3;
        gbc.gridy = 3;
        gbc.anchor = gbc.EAST;
        gbc.fill = gbc.NONE;
        gbc.insets = new Insets(5,5,5,10);
        gbc.ipadx = 30;
        getContentPane().add(_helpCmd, gbc);
        setResizable(false);

        SymWindow aSymWindow = new SymWindow(this);
        this.addWindowListener(aSymWindow);
        _cancelCmd.addActionListener(this);
        _okCmd.addActionListener(this);
		registerEnterKey(true);
		registerEscapeKey(true);
		// Fires on key release, not key press. The handlers ignore their event argument, so
		// passing null is allowed.
		_nameTxt.registerKeyboardAction(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				HandleOkCmd_Action(null);
			}
		},KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true),JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT); 
		_descriptionTxt.registerKeyboardAction(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				HandleOkCmd_Action(null);
			}
		},KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true),JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT); 
		_nameTxt.registerKeyboardAction(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				HandleCancelCmd_Action(null);
			}
		},KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true),JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT); 
		_descriptionTxt.registerKeyboardAction(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				HandleCancelCmd_Action(null);
			}
		},KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true),JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT); 

        getRootPane().setDefaultButton(_okCmd);

        // When the dialog gains focus, it is raised to the front unless the OS type is 2. Focus is
        // then handed to the description field.
        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                int osType = RMAIO.getOSType();

                // OS type 2 does not bring the dialog to the front
                if(osType != 2) {
                    toFront();
                }
                _descriptionTxt.requestFocus();
            }
        });
    	// Resizes the dialog to its preferred layout size, which replaces the earlier
    	// setSize(450,284).
    	pack();
    }

    /**
     * Positions the dialog only when it is being shown. fillForm runs on both show and hide, so
     * hiding also reloads the fields from the stored values.
     */
    public void setVisible(boolean b) {
        if(b) {
            setLocation();
        }
        fillForm();
        super.setVisible(b);
    }


    /**
     * Routes windowClosing to Dialog1_WindowClosing, but only when the event comes from the dialog
     * itself.
     */
    class SymWindow extends java.awt.event.WindowAdapter {
        RenameDlg _adaptee;
        SymWindow(RenameDlg adaptee) {
            _adaptee = adaptee;
        }

        public void windowClosing(java.awt.event.WindowEvent event) {
            Object object = event.getSource();
            if (object == _adaptee) {
				_adaptee.Dialog1_WindowClosing(event);
			}
        }
    }

    public void actionPerformed(java.awt.event.ActionEvent event) {
        Object object = event.getSource();
        if (object == _cancelCmd) {
			HandleCancelCmd_Action(event);
		} else if (object == _okCmd) {
			HandleOkCmd_Action(event);
		}
    }

    void Dialog1_WindowClosing(java.awt.event.WindowEvent event) {
		_canceled = true;
        setVisible(false);
    }

	/**
	 * The fields are copied into _name and _description before any prompt, so they hold the edited
	 * text even when the answer is No. Callers must check getCanceled. With the prompt turned off,
	 * retValue stays 0, which is JOptionPane.YES_OPTION, so _canceled becomes false. Cancel
	 * returns and leaves the dialog open for more editing.
	 */
	void HandleOkCmd_Action(java.awt.event.ActionEvent event) {
		validateAndSet();
		int retValue = 0;
		if (_showConfirmMsg) {
			retValue = RMAIO.postYesNoCancelWarning(this, new StringBuffer("Do you really want to rename\n").append(_oldName).append("?").toString());
		}
		if (retValue == JOptionPane.CANCEL_OPTION) {
			return;
		} else if (retValue == JOptionPane.NO_OPTION) {
			_canceled = true;
		} else {
			_canceled = false;
		}
		dispose();
	}

	/**
	 * Nothing is copied from the fields, so getName and getDescription keep returning the values
	 * from before the dialog was shown.
	 */
	void HandleCancelCmd_Action(java.awt.event.ActionEvent event) {
		_canceled = true;
		dispose();
	}

    /**
     * Reads the text the user typed into the stored name and description. The filename field is
     * read-only, so it is not read back.
     */
    public void validateAndSet() {
        _name = _nameTxt.getText();
        _description = _descriptionTxt.getText();
    }

	/**
	 * Pushes the stored values into the fields. setVisible calls it, so setters called before
	 * showing take effect.
	 */
	public void fillForm() {
        _nameTxt.setText(_name);
        _descriptionTxt.setText(_description);
        _filenameTxt.setText(_fileName);
    }

    /**
     * A null name is ignored. Call this before showing the dialog so the confirmation message
     * names the original value.
     */
    public void setName(String name) {
        if (name != null) {
            _name = name;
			_oldName = name;
        }
    }

    /**
     * Swaps the name field's model. fillForm later writes _name into the new document through
     * setText.
     */
    public void setNameFieldDocument(Document document) {
        _nameTxt.setDocument(document);
    }

    public void setDescription(String description) {
        if (description != null) {
            _description = description;
        }
    }

    public void setFileName(String filename) {
        if (filename != null) {
            _fileName = filename;
        }
    }

    /**
     * Hides both filename components but leaves their grid cells in place. removeFileComponents
     * instead detaches them from the content pane.
     */
    public void setFileNameVisible(boolean visible) {
        _filenameTxt.setVisible(visible);
        _filenameLbl.setVisible(visible);
    }

    public String getName() {
        return _name;
    }

    public String getDescription() {
        return _description;
    }

	public boolean getCanceled() {
		return _canceled;
	}

    //for testing
	static public void main(String args[]) {
		RenameDlg rd = new RenameDlg((Frame)null, false);
        rd.show();
	}

	public void removeFileComponents() {
		getContentPane().remove(_filenameLbl);
		getContentPane().remove(_filenameTxt);
	}

	/**
	 * Passing false makes OK accept at once, with no Yes/No/Cancel prompt.
	 */
	public void setShowConfirmMsg(boolean b) {
		_showConfirmMsg = b;
	}
}
