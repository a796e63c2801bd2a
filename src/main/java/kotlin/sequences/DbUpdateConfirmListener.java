/*
 * Handles the YES button of MainActivity2's database-update dialog. When the device is online and
 * a database is already present, it deletes the local database file, clears both lists and starts
 * a new download in "UPDATE" mode. If dataSyncTask is still pending or running, it cancels that
 * task and asks the user to retry. When offline, it shows a toast and the no-internet dialog. The
 * dialog is dismissed at the end of every path.
 */
package kotlin.sequences;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

/** YES of MainActivity2.showDbUpdateDialog: the same update as the menu's (showUpdateDatabaseDialog). */
public class DbUpdateConfirmListener implements View.OnClickListener {
    public final MainActivity2 activity;
    public final AlertDialog dialog;

    public DbUpdateConfirmListener(MainActivity2 activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (activity.isOnline()) {
            if (activity.app.isDatabaseDownloaded()) {
                // A task in the PENDING or RUNNING state counts as busy.
                if (activity.dataSyncTask != null && activity.dataSyncTask.getStatus() != AsyncTask.Status.FINISHED) {
                    activity.dataSyncTask.cancel(true);
                    Toast.makeText(activity.app, "Something went wrong! Please try again.", Toast.LENGTH_SHORT).show();
                } else {
                    activity.recyclerView.removeAllViews();
                    // The helper is closed before deleteDatabase so that no open connection still
                    // holds the file.
                    activity.dbHelper.close();
                    activity.deleteDatabase("database.db");
                    activity.app.setDatabaseDownloaded(false);
                    activity.items.clear();
                    activity.moreItems.clear();
                    activity.downloadDatabase("UPDATE");
                }
            }
        } else {
            Toast.makeText(activity.app, "Please check your Internet connection.", Toast.LENGTH_SHORT).show();
            activity.showNoInternetDialog();
        }
        dialog.dismiss();
    }
}
