/*
 * Confirm handler for a dialog: it turns each spinner's selection into a UiAction, passes the
 * array to the save callback, and reports the result or any failure in a toast.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.Spinner;

import com.miroro.fora.SettingsActivity;

public final class AssignmentSaveListener implements DialogInterface.OnClickListener {
  public final SelectionCallback saver;
  public final int count;
  public final Spinner[] spinners;
  public final UiAction[] assignments;
  public final SettingsActivity activity;

  public AssignmentSaveListener(SettingsActivity activity, int count,
      UiAction[] assignments, Spinner[] spinners, SelectionCallback saver) {
    this.activity = activity;
    this.count = count;
    this.assignments = assignments;
    this.spinners = spinners;
    this.saver = saver;
  }

  @Override public final void onClick(DialogInterface dialog, int which) {
    SettingsActivity activity = this.activity;
    try {
      int c = count;
      UiAction[] selected = new UiAction[c];
      // The spinner position is used directly as an index into assignments, so spinner items must
      // be listed in the same order, and spinners needs at least count entries.
      for (int i = 0; i < c; i++) selected[i] = assignments[spinners[i].getSelectedItemPosition()];
      saver.save(selected);
      activity.app.showToast(UiAction.withoutEmpty(selected).length +
          " assignment(s) saved", false);
    } catch (Exception e) {
      activity.app.showToast("Error saving assignment(s)", false);
    }
  }
}
