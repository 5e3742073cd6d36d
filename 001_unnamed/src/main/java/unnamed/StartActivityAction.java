/*
 * A pending action that starts the held intent for a result from a GoogleApiActivity. It does
 * nothing when the intent is null.
 */
package unnamed;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiActivity;

public final class StartActivityAction extends PendingAction {
    public final Intent intent;
    public final GoogleApiActivity activity;

    public StartActivityAction(Intent intent, GoogleApiActivity activity) {
        super();
        this.intent = intent;
        this.activity = activity;
    }

    @Override
    public void execute() {
        Intent intent = this.intent;
        if(intent != null) {
            // The result comes back to this activity's onActivityResult with request code 2.
            this.activity.startActivityForResult(intent, 2);
        }
    }
}
