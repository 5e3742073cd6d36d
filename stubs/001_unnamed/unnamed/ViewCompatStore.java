// Stands in for androidx.core ViewCompat's static stores: the per-view animators (animate) and the view tags map.
package unnamed;

import android.view.View;

import java.util.WeakHashMap;

public final class ViewCompatStore {
    public static final WeakHashMap<View, WeakViewAnimator> animatorMap = new WeakHashMap<>();
    public static final WeakHashMap<View, Object> tags = new WeakHashMap<>();

    private ViewCompatStore() {
    }

    // One animator per view, made on first use.
    public static WeakViewAnimator animate(View view) {
        WeakViewAnimator animator = animatorMap.get(view);
        if (animator == null) {
            animator = new WeakViewAnimator(view);
            animatorMap.put(view, animator);
        }
        return animator;
    }
}
