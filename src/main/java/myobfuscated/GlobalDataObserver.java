/*
 * Gives MainActivity2 the same alert dialog by passing it to GlobalAlertObserver as a plain
 * Activity.
 */
package myobfuscated;

import kotlin.sequences.MainActivity2;

/** GlobalAlertObserver for MainActivity2. */
public class GlobalDataObserver extends GlobalAlertObserver {
    public GlobalDataObserver(MainActivity2 activity) {
        super(activity);
    }
}
