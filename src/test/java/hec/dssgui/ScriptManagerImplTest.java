package hec.dssgui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hec.script.JPythonScript;
import hec.script.ScriptIdentifier;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Test;

/** The DSS viewer's scripts, kept as local files with a header of "# key=value" lines. */
public class ScriptManagerImplTest {

    @Test
    public void savesListsReadsAndDeletesScripts() throws Exception {
        File dir = Files.createTempDirectory("scripts").toFile();
        ScriptManagerImpl sm = new ScriptManagerImpl(dir);
        JPythonScript script = new JPythonScript(
            "# name=Flow Check\n# description=checks flows\n# displaytouser=true\nprint 1\n");
        ScriptIdentifier sid = new ScriptIdentifier("Flow Check", "Flow Check", "",
            "flowcheck.py", ScriptManagerImpl.MODULE_PATH, null, true, false);
        assertTrue(sm.isUniqueScriptName("flowcheck.py"));
        assertTrue(sm.saveScript(sid, script));
        assertFalse(sm.isUniqueScriptName("flowcheck.py"));

        Vector ids = sm.getScriptIdsForObject(ScriptManagerImpl.MODULE_PATH);
        assertEquals(1, ids.size());
        ScriptIdentifier read = (ScriptIdentifier) ids.get(0);
        assertEquals("Flow Check", read.getUserDisplayedName());
        assertEquals("checks flows", read.getDescription());
        assertTrue(read.isDisplayedToUser());
        assertEquals(0, sm.getScriptIdsForObject("Scripts/Other").size());
        assertTrue(sm.getScript(read).getScript().endsWith("print 1\n"));

        assertTrue(sm.deleteScript(read, false));
        assertEquals(0, sm.getScriptIdsForObject(ScriptManagerImpl.MODULE_PATH).size());
        dir.delete();
    }

    @Test
    public void readsScriptsOfADirectoryNamedRelatively() throws Exception {
        File dir = new File("target/relative-scripts");
        ScriptManagerImpl sm = new ScriptManagerImpl(dir);
        ScriptIdentifier sid = new ScriptIdentifier("Level", "Level", "",
            "level.py", ScriptManagerImpl.MODULE_PATH, null, true, false);
        assertTrue(sm.saveScript(sid, new JPythonScript("# name=Level\nprint 2\n")));

        ScriptIdentifier read = (ScriptIdentifier) sm.getScriptIdsForObject(ScriptManagerImpl.MODULE_PATH).get(0);
        assertTrue(sm.getScript(read).getScript().endsWith("print 2\n"));
        assertTrue(sm.deleteScript(read, false));
    }
}
