// Stands in for datatransport's TransportFactoryImpl / TransportImpl / CreationContextFactory, which R8 merged into w4.
package unnamed;

import java.util.Set;

public final class w4 {
    // factory: the encodings it supports
    public final Object b;
    // the transport context (JobBuilder) events go to
    public final Object e;
    // the runtime (jf0) that takes the events
    public final Object f;
    // transport: its encoding and payload transformer
    public final zi encoding;
    public final Clock transformer;

    /** A factory for one destination. */
    public w4(Set<zi> supported, JobBuilder context, jf0 runtime) {
        this.b = supported;
        this.e = context;
        this.f = runtime;
        this.encoding = null;
        this.transformer = null;
    }

    /** A transport sending events of one encoding to the context. */
    public w4(JobBuilder context, zi encoding, Clock transformer, jf0 runtime) {
        this.b = null;
        this.e = context;
        this.f = runtime;
        this.encoding = encoding;
        this.transformer = transformer;
    }
}
