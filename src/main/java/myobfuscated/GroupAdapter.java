package myobfuscated;

import android.content.Context;

import java.util.ArrayList;

/**
 * SearchAllActivity's grouped results: a header row per main category (a click expands or
 * collapses it) followed, while expanded, by its rows.
 */
public class GroupAdapter extends FavoriteAdapter {
    public interface ItemListener {
        void onSearchItemClick(FavoriteItem item);
    }

    /** No job: header clicks are handled here (toggleGroup). */
    public interface ActionListener {
    }

    public GroupAdapter(ArrayList<GroupItem> groups, Context context, ItemListener itemListener, ActionListener actionListener) {
        super(groups, context, null, itemListener::onSearchItemClick);
    }

    public boolean isGroupExpanded(GroupItem group) {
        return isExpanded(group);
    }
}
