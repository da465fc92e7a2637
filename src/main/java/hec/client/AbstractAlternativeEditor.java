package hec.client;

import hec.gui.PanelEditor;
import hec.model.ManagerProxyListContainer;

import java.awt.Dialog;
import java.awt.Frame;

/**
 * Editor of a model alternative. Its panels find the workspace the alternative belongs to
 * through the editor window.
 */
public abstract class AbstractAlternativeEditor extends PanelEditor {
    protected ManagerProxyListContainer _workspace;

    public AbstractAlternativeEditor(Frame parent, boolean modal,
            ManagerProxyListContainer workspace) {
        super(parent, modal);
        _workspace = workspace;
    }

    public AbstractAlternativeEditor(Dialog parent, boolean modal,
            ManagerProxyListContainer workspace) {
        super(parent, modal);
        _workspace = workspace;
    }

    /** Returns the workspace of the alternative being edited. */
    public ManagerProxyListContainer getWorkspace() {
        return _workspace;
    }
}
