package hec.script;

/**
 * A script written in Python, run by ScriptEngine's Jython interpreter.
 */
public class JPythonScript extends Script {

    public JPythonScript() {
    }

    public JPythonScript(String script) {
        _script = script;
    }
}
