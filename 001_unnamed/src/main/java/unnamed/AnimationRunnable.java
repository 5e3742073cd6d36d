/*
 * Starts one pending batch of item animations for a TranslationItemAnimator: kind 0 runs moves,
 * kind 1 runs changes, and any other kind runs fade-ins. Each batch is an ArrayList that also sits
 * in one of the animator's pending lists. Every animated holder is recorded in one of the
 * animator's tracking lists before its animation starts, and a listener per view handles the end
 * of that animation. After the loop the batch is emptied and removed from its pending list.
 */
package unnamed;

import android.view.ViewPropertyAnimator;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.l;

import java.util.ArrayList;

public final class AnimationRunnable implements Runnable {

	public final int kind;

	public final TranslationItemAnimator owner;

	public final ArrayList items;

	public AnimationRunnable(TranslationItemAnimator owner, ArrayList items, int kind) {
		this.kind = kind;
		this.owner = owner;
		this.items = items;
	}

	@Override
	public final void run () {
		switch (kind) {
			case 0:
				// move the views back to their positions
				{
					int index = 0;
					int size = items.size();

					while (index < size) {

						MoveInfo moveInfo = (MoveInfo) items.get(index);
						index++;
						l holder = moveInfo.holder;
						int fromX = moveInfo.fromX;
						int fromY = moveInfo.fromY;
						int toX = moveInfo.toX;
						int toY = moveInfo.toY;
						LinearLayout view = holder.a;

						int deltaX = toX - fromX;
						int deltaY = toY - fromY;

						// Translation is animated back to 0 only on axes whose position changed.
						// For example, fromX 10 and toX 40 give deltaX 30, so X animates; if fromY
						// equals toY, Y is left alone.
						if (deltaX != 0) {
							view.animate().translationX(0.0F);
						}
						if (deltaY != 0) {
							view.animate().translationY(0.0F);
						}

						ViewPropertyAnimator animator = view.animate();
						// Moved holders are tracked in owner.addAnimations while they run, and the
						// listener receives both deltas to finish the move.
						owner.addAnimations.add(holder);
						animator.setDuration(owner.moveDuration)
								.setListener(
										new MoveAnimationListener(owner, holder, deltaX,
												view, deltaY, animator)).start();
					}
					// The batch is emptied first and then dropped from movesList, so this runnable
					// cannot replay it.
					items.clear();
					owner.movesList.remove(items);
					return;
				}
			case 1:
				// fade out the old views and fade in the new ones
				{
					int index = 0;
					int size = items.size();
					while (index < size) {

						ChangeInfo changeInfo = (ChangeInfo) items.get(index);
						index++;
						// For both the old and the new view, holders go into
						// owner.changeAnimations and both use the same changeDuration.
						ArrayList copy = owner.changeAnimations;
						long changeDuration = owner.changeDuration;

						l oldHolder = changeInfo.oldHolder;
						LinearLayout oldView = null;
						if (oldHolder == null) {
							oldView = null;
						} else {
							oldView = oldHolder.a;
						}

						l newHolder = changeInfo.newHolder;
						LinearLayout newView = null;
						if (newHolder == null) {
							newView = null;
						} else {
							newView = newHolder.a;
						}

						if (oldView != null) {

							ViewPropertyAnimator animator = oldView.animate()
									.setDuration(changeDuration);

							copy.add(changeInfo.oldHolder);

							// The old view slides by the change offset while fading to
							// transparent. For example, fromX 0 and toX 20 give translationX 20.
							animator.translationX(changeInfo.toX - changeInfo.fromX);
							animator.translationY(changeInfo.toY - changeInfo.fromY);
							// The last argument tells the cleanup listener which side it handles:
							// 0 for the outgoing view, 1 for the incoming one.
							animator.alpha(0.0F).setListener(
									new AnimationCleanupListener(owner, changeInfo, animator,
											oldView, 0)).start();
						}

						if (newView != null) {
							ViewPropertyAnimator animator = newView.animate();
							copy.add(changeInfo.newHolder);
							// The new view is animated back to its laid-out position with no
							// translation and full opacity.
							animator.translationX(0.0F)
									.translationY(0.0F)
									.setDuration(changeDuration)
									.alpha(1.0F)
									.setListener(
											new AnimationCleanupListener(owner, changeInfo, animator,
													newView, 1)).start();
						}
					}
					// The batch is emptied and removed from changesList, in the same order as the
					// move batch.
					items.clear();
					owner.changesList.remove(items);
					return;
				}
			default:
				// fade in the views
				{
					int index = 0;
					int size = items.size();
					while (index < size) {

						l holder = (l) items.get(index);
						index++;
						LinearLayout view = holder.a;

						ViewPropertyAnimator animator = view.animate();

						// Holders that fade in are tracked in owner.removeAnimations while their
						// animation runs.
						owner.removeAnimations.add(holder);

						// Fades the view to full opacity over the animator's addDuration.
						animator.alpha(1.0F).setDuration(owner.addDuration)
								.setListener(
										new DispatchAnimListener(owner, holder, view, animator)).start();
					}
					items.clear();
					owner.additionsList.remove(items);
					return;
				}
		}
	}
}
