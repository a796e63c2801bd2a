// Stand-in for androidx.core.app.BundleCompat (AndroidX Core helpers).
package myobfuscated;

import android.os.Bundle;
import android.os.IBinder;

public class BundleUtil {
    public static void putBinder(Bundle bundle, String key, IBinder binder) {
        bundle.putBinder(key, binder);
    }
}
