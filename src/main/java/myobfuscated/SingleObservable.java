package myobfuscated;

/** A source that delivers one value of type T (or an error). */
public abstract class SingleObservable<T> extends Observable {

    /** The same source, subscribed to (and so run) on the given scheduler. */
    public SubscribeOnSingle subscribeOn(TaskScheduler scheduler) {
        return new SubscribeOnSingle(this, scheduler);
    }
}
