// Replacement for the unavailable rma.rmi.proxy library class, written from its callers:
// the handler of a client-side java.lang.reflect.Proxy around a remote object. It passes each
// call on; when the call fails with a RemoteException it tells the user, with the message
// given, before the exception goes on to the caller. It travels to the client with the proxy
// (it is a Remote marker so that the RMI registry accepts it).
package rma.rmi.proxy;

import java.awt.GraphicsEnvironment;
import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class NotifyUserProxy implements InvocationHandler, Remote, Serializable
{
    private static final long serialVersionUID = 1L;

    private static boolean _displayExceptions = true;

    private final Object _server;
    private final String _message;

    /**
     * @param server the remote object (or its stub) that calls go to
     * @param message what the user is told when a call fails
     */
    public NotifyUserProxy(Object server, String message)
    {
        _server = server;
        _message = message;
    }

    /**
     * @param tf whether failed calls are shown in a dialog (else only printed)
     */
    public static void setDisplayExceptions(boolean tf)
    {
        _displayExceptions = tf;
    }

    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
    {
        try {
            return method.invoke(_server, args);
        } catch (InvocationTargetException e) {
            Throwable t = e.getTargetException();
            if (t instanceof RemoteException)
                notifyUser(method, (RemoteException)t);
            throw t;
        }
    }

    private void notifyUser(Method method, RemoteException e)
    {
        final String msg = _message + "\n" + method.getName() + ": " + e.getMessage();
        System.out.println("NotifyUserProxy: " + msg);
        if (!_displayExceptions || GraphicsEnvironment.isHeadless())
            return;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                JOptionPane.showMessageDialog(null, msg, "Communication Error",
                    JOptionPane.ERROR_MESSAGE);
            }
        });
    }
}
