/*
 * Handles the result of MainActivity2's database info request. On success, it shows the update
 * dialog only when TokenObserver.isNewer judges the response newer than the local database. A
 * failure is only logged as a warning.
 */
package myobfuscated;

import android.util.Log;

import kotlin.sequences.MainActivity2;

/** MainActivity2's update check (see TokenObserver). */
public class DatabaseInfoObserver extends ResultObserver {
    private final MainActivity2 activity;

    public DatabaseInfoObserver(MainActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        if (TokenObserver.isNewer((ApiResponse) result, activity.dbHelper)) {
            MainActivity2.showDbUpdateDialog(activity);
        }
    }

    @Override
    public void onError(Throwable error) {
        Log.w("DatabaseInfoObserver", "database info request failed", error);
    }
}
