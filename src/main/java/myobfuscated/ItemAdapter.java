package myobfuscated;

import android.content.Context;

import java.util.ArrayList;

/**
 * SubCategoryActivity's list: the sub-categories mixed with native ads. categoryList holds the
 * entries the activity copies in after each full load; they are kept, not shown.
 */
public class ItemAdapter extends RowAdapter {
    public interface Listener {
        void onSubCategoryClick(ListItem item);
    }

    /** No job: nothing in SubCategoryActivity reacts to a second kind of click. */
    public interface Callback {
    }

    public final ArrayList<AppItem> categoryList = new ArrayList<>();
    private final Listener listener;

    public ItemAdapter(Context context, ArrayList<Object> items, Listener listener, Callback callback) {
        super(false, items);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(Row row, int position) {
        Object item = items.get(position);
        if (item instanceof ListItem) {
            ListItem subCategory = (ListItem) item;
            show(row, subCategory.title, subCategory.description, 0, v -> listener.onSubCategoryClick(subCategory));
        } else {
            show(row, "Ad", null, 0, null);
        }
    }
}
