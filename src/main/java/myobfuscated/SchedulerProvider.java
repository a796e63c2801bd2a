package myobfuscated;

/** Holds the background scheduler under the name MainActivity uses. */
public class SchedulerProvider {
    public static final NewThreadScheduler newThread = new NewThreadScheduler();
}
