/*
 * Receives the parsed answer of the more-apps request. When the status is "true", it replaces
 * MainActivity's moreAppItems and runs a new SaveMoreAppsTask to store them. On failure it only
 * logs.
 */
package kotlin.sequences;

import android.util.Log;

import myobfuscated.MoreAppsResponse;
import myobfuscated.ResultObserver;

/** Takes the more-apps list of the remote API and saves it with SaveMoreAppsTask. */
public class MoreAppsObserver extends ResultObserver {
    private final MainActivity activity;

    public MoreAppsObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        MoreAppsResponse response = (MoreAppsResponse) result;
        // Comparing from the literal side makes a null status count as failure instead of
        // throwing.
        if ("true".equals(response.getStatus())) {
            activity.moreAppItems.clear();
            activity.moreAppItems.addAll(response.getApps());
            // A new task each time, because an AsyncTask can be executed only once.
            activity.moreAppsTask = activity.new SaveMoreAppsTask();
            activity.moreAppsTask.execute();
        }
    }

    @Override
    public void onError(Throwable error) {
        Log.w("MoreAppsObserver", "more apps request failed", error);
    }
}
