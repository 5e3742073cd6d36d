/*
 * Base for popups that show menu items in an adapter-backed list. measureContentWidth sizes the
 * popup to its widest item, and onItemClick sends list clicks back to the menu behind the adapter.
 * The action-view and init callbacks are fixed no-ops here. Subclasses supply the setters for
 * menu, anchor, offsets, gravity, forced icons, anchor overlap and the dismiss listener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

public abstract class AbstractMenuPopup implements ShowableMenu, MenuItemPresenter, AdapterView.OnItemClickListener {

	public Rect epicenterBounds;

	/**
	 * Both measure specs are built from size 0 and mode 0, which is MeasureSpec.UNSPECIFIED, so
	 * each item reports its natural width. The result is the widest item, capped at
	 * maxAllowedWidth, and it is 0 for an empty adapter. Example: item widths 120, 300, 200 with a
	 * cap of 250 return 250 at the second item without measuring the third.
	 */
	public static int measureContentWidth(ListAdapter listAdapter, Context context, int maxAllowedWidth) {
		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
		int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
		int count = listAdapter.getCount();
		int maxWidth = 0;
		int viewType = 0;
		FrameLayout frameLayout = null;
		View view = null;
		for (int position = 0; position < count; position++) {
			int itemViewType = listAdapter.getItemViewType(position);
			// A view is passed back as convertView only while consecutive items share a view type;
			// on a type change it is dropped so getView builds a matching one.
			if (itemViewType != viewType) {
				view = null;
				viewType = itemViewType;
			}
			if (frameLayout == null) {
				// One FrameLayout is created on first use and serves only as the parent argument
				// for getView; it is never added to a window here.
				frameLayout = new FrameLayout(context);
			}
			view = listAdapter.getView(position, view, frameLayout);
			view.measure(widthMeasureSpec, heightMeasureSpec);
			// From here on, itemViewType holds the measured width, not a view type.
			itemViewType = view.getMeasuredWidth();
			if (itemViewType >= maxAllowedWidth) {
				return maxAllowedWidth;
			}
			if (itemViewType <= maxWidth) {
				continue;
			}
			maxWidth = itemViewType;
		}
		return maxWidth;
	}

	@Override
	public final boolean collapseItemActionView(MenuItem2 menuItem) {
		return false;
	}

	@Override
	public final boolean expandItemActionView(MenuItem2 menuItem) {
		return false;
	}

	@Override
	public final void initForMenu(Context context, MenuModel menuModel) {
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
		ListAdapter listAdapter = (ListAdapter) adapterView.getAdapter();
		MenuItemAdapter menuItemAdapter;
		if (listAdapter instanceof HeaderViewListAdapter) {
			menuItemAdapter = (MenuItemAdapter) ((HeaderViewListAdapter) listAdapter).getWrappedAdapter();
		} else {
			menuItemAdapter = (MenuItemAdapter) listAdapter;
		}
		// The wrapped MenuItemAdapter is reached through HeaderViewListAdapter only to find its
		// menu, while the item is read from the outer adapter, so position i counts header rows.
		// The last argument is 4 when this popup is a NestedMenuPopup and 0 otherwise.
		menuItemAdapter.menu.performItemAction((MenuItem) listAdapter.getItem(i), this, this instanceof NestedMenuPopup ? 4 : 0);
	}

	public abstract void setMenu(MenuModel menuModel);

	public abstract void setAnchorView(View view);

	public abstract void setForceShowIcon(boolean z);

	public abstract void setDropDownGravity(int i);

	public abstract void setHorizontalOffset(int i);

	public abstract void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener);

	public abstract void setOverlapAnchor(boolean z);

	public abstract void setVerticalOffset(int i);
}
