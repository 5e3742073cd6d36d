/*
 * Adapts an AppCompatActivity to the Listener and owner interfaces by forwarding view lookup, the
 * saved-state registry, the view-model store and the lifecycle to that activity. Components hosted
 * through this object therefore share the activity's state and lifecycle rather than having their
 * own. It also holds a Handler made on the constructing thread and a fresh SavedStateController.
 */
package unnamed;

import android.os.Handler;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.savedstate.SavedStateRegistry;
import androidx.savedstate.SavedStateRegistryOwner;

public final class ActivityDelegate extends Preconditions implements ViewModelStoreOwner, SavedStateRegistryOwner, LifecycleOwner, Listener {
    public final AppCompatActivity activity;
    public final SavedStateController state;
    public final AppCompatActivity host;
    public final AppCompatActivity context;
    public final Handler handler;

    /**
     * The activity, host and context fields all hold the same activity instance. The no-argument
     * Handler binds to the looper of the thread that runs this constructor.
     */
    public ActivityDelegate(AppCompatActivity activity) {
        super(0);
        this.activity = activity;
        Handler handler = new Handler();
        this.state = new SavedStateController();
        this.host = activity;
        this.context = activity;
        this.handler = handler;
    }

    @Override
    public View findViewById(int id) {
        return this.activity.findViewById(id);
    }

    @Override
    public boolean hasWindow() {
        Window window = this.activity.getWindow();
        // This is true only once the window exists and its decor view has been created.
        // peekDecorView reports the decor view without forcing its creation.
        return window == null ? false : window.peekDecorView() != null;
    }

    @Override
    public SavedStateRegistry getSavedStateRegistry() {
        return this.activity.getSavedStateRegistry();
    }

    @Override
    public void noop() {
    }

    @Override
    public ViewModelStore getViewModelStore() {
        return this.activity.getViewModelStore();
    }

    @Override
    public Lifecycle getLifecycle() {
        return this.activity.getLifecycle();
    }
}
