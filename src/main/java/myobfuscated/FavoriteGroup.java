package myobfuscated;

import java.util.ArrayList;

/** A main_title heading of the favourites list with its rows and the drawable id of its icon. */
public class FavoriteGroup {
    public String title;
    public ArrayList<FavoriteItem> items;
    public int icon;

    public FavoriteGroup(String title, ArrayList<FavoriteItem> items, int icon) {
        this.title = title;
        this.items = items;
        this.icon = icon;
    }
}
