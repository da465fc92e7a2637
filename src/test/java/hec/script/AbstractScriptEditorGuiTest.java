package hec.script;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import hec.dssgui.ScriptEditor;
import hec.gui.CloseDialog;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The DSS viewer's Script Browser on a scripts folder holding one script, Flow: saving must not
 * overwrite or lose it, the tree's commands need a selection, and Go To Line selects the line.
 * Needs a display (CI runs it under Xvfb).
 */
public class AbstractScriptEditorGuiTest {
    private static final String FLOW = "# name=Flow\n# displaytouser=true\nprint 'old'\n";
    private static File _dir;
    private File _flow;
    private JFrame _owner;
    private ScriptEditor _editor;

    @Before
    public void openBrowser() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        if (_dir == null) {
            // the DSS viewer's scripts are the files of the python.path entry naming "scripts"
            _dir = new File(Files.createTempDirectory("editor").toFile(), "scripts");
            _dir.mkdir();
            System.setProperty("python.path", _dir.getPath());
        }
        _flow = new File(_dir, "Flow.py");
        FileWriter w = new FileWriter(_flow);
        w.write(FLOW);
        w.close();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                _owner = new JFrame();
                _editor = new ScriptEditor(_owner, false);
                _editor.setVisible(true);
            }
        });
    }

    // selects the viewer's script folder, which lists Flow; returns the folder
    private DefaultMutableTreeNode selectFolder() {
        DefaultMutableTreeNode folder =
            (DefaultMutableTreeNode) ((DefaultMutableTreeNode) _editor.tree.getModel().getRoot()).getChildAt(0);
        TreePath path = new TreePath(folder.getPath());
        _editor.tree.expandPath(path);
        _editor.tree.setSelectionPath(path);
        return folder;
    }

    @After
    public void closeBrowser() throws Exception {
        if (_editor != null) _editor.dispose();
        if (_owner != null) _owner.dispose();
    }

    // Save refused: the message of that title comes up and is closed, and Flow is unchanged
    private void saveIsRefusedWith(String title) throws Exception {
        CloseDialog refused = new CloseDialog(title);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                _editor._saveMenuItem.doClick();
            }
        });
        refused.join();
        assertTrue(refused._closed);
        assertEquals(FLOW, new String(Files.readAllBytes(_flow.toPath())));
    }

    @Test
    public void aNewScriptSavedWithoutFileNameKeepsTheScriptOfThatName() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                selectFolder();
                _editor.newScript();
                // Ctrl+S with the focus still in the label: the file name was never filled
                _editor._labelDisplayText.setText("Flow");
                _editor._scriptText.setText("print 'new'\n");
            }
        });
        saveIsRefusedWith("Script Name must be unique.");
    }

    @Test
    public void anEditedScriptWhoseSaveFailsIsKept() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                TreePath flow = new TreePath(((DefaultMutableTreeNode) selectFolder().getChildAt(0)).getPath());
                _editor.tree.setSelectionPath(flow);
                _editor._editMenuItem.doClick();
                _editor._scriptText.setText("print 'new'\n");
                // Browse picked a file in a folder that is gone by the time of the save
                _editor._fileNameText.setText(new File(_dir, "gone/Flow.py").getPath());
            }
        });
        saveIsRefusedWith("Error");
    }

    @Test
    public void rightAfterOpeningDeleteCopyAndPasteWithNothingSelectedDoNothing() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                _editor._deleteMenuItem.doClick();
                _editor._copyMenuItem.doClick();
                _editor._pasteMenuItem.doClick();
            }
        });
        assertEquals(FLOW, new String(Files.readAllBytes(_flow.toPath())));
    }

    @Test
    public void goToLineSelectsTheWholeLastLine() throws Exception {
        final String[] selected = new String[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                _editor._scriptText.setText("print 1\nprint 2");
                ((AbstractScriptEditor.ScriptTextArea) _editor._scriptText).gotoLineNumber(2);
                selected[0] = _editor._scriptText.getSelectedText();
            }
        });
        assertEquals("print 2", selected[0]);
    }

    @Test
    public void answeringNoToOpeningAnotherScriptLetsTheNextSelectionLoadIt() throws Exception {
        FileWriter w = new FileWriter(new File(_dir, "Level.py"));
        w.write("# name=Level\n# displaytouser=true\nprint 'level'\n");
        w.close();
        final TreePath[] level = new TreePath[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                DefaultMutableTreeNode folder = selectFolder();
                // the scripts are listed by name: Flow, then Level
                _editor.tree.setSelectionPath(new TreePath(((DefaultMutableTreeNode) folder.getChildAt(0)).getPath()));
                level[0] = new TreePath(((DefaultMutableTreeNode) folder.getChildAt(1)).getPath());
                _editor._editMenuItem.doClick();
                _editor._scriptText.setText("print 'edited'\n");
            }
        });
        // a double click on Level asks whether the edits may be lost: No
        new Thread() {
            public void run() {
                final JDialog dialog = CloseDialog.showing("Changes will be lost to edited Script.\nContinue?");
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        ((JOptionPane) dialog.getContentPane().getComponent(0)).setValue(Integer.valueOf(JOptionPane.NO_OPTION));
                    }
                });
            }
        }.start();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                ((AbstractScriptEditor) _editor).editScript(level[0]);
            }
        });
        assertEquals("print 'edited'\n", _editor._scriptText.getText());
        // then a click on Level asks again, and goes on
        CloseDialog asked = new CloseDialog("Changes will be lost to new Script.\nContinue?");
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                _editor.tree.setSelectionPath(level[0]);
            }
        });
        asked.join();
        assertEquals("print 'level'\n", _editor._scriptText.getText());
    }
}
