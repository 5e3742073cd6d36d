/*
 * Handles a tap on a list of headwords in the dictionary screen. It records the choice in the
 * shared ForaApplication and then starts a lookup on the owner. The kind set at construction picks
 * either searchText or submitSearch, and nothing happens once the owner is marked destroyed.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.miroro.fora.ForaApplication;
import com.miroro.fora.ForaDictionary;

public final class ItemClickListener implements AdapterView.OnItemClickListener {

    public final int kind;
    public final ForaDictionary owner;

    public ItemClickListener(final ForaDictionary owner, final int kind) {

        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onItemClick(

            final AdapterView<?> adapter, final View view, final int position, final long id) {

        int kind = this.kind;
        ForaDictionary owner = this.owner;

        switch (kind) {

            case 0:
                 if (! owner.destroyed)
                 {
                     try
                     {
                         // The adapter's items must be Strings; any exception here or in the calls
                         // below ends the click with no further effect.
                         String selection = (String) adapter.getItemAtPosition(position);

                         ForaApplication app = owner.app;

                         // When wordIndexBase is 2, the list position is stored as the index
                         // instead of selecting by headword text.
                         if (app.wordIndexBase == 2) {
                             app.wordIndex = position;
                         }
                         else {
                             app.selectHeadword(selection);
                         }

                         owner.searchText(selection);
                     }
                     catch (Exception e) {
                     }
                 }

                 return;

            default:
                if (! owner.destroyed) {
                    try {
                        String selection = (String) adapter.getItemAtPosition(position);
                        ForaApplication app = owner.app;
                        if (app.wordIndexBase == 2) {
                            app.wordIndex = position;
                        }
                        else {
                            app.selectHeadword(selection);
                        }
                        // Unlike kind 0, this path goes through submitSearch with a null first
                        // argument.
                        owner.submitSearch(null, selection);
                    }
                    catch (Exception e) {
                    }
                }
                return;
        }
    }
}
