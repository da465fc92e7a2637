/*
 * Receives incoming RMI calls for the workspace callback object and turns each one into a direct
 * call on an RmiWkspCallBackImpl. dispatch first works out which operation is meant, either from
 * the operation number checked against the interface hash or from a per-method hash. It then reads
 * the arguments in the order the matching stub writes them, releases the input stream, invokes the
 * implementation, and opens an empty result stream as the void return. Failures reading arguments
 * surface as UnmarshalException and failures opening the result stream as MarshalException.
 */
package hec.server;

import hec.map.MapIdentifier;
import hec.model.ManagerProxy;

import java.io.IOException;
import java.io.ObjectInput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

public final class RmiWkspCallBackImpl_Skel
    implements Skeleton
{
    /**
     * The index of each entry is the operation number used by dispatch and by the stub's newCall,
     * so this order must match both the switch cases below and the stub's own table.
     */
    private static final Operation operations[] = new Operation[] {
        new Operation("void dataChanged()"), new Operation("void managerChanged(int, hec.model.ManagerProxy, java.lang.String)"), new Operation("void mapAdded(hec.map.MapIdentifier)"), new Operation("void mapRemoved(hec.map.MapIdentifier)"), new Operation("void userChanged(java.lang.String, java.lang.String)")
    };
    /**
     * dispatch compares against the same value written as a literal, and the stub sends it too, so
     * all three must change together.
     */
    private static final long interfaceHash = -4510148345005029403L;

    public RmiWkspCallBackImpl_Skel()
    {
    }

    public Operation[] getOperations()
    {
        // Returns a copy so callers cannot replace entries in the shared table that defines
        // operation numbers.
        return operations.clone();
    }

    public void dispatch(Remote obj, RemoteCall call, int opnum, long hash)
        throws Exception
    {
        // a negative opnum means the method is identified by its hash
        if(opnum < 0)
        {
            // Each known method hash is mapped to the index of its entry in operations, so the
            // switch below serves both ways of naming a method; an unknown hash is rejected before
            // any argument is read.
            if(hash == 8255667190327638878L)
                opnum = 0;
            else
            if(hash == -4931630641135953260L)
                opnum = 1;
            else
            if(hash == 5808600621457549094L)
                opnum = 2;
            else
            if(hash == 1066999062969061774L)
                opnum = 3;
            else
            if(hash == 5837843481989084218L)
                opnum = 4;
            else
                throw new UnmarshalException("invalid method hash");
        } else
        if(hash != -4510148345005029403L)
            throw new SkeletonMismatchException("interface hash mismatch");
        // The cast throws ClassCastException if obj is not an RmiWkspCallBackImpl.
        RmiWkspCallBackImpl impl = (RmiWkspCallBackImpl)obj;
        switch(opnum)
        {
        case 0:
            // This operation has no arguments, so the input stream is released at once, before the
            // implementation runs.
            call.releaseInputStream();
            impl.dataChanged();
            try
            {
                // Passing true marks a normal return; the method is void, so nothing is written to
                // the stream.
                call.getResultStream(true);
            }
            catch(IOException ioe)
            {
                throw new MarshalException("error marshalling return", ioe);
            }
            break;

        case 1:
            int i1;
            ManagerProxy wkspMgrProxy;
            String user;
            try
            {
                // Arguments are read in the exact order and types the stub writes them: int, then
                // ManagerProxy, then String; changing one side alone breaks every call.
                ObjectInput in = call.getInputStream();
                i1 = in.readInt();
                wkspMgrProxy = (ManagerProxy)in.readObject();
                user = (String)in.readObject();
            }
            catch(IOException iOException)
            {
                throw new UnmarshalException("error unmarshalling arguments", iOException);
            }
            catch(ClassNotFoundException classNotFoundException)
            {
                throw new UnmarshalException("error unmarshalling arguments", classNotFoundException);
            }
            finally
            {
                // The finally releases the input stream whether or not reading succeeded, and
                // always before the implementation is called.
                call.releaseInputStream();
            }
            // Any exception thrown by the implementation propagates out of dispatch unchanged.
            impl.managerChanged(i1, wkspMgrProxy, user);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException ioe)
            {
                throw new MarshalException("error marshalling return", ioe);
            }
            break;

        case 2:
        {
            MapIdentifier mapIdentifier;
            try
            {
                ObjectInput in = call.getInputStream();
                // mapAdded and mapRemoved share this argument format, so only the operation number
                // tells them apart.
                mapIdentifier = (MapIdentifier)in.readObject();
            }
            catch(IOException iOException)
            {
                throw new UnmarshalException("error unmarshalling arguments", iOException);
            }
            catch(ClassNotFoundException classNotFoundException)
            {
                throw new UnmarshalException("error unmarshalling arguments", classNotFoundException);
            }
            finally
            {
                call.releaseInputStream();
            }
            impl.mapAdded(mapIdentifier);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException ioe)
            {
                throw new MarshalException("error marshalling return", ioe);
            }
            break;
        }

        case 3:
        {
            MapIdentifier mapIdentifier;
            try
            {
                ObjectInput in = call.getInputStream();
                mapIdentifier = (MapIdentifier)in.readObject();
            }
            catch(IOException iOException)
            {
                throw new UnmarshalException("error unmarshalling arguments", iOException);
            }
            catch(ClassNotFoundException classNotFoundException)
            {
                throw new UnmarshalException("error unmarshalling arguments", classNotFoundException);
            }
            finally
            {
                call.releaseInputStream();
            }
            impl.mapRemoved(mapIdentifier);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException ioe)
            {
                throw new MarshalException("error marshalling return", ioe);
            }
            break;
        }

        case 4:
            String userNameChanged;
            String userName;
            try
            {
                ObjectInput in = call.getInputStream();
                // Read order matters: the stub writes name first and user second, which land here
                // in userNameChanged and userName.
                userNameChanged = (String)in.readObject();
                userName = (String)in.readObject();
            }
            catch(IOException iOException)
            {
                throw new UnmarshalException("error unmarshalling arguments", iOException);
            }
            catch(ClassNotFoundException classNotFoundException)
            {
                throw new UnmarshalException("error unmarshalling arguments", classNotFoundException);
            }
            finally
            {
                call.releaseInputStream();
            }
            impl.userChanged(userNameChanged, userName);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException ioe)
            {
                throw new MarshalException("error marshalling return", ioe);
            }
            break;

        default:
            // The hash path only yields numbers 0 to 4, so this is reached only by a direct
            // operation number outside that range.
            throw new UnmarshalException("invalid method number");
        }
    }
}
