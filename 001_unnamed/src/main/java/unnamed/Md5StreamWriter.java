/*
 * Writes one file entry as a fixed 56-byte record to the ArchiveWriter passed as argument 0, and
 * feeds the same bytes into the running MD5 digest.
 */
package unnamed;

import org.bouncycastle.crypto.digests.MD5Digest;

public final class Md5StreamWriter extends AbstractXmlReader {

    public final FileEntry digestState;
    public final MD5Digest md5;

    public Md5StreamWriter(FileEntry digestState, MD5Digest md5) {
        this.digestState = digestState;
        this.md5 = md5;
    }

    @Override
    public final void work() {
        byte[] bytes = new byte[56];
        FileEntry state = this.digestState;
        // Layout: bytes 0-15 come from getKey, 16-31 from rawKey, 32-39 lastModified, 40-47 size,
        // 48-51 kind and 52-55 order. getKey and rawKey must each have at least 16 bytes.
        System.arraycopy(state.getKey(), 0, bytes, 0, 16);
        // rawKey is computed from the normalized path on first use and kept on the entry for later
        // records.
        if (state.rawKey == null) {
            state.rawKey = FileEntry.md5(FileUtils.normalize(state.path));
        }
        byte[] rawKey = state.rawKey;
        System.arraycopy(rawKey, 0, bytes, 16, 16);
        System.arraycopy(ByteReader64.toBytes(digestState.lastModified), 0, bytes, 32, 8);
        System.arraycopy(ByteReader64.toBytes(digestState.size), 0, bytes, 40, 8);
        System.arraycopy(ByteReader32.toBytes(digestState.kind), 0, bytes, 48, 4);
        System.arraycopy(ByteReader32.toBytes(digestState.order), 0, bytes, 52, 4);
        ArchiveWriter writer = (ArchiveWriter)getArg(0);
        writer.write(bytes, 0, 56);
        md5.update(bytes, 0, 56);
    }
}
