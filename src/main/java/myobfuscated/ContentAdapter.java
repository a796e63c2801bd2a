package myobfuscated;

import android.content.Context;

import java.util.ArrayList;

/** FinalContentActivity's list: the content rows of one (sub-)category mixed with native ads. */
public class ContentAdapter extends RowAdapter {
    public interface ItemClickListener {
        /** position is the row's index among the content rows only (ads not counted). */
        void onContentClick(ContentItem item, int position);
    }

    /** No job: the ad rows of the stand-in networks are plain placeholders. */
    public interface AdClickListener {
    }

    private final ItemClickListener itemClickListener;

    public ContentAdapter(Context context, ArrayList<Object> items, ItemClickListener itemClickListener, AdClickListener adClickListener) {
        super(false, items);
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(Row row, int position) {
        Object item = items.get(position);
        if (item instanceof ContentItem) {
            ContentItem content = (ContentItem) item;
            show(row, content.title, content.header, 0, v -> itemClickListener.onContentClick(content, dataIndex(items, position)));
        } else {
            show(row, "Ad", null, 0, null);
        }
    }
}
