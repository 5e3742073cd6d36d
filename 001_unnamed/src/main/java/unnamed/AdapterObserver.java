/*
 * Relays adapter data-set events to one of two targets chosen by kind: a SearchSuggestionsAdapter
 * for kind 0, and a ListPopupWindow for any other kind. For the suggestions adapter it sets
 * dataValid to true or false and then passes the event on to that adapter's own observers. For the
 * popup, a change shows it again and invalidation dismisses it.
 */
package unnamed;

import android.database.DataSetObserver;

import androidx.appcompat.widget.ListPopupWindow;

public final class AdapterObserver extends DataSetObserver {
    public final int kind;
    public final Object target;
    public AdapterObserver(int kind, Object obj) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void onChanged() {
        int kind = this.kind;
        Object dirty = this.target;
        switch (kind) {
            case 0:
                SearchSuggestionsAdapter searchSuggestionsAdapter = (SearchSuggestionsAdapter) dirty;
                searchSuggestionsAdapter.dataValid = true;
                searchSuggestionsAdapter.notifyDataSetChanged();
                return;
            default:
                ListPopupWindow listPopupWindow = (ListPopupWindow) dirty;
                // A change only refreshes a popup that is already visible; new data never opens a
                // hidden popup.
                if (listPopupWindow.mPopup.isShowing()) {
                    listPopupWindow.show();
                    return;
                }
                return;
        }
    }
    @Override

    public final void onInvalidated() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                SearchSuggestionsAdapter searchSuggestionsAdapter = (SearchSuggestionsAdapter) target;
                searchSuggestionsAdapter.dataValid = false;
                searchSuggestionsAdapter.notifyDataSetInvalidated();
                return;
            default:
                ((ListPopupWindow) target).dismiss();
                return;
        }
    }
}
