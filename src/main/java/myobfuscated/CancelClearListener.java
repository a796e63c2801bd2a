/*
 * Cancels the clear-data dialog for its negative button, so nothing is deleted.
 */
package myobfuscated;

import android.content.DialogInterface;

/** "No" of the clear-data question. */
public class CancelClearListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
