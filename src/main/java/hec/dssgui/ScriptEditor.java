package hec.dssgui;

import hec.script.AbstractScriptEditor;
import hec.script.ScriptIdentifier;
import hec.script.ScriptManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import rma.util.RMAIO;

/**
 * The script browser and editor of the DSS viewer: like ScriptEditorDialog, but its scripts are
 * the local files of the DSS viewer's ScriptManagerImpl, all in the "HecDssVue" folder, and its
 * colors, font, tab size, size and location are kept in the DSS viewer's preferences.
 */
public class ScriptEditor extends AbstractScriptEditor {
    private ListSelection _listSelection;

    /**
     * @param parent the DSS viewer, or its script button frame
     */
    public ScriptEditor(Frame parent, boolean modal) {
        super(parent, modal);
        if (parent instanceof ListSelection) {
            _listSelection = (ListSelection) parent;
        } else if (parent instanceof ScriptButtonFrame) {
            _listSelection = ((ScriptButtonFrame) parent)._listSelection;
        }
        _scriptText.setUI(new AbstractScriptEditor.TabFixTextAreaUI());
        init();
    }

    private void init() {
        if (_listSelection == null) {
            _scriptText.setBackground(Color.white);
            return;
        }
        String back = _listSelection.getScriptEditorBackgroundColor();
        Color backColor = back == null ? Color.white : new Color(RMAIO.parseInt(back));
        _scriptText.setBackground(backColor);
        _descriptionText.setBackground(backColor);
        String fore = _listSelection.getScriptEditorForegroundColor();
        if (fore != null) {
            Color foreColor = new Color(RMAIO.parseInt(fore));
            _scriptText.setForeground(foreColor);
            _descriptionText.setForeground(foreColor);
        }
        String font = _listSelection.getScriptEditorFont();
        if (font != null) {
            Font f = Font.decode(font);
            _scriptText.setFont(f);
            _descriptionText.setFont(f);
        }
        int tabSize = _listSelection.getScriptEditorTabSize();
        if (tabSize > 0) {
            _scriptText.setTabSize(tabSize);
        }
        Dimension size = _listSelection.getscriptBrowserSize();
        if (size != null) {
            setSize(size);
        }
        Point location = _listSelection.getscriptBrowserLocation();
        if (location != null) {
            setLocation(location);
        }
    }

    protected ScriptManager getScriptManager() {
        return ScriptManagerImpl.getInstance();
    }

    /** Runs the script as the DSS viewer's buttons do, with the viewer's frame bound for it. */
    public boolean runScript(ScriptIdentifier id) {
        if (_listSelection == null) {
            return super.runScript(id);
        }
        return _listSelection.runScript(id);
    }

    /** Adds the DSS viewer's script folder. */
    protected void fillFolderNodes() {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
        root.add(new FolderNode("HecDssVue"));
        ((DefaultTreeModel) tree.getModel()).nodeStructureChanged(root);
    }

    /** The tree has no watershed folders: every script belongs to the viewer's module. */
    protected String getScriptId(TreePath tpath) {
        return tpath == null ? null : "ClientModule:HecDssVue";
    }

    protected String getFileName(String name) {
        if (_overrodeScriptFile) {
            return _fileNameText.getText();
        }
        String path = getScriptManager().getPathFromTreePath(getModulePath())
                + RMAIO.userNameToFileName(name);
        if (!path.endsWith(".py")) {
            path = path + ".py";
        }
        return path;
    }

    /** The script files are local to this user, so they need no lock. */
    protected boolean lockScriptFile(boolean lock, String path) {
        _lockedField.setText("");
        return true;
    }

    /** Copies a Python file chosen by the user into the scripts as a new script. */
    public void importScript() {
        TreePath tpath = tree.getSelectionPath();
        if (tpath == null) {
            JOptionPane.showMessageDialog(this, "Please select a location to import to",
                    "No Location", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        File file = chooseScriptFile("Import Script");
        if (file == null) {
            return;
        }
        String name = RMAIO.getFileNameNoExtension(file.getPath());
        String fileName = getFileName(name);
        if (new File(fileName).exists()) {
            JOptionPane.showMessageDialog(this, "The script " + fileName + " already exists",
                    "Duplicate Script", JOptionPane.WARNING_MESSAGE);
            return;
        }
        ScriptIdentifier sid = new ScriptIdentifier(name, name, "Imported File", fileName,
                getModulePath(tpath), null, true, false);
        DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(sid, false);
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) tpath.getLastPathComponent();
        node.add(newNode);
        ((DefaultTreeModel) tree.getModel()).nodesWereInserted(node,
                new int[] { node.getIndex(newNode) });
        tree.setSelectionPath(new TreePath(newNode.getPath()));
        if (!setEditScript(true)) {
            return;
        }
        if (readInto(file)) {
            _scriptNameText.setText(name);
            _fileNameText.setText(fileName);
            _labelDisplayText.setText(name);
            _scriptNameText.requestFocus();
        }
        setEditPanelEnabled(true);
    }

    /** Reads a Python file chosen by the user into the editor, to be saved as this script. */
    protected void selectScript(TreePath path) {
        File file = chooseScriptFile("Open Script File");
        if (file != null && readInto(file)) {
            _overrodeScriptFile = true;
            _fileNameText.setText(file.getPath());
        }
    }

    private File chooseScriptFile(String title) {
        JFileChooser chooser = new JFileChooser(ScriptManagerImpl.getInstance().getDirectory());
        chooser.setDialogTitle(title);
        chooser.setFileFilter(new FileNameExtensionFilter("Python scripts (*.py)", "py"));
        if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        return chooser.getSelectedFile();
    }

    private boolean readInto(File file) {
        try {
            BufferedReader reader = new BufferedReader(new FileReader(file));
            try {
                _scriptText.read(reader, null);
            } finally {
                reader.close();
            }
            return true;
        } catch (IOException e) {
            JOptionPane.showMessageDialog(this, "Unable to read " + file + "\n" + e.getMessage(),
                    getTitle(), JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }

    protected void saveForegroundColor(String color) {
        if (_listSelection != null) {
            _listSelection.setScriptEditorForegroundColor(color);
        }
    }

    protected void saveBackgroundColor(String color) {
        if (_listSelection != null) {
            _listSelection.setScriptEditorBackgroundColor(color);
        }
    }

    protected void saveFont(String fontString) {
        if (_listSelection != null) {
            _listSelection.setScriptEditorFont(fontString);
        }
    }

    protected void saveTabSize(int tabSize) {
        if (_listSelection != null) {
            _listSelection.setScriptEditorTabSize(tabSize);
        }
    }

    protected void saveSizeAndLocation() {
        if (_listSelection != null) {
            _listSelection.setScriptBrowserSizeAndLocation(getSize(), getLocation());
        }
    }
}
