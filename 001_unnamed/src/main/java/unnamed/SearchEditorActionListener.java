/*
 * Editor action listener that, depending on mode, either runs a dictionary search with the current
 * query text or resubmits a SearchView's current query.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.miroro.fora.ForaDictionary;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
   public final int mode;
   public final KeyEvent.Callback target;

   public SearchEditorActionListener(KeyEvent.Callback target, int mode) {
      this.mode = mode;
      this.target = target;
   }

   @Override
   public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
      switch(this.mode) {
      case 0:
         // Only the unspecified and search IME actions, ids 0 and 3, start a search. Other actions
         // return false so the default handling goes ahead.
         if (actionId != 0 && actionId != 3) {
            return false;
         }

         ForaDictionary dictionary = (ForaDictionary)this.target;
         int guard = ForaDictionary.deviceIndex;
         dictionary.submitSearch(null, dictionary.getQueryText());
         return true;
      default:
         ((SearchView)this.target).setQuery(((SearchView)this.target).getQuery(), true);
         return true;
      }
   }
}
