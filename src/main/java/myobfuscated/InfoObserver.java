/*
 * Copies the known ad settings of the answer's "ads" object into the ad_unit row of the helper's
 * database. Nothing is written when the status is not "true" or when the answer has no "ads"
 * object.
 */
package myobfuscated;

import android.content.ContentValues;
import android.util.Log;

import org.json.JSONObject;

import kotlin.sequences.MainActivity;

/** Writes the received ad settings into the ad_unit row (ad_id 1) of the downloaded database. */
public class InfoObserver extends ResultObserver {
    /**
     * Only these keys are copied, and other keys in "ads" are ignored. The names double as the
     * ad_unit column names.
     */
    private static final String[] COLUMNS = {"fb_reward", "admob_native_id", "fb_native_id", "fb_enabled",
            "admob_enabled", "startapp_enabled", "ad_status", "ad_interval"};
    private final DatabaseHelper helper;

    public InfoObserver(MainActivity activity) {
        this(activity.databaseHelper);
    }

    protected InfoObserver(DatabaseHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onSuccess(Object result) {
        RemoteData data = (RemoteData) result;
        JSONObject ads = data.json.optJSONObject("ads");
        if (!"true".equals(data.getStatus()) || ads == null) {
            return;
        }
        ContentValues values = new ContentValues();
        for (String column : COLUMNS) {
            // A key missing from the answer leaves its stored column unchanged. A present key is
            // stored as text, so {"fb_enabled":true} puts "true".
            if (ads.has(column)) {
                values.put(column, ads.optString(column));
            }
        }
        // SQLiteDatabase.update rejects empty values, so the update is skipped when no known key
        // arrived.
        if (values.size() > 0) {
            // Only updates an existing row; when no row has ad_id 1, nothing is stored.
            helper.database.update("ad_unit", values, "ad_id = ?", new String[]{"1"});
        }
    }

    @Override
    public void onError(Throwable error) {
        Log.w("InfoObserver", "ad settings request failed", error);
    }
}
