/*
 * Keeps a shared flag and five buttons in step with a check box: checking it disables the buttons,
 * unchecking enables them, and every change then runs the callback.
 */
package unnamed;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

public final class CheckBoxEnabler implements CompoundButton.OnCheckedChangeListener {
    public final boolean[] checkedState;
    public final CheckBox checkBox;
    public final Button[] buttons;
    public final ResultsUpdater callback;

    public CheckBoxEnabler(boolean[] checkedState, CheckBox checkBox, Button[] buttons, ResultsUpdater callback) {
        this.checkedState = checkedState;
        this.checkBox = checkBox;
        this.buttons = buttons;
        this.callback = callback;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only slot 0 of the shared array is written; the caller keeps the array to read the
        // latest state.
        this.checkedState[0] = this.checkBox.isChecked();
        // The parameter is overwritten with the box's own state, negated, so the buttons are
        // enabled only while the box is unchecked.
        isChecked = !this.checkBox.isChecked();

        // The buttons array needs at least five entries.
        for(int i = 0; i < 5; i++) {
            this.buttons[i].setEnabled(isChecked);
        }
        this.callback.run();
    }
}
