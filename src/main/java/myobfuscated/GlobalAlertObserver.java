/*
 * Shows the remote API's alert message in a dialog. The dialog appears only when the answer's
 * status is "true", the message is non-empty and the activity is not finishing; otherwise nothing
 * happens.
 */
package myobfuscated;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import kotlin.sequences.MainActivity;

/** Shows a non-empty alert message of the remote API in a dialog with an OK button. */
public class GlobalAlertObserver extends ResultObserver {
    private final Activity activity;

    public GlobalAlertObserver(MainActivity activity) {
        this((Activity) activity);
    }

    /**
     * Protected so that subclasses such as GlobalDataObserver can pass in other activity types.
     */
    protected GlobalAlertObserver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        RemoteData data = (RemoteData) result;
        String message = data.getString("message");
        // getString returns "" for a missing field, so an answer without "message" fails the
        // isEmpty test and shows no dialog.
        if ("true".equals(data.getStatus()) && !message.isEmpty() && !activity.isFinishing()) {
            new AlertDialog.Builder(activity)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }

    @Override
    public void onError(Throwable error) {
        // A failed request is only logged; the user sees nothing.
        Log.w("GlobalAlertObserver", "alert request failed", error);
    }
}
