package myobfuscated;

import android.util.Log;

import kotlin.sequences.MainActivity;

/** Update check: offers the database update when the remote version is newer than the local one. */
public class TokenObserver extends ResultObserver {
    private final MainActivity activity;

    public TokenObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        if (isNewer((ApiResponse) result, activity.databaseHelper)) {
            MainActivity.showDatabaseUpdateDialog(activity);
        }
    }

    @Override
    public void onError(Throwable error) {
        Log.w("TokenObserver", "database info request failed", error);
    }

    /** True when the answer names a database version greater than the helper's. */
    static boolean isNewer(ApiResponse response, DatabaseHelper helper) {
        if (!"true".equals(response.getStatus()) || response.getData().isEmpty()) {
            return false;
        }
        try {
            int remote = Integer.parseInt(((DatabaseInfo) response.getData().get(0)).getVersion());
            return remote > Integer.parseInt(helper.getDatabaseVersion());
        } catch (NumberFormatException e) {
            Log.w("TokenObserver", "version is not a number", e);
            return false;
        }
    }
}
