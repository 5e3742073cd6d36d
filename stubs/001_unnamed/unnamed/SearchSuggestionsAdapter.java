// Stands in for appcompat's SearchView SuggestionsAdapter: a cursor adapter over the search suggestions of a searchable, shown under a view.
package unnamed;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;

import androidx.cursoradapter.widget.CursorAdapter;

public abstract class SearchSuggestionsAdapter extends CursorAdapter {
    public static final int QUERY_LIMIT = 50;
    // the search view the suggestions are shown for
    public final View view;
    public final SearchableInfo searchable;

    protected SearchSuggestionsAdapter(Context context, View view, SearchableInfo searchable) {
        super(context, null, true);
        this.view = view;
        this.searchable = searchable;
    }

    // Asks the searchable's suggestion provider for the query, as SearchManager does.
    public Cursor runQuery(SearchableInfo searchable, String query) {
        if (searchable == null) {
            return null;
        }
        String authority = searchable.getSuggestAuthority();
        if (authority == null) {
            return null;
        }
        Uri.Builder builder = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(authority).query("").fragment("");
        String contentPath = searchable.getSuggestPath();
        if (contentPath != null) {
            builder.appendEncodedPath(contentPath);
        }
        builder.appendPath(SearchManager.SUGGEST_URI_PATH_QUERY);
        String selection = searchable.getSuggestSelection();
        String[] selectionArgs = null;
        if (selection != null) {
            selectionArgs = new String[] {query};
        } else {
            builder.appendPath(query);
        }
        builder.appendQueryParameter("limit", String.valueOf(QUERY_LIMIT));
        return view.getContext().getContentResolver().query(builder.build(), null, selection, selectionArgs, null);
    }
}
