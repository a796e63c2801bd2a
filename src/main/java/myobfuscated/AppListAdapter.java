package myobfuscated;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.view.View;

import java.util.ArrayList;

/**
 * MainActivity2's final_data list (AppData rows mixed with native ads, LIST rows or GRID cells), and
 * MoreApplicationActivity's more-apps list (AppItem rows).
 */
public class AppListAdapter extends RowAdapter {
    public interface ItemClickListener {
        void openLink(AppData item);
    }

    /** No job: MainActivity2 has nothing to do besides opening the link. */
    public interface ItemActionListener {
    }

    public interface AppItemListener {
        void onMoreAppClick(AppItem item);
    }

    private ItemClickListener itemClickListener;
    private AppItemListener appItemListener;

    public AppListAdapter(Context context, String viewType, ArrayList<Object> items, ItemClickListener itemClickListener,
                          ItemActionListener itemActionListener) {
        super("GRID".equals(viewType), items);
        this.itemClickListener = itemClickListener;
    }

    public AppListAdapter(Context context, ArrayList<AppItem> apps, AppItemListener appItemListener) {
        super(false, new ArrayList<Object>(apps));
        this.appItemListener = appItemListener;
    }

    @Override
    public void onBindViewHolder(Row row, int position) {
        Object item = items.get(position);
        if (item instanceof AppData) {
            AppData data = (AppData) item;
            show(row, data.title, data.header, 0, v -> itemClickListener.openLink(data));
        } else if (item instanceof AppItem) {
            AppItem app = (AppItem) item;
            showApp(row, app, v -> appItemListener.onMoreAppClick(app));
        } else {
            show(row, "Ad", null, 0, null);
        }
    }

    /** A more-apps row: name, description and the icon, which the more_apps table holds as Base64 text. */
    static void showApp(Row row, AppItem app, View.OnClickListener click) {
        show(row, app.getName(), app.getDescription(), 0, click);
        try {
            byte[] bytes = Base64.decode(app.getImage(), 0);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap != null) {
                row.icon.setImageBitmap(bitmap);
                row.icon.setVisibility(View.VISIBLE);
            }
        } catch (RuntimeException e) {
            // No image stored yet (or not Base64): the row stays without icon.
        }
    }

    /**
     * Opens a more-apps entry the way the exit dialog's card does: link type "1" searches the
     * store by publisher, "2" opens the store page of the package, "3" opens the address (kept in
     * the package column) with a VIEW intent.
     */
    public static void openMoreApp(Context context, AppItem app) {
        String target = app.getPackageName();
        if ("1".equals(app.getLinkType())) {
            String publisher = DatabaseHelper.getInstance(context).getPublisherName();
            view(context, "market://search?q=pub:" + publisher, "http://play.google.com/store/search?q=" + publisher);
        } else if ("2".equals(app.getLinkType())) {
            view(context, "market://details?id=" + target, "http://play.google.com/store/apps/details?id=" + target);
        } else if ("3".equals(app.getLinkType())) {
            view(context, target, target);
        }
    }

    /** Starts a VIEW intent on the address, or on the fallback when no app handles it. */
    private static void view(Context context, String address, String fallback) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(address)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fallback)));
        }
    }
}
