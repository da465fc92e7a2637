package hec.script;

import hec.model.SchedulableJob;

import java.lang.reflect.Field;

/**
 * A scheduled run of a script: the job's schedule plus the path of the script file to run.
 */
public class ScriptJob extends SchedulableJob {
    private String _scriptPath;

    public ScriptJob() {
        super();
    }

    public ScriptJob(String jobName, String scriptPath) {
        super(jobName);
        _scriptPath = scriptPath;
    }

    /** Returns the path of the script file the job runs. */
    public String getScriptPath() {
        return _scriptPath;
    }

    public void setScriptPath(String scriptPath) {
        _scriptPath = scriptPath;
    }

    public Object getFieldObject(Field fld) {
        try {
            return fld.get(this);
        } catch (IllegalAccessException e) {
            return super.getFieldObject(fld);
        }
    }

    public boolean setFieldObject(Field fld, Object fobj) {
        try {
            fld.set(this, fobj);
            return true;
        } catch (IllegalAccessException e) {
            return super.setFieldObject(fld, fobj);
        } catch (IllegalArgumentException e) {
            return super.setFieldObject(fld, fobj);
        }
    }

    public boolean equals(Object that) {
        if (!(that instanceof ScriptJob) || !super.equals(that)) {
            return false;
        }
        String path = ((ScriptJob) that)._scriptPath;
        return _scriptPath == null ? path == null : _scriptPath.equals(path);
    }

    public int hashCode() {
        return _scriptPath == null ? 0 : _scriptPath.hashCode();
    }
}
