// Stand-in for androidx.recyclerview.widget.DefaultItemAnimator (AndroidX RecyclerView, obfuscated name k).
package androidx.recyclerview.widget;

public class k extends RecyclerView.j {

    /** supportsChangeAnimations. */
    public boolean g = true;
}
