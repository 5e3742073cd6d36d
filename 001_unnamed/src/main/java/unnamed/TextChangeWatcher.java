/*
 * Feeds Android's three-step text-change callbacks into one Runnable that fires at the last step.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Runs a task after every change of a text field's content.
 */
public final class TextChangeWatcher implements TextWatcher {
    public final int kind;
    public final Runnable task;

    public TextChangeWatcher(int kind, Runnable task) {
        this.kind = kind;
        this.task = task;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Running the task only here, and not in the two earlier callbacks, gives one run per
        // edit, after the field already holds the new text.
        this.task.run();
    }
}
