/*
 * Drives a contextual action mode whose title, subtitle, custom view and title-optional flag go to
 * the owner's context view, while events from its own MenuModel reach it through the menu's
 * callback. The owner records which mode is active, and finish and invalidate act only when this
 * instance is that mode. finish either calls onActionModeDestroyed at once or, when the owner is
 * deferring, parks this mode and its callback on the owner. It then clears the callback, so later
 * menu events do nothing.
 */
package unnamed;

import android.content.Context;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

// Action mode shown in the action bar's context view.
public final class ActionModeImpl extends ActionMode2
        implements ActionModeHost {
    public final CollapsibleView owner;
    public final Context context;
    public ViewHelper callback;
    public final MenuModel menu;
    public WeakReference customViewRef;

    public ActionModeImpl(CollapsibleView actionBarWrapper,
                          Context context,
                          ViewHelper actionModeCallbackWrapper) {
        this.owner = actionBarWrapper;
        this.context = context;
        this.callback = actionModeCallbackWrapper;
        MenuModel defaultMenu = new MenuModel(context);
        defaultMenu.itemMode = 1;
        this.menu = defaultMenu;
        // Registers this instance as the menu's callback so the menu can report back to it.
        defaultMenu.callback = this;
    }

    @Override
    public final MenuInflater getMenuInflater() {
        return new ContextMenuInflater(this.context);
    }

    @Override
    public final MenuModel getMenu() {
        return this.menu;
    }

    @Override
    public final void finish() {
        final CollapsibleView bar = this.owner;
        if (bar.activeMode != this) {
            return; // Not the active action mode - no-op
        }
        // While the owner is deferring, the owner keeps this mode and its callback instead of
        // onActionModeDestroyed being called here.
        if (bar.deferred) {
            bar.pendingMode = this;
            bar.pendingCallback = this.callback;
        } else {
            this.callback.onActionModeDestroyed(this);
        }
        // With the callback cleared, onMenuItemSelected returns false and onMenuModeChange returns
        // early; invalidate is stopped by activeMode being reset below.
        this.callback = null;

        // Clean up the action bar state
        bar.updateVisibility(false);

        ActionBarContextView contextView = bar.contextView;
        if (contextView.m == null) {
            contextView.e();
        }

        // Restores the overlay's hide-on-content-scroll setting from the value the owner keeps.
        bar.overlay.setHideOnContentScrollEnabled(bar.hideOnContentScroll);
        bar.activeMode = null;
    }

    @Override
    public final void invalidate() {
        if (owner.activeMode != this) {
            return; // Not the active action mode - no-op
        }
        // The finally block resumes menu updates even if onPrepareActionMode throws, so the menu
        // is never left suspended.
        this.menu.suspendUpdates();
        try {
            this.callback.onPrepareActionMode(this, this.menu);
        } finally {
            this.menu.resumeUpdates();
        }
    }

    @Override
    public final boolean isTitleOptional() {
        return owner.contextView.u;
    }

    @Override
    public final void setCustomView(View view) {
        owner.contextView.setCustomView(view);
        customViewRef = new WeakReference<View>(view);
    }

    @Override
    public final void setSubtitle(int resId) {

        // The resource is resolved through the owner's context, not this.context.
        setSubtitle(this.owner.context.getResources().getString(resId));
    }

    @Override
    public final void setSubtitle(CharSequence subtitle) {
        owner.contextView.setSubtitle(subtitle);
    }

    @Override
    public final void setTitle(int resId) {

        setTitle(this.owner.context.getResources().getString(resId));
    }

    @Override
    public final void setTitle(CharSequence title) {
        owner.contextView.setTitle(title);
    }

    @Override
    public final void setTitleOptional(boolean titleOptional) {
        // isTitleOptional reads the value back from the context view, not from this field.
        this.titleOptional = titleOptional;
        this.owner.contextView.setTitleOptional(titleOptional);
    }

    @Override
    public final boolean onMenuItemSelected(MenuModel menu, MenuItem item) {
        if (this.callback != null) {
            // Item clicks go to the object in callback.data, which must be a FragmentHost or the
            // cast throws; after finish the callback is null and false is returned.
            return ((FragmentHost) this.callback.data).onActionItemClicked2(this, item);
        } else {
            return false;
        }
    }

    @Override
    public final void onMenuModeChange(MenuModel menu) {
        if (this.callback == null) {
            return;
        }
        // A mode change re-runs invalidate so the callback prepares the menu again, then calls l()
        // on the context view's presenter when there is one.
        invalidate();
        androidx.appcompat.widget.a presenter = this.owner.contextView.f;
        if (presenter != null) {
            presenter.l();
        }
    }

    @Override
    public final View getCustomView() {
        // The custom view is held weakly, so null comes back both when none was set and when the
        // view has been collected.
        return this.customViewRef != null ? (View) this.customViewRef.get() : null;
    }

    @Override
    public final CharSequence getTitle() {
        return this.owner.contextView.getTitle();
    }

    @Override
    public final CharSequence getSubtitle() {
        return this.owner.contextView.getSubtitle();
    }
}
