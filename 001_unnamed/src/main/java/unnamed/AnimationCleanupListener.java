/*
 * Finishes one half of an item change animation. When a view's property animation ends, the
 * listener puts the view back at rest and tells the owning TranslationItemAnimator that the change
 * for one holder is done. action picks the holder: 0 means the item's oldHolder, and any other
 * value means its newHolder. The start callback does no work in either case.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public final class AnimationCleanupListener extends AnimatorListenerAdapter {
    final public int action;
    final public ViewPropertyAnimator animator;
    final public ChangeInfo item;
    final public TranslationItemAnimator owner;
    final public View view;

    public AnimationCleanupListener(TranslationItemAnimator owner, ChangeInfo item, ViewPropertyAnimator animator, View view, int action) {
        this.action = action;
        this.owner = owner;
        this.item = item;
        this.animator = animator;
        this.view = view;
    }

    @Override  // android.animation.AnimatorListenerAdapter
    public final void onAnimationEnd(Animator animation) {
        // Both branches run the same steps and differ only in the holder passed on. The listener
        // is detached first, and alpha 1 with zero translation leaves the view fully opaque with
        // no offset. The holder is removed from changeAnimations before dispatchFinishedWhenDone,
        // so that call runs with this animation already gone.
        switch(this.action) {
            case 0: {
                this.animator.setListener(null);
                this.view.setAlpha(1f);
                this.view.setTranslationX(0f);
                this.view.setTranslationY(0f);
                this.owner.dispatchChangeFinished(this.item.oldHolder);
                this.owner.changeAnimations.remove(this.item.oldHolder);
                this.owner.dispatchFinishedWhenDone();
                break;
            }
            default: {
                this.animator.setListener(null);
                this.view.setAlpha(1f);
                this.view.setTranslationX(0f);
                this.view.setTranslationY(0f);
                this.owner.dispatchChangeFinished(this.item.newHolder);
                this.owner.changeAnimations.remove(this.item.newHolder);
                this.owner.dispatchFinishedWhenDone();
                break;
            }
        }
    }

    @Override  // android.animation.AnimatorListenerAdapter
    public final void onAnimationStart(Animator animation) {
        switch(this.action) {
            case 0: {
                this.owner.getClass();
                break;
            }
            default: {
                this.owner.getClass();
                break;
            }
        }
    }
}
