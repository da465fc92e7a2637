package hec.client;

import hec.io.Identifier;

/**
 * A window that edits a text file named by an Identifier.
 */
public interface TextEditor {
    /** Loads the text of the file; false when it can not be read. */
    public boolean fillForm(Identifier id);

    /** Reloads the text of the file being edited. */
    public boolean reloadForm();
}
