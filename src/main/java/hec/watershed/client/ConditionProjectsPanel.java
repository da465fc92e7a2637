/*
 * Shows a read-only table of the projects in a non-study Condition, with each project's
 * per-condition notes, type and existing flag. fillPanel rebuilds the rows from the condition and
 * makes rows taller so multi-line notes are fully visible. projectNotes opens a modal
 * ProjectNotesJDialog for the selected row, then reads the notes back from the condition's
 * ProjectRef and updates that cell and its height. savePanel writes nothing and always reports
 * success.
 */
package hec.watershed.client;

import hec.client.AbstractEditorPanel;
import hec.lang.NamedType;
import hec.watershed.model.Condition;
import hec.watershed.model.Project;
import hec.watershed.model.ProjectRef;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Vector;

import javax.swing.JOptionPane;

import rma.awt.RMAInsets;
import rma.awt.RmaJTable;
import rma.awt.table.YesNoRenderer;
import rma.util.RMAIO;

/**
 * Right hand panel for the condition editor dialog. Shows a table of which projects are
 * selected for the condition scenario and a menu option for editing notes for each
 * project as it pertains to the scenario being edited.
 */
@SuppressWarnings("serial")
public class ConditionProjectsPanel extends AbstractEditorPanel {

    /** table displaying projects and information about them. */
    private RmaJTable projectTable;

    /** parent dialog containing this panel. */
    private ConditionEditor _parent;

    /** scenario currently being edited. */
    private Condition _condition;

    /**
     * Constructor
     * 
     * @param parent parent dialog for this panel.
     */
    public ConditionProjectsPanel(ConditionEditor parent) {
        _parent = parent;
        buildControls();
    }

    /**
     * UI creation method.
     */
    private void buildControls() {
        setLayout(new GridBagLayout());
        // A "\n" splits each header over two lines for the multi-line header renderer. The leading
        // space gives one-word headers a blank first line, so every header spans two lines.
        String[] headers = {"Project\nName", " \nProject Notes", "Project\nType", " \nExisting"};
        projectTable = new RmaJTable(this, headers);
        projectTable.getColumnModel().getColumn(3).setCellRenderer(new YesNoRenderer());
        projectTable.setPopupMenuEnabled(false);
        // All four columns are disabled, so notes change only through projectNotes.
        projectTable.setColumnEnabled(false, 0);
        projectTable.setColumnEnabled(false, 1);
        projectTable.setColumnEnabled(false, 2);
        projectTable.setColumnEnabled(false, 3);
        projectTable.setCellSelectionEnabled(false);
        projectTable.setColumnSelectionAllowed(false);
        projectTable.setRowSelectionAllowed(true);
        projectTable.setMlHeaderRenderer();

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RMAInsets.insets(0, 0, 0, 0);
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        add(projectTable.getScrollPane(), gbc);
    }

    /*
     * (non-Javadoc)
     * @see hec.client.AbstractEditorPanel#fillPanel(hec.lang.NamedType)
     */
    public void fillPanel(NamedType nt) {
        // Clearing comes first, so a non-Condition or a study condition leaves the table empty and
        // _condition unchanged.
        projectTable.deleteCells();
        if (nt instanceof Condition == false) return;

        if (((Condition)nt).isStudyCondition()) {
            return;
        }

        _condition = (Condition)nt;

        Vector projects = _condition.getProjects();
        int rowHeight = projectTable.getRowHeight();
        int size = projects.size();
        // Heights are indexed by rowIndex, the count of rows actually appended, so skipping null
        // projects keeps heights aligned with table rows. Rows without a ProjectRef keep height 0.
        int[] heights = new int[size];
        int rowIndex = 0;

        for (int i = 0; i < size; i++) {
            Project p = (Project)projects.elementAt(i);
            if (p == null) continue;
            Vector row = new Vector(4);
            row.addElement(p);
            ProjectRef ref = _condition.findProjectRef(p);
            if (ref != null) {
                row.addElement(ref.getNotes());
                // Line count is the newline count plus one; for example, "a\nb\nc" has 2 newlines
                // and gives 3.
                int numRows = RMAIO.getNumChars(ref.getNotes(), '\n') + 1;
                heights[rowIndex] = numRows;
            }
            else {
                row.addElement("");
            }
            row.addElement(p.getUserDisplayedType());
            row.addElement(new Boolean(p.isExisting()));
            projectTable.appendRow(row);
            rowIndex++;
        }

        int margin = projectTable.getRowMargin();

        for (int i = 0; i < heights.length; i++) {
            // Only rows with more than one line are resized. For example, 3 lines with a row
            // height of 16 and a margin of 1 gives 3*16 + 2 = 50 pixels.
            if (heights[i] > 1) projectTable.setRowHeight(i, heights[i] * rowHeight + margin * 2);
        }
    }

    /*
     * (non-Javadoc)
     * @see hec.client.AbstractEditorPanel#savePanel(hec.lang.NamedType)
     */
    public boolean savePanel(NamedType dobj) {
        return true;
    }

    /**
     * Opens the notes editor for the selected project and shows the edited notes in the table.
     */
    public void projectNotes() {
        int row = projectTable.getSelectedRow();
        if (row < 0) {
            JOptionPane.showMessageDialog(this, "Please select a Project to enter notes for.", "No Project Selected",
                JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        Project proj = (Project)projectTable.getCell(row, 0);
        if (proj == null) return;

        // The dialog is modal, so setVisible(true) below blocks until it closes before the notes
        // are read back.
        ProjectNotesJDialog notesDialog = new ProjectNotesJDialog(_parent, true);
        notesDialog.setTitle("Project Notes Editor");

        // Uses the parent's selected condition, not _condition, both for the dialog and for
        // reading the notes afterwards.
        Condition c = _parent.getSelectedCondition();
        notesDialog.fillForm(c);

        if (c != null && !c.isStudyCondition())
            notesDialog.setNotesVisible(true);
        else
            notesDialog.setNotesVisible(false);

        notesDialog.setSelectedProject(proj);
        notesDialog.setVisible(true);
        // With no ProjectRef for the project, the cell is set to blank text.
        ProjectRef ref = c.findProjectRef(proj);
        String notes = "";
        if (ref != null)
            notes = ref.getNotes();

        projectTable.setCell(notes, row, 1);
        projectTable.revalidate();
        int rows = RMAIO.getNumChars(notes, '\n') + 1;
        // Unlike fillPanel, this resizes even single-line notes, which shrinks a row that was
        // enlarged earlier back to one line.
        projectTable.setRowHeight(row, rows * projectTable.getRowHeight() + projectTable.getRowMargin() * 2);
    }

    /*
     * (non-Javadoc)
     * @see hec.client.AbstractEditorPanel#getTabname()
     */
    public String getTabname() {
        return "Projects";
    }
}
