package hec.watershed.client;

import hec.watershed.model.Condition;
import hec.watershed.model.Project;
import hec.watershed.model.ProjectRef;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMAJDialog;

/**
 * Shows a project and edits its notes in a condition. The notes are shown only where the
 * condition keeps notes (not the study condition).
 */
public class ProjectNotesJDialog extends RMAJDialog
{
	Condition _condition;
	Project _project;
	JLabel _nameLabel = new JLabel();
	JLabel _descLabel = new JLabel();
	JLabel _notesLabel = new JLabel("Notes:");
	JTextArea _notes = new JTextArea(8, 40);
	JScrollPane _notesPane = new JScrollPane(_notes);

	public ProjectNotesJDialog(Frame parent, boolean modal)
	{
		super(parent, modal);
		buildControls();
	}

	public ProjectNotesJDialog(Dialog parent, boolean modal)
	{
		super(parent, modal);
		buildControls();
	}

	private void buildControls()
	{
		setTitle("Project Notes");
		getContentPane().setLayout(new GridBagLayout());
		getContentPane().add(new JLabel("Project:"), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		getContentPane().add(_nameLabel, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		getContentPane().add(new JLabel("Description:"), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		getContentPane().add(_descLabel, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		getContentPane().add(_notesLabel, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		_notes.setLineWrap(true);
		_notes.setWrapStyleWord(true);
		getContentPane().add(_notesPane, new GridBagConstraints(0, 3, 2, 1, 1.0, 1.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0));

		// button set flags: OK and Cancel
		ButtonCmdPanel cmdPanel = new ButtonCmdPanel(12);
		getContentPane().add(cmdPanel, new GridBagConstraints(0, 4, 2, 1, 1.0, 0.0,
			GridBagConstraints.SOUTHEAST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener() {
			public void buttonCmdActionPerformed(ActionEvent e) {
				// event ids: 4 = Cancel, 8 = OK
				if (e.getID() == 8)
					saveForm();
				setVisible(false);
			}
		});
		pack();
	}

	/** the condition whose notes are edited */
	public void fillForm(Condition c)
	{
		_condition = c;
		showProject();
	}

	public void setSelectedProject(Project proj)
	{
		_project = proj;
		showProject();
	}

	public void setNotesVisible(boolean visible)
	{
		_notesLabel.setVisible(visible);
		_notesPane.setVisible(visible);
		pack();
	}

	public void setEditable(boolean editable)
	{
		super.setEditable(editable);
		_notes.setEditable(editable);
	}

	private ProjectRef getProjectRef()
	{
		if (_condition == null || _project == null)
			return null;
		return _condition.findProjectRef(_project);
	}

	private void showProject()
	{
		_nameLabel.setText(_project == null ? "" : _project.getName());
		_descLabel.setText(_project == null ? "" : _project.getDescription());
		ProjectRef ref = getProjectRef();
		_notes.setText(ref == null || ref.getNotes() == null ? "" : ref.getNotes());
		_notes.setCaretPosition(0);
	}

	void saveForm()
	{
		ProjectRef ref = getProjectRef();
		if (ref == null || !isEditable() || !_notesPane.isVisible())
			return;
		if (!_notes.getText().equals(ref.getNotes())) {
			ref.setNotes(_notes.getText());
			_condition.setModified(true);
		}
	}
}
