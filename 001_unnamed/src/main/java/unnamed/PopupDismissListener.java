/*
 * Cleans up when an anchored list popup closes. It removes the stored global layout watcher from
 * the anchor view's tree observer, so layout passes stop reaching a popup that is gone.
 */
package unnamed;

import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
	public final AnchoredListPopup owner;

	public final GlobalLayoutWatcher layoutListener;

	public PopupDismissListener(AnchoredListPopup owner, GlobalLayoutWatcher layoutListener) {
		super();
		this.owner = owner;
		this.layoutListener = layoutListener;
	}

	@Override
	public void onDismiss() {
		ViewTreeObserver treeObserver = this.owner.anchorView.getViewTreeObserver();
		// A null observer means there is nothing to unregister from, so the dismissal is simply
		// ignored.
		if (treeObserver != null) {
			treeObserver.removeGlobalOnLayoutListener(this.layoutListener);
		}
	}
}
