package hec.script;

import java.io.Serializable;
import java.util.Vector;

/**
 * A script: its text and the "name=value" arguments it is run with. ScriptEngine runs the
 * kinds of script it knows (JPythonScript).
 */
public abstract class Script implements Serializable {
    protected String _script;
    protected Vector _args;

    /** Returns the text of the script. */
    public String getScript() {
        return _script;
    }

    /** Sets the text of the script. */
    public void setScript(String script) {
        _script = script;
    }

    /** Returns the "name=value" arguments, or null for none. */
    public Vector getArgs() {
        return _args;
    }

    /** Sets the "name=value" arguments; each becomes a variable of the script. */
    public void setArgs(Vector args) {
        _args = args;
    }
}
