package hec.dssgui;

import java.util.Observable;

/**
 * An Observable that tells its observers on every notifyObservers call, without a separate
 * setChanged call.
 */
public class ObservableClass extends Observable {

    public void notifyObservers(Object arg) {
        setChanged();
        super.notifyObservers(arg);
    }

    public void notifyObservers() {
        notifyObservers(null);
    }
}
