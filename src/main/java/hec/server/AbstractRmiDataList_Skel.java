/*
 * Dispatches incoming remote calls on a data list server object: it resolves the requested
 * operation number, reads that operation's arguments from the call's input stream, invokes the
 * matching method on the AbstractRmiDataList instance, and writes any return value to the result
 * stream. A caller either names an operation by number, checked against a single interface hash,
 * or passes a negative number with a per-method hash, which dispatch maps to a number. Each branch
 * keeps the same order: read arguments, release the input stream, call the server, then open the
 * result stream. The operations table and the case numbers in dispatch must stay in step, since
 * entry n of the table describes case n.
 */
package hec.server;

import hec.csinterface.RmiDataCallback;
import hec.csinterface.RmiWorkspace;
import hec.model.DataObject;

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

/**
 * Implements the java.rmi.server Skeleton contract, through which the RMI runtime hands each call
 * on the server object to dispatch.
 */
public final class AbstractRmiDataList_Skel implements Skeleton {
   /**
    * Signature strings in operation-number order; entry n names the method called in case n of
    * dispatch, so inserting or reordering an entry shifts every later number. getObject and
    * removeObject each appear twice with different parameters, taking numbers 10 and 11, and 19
    * and 20.
    */
   private static final Operation[] operations = new Operation[]{new Operation("boolean addListener(hec.csinterface.RmiDataCallback)"), new Operation("long addNewObject(java.lang.Object, java.lang.String)"), new Operation("hec.model.DataObject addNewObject2(java.lang.Object, java.lang.String)"), new Operation("boolean backupData(java.lang.String, java.lang.String)"), new Operation("boolean backupObjectData(java.lang.String, hec.model.DataObject, java.lang.String)"), new Operation("java.lang.Object callRemoteNativeMethod(java.lang.Object)"), new Operation("void fileRmiChangeEvent(long, java.lang.String)"), new Operation("void fireRmiLockEvent(int, boolean, java.lang.String)"), new Operation("java.lang.String getDataListType()"), new Operation("long getLastModifiedTime()"), new Operation("hec.model.DataObject getObject(long)"), new Operation("hec.model.DataObject getObject(java.lang.String)"), new Operation("java.lang.Object getObjects()[]"), new Operation("int getUnitSystem()"), new Operation("hec.csinterface.RmiWorkspace getWorkspace()"), new Operation("boolean isShown()"), new Operation("boolean reload(java.lang.String)"), new Operation("int removeAll()"), new Operation("boolean removeListener(hec.csinterface.RmiDataCallback)"), new Operation("boolean removeObject(long, java.lang.String)"), new Operation("boolean removeObject(long, java.lang.String, java.lang.String)"), new Operation("boolean save(java.lang.String)"), new Operation("boolean saveObject(java.lang.Object, java.lang.String)"), new Operation("void setIsShown(boolean)"), new Operation("void setUnitSystem(int)"), new Operation("void workspaceClosing()")};
   /**
    * Hash for the whole method set; a caller sending a non-negative operation number must send
    * this value or dispatch rejects the call. The check in dispatch repeats this literal instead
    * of reading the field, so the two must change together.
    */
   private static final long interfaceHash = 1788014572265628689L;

   /**
    * remote must be an AbstractRmiDataList or the cast below throws ClassCastException. The method
    * returns once the reply is written; stream failures are wrapped in UnmarshalException or
    * MarshalException.
    */
   public void dispatch(Remote remote, RemoteCall call, int opnum, long hash) throws Exception {
      // A negative opnum means the caller identifies the method by its per-method hash instead of
      // by position, so the hash is translated to a table index here; for example, a call with
      // opnum -1 and the first hash tested becomes opnum 0, addListener.
      if (opnum < 0) {
         if (hash == -8933262763533194456L) {
            opnum = 0;
         } else if (hash == -5166935768202347993L) {
            opnum = 1;
         } else if (hash == -3433183500432859646L) {
            opnum = 2;
         } else if (hash == 8037775617933876693L) {
            opnum = 3;
         } else if (hash == 7225858684733543418L) {
            opnum = 4;
         } else if (hash == -6921052315501801032L) {
            opnum = 5;
         } else if (hash == -6642525840479794393L) {
            opnum = 6;
         } else if (hash == 1335650016042267517L) {
            opnum = 7;
         } else if (hash == 519286739896550836L) {
            opnum = 8;
         } else if (hash == -8186152308471027267L) {
            opnum = 9;
         } else if (hash == -1484572740366358860L) {
            opnum = 10;
         } else if (hash == 7953234981781948918L) {
            opnum = 11;
         } else if (hash == -1630023186035242140L) {
            opnum = 12;
         } else if (hash == -4178119653050966808L) {
            opnum = 13;
         } else if (hash == -3491530922975618844L) {
            opnum = 14;
         } else if (hash == 3730823676397844049L) {
            opnum = 15;
         } else if (hash == 1877578153752843522L) {
            opnum = 16;
         } else if (hash == -8742292480034159716L) {
            opnum = 17;
         } else if (hash == -1478005586119014668L) {
            opnum = 18;
         } else if (hash == -5339671796333397459L) {
            opnum = 19;
         } else if (hash == -7156973965633997298L) {
            opnum = 20;
         } else if (hash == 2502274624772548953L) {
            opnum = 21;
         } else if (hash == 1221088825212541564L) {
            opnum = 22;
         } else if (hash == 5275942308999373526L) {
            opnum = 23;
         } else if (hash == -7403913881346797358L) {
            opnum = 24;
         } else {
            // The last known hash is tested on its own so any value matching none of the
            // twenty-six is rejected before the switch.
            if (hash != 7431586456129867348L) {
               throw new UnmarshalException("invalid method hash");
            }

            opnum = 25;
         }
      } else if (hash != 1788014572265628689L) {
         throw new SkeletonMismatchException("interface hash mismatch");
      }

      // Cast once up front; every case below calls into this same instance.
      AbstractRmiDataList server = (AbstractRmiDataList)remote;
      // Each case reads arguments in exactly the order and types the caller wrote them; reading an
      // object where a long was written, for example, misaligns the stream and fails as an
      // unmarshalling error.
      switch (opnum) {
         case 0: {
            RmiDataCallback callback;
            try {
               ObjectInput in = call.getInputStream();
               // A value of the wrong type fails this cast with ClassCastException, which is not
               // caught and so is not wrapped in UnmarshalException.
               callback = (RmiDataCallback)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               // Released in finally so the stream is returned even when reading fails; the server
               // method runs only after every argument has been read.
               call.releaseInputStream();
            }

            // Exceptions thrown by the server method are not caught here and leave dispatch
            // unwrapped, unlike the stream errors around them.
            boolean result = server.addListener(callback);

            try {
               // true marks the reply as a normal return; the result is then written as a
               // primitive boolean, so the caller must read it with readBoolean.
               ObjectOutput out = call.getResultStream(true);
               out.writeBoolean(result);
               // The return inside the try ends dispatch once the value is written, so no case
               // falls through to the next.
               return;
            } catch (IOException e) {
               // Failures while writing the reply become MarshalException, separating them from
               // argument-reading failures, which become UnmarshalException.
               throw new MarshalException("error marshalling return", e);
            }
         }
         // The first argument is read as a plain Object, so any deserializable value the caller
         // sends passes through to addNewObject; only the second is cast to String.
         case 1: {
            Object obj;
            String str;
            try {
               ObjectInput in = call.getInputStream();
               obj = in.readObject();
               str = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            long result = server.addNewObject(obj, str);

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeLong(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Reads the same two arguments as case 1 but calls addNewObject2, whose DataObject result
         // is written with writeObject instead of as a primitive long.
         case 2: {
            Object obj;
            String str;
            try {
               ObjectInput in = call.getInputStream();
               obj = in.readObject();
               str = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            DataObject result = server.addNewObject2(obj, str);

            try {
               ObjectOutput out = call.getResultStream(true);
               // writeObject also accepts a null result, which the caller then reads back as null.
               out.writeObject(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         case 3: {
            String str1;
            String str2;
            try {
               ObjectInput in = call.getInputStream();
               str1 = (String)in.readObject();
               str2 = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            boolean result = server.backupData(str1, str2);

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeBoolean(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Three arguments in the order String, DataObject, String; a second argument that is not
         // a DataObject fails the cast with ClassCastException.
         case 4: {
            String str1;
            DataObject dataObject;
            String str2;
            try {
               ObjectInput in = call.getInputStream();
               str1 = (String)in.readObject();
               dataObject = (DataObject)in.readObject();
               str2 = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            boolean result = server.backupObjectData(str1, dataObject, str2);

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeBoolean(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Passes an arbitrary deserialized Object to callRemoteNativeMethod and sends back
         // whatever Object it returns.
         case 5: {
            Object obj;
            try {
               ObjectInput in = call.getInputStream();
               obj = in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            Object result = server.callRemoteNativeMethod(obj);

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Void method: no value is written, but the result stream is still opened so the caller
         // receives a normal-return reply.
         case 6: {
            long id;
            String str;
            try {
               ObjectInput in = call.getInputStream();
               // The long is read as a primitive before the String object, matching the (long,
               // String) order in the table.
               id = in.readLong();
               str = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            server.fileRmiChangeEvent(id, str);

            try {
               // Opening the result stream with true sends the normal-return header, which is the
               // whole reply for a void call.
               call.getResultStream(true);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Mixes primitives and an object: an int, then a boolean, then a String, each read with
         // its matching method.
         case 7: {
            int intValue;
            boolean flag;
            String str;
            try {
               ObjectInput in = call.getInputStream();
               intValue = in.readInt();
               flag = in.readBoolean();
               str = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            server.fireRmiLockEvent(intValue, flag, str);

            try {
               call.getResultStream(true);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         case 8: {
            // No-argument method: the input stream is released at once, since there is nothing to
            // read, before the server is called.
            call.releaseInputStream();
            String result = server.getDataListType();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         case 9: {
            call.releaseInputStream();
            long result = server.getLastModifiedTime();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeLong(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Overload of getObject taking a long; it is number 10 while the String overload is 11,
         // so the number or hash alone decides which one runs.
         case 10: {
            long id;
            try {
               ObjectInput in = call.getInputStream();
               // Only a primitive is read here, so ClassNotFoundException cannot arise and that
               // catch is absent; cases 23 and 24 follow the same pattern.
               id = in.readLong();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            DataObject result = server.getObject(id);

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         case 11: {
            String str;
            try {
               ObjectInput in = call.getInputStream();
               str = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            DataObject result = server.getObject(str);

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // The array from getObjects is written as a single object, so every element must be
         // serializable; otherwise the write fails and surfaces as MarshalException.
         case 12: {
            call.releaseInputStream();
            Object[] result = server.getObjects();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         case 13: {
            call.releaseInputStream();
            int result = server.getUnitSystem();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeInt(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         case 14: {
            call.releaseInputStream();
            RmiWorkspace result = server.getWorkspace();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         case 15: {
            call.releaseInputStream();
            boolean result = server.isShown();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeBoolean(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // reload takes one String, the same layout as save in case 21 but under a different
         // number and hash.
         case 16: {
            String str;
            try {
               ObjectInput in = call.getInputStream();
               str = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            boolean result = server.reload(str);

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeBoolean(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         case 17: {
            call.releaseInputStream();
            int result = server.removeAll();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeInt(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Mirror of case 0: reads one callback argument and passes it to removeListener.
         case 18: {
            RmiDataCallback callback;
            try {
               ObjectInput in = call.getInputStream();
               callback = (RmiDataCallback)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            boolean result = server.removeListener(callback);

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeBoolean(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         case 19: {
            long id;
            String str;
            try {
               ObjectInput in = call.getInputStream();
               id = in.readLong();
               str = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            boolean result = server.removeObject(id, str);

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeBoolean(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Three-argument removeObject overload, number 20; it reads one more String than case 19,
         // so a caller that sends number 20 with the two-argument layout fails while reading the
         // last String.
         case 20: {
            long id;
            String str1;
            String str2;
            try {
               ObjectInput in = call.getInputStream();
               id = in.readLong();
               str1 = (String)in.readObject();
               str2 = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            boolean result = server.removeObject(id, str1, str2);

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeBoolean(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         case 21: {
            String str;
            try {
               ObjectInput in = call.getInputStream();
               str = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            boolean result = server.save(str);

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeBoolean(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         case 22: {
            Object obj;
            String str;
            try {
               ObjectInput in = call.getInputStream();
               obj = in.readObject();
               str = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            boolean result = server.saveObject(obj, str);

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeBoolean(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         case 23: {
            boolean shown;
            try {
               ObjectInput in = call.getInputStream();
               // A single primitive boolean is the whole argument.
               shown = in.readBoolean();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            server.setIsShown(shown);

            try {
               call.getResultStream(true);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         case 24: {
            int unitSystem;
            try {
               ObjectInput in = call.getInputStream();
               unitSystem = in.readInt();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            server.setUnitSystem(unitSystem);

            try {
               call.getResultStream(true);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         case 25: {
            // workspaceClosing takes nothing and returns nothing, so this case only releases
            // input, calls the server, and sends the normal-return header.
            call.releaseInputStream();
            server.workspaceClosing();

            try {
               call.getResultStream(true);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Reached only when a non-negative opnum above 25 arrives with a matching interface hash,
         // since hash-resolved numbers always lie between 0 and 25.
         default:
            throw new UnmarshalException("invalid method number");
      }
   }

   public Operation[] getOperations() {
      // Returns a copy so callers cannot replace entries in the shared static table that the
      // numbering in dispatch depends on.
      return operations.clone();
   }
}
