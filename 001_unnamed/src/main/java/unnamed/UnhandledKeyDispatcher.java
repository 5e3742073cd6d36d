/*
 * Finds the view in a hierarchy whose unhandled-key listeners consume a key event, using
 * viewsWithListeners to limit the search to views known to carry listeners.
 */
package unnamed;

import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.WeakHashMap;

public final class UnhandledKeyDispatcher {
    public static final ArrayList pool;
    public WeakReference activityRef;
    public WeakHashMap viewsWithListeners;
    public SparseArray sparseTags;

    static {
        pool = new ArrayList();
    }

    public final View findUnhandledView(View root, KeyEvent event) {
        WeakHashMap views = this.viewsWithListeners;
        // A view absent from the map is skipped along with its whole subtree, and a null map finds
        // nothing.
        if(views == null || !views.containsKey(root)) {
            return null;
        }

        if(root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            // Children are searched from last to first before the view itself, so the deepest
            // match in the last-drawn child wins.
            int count = group.getChildCount() - 1;
            while(count >= 0) {
                View found = this.findUnhandledView(group.getChildAt(count), event);
                if(found != null) {
                    return found;
                }

                --count;
            }
        }

        Object listeners = root.getTag(androidx.core.R.id.tag_unhandled_key_listeners);
        if(listeners == null) {
            return null;
        }

        // Listeners are tried from the end of the list backward, and the first one to return true
        // makes this view the result.
        for(int i = ((ArrayList)listeners).size() - 1; i >= 0; --i) {
            if(((ViewCompat.OnUnhandledKeyEventListenerCompat)((ArrayList)listeners).get(i)).onUnhandledKeyEvent(root, event)) {
                return root;
            }
        }

        return null;
    }
}
