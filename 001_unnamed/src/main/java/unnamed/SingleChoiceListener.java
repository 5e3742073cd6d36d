/*
 * Click listener that marks one index of a shared boolean array as chosen, clears the others, then
 * runs a results update.
 */
package unnamed;

import android.view.View;

public final class SingleChoiceListener
implements View.OnClickListener {
    public final int index;
    public final boolean[] selected;
    public final ResultsUpdater onChanged;

    public SingleChoiceListener(boolean[] selected, int index, ResultsUpdater onChanged) {
        this.selected = selected;
        this.index = index;
        this.onChanged = onChanged;
    }

    @Override
    public final void onClick(View view) {
        // Starts at 1, so element 0 is never changed: with length 4 and index 2 the array becomes
        // unchanged, false, true, false.
        for (int i = 1; i < this.selected.length; ++i) {
            this.selected[i] = i == this.index;
        }
        this.onChanged.run();
    }
}
