/*
 * Dispatches incoming RMI calls to an RmiFileCallBackImpl using the skeleton protocol. Each call
 * comes with an operation number and a hash. A negative number means the method is named by its
 * own hash, which is mapped to an index in operations; a non-negative number must come with the
 * whole-interface hash. The switch then reads any argument, releases the input stream, calls the
 * method and writes any return value to the result stream.
 */
package hec.server;

public final class RmiFileCallBackImpl_Skel
  implements java.rmi.server.Skeleton
{
  /**
   * Position in this array is the opnum the switch uses, so equals is 0 and
   * removeCallbackInterface is 3.
   */
  private static final java.rmi.server.Operation[] operations =
  {
    new java.rmi.server.Operation("boolean equals(hec.csinterface.RmiFileCallBack)"),
    new java.rmi.server.Operation("int getCBHashCode()"),
    new java.rmi.server.Operation("void notify(java.lang.String)"),
    new java.rmi.server.Operation("void removeCallbackInterface()")
  };

  private static final long interfaceHash = -91168843017726615L;

  public java.rmi.server.Operation[] getOperations()
  {
    // Cloned so callers cannot reorder the shared table.
    return operations.clone();
  }

  public void dispatch(java.rmi.Remote obj,
    java.rmi.server.RemoteCall theCall,
    int opnum, long hash)
    throws java.lang.Exception
  {
    if (opnum < 0)
    {
      // A hash matching the second constant selects opnum 1 (getCBHashCode); an unmatched hash is
      // rejected before the target is touched.
      if (hash == 7167907987162756590L)
        opnum = 0;
      else if (hash == 4809580945446937558L)
        opnum = 1;
      else
        if (hash == 8969121616025488859L)
        opnum = 2;
      else
        if (hash == 5425630932918078176L)
        opnum = 3;
      else
      {
        throw new java.rmi.UnmarshalException("invalid method hash");
      }
    }
    else
    {
      // Calls that give an opnum must match interfaceHash, otherwise caller and skeleton disagree
      // about the method list.
      if (hash != interfaceHash)
        throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
    }

    hec.server.RmiFileCallBackImpl server =
      (hec.server.RmiFileCallBackImpl) obj;
    switch (opnum)
    {
      case 0:
        {
          hec.csinterface.RmiFileCallBack $param_RmiFileCallBack_1 = null;
          try
          {
            java.io.ObjectInput in = theCall.getInputStream();
            $param_RmiFileCallBack_1 =
              (hec.csinterface.RmiFileCallBack) in.readObject();
          }
          catch (java.io.IOException e)
          {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
          }
          catch (java.lang.ClassNotFoundException e)
          {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
          }
          finally
          {
            // Released before the method runs, even when reading fails, so the result stream can
            // be opened afterwards.
            theCall.releaseInputStream();
          }
          boolean $result = server.equals($param_RmiFileCallBack_1);
          try
          {
            java.io.ObjectOutput out =
              theCall.getResultStream(true);
            out.writeBoolean($result);
          }
          catch (java.io.IOException e)
          {
            throw new java.rmi.MarshalException("error marshalling return", e);
          }
          break;
        }

      case 1:
        {
          // No arguments are read, so the input stream is released at once.
          theCall.releaseInputStream();
          int $result = server.getCBHashCode();
          try
          {
            java.io.ObjectOutput out =
              theCall.getResultStream(true);
            out.writeInt($result);
          }
          catch (java.io.IOException e)
          {
            throw new java.rmi.MarshalException("error marshalling return", e);
          }
          break;
        }

      case 2:
        {
          String $param_String_1 = null;
          try
          {
            java.io.ObjectInput in = theCall.getInputStream();
            $param_String_1 = (String) in.readObject();
          }
          catch (java.io.IOException e)
          {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
          }
          catch (java.lang.ClassNotFoundException e)
          {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
          }
          finally
          {
            theCall.releaseInputStream();
          }
          server.notify($param_String_1);
          try
          {
            // Void methods still open the result stream so the caller gets a normal return, though
            // nothing is written to it.
            java.io.ObjectOutput out =
              theCall.getResultStream(true);
          }
          catch (java.io.IOException e)
          {
            throw new java.rmi.MarshalException("error marshalling return", e);
          }
          break;
        }

      case 3:
        {
          theCall.releaseInputStream();
          server.removeCallbackInterface();
          try
          {
            java.io.ObjectOutput out =
              theCall.getResultStream(true);
          }
          catch (java.io.IOException e)
          {
            throw new java.rmi.MarshalException("error marshalling return", e);
          }
          break;
        }

      default:
      // Reached only for an opnum of 4 or more, since negative ones were mapped or rejected above.
      throw new java.rmi.UnmarshalException("invalid method number");
    }

  }

}
