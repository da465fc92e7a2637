package hec.script;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * Clipboard content holding a copied script (ScriptIdentifierData), also offered as the text of
 * the script.
 */
public class ScriptIdentifierSelection implements Transferable {
    public static final DataFlavor SCRIPTID_FLAVOR = new DataFlavor(ScriptIdentifierData.class,
            "Script");

    private static final DataFlavor[] FLAVORS = { SCRIPTID_FLAVOR, DataFlavor.stringFlavor };

    private ScriptIdentifierData _data;

    public ScriptIdentifierSelection(ScriptIdentifierData data) {
        _data = data;
    }

    public DataFlavor[] getTransferDataFlavors() {
        return FLAVORS.clone();
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return SCRIPTID_FLAVOR.equals(flavor) || DataFlavor.stringFlavor.equals(flavor);
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        if (SCRIPTID_FLAVOR.equals(flavor)) {
            return _data;
        }
        if (DataFlavor.stringFlavor.equals(flavor)) {
            Script script = _data.getScript();
            return script == null || script.getScript() == null ? "" : script.getScript();
        }
        throw new UnsupportedFlavorException(flavor);
    }
}
