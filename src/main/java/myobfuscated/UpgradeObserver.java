/*
 * Stores the server's upgrade value in SplashActivity.needsUpgrade when the answer is valid.
 */
package myobfuscated;

import android.util.Log;

import kotlin.sequences.SplashActivity;

/** Stores the upgrade flag in SplashActivity.needsUpgrade (off the UI thread). */
public class UpgradeObserver extends ResultObserver {
    private final SplashActivity activity;

    public UpgradeObserver(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        RemoteData data = (RemoteData) result;
        String upgrade = data.getString("upgrade");
        // Accepts only 1 to 9 digits, so the value always fits in an int (999999999 < 2147483647).
        // "12" is stored, while "", "1.2" or "1234567890" is not.
        if ("true".equals(data.getStatus()) && upgrade.matches("\\d{1,9}")) {
            // If the answer is rejected, needsUpgrade keeps its earlier value.
            activity.needsUpgrade = upgrade;
        }
    }

    @Override
    public void onError(Throwable error) {
        Log.w("UpgradeObserver", "upgrade request failed", error);
    }
}
