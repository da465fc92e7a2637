package hec.client;

import java.awt.Dialog;
import java.awt.Frame;

/**
 * A PreferencesChooserDialog in SAVE mode: the user picks where to save a preferences file and
 * names it.
 */
public class SavePreferencesDialog extends PreferencesChooserDialog {

    public SavePreferencesDialog(Frame parent, boolean modal) {
        super(parent, modal, SAVE);
    }

    public SavePreferencesDialog(Dialog parent, boolean modal) {
        super(parent, modal, SAVE);
    }
}
