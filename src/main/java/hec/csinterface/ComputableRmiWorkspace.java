package hec.csinterface;

import hec.model.ComputeInfo;

import java.rmi.RemoteException;

import rma.lang.NestingException;

/**
 * Remote workspace that can compute one of its alternatives.
 */
public interface ComputableRmiWorkspace extends RmiWorkspace
{
	public int computeAlternative(ComputeInfo ci) throws RemoteException, NestingException;
}
