package unnamed;

public final class EntryInfo {

    public final String name;
    public final long size;
    public final int flags;
    /**
     * count is the only mutable field and starts at 0. blockOffsets keeps the caller's array as
     * passed.
     */
    public int count;
    public final long[] blockOffsets;
    /** Set by DictionaryStore.buildInfo for the active profile: its enabled dictionary ids, a
     * hash of them (mode), 1 when it suggests from the second letter on (status), its id
     * (endOffset) and its name (styleText). */
    public long[] ids;
    public int mode;
    public int status;
    public long endOffset;
    public String styleText;

    public EntryInfo(String name, long size, int flags, long[] blockOffsets) {
        this.name = name;
        this.size = size;
        this.flags = flags;
        this.count = 0;
        this.blockOffsets = blockOffsets;
    }
}
