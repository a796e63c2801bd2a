// Stand-in for androidx.recyclerview.widget.RecyclerView (AndroidX RecyclerView): a vertical LinearLayout
// holding one view per adapter position (in rows of two under a GridLayoutManager); no recycling.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class RecyclerView extends LinearLayout {

    public static final int NO_POSITION = -1;

    private Adapter adapter;
    private LayoutManager layoutManager;
    private final ArrayList<OnScrollListener> scrollListeners = new ArrayList<>();
    private final ItemAnimator itemAnimator = new SimpleItemAnimator();
    /** Columns of the last rebuild: above 1 each child is a row container holding that many cells. */
    int columns = 1;
    /** 0 idle, 2 settling (while scrollToPosition moves). */
    private int scrollState;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Rows keep their full height, as in a scrolling list; the list itself takes the height it is given. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        setMeasuredDimension(getMeasuredWidth(), resolveSize(getMeasuredHeight(), heightMeasureSpec));
    }

    public void setLayoutManager(LayoutManager layout) {
        layoutManager = layout;
        layout.recyclerView = this;
        rebuild();
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.recyclerView = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.recyclerView = this;
        }
        rebuild();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    /** Scrolls here are immediate, so this only returns the scroll state to idle. */
    public void stopScroll() {
        scrollState = 0;
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    public ItemAnimator getItemAnimator() {
        return itemAnimator;
    }

    /** Scrolls so that the row of this position is in view, then reports the idle state to the listeners. */
    public void scrollToPosition(int position) {
        scrollState = 2;
        View row = position < 0 ? null : getChildAt(position / columns);
        if (row != null) {
            if (row.getBottom() > getScrollY() + getHeight()) {
                scrollTo(0, row.getBottom() - getHeight());
            } else if (row.getTop() < getScrollY()) {
                scrollTo(0, row.getTop());
            }
        }
        scrollState = 0;
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrollStateChanged(this, scrollState);
        }
    }

    public void smoothScrollToPosition(int position) {
        scrollToPosition(position);
    }

    /** Drops all rows and creates and binds one view per adapter position. */
    void rebuild() {
        removeAllViews();
        columns = layoutManager instanceof GridLayoutManager ? GridLayoutManager.COLUMNS : 1;
        if (adapter != null) {
            addRows(adapter);
        }
    }

    private <VH extends ViewHolder> void addRows(Adapter<VH> adapter) {
        LinearLayout row = null;
        for (int position = 0; position < adapter.getItemCount(); position++) {
            VH holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(position));
            adapter.onBindViewHolder(holder, position);
            View view = holder.itemView;
            if (columns == 1) {
                addView(view);
                continue;
            }
            if (position % columns == 0) {
                row = new LinearLayout(getContext());
                row.setWeightSum(columns);
                addView(row, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
            LayoutParams cell = view.getLayoutParams() instanceof LayoutParams
                    ? (LayoutParams) view.getLayoutParams() : new LayoutParams(0, LayoutParams.WRAP_CONTENT);
            cell.width = 0;
            cell.weight = 1;
            row.addView(view, cell);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                recyclerView.rebuild();
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {
        RecyclerView recyclerView;
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }
    }

    public abstract static class ItemAnimator {
    }
}
