/*
 * Receives the parsed answer of MainActivity2's apps request. When the status is "true" and
 * dataSyncTask has never run, it refills moreAppsList and executes that task. Errors are only
 * logged.
 */
package kotlin.sequences;

import android.os.AsyncTask;
import android.util.Log;

import myobfuscated.ResultObserver;
import myobfuscated.VersionInfo;

/** Takes the more-apps list of the remote API and saves it with MainActivity2's dataSyncTask. */
public class VersionInfoObserver extends ResultObserver {
    private final MainActivity2 activity;

    public VersionInfoObserver(MainActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        VersionInfo info = (VersionInfo) result;
        // Checking for PENDING keeps execute() from being called a second time on the same task,
        // which AsyncTask rejects with IllegalStateException.
        if ("true".equals(info.getStatus()) && activity.dataSyncTask.getStatus() == AsyncTask.Status.PENDING) {
            activity.moreAppsList.clear();
            activity.moreAppsList.addAll(info.getApps());
            activity.dataSyncTask.execute();
        }
    }

    @Override
    public void onError(Throwable error) {
        Log.w("VersionInfoObserver", "more apps request failed", error);
    }
}
