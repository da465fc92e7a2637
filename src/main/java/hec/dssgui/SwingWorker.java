package hec.dssgui;

import javax.swing.SwingUtilities;

/**
 * Runs construct() on a worker thread of its own, started by start(), then finished() on the
 * event dispatch thread. get() waits for the value construct returned.
 */
public abstract class SwingWorker {
    private Object _value;
    private Thread _thread;

    /** Does the work off the event thread and returns its result. */
    public abstract Object construct();

    /** Called on the event dispatch thread after construct returns. */
    public void finished() {
    }

    public SwingWorker() {
        final Runnable doFinished = new Runnable() {
            public void run() {
                finished();
            }
        };
        _thread = new Thread(new Runnable() {
            public void run() {
                try {
                    setValue(construct());
                } finally {
                    SwingUtilities.invokeLater(doFinished);
                }
            }
        }, "SwingWorker");
    }

    /** Starts the worker thread. */
    public void start() {
        _thread.start();
    }

    private synchronized void setValue(Object value) {
        _value = value;
    }

    private synchronized Object getValue() {
        return _value;
    }

    /** Waits for construct to finish and returns its value (null if interrupted). */
    public Object get() {
        try {
            _thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
        return getValue();
    }

    /** Interrupts the worker thread. */
    public void interrupt() {
        _thread.interrupt();
    }
}
