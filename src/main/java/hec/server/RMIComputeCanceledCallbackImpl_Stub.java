/*
 * Client-side proxy for the compute-canceled callback. Each method forwards its call over the
 * RemoteRef and returns the unmarshalled result. A static initializer checks whether RemoteRef has
 * the four-argument invoke. If it does, calls pass the reflected Method and a per-method hash.
 * Otherwise they build a RemoteCall from the operation number and interface hash, write the
 * arguments and read the result by hand. Both paths match what the skeleton's dispatch expects.
 * Runtime and remote exceptions pass through unchanged, and any other exception is wrapped in
 * UnexpectedException.
 */
package hec.server;

import hec.csinterface.RMIComputeCanceledCallback;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class RMIComputeCanceledCallbackImpl_Stub
    extends RemoteStub
    implements RMIComputeCanceledCallback, Remote
{
    /**
     * On the fallback path, newCall sends the index into this table as the operation number, so it
     * must line up with the skeleton's table.
     */
    private static final Operation operations[] = {
	new Operation("boolean equals(hec.csinterface.RMIComputeCanceledCallback)"),
	new Operation("int getCBHashCode()"),
	new Operation("void setComputeCanceled(boolean)")
    };
    
    /**
     * Sent with each fallback call; the skeleton rejects any call whose hash differs from its own.
     */
    private static final long interfaceHash = -2887398562657622392L;
    private static final long serialVersionUID = 2;
    
    /**
     * Set once by the static initializer and read by every call to choose between the two invoke
     * paths.
     */
    private static boolean useNewInvoke;
    private static Method $method_equals_0;
    private static Method $method_getCBHashCode_1;
    private static Method $method_setComputeCanceled_2;
    
    static {
	try {
	    // If the four-argument invoke is absent, this throws NoSuchMethodException and
	    // useNewInvoke stays false.
	    java.rmi.server.RemoteRef.class.getMethod("invoke", new Class[] {
		java.rmi.Remote.class, java.lang.reflect.Method.class,
		java.lang.Object[].class, long.class
	    });
	    // Set before the reflective lookups below. If any of them throws, the catch resets it to
	    // false.
	    useNewInvoke = true;
	    $method_equals_0 = RMIComputeCanceledCallback.class.getMethod("equals", new Class[] {
		RMIComputeCanceledCallback.class
	    });
	    $method_getCBHashCode_1 = RMIComputeCanceledCallback.class.getMethod("getCBHashCode", new Class[] {});
	    $method_setComputeCanceled_2 = RMIComputeCanceledCallback.class.getMethod("setComputeCanceled", new Class[] {
		boolean.class
	    });
	}
	catch (NoSuchMethodException e) {
	    useNewInvoke = false;
	}
    }
    
    public RMIComputeCanceledCallbackImpl_Stub() {}
    
    /**
     * Every method below sends its call through this reference.
     */
    public RMIComputeCanceledCallbackImpl_Stub(RemoteRef ref) {
	super(ref);
    }
    
    public boolean equals(RMIComputeCanceledCallback $param_RMIComputeCanceledCallback_1)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// The hash identifies the method, and the skeleton maps it to operation 0.
		Object $result = ref.invoke(this, $method_equals_0, new Object[] {
		    $param_RMIComputeCanceledCallback_1
		}, 2147157695422234858L);
		// The result arrives boxed and is unboxed here.
		return ((Boolean) $result).booleanValue();
	    } else {
		boolean $result;
		RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_RMIComputeCanceledCallback_1);
		}
		catch (IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		    
		}
		// Sends the call and waits for the reply before the result is read.
		ref.invoke(call);
		try {
		    ObjectInput in = call.getInputStream();
		    $result = in.readBoolean();
		}
		catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		    
		}
		finally {
		    // Released in finally so the call is freed even when reading the result fails.
		    ref.done(call);
		}
		return $result;
		
	    }
	}
	catch (RuntimeException e) {
	    // Rethrown as is so the wrapping catch below does not touch runtime exceptions.
	    throw e;
	}
	catch (RemoteException e) {
	    throw e;
	}
	catch (Exception e) {
	    // Wraps any other checked exception, such as one from the reflective path.
	    throw new UnexpectedException("undeclared checked exception", e);
	    
	}
	
    }
    
    public int getCBHashCode() throws RemoteException {
	try {
	    if (useNewInvoke) {
		// The arguments array is null because the method takes no parameters.
		Object $result = ref.invoke(this, $method_getCBHashCode_1, null, 4809580945446937558L);
		return ((Integer) $result).intValue();
	    } else {
		int $result;
		RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
		// There are no arguments to write, so the call goes straight to invoke.
		ref.invoke(call);
		try {
		    ObjectInput in = call.getInputStream();
		    $result = in.readInt();
		}
		catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		    
		}
		finally {
		    ref.done(call);
		}
		return $result;
		
	    }
	}
	catch (RuntimeException e) {
	    throw e;
	}
	catch (RemoteException e) {
	    throw e;
	}
	catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	    
	}
	
    }
    
    public void setComputeCanceled(boolean $param_boolean_1)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// The primitive is boxed to fit the Object[] of arguments.
		ref.invoke(this, $method_setComputeCanceled_2, new Object[] {
		    new Boolean($param_boolean_1)
		}, -6119069942194315456L);
	    } else {
		RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeBoolean($param_boolean_1);
		}
		catch (IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		    
		}
		ref.invoke(call);
		// There is no return value to read, so done follows invoke directly. If invoke throws,
		// done is not reached.
		ref.done(call);
	    }
	}
	catch (RuntimeException e) {
	    throw e;
	}
	catch (RemoteException e) {
	    throw e;
	}
	catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	    
	}
	
    }
    
}
