/*
 * Saves the colour picked in the text-colour dialog, updates the settings button and closes the
 * dialog.
 */
package myobfuscated;

import android.app.Dialog;

import kotlin.sequences.SettingActivity;

/** Stores the picked text colour and refreshes its settings button. */
public class TextColorClickListener implements ColorPickListener {
    public final SettingActivity activity;

    public TextColorClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPicked(Dialog dialog, int resId, int colorResId) {
        // Stored as a decimal string; RowAdapter and ThemeApplier turn it back into a resource id
        // with Integer.parseInt.
        activity.app.saveSetting("TEXT_COLOR", String.valueOf(resId));
        activity.updateTextColorButton();
        // Dismissed after saving, so the button already shows the new value when the dialog
        // closes.
        dialog.dismiss();
    }
}
