package unnamed;

import androidx.activity.OnBackPressedCallback;

import com.miroro.fora.ForaDictionary;

/**
 * Back key of the main screen: the screen's own back behaviour first (find bar, history); what
 * it leaves goes to the default handling.
 */
public final class LifecycleCallback extends OnBackPressedCallback {
    public final ForaDictionary dictionary;
    public final int kind;

    public LifecycleCallback(ForaDictionary dictionary, int kind) {
        super(true);
        this.dictionary = dictionary;
        this.kind = kind;
    }

    @Override
    public void handleOnBackPressed() {
        if (!this.dictionary.handleBackPress()) {
            this.setEnabled(false);
            this.dictionary.getOnBackPressedDispatcher().onBackPressed();
            this.setEnabled(true);
        }
    }
}
