/*
 * Editor dialog for inundation groups, whose menu items call its public methods by name through
 * ReflectListener. Every change of form passes through fillForm() into the editing panel, and a
 * null group becomes InundationGroup.buildDefault(). New and Open first offer to save unsaved
 * changes, and Open builds the group through MapObjectFactory from a workspace file. Save writes
 * to the group's file, first asking for a path when the group has none.
 */
package hec.map.inundation;

import hec.appInterface.AppDaddy;
import hec.appInterface.FileOpener;
import hec.io.Identifier;
import hec.io.RmiFileDialog;
import hec.map.MapIdentifier;
import hec.map.MapObjectFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import rma.awt.RMADecimalField;
import rma.awt.RMAInsets;
import rma.awt.event.ReflectListener;
import rma.util.RMAIO;

public class InundationGroupEditor extends InundationGroupDialog
    implements InundationConst {

//variables
public static final boolean DEBUG = true;
// constructors
public InundationGroupEditor(Frame parent, boolean modal) {
    super("Inundation Group Editor", parent, modal);

    // Elapsed time is divided by 1000 in integer arithmetic, so anything under 1000 ms prints 0
    // seconds.
    long t1 = System.currentTimeMillis();
    buildControls();
    long t2 = System.currentTimeMillis();
    long t3 = (t2 - t1)/ 1000;
    System.out.println ("BuildControls() - " + t3 + " seconds.");

    // Shows a default group at once, so _currentGroup is non-null before any menu action.
    fillForm(null);
}
private void buildControls() {
    setTitle("Inundation Group Editor");
    buildMenus();
    getContentPane().setLayout(new GridBagLayout());

    _inundationGroupPanel = new EditingInundationGroupPanel("Inundation Layers");


    GridBagConstraints gbc = new GridBagConstraints();

    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = RMAInsets.insets(5, 5, 5, 5);
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    getContentPane().add(_inundationGroupPanel, gbc);

    // Packing first lets the laid-out panel's preferred size become the default size.
    pack();
    Dimension d = getPreferredSize();
    setDefaultSize(d.width, d.height);
}
public void newForm() {
    checkSave();
    fillForm(null);
    setFileNameAsTitle();
}
public boolean openForm() {
    checkSave();
    RmiFileDialog dialog = new RmiFileDialog(this, true);
    dialog.setOpenTitle();
    Vector fileMaskVector = new Vector(1);
    fileMaskVector.add("*" + InundationGroup.EXTENSION);
    dialog.setFileMask(fileMaskVector);
    dialog.setStartDir(AppDaddy.getWorkspace().getWorkspacePath() + "/maps");
    dialog.setVisible(true);
    // Cancel, no chosen identifier, or a file the workspace cannot open each return false and
    // leave the form as it was.
    if (dialog.isCanceled()) {
        return false;
    }
    Identifier openId = dialog.getIdentifier();
    if (openId == null)
        return false;
    Identifier fileId = AppDaddy.getWorkspace().openFile(openId, false);
    if (fileId == null)
        return false;
    FileOpener fileOpener = AppDaddy.getWorkspace();
    // The factory result is cast to InundationGroup; the file mask limits the chooser to files
    // ending in the group extension.
    InundationGroup ig = (InundationGroup)MapObjectFactory.newMapObject(fileOpener, fileId);
    fillForm(ig);
    setFileNameAsTitle();
    return true;
}
public void saveFormAs() {
    // Saving happens only if a path was chosen, and showSaveAs() has already pointed the group at
    // that file.
    if (showSaveAs())
        saveForm();
}
public void addExceedenceProbability() {
    RMADecimalField dField = new RMADecimalField();
    dField.setValue(Double.NEGATIVE_INFINITY);
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(new JLabel("Exceedence Probability: "), BorderLayout.WEST);
    panel.add(dField, BorderLayout.CENTER);
    JOptionPane pane = new JOptionPane(panel, JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
    JRootPane root = SwingUtilities.getRootPane(pane);
    // With no default button on either root pane, pressing Enter does not press OK.
    if (root != null) root.setDefaultButton(null);
    JDialog dialog = pane.createDialog(this, "Add Exceedence Probability");
    dialog.getRootPane().setDefaultButton(null);
    dialog.setVisible(true);
    // The value is null when the dialog is closed without a button and 0 for OK, so only OK goes
    // on.
    Integer value = (Integer)pane.getValue();
    if (value != null && value.intValue() == 0) {
        double val = dField.getValue();
        // Empty text, or a value outside 0.0 to 1.0 such as 1.5, posts an error and reopens the
        // prompt by calling this method again.
        if (dField.getText().trim().length() < 1 || val < 0.0 || val > 1.0) {
            RMAIO.postError(this, "Exceedence Probability must be between 0.0 and 1.0.");
            addExceedenceProbability();
        }
        else {
            boolean tf = ((EditingInundationGroupPanel)_inundationGroupPanel)
                .addExceedenceProbability(new Double(val));
            // False means the group already holds this value, so the prompt opens again.
            if (tf == false) {
                RMAIO.postError(this, "Exceedence Probability already exists.");
                addExceedenceProbability();
            }
        }
    }
}
public void removeExceedenceProbability() {
    ((EditingInundationGroupPanel)_inundationGroupPanel).removeExceedenceProbability();
}
public void paramChange() {
}
private void buildMenus() {
    JMenuBar menuBar = new JMenuBar();
    JMenu menu = new JMenu("File");
    menu.setMnemonic('F');
    menuBar.add(menu);
    JMenuItem menuItem = new JMenuItem("New", 'N');
    menuItem.addActionListener(new ReflectListener(this, "newForm"));
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N,
                                                   ActionEvent.CTRL_MASK, false));
    menu.add(menuItem);
    menuItem = new JMenuItem("Open", 'O');
    menuItem.addActionListener(new ReflectListener(this, "openForm"));
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O,
                                                   ActionEvent.CTRL_MASK, false));
    menu.add(menuItem);
    menuItem = new JMenuItem("Save", 'S');
    menuItem.addActionListener(new ReflectListener(this, "saveForm"));
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,
                                                   ActionEvent.CTRL_MASK, false));
    menu.add(menuItem);
    menuItem = new JMenuItem("Save As", 'A');
    menuItem.addActionListener(new ReflectListener(this, "saveFormAs"));
    menu.add(menuItem);
    menuItem = new JMenuItem("Exit", 'E');
    menuItem.addActionListener(new ReflectListener(this, "closeDialog"));
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X,
                                                   ActionEvent.CTRL_MASK, false));
    menu.add(menuItem);

    menu = new JMenu("Edit");
    menu.setMnemonic('E');
    menuBar.add(menu);
    menuItem = new JMenuItem("Add Exceedence Probability", 'A');
    menuItem.addActionListener(new ReflectListener(this, "addExceedenceProbability"));
    menu.add(menuItem);
    menuItem = new JMenuItem("Remove Exceedence Probability", 'R');
    menuItem.addActionListener(new ReflectListener(this, "removeExceedenceProbability"));
    menu.add(menuItem);

    menu = new JMenu("Parameters");
    menu.setMnemonic('P');
    menuBar.add(menu);
    // The parameter items are disabled, only WSE is checked, and paramChange() does nothing.
    menuItem = new JCheckBoxMenuItem("WSE");
    menuItem.setMnemonic('W');
    menuItem.addActionListener(new ReflectListener(this, "paramChange"));
    menuItem.setSelected(true);
    menuItem.setEnabled(false);
    menu.add(menuItem);
    menuItem = new JCheckBoxMenuItem("Depth");
    menuItem.setMnemonic('D');
    menuItem.addActionListener(new ReflectListener(this, "paramChange"));
    menuItem.setEnabled(false);
    menu.add(menuItem);
    menuItem = new JCheckBoxMenuItem("Velocity");
    menuItem.setMnemonic('V');
    menuItem.addActionListener(new ReflectListener(this, "paramChange"));
    menuItem.setEnabled(false);
    menu.add(menuItem);
    menuBar.add(menu);
    getRootPane().setMenuBar(menuBar);
}
/**
 * Launches on a new Frame; fillForm(null) repeats what the constructor already did.
 */
public static void runStaticTest() {
    Frame frame = new Frame();
    frame.setLocation(50, 50);
    InundationGroupEditor editor = new InundationGroupEditor(frame, true);
    editor.fillForm(null);
    editor.pack();
    editor.setVisible(true);
}
public void fillForm(Object obj) {
    // Null gives a fresh default group; any other object that is not a group is ignored and the
    // current form stays.
    if (obj == null) {
        obj = InundationGroup.buildDefault();
    }
    else if (!(obj instanceof InundationGroup)) return;
    _currentGroup = (InundationGroup)obj;
    _inundationGroupPanel.fillPanel(_currentGroup);
}
protected void windowClosing() {
    checkSave();
}
public boolean checkSave() {
    // Prompts only when the form is modified and visible, and returns true when Yes was chosen and
    // a save was attempted, whether or not it succeeded.
    if (isModified() && this.isVisible()) {
        int opt = JOptionPane.showConfirmDialog(this,
                                                "Data has changed. Save Changes?",
                                                "Confirm Changes",
                                                JOptionPane.YES_NO_OPTION);
        if (opt == JOptionPane.YES_OPTION) {
            saveForm();
            return true;
        }
    }
    return false;
}
private boolean showSaveAs() {
    RmiFileDialog dialog = new RmiFileDialog(this, true);
    dialog.setSaveTitle();
    Vector fileMaskVector = new Vector(1);
    fileMaskVector.add("*" + InundationGroup.EXTENSION);
    dialog.setFileMask(fileMaskVector);
    // A new group starts in the workspace maps folder, and an existing one starts in its own
    // file's directory.
    if (_currentGroup.getMapIdentifier() == null)
        dialog.setStartDir(AppDaddy.getWorkspace().getWorkspacePath() + "/maps");
    else {
        String directory = RMAIO.getDirectoryFromPath(_currentGroup.getMapIdentifier().getPath());
        dialog.setStartDir(directory);
    }
    dialog.setVisible(true);
    if (dialog.isCanceled())
        return false;
    Identifier saveAsId = dialog.getIdentifier();
    if (saveAsId == null)
        return false;
    // The extension is appended unless the path already contains it anywhere, so a path like
    // a/x.ifg.bak is left as it is.
    if (saveAsId.getPath().indexOf(InundationGroup.EXTENSION) == -1) {
        saveAsId.setPath(saveAsId.getPath() + InundationGroup.EXTENSION);
    }
    // An existing file is reused; otherwise a new one is created.
    Identifier fileId = AppDaddy.getWorkspace().openFile(saveAsId, false);
    if (fileId == null) {
        fileId = AppDaddy.getWorkspace().createFile(saveAsId);
    }
    _currentGroup.setMapIdentifier(new MapIdentifier(fileId));
    return true;
}
public void saveForm() {
    // Committing pending cell edits first makes sure they reach the group before it is written.
    boolean saved = _inundationGroupPanel.savePanel();
    if (saved  == false) return;
    if (_currentGroup.getMapIdentifier() == null) {
        boolean tf = showSaveAs();
        // A cancelled Save As short-circuits the expression, so save() is not called.
        saved = tf && _currentGroup.save();
    }
    else
        saved = _currentGroup.save();
    // The title and modified flag change only on success; a failed save leaves the form marked
    // modified.
    if (saved) {
        setFileNameAsTitle();
        setModified(false);
    }
}
}
