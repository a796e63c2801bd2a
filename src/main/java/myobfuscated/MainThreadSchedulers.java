package myobfuscated;

/** Other access to MainSchedulers.mainThread. */
public class MainThreadSchedulers {
    public static TaskScheduler mainThread() {
        return MainSchedulers.mainThread;
    }
}
