// Stand-in for androidx.recyclerview.widget.GridLayoutManager (AndroidX RecyclerView): two columns.
package androidx.recyclerview.widget;

public class GridLayoutManager extends LinearLayoutManager {

    static final int COLUMNS = 2;

    public GridLayoutManager() {
        super(1);
    }
}
