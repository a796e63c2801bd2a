package myobfuscated;

/** Root of the small reactive library: something an observer can subscribe to. */
public abstract class Observable {

    /** Starts the work; the result reaches observer.onSuccess or observer.onError once. */
    public abstract void subscribe(ResultObserver observer);
}
