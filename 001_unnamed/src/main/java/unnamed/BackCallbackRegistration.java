/*
 * Registers or unregisters one back-invocation callback with an OnBackInvokedDispatcher at a fixed
 * priority, choosing the callback type once in the constructor by exact API level.
 */
package unnamed;

import android.os.Build;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public final class BackCallbackRegistration extends BaseDocument {
  public final OnBackInvokedCallback callback;
  public final OnBackInvokedDispatcher dispatcher;
  public final int priority;
  /**
   * Tracks whether the callback is registered, so repeated setEnabled calls with the same value do
   * nothing and the dispatcher is never asked to register or unregister twice in a row.
   */
  public boolean registered;

  public BackCallbackRegistration(
      OnBackInvokedDispatcher onBackInvokedDispatcher, int priority) {
    this.dispatcher = onBackInvokedDispatcher;
    this.priority = priority;
    this.callback = Build.VERSION.SDK_INT == 33 ? new SimpleBackCallback(1, this)
        : new AnimatedBackCallback(this);
  }

  @Override // unnamed.BaseDocument
  public final void setEnabled(boolean z) {
    OnBackInvokedCallback onBackInvokedCallback = this.callback;
    if (z && !this.registered) {
      this.dispatcher.registerOnBackInvokedCallback(this.priority, onBackInvokedCallback);
      this.registered = true;
    } else if (!z && this.registered) {
      this.dispatcher.unregisterOnBackInvokedCallback(onBackInvokedCallback);
      this.registered = false;
    }
  }
}
