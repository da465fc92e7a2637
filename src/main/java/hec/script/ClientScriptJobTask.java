/*
 * A scheduled job task that runs its ScriptJob's script in the client's script engine on the Swing
 * event thread. It records the outcome as the job status. run marks the task running before
 * posting the work. The posted code clears that flag and sets the next run time in a finally
 * block, so both happen on every path, including a null job or an exception. Field get and set go
 * first through reflection on this object and fall back to JobTask's versions.
 */
package hec.script;

import hec.client.ClientApp;
import hec.io.AsciiSerializable;
import hec.model.JobTask;

import java.io.Serializable;
import java.lang.reflect.Field;

import javax.swing.SwingUtilities;

public class ClientScriptJobTask extends JobTask implements Serializable, AsciiSerializable {
    public ClientScriptJobTask() {
    }
    
    public ClientScriptJobTask(ScriptJob job) {
        super(job);
    }
    
    public void run() {
        // A paused task skips this run entirely: the running flag, last run time and status stay
        // untouched.
        if( this.isPaused() ){
            return;
        }
        
        // Set before posting, so the task already counts as running while it waits in the event
        // queue.
        this.setIsRunning(true);
        
        // execute the script on the event dispatch thread
        Runnable run = 
            new Runnable() {
                public void run(){
                    try {
                        ClientScriptJobTask.this.setLastRunTime();
                        ScriptJob job = (ScriptJob) ClientScriptJobTask.this.getJob();
                        if( job == null )
                            return;
                                                
                        try {
                            int rv = ScriptEngine.engine().execute(
                                job.getScriptPath(), ClientApp.app().getUser(), "");
                            // A nonzero engine result such as 3 gives status "Error" with detail
                            // "rv=3". On success a one-off job becomes "Done" and a recurring one
                            // becomes "Successful".
                            if( rv != ScriptEngine.SUCCESS ){
                                ClientScriptJobTask.this.setJobStatus("rv="+rv, "Error");
                            }else if (!job.isRecurring()) {
                                ClientScriptJobTask.this.setJobStatus("","Done");                           
                            } else {
                                ClientScriptJobTask.this.setJobStatus("","Successful");
                            }
                        } catch (Exception e) {
                            //update job status with error info
                            
                            ClientScriptJobTask.this.setJobStatus(
                                e.toString(),"Error");
                            
                            // The exception is still recorded in the status when there is no
                            // parent to log it.
                            if (ClientScriptJobTask.this.getParent() != null) {
                                ClientScriptJobTask.this.getParent().logException(e);
                            }
                        }
                    } finally {
                        ClientScriptJobTask.this.setIsRunning(false);
                        ClientScriptJobTask.this.setNextRunTime(
                            ClientScriptJobTask.this.scheduledExecutionTime());
                    }
                }
            };
        
        SwingUtilities.invokeLater(run);
    }
    
    @Override
    public Object getFieldObject(Field field) {
        try {
            // Reads the field straight from this instance. Only an IllegalAccessException falls
            // through to the superclass lookup.
            Object obj = field.get(this);
            
            return obj;
        } catch (IllegalAccessException e) {
            //if our Object is public then it should work...
            
        }
        return super.getFieldObject(field);
    }
    
    @Override
    public boolean setFieldObject(Field field, Object value) {
        try {
            // Returns true once reflection sets the field. Access errors and value type mismatches
            // are both handed to the superclass instead.
            field.set(this, value);
            
            return true;
        } catch (IllegalAccessException e) {
            //if our Object is public then it should work...
            
        } catch (IllegalArgumentException e) {
            
        }
        return super.setFieldObject(field, value);
    }
}
