/*
 * Re-posts the source's result or error to a scheduler before passing it on. The check for a
 * disposed observer runs when the posted task executes, so disposing between the post and the run
 * drops the result.
 */
package myobfuscated;

/** Delivers the source's result on a scheduler; a disposed observer gets nothing. */
public class ObserveOnSingle<T> extends AsyncSingle<T> {
    private final SingleObservable<?> source;
    private final TaskScheduler scheduler;

    public ObserveOnSingle(SingleObservable<?> source, TaskScheduler scheduler) {
        this.source = source;
        this.scheduler = scheduler;
    }

    @Override
    public void subscribe(final ResultObserver observer) {
        // The wrapper gets the source's callbacks on whatever thread the source uses; only the
        // forwarded call moves to the scheduler.
        source.subscribe(new ResultObserver() {
            @Override
            public void onSuccess(Object result) {
                deliver(observer, () -> observer.onSuccess(result));
            }

            @Override
            public void onError(Throwable error) {
                deliver(observer, () -> observer.onError(error));
            }
        });
    }

    /**
     * Shared by both paths, so success and error obey the same disposal rule.
     */
    private void deliver(final ResultObserver observer, final Runnable call) {
        scheduler.execute(() -> {
            if (!observer.isDisposed()) {
                call.run();
            }
        });
    }
}
