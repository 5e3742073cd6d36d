/*
 * Reports the end of one item animation back to TranslationItemAnimator. Which constructor was
 * used sets the kind; the two differ only in parameter order. Kind 0 ends a remove animation: it
 * restores the layout's alpha to 1, dispatches the finish for the holder, removes the holder from
 * removeAnimations and calls dispatchFinishedWhenDone. Kind 1 does the same with addAnimations,
 * leaves alpha alone at the end and restores it to 1 only when cancelled.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewPropertyAnimator;
import android.widget.LinearLayout;

public final class DispatchAnimListener extends AnimatorListenerAdapter {

    public final androidx.recyclerview.widget.l holder;
    public final ViewPropertyAnimator animator;
    public final LinearLayout layout;
    public final int kind;
    public final TranslationItemAnimator owner;

    public DispatchAnimListener(TranslationItemAnimator owner, androidx.recyclerview.widget.l holder, ViewPropertyAnimator animator, LinearLayout layout) {
      this.kind = 0;
      this.owner = owner;
      this.holder = holder;
      this.animator = animator;
      this.layout = layout;
   }

    public DispatchAnimListener(TranslationItemAnimator owner, androidx.recyclerview.widget.l holder, LinearLayout layout, ViewPropertyAnimator animator) {
      this.kind = 1;
      this.owner = owner;
      this.holder = holder;
      this.layout = layout;
      this.animator = animator;
   }

    @Override
    public void onAnimationCancel(Animator animation) {
      switch (this.kind) {
         case 1:
            this.layout.setAlpha(1.0F);
            return;
         default:
            super.onAnimationCancel(animation);
      }
   }

   @Override
   public void onAnimationEnd(Animator animation) {
      TranslationItemAnimator owner = this.owner;
      androidx.recyclerview.widget.l holder = this.holder;
      ViewPropertyAnimator animator = this.animator;
      switch (this.kind) {
         case 0:
            // Clearing the listener first keeps this object from hearing later animations run
            // through the same ViewPropertyAnimator.
            animator.setListener(null);
            this.layout.setAlpha(1.0F);
            owner.dispatchAnimationFinished(holder);
            owner.removeAnimations.remove(holder);
            owner.dispatchFinishedWhenDone();
            return;
         default:
            animator.setListener(null);
            owner.dispatchAnimationFinished(holder);
            owner.addAnimations.remove(holder);
            owner.dispatchFinishedWhenDone();
      }
   }

   @Override
   public void onAnimationStart(Animator animation) {
      switch (this.kind) {
         case 0:
            this.owner.getClass();
            return;
         default:
            this.owner.getClass();
      }
   }
}
