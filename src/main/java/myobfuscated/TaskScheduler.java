package myobfuscated;

/** Runs tasks on some thread. */
public abstract class TaskScheduler {

    public abstract void execute(Runnable task);
}
