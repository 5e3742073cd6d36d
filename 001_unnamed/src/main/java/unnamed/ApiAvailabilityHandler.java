/*
 * Handles message 1 by checking Google services availability against the client version and, when
 * the status is one the user can resolve, posting an error notification that carries a pending
 * activity intent. Any other message kind is only logged.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public final class ApiAvailabilityHandler extends MainHandler {
  public final ApiAvailability apiAvailability;
  public final Context context;

  public ApiAvailabilityHandler(ApiAvailability apiAvailability, Context context) {
    // Uses the calling thread's looper when it has one and the main looper otherwise, so building
    // this handler on a thread without a looper does not fail.
    super(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper(), 0);
    this.apiAvailability = apiAvailability;
    this.context = context.getApplicationContext();
  }

  @Override
  public final void handleMessage(Message msg) {
    int what = msg.what;
    if (what != 1) {
      Log.w("GoogleApiAvailability", "Don't know how to handle this message: " + what);
    } else {
      int clientVersion = GoogleApiVersions.clientVersion;
      ApiAvailability apiAvailability = this.apiAvailability;
      Context context = this.context;
      int code = apiAvailability.getServicesAvailability(context, clientVersion);
      int versionCode = ErrorCodes.versionCode;
      // only these status codes can be resolved by the user
      if (code == 1 || code == 2 || code == 3 || code == 9) {
        Intent intent = apiAvailability.getErrorResolutionIntent(code, context, "n");
        // A null resolution intent still posts the notification, only with no pending intent
        // attached.
        apiAvailability.showErrorNotification(context, code, intent == null ? null : PendingIntent.getActivity(context, 0, intent, 201326592));
      }
    }

  }
}
