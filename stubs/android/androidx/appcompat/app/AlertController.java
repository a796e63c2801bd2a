// Stand-in for androidx.appcompat.app.AlertController (AndroidX AppCompat): only its parameter holder.
package androidx.appcompat.app;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

public class AlertController {

    /** Dialog parameters: c icon, d title, f message, g/h positive text and listener, i/j negative ones. */
    public static class b {
        public Drawable c;
        public CharSequence d, f, g, i;
        public DialogInterface.OnClickListener h, j;
    }
}
