package myobfuscated;

/** Other access to MainSchedulers.mainThread. */
public class MainThreadProvider {
    public static TaskScheduler scheduler() {
        return MainSchedulers.mainThread;
    }
}
