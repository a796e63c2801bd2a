package myobfuscated;

import android.app.Dialog;

/** Callback of ColorPickerDialog and ThemePickerDialog. */
public interface ColorPickListener {
    /**
     * @param resId      the chosen colour (colour picker) or style (theme picker) resource id
     * @param colorResId the colour shown for it (the theme's primary colour for a theme)
     */
    void onPicked(Dialog dialog, int resId, int colorResId);
}
