/*
 * Calls SearchAllActivity.toggleList on every click of its button.
 */
package myobfuscated;

import android.view.View;

import kotlin.sequences.SearchAllActivity;

/** SearchAllActivity's expand/collapse-all button. */
public class ToggleClickListener implements View.OnClickListener {
    /**
     * Kept from construction; the clicked view itself is never read.
     */
    private final SearchAllActivity activity;

    public ToggleClickListener(SearchAllActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.toggleList();
    }
}
