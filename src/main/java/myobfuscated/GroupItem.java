package myobfuscated;

import java.util.ArrayList;

/** A main category heading of the grouped search with its rows and the drawable id of its image. */
public class GroupItem {
    public String title;
    public ArrayList<FavoriteItem> items;
    public int icon;

    public GroupItem(String title, ArrayList<FavoriteItem> items, int icon) {
        this.title = title;
        this.items = items;
        this.icon = icon;
    }
}
