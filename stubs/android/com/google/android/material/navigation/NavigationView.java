// Stand-in for com.google.android.material.navigation.NavigationView (Material Components): a vertical
// LinearLayout with the app:headerLayout header first, then one clickable row per visible app:menu item.
package com.google.android.material.navigation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

/**
 * Shows the header above one text row per visible menu item and passes each row's click to the
 * listener; the Material view is a frame layout, not this LinearLayout.
 */
public class NavigationView extends LinearLayout {

    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";

    public interface OnNavigationItemSelectedListener {
        /**
         * The Material listener returns a boolean that marks the item as selected; here it returns
         * nothing and no item is ever checked.
         */
        void onNavigationItemSelected(MenuItem item);
    }

    private final LinearLayout header;
    private final Menu menu;
    private final LinearLayout rows;
    private OnNavigationItemSelectedListener listener;
    /**
     * Null by default, so icons stay untinted, unlike the Material view, which tints them by
     * default.
     */
    private ColorStateList iconTint;

    public NavigationView(Context context) {
        this(context, null);
    }

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = new LinearLayout(context);
        header.setOrientation(VERTICAL);
        addView(header, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rows = new LinearLayout(context);
        rows.setOrientation(VERTICAL);
        addView(rows, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        int headerLayout = attrs == null ? 0 : attrs.getAttributeResourceValue(APP_NS, "headerLayout", 0);
        if (headerLayout != 0) {
            LayoutInflater.from(context).inflate(headerLayout, header, true);
        }
        menu = new PopupMenu(context, this).getMenu();
        int menuRes = attrs == null ? 0 : attrs.getAttributeResourceValue(APP_NS, "menu", 0);
        if (menuRes != 0) {
            new MenuInflater(context).inflate(menuRes, menu);
        }
        showItems();
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    public View getHeaderView(int index) {
        return header.getChildAt(index);
    }

    /** Tints the item icons; null shows them as they are. */
    public void setItemIconTintList(ColorStateList tint) {
        iconTint = tint;
        showItems();
    }

    private void showItems() {
        rows.removeAllViews();
        addRows(menu);
    }

    private void addRows(Menu items) {
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        for (int i = 0; i < items.size(); i++) {
            final MenuItem item = items.getItem(i);
            if (!item.isVisible()) {
                continue;
            }
            TextView row = new TextView(getContext());
            row.setText(item.getTitle());
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            row.setCompoundDrawablePadding(padding);
            Drawable icon = item.getIcon();
            if (icon != null) {
                icon = icon.mutate();
                icon.setTintList(iconTint);
                row.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null);
            }
            row.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onNavigationItemSelected(item);
                }
            });
            rows.addView(row, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            if (item.hasSubMenu()) {
                addRows(item.getSubMenu());
            }
        }
    }
}
