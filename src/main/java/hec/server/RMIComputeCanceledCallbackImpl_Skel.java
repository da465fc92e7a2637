/*
 * Server-side dispatcher for remote calls on the compute-canceled callback. It maps each incoming
 * call to one of three operations, reads the arguments from the call's input stream, runs the
 * matching method on the local implementation and writes the result back. A call names its
 * operation in one of two ways: a non-negative number, checked against the interface hash, or a
 * negative number plus a per-method hash that picks the operation. The input stream is released
 * before the server method runs in every case.
 */
package hec.server;

import hec.csinterface.RMIComputeCanceledCallback;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

public final class RMIComputeCanceledCallbackImpl_Skel
    implements Skeleton
{
    /**
     * The position in this table is the operation number (0 equals, 1 getCBHashCode, 2
     * setComputeCanceled), so the order must match the stub's table.
     */
    private static final Operation operations[] = {
	new Operation("boolean equals(hec.csinterface.RMIComputeCanceledCallback)"),
	new Operation("int getCBHashCode()"),
	new Operation("void setComputeCanceled(boolean)")
    };
    
    private static final long interfaceHash = -2887398562657622392L;
    
    public Operation[] getOperations() {
	// A copy is returned so that callers cannot reorder the shared table that the operation
	// numbers index.
	return operations.clone();
    }
    
    public void dispatch(Remote obj, RemoteCall call, int opnum, long hash)
	throws Exception
    {
	// A negative opnum means the caller sent a method hash instead of a number. Each known hash
	// maps to the index the stub uses, so hash 2147157695422234858L becomes operation 0, equals.
	if (opnum < 0) {
	    if (hash == 2147157695422234858L)
		opnum = 0;
	    else if (hash == 4809580945446937558L)
		opnum = 1;
	    else if (hash == -6119069942194315456L)
		opnum = 2;
	    else
		throw new UnmarshalException("invalid method hash");
		
	} else {
	    // With a non-negative opnum, the hash carries the interface hash. If it differs from the
	    // stub's value, the call is rejected before any argument is read.
	    if (hash != -2887398562657622392L)
		throw new SkeletonMismatchException("interface hash mismatch");
	    
	}
	
	// A ClassCastException is thrown here if obj is not an implementation instance.
	RMIComputeCanceledCallbackImpl server = (RMIComputeCanceledCallbackImpl) obj;
	switch (opnum) {
	case 0:
	{
	    RMIComputeCanceledCallback a0;
	    boolean $result;
	    try {
		ObjectInput in = call.getInputStream();
		a0 = (RMIComputeCanceledCallback) in.readObject();
	    }
	    catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
		
	    }
	    catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
		
	    }
	    finally {
		// The input is released in finally so it is freed even when reading fails, and before the
		// result stream is opened.
		call.releaseInputStream();
	    }
	    // The static type of a0 selects the equals overload that takes the callback, the same one
	    // the stub invokes.
	    $result = server.equals(a0);
	    try {
		// Passing true marks a normal return rather than an exceptional one.
		ObjectOutput out = call.getResultStream(true);
		out.writeBoolean($result);
	    }
	    catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	
	case 1:
	{
	    int $result;
	    // There are no arguments to read, so the input is released at once.
	    call.releaseInputStream();
	    $result = server.getCBHashCode();
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeInt($result);
	    }
	    catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	
	case 2:
	{
	    boolean a0;
	    try {
		ObjectInput in = call.getInputStream();
		a0 = in.readBoolean();
	    }
	    catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
		
	    }
	    finally {
		call.releaseInputStream();
	    }
	    server.setComputeCanceled(a0);
	    try {
		// The result is void, but opening the result stream with nothing written still
		// acknowledges a normal return.
		call.getResultStream(true);
	    }
	    catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	
	default:
	    // This is reached only by a number above 2 sent with a matching interface hash.
	    throw new UnmarshalException("invalid method number");
	    
	}
	
    }
    
    public RMIComputeCanceledCallbackImpl_Skel() {}
}
