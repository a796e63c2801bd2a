// Stand-in for androidx.appcompat.app.ActionBar (AndroidX AppCompat): wraps the framework action bar.
package androidx.appcompat.app;

public class ActionBar {

    private final android.app.ActionBar bar;

    public ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    /** setDisplayHomeAsUpEnabled: shows the up arrow. */
    public void m(boolean showUp) {
        bar.setDisplayHomeAsUpEnabled(showUp);
    }

    /** setDisplayShowHomeEnabled(true). */
    public void n() {
        bar.setDisplayShowHomeEnabled(true);
    }
}
