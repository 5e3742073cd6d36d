/*
 * Filters suggestions for one of two adapters, chosen by the constructor used: a SuggestAdapter
 * whose whole item array is shown or hidden depending on the typed text, or a CursorAdapter that
 * is also a SearchSuggestionsAdapter and gets a new cursor from a query. performFiltering builds
 * the result on the Filter's worker thread and publishResults hands it to the adapter on the UI
 * thread, and both branch on mode. Every override reads the shared adapter field, so in mode 0 it
 * must be set before any filtering starts.
 */
package unnamed;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Filter;

import androidx.cursoradapter.widget.CursorAdapter;

import java.util.ArrayList;
import java.util.Arrays;

public final class AdapterFilter extends Filter {

    /**
     * 0 = CursorAdapter (a SearchSuggestionsAdapter)
     * 1 = SuggestAdapter
     */
    public final int mode;

    public BaseAdapter adapter;

    public AdapterFilter(SuggestAdapter adapter) {
        super();

        mode = 1;
        this.adapter = adapter;
    }

    /**
     * adapter stays null here. In mode 0 it must be assigned before use, and it must be castable
     * to both CursorAdapter and SearchSuggestionsAdapter.
     */
    public AdapterFilter() {
        super();

        mode = 0;
    }

    @Override
    public CharSequence convertResultToString(Object resultValue) {
        // In mode 1 Filter's default applies, which returns the value's toString, or an empty
        // string for null.
        if (mode != 0)
            return super.convertResultToString(resultValue);

        return ((CursorAdapter) adapter).convertToString((Cursor) resultValue);
    }

    @Override
    public final FilterResults performFiltering(CharSequence constraint) {
        if (mode != 0) {
            SuggestAdapter suggestAdapter = (SuggestAdapter) adapter;
            String prefix = suggestAdapter.prefix;
            // Sized to the item count because the list ends up holding either every item or none.
            ArrayList filtered = new ArrayList(suggestAdapter.items.length);
            if (constraint != null && constraint.length() != 0)  {
                String text = constraint.toString();
                // The match is all-or-nothing against the adapter's prefix: with prefix "ab",
                // typing "a" or "abc" keeps every item and typing "b" keeps none; a null prefix
                // hides all items unless the constraint is empty.
                if (prefix != null && (text.startsWith(prefix) || prefix.startsWith(text))) {
                    filtered.addAll(Arrays.asList(suggestAdapter.items));
                }
            }
            else {
                filtered.addAll(Arrays.asList(suggestAdapter.items));
            }

            FilterResults results = new FilterResults();
            results.values = filtered;
            results.count = filtered.size();
            return results;
        }

        SearchSuggestionsAdapter suggestionsAdapter = (SearchSuggestionsAdapter) adapter;
        View view = suggestionsAdapter.view;
        // A null constraint is passed to the query as an empty string.
        String query = constraint == null ? "" : constraint.toString();
        Cursor cursor = null;

        // The query runs only while both the view and its window are visible; otherwise the result
        // has count 0 and no cursor.
        if (view.getVisibility() == View.VISIBLE && view.getWindowVisibility() == View.VISIBLE) {
            try {
                cursor = suggestionsAdapter.runQuery(suggestionsAdapter.searchable, query);
                if (cursor != null) {
                    // The count is read inside the try so that a RuntimeException it throws is
                    // caught and logged like one thrown by the query.
                    cursor.getCount();
                }
            }
            catch (RuntimeException e) {
                Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e);
                cursor = null;
            }
        }

        FilterResults results = new FilterResults();
        if (cursor != null) {
            results.count = cursor.getCount();
            results.values = cursor;
        }
        else {
            results.count = 0;
            results.values = null;
        }

        return results;
    }

    @Override
    public final void publishResults(CharSequence constraint, FilterResults results) {
        if (mode != 0) {
            SuggestAdapter suggestAdapter = (SuggestAdapter) adapter;
            suggestAdapter.filteredItems = (ArrayList) results.values;
            // An empty result invalidates the adapter instead of just notifying it of a change.
            if (results.count > 0)
                suggestAdapter.notifyDataSetChanged();
            else
                suggestAdapter.notifyDataSetInvalidated();

            return;
        }

        CursorAdapter cursorAdapter = (CursorAdapter) adapter;
        Cursor current = cursorAdapter.getCursor();
        if (results.values != null) {
            // The cursor is swapped only when it differs from the current one, and changeCursor
            // closes the old cursor; a null result leaves the current cursor in place.
            if (results.values != current) {
                cursorAdapter.changeCursor(((Cursor) results.values));
            }
        }
    }
}
