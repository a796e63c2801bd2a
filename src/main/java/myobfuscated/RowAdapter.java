package myobfuscated;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.MyApplication;
import androidx.recyclerview.widget.RecyclerView;

import da.cloud.storage.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the list adapters: every row is res/layout/row_text (or row_grid for a GRID data cell)
 * with an icon, a title and a subtitle, in the text colour and size of the settings.
 */
public abstract class RowAdapter extends RecyclerView.Adapter<RowAdapter.Row> {
    static final int DATA = 0, AD = 1, HEADER = 2, CHILD = 3;
    final boolean grid;
    /** The rows: data items and native ads, or group headers and their children. */
    public final ArrayList<Object> items;

    RowAdapter(boolean grid, ArrayList<Object> items) {
        this.grid = grid;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isAd(items.get(position)) ? AD : DATA;
    }

    public static final class Row extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView title, subtitle;

        Row(View view) {
            super(view);
            icon = view.findViewById(R.id.rowIcon);
            title = view.findViewById(R.id.rowTitle);
            subtitle = view.findViewById(R.id.rowSubtitle);
        }
    }

    /** Native ads of either network share the list with the data rows. */
    static boolean isAd(Object item) {
        return item instanceof com.facebook.ads.NativeAd || item instanceof com.google.android.gms.ads.nativead.NativeAd;
    }

    @Override
    public Row onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(grid && viewType == DATA ? R.layout.row_grid : R.layout.row_text, parent, false);
        Row row = new Row(view);
        MyApplication app = MyApplication.getInstance();
        // The text colour setting is a colour resource id written as a decimal string.
        int color = parent.getResources().getColor(Integer.parseInt(app.getTextColor()));
        row.title.setTextColor(color);
        row.subtitle.setTextColor(color);
        row.title.setTextSize(app.getTextSize());
        row.subtitle.setTextSize(app.getTextSize());
        if (viewType == CHILD) {
            view.setPadding(view.getPaddingLeft() * 4, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
        }
        return row;
    }

    /** Fills a row. A null or empty subtitle and a zero icon hide their views; a null click makes the row inert. */
    static void show(Row row, String title, String subtitle, int icon, View.OnClickListener click) {
        row.title.setText(title);
        row.subtitle.setText(subtitle);
        row.subtitle.setVisibility(subtitle == null || subtitle.isEmpty() ? View.GONE : View.VISIBLE);
        if (icon != 0) {
            row.icon.setImageResource(icon);
        }
        row.icon.setVisibility(icon != 0 ? View.VISIBLE : View.GONE);
        row.itemView.setOnClickListener(click);
    }

    /** Counts the data (non-ad) rows before the given position of a mixed list. */
    static int dataIndex(List<Object> items, int position) {
        int index = 0;
        for (int i = 0; i < position; i++) {
            if (!isAd(items.get(i))) {
                index++;
            }
        }
        return index;
    }
}
