// Stands in for datatransport's creation context holder: the application context a transport backend is created with.
package unnamed;

import android.content.Context;

public final class ContextHolder {
    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
