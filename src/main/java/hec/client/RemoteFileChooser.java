package hec.client;

import hec.csinterface.RmiFileManager;
import hec.io.Identifier;
import hec.lang.ClientAppCheck;
import hec.lang.UserId;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.rmi.RemoteException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rma.awt.RMAJDialog;
import rma.awt.RMAListModel;
import rma.awt.RmaJTextField;

/**
*<p> An RMA dialog to browse and choose remote files located in the database.
* The dialog contains the workspace name, a list of files within the workspace
* filtered by a string file specification, a text field to narrow file selection,
* and Open and Cancel buttons.

*@see           ClientWorkspace
*/
public class RemoteFileChooser extends RMAJDialog  {

    /**
    * mode to choose a file to open.
    */
    public static final int OPEN = 0;
    /**
    * mode to choose a file to save.
    */
    public static final int SAVE = 1;


    public static String sep = "/";

    /**
     * Set true only by Open with a found identifier, or by a double-click.
     */
    protected boolean _ok = false;

    protected int     _mode;

    /**
     * Rebuilt by each fillDialog, holding only non-directory ids from every filter in order.
     * Duplicate names are kept, but findId returns the first match.
     */
    protected  Vector _idVector = new Vector();    // ids in current wksp, filtered
    protected  ClientWorkspace _Workspace = null;
    protected  RmiFileManager _fmi = null;

    // file filter
    // can hold comma-delimited file extensions
    protected String _stringFilter = null;

    // starting path for files
    protected String _startingPath = "";
    protected Identifier _chosenId = null;
    protected boolean _isRemote = true;
	JLabel labelWorkspace;
	RmaJTextField textFieldWorkspace;
	JPanel panelLists;
	JList listFiles;
	RmaJTextField textFieldSelectFile;
	JPanel panelButtons;
	JButton buttonOpen;
	JButton buttonCancel;

    /**
    * Construct a file chooser dialog whose parent is a dialog.
    * @param parent the parent dialog
    */
    public RemoteFileChooser(Dialog parent) {
        this(parent, true);
    }

    /**
    * Construct a file chooser dialog whose parent is a dialog.
    * @param parent the parent dialog
    * @param modal modality
    */
    public RemoteFileChooser(Dialog parent, boolean modal) {
        super(parent, modal);

        initControls();
    }

    /**
    * Construct a file chooser dialog whose parent is a frame.
    * @param parent the parent frame
    */
    public RemoteFileChooser(Frame parent) {
        this(parent, true);
    }

    /**
    * Construct a file chooser dialog whose parent is a frame.
    * @param parent the parent frame
    * @param modal modality
    */
    public RemoteFileChooser(Frame parent, boolean modal) {
        super(parent, modal);
        initControls();
    }

	/**
	 * GridBagLayout places the components by their gbc constraints. The sizes passed to setBounds
	 * are replaced when the content pane is laid out.
	 */
	private void initControls() {
		getContentPane().setLayout(new GridBagLayout());
		setSize(getInsets().left + getInsets().right + 464,
				getInsets().top + getInsets().bottom + 425);
		// The 4 is SwingConstants.RIGHT, which right-aligns the label text.
		labelWorkspace = new JLabel("Workspace Name", 4);
		labelWorkspace.setDisplayedMnemonic('W');
		labelWorkspace.setBounds(getInsets().left + 2,
				getInsets().top + 2,
				113,
				23);
		GridBagConstraints gbc;
		gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(2,2,2,2);
		getContentPane().add(labelWorkspace, gbc);
		textFieldWorkspace = new RmaJTextField();
		labelWorkspace.setLabelFor(textFieldWorkspace);
		textFieldWorkspace.setEditable(false);
		textFieldWorkspace.setText("name of Workspace");
		textFieldWorkspace.setBounds(getInsets().left + 119,
				getInsets().top + 2,
				343,
				23);
		gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(2,2,2,2);
		getContentPane().add(textFieldWorkspace, gbc);
		panelLists = new JPanel(new GridBagLayout());
		panelLists.setBounds(getInsets().left + 2,
				getInsets().top + 29,
				460,
				336);
		gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(2,2,2,2);
		getContentPane().add(panelLists, gbc);
		listFiles = new JList(new RMAListModel(true));
		listFiles.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		listFiles.setBounds(2, 2, 456, 332);
		gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(2,2,2,2);
		JScrollPane sp = new JScrollPane(listFiles);
		panelLists.add(sp, gbc);


		textFieldSelectFile = new RmaJTextField();
		textFieldSelectFile.setBounds(getInsets().left + 2,
				getInsets().top + 369,
				460,
				23);
		gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(2,2,2,2);
		getContentPane().add(textFieldSelectFile, gbc);
		panelButtons = new JPanel(new GridBagLayout());
		panelButtons.setBounds(getInsets().left + 2,
				getInsets().top + 396,
				460,
				27);
		gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(2,2,2,2);
		getContentPane().add(panelButtons, gbc);
		buttonOpen = new JButton("Open");
		gbc = new GridBagConstraints();
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(2,2,2,2);
		panelButtons.add(buttonOpen, gbc);
		
		buttonCancel = new JButton("Cancel");
		gbc = new GridBagConstraints();
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(2,2,2,2);
		panelButtons.add(buttonCancel, gbc);
		setTitle("RemoteFileChooser");
		SymWindow aSymWindow = new SymWindow(this);
		this.addWindowListener(aSymWindow);
		setOKButtonSearchString(buttonOpen.getText());
		registerEnterKey(true);
		registerEscapeKey(true);
		SymAction lSymAction = new SymAction();
		buttonOpen.addActionListener(lSymAction);
		buttonCancel.addActionListener(lSymAction);
		javax.swing.text.Document lDoc = textFieldSelectFile.getDocument();
		lDoc.addDocumentListener(new DocumentListener() {
					public void changedUpdate(DocumentEvent e) {
					}
					public void insertUpdate(DocumentEvent e) {
						textFieldSelectManager_TextValueChanged();
					}
					public void removeUpdate(DocumentEvent e) {
						textFieldSelectManager_TextValueChanged();
					}
				}
										);
		new SymItem();
		listFiles.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Skipping adjusting events means the handler runs once per finished selection
				// change, not on every step of a drag.
				if (e.getValueIsAdjusting()) {
					return;
				}
				listManagers_ItemStateChanged();
			}
		});
		SymMouse aSymMouse = new SymMouse(this);
		listFiles.addMouseListener(aSymMouse);
	}

    /**
    * when shown, fills the dialog and centers it over its parent.
    */
    public void setVisible(boolean b) {
        // The list is refilled on every show, so filter, path and workspace changes made in
        // between take effect. The dialog is then centred on its parent. For example, a parent at
        // x=100, width 800, with this 464-wide dialog gives x = 100 + (800-464)/2 = 268.
        if (b) {
            _ok = false;
            _chosenId = null;
            fillDialog();
            Rectangle bounds = getParent().getBounds();
            Rectangle abounds = getBounds();
            setLocation(bounds.x + (bounds.width - abounds.width) / 2,
                        bounds.y + (bounds.height - abounds.height) / 2);
        }
        super.setVisible(b);
    }

	static class SymWindow extends WindowAdapter {
		private final RemoteFileChooser chooser;
		SymWindow(RemoteFileChooser chooser) {
			this.chooser = chooser;
		}
		public void windowClosing(WindowEvent event) {
			Object object = event.getSource();
			if (object == chooser) {
				chooser.RemoteFileChooser_WindowClosing(event);
			}
		}
	}

	/**
	 * Closing the window only hides it. _ok keeps its value, so callers must still check ok().
	 */
	void RemoteFileChooser_WindowClosing(WindowEvent event) {
		this.setVisible(false);
	}

	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == buttonOpen) {
				buttonOpen_Action(event);
			} else if (object == buttonCancel) {
				buttonCancel_Action(event);
			} else if (object == listFiles) {
				listFiles_DblClicked();
			}
		}
	}

	/**
	 * Typed text takes precedence over the list selection. When neither gives a name, _chosenId is
	 * not reassigned and keeps whatever it held before.
	 */
	void buttonOpen_Action(ActionEvent event) {
		String idName = textFieldSelectFile.getText();
		if (idName.equals("")) {
			idName = (String) listFiles.getSelectedValue();
		}

		if (idName == null || idName.equals("")) {
		} else {
			_chosenId = findId(idName);
		}

		if (_chosenId != null) {
			_ok = true;
			dispose();
		} else {
			JOptionPane.showMessageDialog(this,
										  "You must choose a File first.",
										  "File Dialog Warning",
										  JOptionPane.WARNING_MESSAGE);
		}
	}

	/**
	 * _chosenId is left as it was, so ok() must be checked before getIdentifier().
	 */
	void buttonCancel_Action(ActionEvent event) {
		this._ok = false;
		dispose();
	}

	void textFieldSelectManager_TextValueChanged() {
	}

	class SymItem implements ItemListener {
		public void itemStateChanged(ItemEvent event) {
			Object object = event.getSource();
			if (object == listFiles) {
				listManagers_ItemStateChanged();
			}
		}
	}

	void listManagers_ItemStateChanged() {
	}

    /**
    * @return if ok is selected to close the list.
    */
    public boolean ok() {
        return _ok;
    }

    /**
    * set whether to open or save a file.
    * @param mode RemoteFileChooser.OPEN, RemoteFileChooser.SAVE
    *
    */
    public void setMode(int mode) {
        // This only ever makes the field read-only. Setting SAVE after another mode does not make
        // it editable again.
        _mode = mode;

        // only allow entering a filename for saving
        if (mode != SAVE) {
            this.textFieldSelectFile.setEditable(false);
        }
    }

    /**
    * set the workspace to extract directories from.
    * @param wksp - if wksp is null, the FileManager is polled
    * for remote files.
    */
    public void setWorkspace(ClientWorkspace wksp) {
        this._Workspace = wksp;
    }

    /**
    * @return the chosen Identifier (null if not chosen)
    *
    * @see Identifier
    */
    public Identifier getIdentifier() {
        return _chosenId;
    }

    /**
    * filter string for the file.
    * @param stringFilter - a string (ex. "res" to filter all resource files)
    * There can be multiple comma-delimited extensions given.
    *
    * @see RmiFileManager#getRemoteFileIDList(String userId, String path, String findMyIdentifier)
    */
    public void setFile(String stringFilter) {
        _stringFilter = stringFilter;
    }

    /**
    * path for the file.
    * @param path (ex. "/data/rts/").
    *@see RmiFileManager#getRemoteFileIDList(String userId, String path, String findMyIdentifier)
    */
    public void setPath(String path) {
        _startingPath = path;
    }

    /**
    * display the workspace name, plus filter files per settings.
    * Use setX functions to initialize first.
    */
    public void fillDialog() {
        // setFile must be called first, because a null filter makes the StringTokenizer throw. An
        // empty filter yields no tokens and an empty list. For example, "res,dss" runs two queries
        // and appends their results in that order.
        int ii;

        if (_Workspace != null) {
            this.textFieldWorkspace.setText(_Workspace.getName());
        } else {
            this.labelWorkspace.setVisible(false);
            this.textFieldWorkspace.setVisible(false);
        }

        this.textFieldSelectFile.setText("");
        Vector ids;
        RmiFileManager fm;
        StringTokenizer tokenizer = new StringTokenizer(_stringFilter, ",");

        _idVector.removeAllElements();

        fm = getFileManager();
        while (tokenizer.hasMoreTokens()) {
            String filter = tokenizer.nextToken();
            // A workspace takes precedence over the file manager. _isRemote chooses remote or
            // local lists only when a workspace is set.
            if (_Workspace != null) {
                if (_isRemote)
                    ids = _Workspace.getRemoteFileIDList(_startingPath, filter);
                else
                    ids = _Workspace.getLocalFileIDList(_startingPath, filter);
            } else {

                // the FileManager is being polled

                try {
                    if (fm != null) {
                        ids = fm.getRemoteFileIDList(UserId.getUserId(),
                                                     _startingPath, filter);
                    } else {
                        System.out.println("filLDialog: no FileManager!");
                        ids = new Vector();
                    }
                } catch (RemoteException re) {
                    System.out.println(
                            "fillDialog: RMI Error getting RemoteFileID List from FileManager "
                            + re);
                    // A failed query gives an empty result for this filter only; the remaining
                    // filters are still queried.
                    ids = new Vector();
                }
            }
            int size = ids.size();
            Identifier id;

            for (ii = 0; ii < size; ii++) {
                id = (Identifier)ids.elementAt(ii);
                // Directories are dropped, so only files can be chosen.
                if (!id._directory) {
                    _idVector.add(id);
                }
            }
        }
        ((RMAListModel)listFiles.getModel()).removeAllElements();
        // The list shows names only. Selection is mapped back to an Identifier by name in findId.
        for (ii = 0; ii < _idVector.size(); ii++) {
            Identifier id = (Identifier)_idVector.elementAt(ii);
            ((RMAListModel)listFiles.getModel()).addElement(id.getName());
        }
    }

    /**
    * set the File Manager explicitly.
    */
    public void setFileManager(RmiFileManager fmi) {
        this._fmi = fmi;
    }

    /**
    * finds the Identifier with the given name in _idVector and opens it
    * through the FileManager.
    * @param name : name of the Identifier to find
    * @return the opened Identifier, or null
    * @see Identifier
    */
    protected Identifier findId(String name) {
        // A file manager is needed here even when the ids came from a workspace. Without one, no
        // file can be chosen.
        Identifier id, opened;
        RmiFileManager fm;
        int jj;

        fm = getFileManager();

        if (fm == null) {
            System.out.println("findId; No FileManager");
            return null;
        }
        for (jj = 0; jj < _idVector.size(); jj++) {
            id = (Identifier)_idVector.elementAt(jj);

            opened = id;
            if (id.getName().equals(name)) {
                if (id.getFile() == null) {
                    try {
                        // When openFile returns null, a new file is created for the id. This is
                        // what lets a typed name in SAVE mode produce a file.
                        opened = fm.openFile(UserId.getUserId(), id);
                        if (opened == null) {
                            opened = fm.newFile(UserId.getUserId(),
                                    id);
                        }
                    } catch (RemoteException re) {
                        System.out.println(
                                "findId:Caught remoteException on opening " +
                                id.getName() + " " + re);
                        // On an RMI failure the unopened id is returned, so the dialog still
                        // closes with a choice.
                        return id;
                    }
                }
                return opened;
            }
        }

        return null;
    }

    /**
     * An explicitly set manager wins. Otherwise the running client application's manager is used,
     * or null when there is none.
     */
    private RmiFileManager getFileManager(){
		if(_fmi != null) return _fmi;
		else{
			if(ClientAppCheck.haveClientApp()){
				return (RmiFileManager)ClientApp.app().getFileManager().getRemote();
			}
			else{
				return null;
			}
		}
	}

    /**
     * Like Open, this closes with _ok true only when findId returns an identifier.
     */
    void listFiles_DblClicked() {
        String idName = (String)listFiles.getSelectedValue();
        _chosenId = findId(idName);

        if (_chosenId != null) {
            _ok = true;
            dispose();
        }
    }

	static class SymMouse extends MouseAdapter {
		private final RemoteFileChooser chooser;
		SymMouse(RemoteFileChooser chooser) {
			this.chooser = chooser;
		}
		public void mouseClicked(MouseEvent event) {
			Object object = event.getSource();
			if (object == chooser.listFiles) {
				// Any click count above one counts as a double-click.
				if (event.getClickCount() > 1) {
					chooser.listFiles_DblClicked();
				} else {
					chooser.listFiles_MouseClick();
				}
			}
		}
	}

    void listFiles_MouseClick() {
        String idName = (String)listFiles.getSelectedValue();
        // Copying the name into the text field makes it the name Open will use.
        textFieldSelectFile.setText(idName);
    }

    public void setIsRemote(boolean b) {
        _isRemote = b;
    }

}
