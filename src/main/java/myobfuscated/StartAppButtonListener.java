/*
 * Adds nothing to StartAppClickListener: a click still calls performClick on the given template
 * view.
 */
package myobfuscated;

import android.view.View;

/** StartAppClickListener under MainActivity's name. */
public class StartAppButtonListener extends StartAppClickListener {
    public StartAppButtonListener(View templateView) { super(templateView); }
}
