// Stand-in for androidx.fragment.app.BackStackRecord (AndroidX Fragment, obfuscated name a): a framework transaction.
package androidx.fragment.app;

import android.app.Fragment;
import android.app.FragmentTransaction;

public class a {

    private final FragmentTransaction transaction;

    public a(FragmentManager manager) {
        transaction = manager.manager.beginTransaction();
    }

    /** doAddOp; the app only passes op 1 (add). */
    public void f(int containerId, Fragment fragment, String tag, int op) {
        transaction.add(containerId, fragment, tag);
    }

    /** commit. */
    public void d() {
        transaction.commitAllowingStateLoss();
    }
}
