/*
 * An OrientationEventListener that posts ForaTask(1, this) to the main thread each time an
 * orientation is reported. The task reaches the dialog, activity and text field through this
 * object.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.OrientationEventListener;
import android.widget.EditText;

import com.miroro.fora.ForaApplication;

public final class OrientationWatcher extends OrientationEventListener {
    public final ForaApplication application;
    public final AlertDialog dialog;
    public final Activity activity;
    public final EditText textField;

    public OrientationWatcher(ForaApplication application, Activity context, AlertDialog dialog, Activity activity, EditText textField) {
        super(context);
        this.application = application;
        this.dialog = dialog;
        this.activity = activity;
        this.textField = textField;
    }

    @Override
    public void onOrientationChanged(int angle) {
        // The angle is not used, including the -1 that is reported when the device lies flat, so
        // every reading posts a task.
        this.application.postToMain(new ForaTask(1, this));
    }
}
