/*
 * Forwards an Animator's lifecycle events to one of two targets, picked by the constructor that
 * ran. In mode 0 the target is an ActionBarOverlayLayout, and when the animation ends or is
 * cancelled the overlay's top animator and fling state are cleared through
 * OverlayTopAnimatorState. In mode 1 the target is a Controllable that is reset when the animation
 * starts, started when it ends and stopped when it is cancelled.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.appcompat.widget.ActionBarOverlayLayout;
import androidx.appcompat.widget.OverlayTopAnimatorState;

public final class AnimatorCallbackAdapter extends AnimatorListenerAdapter {
  /**
   * Fixed by the constructor, 0 for the overlay layout and 1 for a Controllable; each switch sends
   * any value other than its named case down the other branch.
   */
  public final int mode;
  public final Object target;

  public AnimatorCallbackAdapter(ActionBarOverlayLayout actionBarOverlayLayout) {
    super();
    this.mode = 0;
    this.target = actionBarOverlayLayout;
  }

  @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
  public final void onAnimationCancel(Animator animator) {
    int i = this.mode;
    Object obj = this.target;
    // For mode 0, cancel and end both clear the top animator and the fling flag, so the layout ends in the same state
    // either way. Mode 1 stops on cancel.
    switch (i) {
      case 0:
        ActionBarOverlayLayout actionBarOverlayLayout = (ActionBarOverlayLayout) obj;
        OverlayTopAnimatorState.clearAnimator(actionBarOverlayLayout);
        OverlayTopAnimatorState.clearFling(actionBarOverlayLayout);
        return;
      default:
        ((Controllable) obj).stop();
        return;
    }
  }

  @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
  public final void onAnimationEnd(Animator animator) {
    int i = this.mode;
    Object obj = this.target;
    switch (i) {
      case 0:
        ActionBarOverlayLayout actionBarOverlayLayout = (ActionBarOverlayLayout) obj;
        OverlayTopAnimatorState.clearAnimator(actionBarOverlayLayout);
        OverlayTopAnimatorState.clearFling(actionBarOverlayLayout);
        return;
      default:
        ((Controllable) obj).start();
        return;
    }
  }

  @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
  public void onAnimationStart(Animator animator) {
    // Mode 0 adds nothing on start and defers to the adapter's empty default.
    switch (this.mode) {
      case 1:
        ((Controllable) this.target).reset();
        break;
      default:
        super.onAnimationStart(animator);
        break;
    }
  }

  public AnimatorCallbackAdapter(Controllable controllable, View view) {
    super();
    this.mode = 1;
    this.target = controllable;
  }
}
