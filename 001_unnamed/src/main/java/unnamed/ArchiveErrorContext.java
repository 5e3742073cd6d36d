package unnamed;

/** Tells a ZipIndex who reads it (owner), for its error reports; kind 0 or 1 is the lookup pass. */
public final class ArchiveErrorContext {
    public final LookupTask owner;
    public final int kind;

    public ArchiveErrorContext(LookupTask owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }
}
