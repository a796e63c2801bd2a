package myobfuscated;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * SearchAllActivity's grouped results: a header row per main category (a click expands or
 * collapses it) followed, while expanded, by its rows.
 */
public class GroupAdapter extends RowAdapter {
    public interface ItemListener {
        void onSearchItemClick(FavoriteItem item);
    }

    /** No job: header clicks are handled here (toggleGroup). */
    public interface ActionListener {
    }

    private final ArrayList<GroupItem> groups;
    private final HashSet<GroupItem> expanded = new HashSet<>();
    private final ArrayList<Object> rows = new ArrayList<>();
    private final ItemListener itemListener;

    public GroupAdapter(ArrayList<GroupItem> groups, Context context, ItemListener itemListener, ActionListener actionListener) {
        super(false);
        this.groups = groups;
        this.itemListener = itemListener;
        flatten();
    }

    private void flatten() {
        rows.clear();
        for (GroupItem group : groups) {
            rows.add(group);
            if (expanded.contains(group)) {
                rows.addAll(group.items);
            }
        }
    }

    public boolean isGroupExpanded(GroupItem group) {
        return expanded.contains(group);
    }

    public void toggleGroup(GroupItem group) {
        if (!expanded.remove(group)) {
            expanded.add(group);
        }
        flatten();
        d();
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position) instanceof GroupItem ? HEADER : CHILD;
    }

    @Override
    public void onBindViewHolder(Row row, int position) {
        Object item = rows.get(position);
        if (item instanceof GroupItem) {
            GroupItem group = (GroupItem) item;
            show(row, group.title, null, group.icon, v -> toggleGroup(group));
        } else {
            FavoriteItem child = (FavoriteItem) item;
            show(row, child.title, null, 0, v -> itemListener.onSearchItemClick(child));
        }
    }
}
