/*
 * Focus listener whose behaviour depends on kind. Kind 0 treats the target as a ForaDictionary: on
 * a focus gain while pendingSuggestion is set, it clears the flag and shows the keyboard for
 * wordInput. Any other kind treats the target as a QueryFocusSearchView and forwards the event,
 * with that view as the source, to its listener field M when that field is set.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.SearchView;

import com.miroro.fora.ForaDictionary;

public final class FocusChangeHandler implements View.OnFocusChangeListener {
    public final int kind;
    public final KeyEvent.Callback target;

    public FocusChangeHandler(KeyEvent.Callback entityStore, int type) {
        this.kind = type;
        this.target = entityStore;
    }

    public final void onFocusChange(View view, boolean focus) {
        switch (kind) {
            case 0:
                ForaDictionary dictionary = (ForaDictionary) target;
                // The flag is cleared before the keyboard call, so one pending request shows the
                // keyboard only once.
                if (focus && dictionary.pendingSuggestion) {
                    dictionary.pendingSuggestion = false;
                    ForaDictionary.showKeyboard(dictionary, dictionary.wordInput);
                }
                return;
            default:
                QueryFocusSearchView searchView = (QueryFocusSearchView) target;
                View.OnFocusChangeListener listener = searchView.M;
                if (listener != null) {
                    listener.onFocusChange(searchView, focus);
                }
        }
    }
}
