/*
 * Handles a colour pick on the settings screen: the picked resource id is saved as a decimal
 * string under BG_COLOR, then the activity's background-colour button is refreshed and the dialog
 * closed.
 */
package myobfuscated;

import android.app.Dialog;

import kotlin.sequences.SettingActivity;

/** Stores the picked background colour and refreshes its settings button. */
public class BgColorClickListener implements ColorPickListener {
    public final SettingActivity activity;

    public BgColorClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPicked(Dialog dialog, int resId, int colorResId) {
        activity.app.saveSetting("BG_COLOR", String.valueOf(resId));
        activity.updateBgColorButton();
        dialog.dismiss();
    }
}
