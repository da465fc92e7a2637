package hec.script;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeTrue;

import org.junit.Test;

import rma.util.RMAIO;

/** Where the script engine looks for the scripts. */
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
}
