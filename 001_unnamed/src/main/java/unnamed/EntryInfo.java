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

    public EntryInfo(String name, long size, int flags, long[] blockOffsets) {
        this.name = name;
        this.size = size;
        this.flags = flags;
        this.count = 0;
        this.blockOffsets = blockOffsets;
    }
}
