/*
 * Takes the result of a version request: on success it may store the reported version on the
 * splash activity, and on failure it only logs a warning.
 */
package myobfuscated;

import android.util.Log;

import kotlin.sequences.SplashActivity;

/** Stores the latest database version in SplashActivity.latestVersion (off the UI thread). */
public class VersionObserver extends ResultObserver {
    private final SplashActivity activity;

    public VersionObserver(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        VersionInfo info = (VersionInfo) result;
        // Both checks must pass, so "42" is stored while "v42" or a ten-digit string is ignored.
        if ("true".equals(info.getStatus()) && info.getVersion().matches("\\d{1,9}")) {
            activity.latestVersion = info.getVersion();
        }
    }

    @Override
    public void onError(Throwable error) {
        Log.w("VersionObserver", "version request failed", error);
    }
}
