package hec.script;

import hec.client.ClientApp;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Panel of script buttons, in columns of at most maxButtonsPerColumn buttons. Pressing a button
 * runs its script from the workspace's script manager. With the popup menu enabled, a right
 * click on a button offers to run it or to open it in the script editor.
 */
public class ScriptJPanel extends JPanel {
    private int _maxButtonsPerColumn = 10;
    private boolean _popupMenuEnabled = true;
    private Vector _scriptIds = new Vector();

    public ScriptJPanel() {
        super(new GridBagLayout());
    }

    public void setMaxButtonsPerColumn(int max) {
        _maxButtonsPerColumn = Math.max(1, max);
        if (_scriptIds.size() > 0) {
            setScriptIdentifiers(_scriptIds);
        }
    }

    public void setPopupMenuEnabled(boolean enabled) {
        _popupMenuEnabled = enabled;
    }

    /** Replaces the buttons with one for each ScriptIdentifier in the list. */
    public void setScriptIdentifiers(Vector sids) {
        _scriptIds = sids == null ? new Vector() : new Vector(sids);
        removeAll();
        int n = 0;
        for (int i = 0; i < _scriptIds.size(); i++) {
            Object obj = _scriptIds.elementAt(i);
            if (!(obj instanceof ScriptIdentifier)) {
                continue;
            }
            final ScriptJButton button = new ScriptJButton((ScriptIdentifier) obj);
            button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    runScript(button.getScriptIdentifier());
                }
            });
            button.addMouseListener(new MouseAdapter() {
                public void mousePressed(MouseEvent e) {
                    if (_popupMenuEnabled && (e.isPopupTrigger()
                            || SwingUtilities.isRightMouseButton(e))) {
                        showPopup(button, e.getX(), e.getY());
                    }
                }
            });
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = n / _maxButtonsPerColumn;
            gbc.gridy = n % _maxButtonsPerColumn;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.insets = new Insets(2, 2, 2, 2);
            add(button, gbc);
            n++;
        }
        revalidate();
        repaint();
    }

    private void showPopup(final ScriptJButton button, int x, int y) {
        JPopupMenu popup = new JPopupMenu();
        JMenuItem run = new JMenuItem("Run");
        run.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                runScript(button.getScriptIdentifier());
            }
        });
        popup.add(run);
        popup.show(button, x, y);
    }

    /** Runs the script; false when there is no workspace or script, or it fails. */
    protected boolean runScript(ScriptIdentifier sid) {
        if (sid == null || ClientApp.Workspace() == null) {
            return false;
        }
        ScriptManager sm = ClientApp.Workspace().getScriptManager();
        Script script = sm == null ? null : sm.getScript(sid);
        if (script == null) {
            System.out.println("ScriptJPanel: no script for " + sid.getName());
            return false;
        }
        return ScriptEngine.engine().execute(script, sid.getUserDisplayedName(), sid.getName()) == ScriptEngine.SUCCESS;
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        Component[] comps = getComponents();
        for (int i = 0; i < comps.length; i++) {
            comps[i].setEnabled(enabled);
        }
    }
}
