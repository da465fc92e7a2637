/*
 * Frame that shows a file's path in a read-only field above a TextEditorPanel and forwards reload
 * and fill requests to that panel. The constructor does all setup: label and path field on row 0,
 * the panel spanning both columns on row 1, then the panel's menus, a closing listener and finally
 * init. Closing the window is left to the panel's closeAction.
 */
package hec.client;

import hec.io.Identifier;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JLabel;

import rma.awt.RMAInsets;
import rma.awt.RmaJFrame;
import rma.awt.RmaJTextField;

public class TextFileEditorFrame extends RmaJFrame implements TextEditor {
	TextEditorPanel _editorPanel;
	private RmaJTextField _filenameTxt;

	/**
	 * Constructor. Set (editable=true) to allow user edit.
	 * 
	 * @param id
	 *            Identifier
	 * @param editable
	 *            boolean
	 */
	public TextFileEditorFrame(Identifier id, boolean editable) {
		buildControls(id, editable);
	}

	protected void buildControls(Identifier id, boolean editable) {
		getContentPane().setLayout(new GridBagLayout());
		JLabel label = new JLabel("File:");
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		getContentPane().add(label, gbc);

		_filenameTxt = new RmaJTextField();
		_filenameTxt.setEditable(false);
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.insets = RMAInsets.insets(5, 0, 0, 5);
		getContentPane().add(_filenameTxt, gbc);
		_editorPanel = new TextEditorPanel(id, editable);
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridheight = 1;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = RMAInsets.insets(0, 0, 0, 0);
		getContentPane().add(_editorPanel, gbc);

		// Must come before init, whose property loading updates the word-wrap item that
		// createMenus creates.
		_editorPanel.createMenus();
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				_editorPanel.closeAction();
			}
		});

		if (id != null)
			_filenameTxt.setText(id.getPath());

		// With DO_NOTHING_ON_CLOSE the windowClosing listener above is the only close handling.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		// Called last, once the panel is in this frame, so init can find the frame to set its
		// title and restore its stored size.
		_editorPanel.init();
	}

	public boolean reloadForm() {
		return _editorPanel.reloadForm();
	}

	public boolean fillForm(Identifier id) {
		return _editorPanel.fillForm(id);
	}

} // end Class TextFileEditorFrame
