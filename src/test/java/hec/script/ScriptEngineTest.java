package hec.script;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeTrue;

import java.util.Vector;

import org.junit.Test;

import rma.util.RMAIO;

/** Where the script engine looks for the scripts, and how it runs a script with its header. */
public class ScriptEngineTest {

    @Test
    public void scriptsFolderWithoutPythonPathOrAppHomeIsTheWorkingDirectorysOne() {
        assumeTrue(System.getenv("CWMS_HOME") == null);
        String pythonPath = System.clearProperty("python.path");
        String home = System.clearProperty("CWMS_HOME");
        try {
            assertEquals(RMAIO.parsePathName("./scripts"), ScriptEngine.getCacheDirectory());
        } finally {
            if (pythonPath != null) System.setProperty("python.path", pythonPath);
            if (home != null) System.setProperty("CWMS_HOME", home);
        }
    }

    @Test
    public void scriptWhoseTextEndsOnAHeaderLineRuns() {
        Script script = new JPythonScript("# name=Answer\nanswer = 6 * 7\n# displaytouser=true");
        assertEquals(ScriptEngine.SUCCESS, ScriptEngine.engine().execute(script, "user", "Answer"));
        assertEquals("42", ScriptEngine.engine().getInterpreter().get("answer").toString());
    }

    @Test
    public void scriptsWithAndWithoutADisplayedNameSortTogether() {
        Vector src = new Vector();
        src.add(new ScriptIdentifier("Report", "report", "", "report.py", null, null, true, false));
        src.add(new ScriptIdentifier(null, "hidden", "", "hidden.py", null, null, false, false));
        Vector dest = new Vector();
        ScriptManagerImpl.buildSortedVector(src, dest);
        assertEquals("hidden.py", ((ScriptIdentifier) dest.get(0)).getFileName());
    }
}
