package myobfuscated;

import android.app.Dialog;

import kotlin.sequences.SettingActivity;

/** Stores the picked theme (style id) and its primary colour, and refreshes the theme button. */
public class ThemeClickListener implements ColorPickListener {
    public final SettingActivity activity;

    public ThemeClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPicked(Dialog dialog, int resId, int colorResId) {
        activity.app.saveSetting("APP_THEME", String.valueOf(resId));
        activity.app.saveSetting("THEME_PRIMARY_COLOR", String.valueOf(colorResId));
        activity.updateThemeButton();
        dialog.dismiss();
    }
}
