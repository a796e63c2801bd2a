/*
 * Adds no behaviour to ObserveOnSingle: the source's result still reaches the observer through the
 * given scheduler.
 */
package myobfuscated;

/** Other name of ObserveOnSingle. */
public class ObservableObserveOn<T> extends ObserveOnSingle<T> {
    public ObservableObserveOn(SingleObservable<?> source, TaskScheduler scheduler) {
        super(source, scheduler);
    }
}
