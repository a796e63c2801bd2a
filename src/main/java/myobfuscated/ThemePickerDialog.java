package myobfuscated;

import android.content.Context;

import da.cloud.storage.R;

/** Offers the themes of R.array.app_themes, each shown in its R.array.theme_colors colour. */
public class ThemePickerDialog extends ColorPickerDialog {
    public ThemePickerDialog(Context context, ColorPickListener listener) {
        super(context, listener, R.array.app_themes, R.array.theme_colors);
    }
}
