// Stands in for appcompat SearchView's private query focus listener (M): a SearchView that keeps the listener it is given.
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.SearchView;

public class QueryFocusSearchView extends SearchView {
    public View.OnFocusChangeListener M;

    public QueryFocusSearchView(Context context) {
        super(context);
    }

    @Override
    public void setOnQueryTextFocusChangeListener(View.OnFocusChangeListener listener) {
        super.setOnQueryTextFocusChangeListener(listener);
        M = listener;
    }
}
