/*
 * Lifecycle listener that, when its source reports ON_CREATE, fetches the activity's
 * OnBackInvokedDispatcher and gives it to the Deferred owner; it ignores every other event.
 */
package unnamed;

import android.window.OnBackInvokedDispatcher;

import androidx.activity.ComponentActivity;

public final class BackCallbackObserver implements LifecycleEventListener {
  public final Deferred owner;
  public final ComponentActivity activity;

  public BackCallbackObserver(Deferred owner, ComponentActivity activity) {
    this.owner = owner;
    this.activity = activity;
  }

  @Override
  public final void onStateChanged(LifecycleSource source, LifecycleEvent event) {
    if (event == LifecycleEvent.ON_CREATE) {
      OnBackInvokedDispatcher invoker = activity.getOnBackInvokedDispatcher();
      owner.setDispatcher(invoker);
    }
  }
}
