// Stands in for androidx.activity's API 33 OnBackInvokedCallback: tells the owning input that back was pressed.
package unnamed;

import android.window.OnBackInvokedCallback;

public final class SimpleBackCallback implements OnBackInvokedCallback {
    public final int kind;
    public final BaseDocument owner;

    public SimpleBackCallback(int kind, BaseDocument owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onBackInvoked() {
        owner.onBackCompleted();
    }
}
