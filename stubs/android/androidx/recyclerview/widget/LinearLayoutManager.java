// Stand-in for androidx.recyclerview.widget.LinearLayoutManager (AndroidX RecyclerView): vertical only.
package androidx.recyclerview.widget;

import android.view.View;
import android.view.ViewGroup;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    /** The orientation is always vertical (1) in this app. */
    public LinearLayoutManager(int orientation) {
    }

    /** The last adapter position whose view's top lies above the bottom edge of the visible area. */
    public int findLastVisibleItemPosition() {
        RecyclerView rv = recyclerView;
        int last = RecyclerView.NO_POSITION;
        if (rv == null) {
            return last;
        }
        int bottom = rv.getScrollY() + rv.getHeight();
        int position = 0;
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            int cells = rv.columns == 1 ? 1 : ((ViewGroup) child).getChildCount();
            if (child.getTop() < bottom) {
                last = position + cells - 1;
            }
            position += cells;
        }
        return last;
    }
}
