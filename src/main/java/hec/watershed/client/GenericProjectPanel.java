package hec.watershed.client;

import hec.client.AbstractEditorPanel;
import hec.lang.NamedType;
import hec.map.MapLabelItem;
import hec.watershed.model.Project;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JLabel;

import rma.awt.RMAIntegerField;
import rma.awt.RmaJCheckBox;
import rma.awt.RmaJComboBox;

/**
 * Entry panel for what every project has: whether it exists, whether it is a Corps project, the
 * year it entered service and where its name is drawn. Subclasses add rows with addRow.
 */
public class GenericProjectPanel extends AbstractEditorPanel
{
	/** The project being edited, or null. */
	protected Project _project;
	protected RmaJCheckBox existingProject = new RmaJCheckBox("Existing Project");
	protected RmaJCheckBox isCorpsProject = new RmaJCheckBox("Corps Project");
	protected RMAIntegerField yearInServiceFld = new RMAIntegerField();
	protected RmaJComboBox labelPosition = new RmaJComboBox(MapLabelItem.POSITION_STRINGS);
	private int _row = 0;

	public GenericProjectPanel()
	{
		super();
		setLayout(new GridBagLayout());
		addRow(null, existingProject);
		addRow(null, isCorpsProject);
		addRow("Year in Service:", yearInServiceFld);
		addRow("Label Position:", labelPosition);
		ActionListener modified = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setModified(true);
			}
		};
		existingProject.addActionListener(modified);
		isCorpsProject.addActionListener(modified);
		labelPosition.addActionListener(modified);
	}

	/**
	 * Adds a row with an optional label in front of the component.
	 */
	protected void addRow(String label, JComponent comp)
	{
		if (label != null)
			add(new JLabel(label), new GridBagConstraints(0, _row, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		add(comp, new GridBagConstraints(1, _row, 1, 1, 1.0, 0.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		_row++;
	}

	public String getTabname()
	{
		return "Project";
	}

	public void fillPanel(NamedType nt)
	{
		if (nt == null || nt instanceof Project)
			fillPanel((Project) nt);
	}

	public void fillPanel(Project proj)
	{
		_project = proj;
		if (proj == null)
			return;
		existingProject.setSelected(proj.isExisting());
		isCorpsProject.setSelected(proj.isCorpsProject());
		yearInServiceFld.setValue(proj.getYearInService());
		labelPosition.setSelectedIndex(proj.getLabelPosition());
	}

	public boolean savePanel(NamedType nt)
	{
		if (nt instanceof Project)
			_project = (Project) nt;
		return savePanel();
	}

	/**
	 * Writes the panel into the current project.
	 */
	public boolean savePanel()
	{
		if (_project == null)
			return true;
		_project.setIsExisting(existingProject.isSelected());
		_project.setIsCorpsProject(isCorpsProject.isSelected());
		_project.setYearInService((short) yearInServiceFld.getValue());
		_project.setLabelPosition(labelPosition.getSelectedIndex());
		setModified(false);
		return true;
	}
}
