// Replacement for the unavailable rma.util library class, written from its callers:
// an Observer that passes updates on to another one held only weakly, and leaves the
// Observable once that one is gone.
package rma.util;

import java.lang.ref.WeakReference;
import java.util.Observable;
import java.util.Observer;

public class WeakObserver implements Observer
{
    private final WeakReference _observer;

    public WeakObserver(Observer observer)
    {
        _observer = new WeakReference(observer);
    }

    public void update(Observable o, Object arg)
    {
        Observer observer = (Observer)_observer.get();
        if (observer == null) {
            o.deleteObserver(this);
            return;
        }
        observer.update(o, arg);
    }
}
