/*
 * Adds init() as a second name for LaunchHelper's start(), building the helper from a Context.
 */
package myobfuscated;

import android.content.Context;

/** LaunchHelper under MainActivity2's name. */
public class AppInitializer extends LaunchHelper {
    public AppInitializer(Context context) { super(context); }
    public void init() { start(); }
}
