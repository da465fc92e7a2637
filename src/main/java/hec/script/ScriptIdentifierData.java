package hec.script;

import java.io.Serializable;

/**
 * A script and its identifier, as copied to the clipboard by the script browser.
 */
public class ScriptIdentifierData implements Serializable {
    private ScriptIdentifier _sid;
    private Script _script;

    public ScriptIdentifierData(ScriptIdentifier sid, Script script) {
        _sid = sid;
        _script = script;
    }

    public ScriptIdentifier getScriptIdentifier() {
        return _sid;
    }

    public Script getScript() {
        return _script;
    }
}
