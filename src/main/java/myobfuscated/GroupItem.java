package myobfuscated;

import java.util.ArrayList;

/** A main category heading of the grouped search with its rows and the drawable id of its image. */
public class GroupItem extends FavoriteGroup {
    public GroupItem(String title, ArrayList<FavoriteItem> items, int icon) {
        super(title, items, icon);
    }
}
