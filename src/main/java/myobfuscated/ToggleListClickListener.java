/*
 * Calls FavoriteActivity.toggleList on every click of its button.
 */
package myobfuscated;

import android.view.View;

import kotlin.sequences.FavoriteActivity;

/** FavoriteActivity's expand/collapse-all button. */
public class ToggleListClickListener implements View.OnClickListener {
    /**
     * Kept from construction; the clicked view itself is never read.
     */
    private final FavoriteActivity activity;

    public ToggleListClickListener(FavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.toggleList();
    }
}
