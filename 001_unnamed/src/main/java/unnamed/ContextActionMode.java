/*
 * Implements an action mode whose title, subtitle and custom view live on an ActionBarContextView,
 * while finish, preparing and item clicks are forwarded to the host. The finished flag makes
 * finish take effect only once, and the custom view is held only through a weak reference.
 */
package unnamed;

import android.content.Context;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class ContextActionMode extends ActionMode2 implements ActionModeHost {
	public boolean finished;
	public WeakReference customViewRef;
	public MenuBuilder menu;
	public ViewHelper host;
	public Context context;

	public ActionBarContextView actionBarView;

	@Override
	public void finish() {
		// Guards against repeated calls so the host's destroy callback runs at most once.
		if (!finished) {
			finished = true;
			host.onDestroyActionMode(this);
		}
	}

	@Override
	public View getCustomView() {
		Reference ref = customViewRef;
		if (ref != null) {
			// May return null once the view has been garbage collected.
			return (View) ref.get();
		}
		return null;
	}

	@Override
	public MenuBuilder getMenu() {
		return menu;
	}

	@Override
	public MenuInflater getMenuInflater() {
		// Builds a new inflater on every call, using the context view's own context.
		return new ContextMenuInflater(actionBarView.getContext());
	}

	@Override
	public CharSequence getSubtitle() {
		return actionBarView.getSubtitle();
	}

	@Override
	public CharSequence getTitle() {
		return actionBarView.getTitle();
	}

	// Called when an item is selected
	@Override
	public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
		// Item clicks go to the host's data object, which must be a FragmentHost.
		return ((FragmentHost) host.data).onActionItemClicked(this, item);
	}

	@Override
	public void invalidate() {
		host.onPrepareActionMode(this, menu);
	}

	@Override
	public boolean isTitleOptional() {
		return actionBarView.u;
	}

	@Override
	public void setCustomView(View view) {
		actionBarView.setCustomView(view);
		// Stores a weak reference so this mode does not keep the view alive; null clears it.
		customViewRef = view != null ? new WeakReference(view) : null;
	}

	@Override
	public void setSubtitle(int resId) {
		// The resource id is resolved through the stored context before being set.
		setSubtitle(context.getString(resId));
	}

	@Override
	public void setSubtitle(CharSequence subtitle) {
		actionBarView.setSubtitle(subtitle);
	}

	@Override
	public void setTitle(int resId) {
		setTitle(context.getString(resId));
	}

	@Override
	public void setTitle(CharSequence title) {
		actionBarView.setTitle(title);
	}

	@Override
	public void setTitleOptionalHint(boolean titleOptional) {
		this.titleOptionalHint = titleOptional;
		actionBarView.setTitleOptional(titleOptional);
	}

	@Override
	public void onMenuModeChange(MenuBuilder menu) {
		// Re-prepares the menu before the presenter is updated.
		invalidate();
		androidx.appcompat.widget.a presenter = actionBarView.f;
		if (presenter != null) {
			presenter.l();
		}
	}
}
