/*
 * Builds a four-column grid of round, clickable swatches from two parallel resource arrays and
 * shows it as the dialog's only content. Each tap passes this dialog and both ids to the listener,
 * which decides whether to dismiss it. The public constructor passes the same array twice, so a
 * colour pick reports equal resId and colorResId.
 */
package myobfuscated;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.View;
import android.widget.GridLayout;

import da.cloud.storage.R;

/** Offers the colours of R.array.picker_colors as round swatches; a tap reports the colour id. */
public class ColorPickerDialog extends Dialog {
    public ColorPickerDialog(Context context, ColorPickListener listener) {
        this(context, listener, R.array.picker_colors, R.array.picker_colors);
    }

    /** One swatch per entry of itemsArray, painted with the colour at the same index of colorsArray. */
    protected ColorPickerDialog(Context context, ColorPickListener listener, int itemsArray, int colorsArray) {
        super(context);
        Resources res = context.getResources();
        TypedArray items = res.obtainTypedArray(itemsArray);
        TypedArray colors = res.obtainTypedArray(colorsArray);
        // Cells are 48 dp. For example, at density 2.0 the size is 96 px and the margin is 16 px,
        // so each cell takes 128 px across.
        int size = (int) (48 * res.getDisplayMetrics().density);
        int margin = size / 6;
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(4);
        grid.setPadding(margin, margin, margin, margin);
        for (int i = 0; i < items.length(); i++) {
            final int resId = items.getResourceId(i, 0);
            // colorsArray is read at the same index, so it needs at least as many entries as
            // itemsArray. An entry that is not a resource gives id 0.
            final int colorResId = colors.getResourceId(i, 0);
            ShapeDrawable circle = new ShapeDrawable(new OvalShape());
            circle.getPaint().setColor(res.getColor(colorResId));
            View swatch = new View(context);
            swatch.setBackground(circle);
            // The ids are copied into final locals, so the click lambda no longer needs the typed
            // arrays after they are recycled.
            swatch.setOnClickListener(v -> listener.onPicked(this, resId, colorResId));
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(margin, margin, margin, margin);
            grid.addView(swatch, params);
        }
        // Both typed arrays are released only after the loop has finished reading them.
        items.recycle();
        colors.recycle();
        setContentView(grid);
    }
}
