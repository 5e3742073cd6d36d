/*
 * Animates list item moves and changes by offsetting each view to its old position with
 * translation and queuing MoveInfo or ChangeInfo records. isRunning reports whether any of the
 * eleven tracking lists is non-empty. endAnimation finishes all queued work for one holder and
 * endAnimations does so for every holder. Both restore translation or alpha as each kind of work
 * requires and call dispatchAnimationFinished for each holder they finish. The batch lists hold
 * inner lists, and a batch is dropped from its outer list once it is empty.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;

import java.util.ArrayList;

public final class TranslationItemAnimator extends BaseItemAnimator {

	public ArrayList removeAnimations;
	/**
	 * Shared by all instances; resetAnimation creates it lazily from a default ValueAnimator's
	 * interpolator.
	 */
	public static TimeInterpolator interpolator;
	/**
	 * MoveInfo records queued by animateMove or by animateChange when old and new holder are the
	 * same.
	 */
	public ArrayList pendingMoves;
	public ArrayList pendingRemovals;
	public ArrayList addAnimations;
	public ArrayList moveAnimations;
	public boolean animationsQueued;
	public ArrayList pendingAdditions;
	public ArrayList changeAnimations;
	/**
	 * changesList, additionsList and movesList hold inner lists as batches; endAnimation removes a
	 * batch by index once it becomes empty.
	 */
	public ArrayList changesList;
	public ArrayList additionsList;
	public ArrayList movesList;
	/**
	 * ChangeInfo records queued by animateChange; an entry's holder slots are nulled as each side
	 * finishes.
	 */
	public ArrayList pendingChanges;
	
	/**
	 * Cancels the view property animation of every holder in the list, walking from the end; the
	 * list itself is left unchanged.
	 */
	public static void cancelAll(final ArrayList iterable) {
		for (int i = iterable.size() - 1; i >= 0; --i) {
			((androidx.recyclerview.widget.l) iterable.get(i)).a.animate().cancel();
		}
	}

	@Override
    public final boolean isRunning() {
        return !this.pendingAdditions.isEmpty() || !this.pendingChanges.isEmpty() || !this.pendingMoves.isEmpty() || !this.pendingRemovals.isEmpty() || !this.addAnimations.isEmpty() || !this.moveAnimations.isEmpty() || !this.removeAnimations.isEmpty() || !this.changeAnimations.isEmpty() || !this.movesList.isEmpty() || !this.additionsList.isEmpty() || !this.changesList.isEmpty();
    }

    /**
     * Adds the view's current translation to the start point so an interrupted move continues from
     * where it appears. The view is then offset back by the full delta: from (0,0) with
     * translationX 10 to (30,0) gives deltaX 20 and translationX -20. Equal start and end finishes
     * at once and returns false.
     */
    public final boolean animateMove(final androidx.recyclerview.widget.l holder, int fromX, int fromY, final int toX, final int toY) {
		final View view = holder.a;
		fromX += (int) view.getTranslationX();
		fromY += (int) holder.a.getTranslationY();
		// The translation is read above before this call, because resetAnimation goes through
		// endAnimation, which can zero it for a queued move.
		resetAnimation(holder);
		final int deltaX = toX - fromX;
		final int deltaY = toY - fromY;
		if (deltaX == 0 && deltaY == 0) {
			dispatchAnimationFinished(holder);
			return false;
		}
		if (deltaX != 0) {
			view.setTranslationX((-deltaX));
		}
		if (deltaY != 0) {
			view.setTranslationY((-deltaY));
		}
		final MoveInfo moveInfo = new MoveInfo();
		moveInfo.holder = holder;
		moveInfo.fromX = fromX;
		moveInfo.fromY = fromY;
		moveInfo.toX = toX;
		moveInfo.toY = toY;
		pendingMoves.add(moveInfo);
		
		return true;
	}

	/**
	 * Acts only when nothing is queued or running. With listeners present it throws what
	 * MathUtils.failOnElement returns for element 0; otherwise it clears the list.
	 */
	public final void dispatchFinishedWhenDone() {
		if (!isRunning()) {
			ArrayList arrayList = this.finishedListeners;
			if (arrayList.size() > 0) {
				throw MathUtils.failOnElement(arrayList, 0);
			} else {
				arrayList.clear();
			}
		}
	}

	/**
	 * Walks backwards so removals keep unvisited indices valid. An entry is dropped only when
	 * endChangeAnimation matched the holder and both holder slots are now null.
	 */
	public final void endChangeAnimations(final ArrayList infoList, final androidx.recyclerview.widget.l item) {
		for (int i = infoList.size() - 1; i >= 0; i--) {
			final ChangeInfo info = (ChangeInfo) infoList.get(i);
			if (!endChangeAnimation(info, item) || info.oldHolder != null || info.newHolder != null) {
				continue;
			}
			infoList.remove(info);
		}
	}

	/**
	 * Clears whichever slot holds item, checking newHolder first, then restores full alpha and
	 * zero translation and reports the holder finished. Returns false with no side effects when
	 * item is in neither slot.
	 */
	public final boolean endChangeAnimation(final ChangeInfo info, final androidx.recyclerview.widget.l item) {
		if (info.newHolder == item) {
			info.newHolder = null;
		} else if (info.oldHolder == item) {
			info.oldHolder = null;
		} else {
			return false;
		}
		final View a = item.a;
		a.setAlpha(1.0F);
		a.setTranslationX(0.0F);
		a.setTranslationY(0.0F);
		dispatchAnimationFinished(item);
		return true;
	}

	public final void resetAnimation(final androidx.recyclerview.widget.l holder) {
		// Applies the shared default interpolator before ending any queued work for the holder.
		if (interpolator == null) {
			interpolator = new ValueAnimator().getInterpolator();
		}
		holder.a.animate().setInterpolator(interpolator);
		endAnimation(holder);
	}

	@Override
	public final boolean animateChange(final androidx.recyclerview.widget.l oldHolder, final androidx.recyclerview.widget.l newHolder, final HolderBounds preInfo, final HolderBounds postInfo) {
		final int fromX = preInfo.left;
		final int fromY = preInfo.top;
		final int toX;
		final int toY;
		// The start is always the pre-layout corner. When newHolder.n() returns true, the end
		// equals the start, so the move is zero.
		if (newHolder.n()) {
			toX = preInfo.left;
			toY = preInfo.top;
		} else {
			toX = postInfo.left;
			toY = postInfo.top;
		}
		if (oldHolder == newHolder) {
			return animateMove(oldHolder, fromX, fromY, toX, toY);
		}
		final View oldView = oldHolder.a;
		final float prevTranslationX = oldView.getTranslationX();
		final float prevTranslationY = oldView.getTranslationY();
		final float prevAlpha = oldView.getAlpha();
		resetAnimation(oldHolder);
		// The deltas subtract the old view's translation, read before resetAnimation could zero
		// it. From (0,0) to (0,50) with translationY 10 gives deltaY 40, so the new view starts at
		// translationY -40.
		final int deltaX = (int) (toX - fromX - prevTranslationX);
		final int deltaY = (int) (toY - fromY - prevTranslationY);
		// recover prev translation state after ending animation
		oldView.setTranslationX(prevTranslationX);
		oldView.setTranslationY(prevTranslationY);
		oldView.setAlpha(prevAlpha);
		final View newView = newHolder.a;
		resetAnimation(newHolder);
		newView.setTranslationX((-deltaX));
		newView.setTranslationY((-deltaY));
		// The new view starts fully transparent and offset, so it can be faded in and slid to its
		// final place.
		newView.setAlpha(0.0F);
		final ChangeInfo changeInfo = new ChangeInfo();
		changeInfo.oldHolder = oldHolder;
		changeInfo.newHolder = newHolder;
		changeInfo.fromX = fromX;
		changeInfo.fromY = fromY;
		changeInfo.toX = toX;
		changeInfo.toY = toY;
		pendingChanges.add(changeInfo);
		return true;
	}

	@Override
    public final void endAnimation(final androidx.recyclerview.widget.l item) {
        final View view = item.a;
        view.animate().cancel();
        final ArrayList pendingMoves = this.pendingMoves;
        for (int i = pendingMoves.size() - 1; i >= 0; i--) {
            if (((MoveInfo) pendingMoves.get(i)).holder == item) {
                view.setTranslationY(0.0f);
                view.setTranslationX(0.0f);
                dispatchAnimationFinished(item);
                pendingMoves.remove(i);
            }
        }
        endChangeAnimations(pendingChanges, item);
        if (pendingRemovals.remove(item)) {
            view.setAlpha(1.0f);
            dispatchAnimationFinished(item);
        }
        if (pendingAdditions.remove(item)) {
            view.setAlpha(1.0f);
            dispatchAnimationFinished(item);
        }

        // After item's changes are ended, batches left empty are dropped from changesList.
        for (int i = changesList.size() - 1; i >= 0; i--) {
            final ArrayList changes = (ArrayList) changesList.get(i);
            endChangeAnimations(changes, item);
            if (changes.isEmpty()) {
                changesList.remove(i);
            }
        }

        for (int i = movesList.size() - 1; i >= 0; i--) {
            final ArrayList moves = (ArrayList) movesList.get(i);
            for (int j = moves.size() - 1; j >= 0; j--) {
                final MoveInfo moveInfo = (MoveInfo) moves.get(j);
                if (moveInfo.holder != item) {
                    continue;
                }
                view.setTranslationY(0.0f);
                view.setTranslationX(0.0f);
                dispatchAnimationFinished(item);
                moves.remove(j);
                if (moves.isEmpty()) {
                    movesList.remove(i);
                }
                // Because of the break, at most one MoveInfo per batch is finished for item; the
                // remaining batches are still checked.
                break;
            }
        }

        for (int i = additionsList.size() - 1; i >= 0; i--) {
            final ArrayList additions = (ArrayList) additionsList.get(i);
            if (additions.remove(item)) {
                view.setAlpha(1.0f);
                dispatchAnimationFinished(item);
                if (additions.isEmpty()) {
                    additionsList.remove(i);
                }
            }
        }

        // Running animations are only pruned here, without callbacks or view resets.
        moveAnimations.remove(item);
        removeAnimations.remove(item);
        changeAnimations.remove(item);
        addAnimations.remove(item);
        dispatchFinishedWhenDone();
    }

	@Override
    public final void endAnimations() {
        // Finishes pending work first and returns early if nothing else is running. Otherwise it
        // drains the batch lists and cancels running animations.
        final ArrayList pendingMoves = this.pendingMoves;
        final ArrayList pendingChanges = this.pendingChanges;
        final ArrayList additionsList = this.additionsList;
        final ArrayList movesList = this.movesList;
        final ArrayList pendingAdditions = this.pendingAdditions;
        final ArrayList pendingRemovals = this.pendingRemovals;

        for (int i = pendingMoves.size() - 1; i >= 0; i--) {
            final MoveInfo moveInfo = (MoveInfo) pendingMoves.get(i);
            final androidx.recyclerview.widget.l holder = moveInfo.holder;
            final View view = holder.a;
            view.setTranslationY(0.0f);
            view.setTranslationX(0.0f);
            dispatchAnimationFinished(holder);
            pendingMoves.remove(i);
        }
        // Pending removals are reported finished without touching alpha, unlike the same case in
        // endAnimation.
        for (int i = pendingRemovals.size() - 1; i >= 0; i--) {
            final androidx.recyclerview.widget.l holder = (androidx.recyclerview.widget.l) pendingRemovals.get(i);
            dispatchAnimationFinished(holder);
            pendingRemovals.remove(i);
        }
        for (int i = pendingAdditions.size() - 1; i >= 0; i--) {
            final androidx.recyclerview.widget.l holder = (androidx.recyclerview.widget.l) pendingAdditions.get(i);
            holder.a.setAlpha(1.0f);
            dispatchAnimationFinished(holder);
            pendingAdditions.remove(i);
        }
        for (int i = pendingChanges.size() - 1; i >= 0; i--) {
            final ChangeInfo changeInfo = (ChangeInfo) pendingChanges.get(i);
            final androidx.recyclerview.widget.l oldHolder = changeInfo.oldHolder;
            if (oldHolder != null) {
                endChangeAnimation(changeInfo, oldHolder);
            }
            final androidx.recyclerview.widget.l newHolder = changeInfo.newHolder;
            if (newHolder != null) {
                endChangeAnimation(changeInfo, newHolder);
            }
        }
        // endChangeAnimation nulls holder slots but never removes entries, so the pending change
        // list is cleared in one step.
        pendingChanges.clear();
        if (!isRunning()) {
            return;
        }

        for (int i = movesList.size() - 1; i >= 0; i--) {
            final ArrayList moves = (ArrayList) movesList.get(i);
            for (int j = moves.size() - 1; j >= 0; j--) {
                final MoveInfo moveInfo = (MoveInfo) moves.get(j);
                final androidx.recyclerview.widget.l holder = moveInfo.holder;
                final View view = holder.a;
                view.setTranslationY(0.0f);
                view.setTranslationX(0.0f);
                dispatchAnimationFinished(holder);
                moves.remove(j);
                if (moves.isEmpty()) {
                    movesList.remove(moves);
                }
            }
        }

        for (int i = additionsList.size() - 1; i >= 0; i--) {
            final ArrayList additions = (ArrayList) additionsList.get(i);
            for (int j = additions.size() - 1; j >= 0; j--) {
                final androidx.recyclerview.widget.l holder = (androidx.recyclerview.widget.l) additions.get(j);
                final View view = holder.a;
                view.setAlpha(1.0F);
                dispatchAnimationFinished(holder);
                additions.remove(j);
                if (additions.isEmpty()) {
                    additionsList.remove(additions);
                }
            }
        }

        for (int i = changesList.size() - 1; i >= 0; i--) {
            final ArrayList changes = (ArrayList) changesList.get(i);
            for (int j = changes.size() - 1; j >= 0; j--) {
                final ChangeInfo changeInfo = (ChangeInfo) changes.get(j);
                final androidx.recyclerview.widget.l oldHolder = changeInfo.oldHolder;
                if (oldHolder != null) {
                    endChangeAnimation(changeInfo, oldHolder);
                }
                final androidx.recyclerview.widget.l newHolder = changeInfo.newHolder;
                if (newHolder != null) {
                    endChangeAnimation(changeInfo, newHolder);
                }
                if (changes.isEmpty()) {
                    changesList.remove(changes);
                }
            }
        }

        // Running animations are cancelled, but their lists are not cleared here.
        cancelAll(moveAnimations);
        cancelAll(addAnimations);
        cancelAll(removeAnimations);
        cancelAll(changeAnimations);
        final ArrayList finishedListeners = this.finishedListeners;
        // Same listener handling as dispatchFinishedWhenDone, but without the isRunning check.
        if (finishedListeners.size() > 0) {
            throw MathUtils.failOnElement(finishedListeners, 0);
        }
        finishedListeners.clear();
    }
}
