package myobfuscated;

import java.util.ArrayList;

/** Keeps observers so they can be disposed together. */
public class DisposableBag {
    private final ArrayList<ResultObserver> observers = new ArrayList<>();
    private boolean disposed;

    /** Keeps the observer; after dispose() it is disposed at once. */
    public synchronized void add(ResultObserver observer) {
        if (disposed) {
            observer.dispose();
        } else {
            observers.add(observer);
        }
    }

    /** Disposes every kept observer; the bag stays usable. */
    public synchronized void clear() {
        for (ResultObserver observer : observers) {
            observer.dispose();
        }
        observers.clear();
    }

    /** Disposes every kept observer and every one added later. */
    public synchronized void dispose() {
        disposed = true;
        clear();
    }
}
