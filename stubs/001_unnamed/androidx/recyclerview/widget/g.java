// Stands in for the shrunk base (g) of recyclerview's FastScroller: an item decoration that is also an item touch listener, by default not taking touches.
package androidx.recyclerview.widget;

import android.view.MotionEvent;

public abstract class g extends RecyclerView.ItemDecoration implements RecyclerView.OnItemTouchListener {
    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
