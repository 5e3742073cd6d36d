/*
 * Adapter for a suggestion list. It starts by showing every item and hands out a filter that is
 * created once and given this adapter. Count, item lookup and row views all read filteredItems,
 * while items keeps the full original array.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

public final class SuggestAdapter extends BaseAdapter implements Filterable
{

    public final String prefix;
    public final String[] items;
    public final Context context;
    public ArrayList filteredItems;
    public AdapterFilter filter;

    public SuggestAdapter(Context context, String prefix, String[] items) {
        this.context = context;
        this.prefix = prefix;
        this.items = items;
        // Filled in the original order, so before any filtering position n maps to items[n].
        this.filteredItems = new ArrayList(items.length);
        this.filteredItems.addAll(Arrays.asList(items));
    }

    @Override
    public final int getCount() {
        return this.filteredItems.size();
    }

    @Override
    public final Filter getFilter() {
        if (this.filter == null) {
            this.filter = new AdapterFilter(this);
        }

        return this.filter;
    }

    @Override
    public final Object getItem(int position) {
        return this.filteredItems.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are plain positions, so the same string gets a different id once the filtered list
        // changes.
        return (long)position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is never reused. The layout's root
        // must be a TextView for the cast below.
        View inflatedView = LayoutInflater.from(this.context)
                .inflate(LayoutResources.suggest_item, parent, false);
        ((TextView) inflatedView).setText((String) this.filteredItems.get(position));
        return inflatedView;
    }
}
