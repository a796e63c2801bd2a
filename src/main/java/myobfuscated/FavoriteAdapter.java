/*
 * Turns the group list into the adapter's flat row list. Each group becomes a header row, followed
 * by its items only while the group is in the expanded set. A header click runs toggleGroup, which
 * flips that membership, rebuilds the rows and refreshes the whole list. A child click goes to the
 * ChildListener. Every group starts collapsed, and the groups list is read by reference, so
 * changes to it appear at the next rebuild.
 */
package myobfuscated;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * FavoriteActivity's list: a header row per main title (a click expands or collapses it)
 * followed, while expanded, by its favourite rows.
 */
public class FavoriteAdapter extends RowAdapter {
    /** No job: header clicks are handled here (toggleGroup). */
    public interface GroupListener {
    }

    public interface ChildListener {
        void onFavoriteClick(FavoriteItem item);
    }

    private final ArrayList<? extends FavoriteGroup> groups;
    /**
     * Membership follows the group objects' equals and hashCode.
     */
    private final HashSet<FavoriteGroup> expanded = new HashSet<>();
    private final ChildListener childListener;

    public FavoriteAdapter(ArrayList<? extends FavoriteGroup> groups, Context context, GroupListener groupListener, ChildListener childListener) {
        super(false, new ArrayList<>());
        this.groups = groups;
        this.childListener = childListener;
        // The row list passed to super starts empty, so it must be built here or no rows would
        // appear.
        flatten();
    }

    private void flatten() {
        items.clear();
        for (FavoriteGroup group : groups) {
            items.add(group);
            if (expanded.contains(group)) {
                items.addAll(group.items);
            }
        }
    }

    public boolean isExpanded(FavoriteGroup group) {
        return expanded.contains(group);
    }

    public void toggleGroup(FavoriteGroup group) {
        // remove returns false when the group is absent, so this single call collapses an expanded
        // group and expands a collapsed one.
        if (!expanded.remove(group)) {
            expanded.add(group);
        }
        flatten();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with group A expanded holding two items and group B collapsed, the rows [A,
        // a1, a2, B] get the types HEADER, CHILD, CHILD, HEADER.
        return items.get(position) instanceof FavoriteGroup ? HEADER : CHILD;
    }

    @Override
    public void onBindViewHolder(Row row, int position) {
        Object item = items.get(position);
        if (item instanceof FavoriteGroup) {
            FavoriteGroup group = (FavoriteGroup) item;
            show(row, group.title, null, group.icon, v -> toggleGroup(group));
        } else {
            FavoriteItem child = (FavoriteItem) item;
            show(row, child.title, null, 0, v -> childListener.onFavoriteClick(child));
        }
    }
}
