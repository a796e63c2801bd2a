package myobfuscated;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.annotation.MyApplication;

import java.io.File;

import kotlin.sequences.MainActivity2;
import kotlin.sequences.SettingActivity;

/**
 * "Yes" of the clear-data question: removes the downloaded database, the settings file and the
 * cache folder's contents, then returns to MainActivity2.
 */
public class ConfirmClearListener implements DialogInterface.OnClickListener {
    public final SettingActivity activity;

    public ConfirmClearListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MyApplication app = activity.app;
        DatabaseHelper.getInstance(activity).closeDatabase();
        activity.deleteDatabase("database.db");
        app.setDatabaseDownloaded(false);
        // The settings file is emptied and re-read, so every setting is back at its default.
        app.preferences.edit().clear().commit();
        app.loadSettings();
        File[] cached = activity.getCacheDir().listFiles();
        if (cached != null) {
            for (File file : cached) {
                MainActivity2.deleteRecursively(file);
            }
        }
        Intent intent = new Intent(activity, MainActivity2.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}
