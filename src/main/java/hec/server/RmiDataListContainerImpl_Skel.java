/*
 * Receives a remote call and works out which of four operations it names. It unpacks any argument,
 * invokes the matching method on the RmiDataListContainerImpl target and writes the result to the
 * call's result stream. A negative operation number means the caller named the method by hash,
 * which is mapped to an index from 0 to 3; otherwise the interface hash must equal interfaceHash.
 * Failures while reading arguments become UnmarshalException, and failures while writing results
 * become MarshalException.
 */
package hec.server;

import hec.csinterface.RmiDataList;
import hec.csinterface.RmiWorkspace;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

public final class RmiDataListContainerImpl_Skel
    implements Skeleton
{

    public void dispatch(Remote obj, RemoteCall theCall, int opnum, long hash)
        throws Exception
    {
        // The hash-to-index order matches the operations array: 0 is checkUser, 1 getDataLists, 2
        // getGmtOffset, 3 getWorkspace, so dispatch and getOperations must be kept in step.
        if(opnum < 0)
        {
            if(hash == 4148939451609066803L)
                opnum = 0;
            else
            if(hash == 3107209459649372414L)
                opnum = 1;
            else
            if(hash == 7598059590816326980L)
                opnum = 2;
            else
            if(hash == -3491530922975618844L)
                opnum = 3;
            else
                throw new UnmarshalException("invalid method hash");
        } else
        if(hash != -6958473519252351009L)
            throw new SkeletonMismatchException("interface hash mismatch");
        // The cast assumes the exported object is a RmiDataListContainerImpl; any other type fails
        // with ClassCastException before any argument is read.
        RmiDataListContainerImpl server = (RmiDataListContainerImpl)obj;
        switch(opnum)
        {
        case 0:
            String arg0;
            try
            {
                ObjectInput in = theCall.getInputStream();
                // The filter must be installed before readObject so that a stream carrying a class
                // other than String is refused during the read.
                acceptOnlyStrings(in);
                arg0 = (String)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                // Released in finally so the input stream is freed whether the read succeeded or
                // threw; checkUser runs only after the argument is fully read.
                theCall.releaseInputStream();
            }
            boolean result = server.checkUser(arg0);
            try
            {
                // Passing true to getResultStream marks a normal return, and the boolean is
                // written as a primitive rather than as an object.
                ObjectOutput out = theCall.getResultStream(true);
                out.writeBoolean(result);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        case 1:
            // These three operations take no arguments, so the input stream is released at once
            // before the server method runs.
            theCall.releaseInputStream();
            hec.csinterface.RmiDataList result0[] = server.getDataLists();
            try
            {
                ObjectOutput out = theCall.getResultStream(true);
                out.writeObject(result0);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        case 2:
            theCall.releaseInputStream();
            int result1 = server.getGmtOffset();
            try
            {
                ObjectOutput out = theCall.getResultStream(true);
                out.writeInt(result1);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        case 3:
            theCall.releaseInputStream();
            hec.csinterface.RmiWorkspace result2 = server.getWorkspace();
            try
            {
                ObjectOutput out = theCall.getResultStream(true);
                out.writeObject(result2);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        // Reached only when a caller passes a non-negative operation number above 3 together with
        // the correct interface hash.
        default:
            throw new UnmarshalException("invalid method number");
        }
    }

    /**
     * Leaves the stream as it is when it is not an ObjectInputStream or already has a filter of
     * its own. A filter equal to the process-wide serial filter is replaced, but it is still
     * consulted for checks that name no class.
     */
    private static void acceptOnlyStrings(ObjectInput in)
    {
        if(!(in instanceof ObjectInputStream))
            return;
        ObjectInputStream ois = (ObjectInputStream)in;
        final ObjectInputFilter prior = ois.getObjectInputFilter();
        if(prior != null && prior != ObjectInputFilter.Config.getSerialFilter())
            return;
        ois.setObjectInputFilter(new ObjectInputFilter() {
            public ObjectInputFilter.Status checkInput(ObjectInputFilter.FilterInfo info)
            {
                Class cls = info.serialClass();
                // A null class means the check concerns limits such as depth or reference counts
                // rather than a class; those go to the earlier filter, or stay undecided when
                // there was none.
                if(cls == null)
                    return prior != null ? prior.checkInput(info) : ObjectInputFilter.Status.UNDECIDED;
                if(cls == String.class)
                    return ObjectInputFilter.Status.ALLOWED;
                return ObjectInputFilter.Status.REJECTED;
            }
        });
    }

    public Operation[] getOperations()
    {
        // Returns a copy so callers cannot replace entries in the shared array that fixes the
        // index-to-method order.
        return operations.clone();
    }

    private static final Operation operations[] = {
        new Operation("boolean checkUser(java.lang.String)"), new Operation("hec.csinterface.RmiDataList getDataLists()[]"), new Operation("int getGmtOffset()"), new Operation("hec.csinterface.RmiWorkspace getWorkspace()")
    };
    private static final long interfaceHash = -6958473519252351009L;

}
