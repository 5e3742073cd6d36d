// Stands in for emoji2's background font loader state (R8 merged it with datatransport's runtime builder): the application context the default emoji font is looked up with.
package unnamed;

import android.content.Context;

public final class RuntimeBuilder {
    public final Context appContext;

    public RuntimeBuilder(Context context) {
        this.appContext = context.getApplicationContext();
    }
}
