// Stand-in for androidx.core.content.ContextCompat (AndroidX Core helpers).
package myobfuscated;

import android.content.Context;

public class ContextUtils {
    public static int getColor(Context context, int colorResId) {
        return context.getResources().getColor(colorResId);
    }
}
