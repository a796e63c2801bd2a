/*
 * Binds InfoObserver to MainActivity2 by passing it that activity's dbHelper.
 */
package myobfuscated;

import kotlin.sequences.MainActivity2;

/** InfoObserver for MainActivity2. */
public class AdInfoObserver extends InfoObserver {
    public AdInfoObserver(MainActivity2 activity) {
        super(activity.dbHelper);
    }
}
