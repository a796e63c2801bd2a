package myobfuscated;

import android.os.Handler;
import android.os.Looper;

/** The main-thread scheduler: posts each task to the main looper. */
public class MainSchedulers {
    public static final TaskScheduler mainThread = new TaskScheduler() {
        @Override
        public void execute(Runnable task) {
            new Handler(Looper.getMainLooper()).post(task);
        }
    };
}
