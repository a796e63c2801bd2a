// Stand-in for androidx.core.content.ContextCompat (AndroidX Core helpers).
package androidx.core.content;

import android.content.Context;

public class ContextCompat {
    public static int getColor(Context context, int colorResId) {
        return context.getResources().getColor(colorResId);
    }
}
