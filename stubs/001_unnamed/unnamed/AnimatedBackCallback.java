// Stands in for androidx.activity's API 34 OnBackAnimationCallback: hands each stage of a back gesture to the owning input.
package unnamed;

import android.window.BackEvent;
import android.window.OnBackAnimationCallback;

public final class AnimatedBackCallback implements OnBackAnimationCallback {
    public final BaseDocument owner;

    public AnimatedBackCallback(BaseDocument owner) {
        this.owner = owner;
    }

    @Override
    public void onBackStarted(BackEvent backEvent) {
        owner.onBackStarted(backEvent);
    }

    @Override
    public void onBackProgressed(BackEvent backEvent) {
        owner.onBackProgressed(backEvent);
    }

    @Override
    public void onBackInvoked() {
        owner.onBackCompleted();
    }

    @Override
    public void onBackCancelled() {
        owner.onBackCancelled();
    }
}
