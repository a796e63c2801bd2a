package myobfuscated;

import android.content.Context;

import java.util.ArrayList;

/** SearchAllActivity2's flat result list: search rows (title and category) mixed with native ads. */
public class ResultsAdapter extends RowAdapter {
    public interface ItemListener {
        void onResultClick(SearchItem item);
    }

    /** No job: SearchAllActivity2 has one kind of click only. */
    public interface ActionListener {
    }

    private final ItemListener itemListener;

    public ResultsAdapter(Context context, ArrayList<Object> items, ItemListener itemListener, ActionListener actionListener) {
        super(false, items);
        this.itemListener = itemListener;
    }

    @Override
    public void onBindViewHolder(Row row, int position) {
        Object item = items.get(position);
        if (item instanceof SearchItem) {
            SearchItem result = (SearchItem) item;
            show(row, result.title, result.mainTitle, 0, v -> itemListener.onResultClick(result));
        } else {
            show(row, "Ad", null, 0, null);
        }
    }
}
