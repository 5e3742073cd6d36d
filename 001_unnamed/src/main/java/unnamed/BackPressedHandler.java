package unnamed;

import androidx.activity.OnBackPressedCallback;

import com.miroro.fora.DictManActivity;
import com.miroro.fora.ForaDictionary;

/**
 * Back key before API 33 (BackCallback does the same from 33 on). Kind 0 leaves the dictionary
 * manager and reopens the main screen; any other kind is the main screen's back.
 */
public final class BackPressedHandler extends OnBackPressedCallback {
    public final int kind;
    public final Object activity;

    public BackPressedHandler(Object activity, int kind) {
        super(true);
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void handleOnBackPressed() {
        if (this.kind == 0) {
            DictManActivity manager = (DictManActivity) this.activity;
            manager.app.postToMain(new DictManRunnable(manager, 5));
            manager.finish();
            return;
        }
        ForaDictionary dictionary = (ForaDictionary) this.activity;
        if (!dictionary.handleBackPress()) {
            dictionary.finish();
        }
    }
}
