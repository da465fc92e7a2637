/*
 * Abstract base dialog that holds the group being shown and its panel, and titles itself with the
 * file name from the group's map identifier. closeDialog() runs the subclass's windowClosing()
 * hook before hiding the dialog. SymWindow disposes the dialog when a closing event comes from
 * that same dialog.
 */
package hec.map.inundation;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import rma.awt.RMAJDialog;
import rma.util.RMAIO;

public abstract class InundationGroupDialog extends RMAJDialog {

InundationGroup _currentGroup = null;
InundationGroupPanel _inundationGroupPanel;

String _title;

public InundationGroupDialog(String title,
                             Frame parent,
                             boolean modal) {
    super(parent, modal);
    _title = title;
}
public abstract void fillForm(Object obj);
public void setVisible(boolean b) {
    // The dialog is moved to 50, 50 each time it is shown.
    if (b)
        this.setLocation(50, 50);
    super.setVisible(b);
}
static class SymWindow extends WindowAdapter
{
    private final InundationGroupDialog dialog;
    SymWindow(InundationGroupDialog dialog) {
        this.dialog = dialog;
    }
    public void windowClosing(WindowEvent event)
    {
        Object object = event.getSource();
        if (object == dialog)
            dialog.InundationGroupDialog_WindowClosing(event);
    }
}
protected void InundationGroupDialog_WindowClosing(WindowEvent event) {
    dispose();
}
public boolean closeDialog() {
    windowClosing();
    setVisible(false);
    return true;
}
protected abstract void windowClosing();
protected void setFileNameAsTitle() {
    // Needs _currentGroup to be set; a group with no identifier gets the bare title.
    if (_currentGroup.getMapIdentifier() != null) {
        String filename = RMAIO.getFileFromPath(_currentGroup.getMapIdentifier().getPath());
        setTitle(_title + " - " + filename);
    } else
        setTitle(_title);
}
}
