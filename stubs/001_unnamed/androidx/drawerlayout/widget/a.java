// Stands in for DrawerLayout's ViewDragCallback as the shrunk code names it (a): its layout (f), drag helper (d), gravity (c), and the layout's package-private steps of a peek.
package androidx.drawerlayout.widget;

import android.view.View;

import androidx.customview.widget.ViewDragHelper;

public final class a {
    public final DrawerLayout f;
    public final ViewDragHelper d;
    public final int c;
    // set once the peek has cancelled the children's touches
    public boolean s;

    public a(DrawerLayout layout, ViewDragHelper dragger, int gravity) {
        this.f = layout;
        this.d = dragger;
        this.c = gravity;
    }

    public View findDrawer(int gravity) {
        return f.findDrawerWithGravity(gravity);
    }

    public void setPeeking(DrawerLayout.LayoutParams lp) {
        lp.isPeeking = true;
    }
}
