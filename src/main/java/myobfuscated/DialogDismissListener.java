package myobfuscated;

import android.app.Dialog;
import android.view.View;

/** Closes the dialog whose button it is set on. */
public class DialogDismissListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
