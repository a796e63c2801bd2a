package myobfuscated;

/** Second name of FragmentHost, returned by BaseActivity.getSupportFragmentManager(). */
public class SupportFragmentManager extends FragmentHost {
    public SupportFragmentManager(android.app.FragmentManager manager) {
        super(manager);
    }
}
