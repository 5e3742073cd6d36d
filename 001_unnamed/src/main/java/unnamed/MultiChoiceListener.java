package unnamed;

import android.content.DialogInterface;

/**
 * Keeps the ticks of a multi-choice dialog in the given array.
 */
public final class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    public final boolean[] selected;

    public MultiChoiceListener(boolean[] selected) {
        this.selected = selected;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        this.selected[which] = isChecked;
    }
}
