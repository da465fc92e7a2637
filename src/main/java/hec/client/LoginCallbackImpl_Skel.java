/*
 * Serves remote calls for LoginCallbackImpl on the server side of the RMI stub/skeleton protocol.
 * The operations table lists the eight remote signatures in the index order that dispatch uses.
 * For each call, dispatch settles the operation number, either from a per-method hash when none is
 * given or after checking the interface hash, then reads the arguments in declaration order,
 * releases the input stream, calls the method on the target object and opens the result stream,
 * writing a value only for getUrl and ping. Argument order and read methods must match what the
 * calling stub writes.
 */
package hec.client;

public final class LoginCallbackImpl_Skel implements java.rmi.server.Skeleton {
    /**
     * Indices here match the case numbers in dispatch: 0 is getUrl through 7 unbind, sorted by
     * method name.
     */
    private static final java.rmi.server.Operation[] operations = {
	new java.rmi.server.Operation("java.lang.String getUrl()"),
	new java.rmi.server.Operation("boolean ping()"),
	new java.rmi.server.Operation("void postAction(hec.lang.Action, java.lang.Object)"),
	new java.rmi.server.Operation("void postAlarmMessage(java.lang.String, java.awt.Color, java.awt.Color)"),
	new java.rmi.server.Operation("void postDataStreamStatus(java.lang.String, java.lang.String, java.awt.Color)"),
	new java.rmi.server.Operation("void postMessage(java.lang.String, java.lang.String, java.lang.String, int)"),
	new java.rmi.server.Operation("void postSystemMessage(java.lang.String, int)"),
	new java.rmi.server.Operation("void unbind()")
    };
    
    /**
     * Compared with the caller's hash whenever a non-negative operation number is sent; a
     * difference raises SkeletonMismatchException.
     */
    private static final long interfaceHash = 2540182713299142450L;
    
    /**
     * Returns a copy of the array so callers cannot alter the shared table; the Operation objects
     * inside are still shared.
     */
    public java.rmi.server.Operation[] getOperations() {
	return operations.clone();
    }
    
    /**
     * obj must be a LoginCallbackImpl or the cast below throws ClassCastException. Exceptions
     * thrown by the called method are not caught here and propagate out of dispatch.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall theCall, int opnum, long hash)
	throws Exception
    {
        // A negative opnum means the caller named the method by hash instead; each known hash maps
        // to the index of its case below, and any other hash is rejected.
        if (opnum < 0) {
	    if (hash == -3916922505016776705L) opnum = 0;
	    else if (hash == 587447140426392889L) opnum = 1;
	    else if (hash == -4339022265148283839L) opnum = 2;
	    else if (hash == -6112605456438385042L) opnum = 3;
	    else if (hash == 2468943072390524734L) opnum = 4;
	    else if (hash == -8705128194618412821L) opnum = 5;
	    else if (hash == -71286377717898534L) opnum = 6;
	    else if (hash == 1301280719579594756L) opnum = 7;
	    else throw new java.rmi.UnmarshalException("invalid method hash");
	} else {
	    // A non-negative opnum is used as given only when the interface hash matches.
	    if (hash != interfaceHash) throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
	}
        hec.client.LoginCallbackImpl server = (hec.client.LoginCallbackImpl)obj;
        switch (opnum) {
            case 0:
		{
                    // With no arguments to read, the input stream is released at once before
                    // getUrl runs.
                    theCall.releaseInputStream(); java.lang.String $result = server.getUrl();
		    try {
                    // true marks a normal return; the URL string is then written as an object.
                    java.io.ObjectOutput out = theCall.getResultStream(true);
			out.writeObject($result);
                    } catch (java.io.IOException ex) { throw new java.rmi.MarshalException("error marshalling return", ex); }
		    break;
		}
	    case 1:
		{
                    theCall.releaseInputStream(); boolean $result = server.ping();
		    try {
                    java.io.ObjectOutput out = theCall.getResultStream(true);
			// Primitive results use the typed write, here writeBoolean, rather than writeObject.
			out.writeBoolean($result);
                    } catch (java.io.IOException ex) { throw new java.rmi.MarshalException("error marshalling return", ex); }
		    break;
		}
	    case 2:
		{
                    hec.lang.Action $param_Action_1; java.lang.Object $param_Object_2;
		    try {
                    java.io.ObjectInput in = theCall.getInputStream();
                        // Action and argument are read as objects in parameter order; a class
                        // missing on this side gives ClassNotFoundException, reported as
                        // UnmarshalException.
                        $param_Action_1 = (hec.lang.Action)in.readObject(); $param_Object_2 = in.readObject();
                    } catch (java.io.IOException ex) { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
                    } catch (java.lang.ClassNotFoundException ex) { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
                    } finally { theCall.releaseInputStream(); }
                    // The finally block has already released the input stream, whether reading
                    // succeeded or not, before the method is called.
                    server.postAction($param_Action_1, $param_Object_2);
		    try {
                    // Void methods still open the result stream so the caller receives a normal
                    // return with no value.
                    java.io.ObjectOutput out = theCall.getResultStream(true);
                    } catch (java.io.IOException ex) { throw new java.rmi.MarshalException("error marshalling return", ex); }
		    break;
		}
	    case 3:
		{
                    java.lang.String $param_String_1; java.awt.Color $param_Color_2; java.awt.Color $param_Color_3;
		    try {
                    java.io.ObjectInput in = theCall.getInputStream();
                        // Message text first, then the foreground and background colours, matching
                        // postAlarmMessage's parameter order.
                        $param_String_1 = (java.lang.String)in.readObject(); $param_Color_2 = (java.awt.Color)in.readObject(); $param_Color_3 = (java.awt.Color)in.readObject();
                    } catch (java.io.IOException ex) { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
                    } catch (java.lang.ClassNotFoundException ex) { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
                    } finally { theCall.releaseInputStream(); }
                    server.postAlarmMessage($param_String_1, $param_Color_2, $param_Color_3);
		    try {
                    java.io.ObjectOutput out = theCall.getResultStream(true);
                    } catch (java.io.IOException ex) { throw new java.rmi.MarshalException("error marshalling return", ex); }
		    break;
		}
	    case 4:
		{
                    java.lang.String $param_String_1; java.lang.String $param_String_2; java.awt.Color $param_Color_3;
		    try {
                    java.io.ObjectInput in = theCall.getInputStream();
                        $param_String_1 = (java.lang.String)in.readObject(); $param_String_2 = (java.lang.String)in.readObject(); $param_Color_3 = (java.awt.Color)in.readObject();
                    } catch (java.io.IOException ex) { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
                    } catch (java.lang.ClassNotFoundException ex) { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
                    } finally { theCall.releaseInputStream(); }
                    server.postDataStreamStatus($param_String_1, $param_String_2, $param_Color_3);
		    try {
                    java.io.ObjectOutput out = theCall.getResultStream(true);
                    } catch (java.io.IOException ex) { throw new java.rmi.MarshalException("error marshalling return", ex); }
		    break;
		}
	    case 5:
		{
                    java.lang.String $param_String_1; java.lang.String $param_String_2; java.lang.String $param_String_3; int $param_int_4;
		    try {
                    java.io.ObjectInput in = theCall.getInputStream();
                        // Three strings for sender, sender URL and message, then the message type
                        // as a raw int read with readInt.
                        $param_String_1 = (java.lang.String)in.readObject(); $param_String_2 = (java.lang.String)in.readObject(); $param_String_3 = (java.lang.String)in.readObject(); $param_int_4 = in.readInt();
                    } catch (java.io.IOException ex) { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
                    } catch (java.lang.ClassNotFoundException ex) { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
                    } finally { theCall.releaseInputStream(); }
                    server.postMessage($param_String_1, $param_String_2, $param_String_3, $param_int_4);
		    try {
                    java.io.ObjectOutput out = theCall.getResultStream(true);
                    } catch (java.io.IOException ex) { throw new java.rmi.MarshalException("error marshalling return", ex); }
		    break;
		}
	    case 6:
		{
                    java.lang.String $param_String_1; int $param_int_2;
		    try {
                    java.io.ObjectInput in = theCall.getInputStream();
                        // The message text is read as an object and its type with readInt, in
                        // postSystemMessage's parameter order.
                        $param_String_1 = (java.lang.String)in.readObject(); $param_int_2 = in.readInt();
                    } catch (java.io.IOException ex) { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
                    } catch (java.lang.ClassNotFoundException ex) { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
                    } finally { theCall.releaseInputStream(); }
                    server.postSystemMessage($param_String_1, $param_int_2);
		    try {
                    java.io.ObjectOutput out = theCall.getResultStream(true);
                    } catch (java.io.IOException ex) { throw new java.rmi.MarshalException("error marshalling return", ex); }
		    break;
		}
	    case 7:
		{
                    theCall.releaseInputStream();
                        // unbind takes no arguments, so only the release precedes the call.
                        server.unbind();
		    try {
                    java.io.ObjectOutput out = theCall.getResultStream(true);
                    } catch (java.io.IOException ex) { throw new java.rmi.MarshalException("error marshalling return", ex); }
		    break;
		}
	    // Only a directly given operation number above 7 reaches here, since the hash branch
	    // yields 0 to 7 or throws.
	    default: throw new java.rmi.UnmarshalException("invalid method number");
                }
    }
    
    
}
