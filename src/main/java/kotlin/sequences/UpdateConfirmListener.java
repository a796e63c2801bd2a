/*
 * Handles the YES button of MainActivity's database-update dialog. When the device is online and a
 * database is present, it deletes the local database file and starts a new "UPDATE" download. If
 * moreAppsTask is still pending or running, it cancels that task and asks the user to retry. When
 * offline, it shows a toast and the no-internet dialog. The dialog is dismissed at the end of
 * every path.
 */
package kotlin.sequences;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

/** YES of MainActivity.showDatabaseUpdateDialog: the same update as the menu's (showUpdateDatabaseDialog). */
public class UpdateConfirmListener implements View.OnClickListener {
    public final MainActivity activity;
    public final AlertDialog dialog;

    public UpdateConfirmListener(MainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (activity.isOnline()) {
            if (activity.configManager.isDatabaseDownloaded()) {
                if (activity.moreAppsTask != null && activity.moreAppsTask.getStatus() != AsyncTask.Status.FINISHED) {
                    activity.moreAppsTask.cancel(true);
                    Toast.makeText(activity.configManager, "Something went wrong! Please try again.", Toast.LENGTH_SHORT).show();
                } else {
                    activity.recyclerView.removeAllViews();
                    // Closing the helper first means no open connection remains on the file that
                    // deleteDatabase removes.
                    activity.databaseHelper.close();
                    activity.deleteDatabase("database.db");
                    activity.configManager.setDatabaseDownloaded(false);
                    activity.fetchDatabase("UPDATE");
                }
            }
        } else {
            Toast.makeText(activity.configManager, "Please check your Internet connection.", Toast.LENGTH_SHORT).show();
            activity.showNoInternetDialog();
        }
        dialog.dismiss();
    }
}
