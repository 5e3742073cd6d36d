// Stands in for appcompat's SupportActionModeWrapper with the wrapped support action mode readable (mode).
package unnamed;

import android.content.Context;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.SupportActionModeWrapper;

public final class WrappedActionMode extends SupportActionModeWrapper {
    public final ActionMode mode;

    public WrappedActionMode(Context context, ActionMode mode) {
        super(context, mode);
        this.mode = mode;
    }
}
