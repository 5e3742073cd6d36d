// Stands in for datatransport's TransportRuntime (shrunk to jf0; the app copy TransportRuntime stays out of the build). It hands out transports to Google's backend; nothing is ever uploaded from here.
package unnamed;

import android.content.Context;

import java.util.Collections;

public final class jf0 {
    private static volatile jf0 instance;

    public final Context context;

    private jf0(Context context) {
        this.context = context;
    }

    /** initialize: the first call's application context is kept, later calls do nothing. */
    public static void b(Context context) {
        if (instance == null) {
            synchronized (jf0.class) {
                if (instance == null) {
                    instance = new jf0(context.getApplicationContext() != null ? context.getApplicationContext() : context);
                }
            }
        }
    }

    /** getInstance: throws until b(Context) has run. */
    public static jf0 a() {
        jf0 runtime = instance;
        if (runtime == null) {
            throw new IllegalStateException("Not initialized!");
        }
        return runtime;
    }

    /** newFactory: a transport factory for the destination, supporting the "proto" encoding. */
    public w4 c(e8 destination) {
        return new w4(Collections.singleton(new zi("proto")), new JobBuilder(destination.name), this);
    }
}
