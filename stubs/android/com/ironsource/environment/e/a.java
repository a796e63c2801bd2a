// Stand-in for the ironSource environment helper that supplies the download handler's looper.
package com.ironsource.environment.e;

import android.os.Looper;

public class a {

    /** The looper download results are delivered on: the main one. */
    public static Looper a() {
        return Looper.getMainLooper();
    }
}
