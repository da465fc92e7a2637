package hec.watershed.client;

import hec.client.ClientApp;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that displays the Customize Editors dialog.
 * Allows users to set which panels are displayed for each editor.
 *
 */
@SuppressWarnings({ "unchecked", "serial" })
public class CustomizeEditorsAction extends AbstractAction {

    public CustomizeEditorsAction() {
        super.putValue(AbstractAction.NAME, "Customize Editors...");
    }

    public void actionPerformed(ActionEvent event) {
        if (ClientApp.app().Workspace() == null) {} // Nothing to do for now.

        CustomizeEditorsDialog ed = new CustomizeEditorsDialog(ClientApp.app().frame(), true);
        // Packed before positioning so the dialog is centred on the main frame using its real
        // size. The modal dialog blocks in setVisible until closed.
        ed.pack();
        ed.setLocationRelativeTo(ClientApp.app().frame());
        ed.setVisible(true);
    }
}
