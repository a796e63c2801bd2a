// Stand-in for androidx.appcompat.app.AlertDialog (AndroidX AppCompat, obfuscated name b): its Builder, as a.
package androidx.appcompat.app;

import android.app.AlertDialog;
import android.content.Context;

public class b {

    public static class a {
        public final AlertController.b a = new AlertController.b();
        private final Context context;

        public a(Context context) {
            this.context = context;
        }

        /** Builds (does not show) a framework AlertDialog from the parameters. */
        public AlertDialog a() {
            AlertController.b p = this.a;
            return new AlertDialog.Builder(context).setIcon(p.c).setTitle(p.d).setMessage(p.f)
                    .setPositiveButton(p.g, p.h).setNegativeButton(p.i, p.j).create();
        }
    }
}
