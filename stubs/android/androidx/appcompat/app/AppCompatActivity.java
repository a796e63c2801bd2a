// Stand-in for androidx.appcompat.app.AppCompatActivity (AndroidX AppCompat), built on the framework Activity.
package androidx.appcompat.app;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

public class AppCompatActivity extends Activity {

    private ActionBar supportActionBar;

    /** Installs the toolbar as the framework action bar, so the options menu and the up arrow show on it. */
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
        supportActionBar = getActionBar() == null ? null : new ActionBar(getActionBar());
    }

    public ActionBar getSupportActionBar() {
        return supportActionBar;
    }

    /** The toolbar's up click reaches here: Activity.onMenuItemSelected(home) calls onNavigateUp(). */
    @Override
    public boolean onNavigateUp() {
        return onSupportNavigateUp();
    }

    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }
}
