/*
 * Static shortcuts to MyApplication.getInstance(); they throw NullPointerException if called
 * before the application exists.
 */
package kotlin.sequences;

import androidx.annotation.MyApplication;

/** Static access to the application's settings. */
public class QuickApp {
    public static String getThemeColor() { return MyApplication.getInstance().getThemeColor(); }

    public static boolean canLoadContent() { return MyApplication.getInstance().canLoadContent(); }
}
