/*
 * Dispatches incoming remote calls on a workspace to a RmiWorkspaceImpl, with one switch case per
 * remote method. dispatch first turns the request into an index from 0 to 74. It takes the
 * operation number as given or, when that number is negative, looks up the 64-bit method hash, and
 * it rejects an unknown hash or a mismatched interface hash. Each case then reads its arguments
 * from the call's input stream in signature order, releases that stream, invokes the matching
 * workspace method and writes any return value to the result stream. getOperations hands out a
 * copy of the static signature table, whose position i describes case i; the skeleton keeps no
 * other state.
 */
package hec.server;

import hec.csinterface.RmiDataListContainer;
import hec.csinterface.RmiFileManager;
import hec.csinterface.RmiWkspCallBack;
import hec.csinterface.RmiWorkspace;
import hec.io.Identifier;
import hec.map.MapIdentifier;
import hec.map.WorldRect;
import hec.map.transform.CoordinateInfo;
import hec.model.AltItem;
import hec.model.Manager;
import hec.model.ManagerProxy;
import hec.model.ManagerProxyList;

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
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Skeleton with no instance fields. Everything dispatch needs arrives as parameters, and the only
 * shared data is the static final operations table, so one instance can serve calls for any number
 * of workspace objects.
 */
public final class RmiWorkspaceImpl_Skel
    implements Skeleton
{

    /**
     * Serves one remote call. obj is the target and must be a RmiWorkspaceImpl; call carries the
     * argument and result streams; opnum and hash together identify the method. Exceptions thrown
     * by the workspace method itself are not caught here, so they leave dispatch before any result
     * stream is requested.
     */
    public void dispatch(Remote obj, RemoteCall call, int opnum, long hash) throws Exception
    {
        // A non-negative opnum is used directly as the case index, but only if the accompanying
        // hash equals the interface hash. Only a negative opnum sends control through the hash
        // lookup below.
        int methodIndex = opnum;
        // A negative operation number means the method is identified by its hash
        if(opnum < 0)
        {
            // Each known hash maps to exactly one index, and that index is the position of the
            // method's signature in the operations table. For example, opnum -1 with this hash
            // yields index 0, which the table lists as addCallBack(RmiWkspCallBack), so case 0
            // runs.
            if(hash == 9001425907151767461L)
            {
                methodIndex = 0;
            } else
            if(hash == 1853130223806751712L)
            {
                methodIndex = 1;
            } else
            if(hash == -2798471454396605103L)
            {
                methodIndex = 2;
            } else
            if(hash == 6307525100797139905L)
            {
                methodIndex = 3;
            } else
            if(hash == -3651597241560974382L)
            {
                methodIndex = 4;
            } else
            if(hash == 4148939451609066803L)
            {
                methodIndex = 5;
            } else
            if(hash == -9142154438592197664L)
            {
                methodIndex = 6;
            } else
            if(hash == 2208485862710119237L)
            {
                methodIndex = 7;
            } else
            if(hash == -1321166395269742626L)
            {
                methodIndex = 8;
            } else
            if(hash == -7260632013777598878L)
            {
                methodIndex = 9;
            } else
            if(hash == -7281795922955453531L)
            {
                methodIndex = 10;
            } else
            if(hash == 2739834709957017623L)
            {
                // This hash yields index 11, and position 11 of the operations table is
                // exec(String), so such a call lands in case 11 below.
                methodIndex = 11;
            } else
            if(hash == -9143106404794298942L)
            {
                methodIndex = 12;
            } else
            if(hash == 4733535224681928071L)
            {
                methodIndex = 13;
            } else
            if(hash == 193374839741874214L)
            {
                methodIndex = 14;
            } else
            if(hash == 5312532588901242755L)
            {
                methodIndex = 15;
            } else
            if(hash == 6250034220039896636L)
            {
                methodIndex = 16;
            } else
            if(hash == 6422245352532609268L)
            {
                methodIndex = 17;
            } else
            if(hash == 336202968948245286L)
            {
                methodIndex = 18;
            } else
            if(hash == -1242358277900921627L)
            {
                methodIndex = 19;
            } else
            if(hash == -4550150962096284958L)
            {
                methodIndex = 20;
            } else
            if(hash == 7598059590816326980L)
            {
                methodIndex = 21;
            } else
            if(hash == 5955303757554793284L)
            {
                methodIndex = 22;
            } else
            if(hash == -6615668099628413686L)
            {
                methodIndex = 23;
            } else
            if(hash == -5084228725987738054L)
            {
                methodIndex = 24;
            } else
            if(hash == 5286113507560349541L)
            {
                methodIndex = 25;
            } else
            if(hash == 781421558982788308L)
            {
                methodIndex = 26;
            } else
            if(hash == 2513453411692680872L)
            {
                methodIndex = 27;
            } else
            if(hash == -8230371763325241389L)
            {
                methodIndex = 28;
            } else
            if(hash == -2841202757042715258L)
            {
                methodIndex = 29;
            } else
            if(hash == -5065196026583124487L)
            {
                methodIndex = 30;
            } else
            if(hash == -6476035789843537804L)
            {
                methodIndex = 31;
            } else
            if(hash == 6317137956467216454L)
            {
                methodIndex = 32;
            } else
            if(hash == -1974581817603046555L)
            {
                methodIndex = 33;
            } else
            if(hash == 3466447994735525349L)
            {
                methodIndex = 34;
            } else
            if(hash == -5289720497765072677L)
            {
                methodIndex = 35;
            } else
            if(hash == 77249282285080913L)
            {
                methodIndex = 36;
            } else
            if(hash == -137122826806963108L)
            {
                methodIndex = 37;
            } else
            if(hash == 3903895663090815372L)
            {
                methodIndex = 38;
            } else
            if(hash == 7274813919905420205L)
            {
                methodIndex = 39;
            } else
            if(hash == -6615664742844254279L)
            {
                methodIndex = 40;
            } else
            if(hash == -4178119653050966808L)
            {
                methodIndex = 41;
            } else
            if(hash == -3916922505016776705L)
            {
                methodIndex = 42;
            } else
            if(hash == 6701517281936087850L)
            {
                methodIndex = 43;
            } else
            if(hash == -185146402110256257L)
            {
                methodIndex = 44;
            } else
            if(hash == -7406516271249527296L)
            {
                methodIndex = 45;
            } else
            if(hash == 1681989045235167470L)
            {
                methodIndex = 46;
            } else
            if(hash == 5427398178676787568L)
            {
                methodIndex = 47;
            } else
            if(hash == -6602527087915450038L)
            {
                methodIndex = 48;
            } else
            if(hash == -1012913575507064581L)
            {
                // Index 49 is the two-argument list overload and index 48 the one-argument one.
                // Overloads share a name, so their distinct hashes and indices are what tell them
                // apart.
                methodIndex = 49;
            } else
            if(hash == 7297370105066904980L)
            {
                methodIndex = 50;
            } else
            if(hash == -1427529726160393472L)
            {
                methodIndex = 51;
            } else
            if(hash == -5668214729064388059L)
            {
                methodIndex = 52;
            } else
            if(hash == -4629525099097237917L)
            {
                methodIndex = 53;
            } else
            if(hash == -5558650362786078353L)
            {
                methodIndex = 54;
            } else
            if(hash == 1404992004320575657L)
            {
                // Indices 54 and 55 are the two openFile overloads, and 58 and 59 the two
                // removeManager overloads. Each of them gets its own hash here, so this lookup
                // separates overloads as well.
                methodIndex = 55;
            } else
            if(hash == 8058582969277682780L)
            {
                methodIndex = 56;
            } else
            if(hash == 8222824267670790216L)
            {
                methodIndex = 57;
            } else
            if(hash == -5016847682726985849L)
            {
                methodIndex = 58;
            } else
            if(hash == 4491077346770999635L)
            {
                methodIndex = 59;
            } else
            if(hash == -6599565064976308148L)
            {
                methodIndex = 60;
            } else
            if(hash == -1295514908828761734L)
            {
                methodIndex = 61;
            } else
            if(hash == 7755790186720188421L)
            {
                methodIndex = 62;
            } else
            if(hash == -1810560820106948039L)
            {
                methodIndex = 63;
            } else
            if(hash == 8112774820591352658L)
            {
                methodIndex = 64;
            } else
            if(hash == -6236409455649635751L)
            {
                methodIndex = 65;
            } else
            if(hash == -4476279683954915241L)
            {
                methodIndex = 66;
            } else
            if(hash == -3429518947343375607L)
            {
                methodIndex = 67;
            } else
            if(hash == 1391994543251076450L)
            {
                methodIndex = 68;
            } else
            if(hash == -5564726589210513840L)
            {
                methodIndex = 69;
            } else
            if(hash == 4007852225473318935L)
            {
                methodIndex = 70;
            } else
            if(hash == 8933034069257089264L)
            {
                methodIndex = 71;
            } else
            if(hash == 8174136275517473547L)
            {
                methodIndex = 72;
            } else
            if(hash == 1020730287094727975L)
            {
                methodIndex = 73;
            } else
            if(hash == 7108126223464768290L)
            {
                // Index 74, setMaps, is the last entry. The branches above cover indices 0 through
                // 74, one hash for each of the 75 table positions.
                methodIndex = 74;
            } else
            {
                // A hash that matches none of the listed values is refused here, before the target
                // object is cast or any argument is read.
                throw new UnmarshalException("invalid method hash");
            }
        } else
        if(hash != -5018921768534852131L)
            throw new SkeletonMismatchException("interface hash mismatch");
        // Control reaches here either with an index from the hash lookup or with a non-negative
        // opnum whose hash equalled the interface hash; every other request has already thrown.
        // The cast throws ClassCastException when obj is not a RmiWorkspaceImpl.
        RmiWorkspaceImpl impl = (RmiWorkspaceImpl)obj;
        // Every case follows the same order: read the arguments, release the input stream, call
        // impl, request the result stream with true, then write the return value if there is one.
        // Reads and writes must keep signature order because both streams are positional.
        switch(methodIndex)
        {
        // addCallBack. Casting the single argument fails with ClassCastException when the caller
        // sent another type. That exception is neither an IOException nor a
        // ClassNotFoundException, so it passes both handlers below and leaves dispatch unwrapped.
        case 0:
            RmiWkspCallBack callBackToAdd;
            try
            {
                ObjectInput in = call.getInputStream();
                callBackToAdd = (RmiWkspCallBack)in.readObject();
            }
            catch(IOException e)
            {
                // A read failure is rewrapped as UnmarshalException with the cause kept, so the
                // caller sees an argument-decoding failure rather than a raw stream error.
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                // The finally block releases the input stream on success and on failure alike, so
                // even a broken argument read frees the input side of the call before the
                // exception leaves.
                call.releaseInputStream();
            }
            // Runs only after all arguments are read and the input stream is released. If
            // addCallBack throws, no result stream is requested and the exception leaves dispatch.
            impl.addCallBack(callBackToAdd);
            try
            {
                // The true flag marks a normal return. addCallBack is void, so nothing is written,
                // but the stream must still be obtained so the caller gets a reply that the call
                // completed.
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                // A failure while preparing the reply is reported as MarshalException. This keeps
                // output errors apart from argument-reading errors, which use UnmarshalException.
                throw new MarshalException("error marshalling return", e);
            }
            break;

        // addManager reads a String and then a ManagerProxy. The reads must follow the caller's
        // write order exactly; reading the proxy first would hand a String to the ManagerProxy
        // cast and fail.
        case 1:
            String addManagerArg;
            ManagerProxy proxyToAdd;
            try
            {
                ObjectInput in = call.getInputStream();
                addManagerArg = (String)in.readObject();
                proxyToAdd = (ManagerProxy)in.readObject();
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
                call.releaseInputStream();
            }
            impl.addManager(addManagerArg, proxyToAdd);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        // addMap returns a boolean, so the reply is a single primitive written with writeBoolean
        // rather than an object. The caller must read it back as a boolean, not with readObject.
        case 2:
            String addMapArg;
            MapIdentifier mapToAdd;
            try
            {
                ObjectInput in = call.getInputStream();
                addMapArg = (String)in.readObject();
                mapToAdd = (MapIdentifier)in.readObject();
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
                call.releaseInputStream();
            }
            boolean mapAdded = impl.addMap(addMapArg, mapToAdd);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                // The output stream exists only once getResultStream has returned it, so the
                // result can be written only after the normal-return flag has been set.
                out.writeBoolean(mapAdded);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        // addUser takes one String and reports success as a boolean. Its counterpart removeUser,
        // in case 61, is void and sends an empty reply.
        case 3:
            String userToAdd;
            try
            {
                ObjectInput in = call.getInputStream();
                userToAdd = (String)in.readObject();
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
                call.releaseInputStream();
            }
            boolean userAdded = impl.addUser(userToAdd);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeBoolean(userAdded);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        // changeName reads two Strings. Both casts accept any String, so swapping the two reads
        // would not throw; it would silently pass the arguments in reverse order.
        case 4:
            String changeNameArg1;
            String changeNameArg2;
            try
            {
                ObjectInput in = call.getInputStream();
                changeNameArg1 = (String)in.readObject();
                changeNameArg2 = (String)in.readObject();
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
                call.releaseInputStream();
            }
            impl.changeName(changeNameArg1, changeNameArg2);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        // checkUser takes one String in and returns one boolean, the same shape as addUser in case
        // 3. Only the index decides which of the two runs.
        case 5:
            String userToCheck;
            try
            {
                ObjectInput in = call.getInputStream();
                userToCheck = (String)in.readObject();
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
                call.releaseInputStream();
            }
            boolean userChecked = impl.checkUser(userToCheck);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeBoolean(userChecked);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        // closeWorkspace takes one String and returns void, so after the call only an empty
        // normal-return reply is sent.
        case 6:
            String closeWorkspaceArg;
            try
            {
                ObjectInput in = call.getInputStream();
                closeWorkspaceArg = (String)in.readObject();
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
                call.releaseInputStream();
            }
            impl.closeWorkspace(closeWorkspaceArg);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        // copyFile reads a String and then two Identifier values. The first Identifier read is
        // passed as copyFrom and the second as copyTo, so their order on the wire decides the
        // direction of the copy.
        case 7:
            String copyFileArg;
            Identifier copyFrom;
            Identifier copyTo;
            try
            {
                ObjectInput in = call.getInputStream();
                copyFileArg = (String)in.readObject();
                copyFrom = (Identifier)in.readObject();
                copyTo = (Identifier)in.readObject();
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
                call.releaseInputStream();
            }
            boolean fileCopied = impl.copyFile(copyFileArg, copyFrom, copyTo);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeBoolean(fileCopied);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        // copyModelAltTo has five arguments: three Strings, an AltItem in fourth place and a final
        // String. The AltItem cast sits between String casts, so arguments shifted by one position
        // fail with ClassCastException here instead of being mixed up silently.
        case 8:
            String copyAltArg1;
            String copyAltArg2;
            String copyAltArg3;
            AltItem altToCopy;
            String copyAltArg5;
            try
            {
                ObjectInput in = call.getInputStream();
                copyAltArg1 = (String)in.readObject();
                copyAltArg2 = (String)in.readObject();
                copyAltArg3 = (String)in.readObject();
                altToCopy = (AltItem)in.readObject();
                copyAltArg5 = (String)in.readObject();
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
                call.releaseInputStream();
            }
            // The AltItem returned by the workspace is written with writeObject. A null result is
            // sent as a null reference, which the caller reads back as null.
            AltItem copiedAlt = impl.copyModelAltTo(copyAltArg1, copyAltArg2, copyAltArg3, altToCopy, copyAltArg5);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(copiedAlt);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        // createDataListContainer takes no arguments, so the input stream is released at once
        // without being opened. This case therefore has no argument-reading block and no
        // UnmarshalException handler.
        case 9:
            call.releaseInputStream();
            RmiDataListContainer newContainer = impl.createDataListContainer();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(newContainer);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        // deleteFile reads a String and the Identifier of the file; its boolean result is written
        // as a primitive.
        case 10:
            String deleteFileArg;
            Identifier fileToDelete;
            try
            {
                ObjectInput in = call.getInputStream();
                deleteFileArg = (String)in.readObject();
                fileToDelete = (Identifier)in.readObject();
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
                call.releaseInputStream();
            }
            boolean fileDeleted = impl.deleteFile(deleteFileArg, fileToDelete);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeBoolean(fileDeleted);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        // exec reads a single String and passes it to the workspace as it was received, then
        // returns its boolean result. How that String is acted on is decided entirely in
        // RmiWorkspaceImpl.
        case 11:
            String command;
            try
            {
                ObjectInput in = call.getInputStream();
                command = (String)in.readObject();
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
                call.releaseInputStream();
            }
            boolean executed = impl.exec(command);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeBoolean(executed);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        // getChildWorkspace looks up an RmiWorkspace by one String and sends the result with
        // writeObject, so a null result arrives as null.
        case 12:
            String childName;
            try
            {
                ObjectInput in = call.getInputStream();
                childName = (String)in.readObject();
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
                call.releaseInputStream();
            }
            RmiWorkspace childWorkspace = impl.getChildWorkspace(childName);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(childWorkspace);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        // getCoordSys takes no arguments; the returned CoordinateInfo is sent with writeObject.
        case 13:
            call.releaseInputStream();
            CoordinateInfo coordSys = impl.getCoordSys();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(coordSys);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        // getCurrentTime returns a long, which writeLong sends as eight bytes rather than as a
        // boxed object.
        case 14:
            call.releaseInputStream();
            long currentTime = impl.getCurrentTime();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeLong(currentTime);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        // The return type of getDSSFileManager, RemoteWrapper, is in this package, which is why it
        // needs no import. It is written like any other object result.
        case 15:
            call.releaseInputStream();
            RemoteWrapper dssFileManager = impl.getDSSFileManager();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(dssFileManager);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        // getDataList returns the same RmiDataListContainer type that case 9 creates, and likewise
        // takes no arguments.
        case 16:
            call.releaseInputStream();
            RmiDataListContainer dataList = impl.getDataList();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(dataList);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        // String getters such as getDescription write their result with writeObject, so a null
        // String reaches the caller as null.
        case 17:
            call.releaseInputStream();
            String description = impl.getDescription();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(description);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        // getError has the same shape as getDescription. Its setter is case 66, which takes two
        // Strings.
        case 18:
            call.releaseInputStream();
            String error = impl.getError();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(error);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        // getExtents returns a WorldRect. Its setter, case 67, pairs a String with a WorldRect and
        // returns a boolean.
        case 19:
            call.releaseInputStream();
            WorldRect extents = impl.getExtents();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(extents);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        // getFileManager takes no arguments, and its RmiFileManager result is written as an
        // object.
        case 20:
            call.releaseInputStream();
            RmiFileManager fileManager = impl.getFileManager();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(fileManager);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        // getGmtOffset returns an int, written with writeInt as four bytes. Compare getTimeZone in
        // case 39, which sends a whole TimeZone object.
        case 21:
            call.releaseInputStream();
            int gmtOffset = impl.getGmtOffset();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeInt(gmtOffset);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        // getGrowToExtents returns a boolean. Its setter, case 68, is the only case that reads a
        // boolean argument.
        case 22:
            call.releaseInputStream();
            boolean growToExtents = impl.getGrowToExtents();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeBoolean(growToExtents);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        // getIconQualityInformation takes no arguments and returns a String. Its setter, case 69,
        // is the only setter here that takes a single argument.
        case 23:
            call.releaseInputStream();
            String iconQualityInformation = impl.getIconQualityInformation();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(iconQualityInformation);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        // getIdentifier returns the Identifier. Its setter, case 70, takes a String before the new
        // Identifier.
        case 24:
            call.releaseInputStream();
            Identifier identifier = impl.getIdentifier();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(identifier);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        // getLockedBy takes no arguments and returns a String sent as an object.
        case 25:
            call.releaseInputStream();
            String lockedBy = impl.getLockedBy();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(lockedBy);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        // getManager reads a String and an Identifier that select the Manager to return; that
        // object, or null, is sent with writeObject.
        case 26:
            String getManagerArg;
            Identifier managerId;
            try
            {
                ObjectInput in = call.getInputStream();
                getManagerArg = (String)in.readObject();
                managerId = (Identifier)in.readObject();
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
                call.releaseInputStream();
            }
            Manager manager = impl.getManager(getManagerArg, managerId);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(manager);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        // getManagerOrder returns a raw List. It is written as whatever list object the workspace
        // hands back, together with its elements.
        case 27:
            call.releaseInputStream();
            List managerOrder = impl.getManagerOrder();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(managerOrder);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        // getManagers returns a ManagerProxyList; case 72 is the matching setter.
        case 28:
            call.releaseInputStream();
            ManagerProxyList managers = impl.getManagers();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(managers);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        // getManagersModifiedTime takes only an Identifier and returns a long. Its setter, case
        // 73, takes a String, the Identifier and the new long time.
        case 29:
            Identifier modifiedTimeId;
            try
            {
                ObjectInput in = call.getInputStream();
                modifiedTimeId = (Identifier)in.readObject();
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
                call.releaseInputStream();
            }
            // The long result is sent with writeLong, matching readLong in the caller. The value
            // itself comes unchanged from the workspace.
            long managersModifiedTime = impl.getManagersModifiedTime(modifiedTimeId);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeLong(managersModifiedTime);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        // getMaps returns a raw Vector; case 74 replaces it with a Vector read from the caller.
        case 30:
            call.releaseInputStream();
            Vector maps = impl.getMaps();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(maps);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        // getModelInputPathnames takes one String and returns a raw Vector written as one object.
        case 31:
            String pathnamesArg;
            try
            {
                ObjectInput in = call.getInputStream();
                pathnamesArg = (String)in.readObject();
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
                call.releaseInputStream();
            }
            Vector modelInputPathnames = impl.getModelInputPathnames(pathnamesArg);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(modelInputPathnames);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        // getName takes no arguments and returns a String written as an object.
        case 32:
            call.releaseInputStream();
            String name = impl.getName();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(name);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        // getNextManagerIndex returns an int, sent with writeInt.
        case 33:
            call.releaseInputStream();
            int nextManagerIndex = impl.getNextManagerIndex();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeInt(nextManagerIndex);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        // getOpenChildWorkspaces returns a raw Vector, whereas case 12 fetches a single child
        // workspace by a String.
        case 34:
            call.releaseInputStream();
            Vector openChildWorkspaces = impl.getOpenChildWorkspaces();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(openChildWorkspaces);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        // getParentTitleName and getTitleName (case 40) are separate table entries with the same
        // no-argument String shape.
        case 35:
            call.releaseInputStream();
            String parentTitleName = impl.getParentTitleName();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(parentTitleName);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        // getProperty reads one String key and sends back one String value; a null value is sent
        // as null.
        case 36:
            String propertyKey;
            try
            {
                ObjectInput in = call.getInputStream();
                propertyKey = (String)in.readObject();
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
                call.releaseInputStream();
            }
            String property = impl.getProperty(propertyKey);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(property);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        // getRelativePath takes a path String and returns a String. makeAbsolutePath, in case 51,
        // has the same shape.
        case 37:
            String pathToRelativize;
            try
            {
                ObjectInput in = call.getInputStream();
                pathToRelativize = (String)in.readObject();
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
                call.releaseInputStream();
            }
            String relativePath = impl.getRelativePath(pathToRelativize);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(relativePath);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        // getRemoteFileIDList reads three Strings in order. All three casts accept any String, so
        // only their wire order tells them apart.
        case 38:
            String fileIdArg1;
            String fileIdArg2;
            String fileIdArg3;
            try
            {
                ObjectInput in = call.getInputStream();
                fileIdArg1 = (String)in.readObject();
                fileIdArg2 = (String)in.readObject();
                fileIdArg3 = (String)in.readObject();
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
                call.releaseInputStream();
            }
            // The raw Vector result is sent as a single object, elements included, so the caller
            // gets the whole list or null in one read.
            Vector remoteFileIDList = impl.getRemoteFileIDList(fileIdArg1, fileIdArg2, fileIdArg3);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(remoteFileIDList);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        // getTimeZone's TimeZone is serialized with writeObject, so the caller receives a copy of
        // the object rather than a reference to it.
        case 39:
            call.releaseInputStream();
            TimeZone timeZone = impl.getTimeZone();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(timeZone);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        // getTitleName takes no arguments and returns a String.
        case 40:
            call.releaseInputStream();
            String titleName = impl.getTitleName();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(titleName);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        // getUnitSystem returns an int, sent through writeInt.
        case 41:
            call.releaseInputStream();
            int unitSystem = impl.getUnitSystem();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeInt(unitSystem);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        // getUrl takes no arguments and returns a String sent as an object.
        case 42:
            call.releaseInputStream();
            String url = impl.getUrl();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(url);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        // getUsers returns a raw Vector; single users are added in case 3 and removed in case 61,
        // one String at a time.
        case 43:
            call.releaseInputStream();
            Vector users = impl.getUsers();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(users);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        // getWorkspaceFile, and getWorkspacePath and getWorkspaceType in the next two cases, are
        // three separate no-argument String getters.
        case 44:
            call.releaseInputStream();
            String workspaceFile = impl.getWorkspaceFile();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(workspaceFile);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        case 45:
            call.releaseInputStream();
            String workspacePath = impl.getWorkspacePath();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(workspacePath);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        case 46:
            call.releaseInputStream();
            String workspaceType = impl.getWorkspaceType();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(workspaceType);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        // isFullPath takes one path String and returns a boolean.
        case 47:
            String pathToCheck;
            try
            {
                ObjectInput in = call.getInputStream();
                pathToCheck = (String)in.readObject();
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
                call.releaseInputStream();
            }
            boolean fullPath = impl.isFullPath(pathToCheck);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeBoolean(fullPath);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        // First of the two list overloads, taking one String. The String array result is written
        // as a single object, so the caller gets the whole array, or null, in one read.
        case 48:
            String listArg;
            try
            {
                ObjectInput in = call.getInputStream();
                listArg = (String)in.readObject();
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
                call.releaseInputStream();
            }
            String listing[] = impl.list(listArg);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(listing);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        // Second list overload, taking two Strings. Its own index 49 and hash separate it from
        // case 48 even though the name is shared.
        case 49:
            String listArg1;
            String listArg2;
            try
            {
                ObjectInput in = call.getInputStream();
                listArg1 = (String)in.readObject();
                listArg2 = (String)in.readObject();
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
                call.releaseInputStream();
            }
            String filteredListing[] = impl.list(listArg1, listArg2);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(filteredListing);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        // lnSeparator takes no arguments. Its String is whatever the workspace returns, sent as an
        // object.
        case 50:
            call.releaseInputStream();
            String lineSeparator = impl.lnSeparator();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(lineSeparator);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        // makeAbsolutePath takes one String and returns one String.
        case 51:
            String pathToResolve;
            try
            {
                ObjectInput in = call.getInputStream();
                pathToResolve = (String)in.readObject();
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
                call.releaseInputStream();
            }
            String absolutePath = impl.makeAbsolutePath(pathToResolve);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(absolutePath);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        // newFile reads a String and an Identifier and returns an Identifier.
        case 52:
            String newFileArg;
            Identifier newFileId;
            try
            {
                ObjectInput in = call.getInputStream();
                newFileArg = (String)in.readObject();
                newFileId = (Identifier)in.readObject();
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
                call.releaseInputStream();
            }
            Identifier createdFile = impl.newFile(newFileArg, newFileId);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(createdFile);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        // newWorkspace reads the Identifier before the String, the reverse of most cases here, so
        // the caller must write them in that order.
        case 53:
            Identifier newWorkspaceId;
            String newWorkspaceArg;
            try
            {
                ObjectInput in = call.getInputStream();
                newWorkspaceId = (Identifier)in.readObject();
                newWorkspaceArg = (String)in.readObject();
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
                call.releaseInputStream();
            }
            // The returned RmiWorkspace is marshalled with writeObject as returned, and a null
            // result arrives as null.
            RmiWorkspace createdWorkspace = impl.newWorkspace(newWorkspaceId, newWorkspaceArg);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(createdWorkspace);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        // First openFile overload, taking a String and an Identifier.
        case 54:
            String openFileArg;
            Identifier fileToOpen;
            try
            {
                ObjectInput in = call.getInputStream();
                openFileArg = (String)in.readObject();
                fileToOpen = (Identifier)in.readObject();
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
                call.releaseInputStream();
            }
            Identifier openedFile = impl.openFile(openFileArg, fileToOpen);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(openedFile);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        // Second openFile overload, taking two Strings. Both overloads return an Identifier, and
        // only the index separates them.
        case 55:
            String openFileArg1;
            String openFileArg2;
            try
            {
                ObjectInput in = call.getInputStream();
                openFileArg1 = (String)in.readObject();
                openFileArg2 = (String)in.readObject();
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
                call.releaseInputStream();
            }
            Identifier openedFileByName = impl.openFile(openFileArg1, openFileArg2);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(openedFileByName);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        // openWorkspace, like newWorkspace, reads the Identifier first and the String second, and
        // it returns an RmiWorkspace.
        case 56:
            Identifier workspaceToOpen;
            String openWorkspaceArg;
            try
            {
                ObjectInput in = call.getInputStream();
                workspaceToOpen = (Identifier)in.readObject();
                openWorkspaceArg = (String)in.readObject();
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
                call.releaseInputStream();
            }
            RmiWorkspace openedWorkspace = impl.openWorkspace(workspaceToOpen, openWorkspaceArg);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(openedWorkspace);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        // removeCallBack mirrors case 0: one RmiWkspCallBack argument and an empty normal-return
        // reply.
        case 57:
            RmiWkspCallBack callBackToRemove;
            try
            {
                ObjectInput in = call.getInputStream();
                callBackToRemove = (RmiWkspCallBack)in.readObject();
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
                call.releaseInputStream();
            }
            impl.removeCallBack(callBackToRemove);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        // First removeManager overload, taking a String and an Identifier and returning a boolean.
        case 58:
            String removeManagerArg;
            Identifier managerToRemove;
            try
            {
                ObjectInput in = call.getInputStream();
                removeManagerArg = (String)in.readObject();
                managerToRemove = (Identifier)in.readObject();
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
                call.releaseInputStream();
            }
            boolean managerRemoved = impl.removeManager(removeManagerArg, managerToRemove);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeBoolean(managerRemoved);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        // Second removeManager overload, taking a String and a ManagerProxy. It is void, so only
        // an empty reply is sent; it matches addManager in case 1.
        case 59:
            String removeProxyArg;
            ManagerProxy proxyToRemove;
            try
            {
                ObjectInput in = call.getInputStream();
                removeProxyArg = (String)in.readObject();
                proxyToRemove = (ManagerProxy)in.readObject();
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
                call.releaseInputStream();
            }
            impl.removeManager(removeProxyArg, proxyToRemove);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        // removeMap takes a String and a MapIdentifier and returns a boolean; it is the
        // counterpart of addMap in case 2.
        case 60:
            String removeMapArg;
            MapIdentifier mapToRemove;
            try
            {
                ObjectInput in = call.getInputStream();
                removeMapArg = (String)in.readObject();
                mapToRemove = (MapIdentifier)in.readObject();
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
                call.releaseInputStream();
            }
            boolean mapRemoved = impl.removeMap(removeMapArg, mapToRemove);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeBoolean(mapRemoved);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        // removeUser takes one String and is void, unlike addUser, which returns a boolean.
        case 61:
            String userToRemove;
            try
            {
                ObjectInput in = call.getInputStream();
                userToRemove = (String)in.readObject();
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
                call.releaseInputStream();
            }
            impl.removeUser(userToRemove);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        // renameManager mixes types: three Strings, an int and an Identifier, read in exactly that
        // order.
        case 62:
            String renameArg1;
            String renameArg2;
            String renameArg3;
            int renameIndex;
            Identifier renameId;
            try
            {
                ObjectInput in = call.getInputStream();
                renameArg1 = (String)in.readObject();
                renameArg2 = (String)in.readObject();
                renameArg3 = (String)in.readObject();
                // readInt takes four bytes straight from the stream and cannot raise
                // ClassNotFoundException. The surrounding object reads can, so both handlers stay
                // in place.
                renameIndex = in.readInt();
                renameId = (Identifier)in.readObject();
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
                call.releaseInputStream();
            }
            // The five values go to renameManager in the order they were read, and its boolean
            // result is sent as a primitive.
            boolean managerRenamed = impl.renameManager(renameArg1, renameArg2, renameArg3, renameIndex, renameId);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeBoolean(managerRenamed);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        // saveWorkspace takes one String and returns void.
        case 63:
            String saveWorkspaceArg;
            try
            {
                ObjectInput in = call.getInputStream();
                saveWorkspaceArg = (String)in.readObject();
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
                call.releaseInputStream();
            }
            impl.saveWorkspace(saveWorkspaceArg);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        // setCoordSys takes a String and a CoordinateInfo and returns a boolean.
        case 64:
            String setCoordSysArg;
            CoordinateInfo newCoordSys;
            try
            {
                ObjectInput in = call.getInputStream();
                setCoordSysArg = (String)in.readObject();
                newCoordSys = (CoordinateInfo)in.readObject();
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
                call.releaseInputStream();
            }
            boolean coordSysSet = impl.setCoordSys(setCoordSysArg, newCoordSys);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeBoolean(coordSysSet);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        // setDescription reads two Strings and returns nothing.
        case 65:
            String setDescriptionArg;
            String newDescription;
            try
            {
                ObjectInput in = call.getInputStream();
                setDescriptionArg = (String)in.readObject();
                newDescription = (String)in.readObject();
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
                call.releaseInputStream();
            }
            impl.setDescription(setDescriptionArg, newDescription);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        // setError reads two Strings and is void.
        case 66:
            String setErrorArg;
            String newError;
            try
            {
                ObjectInput in = call.getInputStream();
                setErrorArg = (String)in.readObject();
                newError = (String)in.readObject();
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
                call.releaseInputStream();
            }
            impl.setError(setErrorArg, newError);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        // setExtents takes a String and a WorldRect and returns a boolean.
        case 67:
            String setExtentsArg;
            WorldRect newExtents;
            try
            {
                ObjectInput in = call.getInputStream();
                setExtentsArg = (String)in.readObject();
                newExtents = (WorldRect)in.readObject();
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
                call.releaseInputStream();
            }
            boolean extentsSet = impl.setExtents(setExtentsArg, newExtents);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeBoolean(extentsSet);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        case 68:
            String setGrowArg;
            boolean newGrowToExtents;
            try
            {
                ObjectInput in = call.getInputStream();
                setGrowArg = (String)in.readObject();
                // The boolean argument is read as a primitive with readBoolean, so the caller must
                // write it with writeBoolean rather than as a boxed object.
                newGrowToExtents = in.readBoolean();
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
                call.releaseInputStream();
            }
            boolean growToExtentsSet = impl.setGrowToExtents(setGrowArg, newGrowToExtents);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeBoolean(growToExtentsSet);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        // setIconQualityInformation takes only the new String, the only single-argument setter in
        // this table.
        case 69:
            String newIconQualityInformation;
            try
            {
                ObjectInput in = call.getInputStream();
                newIconQualityInformation = (String)in.readObject();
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
                call.releaseInputStream();
            }
            impl.setIconQualityInformation(newIconQualityInformation);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        // setIdentifier reads a String and then the new Identifier, and returns void.
        case 70:
            String setIdentifierArg;
            Identifier newIdentifier;
            try
            {
                ObjectInput in = call.getInputStream();
                setIdentifierArg = (String)in.readObject();
                newIdentifier = (Identifier)in.readObject();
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
                call.releaseInputStream();
            }
            impl.setIdentifier(setIdentifierArg, newIdentifier);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        // setManagerOrder: the cast checks only that the second argument is a List, so its
        // elements are passed on as they were sent.
        case 71:
            String setOrderArg;
            List newManagerOrder;
            try
            {
                ObjectInput in = call.getInputStream();
                setOrderArg = (String)in.readObject();
                newManagerOrder = (List)in.readObject();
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
                call.releaseInputStream();
            }
            boolean managerOrderSet = impl.setManagerOrder(setOrderArg, newManagerOrder);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeBoolean(managerOrderSet);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        // setManagers takes a String and a ManagerProxyList and returns void.
        case 72:
            String setManagersArg;
            ManagerProxyList newManagers;
            try
            {
                ObjectInput in = call.getInputStream();
                setManagersArg = (String)in.readObject();
                newManagers = (ManagerProxyList)in.readObject();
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
                call.releaseInputStream();
            }
            impl.setManagers(setManagersArg, newManagers);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        // setManagersModifiedTime reads a String, an Identifier and then a long.
        case 73:
            String setModifiedArg;
            Identifier modifiedId;
            long newModifiedTime;
            try
            {
                ObjectInput in = call.getInputStream();
                setModifiedArg = (String)in.readObject();
                modifiedId = (Identifier)in.readObject();
                // readLong consumes eight bytes and must come after the two object reads, because
                // the long is the last argument the caller writes.
                newModifiedTime = in.readLong();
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
                call.releaseInputStream();
            }
            boolean modifiedTimeSet = impl.setManagersModifiedTime(setModifiedArg, modifiedId, newModifiedTime);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeBoolean(modifiedTimeSet);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        // setMaps: the cast checks only that the argument is a Vector, not what it holds, and the
        // result is a boolean.
        case 74:
            String setMapsArg;
            Vector newMaps;
            try
            {
                ObjectInput in = call.getInputStream();
                setMapsArg = (String)in.readObject();
                newMaps = (Vector)in.readObject();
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
                call.releaseInputStream();
            }
            boolean mapsSet = impl.setMaps(setMapsArg, newMaps);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeBoolean(mapsSet);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        // Only a non-negative opnum above 74 can reach here, since the hash lookup either yields 0
        // to 74 or throws.
        default:
            throw new UnmarshalException("invalid method number");
        }
    }

    /**
     * Returns a copy of the array so that callers cannot reorder or replace entries in the shared
     * table. The copy is shallow, so the Operation objects themselves are shared.
     */
    public Operation[] getOperations()
    {
        return operations.clone();
    }

    /**
     * Holds the same value that dispatch compares against when opnum is non-negative.
     */
    private static final long interfaceHash = -5018921768534852131L;

    /**
     * Position i of this array describes case i of dispatch: position 0 is addCallBack and
     * position 74 is setMaps. Inserting or reordering entries without changing the cases to match
     * would make the two disagree.
     */
    private static final Operation operations[] = {
        new Operation("void addCallBack(hec.csinterface.RmiWkspCallBack)"), new Operation("void addManager(java.lang.String, hec.model.ManagerProxy)"), new Operation("boolean addMap(java.lang.String, hec.map.MapIdentifier)"), new Operation("boolean addUser(java.lang.String)"), new Operation("void changeName(java.lang.String, java.lang.String)"), new Operation("boolean checkUser(java.lang.String)"), new Operation("void closeWorkspace(java.lang.String)"), new Operation("boolean copyFile(java.lang.String, hec.io.Identifier, hec.io.Identifier)"), new Operation("hec.model.AltItem copyModelAltTo(java.lang.String, java.lang.String, java.lang.String, hec.model.AltItem, java.lang.String)"), new Operation("hec.csinterface.RmiDataListContainer createDataListContainer()"), 
        new Operation("boolean deleteFile(java.lang.String, hec.io.Identifier)"), new Operation("boolean exec(java.lang.String)"), new Operation("hec.csinterface.RmiWorkspace getChildWorkspace(java.lang.String)"), new Operation("hec.map.transform.CoordinateInfo getCoordSys()"), new Operation("long getCurrentTime()"), new Operation("hec.server.RemoteWrapper getDSSFileManager()"), new Operation("hec.csinterface.RmiDataListContainer getDataList()"), new Operation("java.lang.String getDescription()"), new Operation("java.lang.String getError()"), 
        new Operation("hec.map.WorldRect getExtents()"), new Operation("hec.csinterface.RmiFileManager getFileManager()"), new Operation("int getGmtOffset()"), new Operation("boolean getGrowToExtents()"), new Operation("java.lang.String getIconQualityInformation()"), new Operation("hec.io.Identifier getIdentifier()"), new Operation("java.lang.String getLockedBy()"), new Operation("hec.model.Manager getManager(java.lang.String, hec.io.Identifier)"), new Operation("java.util.List getManagerOrder()"), new Operation("hec.model.ManagerProxyList getManagers()"), 
        new Operation("long getManagersModifiedTime(hec.io.Identifier)"), new Operation("java.util.Vector getMaps()"), new Operation("java.util.Vector getModelInputPathnames(java.lang.String)"), new Operation("java.lang.String getName()"), new Operation("int getNextManagerIndex()"), new Operation("java.util.Vector getOpenChildWorkspaces()"), new Operation("java.lang.String getParentTitleName()"), new Operation("java.lang.String getProperty(java.lang.String)"), new Operation("java.lang.String getRelativePath(java.lang.String)"), new Operation("java.util.Vector getRemoteFileIDList(java.lang.String, java.lang.String, java.lang.String)"), 
        new Operation("java.util.TimeZone getTimeZone()"), new Operation("java.lang.String getTitleName()"), new Operation("int getUnitSystem()"), new Operation("java.lang.String getUrl()"), new Operation("java.util.Vector getUsers()"), new Operation("java.lang.String getWorkspaceFile()"), new Operation("java.lang.String getWorkspacePath()"), new Operation("java.lang.String getWorkspaceType()"), new Operation("boolean isFullPath(java.lang.String)"), new Operation("java.lang.String list(java.lang.String)[]"), 
        new Operation("java.lang.String list(java.lang.String, java.lang.String)[]"), new Operation("java.lang.String lnSeparator()"), new Operation("java.lang.String makeAbsolutePath(java.lang.String)"), new Operation("hec.io.Identifier newFile(java.lang.String, hec.io.Identifier)"), new Operation("hec.csinterface.RmiWorkspace newWorkspace(hec.io.Identifier, java.lang.String)"), new Operation("hec.io.Identifier openFile(java.lang.String, hec.io.Identifier)"), new Operation("hec.io.Identifier openFile(java.lang.String, java.lang.String)"), new Operation("hec.csinterface.RmiWorkspace openWorkspace(hec.io.Identifier, java.lang.String)"), new Operation("void removeCallBack(hec.csinterface.RmiWkspCallBack)"), new Operation("boolean removeManager(java.lang.String, hec.io.Identifier)"), 
        new Operation("void removeManager(java.lang.String, hec.model.ManagerProxy)"), new Operation("boolean removeMap(java.lang.String, hec.map.MapIdentifier)"), new Operation("void removeUser(java.lang.String)"), new Operation("boolean renameManager(java.lang.String, java.lang.String, java.lang.String, int, hec.io.Identifier)"), new Operation("void saveWorkspace(java.lang.String)"), new Operation("boolean setCoordSys(java.lang.String, hec.map.transform.CoordinateInfo)"), new Operation("void setDescription(java.lang.String, java.lang.String)"), new Operation("void setError(java.lang.String, java.lang.String)"), 
        new Operation("boolean setExtents(java.lang.String, hec.map.WorldRect)"), new Operation("boolean setGrowToExtents(java.lang.String, boolean)"), new Operation("void setIconQualityInformation(java.lang.String)"), new Operation("void setIdentifier(java.lang.String, hec.io.Identifier)"), new Operation("boolean setManagerOrder(java.lang.String, java.util.List)"), new Operation("void setManagers(java.lang.String, hec.model.ManagerProxyList)"), new Operation("boolean setManagersModifiedTime(java.lang.String, hec.io.Identifier, long)"), new Operation("boolean setMaps(java.lang.String, java.util.Vector)")
    };

}
