// Stand-in for the StartApp StartAppSDK (no ad service is rebuilt).
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppSDK {
    /** Set by init; nothing else depends on it, since no ad is ever served. */
    public static boolean initialized;

    public static void init(Context context) {
        initialized = true;
    }

    /** No data is collected, so the consent is not kept. */
    public static void setUserConsent(Context context, String consentType, long timestamp, boolean enabled) {
    }
}
