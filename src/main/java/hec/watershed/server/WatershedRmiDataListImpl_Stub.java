/*
 * Client-side proxy for a remote data list. Each interface method packs its arguments, sends them
 * through the RemoteRef inherited from RemoteStub, and turns the reply back into a Java value. The
 * static initializer runs once when the class loads and picks one of two call paths, storing the
 * choice in useNewInvoke. One path is the reflective four-argument RemoteRef.invoke, using cached
 * Method objects and per-method hashes. The other is the newCall, invoke, done sequence that
 * indexes into the operations table. Every method ends in the same exception funnel, so callers
 * see only runtime exceptions, errors, or RemoteException and its subclasses.
 */
package hec.watershed.server;

import hec.csinterface.RmiDataCallback;
import hec.csinterface.RmiDataList;
import hec.csinterface.RmiWorkspace;
import hec.model.DataObject;
import hec.watershed.WatershedRmiDataList;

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

/**
 * Holds no per-instance state besides the inherited ref, so a single stub can serve any number of
 * calls. Which call path it uses is fixed by static state set before any instance exists.
 */
public final class WatershedRmiDataListImpl_Stub extends RemoteStub implements WatershedRmiDataList, RmiDataList, Remote {

   /**
    * Method descriptors for the newCall path. An entry's position is the operation number each
    * method passes to newCall, so this table and the literal indexes in the methods must change
    * together.
    */
   private static final Operation[] operations;
   /**
    * Holds the same value that every newCall in this class passes as its hash argument. The older
    * protocol sends it along with the operation index.
    */
   private static final long interfaceHash = -5095103200850904800L;
   /**
    * Stubs travel between virtual machines in serialized form. A fixed identifier keeps that form
    * readable across builds of this class.
    */
   private static final long serialVersionUID = 2L;
   /**
    * Written only in the static initializer. Class initialization completes before any instance
    * method runs, so every method reads the settled value without locking.
    */
   private static boolean useNewInvoke;
   /**
    * Cached Method objects for the reflective path, one per remote operation. When useNewInvoke
    * ends up false, some may be null or only partly filled. That does no harm, because each method
    * reads its Method only inside the useNewInvoke branch.
    */
   private static Method addListenerMethod;
   private static Method addNewObjectMethod;
   private static Method addNewObject2Method;
   private static Method backupDataMethod;
   private static Method backupObjectDataMethod;
   private static Method callRemoteNativeMethodMethod;
   private static Method fileRmiChangeEventMethod;
   private static Method fireRmiLockEventMethod;
   private static Method getDataListTypeMethod;
   private static Method getLastModifiedTimeMethod;
   private static Method getObjectByIdMethod;
   private static Method getObjectByNameMethod;
   private static Method getObjectsMethod;
   /**
    * Unlike its neighbours, this one is looked up on WatershedRmiDataList rather than RmiDataList.
    */
   private static Method getObjectsByIdMethod;
   private static Method getUnitSystemMethod;
   private static Method getWorkspaceMethod;
   private static Method isShownMethod;
   private static Method reloadMethod;
   private static Method removeAllMethod;
   private static Method removeListenerMethod;
   private static Method removeObjectMethod;
   /**
    * Resolves the three-argument removeObject overload. The two-argument form is held in
    * removeObjectMethod.
    */
   private static Method removeObjectWithBackupMethod;
   private static Method saveMethod;
   private static Method saveObjectMethod;
   private static Method setIsShownMethod;
   private static Method setUnitSystemMethod;
   private static Method workspaceClosingMethod;
   /**
    * Class caches used only by the static initializer. Each use site calls loadClass only while
    * the field is still null, so a repeated name such as java.lang.String is resolved once.
    */
   static Class remoteRefClass;
   static Class remoteClass;
   static Class methodClass;
   /**
    * Caches the Class for Object[], which the reflective invoke signature needs as its third
    * parameter type.
    */
   static Class objectArrayClass;
   static Class rmiDataListClass;
   static Class rmiDataCallbackClass;
   static Class objectClass;
   static Class stringClass;
   static Class dataObjectClass;
   static Class watershedRmiDataListClass;


   /**
    * Leaves ref unset. Every remote method dereferences ref, so a working stub needs one from the
    * other constructor or from RemoteObject's serialized state.
    */
   public WatershedRmiDataListImpl_Stub() {}

   /**
    * RemoteStub stores the reference in the inherited ref field, and every method below sends its
    * call through that field.
    */
   public WatershedRmiDataListImpl_Stub(RemoteRef ref) {
      super(ref);
   }

   /**
    * Sends the callback as the only argument and reads back a boolean. Under RMI, an exported
    * remote object passed here is marshalled as its stub rather than copied.
    */
   public boolean addListener(RmiDataCallback callback) throws RemoteException {
      try {
         // On the reflective path the runtime marshals the argument array and returns the result
         // boxed, hence the Boolean cast and unboxing. The long constant is the per-method hash
         // that tells the remote side which method to run.
         if (useNewInvoke) {
            return ((Boolean)this.ref.invoke(this, addListenerMethod, new Object[]{callback}, -8933262763533194456L)).booleanValue();
         }

         // Operation 0 is the first descriptor in operations, boolean
         // addListener(hec.csinterface.RmiDataCallback).
         RemoteCall call = this.ref.newCall(this, operations, 0, -5095103200850904800L);

         try {
            // Arguments must go out in declaration order, using the same stream methods the remote
            // side reads them with. A write failure is reported as MarshalException, so callers
            // can tell a send failure from a reply failure.
            ObjectOutput out = call.getOutputStream();
            out.writeObject(callback);
         } catch (IOException e) {
            throw new MarshalException("error marshalling arguments", e);
         }

         // Sends the call and waits for the reply. Remote exceptions surface here, and any checked
         // exception that is not a RemoteException falls through to the UnexpectedException
         // handler.
         this.ref.invoke(call);

         boolean result;
         try {
            ObjectInput in = call.getInputStream();
            // A primitive boolean return comes back as a raw boolean in the stream, not as a
            // serialized Boolean object.
            result = in.readBoolean();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling return", e);
         } finally {
            // Runs whether or not reading the reply succeeds, so the reference can clean up or
            // reuse the connection for this call.
            this.ref.done(call);
         }

         return result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends the object, then the string, and reads back a primitive long with readLong. On the
    * reflective path the result arrives as a Long and is unboxed.
    */
   public long addNewObject(Object object, String arg) throws RemoteException {
      try {
         if (useNewInvoke) {
            return ((Long)this.ref.invoke(this, addNewObjectMethod, new Object[]{object, arg}, -5166935768202347993L)).longValue();
         }

         // Index 1 is the descriptor long addNewObject(java.lang.Object, java.lang.String).
         RemoteCall call = this.ref.newCall(this, operations, 1, -5095103200850904800L);

         try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject(object);
            out.writeObject(arg);
         } catch (IOException e) {
            throw new MarshalException("error marshalling arguments", e);
         }

         this.ref.invoke(call);

         long result;
         try {
            ObjectInput in = call.getInputStream();
            result = in.readLong();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling return", e);
         } finally {
            this.ref.done(call);
         }

         return result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Takes the same arguments as addNewObject but returns a DataObject. The result is read with
    * readObject, so a reply whose class cannot be loaded locally raises ClassNotFoundException,
    * which is also turned into UnmarshalException.
    */
   public DataObject addNewObject2(Object object, String arg) throws RemoteException {
      try {
         if (useNewInvoke) {
            return (DataObject)this.ref.invoke(this, addNewObject2Method, new Object[]{object, arg}, -3433183500432859646L);
         }

         RemoteCall call = this.ref.newCall(this, operations, 2, -5095103200850904800L);

         try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject(object);
            out.writeObject(arg);
         } catch (IOException e) {
            throw new MarshalException("error marshalling arguments", e);
         }

         this.ref.invoke(call);

         DataObject result;
         try {
            ObjectInput in = call.getInputStream();
            // If the remote side returns something that is not a DataObject, this cast throws
            // ClassCastException. As a runtime exception it is passed to the caller unchanged.
            result = (DataObject)in.readObject();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling return", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling return", e);
         } finally {
            this.ref.done(call);
         }

         return result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Writes both strings in order as objects, so a null string travels as a null reference. Reads
    * back a boolean through operation 3.
    */
   public boolean backupData(String arg, String arg2) throws RemoteException {
      try {
         if (useNewInvoke) {
            return ((Boolean)this.ref.invoke(this, backupDataMethod, new Object[]{arg, arg2}, 8037775617933876693L)).booleanValue();
         }

         RemoteCall call = this.ref.newCall(this, operations, 3, -5095103200850904800L);

         try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject(arg);
            out.writeObject(arg2);
         } catch (IOException e) {
            throw new MarshalException("error marshalling arguments", e);
         }

         this.ref.invoke(call);

         boolean result;
         try {
            ObjectInput in = call.getInputStream();
            result = in.readBoolean();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling return", e);
         } finally {
            this.ref.done(call);
         }

         return result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The DataObject travels between the two strings, matching the parameter order in
    * operations[4]. Swapping these writes would make the remote side misread the stream.
    */
   public boolean backupObjectData(String arg, DataObject dataObject, String arg2) throws RemoteException {
      try {
         if (useNewInvoke) {
            return ((Boolean)this.ref.invoke(this, backupObjectDataMethod, new Object[]{arg, dataObject, arg2}, 7225858684733543418L)).booleanValue();
         }

         RemoteCall call = this.ref.newCall(this, operations, 4, -5095103200850904800L);

         try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject(arg);
            out.writeObject(dataObject);
            out.writeObject(arg2);
         } catch (IOException e) {
            throw new MarshalException("error marshalling arguments", e);
         }

         this.ref.invoke(call);

         boolean result;
         try {
            ObjectInput in = call.getInputStream();
            result = in.readBoolean();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling return", e);
         } finally {
            this.ref.done(call);
         }

         return result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The argument and the result are both untyped. The reply is returned exactly as deserialized,
    * without a cast, so it may be null or any serializable type the remote side chooses.
    */
   public Object callRemoteNativeMethod(Object object) throws RemoteException {
      try {
         if (useNewInvoke) {
            return this.ref.invoke(this, callRemoteNativeMethodMethod, new Object[]{object}, -6921052315501801032L);
         }

         RemoteCall call = this.ref.newCall(this, operations, 5, -5095103200850904800L);

         try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject(object);
         } catch (IOException e) {
            throw new MarshalException("error marshalling arguments", e);
         }

         this.ref.invoke(call);

         Object result;
         try {
            ObjectInput in = call.getInputStream();
            result = in.readObject();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling return", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling return", e);
         } finally {
            this.ref.done(call);
         }

         return result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Turns ClassNotFoundException into NoClassDefFoundError, an Error. A missing class during the
    * static initializer therefore escapes the NoSuchMethodException catch and makes class
    * initialization fail. Only the original message is kept, not the cause.
    */
   static Class loadClass(String className)
   {
      try
      {
         return Class.forName(className);
      }
      catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   /**
    * A void operation, so no reply is read. On the older path done follows invoke directly. The
    * long goes out as a raw long with writeLong there, but is boxed into a Long on the reflective
    * path.
    */
   public void fileRmiChangeEvent(long number, String arg) throws RemoteException {
      try {
         if (useNewInvoke) {
            this.ref.invoke(this, fileRmiChangeEventMethod, new Object[]{new Long(number), arg}, -6642525840479794393L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 6, -5095103200850904800L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeLong(number);
               out.writeObject(arg);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Writes int, boolean, then string, with writeInt, writeBoolean and writeObject. The reflective
    * path boxes the two primitives into Integer and Boolean in the same order.
    */
   public void fireRmiLockEvent(int value, boolean flag, String arg) throws RemoteException {
      try {
         if (useNewInvoke) {
            this.ref.invoke(this, fireRmiLockEventMethod, new Object[]{new Integer(value), new Boolean(flag), arg}, 1335650016042267517L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 7, -5095103200850904800L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeInt(value);
               out.writeBoolean(flag);
               out.writeObject(arg);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Takes no arguments, so the older path never opens an output stream and the reflective path
    * passes a null argument array. The String result is read as an object and cast.
    */
   public String getDataListType() throws RemoteException {
      try {
         if (useNewInvoke) {
            return (String)this.ref.invoke(this, getDataListTypeMethod, null, 519286739896550836L);
         }

         RemoteCall call = this.ref.newCall(this, operations, 8, -5095103200850904800L);
         this.ref.invoke(call);

         String result;
         try {
            ObjectInput in = call.getInputStream();
            result = (String)in.readObject();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling return", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling return", e);
         } finally {
            this.ref.done(call);
         }

         return result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Operation 9 replies with a raw long, read with readLong. The reflective path unboxes it from
    * a Long.
    */
   public long getLastModifiedTime() throws RemoteException {
      try {
         if (useNewInvoke) {
            return ((Long)this.ref.invoke(this, getLastModifiedTimeMethod, null, -8186152308471027267L)).longValue();
         }

         RemoteCall call = this.ref.newCall(this, operations, 9, -5095103200850904800L);
         this.ref.invoke(call);

         long result;
         try {
            ObjectInput in = call.getInputStream();
            result = in.readLong();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling return", e);
         } finally {
            this.ref.done(call);
         }

         return result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * One of two getObject overloads. This one pairs with getObjectByIdMethod and operation 10, and
    * sends the id as a raw long.
    */
   public DataObject getObject(long id) throws RemoteException {
      try {
         if (useNewInvoke) {
            return (DataObject)this.ref.invoke(this, getObjectByIdMethod, new Object[]{new Long(id)}, -1484572740366358860L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 10, -5095103200850904800L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeLong(id);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            DataObject result;
            try {
               ObjectInput in = call.getInputStream();
               result = (DataObject)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return result;
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Overload chosen by the String parameter. It uses getObjectByNameMethod and operation 11, so
    * it never reaches the id-based lookup.
    */
   public DataObject getObject(String name) throws RemoteException {
      try {
         if (useNewInvoke) {
            return (DataObject)this.ref.invoke(this, getObjectByNameMethod, new Object[]{name}, 7953234981781948918L);
         }

         RemoteCall call = this.ref.newCall(this, operations, 11, -5095103200850904800L);

         try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject(name);
         } catch (IOException e) {
            throw new MarshalException("error marshalling arguments", e);
         }

         this.ref.invoke(call);

         DataObject result;
         try {
            ObjectInput in = call.getInputStream();
            result = (DataObject)in.readObject();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling return", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling return", e);
         } finally {
            this.ref.done(call);
         }

         return result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Its descriptor, java.lang.Object getObjects()[], declares an array return. The reply is cast
    * to Object[], and its elements keep whatever runtime types the remote side serialized.
    */
   public Object[] getObjects() throws RemoteException {
      try {
         if (useNewInvoke) {
            return (Object[])this.ref.invoke(this, getObjectsMethod, null, -1630023186035242140L);
         }

         RemoteCall call = this.ref.newCall(this, operations, 12, -5095103200850904800L);
         this.ref.invoke(call);

         Object[] result;
         try {
            ObjectInput in = call.getInputStream();
            result = (Object[])in.readObject();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling return", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling return", e);
         } finally {
            this.ref.done(call);
         }

         return result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The only operation whose Method comes from WatershedRmiDataList. The id goes out as a raw
    * long under operation 13.
    */
   public Object[] getObjects(long id) throws RemoteException {
      try {
         if (useNewInvoke) {
            return (Object[])this.ref.invoke(this, getObjectsByIdMethod, new Object[]{new Long(id)}, 1818358614084419499L);
         }

         RemoteCall call = this.ref.newCall(this, operations, 13, -5095103200850904800L);

         try {
            ObjectOutput out = call.getOutputStream();
            out.writeLong(id);
         } catch (IOException e) {
            throw new MarshalException("error marshalling arguments", e);
         }

         this.ref.invoke(call);

         Object[] result;
         try {
            ObjectInput in = call.getInputStream();
            result = (Object[])in.readObject();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling return", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling return", e);
         } finally {
            this.ref.done(call);
         }

         return result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Replies with a primitive int, read with readInt on the older path and unboxed from Integer on
    * the reflective path.
    */
   public int getUnitSystem() throws RemoteException {
      try {
         if (useNewInvoke) {
            return ((Integer)this.ref.invoke(this, getUnitSystemMethod, null, -4178119653050966808L)).intValue();
         }

         RemoteCall call = this.ref.newCall(this, operations, 14, -5095103200850904800L);
         this.ref.invoke(call);

         int result;
         try {
            ObjectInput in = call.getInputStream();
            result = in.readInt();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling return", e);
         } finally {
            this.ref.done(call);
         }

         return result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The reply is cast to RmiWorkspace. If the remote workspace is an exported remote object, what
    * arrives is its stub, and calls on it go back over RMI.
    */
   public RmiWorkspace getWorkspace() throws RemoteException {
      try {
         if (useNewInvoke) {
            return (RmiWorkspace)this.ref.invoke(this, getWorkspaceMethod, null, -3491530922975618844L);
         }

         RemoteCall call = this.ref.newCall(this, operations, 15, -5095103200850904800L);
         this.ref.invoke(call);

         RmiWorkspace result;
         try {
            ObjectInput in = call.getInputStream();
            result = (RmiWorkspace)in.readObject();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling return", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling return", e);
         } finally {
            this.ref.done(call);
         }

         return result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * No arguments. Operation 16 replies with a raw boolean.
    */
   public boolean isShown() throws RemoteException {
      try {
         if (useNewInvoke) {
            return ((Boolean)this.ref.invoke(this, isShownMethod, null, 3730823676397844049L)).booleanValue();
         }

         RemoteCall call = this.ref.newCall(this, operations, 16, -5095103200850904800L);
         this.ref.invoke(call);

         boolean result;
         try {
            ObjectInput in = call.getInputStream();
            result = in.readBoolean();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling return", e);
         } finally {
            this.ref.done(call);
         }

         return result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends one string under operation 17 and reads a boolean reply.
    */
   public boolean reload(String arg) throws RemoteException {
      try {
         if (useNewInvoke) {
            return ((Boolean)this.ref.invoke(this, reloadMethod, new Object[]{arg}, 1877578153752843522L)).booleanValue();
         }

         RemoteCall call = this.ref.newCall(this, operations, 17, -5095103200850904800L);

         try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject(arg);
         } catch (IOException e) {
            throw new MarshalException("error marshalling arguments", e);
         }

         this.ref.invoke(call);

         boolean result;
         try {
            ObjectInput in = call.getInputStream();
            result = in.readBoolean();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling return", e);
         } finally {
            this.ref.done(call);
         }

         return result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * No arguments. The int reply comes back as a raw int through operation 18.
    */
   public int removeAll() throws RemoteException {
      try {
         if (useNewInvoke) {
            return ((Integer)this.ref.invoke(this, removeAllMethod, null, -8742292480034159716L)).intValue();
         }

         RemoteCall call = this.ref.newCall(this, operations, 18, -5095103200850904800L);
         this.ref.invoke(call);

         int result;
         try {
            ObjectInput in = call.getInputStream();
            result = in.readInt();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling return", e);
         } finally {
            this.ref.done(call);
         }

         return result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Marshals exactly like addListener but uses operation 19 and its own Method and hash, so the
    * two calls cannot be confused on either path.
    */
   public boolean removeListener(RmiDataCallback callback) throws RemoteException {
      try {
         if (useNewInvoke) {
            return ((Boolean)this.ref.invoke(this, removeListenerMethod, new Object[]{callback}, -1478005586119014668L)).booleanValue();
         }

         RemoteCall call = this.ref.newCall(this, operations, 19, -5095103200850904800L);

         try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject(callback);
         } catch (IOException e) {
            throw new MarshalException("error marshalling arguments", e);
         }

         this.ref.invoke(call);

         boolean result;
         try {
            ObjectInput in = call.getInputStream();
            result = in.readBoolean();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling return", e);
         } finally {
            this.ref.done(call);
         }

         return result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Two-argument overload on operation 20. The id is written as a raw long before the string.
    */
   public boolean removeObject(long id, String arg) throws RemoteException {
      try {
         if (useNewInvoke) {
            return ((Boolean)this.ref.invoke(this, removeObjectMethod, new Object[]{new Long(id), arg}, -5339671796333397459L)).booleanValue();
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 20, -5095103200850904800L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeLong(id);
               out.writeObject(arg);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            boolean result;
            try {
               ObjectInput in = call.getInputStream();
               result = in.readBoolean();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return result;
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Three-argument overload on operation 21. It resolves to removeObjectWithBackupMethod, and its
    * strings follow the id in parameter order.
    */
   public boolean removeObject(long id, String arg, String arg2) throws RemoteException {
      try {
         if (useNewInvoke) {
            return ((Boolean)this.ref.invoke(this, removeObjectWithBackupMethod, new Object[]{new Long(id), arg, arg2}, -7156973965633997298L)).booleanValue();
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 21, -5095103200850904800L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeLong(id);
               out.writeObject(arg);
               out.writeObject(arg2);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            boolean result;
            try {
               ObjectInput in = call.getInputStream();
               result = in.readBoolean();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return result;
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends one string under operation 22 and reads a boolean reply.
    */
   public boolean save(String arg) throws RemoteException {
      try {
         if (useNewInvoke) {
            return ((Boolean)this.ref.invoke(this, saveMethod, new Object[]{arg}, 2502274624772548953L)).booleanValue();
         }

         RemoteCall call = this.ref.newCall(this, operations, 22, -5095103200850904800L);

         try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject(arg);
         } catch (IOException e) {
            throw new MarshalException("error marshalling arguments", e);
         }

         this.ref.invoke(call);

         boolean result;
         try {
            ObjectInput in = call.getInputStream();
            result = in.readBoolean();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling return", e);
         } finally {
            this.ref.done(call);
         }

         return result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Writes the object, then the string, under operation 23. The argument list has the same shape
    * as addNewObject, but the reply here is a boolean.
    */
   public boolean saveObject(Object object, String arg) throws RemoteException {
      try {
         if (useNewInvoke) {
            return ((Boolean)this.ref.invoke(this, saveObjectMethod, new Object[]{object, arg}, 1221088825212541564L)).booleanValue();
         }

         RemoteCall call = this.ref.newCall(this, operations, 23, -5095103200850904800L);

         try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject(object);
            out.writeObject(arg);
         } catch (IOException e) {
            throw new MarshalException("error marshalling arguments", e);
         }

         this.ref.invoke(call);

         boolean result;
         try {
            ObjectInput in = call.getInputStream();
            result = in.readBoolean();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling return", e);
         } finally {
            this.ref.done(call);
         }

         return result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * A void call with one primitive argument. The older path writes it with writeBoolean, and the
    * reflective path wraps it in a Boolean.
    */
   public void setIsShown(boolean shown) throws RemoteException {
      try {
         if (useNewInvoke) {
            this.ref.invoke(this, setIsShownMethod, new Object[]{new Boolean(shown)}, 5275942308999373526L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 24, -5095103200850904800L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeBoolean(shown);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The int goes out with writeInt under operation 25. There is no reply to read, so done follows
    * invoke at once.
    */
   public void setUnitSystem(int unitSystem) throws RemoteException {
      try {
         if (useNewInvoke) {
            this.ref.invoke(this, setUnitSystemMethod, new Object[]{new Integer(unitSystem)}, -7403913881346797358L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 25, -5095103200850904800L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeInt(unitSystem);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * No arguments and no result. The older path only opens operation 26, sends it and completes
    * it.
    */
   public void workspaceClosing() throws RemoteException {
      try {
         if (useNewInvoke) {
            this.ref.invoke(this, workspaceClosingMethod, null, 7431586456129867348L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 26, -5095103200850904800L);
            this.ref.invoke(call);
            this.ref.done(call);
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   static {
      // The order here fixes the operation numbers: entry 0 is addListener and entry 26 is
      // workspaceClosing, matching the literal indexes used in the methods. Array return types put
      // their brackets after the parameter list, as in getObjects()[].
      Operation[] allOperations = new Operation[] {new Operation("boolean addListener(hec.csinterface.RmiDataCallback)"), new Operation("long addNewObject(java.lang.Object, java.lang.String)"), new Operation("hec.model.DataObject addNewObject2(java.lang.Object, java.lang.String)"), new Operation("boolean backupData(java.lang.String, java.lang.String)"), new Operation("boolean backupObjectData(java.lang.String, hec.model.DataObject, java.lang.String)"), new Operation("java.lang.Object callRemoteNativeMethod(java.lang.Object)"), new Operation("void fileRmiChangeEvent(long, java.lang.String)"), new Operation("void fireRmiLockEvent(int, boolean, java.lang.String)"), new Operation("java.lang.String getDataListType()"), new Operation("long getLastModifiedTime()"), new Operation("hec.model.DataObject getObject(long)"), new Operation("hec.model.DataObject getObject(java.lang.String)"), new Operation("java.lang.Object getObjects()[]"), new Operation("java.lang.Object getObjects(long)[]"), new Operation("int getUnitSystem()"), new Operation("hec.csinterface.RmiWorkspace getWorkspace()"), new Operation("boolean isShown()"), new Operation("boolean reload(java.lang.String)"), new Operation("int removeAll()"), new Operation("boolean removeListener(hec.csinterface.RmiDataCallback)"), new Operation("boolean removeObject(long, java.lang.String)"), new Operation("boolean removeObject(long, java.lang.String, java.lang.String)"), new Operation("boolean save(java.lang.String)"), new Operation("boolean saveObject(java.lang.Object, java.lang.String)"), new Operation("void setIsShown(boolean)"), new Operation("void setUnitSystem(int)"), new Operation("void workspaceClosing()")};
      operations = allOperations;

      // Use the reflective RemoteRef.invoke form when the runtime provides it
      try {
         // Checks whether RemoteRef declares invoke(Remote, Method, Object[], long). If it does
         // not, getMethod throws NoSuchMethodException, the lookups below are skipped, and the
         // catch selects the older path.
         Class remoteRefType = remoteRefClass != null?remoteRefClass:(remoteRefClass = loadClass("java.rmi.server.RemoteRef"));
         Class[] invokeParameterTypes = new Class[4];
         invokeParameterTypes[0] = remoteClass != null?remoteClass:(remoteClass = loadClass("java.rmi.Remote"));
         invokeParameterTypes[1] = methodClass != null?methodClass:(methodClass = loadClass("java.lang.reflect.Method"));
         // Array class name in descriptor form, which Class.forName accepts for Object[].
         invokeParameterTypes[2] = objectArrayClass != null?objectArrayClass:(objectArrayClass = loadClass("[Ljava.lang.Object;"));
         // Long.TYPE is the primitive long class, matching the last parameter of the probed
         // invoke.
         invokeParameterTypes[3] = Long.TYPE;
         remoteRefType.getMethod("invoke", invokeParameterTypes);
         // Set before the lookups. If any later getMethod throws NoSuchMethodException, the catch
         // resets it to false, so a true flag always comes with a complete set of Method objects.
         useNewInvoke = true;
         // Each lookup matches a name and exact parameter types on the interface. Primitive
         // parameters use the TYPE constants, as in Long.TYPE below.
         addListenerMethod = (rmiDataListClass != null?rmiDataListClass:(rmiDataListClass = loadClass("hec.csinterface.RmiDataList"))).getMethod("addListener", new Class[]{rmiDataCallbackClass != null?rmiDataCallbackClass:(rmiDataCallbackClass = loadClass("hec.csinterface.RmiDataCallback"))});
         addNewObjectMethod = (rmiDataListClass != null?rmiDataListClass:(rmiDataListClass = loadClass("hec.csinterface.RmiDataList"))).getMethod("addNewObject", new Class[]{objectClass != null?objectClass:(objectClass = loadClass("java.lang.Object")), stringClass != null?stringClass:(stringClass = loadClass("java.lang.String"))});
         addNewObject2Method = (rmiDataListClass != null?rmiDataListClass:(rmiDataListClass = loadClass("hec.csinterface.RmiDataList"))).getMethod("addNewObject2", new Class[]{objectClass != null?objectClass:(objectClass = loadClass("java.lang.Object")), stringClass != null?stringClass:(stringClass = loadClass("java.lang.String"))});
         backupDataMethod = (rmiDataListClass != null?rmiDataListClass:(rmiDataListClass = loadClass("hec.csinterface.RmiDataList"))).getMethod("backupData", new Class[]{stringClass != null?stringClass:(stringClass = loadClass("java.lang.String")), stringClass != null?stringClass:(stringClass = loadClass("java.lang.String"))});
         backupObjectDataMethod = (rmiDataListClass != null?rmiDataListClass:(rmiDataListClass = loadClass("hec.csinterface.RmiDataList"))).getMethod("backupObjectData", new Class[]{stringClass != null?stringClass:(stringClass = loadClass("java.lang.String")), dataObjectClass != null?dataObjectClass:(dataObjectClass = loadClass("hec.model.DataObject")), stringClass != null?stringClass:(stringClass = loadClass("java.lang.String"))});
         callRemoteNativeMethodMethod = (rmiDataListClass != null?rmiDataListClass:(rmiDataListClass = loadClass("hec.csinterface.RmiDataList"))).getMethod("callRemoteNativeMethod", new Class[]{objectClass != null?objectClass:(objectClass = loadClass("java.lang.Object"))});
         fileRmiChangeEventMethod = (rmiDataListClass != null?rmiDataListClass:(rmiDataListClass = loadClass("hec.csinterface.RmiDataList"))).getMethod("fileRmiChangeEvent", new Class[]{Long.TYPE, stringClass != null?stringClass:(stringClass = loadClass("java.lang.String"))});
         fireRmiLockEventMethod = (rmiDataListClass != null?rmiDataListClass:(rmiDataListClass = loadClass("hec.csinterface.RmiDataList"))).getMethod("fireRmiLockEvent", new Class[]{Integer.TYPE, Boolean.TYPE, stringClass != null?stringClass:(stringClass = loadClass("java.lang.String"))});
         getDataListTypeMethod = (rmiDataListClass != null?rmiDataListClass:(rmiDataListClass = loadClass("hec.csinterface.RmiDataList"))).getMethod("getDataListType", new Class[0]);
         getLastModifiedTimeMethod = (rmiDataListClass != null?rmiDataListClass:(rmiDataListClass = loadClass("hec.csinterface.RmiDataList"))).getMethod("getLastModifiedTime", new Class[0]);
         // Long.TYPE selects getObject(long) rather than getObject(String). A mismatch would throw
         // NoSuchMethodException and turn off the reflective path for every method.
         getObjectByIdMethod = (rmiDataListClass != null?rmiDataListClass:(rmiDataListClass = loadClass("hec.csinterface.RmiDataList"))).getMethod("getObject", new Class[]{Long.TYPE});
         getObjectByNameMethod = (rmiDataListClass != null?rmiDataListClass:(rmiDataListClass = loadClass("hec.csinterface.RmiDataList"))).getMethod("getObject", new Class[]{stringClass != null?stringClass:(stringClass = loadClass("java.lang.String"))});
         getObjectsMethod = (rmiDataListClass != null?rmiDataListClass:(rmiDataListClass = loadClass("hec.csinterface.RmiDataList"))).getMethod("getObjects", new Class[0]);
         // Looked up on WatershedRmiDataList, because this stub takes getObjects(long) from that
         // interface rather than from RmiDataList.
         getObjectsByIdMethod = (watershedRmiDataListClass != null?watershedRmiDataListClass:(watershedRmiDataListClass = loadClass("hec.watershed.WatershedRmiDataList"))).getMethod("getObjects", new Class[]{Long.TYPE});
         getUnitSystemMethod = (rmiDataListClass != null?rmiDataListClass:(rmiDataListClass = loadClass("hec.csinterface.RmiDataList"))).getMethod("getUnitSystem", new Class[0]);
         getWorkspaceMethod = (rmiDataListClass != null?rmiDataListClass:(rmiDataListClass = loadClass("hec.csinterface.RmiDataList"))).getMethod("getWorkspace", new Class[0]);
         isShownMethod = (rmiDataListClass != null?rmiDataListClass:(rmiDataListClass = loadClass("hec.csinterface.RmiDataList"))).getMethod("isShown", new Class[0]);
         reloadMethod = (rmiDataListClass != null?rmiDataListClass:(rmiDataListClass = loadClass("hec.csinterface.RmiDataList"))).getMethod("reload", new Class[]{stringClass != null?stringClass:(stringClass = loadClass("java.lang.String"))});
         removeAllMethod = (rmiDataListClass != null?rmiDataListClass:(rmiDataListClass = loadClass("hec.csinterface.RmiDataList"))).getMethod("removeAll", new Class[0]);
         removeListenerMethod = (rmiDataListClass != null?rmiDataListClass:(rmiDataListClass = loadClass("hec.csinterface.RmiDataList"))).getMethod("removeListener", new Class[]{rmiDataCallbackClass != null?rmiDataCallbackClass:(rmiDataCallbackClass = loadClass("hec.csinterface.RmiDataCallback"))});
         removeObjectMethod = (rmiDataListClass != null?rmiDataListClass:(rmiDataListClass = loadClass("hec.csinterface.RmiDataList"))).getMethod("removeObject", new Class[]{Long.TYPE, stringClass != null?stringClass:(stringClass = loadClass("java.lang.String"))});
         // Told apart from the lookup above only by its extra String parameter.
         removeObjectWithBackupMethod = (rmiDataListClass != null?rmiDataListClass:(rmiDataListClass = loadClass("hec.csinterface.RmiDataList"))).getMethod("removeObject", new Class[]{Long.TYPE, stringClass != null?stringClass:(stringClass = loadClass("java.lang.String")), stringClass != null?stringClass:(stringClass = loadClass("java.lang.String"))});
         saveMethod = (rmiDataListClass != null?rmiDataListClass:(rmiDataListClass = loadClass("hec.csinterface.RmiDataList"))).getMethod("save", new Class[]{stringClass != null?stringClass:(stringClass = loadClass("java.lang.String"))});
         saveObjectMethod = (rmiDataListClass != null?rmiDataListClass:(rmiDataListClass = loadClass("hec.csinterface.RmiDataList"))).getMethod("saveObject", new Class[]{objectClass != null?objectClass:(objectClass = loadClass("java.lang.Object")), stringClass != null?stringClass:(stringClass = loadClass("java.lang.String"))});
         setIsShownMethod = (rmiDataListClass != null?rmiDataListClass:(rmiDataListClass = loadClass("hec.csinterface.RmiDataList"))).getMethod("setIsShown", new Class[]{Boolean.TYPE});
         setUnitSystemMethod = (rmiDataListClass != null?rmiDataListClass:(rmiDataListClass = loadClass("hec.csinterface.RmiDataList"))).getMethod("setUnitSystem", new Class[]{Integer.TYPE});
         workspaceClosingMethod = (rmiDataListClass != null?rmiDataListClass:(rmiDataListClass = loadClass("hec.csinterface.RmiDataList"))).getMethod("workspaceClosing", new Class[0]);
      } catch (NoSuchMethodException e) {
         // Any missing method turns the reflective path off for all calls. Every method then goes
         // through newCall with its index into operations.
         useNewInvoke = false;
      }

   }
}
