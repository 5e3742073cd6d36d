/*
 * List adapter that shows a menu model's items as ListMenuItemView rows and hides the model's
 * selected item. selectedPosition is that item's index in the refreshed items list, or -1.
 * getCount and getItem both skip that index, so one fewer row is shown. notifyDataSetChanged
 * recomputes the position before views are told to rebind, so counts and lookups agree.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.view.menu.ListMenuItemView;

import java.util.ArrayList;

public final class MenuItemAdapter extends BaseAdapter {
    public final MenuModel menuBuilder;
    /**
     * -1 means no row is hidden. It is set in the constructor and on every notifyDataSetChanged.
     */
    public int selectedPosition = -1;
    public final boolean showSelected;
    public final LayoutInflater inflater;
    public boolean forceShowIcon;
    public final int itemLayoutRes;

    public MenuItemAdapter(MenuModel menuBuilder, LayoutInflater inflater, boolean showSelected, int itemLayoutRes) {
        this.showSelected = showSelected;
        this.inflater = inflater;
        this.menuBuilder = menuBuilder;
        this.itemLayoutRes = itemLayoutRes;
        updateSelectedPosition();
    }

    /**
     * Matches by identity (==), not equals. A null selectedItem, or one missing from items, leaves
     * the position at -1.
     */
    public final void updateSelectedPosition() {
        MenuItem2 itemImpl = this.menuBuilder.selectedItem;
        if (itemImpl != null) {
            this.menuBuilder.refreshItems();
            ArrayList nonActionItems = this.menuBuilder.items;
            int size = nonActionItems.size();
            for (int i = 0; i < size; i++) {
                if (((MenuItem2) nonActionItems.get(i)) == itemImpl) {
                    this.selectedPosition = i;
                    return;
                }
            }
        }
        this.selectedPosition = -1;
    }

    public final MenuItem2 getItem(int i) {
        ArrayList arrayList;
        if (this.showSelected) {
            this.menuBuilder.refreshItems();
            arrayList = this.menuBuilder.items;
        } else {
            arrayList = this.menuBuilder.getNonActionItems();
        }
        // For example, with selectedPosition 2, positions 0, 1, 2 and 3 read list slots 0, 1, 3
        // and 4.
        int selectedPosition = this.selectedPosition;
        // Skip the selected item
        return (MenuItem2) arrayList.get((selectedPosition >= 0 && i >= selectedPosition) ? i + 1 : i);
    }

    public final int getCount() {
        ArrayList arrayList;
        if (this.showSelected) {
            this.menuBuilder.refreshItems();
            arrayList = this.menuBuilder.items;
        } else {
            arrayList = this.menuBuilder.getNonActionItems();
        }
        // A negative position hides nothing, so the full size is returned.
        if (this.selectedPosition < 0) {
            return arrayList.size();
        }
        return arrayList.size() - 1;
    }

    public final long getItemId(int i) {
        return (long) i;
    }

    public final View getView(int position, View convertView, ViewGroup viewGroup) {
        int nextGroupId;
        if (convertView == null) {
            convertView = this.inflater.inflate(this.itemLayoutRes, viewGroup, false);
        }
        // A divider is drawn only when this row's group differs from the previous row's. Row 0
        // compares with itself, so it never gets one.
        int groupId = getItem(position).groupId;
        if (position - 1 >= 0) {
            nextGroupId = getItem(position - 1).groupId;
        } else {
            nextGroupId = groupId;
        }
        ((ListMenuItemView) convertView).setGroupDividerEnabled(this.menuBuilder.isGroupDividerEnabled() && groupId != nextGroupId);
        if (this.forceShowIcon) {
            ((ListMenuItemView) convertView).setForceShowIcon(true);
        }
        ((MenuItemView) convertView).initialize(getItem(position));
        return convertView;
    }

    public final void notifyDataSetChanged() {
        // Must run before super, so views rebuilt by the notification see the new count and
        // offsets.
        updateSelectedPosition();
        super.notifyDataSetChanged();
    }
}
