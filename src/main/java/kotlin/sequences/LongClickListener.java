package kotlin.sequences;

import android.view.View;

/** Swallows long presses on the content WebView (no text selection or context menu). */
public class LongClickListener implements View.OnLongClickListener {
    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
