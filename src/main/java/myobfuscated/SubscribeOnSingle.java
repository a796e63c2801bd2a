package myobfuscated;

/** Subscribes to its source on a scheduler, so the source's work runs there. */
public class SubscribeOnSingle extends AsyncSingle<Object> {
    private final SingleObservable<?> source;
    private final TaskScheduler scheduler;

    public SubscribeOnSingle(SingleObservable<?> source, TaskScheduler scheduler) {
        this.source = source;
        this.scheduler = scheduler;
    }

    @Override
    public void subscribe(final ResultObserver observer) {
        scheduler.execute(() -> source.subscribe(observer));
    }
}
