/*
 * Receives remote calls for the scheduler server object and routes them to it. dispatch settles on
 * an operation index, either sent directly and checked against the single interface hash, or
 * looked up from a per-method hash. It then reads that method's arguments from the call's input
 * stream, invokes the matching RMISchedulerImpl method, and writes any result to the call's result
 * stream. Stream failures are rethrown as RMI marshalling or unmarshalling exceptions.
 */
package hec.server;

/**
 * Skeleton class for hec.server.RMISchedulerImpl
 */
public final class RMISchedulerImpl_Skel implements java.rmi.server.Skeleton {
    /**
     * An entry's position in this array is its operation number, and it must equal the switch case
     * that handles it. Reordering entries without renumbering the cases would send calls to the
     * wrong method.
     */
    private static final java.rmi.server.Operation[] operations = { 
	new java.rmi.server.Operation("boolean deleteJob(java.lang.String)"),
	new java.rmi.server.Operation("hec.model.SchedulableJob getJob(java.lang.String)"),
	new java.rmi.server.Operation("java.lang.String getLogDirectory()"),
	new java.rmi.server.Operation("java.util.Vector jobsStatus()"),
	new java.rmi.server.Operation("void logMessage(java.lang.String)"),
	new java.rmi.server.Operation("boolean scheduleJob(hec.model.SchedulableJob)"),
	new java.rmi.server.Operation("boolean setJobPaused(java.lang.String, boolean)")
    };
    
    private static final long interfaceHash = -166319011539121460L;
    
    /**
     * A copy is returned so callers cannot alter the shared static table.
     */
    public java.rmi.server.Operation[] getOperations() {
	return operations.clone();
    }
    
    public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall call, int opnum, long hash)
	throws java.lang.Exception
    {
	// A negative opnum means the client named the method by a per-method hash instead of an index.
	// Each known hash maps to the index of its case below, and an unknown hash is rejected.
	if (opnum < 0) {
	    if (hash == 6424138107234613633L) {
		opnum = 0;
	    } else if (hash == -4142571440004790309L) {
		opnum = 1;
	    } else if (hash == -1167134908843723388L) {
		opnum = 2;
	    } else if (hash == 6743705339355536206L) {
		opnum = 3;
	    } else if (hash == -8103278861861690671L) {
		opnum = 4;
	    } else if (hash == -4738367567454947676L) {
		opnum = 5;
	    } else if (hash == -6909640774141748026L) {
		opnum = 6;
	    } else {
		throw new java.rmi.UnmarshalException("invalid method hash");
	    }
	} else {
	    // With a non-negative opnum, the caller must share this interface hash; otherwise its
	    // index could refer to a different method list.
	    if (hash != interfaceHash)
		throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
	}
	
	// The cast assumes the target is the scheduler implementation; any other remote object throws
	// ClassCastException here.
	hec.server.RMISchedulerImpl server = (hec.server.RMISchedulerImpl) obj;
	switch (opnum) {
	case 0:
	    {
		java.lang.String $param_String_1;
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    $param_String_1 = (java.lang.String) in.readObject();
		}
		catch (java.io.IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		}
		catch (java.lang.ClassNotFoundException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		}
		finally {
		    // Released in finally, so the input stream is freed whether argument reading succeeds
		    // or fails, and before the server method runs.
		    call.releaseInputStream();
		}
		boolean $result = server.deleteJob($param_String_1);
		try {
		    // Passing true opens the stream for a normal return, as opposed to an exceptional one.
		    java.io.ObjectOutput out = call.getResultStream(true);
		    out.writeBoolean($result);
		}
		catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	case 1:
	    {
		java.lang.String $param_String_1;
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    $param_String_1 = (java.lang.String) in.readObject();
		}
		catch (java.io.IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		}
		catch (java.lang.ClassNotFoundException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		}
		finally {
		    call.releaseInputStream();
		}
		hec.model.SchedulableJob $result = server.getJob($param_String_1);
		try {
		    java.io.ObjectOutput out = call.getResultStream(true);
		    out.writeObject($result);
		}
		catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	case 2:
	    {
		// getLogDirectory takes no arguments, so the input stream is released at once.
		call.releaseInputStream();
		java.lang.String $result = server.getLogDirectory();
		try {
		    java.io.ObjectOutput out = call.getResultStream(true);
		    out.writeObject($result);
		}
		catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	case 3:
	    {
		call.releaseInputStream();
		java.util.Vector $result = server.jobsStatus();
		try {
		    java.io.ObjectOutput out = call.getResultStream(true);
		    out.writeObject($result);
		}
		catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	case 4:
	    {
		java.lang.String $param_String_1;
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    $param_String_1 = (java.lang.String) in.readObject();
		}
		catch (java.io.IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		}
		catch (java.lang.ClassNotFoundException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		}
		finally {
		    call.releaseInputStream();
		}
		server.logMessage($param_String_1);
		try {
		    // logMessage returns void, so the result stream is opened only to signal a normal
		    // return, and nothing is written to it.
		    java.io.ObjectOutput out = call.getResultStream(true);
		}
		catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	case 5:
	    {
		hec.model.SchedulableJob $param_SchedulableJob_1;
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    $param_SchedulableJob_1 = (hec.model.SchedulableJob) in.readObject();
		}
		catch (java.io.IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		}
		catch (java.lang.ClassNotFoundException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		}
		finally {
		    call.releaseInputStream();
		}
		// On success scheduleJob also rewrites the scheduler entries file, so this call can touch
		// the disk.
		boolean $result = server.scheduleJob($param_SchedulableJob_1);
		try {
		    java.io.ObjectOutput out = call.getResultStream(true);
		    out.writeBoolean($result);
		}
		catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	case 6:
	    {
		java.lang.String $param_String_1;
		boolean $param_boolean_2;
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    $param_String_1 = (java.lang.String) in.readObject();
		    // Arguments are read in declaration order: the name as an object, then the flag as a
		    // primitive boolean. The client must write them the same way.
		    $param_boolean_2 = in.readBoolean();
		}
		catch (java.io.IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		}
		catch (java.lang.ClassNotFoundException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		}
		finally {
		    call.releaseInputStream();
		}
		boolean $result = server.setJobPaused($param_String_1, $param_boolean_2);
		try {
		    java.io.ObjectOutput out = call.getResultStream(true);
		    out.writeBoolean($result);
		}
		catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	default:
	    // An opnum outside 0 to 6 can only arrive directly, since the hash lookup yields only
	    // valid indexes.
	    throw new java.rmi.UnmarshalException("invalid method number");
	}
    }
}
