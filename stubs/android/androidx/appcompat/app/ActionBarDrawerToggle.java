// Stand-in for androidx.appcompat.app.ActionBarDrawerToggle: a toolbar menu icon that opens and closes the drawer.
package androidx.appcompat.app;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {
    public final DrawerLayout drawerLayout;
    public final Toolbar toolbar;

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar) {
        this.drawerLayout = drawerLayout;
        this.toolbar = toolbar;
        // Three white bars, 24 dp square.
        Path bars = new Path();
        bars.addRect(3, 5, 21, 7, Path.Direction.CW);
        bars.addRect(3, 11, 21, 13, Path.Direction.CW);
        bars.addRect(3, 17, 21, 19, Path.Direction.CW);
        // A fixed three-bar icon, where AppCompat's toggle uses a DrawerArrowDrawable that turns
        // into an arrow as the drawer slides.
        ShapeDrawable icon = new ShapeDrawable(new PathShape(bars, 24, 24));
        int size = (int) (24 * activity.getResources().getDisplayMetrics().density);
        icon.setIntrinsicWidth(size);
        icon.setIntrinsicHeight(size);
        icon.getPaint().setColor(Color.WHITE);
        toolbar.setNavigationIcon(icon);
        toolbar.setNavigationOnClickListener(v -> {
            if (drawerLayout.isOpen()) {
                drawerLayout.close();
            } else {
                drawerLayout.open();
            }
        });
    }

    /** Makes the icon's description match the drawer state. */
    public void syncState() {
        // Fixed English text, where AppCompat's toggle takes the descriptions as string resources.
        toolbar.setNavigationContentDescription(drawerLayout.isOpen() ? "Close navigation drawer" : "Open navigation drawer");
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        syncState();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        syncState();
    }
}
