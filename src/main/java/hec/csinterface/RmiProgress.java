/*
 * Remote interface that carries a computation's progress to whatever object implements it: a
 * percent value, status and message text, error, warning and log lines, table rows and separators,
 * completion, and cancellation hooks. It extends java.rmi.Remote, so every method declares
 * RemoteException, and callers must handle a call failing in transport.
 */
package hec.csinterface;

import hec.lang.HtmlAttributes;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RmiProgress extends Remote
{
    void setProgress(int percent) throws RemoteException;

    void printMessage(String s) throws RemoteException;

    void printStatus(String s) throws RemoteException;

    void setProgressFactor(int f) throws RemoteException;

    void printErrorMessage(String s) throws RemoteException;

    void printWarningMessage(String s) throws RemoteException;

    void runComplete(Object error) throws RemoteException;

    void printLogMessage(String msg) throws RemoteException;

    void setLineAttributes(HtmlAttributes attributes) throws RemoteException;

    void printTableRow(boolean bold, String text) throws RemoteException;

    void printSeparator() throws RemoteException;

    void setComputeCanceledCallback(RMIComputeCanceledCallback callBack) throws RemoteException;

    void setCanceledComputeFinished(boolean done) throws RemoteException;
}
