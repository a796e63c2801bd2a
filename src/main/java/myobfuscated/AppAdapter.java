/*
 * Shows MainActivity's main categories, mixed with ad entries, followed by the more-apps entries,
 * as one list. Positions run through listItems first and then continue into appItems. Each bound
 * row gets a click that calls back into the activity through one of the two listener interfaces.
 * The layout is GRID only when appMode is exactly "GRID"; any other value, including null, gives
 * list rows.
 */
package myobfuscated;

import android.content.Context;

import java.util.ArrayList;

/**
 * MainActivity's list: the main categories (mixed with native ads) in LIST rows or GRID cells,
 * followed by the more-apps entries of appItems.
 */
public class AppAdapter extends RowAdapter {
    public interface CategoryClickListener {
        void openCategory(String mainId, String mainTitle);
    }

    public interface MoreAppClickListener {
        void onMoreAppClick(AppItem item);
    }

    public final ArrayList<Object> listItems;
    public final ArrayList<AppItem> appItems = new ArrayList<>();
    private final CategoryClickListener categoryClickListener;
    private final MoreAppClickListener moreAppClickListener;

    public AppAdapter(Context context, String appMode, ArrayList<Object> listItems, CategoryClickListener categoryClickListener,
                      MoreAppClickListener moreAppClickListener) {
        super("GRID".equals(appMode), listItems);
        this.listItems = listItems;
        this.categoryClickListener = categoryClickListener;
        this.moreAppClickListener = moreAppClickListener;
    }

    private Object item(int position) {
        // With 5 list items and 3 apps, position 6 maps to appItems.get(1), and getItemCount gives
        // 8.
        return position < listItems.size() ? listItems.get(position) : appItems.get(position - listItems.size());
    }

    @Override
    public int getItemCount() {
        return listItems.size() + appItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only ad entries get the AD type; categories and more-apps entries share DATA.
        return isAd(item(position)) ? AD : DATA;
    }

    @Override
    public void onBindViewHolder(Row row, int position) {
        Object item = item(position);
        if (item instanceof MainCategory) {
            MainCategory category = (MainCategory) item;
            show(row, category.title, category.description, 0, v -> categoryClickListener.openCategory(category.mainId, category.title));
        } else if (item instanceof AppItem) {
            AppItem app = (AppItem) item;
            AppListAdapter.showApp(row, app, v -> moreAppClickListener.onMoreAppClick(app));
        } else {
            show(row, "Ad", null, 0, null);
        }
    }
}
