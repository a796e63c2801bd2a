package myobfuscated;

import androidx.fragment.app.FragmentManager;

/** The fragment manager type the activities receive from BaseActivity.t(). */
public class FragmentHost extends FragmentManager {
    public FragmentHost(android.app.FragmentManager manager) {
        super(manager);
    }
}
