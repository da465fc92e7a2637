package hec.script;

import hec.io.AsciiSerializable;
import hec.model.JobTask;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * Runs a ScriptJob on the server that scheduled it: at each run the script file is executed by
 * the server's ScriptEngine for the job's user, and the job status is set from the result.
 */
public class ServerScriptJobTask extends JobTask implements Serializable, AsciiSerializable {
    private String _serverUrl;

    public ServerScriptJobTask() {
    }

    public ServerScriptJobTask(ScriptJob job, String serverUrl) {
        super(job);
        _serverUrl = serverUrl;
    }

    /** Sets the URL of the server the task runs on. */
    public void setServerUrl(String serverUrl) {
        _serverUrl = serverUrl;
    }

    public String getServerUrl() {
        return _serverUrl;
    }

    public void run() {
        if (isPaused()) {
            return;
        }
        setIsRunning(true);
        try {
            setLastRunTime();
            ScriptJob job = (ScriptJob) getJob();
            if (job == null) {
                return;
            }
            int rv = ScriptEngine.engine().execute(job.getScriptPath(), job.getUser(),
                    job.getName());
            if (rv != ScriptEngine.SUCCESS) {
                setJobStatus("rv=" + rv + " on " + _serverUrl, ERROR);
            } else if (!job.isRecurring()) {
                setJobStatus("", DONE);
            } else {
                setJobStatus("", SUCCESSFUL);
            }
        } catch (Exception e) {
            setJobStatus(e.toString(), ERROR);
            if (getParent() != null) {
                getParent().logException(e);
            }
        } finally {
            setIsRunning(false);
            setNextRunTime(scheduledExecutionTime());
        }
    }

    public Object getFieldObject(Field field) {
        try {
            return field.get(this);
        } catch (IllegalAccessException e) {
            return super.getFieldObject(field);
        }
    }

    public boolean setFieldObject(Field field, Object value) {
        try {
            field.set(this, value);
            return true;
        } catch (IllegalAccessException e) {
            return super.setFieldObject(field, value);
        } catch (IllegalArgumentException e) {
            return super.setFieldObject(field, value);
        }
    }
}
