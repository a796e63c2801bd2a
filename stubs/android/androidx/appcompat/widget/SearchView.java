// Stand-in for androidx.appcompat.widget.SearchView (AndroidX AppCompat): the framework SearchView.
package androidx.appcompat.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;

public class SearchView extends android.widget.SearchView {

    public interface OnQueryTextListener {
        /**
         * Returns void, unlike AppCompat's boolean onQueryTextSubmit.
         */
        void onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The go button gets the app's id search_go_btn, as AppCompat's own layout gives it.
        View go = findViewById(Resources.getSystem().getIdentifier("search_go_btn", "id", "android"));
        int appId = getResources().getIdentifier("search_go_btn", "id", getContext().getPackageName());
        if (go != null && appId != 0) {
            go.setId(appId);
        }
    }

    public void setOnQueryTextListener(final OnQueryTextListener listener) {
        super.setOnQueryTextListener(listener == null ? null : new android.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                listener.onQueryTextSubmit(query);
                // Always reported as handled, so the framework's default submit never runs.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return listener.onQueryTextChange(newText);
            }
        });
    }
}
